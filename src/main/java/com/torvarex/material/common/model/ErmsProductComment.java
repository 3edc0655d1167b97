/*
 * Holds one user's comment on a resource, linked by contentSourceId. addTime serializes as
 * yyyy-MM-dd HH:mm:ss in GMT+8.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 资源评论，表 erms_product_comment。
 */
@Data
public class ErmsProductComment implements Serializable {

    private Long id;

    private String contentSourceId;

    private String userId;

    private String content;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;
}

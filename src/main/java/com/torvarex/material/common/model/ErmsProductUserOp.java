/*
 * Logs one user's operation on a resource, found by contentSourceId. isPublic set to 1 marks the
 * operation public, and addTime serializes in GMT+8.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户对资源的操作记录，表 erms_product_user_op。
 */
@Data
public class ErmsProductUserOp implements Serializable {

    private Long id;

    private String contentSourceId;

    private String userId;

    /**
     * 是否公开(1:公开)
     */
    private Integer isPublic;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;
}

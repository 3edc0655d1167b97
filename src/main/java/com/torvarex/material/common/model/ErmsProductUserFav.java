/*
 * Links one user to one favourite resource by contentSourceId, with the time it was added. Lombok
 * @Data adds the accessors.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户收藏的资源，表 erms_product_user_fav。
 */
@Data
public class ErmsProductUserFav implements Serializable {

    private Long id;

    private String contentSourceId;

    private String userId;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;
}

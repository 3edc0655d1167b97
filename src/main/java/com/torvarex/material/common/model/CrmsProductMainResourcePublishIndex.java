/*
 * Holds one organization's publishing-duration quota, with separate video and audio totals. Lombok
 * @Data supplies the accessors, and both dates serialize in GMT+8.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 机构发布时长指标，表 crms_product_main_resource_publish_index。status 1 为当年有效，年度重置后置 0。
 */
@Data
public class CrmsProductMainResourcePublishIndex implements Serializable {

    /**
     * An Integer key, unlike the Long ids of most other models here.
     */
    private Integer id;

    private String groupId;

    private String groupName;

    /**
     * 机构类型
     */
    private Integer type;

    /**
     * 视频时长指标
     */
    private Long videoTime;

    /**
     * 音频时长指标
     */
    private Long audioTime;

    /**
     * A nullable Integer, so compare it with equals rather than by unboxing without a null check.
     */
    private Integer status;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;

    private String addUser;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date modifyTime;

    private String modifyUser;
}

/*
 * Keeps one organization's current points in innerCode as a Long, together with who last changed
 * them and when. Lombok @Data adds the accessors.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户组织机构积分，表 crms_user_group_integral：每个机构一条，innerCode 为机构当前积分。
 */
@Data
public class CrmsUserGroupIntegral implements Serializable {

    private Long id;

    private String userGroupId;

    private String userGroupTitle;

    /**
     * 机构积分
     */
    private Long innerCode;

    private String modifyUser;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date modifyTime;
}

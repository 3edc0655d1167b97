/*
 * Links one reviewer to one audit sub-task and records that reviewer's own verdict: 0 pending, 1
 * pass, 2 fail. Lombok @Data adds the accessors, and equals over every field, including
 * userNickName.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 审核子任务_审核人员表，表 crms_map_audit_task_item_user：审核子任务的每个审核人及其审批状态。
 */
@Data
public class MapAuditTaskItemUser implements Serializable {

    /**
     * The key is named mapId, not id, so mapping by property name must use this name.
     */
    private Long mapId;

    /**
     * 审核子任务ID（AuditTaskItem）
     */
    private Long taskItemId;

    private String userId;

    /**
     * 用户昵称（非表字段）
     */
    private String userNickName;

    /**
     * 审批状态(0:审核中,1:审核通过,2:审核不通过)
     */
    private Integer status;

    private String addUserId;

    private String addUser;

    private String tenantid;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date modifyTime;
}

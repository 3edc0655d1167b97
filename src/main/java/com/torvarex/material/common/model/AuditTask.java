/*
 * Holds one audit task that a resource runs through, level by level. Lombok @Data generates the
 * accessors, and equals and hashCode over every field, including the two list fields that are not
 * table columns. Jackson writes and parses both dates as yyyy-MM-dd HH:mm:ss in GMT+8.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 审核任务（主任务），表 crms_audit_task。一个资源按审核模板发起一次审核生成一条，
 * 各审核层级见 AuditTaskItem，currentLevel/currentItemId/currentTaskItemId 指向当前待审层级。
 */
@Data
public class AuditTask implements Serializable {

    /**
     * Null until the row is inserted.
     */
    private Long id;

    /**
     * 被审核的主资源ID
     */
    private Long resourceId;

    private String keyFrame;

    private String title;

    /**
     * 动作:入库审核(import)/分享审核(share)/推送审核(push)/拉取审核(pull)
     */
    private String action;

    private Long templateId;

    /**
     * 当前审核项ID（AuditItem）
     */
    private Long currentItemId;

    /**
     * 当前审核层级顺序
     */
    private Integer currentLevel;

    /**
     * 当前审核子任务ID（AuditTaskItem）
     */
    private Long currentTaskItemId;

    private String reviewerType;

    /**
     * 审核任务状态(0:审核中,1:审核通过,2:审核不通过,3:撤销)
     */
    private Integer status;

    private String comment;

    /**
     * 相同审批人自动通过(1:是)
     */
    private Integer duplicate;

    /**
     * 是否智能审核(1:是)
     */
    private Integer intelligent;

    /**
     * 智能审核状态(0:初始化,1:进行中,2:成功,3:失败)
     */
    private Integer intelligentStatus;

    private String intelligentResult;

    private Integer type;

    private String addUserId;

    private String addUser;

    private String addUserRealname;

    /**
     * The tenant key is spelled tenantid, so Lombok names its accessors getTenantid and
     * setTenantid. Mapping by property name must use that exact spelling.
     */
    private String tenantid;

    /**
     * Jackson uses GMT+8 whatever the server's default zone is.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date modifyTime;

    /**
     * 审核层级列表（非表字段）
     */
    private List<AuditTaskItem> auditTaskItemList;

    /**
     * 待审批人昵称列表（非表字段）
     */
    private List<String> needApproveUserRealnameList;
}

/*
 * Holds an audit template from which audit tasks are started. Lombok @Data supplies accessors, and
 * equals and hashCode over every field, including the two derived fields at the end. action
 * together with status picks out a tenant's applied template.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 审核模板，表 crms_audit_template。每个租户每种动作同一时间只有一个模板处于应用状态。
 */
@Data
public class AuditTemplate implements Serializable {

    private Long id;

    private String name;

    /**
     * 动作:import/share/push/pull
     */
    private String action;

    /**
     * 0:停用 1:应用
     */
    private Integer status;

    /**
     * 相同审批人自动通过(1:是)
     */
    private Integer duplicate;

    private Integer pass;

    /**
     * 是否智能审核(1:是)
     */
    private Integer intelligent;

    private Integer isSystem;

    private String addUserId;

    private String addUser;

    private String tenantid;

    /**
     * Jackson formats this in GMT+8, like the dates of the audit tasks.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date modifyTime;

    /**
     * 添加人昵称（非表字段）
     */
    private String addUserNickname;

    /**
     * 审核层级列表（非表字段）
     */
    private List<AuditItem> auditItemList;
}

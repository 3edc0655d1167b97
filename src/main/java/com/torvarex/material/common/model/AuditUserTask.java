/*
 * Holds one reviewer's assignment to an audit task at a given level and flow. Every field except
 * id carries a Bean Validation constraint, and the hand-written accessors only store and return
 * values.
 */
package com.torvarex.material.common.model;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

public class AuditUserTask implements Serializable {
    /**
     * Left unconstrained, so an object with a null id still passes validation.
     */
    private Long id;
    //审核任务ID
    @NotNull
    private Integer taskId;

    //审核人用户ID
    @NotNull
    private Integer userId;

    //租户
    @NotBlank
    @Length(max = 255)
    private String tenantId;

    //审核级别
    @NotNull
    private Integer level;

    //审核流ID
    @NotNull
    private Integer flowId;

    /**
     * The setters check nothing, and the constraints take effect only when a validator is run on
     * the object.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setFlowId(Integer flowId) {
        this.flowId = flowId;
    }

    public Long getId() {
        return id;
    }

    public Integer getTaskId() {
        return taskId;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public Integer getLevel() {
        return level;
    }

    public Integer getFlowId() {
        return flowId;
    }
}

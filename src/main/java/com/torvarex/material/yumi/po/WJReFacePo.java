/*
 * One row per face re-search run. The service creates it in progress, saves it, then sets the
 * final status, result and updateTime and updates it by id. It has plain accessors only, and the
 * status values are not checked.
 */
package com.torvarex.material.yumi.po;

import java.io.Serializable;
import java.util.Date;

/**
 * 资源的人脸翻库任务，表 crms_wj_reface_task。taskStatus：1 未发起，2 进行中，3 成功，4 失败。
 */
public class WJReFacePo implements Serializable {

    /**
     * Database key. The service's later updateById depends on save having filled it.
     */
    private Long id;

    /** 资源的 contentSourceId */
    private String contentSourceId;

    /** 任务id */
    private String taskId;

    /** 1 未发起，2 进行中，3 成功，4 失败 */
    private Integer taskStatus;

    /** 人脸服务返回的结果（JSON） */
    private String result;

    /**
     * Copied from the resource's tenant, not from the session user.
     */
    private String tenantId;

    /** 发起人 */
    private String addUser;

    /**
     * The creation time of the task, set before the face service is called.
     */
    private Date addTime;

    /**
     * Set only when the final status is written, so it stays null for a task that never finished.
     */
    private Date updateTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContentSourceId() {
        return contentSourceId;
    }

    public void setContentSourceId(String contentSourceId) {
        this.contentSourceId = contentSourceId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public Integer getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(Integer taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getAddUser() {
        return addUser;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}

/*
 * Holds one transcode task record linking a content source id to a task id, with a status and
 * audit fields, as a plain serializable bean. Its validation annotations apply only when a
 * validator runs, and its date fields carry Jackson formatting.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

/**
 * 转码任务
 */
public class TranscodeTask implements Serializable {

    private Long id;

    /**
     * Both identifiers must be non-blank and at most 100 characters.
     */
    @NotBlank
    @Length(max = 100)
    private String contentSourceId;

    @NotBlank
    @Length(max = 100)
    private String taskId;

    /**
     * No constraint, so null passes validation.
     */
    private Integer taskStatus;

    @Length(max = 100)
    private String addUser;

    /**
     * Jackson writes and reads this date as a yyyy-MM-dd HH:mm:ss string in GMT+8, so an instant
     * at 00:00 UTC appears as 08:00:00 that day.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;

    @Length(max = 255)
    private String modifyUser;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date modifyTime;

    public void setId(Long id) {
        this.id = id;
    }

    public void setContentSourceId(String contentSourceId) {
        this.contentSourceId = contentSourceId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskStatus(Integer taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public void setModifyUser(String modifyUser) {
        this.modifyUser = modifyUser;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public Long getId() {
        return id;
    }

    public String getContentSourceId() {
        return contentSourceId;
    }

    public String getTaskId() {
        return taskId;
    }

    public Integer getTaskStatus() {
        return taskStatus;
    }

    public String getAddUser() {
        return addUser;
    }

    public Date getAddTime() {
        return addTime;
    }

    public String getModifyUser() {
        return modifyUser;
    }

    public Date getModifyTime() {
        return modifyTime;
    }
}

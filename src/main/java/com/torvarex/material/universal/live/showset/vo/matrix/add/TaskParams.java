/*
 * Serializable task settings nested in MatrixAddVo: an id and name, start and end times and a
 * duration as strings, transcode, capture and recapture switches, a transcode template id with
 * codec ids, and platform, meta and migration-status values. It extends UserVo, so it also carries
 * that class's fields. Every field is a nullable reference with a plain accessor and no checks.
 */
package com.torvarex.material.universal.live.showset.vo.matrix.add;

import com.torvarex.material.universal.live.showset.vo.matrix.common.UserVo;

import java.io.Serializable;

public class TaskParams extends UserVo implements Serializable {
    /**
     * taskId is an Integer, narrower than the Long ids used elsewhere here, so ids above
     * 2147483647 do not fit.
     */
    private Integer taskId;
    private String taskName;
    /**
     * Times and duration are free-form strings, so nothing here parses them or keeps startTime
     * before endTime.
     */
    private String startTime;
    private String endTime;
    /**
     * These Boolean wrappers can be null as well as true or false, so readers must check before
     * unboxing to avoid a NullPointerException.
     */
    private Boolean enableTranscode;
    private Boolean enableCapture;
    /**
     * 是否启用回录
     */
    private Boolean enableRecapture;
    private String taskType;

    private String duration;
    /**
     * 转码模板Id
     */
    private Long transcodeModelId;
    /**
     * The getter and setter pass the same array reference, so a caller that changes the array
     * after setting it also changes this object's value.
     */
    private Long[] codecId;

    private String taskPlatForm;
    private String meta;
    private Integer taskMigrateStatus;

    public Integer getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Boolean getEnableTranscode() {
        return enableTranscode;
    }

    public Boolean getEnableCapture() {
        return enableCapture;
    }

    public Boolean getEnableRecapture() {
        return enableRecapture;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getDuration() {
        return duration;
    }

    public Long getTranscodeModelId() {
        return transcodeModelId;
    }

    public Long[] getCodecId() {
        return codecId;
    }

    public String getTaskPlatForm() {
        return taskPlatForm;
    }

    public String getMeta() {
        return meta;
    }

    public Integer getTaskMigrateStatus() {
        return taskMigrateStatus;
    }

    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEnableTranscode(Boolean enableTranscode) {
        this.enableTranscode = enableTranscode;
    }

    public void setEnableCapture(Boolean enableCapture) {
        this.enableCapture = enableCapture;
    }

    public void setEnableRecapture(Boolean enableRecapture) {
        this.enableRecapture = enableRecapture;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setTranscodeModelId(Long transcodeModelId) {
        this.transcodeModelId = transcodeModelId;
    }

    public void setCodecId(Long[] codecId) {
        this.codecId = codecId;
    }

    public void setTaskPlatForm(String taskPlatForm) {
        this.taskPlatForm = taskPlatForm;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public void setTaskMigrateStatus(Integer taskMigrateStatus) {
        this.taskMigrateStatus = taskMigrateStatus;
    }
}

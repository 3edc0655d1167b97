/*
 * Task filter for cloud-director queries: source ID, task type, a start and end date, template ID
 * and a transcode flag. Its fields are package-private, so same-package code can reach them
 * without the accessors, and only enableTranscode has a default.
 */
package com.torvarex.material.universal.live.showset.vo.matrix.query;

import java.io.Serializable;

public class TaskQueryParams implements Serializable {
    /**
     * 源ID
     */
    Long sourceId;
    /**
     * 任务类型
     */
    String taskType;
    /***
     * 开始时间
     */
    String startDate;
    /***
     * 结束时间
     */
    String endDate;
    /***
     * 模板ID
     */
    Integer taskTemplateId;
    /**
     * 转码标志,默认-1,1:转码，0：迁播
     */
    Integer enableTranscode=-1;

    public Long getSourceId() {
        return sourceId;
    }

    public String getTaskType() {
        return taskType;
    }

    /**
     * Both dates are plain strings; nothing here checks their format or that the start precedes
     * the end.
     */
    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public Integer getTaskTemplateId() {
        return taskTemplateId;
    }

    /**
     * Starts at -1; per the field comment 1 means transcode and 0 migration.
     */
    public Integer getEnableTranscode() {
        return enableTranscode;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setTaskTemplateId(Integer taskTemplateId) {
        this.taskTemplateId = taskTemplateId;
    }

    public void setEnableTranscode(Integer enableTranscode) {
        this.enableTranscode = enableTranscode;
    }
}

/*
 * Collects the latest AI results of one resource. findAiResult walks the task records from newest
 * to oldest and fills each field only while it is still null, so each field holds the most recent
 * record of its kind that has a result. A kind with no such record stays null. Each time is the
 * record's updatetime, or its addtime when updatetime is null.
 */
package com.torvarex.material.aitask.dto;

import com.alibaba.fastjson.JSONObject;
import java.io.Serializable;
import java.util.Date;

/**
 * 资源的AI结果：AI标签、人工标签、AI审核结果及其时间。
 */
public class FixTags implements Serializable {

    /** AI标签（已按租户置信度过滤） */
    private AiDto aiJson;

    /** 人工标签 */
    private AiDto selfTagDto;

    /** AI标签完成时间 */
    private Date aiTime;

    /** AI审核结果（审核项 -> 命中列表） */
    private JSONObject examineJson;

    /** AI审核完成时间 */
    private Date examineTime;

    public AiDto getAiJson() {
        return aiJson;
    }

    public void setAiJson(AiDto aiJson) {
        this.aiJson = aiJson;
    }

    public AiDto getSelfTagDto() {
        return selfTagDto;
    }

    public void setSelfTagDto(AiDto selfTagDto) {
        this.selfTagDto = selfTagDto;
    }

    public Date getAiTime() {
        return aiTime;
    }

    public void setAiTime(Date aiTime) {
        this.aiTime = aiTime;
    }

    public JSONObject getExamineJson() {
        return examineJson;
    }

    public void setExamineJson(JSONObject examineJson) {
        this.examineJson = examineJson;
    }

    public Date getExamineTime() {
        return examineTime;
    }

    public void setExamineTime(Date examineTime) {
        this.examineTime = examineTime;
    }
}

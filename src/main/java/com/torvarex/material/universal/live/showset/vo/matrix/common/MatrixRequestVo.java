/*
 * Carries the common request parameters for the cloud-director endpoints: a source ID, a broadcast
 * day and a task state. sourceId and day carry @NotNull, so Bean Validation rejects a request
 * lacking either, while state may stay null.
 */
package com.torvarex.material.universal.live.showset.vo.matrix.common;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

/**
 *云导播接口公共参数
 */
public class MatrixRequestVo implements Serializable {

    /**
     * 信源ID
     */
    @NotNull(message = "信源ID不能为空")
    private Long sourceId;

    /**
     * 播出日期
     */
    @NotNull(message = "播出日期不能为空")
    private String day;

    /**
     * 任务状态
     */
    private Integer state;

    public Long getSourceId() {
        return sourceId;
    }

    public String getDay() {
        return day;
    }

    public Integer getState() {
        return state;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}

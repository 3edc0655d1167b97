/*
 * Serializable holder of a source id, a day string and an integer state; it has no validation
 * annotations, so nulls and any day format are kept as set.
 */
package com.torvarex.material.universal.live.showset.vo;

import java.io.Serializable;

public class UpdateStateVo implements Serializable {

    private Long sourceId;
    private String day;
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

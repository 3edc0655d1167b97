/*
 * Serializable holder of a source id, a source type and a list of day strings; fields are stored
 * as given, with no validation.
 */
package com.torvarex.material.universal.live.showset.vo;

import java.io.Serializable;
import java.util.List;

public class DeleteShowSetVo implements Serializable {

    private Long sourceId;

    /**
     * The getter hands back the stored list itself, so a caller that changes it changes this
     * object.
     */
    private List<String> days;
    private Integer sourceType;

    public Long getSourceId() {
        return sourceId;
    }

    public List<String> getDays() {
        return days;
    }

    public Integer getSourceType() {
        return sourceType;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public void setDays(List<String> days) {
        this.days = days;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }
}

/*
 * Serializable holder of a source id, a source type, one dayFrom string and a list of dayTos
 * strings; values are stored exactly as set, with no checks.
 */
package com.torvarex.material.universal.live.showset.vo;

import java.io.Serializable;
import java.util.List;

public class CopyShowSetVo implements Serializable {
    private Long sourceId;
    private String dayFrom;
    /**
     * The setter keeps the caller's list reference and the getter returns it, so later edits to
     * that list show here; empty or duplicate days are not filtered.
     */
    private List<String> dayTos;
    private Integer sourceType;

    public Long getSourceId() {
        return sourceId;
    }

    public String getDayFrom() {
        return dayFrom;
    }

    public List<String> getDayTos() {
        return dayTos;
    }

    public Integer getSourceType() {
        return sourceType;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public void setDayFrom(String dayFrom) {
        this.dayFrom = dayFrom;
    }

    public void setDayTos(List<String> dayTos) {
        this.dayTos = dayTos;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }
}

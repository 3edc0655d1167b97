/*
 * Serializable query holder for one source id and source type, with year and month as separate
 * boxed integers; no range check is made, so a month of 0 or 13 is kept unchanged.
 */
package com.torvarex.material.universal.live.showset.vo;

import java.io.Serializable;

public class FindNotEmptyDaysVo implements Serializable {
    private Long sourceId;
    /**
     * Year and month may each be null when unset, so readers must check before unboxing.
     */
    private Integer year;
    private Integer month;
    private Integer sourceType;

    public Long getSourceId() {
        return sourceId;
    }

    public Integer getYear() {
        return year;
    }

    public Integer getMonth() {
        return month;
    }

    public Integer getSourceType() {
        return sourceType;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }
}

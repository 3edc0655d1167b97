/*
 * sourceIdList is a single String, so any splitting into ids is left to its reader, and @NotNull
 * still lets an empty string through.
 */
package com.torvarex.material.universal.live.showset.vo;

import javax.validation.constraints.NotNull;

public class ManualIncludeVo {
    @NotNull
    private String sourceIdList;
    @NotNull
    private String day;
    /**
     * state has package-private access, unlike the other fields, so classes in this package can
     * read it without the getter.
     */
    @NotNull
    Integer state;

    public String getSourceIdList() {
        return sourceIdList;
    }

    public String getDay() {
        return day;
    }

    public Integer getState() {
        return state;
    }

    public void setSourceIdList(String sourceIdList) {
        this.sourceIdList = sourceIdList;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}

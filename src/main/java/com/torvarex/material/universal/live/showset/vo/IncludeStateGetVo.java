/*
 * Holds a source id and a Boolean state; both are @NotNull, so a Bean Validation pass reports a
 * violation when either is null.
 */
package com.torvarex.material.universal.live.showset.vo;

import javax.validation.constraints.NotNull;

public class IncludeStateGetVo {
    @NotNull
    private Long sourceId;
    @NotNull
    private Boolean state;

    public Long getSourceId() {
        return sourceId;
    }

    public Boolean getState() {
        return state;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public void setState(Boolean state) {
        this.state = state;
    }
}

/*
 * Same shape as IncludeStateGetVo but keyed by id instead of sourceId; the @NotNull constraints
 * apply only when the object is validated.
 */
package com.torvarex.material.universal.live.showset.vo;

import javax.validation.constraints.NotNull;

public class IncludeStateUpdateVo {
    @NotNull
    private Long id;
    @NotNull
    private Boolean state;

    public Long getId() {
        return id;
    }

    public Boolean getState() {
        return state;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setState(Boolean state) {
        this.state = state;
    }
}

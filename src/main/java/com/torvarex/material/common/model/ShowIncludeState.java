/*
 * Stores an include state for one source under a tenant, together with the user who changed it and
 * the time of the change. Only the three string fields are length-checked, each at 100 characters
 * at most; id, sourceId and state have no constraint.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import org.hibernate.validator.constraints.Length;

public class ShowIncludeState implements Serializable {
    private Long id;
    private Long sourceId;
    /**
     * Integer state with no range validation, so any value, or null, passes.
     */
    private Integer state;
    @Length(max = 100)
    private String tenantId;
    @Length(max = 100)
    private String modifyUser;
    @Length(max = 100)
    private String modifyUserId;
    /**
     * Jackson renders the change time as "yyyy-MM-dd HH:mm:ss" in GMT+8, which drops milliseconds
     * in JSON.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date modifyTime;

    public void setId(Long id) {
        this.id = id;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setModifyUser(String modifyUser) {
        this.modifyUser = modifyUser;
    }

    public void setModifyUserId(String modifyUserId) {
        this.modifyUserId = modifyUserId;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public Long getId() {
        return id;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public Integer getState() {
        return state;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getModifyUser() {
        return modifyUser;
    }

    public String getModifyUserId() {
        return modifyUserId;
    }

    public Date getModifyTime() {
        return modifyTime;
    }
}

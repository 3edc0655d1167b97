/*
 * Extends PageRequest and adds an id, source id, integer state, tenant id and last-modifier name,
 * id and time, each with a plain getter and setter.
 */
package com.torvarex.material.universal.live.showset.vo;

import com.torvarex.spider.base.PageRequest;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

public class ShowIncludeStateVo extends PageRequest {
    private Long id;
    private Long sourceId;
    /**
     * This state is an Integer, while IncludeStateGetVo and IncludeStateUpdateVo use Boolean, so
     * values have to be mapped between the two forms.
     */
    private Integer state;
    private String tenantId;
    private String modifyUser;
    private String modifyUserId;
    /**
     * Jackson reads and writes this as text in the given pattern using GMT+8, not the server zone,
     * so an instant at 06:07:09 UTC appears as 14:07:09.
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

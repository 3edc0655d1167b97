/*
 * Records a user's membership in a work group, with a visibility flag, the person who added the
 * entry, the time it was added and the tenant. Only workGroupId and isShow are required when the
 * object is validated; the other strings are optional but capped at 100 characters.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;

public class RpMapWorkgroupUser implements Serializable {
    /**
     * mapId has no constraint, so a new object validates with it unset.
     */
    private Long mapId;
    @NotNull
    private Long workGroupId;
    @Length(max = 100)
    private String userId;
    @NotNull
    private Integer isShow;//是否可见
    @Length(max = 100)
    private String addUserId;
    @Length(max = 100)
    private String addUser;
    /**
     * Jackson writes and reads this as "yyyy-MM-dd HH:mm:ss" in GMT+8, so the text shows UTC+8
     * wall-clock time regardless of the server zone.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;
    @Length(max = 100)
    private String tenantid;//租户ID

    public void setMapId(Long mapId) {
        this.mapId = mapId;
    }

    public void setWorkGroupId(Long workGroupId) {
        this.workGroupId = workGroupId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setIsShow(Integer isShow) {
        this.isShow = isShow;
    }

    public void setAddUserId(String addUserId) {
        this.addUserId = addUserId;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    public Long getMapId() {
        return mapId;
    }

    public Long getWorkGroupId() {
        return workGroupId;
    }

    public String getUserId() {
        return userId;
    }

    public Integer getIsShow() {
        return isShow;
    }

    public String getAddUserId() {
        return addUserId;
    }

    public String getAddUser() {
        return addUser;
    }

    public Date getAddTime() {
        return addTime;
    }

    public String getTenantid() {
        return tenantid;
    }
}

/*
 * Carries one work group's listing data as a mutable bean: its id, name, description, a display
 * flag, creator and modifier details and a tenant id. Plain getters and setters store and return
 * each field with no checks. Jackson writes the two timestamps as formatted strings.
 */
package com.torvarex.material.product.dto;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

public class RpWorkgroupListDto {
    private Long workGroupId;

    private String name;

    private String description;

    private Integer isShow;

    private String addUserId;

    private String addUser;

    /**
     * The annotation binds to addTime even though the doc comment sits after it. Jackson writes
     * the date as "yyyy-MM-dd HH:mm:ss" in GMT+8, so an instant of 00:00 UTC is written as
     * 08:00:00 on the same day.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8" )
    /**注册时间*/
    private Date addTime;

    /**修改人*/
    private String modifyUser;

    /**
     * Uses the same format and zone as addTime, whatever the server's default time zone is.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8" )
    /**修改时间*/
    private Date modifyTime;

    private String tenantid;

    public Long getWorkGroupId() {
        return workGroupId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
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

    public String getModifyUser() {
        return modifyUser;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public String getTenantid() {
        return tenantid;
    }

    public void setWorkGroupId(Long workGroupId) {
        this.workGroupId = workGroupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public void setModifyUser(String modifyUser) {
        this.modifyUser = modifyUser;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }
}

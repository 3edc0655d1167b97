/*
 * Describes a work group: its name, an optional description, visibility, creator, last modifier
 * and tenant. Validation requires name and isShow and caps string lengths, while workGroupId is
 * left unconstrained. The same workGroupId field name and Long type appear in RpMapWorkgroupUser,
 * RpMapResourceWorkgroup and RpMyPoolShareRecord, which link users and shared resources to a
 * group.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

public class RpWorkgroup implements Serializable {
    private Long workGroupId;
    /**
     * name must contain at least one non-whitespace character and be at most 100 characters long,
     * so "" and "  " both fail.
     */
    @NotBlank
    @Length(max = 100)
    private String name;
    /**
     * description is optional: null passes, but more than 200 characters fails.
     */
    @Length(max = 200)
    private String description;
    /**
     * isShow is an Integer and only its presence is checked, so any number passes validation.
     */
    @NotNull
    private Integer isShow;//是否可见
    @Length(max = 100)
    private String addUserId;
    @Length(max = 100)
    private String addUser;
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;
    @Length(max = 100)
    private String modifyUser;
    /**
     * Uses the same "yyyy-MM-dd HH:mm:ss" GMT+8 text as addTime, so both timestamps keep only
     * second precision through JSON, and 10:15:30.900 comes back as 10:15:30.000.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date modifyTime;
    @Length(max = 100)
    private String tenantid;//租户ID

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
}

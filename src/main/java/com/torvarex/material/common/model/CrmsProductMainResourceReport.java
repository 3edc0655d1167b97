/*
 * Holds one record of source, title, creator, tenant and modification data as a mutable bean.
 * Hibernate Validator annotations declare which text fields are required and how long each may be,
 * and Jackson's JsonFormat fixes how both timestamps are written and read. The getters and setters
 * only store and return fields without checks, so the constraints take effect only when a
 * validator is run on the object.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

public class CrmsProductMainResourceReport implements Serializable {
    /**
     * The id carries no constraint, so a record with a null id still validates.
     */
    private Long id;
    @NotBlank
    @Length(max = 255)
    private String contentSourceId;
    @NotBlank
    @Length(max = 255)
    private String title;
    /**
     * Optional fields accept null and also the empty string, since only a length cap applies.
     */
    @Length(max = 255)
    private String sourceUserGroup;
    @Length(max = 255)
    private String sourceUserGroupId;
    /**
     * Allows up to 65535 characters; it is the only text field here with a limit above 255.
     */
    @Length(max = 65535)
    private String info;
    /**
     * Both creator fields are required, unlike modifyUser, which may be null.
     */
    @NotBlank
    @Length(max = 255)
    private String addUser;
    @NotBlank
    @Length(max = 255)
    private String addUserId;
    /**
     * The tenant id is capped at 50 characters, a tighter limit than the user fields around it.
     */
    @NotBlank
    @Length(max = 50)
    private String tenantid;
    /**
     * Group id and group name are checked independently, so either one can be set without the
     * other.
     */
    @Length(max = 255)
    private String addUserGroupId;
    @Length(max = 255)
    private String addUserGroupName;
    /**
     * Written and read as yyyy-MM-dd HH:mm:ss in GMT+8 whatever the server zone. The text carries
     * no offset, so clients must read it as GMT+8 as well.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;
    /**
     * type and status carry no constraints, so null and any integer pass validation.
     */
    private Integer type;
    private Integer status;
    @Length(max = 255)
    private String modifyUser;
    /**
     * Uses the same pattern and zone as addTime; nothing here requires modifyTime to fall after
     * addTime.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date modifyTime;

    /**
     * Setters assign without checking, so an invalid value is held until validation runs.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setContentSourceId(String contentSourceId) {
        this.contentSourceId = contentSourceId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSourceUserGroup(String sourceUserGroup) {
        this.sourceUserGroup = sourceUserGroup;
    }

    public void setSourceUserGroupId(String sourceUserGroupId) {
        this.sourceUserGroupId = sourceUserGroupId;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public void setAddUserId(String addUserId) {
        this.addUserId = addUserId;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    public void setAddUserGroupId(String addUserGroupId) {
        this.addUserGroupId = addUserGroupId;
    }

    public void setAddUserGroupName(String addUserGroupName) {
        this.addUserGroupName = addUserGroupName;
    }

    /**
     * Keeps the caller's Date reference, so later changes to that Date object also change this
     * field.
     */
    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setModifyUser(String modifyUser) {
        this.modifyUser = modifyUser;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public Long getId() {
        return id;
    }

    public String getContentSourceId() {
        return contentSourceId;
    }

    public String getTitle() {
        return title;
    }

    public String getSourceUserGroup() {
        return sourceUserGroup;
    }

    public String getSourceUserGroupId() {
        return sourceUserGroupId;
    }

    public String getInfo() {
        return info;
    }

    public String getAddUser() {
        return addUser;
    }

    public String getAddUserId() {
        return addUserId;
    }

    public String getTenantid() {
        return tenantid;
    }

    public String getAddUserGroupId() {
        return addUserGroupId;
    }

    public String getAddUserGroupName() {
        return addUserGroupName;
    }

    /**
     * Returns the stored Date itself, so a caller that mutates it alters this record.
     */
    public Date getAddTime() {
        return addTime;
    }

    public Integer getType() {
        return type;
    }

    public Integer getStatus() {
        return status;
    }

    public String getModifyUser() {
        return modifyUser;
    }

    public Date getModifyTime() {
        return modifyTime;
    }
}

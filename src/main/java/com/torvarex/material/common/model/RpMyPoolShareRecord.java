/*
 * Describes one share of a resource to a work group: what was shared, with which permissions and
 * for how many days, who created and last changed the record, and the tenant. Validation makes
 * resourceId, workGroupId, type, effectiveDays, title and permissions mandatory and caps string
 * lengths. Both timestamps use the same Jackson text format. RpMapResourceWorkgroup has the same
 * recordId and nine further fields with identical names and types, from resourceId through
 * addTime, so values can be copied field by field between the two.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

public class RpMyPoolShareRecord implements Serializable {
    private Long recordId;
    @NotNull
    private Long resourceId;
    @NotNull
    private Long workGroupId;
    @NotNull
    private Integer type;//资源类型
    @NotBlank
    @Length(max = 100)
    private String title;//文档名称，频道名称
    @NotBlank
    @Length(max = 200)
    private String permissions;//权限
    /**
     * Only presence is checked: no range applies, so 0 or -5 passes validation.
     */
    @NotNull
    private Integer effectiveDays;//有效天数
    @Length(max = 100)
    private String addUserId;//分享人ID
    @Length(max = 100)
    private String addUser;//分享人名称
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;
    /**
     * modifyUser and modifyTime carry no required marker, so a record that has never been changed
     * validates with both null.
     */
    @Length(max = 100)
    private String modifyUser;
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date modifyTime;
    /**
     * Optional under validation, but at most 100 characters when set.
     */
    @Length(max = 100)
    private String tenantid;//租户ID

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
    }

    public void setWorkGroupId(Long workGroupId) {
        this.workGroupId = workGroupId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }

    public void setEffectiveDays(Integer effectiveDays) {
        this.effectiveDays = effectiveDays;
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

    public Long getRecordId() {
        return recordId;
    }

    public Long getResourceId() {
        return resourceId;
    }

    public Long getWorkGroupId() {
        return workGroupId;
    }

    public Integer getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getPermissions() {
        return permissions;
    }

    public Integer getEffectiveDays() {
        return effectiveDays;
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

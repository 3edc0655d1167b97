/*
 * Carries one link between a shared resource and a work group, along with the share's title,
 * permission text, validity in days and the person who added it. Bean Validation annotations
 * enforce presence and maximum lengths only when a caller validates the object. Jackson renders
 * addTime as text. The class holds no logic and only stores and returns values.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

public class RpMapResourceWorkgroup implements Serializable {
    private Long mapId;
    @NotNull
    private Long recordId;
    @NotNull
    private Long resourceId;
    @NotNull
    private Long workGroupId;
    @NotNull
    private Integer isShow;//是否可见
    @NotNull
    private Integer type;//资源类型
    @NotBlank
    @Length(max = 100)
    private String title;//文档名称，频道名称
    /**
     * Permissions are held as a single string of up to 200 characters, and nothing here checks the
     * format inside it.
     */
    @NotBlank
    @Length(max = 200)
    private String permissions;//权限
    @NotNull
    private Integer effectiveDays;//有效天数
    @Length(max = 100)
    private String addUserId;//分享人ID
    @Length(max = 100)
    private String addUser;//分享人名称
    /**
     * Written and read as "yyyy-MM-dd HH:mm:ss" in the fixed GMT+8 zone, whatever the server's
     * zone: an instant at 00:00:00 UTC appears with the time 08:00:00. No validation applies, so
     * it may be null.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;

    public void setMapId(Long mapId) {
        this.mapId = mapId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
    }

    public void setWorkGroupId(Long workGroupId) {
        this.workGroupId = workGroupId;
    }

    public void setIsShow(Integer isShow) {
        this.isShow = isShow;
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

    public Long getMapId() {
        return mapId;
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

    public Integer getIsShow() {
        return isShow;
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
}

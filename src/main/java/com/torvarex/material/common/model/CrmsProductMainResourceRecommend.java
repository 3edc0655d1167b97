/*
 * Holds one recommendation of a main resource: the recommending user and group, the tenant, the
 * external category, and when the record was added and last modified. The field constraints take
 * effect only when a Bean Validation validator is run on the object. None of the fields is marked
 * required, and @Length and @Digits accept null, so every field may be left null. Jackson writes
 * and parses both Date fields with the pattern shown, in GMT+8.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import javax.validation.constraints.Digits;

import org.hibernate.validator.constraints.Length;

/**
 * 主信息推荐表
 */
public class CrmsProductMainResourceRecommend implements Serializable {
    //推荐id
    private Long id;
    //微素材id（sourceId)
    @Length(max = 255)
    private String contentSourceId;
    //主素材title
    @Length(max = 255)
    private String title;


    /*推荐用户*/
    @Length(max = 255)
    private String addUser;

    /*推荐用户id*/
    @Length(max = 255)
    private String addUserId;

    /*租户*/
    @Length(max = 255)
    private String tenantid;
    /**
     * Jackson writes and parses this as "yyyy-MM-dd HH:mm:ss" in GMT+8. For example, 16:00 UTC is
     * written as 00:00:00 of the next day.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone="GMT+8")
    private Date addTime;
    //操作类型
    private Integer type;

    //操作状态
    private Integer status;
    /*修改用户*/
    @Length(max = 255)
    private String modifyUser;

    /*修改时间*/
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone="GMT+8")
    private Date modifyTime;

    /*推荐的部门id*/
    @Length(max = 255)
    private String addUserGroupId;
    /**
     * The group name goes with addUserGroupId, but nothing here checks that the two match or that
     * both are set together.
     */
    @Length(max = 255)
    private String addUserGroupName;

    /*推荐分类id*/
    @Digits(integer = 11, fraction = 0)
    private Integer externalRecommendId;

    /**
     * Setters copy arguments straight into fields with no checks, so a 300-character title is
     * accepted here and is rejected only if validation runs later.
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

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public void setAddUserId(String addUserId) {
        this.addUserId = addUserId;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    /**
     * The Date is kept as passed in, and the GMT+8 shift happens only when Jackson serializes it,
     * so the stored instant never changes.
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

    public void setAddUserGroupId(String addUserGroupId) {
        this.addUserGroupId = addUserGroupId;
    }

    public void setAddUserGroupName(String addUserGroupName) {
        this.addUserGroupName = addUserGroupName;
    }

    public void setExternalRecommendId(Integer externalRecommendId) {
        this.externalRecommendId = externalRecommendId;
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

    public String getAddUser() {
        return addUser;
    }

    public String getAddUserId() {
        return addUserId;
    }

    public String getTenantid() {
        return tenantid;
    }

    /**
     * The stored Date itself is returned, not a copy, so a caller that changes it also changes
     * this bean's addTime; getModifyTime works the same way.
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

    public String getAddUserGroupId() {
        return addUserGroupId;
    }

    public String getAddUserGroupName() {
        return addUserGroupName;
    }

    public Integer getExternalRecommendId() {
        return externalRecommendId;
    }
}

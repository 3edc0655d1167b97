/*
 * Holds one level of an audit template as a plain bean with hand-written accessors and no
 * validation. It extends PageRequest, so it also carries whatever that base class holds when used
 * as a query. Jackson reads and writes the two timestamps as formatted text.
 */
package com.torvarex.material.product.vo.request;

import com.torvarex.spider.base.PageRequest;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

/**
 * 审核层级
 */
public class AuditItemVo extends PageRequest {
    /**
     * Every field is a wrapper type with no initializer, so any field a caller never sets reads
     * back as null, not 0 or false.
     */
    private Long id;
    private Long templateId;
    private Integer level;
    private String reviewerType;
    private Integer passType;
    private String addUserId;
    private String addUser;
    private String tenantid;
    /**
     * Jackson reads and writes this as yyyy-MM-dd HH:mm:ss text in the fixed GMT+8 zone, whatever
     * the server's default zone is, so a parsed value is taken as GMT+8 wall-clock time.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;
    /**
     * Uses the same fixed pattern and zone as addTime, so the two timestamps can be compared
     * directly.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date modifyTime;

    public void setId(Long id) {
        this.id = id;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setReviewerType(String reviewerType) {
        this.reviewerType = reviewerType;
    }

    public void setPassType(Integer passType) {
        this.passType = passType;
    }

    public void setAddUserId(String addUserId) {
        this.addUserId = addUserId;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * Each getter returns the stored reference as set, with no default or copy.
     */
    public Long getId() {
        return this.id;
    }

    public Long getTemplateId() {
        return this.templateId;
    }

    public Integer getLevel() {
        return this.level;
    }

    public String getReviewerType() {
        return this.reviewerType;
    }

    public Integer getPassType() {
        return this.passType;
    }

    public String getAddUserId() {
        return this.addUserId;
    }

    public String getAddUser() {
        return this.addUser;
    }

    public String getTenantid() {
        return this.tenantid;
    }

    public Date getAddTime() {
        return this.addTime;
    }

    public Date getModifyTime() {
        return this.modifyTime;
    }
}

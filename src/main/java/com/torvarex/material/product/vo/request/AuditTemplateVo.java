/*
 * Describes an audit template as a plain bean that extends PageRequest, so it can carry a
 * template's columns and also act as a paged query. It has hand-written accessors and no
 * validation constraints. Jackson formats the two timestamps as text in GMT+8.
 */
package com.torvarex.material.product.vo.request;

import com.torvarex.spider.base.PageRequest;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

/**
 * 审核模板
 */
public class AuditTemplateVo extends PageRequest {
    private Long id;
    private String name;
    private String action;
    /**
     * The status and the integer flags below are wrapper types, so an unset value stays null
     * rather than becoming 0; code that unboxes them must check for null first.
     */
    private Integer status;
    /**
     * Only the type is fixed here; this class defines no constant or check for the allowed values.
     */
    private Integer duplicate;
    private Integer pass;
    private Integer intelligent;
    private Integer isSystem;
    private String addUserId;
    private String addUser;
    private String tenantid;
    /**
     * Jackson reads and writes this as yyyy-MM-dd HH:mm:ss text in the fixed GMT+8 zone, whatever
     * the server's default zone is.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;
    /**
     * Uses the same fixed pattern and zone as addTime.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date modifyTime;

    /**
     * Setters store the argument as given, with no null check or range check.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setDuplicate(Integer duplicate) {
        this.duplicate = duplicate;
    }

    public void setPass(Integer pass) {
        this.pass = pass;
    }

    public void setIntelligent(Integer intelligent) {
        this.intelligent = intelligent;
    }

    public void setIsSystem(Integer isSystem) {
        this.isSystem = isSystem;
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
     * Getters return the stored values unchanged; any field never set returns null.
     */
    public Long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getAction() {
        return this.action;
    }

    public Integer getStatus() {
        return this.status;
    }

    public Integer getDuplicate() {
        return this.duplicate;
    }

    public Integer getPass() {
        return this.pass;
    }

    public Integer getIntelligent() {
        return this.intelligent;
    }

    public Integer getIsSystem() {
        return this.isSystem;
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

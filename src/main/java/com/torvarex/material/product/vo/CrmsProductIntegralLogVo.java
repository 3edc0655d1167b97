/*
 * Paged object extending PageRequest that carries the fields of one integral log entry. These are
 * tenant, integer codes, a source reference, three Long amounts, message and info text, status,
 * the adding user and group, add time and a delete flag. Each field has only a plain getter and
 * setter, so no field is validated, defaulted or derived from another here. Any rule linking the
 * fields must be kept by the code that fills them.
 */
package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

public class CrmsProductIntegralLogVo extends PageRequest {
    private Long id;

    private String tenantid;

    /**
     * type, operateType, sourceType, status and isDelete are boxed Integer codes whose allowed
     * values are not defined in this class. Null means unset.
     */
    private Integer type;

    private Integer operateType;

    private Integer sourceType;

    private String soureceResourceid;

    /**
     * The three amounts are boxed Long, so each can be null when not set. No sum or ordering among
     * limit, change and rest is enforced here.
     */
    private Long limitIntegra;

    private Long changeIntegra;

    private Long restIntegra;

    private String message;

    private String info;

    private Integer status;

    private String addUser;

    /**
     * Jackson reads and writes addTime with the pattern "yyyy-MM-dd HH:mm:ss" in GMT+8, so text in
     * that pattern is taken as GMT+8 wall-clock time.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;

    /**
     * The group name and group id are separate Strings, set independently; nothing checks that
     * they match.
     */
    private String addUserGroup;

    private String addUserGroupId;

    private Integer isDelete;

    public void setId(Long id) {
        this.id = id;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setOperateType(Integer operateType) {
        this.operateType = operateType;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }

    public void setSoureceResourceid(String soureceResourceid) {
        this.soureceResourceid = soureceResourceid;
    }

    public void setLimitIntegra(Long limitIntegra) {
        this.limitIntegra = limitIntegra;
    }

    public void setChangeIntegra(Long changeIntegra) {
        this.changeIntegra = changeIntegra;
    }

    public void setRestIntegra(Long restIntegra) {
        this.restIntegra = restIntegra;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public void setAddUserGroup(String addUserGroup) {
        this.addUserGroup = addUserGroup;
    }

    public void setAddUserGroupId(String addUserGroupId) {
        this.addUserGroupId = addUserGroupId;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

    public Long getId() {
        return id;
    }

    public String getTenantid() {
        return tenantid;
    }

    public Integer getType() {
        return type;
    }

    public Integer getOperateType() {
        return operateType;
    }

    public Integer getSourceType() {
        return sourceType;
    }

    public String getSoureceResourceid() {
        return soureceResourceid;
    }

    public Long getLimitIntegra() {
        return limitIntegra;
    }

    public Long getChangeIntegra() {
        return changeIntegra;
    }

    public Long getRestIntegra() {
        return restIntegra;
    }

    public String getMessage() {
        return message;
    }

    public String getInfo() {
        return info;
    }

    public Integer getStatus() {
        return status;
    }

    public String getAddUser() {
        return addUser;
    }

    public Date getAddTime() {
        return addTime;
    }

    public String getAddUserGroup() {
        return addUserGroup;
    }

    public String getAddUserGroupId() {
        return addUserGroupId;
    }

    public Integer getIsDelete() {
        return isDelete;
    }
}

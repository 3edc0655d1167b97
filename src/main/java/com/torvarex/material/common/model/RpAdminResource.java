/*
 * Serializable bean for one node of the admin resource tree. It holds no logic, only the node's
 * kind, its tree link, tenant and audit state, a soft-delete flag and the add and modify trail.
 * The tree is expressed only through parentId pointing at another row's id, so walking it takes
 * one lookup per level. The @Length limits apply only when a Bean Validation validator runs on the
 * object, and the @JsonFormat annotations affect only how Jackson writes and reads the two dates.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import java.io.Serializable;
import java.util.Date;
import org.hibernate.validator.constraints.Length;

/**
 * 管理员资源库（租户级目录树）的节点（crms_rp_admin_resource）：文件夹或资源。
 * 资源节点的标题在素材主表（mainId）上，文件夹的标题在本表；delFlag 为逻辑删除标志。
 */
public class RpAdminResource implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;//主键
    private Integer type;//类型 AdminTypeEnum：文件夹/资源
    @Length(max = 255)
    private String title;//文件夹标题
    private Long parentId;//上级文件夹id，null 为顶层
    private Long mainId;//素材主表id
    @Length(max = 100)
    private String contentSourceId;//素材contentSourceId
    @Length(max = 100)
    private String tenantId;//租户id
    /**
     * Boxed Integer, so it stays null until set.
     */
    private Integer auditStatus;//审核状态 AuditTaskStatusEnum
    /**
     * Boxed Boolean, so it can be null; unboxing a null value in a condition throws
     * NullPointerException.
     */
    private Boolean delFlag;//逻辑删除标志
    @Length(max = 100)
    private String addUserId;//添加人id
    @Length(max = 100)
    private String addUser;//添加人账号
    @Length(max = 100)
    private String addUserRealname;//添加人姓名
    /**
     * Jackson writes and parses this date as yyyy-MM-dd HH:mm:ss in GMT+8 whatever the server's
     * default zone is. For example, an instant at 02:00 UTC is written as 10:00:00.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;//添加时间
    @Length(max = 100)
    private String modifyUser;//修改人
    /**
     * Uses the same GMT+8 pattern as addTime, so both timestamps appear the same way in JSON.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date modifyTime;//修改时间

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Long getMainId() {
        return mainId;
    }

    public void setMainId(Long mainId) {
        this.mainId = mainId;
    }

    public String getContentSourceId() {
        return contentSourceId;
    }

    public void setContentSourceId(String contentSourceId) {
        this.contentSourceId = contentSourceId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public Integer getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(Integer auditStatus) {
        this.auditStatus = auditStatus;
    }

    public Boolean getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(Boolean delFlag) {
        this.delFlag = delFlag;
    }

    public String getAddUserId() {
        return addUserId;
    }

    public void setAddUserId(String addUserId) {
        this.addUserId = addUserId;
    }

    public String getAddUser() {
        return addUser;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public String getAddUserRealname() {
        return addUserRealname;
    }

    public void setAddUserRealname(String addUserRealname) {
        this.addUserRealname = addUserRealname;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public String getModifyUser() {
        return modifyUser;
    }

    public void setModifyUser(String modifyUser) {
        this.modifyUser = modifyUser;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }
}

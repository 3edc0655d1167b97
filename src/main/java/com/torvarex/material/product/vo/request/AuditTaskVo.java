/*
 * Describes an audit task as a bean that also serves as a paged query, since it extends
 * PageRequest. Apart from the task's own columns, it holds query-side fields: myApprove,
 * approveStatus, userId, statusList and keyWord. It has no validation; Jackson formats the two
 * timestamps as text in GMT+8.
 */
package com.torvarex.material.product.vo.request;

import com.torvarex.spider.base.PageRequest;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;
import java.util.List;

/**
 * 审核任务
 */
public class AuditTaskVo extends PageRequest {

    /**
     * 是否我的审批
     */
    private Boolean myApprove = false;

    /**
     * 审批状态
     */
    private Integer approveStatus = 0;

    /**
     * 用户ID
     */
    private String userId;

    /**
     * Apart from myApprove and approveStatus, no field has an initializer, so each reads as null
     * until it is set.
     */
    private Long id;


    private Long resourceId;

    private String keyFrame;

    private String title;

    private String action;

    private Long templateId;

    private Long currentItemId;

    private Integer currentLevel;

    private String reviewerType;

    private Integer status;

    /**
     * Kept beside the single status field, so a caller can give one status, several, or both;
     * nothing here keeps the two consistent.
     */
    private List<Integer> statusList;

    private String comment;

    private Integer intelligent;

    private Integer intelligentStatus;

    private String intelligentResult;

    private String addUserId;

    private String addUser;

    private String tenantid;

    /**
     * Jackson reads and writes this as yyyy-MM-dd HH:mm:ss text in GMT+8, whatever the server's
     * default zone is.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;
    /**
     * Uses the same fixed format and zone as addTime.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date modifyTime;

    private Integer type;

    private String addUserRealname;

    private String keyWord;

    /**
     * Passing null replaces the false default, after which getMyApprove returns null, and unboxing
     * that to boolean throws a NullPointerException.
     */
    public void setMyApprove(Boolean myApprove) {
        this.myApprove = myApprove;
    }

    /**
     * As with myApprove, passing null replaces the 0 default, so a caller that unboxes
     * getApproveStatus must handle null.
     */
    public void setApproveStatus(Integer approveStatus) {
        this.approveStatus = approveStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
    }

    public void setKeyFrame(String keyFrame) {
        this.keyFrame = keyFrame;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public void setCurrentItemId(Long currentItemId) {
        this.currentItemId = currentItemId;
    }

    public void setCurrentLevel(Integer currentLevel) {
        this.currentLevel = currentLevel;
    }

    public void setReviewerType(String reviewerType) {
        this.reviewerType = reviewerType;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * The list is stored by reference, not copied, so later changes the caller makes to it show
     * through getStatusList.
     */
    public void setStatusList(List<Integer> statusList) {
        this.statusList = statusList;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setIntelligent(Integer intelligent) {
        this.intelligent = intelligent;
    }

    public void setIntelligentStatus(Integer intelligentStatus) {
        this.intelligentStatus = intelligentStatus;
    }

    public void setIntelligentResult(String intelligentResult) {
        this.intelligentResult = intelligentResult;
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

    public void setType(Integer type) {
        this.type = type;
    }

    public void setAddUserRealname(String addUserRealname) {
        this.addUserRealname = addUserRealname;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * Returns false on a fresh instance because of the field initializer, unless a setter has
     * replaced it.
     */
    public Boolean getMyApprove() {
        return this.myApprove;
    }

    /**
     * Returns 0 on a fresh instance until setApproveStatus is called.
     */
    public Integer getApproveStatus() {
        return this.approveStatus;
    }

    public String getUserId() {
        return this.userId;
    }

    public Long getId() {
        return this.id;
    }

    public Long getResourceId() {
        return this.resourceId;
    }

    public String getKeyFrame() {
        return this.keyFrame;
    }

    public String getTitle() {
        return this.title;
    }

    public String getAction() {
        return this.action;
    }

    public Long getTemplateId() {
        return this.templateId;
    }

    public Long getCurrentItemId() {
        return this.currentItemId;
    }

    public Integer getCurrentLevel() {
        return this.currentLevel;
    }

    public String getReviewerType() {
        return this.reviewerType;
    }

    public Integer getStatus() {
        return this.status;
    }

    /**
     * Returns the same list instance that was set, so changes made through the returned list
     * change this object's state too.
     */
    public List<Integer> getStatusList() {
        return statusList;
    }

    public String getComment() {
        return this.comment;
    }

    public Integer getIntelligent() {
        return this.intelligent;
    }

    public Integer getIntelligentStatus() {
        return this.intelligentStatus;
    }

    public String getIntelligentResult() {
        return this.intelligentResult;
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

    public Integer getType() {
        return this.type;
    }

    public String getAddUserRealname() {
        return this.addUserRealname;
    }

    public String getKeyWord() {
        return this.keyWord;
    }
}

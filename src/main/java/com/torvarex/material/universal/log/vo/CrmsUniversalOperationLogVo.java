/*
 * Collects every filter and statistics parameter for operation-log queries in one bean. It has one
 * field per log column, two catalog restrictions with different element types, an operation-time
 * window, a flag for refreshing user info after paging, and grouping controls. Paging is inherited
 * from PageRequest. Each accessor stores or returns its value unchanged, with no validation or
 * defaulting, so whatever a caller or JSON body supplies is kept as given. Jackson reads and
 * writes all three Date fields with the yyyy-MM-dd HH:mm:ss pattern in the GMT+8 zone.
 */
package com.torvarex.material.universal.log.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.torvarex.spider.base.PageRequest;

import java.util.Date;
import java.util.List;

/**
 * 操作日志的查询条件与统计参数，字段与 CrmsUniversalOperationLog 同名，带分页参数。
 * groupField 只能是统计允许的分组字段（group_title、source_title、user_nick、operate_type、
 * DATE_FORMAT(operate_time, '%m-%d') 等），limitAmount 为统计返回的条数。
 */
public class CrmsUniversalOperationLogVo extends PageRequest {

    private Long id;

    private String sourceId;

    private String sourceTitle;

    /**
     * Boxed Integer, so the operate type can be left null; no range check is made on the code.
     */
    private Integer operateType;

    private String operateInfo;

    /**
     * A single timestamp of the logged operation, kept apart from queryStartTime and queryEndTime,
     * which bound a range; Jackson interprets its text at GMT+8 whatever the server's default
     * zone.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date operateTime;

    private String userId;

    private String userName;

    private String userNick;

    private String userPic;

    private String userMobile;

    private String tenantId;

    private String groupId;

    private String groupName;

    private String groupTitle;

    private String userGroupId;

    private String loginBrowser;

    private String loginUrl;

    /**
     * 栏目ID
     */
    private String catalogId;

    /**
     * 统计：限定资源所在栏目
     */
    private List<String> catalogs;

    /**
     * 分页：限定资源所在栏目（按角色可见栏目）
     */
    private List<Long> catalogIds;

    /**
     * 分页后是否从 CMC 刷新用户头像和昵称
     */
    private boolean isUpdateUserInfo;

    /**
     * 统计：分组字段
     */
    private String groupField;

    /**
     * 统计：返回条数
     */
    private Long limitAmount;

    /**
     * 检索的开始时间（操作时间）
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date queryStartTime;

    /**
     * 检索的结束时间（操作时间）
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date queryEndTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceTitle() {
        return sourceTitle;
    }

    public void setSourceTitle(String sourceTitle) {
        this.sourceTitle = sourceTitle;
    }

    public Integer getOperateType() {
        return operateType;
    }

    public void setOperateType(Integer operateType) {
        this.operateType = operateType;
    }

    public String getOperateInfo() {
        return operateInfo;
    }

    public void setOperateInfo(String operateInfo) {
        this.operateInfo = operateInfo;
    }

    public Date getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(Date operateTime) {
        this.operateTime = operateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public String getUserGroupId() {
        return userGroupId;
    }

    public void setUserGroupId(String userGroupId) {
        this.userGroupId = userGroupId;
    }

    public String getLoginBrowser() {
        return loginBrowser;
    }

    public void setLoginBrowser(String loginBrowser) {
        this.loginBrowser = loginBrowser;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object;
     * its elements are String ids.
     */
    public List<String> getCatalogs() {
        return catalogs;
    }

    public void setCatalogs(List<String> catalogs) {
        this.catalogs = catalogs;
    }

    /**
     * Also returns the stored reference, but its elements are Long values, so a list filled for
     * catalogs cannot be reused here without converting each id.
     */
    public List<Long> getCatalogIds() {
        return catalogIds;
    }

    public void setCatalogIds(List<Long> catalogIds) {
        this.catalogIds = catalogIds;
    }

    /**
     * Backed by a primitive boolean, so it reads false unless set to true. Because the accessors
     * are named getIsUpdateUserInfo and setIsUpdateUserInfo, Jackson binds the JSON property
     * isUpdateUserInfo, and renaming them changes that property name.
     */
    public boolean getIsUpdateUserInfo() {
        return isUpdateUserInfo;
    }

    public void setIsUpdateUserInfo(boolean isUpdateUserInfo) {
        this.isUpdateUserInfo = isUpdateUserInfo;
    }

    public String getGroupField() {
        return groupField;
    }

    public void setGroupField(String groupField) {
        this.groupField = groupField;
    }

    /**
     * Boxed Long, so it is null when no count was supplied; no lower or upper bound is checked
     * here.
     */
    public Long getLimitAmount() {
        return limitAmount;
    }

    public void setLimitAmount(Long limitAmount) {
        this.limitAmount = limitAmount;
    }

    /**
     * Lower bound of the operation-time range, formatted by Jackson with the same pattern and zone
     * as operateTime.
     */
    public Date getQueryStartTime() {
        return queryStartTime;
    }

    public void setQueryStartTime(Date queryStartTime) {
        this.queryStartTime = queryStartTime;
    }

    /**
     * Upper bound of the same range; nothing in this class compares it with queryStartTime.
     */
    public Date getQueryEndTime() {
        return queryEndTime;
    }

    public void setQueryEndTime(Date queryEndTime) {
        this.queryEndTime = queryEndTime;
    }
}

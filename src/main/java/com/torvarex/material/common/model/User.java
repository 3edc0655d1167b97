/*
 * Carries the identity, group and login details of a user as a serializable bean, plus one derived
 * value, the storage capacity. obtainStorageCapacity reads userId, looks the user up through
 * ConfigUtil and takes storage_capacity from the returned extension JSON, so userId has to be set
 * before that call. All other members are plain accessors that store and return fields as given,
 * with no validation or copying.
 */
package com.torvarex.material.common.model;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.config.util.ConfigUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class User implements Serializable {

    /**
     * Returns the storage_capacity entry from the user's extension when the extension exists and
     * the entry reads as a non-null Long; otherwise it falls back to 20 × 1024 × 1024 × 1024 =
     * 21474836480, the 20G in the default comment. The L suffix on 20 makes the product long; in
     * int arithmetic it would exceed 2147483647 and overflow. Nothing is cached, so each call
     * repeats the lookup, and the entry is read twice.
     */
    public Long obtainStorageCapacity() {
        JSONObject extension = ConfigUtil.getRequiredUserFromCmc(userId).getUserExtension();
        // Both checks are needed: a null extension would throw on getLong, and a missing key
        // yields null, which would otherwise be returned instead of the default.
        if(extension != null && extension.getLong("storage_capacity") != null) {
            return extension.getLong("storage_capacity");
        }
        //默认20G
        return 20L * 1024 * 1024 * 1024;
    }

    private Long id;

    /**
     * Key passed to the ConfigUtil lookup in obtainStorageCapacity; a null value goes to that
     * lookup unchecked.
     */
    private String userId;

    //用户名
    private String userName;

    //用户昵称
    private String userNick;

    //用户头像
    private String userPic;

    //手机
    private String userMobile;

    //邮箱
    private String userEmail;

    //tenant_id
    private String tenantId;

    //group_id
    private String groupId;

    //group_name
    private String groupName;

    private Date addTime;

    private Date updateTime;

    /**
     * The accessor names keep the underscore (getLogin_id, setLogin_id), so property names derived
     * from them by bean-based mappers stay login_id; the same holds for login_tid, login_type and
     * login_url.
     */
    private String login_id;

    private String login_tid;

    private String loginAk;

    private String loginSk;

    private String login_type;

    private String version;

    private String login_url;

    private String groupCode;

    /**
     * Group configuration kept as a fastjson JSONObject; the setter stores the given object
     * itself, so later changes made through either reference are seen by both.
     */
    private JSONObject groupConf;

    private String expectedUsername;

    private String userType;

    private String userGroupId;

    private String groupTitle;

    private String productId;

    private String userAgent;

    private String ip;

    /**
     * The setter keeps the caller's list instance, so adding to that list afterwards changes this
     * user's group ids too; null is stored as is.
     */
    private List<String> userGroupIds;

    private String spiderUserId;

    /**
     * Integer rather than boolean, so it can be null when unset.
     */
    private Integer isSpiderAuthor;

    public void setId(Long id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    public void setLogin_tid(String login_tid) {
        this.login_tid = login_tid;
    }

    public void setLoginAk(String loginAk) {
        this.loginAk = loginAk;
    }

    public void setLoginSk(String loginSk) {
        this.loginSk = loginSk;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setLogin_url(String login_url) {
        this.login_url = login_url;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setGroupConf(JSONObject groupConf) {
        this.groupConf = groupConf;
    }

    public void setExpectedUsername(String expectedUsername) {
        this.expectedUsername = expectedUsername;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUserGroupId(String userGroupId) {
        this.userGroupId = userGroupId;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setUserGroupIds(List<String> userGroupIds) {
        this.userGroupIds = userGroupIds;
    }

    public void setSpiderUserId(String spiderUserId) {
        this.spiderUserId = spiderUserId;
    }

    public void setIsSpiderAuthor(Integer isSpiderAuthor) {
        this.isSpiderAuthor = isSpiderAuthor;
    }

    public Long getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getUserPic() {
        return userPic;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public Date getAddTime() {
        return addTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public String getLogin_id() {
        return login_id;
    }

    public String getLogin_tid() {
        return login_tid;
    }

    public String getLoginAk() {
        return loginAk;
    }

    public String getLoginSk() {
        return loginSk;
    }

    public String getLogin_type() {
        return login_type;
    }

    public String getVersion() {
        return version;
    }

    public String getLogin_url() {
        return login_url;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public JSONObject getGroupConf() {
        return groupConf;
    }

    public String getExpectedUsername() {
        return expectedUsername;
    }

    public String getUserType() {
        return userType;
    }

    public String getUserGroupId() {
        return userGroupId;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public String getProductId() {
        return productId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getIp() {
        return ip;
    }

    public List<String> getUserGroupIds() {
        return userGroupIds;
    }

    public String getSpiderUserId() {
        return spiderUserId;
    }

    public Integer getIsSpiderAuthor() {
        return isSpiderAuthor;
    }
}

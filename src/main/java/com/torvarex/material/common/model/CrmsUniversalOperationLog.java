/*
 * Describes one row of the operation log table. The mybatis-actable annotations declare the MySQL
 * table, its columns, types, lengths and indexes, and the same fields also drive JSON output and
 * spreadsheet export. Each record links an operation (an integer code, a free-text message and a
 * time) to a resource, and stores the acting user, tenant, group and login details alongside it.
 * @JSONField(serialize = false) removes a field from fastjson output only; Jackson ignores that
 * marker and reads @JsonFormat instead. Eight fields carry @ExcelColumnHead and so form the
 * exportable columns, and every accessor simply reads or writes its field.
 */
package com.torvarex.material.common.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.torvarex.material.universal.excel.annotation.ExcelColumnHead;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.Index;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsAutoIncrement;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsKey;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsNotNull;
import com.gitee.sunchenbin.mybatis.actable.annotation.Table;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlCharsetConstant;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlEngineConstant;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;

import java.io.Serializable;
import java.util.Date;

@Table(comment = "操作日志表", engine = MySqlEngineConstant.InnoDB, charset = MySqlCharsetConstant.UTF8)
public class CrmsUniversalOperationLog implements Serializable {
    /**
     * Auto-increment BIGINT key: it is null on a freshly built object, and its value comes from
     * the database on insert, not from this class.
     */
    @IsKey
    @Index
    @IsNotNull
    @IsAutoIncrement
    @Column(comment = "表主键", type = MySqlTypeConstant.BIGINT, length = 20)
    private Long id;

    /**
     * The resource id is kept as VARCHAR(100), so both numeric ids and string keys fit. Unlike
     * sourceTitle, it has no index and no export column.
     */
    @Column(comment = "资源主键ID", type = MySqlTypeConstant.VARCHAR, length = 100)
    private String sourceId;

    /**
     * Indexed and exported. The 500-character limit exists only in the column definition, and
     * nothing in this class trims a longer title.
     */
    @Index
    @Column(comment = "资源标题", type = MySqlTypeConstant.VARCHAR, length = 500)
    @ExcelColumnHead("资源标题")
    private String sourceTitle;

    /**
     * Operation code stored as INT. The export header itself carries the legend (1 upload, 2
     * download, 3 delete, 4 publish, 5 login, 6 logout), so a new code also has to be added to
     * that header text, or exported sheets will not explain it.
     */
    @Index
    @Column(comment = "操作类型", type = MySqlTypeConstant.INT, length = 2)
    @ExcelColumnHead("操作类型（1上传，2下载，3删除，4发布，5登录，6退出）")
    private Integer operateType;

    /**
     * Message text is capped at 1000 characters by the column. The explicit value = form of the
     * header means the same as the shorthand used on the other fields.
     */
    @Column(comment = "日志消息", type = MySqlTypeConstant.VARCHAR, length = 1000)
    @ExcelColumnHead(value = "日志消息")
    private String operateInfo;

    /**
     * Indexed operation time. Jackson writes it as yyyy-MM-dd HH:mm:ss in GMT+8 whatever the
     * server zone is; an instant of 00:30 UTC appears as 08:30:00 on the same date. The DATETIME
     * column itself stores no zone.
     */
    @Index
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Column(comment = "操作时间", type = MySqlTypeConstant.DATETIME)
    @ExcelColumnHead("操作时间")
    private Date operateTime;

    /**
     * The three reserved VARCHAR(100) columns have no serialization or export markers, and
     * whatever is put in them, JSON or not, has to fit in 100 characters.
     */
    @Column(comment = "预留字段1", type = MySqlTypeConstant.VARCHAR, length = 100)
    private String extendJson1;

    @Column(comment = "预留字段2", type = MySqlTypeConstant.VARCHAR, length = 100)
    private String extendJson2;

    @Column(comment = "预留字段3", type = MySqlTypeConstant.VARCHAR, length = 100)
    private String extendJson3;

    @Column(comment = "用户ID", type = MySqlTypeConstant.VARCHAR, length = 50)
    @JSONField(serialize = false)
    private String userId;

    /**
     * Plain stored copy of the user name, with no index and no export column, unlike userNick and
     * userMobile below.
     */
    @Column(comment = "用户名", type = MySqlTypeConstant.VARCHAR, length = 50)
    private String userName;

    /**
     * Indexed and exported. Together with userMobile, it is the only user identity that appears in
     * the spreadsheet.
     */
    @Index
    @Column(comment = "用户昵称", type = MySqlTypeConstant.VARCHAR, length = 50)
    @ExcelColumnHead("用户昵称")
    private String userNick;

    @Column(comment = "用户头像", type = MySqlTypeConstant.VARCHAR, length = 200)
    private String userPic;

    /**
     * Held as VARCHAR(20) rather than a number, so leading zeros and a '+' prefix are kept. The
     * field is indexed and exported.
     */
    @Index
    @Column(comment = "用户手机号", type = MySqlTypeConstant.VARCHAR, length = 20)
    @ExcelColumnHead("用户手机号")
    private String userMobile;

    @Column(comment = "用户邮箱", type = MySqlTypeConstant.VARCHAR, length = 100)
    private String userEmail;

    @Column(comment = "租户ID", type = MySqlTypeConstant.VARCHAR, length = 50)
    private String tenantId;

    /**
     * groupId, groupName and groupCode have no column comment. groupTitle further down is the
     * field labelled as the organisation name, and it is the indexed one.
     */
    @Column(type = MySqlTypeConstant.VARCHAR, length = 50)
    private String groupId;

    @Column(type = MySqlTypeConstant.VARCHAR, length = 50)
    private String groupName;

    /**
     * Creation and update times use the same GMT+8 Jackson format as operateTime, but both are
     * excluded from fastjson output.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @JSONField(serialize = false)
    @Column(comment = "用户添加时间", type = MySqlTypeConstant.DATETIME)
    private Date addTime;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @JSONField(serialize = false)
    @Column(comment = "用户更新时间", type = MySqlTypeConstant.DATETIME)
    private Date updateTime;

    /**
     * The six fields from loginId to version, plus expectedUsername and userType further down, are
     * stored as columns but hidden from fastjson output. None of them is indexed or exported.
     */
    @Column(type = MySqlTypeConstant.VARCHAR, length = 100)
    @JSONField(serialize = false)
    private String loginId;

    @Column(type = MySqlTypeConstant.VARCHAR, length = 100)
    @JSONField(serialize = false)
    private String loginTid;

    @Column(type = MySqlTypeConstant.VARCHAR, length = 100)
    @JSONField(serialize = false)
    private String loginAk;

    @Column(type = MySqlTypeConstant.VARCHAR, length = 100)
    @JSONField(serialize = false)
    private String loginSk;

    @Column(type = MySqlTypeConstant.VARCHAR, length = 100)
    @JSONField(serialize = false)
    private String loginType;

    @Column(type = MySqlTypeConstant.VARCHAR, length = 100)
    @JSONField(serialize = false)
    private String version;

    /**
     * Both the column comment and the export header label this field as the login IP, not a URL.
     * It is indexed, exported and allows 300 characters.
     */
    @Index
    @Column(comment = "登录IP", type = MySqlTypeConstant.VARCHAR, length = 300)
    @ExcelColumnHead("登录IP")
    private String loginUrl;

    @Column(type = MySqlTypeConstant.VARCHAR, length = 20)
    private String groupCode;

    @Column(type = MySqlTypeConstant.VARCHAR, length = 100)
    @JSONField(serialize = false)
    private String expectedUsername;

    @Column(type = MySqlTypeConstant.VARCHAR, length = 20)
    @JSONField(serialize = false)
    private String userType;

    /**
     * Indexed but not exported; the column comment marks it as the organisation name.
     */
    @Index
    @Column(comment = "机构名称", type = MySqlTypeConstant.VARCHAR, length = 100)
    private String groupTitle;

    /**
     * Exported browser label. The column allows only 50 characters, so a longer value has to be
     * shortened before saving.
     */
    @Column(comment = "登陆浏览器", type = MySqlTypeConstant.VARCHAR, length = 50)
    @ExcelColumnHead("登录浏览器")
    private String loginBrowser;

    /**
     * Login location as text; it is stored, but neither indexed nor exported.
     */
    @Column(comment = "登陆地点", type = MySqlTypeConstant.VARCHAR, length = 50)
    private String loginCity;

    /**
     * Kept apart from groupId: the column comment calls it the user's organisation id, and it gets
     * 255 characters against groupId's 50.
     */
    @Column(comment = "用户机构id", type = MySqlTypeConstant.VARCHAR, length = 255)
    private String userGroupId;

    public Long getId() {
        return id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceTitle() {
        return sourceTitle;
    }

    public Integer getOperateType() {
        return operateType;
    }

    public String getOperateInfo() {
        return operateInfo;
    }

    public Date getOperateTime() {
        return operateTime;
    }

    public String getExtendJson1() {
        return extendJson1;
    }

    public String getExtendJson2() {
        return extendJson2;
    }

    public String getExtendJson3() {
        return extendJson3;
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

    public String getLoginId() {
        return loginId;
    }

    public String getLoginTid() {
        return loginTid;
    }

    public String getLoginAk() {
        return loginAk;
    }

    public String getLoginSk() {
        return loginSk;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getVersion() {
        return version;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public String getExpectedUsername() {
        return expectedUsername;
    }

    public String getUserType() {
        return userType;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public String getLoginBrowser() {
        return loginBrowser;
    }

    public String getLoginCity() {
        return loginCity;
    }

    public String getUserGroupId() {
        return userGroupId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceTitle(String sourceTitle) {
        this.sourceTitle = sourceTitle;
    }

    public void setOperateType(Integer operateType) {
        this.operateType = operateType;
    }

    public void setOperateInfo(String operateInfo) {
        this.operateInfo = operateInfo;
    }

    public void setOperateTime(Date operateTime) {
        this.operateTime = operateTime;
    }

    public void setExtendJson1(String extendJson1) {
        this.extendJson1 = extendJson1;
    }

    public void setExtendJson2(String extendJson2) {
        this.extendJson2 = extendJson2;
    }

    public void setExtendJson3(String extendJson3) {
        this.extendJson3 = extendJson3;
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

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setLoginTid(String loginTid) {
        this.loginTid = loginTid;
    }

    /**
     * A value set on loginAk or loginSk is written to the table even though fastjson output omits
     * it.
     */
    public void setLoginAk(String loginAk) {
        this.loginAk = loginAk;
    }

    public void setLoginSk(String loginSk) {
        this.loginSk = loginSk;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setExpectedUsername(String expectedUsername) {
        this.expectedUsername = expectedUsername;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setLoginBrowser(String loginBrowser) {
        this.loginBrowser = loginBrowser;
    }

    public void setLoginCity(String loginCity) {
        this.loginCity = loginCity;
    }

    public void setUserGroupId(String userGroupId) {
        this.userGroupId = userGroupId;
    }
}

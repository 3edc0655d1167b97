/*
 * Maps one row of the crms_product_resource_store_lifecycle table as a plain serializable bean.
 * The table-building annotations set each column's type, length, nullability and database default.
 * The validation annotations check values when a caller validates the bean, and the JSON format
 * annotations fix how the dates are written and read. Every accessor only reads or writes its own
 * field, so values can be set in any order and no state is shared beyond the fields.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.ColumnComment;
import com.gitee.sunchenbin.mybatis.actable.annotation.DefaultValue;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsAutoIncrement;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsKey;
import com.gitee.sunchenbin.mybatis.actable.annotation.Table;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlCharsetConstant;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;

import java.io.Serializable;
import java.util.Date;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

/**
 * Tracks one resource rate through online, nearline and offline storage. resourceStatus holds the
 * migration in progress, and the time fields hold when each storage tier was reached.
 */
@Table(name = "crms_product_resource_store_lifecycle",charset = MySqlCharsetConstant.UTF8MB4)
public class ProductResourceStoreLifecycle implements Serializable {


    /**
     * 数据id
     */
    @IsKey
    @IsAutoIncrement
    @Column(type = MySqlTypeConstant.BIGINT,length = 20)
    private Integer id;

    /**
     * Validation rejects null, empty or whitespace-only values and anything longer than 100
     * characters. The column is also declared NOT NULL with room for 100 characters.
     */
    @NotBlank
    @Length(max = 100)
    @Column(name = "resource_id",length = 100,isNull = false,comment = "素材id")
    private String resourceId;

    /**
     * Validation only checks that a value is present; no range is checked here.
     */
    @NotNull
    @Column(type = MySqlTypeConstant.BIGINT,length = 20,comment = "素材rate-id")
    private Integer resourceRateId;

    /**
     * 离线存储素材id
     */
    @NotBlank
    @Length(max = 100)
    @Column(length = 100,comment = "离线存储素材id")
    private String offlineResourceId;


    /**
     * No database default, so this stays null until a storage move sets it. It is written out to
     * seconds in UTC+8.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Column(type = MySqlTypeConstant.DATETIME,comment = "素材在线储存时间")
    private Date resourceOnlineStorageTime;



    /**
     * Uses the same pattern and time zone as the online time, and the database also leaves it null
     * because the column declares no default.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Column(type = MySqlTypeConstant.DATETIME,comment = "素材近线储存时间")
    private Date resourceNearStorageTime;



    /**
     * Must pass validation and is stored NOT NULL, up to 100 characters, so a blank value fails
     * the check before it would reach the column.
     */
    @NotBlank
    @Length(max = 100)
    @Column(length = 100,isNull = false,comment = "用户id")
    private String userId;



    /**
     * Checked the same way as userId, so whitespace-only names are rejected.
     */
    @NotBlank
    @Length(max = 100)
    @Column(length = 100,isNull = false,comment = "用户名称")
    private String userName;


    /**
     * Only null is rejected here, so an empty or whitespace-only string passes validation. No
     * length check is declared, though the column holds 100 characters.
     */
    @NotNull
    @Column(length = 100,isNull = false,comment = "租户id")
    private String tenantid;



    /**
     * 创建时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Column(type = MySqlTypeConstant.DATETIME,comment = "创建时间")
    @DefaultValue("CURRENT_TIMESTAMP(0)")
    private Date createTime;

    /**
     * 修改时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Column(type = MySqlTypeConstant.DATETIME,comment = "修改时间")
    @DefaultValue("CURRENT_TIMESTAMP(0) ON UPDATE CURRENT_TIMESTAMP(0)")
    private Date updateTime;

    /**
     * Defaults to the insert time when the insert leaves it out, so a new row is judged from its
     * creation.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Column(type = MySqlTypeConstant.DATETIME,comment = "迁移判断时间")
    @DefaultValue("CURRENT_TIMESTAMP(0)")
    private Date resourceJudgeStorageTime;


    /**
     * Codes: 0 no migration; 1 online to nearline; 2 online to offline; 3 nearline to offline; 4
     * nearline to online; 5 offline to nearline; 6 offline to online. New rows start at 0.
     * ProductResourceStoreUserLogs.storageStatus uses the same codes.
     */
    @Column(defaultValue = "0")
    @ColumnComment("状态( 0 没有进行迁移 1 在线->近线迁移中  2 在线->离线迁移中  3 近线->离线迁移中  4 近线->在线迁移中  5 离线->近线迁移中  6 离线->在线迁移中  )")
    private Integer resourceStatus;




    /**
     * Stays null until it is set, because the database assigns the key by auto-increment on
     * insert.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String  getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public Integer getResourceRateId() {
        return resourceRateId;
    }

    public void setResourceRateId(Integer resourceRateId) {
        this.resourceRateId = resourceRateId;
    }

    public String getOfflineResourceId() {
        return offlineResourceId;
    }

    public void setOfflineResourceId(String offlineResourceId) {
        this.offlineResourceId = offlineResourceId;
    }

    public Date getResourceOnlineStorageTime() {
        return resourceOnlineStorageTime;
    }

    /**
     * The DATETIME column keeps whole seconds, so milliseconds in the given Date do not survive a
     * round trip through the table.
     */
    public void setResourceOnlineStorageTime(Date resourceOnlineStorageTime) {
        this.resourceOnlineStorageTime = resourceOnlineStorageTime;
    }

    public Date getResourceNearStorageTime() {
        return resourceNearStorageTime;
    }

    public void setResourceNearStorageTime(Date resourceNearStorageTime) {
        this.resourceNearStorageTime = resourceNearStorageTime;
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

    public String getTenantid() {
        return tenantid;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    /**
     * A newly built object holds null here, and the database fills in the creation time only when
     * the insert leaves the column out.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * The database refreshes this column on any update that changes the row without setting it, so
     * a value written here may be replaced.
     */
    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Date getResourceJudgeStorageTime() {
        return resourceJudgeStorageTime;
    }

    /**
     * Setting this before insert overrides the creation-time default, so a row can be judged from
     * an earlier or later point.
     */
    public void setResourceJudgeStorageTime(Date resourceJudgeStorageTime) {
        this.resourceJudgeStorageTime = resourceJudgeStorageTime;
    }

    /**
     * A newly built object returns null rather than 0, because the 0 default exists only in the
     * database column.
     */
    public Integer getResourceStatus() {
        return resourceStatus;
    }

    /**
     * Any Integer is accepted; nothing here limits it to the codes 0 to 6.
     */
    public void setResourceStatus(Integer resourceStatus) {
        this.resourceStatus = resourceStatus;
    }



}

/*
 * Describes one row of a MySQL table of push platforms through mybatis-actable annotations: each
 * field carries a column type, length and null rule, some also a default or a unique constraint,
 * and plain getters and setters move the values in and out. Three on/off switches are stored as
 * BIT columns, and the bound column IDs are kept together in one comma-separated string. Instances
 * are serializable, and Jackson shapes createTime when the object is turned into JSON.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.DefaultValue;
import com.gitee.sunchenbin.mybatis.actable.annotation.Index;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsAutoIncrement;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsKey;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsNotNull;
import com.gitee.sunchenbin.mybatis.actable.annotation.Table;
import com.gitee.sunchenbin.mybatis.actable.annotation.Unique;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlCharsetConstant;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlEngineConstant;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;

import java.io.Serializable;
import java.util.Date;

/**
 * The annotation gives no explicit table name, while charset and engine are fixed to UTF8 and
 * InnoDB.
 */
@Table(comment = "推送平台管理表",
        charset = MySqlCharsetConstant.UTF8,
        engine = MySqlEngineConstant.InnoDB
)
public class CrmsUniversalPushPlatformManage implements Serializable {

    /**
     * Auto-increment primary key, so the database assigns the value on insert and a new object can
     * leave it null.
     */
    @IsKey
    @IsAutoIncrement
    @IsNotNull
    @Index
    @Column(comment = "主键id",type = MySqlTypeConstant.INT,length = 11)

    private Integer platformId;


    /**
     * The single-column unique constraint makes the database reject a second row with the same
     * partnerCode anywhere in the table, whatever its other fields hold.
     */
    @IsNotNull
    @Unique//是否唯一
    @Column(comment = "平台代码",type = MySqlTypeConstant.VARCHAR,length =20)
    private String partnerCode;

    @IsNotNull
    @Column(comment = "平台名字",type = MySqlTypeConstant.VARCHAR,length = 50)
    private String partnerName;

    @IsNotNull
    @Column(comment = "接口地址",type = MySqlTypeConstant.VARCHAR,length = 500)
    private String url;

    /**
     * The default 0 is a column default only; the Java field of a new object starts as null, so
     * reading getStatus() before a save can yield null rather than false.
     */
    @IsNotNull
    @DefaultValue("0")
    @Column(comment = "启用状态（0停用，1开启）",type = MySqlTypeConstant.BIT)
    private Boolean status;

    @IsNotNull
    @DefaultValue("0")
    @Column(comment = "是否自动推送（0手动，1自动）",type = MySqlTypeConstant.BIT)
    private Boolean isAutoPush;

    /**
     * Unlike the other two switches, this one defaults to 1 in the database.
     */
    @IsNotNull
    @DefaultValue("1")
    @Column(comment = "是否重试（0不重试，1重试）",type = MySqlTypeConstant.BIT)
    private Boolean isAutoRetry;

    @Column(comment = "创建者",type = MySqlTypeConstant.VARCHAR,length = 50)
    private String createUser;

    /**
     * Jackson writes and reads this date as year-month-day hour:minute:second text in the GMT+8
     * zone rather than as a timestamp number.
     */
    @Column(comment = "创建时间",type = MySqlTypeConstant.DATETIME)
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date createTime;

    @Column(comment = "备注",type = MySqlTypeConstant.VARCHAR,length = 2000)
    private String remark;

    @Column(comment = "预留字段",type = MySqlTypeConstant.VARCHAR,length = 500)
    private String partnerKey;

    /**
     * Holds several IDs in one string joined by commas, for example "3,7,12"; the 3000-character
     * length caps how many fit, and because the column is NOT NULL, a platform with no bound
     * columns still needs a non-null value.
     */
    @IsNotNull
    @Column(comment = "绑定栏目的ID（多个按,分隔）",type = MySqlTypeConstant.VARCHAR,length = 3000)
    private String columnIds;

    private Integer weight;

    private String tenantId;

    public Integer getPlatformId() {
        return platformId;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public String getUrl() {
        return url;
    }

    public Boolean getStatus() {
        return status;
    }

    public Boolean getIsAutoPush() {
        return isAutoPush;
    }

    public Boolean getIsAutoRetry() {
        return isAutoRetry;
    }

    public String getCreateUser() {
        return createUser;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getPartnerKey() {
        return partnerKey;
    }

    public String getColumnIds() {
        return columnIds;
    }

    public Integer getWeight() {
        return weight;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setPlatformId(Integer platformId) {
        this.platformId = platformId;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setIsAutoPush(Boolean isAutoPush) {
        this.isAutoPush = isAutoPush;
    }

    public void setIsAutoRetry(Boolean isAutoRetry) {
        this.isAutoRetry = isAutoRetry;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPartnerKey(String partnerKey) {
        this.partnerKey = partnerKey;
    }

    public void setColumnIds(String columnIds) {
        this.columnIds = columnIds;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}

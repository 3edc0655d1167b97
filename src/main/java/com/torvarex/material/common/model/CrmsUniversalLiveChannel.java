/*
 * Describes a live channel row and the MySQL table that holds it, with the column types, keys,
 * defaults and comments declared through mybatis-actable annotations on each field. Each stored
 * field has a plain getter and setter with no checks, so values are kept exactly as passed. One
 * group of BIT switches defaults to 1 in the database. The two timestamps are written to JSON in a
 * fixed text pattern. The one list field is not annotated as a column and carries the channel's
 * streams in memory; stream rows link back through their own liveId.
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
import java.util.List;

/**
 * The table uses InnoDB with UTF8 and has one row per channel; table and column comments stay in
 * Chinese as the schema's own labels.
 */
@Table(comment = "直播频道表", engine = MySqlEngineConstant.InnoDB, charset = MySqlCharsetConstant.UTF8)
public class CrmsUniversalLiveChannel implements Serializable {

    /**
     * The key is auto-incremented by the database, so on a new object it stays null until an
     * insert assigns it.
     */
    @IsKey
    @Index
    @IsNotNull
    @IsAutoIncrement
    @Column(comment = "频道主键", type = MySqlTypeConstant.BIGINT, length = 20)
    private Long liveId;

    /**
     * Unique and not null, at most 20 characters: inserting a second channel with the same name is
     * rejected by the database, not by this class.
     */
    @IsNotNull
    @Index
    @Unique
    @Column(comment = "频道名称", type = MySqlTypeConstant.VARCHAR, length = 20)
    private String liveName;

    /**
     * Unlike liveName, the code is nullable and has no unique constraint, so several channels may
     * share it.
     */
    @Column(comment = "频道代码", type = MySqlTypeConstant.VARCHAR, length = 20)
    private String liveCode;
    //1为电视直播，2为广播直播，3为其它
    @IsNotNull
    @Column(comment = "频道类型（电视直播1、广播直播2、其它3）", type = MySqlTypeConstant.INT, length = 8)
    private Integer liveType;

    @Column(comment = "频道描述", type = MySqlTypeConstant.VARCHAR, length = 50)
    private String description;

    @Column(comment = "台标地址", type = MySqlTypeConstant.VARCHAR, length = 100)
    private String liveLogo;

    /**
     * The default of 1 applies only in the database when an insert leaves the column out; a new
     * Java object still holds null here until a setter runs.
     */
    @IsNotNull
    @DefaultValue("1")
    @Column(comment = "频道开关", type = MySqlTypeConstant.BIT)
    private Boolean  isChannelEnabled;

    /**
     * No NOT NULL and no default, so null is a possible third value beside true and false.
     */
    @Column(comment = "直播状态", type = MySqlTypeConstant.BIT)
    private Boolean isOnAir;//是否正在直播

    @IsNotNull
    @DefaultValue("1")
    @Column(comment = "收录开关", type = MySqlTypeConstant.BIT)
    private Boolean isIncludeEnabled;

    @IsNotNull
    @DefaultValue("1")
    @Column(comment = "审核开关", type = MySqlTypeConstant.BIT)
    private Boolean isAuditEnabled;



    @IsNotNull
    @DefaultValue("1")
    @Column(comment = "拆条开关", type = MySqlTypeConstant.BIT)
    private Boolean isCutEnabled;


    /**
     * Not null with no database default, so it must be set before an insert; JSON output shows
     * seconds but no milliseconds, rendered in the GMT+8 zone.
     */
    @IsNotNull
    @Column(comment = "创建时间", type = MySqlTypeConstant.DATETIME)
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;
    /**
     * Nullable, so a channel may have no expiry time at all.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Column(comment = "过期时间", type = MySqlTypeConstant.DATETIME)
    private Date expireTime;

    @IsNotNull
    @DefaultValue("1")
    @Column(comment = "时移开关", type = MySqlTypeConstant.BIT)
    private Boolean isShiftEnabled;

    /**
     * The column comment gives a range of 1 to 7 days with a default of 7; the setter stores any
     * Integer without checking that range.
     */
    @IsNotNull
    @DefaultValue("7")
    @Column(comment = "时移天数（1到7）", type = MySqlTypeConstant.INT, length = 8)
    private Integer shiftDays;

    /**
     * Has no Column annotation, so no column is declared for it; it only holds the channel's
     * CrmsUniversalLiveStream objects, which point back to this channel through their liveId.
     */
    private List<CrmsUniversalLiveStream> streams;

    public Long getLiveId() {
        return liveId;
    }

    public String getLiveName() {
        return liveName;
    }

    public String getLiveCode() {
        return liveCode;
    }

    public Integer getLiveType() {
        return liveType;
    }

    public String getDescription() {
        return description;
    }

    public String getLiveLogo() {
        return liveLogo;
    }

    /**
     * The getIsX naming, rather than isX, makes bean-based mappers and Jackson see the property as
     * "isChannelEnabled", matching the field name.
     */
    public Boolean getIsChannelEnabled() {
        return isChannelEnabled;
    }

    public Boolean getIsOnAir() {
        return isOnAir;
    }

    public Boolean getIsIncludeEnabled() {
        return isIncludeEnabled;
    }

    public Boolean getIsAuditEnabled() {
        return isAuditEnabled;
    }

    public Boolean getIsCutEnabled() {
        return isCutEnabled;
    }

    public Date getAddTime() {
        return addTime;
    }

    public Date getExpireTime() {
        return expireTime;
    }

    public Boolean getIsShiftEnabled() {
        return isShiftEnabled;
    }

    public Integer getShiftDays() {
        return shiftDays;
    }

    public List<CrmsUniversalLiveStream> getStreams() {
        return streams;
    }

    public void setLiveId(Long liveId) {
        this.liveId = liveId;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public void setLiveCode(String liveCode) {
        this.liveCode = liveCode;
    }

    public void setLiveType(Integer liveType) {
        this.liveType = liveType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLiveLogo(String liveLogo) {
        this.liveLogo = liveLogo;
    }

    /**
     * The parameter drops the "is" prefix, so the plain assignment reaches the field without
     * needing this.
     */
    public void setIsChannelEnabled(Boolean channelEnabled) {
        isChannelEnabled = channelEnabled;
    }

    public void setIsOnAir(Boolean onAir) {
        isOnAir = onAir;
    }

    public void setIsIncludeEnabled(Boolean includeEnabled) {
        isIncludeEnabled = includeEnabled;
    }

    public void setIsAuditEnabled(Boolean auditEnabled) {
        isAuditEnabled = auditEnabled;
    }

    public void setIsCutEnabled(Boolean cutEnabled) {
        isCutEnabled = cutEnabled;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public void setExpireTime(Date expireTime) {
        this.expireTime = expireTime;
    }

    public void setIsShiftEnabled(Boolean shiftEnabled) {
        isShiftEnabled = shiftEnabled;
    }

    public void setShiftDays(Integer shiftDays) {
        this.shiftDays = shiftDays;
    }

    public void setStreams(List<CrmsUniversalLiveStream> streams) {
        this.streams = streams;
    }
}

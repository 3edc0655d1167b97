/*
 * Maps one watermark setting of a tenant onto a MySQL table through mybatis-actable annotations,
 * with plain accessors for every field. Two integer codes, sourceType and markType, classify the
 * row as video or picture and as text or image mark, and the remaining columns hold text settings
 * (words, size, colour, font) and picture settings (ratio, transparency, path, storage). Most
 * setting columns are nullable and several carry database defaults. A few fields have no column
 * annotation. Instances are serializable, and Jackson formats addTime for JSON.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.DefaultValue;
import com.gitee.sunchenbin.mybatis.actable.annotation.Index;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsAutoIncrement;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsKey;
import com.gitee.sunchenbin.mybatis.actable.annotation.Table;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlCharsetConstant;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlEngineConstant;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;

import java.io.Serializable;
import java.util.Date;

@Table(
        name = "crms_universal_watermark",
        comment = "水印设置表",
        charset = MySqlCharsetConstant.UTF8,
        engine = MySqlEngineConstant.InnoDB
)
public class CrmsUniversalWatermark implements Serializable {

    @IsKey
    @IsAutoIncrement
    @Column(
            comment = "水印ID",
            type = MySqlTypeConstant.BIGINT,
            length = 20,
            isNull = false
    )
    private Long id; //主键

    /**
     * The index lets queries that filter by tenant avoid a full table scan, and the column is
     * required, so every watermark row belongs to exactly one tenant.
     */
    @Index
    @Column(
            comment = "租户ID",
            type = MySqlTypeConstant.VARCHAR,
            length = 100,
            isNull = false
    )
    private String tenantId;//对应租户的id

    private String name;

    private String description;

    private Boolean isDefault;

    /**
     * Stored as a TINYINT code: the column comment lists 1 and 3, and 2 is not listed, so any
     * other value has no meaning defined in this class.
     */
    @Column(
            comment = "资源类型（1视频资源，3图片资源）",
            type = MySqlTypeConstant.TINYINT,
            length = 2,
            isNull = false
    )
    private Integer sourceType; //[视频、图片]

    @Column(
            comment = "水印类型（1文字水印，2图片水印）",
            type = MySqlTypeConstant.TINYINT,
            length = 2,
            isNull = false
    )
    private Integer markType; //[文字、图片]

    /**
     * With cells numbered 1 to 9 over a three-by-three grid, 1 is the top-left corner and the
     * default 9 is the bottom-right corner; the Java field still starts as null, since the default
     * lives only in the column.
     */
    @DefaultValue("9")
    @Column(
            comment = "水印位置（从上到下、从左到右，依次取值1到9）",
            type = MySqlTypeConstant.TINYINT,
            length = 2,
            isNull = true
    )
    private Integer position; //水印位置，从上到下、从左到右，依次取值1到9

    @DefaultValue("hqy")
    @Column(
            comment = "水印文字",
            type = MySqlTypeConstant.VARCHAR,
            length = 20,
            isNull = true
    )
    private String word; //文字水印

    /**
     * The size is a text label rather than a number of points, since the column is VARCHAR and its
     * default is a named size.
     */
    @DefaultValue("小五")
    @Column(
            comment = "文字大小",
            type = MySqlTypeConstant.VARCHAR,
            length = 20,
            isNull = true
    )
    private String wordSize; //文字大小

    /**
     * The colour is kept as a hex string like the default, which is seven characters and fits
     * within the 20-character column.
     */
    @DefaultValue("#ffff00")
    @Column(
            comment = "文字颜色",
            type = MySqlTypeConstant.VARCHAR,
            length = 20,
            isNull = true
    )
    private String wordColor; //文字颜色

    /**
     * FLOAT with length 5 and 2 decimals holds values up to 999.99, so the default 12.5 is stored
     * as 12.50 and finer fractions are rounded to two places.
     */
    @DefaultValue("12.5")
    @Column(
            comment = "图片比例",
            type = MySqlTypeConstant.FLOAT,
            length=5,decimalLength = 2,
            isNull = true
    )
    private Float picPercent; //图片比例

    /**
     * Same precision and range as picPercent, with a default of 60.
     */
    @DefaultValue("60")
    @Column(
            comment = "图片透明度",
            type = MySqlTypeConstant.FLOAT,
            length=5,decimalLength = 2,
            isNull = true
    )
    private Float picTransparency; //图片透明度

    @Column(
            comment = "图片路径",
            type = MySqlTypeConstant.VARCHAR,
            length = 200,
            isNull = true
    )
    private String picPath; //图片路径

    /**
     * A TINYINT column keeps the storage ID small, at most 127 when signed.
     */
    @Column(
            comment = "存储ID",
            type = MySqlTypeConstant.TINYINT,
            length = 2,
            isNull = true
    )
    private Integer storageId; //存储ID

    /**
     * Jackson writes this date as year-month-day hour:minute:second text in the GMT+8 zone rather
     * than as a timestamp number.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Column(
            comment = "创建时间",
            type = MySqlTypeConstant.DATETIME,
            isNull = true
    )
    private Date addTime; //创建时间

    @Column(
            comment = "创建人",
            type = MySqlTypeConstant.VARCHAR,
            length = 20,
            isNull = true
    )
    private String addUser;

    @Column(
            comment = "字体",
            type = MySqlTypeConstant.VARCHAR,
            length = 20,
            isNull = true
    )
    private String font;

    @Column(
            comment = "预留字段",
            type = MySqlTypeConstant.VARCHAR,
            length = 20,
            isNull = true
    )
    private String reserved;

    /**
     * Required and defaulting to 1 in the database, but a new Java object holds null here until
     * setIsEnabled is called.
     */
    @DefaultValue("1")
    @Column(
            comment = "是否使能",
            type = MySqlTypeConstant.BIT,
            isNull = false
    )
    private Boolean isEnabled;

    private String previewPath;

    public Long getId() {
        return id;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public Integer getSourceType() {
        return sourceType;
    }

    public Integer getMarkType() {
        return markType;
    }

    public Integer getPosition() {
        return position;
    }

    public String getWord() {
        return word;
    }

    public String getWordSize() {
        return wordSize;
    }

    public String getWordColor() {
        return wordColor;
    }

    public Float getPicPercent() {
        return picPercent;
    }

    public Float getPicTransparency() {
        return picTransparency;
    }

    public String getPicPath() {
        return picPath;
    }

    public Integer getStorageId() {
        return storageId;
    }

    public Date getAddTime() {
        return addTime;
    }

    public String getAddUser() {
        return addUser;
    }

    public String getFont() {
        return font;
    }

    public String getReserved() {
        return reserved;
    }

    public Boolean getIsEnabled() {
        return isEnabled;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsDefault(Boolean aDefault) {
        isDefault = aDefault;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }

    public void setMarkType(Integer markType) {
        this.markType = markType;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setWordSize(String wordSize) {
        this.wordSize = wordSize;
    }

    public void setWordColor(String wordColor) {
        this.wordColor = wordColor;
    }

    public void setPicPercent(Float picPercent) {
        this.picPercent = picPercent;
    }

    public void setPicTransparency(Float picTransparency) {
        this.picTransparency = picTransparency;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setStorageId(Integer storageId) {
        this.storageId = storageId;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public void setIsEnabled(Boolean enabled) {
        isEnabled = enabled;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }
}

/*
 * A plain data holder for one watermark record. It stores the text settings, the image settings
 * and the audit fields in private fields, each with a getter and a setter that do no checking or
 * conversion. Because the class extends PageRequest, any instance also carries whatever members
 * that base type declares. When Jackson handles the object, only addTime is formatted in a special
 * way.
 */
package com.torvarex.material.universal.watermark.manage.vo;

import com.torvarex.spider.base.PageRequest;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

/**
 * The setters and getters map one-to-one onto the fields. An unset field reads back as null rather
 * than a default.
 */
public class CrmsUniversalWatermarkVo extends PageRequest {
    private Long id;
    private String tenantId;
    private String name;
    private String description;
    /**
     * As a Boolean wrapper this field can be true, false or null. Jackson derives the JSON
     * property name "isDefault" from getIsDefault, and keeps the "is" prefix in it.
     */
    private Boolean isDefault;
    private Integer sourceType;
    private Integer markType;
    private Integer position;
    private String word;
    private String wordSize;
    private String wordColor;
    /**
     * The setters do not check the range of picPercent or picTransparency, so any Float value, or
     * null, is kept as given.
     */
    private Float picPercent;
    private Float picTransparency;
    private String picPath;
    /**
     * Jackson writes and reads this field as "yyyy-MM-dd HH:mm:ss" in GMT+8. An instant at 16:00
     * UTC is therefore written with hour 00 of the next calendar day, and parsed input is read as
     * GMT+8 wall-clock time.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;
    private String addUser;
    private String font;
    private String reserved;
    /**
     * This field works like isDefault: it holds three states, and its JSON property name is
     * "isEnabled".
     */
    private Boolean isEnabled;
    private Integer storageId;
    private String previewPath;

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

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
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

    /**
     * The Date is stored by reference. If the caller changes that Date object later, this record's
     * addTime changes too.
     */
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

    public void setIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setStorageId(Integer storageId) {
        this.storageId = storageId;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public Long getId() {
        return this.id;
    }

    public String getTenantId() {
        return this.tenantId;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    public Boolean getIsDefault() {
        return this.isDefault;
    }

    public Integer getSourceType() {
        return this.sourceType;
    }

    public Integer getMarkType() {
        return this.markType;
    }

    public Integer getPosition() {
        return this.position;
    }

    public String getWord() {
        return this.word;
    }

    public String getWordSize() {
        return this.wordSize;
    }

    public String getWordColor() {
        return this.wordColor;
    }

    public Float getPicPercent() {
        return this.picPercent;
    }

    public Float getPicTransparency() {
        return this.picTransparency;
    }

    public String getPicPath() {
        return this.picPath;
    }

    /**
     * Returns the same Date instance that is held internally. If a caller mutates it, the stored
     * addTime is altered.
     */
    public Date getAddTime() {
        return this.addTime;
    }

    public String getAddUser() {
        return this.addUser;
    }

    public String getFont() {
        return this.font;
    }

    public String getReserved() {
        return this.reserved;
    }

    public Boolean getIsEnabled() {
        return this.isEnabled;
    }

    public Integer getStorageId() {
        return this.storageId;
    }

    public String getPreviewPath() {
        return this.previewPath;
    }

}

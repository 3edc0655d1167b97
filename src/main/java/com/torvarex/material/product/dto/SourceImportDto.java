/*
 * Holds the fields of one imported source record: who added it and when, the catalog and folder it
 * belongs to, its content source id, title, transcode status, type and two URLs. It has no logic.
 * The implicit no-argument constructor leaves every field null, and each setter replaces the
 * stored value, so callers fill it field by field and read it back through the getters.
 */
package com.torvarex.material.product.dto;

import java.util.Date;

public class SourceImportDto {

    /**
     * 添加时间
     */
    private java.util.Date addTime;

    /**
     * 添加人
     */
    private String addUser;

    /**
     * 添加用户id
     */
    private String addUserId;

    /**
     * 添加用户名称
     */
    private String addUserRealname;

    /**
     * 目录id
     */
    private Long catalogId;

    /**
     * 素材库id
     */
    private Long folderId;

    /**
     * 内容源id
     */
    private String contentSourceId;

    /**
     * 主键id
     */
    private Long id;

    /**
     * 标题
     */
    private String title;

    /**
     * 转码状态
     */
    private Integer transcodeStatus;

    /**
     * 素材类型
     */
    private Integer type;


    /**
     * These two URL fields have no doc comments, and they are stored and returned unchanged with
     * no format or null check.
     */
    private String keyFrameUrl;

    private String sourceUrl;

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public void setAddUserId(String addUserId) {
        this.addUserId = addUserId;
    }

    public void setAddUserRealname(String addUserRealname) {
        this.addUserRealname = addUserRealname;
    }

    public void setCatalogId(Long catalogId) {
        this.catalogId = catalogId;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    public void setContentSourceId(String contentSourceId) {
        this.contentSourceId = contentSourceId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTranscodeStatus(Integer transcodeStatus) {
        this.transcodeStatus = transcodeStatus;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setKeyFrameUrl(String keyFrameUrl) {
        this.keyFrameUrl = keyFrameUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public Date getAddTime() {
        return addTime;
    }

    public String getAddUser() {
        return addUser;
    }

    public String getAddUserId() {
        return addUserId;
    }

    public String getAddUserRealname() {
        return addUserRealname;
    }

    public Long getCatalogId() {
        return catalogId;
    }

    public Long getFolderId() {
        return folderId;
    }

    public String getContentSourceId() {
        return contentSourceId;
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the boxed value, so a status that was never set comes back as null rather than zero.
     */
    public Integer getTranscodeStatus() {
        return transcodeStatus;
    }

    public Integer getType() {
        return type;
    }

    public String getKeyFrameUrl() {
        return keyFrameUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }
}

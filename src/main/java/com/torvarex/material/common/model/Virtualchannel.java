/*
 * Holds one channel record for a tenant: name, logo, summary, a status and type code, several
 * stream address strings, a configuration string, and creation and modification audit data. It is
 * a plain serializable bean with no logic. Its validation annotations only bound lengths and small
 * integer ranges and take effect when a validator runs on it, while Jackson formats its two dates.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import javax.validation.constraints.Max;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

/**
 * 描述:直播频道
 */

public class Virtualchannel implements Serializable {

    private Long id;

    @NotBlank
    @Length(max = 50)
    private String tenantid;

    @NotBlank
    @Length(max = 255)
    private String name;

    @Length(max = 255)
    private String logo;

    @Length(max = 500)
    private String summary;

    @Max(127)
    private Integer status;

    /**
     * The four address fields share a 255-character limit and are stored as given, with no format
     * check.
     */
    @Length(max = 255)
    private String pushUrl;

    @Length(max = 255)
    private String rtmpUrl;

    @Length(max = 255)
    private String flvUrl;

    @Length(max = 255)
    private String m3u8Url;

    @Length(max = 255)
    private String addUserId;

    @Length(max = 255)
    private String addUser;

    @Length(max = 255)
    private String addUserRealname;

    /**
     * Serialized by Jackson as yyyy-MM-dd HH:mm:ss in GMT+8, the same pattern as modifyTime.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;

    @Length(max = 255)
    private String modifyUser;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date modifyTime;

    /**
     * The longest text field at 1000 characters; this class does not parse its contents.
     */
    @Length(max = 1000)
    private String qscConfig;

    /**
     * Same bound as status: at most 127, with null allowed.
     */
    @Max(127)
    private Integer type;

    public void setId(Long id) {
        this.id = id;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }

    public void setFlvUrl(String flvUrl) {
        this.flvUrl = flvUrl;
    }

    public void setM3u8Url(String m3u8Url) {
        this.m3u8Url = m3u8Url;
    }

    public void setAddUserId(String addUserId) {
        this.addUserId = addUserId;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public void setAddUserRealname(String addUserRealname) {
        this.addUserRealname = addUserRealname;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public void setModifyUser(String modifyUser) {
        this.modifyUser = modifyUser;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setQscConfig(String qscConfig) {
        this.qscConfig = qscConfig;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public String getTenantid() {
        return tenantid;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getSummary() {
        return summary;
    }

    public Integer getStatus() {
        return status;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public String getFlvUrl() {
        return flvUrl;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public String getAddUserId() {
        return addUserId;
    }

    public String getAddUser() {
        return addUser;
    }

    public String getAddUserRealname() {
        return addUserRealname;
    }

    public Date getAddTime() {
        return addTime;
    }

    public String getModifyUser() {
        return modifyUser;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public String getQscConfig() {
        return qscConfig;
    }

    public Integer getType() {
        return type;
    }
}

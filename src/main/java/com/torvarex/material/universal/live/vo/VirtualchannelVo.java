/*
 * Carries virtual channel input and query filters together with paging inherited from PageRequest.
 * Because save copies properties by matching names, each field must keep the same name and a
 * compatible type as in Virtualchannel, or its value is silently dropped. The two Date fields use
 * Jackson's @JsonFormat so that JSON input and output share one text format and zone.
 */
package com.torvarex.material.universal.live.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.torvarex.spider.base.PageRequest;

import java.util.Date;

/**
 * 虚拟直播频道的请求与查询条件，字段与 Virtualchannel 同名（保存时按同名属性拷贝），带分页参数。
 * 租户字段拼写为 tenantid（全小写），与模型一致。
 */
public class VirtualchannelVo extends PageRequest {

    private Long id;

    /**
     * Spelled in all lowercase to match the model's property, so copying by name carries the
     * tenant across; renaming it to tenantId would leave the copied tenant empty.
     */
    private String tenantid;

    private String name;

    private String logo;

    private String summary;

    private Integer status;

    private String pushUrl;

    private String rtmpUrl;

    private String flvUrl;

    private String m3u8Url;

    private String addUserId;

    private String addUser;

    private String addUserRealname;

    /**
     * Jackson reads and writes this field as yyyy-MM-dd HH:mm:ss in GMT+8 rather than the server's
     * zone. For example, an instant at 10:00:00 UTC is shown as 18:00:00 on the same day.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;

    private String modifyUser;

    /**
     * Uses the same pattern and zone as addTime, so both timestamps round-trip the same way
     * through JSON.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date modifyTime;

    private String qscConfig;

    /**
     * Uses VirtualChannelTypeEnum codes, where 1 is video and is filled in when the type is left
     * empty on create or query.
     */
    private Integer type;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTenantid() {
        return tenantid;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }

    public String getFlvUrl() {
        return flvUrl;
    }

    public void setFlvUrl(String flvUrl) {
        this.flvUrl = flvUrl;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public void setM3u8Url(String m3u8Url) {
        this.m3u8Url = m3u8Url;
    }

    public String getAddUserId() {
        return addUserId;
    }

    public void setAddUserId(String addUserId) {
        this.addUserId = addUserId;
    }

    public String getAddUser() {
        return addUser;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public String getAddUserRealname() {
        return addUserRealname;
    }

    public void setAddUserRealname(String addUserRealname) {
        this.addUserRealname = addUserRealname;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public String getModifyUser() {
        return modifyUser;
    }

    public void setModifyUser(String modifyUser) {
        this.modifyUser = modifyUser;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getQscConfig() {
        return qscConfig;
    }

    public void setQscConfig(String qscConfig) {
        this.qscConfig = qscConfig;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}

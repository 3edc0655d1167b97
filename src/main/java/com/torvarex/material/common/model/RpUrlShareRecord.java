/*
 * Holds a link-based share of some content: the content source, the URL and key, an optional
 * access code, the validity period, and the operator with creation and update times.
 * contentSourceId, shareUrl and shareKey are required and length-checked when the object is
 * validated; the other fields are optional. Jackson renders both dates in a fixed GMT+8 text
 * format.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

public class RpUrlShareRecord implements Serializable {
    /**
     * id has no constraint, so a record passes validation before it has one.
     */
    private Long id;
    @NotBlank
    @Length(max = 100)
    private String contentSourceId;
    @NotBlank
    @Length(max = 255)
    private String shareUrl;
    @NotBlank
    @Length(max = 255)
    private String shareKey;
    /**
     * Nothing here ties this flag to shareCode: validation accepts any value while shareCode is
     * null.
     */
    private Integer needCode;//是否需要验证码
    /**
     * shareCode may be null, and when present it is at most 20 characters.
     */
    @Length(max = 20)
    private String shareCode;
    /**
     * Because of this spelling, the JSON and bean property is "effectivedays", not "effectiveDays"
     * as in RpMyPoolShareRecord, and clients must use this exact key.
     */
    private Integer effectivedays;//有效期天数
    private Integer timeFlag;
    @Length(max = 100)
    private String username;//操作人姓名
    @Length(max = 100)
    private String userId;//操作人ID
    /**
     * Both timestamps are formatted as "yyyy-MM-dd HH:mm:ss" in GMT+8, so milliseconds are lost
     * when they pass through JSON.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date createTime;//创建时间
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date modifyTime;//更新时间

    public void setId(Long id) {
        this.id = id;
    }

    public void setContentSourceId(String contentSourceId) {
        this.contentSourceId = contentSourceId;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareKey(String shareKey) {
        this.shareKey = shareKey;
    }

    public void setNeedCode(Integer needCode) {
        this.needCode = needCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public void setEffectivedays(Integer effectivedays) {
        this.effectivedays = effectivedays;
    }

    public void setTimeFlag(Integer timeFlag) {
        this.timeFlag = timeFlag;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public Long getId() {
        return id;
    }

    public String getContentSourceId() {
        return contentSourceId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareKey() {
        return shareKey;
    }

    public Integer getNeedCode() {
        return needCode;
    }

    public String getShareCode() {
        return shareCode;
    }

    public Integer getEffectivedays() {
        return effectivedays;
    }

    public Integer getTimeFlag() {
        return timeFlag;
    }

    public String getUsername() {
        return username;
    }

    public String getUserId() {
        return userId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getModifyTime() {
        return modifyTime;
    }
}

/*
 * Filter bean for the push-platform page query, with paging from PageRequest. Every field is boxed
 * or a reference, so any can stay null, and each accessor stores or returns its value unchanged.
 * Jackson maps startTime and endTime with the yyyy-MM-dd HH:mm:ss pattern in GMT+8, whatever the
 * server zone.
 */
package com.torvarex.material.universal.push.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.torvarex.spider.base.PageRequest;

import java.util.Date;

/**
 * 推送平台查询条件，带分页参数。periodType：0 当天，N 为从现在起偏移 N 天；
 * startTime/endTime 为创建时间的区间，tenantId 为租户。
 */
public class CrmsUniversalPushPlatformManageVo extends PageRequest {

    /**
     * An Integer, so it can also hold the negative ids CmcPushPlatformEnum gives built-in
     * platforms.
     */
    private Integer platformId;

    private String partnerCode;

    private String partnerName;

    /**
     * Boxed Boolean: null, true and false are three distinct values.
     */
    private Boolean status;

    private Boolean isAutoPush;

    private String tenantId;

    /**
     * Independent of startTime and endTime; nothing here derives one from the other.
     */
    private Integer periodType;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date startTime;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date endTime;

    public Integer getPlatformId() {
        return platformId;
    }

    public void setPlatformId(Integer platformId) {
        this.platformId = platformId;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Named getIsAutoPush, so the JSON property Jackson binds is isAutoPush.
     */
    public Boolean getIsAutoPush() {
        return isAutoPush;
    }

    public void setIsAutoPush(Boolean isAutoPush) {
        this.isAutoPush = isAutoPush;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public Integer getPeriodType() {
        return periodType;
    }

    public void setPeriodType(Integer periodType) {
        this.periodType = periodType;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}

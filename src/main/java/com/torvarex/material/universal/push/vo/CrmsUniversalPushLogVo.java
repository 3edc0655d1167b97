/*
 * Filter bean for the push-log page query, handed by
 * CrmsUniversalPushLogDao.listAllLogsWithResourceBaseInfo to its statement, with paging from
 * PageRequest. Every field is boxed or a reference, so any can stay null. Jackson maps both range
 * bounds with the yyyy-MM-dd HH:mm:ss pattern in GMT+8.
 */
package com.torvarex.material.universal.push.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.torvarex.spider.base.PageRequest;

import java.util.Date;

/**
 * 推送日志查询条件，带分页参数。periodType：0 当天，N 为从现在起偏移 N 天；
 * query_createTime_start/end 为推送开始时间的区间。
 */
public class CrmsUniversalPushLogVo extends PageRequest {

    private Long logId;

    private Integer platformId;

    private String partnerName;

    /**
     * Numeric id, whereas contentSourceId below is a String; they are separate filters.
     */
    private Long contentId;

    private String contentSourceId;

    /**
     * Boxed Boolean, so a false filter is a different value from an unset null.
     */
    private Boolean pushStatus;

    /**
     * 资源标题（模糊匹配）
     */
    private String title;

    /**
     * Set independently of the two range fields; this class does not derive one from the other.
     */
    private Integer periodType;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date query_createTime_start;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date query_createTime_end;

    public Long getLogId() {
        return logId;
    }

    public void setLogId(Long logId) {
        this.logId = logId;
    }

    public Integer getPlatformId() {
        return platformId;
    }

    public void setPlatformId(Integer platformId) {
        this.platformId = platformId;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public Long getContentId() {
        return contentId;
    }

    public void setContentId(Long contentId) {
        this.contentId = contentId;
    }

    public String getContentSourceId() {
        return contentSourceId;
    }

    public void setContentSourceId(String contentSourceId) {
        this.contentSourceId = contentSourceId;
    }

    public Boolean getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(Boolean pushStatus) {
        this.pushStatus = pushStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getPeriodType() {
        return periodType;
    }

    public void setPeriodType(Integer periodType) {
        this.periodType = periodType;
    }

    /**
     * The accessor keeps the underscores, so Jackson binds the JSON property
     * query_createTime_start, and renaming it changes that key.
     */
    public Date getQuery_createTime_start() {
        return query_createTime_start;
    }

    public void setQuery_createTime_start(Date query_createTime_start) {
        this.query_createTime_start = query_createTime_start;
    }

    /**
     * The same naming rule applies to the end bound, which binds as query_createTime_end.
     */
    public Date getQuery_createTime_end() {
        return query_createTime_end;
    }

    public void setQuery_createTime_end(Date query_createTime_end) {
        this.query_createTime_end = query_createTime_end;
    }
}

/*
 * Plain value holder for one history entry that links a channel, show set, show detail, special
 * and article, with an ordering value and the time it was added. No field carries validation, so
 * any field may be null; only addTime has JSON formatting.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

public class ShowDetailHistory implements Serializable {
    private Long id;
    private Long channelId;
    private Long showSetId;
    private Long showDetailId;
    private Long specialId;
    private Long articleId;
    /**
     * orderFlag is a Long, so ordering values beyond the int range fit; the class itself never
     * compares them.
     */
    private Long orderFlag;
    /**
     * Written to JSON as "yyyy-MM-dd HH:mm:ss" in GMT+8, so milliseconds are lost on a round trip:
     * 12:00:00.750 comes back as 12:00:00.000.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;

    public void setId(Long id) {
        this.id = id;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public void setShowSetId(Long showSetId) {
        this.showSetId = showSetId;
    }

    public void setShowDetailId(Long showDetailId) {
        this.showDetailId = showDetailId;
    }

    public void setSpecialId(Long specialId) {
        this.specialId = specialId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public void setOrderFlag(Long orderFlag) {
        this.orderFlag = orderFlag;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public Long getId() {
        return id;
    }

    public Long getChannelId() {
        return channelId;
    }

    public Long getShowSetId() {
        return showSetId;
    }

    public Long getShowDetailId() {
        return showDetailId;
    }

    public Long getSpecialId() {
        return specialId;
    }

    public Long getArticleId() {
        return articleId;
    }

    public Long getOrderFlag() {
        return orderFlag;
    }

    public Date getAddTime() {
        return addTime;
    }
}

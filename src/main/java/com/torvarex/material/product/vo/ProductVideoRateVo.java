/*
 * Narrows a paged rate query to one video through videoId, with rateFlag as a text switch that
 * this class stores unchecked; both are null until set.
 */
package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;

/**
 * 视频码率查询条件。
 */
public class ProductVideoRateVo extends PageRequest {

    private Long videoId;

    /** "Y"：只要有效码率 */
    private String rateFlag;

    public Long getVideoId() {
        return videoId;
    }

    public void setVideoId(Long videoId) {
        this.videoId = videoId;
    }

    public String getRateFlag() {
        return rateFlag;
    }

    public void setRateFlag(String rateFlag) {
        this.rateFlag = rateFlag;
    }
}

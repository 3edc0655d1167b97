/*
 * Two text timestamps that bound an album item's generated queue, as returned by
 * LiveShowDetailDao.getDetaiTime. With the fixed yyyy-MM-dd HH:mm:ss layout, string order matches
 * time order.
 */
package com.torvarex.material.universal.live.dto;

import java.io.Serializable;

/**
 * 专辑节目在子表（播放队列）中的起止时间：最早开始时间和最晚结束时间，yyyy-MM-dd HH:mm:ss。
 */
public class DetailTimeDto implements Serializable {

    private String startTime;

    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}

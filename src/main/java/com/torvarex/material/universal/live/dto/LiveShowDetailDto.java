/*
 * Serializable bean joining one top-level album detail, its schedule's daily window, the span of
 * its generated queue, its play status and the channel's playback settings.
 * LiveShowDetailDao.getPlaySpecialList returns rows of this type.
 */
package com.torvarex.material.universal.live.dto;

import java.io.Serializable;

/**
 * 播放器使用的专辑节目（特殊节目）信息：节目明细及其所在节目单的播出时段，
 * 加上子表的起止时间、播放状态和频道的拉流地址。按频道和日期缓存在 Redis 中。
 */
public class LiveShowDetailDto implements Serializable {

    /**
     * 节目明细ID
     */
    private Long id;

    /**
     * 关联的专辑ID
     */
    private Long relaId;

    private String title;

    private String logo;

    /**
     * 节目单开播时间 HH:mm:ss
     */
    private String time;

    /**
     * 节目单结束时间 HH:mm:ss
     */
    private String timeEnd;

    /**
     * 子表最早开始时间
     */
    private String startTime;

    /**
     * 子表最晚结束时间
     */
    private String endTime;

    /**
     * 播放状态（LiveShowDetailStatusEnum）
     */
    private Integer playStatus;

    /**
     * 频道 m3u8 拉流地址
     */
    private String url;

    private String virtualPlatform;

    private String cdnCode;

    /**
     * 缓冲时间（秒）
     */
    private String delayTime;

    /**
     * This is the detail row id, the same value LiveShowDetailDao.getDetaiTime takes to find the
     * queue span.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRelaId() {
        return relaId;
    }

    public void setRelaId(Long relaId) {
        this.relaId = relaId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * time and timeEnd are HH:mm:ss clock times with no date, so the schedule's date is needed to
     * place them in time.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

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

    /**
     * Integer holding a LiveShowDetailStatusEnum number (0 waiting, 1 playing, 2 played), or null
     * when unset.
     */
    public Integer getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(Integer playStatus) {
        this.playStatus = playStatus;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVirtualPlatform() {
        return virtualPlatform;
    }

    public void setVirtualPlatform(String virtualPlatform) {
        this.virtualPlatform = virtualPlatform;
    }

    public String getCdnCode() {
        return cdnCode;
    }

    public void setCdnCode(String cdnCode) {
        this.cdnCode = cdnCode;
    }

    /**
     * Buffer seconds kept as a String, so any arithmetic needs parsing first.
     */
    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }
}

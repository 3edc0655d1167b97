/*
 * Carries show-list query filters together with paging inherited from PageRequest. The fields are
 * null unless the caller sets them, and they are passed to the query unchanged. day uses
 * yyyy-MM-dd, while time and startTime use HH:mm:ss. Because these strings are zero-padded,
 * comparing them as text orders them like times: with a startTime of "08:00:00", a show at
 * "07:59:59" sorts before it and is filtered out.
 */
package com.torvarex.material.universal.live.showset.vo;

import com.torvarex.spider.base.PageRequest;

/**
 * 节目单查询条件，带分页参数。day、time 按等值过滤，startTime 过滤开播时间不早于它的节目（HH:mm:ss）。
 */
public class LiveShowSetVo extends PageRequest {

    private Long id;

    private Long sourceId;

    private String sourceName;

    /**
     * Uses the same codes as live_show_set.source_type in LiveShowSourceTypeEnum: 1 for a live
     * source and 2 for a virtual channel.
     */
    private Integer sourceType;

    private String name;

    /**
     * 播出日期 yyyy-MM-dd
     */
    private String day;

    /**
     * 开播时间 HH:mm:ss
     */
    private String time;

    private String timeEnd;

    /**
     * Uses the same codes as live_show_set.type in LiveShowTypeEnum, where 1 is a video file.
     */
    private Integer type;

    private Integer state;

    private Integer shield;

    /**
     * 检索：开播时间不早于该时间（HH:mm:ss）
     */
    private String startTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public Integer getSourceType() {
        return sourceType;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getShield() {
        return shield;
    }

    public void setShield(Integer shield) {
        this.shield = shield;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}

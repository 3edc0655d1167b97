/*
 * A plain serializable bean for one programme in a day's schedule, with hand-written getters and
 * setters instead of Lombok. Day and times are kept as strings, so day, time and timeEnd only sort
 * and compare correctly as text while they keep their fixed zero-padded formats. The last three
 * fields carry query and copy parameters in the same object, so one instance is used both as a
 * stored row and as a request.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

/**
 * 节目单：一个信源（直播信源或虚拟直播频道）某一天的一档节目。
 * day 为 yyyy-MM-dd，time/timeEnd 为 HH:mm:ss；同一信源同一天同一开播时间只能有一档节目
 * （表上的唯一键 source_id, day, time）。
 */
public class LiveShowSet implements Serializable {

    /**
     * Null until the row is inserted.
     */
    private Long id;

    /**
     * 信源ID：直播信源ID，虚拟直播时为虚拟频道ID
     */
    private Long sourceId;

    /**
     * The source's display name, stored on the row next to sourceId.
     */
    private String sourceName;

    /**
     * 信源类型：直播 / 虚拟直播（LiveShowSourceTypeEnum）
     */
    private Integer sourceType;

    /**
     * 节目名称，最多50个字符
     */
    private String name;

    /**
     * 播出日期 yyyy-MM-dd
     */
    private String day;

    /**
     * 开播时间 HH:mm:ss
     */
    private String time;

    /**
     * 结束时间 HH:mm:ss
     */
    private String timeEnd;

    /**
     * 虚拟直播的节目类型（LiveShowTypeEnum）
     */
    private Integer type;

    /**
     * 虚拟直播的播放地址
     */
    private String url;

    /**
     * 收录状态（0未收录，1收录）
     */
    private Integer state;

    /**
     * 是否屏蔽（0否，1是），屏蔽时前台显示占位图
     */
    private Integer shield;

    private String addUser;

    /**
     * Jackson renders this as yyyy-MM-dd HH:mm:ss in GMT+8. The string day and time fields get no
     * such conversion and pass through as given.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;

    private String modifyUser;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date modifyTime;

    /**
     * 查询用：结束日期，与 day 组成日期区间（不入库）
     */
    private String dayEnd;

    /**
     * 复制节目单用：模板日期（不入库）
     */
    private String dayFrom;

    /**
     * 复制节目单用：模板节目单ID（不入库）
     */
    private Long oldId;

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

    /**
     * Stores the string as given; no format check is made here. The yyyy-MM-dd form must be
     * supplied by the caller for text ordering and range queries against dayEnd to hold.
     */
    public void setDay(String day) {
        this.day = day;
    }

    public String getTime() {
        return time;
    }

    /**
     * Must be zero-padded HH:mm:ss. "09:05:00" sorts before "10:00:00" as text, but "9:05:00"
     * would sort after it.
     */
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    /**
     * An Integer, so an unset value is null rather than 0. Compare it with 1 through equals, or
     * check for null before unboxing.
     */
    public void setShield(Integer shield) {
        this.shield = shield;
    }

    public String getAddUser() {
        return addUser;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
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

    public String getDayEnd() {
        return dayEnd;
    }

    /**
     * Must use the same yyyy-MM-dd form as day, so that the two strings bound a range by plain
     * text comparison.
     */
    public void setDayEnd(String dayEnd) {
        this.dayEnd = dayEnd;
    }

    public String getDayFrom() {
        return dayFrom;
    }

    public void setDayFrom(String dayFrom) {
        this.dayFrom = dayFrom;
    }

    public Long getOldId() {
        return oldId;
    }

    /**
     * Only meaningful when copying a schedule, where it works together with dayFrom.
     */
    public void setOldId(Long oldId) {
        this.oldId = oldId;
    }
}

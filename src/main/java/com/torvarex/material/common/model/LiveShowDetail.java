/*
 * Holds one live-show detail entry as a plain serializable bean. Every field is private and is
 * reached only through a getter and setter that store or return it unchanged, with no checks of
 * their own. The limits on strings and small integers are Bean Validation annotations, so they
 * take effect only when a validator is run on the object. Jackson shapes the two Date fields when
 * the bean is written to or read from JSON. Entries can nest, since each one may carry a list of
 * further entries of the same class.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.validation.constraints.Max;

import org.hibernate.validator.constraints.Length;

/**
 * No equals or hashCode is defined, so two instances with identical field values are equal only
 * when they are the same object; this matters when entries are placed in sets or used as map keys.
 */
public class LiveShowDetail implements Serializable{
    private Long id;
    private Long channelId;
    private Long parentId;
    private Long liveShowId;
    @Max(127)
    private Integer type;
    private Long relaId;
    @Length(max=200 )
    private String title;
    @Length(max=50)
    private String mediaId;
    @Length(max=500 )
    private String url;
    private Long duration;
    @Length(max=50 )
    private String startTime;
    @Length(max=255 )
    private String endTime;
    /**
     * The start and end type and number fields, and otherNum, carry no constraint, so any Integer
     * value, including null or a negative, is accepted as given.
     */
    private Integer startType;
    private Integer startNum;
    private Integer endType;
    private Integer endNum;
    private Integer otherNum;
    /**
     * Bounded above by 127 in the same way as type, with null and negative values still accepted.
     */
    @Max(127)
    private Integer defaultFlag;
    private Long orderFlag;
    @Length(max=200 )
    private String addUser;
    @Length(max=200 )
    private String addUserName;
    /**
     * Jackson writes addTime as text in this pattern and zone and parses incoming text the same
     * way; for example, an instant at 00:30:00 UTC is rendered with the time part 08:30:00,
     * because GMT+8 is eight hours ahead.
     */
    @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;
    @Length(max=200 )
    private String modifyUser;
    /**
     * Uses the same pattern and zone as addTime, so both timestamps read consistently in JSON.
     */
    @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date modifyTime;
    //详情还是删除
    private String action;

    /**
     * Children are entries of this same class, so a record can hold a tree of any depth; the field
     * starts as null rather than empty, so callers must check for null before iterating.
     */
    private List<LiveShowDetail> childList;

    private Integer status;

    private String logo;


    /**
     * 设置：id
     */
    public void setId(Long id) {
        this.id = id;
    }
    /**
     * 设置：channel_id
     */
    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }
    /**
     * 设置：直播表主键ID
     */
    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }
    /**
     * 设置：详情这边多了一个
     */
    public void setLiveShowId(Long liveShowId) {
        this.liveShowId = liveShowId;
    }
    /**
     * 设置：主题或节目
     */
    public void setType(Integer type) {
        this.type = type;
    }
    /**
     * 设置：rela_id
     */
    public void setRelaId(Long relaId) {
        this.relaId = relaId;
    }
    /**
     * 设置：标题
     */
    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * 设置：关联视频资源
     */
    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
    /**
     * 设置：直播流hls地址
     */
    public void setUrl(String url) {
        this.url = url;
    }
    /**
     * 设置：时长(秒)
     */
    public void setDuration(Long duration) {
        this.duration = duration;
    }
    /**
     * 设置：开始时间
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
    /**
     * 设置：结束时间
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    /**
     * 设置：0（节目开始时间) 1（主题开始时间)
     */
    public void setStartType(Integer startType) {
        this.startType = startType;
    }
    /**
     * 设置：start_type type = 1 按序号判断
     */
    public void setStartNum(Integer startNum) {
        this.startNum = startNum;
    }
    /**
     * 设置：0（节目结束时间) 1（主题结束时间)
     */
    public void setEndType(Integer endType) {
        this.endType = endType;
    }
    /**
     * 设置：end_type type = 1/2 按序号判断
     */
    public void setEndNum(Integer endNum) {
        this.endNum = endNum;
    }
    /**
     * 设置：其他类型序号 type = 2 1/2
     */
    public void setOtherNum(Integer otherNum) {
        this.otherNum = otherNum;
    }
    /**
     * 设置：default_flag
     */
    public void setDefaultFlag(Integer defaultFlag) {
        this.defaultFlag = defaultFlag;
    }
    /**
     * 设置：顺序标识
     */
    public void setOrderFlag(Long orderFlag) {
        this.orderFlag = orderFlag;
    }
    /**
     * 设置：add_user
     */
    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }
    /**
     * 设置：add_user_name
     */
    public void setAddUserName(String addUserName) {
        this.addUserName = addUserName;
    }
    /**
     * 设置：add_time
     */
    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }
    /**
     * 设置：modify_user
     */
    public void setModifyUser(String modifyUser) {
        this.modifyUser = modifyUser;
    }
    /**
     * 设置：modify_time
     */
    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes the caller makes to that
     * list also show through getChildList.
     */
    public void setChildList(List<LiveShowDetail> childList) {
        this.childList = childList;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * 获取：id
     */
    public Long getId() {
        return id;
    }
    /**
     * 获取：channel_id
     */
    public Long getChannelId() {
        return channelId;
    }
    /**
     * 获取：直播表主键ID
     */
    public Long getParentId() {
        return parentId;
    }
    /**
     * 获取：详情这边多了一个
     */
    public Long getLiveShowId() {
        return liveShowId;
    }
    /**
     * 获取：主题或节目
     */
    public Integer getType() {
        return type;
    }
    /**
     * 获取：rela_id
     */
    public Long getRelaId() {
        return relaId;
    }
    /**
     * 获取：标题
     */
    public String getTitle() {
        return title;
    }
    /**
     * 获取：关联视频资源
     */
    public String getMediaId() {
        return mediaId;
    }
    /**
     * 获取：直播流hls地址
     */
    public String getUrl() {
        return url;
    }
    /**
     * 获取：时长(秒)
     */
    public Long getDuration() {
        return duration;
    }
    /**
     * 获取：开始时间
     */
    public String getStartTime() {
        return startTime;
    }
    /**
     * 获取：结束时间
     */
    public String getEndTime() {
        return endTime;
    }
    /**
     * 获取：0（节目开始时间) 1（主题开始时间)
     */
    public Integer getStartType() {
        return startType;
    }
    /**
     * 获取：start_type type = 1 按序号判断
     */
    public Integer getStartNum() {
        return startNum;
    }
    /**
     * 获取：0（节目结束时间) 1（主题结束时间)
     */
    public Integer getEndType() {
        return endType;
    }
    /**
     * 获取：end_type type = 1/2 按序号判断
     */
    public Integer getEndNum() {
        return endNum;
    }
    /**
     * 获取：其他类型序号 type = 2 1/2
     */
    public Integer getOtherNum() {
        return otherNum;
    }
    /**
     * 获取：default_flag
     */
    public Integer getDefaultFlag() {
        return defaultFlag;
    }
    /**
     * 获取：顺序标识
     */
    public Long getOrderFlag() {
        return orderFlag;
    }
    /**
     * 获取：add_user
     */
    public String getAddUser() {
        return addUser;
    }
    /**
     * 获取：add_user_name
     */
    public String getAddUserName() {
        return addUserName;
    }
    /**
     * 获取：add_time
     */
    public Date getAddTime() {
        return addTime;
    }
    /**
     * 获取：modify_user
     */
    public String getModifyUser() {
        return modifyUser;
    }
    /**
     * 获取：modify_time
     */
    public Date getModifyTime() {
        return modifyTime;
    }

    public String getAction() {
        return action;
    }

    public List<LiveShowDetail> getChildList() {
        return childList;
    }

    public Integer getStatus() {
        return status;
    }

    public String getLogo() {
        return logo;
    }
}

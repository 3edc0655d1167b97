/*
 * Carries one detail entry of a live show: its channel, parent and show ids, timing, counters,
 * audit fields and status. It also has query-only fields for a broadcast-time range, a day and a
 * logo. Getters and setters only store and return values, and paging fields come from PageRequest.
 */
package com.torvarex.material.universal.live.vo;

import com.torvarex.spider.base.PageRequest;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

public class LiveShowDetailVo extends PageRequest {

	private Long id;
	private Long channelId;
	private Long parentId;
	private Long liveShowId;
	private Integer type;
	private Long relaId;
	private String title;
	private String mediaId;
	private String url;
	private Long duration;
	private String startTime;
	private String endTime;
	/**
	 * The type and num pairs are independent Integers, and no rule here links startType to
	 * startNum or endType to endNum.
	 */
	private Integer startType;
	private Integer startNum;
	private Integer endType;
	private Integer endNum;
	private Integer otherNum;
	private Integer defaultFlag;
	private Long orderFlag;
	/**
	 * addUser and addUserName are separate strings, and setting one never fills the other.
	 */
	private String addUser;
	private String addUserName;
	/**
	 * Fields annotated this way are written and read as yyyy-MM-dd HH:mm:ss in GMT+8, so 00:00:00
	 * UTC shows as 08:00:00.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date addTime;
	private String modifyUser;
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date modifyTime;
	/**
	 * status and the other Integer fields are wrappers, so they stay null when not supplied.
	 */
	private Integer status;

	/**
	 * 检索的开始时间(节目开播时间)
	 */
	private String queryStartTime;
	/**
	 * 检索的结束时间(节目开播时间)
	 */
	private String queryEndTime;

	/**
	 * xxxx-xx-xx
	 */
	private String date;

	/**
	 * 直播夜间外层传来
	 */
	private String logo;

	/**
	 * Setters assign directly, with no null or range check.
	 */
	public void setId(Long id){
		this.id=id;
	}
	public void setChannelId(Long channelId){
		this.channelId=channelId;
	}
	public void setParentId(Long parentId){
		this.parentId=parentId;
	}
	public void setLiveShowId(Long liveShowId){
		this.liveShowId=liveShowId;
	}
	public void setType(Integer type){
		this.type=type;
	}
	public void setRelaId(Long relaId){
		this.relaId=relaId;
	}
	public void setTitle(String title){
		this.title=title;
	}
	public void setMediaId(String mediaId){
		this.mediaId=mediaId;
	}
	public void setUrl(String url){
		this.url=url;
	}
	public void setDuration(Long duration){
		this.duration=duration;
	}
	public void setStartTime(String startTime){
		this.startTime=startTime;
	}
	public void setEndTime(String endTime){
		this.endTime=endTime;
	}
	public void setStartType(Integer startType){
		this.startType=startType;
	}
	public void setStartNum(Integer startNum){
		this.startNum=startNum;
	}
	public void setEndType(Integer endType){
		this.endType=endType;
	}
	public void setEndNum(Integer endNum){
		this.endNum=endNum;
	}
	public void setOtherNum(Integer otherNum){
		this.otherNum=otherNum;
	}
	public void setDefaultFlag(Integer defaultFlag){
		this.defaultFlag=defaultFlag;
	}
	public void setOrderFlag(Long orderFlag){
		this.orderFlag=orderFlag;
	}
	public void setAddUser(String addUser){
		this.addUser=addUser;
	}
	public void setAddUserName(String addUserName){
		this.addUserName=addUserName;
	}
	public void setAddTime(Date addTime){
		this.addTime=addTime;
	}
	public void setModifyUser(String modifyUser){
		this.modifyUser=modifyUser;
	}
	public void setModifyTime(Date modifyTime){
		this.modifyTime=modifyTime;
	}
	public void setStatus(Integer status){
		this.status=status;
	}
	/**
	 * The four query fields use compact one-line accessors but behave like the others. They store
	 * and return values with no parsing, so the date string is never checked against its
	 * documented pattern.
	 */
	public void setQueryStartTime(String queryStartTime){ this.queryStartTime=queryStartTime; }
	public void setQueryEndTime(String queryEndTime){ this.queryEndTime=queryEndTime; }
	public void setDate(String date){ this.date=date; }
	public void setLogo(String logo){ this.logo=logo; }
	public Long getId(){
		return this.id;
	}
	public Long getChannelId(){
		return this.channelId;
	}
	public Long getParentId(){
		return this.parentId;
	}
	public Long getLiveShowId(){
		return this.liveShowId;
	}
	public Integer getType(){
		return this.type;
	}
	public Long getRelaId(){
		return this.relaId;
	}
	public String getTitle(){
		return this.title;
	}
	public String getMediaId(){
		return this.mediaId;
	}
	public String getUrl(){
		return this.url;
	}
	public Long getDuration(){
		return this.duration;
	}
	public String getStartTime(){
		return this.startTime;
	}
	public String getEndTime(){
		return this.endTime;
	}
	public Integer getStartType(){
		return this.startType;
	}
	public Integer getStartNum(){
		return this.startNum;
	}
	public Integer getEndType(){
		return this.endType;
	}
	public Integer getEndNum(){
		return this.endNum;
	}
	public Integer getOtherNum(){
		return this.otherNum;
	}
	public Integer getDefaultFlag(){
		return this.defaultFlag;
	}
	public Long getOrderFlag(){
		return this.orderFlag;
	}
	public String getAddUser(){
		return this.addUser;
	}
	public String getAddUserName(){
		return this.addUserName;
	}
	public Date getAddTime(){
		return this.addTime;
	}
	public String getModifyUser(){
		return this.modifyUser;
	}
	public Date getModifyTime(){
		return this.modifyTime;
	}
	public Integer getStatus(){
		return this.status;
	}
	/**
	 * getQueryStartTime, getQueryEndTime, getDate and getLogo give Jackson properties named after
	 * their fields: queryStartTime, queryEndTime, date and logo.
	 */
	public String getQueryStartTime(){return this.queryStartTime;}
	public String getQueryEndTime(){return this.queryEndTime;}
	public String getDate(){return this.date;}
	public String getLogo(){return this.logo;}
}

/*
 * Carries a live channel's fields as getters and setters over private fields, and inherits the
 * paging fields of PageRequest.
 */
package com.torvarex.material.universal.live.vo;

import com.torvarex.spider.base.PageRequest;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

public class CrmsUniversalLiveChannelVo extends PageRequest {

	private Long liveId;
	private String liveName;
	private String liveCode;
	private Integer liveType;
	private String description;
	private String liveLogo;
	/**
	 * These flags are wrapper Booleans, so a flag that was never set stays null and is distinct
	 * from false.
	 */
	private Boolean isChannelEnabled;
	private Boolean isOnAir;
	private Boolean isIncludeEnabled;
	private Boolean isAuditEnabled;
	private Boolean isCutEnabled;
	/**
	 * Jackson writes and reads both dates as yyyy-MM-dd HH:mm:ss in GMT+8, so an instant of
	 * 00:00:00 UTC appears as 08:00:00 on the same day.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date addTime;
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date expireTime;
	private Boolean isShiftEnabled;
	private Integer shiftDays;

	public void setLiveId(Long liveId){
		this.liveId=liveId;
	}
	public void setLiveName(String liveName){
		this.liveName=liveName;
	}
	public void setLiveCode(String liveCode){
		this.liveCode=liveCode;
	}
	public void setLiveType(Integer liveType){
		this.liveType=liveType;
	}
	public void setDescription(String description){
		this.description=description;
	}
	public void setLiveLogo(String liveLogo){
		this.liveLogo=liveLogo;
	}
	/**
	 * The flags use setIsX/getIsX names rather than isX, so bean tools and Jackson see the
	 * property as isChannelEnabled, and the same applies to the other flags.
	 */
	public void setIsChannelEnabled(Boolean isChannelEnabled){
		this.isChannelEnabled=isChannelEnabled;
	}
	public void setIsOnAir(Boolean isOnAir){
		this.isOnAir=isOnAir;
	}
	public void setIsIncludeEnabled(Boolean isIncludeEnabled){
		this.isIncludeEnabled=isIncludeEnabled;
	}
	public void setIsAuditEnabled(Boolean isAuditEnabled){
		this.isAuditEnabled=isAuditEnabled;
	}
	public void setIsCutEnabled(Boolean isCutEnabled){
		this.isCutEnabled=isCutEnabled;
	}
	public void setAddTime(Date addTime){
		this.addTime=addTime;
	}
	public void setExpireTime(Date expireTime){
		this.expireTime=expireTime;
	}
	public void setIsShiftEnabled(Boolean isShiftEnabled){
		this.isShiftEnabled=isShiftEnabled;
	}
	public void setShiftDays(Integer shiftDays){
		this.shiftDays=shiftDays;
	}
	public Long getLiveId(){
		return this.liveId;
	}
	public String getLiveName(){
		return this.liveName;
	}
	public String getLiveCode(){
		return this.liveCode;
	}
	public Integer getLiveType(){
		return this.liveType;
	}
	public String getDescription(){
		return this.description;
	}
	public String getLiveLogo(){
		return this.liveLogo;
	}
	public Boolean getIsChannelEnabled(){
		return this.isChannelEnabled;
	}
	public Boolean getIsOnAir(){
		return this.isOnAir;
	}
	public Boolean getIsIncludeEnabled(){
		return this.isIncludeEnabled;
	}
	public Boolean getIsAuditEnabled(){
		return this.isAuditEnabled;
	}
	public Boolean getIsCutEnabled(){
		return this.isCutEnabled;
	}
	/**
	 * Returns the stored Date itself, so a caller that changes the returned object also changes
	 * this one.
	 */
	public Date getAddTime(){
		return this.addTime;
	}
	public Date getExpireTime(){
		return this.expireTime;
	}
	public Boolean getIsShiftEnabled(){
		return this.isShiftEnabled;
	}
	public Integer getShiftDays(){
		return this.shiftDays;
	}
}

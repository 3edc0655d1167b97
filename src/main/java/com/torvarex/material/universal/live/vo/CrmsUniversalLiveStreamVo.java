/*
 * Holds one stream's fields, including a liveId like the one in CrmsUniversalLiveChannelVo, as
 * getters and setters over private fields, and inherits the PageRequest paging fields.
 */
package com.torvarex.material.universal.live.vo;

import com.torvarex.spider.base.PageRequest;

public class CrmsUniversalLiveStreamVo extends PageRequest {

	private Long streamId;
	private Long liveId;
	/**
	 * streamType and os are Integers, and no range check is applied to them here.
	 */
	private Integer streamType;
	private String streamUrl;
	private String streamMark;
	/**
	 * This is a wrapper Boolean, so null means the value was not given rather than false.
	 */
	private Boolean streamStatus;
	private String protocol;
	/**
	 * Width, height and the media values that follow are kept as Strings, so nothing here parses
	 * or checks them as numbers.
	 */
	private String width;
	private String height;
	private String encode;
	private String kps;
	private String fps;
	private String format;
	private Integer os;
	private String origin;
	private String backUrl;

	public void setStreamId(Long streamId){
		this.streamId=streamId;
	}
	public void setLiveId(Long liveId){
		this.liveId=liveId;
	}
	public void setStreamType(Integer streamType){
		this.streamType=streamType;
	}
	public void setStreamUrl(String streamUrl){
		this.streamUrl=streamUrl;
	}
	public void setStreamMark(String streamMark){
		this.streamMark=streamMark;
	}
	public void setStreamStatus(Boolean streamStatus){
		this.streamStatus=streamStatus;
	}
	public void setProtocol(String protocol){
		this.protocol=protocol;
	}
	public void setWidth(String width){
		this.width=width;
	}
	public void setHeight(String height){
		this.height=height;
	}
	public void setEncode(String encode){
		this.encode=encode;
	}
	public void setKps(String kps){
		this.kps=kps;
	}
	public void setFps(String fps){
		this.fps=fps;
	}
	public void setFormat(String format){
		this.format=format;
	}
	public void setOs(Integer os){
		this.os=os;
	}
	public void setOrigin(String origin){
		this.origin=origin;
	}
	public void setBackUrl(String backUrl){
		this.backUrl=backUrl;
	}
	/**
	 * Accessors only store and return values; no validation or conversion happens in this class.
	 */
	public Long getStreamId(){
		return this.streamId;
	}
	public Long getLiveId(){
		return this.liveId;
	}
	public Integer getStreamType(){
		return this.streamType;
	}
	public String getStreamUrl(){
		return this.streamUrl;
	}
	public String getStreamMark(){
		return this.streamMark;
	}
	public Boolean getStreamStatus(){
		return this.streamStatus;
	}
	public String getProtocol(){
		return this.protocol;
	}
	public String getWidth(){
		return this.width;
	}
	public String getHeight(){
		return this.height;
	}
	public String getEncode(){
		return this.encode;
	}
	public String getKps(){
		return this.kps;
	}
	public String getFps(){
		return this.fps;
	}
	public String getFormat(){
		return this.format;
	}
	public Integer getOs(){
		return this.os;
	}
	public String getOrigin(){
		return this.origin;
	}
	public String getBackUrl(){
		return this.backUrl;
	}
}

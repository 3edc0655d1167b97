/*
 * Describes one detected problem on a media item: the resource and material it belongs to, its
 * class and type codes, its frame range and matching timecode strings, its audit times and a
 * grouping field. It is a mutable bean extending PageRequest, read and written only through its
 * getters and setters, with no checks between related fields.
 */
package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

public class ProductInspectResultVo extends PageRequest {
	/**
	 * clipIn and clipOut (Integer frames) and inTime and outTime (String timecodes) are set
	 * independently. Nothing here keeps a frame number consistent with its timecode or ensures
	 * that clipIn is not after clipOut.
	 */
	private Long id;

	/**
	 *关联的媒资ID
	 */
	private Long resourceId;

    /**
     * 素材Id
     */
	private String contentSourceId;

	/**
	 *问题类型：语音，图像
	 */
	private Integer bugClass;

	/**
	 *问题类型：后台对照表
	 */
	private Integer bugType;

	/**
	 *开始帧
	 */
	private Integer clipIn;

	/**
	 *结束帧
	 */
	private Integer clipOut;

	/**
	 *in点时间码
	 */
	private String inTime;

	/**
	 *out点时间码
	 */
	private String outTime;

	/**
	 *添加时间
	 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date addTime;

	/**
	 *修改时间
	 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date modifyTime;

	/**
	 * 分组
	 */
	private String groupField;


	public void setId( Long id) {
		this.id = id;

	}

	public void setResourceId( Long resourceId) {
		this.resourceId = resourceId;

	}

	public void setContentSourceId(String contentSourceId) {
		this.contentSourceId = contentSourceId;
	}

	/**
	 * bugClass and bugType are stored as Integer codes here. ProductInspectResultExportVo holds
	 * fields with the same names as Strings, so copying between the two classes needs an explicit
	 * conversion.
	 */
	public void setBugClass( Integer bugClass) {
		this.bugClass = bugClass;

	}

	public void setBugType( Integer bugType) {
		this.bugType = bugType;

	}

	public void setClipIn( Integer clipIn) {
		this.clipIn = clipIn;

	}

	public void setClipOut( Integer clipOut) {
		this.clipOut = clipOut;

	}

	public void setInTime( String inTime) {
		this.inTime = inTime;

	}

	public void setOutTime( String outTime) {
		this.outTime = outTime;

	}

	public void setAddTime( Date addTime) {
		this.addTime = addTime;

	}

	public void setModifyTime( Date modifyTime) {
		this.modifyTime = modifyTime;

	}

	public void setGroupField( String groupField) {
		this.groupField = groupField;

	}

	public Long getId() {

		return this.id;
	}

	public Long getResourceId() {

		return this.resourceId;
	}

	public String getContentSourceId() {
		return this.contentSourceId;
	}

	public Integer getBugClass() {

		return this.bugClass;
	}

	public Integer getBugType() {

		return this.bugType;
	}

	public Integer getClipIn() {

		return this.clipIn;
	}

	public Integer getClipOut() {

		return this.clipOut;
	}

	public String getInTime() {

		return this.inTime;
	}

	public String getOutTime() {

		return this.outTime;
	}

	public Date getAddTime() {

		return this.addTime;
	}

	public Date getModifyTime() {

		return this.modifyTime;
	}

	public String getGroupField() {

		return this.groupField;
	}
}

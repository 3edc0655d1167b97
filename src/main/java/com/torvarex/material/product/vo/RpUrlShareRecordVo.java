/*
 * Holds one share record (the content source, the user, the shared URL with its code, a flag and
 * timestamps) as a mutable bean with one setter and one getter per field. It extends PageRequest,
 * so the same object also carries whatever paging members that class declares. No accessor
 * validates its value or touches another field.
 */
package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

public class RpUrlShareRecordVo extends PageRequest {

	private Long id;
	private String contentSourceId;
	private String username;
	private String shareUrl;
	private String shareCode;
	/**
	 * A plain string with no JsonFormat, so Jackson neither parses nor reformats it; text arrives
	 * and leaves unchanged.
	 */
	private String shareTime;
	private Integer timeFlag;
	/**
	 * Jackson reads and writes these Dates as year-month-day hour:minute:second text in GMT+8.
	 * Input in any other layout fails to parse.
	 */
	@JsonFormat(pattern="yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date createTime;
	@JsonFormat(pattern="yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date modifyTime;

	public void setId(Long id) {
		this.id = id;
	}

	public void setContentSourceId(String contentSourceId) {
		this.contentSourceId = contentSourceId;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setShareCode(String shareCode) {
		this.shareCode = shareCode;
	}

	public void setShareTime(String shareTime) {
		this.shareTime = shareTime;
	}

	public void setTimeFlag(Integer timeFlag) {
		this.timeFlag = timeFlag;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

	public Long getId() {
		return this.id;
	}

	public String getContentSourceId() {
		return this.contentSourceId;
	}

	public String getUsername() {
		return this.username;
	}

	public String getShareUrl() {
		return this.shareUrl;
	}

	public String getShareCode() {
		return this.shareCode;
	}

	public String getShareTime() {
		return this.shareTime;
	}

	public Integer getTimeFlag() {
		return this.timeFlag;
	}

	public Date getCreateTime() {
		return this.createTime;
	}

	public Date getModifyTime() {
		return this.modifyTime;
	}
}

/*
 * Describes a work group for requests and responses: its id, name, description and show flag, who
 * added and last changed it and when, and a tenant id. Each field has only a plain setter and
 * getter, with no checks or links between fields. Because it extends PageRequest, one object can
 * also carry the paging members that class declares.
 */
package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

public class RpWorkgroupVo extends PageRequest {

	private Long workGroupId;
	private String name;
	private String description;
	/**
	 * A boxed Integer, so it is null until set, and unboxing it to int then throws
	 * NullPointerException.
	 */
	private Integer isShow;
	private String addUserId;
	private String addUser;
	/**
	 * Dates are formatted and parsed with this pattern in GMT+8, the same as modifyTime.
	 */
	@JsonFormat(pattern="yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date addTime;
	private String modifyUser;
	@JsonFormat(pattern="yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date modifyTime;
	/**
	 * The accessors are named setTenantid and getTenantid, so the bean property is tenantid with a
	 * lowercase i. JSON or mapping keys spelled tenantId will not bind to it.
	 */
	private String tenantid;

	public void setWorkGroupId(Long workGroupId) {
		this.workGroupId = workGroupId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIsShow(Integer isShow) {
		this.isShow = isShow;
	}

	public void setAddUserId(String addUserId) {
		this.addUserId = addUserId;
	}

	public void setAddUser(String addUser) {
		this.addUser = addUser;
	}

	public void setAddTime(Date addTime) {
		this.addTime = addTime;
	}

	public void setModifyUser(String modifyUser) {
		this.modifyUser = modifyUser;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

	public void setTenantid(String tenantid) {
		this.tenantid = tenantid;
	}

	public Long getWorkGroupId() {
		return this.workGroupId;
	}

	public String getName() {
		return this.name;
	}

	public String getDescription() {
		return this.description;
	}

	public Integer getIsShow() {
		return this.isShow;
	}

	public String getAddUserId() {
		return this.addUserId;
	}

	public String getAddUser() {
		return this.addUser;
	}

	public Date getAddTime() {
		return this.addTime;
	}

	public String getModifyUser() {
		return this.modifyUser;
	}

	public Date getModifyTime() {
		return this.modifyTime;
	}

	public String getTenantid() {
		return this.tenantid;
	}
}

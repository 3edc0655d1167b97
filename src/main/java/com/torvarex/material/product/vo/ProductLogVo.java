/*
 * Records one action on a material as a mutable bean extending PageRequest: the material id,
 * action type and detail, who added it and when, and a nickname.
 */
package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

public class ProductLogVo extends PageRequest {
	private Long id;

	/**
	 *素材id
	 */
	private String contentsourceid;

	/**
	 *操作类型
	 */
	private String action;

	/**
	 *操作详情
	 */
	private String ationdetail;

	/**
	 *添加用户
	 */
	private String addUser;

	/**
	 *添加时间
	 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date addTime;

	/**
	 *昵称
	 */
	private String nickname;


	public void setId( Long id) {
		this.id = id;

	}

	public void setContentsourceid( String contentsourceid) {
		this.contentsourceid = contentsourceid;

	}

	public void setAction( String action) {
		this.action = action;

	}

	/**
	 * The method names follow the field spelling ationdetail, and Jackson derives the property
	 * name from them, so the JSON key is ationdetail. Renaming these methods changes that key for
	 * every client.
	 */
	public void setAtiondetail( String ationdetail) {
		this.ationdetail = ationdetail;

	}

	public void setAddUser( String addUser) {
		this.addUser = addUser;

	}

	public void setAddTime( Date addTime) {
		this.addTime = addTime;

	}

	public void setNickname( String nickname) {
		this.nickname = nickname;

	}

	public Long getId() {

		return this.id;
	}

	public String getContentsourceid() {

		return this.contentsourceid;
	}

	public String getAction() {

		return this.action;
	}

	public String getAtiondetail() {

		return this.ationdetail;
	}

	public String getAddUser() {

		return this.addUser;
	}

	public Date getAddTime() {

		return this.addTime;
	}

	public String getNickname() {

		return this.nickname;
	}
}

/*
 * Describes the transcoding template table crms_product_strategy for the mybatis-actable library.
 * Its @Table, @Column, @Index, @IsKey and @IsAutoIncrement annotations give the table name,
 * charset, column names, lengths, defaults, nullability and indexes. Instances are plain beans:
 * setters store values unchanged and getters return them. Nothing here checks the column limits
 * before a value reaches the database. Both datetime fields are formatted by Jackson as
 * year-month-day hours:minutes:seconds in GMT+8.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.Index;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsAutoIncrement;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsKey;
import com.gitee.sunchenbin.mybatis.actable.annotation.Table;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlCharsetConstant;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;

import java.io.Serializable;
import java.util.Date;

/**
 * 转码组表
 */
@Table(name = "crms_product_strategy", comment = "转码组表", charset = MySqlCharsetConstant.UTF8)
public class CrmsProductStrategy implements Serializable {
	/**
	 * 主键id
	 */
	@IsKey
	@IsAutoIncrement
	@Column(name = "id", length = 20, comment = "主键id")
	private Long id;
	/**
	 * 码率类型
	 */
	@Column(name = "ratetype", length = 50, isNull = false, comment = "码率类型，多个逗号隔开")
	private String rateType;

	/**
	 * 租户ID
	 */
	@Index
	@Column(name = "tenantid", length = 50, isNull = false, comment = "租户id")
	private String tenantId;
	/**
	 * 添加人
	 */
	@Column(name = "adduser", length = 50,  defaultValue = "", comment = "添加人")
	private String addUser;
	/**
	 * 添加时间
	 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone="GMT+8")
	@Column(name = "addtime", type = MySqlTypeConstant.DATETIME, isNull = false, comment = "添加时间")
	private Date addTime;
	/**
	 * 修改人
	 */
	@Column(name = "modifyuser",  length = 50, defaultValue = "", comment = "修改人")
	private String modifyUser;
	/**
	 * 修改时间
	 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone="GMT+8")
	@Column(name = "modifytime", type = MySqlTypeConstant.DATETIME ,comment = "修改时间")
	private Date modifyTime;
	/**
	 * 默认标志
	 */
	@Column(name = "defaultflag", length = 2, defaultValue = "0", comment = "1：默认标识")
	private Integer defaultFlag;
	/**
	 * 模板名称
	 */
	@Column(comment = "模板名称")
	private String strategyName;
	/**
	 * 模板描述
	 */
	@Column(comment = "模板描述")
	private String strategyDesc;

	/**
	 * 0:视频模版,1:音频模版
	 */
	@Index
	@Column(name = "type", length = 2, defaultValue = "0", comment = "0:视频模版,1:音频模版")
	private Integer type;

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Several rate types go into this one string, joined by commas, and nothing here splits or
	 * validates them. The column is not-null and holds at most 50 characters; for example, three
	 * 10-character values plus two commas take 32.
	 */
	public void setRateType(String rateType) {
		this.rateType = rateType;
	}

	/**
	 * Goes to an indexed, not-null column of at most 50 characters.
	 */
	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public void setAddUser(String addUser) {
		this.addUser = addUser;
	}

	/**
	 * The add time maps to a non-null DATETIME column with no declared default, so a row needs it
	 * set before insert. The modifyTime column allows null.
	 */
	public void setAddTime(Date addTime) {
		this.addTime = addTime;
	}

	public void setModifyUser(String modifyUser) {
		this.modifyUser = modifyUser;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

	/**
	 * Per the column comment, 1 marks the default template. The column's declared default is 0.
	 */
	public void setDefaultFlag(Integer defaultFlag) {
		this.defaultFlag = defaultFlag;
	}

	public void setStrategyName(String strategyName) {
		this.strategyName = strategyName;
	}

	public void setStrategyDesc(String strategyDesc) {
		this.strategyDesc = strategyDesc;
	}

	/**
	 * Indexed column where 0 is a video template and 1 an audio template, with 0 as the declared
	 * default. Other integers are not rejected here.
	 */
	public void setType(Integer type) {
		this.type = type;
	}

	public Long getId() {
		return id;
	}

	public String getRateType() {
		return rateType;
	}

	public String getTenantId() {
		return tenantId;
	}

	public String getAddUser() {
		return addUser;
	}

	public Date getAddTime() {
		return addTime;
	}

	public String getModifyUser() {
		return modifyUser;
	}

	public Date getModifyTime() {
		return modifyTime;
	}

	public Integer getDefaultFlag() {
		return defaultFlag;
	}

	public String getStrategyName() {
		return strategyName;
	}

	public String getStrategyDesc() {
		return strategyDesc;
	}

	public Integer getType() {
		return type;
	}
}

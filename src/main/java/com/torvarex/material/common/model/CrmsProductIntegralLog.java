/*
 * A mutable, serializable log bean holding a tenant id, three Integer codes, a source resource id,
 * the three Long amounts, message and info text, a status, who added the entry and in which group,
 * when it was added, and a delete flag. Bean Validation marks most of these fields required, but
 * only when a validator runs. Nothing here checks that the amounts agree with one another or are
 * non-negative. There is no equals or hashCode, so equality is Object identity: two instances with
 * identical fields are different keys in a HashSet or HashMap.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

public class CrmsProductIntegralLog implements Serializable {

	private Long id;

	@NotBlank
	@Length(max = 50)
	private String tenantid;

	@NotNull
	private Integer type;//计费类型

	@NotNull
	private Integer operateType;

	@NotNull
	private Integer sourceType;

	/**
	 * This field has only a 50-character cap, so soureceResourceid may be null.
	 */
	@Length(max = 50)//来源资源ID
	private String soureceResourceid;

	/** 积分总量 */
	@NotNull
	private Long limitIntegra;

	/** 变化部分 */
	@NotNull
	private Long changeIntegra;

	/** 剩余部分 */
	@NotNull
	private Long restIntegra;

	/** 简短描述信息 */
	@Length(max = 5000)
	private String message;

	/** 详情 */
	@Length(max = 5000)
	private String info;

	/** 状态 */
	@NotNull
	private Integer status;

	/**
	 * addUser and addUserGroup have only 255-character caps, so both may be null.
	 */
	@Length(max = 255)
	private String addUser;

	/**
	 * This field is required. Jackson writes and parses it as yyyy-MM-dd HH:mm:ss in GMT+8,
	 * regardless of the JVM default zone.
	 */
	@NotNull
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date addTime;

	@Length(max = 255)
	private String addUserGroup;

	/**
	 * There is no constraint at all, so values of any length, and null, pass.
	 */
	private String addUserGroupId;

	/**
	 * 是否删除
	 **/
	@NotNull
	private Integer isDelete;

	public void setId(Long id) {
		this.id = id;
	}

	public void setTenantid(String tenantid) {
		this.tenantid = tenantid;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setOperateType(Integer operateType) {
		this.operateType = operateType;
	}

	public void setSourceType(Integer sourceType) {
		this.sourceType = sourceType;
	}

	public void setSoureceResourceid(String soureceResourceid) {
		this.soureceResourceid = soureceResourceid;
	}

	public void setLimitIntegra(Long limitIntegra) {
		this.limitIntegra = limitIntegra;
	}

	public void setChangeIntegra(Long changeIntegra) {
		this.changeIntegra = changeIntegra;
	}

	public void setRestIntegra(Long restIntegra) {
		this.restIntegra = restIntegra;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setAddUser(String addUser) {
		this.addUser = addUser;
	}

	public void setAddTime(Date addTime) {
		this.addTime = addTime;
	}

	public void setAddUserGroup(String addUserGroup) {
		this.addUserGroup = addUserGroup;
	}

	public void setAddUserGroupId(String addUserGroupId) {
		this.addUserGroupId = addUserGroupId;
	}

	public void setIsDelete(Integer isDelete) {
		this.isDelete = isDelete;
	}

	public Long getId() {
		return id;
	}

	public String getTenantid() {
		return tenantid;
	}

	public Integer getType() {
		return type;
	}

	public Integer getOperateType() {
		return operateType;
	}

	public Integer getSourceType() {
		return sourceType;
	}

	public String getSoureceResourceid() {
		return soureceResourceid;
	}

	public Long getLimitIntegra() {
		return limitIntegra;
	}

	public Long getChangeIntegra() {
		return changeIntegra;
	}

	public Long getRestIntegra() {
		return restIntegra;
	}

	public String getMessage() {
		return message;
	}

	public String getInfo() {
		return info;
	}

	public Integer getStatus() {
		return status;
	}

	public String getAddUser() {
		return addUser;
	}

	public Date getAddTime() {
		return addTime;
	}

	public String getAddUserGroup() {
		return addUserGroup;
	}

	public String getAddUserGroupId() {
		return addUserGroupId;
	}

	public Integer getIsDelete() {
		return isDelete;
	}

	/**
	 * Prints all seventeen fields in declaration order. message and info are capped at 5000
	 * characters only under validation, and addTime prints through Date.toString in the JVM
	 * default zone, not in the JSON pattern.
	 */
	public String toString() {
		return "CrmsProductIntegralLog(id=" + getId() + ", tenantid=" + getTenantid() + ", type=" + getType()
				+ ", operateType=" + getOperateType() + ", sourceType=" + getSourceType() + ", soureceResourceid="
				+ getSoureceResourceid() + ", limitIntegra=" + getLimitIntegra() + ", changeIntegra="
				+ getChangeIntegra() + ", restIntegra=" + getRestIntegra() + ", message=" + getMessage() + ", info="
				+ getInfo() + ", status=" + getStatus() + ", addUser=" + getAddUser() + ", addTime=" + getAddTime()
				+ ", addUserGroup=" + getAddUserGroup() + ", addUserGroupId=" + getAddUserGroupId() + ", isDelete="
				+ getIsDelete() + ")";
	}
}

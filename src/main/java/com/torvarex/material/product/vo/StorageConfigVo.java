/*
 * Carries one storage configuration row for requests and responses: its medium type, address or
 * login, root or password, drive, capacity, key pair, status and availability. Each field has only
 * a setter and a getter. No value is checked against the ranges the field comments describe. It
 * extends PageRequest, so one instance can also hold the paging members declared there.
 */
package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;

/**
 * 媒资存储配置表
 */
public class StorageConfigVo extends PageRequest {

	/**
	 * 主键ID
	 */
	private Integer id;
	/**
	 * 介质类型
	 */
	private Integer type;
	/**
	 * 存储服务器地址，或者FTP类型时位远程登陆用户名
	 */
	private String addr;
	/**
	 * 描述
	 */
	private String description;
	/**
	 * 状态 STATUS：0，数据库默认状态，数据在FTP上；STATUS：1，数据待迁移到本地磁盘；STATUS：2，数据在本地
	 */
	private Integer status;
	/**
	 * 存储根目录位置,或者FTP类型时位远程登陆密码
	 */
	private String mount;
	/**
	 * 服务器端请写-EL(Exp. /dev/sdb1) 或者  第三方FTP请写-配址
	 */
	private String drive;
	/**
	 * 总容量，单位GB
	 */
	private Integer code;
	/**
	 * 秘钥AK
	 */
	private String ak;
	/**
	 * 秘钥SK
	 */
	private String sk;
	/**
	 * 是否可用 AVAILABLE：0，否；AVAILABLE：1，是
	 */
	private Integer available;

	public void setId(Integer id) {
		this.id = id;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Boxed Integer, so an unset status is null rather than 0, and unboxing it then throws
	 * NullPointerException.
	 */
	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setMount(String mount) {
		this.mount = mount;
	}

	public void setDrive(String drive) {
		this.drive = drive;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public void setAk(String ak) {
		this.ak = ak;
	}

	public void setSk(String sk) {
		this.sk = sk;
	}

	/**
	 * Also a boxed Integer: null means never set, which is distinct from the documented 0 and 1.
	 */
	public void setAvailable(Integer available) {
		this.available = available;
	}

	public Integer getId() {
		return this.id;
	}

	public Integer getType() {
		return this.type;
	}

	public String getAddr() {
		return this.addr;
	}

	public String getDescription() {
		return this.description;
	}

	public Integer getStatus() {
		return this.status;
	}

	public String getMount() {
		return this.mount;
	}

	public String getDrive() {
		return this.drive;
	}

	public Integer getCode() {
		return this.code;
	}

	public String getAk() {
		return this.ak;
	}

	public String getSk() {
		return this.sk;
	}

	public Integer getAvailable() {
		return this.available;
	}
}

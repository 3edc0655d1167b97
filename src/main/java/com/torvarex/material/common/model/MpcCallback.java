/*
 * Holds one callback record tied to a resource, storing the raw callback text and extra
 * information kept with it, along with who added and modified the record and when. Getters and
 * setters store or return values unchanged. String limits apply only when a validator runs, and
 * Jackson formats the two Date fields in a fixed pattern and zone.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import org.hibernate.validator.constraints.Length;

public class MpcCallback implements Serializable {
	
	private Long id;
	private Long resourceId;
	@Length(max = 100)
	private String contentSourceId;
	/**
	 * No bound is declared on type, so values other than those listed in its setter comment still
	 * pass validation.
	 */
	private Integer type;
	/**
	 * The limit of 16777215 characters on extendinfo and callback lets each hold very large text
	 * while still giving validation an upper bound; null passes.
	 */
	@Length(max = 16777215)
	private String extendinfo;
	@Length(max = 16777215)
	private String callback;
	/**
	 * Both timestamps are written as yyyy-MM-dd HH:mm:ss in GMT+8, so an instant at 23:00:00 UTC
	 * is shown as 07:00:00 on the following calendar day.
	 */
	@JsonFormat(pattern="yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date addtime;
	@Length(max = 200)
	private String adduser;
	@JsonFormat(pattern="yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date modifytime;
	@Length(max = 200)
	private String modifyuser;


	/**
	 * 设置：id
	 *
	 */
	public void setId(Long id){
		this.id = id;
	}
	/**
	 * 设置：resource_id
	 *
	 */
	public void setResourceId(Long resourceId){
		this.resourceId = resourceId;
	}
	/**
	 * 设置：媒体ID（转码回调时存储ID）
	 *
	 */
	public void setContentSourceId(String contentSourceId){
		this.contentSourceId = contentSourceId;
	}
	/**
	 * 设置：类型：1转码 2截图 3裁剪 4 关联素材包
	 *
	 */
	public void setType(Integer type){
		this.type = type;
	}
	/**
	 * 设置：回调处理后的额外信息
	 *
	 */
	public void setExtendinfo(String extendinfo){
		this.extendinfo = extendinfo;
	}
	/**
	 * 设置：callback
	 *
	 */
	public void setCallback(String callback){
		this.callback = callback;
	}
	/**
	 * 设置：addtime
	 *
	 */
	public void setAddtime(Date addtime){
		this.addtime = addtime;
	}
	/**
	 * 设置：adduser
	 *
	 */
	public void setAdduser(String adduser){
		this.adduser = adduser;
	}
	/**
	 * 设置：modifytime
	 *
	 */
	public void setModifytime(Date modifytime){
		this.modifytime = modifytime;
	}
	/**
	 * 设置：modifyuser
	 *
	 */
	public void setModifyuser(String modifyuser){
		this.modifyuser = modifyuser;
	}

	/**
	 * 获取：id
	 *
	 */
	public Long getId(){
		return id;
	}
	/**
	 * 获取：resource_id
	 *
	 */
	public Long getResourceId(){
		return resourceId;
	}
	/**
	 * 获取：媒体ID（转码回调时存储ID）
	 *
	 */
	public String getContentSourceId(){
		return contentSourceId;
	}
	/**
	 * 获取：类型：1转码 2截图 3裁剪 4 关联素材包
	 *
	 */
	public Integer getType(){
		return type;
	}
	/**
	 * 获取：回调处理后的额外信息
	 *
	 */
	public String getExtendinfo(){
		return extendinfo;
	}
	/**
	 * 获取：callback
	 *
	 */
	public String getCallback(){
		return callback;
	}
	/**
	 * 获取：addtime
	 *
	 */
	public Date getAddtime(){
		return addtime;
	}
	/**
	 * 获取：adduser
	 *
	 */
	public String getAdduser(){
		return adduser;
	}
	/**
	 * 获取：modifytime
	 *
	 */
	public Date getModifytime(){
		return modifytime;
	}
	/**
	 * 获取：modifyuser
	 *
	 */
	public String getModifyuser(){
		return modifyuser;
	}
}

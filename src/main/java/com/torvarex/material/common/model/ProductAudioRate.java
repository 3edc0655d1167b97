/*
 * Describes one stored file of an audio product, carrying the parent's id in audioId; ProductAudio
 * holds a list of these. It is a plain mutable bean whose setters assign and whose getters return
 * without checks. The mybatis actable @Table and @Column annotations attach a table name and a
 * storageid column definition. The @Length limits apply only when a validator runs.
 */
package com.torvarex.material.common.model;

import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.Table;

import java.io.Serializable;
import java.util.Date;

import org.hibernate.validator.constraints.Length;

@Table(name = "crms_product_audio_rate")
public class ProductAudioRate implements Serializable
{
	private Long id;

	/**
	 * Holds the id of the owning audio product. Nothing here checks that it matches the
	 * ProductAudio whose list contains this object.
	 */
	private Long audioId;

	@Length(max = 500)
	private String filePath;

	@Length(max = 10)
	private String suffix;

	/**
	 * File size is text of at most 50 characters, so no unit or numeric range is enforced on it.
	 */
	@Length(max = 50)
	private String fileSize;

	private Long orderflag;

	@Length(max = 100)
	private String addUser;

	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date addTime;

	@Length(max = 50)
	private String fileTypeId;

	@Length(max = 20)
	private String bitrate;

	// 0独播1公开
	private Integer styleType;

	/**
	 * Allows up to 65535 characters, the largest length limit in this class.
	 */
	@Length(max = 65535)
	private String detail;

	//1正式源文件 2专为视频
	private Integer sourceType;

	//直播流 回源地址
	@Length(max = 5000)
	private String playUrl;

	@Column(name = "storageid", length = 11, defaultValue = "0", comment = "存储id")
	private Integer storageId;

	/**
	 * Carries no column or validation annotation and is simply held by the bean. Java
	 * serialization of this object also needs MainResourceProp3Vo to be Serializable when the
	 * field is non-null.
	 */
	private MainResourceProp3Vo mainResourceProp3Vo;

	public void setId(Long id)
	{
		this.id = id;
	}

	public void setAudioId(Long audioId)
	{
		this.audioId = audioId;
	}

	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}

	public void setSuffix(String suffix)
	{
		this.suffix = suffix;
	}

	public void setFileSize(String fileSize)
	{
		this.fileSize = fileSize;
	}

	public void setOrderflag(Long orderflag)
	{
		this.orderflag = orderflag;
	}

	public void setAddUser(String addUser)
	{
		this.addUser = addUser;
	}

	public void setAddTime(Date addTime)
	{
		this.addTime = addTime;
	}

	public void setFileTypeId(String fileTypeId)
	{
		this.fileTypeId = fileTypeId;
	}

	public void setBitrate(String bitrate)
	{
		this.bitrate = bitrate;
	}

	public void setStyleType(Integer styleType)
	{
		this.styleType = styleType;
	}

	public void setDetail(String detail)
	{
		this.detail = detail;
	}

	public void setSourceType(Integer sourceType)
	{
		this.sourceType = sourceType;
	}

	public void setPlayUrl(String playUrl)
	{
		this.playUrl = playUrl;
	}

	public void setStorageId(Integer storageId)
	{
		this.storageId = storageId;
	}

	public void setMainResourceProp3Vo(MainResourceProp3Vo mainResourceProp3Vo)
	{
		this.mainResourceProp3Vo = mainResourceProp3Vo;
	}

	public Long getId()
	{
		return id;
	}

	public Long getAudioId()
	{
		return audioId;
	}

	public String getFilePath()
	{
		return filePath;
	}

	public String getSuffix()
	{
		return suffix;
	}

	public String getFileSize()
	{
		return fileSize;
	}

	public Long getOrderflag()
	{
		return orderflag;
	}

	public String getAddUser()
	{
		return addUser;
	}

	public Date getAddTime()
	{
		return addTime;
	}

	public String getFileTypeId()
	{
		return fileTypeId;
	}

	public String getBitrate()
	{
		return bitrate;
	}

	public Integer getStyleType()
	{
		return styleType;
	}

	public String getDetail()
	{
		return detail;
	}

	public Integer getSourceType()
	{
		return sourceType;
	}

	public String getPlayUrl()
	{
		return playUrl;
	}

	public Integer getStorageId()
	{
		return storageId;
	}

	public MainResourceProp3Vo getMainResourceProp3Vo()
	{
		return mainResourceProp3Vo;
	}
}

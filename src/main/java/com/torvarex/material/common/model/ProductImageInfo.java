/*
 * Describes one stored file of an image product, pointing to its parent through imageId, with
 * path, format, size, height, width and an order value. It is a plain mutable bean. Its mybatis
 * actable @Table and @Column annotations name the table crms_product_image_info and define the
 * storageid column. The @Length limits apply only when a validator runs.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.Table;

import java.io.Serializable;
import java.util.Date;

import org.hibernate.validator.constraints.Length;

@Table(name = "crms_product_image_info")
public class ProductImageInfo implements Serializable
{
	//参照表主键id
	private Long id;

	//参照表主键id
	private Long imageId;

	//路径
	@Length(max = 500)
	private String filePath;

	//文件格式
	@Length(max = 10)
	private String suffix;

	//文件大小
	@Length(max = 20)
	private String fileSize;

	//类型id 原图 正片
	@Length(max = 25)
	private String fileTypeId;

	//详情
	@Length(max = 65535)
	private String detail;

	//高度
	private Double height;

	//宽度
	private Double width;

	//添加人
	@Length(max = 100)
	private String addUser;

	//添加时间
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date addTime;

	//制片人
	@Length(max = 500)
	private String productor;

	//排序标识
	private Long orderflag;

	//来源 1主资源 2素材
	private Integer sourceType;

	@Column(name = "storageid", length = 11, defaultValue = "0", comment = "存储id")
	private Integer storageId;

	public void setId(Long id)
	{
		this.id = id;
	}

	public void setImageId(Long imageId)
	{
		this.imageId = imageId;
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

	public void setFileTypeId(String fileTypeId)
	{
		this.fileTypeId = fileTypeId;
	}

	public void setDetail(String detail)
	{
		this.detail = detail;
	}

	/**
	 * Takes a Double, so fractional values, negative values and null are stored as given; no range
	 * is checked for height or width.
	 */
	public void setHeight(Double height)
	{
		this.height = height;
	}

	public void setWidth(Double width)
	{
		this.width = width;
	}

	public void setAddUser(String addUser)
	{
		this.addUser = addUser;
	}

	public void setAddTime(Date addTime)
	{
		this.addTime = addTime;
	}

	public void setProductor(String productor)
	{
		this.productor = productor;
	}

	/**
	 * The order value is stored as given. Nothing here keeps it unique among the files that share
	 * one imageId.
	 */
	public void setOrderflag(Long orderflag)
	{
		this.orderflag = orderflag;
	}

	public void setSourceType(Integer sourceType)
	{
		this.sourceType = sourceType;
	}

	/**
	 * Stores any Integer, including null, regardless of the column default declared on the field.
	 */
	public void setStorageId(Integer storageId)
	{
		this.storageId = storageId;
	}

	public Long getId()
	{
		return id;
	}

	public Long getImageId()
	{
		return imageId;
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

	public String getFileTypeId()
	{
		return fileTypeId;
	}

	public String getDetail()
	{
		return detail;
	}

	public Double getHeight()
	{
		return height;
	}

	public Double getWidth()
	{
		return width;
	}

	public String getAddUser()
	{
		return addUser;
	}

	public Date getAddTime()
	{
		return addTime;
	}

	public String getProductor()
	{
		return productor;
	}

	public Long getOrderflag()
	{
		return orderflag;
	}

	public Integer getSourceType()
	{
		return sourceType;
	}

	public Integer getStorageId()
	{
		return storageId;
	}
}

/*
 * Holds the metadata of one image product together with its files, which sit in
 * productImageInfoList as ProductImageInfo beans, each carrying an imageId. Each field has a plain
 * setter and getter with no logic, so values are checked only if a Bean Validation validator is
 * run. That run applies the @Length limits on strings and requires the two flags to be non-null.
 * Both Date fields are written to and read from JSON as yyyy-MM-dd HH:mm:ss in GMT+8.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;

public class ProductImage implements Serializable
{
	//产品id
	private Long id;

	//名称
	@Length(max = 200)
	private String title;

	//内容源系统id
	@Length(max = 100)
	private String contentSourceId;

	//关联id
	@Length(max = 64)
	private String relaSourceId;

	//内容源系统
	private Integer sourceSystemId;

	//描述
	@Length(max = 500)
	private String description;

	//关键词
	@Length(max = 500)
	private String tag;

	//添加人
	@Length(max = 100)
	private String addUser;

	//时长
	@Length(max = 32)
	private String programLength;

	//添加时间
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date addTime;

	//修改人
	@Length(max = 100)
	private String modifyUser;

	//修改时间
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date modifyTime;

	//状态
	private Integer status;

	//制片人
	@Length(max = 500)
	private String productor;

	//工作流实例id
	@Length(max = 100)
	private String flowId;

	//目录id
	private Long catalogId;

	// 实例id
	private Long workflowId;

	// 审核状态（0未审核、1审核通过、2审核不通过)
	@NotNull
	private Integer examineFlag;

	/**
	 * Must be non-null for validation to pass; unlike examineFlag, no set of allowed values is
	 * noted for it here.
	 */
	@NotNull
	private Integer editFlag;

	//视频比特率
	@Length(max = 200)
	private String bitrates;

	//子资源
	List<ProductImageInfo> productImageInfoList;

	public void setId(Long id)
	{
		this.id = id;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setContentSourceId(String contentSourceId)
	{
		this.contentSourceId = contentSourceId;
	}

	public void setRelaSourceId(String relaSourceId)
	{
		this.relaSourceId = relaSourceId;
	}

	public void setSourceSystemId(Integer sourceSystemId)
	{
		this.sourceSystemId = sourceSystemId;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setTag(String tag)
	{
		this.tag = tag;
	}

	public void setAddUser(String addUser)
	{
		this.addUser = addUser;
	}

	public void setProgramLength(String programLength)
	{
		this.programLength = programLength;
	}

	/**
	 * Keeps the caller's Date object rather than a copy, so later changes the caller makes to it
	 * alter this bean.
	 */
	public void setAddTime(Date addTime)
	{
		this.addTime = addTime;
	}

	public void setModifyUser(String modifyUser)
	{
		this.modifyUser = modifyUser;
	}

	public void setModifyTime(Date modifyTime)
	{
		this.modifyTime = modifyTime;
	}

	public void setStatus(Integer status)
	{
		this.status = status;
	}

	public void setProductor(String productor)
	{
		this.productor = productor;
	}

	public void setFlowId(String flowId)
	{
		this.flowId = flowId;
	}

	public void setCatalogId(Long catalogId)
	{
		this.catalogId = catalogId;
	}

	public void setWorkflowId(Long workflowId)
	{
		this.workflowId = workflowId;
	}

	public void setExamineFlag(Integer examineFlag)
	{
		this.examineFlag = examineFlag;
	}

	public void setEditFlag(Integer editFlag)
	{
		this.editFlag = editFlag;
	}

	public void setBitrates(String bitrates)
	{
		this.bitrates = bitrates;
	}

	/**
	 * Stores the given list reference. The field has no access modifier, so classes in this
	 * package can also read or replace it without going through this setter.
	 */
	public void setProductImageInfoList(List<ProductImageInfo> productImageInfoList)
	{
		this.productImageInfoList = productImageInfoList;
	}

	public Long getId()
	{
		return id;
	}

	public String getTitle()
	{
		return title;
	}

	public String getContentSourceId()
	{
		return contentSourceId;
	}

	public String getRelaSourceId()
	{
		return relaSourceId;
	}

	public Integer getSourceSystemId()
	{
		return sourceSystemId;
	}

	public String getDescription()
	{
		return description;
	}

	public String getTag()
	{
		return tag;
	}

	public String getAddUser()
	{
		return addUser;
	}

	public String getProgramLength()
	{
		return programLength;
	}

	public Date getAddTime()
	{
		return addTime;
	}

	public String getModifyUser()
	{
		return modifyUser;
	}

	public Date getModifyTime()
	{
		return modifyTime;
	}

	public Integer getStatus()
	{
		return status;
	}

	public String getProductor()
	{
		return productor;
	}

	public String getFlowId()
	{
		return flowId;
	}

	public Long getCatalogId()
	{
		return catalogId;
	}

	public Long getWorkflowId()
	{
		return workflowId;
	}

	public Integer getExamineFlag()
	{
		return examineFlag;
	}

	public Integer getEditFlag()
	{
		return editFlag;
	}

	public String getBitrates()
	{
		return bitrates;
	}

	/**
	 * Returns null if no list was set, and otherwise the very list passed in, so callers must
	 * check for null before iterating.
	 */
	public List<ProductImageInfo> getProductImageInfoList()
	{
		return productImageInfoList;
	}
}

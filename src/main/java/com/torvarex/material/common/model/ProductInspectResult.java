/*
 * Records one inspection finding against a resource. It holds the resourceId and contentSourceId
 * the finding belongs to, integer class and type codes, integer clip in and out values, text in
 * and out times, and add and modify timestamps. It is a plain bean with direct setters and
 * getters. Only resourceId and contentSourceId carry required-value constraints, and these take
 * effect when a validator runs.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

public class ProductInspectResult implements Serializable
{

	private Long id;

	@NotNull
	private Long resourceId;

	@NotBlank
	@Length(max = 100)
	private String contentSourceId;

	private Integer bugClass;

	private Integer bugType;

	/**
	 * No check here keeps clipIn at or below clipOut. Nothing ties these integers to the text
	 * values held in inTime and outTime.
	 */
	private Integer clipIn;

	private Integer clipOut;


	@Length(max = 100)
	private String inTime;


	@Length(max = 100)
	private String outTime;


	/**
	 * Both timestamps are rendered and parsed by Jackson as yyyy-MM-dd HH:mm:ss in GMT+8. No check
	 * orders modifyTime after addTime.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date addTime;

	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date modifyTime;

	public void setId(Long id)
	{
		this.id = id;
	}

	public void setResourceId(Long resourceId)
	{
		this.resourceId = resourceId;
	}

	public void setContentSourceId(String contentSourceId)
	{
		this.contentSourceId = contentSourceId;
	}

	public void setBugClass(Integer bugClass)
	{
		this.bugClass = bugClass;
	}

	public void setBugType(Integer bugType)
	{
		this.bugType = bugType;
	}

	public void setClipIn(Integer clipIn)
	{
		this.clipIn = clipIn;
	}

	public void setClipOut(Integer clipOut)
	{
		this.clipOut = clipOut;
	}

	public void setInTime(String inTime)
	{
		this.inTime = inTime;
	}

	public void setOutTime(String outTime)
	{
		this.outTime = outTime;
	}

	public void setAddTime(Date addTime)
	{
		this.addTime = addTime;
	}

	public void setModifyTime(Date modifyTime)
	{
		this.modifyTime = modifyTime;
	}

	public Long getId()
	{
		return id;
	}

	public Long getResourceId()
	{
		return resourceId;
	}

	public String getContentSourceId()
	{
		return contentSourceId;
	}

	public Integer getBugClass()
	{
		return bugClass;
	}

	public Integer getBugType()
	{
		return bugType;
	}

	public Integer getClipIn()
	{
		return clipIn;
	}

	public Integer getClipOut()
	{
		return clipOut;
	}

	public String getInTime()
	{
		return inTime;
	}

	public String getOutTime()
	{
		return outTime;
	}

	public Date getAddTime()
	{
		return addTime;
	}

	public Date getModifyTime()
	{
		return modifyTime;
	}
}

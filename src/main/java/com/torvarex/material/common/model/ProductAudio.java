/*
 * Holds the metadata of one audio product as a mutable bean, with one public setter and one getter
 * per field and no logic beyond assignment and return. The validation annotations limit string
 * lengths and require the two flag fields. They only take effect when a Bean Validation validator
 * is run on the object; the setters themselves accept any value. Jackson reads and writes every
 * Date field as text in the pattern yyyy-MM-dd HH:mm:ss in the GMT+8 zone. The product's encoded
 * files travel with it as a list of ProductAudioRate beans, which are themselves Serializable.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;

public class ProductAudio implements Serializable
{
	private Long id;

	@Length(max = 100)
	private String contentSourceId;

	private Integer sourceSystemId;

	@Length(max = 100)
	private String addUser;

	/**
	 * On JSON output this Date is rendered in GMT+8 whatever the server's default zone is.
	 * Incoming JSON text must match the same pattern to be parsed into it.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date addTime;

	@Length(max = 200)
	private String title;

	private Long programType;

	@Length(max = 500)
	private String description;

	@Length(max = 200)
	private String tag;

	/**
	 * Kept as text of at most 32 characters rather than as a number, so no unit or numeric range
	 * is enforced on the length value.
	 */
	@Length(max = 32)
	private String programLength;

	@Length(max = 1000)
	private String keyFrame;

	private Long workflowId;

	@Length(max = 100)
	private String modifyUser;

	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date modifyTime;

	/**
	 * Plain Integer with no constraint; any value, including null, is kept as given.
	 */
	private Integer status;

	private Long catalogId;

	@Length(max = 200)
	private String subTitle;

	@Length(max = 100)
	private String flowId;

	@Length(max = 100)
	private String singer;

	@Length(max = 200)
	private String shootaddress;

	@Length(max = 100)
	private String pdCompany;

	@Length(max = 100)
	private String toastmaster;

	@Length(max = 100)
	private String reporter;

	@Length(max = 100)
	private String guest;

	/**
	 * Text of up to 10 characters, so an 11-digit value such as 12345678901 fails validation; the
	 * value is not parsed as a number here.
	 */
	@Length(max = 10)
	private String currentNumber;

	@Length(max = 100)
	private String coverPoster;

	@Length(max = 100)
	private String filmCompanies;

	@Length(max = 100)
	private String alias;

	@Length(max = 100)
	private String tariff;

	@Length(max = 200)
	private String coprDeclare;

	@Length(max = 100)
	private String coprUser;

	@Length(max = 100)
	private String coprWay;

	//授权类型(0.上传作品自己授权使用 1.授权给机构A机构作品使用 2.从机构B获取作品授权)
	private Integer coprType;

	/**
	 * Nothing in this class ties coprStarttime to coprEndtime, so an end time earlier than the
	 * start time is accepted. Both use the same GMT+8 JSON pattern.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date coprStarttime;

	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date coprEndtime;

	@Length(max = 100)
	private String coprRegion;

	/**
	 * Long with no range check; zero, negative values and null are all stored as given.
	 */
	private Long coprCount;

	@Length(max = 32)
	private String classifyRegion;

	@Length(max = 32)
	private String classifyLanguage;

	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date classifyTime;

	@Length(max = 100)
	private String classifyType;

	@Length(max = 100)
	private String classifyStyle;

	// 审核状态（0未审核、1审核通过、2审核不通过)
	@NotNull
	private Integer examineFlag;

	/**
	 * Like examineFlag, this must be non-null for validation to pass, but no set of allowed values
	 * is declared for it here.
	 */
	@NotNull
	private Integer editFlag;

	/**
	 * A single text of up to 200 characters; any list format inside it is not parsed by this
	 * class.
	 */
	@Length(max = 200)
	private String bitrates;

	@Length(max = 100)
	private String composer;

	@Length(max = 100)
	private String writeWords;

	@Length(max = 200)
	private String actors;

	@Length(max = 200)
	private String watchingFocus;

	/**
	 * Carries no validation annotation, so its elements are not validated as part of this bean.
	 * Null and an empty list are both accepted.
	 */
	private List<ProductAudioRate> productAudioRateList;

	public void setId(Long id)
	{
		this.id = id;
	}

	public void setContentSourceId(String contentSourceId)
	{
		this.contentSourceId = contentSourceId;
	}

	public void setSourceSystemId(Integer sourceSystemId)
	{
		this.sourceSystemId = sourceSystemId;
	}

	public void setAddUser(String addUser)
	{
		this.addUser = addUser;
	}

	public void setAddTime(Date addTime)
	{
		this.addTime = addTime;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setProgramType(Long programType)
	{
		this.programType = programType;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setTag(String tag)
	{
		this.tag = tag;
	}

	public void setProgramLength(String programLength)
	{
		this.programLength = programLength;
	}

	public void setKeyFrame(String keyFrame)
	{
		this.keyFrame = keyFrame;
	}

	public void setWorkflowId(Long workflowId)
	{
		this.workflowId = workflowId;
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

	public void setCatalogId(Long catalogId)
	{
		this.catalogId = catalogId;
	}

	public void setSubTitle(String subTitle)
	{
		this.subTitle = subTitle;
	}

	public void setFlowId(String flowId)
	{
		this.flowId = flowId;
	}

	public void setSinger(String singer)
	{
		this.singer = singer;
	}

	public void setShootaddress(String shootaddress)
	{
		this.shootaddress = shootaddress;
	}

	public void setPdCompany(String pdCompany)
	{
		this.pdCompany = pdCompany;
	}

	public void setToastmaster(String toastmaster)
	{
		this.toastmaster = toastmaster;
	}

	public void setReporter(String reporter)
	{
		this.reporter = reporter;
	}

	public void setGuest(String guest)
	{
		this.guest = guest;
	}

	public void setCurrentNumber(String currentNumber)
	{
		this.currentNumber = currentNumber;
	}

	public void setCoverPoster(String coverPoster)
	{
		this.coverPoster = coverPoster;
	}

	public void setFilmCompanies(String filmCompanies)
	{
		this.filmCompanies = filmCompanies;
	}

	public void setAlias(String alias)
	{
		this.alias = alias;
	}

	public void setTariff(String tariff)
	{
		this.tariff = tariff;
	}

	public void setCoprDeclare(String coprDeclare)
	{
		this.coprDeclare = coprDeclare;
	}

	public void setCoprUser(String coprUser)
	{
		this.coprUser = coprUser;
	}

	public void setCoprWay(String coprWay)
	{
		this.coprWay = coprWay;
	}

	public void setCoprType(Integer coprType)
	{
		this.coprType = coprType;
	}

	public void setCoprStarttime(Date coprStarttime)
	{
		this.coprStarttime = coprStarttime;
	}

	public void setCoprEndtime(Date coprEndtime)
	{
		this.coprEndtime = coprEndtime;
	}

	public void setCoprRegion(String coprRegion)
	{
		this.coprRegion = coprRegion;
	}

	public void setCoprCount(Long coprCount)
	{
		this.coprCount = coprCount;
	}

	public void setClassifyRegion(String classifyRegion)
	{
		this.classifyRegion = classifyRegion;
	}

	public void setClassifyLanguage(String classifyLanguage)
	{
		this.classifyLanguage = classifyLanguage;
	}

	public void setClassifyTime(Date classifyTime)
	{
		this.classifyTime = classifyTime;
	}

	public void setClassifyType(String classifyType)
	{
		this.classifyType = classifyType;
	}

	public void setClassifyStyle(String classifyStyle)
	{
		this.classifyStyle = classifyStyle;
	}

	/**
	 * Accepts any Integer, including values outside the 0/1/2 states noted on the field, and null;
	 * only a later validation run rejects null.
	 */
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

	public void setComposer(String composer)
	{
		this.composer = composer;
	}

	public void setWriteWords(String writeWords)
	{
		this.writeWords = writeWords;
	}

	public void setActors(String actors)
	{
		this.actors = actors;
	}

	public void setWatchingFocus(String watchingFocus)
	{
		this.watchingFocus = watchingFocus;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getProductAudioRateList.
	 */
	public void setProductAudioRateList(List<ProductAudioRate> productAudioRateList)
	{
		this.productAudioRateList = productAudioRateList;
	}

	public Long getId()
	{
		return id;
	}

	public String getContentSourceId()
	{
		return contentSourceId;
	}

	public Integer getSourceSystemId()
	{
		return sourceSystemId;
	}

	public String getAddUser()
	{
		return addUser;
	}

	/**
	 * Returns the stored Date instance itself. Date is mutable, so changing the returned object
	 * changes this bean's value.
	 */
	public Date getAddTime()
	{
		return addTime;
	}

	public String getTitle()
	{
		return title;
	}

	public Long getProgramType()
	{
		return programType;
	}

	public String getDescription()
	{
		return description;
	}

	public String getTag()
	{
		return tag;
	}

	public String getProgramLength()
	{
		return programLength;
	}

	public String getKeyFrame()
	{
		return keyFrame;
	}

	public Long getWorkflowId()
	{
		return workflowId;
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

	public Long getCatalogId()
	{
		return catalogId;
	}

	public String getSubTitle()
	{
		return subTitle;
	}

	public String getFlowId()
	{
		return flowId;
	}

	public String getSinger()
	{
		return singer;
	}

	public String getShootaddress()
	{
		return shootaddress;
	}

	public String getPdCompany()
	{
		return pdCompany;
	}

	public String getToastmaster()
	{
		return toastmaster;
	}

	public String getReporter()
	{
		return reporter;
	}

	public String getGuest()
	{
		return guest;
	}

	public String getCurrentNumber()
	{
		return currentNumber;
	}

	public String getCoverPoster()
	{
		return coverPoster;
	}

	public String getFilmCompanies()
	{
		return filmCompanies;
	}

	public String getAlias()
	{
		return alias;
	}

	public String getTariff()
	{
		return tariff;
	}

	public String getCoprDeclare()
	{
		return coprDeclare;
	}

	public String getCoprUser()
	{
		return coprUser;
	}

	public String getCoprWay()
	{
		return coprWay;
	}

	public Integer getCoprType()
	{
		return coprType;
	}

	public Date getCoprStarttime()
	{
		return coprStarttime;
	}

	public Date getCoprEndtime()
	{
		return coprEndtime;
	}

	public String getCoprRegion()
	{
		return coprRegion;
	}

	public Long getCoprCount()
	{
		return coprCount;
	}

	public String getClassifyRegion()
	{
		return classifyRegion;
	}

	public String getClassifyLanguage()
	{
		return classifyLanguage;
	}

	public Date getClassifyTime()
	{
		return classifyTime;
	}

	public String getClassifyType()
	{
		return classifyType;
	}

	public String getClassifyStyle()
	{
		return classifyStyle;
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

	public String getComposer()
	{
		return composer;
	}

	public String getWriteWords()
	{
		return writeWords;
	}

	public String getActors()
	{
		return actors;
	}

	public String getWatchingFocus()
	{
		return watchingFocus;
	}

	/**
	 * Returns null when no list was ever set, so callers that iterate over it must check for null
	 * first.
	 */
	public List<ProductAudioRate> getProductAudioRateList()
	{
		return productAudioRateList;
	}
}

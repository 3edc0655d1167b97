/*
 * Defines the list-level view of one main resource as a mutable bean: ids, titles, users and
 * times, catalog, size and media fields, many Integer flags and statuses, URLs, a tenant and other
 * strings. It holds no logic: each getter returns its field and each setter overwrites it. Every
 * numeric field is a wrapper type, so an unset value reads as null rather than 0, and a caller
 * that unboxes getType or getFileSize into a primitive gets a NullPointerException on unset data.
 * ProductMainResourceDetailDto and ResourceSimpleDto extend it, and each overrides one accessor
 * pair.
 */
package com.torvarex.material.product.dto;

import com.alibaba.fastjson.JSONArray;

import java.util.Date;

public  class ProductMainResourceListDto {

  /**
   * id and resourceId are separate Long fields; nothing here links them or checks that either one
   * is set.
   */
  private Long id;
  private String contentSourceId;
  private Long resourceId;
  /**
   * Integer rather than int, so null means not set; MulUploadFileDto keeps its type as a primitive
   * int that reads 0 instead.
   */
  private Integer type;
  private String title;
  private String description;
  private String shortTitle;
  private String addUser;
  private String addUserRealname;
  private String addUserId;
  /**
   * addTime and modifyTime hold the caller's Date objects directly, and java.util.Date is mutable,
   * so a later change to a passed-in Date shows through these getters.
   */
  private Date addTime;
  private String modifyUser;
  private Date modifyTime;
  private Long catalogId;
  private String catalogName;
  /**
   * fileSize is a Long with no unit assigned and no range check, so zero or negative values are
   * stored as given.
   */
  private Long fileSize;
  private String keyFrame;
  private String sourceSystem;
  private Integer sourceSystemId;
  /**
   * ResourceSimpleDto declares its own duration with overriding getDuration and setDuration, so on
   * that subtype this field is never read or written and stays null.
   */
  private Long duration;
  private String listPreviewUrl;
  private String relativeUrl;
  /**
   * The Integer flags and statuses from here on have no allowed range in this class; any value,
   * including null, is accepted and returned unchanged.
   */
  private Integer examineFlag;
  private Integer transcodeStatus;
  private String aiType;
  private String esKeyword;
  private Integer rpPoolShare;
  private String permissions;
  private Integer pubStatus;
  private String stuff;
  private String wbpUrl;
  private String highestUrl;
  private Integer editFlag;
  private Long parentId;
  /**
   * ProductMainResourceDetailDto overrides getTenantid and setTenantid with its own field, so on
   * that subtype this field stays null.
   */
  private String tenantid;
  private Integer ossFlag;
  private Integer adminStatus;
  private Integer importStatus;
  /**
   * columnValues is a single String; this class does not parse or split it.
   */
  private String columnValues;
  private Integer maxRate;
  /**
   * A fastjson JSONArray stored by reference with untyped elements, so changes the caller makes
   * after setPlayerCodeList are visible through the getter.
   */
  private JSONArray playerCodeList;
  private Integer editStatus;
  private String highRateMsc;
  private Integer auditStatus;
  private Integer pushFlag;
  private Integer refaceFlag;
  private String averageImage;
  /**
   * Width and height are Strings here, not numbers, so comparing them as text gives text order:
   * for example "1000" sorts before "999". Parse them before any arithmetic.
   */
  private String imageWidth;
  private String imageHeight;
  private String expectedUsername;
  private Integer thirdImportFlag;
  private Integer manualVerifyStatus;
  /**
   * The name begins with two capitals, so under the JavaBeans Introspector rule getMD5Value and
   * setMD5Value expose the property as MD5Value, not md5Value.
   */
  private String MD5Value;
  private Integer shareStatus;
  private String prop3;
  private String tag;

  /**
   * Getters return the stored reference itself, so mutable values such as the Date and JSONArray
   * fields can be changed through what they return.
   */
  public Long getId() {
    return id;
  }
  public String getContentSourceId() {
    return contentSourceId;
  }
  public Long getResourceId() {
    return resourceId;
  }
  public Integer getType() {
    return type;
  }
  public String getTitle() {
    return title;
  }
  public String getDescription() {
    return description;
  }
  public String getShortTitle() {
    return shortTitle;
  }
  public String getAddUser() {
    return addUser;
  }
  public String getAddUserRealname() {
    return addUserRealname;
  }
  public String getAddUserId() {
    return addUserId;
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
  public Long getCatalogId() {
    return catalogId;
  }
  public String getCatalogName() {
    return catalogName;
  }
  public Long getFileSize() {
    return fileSize;
  }
  public String getKeyFrame() {
    return keyFrame;
  }
  public String getSourceSystem() {
    return sourceSystem;
  }
  public Integer getSourceSystemId() {
    return sourceSystemId;
  }
  public Long getDuration() {
    return duration;
  }
  public String getListPreviewUrl() {
    return listPreviewUrl;
  }
  public String getRelativeUrl() {
    return relativeUrl;
  }
  public Integer getExamineFlag() {
    return examineFlag;
  }
  public Integer getTranscodeStatus() {
    return transcodeStatus;
  }
  public String getAiType() {
    return aiType;
  }
  public String getEsKeyword() {
    return esKeyword;
  }
  public Integer getRpPoolShare() {
    return rpPoolShare;
  }
  public String getPermissions() {
    return permissions;
  }
  public Integer getPubStatus() {
    return pubStatus;
  }
  public String getStuff() {
    return stuff;
  }
  public String getWbpUrl() {
    return wbpUrl;
  }
  public String getHighestUrl() {
    return highestUrl;
  }
  public Integer getEditFlag() {
    return editFlag;
  }
  public Long getParentId() {
    return parentId;
  }
  public String getTenantid() {
    return tenantid;
  }
  public Integer getOssFlag() {
    return ossFlag;
  }
  public Integer getAdminStatus() {
    return adminStatus;
  }
  public Integer getImportStatus() {
    return importStatus;
  }
  public String getColumnValues() {
    return columnValues;
  }
  public Integer getMaxRate() {
    return maxRate;
  }
  public JSONArray getPlayerCodeList() {
    return playerCodeList;
  }
  public Integer getEditStatus() {
    return editStatus;
  }
  public String getHighRateMsc() {
    return highRateMsc;
  }
  public Integer getAuditStatus() {
    return auditStatus;
  }
  public Integer getPushFlag() {
    return pushFlag;
  }
  public Integer getRefaceFlag() {
    return refaceFlag;
  }
  public String getAverageImage() {
    return averageImage;
  }
  public String getImageWidth() {
    return imageWidth;
  }
  public String getImageHeight() {
    return imageHeight;
  }
  public String getExpectedUsername() {
    return expectedUsername;
  }
  public Integer getThirdImportFlag() {
    return thirdImportFlag;
  }
  public Integer getManualVerifyStatus() {
    return manualVerifyStatus;
  }
  public String getMD5Value() {
    return MD5Value;
  }
  public Integer getShareStatus() {
    return shareStatus;
  }
  public String getProp3() {
    return prop3;
  }
  public String getTag() {
    return tag;
  }

  /**
   * Setters accept null and do no validation, so any setter call can clear its field.
   */
  public void setId(Long id) {
    this.id = id;
  }
  public void setContentSourceId(String contentSourceId) {
    this.contentSourceId = contentSourceId;
  }
  public void setResourceId(Long resourceId) {
    this.resourceId = resourceId;
  }
  /**
   * Passing an int autoboxes to Integer; passing null is allowed and makes getType return null.
   */
  public void setType(Integer type) {
    this.type = type;
  }
  public void setTitle(String title) {
    this.title = title;
  }
  public void setDescription(String description) {
    this.description = description;
  }
  public void setShortTitle(String shortTitle) {
    this.shortTitle = shortTitle;
  }
  public void setAddUser(String addUser) {
    this.addUser = addUser;
  }
  public void setAddUserRealname(String addUserRealname) {
    this.addUserRealname = addUserRealname;
  }
  public void setAddUserId(String addUserId) {
    this.addUserId = addUserId;
  }
  public void setAddTime(Date addTime) {
    this.addTime = addTime;
  }
  public void setModifyUser(String modifyUser) {
    this.modifyUser = modifyUser;
  }
  public void setModifyTime(Date modifyTime) {
    this.modifyTime = modifyTime;
  }
  public void setCatalogId(Long catalogId) {
    this.catalogId = catalogId;
  }
  public void setCatalogName(String catalogName) {
    this.catalogName = catalogName;
  }
  public void setFileSize(Long fileSize) {
    this.fileSize = fileSize;
  }
  public void setKeyFrame(String keyFrame) {
    this.keyFrame = keyFrame;
  }
  public void setSourceSystem(String sourceSystem) {
    this.sourceSystem = sourceSystem;
  }
  public void setSourceSystemId(Integer sourceSystemId) {
    this.sourceSystemId = sourceSystemId;
  }
  /**
   * ResourceSimpleDto overrides this setter, so calling it on such an object writes the subclass
   * field instead of this one.
   */
  public void setDuration(Long duration) {
    this.duration = duration;
  }
  public void setListPreviewUrl(String listPreviewUrl) {
    this.listPreviewUrl = listPreviewUrl;
  }
  public void setRelativeUrl(String relativeUrl) {
    this.relativeUrl = relativeUrl;
  }
  public void setExamineFlag(Integer examineFlag) {
    this.examineFlag = examineFlag;
  }
  public void setTranscodeStatus(Integer transcodeStatus) {
    this.transcodeStatus = transcodeStatus;
  }
  public void setAiType(String aiType) {
    this.aiType = aiType;
  }
  public void setEsKeyword(String esKeyword) {
    this.esKeyword = esKeyword;
  }
  public void setRpPoolShare(Integer rpPoolShare) {
    this.rpPoolShare = rpPoolShare;
  }
  public void setPermissions(String permissions) {
    this.permissions = permissions;
  }
  public void setPubStatus(Integer pubStatus) {
    this.pubStatus = pubStatus;
  }
  public void setStuff(String stuff) {
    this.stuff = stuff;
  }
  public void setWbpUrl(String wbpUrl) {
    this.wbpUrl = wbpUrl;
  }
  public void setHighestUrl(String highestUrl) {
    this.highestUrl = highestUrl;
  }
  public void setEditFlag(Integer editFlag) {
    this.editFlag = editFlag;
  }
  public void setParentId(Long parentId) {
    this.parentId = parentId;
  }
  public void setTenantid(String tenantid) {
    this.tenantid = tenantid;
  }
  public void setOssFlag(Integer ossFlag) {
    this.ossFlag = ossFlag;
  }
  public void setAdminStatus(Integer adminStatus) {
    this.adminStatus = adminStatus;
  }
  public void setImportStatus(Integer importStatus) {
    this.importStatus = importStatus;
  }
  public void setColumnValues(String columnValues) {
    this.columnValues = columnValues;
  }
  public void setMaxRate(Integer maxRate) {
    this.maxRate = maxRate;
  }
  public void setPlayerCodeList(JSONArray playerCodeList) {
    this.playerCodeList = playerCodeList;
  }
  public void setEditStatus(Integer editStatus) {
    this.editStatus = editStatus;
  }
  public void setHighRateMsc(String highRateMsc) {
    this.highRateMsc = highRateMsc;
  }
  public void setAuditStatus(Integer auditStatus) {
    this.auditStatus = auditStatus;
  }
  public void setPushFlag(Integer pushFlag) {
    this.pushFlag = pushFlag;
  }
  public void setRefaceFlag(Integer refaceFlag) {
    this.refaceFlag = refaceFlag;
  }
  public void setAverageImage(String averageImage) {
    this.averageImage = averageImage;
  }
  public void setImageWidth(String imageWidth) {
    this.imageWidth = imageWidth;
  }
  public void setImageHeight(String imageHeight) {
    this.imageHeight = imageHeight;
  }
  public void setExpectedUsername(String expectedUsername) {
    this.expectedUsername = expectedUsername;
  }
  public void setThirdImportFlag(Integer thirdImportFlag) {
    this.thirdImportFlag = thirdImportFlag;
  }
  public void setManualVerifyStatus(Integer manualVerifyStatus) {
    this.manualVerifyStatus = manualVerifyStatus;
  }
  public void setMD5Value(String MD5Value) {
    this.MD5Value = MD5Value;
  }
  public void setShareStatus(Integer shareStatus) {
    this.shareStatus = shareStatus;
  }
  public void setProp3(String prop3) {
    this.prop3 = prop3;
  }
  public void setTag(String tag) {
    this.tag = tag;
  }
}

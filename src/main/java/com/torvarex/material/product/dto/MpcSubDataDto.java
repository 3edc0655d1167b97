/*
 * Gathers the results tied to one content source: message entries, a picture list, bug items and
 * their XML path, storage and platform ids, callback fields and error text. Every accessor stores
 * or returns its field unchanged, and the list setters keep the caller's list itself.
 */
package com.torvarex.material.product.dto;

import java.util.List;

public class MpcSubDataDto {
    private String contentSourceId;
    private List<MpcSubMessageDto> mpcSubMessageDtoList;
    private List<String> picList;
    /**
     * callBackStatus and callbackFlag are separate String fields whose names differ only in the
     * case of one letter. The accessors keep that spelling (getCallBackStatus versus
     * getCallbackFlag), so each must be addressed by its own name.
     */
    private String callBackStatus;
    /**
     * Primitive int, so it reads 0 when never set and an unset average cannot be told apart from a
     * real 0. The Integer ids below differ, since they stay null until set.
     */
    private int average;
    private String wbpUrl;
    /**
     * storageId and srcStorageId are separate Integers. The class copies neither into the other,
     * and unboxing either while null throws NullPointerException.
     */
    private Integer storageId;
    private String callbackFlag;
    private Integer srcStorageId;
    private String longImage;
    /**
     * bugItemLst and bugItemXmlPath are set independently, and nothing keeps the list in step with
     * the path.
     */
    private List<MpcBugItemDto> bugItemLst;
    private String bugItemXmlPath;
    private Integer platformId;
    private String errorInfo;

    public MpcSubDataDto() {
    }

    public void setContentSourceId(String contentSourceId) {
        this.contentSourceId = contentSourceId;
    }

    public void setMpcSubMessageDtoList(List<MpcSubMessageDto> mpcSubMessageDtoList) {
        this.mpcSubMessageDtoList = mpcSubMessageDtoList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public void setCallBackStatus(String callBackStatus) {
        this.callBackStatus = callBackStatus;
    }

    public void setAverage(int average) {
        this.average = average;
    }

    public void setWbpUrl(String wbpUrl) {
        this.wbpUrl = wbpUrl;
    }

    public void setStorageId(Integer storageId) {
        this.storageId = storageId;
    }

    public void setCallbackFlag(String callbackFlag) {
        this.callbackFlag = callbackFlag;
    }

    public void setSrcStorageId(Integer srcStorageId) {
        this.srcStorageId = srcStorageId;
    }

    public void setLongImage(String longImage) {
        this.longImage = longImage;
    }

    public void setBugItemLst(List<MpcBugItemDto> bugItemLst) {
        this.bugItemLst = bugItemLst;
    }

    public void setBugItemXmlPath(String bugItemXmlPath) {
        this.bugItemXmlPath = bugItemXmlPath;
    }

    public void setPlatformId(Integer platformId) {
        this.platformId = platformId;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getContentSourceId() {
        return this.contentSourceId;
    }

    public List<MpcSubMessageDto> getMpcSubMessageDtoList() {
        return this.mpcSubMessageDtoList;
    }

    public List<String> getPicList() {
        return this.picList;
    }

    public String getCallBackStatus() {
        return this.callBackStatus;
    }

    public int getAverage() {
        return this.average;
    }

    public String getWbpUrl() {
        return this.wbpUrl;
    }

    public Integer getStorageId() {
        return this.storageId;
    }

    public String getCallbackFlag() {
        return this.callbackFlag;
    }

    public Integer getSrcStorageId() {
        return this.srcStorageId;
    }

    public String getLongImage() {
        return this.longImage;
    }

    public List<MpcBugItemDto> getBugItemLst() {
        return this.bugItemLst;
    }

    public String getBugItemXmlPath() {
        return this.bugItemXmlPath;
    }

    public Integer getPlatformId() {
        return this.platformId;
    }

    public String getErrorInfo() {
        return this.errorInfo;
    }
}

/*
 * Models the file information kept as JSON in a main resource's prop3 field: relative paths to the
 * preview, source and highest-bitrate files, the codes and ids of the storages they sit on, and
 * media properties such as image size, channels and frame rate. Every field is an independent
 * nullable value with a plain getter and setter, so the class adds no defaults and keeps no
 * consistency between paths and storages.
 */
package com.torvarex.material.product.vo;

import java.io.Serializable;

/**
 * 主资源 prop3 字段里存的文件信息（JSON）。
 */
public class MainResourceProp3Vo implements Serializable {

    /**
     * Pinned to 1L, so older serialized forms stay readable after fields are added; the new fields
     * simply come back null.
     */
    private static final long serialVersionUID = 1L;

    /** 预览文件相对路径 */
    private String previewUrl;

    private String wbpUrl;

    /** 封面所在存储的编码 */
    private String keyFrameCode;

    /** 码率文件所在存储的编码 */
    private String rateTypeCode;

    /** 源文件所在存储的编码 */
    private String srcRateTypeCode;

    /** 源文件所在存储的挂载目录 */
    private String srcMount;

    /**
     * storageId and srcStorageId are Integer, so an absent storage reads as null, and unboxing
     * either into an int without a check throws NullPointerException.
     */
    private Integer storageId;

    private Integer srcStorageId;

    private String longImage;

    /** 源文件相对路径 */
    private String originUrl;

    /** 最高码率文件相对路径 */
    private String highestUrl;

    /**
     * Widths and heights are kept as strings, so a size of 1920 by 1080 arrives as "1920" and
     * "1080" and must be parsed before any arithmetic. highImageWidth and highImageHeight form a
     * separate pair from imageWidth and imageHeight.
     */
    private String highImageWidth;

    private String highImageHeight;

    private String imageWidth;

    private String imageHeight;

    /**
     * channels and frameRate are also text, carried through as given and not checked as numbers.
     */
    private String channels;

    private String frameRate;

    /** "1"：已重新转码 */
    private String retryStatus;

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getWbpUrl() {
        return wbpUrl;
    }

    public void setWbpUrl(String wbpUrl) {
        this.wbpUrl = wbpUrl;
    }

    public String getKeyFrameCode() {
        return keyFrameCode;
    }

    public void setKeyFrameCode(String keyFrameCode) {
        this.keyFrameCode = keyFrameCode;
    }

    public String getRateTypeCode() {
        return rateTypeCode;
    }

    public void setRateTypeCode(String rateTypeCode) {
        this.rateTypeCode = rateTypeCode;
    }

    public String getSrcRateTypeCode() {
        return srcRateTypeCode;
    }

    public void setSrcRateTypeCode(String srcRateTypeCode) {
        this.srcRateTypeCode = srcRateTypeCode;
    }

    public String getSrcMount() {
        return srcMount;
    }

    public void setSrcMount(String srcMount) {
        this.srcMount = srcMount;
    }

    public Integer getStorageId() {
        return storageId;
    }

    public void setStorageId(Integer storageId) {
        this.storageId = storageId;
    }

    public Integer getSrcStorageId() {
        return srcStorageId;
    }

    public void setSrcStorageId(Integer srcStorageId) {
        this.srcStorageId = srcStorageId;
    }

    public String getLongImage() {
        return longImage;
    }

    public void setLongImage(String longImage) {
        this.longImage = longImage;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getHighestUrl() {
        return highestUrl;
    }

    public void setHighestUrl(String highestUrl) {
        this.highestUrl = highestUrl;
    }

    public String getHighImageWidth() {
        return highImageWidth;
    }

    public void setHighImageWidth(String highImageWidth) {
        this.highImageWidth = highImageWidth;
    }

    public String getHighImageHeight() {
        return highImageHeight;
    }

    public void setHighImageHeight(String highImageHeight) {
        this.highImageHeight = highImageHeight;
    }

    public String getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }

    public String getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getChannels() {
        return channels;
    }

    public void setChannels(String channels) {
        this.channels = channels;
    }

    public String getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(String frameRate) {
        this.frameRate = frameRate;
    }

    /**
     * The value is null until set, so a comparison written as "1".equals(getRetryStatus()) stays
     * false instead of throwing.
     */
    public String getRetryStatus() {
        return retryStatus;
    }

    public void setRetryStatus(String retryStatus) {
        this.retryStatus = retryStatus;
    }
}

/*
 * Collects the settings for an upload job: where the file comes from, the target folder and
 * catalog, the uploading user and tenant, the opening and ending clips, transcode and watermark
 * choices, the main storage configuration and a list of files. Each field has a plain setter and
 * getter. None of them validates a value or keeps related fields in step.
 */
package com.torvarex.material.product.vo;

import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.product.dto.MulUploadFileDto;

import java.util.List;

public class UploadDataVo {
    /**
     * 来源系统id
     */
    private Integer sourceSystemId;
    /**
     * 片头地址
     */
    private String openingUrl;

    /**
     * 片尾地址
     */
    private String endingUrl;

    /**
     * 文件夹id
     */
    private Long folderId;
    /**
     * 文件来源数据value
     */
    private String value;
    /**
     * 视频标识
     */
    private String productChar;
    /**
     * 是否授权
     */
    private String shareFlag;
    /**
     * 转码策略id
     */
    private String strategyId;
    /**
     * 栏目id
     */
    private Long catalogId;
    /**
     * 租户标识
     */
    private String tenantId;
    /**
     * 用户id
     */
    private String userId;
    /**
     * 用户名
     */
    private String userName;
    /**
     * 用户中文名
     */
    private String userNick;
    /**
     * 回调信息
     */
    private String callBackInfo;

    /**
     * width, height and uploadType are primitive ints, so they read 0 when never set. A caller
     * cannot tell "not given" from an explicit 0.
     */
    private int width;

    private int height;

    private int uploadType;

    /**
     * The field has no access modifier, so it is package-private. Other classes in this package
     * can read or replace it directly without using the setter.
     */
    List<MulUploadFileDto> mulUploadFileDtos;

    /**
     * openingId and endingId are boxed Longs that stay null until set. They live beside openingUrl
     * and endingUrl, and nothing here requires a clip to have both an id and a URL or checks that
     * the two agree.
     */
    private Long openingId;

    private Long endingId;
    /**
     * Holds the StorageConfig object itself, so the getter returns the same instance that was set.
     */
    private StorageConfig mainStorageConfig;

    /**
     * A primitive boolean, so it is false unless set. It is stored independently of watermarkId,
     * which may be null even when this is true.
     */
    private boolean watermark;
    private Long watermarkId;
    //智能审核  IntellectCheckEnum。
    private String intellectCheck;

    public void setSourceSystemId(Integer sourceSystemId) {
        this.sourceSystemId = sourceSystemId;
    }

    public void setOpeningUrl(String openingUrl) {
        this.openingUrl = openingUrl;
    }

    public void setEndingUrl(String endingUrl) {
        this.endingUrl = endingUrl;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setProductChar(String productChar) {
        this.productChar = productChar;
    }

    public void setShareFlag(String shareFlag) {
        this.shareFlag = shareFlag;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public void setCatalogId(Long catalogId) {
        this.catalogId = catalogId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public void setCallBackInfo(String callBackInfo) {
        this.callBackInfo = callBackInfo;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    /**
     * Stores the caller's list reference, not a copy. Later changes to that list are visible
     * through getMulUploadFileDtos.
     */
    public void setMulUploadFileDtos(List<MulUploadFileDto> mulUploadFileDtos) {
        this.mulUploadFileDtos = mulUploadFileDtos;
    }

    public void setOpeningId(Long openingId) {
        this.openingId = openingId;
    }

    public void setEndingId(Long endingId) {
        this.endingId = endingId;
    }

    public void setMainStorageConfig(StorageConfig mainStorageConfig) {
        this.mainStorageConfig = mainStorageConfig;
    }

    public void setWatermark(boolean watermark) {
        this.watermark = watermark;
    }

    public void setWatermarkId(Long watermarkId) {
        this.watermarkId = watermarkId;
    }

    public void setIntellectCheck(String intellectCheck) {
        this.intellectCheck = intellectCheck;
    }

    /**
     * Returns the boxed Integer, which is null if the id was never set. Unboxing it then throws
     * NullPointerException.
     */
    public Integer getSourceSystemId() {
        return this.sourceSystemId;
    }

    public String getOpeningUrl() {
        return this.openingUrl;
    }

    public String getEndingUrl() {
        return this.endingUrl;
    }

    public Long getFolderId() {
        return this.folderId;
    }

    public String getValue() {
        return this.value;
    }

    public String getProductChar() {
        return this.productChar;
    }

    public String getShareFlag() {
        return this.shareFlag;
    }

    public String getStrategyId() {
        return this.strategyId;
    }

    public Long getCatalogId() {
        return this.catalogId;
    }

    public String getTenantId() {
        return this.tenantId;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getUserNick() {
        return this.userNick;
    }

    public String getCallBackInfo() {
        return this.callBackInfo;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getUploadType() {
        return this.uploadType;
    }

    public List<MulUploadFileDto> getMulUploadFileDtos() {
        return this.mulUploadFileDtos;
    }

    public Long getOpeningId() {
        return this.openingId;
    }

    public Long getEndingId() {
        return this.endingId;
    }

    public StorageConfig getMainStorageConfig() {
        return this.mainStorageConfig;
    }

    /**
     * Uses the is prefix that JavaBeans allows for a primitive boolean, so bean tools and Jackson
     * see the property as watermark.
     */
    public boolean isWatermark() {
        return this.watermark;
    }

    public Long getWatermarkId() {
        return this.watermarkId;
    }

    public String getIntellectCheck() {
        return this.intellectCheck;
    }
}

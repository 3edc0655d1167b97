/*
 * Carries one resource import request. It states who imports (tenant, user fields, login ids),
 * where the resource goes (destination catalog, storage type and id) and what it brings (files by
 * bitrate, key frames, catalog values as JSON). It also holds processing options such as transcode
 * group, opening and ending resources, external strategy, priority, callback info and the
 * intelligent check switch. Resolved objects, the Catalog and two StorageConfig values, are set on
 * the same instance alongside the request data. The two Boolean options start true, and every
 * other field starts null.
 */
package com.torvarex.material.product.vo;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.model.Catalog;
import com.torvarex.material.common.model.StorageConfig;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 资源入库报文。importType：1 配转码，2 只存数据，3 默认转码，4 外部策略，5，6 迁移，7 下载入库。
 * isCheckLowAndHighFile、shouldGenerateKeyFrame 默认开启，复制资源时显式关闭。
 */
public class ResourceImportVo implements Serializable {

    /**
     * serialVersionUID is fixed at 1L, so older serialized forms still load after compatible
     * changes such as added fields. A field missing from the stream reads as null, and that
     * includes the two Boolean flags, because field initializers do not run during
     * deserialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * importType is an Integer whose meaning by number is listed on the class. Null is stored like
     * any other value, and nothing here rejects an unknown number.
     */
    private Integer importType;

    /** 资源类型，按源文件后缀判定 */
    private Integer type;

    private String title;

    private String tenantId;

    private String userId;

    private String userName;

    private String userNick;

    /** 用户名找不到时使用的默认用户名 */
    private String defaultUsername;

    /**
     * The accessor names keep the underscores, getLogin_cmc_id and getLogin_cmc_tid. Mapping that
     * derives property names from accessors therefore uses login_cmc_id and login_cmc_tid exactly
     * as written.
     */
    private String login_cmc_id;

    private String login_cmc_tid;

    /** 来源系统id */
    private Integer originType;

    /** 目标栏目id */
    private Long destinationId;

    private String destinationType;

    /** 0 本地存储，1 对象存储 */
    private Integer storageType;

    /**
     * storageId is independent of storageType; the class does not check that the id belongs to the
     * chosen kind of storage.
     */
    private Integer storageId;

    /** 编目值 */
    private JSONObject columns;

    /**
     * files and keyFrames stay null when unset, not empty lists, and are returned by reference, so
     * a caller that adds to a returned list changes the request itself.
     */
    private List<ResourceImportFileVo> files;

    private List<ResourceImportImageVo> keyFrames;

    /** 回调信息 JSON */
    private String callBackInfo;

    /** "0"：不发起智能审核 */
    private String intellectCheck;

    /**
     * The Date values for addTime and modifyTime are stored and returned without copying, so
     * mutating one changes this request.
     */
    private Date addTime;

    private String modifyUser;

    private Date modifyTime;

    private String outStrategyId;

    /** 转码组id */
    private Long transcodeId;

    /** 片头资源id */
    private Long openingId;

    /** 片尾资源id */
    private Long endingId;

    /**
     * taskPriority is free text, not a number, so any ordering of priorities is left to whoever
     * reads it.
     */
    private String taskPriority;

    /** 校验高码文件 */
    private Boolean isCheckLowAndHighFile = true;

    /** 无关键帧时生成默认封面 */
    private Boolean shouldGenerateKeyFrame = true;

    /**
     * catalog, mainStorageConfig and currentStorageConfig hold resolved objects rather than ids.
     * The two StorageConfig fields are separate slots, so a request can hold one configuration as
     * main and a different one as current.
     */
    private Catalog catalog;

    private StorageConfig mainStorageConfig;

    private StorageConfig currentStorageConfig;

    public Integer getImportType() {
        return importType;
    }

    public void setImportType(Integer importType) {
        this.importType = importType;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getDefaultUsername() {
        return defaultUsername;
    }

    public void setDefaultUsername(String defaultUsername) {
        this.defaultUsername = defaultUsername;
    }

    public String getLogin_cmc_id() {
        return login_cmc_id;
    }

    public void setLogin_cmc_id(String login_cmc_id) {
        this.login_cmc_id = login_cmc_id;
    }

    public String getLogin_cmc_tid() {
        return login_cmc_tid;
    }

    public void setLogin_cmc_tid(String login_cmc_tid) {
        this.login_cmc_tid = login_cmc_tid;
    }

    public Integer getOriginType() {
        return originType;
    }

    public void setOriginType(Integer originType) {
        this.originType = originType;
    }

    public Long getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(Long destinationId) {
        this.destinationId = destinationId;
    }

    public String getDestinationType() {
        return destinationType;
    }

    public void setDestinationType(String destinationType) {
        this.destinationType = destinationType;
    }

    public Integer getStorageType() {
        return storageType;
    }

    public void setStorageType(Integer storageType) {
        this.storageType = storageType;
    }

    public Integer getStorageId() {
        return storageId;
    }

    public void setStorageId(Integer storageId) {
        this.storageId = storageId;
    }

    /**
     * The JSONObject is returned as the same instance, so a caller's edits change the catalog
     * values held here.
     */
    public JSONObject getColumns() {
        return columns;
    }

    public void setColumns(JSONObject columns) {
        this.columns = columns;
    }

    public List<ResourceImportFileVo> getFiles() {
        return files;
    }

    public void setFiles(List<ResourceImportFileVo> files) {
        this.files = files;
    }

    public List<ResourceImportImageVo> getKeyFrames() {
        return keyFrames;
    }

    public void setKeyFrames(List<ResourceImportImageVo> keyFrames) {
        this.keyFrames = keyFrames;
    }

    public String getCallBackInfo() {
        return callBackInfo;
    }

    public void setCallBackInfo(String callBackInfo) {
        this.callBackInfo = callBackInfo;
    }

    public String getIntellectCheck() {
        return intellectCheck;
    }

    public void setIntellectCheck(String intellectCheck) {
        this.intellectCheck = intellectCheck;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public String getModifyUser() {
        return modifyUser;
    }

    public void setModifyUser(String modifyUser) {
        this.modifyUser = modifyUser;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getOutStrategyId() {
        return outStrategyId;
    }

    public void setOutStrategyId(String outStrategyId) {
        this.outStrategyId = outStrategyId;
    }

    public Long getTranscodeId() {
        return transcodeId;
    }

    public void setTranscodeId(Long transcodeId) {
        this.transcodeId = transcodeId;
    }

    public Long getOpeningId() {
        return openingId;
    }

    public void setOpeningId(Long openingId) {
        this.openingId = openingId;
    }

    public Long getEndingId() {
        return endingId;
    }

    public void setEndingId(Long endingId) {
        this.endingId = endingId;
    }

    public String getTaskPriority() {
        return taskPriority;
    }

    public void setTaskPriority(String taskPriority) {
        this.taskPriority = taskPriority;
    }

    /**
     * Defaults to true, but the setter accepts false or null, and a null here throws
     * NullPointerException wherever it is unboxed into a boolean condition.
     */
    public Boolean getIsCheckLowAndHighFile() {
        return isCheckLowAndHighFile;
    }

    public void setIsCheckLowAndHighFile(Boolean isCheckLowAndHighFile) {
        this.isCheckLowAndHighFile = isCheckLowAndHighFile;
    }

    /**
     * Same rule as isCheckLowAndHighFile: true unless changed, and a null set here turns any
     * unboxing into a NullPointerException.
     */
    public Boolean getShouldGenerateKeyFrame() {
        return shouldGenerateKeyFrame;
    }

    public void setShouldGenerateKeyFrame(Boolean shouldGenerateKeyFrame) {
        this.shouldGenerateKeyFrame = shouldGenerateKeyFrame;
    }

    public Catalog getCatalog() {
        return catalog;
    }

    public void setCatalog(Catalog catalog) {
        this.catalog = catalog;
    }

    public StorageConfig getMainStorageConfig() {
        return mainStorageConfig;
    }

    public void setMainStorageConfig(StorageConfig mainStorageConfig) {
        this.mainStorageConfig = mainStorageConfig;
    }

    public StorageConfig getCurrentStorageConfig() {
        return currentStorageConfig;
    }

    public void setCurrentStorageConfig(StorageConfig currentStorageConfig) {
        this.currentStorageConfig = currentStorageConfig;
    }
}

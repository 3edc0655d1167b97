/*
 * Bundles the inputs for starting a transcode: the rate types to produce, the main and current
 * storage settings, optional opening and ending clips, and a task priority. It is a plain
 * serializable holder with a fixed serialVersionUID and no checks.
 */
package com.torvarex.material.product.vo;

import com.torvarex.material.common.model.StorageConfig;
import java.io.Serializable;
import java.util.List;

/**
 * 发起转码所需的基础数据。
 */
public class ImportBasicDataVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 要转出的码率类型 */
    private List<Integer> rateTypeList;

    private StorageConfig mainStorageConfig;

    /**
     * Kept apart from mainStorageConfig so the two may differ. Nothing here requires either one to
     * be non-null.
     */
    private StorageConfig currentStorageConfig;

    /** 片头文件 */
    private String openingUrl;

    /** 片尾文件 */
    private String endingUrl;

    /**
     * The priority is a String, not a number, so any range or ordering check happens where it is
     * read.
     */
    private String taskPriority;

    /**
     * Returns the stored list itself, so editing the result changes what gets transcoded.
     */
    public List<Integer> getRateTypeList() {
        return rateTypeList;
    }

    /**
     * Keeps the caller's list by reference, so edits made after this call show up here.
     */
    public void setRateTypeList(List<Integer> rateTypeList) {
        this.rateTypeList = rateTypeList;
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

    public String getOpeningUrl() {
        return openingUrl;
    }

    public void setOpeningUrl(String openingUrl) {
        this.openingUrl = openingUrl;
    }

    public String getEndingUrl() {
        return endingUrl;
    }

    public void setEndingUrl(String endingUrl) {
        this.endingUrl = endingUrl;
    }

    public String getTaskPriority() {
        return taskPriority;
    }

    public void setTaskPriority(String taskPriority) {
        this.taskPriority = taskPriority;
    }
}

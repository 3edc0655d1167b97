/*
 * Bundles what one resource copy step needs and produces: the resource being copied and the new
 * one, the import request, the files to copy, an averageImage string, an extendInfo JSON object,
 * the storage configuration, the acting user and the total size of ts slices. It is a plain
 * mutable holder, so steps that share one instance see each other's writes.
 */
package com.torvarex.material.product.vo;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.model.User;
import com.torvarex.material.product.dto.CopyResourceDto;
import java.io.Serializable;
import java.util.List;

/**
 * 复制资源时一条资源的中间数据。
 */
public class ResourceImportDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 被复制的资源 */
    private ProductMainResource oldPmr;

    /** 复制出的资源 */
    private ProductMainResource newPmr;

    private ResourceImportVo resourceImportVo;

    /** 复制的文件 */
    private List<CopyResourceDto> copyResourceDtos;

    private String averageImage;

    private JSONObject extendInfo;

    /** 源文件是否外部 http 地址 */
    private boolean isHttp;

    private StorageConfig storageConfig;

    private User user;

    /** ts 切片文件总大小 */
    private long tsFileSize;

    public ProductMainResource getOldPmr() {
        return oldPmr;
    }

    public void setOldPmr(ProductMainResource oldPmr) {
        this.oldPmr = oldPmr;
    }

    public ProductMainResource getNewPmr() {
        return newPmr;
    }

    public void setNewPmr(ProductMainResource newPmr) {
        this.newPmr = newPmr;
    }

    public ResourceImportVo getResourceImportVo() {
        return resourceImportVo;
    }

    public void setResourceImportVo(ResourceImportVo resourceImportVo) {
        this.resourceImportVo = resourceImportVo;
    }

    /**
     * The list is stored and returned by reference, so adding to the returned list changes this
     * holder's list.
     */
    public List<CopyResourceDto> getCopyResourceDtos() {
        return copyResourceDtos;
    }

    public void setCopyResourceDtos(List<CopyResourceDto> copyResourceDtos) {
        this.copyResourceDtos = copyResourceDtos;
    }

    public String getAverageImage() {
        return averageImage;
    }

    public void setAverageImage(String averageImage) {
        this.averageImage = averageImage;
    }

    public JSONObject getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(JSONObject extendInfo) {
        this.extendInfo = extendInfo;
    }

    /**
     * The getter is named getIsHttp rather than isIsHttp, and bean introspection still reads the
     * boolean property as isHttp. It is false until set.
     */
    public boolean getIsHttp() {
        return isHttp;
    }

    public void setIsHttp(boolean isHttp) {
        this.isHttp = isHttp;
    }

    public StorageConfig getStorageConfig() {
        return storageConfig;
    }

    public void setStorageConfig(StorageConfig storageConfig) {
        this.storageConfig = storageConfig;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * tsFileSize is a primitive long, so it starts at 0 rather than null, and an unset size cannot
     * be told apart from a total of zero bytes.
     */
    public long getTsFileSize() {
        return tsFileSize;
    }

    public void setTsFileSize(long tsFileSize) {
        this.tsFileSize = tsFileSize;
    }
}

/*
 * Holds the data for one uploaded file as a plain mutable bean: ids, title, catalog and folder,
 * size, URLs and paths, suffix, image size, storage config, main resource record, a string map and
 * a timestamp. Nothing is computed or checked; each setter stores its argument and each getter
 * returns it as stored. The int fields read 0 until set, while the object fields read null, so a
 * caller cannot tell an unset int from a real 0.
 */
package com.torvarex.material.product.dto;

import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.StorageConfig;

import java.util.Date;
import java.util.Map;

public class MulUploadFileDto {

    /**
     * Primitive int, so unlike the Integer type in ProductMainResourceListDto it can never be null
     * and defaults to 0.
     */
    private int type;
    private String contentSourceId;
    private Long resourceId;
    private Long id;
    private String title;
    private int sourceSystemId;
    private Long catalogId;
    private String catalogName;
    private Long fileSize;
    private String windowsUrl;
    private String windowsDir;
    private String resourceUrl;
    private String suffix;
    private Long folderId;
    private String ffmKeyFrame;
    /**
     * width and height are ints here, while ProductMainResourceListDto keeps imageWidth and
     * imageHeight as Strings, so copying between the two classes needs a parse one way and a
     * toString the other.
     */
    private int width;
    private int height;
    /**
     * Held by reference: the setter stores the caller's StorageConfig object itself, so changes
     * made to it elsewhere are seen through the getter.
     */
    private StorageConfig mainStorageConfig;
    private ProductMainResource productMainResource;
    /**
     * The setter keeps the caller's map itself, not a copy, so entries added later by either side
     * are shared; the field stays null until set.
     */
    private Map<String, String> videoMap;
    /**
     * java.util.Date is mutable and stored as given, so changing the caller's Date after
     * setAddTime also changes the value read back here.
     */
    private Date addTime;
    /**
     * destPath and previewPath are plain strings with no format check; an empty or relative path
     * is kept exactly as passed.
     */
    private String destPath;
    private String previewPath;


    public void setType(int type) {
        this.type = type;
    }

    public void setContentSourceId(String contentSourceId) {
        this.contentSourceId = contentSourceId;
    }

    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSourceSystemId(int sourceSystemId) {
        this.sourceSystemId = sourceSystemId;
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

    public void setWindowsUrl(String windowsUrl) {
        this.windowsUrl = windowsUrl;
    }

    public void setWindowsDir(String windowsDir) {
        this.windowsDir = windowsDir;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    public void setFfmKeyFrame(String ffmKeyFrame) {
        this.ffmKeyFrame = ffmKeyFrame;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMainStorageConfig(StorageConfig mainStorageConfig) {
        this.mainStorageConfig = mainStorageConfig;
    }

    public void setProductMainResource(ProductMainResource productMainResource) {
        this.productMainResource = productMainResource;
    }

    public void setVideoMap(Map<String, String> videoMap) {
        this.videoMap = videoMap;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public void setDestPath(String destPath) {
        this.destPath = destPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public int getType() {
        return type;
    }

    public String getContentSourceId() {
        return contentSourceId;
    }

    public Long getResourceId() {
        return resourceId;
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getSourceSystemId() {
        return sourceSystemId;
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

    public String getWindowsUrl() {
        return windowsUrl;
    }

    public String getWindowsDir() {
        return windowsDir;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getSuffix() {
        return suffix;
    }

    public Long getFolderId() {
        return folderId;
    }

    public String getFfmKeyFrame() {
        return ffmKeyFrame;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public StorageConfig getMainStorageConfig() {
        return mainStorageConfig;
    }

    public ProductMainResource getProductMainResource() {
        return productMainResource;
    }

    public Map<String, String> getVideoMap() {
        return videoMap;
    }

    public Date getAddTime() {
        return addTime;
    }

    public String getDestPath() {
        return destPath;
    }

    public String getPreviewPath() {
        return previewPath;
    }
}

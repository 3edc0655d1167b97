/*
 * Serializable pair returned after a cover is added: the new image's id and the address to preview
 * it, set and read through plain accessors.
 */
package com.torvarex.material.universal.cover.dto;

import java.io.Serializable;

/**
 * 新增封面的结果：图片ID和预览地址。
 */
public class ModifyCoverImageDto implements Serializable {

    /**
     * 图片ID
     */
    private Long imageId;

    /**
     * 预览地址
     */
    private String previewPath;

    public Long getImageId() {
        return imageId;
    }

    public void setImageId(Long imageId) {
        this.imageId = imageId;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

}

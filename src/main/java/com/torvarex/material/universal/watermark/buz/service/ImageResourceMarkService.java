/*
 * Declares watermarking of image files, either from a watermark setting entity (text or image)
 * written from srcPath to toPath, or by watermark id.
 */
package com.torvarex.material.universal.watermark.buz.service;

import com.torvarex.material.common.model.CrmsUniversalWatermark;

public interface ImageResourceMarkService {

    /**
     * 添加文字水印
     */
    void imagePressText(String srcPath, String toPath, CrmsUniversalWatermark tenantWatermark);

    /**
     * 添加图片水印
     */
    void imagePressImage(String srcPath, String toPath, CrmsUniversalWatermark tenantWatermark);

    /**
     * An overload that takes a watermark id instead of a CrmsUniversalWatermark entity. The form
     * below also takes no target path.
     */
    void imagePress(String resourceMountFullPath, String toPath, Long watermarkId);

    void imagePress(String resourceMountFullPath, Long watermarkId);
}

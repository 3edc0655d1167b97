/*
 * Caller-supplied upload input with no validation or defaults. Any field may be null, and
 * consumers must check before use.
 */
package com.torvarex.material.universal.cover.vo;

import java.io.Serializable;

/**
 * 上传封面的参数：所属资源、图片宽高，截帧封面另带base64图片内容和截帧秒数。
 */
public class CoverBase64UploadVo implements Serializable {

    /**
     * 所属资源的contentSourceId
     */
    private String rela_source_id;

    /**
     * 图片宽
     */
    private Double width;

    /**
     * 图片高
     */
    private Double height;

    /**
     * base64图片内容
     */
    private String base64Str;

    /**
     * 截帧位置（秒）
     */
    private Long seconds;

    public String getRela_source_id() {
        return rela_source_id;
    }

    public void setRela_source_id(String rela_source_id) {
        this.rela_source_id = rela_source_id;
    }

    /**
     * Width and height are Double and unchecked here; CoverImageDto uses the same types.
     */
    public Double getWidth() {
        return width;
    }

    public void setWidth(Double width) {
        this.width = width;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public String getBase64Str() {
        return base64Str;
    }

    public void setBase64Str(String base64Str) {
        this.base64Str = base64Str;
    }

    /**
     * Whole seconds only, as a Long; null unless it was set.
     */
    public Long getSeconds() {
        return seconds;
    }

    public void setSeconds(Long seconds) {
        this.seconds = seconds;
    }

}

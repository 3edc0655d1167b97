/*
 * Describes one key-frame image that comes with an import: its path, its size, and its width and
 * height, each nullable.
 */
package com.torvarex.material.product.vo;

import java.io.Serializable;

/**
 * 入库时随带的关键帧图片。
 */
public class ResourceImportImageVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String path;

    private Long size;

    /**
     * Width and height are Double here, unlike the string sizes in the prop3 data, so fractional
     * values are possible and null means not given.
     */
    private Double width;

    private Double height;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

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
}

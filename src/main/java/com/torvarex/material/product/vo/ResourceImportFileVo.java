/*
 * Describes one file in an import request: its path, a bitrate type code, its size and its media
 * details, all nullable and stored without checks.
 */
package com.torvarex.material.product.vo;

import com.torvarex.material.product.dto.MpcResourceDetailDto;
import java.io.Serializable;

/**
 * 入库的码率文件。
 */
public class ResourceImportFileVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String path;

    /** 码率类型，0 为源码 */
    private Integer type;

    private Long size;

    /** 媒体信息 */
    private MpcResourceDetailDto detail;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * size is a Long, so a missing size reads as null, and unboxing it without a check throws
     * NullPointerException.
     */
    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public MpcResourceDetailDto getDetail() {
        return detail;
    }

    public void setDetail(MpcResourceDetailDto detail) {
        this.detail = detail;
    }
}

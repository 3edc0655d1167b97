/*
 * Carries the source id and name sent alongside an imported show-list file, which
 * FileUpDownService.upload receives together with the MultipartFile.
 */
package com.torvarex.material.universal.live.showset.vo;

import java.io.Serializable;

/**
 * 导入节目单文件时的信源参数。
 */
public class UploadShowSetVo implements Serializable {

    /**
     * 信源ID
     */
    private Long sourceId;

    /**
     * 信源名称
     */
    private String sourceName;

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
}

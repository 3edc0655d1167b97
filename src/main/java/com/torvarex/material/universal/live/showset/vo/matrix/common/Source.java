/*
 * Holds the source name and media type read from a source detail reply. It has no logic beyond its
 * getters and setters, and either field is null when the reply lacks it.
 */
package com.torvarex.material.universal.live.showset.vo.matrix.common;

import java.io.Serializable;

/**
 * 信源详情（source/queryone 应答的 sourceInfo）。
 */
public class Source implements Serializable {

    /**
     * 信源名称
     */
    private String sourceName;

    /**
     * 媒体类型，用来挑选同类型的转码模板
     */
    private String mediaType;

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }
}

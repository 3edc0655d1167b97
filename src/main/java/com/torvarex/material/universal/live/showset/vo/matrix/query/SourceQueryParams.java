/*
 * Source filter for cloud-director queries. sourceFrom starts at -1, the default per its comment,
 * with 0 for live streams and 1 for cloud recordings; sourceId has no default and stays null until
 * set.
 */
package com.torvarex.material.universal.live.showset.vo.matrix.query;

import java.io.Serializable;

public class SourceQueryParams implements Serializable {
    /**
     * 来源区分
     * 默认为-1，0 表示直播流，1 表示云端录制
     */
    private Integer sourceFrom=-1;

    /**
     * 信源ID
     */
    private Long sourceId;

    public Integer getSourceFrom() {
        return sourceFrom;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceFrom(Integer sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }
}

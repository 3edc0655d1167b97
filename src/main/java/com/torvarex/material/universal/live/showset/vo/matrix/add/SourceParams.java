/*
 * Serializable wrapper around one boxed source id, nested in MatrixAddVo; the id may be null.
 */
package com.torvarex.material.universal.live.showset.vo.matrix.add;

import java.io.Serializable;

public class SourceParams implements Serializable {
    private Long sourceId;

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }
}

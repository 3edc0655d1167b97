/*
 * Holds per-item extension settings: a customized program-list title, a transit flag and the
 * output stream pipeline used for transcoding. Its fields are package-private, so same-package
 * code can set them without the setters.
 */
package com.torvarex.material.universal.live.showset.vo.matrix.common;

import java.io.Serializable;

public class Meta implements Serializable {
    /**
     * 允许客制化节目单
     */
    String customizedTitle;

    /**
     * 直传扩展，默认true直传，其余转码
     */
    Boolean transit=true;

    /**
     * 转码输出码流
     */
    String streamMatrixPipeline;

    public String getCustomizedTitle() {
        return customizedTitle;
    }

    /**
     * Starts as true, which the field comment calls pass-through; any other value selects
     * transcoding.
     */
    public Boolean getTransit() {
        return transit;
    }

    public String getStreamMatrixPipeline() {
        return streamMatrixPipeline;
    }

    public void setCustomizedTitle(String customizedTitle) {
        this.customizedTitle = customizedTitle;
    }

    public void setTransit(Boolean transit) {
        this.transit = transit;
    }

    public void setStreamMatrixPipeline(String streamMatrixPipeline) {
        this.streamMatrixPipeline = streamMatrixPipeline;
    }
}

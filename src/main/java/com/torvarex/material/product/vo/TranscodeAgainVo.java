/*
 * Carries a request to run a transcode again: the record id, content source id, transcode id, a
 * main resource object and a retry flag. Each field has a plain setter and getter with no checks,
 * so any combination of nulls can be passed on.
 */
package com.torvarex.material.product.vo;

import com.torvarex.material.common.model.ProductMainResource;

public class TranscodeAgainVo {
    private Long id;

    private String contentSourceId;

    private Long transcodeId;

    /**
     * Holds the ProductMainResource object itself rather than an id, so the getter returns the
     * same instance that was set.
     */
    private ProductMainResource productMainResource;

    /**
     * edit region是否重新编辑 edit edit与 auto auto
     */
    private String retryFlalg;

    public void setId(Long id) {
        this.id = id;
    }

    public void setContentSourceId(String contentSourceId) {
        this.contentSourceId = contentSourceId;
    }

    public void setTranscodeId(Long transcodeId) {
        this.transcodeId = transcodeId;
    }

    public void setProductMainResource(ProductMainResource productMainResource) {
        this.productMainResource = productMainResource;
    }

    public void setRetryFlalg(String retryFlalg) {
        this.retryFlalg = retryFlalg;
    }

    public Long getId() {
        return this.id;
    }

    public String getContentSourceId() {
        return this.contentSourceId;
    }

    public Long getTranscodeId() {
        return this.transcodeId;
    }

    public ProductMainResource getProductMainResource() {
        return this.productMainResource;
    }

    public String getRetryFlalg() {
        return this.retryFlalg;
    }
}

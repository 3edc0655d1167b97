/*
 * Adds a source URL to the list bean and redeclares duration, whose accessors override the
 * parent's, so the parent's own duration field is never used on this type.
 */
package com.torvarex.material.product.dto;

public class ResourceSimpleDto extends ProductMainResourceListDto {
    private String sourceUrl;
    private Long duration;

    public String getSourceUrl() {
        return sourceUrl;
    }

    public Long getDuration() {
        return duration;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }
}

/*
 * Holds the id, content source id and transcode status of one resource; all three are wrapper
 * types or Strings, so each reads null until set, and the setters accept null without checks.
 */
package com.torvarex.material.product.dto;

public class ResourceRetryDto {
    private Long id;
    private String contentSourceId;
    private Integer transcodeStatus;

    public Long getId() {
        return id;
    }

    public String getContentSourceId() {
        return contentSourceId;
    }

    public Integer getTranscodeStatus() {
        return transcodeStatus;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setContentSourceId(String contentSourceId) {
        this.contentSourceId = contentSourceId;
    }

    public void setTranscodeStatus(Integer transcodeStatus) {
        this.transcodeStatus = transcodeStatus;
    }
}

/*
 * A plain four-field bean with hand-written accessors that pairs a record's id and contentSourceId
 * with its title and tenantId. It has no validation, serialization or mapping annotations.
 */
package com.torvarex.material.common.model;

public class ProductMainResourceSample {
    private Long id;
    private String contentSourceId;
    private String title;
    private String tenantId;

    public void setId(Long id) { this.id = id; }

    public void setContentSourceId(String contentSourceId) { this.contentSourceId = contentSourceId; }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTenantId(String tenantId) { this.tenantId = tenantId; }

    public Long getId() {
        return id;
    }

    public String getContentSourceId() {
        return contentSourceId;
    }

    public String getTitle() { return title; }

    public String getTenantId() { return tenantId; }

}

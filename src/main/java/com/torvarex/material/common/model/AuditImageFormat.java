/*
 * Serializable bean for a tenant's image format settings, checked only when a Bean Validation
 * validator is run on it.
 */
package com.torvarex.material.common.model;

import java.io.Serializable;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

public class AuditImageFormat implements Serializable{

    private Integer id;
    @Length(max = 255)
    private String imageFormat;
    @NotBlank
    @Length(max = 32)
    private String tenantId;
    @Length(max = 65535)
    private String params;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImageFormat(String imageFormat) {
        this.imageFormat = imageFormat;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public Integer getId() {
        return id;
    }

    public String getImageFormat() {
        return imageFormat;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getParams() {
        return params;
    }
}

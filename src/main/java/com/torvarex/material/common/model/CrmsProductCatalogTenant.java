/*
 * Links a catalog id to a tenant id; when validated, both are required and the tenant id is capped
 * at 100 characters.
 */
package com.torvarex.material.common.model;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

public class CrmsProductCatalogTenant implements Serializable {
    /**
     * id is the only field with no constraint and may be null.
     */
    private Long id;
    @NotBlank
    @Length(max = 100)
    private String tenantId;
    @NotNull
    private Long catalogId;

    public void setId(Long id) {
        this.id = id;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setCatalogId(Long catalogId) {
        this.catalogId = catalogId;
    }

    public Long getId() {
        return id;
    }

    public String getTenantId() {
        return tenantId;
    }

    public Long getCatalogId() {
        return catalogId;
    }
}

/*
 * Carries a tenant id and an action string as a Serializable bean; both start null and neither is
 * checked when set.
 */
package com.torvarex.material.product.dto;

import java.io.Serializable;

public class ResourcePublishRedisDto implements Serializable {

    private String tenantId;
    private String action;

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getAction() {
        return action;
    }
}

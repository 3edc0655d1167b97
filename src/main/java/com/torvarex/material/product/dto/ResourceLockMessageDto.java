/*
 * Holds who is editing a resource, when the edit started and for which tenant, as a Serializable
 * bean that can go through Java serialization.
 */
package com.torvarex.material.product.dto;

import java.io.Serializable;

public class ResourceLockMessageDto implements Serializable {
    /**
     * 谁编辑的
     */
    private String userNick;
    /**
     * 编辑开始时间
     */
    private long startTime;
    /**
     * 租户id
     */
    private String tenantId;

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    /**
     * startTime is a primitive long that reads 0 until set; no unit or range is checked.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getUserNick() {
        return userNick;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTenantId() {
        return tenantId;
    }
}

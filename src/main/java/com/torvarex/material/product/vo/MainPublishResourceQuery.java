/*
 * Carries the filter for publish statistics: a time window bounded by startTime and endTime, a
 * tenant and a list of organization ids. It has plain accessors and no validation, so an unset
 * field stays null, and the getters hand back the stored Date and List objects themselves rather
 * than copies.
 */
package com.torvarex.material.product.vo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 发布统计的时间窗、租户和组织条件。
 */
public class MainPublishResourceQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date startTime;

    private Date endTime;

    private String tenantId;

    /** 组织id列表 */
    private List<String> userGroupIds;

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public List<String> getUserGroupIds() {
        return userGroupIds;
    }

    public void setUserGroupIds(List<String> userGroupIds) {
        this.userGroupIds = userGroupIds;
    }
}

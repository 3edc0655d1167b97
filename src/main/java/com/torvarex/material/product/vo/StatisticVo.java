/*
 * Combines PageRequest paging with a tenant id, an optional uploader id list, a role id and a flag
 * for fetching all rows. The fields are plain getter/setter state, and no validation or default is
 * applied here, so each may be null.
 */
package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;
import java.util.List;

/**
 * 驾驶舱统计条件。allFlag 为 "Y" 时不分页（页大小取总数）。
 */
public class StatisticVo extends PageRequest {

    private String tenantId;

    /** 按上传人过滤 */
    private List<String> userIdList;

    /** 按角色过滤（无 userIdList 时） */
    private String roleId;

    /**
     * Kept as a String rather than a boolean, so it is compared by value and may also be null.
     */
    private String allFlag;

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public List<String> getUserIdList() {
        return userIdList;
    }

    public void setUserIdList(List<String> userIdList) {
        this.userIdList = userIdList;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getAllFlag() {
        return allFlag;
    }

    public void setAllFlag(String allFlag) {
        this.allFlag = allFlag;
    }
}

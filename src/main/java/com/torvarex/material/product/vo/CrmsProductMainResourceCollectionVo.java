/*
 * Holds paged criteria for saved-resource collections. It carries a status, the user as both a
 * name and an id, and a tenant. All the fields are boxed or String, so each one can be null.
 */
package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;

/**
 * 资源收藏分页查询条件；服务层固定为当前用户、当前租户、有效（status 1）的收藏。
 */
public class CrmsProductMainResourceCollectionVo extends PageRequest {

    private Integer status;

    private String addUser;

    /**
     * The user's id is kept apart from the addUser name; nothing here keeps the two in step.
     */
    private String addUserId;

    /**
     * Lower-case tenantid, matching the other query objects.
     */
    private String tenantid;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getAddUser() {
        return addUser;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public String getAddUserId() {
        return addUserId;
    }

    public void setAddUserId(String addUserId) {
        this.addUserId = addUserId;
    }

    public String getTenantid() {
        return tenantid;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }
}

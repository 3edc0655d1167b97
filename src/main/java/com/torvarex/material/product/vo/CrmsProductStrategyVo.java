/*
 * Holds paged criteria for transcoding strategy groups by template type and tenant.
 */
package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;

/**
 * 转码策略（转码组）分页查询条件。
 */
public class CrmsProductStrategyVo extends PageRequest {

    /** 模板类型 */
    private Integer type;

    /**
     * Camel-case tenantId here, unlike tenantid in most query objects nearby; property binding
     * needs this exact name.
     */
    private String tenantId;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}

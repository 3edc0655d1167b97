/*
 * Paged object extending PageRequest that holds an id, status, rule info text and tenant id, each
 * with a plain getter and setter.
 */
package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;

public class CrmsProductIntegralTempVo extends PageRequest {
    private Long id;

    private Integer status;

    /**
     * ruleInfo is a free String; any structure inside it is neither parsed nor checked here.
     */
    private String ruleInfo;

    private String tenantid;

    public void setId(Long id) {
        this.id = id;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setRuleInfo(String ruleInfo) {
        this.ruleInfo = ruleInfo;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    public Long getId() {
        return id;
    }

    public Integer getStatus() {
        return status;
    }

    public String getRuleInfo() {
        return ruleInfo;
    }

    public String getTenantid() {
        return tenantid;
    }
}

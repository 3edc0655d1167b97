/*
 * Holds paged criteria for published resources, filtered by catalog, publisher and tenant. A
 * catalog can be given as one id or as a list of ids.
 */
package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;
import java.util.List;

/**
 * 发布资源分页查询条件。
 */
public class CrmsProductMainResourcePublishVo extends PageRequest {

    /** 发布栏目id */
    private String catalogId;

    /** 发布栏目id列表（含子栏目） */
    private List<String> catalogs;

    /** 1：只查本人发布的 */
    private Integer selfFlag;

    /**
     * Publisher id as a String. Nothing in this class ties it to selfFlag.
     */
    private String addUserId;

    private String tenantid;

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getCatalogs() {
        return catalogs;
    }

    public void setCatalogs(List<String> catalogs) {
        this.catalogs = catalogs;
    }

    /**
     * Integer rather than boolean, so null, 1 and any other value can all reach the query
     * unchanged.
     */
    public Integer getSelfFlag() {
        return selfFlag;
    }

    public void setSelfFlag(Integer selfFlag) {
        this.selfFlag = selfFlag;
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

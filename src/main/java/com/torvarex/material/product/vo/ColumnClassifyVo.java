/*
 * Holds criteria for catalog classifications by name, type, parent and tenant, plus paging from
 * PageRequest. Every filter is a boxed type or a String, so each one can be left null.
 */
package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;

/**
 * 编目分类查询条件。
 */
public class ColumnClassifyVo extends PageRequest {

    private String name;

    private Integer type;

    /**
     * Boxed Long, so an unset parent is null, not 0.
     */
    private Long parentId;

    /**
     * Lower-case tenantid, the same spelling the other query objects here use.
     */
    private String tenantid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getTenantid() {
        return tenantid;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }
}

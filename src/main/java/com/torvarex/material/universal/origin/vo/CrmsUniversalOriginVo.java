/*
 * Filter bean for origin lookups: every field is boxed or a reference, so any can stay null, and
 * paging comes from PageRequest. isLegalImport in CrmsUniversalOriginServiceImpl sets only
 * sourceSystemId and isEnabled before passing it to CrmsUniversalOriginDao.findList.
 */
package com.torvarex.material.universal.origin.vo;

import com.torvarex.spider.base.PageRequest;

/**
 * 来源系统查询条件，带分页参数，空字段不参与过滤。
 */
public class CrmsUniversalOriginVo extends PageRequest {

    private Long id;

    private String name;

    private Integer type;

    private Integer sourceSystemId;

    private String appType;

    private Boolean isEnabled;

    private String tenantId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public Integer getSourceSystemId() {
        return sourceSystemId;
    }

    public void setSourceSystemId(Integer sourceSystemId) {
        this.sourceSystemId = sourceSystemId;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    /**
     * Boxed Boolean with null, true and false as distinct values; the getIsEnabled and
     * setIsEnabled names make the bean property isEnabled.
     */
    public Boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}

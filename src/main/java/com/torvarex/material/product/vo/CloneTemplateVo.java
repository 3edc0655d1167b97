/*
 * Pairs a template code with the tenant that receives the copy. It is a plain serializable holder
 * with no checks, so either value may arrive as null.
 */
package com.torvarex.material.product.vo;

import java.io.Serializable;

/**
 * 把初始模板（租户 "default"）按编码克隆给租户。
 */
public class CloneTemplateVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 模板编码 */
    private String code;

    /** 目标租户 */
    private String tenantId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}

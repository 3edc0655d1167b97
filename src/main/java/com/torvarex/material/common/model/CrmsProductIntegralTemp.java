/*
 * Serializable data holder for one record that pairs a status and a rule text with a tenantid. The
 * accessors only store and return fields, so the Bean Validation constraints take effect only when
 * a validator is run on an instance.
 */
package com.torvarex.material.common.model;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

/**
 * 非可买可用临时表
 **/
public class CrmsProductIntegralTemp implements Serializable {
    /**
     * No constraint applies here, so validation passes while id is still null.
     */
    private Long id;
    @NotNull
    private Integer status;
    /*积分规则信息*/
    @NotBlank
    @Length(max = 2000)
    private String ruleInfo;
    @NotBlank
    @Length(max = 50)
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

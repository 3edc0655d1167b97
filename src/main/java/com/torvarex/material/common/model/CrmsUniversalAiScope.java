/*
 * Maps table crms_universal_ai_scope, which records for each tenant how widely AI recognition
 * applies. The mybatis-actable annotations define an InnoDB table with an auto-increment key and
 * an index on the tenant id. The class has only accessors. Rows of CrmsUniversalAiScopeAbilityRela
 * point at a scope through their scopeId.
 */
package com.torvarex.material.common.model;

import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.Index;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsAutoIncrement;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsKey;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsNotNull;
import com.gitee.sunchenbin.mybatis.actable.annotation.Table;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlCharsetConstant;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlEngineConstant;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;

import java.io.Serializable;

import org.hibernate.validator.constraints.Length;

/**
 * 租户AI处理范围表
 */
@Table(name = "crms_universal_ai_scope", comment = "租户AI处理范围表", charset = MySqlCharsetConstant.UTF8, engine = MySqlEngineConstant.InnoDB)
public class CrmsUniversalAiScope implements Serializable {
    /**
     * 租户范围ID
     */
    @IsKey
    @IsAutoIncrement
    @IsNotNull
    @Column(name = "scope_id", comment = "范围表主键", type = MySqlTypeConstant.BIGINT, length = 20)
    private Long scopeId;
    /**
     * 租户ID
     */
    @Index
    @IsNotNull
    @Length(max = 100)
    @Column(name = "tenant_id", comment = "租户ID", type = MySqlTypeConstant.VARCHAR, length = 100)
    private String tenantId;
    /**
     * 租户范围类型
     * 1:全平台识别
     * 2:全平台不识别
     * 3:分栏目识别
     */
    @IsNotNull
    @Column(name = "scope_type", comment = "范围类型(1全平台识别,2全平台不识别,3分栏目识别)", type = MySqlTypeConstant.TINYINT, length = 1)
    private Integer scopeType;


    /**
     * The key is generated by auto increment, and the relation table stores it in its scope_id
     * column.
     */
    public Long getScopeId() {
        return scopeId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public Integer getScopeType() {
        return scopeType;
    }

    public void setScopeId(Long scopeId) {
        this.scopeId = scopeId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    /**
     * Stored in a TINYINT column of length 1: 1 recognises across the whole platform, 2 recognises
     * nowhere, and 3 recognises per catalog. The setter accepts any integer, so values outside 1
     * to 3 are not rejected here.
     */
    public void setScopeType(Integer scopeType) {
        this.scopeType = scopeType;
    }


}

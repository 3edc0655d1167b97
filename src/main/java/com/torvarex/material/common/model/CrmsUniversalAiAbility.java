/*
 * Maps table crms_universal_ai_ability, one row per AI capability of a tenant with its AI type and
 * provider. The mybatis-actable annotations define an InnoDB table with an auto-increment BIGINT
 * key and indexes on the key and the tenant id. The class has only accessors. The @Length limits
 * on the string fields match their VARCHAR lengths and apply only when Bean Validation runs.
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
 * 租户AI能力表
 */
@Table(name = "crms_universal_ai_ability", comment = "租户AI能力表", charset = MySqlCharsetConstant.UTF8, engine = MySqlEngineConstant.InnoDB)
public class CrmsUniversalAiAbility implements Serializable {
    /**
     * 主键
     */
    @Index
    @IsKey
    @IsAutoIncrement
    @IsNotNull
    @Column(name = "ability_id", comment = "能力表主键", type = MySqlTypeConstant.BIGINT, length = 20)
    private Long abilityId;
    /**
     * 租户
     */
    @Index
    @IsNotNull
    @Length(max = 100)
    @Column(name = "tenant_id", comment = "租户ID", type = MySqlTypeConstant.VARCHAR, length = 100)
    private String tenantId;

    /**
     * AI类型
     */
    @IsNotNull
    @Length(max = 20)
    @Column(name = "ai_type", comment = "AI类型", type = MySqlTypeConstant.VARCHAR, length = 20)
    private String aiType;
    /**
     * 供应商
     */
    @IsNotNull
    @Length(max = 20)
    @Column(name = "provider", comment = "提供商", type = MySqlTypeConstant.VARCHAR, length = 20)
    private String provider;

    public Long getAbilityId() {
        return abilityId;
    }

    public String getTenantId() {
        return tenantId;
    }

    /**
     * AI type, at most 20 characters in a not-null column.
     */
    public String getAiType() {
        return aiType;
    }

    /**
     * Provider name, at most 20 characters like aiType. The column is declared not null.
     */
    public String getProvider() {
        return provider;
    }

    /**
     * The key column is auto-increment, so the database supplies the value when none is given.
     */
    public void setAbilityId(Long abilityId) {
        this.abilityId = abilityId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setAiType(String aiType) {
        this.aiType = aiType;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }
}

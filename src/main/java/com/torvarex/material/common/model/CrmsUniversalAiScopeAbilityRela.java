/*
 * Maps table crms_universal_ai_scope_ability_rela, which ties a scope row to the abilities it
 * enables, optionally for one column, through mybatis-actable annotations for an InnoDB table.
 * scopeId refers to a CrmsUniversalAiScope key. abilityIds holds ability ids as one
 * comma-separated string, and the list field can carry CrmsUniversalAiAbility objects beside it.
 * Accessors store and return values with no parsing or checks.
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
import java.util.List;

/**
 * 租户AI处理范围能力关联表
 */
@Table(name = "crms_universal_ai_scope_ability_rela", comment = "租户AI设置关联表", charset = MySqlCharsetConstant.UTF8, engine = MySqlEngineConstant.InnoDB)
public class CrmsUniversalAiScopeAbilityRela implements Serializable {
    /**
     * 关联表主键
     */
    @IsKey
    @IsAutoIncrement
    @IsNotNull
    @Column(name = "rela_id", comment = "关联表主键", type = MySqlTypeConstant.BIGINT, length = 20)
    private Long relaId;
    /**
     * 范围表主键
     */
    @IsNotNull
    @Column(name = "scope_id", comment = "AI处理范围ID", type = MySqlTypeConstant.BIGINT, length = 20)
    private Long scopeId;

    /**
     * 分栏目ID
     * 缺省无
     */
    @Index
    @Column(name = "column_id", comment = "栏目ID", type = MySqlTypeConstant.BIGINT, length = 20)
    private Long columnId;
    /**
     * 能力id，逗号分隔
     */
    @IsNotNull
    @Column(name = "ability_ids", comment = "AI能力ID", type = MySqlTypeConstant.VARCHAR, length = 50)
    private String abilityIds;

    private List<CrmsUniversalAiAbility> crmsUniversalAiAbilityList;


    public Long getRelaId() {
        return relaId;
    }

    public Long getScopeId() {
        return scopeId;
    }

    /**
     * Nullable and indexed. A null value means the row is not tied to a specific column.
     */
    public Long getColumnId() {
        return columnId;
    }

    public String getAbilityIds() {
        return abilityIds;
    }

    public List<CrmsUniversalAiAbility> getCrmsUniversalAiAbilityList() {
        return crmsUniversalAiAbilityList;
    }

    public void setRelaId(Long relaId) {
        this.relaId = relaId;
    }

    public void setScopeId(Long scopeId) {
        this.scopeId = scopeId;
    }

    public void setColumnId(Long columnId) {
        this.columnId = columnId;
    }

    /**
     * Ids are comma-joined into a not-null VARCHAR of length 50; for example, "12,34,56" uses 8 of
     * the 50 characters. This setter checks neither length nor format.
     */
    public void setAbilityIds(String abilityIds) {
        this.abilityIds = abilityIds;
    }

    public void setCrmsUniversalAiAbilityList(List<CrmsUniversalAiAbility> crmsUniversalAiAbilityList) {
        this.crmsUniversalAiAbilityList = crmsUniversalAiAbilityList;
    }
}

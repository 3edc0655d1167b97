/*
 * Maps the table that links a catalog to a transcoding group, with one row per catalog.
 */
package com.torvarex.material.common.model;

import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsKey;
import com.gitee.sunchenbin.mybatis.actable.annotation.Table;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlCharsetConstant;

@Table(name = "crms_catalog_strategy",comment = "栏目转码组关联表",charset= MySqlCharsetConstant.UTF8)
public class CatalogStrategy {
    /**
     * Because catalogid alone is the key, a catalog holds at most one transcoding group; assigning
     * another one means replacing strategyid, not inserting a second row.
     */
    @Column(name = "catalogid", length = 20,comment = "主键id")
    @IsKey
    private Long catalogid;
    @Column(name = "strategyid", length = 20,comment = "转码组id")
    private Long strategyid;

    public void setCatalogid(Long catalogid) {
        this.catalogid = catalogid;
    }

    public void setStrategyid(Long strategyid) {
        this.strategyid = strategyid;
    }

    public Long getCatalogid() {
        return catalogid;
    }

    public Long getStrategyid() {
        return strategyid;
    }
}

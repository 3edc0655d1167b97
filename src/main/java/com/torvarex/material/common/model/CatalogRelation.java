/*
 * Maps the catalog migration table, where each row links an old catalog id to the id of the
 * catalog that replaces it.
 */
package com.torvarex.material.common.model;

import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsKey;
import com.gitee.sunchenbin.mybatis.actable.annotation.Table;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlCharsetConstant;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;

import java.io.Serializable;

@Table(name = "crms_catalog_relation", comment = "栏目迁移关系表",charset= MySqlCharsetConstant.UTF8)
public class CatalogRelation implements Serializable {

    /**
     * The old catalog id alone is the primary key, so each old catalog maps to at most one new
     * catalog; newCatalogId has no such constraint, so several old ids may point to the same new
     * one.
     */
    @IsKey
    @Column(name = "catalog_id", type = MySqlTypeConstant.BIGINT, length = 11, comment = "旧栏目id")
    private Long catalogId;

    @Column(name = "new_catalog_id", type = MySqlTypeConstant.BIGINT, length = 11, comment = "新栏目id")
    private Long newCatalogId;

    public void setCatalogId(Long catalogId) {
        this.catalogId = catalogId;
    }

    public void setNewCatalogId(Long newCatalogId) {
        this.newCatalogId = newCatalogId;
    }

    public Long getCatalogId() {
        return catalogId;
    }

    public Long getNewCatalogId() {
        return newCatalogId;
    }
}

/*
 * Fetches one publish catalog by its title through the inherited session template's selectOne.
 */
package com.torvarex.material.catalog.dao;

import com.torvarex.material.common.model.CrmsProductCatalogPublish;
import com.torvarex.spider.base.BaseDao;
import org.springframework.stereotype.Repository;

/**
 * 发布栏目表 crms_product_catalog_publish，主键 catalog_id；innerCode 为树内码，子栏目以父栏目内码为前缀。
 */
@Repository
public class CrmsProductCatalogPublishDao extends BaseDao<CrmsProductCatalogPublish> {

    /** 标题为 name 的栏目 */
    public CrmsProductCatalogPublish findByName(String name) {
        // selectOne expects at most one row, so several catalogs sharing the title make this call
        // fail.
        return sqlSessionTemplate.selectOne(statement("findByName"), name);
    }
}

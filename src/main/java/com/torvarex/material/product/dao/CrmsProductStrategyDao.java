/*
 * Resolves a transcoding group either as the default of a tenant or as the group assigned to a
 * catalog.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.CrmsProductStrategy;
import com.torvarex.spider.base.BaseDao;
import org.springframework.stereotype.Repository;

/**
 * 转码组表 crms_product_strategy。
 */
@Repository
public class CrmsProductStrategyDao extends BaseDao<CrmsProductStrategy> {

    /** 租户的默认转码组（defaultflag 1） */
    public CrmsProductStrategy getDefaultStrategy(String tenantId) {
        // Returns null when the tenant has no default, and more than one default row makes
        // selectOne throw.
        return sqlSessionTemplate.selectOne(statement("getDefaultStrategy"), tenantId);
    }

    /** 栏目分配的转码组（crms_catalog_strategy） */
    public CrmsProductStrategy getRateTypeByCatalogId(Long catalogId) {
        // Returns null when the catalog has no assigned group.
        return sqlSessionTemplate.selectOne(statement("getRateTypeByCatalogId"), catalogId);
    }
}

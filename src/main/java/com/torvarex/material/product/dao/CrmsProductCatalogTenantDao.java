/*
 * Maintains the catalog-to-tenant link table. It lists the catalogs of a tenant, returns the
 * tenants of a catalog as one joined string, and clears the links of a catalog.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.CrmsProductCatalogTenant;
import com.torvarex.spider.base.BaseDao;
import java.util.List;
import org.springframework.stereotype.Repository;

/**
 * 栏目与租户关联表 crms_product_catalog_tenant。
 */
@Repository
public class CrmsProductCatalogTenantDao extends BaseDao<CrmsProductCatalogTenant> {

    public List<Long> getRelatedCatalogIdsByTenant(String tenantId) {
        // Returns only catalog ids, with no link rows.
        return sqlSessionTemplate.selectList(statement("getRelatedCatalogIdsByTenant"), tenantId);
    }

    /** 栏目关联的租户id，逗号隔开 */
    public String getRelatedTenantIdsByCatalogId(Long catalogId) {
        // Callers get a single string, which may be null, and must split it on commas themselves.
        return sqlSessionTemplate.selectOne(statement("getRelatedTenantIdsByCatalogId"), catalogId);
    }

    public int deleteByCatalogId(Long catalogId) {
        // Returns the number of links removed for the catalog.
        return sqlSessionTemplate.delete(statement("deleteByCatalogId"), catalogId);
    }
}

/*
 * Keeps the links between catalogs and tenants: saving them in three forms, reading them from
 * either side, and deleting all links of a catalog.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.CrmsProductCatalogTenant;

import java.util.List;

public interface CrmsProductCatalogTenantService {
    void save(CrmsProductCatalogTenant crmsProductCatalogTenant);

    void batchSave(List<CrmsProductCatalogTenant> crmsProductCatalogTenants);

    /**
     * There are three batchSave overloads: a list of link objects, a catalog id with a list of
     * tenant ids, or a catalog id with the tenant ids in one string.
     */
    void batchSave(Long catalogId, List<String> tenantIds);
    /**
     * 保存catalog与tenant的对应关系
     */
    void batchSave(Long catalogId, String tenantIds);
    /**
     * 根据tenant_id来获取相关的catalog
     */
    List<Long> getRelatedCatalogIdsByTenant(String tenantId);
    /**
     * 根据catalogId来获取相关的tenant
     */
    String getRelatedTenantByCatalogId(Long catalogId);

    void deleteByCatalogId(Long id);
}

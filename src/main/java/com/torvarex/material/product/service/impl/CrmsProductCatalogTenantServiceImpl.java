/*
 * Service for links between catalogs and tenants, passing storage and lookups to
 * CrmsProductCatalogTenantDao. The batchSave overloads build one link row per tenant id from
 * either a list or a comma-separated string. The overloads share one catalogId, and each ends in a
 * single DAO batch insert. Lookups run both ways, from a tenant to its catalog ids and from a
 * catalog to its tenant ids, and links can be removed for a whole catalog.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.CrmsProductCatalogTenant;
import com.torvarex.material.product.dao.CrmsProductCatalogTenantDao;
import com.torvarex.material.product.service.CrmsProductCatalogTenantService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class CrmsProductCatalogTenantServiceImpl implements CrmsProductCatalogTenantService {

  @Autowired
  private CrmsProductCatalogTenantDao crmsProductCatalogTenantDao;

  @Override
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
  public void save(CrmsProductCatalogTenant crmsProductCatalogTenant) {
    crmsProductCatalogTenantDao.save(crmsProductCatalogTenant);
  }

  @Override
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
  public void batchSave(List<CrmsProductCatalogTenant> crmsProductCatalogTenantList) {
    crmsProductCatalogTenantDao.batchSave(crmsProductCatalogTenantList);
  }

  @Override
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
  public void batchSave(Long catalogId, List<String> tenantIds) {
    // A null or empty list returns without calling the DAO.
    if (CollectionUtils.isEmpty(tenantIds)) {
      return;
    }
    List<CrmsProductCatalogTenant> addList = new ArrayList<>();
    // Duplicates are not removed; each entry becomes its own row with the given catalogId.
    for (String tenantId : tenantIds) {
      CrmsProductCatalogTenant po = new CrmsProductCatalogTenant();
      po.setCatalogId(catalogId);
      po.setTenantId(tenantId);
      addList.add(po);
    }
    crmsProductCatalogTenantDao.batchSave(addList);
  }

  @Override
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
  public void batchSave(Long catalogId, String tenantIds) {
    // A null or empty string returns without any insert.
    if (StringUtils.isEmpty(tenantIds)) {
      return;
    }
    List<CrmsProductCatalogTenant> addList = new ArrayList<>();
    // "t1,t2" gives two rows; pieces are used as they are, without trimming, so "t1, t2" stores "
    // t2".
    for (String tenantId : tenantIds.split(",")) {
      CrmsProductCatalogTenant po = new CrmsProductCatalogTenant();
      po.setCatalogId(catalogId);
      po.setTenantId(tenantId);
      addList.add(po);
    }
    crmsProductCatalogTenantDao.batchSave(addList);
  }

  @Override
  public List<Long> getRelatedCatalogIdsByTenant(String tenantId) {
    return crmsProductCatalogTenantDao.getRelatedCatalogIdsByTenant(tenantId);
  }

  @Override
  public String getRelatedTenantByCatalogId(Long catalogId) {
    // Returns the DAO's single String for the catalog as is.
    return crmsProductCatalogTenantDao.getRelatedTenantIdsByCatalogId(catalogId);
  }

  @Override
  public void deleteByCatalogId(Long catalogId) {
    // Removes every link for the catalog in one call.
    crmsProductCatalogTenantDao.deleteByCatalogId(catalogId);
  }
}

/*
 * Answers whether roles may see a catalog by checking membership in the id list that
 * CatalogService builds from the roles' granted catalogs plus all their descendants.
 */
package com.torvarex.material.catalog.service.impl;

import com.torvarex.material.catalog.service.CatalogPrivilegeService;
import com.torvarex.material.catalog.service.CatalogService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CatalogPrivilegeServiceImpl implements CatalogPrivilegeService {

    @Autowired
    private CatalogService catalogService;

    @Override
    public Boolean hasResourceSeeAndCatalogSeePrivilege(List<String> roleIds, Long catalogId) {
        // A null catalog id is never visible.
        if (catalogId == null) {
            return false;
        }
        return catalogService.getChildCatalogIdsByRole(roleIds).contains(catalogId);
    }
}

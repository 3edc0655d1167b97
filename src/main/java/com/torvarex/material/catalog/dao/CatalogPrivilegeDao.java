/*
 * Looks up the catalogs on which a set of roles holds every one of a set of privilege codes, by
 * passing both lists and the number of codes to a mapped statement on the inherited session
 * template.
 */
package com.torvarex.material.catalog.dao;

import com.torvarex.material.common.model.CatalogPrivilege;
import com.torvarex.spider.base.BaseDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 栏目权限表 crms_catalog_privilege（actable 建表）：每行为一个角色在一个栏目上的一项权限（PrivilegeCodeEnum 的 code）。
 */
@Repository
public class CatalogPrivilegeDao extends BaseDao<CatalogPrivilege> {

    /**
     * 角色 roleIds（任一）在其上拥有 codes 中全部权限的栏目id
     */
    public List<Long> findCatalogIdsHavingAllCodes(List<String> roleIds, List<String> codes) {
        // No roles or no codes means no catalog can qualify, so a fresh empty list comes back
        // without a query.
        if (roleIds == null || roleIds.isEmpty() || codes == null || codes.isEmpty()) {
            return new ArrayList<>();
        }
        Map<String, Object> params = new HashMap<>(4);
        params.put("roleIds", roleIds);
        params.put("codes", codes);
        params.put("codeCount", codes.size());
        return sqlSessionTemplate.selectList(statement("findCatalogIdsHavingAllCodes"), params);
    }
}

package com.torvarex.material.catalog.service;

import java.util.List;

/**
 * 栏目权限（crms_catalog_privilege）。
 */
public interface CatalogPrivilegeService {

    /**
     * 角色 roleIds（为空时取当前用户的角色）对栏目是否有资源浏览和栏目查看权限（权限由上级栏目继承）
     */
    Boolean hasResourceSeeAndCatalogSeePrivilege(List<String> roleIds, Long catalogId);
}

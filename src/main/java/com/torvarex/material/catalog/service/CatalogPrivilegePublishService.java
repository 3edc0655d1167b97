package com.torvarex.material.catalog.service;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 发布栏目权限（crms_catalog_privilege_Publish）。
 */
public interface CatalogPrivilegePublishService {

    /**
     * 角色 roleIds（元素可为逗号分隔的多个角色id）的发布栏目权限：发布栏目id -> PublishPrivilegeCodeEnum 的 type 集合
     */
    Map<Long, Set<Integer>> getCatalogPrivilegeByRoleIds(List<String> roleIds);
}

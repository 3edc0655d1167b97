package com.torvarex.material.catalog.service;

import com.torvarex.material.common.enums.CatalogSpecialEnum;
import com.torvarex.material.common.model.Catalog;
import com.torvarex.material.common.model.User;

import java.util.List;

/**
 * 栏目（crms_catalog）：栏目树查询、按角色权限可见的栏目、租户默认栏目和特殊栏目。
 */
public interface CatalogService {

    /**
     * 栏目，不存在或 catalogId 为 null 时为 null
     */
    Catalog getById(Long catalogId);

    /**
     * 栏目及其全部子孙栏目的id
     */
    List<Long> getChildCatalogIds(Long catalogId);

    /**
     * 交换（省台）用户在当前租户建立的栏目及其子孙栏目的id
     */
    List<Long> getChildCatalogIdsBySpiderId(String spiderUserId);

    /**
     * 当前用户的角色可见（有栏目查看和资源浏览权限）的栏目及其子孙栏目的id
     */
    List<Long> getChildCatalogIdsByRoleForWeb();

    /**
     * 角色 roleIds（元素可为逗号分隔的多个角色id；为空时取当前用户的角色）可见的栏目及其子孙栏目的id
     */
    List<Long> getChildCatalogIdsByRole(List<String> roleIds);

    /**
     * 租户的栏目id，不含个人素材、共享和公共资源栏目
     */
    List<Long> getCatalogIdsExcludeShareAndCommon(String tenantId);

    /**
     * 全部资源查询用的栏目id：去掉个人素材、共享和公共资源栏目（及其子栏目）
     */
    List<Long> filterAllResourcesCatalogIds(List<Long> catalogIds);

    /**
     * 当前交换用户的交换默认栏目id（不存在时建立）；当前用户不是交换用户时为 null
     */
    Long getJshDefaultCatalog();

    /**
     * 当前租户的默认栏目（不存在时建立）
     */
    Catalog getDefaultCatalogId();

    /**
     * 当前租户对应来源系统的特殊栏目（不存在时建立）
     */
    Catalog getSpecialCatalog(CatalogSpecialEnum catalogSpecialEnum);

    /**
     * 用户租户下按路径（各级栏目名以@分隔，如 a@b@c）找到的栏目，路径上不存在的栏目依次建立
     */
    Catalog getCatalogByPathName(String catalogPathName, User user);
}

/*
 * Reads the publish-catalog privilege rows for a list of role ids through a mapped statement on
 * the inherited session template.
 */
package com.torvarex.material.catalog.dao;

import com.torvarex.material.common.model.CatalogPrivilegePublish;
import com.torvarex.spider.base.BaseDao;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 发布栏目权限表 crms_catalog_privilege_Publish（actable 建表）：每行为一个角色在一个发布栏目上的一项权限
 * （PublishPrivilegeCodeEnum 的 code）。
 */
@Repository
public class CatalogPrivilegePublishDao extends BaseDao<CatalogPrivilegePublish> {

    /**
     * 角色 roleIds 的全部发布栏目权限
     */
    public List<CatalogPrivilegePublish> findByRoleIds(List<String> roleIds) {
        // A null or empty role list yields a new empty list and skips the query.
        if (roleIds == null || roleIds.isEmpty()) {
            return new ArrayList<>();
        }
        return sqlSessionTemplate.selectList(statement("findByRoleIds"), roleIds);
    }
}

/*
 * Reads and writes the nodes of the admin resource tree, where each node carries a parent folder,
 * a main material id and a tenant. Deletion has two stages: logicDelete and logicDeleteRollback
 * flip del_flag through one shared update. The removed-data queries then find flagged nodes tenant
 * by tenant and folder by folder, and deleteByIdList removes rows physically. Private helpers
 * build the parameter maps, so paired queries always send the same keys.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.enums.AdminTypeEnum;
import com.torvarex.material.common.model.RpAdminResource;
import com.torvarex.material.common.model.User;
import com.torvarex.spider.base.BaseDao;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.stereotype.Repository;

/**
 * 管理员资源库表 crms_rp_admin_resource。del_flag=1 的行是逻辑删除的：getById、getByIdList、getByParentId、
 * getByMainIdAndTenant 不返回它们，"IgnoreDelFlag" 版本返回。
 */
@Repository
public class RpAdminResourceDao extends BaseDao<RpAdminResource> {

    /** 未删除的子节点；没有时返回空列表 */
    public List<RpAdminResource> getByParentId(Long parentId) {
        return sqlSessionTemplate.selectList(statement("getByParentId"), parentId);
    }

    /**
     * Unlike getById, this also returns a node whose del_flag is 1; it returns null if the id has
     * no row.
     */
    public RpAdminResource getByIdIgnoreDelFlag(Long id) {
        return sqlSessionTemplate.selectOne(statement("getByIdIgnoreDelFlag"), id);
    }

    public List<RpAdminResource> getByIdListIgnoreDelFlag(List<Long> ids) {
        // Null or empty ids return a new empty list without a query. The other id-list methods in
        // this class guard the same way, and the writes return 0 instead.
        if (ids == null || ids.isEmpty()) {
            return new ArrayList<>();
        }
        return sqlSessionTemplate.selectList(statement("getByIdListIgnoreDelFlag"), ids);
    }

    /** 这些节点的素材主表id */
    public List<Long> getMainIdByIds(List<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return new ArrayList<>();
        }
        return sqlSessionTemplate.selectList(statement("getMainIdByIds"), ids);
    }

    /** 逻辑删除 */
    public int logicDelete(List<Long> ids, User user) {
        // Both directions go through updateDelFlag, so they record modifyUser the same way and
        // share its empty-list shortcut.
        return updateDelFlag(ids, true, user);
    }

    /** 撤销逻辑删除 */
    public int logicDeleteRollback(List<Long> ids, User user) {
        return updateDelFlag(ids, false, user);
    }

    /**
     * Returns the row count MyBatis reports as updated. The empty check runs before user is read,
     * so user may be null only when ids is null or empty; otherwise its name is read for
     * modifyUser.
     */
    private int updateDelFlag(List<Long> ids, boolean delFlag, User user) {
        if (ids == null || ids.isEmpty()) {
            return 0;
        }
        Map<String, Object> params = new HashMap<>(4);
        params.put("ids", ids);
        params.put("delFlag", delFlag);
        params.put("modifyUser", user.getUserName());
        return sqlSessionTemplate.update(statement("updateDelFlag"), params);
    }

    public RpAdminResource getByMainIdAndTenant(Long mainId, String tenantId) {
        // Null when the tenant has no undeleted node for this material; selectOne throws if the
        // mapper returns more than one row.
        return sqlSessionTemplate.selectOne(statement("getByMainIdAndTenant"), mainIdAndTenant(mainId, tenantId));
    }

    public RpAdminResource getByMainIdAndTenantIgnoreDelFlag(Long mainId, String tenantId) {
        return sqlSessionTemplate.selectOne(statement("getByMainIdAndTenantIgnoreDelFlag"), mainIdAndTenant(mainId, tenantId));
    }

    /**
     * Both main-id lookups share this map, so they bind identical mainId and tenantId keys;
     * renaming a key here requires changing both mapped statements.
     */
    private Map<String, Object> mainIdAndTenant(Long mainId, String tenantId) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("mainId", mainId);
        params.put("tenantId", tenantId);
        return params;
    }

    /** 移动到目标文件夹，targetId 为 null 时移到顶层 */
    public int updateParentByIdList(List<Long> ids, Long targetId, User user) {
        // As in updateDelFlag, the empty check comes before user is read, and user must be
        // non-null whenever ids has entries.
        if (ids == null || ids.isEmpty()) {
            return 0;
        }
        Map<String, Object> params = new HashMap<>(4);
        params.put("ids", ids);
        params.put("parentId", targetId);
        params.put("modifyUser", user.getUserName());
        return sqlSessionTemplate.update(statement("updateParentByIdList"), params);
    }

    /** 租户内这些素材对应的节点id（含逻辑删除的） */
    public List<Long> getIdByMainIdsAndTenant(List<Long> mainIds, String tenantId) {
        if (mainIds == null || mainIds.isEmpty()) {
            return new ArrayList<>();
        }
        Map<String, Object> params = new HashMap<>(2);
        params.put("mainIds", mainIds);
        params.put("tenantId", tenantId);
        return sqlSessionTemplate.selectList(statement("getIdByMainIdsAndTenant"), params);
    }

    /** 物理删除 */
    public int deleteByIdList(List<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return 0;
        }
        // The mapped statement is named deleteByIds, not deleteByIdList. Rows are removed
        // outright, so logicDeleteRollback can no longer bring them back.
        return sqlSessionTemplate.delete(statement("deleteByIds"), ids);
    }

    /** 有逻辑删除数据的租户 */
    public List<String> getAllTenantWithRemoved() {
        // Takes no parameter and spans all tenants; each returned tenant id can then be fed to the
        // per-tenant removed-node queries below.
        return sqlSessionTemplate.selectList(statement("getAllTenantWithRemoved"));
    }

    /** 租户中逻辑删除的、不在已删除文件夹下的资源节点 */
    public List<Long> getTopRemovedResource(String tenantId) {
        return sqlSessionTemplate.selectList(statement("getTopRemovedResource"), typeAndTenant(tenantId));
    }

    /** 租户中逻辑删除的文件夹 */
    public List<Long> getRemovedFolder(String tenantId) {
        return sqlSessionTemplate.selectList(statement("getRemovedFolder"), typeAndTenant(tenantId));
    }

    /**
     * Adds the folder type code from AdminTypeEnum.FOLDER, so the mapped queries can tell folders
     * from other nodes by type. getTopRemovedResource and getRemovedFolder both use this map.
     */
    private Map<String, Object> typeAndTenant(String tenantId) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("tenantId", tenantId);
        params.put("folderType", AdminTypeEnum.FOLDER.getType());
        return params;
    }

    /** 文件夹下逻辑删除的子节点 */
    public List<Long> getRemovedChildren(Long folderId) {
        // Filters by the folder id alone; no tenant is passed.
        return sqlSessionTemplate.selectList(statement("getRemovedChildren"), folderId);
    }
}

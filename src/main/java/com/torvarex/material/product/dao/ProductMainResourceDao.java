/*
 * Wraps the mapped statements of the main resource table, which holds both files and folders; a
 * row is a folder when its type equals ResourceTypeEnum.folder. Most methods build a small
 * parameter map and call one statement. List-taking methods return an empty list or 0 rows for
 * null or empty input without touching the database. Folder trees are walked in Java through
 * repeated getFolderResource calls, one query per folder visited. Private helpers assemble the
 * shared parameter maps for folder, catalog and user queries, so that statements reused by several
 * methods always receive the same keys.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.enums.AdminStatusEnum;
import com.torvarex.material.common.enums.ResourceAiStatusEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.Catalog;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductMainResourceFolder;
import com.torvarex.material.common.model.ProductMainResourceSample;
import com.torvarex.material.common.model.User;
import com.torvarex.material.product.dto.CockpitStatisticDto;
import com.torvarex.material.product.vo.request.UserDefinedColumnVo;
import com.torvarex.spider.base.BaseDao;
import com.torvarex.spider.base.PageRequest;
import com.torvarex.spider.base.PageResult;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

/**
 * 产品数据主表 crms_product_main_resource。
 * status：0 正常，-1 回收站，-2 彻底删除（等待物理删除）；type 13 为文件夹；
 * 根目录下的资源 parent_id 为 0 或 NULL（个人库移到根目录时置 NULL），查询时两者都当作根目录。
 */
@Repository
public class ProductMainResourceDao extends BaseDao<ProductMainResource> {

    /** 按 contentSourceId 取资源（任何状态） */
    public ProductMainResource getProductMainResourceBySourceId(String contentSourceId) {
        // MyBatis selectOne gives null when nothing matches and throws if more than one row comes
        // back, so each contentSourceId is expected to be unique.
        return sqlSessionTemplate.selectOne(statement("getProductMainResourceBySourceId"), contentSourceId);
    }

    /** 同 getProductMainResourceBySourceId */
    public ProductMainResource getIdBySourceId(String contentSourceId) {
        return getProductMainResourceBySourceId(contentSourceId);
    }

    /** 同 getProductMainResourceBySourceId */
    public ProductMainResource getByContentSourceId(String contentSourceId) {
        return getProductMainResourceBySourceId(contentSourceId);
    }

    /** contentSourceId 在列表中的资源 */
    public List<ProductMainResource> getByContentSourceIdList(List<String> contentSourceIds) {
        // A null or empty list returns a new empty list without running the query, so the
        // statement's IN list is never empty.
        if (contentSourceIds == null || contentSourceIds.isEmpty()) {
            return new ArrayList<>();
        }
        Map<String, Object> params = new HashMap<>(2);
        params.put("ids", contentSourceIds);
        return sqlSessionTemplate.selectList(statement("getByContentSourceIdList"), params);
    }

    /** 文件夹下的直接子资源（正常和回收站中的，不含彻底删除的） */
    public List<ProductMainResource> getFolderResource(Long folderId) {
        // This is the single query behind all three recursive walks below, which call it once for
        // every folder they descend into.
        return sqlSessionTemplate.selectList(statement("getFolderResource"), folderId);
    }

    /** 递归：把 parentId 下所有子孙资源（含子文件夹本身）追加到 allResources */
    public void findAllResourceByParentId(List<ProductMainResource> allResources, Long parentId) {
        // The walk is depth-first and pre-order: each child is appended before its own subtree.
        // For example, suppose folder P contains subfolder F (which holds file x) and also file y,
        // returned in that order. The result is then F, x, y. The caller's list is mutated in
        // place and nothing is cleared first.
        for (ProductMainResource child : getFolderResource(parentId)) {
            allResources.add(child);
            // Only folders are descended into; every other type is treated as a leaf.
            if (isFolder(child)) {
                findAllResourceByParentId(allResources, child.getId());
            }
        }
    }

    /** 递归：把 parentId 下所有子孙资源（含子文件夹本身）的id追加到 allIds */
    public void findAllResourceIdsByParentId(List<Long> allIds, Long parentId) {
        // The traversal order is the same as in findAllResourceByParentId, but only ids are kept.
        // Each level still loads full rows through getFolderResource.
        for (ProductMainResource child : getFolderResource(parentId)) {
            allIds.add(child.getId());
            if (isFolder(child)) {
                findAllResourceIdsByParentId(allIds, child.getId());
            }
        }
    }

    /** 递归：把 folder 下所有子孙文件夹的id追加到 allChildrenFolderIds */
    public void findAllChildrenFolderIds(ProductMainResource folder, List<Long> allChildrenFolderIds) {
        // Only folders are collected. Files are skipped and are not descended into, and the
        // starting folder's own id is not added.
        for (ProductMainResource child : getFolderResource(folder.getId())) {
            if (isFolder(child)) {
                allChildrenFolderIds.add(child.getId());
                findAllChildrenFolderIds(child, allChildrenFolderIds);
            }
        }
    }

    private static boolean isFolder(ProductMainResource resource) {
        // A null type counts as not a folder, which avoids unboxing null. Otherwise the boxed type
        // is compared by value against the folder type code.
        return resource.getType() != null && resource.getType().intValue() == ResourceTypeEnum.folder.getType();
    }

    /** 用户在 parentId 下（0 为根目录）同名的正常文件夹数，限租户 */
    public Long countFolderByTitleAndParentId(String title, Long parentId, String userId, String tenantId) {
        // All four count methods share the statement "countFolderByTitle" and differ only in which
        // arguments they pass as null. The root variants pass parentId null, and the userId-only
        // variants pass tenantId null.
        return selectCount("countFolderByTitle", folderParams(title, parentId, userId, tenantId));
    }

    /** 用户在根目录下同名的正常文件夹数，限租户 */
    public Long countFolderByTitleAndParentIsNull(String title, String userId, String tenantId) {
        return selectCount("countFolderByTitle", folderParams(title, null, userId, tenantId));
    }

    /** 用户在根目录下同名的正常文件夹数 */
    public Long countFolderTtileByNullParentIdAndUserId(String title, String userId) {
        // Here tenantId is passed as null, so any tenant restriction depends on how the shared
        // statement treats a null tenantId.
        return selectCount("countFolderByTitle", folderParams(title, null, userId, null));
    }

    /** 用户在 parentId 下同名的正常文件夹数 */
    public Long countFolderTtileByParentIdAndUserId(String title, Long parentId, String userId) {
        return selectCount("countFolderByTitle", folderParams(title, parentId, userId, null));
    }

    /** 用户在根目录下按名称找正常文件夹（同名有多个时取最早建的） */
    public ProductMainResource findFolderByTitleAndParentIsNull(String title, String userId, String tenantId) {
        // This uses selectOne, so the statement must narrow duplicate titles to a single row, or
        // MyBatis throws.
        return sqlSessionTemplate.selectOne(statement("findFolderByTitle"), folderParams(title, null, userId, tenantId));
    }

    /** 用户在 parentId 下按名称找正常文件夹（同名有多个时取最早建的） */
    public ProductMainResource findFolderByTitleAndParentId(String title, Long parentId, String userId, String tenantId) {
        return sqlSessionTemplate.selectOne(statement("findFolderByTitle"), folderParams(title, parentId, userId, tenantId));
    }

    private Map<String, Object> folderParams(String title, Long parentId, String userId, String tenantId) {
        // Every key is put even when its value is null, so the shared statements always see the
        // same five keys. folderType restricts the matches to folder rows.
        Map<String, Object> params = new HashMap<>(8);
        params.put("title", title);
        params.put("parentId", parentId);
        params.put("userId", userId);
        params.put("tenantId", tenantId);
        params.put("folderType", ResourceTypeEnum.folder.getType());
        return params;
    }

    /** 用户已占用的存储（正常和回收站中资源的文件大小之和），没有资源时为0 */
    public Long getUsedSpaceByUserId(String userId) {
        // A sum over no rows comes back as null, which is mapped to 0. For example, a user with no
        // resources yields 0L rather than null.
        Long used = sqlSessionTemplate.selectOne(statement("getUsedSpaceByUserId"), userId);
        return used == null ? 0L : used;
    }

    /** 有资源的（租户, 上传用户名）组合，键 tenantId、addUser */
    public List<Map<String, Object>> selectResourceUser() {
        return sqlSessionTemplate.selectList(statement("selectResourceUser"));
    }

    /** 用户在时间段内上传的各类型资源数，键 type、count */
    public List<Map<String, Object>> selectCountGroupByType(List<Integer> types, String tenantId, String addUser, Date startTime, Date endTime) {
        // The types list and the time bounds go to the statement as given; the method itself
        // applies no null or empty check.
        Map<String, Object> params = new HashMap<>(8);
        params.put("types", types);
        params.put("tenantId", tenantId);
        params.put("addUser", addUser);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        return sqlSessionTemplate.selectList(statement("selectCountGroupByType"), params);
    }

    /** 用户在时间段内上传、素材审核状态为 auditStatus 的资源数 */
    public Long selectMaterialAuditCount(Object auditStatus, String tenantId, String addUser, Date startTime, Date endTime) {
        Map<String, Object> params = new HashMap<>(8);
        params.put("auditStatus", auditStatus);
        params.put("tenantId", tenantId);
        params.put("addUser", addUser);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        // auditStatus is typed Object and is handed to the statement unchanged.
        return selectCount("selectMaterialAuditCount", params);
    }

    /** 转码状态置为失败(2) */
    public int updateTranscodeStatusByIds(List<Long> ids) {
        // An empty id list returns 0 updated rows without issuing the update.
        if (ids == null || ids.isEmpty()) {
            return 0;
        }
        return sqlSessionTemplate.update(statement("updateTranscodeStatusByIds"), ids);
    }

    /** 用户的正常文件夹（文件夹树）；moveSLFlag 为1时只要收录入库的文件夹 */
    public List<ProductMainResourceFolder> getFolders(String userId, Integer moveSLFlag) {
        // The folder type code is added so the statement can return only folder rows; moveSLFlag
        // may be null.
        Map<String, Object> params = new HashMap<>(4);
        params.put("userId", userId);
        params.put("moveSLFlag", moveSLFlag);
        params.put("folderType", ResourceTypeEnum.folder.getType());
        return sqlSessionTemplate.selectList(statement("getFolders"), params);
    }

    /** 批量设置发布(共享)状态 */
    public int updatePubStatusByIdList(List<Long> ids, int pubStatus) {
        // Null or empty ids short-circuit to 0 rows changed.
        if (ids == null || ids.isEmpty()) {
            return 0;
        }
        Map<String, Object> params = new HashMap<>(2);
        params.put("resourceIds", ids);
        params.put("pubStatus", pubStatus);
        return sqlSessionTemplate.update(statement("updatePubStatus"), params);
    }

    /** 批量设置状态（0 正常，-1 回收站，-2 彻底删除） */
    public int updateStatusbyIds(Integer status, List<Long> ids) {
        // Null or empty ids short-circuit to 0; status is written as given and is not checked
        // against the values listed in the comment above.
        if (ids == null || ids.isEmpty()) {
            return 0;
        }
        Map<String, Object> params = new HashMap<>(2);
        params.put("status", status);
        params.put("ids", ids);
        return sqlSessionTemplate.update(statement("updateStatusbyIds"), params);
    }

    /** 把资源的 AI 状态置为进行中（已送 AI 审核） */
    public int updateExamineFlagByIds(List<String> ids) {
        // Empty input returns 0 without running the update.
        if (ids == null || ids.isEmpty()) {
            return 0;
        }
        Map<String, Object> params = new HashMap<>(2);
        params.put("ids", ids);
        // The flag value is fixed to ResourceAiStatusEnum.MOVING, so callers cannot choose the
        // state. The ids here are strings, not numeric ids.
        params.put("examineFlag", ResourceAiStatusEnum.MOVING.getType());
        return sqlSessionTemplate.update(statement("updateExamineFlagByIds"), params);
    }

    /** 父文件夹在列表中的资源（不含彻底删除的） */
    public List<ProductMainResource> getByParentIdList(List parentIds) {
        // The list is raw-typed, and its elements are passed to the statement unchanged; empty
        // input returns an empty list.
        if (parentIds == null || parentIds.isEmpty()) {
            return new ArrayList<>();
        }
        return sqlSessionTemplate.selectList(statement("getByParentIdList"), parentIds);
    }

    /** 根据栏目统计驾驶舱数据（租户 statisticVo.tenantId） */
    public CockpitStatisticDto findCockpitStatistics(Object statisticVo) {
        return sqlSessionTemplate.selectOne(statement("findCockpitStatistics"), statisticVo);
    }

    /** 租户（tenantid）在 maxTime 之前添加的正常资源数 */
    public Long getCount(Map<String, Object> param) {
        return selectCount("getCount", param);
    }

    /** 按上传人统计资源数（statisticVo.tenantId、userIdList），分页 */
    public PageResult findUserStatistics(PageRequest statisticVo) {
        // This is paged through the inherited page helper, so the argument must be a PageRequest;
        // findUserStatisticsCount gives the matching total.
        return page("findUserStatistics", statisticVo);
    }

    /** findUserStatistics 的总行数 */
    public Long findUserStatisticsCount(Object statisticVo) {
        return selectCount("findUserStatisticsCount", statisticVo);
    }

    /** 按栏目统计资源数（statisticVo.tenantId），分页 */
    public PageResult findCatalogStatistics(PageRequest statisticVo) {
        // findCatalogStatisticsCount supplies the total row count for this page query.
        return page("findCatalogStatistics", statisticVo);
    }

    /** findCatalogStatistics 的总行数 */
    public Long findCatalogStatisticsCount(Object statisticVo) {
        return selectCount("findCatalogStatisticsCount", statisticVo);
    }

    /**
     * 栏目（逗号分隔）下、类型（逗号分隔）、最近 dayNum 天内、addUserId 上传的正常资源id，逗号分隔；
     * 参数为空时不按它筛选，没有资源时返回空串
     */
    public String findIdByCatalogAndSourceType(String catalogIds, String sourceTypes, Integer dayNum, String addUserId) {
        Map<String, Object> params = new HashMap<>(8);
        // For example, catalogIds " 3, ,5" becomes [3, 5] after the split, trim and empty
        // filtering. A non-numeric entry makes Long.valueOf throw NumberFormatException.
        params.put("catalogIds", splitToList(catalogIds).stream().map(Long::valueOf).collect(Collectors.toList()));
        // Type codes are parsed the same way; a null or blank string yields an empty list, which
        // disables the filter according to the comment above.
        params.put("types", splitToList(sourceTypes).stream().map(Integer::valueOf).collect(Collectors.toList()));
        params.put("dayNum", dayNum);
        // A blank user id is normalised to null, so whitespace-only input behaves like no user
        // filter.
        params.put("addUserId", StringUtils.isBlank(addUserId) ? null : addUserId);
        List<Long> ids = sqlSessionTemplate.selectList(statement("findIdByCatalogAndSourceType"), params);
        // The ids are joined with commas. For example, [7, 9] becomes "7,9", and no rows give "".
        return ids.stream().map(String::valueOf).collect(Collectors.joining(","));
    }

    private static List<String> splitToList(String csv) {
        if (StringUtils.isBlank(csv)) {
            return new ArrayList<>();
        }
        // Pieces are trimmed, and empty pieces are dropped, so stray commas and spaces never reach
        // the numeric parsers.
        return Arrays.stream(csv.split(",")).map(String::trim).filter(StringUtils::isNotEmpty).collect(Collectors.toList());
    }

    /** contentSourceId 对应的资源id */
    public List<Long> findIdByContentResourceId(List<String> contentResourceIds) {
        // Empty input returns an empty list and no query is run.
        if (contentResourceIds == null || contentResourceIds.isEmpty()) {
            return new ArrayList<>();
        }
        Map<String, Object> params = new HashMap<>(2);
        params.put("contentSourceIdList", contentResourceIds);
        return sqlSessionTemplate.selectList(statement("listIdByContentSourceIdList"), params);
    }

    /** 某类型的正常资源，contentSourceIdList 非空时只取其中的 */
    public List<ProductMainResource> findResourceList(List<String> contentSourceIdList, Integer type) {
        // There is no empty check here, so a null or empty contentSourceIdList is passed through;
        // per the comment above, the statement then does not filter by it.
        Map<String, Object> params = new HashMap<>(2);
        params.put("contentSourceIdList", contentSourceIdList);
        params.put("type", type);
        return sqlSessionTemplate.selectList(statement("findResourceList"), params);
    }

    /** 元数据入库时改用自定义标题，并记来源系统 */
    public int updateCustomizedTitle(String contentSourceId, String title, Integer sourceSystemId) {
        // The statement is keyed by contentSourceId; the return value is the number of rows
        // updated.
        Map<String, Object> params = new HashMap<>(4);
        params.put("contentSourceId", contentSourceId);
        params.put("title", title);
        params.put("sourceSystemId", sourceSystemId);
        return sqlSessionTemplate.update(statement("updateCustomizedTitle"), params);
    }

    /** 文件夹所在路径的一节：id、title、parentId（根为0） */
    public ProductMainResource getFolderPathByParentId(Long parentId) {
        return sqlSessionTemplate.selectOne(statement("getFolderPathByParentId"), parentId);
    }

    /** contentSourceIds（WangJingPageQuery.contentSourceIds）中的正常资源，分页 */
    public PageResult pageQueryByContentSourceIds(PageRequest wangJingPageQuery) {
        // This is paged through the inherited page helper, and the query object carries
        // contentSourceIds.
        return page("pageQueryByContentSourceIds", wangJingPageQuery);
    }

    /** 给 Yumi 的已转码正常资源详情，map 键 ids（id 列表）、contentSourceIds、tenantid 可选 */
    public List<ProductMainResource> getDetailForYumi(Map<String, Object> map) {
        return sqlSessionTemplate.selectList(statement("getDetailForYumi"), map);
    }

    /** 资源的 AI 状态，键 id、contentSourceId、examineFlag */
    public List<Map> getAiStatusByIds(List<Long> ids) {
        // A null or empty list yields an empty result without a query.
        if (ids == null || ids.isEmpty()) {
            return new ArrayList<>();
        }
        return sqlSessionTemplate.selectList(statement("getAiStatusByIds"), ids);
    }

    /** 资源的编目值：id 为资源id，data 为编目值 json；资源或编目值不存在时为 null */
    public UserDefinedColumnVo getUserDefinedColumnById(Long id) {
        // selectOne gives null when the statement returns no row for this id.
        return sqlSessionTemplate.selectOne(statement("getUserDefinedColumnById"), id);
    }

    /** 在回收站中的资源 */
    public List<ProductMainResource> getRecycleResourceByIds(List<Long> ids) {
        // Empty input returns an empty list before querying.
        if (ids == null || ids.isEmpty()) {
            return new ArrayList<>();
        }
        return sqlSessionTemplate.selectList(statement("getRecycleResourceByIds"), ids);
    }

    /** 正在转码的资源 */
    public List<ProductMainResource> getTranscodingResourceByIds(List<Long> ids) {
        // Empty input returns an empty list before querying.
        if (ids == null || ids.isEmpty()) {
            return new ArrayList<>();
        }
        return sqlSessionTemplate.selectList(statement("getTranscodingResourceByIds"), ids);
    }

    /** 已入或正在入管理员库的资源 */
    public List<ProductMainResource> getInAdminResource(List<Long> ids) {
        // Empty input returns an empty list before querying.
        if (ids == null || ids.isEmpty()) {
            return new ArrayList<>();
        }
        Map<String, Object> params = new HashMap<>(2);
        params.put("ids", ids);
        // The OUT status code is supplied so the statement can tell in-library resources from
        // those with that status.
        params.put("outStatus", AdminStatusEnum.OUT.getStatus());
        return sqlSessionTemplate.selectList(statement("getInAdminResource"), params);
    }

    /** 在 time（yyyy-MM-dd HH:mm:ss）之前添加、仍在转码中的资源 */
    public List<ProductMainResourceSample> getResourcesByOverTime(String time) {
        // The cutoff time is a formatted string, not a Date, so it must follow the pattern named
        // in the comment above.
        return sqlSessionTemplate.selectList(statement("getResourcesByOverTime"), time);
    }

    /** 存在本地存储(NAS)的正常资源 */
    public List<ProductMainResource> getNotDelNasResourceByIds(List<Long> ids) {
        // Empty input returns an empty list before querying.
        if (ids == null || ids.isEmpty()) {
            return new ArrayList<>();
        }
        return sqlSessionTemplate.selectList(statement("getNotDelNasResourceByIds"), ids);
    }

    /** 文件夹下存在本地存储(NAS)的正常资源 */
    public List<ProductMainResource> getNotDelNasResourceByParentId(Long parentId) {
        return sqlSessionTemplate.selectList(statement("getNotDelNasResourceByParentId"), parentId);
    }

    /** 外部存储（ossFlag 不为0）的资源id */
    public List<Long> getOssResourceId(List<Long> ids) {
        // Empty input returns an empty list before querying.
        if (ids == null || ids.isEmpty()) {
            return new ArrayList<>();
        }
        return sqlSessionTemplate.selectList(statement("getOssResourceId"), ids);
    }

    /** 资源时长（prop1）之和，params 键 contentSourceIds 或 sourceIds（资源id） */
    public long sumProgramLength(Map<String, Object> params) {
        // The inherited selectCount runs a sum statement, and its Long result is unboxed into a
        // primitive long.
        return selectCount("sumProgramLength", params);
    }

    /** 机构在时间段内发布的资源时长之和，一行，键 value；query 属性 tenantId、userGroupIds、startTime、endTime */
    public List getPublishTimesByGroupIds(Object mainPublishResourceQuery) {
        return sqlSessionTemplate.selectList(statement("getPublishTimesByGroupIds"), mainPublishResourceQuery);
    }

    /** 放入回收站：vo 属性 ids、status、modifyUser、modifyTime、expectedUsername */
    public int updateByIdsForRecycle(Object productMainResourceExtendVo) {
        return sqlSessionTemplate.update(statement("updateByIdsForRecycle"), productMainResourceExtendVo);
    }

    /** 租户下某状态的资源id */
    public List<Long> getAllResourceByStatus(String tenantId, Integer status) {
        // This shares the statement "getAllResourceByStatus" with getAllResourcesOnlyStatus.
        Map<String, Object> params = new HashMap<>(2);
        params.put("tenantId", tenantId);
        params.put("status", status);
        return sqlSessionTemplate.selectList(statement("getAllResourceByStatus"), params);
    }

    /** 某状态的全部资源id */
    public List<Long> getAllResourcesOnlyStatus(Integer status) {
        // The tenantId key is never put, so the shared statement runs without a tenant value.
        Map<String, Object> params = new HashMap<>(2);
        params.put("status", status);
        return sqlSessionTemplate.selectList(statement("getAllResourceByStatus"), params);
    }

    /** 移到栏目 */
    public int updateCatalogByIdList(List<Long> ids, Catalog catalog) {
        // Empty ids return 0 before the update. The shared "updateCatalog" statement receives ids
        // here and contentSourceIds in the method below, one key per call.
        if (ids == null || ids.isEmpty()) {
            return 0;
        }
        Map<String, Object> params = catalogParams(catalog);
        params.put("ids", ids);
        return sqlSessionTemplate.update(statement("updateCatalog"), params);
    }

    /** 移到栏目 */
    public int updateCatalogBySourceIdList(List<String> contentSourceIds, Catalog catalog) {
        // Empty input returns 0 and nothing is updated.
        if (contentSourceIds == null || contentSourceIds.isEmpty()) {
            return 0;
        }
        Map<String, Object> params = catalogParams(catalog);
        params.put("contentSourceIds", contentSourceIds);
        return sqlSessionTemplate.update(statement("updateCatalog"), params);
    }

    private Map<String, Object> catalogParams(Catalog catalog) {
        Map<String, Object> params = new HashMap<>(4);
        // The catalog must be non-null. Its title is stored under the key catalogName.
        params.put("catalogId", catalog.getCatalogId());
        params.put("catalogName", catalog.getTitle());
        return params;
    }

    /** 机构从 startTime 起上传的资源数 */
    public Long selectCountByGroupId(String userGroupId, Date startTime) {
        // The statement receives only the group id and the start time; no end bound is passed.
        Map<String, Object> params = new HashMap<>(2);
        params.put("userGroupId", userGroupId);
        params.put("startTime", startTime);
        return selectCount("selectCountByGroupId", params);
    }

    /** 租户下 flowId（标题+大小的md5）在列表中的正常资源 */
    public List<ProductMainResource> getByMd5List(List<String> md5List, String tenantId) {
        // Delegates with catalogId null, which per the comment below means no catalog restriction.
        return getByMd5ListAndCatalogId(md5List, tenantId, null);
    }

    /** 租户、栏目下 flowId（标题+大小的md5）在列表中的正常资源；catalogId 为 null 时不限栏目 */
    public List<ProductMainResource> getByMd5ListAndCatalogId(List<String> md5List, String tenantId, Long catalogId) {
        // Empty input returns an empty list without querying.
        if (md5List == null || md5List.isEmpty()) {
            return new ArrayList<>();
        }
        Map<String, Object> params = new HashMap<>(4);
        params.put("md5List", md5List);
        params.put("tenantId", tenantId);
        params.put("catalogId", catalogId);
        return sqlSessionTemplate.selectList(statement("getByMd5List"), params);
    }

    /** 批量设置共享状态 */
    public int updateShareStatusByIds(List<Long> ids, int shareStatus) {
        // Null or empty ids return 0.
        if (ids == null || ids.isEmpty()) {
            return 0;
        }
        Map<String, Object> params = new HashMap<>(2);
        params.put("ids", ids);
        params.put("shareStatus", shareStatus);
        return sqlSessionTemplate.update(statement("updateShareStatusByIds"), params);
    }

    /** 其中是文件夹的id */
    public List<Long> getNotNormalResourceByIds(List<Long> ids) {
        // Empty input returns an empty list. folderType lets the statement pick out the folder
        // ids.
        if (ids == null || ids.isEmpty()) {
            return new ArrayList<>();
        }
        Map<String, Object> params = new HashMap<>(2);
        params.put("ids", ids);
        params.put("folderType", ResourceTypeEnum.folder.getType());
        return sqlSessionTemplate.selectList(statement("getNotNormalResourceByIds"), params);
    }

    /** 其中不是文件夹的资源id */
    public List<Long> getNormalResourceByContentSourceIds(List<String> contentSourceIds) {
        // Empty input returns an empty list. folderType lets the statement exclude folders.
        if (contentSourceIds == null || contentSourceIds.isEmpty()) {
            return new ArrayList<>();
        }
        Map<String, Object> params = new HashMap<>(2);
        params.put("contentSourceIds", contentSourceIds);
        params.put("folderType", ResourceTypeEnum.folder.getType());
        return sqlSessionTemplate.selectList(statement("getNormalResourceByContentSourceIds"), params);
    }

    /** 批量设置管理员库状态 */
    public int updateAdminStatusByIds(List<Long> ids, Integer adminStatus) {
        // Null or empty ids return 0 without an update.
        if (ids == null || ids.isEmpty()) {
            return 0;
        }
        Map<String, Object> params = new HashMap<>(2);
        params.put("ids", ids);
        params.put("adminStatus", adminStatus);
        return sqlSessionTemplate.update(statement("updateAdminStatusByIds"), params);
    }

    /** 其中 userId 上传的资源id */
    public List<Long> getIdByIdsAndUser(List<Long> ids, String userId) {
        // Empty input returns an empty list before querying.
        if (ids == null || ids.isEmpty()) {
            return new ArrayList<>();
        }
        Map<String, Object> params = new HashMap<>(2);
        params.put("ids", ids);
        params.put("userId", userId);
        return sqlSessionTemplate.selectList(statement("getIdByIdsAndUser"), params);
    }

    /** 可以入管理员库的资源：正常、不是文件夹、还没入（也没在审核入）管理员库；否则 null */
    public ProductMainResource getAdminAvailable(Long id) {
        // There is no null check on id. selectOne returns null when the resource does not meet the
        // conditions in the comment above.
        Map<String, Object> params = new HashMap<>(4);
        params.put("id", id);
        params.put("outStatus", AdminStatusEnum.OUT.getStatus());
        params.put("folderType", ResourceTypeEnum.folder.getType());
        return sqlSessionTemplate.selectOne(statement("getAdminAvailable"), params);
    }

    /** 写父文件夹（可为 null，即移到根目录）及修改人、修改时间 */
    public int updateParentIdToNull(ProductMainResource productMainResource) {
        return sqlSessionTemplate.update(statement("updateParentIdToNull"), productMainResource);
    }

    /** 用户各类型正常资源数：键为类型，值的键 type、count */
    public Map<Integer, Map<Integer, Long>> getResourceOverview(User user) {
        // MyBatis selectMap keys each result row by its "type" column. For example, rows
        // {type:1,count:5} and {type:2,count:3} become {1:{type:1,count:5}, 2:{type:2,count:3}}.
        return sqlSessionTemplate.selectMap(statement("getResourceOverview"), userParams(user), "type");
    }

    /** 用户所在租户已占用的存储（字节） */
    public BigDecimal getUserTotalSpace(User user) {
        return sqlSessionTemplate.selectOne(statement("getUserTotalSpace"), userParams(user));
    }

    /** 用户已占用的存储（字节）：键为 userId，值的键 userId、usedSpace；总有用户这一行 */
    public Map<String, Map<String, BigDecimal>> getUsedSpace(User user) {
        // Rows are keyed by their userId column in the same way as getResourceOverview.
        return sqlSessionTemplate.selectMap(statement("getUsedSpace"), userParams(user), "userId");
    }

    private Map<String, Object> userParams(User user) {
        // This map is shared by the three user statements above; user must be non-null, or the
        // getters throw.
        Map<String, Object> params = new HashMap<>(4);
        params.put("userId", user.getUserId());
        params.put("tenantId", user.getTenantId());
        params.put("folderType", ResourceTypeEnum.folder.getType());
        return params;
    }

    /** contentSourceId 在列表中的资源时长之和，键 value */
    public Map getResourceTimeByResourceIds(List<String> contentSourceIds) {
        // There is no empty check here, so an empty or null list goes straight to the statement.
        Map<String, Object> params = new HashMap<>(2);
        params.put("contentSourceIds", contentSourceIds);
        return sqlSessionTemplate.selectOne(statement("getResourceTimeByResourceIds"), params);
    }

    /** 按 contentSourceId 写编辑状态及修改人、修改时间 */
    public int updateEditStatusByContentSourceId(ProductMainResource productMainResource) {
        return sqlSessionTemplate.update(statement("updateEditStatusByContentSourceId"), productMainResource);
    }
}

package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.CrmsProductMainResourcePublish;
import com.torvarex.spider.base.BaseDao;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.stereotype.Repository;

/**
 * 发布资源表 crms_product_main_resource_publish。
 * status：1 已发布（上线），-1 已下架，-2 已删除；catalogId "1" 为推荐栏目，推荐时复制一行到该栏目。
 */
@Repository
public class CrmsProductMainResourcePublishDao extends BaseDao<CrmsProductMainResourcePublish> {

    /** 资源在推荐栏目（excludedCatalogId）以外的发布记录 */
    public CrmsProductMainResourcePublish findPublishByContentSourceId(String contentSourceId, String excludedCatalogId) {
        // A resource that was copied into the recommend catalog has two rows. Excluding that
        // catalog leaves one row, which selectOne needs because it throws on more than one match.
        Map<String, Object> param = new HashMap<>();
        param.put("contentSourceId", contentSourceId);
        param.put("excludedCatalogId", excludedCatalogId);
        return sqlSessionTemplate.selectOne(statement("findPublishByContentSourceId"), param);
    }

    /** 资源未删除（status 不为 -2）的全部发布记录，含推荐栏目 */
    public List<CrmsProductMainResourcePublish> findBycontentSourceIdDelete(String contentSourceId) {
        // Unlike the lookup above, this keeps the recommend-catalog copy, so a recommended
        // resource yields two rows.
        return sqlSessionTemplate.selectList(statement("findBycontentSourceIdDelete"), contentSourceId);
    }

    /** 已发布且版权截止时间已到的记录 */
    public List<CrmsProductMainResourcePublish> findByCopyrightEndTime() {
        // Takes no argument, so the comparison time comes from within the mapped SQL.
        return sqlSessionTemplate.selectList(statement("findByCopyrightEndTime"));
    }

    /** 机构已发布的资源（推荐栏目除外） */
    public List<CrmsProductMainResourcePublish> findByGroupId(String groupId) {
        // Only the group id is passed, so both the published filter and the catalog exclusion live
        // in the SQL.
        return sqlSessionTemplate.selectList(statement("findByGroupId"), groupId);
    }

    /** 时间段内（startTime、endTime）租户（tenantId）下机构（userGroupIds）发布的资源 contentSourceId */
    public List<String> findContentResourceIdByTime(Object mainPublishResourceQuery) {
        // Returns id strings only, not rows.
        return sqlSessionTemplate.selectList(statement("findContentResourceIdByTime"), mainPublishResourceQuery);
    }

    /** MD5 在列表中的已发布记录 */
    public List<CrmsProductMainResourcePublish> findByMD5Values(List<String> md5List) {
        // Passing the list itself lets one query cover many hashes instead of one call per MD5.
        return sqlSessionTemplate.selectList(statement("findByMD5Values"), md5List);
    }

    /** MD5 相同的未删除发布记录 */
    public List<CrmsProductMainResourcePublish> findByMD5Value(String md5Value) {
        // Several rows can share a hash, so the result is a list rather than a single row.
        return sqlSessionTemplate.selectList(statement("findByMD5Value"), md5Value);
    }

    /** 主资源 resourceId 在列表中的未删除发布记录 */
    public List<CrmsProductMainResourcePublish> findListByResourceIds(List<Long> resourceIds) {
        // Uses the same list-as-parameter form as the MD5 batch lookup.
        return sqlSessionTemplate.selectList(statement("findListByResourceIds"), resourceIds);
    }

    /** 以 vo 的条件（同 findPage）查询全部 */
    public List<CrmsProductMainResourcePublish> findMainResourcePublish(Object mainResourcePublishVo) {
        // This is an unpaged form of the inherited page query, so every matching row is loaded.
        return sqlSessionTemplate.selectList(statement("findMainResourcePublish"), mainResourcePublishVo);
    }

    /** 机构（addUserGroupId）在栏目（catalogId）下未删除的发布数量 */
    public Long checkPublishNum(CrmsProductMainResourcePublish publish) {
        // Delegates to the inherited count helper. The entity needs addUserGroupId and catalogId
        // set.
        return selectCount("checkPublishNum", publish);
    }

    /** 机构积分排行 */
    public List<Map<String, Object>> selectIntegralRank() {
        // Each map is one ranking row, keyed by the column labels that the mapped SQL selects.
        return sqlSessionTemplate.selectList(statement("selectIntegralRank"));
    }
}

/*
 * Reads and resets the publishing duration quotas of each group. It offers lookups by group or
 * status, a bulk status update and a quota sum.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.CrmsProductMainResourcePublishIndex;
import com.torvarex.spider.base.BaseDao;
import java.util.List;
import java.util.Map;
import org.springframework.stereotype.Repository;

/**
 * 机构发布时长指标表 crms_product_main_resource_publish_index。status 1 为当年有效的指标。
 */
@Repository
public class CrmsProductMainResourcePublishIndexDao extends BaseDao<CrmsProductMainResourcePublishIndex> {

    /** 机构当前有效（status 1）的指标 */
    public CrmsProductMainResourcePublishIndex findByGroupId(String groupId) {
        // selectOne throws if a group has more than one valid row, so at most one status-1 row per
        // group is expected.
        return sqlSessionTemplate.selectOne(statement("findByGroupId"), groupId);
    }

    public List<CrmsProductMainResourcePublishIndex> findByStatus(int status) {
        // The status is passed as a bare int, so callers choose valid or expired rows.
        return sqlSessionTemplate.selectList(statement("findByStatus"), status);
    }

    /** 年度重置：ids（integers）的指标置为失效（status 0），modifyTime 为重置时间 */
    public int updateStatusByIds(Map<String, Object> param) {
        // The caller builds the map, and its keys must match the names the mapped update binds.
        return sqlSessionTemplate.update(statement("updateStatusByIds"), param);
    }

    /** 有效指标的视频时长指标之和（quotaQuery.groupIds 给出时只统计这些机构） */
    public long sumQuota(Object quotaQuery) {
        // The result is a boxed Long because an aggregate over no rows can come back null.
        Long sum = sqlSessionTemplate.selectOne(statement("sumQuota"), quotaQuery);
        // Null maps to 0, so when no valid quota exists the method returns 0 instead of failing on
        // unboxing.
        return sum == null ? 0L : sum;
    }

    /** 机构（userGroupIds）的有效指标 */
    public List<CrmsProductMainResourcePublishIndex> getIndexsByGroupIds(Object mainPublishResourceQuery) {
        // An empty list means none of the given groups has a valid quota.
        return sqlSessionTemplate.selectList(statement("getIndexsByGroupIds"), mainPublishResourceQuery);
    }
}

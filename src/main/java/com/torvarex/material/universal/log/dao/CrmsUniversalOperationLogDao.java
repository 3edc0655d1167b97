/*
 * Gives data access to operation log rows through BaseDao's named statements: a filtered page,
 * counts, top-ten resource rankings, the subset of resources that have a given operation, a
 * filtered list, grouped statistics and deletion by resource. selects is the only method that
 * checks its input. It accepts only a group field from a fixed whitelist, because the mapping file
 * writes fixed SQL for each allowed value. Parameters for the ranking and lookup methods are
 * packed into maps whose keys must match the names used in the mapping file.
 */
package com.torvarex.material.universal.log.dao;

import com.torvarex.material.common.model.CrmsUniversalOperationLog;
import com.torvarex.material.universal.log.dto.TopRankDto;
import com.torvarex.material.universal.log.vo.CrmsUniversalOperationLogVo;
import com.torvarex.material.universal.log.vo.OperateLogQuery;
import com.torvarex.spider.base.BaseDao;
import com.torvarex.spider.base.PageResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Repository;

/**
 * 操作日志（crms_universal_operation_log）的数据访问。source_id 为资源（主资源表 id）的主键。
 */
@Repository
public class CrmsUniversalOperationLogDao extends BaseDao<CrmsUniversalOperationLog> {

    /**
     * 统计允许的分组字段，映射文件按这些取值写出固定的 SQL 片段
     */
    private static final Set<String> GROUP_FIELDS = new HashSet<>(Arrays.asList(
            "group_title", "source_title", "source_id", "operate_type", "user_name", "user_nick",
            "tenant_id", "group_name", "user_group_id", "login_browser", "login_city",
            "DATE_FORMAT(operate_time, '%m-%d')"));

    /**
     * 分页查询，只要资源属于 catalogIds 栏目的日志
     */
    public PageResult findPageAlias(CrmsUniversalOperationLogVo crmsUniversalOperationLogVo) {
        // Uses BaseDao's paging on the findPageAlias statement, which applies the page fields that
        // the VO inherits.
        return page("findPageAlias", crmsUniversalOperationLogVo);
    }

    /**
     * 按条件计数
     */
    public long countByType(OperateLogQuery operateLogQuery) {
        return selectCount("countByType", operateLogQuery);
    }

    /**
     * 节目统计：时间区间、租户、机构内某种操作次数最多的前10个资源（TopRankDto：name 为资源标题）
     *
     * @param resourceQuery 统计条件（startTime、endTime、tenantId、userGroupIds）
     * @param operateType   操作类型
     */
    public List<TopRankDto> getStatisticTop(Object resourceQuery, Integer operateType) {
        // The query object is nested under "query", so the mapping reads fields such as startTime
        // as query.startTime, while operateType sits at the top level.
        Map<String, Object> param = new HashMap<>();
        param.put("query", resourceQuery);
        param.put("operateType", operateType);
        return selectList("getStatisticTop", param);
    }

    /**
     * 节目统计：时间区间、租户、机构内操作次数（各类操作合计）最多的前10个资源
     *
     * @param resourceQuery 统计条件（startTime、endTime、tenantId、userGroupIds）
     */
    public List<TopRankDto> getProgramTop(Object resourceQuery) {
        // Takes the same nested "query" key as getStatisticTop but adds no operation type, so
        // every operation type counts toward the ranking.
        Map<String, Object> param = new HashMap<>();
        param.put("query", resourceQuery);
        return selectList("getProgramTop", param);
    }

    /**
     * 这些资源中有该类型操作日志的资源ID
     */
    public List<Long> findSourceIdsByTypeAndSourceIds(List<Long> sourceIdList, Integer type, String tenantId) {
        // A null or empty id list returns a new empty list without querying.
        if (sourceIdList == null || sourceIdList.isEmpty()) {
            return new ArrayList<>();
        }
        Map<String, Object> param = new HashMap<>();
        param.put("sourceIdList", sourceIdList);
        param.put("type", type);
        param.put("tenantId", tenantId);
        return selectList("findSourceIdsByTypeAndSourceIds", param);
    }

    /**
     * 按条件查询日志，操作时间倒序
     */
    public List<CrmsUniversalOperationLogVo> findByQuery(OperateLogQuery operateLogQuery) {
        return selectList("findByQuery", operateLogQuery);
    }

    /**
     * 统计：按 groupField 分组计数（name 为分组值，count 为次数；按资源标题分组时带 sourceId），
     * 没有 groupField 时返回一行总数。按 orderField 为 count 时按次数排序，否则按时间先后；limitAmount 限制条数。
     */
    public List<TopRankDto> selects(CrmsUniversalOperationLogVo crmsUniversalOperationLogVo) {
        String groupField = crmsUniversalOperationLogVo.getGroupField();
        // A null or empty group field passes through and yields a single total row. Any other
        // value must match an entry exactly, case and spaces included. For example, "user_name"
        // passes, but "User_Name" or "user_name desc" throws IllegalArgumentException before any
        // SQL runs.
        if (groupField != null && !groupField.isEmpty() && !GROUP_FIELDS.contains(groupField)) {
            throw new IllegalArgumentException("不支持的统计分组字段：" + groupField);
        }
        return selectList("selects", crmsUniversalOperationLogVo);
    }

    /**
     * 删除一个资源某种操作类型的日志
     */
    public int deleteBySourceId(CrmsUniversalOperationLogVo crmsUniversalOperationLogVo) {
        // Deletes through the named statement with the whole VO as its parameter and returns the
        // number of rows removed.
        return deleteBySql("deleteBySourceId", crmsUniversalOperationLogVo);
    }
}

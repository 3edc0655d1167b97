/*
 * Gives data access to show-list rows through BaseDao's named statements: a batch upsert, a
 * per-row update loop, filtered lists, next-day lookups, deletion by days, the days in a month
 * that have shows, and a day-wide state update. Methods that take lists return 0 or an empty list
 * when the list is null or empty, so no query runs with an empty collection. Every other method
 * passes its arguments, packed into a map when there are several, to the mapped SQL unchanged.
 */
package com.torvarex.material.universal.live.showset.dao;

import com.torvarex.material.common.model.LiveShowSet;
import com.torvarex.material.universal.live.showset.vo.UpdateStateVo;
import com.torvarex.spider.base.BaseDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 节目单（live_show_set）的数据访问。唯一键 (source_id, day, time)：同一信源同一天同一开播时间只有一档节目，
 * 冲突时数据库报 "Duplicate entry '信源ID-日期-时间' for key ..."。
 */
@Repository
public class LiveShowSetDao extends BaseDao<LiveShowSet> {

    /**
     * 批量写入，已存在的（同信源、同日、同开播时间）覆盖名称、结束时间和信源名称
     */
    public int batchInsertOrUpdate(List<LiveShowSet> liveShowSetList) {
        // A null or empty list returns 0 without reaching the database.
        if (liveShowSetList == null || liveShowSetList.isEmpty()) {
            return 0;
        }
        return sqlSessionTemplate.insert(statement("batchInsertOrUpdate"), liveShowSetList);
    }

    /**
     * 逐条按主键更新非空字段
     */
    public void batchUpdate(List<LiveShowSet> liveShowSetList) {
        // Issues one updateById per row, with no batching and no null-list guard, so a null list
        // throws NullPointerException and a failure partway leaves the earlier rows updated unless
        // a caller's transaction rolls them back.
        for (LiveShowSet liveShowSet : liveShowSetList) {
            updateById(liveShowSet);
        }
    }

    /**
     * 按信源、信源类型、日期（或日期区间 day..dayEnd）、开播时间查询，按日期、开播时间排序
     */
    public List<LiveShowSet> findNoPage(LiveShowSet liveShowSet) {
        return selectList("findNoPage", liveShowSet);
    }

    /**
     * 这些信源在 currentDate（yyyy-MM-dd）次日的节目单
     */
    public List<LiveShowSet> findNextDayShowSets(List<Long> sourceIdList, String currentDate) {
        // A null or empty source list returns a new empty list and runs no query.
        if (sourceIdList == null || sourceIdList.isEmpty()) {
            return new ArrayList<>();
        }
        Map<String, Object> param = new HashMap<>();
        param.put("sourceIdList", sourceIdList);
        param.put("currentDate", currentDate);
        return selectList("findNextDayShowSets", param);
    }

    /**
     * 删除信源在这些日期的节目单，空日期列表不删除
     */
    public int deleteByDaysAndSourceId(Long sourceId, List<String> days, Integer sourceType) {
        // A null or empty day list returns 0 and runs no query, so a call without days never
        // deletes anything.
        if (days == null || days.isEmpty()) {
            return 0;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("sourceId", sourceId);
        param.put("days", days);
        param.put("sourceType", sourceType);
        return deleteBySql("deleteByDaysAndSourceId", param);
    }

    /**
     * 信源在某年某月有节目单的日期（yyyy-MM-dd），升序
     */
    public List<String> findNotEmptyDays(Long sourceId, Integer year, Integer month, Integer sourceType) {
        Map<String, Object> param = new HashMap<>();
        param.put("sourceId", sourceId);
        // Builds a zero-padded prefix for matching the month. For example, year 999 and month 3
        // give "0999-03-", which lines up with yyyy-MM-dd day strings of that month.
        param.put("monthPrefix", String.format("%04d-%02d-", year, month));
        param.put("sourceType", sourceType);
        return selectList("findNotEmptyDays", param);
    }

    /**
     * 设置信源某天全部节目的收录状态
     */
    public int updateState(UpdateStateVo updateStateVo) {
        // The whole UpdateStateVo is passed as the statement parameter, and the result is the
        // number of rows changed.
        return updateBySql("updateState", updateStateVo);
    }
}

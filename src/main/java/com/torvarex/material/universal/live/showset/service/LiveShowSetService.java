/*
 * Declares show-list operations over LiveShowSet: create, update and delete, batch save and batch
 * insert-or-update, paged and unpaged lookups, next-day lists per source, deletion by days,
 * copying, non-empty days in a month, and capture state per day. Several writes come as a plain
 * method and a WithTask method that take the same arguments.
 */
package com.torvarex.material.universal.live.showset.service;

import com.torvarex.material.common.model.LiveShowSet;
import com.torvarex.material.universal.live.showset.vo.CopyShowSetVo;
import com.torvarex.material.universal.live.showset.vo.DeleteShowSetVo;
import com.torvarex.material.universal.live.showset.vo.FindNotEmptyDaysVo;
import com.torvarex.material.universal.live.showset.vo.LiveShowSetVo;
import com.torvarex.material.universal.live.showset.vo.UpdateStateVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface LiveShowSetService {

    void save(LiveShowSet liveShowSet);

    void batchSave(List<LiveShowSet> liveShowSetList);

    void batchInsertOrUpdate(List<LiveShowSet> liveShowSetList);

    /**
     * 批量保存节目单
     */
    void batchInsertOrUpdateWithTask(List<LiveShowSet> liveShowSetList);

    void update(LiveShowSet liveShowSet);

    void delete(Long id);

    void deletesByIds(String ids);

    /**
     * 批量删除节目单
     */
    void deletesByIdsWithTask(String ids);

    /**
     * 批量保存节目单
     */
    void batchSaveWithTask(List<LiveShowSet> liveShowSetList);

    /**
     * 修改节目单
     */
    void updateWithTask(LiveShowSet liveShowSet);

    List<LiveShowSet> findNextDayShowSets(List<Long> sourceIdList, String currentDate);

    LiveShowSet getById(Long id);

    PageResult pageQuery(LiveShowSetVo liveShowSetVo);

    void deleteByDays(DeleteShowSetVo deleteShowSetVo);

    /**
     * Declared to return Object, so callers must know the concrete shape of the result before they
     * use it.
     */
    Object findNoPage(LiveShowSet liveShowSet);

    List<String> findNotEmptyDays(FindNotEmptyDaysVo findNotEmptyDaysVo);

    void copyShowSet(CopyShowSetVo copyShowSetVo);

    /**
     * 矩阵频道收录状态
     *
     * @param updateStateVo
     */
    void updateState(UpdateStateVo updateStateVo);

    void batchUpdate(List<LiveShowSet> liveShowSetList);

    List<LiveShowSet> findList(LiveShowSetVo liveShowSetVo);
}

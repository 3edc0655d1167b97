/*
 * Declares capture-state operations per signal source: create, update and delete, paged and
 * unpaged queries, a state change by source id, and two lookups by source id.
 */
package com.torvarex.material.universal.live.showset.service;

import com.torvarex.material.common.model.ShowIncludeState;
import com.torvarex.material.universal.live.showset.vo.ShowIncludeStateVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface ShowIncludeStateService {

    void save(ShowIncludeState showIncludeState);

    void batchSave(List<ShowIncludeState> showIncludeStateList);

    void update(ShowIncludeState showIncludeState);

    void delete(Long id);

    void deletesByIds(String ids);

    ShowIncludeState getById(Long id);

    PageResult pageQuery(ShowIncludeStateVo showIncludeStateVo);

    List<ShowIncludeState> findNoPage(ShowIncludeStateVo showIncludeStateVo);

    /**
     * Takes no tenant id, although the DAO update it corresponds to filters by tenant.
     */
    void updateIncludeStateBySourceId(Long sourceId, Integer state);

    /**
     * The flag here is a Boolean, while updateIncludeStateBySourceId takes the state as an
     * Integer.
     */
    ShowIncludeState getOrsaveIfNotFound(Long sourceId, Boolean state);

    ShowIncludeState getBySourceId(Long sourceId);
}

/*
 * Declares create, read, update and delete operations over CrmsUniversalLiveStream entities, with
 * a paged query driven by CrmsUniversalLiveStreamVo. It also adds removals keyed by a live id
 * instead of the stream's own id, for one id or for a list.
 */
package com.torvarex.material.universal.live.service;

import com.torvarex.material.common.model.CrmsUniversalLiveStream;
import com.torvarex.material.universal.live.vo.CrmsUniversalLiveStreamVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface CrmsUniversalLiveStreamService {

    void save(CrmsUniversalLiveStream crmsUniversalLiveStream);

    void batchSave(List<CrmsUniversalLiveStream> crmsUniversalLiveStreamList);

    void update(CrmsUniversalLiveStream crmsUniversalLiveStream);

    void delete(Long id);

    void deletesByIds(String ids);

    CrmsUniversalLiveStream getById(Long id);

    PageResult pageQuery(CrmsUniversalLiveStreamVo crmsUniversalLiveStreamVo);

    /**
     * Unlike delete and deletesByIds, these two choose the rows to remove by a live id. The list
     * form takes Long values, not the single String that deletesByIds takes.
     */
    void deleteByLiveId(Long id);

    void deleteByLiveIds(List<Long> ids);
}

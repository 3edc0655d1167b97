/*
 * Declares create, read, update and delete operations over CrmsUniversalLiveChannel entities, plus
 * a paged query whose criteria come in a CrmsUniversalLiveChannelVo. The query returns a raw
 * PageResult, so callers get untyped page records.
 */
package com.torvarex.material.universal.live.service;

import com.torvarex.material.common.model.CrmsUniversalLiveChannel;
import com.torvarex.material.universal.live.vo.CrmsUniversalLiveChannelVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface CrmsUniversalLiveChannelService {

    void save(CrmsUniversalLiveChannel crmsUniversalLiveChannel);

    void batchSave(List<CrmsUniversalLiveChannel> crmsUniversalLiveChannelList);

    void update(CrmsUniversalLiveChannel crmsUniversalLiveChannel);

    void delete(Long id);

    /**
     * Bulk removal takes its ids as one String rather than a list; the implementation decides how
     * that String is split.
     */
    void deletesByIds(String ids);

    CrmsUniversalLiveChannel getById(Long id);

    PageResult pageQuery(CrmsUniversalLiveChannelVo crmsUniversalLiveChannelVo);
}

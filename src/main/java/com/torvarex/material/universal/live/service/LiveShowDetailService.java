/*
 * Declares operations on LiveShowDetail rows: the usual single and batch writes, lookups, and
 * paged or unpaged queries through LiveShowDetailVo. It adds channel-scoped reads for a default,
 * next or last-history detail, reordering by dragging one row onto another, copying from a
 * LiveShowSet, and a special play list that can bypass the cache. The time-dependent reads take
 * their start time or date as a String, so callers must pass it in the format the implementation
 * parses.
 */
package com.torvarex.material.universal.live.service;

import com.torvarex.material.common.model.LiveShowDetail;
import com.torvarex.material.common.model.LiveShowSet;
import com.torvarex.material.universal.live.dto.LiveShowDetailDto;
import com.torvarex.material.universal.live.vo.LiveShowDetailVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface LiveShowDetailService {

    void save(LiveShowDetail liveShowDetail);

    void batchSave(List<LiveShowDetail> liveShowDetailList);

    void update(LiveShowDetail liveShowDetail);

    void delete(Long id);

    void deletesByIds(String ids);

    LiveShowDetail getById(Long id);

    PageResult pageQuery(LiveShowDetailVo liveShowDetailVo);

    List<LiveShowDetail> findList(LiveShowDetailVo liveShowDetailVo);

    void batchUpdate(List<LiveShowDetail> liveShowDetailList);

    LiveShowDetail getDefaultShowDetail(Long channelId);

    /**
     * sourceId and targetId name two detail rows; dragFlag is a String whose accepted values are
     * set by the implementation.
     */
    void sortDetail(Long sourceId, Long targetId, String dragFlag);

    /**
     * 删除直播id对应的列表数据
     * @param liveShowId
     * @param liveShowIdList
     */
    void delByLiveShowId(Long liveShowId, List<Long> liveShowIdList);

    void copyShowDetail(LiveShowSet showSet);

    /**
     * Both lookups are scoped by channelId and a start time given as a String; getLastHistory also
     * narrows by specialId.
     */
    LiveShowDetail getNextShowDetail(Long channelId, String startTime);

    LiveShowDetail getLastHistory(Long channelId, Long specialId, String startTime);

    /**
     * 播放节目单-特殊节目(片头片尾)
     * @param channelId  频道Id
     * @param cacheFlag  是否直接访问库（N:走缓存,Y:走库）
     * @return
     */
    List<LiveShowDetailDto> getPlaySpecialList(Long channelId, String date, String cacheFlag);
}

/*
 * Adds two delete helpers to the generic BaseDao. Each runs a mapped delete statement through the
 * inherited sqlSessionTemplate and returns the affected row count.
 */
package com.torvarex.material.universal.live.dao;

import com.torvarex.material.common.model.CrmsUniversalLiveStream;
import com.torvarex.spider.base.BaseDao;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 直播流（crms_universal_live_stream，主键 stream_id）的数据访问，流通过 live_id 关联频道。
 */
@Repository
public class CrmsUniversalLiveStreamDao extends BaseDao<CrmsUniversalLiveStream> {

    /**
     * 删除一个频道的全部直播流
     */
    public int deleteByLiveId(Long liveId) {
        return sqlSessionTemplate.delete(statement("deleteByLiveId"), liveId);
    }

    /**
     * 删除多个频道的全部直播流，空列表不删除
     */
    public int deleteByLiveIds(List<Long> liveIds) {
        // Returning 0 here keeps a null or empty list from reaching the mapped statement;
        // deleteByLiveId has no such guard.
        if (liveIds == null || liveIds.isEmpty()) {
            return 0;
        }
        return sqlSessionTemplate.delete(statement("deleteByLiveIds"), liveIds);
    }
}

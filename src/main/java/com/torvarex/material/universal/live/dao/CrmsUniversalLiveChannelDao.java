package com.torvarex.material.universal.live.dao;

import com.torvarex.material.common.model.CrmsUniversalLiveChannel;
import com.torvarex.spider.base.BaseDao;

import org.springframework.stereotype.Repository;

/**
 * 直播频道（crms_universal_live_channel，主键 live_id）的数据访问。
 */
@Repository
public class CrmsUniversalLiveChannelDao extends BaseDao<CrmsUniversalLiveChannel> {
}

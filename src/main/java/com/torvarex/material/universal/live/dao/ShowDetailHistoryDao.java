package com.torvarex.material.universal.live.dao;

import com.torvarex.material.common.model.ShowDetailHistory;
import com.torvarex.spider.base.BaseDao;

import org.springframework.stereotype.Repository;

/**
 * 专辑节目播放记录（show_detail_history）的数据访问：虚拟音频直播每播出一篇专辑文稿记录一行，
 * 生成播放队列时按“上次播放”续播要读取频道+专辑最近的一条（见 LiveShowDetailDao.getLastHistory）。
 */
@Repository
public class ShowDetailHistoryDao extends BaseDao<ShowDetailHistory> {
}

/*
 * Persists album play records by passing each row straight to ShowDetailHistoryDao inside a Spring
 * transaction, with no checks or transformation of its own.
 */
package com.torvarex.material.universal.live.service.impl;

import com.torvarex.material.common.model.ShowDetailHistory;
import com.torvarex.material.universal.live.dao.ShowDetailHistoryDao;
import com.torvarex.material.universal.live.service.ShowDetailHistoryService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 专辑节目播放记录：虚拟音频直播每切播一篇专辑文稿写一行，供“上次播放”续播时查询。
 */
@Service
public class ShowDetailHistoryServiceImpl implements ShowDetailHistoryService {

    @Autowired
    private ShowDetailHistoryDao showDetailHistoryDao;

    /**
     * rollbackFor Exception makes checked exceptions roll back as well as runtime ones, and
     * REQUIRED joins a transaction the caller already has open, so the history row commits or
     * rolls back together with the caller's other writes.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(ShowDetailHistory showDetailHistory) {
        showDetailHistoryDao.save(showDetailHistory);
    }
}

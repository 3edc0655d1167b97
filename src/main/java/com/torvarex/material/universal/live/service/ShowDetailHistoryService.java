/*
 * Declares the single write for album play records, which takes a filled ShowDetailHistory row.
 */
package com.torvarex.material.universal.live.service;

import com.torvarex.material.common.model.ShowDetailHistory;

/**
 * 专辑节目播放记录
 */
public interface ShowDetailHistoryService {

    void save(ShowDetailHistory showDetailHistory);
}

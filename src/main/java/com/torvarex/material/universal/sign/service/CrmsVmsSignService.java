package com.torvarex.material.universal.sign.service;

import com.torvarex.material.common.model.CrmsVmsSign;

import java.util.List;

/**
 * 视频标记点（crms_vms_sign）
 */
public interface CrmsVmsSignService {

    /**
     * 视频的全部标记点，按标记秒数升序
     *
     * @param videoId 视频的contentSourceId
     */
    List<CrmsVmsSign> list(String videoId);

    /**
     * 批量新增标记点
     */
    void batchSave(List<CrmsVmsSign> signList);
}

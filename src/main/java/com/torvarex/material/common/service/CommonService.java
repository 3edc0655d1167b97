package com.torvarex.material.common.service;

/**
 * Storage accounting for the multi-bitrate copies of one media resource.
 */
public interface CommonService {

    /**
     * 获取多码率资源占用空间
     * @param id
     * @param contentSourceId
     * @param isIncludeOriginRate 是否包含原始（按片源相同码率）
     * @return
     */
    long caculateRateListTotalSize(Long id, String contentSourceId, boolean isIncludeOriginRate);
}

/*
 * Contract for audio rate records. It has the usual CRUD and paged query, lookups by audio id or
 * by a list of rate ids, an upload save driven by MulUploadFileDto, and a single-record maximum
 * lookup for one audio id.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.ProductAudioRate;
import com.torvarex.material.product.dto.MulUploadFileDto;
import com.torvarex.material.product.vo.ProductAudioRateVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

/**
 * 音频细节管理
 */
public interface ProductAudioRateService {

    /* 单个保存 */
    void save(ProductAudioRate rate);
    /* 批量保存 */
    void batchSave(List<ProductAudioRate> rates);
    /* 修改 */
    void update(ProductAudioRate rate);
    /* 单个删除 */
    void delete(Long id);
    /* 根据id查询 */
    ProductAudioRate getById(Long id);
    /* 根据ids批量删除 多个id用逗号,隔开 */
    void deletesByIds(String ids);
    /* 分页查询 */
    PageResult pageQuery(ProductAudioRateVo vo);

    /**
     * Returns every rate for one Long audio id as a list.
     */
    List<ProductAudioRate> findByAudioId(Long audioId);

    /**
     * Takes a list of rate ids and returns the matching records as one list.
     */
    List<ProductAudioRate> getLists(List<Long> rateIds);

    /**
     * Takes the upload DTO and returns nothing.
     */
    void saveOnUpload(MulUploadFileDto files);

    /**
     * Returns one record, not a list, for the given audio id.
     */
    ProductAudioRate getMaxRate(Long audioId);
}

/*
 * Contract for audio records. It has the usual CRUD and paged query, a save driven by an upload
 * DTO that returns the stored entity, and a lookup by source id.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.ProductAudio;
import com.torvarex.material.product.dto.MulUploadFileDto;
import com.torvarex.material.product.vo.ProductAudioVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

/**
 * 音频主管理
 */
public interface ProductAudioService {

    /* 单个保存 */
    void save(ProductAudio audio);
    /* 批量保存 */
    void batchSave(List<ProductAudio> entitys);
    /* 修改 */
    void update(ProductAudio audio);
    /* 单个删除 */
    void delete(Long id);
    /* 根据id查询 */
    ProductAudio getById(Long id);
    /* 根据ids批量删除 多个id用逗号,隔开 */
    void deletesByIds(String ids);
    /* 分页查询 */
    PageResult pageQuery(ProductAudioVo vo);

    /**
     * 上传逻辑
     * @param mulUploadFileDto
     * @return
     */
    ProductAudio saveOnUpload(MulUploadFileDto mulUploadFileDto);


    /**
     * The source id is a String here, while record ids are Long.
     */
    ProductAudio getProductAudioBySourceId(String sourceId);
}

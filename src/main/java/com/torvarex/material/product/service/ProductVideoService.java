/*
 * Declares CRUD for video rows plus a lookup by contentSourceId; saveOnUpload returns the saved
 * ProductVideo.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.ProductVideo;
import com.torvarex.material.product.dto.MulUploadFileDto;
import com.torvarex.material.product.vo.ProductVideoVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface ProductVideoService {

    /**
     * 保存
     */
    void save(ProductVideo productVideo);

    /**
     * 批量
     */
    void batchSave(List<ProductVideo> productVideoList);

    /**
     * 修改
     */
    void update(ProductVideo productVideo);

    /**
     * 删除
     */
    void delete(Long id);

    /**
     * 删除（根据ID 批量删除）
     */
    void deletesByIds(String ids);

    /**
     * 根据Id获取
     */
    ProductVideo getById(Long id);

    /**
     * 分页查询
     */
    PageResult pageQuery(ProductVideoVo productVideoVo);

    /**
     * Takes the same MulUploadFileDto as the text, text info and video rate services'
     * saveOnUpload.
     */
    ProductVideo saveOnUpload(MulUploadFileDto mulUploadFileDto);

    ProductVideo getProductVideoBySourceId(String contentSourceId);
}

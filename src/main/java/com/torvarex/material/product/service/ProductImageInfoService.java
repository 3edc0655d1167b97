/*
 * Contract for image detail records. It has the usual CRUD and paged query, lookups by one image
 * id or by a list of image ids, and saves driven by an upload DTO or an AI cover request.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.ProductImageInfo;
import com.torvarex.material.product.dto.MulUploadFileDto;
import com.torvarex.material.product.vo.AiCoverRequestVo;
import com.torvarex.material.product.vo.ProductImageInfoVo;
import com.torvarex.spider.base.PageResult;

import java.util.ArrayList;
import java.util.List;

public interface ProductImageInfoService {

    /* 单个保存 */
    void save(ProductImageInfo info);
    /* 批量保存 */
    void batchSave(List<ProductImageInfo> entitys);
    /* 修改 */
    void update(ProductImageInfo info);
    /* 单个删除 */
    void delete(Long id);
    /* 根据id查询 */
    ProductImageInfo getById(Long id);
    /* 根据ids批量删除 多个id用逗号,隔开 */
    void deletesByIds(String ids);
    /* 分页查询 */
    PageResult pageQuery(ProductImageInfoVo vo);

    /**
     * 获取图片详细信息表所有信息
     * @param imageId
     * @return
     */
    List<ProductImageInfo> findByImageId(Long imageId);

    /**
     * Takes the upload DTO and returns nothing.
     */
    void saveOnUpload(MulUploadFileDto mulUploadFileDto);

    /**
     * Takes relaId as a Long, while ProductImageService.saveCoverOnUpload takes relaid as a
     * String.
     */
    void saveCoverOnUpload(MulUploadFileDto mulUploadFileDto, Long relaId);

    /**
     * Takes the AI request plus a Long relaId and returns nothing.
     */
    void saveCoverFromAi(AiCoverRequestVo vo, Long relaId);

    /**
     * Accepts any List of Long ids.
     */
    List<ProductImageInfo> getLists(List<Long> imageIds);

    /**
     * Requires an ArrayList, not any List, so callers holding another List type must copy it
     * first.
     */
    List<ProductImageInfo> getByImageIds(ArrayList<Long> imageInfoIds);

}

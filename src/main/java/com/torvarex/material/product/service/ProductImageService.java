/*
 * Contract for image records. It has the usual CRUD and paged query, saves from an upload DTO or
 * an AI cover request that return the stored entity, and lookups by source id or by relaid.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.ProductImage;
import com.torvarex.material.product.dto.MulUploadFileDto;
import com.torvarex.material.product.vo.AiCoverRequestVo;
import com.torvarex.material.product.vo.ProductImageVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface ProductImageService {

    /* 单个保存 */
    void save(ProductImage image);
    /* 批量保存 */
    void batchSave(List<ProductImage> entitys);
    /* 修改 */
    void update(ProductImage image);
    /* 单个删除 */
    void delete(Long id);
    /* 根据id查询 */
    ProductImage getById(Long id);
    /* 根据ids批量删除 多个id用逗号,隔开 */
    void deletesByIds(String ids);
    /* 分页查询 */
    PageResult pageQuery(ProductImageVo vo);

    /**
     * Returns the saved image entity.
     */
    ProductImage saveOnUpload(MulUploadFileDto mulUploadFileDto);

    /**
     * Takes relaid as a String and returns the saved entity.
     */
    ProductImage saveCoverOnUpload(MulUploadFileDto mulUploadFileDto, String relaid);

    /**
     * Takes only the AI request, without the relaId the image-info variant takes.
     */
    ProductImage saveCoverFromAi(AiCoverRequestVo vo);

    /**
     * Takes the source id as a String and returns one record.
     */
    ProductImage getProductImageBySourceId(String sourceId);

    /**
     * Returns a list, so one relaid can match several images.
     */
    List<ProductImage> getProductImageByRelaid(String relaid);

    /**
     * Has the same String argument and List return as getProductImageByRelaid; only the name tells
     * them apart.
     */
    List<ProductImage> getProductImageByRelaidFast(String relaid);
}

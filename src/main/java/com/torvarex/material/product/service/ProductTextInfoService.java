/*
 * Declares CRUD and lookups for text info rows, which are found by textId. saveOnUpload stores
 * them from an upload DTO, and getLists loads several by id.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.ProductTextInfo;
import com.torvarex.material.product.dto.MulUploadFileDto;
import com.torvarex.material.product.vo.ProductTextInfoVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface ProductTextInfoService {

    void save(ProductTextInfo productTextInfo);

    void batchSave(List<ProductTextInfo> productTextInfoList);

    void update(ProductTextInfo productTextInfo);

    void delete(Long id);

    /**
     * Takes the ids as one String, unlike delete, which takes a single Long.
     */
    void deletesByIds(String ids);

    ProductTextInfo getById(Long id);

    PageResult pageQuery(ProductTextInfoVo productTextInfoVo);

    List<ProductTextInfo> findByTextId(Long textId);

    void saveOnUpload(MulUploadFileDto mulUploadFileDto);

    List<ProductTextInfo> getLists(List<Long> ids);
}

/*
 * Declares CRUD for text resources plus a lookup by contentSourceId; saveOnUpload returns the
 * saved ProductText, unlike the void save.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.ProductText;
import com.torvarex.material.product.dto.MulUploadFileDto;
import com.torvarex.material.product.vo.ProductTextVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface ProductTextService {

    void save(ProductText productText);

    void batchSave(List<ProductText> productTextList);

    void update(ProductText productText);

    void delete(Long id);

    void deletesByIds(String ids);

    ProductText getById(Long id);

    PageResult pageQuery(ProductTextVo productTextVo);

    ProductText saveOnUpload(MulUploadFileDto mulUploadFileDto);

    ProductText getProductTextBySourceId(String contentSourceId);
}

/*
 * Declares plain CRUD for transfer rows: single and batch save, update, delete by one Long id or
 * by an id String, get by id, and a paged query.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.ProductTransfer;
import com.torvarex.material.product.vo.ProductTransferVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface ProductTransferService {

    void save(ProductTransfer productTransfer);

    void batchSave(List<ProductTransfer> productTransferList);

    void update(ProductTransfer productTransfer);

    void delete(Long id);

    void deletesByIds(String ids);

    ProductTransfer getById(Long id);

    PageResult pageQuery(ProductTransferVo productTransferVo);
}

/*
 * Operation log records of resources: save, update and delete, with paged or full-list queries
 * over a ProductLogVo filter.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.ProductLog;
import com.torvarex.material.product.vo.ProductLogVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface ProductLogService {

    void save(ProductLog productLog);

    void batchSave(List<ProductLog> productLogList);

    void update(ProductLog productLog);

    void delete(Long id);

    void deletesByIds(String ids);

    ProductLog getById(Long id);

    PageResult pageQuery(ProductLogVo productLogVo);

    List<ProductLog> findList(ProductLogVo productLogVo);

    /**
     * Finds a log by content source id, not by record id.
     */
    ProductLog getTransLog(String contentSourceId);
}

/*
 * Contract for column-value video records. getById is overloaded for String and Long ids, so a
 * bare null argument is ambiguous and will not compile without a cast. It also removes records by
 * a list of content ids.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.ProductColumnValueVideo;
import com.torvarex.material.product.vo.ProductColumnValueVideoVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface ProductColumnValueVideoService {

    /* 单个保存 */
    void save(ProductColumnValueVideo video);
    /* 批量保存 */
    void batchSave(List<ProductColumnValueVideo> entitys);
    /* 修改 */
    void update(ProductColumnValueVideo video);
    /* 单个删除 */
    void delete(Long id);
    /* 根据id查询 */
    ProductColumnValueVideo getById(String id);

    /* 根据id查询 */
    ProductColumnValueVideo getById(Long id);

    /* 根据ids批量删除 多个id用逗号,隔开 */
    void deletesByIds(String ids);
    /* 分页查询 */
    PageResult pageQuery(ProductColumnValueVideoVo vo);

    /**
     * Takes a List of content id Strings rather than the comma-separated String used by
     * deletesByIds.
     */
    void deleteByContentIds(List<String> contentIds);
}

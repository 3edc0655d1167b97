/*
 * Declares the service contract for deleted main resource records: single and batch save, update,
 * and delete by id or by an id string. It also covers lookup, paged query, removal by lists of
 * content source ids, and the recycle bin operations of listing, restoring, clearing selected
 * entries and clearing all.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.ProductMainResourceDelete;
import com.torvarex.material.product.vo.ProductMainResourceDeleteVo;
import com.torvarex.material.product.vo.request.ClearRecycleVo;
import com.torvarex.material.product.vo.request.DelRecycleVo;
import com.torvarex.material.product.vo.request.RecycleBackVo;
import com.torvarex.material.product.vo.request.RecycleListVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface ProductMainResourceDeleteService {

    void save(ProductMainResourceDelete productMainResourceDelete);

    void batchSave(List<ProductMainResourceDelete> productMainResourceDeleteList);

    void update(ProductMainResourceDelete productMainResourceDelete);

    void delete(Long id);

    /**
     * All ids arrive in one String here, while the content-source methods below take a
     * List<String>.
     */
    void deletesByIds(String ids);

    ProductMainResourceDelete getById(Long id);

    PageResult pageQuery(ProductMainResourceDeleteVo productMainResourceDeleteVo);

    void deleteByContentSourceId(List<String> contentSourceIds);

    PageResult findRecycleList(RecycleListVo recycleListVo);

    void recycleBackByIds(RecycleBackVo recycleBackVo);

    void RecycleClearByIds(DelRecycleVo delRecycleVo);

    void recycleAllClear(ClearRecycleVo clearRecycleVo);

    void deleteResourceInContentSourceIdList(List<String> contentSourceIdList);
}

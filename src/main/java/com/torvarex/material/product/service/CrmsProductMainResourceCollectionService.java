/*
 * Contract for storing, removing and querying main-resource collection records. Writes take the
 * entity, removals take a Long id or a single String of ids, and paged reads take a view object
 * and return a PageResult.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.CrmsProductMainResourceCollection;
import com.torvarex.material.product.vo.CrmsProductMainResourceCollectionVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

/**
 * 主资源表收藏
 */
public interface CrmsProductMainResourceCollectionService {

    /* 单个保存 */
    void save(CrmsProductMainResourceCollection license);
    /* 批量保存 */
    void batchSave(List<CrmsProductMainResourceCollection> license);
    /* 修改 */
    void update(CrmsProductMainResourceCollection license);
    /* 单个删除 */
    void delete(Long id);
    /* 根据id查询 */
    CrmsProductMainResourceCollection getById(Long id);
    /* 根据ids批量删除 多个id用逗号,隔开 */
    void deletesByIds(String ids);
    /* 分页查询 */
    PageResult pageQuery(CrmsProductMainResourceCollectionVo vo);

    /**
     * Takes its ids as one String, the same shape deletesByIds uses for its comma-separated list.
     */
    void deleteBySourceId(String ids);

    /**
     * Takes a whole entity as the query criteria and returns a List, so callers should handle
     * zero, one or many matches.
     */
    List<CrmsProductMainResourceCollection> findByContentSourceId(CrmsProductMainResourceCollection vo);
}

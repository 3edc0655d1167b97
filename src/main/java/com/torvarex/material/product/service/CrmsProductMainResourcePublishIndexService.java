/*
 * Contract for publish-index records. It has the usual save, update, delete and paged-query
 * operations, plus aggregate reads: statistics returned as a fastjson JSONArray and a quota total
 * computed from a QuotaQuery. Group ids are passed as Strings, either singly or inside a
 * MainPublishResourceQuery.
 */
package com.torvarex.material.product.service;

import com.alibaba.fastjson.JSONArray;
import com.torvarex.material.common.model.CrmsProductMainResourcePublishIndex;
import com.torvarex.material.product.vo.CrmsProductMainResourcePublishIndexVo;
import com.torvarex.material.product.vo.MainPublishResourceQuery;
import com.torvarex.material.statistic.vo.QuotaQuery;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface CrmsProductMainResourcePublishIndexService {

    /* 单个保存 */
    void save(CrmsProductMainResourcePublishIndex publishIndex);
    /* 批量保存 */
    void batchSave(List<CrmsProductMainResourcePublishIndex> entitys);
    /* 修改 */
    void update(CrmsProductMainResourcePublishIndex index);
    /* 单个删除 */
    void delete(Long id);
    /* 根据id查询 */
    CrmsProductMainResourcePublishIndex getById(Long id);
    /* 根据ids批量删除 多个id用逗号,隔开 */
    void deletesByIds(String ids);
    /* 分页查询 */
    PageResult pageQuery(CrmsProductMainResourcePublishIndexVo vo);

    /**
     * Takes no arguments, so the scope of the statistics is fixed inside the implementation; the
     * result is an untyped fastjson JSONArray.
     */
    JSONArray getIndexStatistics();

    /**
     * Takes no input and returns nothing; callers can observe its effect only through later reads.
     */
    void updateStatusByyear();

    /**
     * Returns a primitive long, so the caller always gets a number and never null.
     */
    long sumQuota(QuotaQuery quotaQuery);

    /**
     * Returns one entity for one group id, not a list.
     */
    CrmsProductMainResourcePublishIndex findByGroupId(String groupId);

    /**
     * Returns a raw List, so this signature does not fix the element type and callers must cast.
     */
    List getIndexsByGroupIds(MainPublishResourceQuery query);
}

/*
 * Contract for recommendation records on main resources. It has the usual CRUD and paged query,
 * plus operations to recommend, cancel a recommendation and look up a record using a whole entity
 * as the criteria.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.CrmsProductMainResourceRecommend;
import com.torvarex.material.product.vo.CrmsProductMainResourceRecommendVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface CrmsProductMainResourceRecommendService {

    /* 单个保存 */
    void save(CrmsProductMainResourceRecommend recommend);
    /* 批量保存 */
    void batchSave(List<CrmsProductMainResourceRecommend> entitys);
    /* 修改 */
    void update(CrmsProductMainResourceRecommend recommend);
    /* 单个删除 */
    void delete(Long id);
    /* 根据id查询 */
    CrmsProductMainResourceRecommend getById(Long id);
    /* 根据ids批量删除 多个id用逗号,隔开 */
    void deletesByIds(String ids);
    /* 分页查询 */
    PageResult pageQuery(CrmsProductMainResourceRecommendVo vo);

    /**
     * Takes the full entity and returns nothing; cancelRecommend and findByContentSourceId take
     * the same type, so one populated object can be passed to all three.
     */
    void recommend(CrmsProductMainResourceRecommend recommend);

    /**
     * Returns a single entity, not a list, for the criteria carried by the entity passed in.
     */
    CrmsProductMainResourceRecommend findByContentSourceId(CrmsProductMainResourceRecommend recommend);

    /**
     * Returns nothing, so the caller only sees the outcome through a later lookup.
     */
    void cancelRecommend(CrmsProductMainResourceRecommend recommend);
}

/*
 * Contract for authorization strategy records. It has the usual CRUD, default-strategy handling
 * per site name, a separate rp-prefixed set of page, create and update operations, and rate-type
 * lookups. The rate-type list comes back wrapped in ResultDTO.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.CrmsProductStrategy;
import com.torvarex.material.product.dto.RateTypeDto;
import com.torvarex.material.product.vo.CrmsProductStrategyVo;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.base.ResultDTO;

import java.util.List;

/**
 * 授权策略service类
 */
public interface CrmsProductStrategyService {

    /* 单个保存 */
    void save(CrmsProductStrategy strategy);
    /* 单个保存 */
    CrmsProductStrategy saveDefaultStrategy(CrmsProductStrategy strategy);

    /**
     * Variant of saveDefaultStrategy for initialization; it has the same parameter and return
     * type.
     */
    CrmsProductStrategy saveDefaultStrategyOnInit(CrmsProductStrategy strategy);

    /* 批量保存 */
    void batchSave(List<CrmsProductStrategy> strategy);
    /* 修改 */
    void update(CrmsProductStrategy strategy);
    /* 单个删除 */
    void delete(Long id);
    /* 根据id查询 */
    CrmsProductStrategy getById(Long id);
    /* 根据ids批量删除 多个id用逗号,隔开 */
    void deletesByIds(String ids);
    /* 分页查询 */
    PageResult pageQuery(CrmsProductStrategyVo vo);

    /**
     * The default strategy is looked up by a site name String and returned as one entity.
     */
    CrmsProductStrategy getDefaultStrategy(String siteName);

    /**
     * Takes the strategy entity and returns nothing.
     */
    void setDefaultStrategy(CrmsProductStrategy vo);


    /**
     * Wraps the list of rate-type DTOs in ResultDTO instead of returning it bare.
     */
    ResultDTO<List<RateTypeDto>> getRateTypeList();

    /**
     * Paged query with the same view object as pageQuery, exposed under the rp prefix.
     */
    PageResult rpFindPage(CrmsProductStrategyVo crmsProductStrategyVo);

    void rpCreate(CrmsProductStrategy crmsProductStrategy);

    void rpUpdate(CrmsProductStrategy crmsProductStrategy);

    /**
     * A second removal by a single Long id, alongside delete(Long).
     */
    void deleteById(Long id);

    /**
     * The catalog id is a Long here and the method returns a strategy entity.
     */
    CrmsProductStrategy getRateTypeByCatalogId(Long catalogId);
}

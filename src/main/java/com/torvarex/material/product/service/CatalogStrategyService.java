/*
 * Declares the operations for catalog strategies: CRUD and paging on CatalogStrategy, saving from
 * a CatalogStrategyVo, and looking up the strategy of a catalog.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.CatalogStrategy;
import com.torvarex.material.common.model.CrmsProductStrategy;
import com.torvarex.material.product.vo.CatalogStrategyVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface CatalogStrategyService {
    void save(CatalogStrategy catalogStrategy);

    void batchSave(List<CatalogStrategy> catalogStrategies);

    void update(CatalogStrategy catalogStrategy);

    void delete(Long id);

    CatalogStrategy getById(Long id);

    void deletesByIds(String ids);

    /**
     * 分页查询,请确保pageIndex、pageSize已添加
     */
    PageResult pageQuery(CatalogStrategyVo catalogStrategyVo);

    void saveCatalogStrategy(CatalogStrategyVo catalogStrategyVo);

    /**
     * The lookup by catalog id returns a CrmsProductStrategy, which is a different model type from
     * the CatalogStrategy the other methods handle.
     */
    CrmsProductStrategy findCatalogStrategy(Long catalogId);
}

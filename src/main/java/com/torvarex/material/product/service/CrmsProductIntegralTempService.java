/*
 * Declares the operations for integral templates: CRUD and paging, fetching all of them, and
 * finding one by status.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.CrmsProductIntegralTemp;
import com.torvarex.material.product.vo.CrmsProductIntegralTempVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface CrmsProductIntegralTempService {
    void save(CrmsProductIntegralTemp crmsProductIntegralTemp);

    void batchSave(List<CrmsProductIntegralTemp> crmsProductIntegralTemps);

    void update(CrmsProductIntegralTemp crmsProductIntegralTemp);

    void delete(Long id);

    CrmsProductIntegralTemp getById(Long id);

    void deletesByIds(String ids);

    /**
     * 分页查询,请确保pageIndex、pageSize已添加
     */
    PageResult pageQuery(CrmsProductIntegralTempVo crmsProductIntegralTempVo);

    /**
     * Returns a single record for an int status, so the implementation decides what happens when
     * several records or none match.
     */
    CrmsProductIntegralTemp findByStatus(int i);

    List<CrmsProductIntegralTemp> findAll();
}

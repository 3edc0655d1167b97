/*
 * Contract for report records on main resources. It has the usual CRUD and paged query, plus an
 * unpublish operation and a lookup. Both extra operations take the report entity itself as input
 * rather than an id.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.CrmsProductMainResourceReport;
import com.torvarex.material.product.vo.CrmsProductMainResourceReportVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface CrmsProductMainResourceReportService {

    /* 单个保存 */
    void save(CrmsProductMainResourceReport report);
    /* 批量保存 */
    void batchSave(List<CrmsProductMainResourceReport> entitys);
    /* 修改 */
    void update(CrmsProductMainResourceReport report);
    /* 单个删除 */
    void delete(Long id);
    /* 根据id查询 */
    CrmsProductMainResourceReport getById(Long id);
    /* 根据ids批量删除 多个id用逗号,隔开 */
    void deletesByIds(String ids);
    /* 分页查询 */
    PageResult pageQuery(CrmsProductMainResourceReportVo vo);

    /**
     * Takes the report entity and returns nothing, so callers get no status value back.
     */
    void unpublish(CrmsProductMainResourceReport report);

    /**
     * Uses the passed entity as the criteria and returns one entity, not a list.
     */
    CrmsProductMainResourceReport findByContentSourceId(CrmsProductMainResourceReport report);
}

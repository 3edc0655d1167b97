/*
 * Declares the operations for integral log records: CRUD and paging, several variants of saving by
 * operate type, and statistics as a list of string-keyed maps. It also deletes records by content
 * source id and sums values by source and operate type.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.CrmsProductIntegralLog;
import com.torvarex.material.product.vo.CrmsProductIntegralLogVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;
import java.util.Map;

public interface CrmsProductIntegralLogService {
    void save(CrmsProductIntegralLog crmsProductIntegralLog);

    void batchSave(List<CrmsProductIntegralLog> crmsProductIntegralLogs);

    void update(CrmsProductIntegralLog crmsProductIntegralLog);

    void delete(Long id);

    CrmsProductIntegralLog getById(Long id);

    void deletesByIds(String ids);

    /**
     * 分页查询,请确保pageIndex、pageSize已添加
     */
    PageResult pageQuery(CrmsProductIntegralLogVo crmsProductIntegralLogVo);

    void saveByOperateType(CrmsProductIntegralLog crmsProductIntegralLog);

    void saveLogByOperateType(CrmsProductIntegralLog crmsProductIntegralLog);

    List<Map<String, Object>> getIntegralStatistics();

    void deleteByContentSourceId(String id);

    /**
     * Takes a whole log record as the query, so the source id and operate type are read from it;
     * the sum comes back as a boxed Long.
     */
    Long getSumBySourceIdAndOperateType(CrmsProductIntegralLog crmsProductIntegralLog);

    void saveByOperateType2(CrmsProductIntegralLog crmsProductIntegralLog);
}

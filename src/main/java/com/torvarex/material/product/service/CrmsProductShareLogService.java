/*
 * Contract for share-log records: saving, paged and unpaged queries from the same view object,
 * accumulating a take count, and updating share status for a set of ids.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.CrmsProductShareLog;
import com.torvarex.material.product.vo.CrmsProductShareLogVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface CrmsProductShareLogService {

    /* 单个保存 */
    void save(CrmsProductShareLog log);
    /* 批量保存 */
    void batchSave(List<CrmsProductShareLog> entitys);

    /**
     * Two-argument form; the overload below adds an Integer share type.
     */
    void accumulateTakeNum(Long id, Long takenum);

    void accumulateTakeNum(Long id,Long takenum,Integer sharetype);

    /* 分页查询 */
    PageResult pageQuery(CrmsProductShareLogVo vo);

    /**
     * Takes the same view object as pageQuery but returns a plain List with no paging.
     */
    List<CrmsProductShareLog> noPageQuery(CrmsProductShareLogVo vo);

    /**
     * Sets the given int status on the records named in the ids String; because the status is
     * primitive, it cannot be null.
     */
    void updateShareStatusByIds(String ids, int status);
}

/*
 * Contract for MPC callback records. It has the usual CRUD and paged query, a single-record lookup
 * by a Long resource id, and an unpaged list query that reuses the paged query's view object as
 * its criteria.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.MpcCallback;
import com.torvarex.material.product.vo.MpcCallbackVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface MpcCallbackService {

    /* 单个保存 */
    void save(MpcCallback callback);
    /* 批量保存 */
    void batchSave(List<MpcCallback> entitys);
    /* 修改 */
    void update(MpcCallback callback);
    /* 单个删除 */
    void delete(Long id);
    /* 根据id查询 */
    MpcCallback getById(Long id);
    /* 根据ids批量删除 多个id用逗号,隔开 */
    void deletesByIds(String ids);
    /* 分页查询 */
    PageResult pageQuery(MpcCallbackVo vo);

    /**
     * 根据资源id获取该资源转码信息
     * @param resourceId
     * @return
     */
    MpcCallback getByResourceId(Long resourceId);

    /**
     * 根据条件查询渲染信息
     * @param mpcCallbackVo
     * @return
     */
    List<MpcCallback> findList(MpcCallbackVo mpcCallbackVo);
}

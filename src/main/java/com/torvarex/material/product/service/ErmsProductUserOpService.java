/*
 * Contract for user operation records. It has the usual CRUD and paged query, a batch delete that
 * takes entities, and a list lookup by content id.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.ErmsProductUserOp;
import com.torvarex.material.product.vo.ErmsProductUserOpVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface ErmsProductUserOpService {

    /* 单个保存 */
    void save(ErmsProductUserOp op);
    /* 批量保存 */
    void batchSave(List<ErmsProductUserOp> entitys);
    /* 修改 */
    void update(ErmsProductUserOp op);
    /* 单个删除 */
    void delete(Long id);
    /* 批量删除 */
    void deleteInBatch(List<ErmsProductUserOp> list);
    /* 根据id查询 */
    ErmsProductUserOp getById(Long id);
    /* 根据ids批量删除 多个id用逗号,隔开 */
    void deletesByIds(String ids);
    /* 分页查询 */
    PageResult pageQuery(ErmsProductUserOpVo vo);

    /**
     * Takes the content id as a String and returns the matching records as a list.
     */
    List<ErmsProductUserOp> findAllPublicByContentId(String id);
}

/*
 * Contract for comment records. It has the usual CRUD and paged query, a batch delete that takes
 * entities, and a list lookup by content id.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.ErmsProductComment;
import com.torvarex.material.product.vo.ErmsProductCommentVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface ErmsProductCommentService {

    /* 单个保存 */
    void save(ErmsProductComment reply);
    /* 批量保存 */
    void batchSave(List<ErmsProductComment> entitys);
    /* 修改 */
    void update(ErmsProductComment reply);
    /* 单个删除 */
    void delete(Long id);

    /**
     * Takes entities rather than an id String, unlike deletesByIds.
     */
    void deleteInBatch(List<ErmsProductComment> entitys);
    /* 根据id查询 */
    ErmsProductComment getById(Long id);
    /* 根据ids批量删除 多个id用逗号,隔开 */
    void deletesByIds(String ids);
    /* 分页查询 */
    PageResult pageQuery(ErmsProductCommentVo vo);

    /**
     * The content id is a String and the result is a list.
     */
    List<ErmsProductComment> findAllByContentId(String id);
}

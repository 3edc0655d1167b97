/*
 * Contract for comment reply records. It has the usual CRUD and paged query, a batch delete that
 * takes entities instead of ids, and a list lookup by content id.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.ErmsProductCommentReply;
import com.torvarex.material.product.vo.ErmsProductCommentReplyVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface ErmsProductCommentReplyService {

    /* 单个保存 */
    void save(ErmsProductCommentReply reply);
    /* 批量保存 */
    void batchSave(List<ErmsProductCommentReply> entitys);
    /* 修改 */
    void update(ErmsProductCommentReply reply);
    /* 单个删除 */
    void delete(Long id);
    /* 批量删除 */
    void deleteInBatch(List<ErmsProductCommentReply> list);
    /* 根据id查询 */
    ErmsProductCommentReply getById(Long id);
    /* 根据ids批量删除 多个id用逗号,隔开 */
    void deletesByIds(String ids);
    /* 分页查询 */
    PageResult pageQuery(ErmsProductCommentReplyVo vo);

    /**
     * The content id is a String, while record ids are Long.
     */
    List<ErmsProductCommentReply> findAllByContentId(String id);
}

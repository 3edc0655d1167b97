/*
 * Contract for user favourite records. It has the usual CRUD and paged query, a batch delete that
 * takes entities, and a list lookup by content id.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.ErmsProductUserFav;
import com.torvarex.material.product.vo.ErmsProductUserFavVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface ErmsProductUserFavService {

    /* 单个保存 */
    void save(ErmsProductUserFav reply);
    /* 批量保存 */
    void batchSave(List<ErmsProductUserFav> entitys);
    /* 修改 */
    void update(ErmsProductUserFav reply);
    /* 单个删除 */
    void delete(Long id);
    /* 批量删除 */
    void deleteInBatch(List<ErmsProductUserFav> list);
    /* 根据id查询 */
    ErmsProductUserFav getById(Long id);
    /* 根据ids批量删除 多个id用逗号,隔开 */
    void deletesByIds(String ids);
    /* 分页查询 */
    PageResult pageQuery(ErmsProductUserFavVo vo);

    /**
     * Takes the content id as a String and returns every match in one list.
     */
    List<ErmsProductUserFav> findAllByContentId(String id);
}

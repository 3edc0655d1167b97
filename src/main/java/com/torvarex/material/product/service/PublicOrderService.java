/*
 * Declares CRUD for public orders, keyed by Integer id rather than the Long ids of the product
 * services: single and batch save, update, delete, get, and a paged query by PublicOrderVo.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.PublicOrder;
import com.torvarex.material.product.vo.PublicOrderVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface PublicOrderService {

    /**
     * 保存
     */
    void save(PublicOrder publicOrder);

    /**
     * 批量
     */
    void batchSave(List<PublicOrder> publicOrderList);

    /**
     * 修改
     */
    void update(PublicOrder publicOrder);

    /**
     * 删除
     */
    void delete(Integer id);

    /**
     * 删除（根据ID 批量删除）
     */
    void deletesByIds(String ids);

    /**
     * 根据Id获取
     */
    PublicOrder getById(Integer id);

    /**
     * 分页查询
     */
    PageResult pageQuery(PublicOrderVo publicOrderVo);
}

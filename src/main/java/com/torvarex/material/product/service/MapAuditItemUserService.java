/*
 * Contract for records that map audit items to users. It has the usual CRUD and paged query, a
 * lookup of the users for one audit item id, and a batch delete that takes entities.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.MapAuditItemUser;
import com.torvarex.material.product.vo.request.MapAuditItemUserVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface MapAuditItemUserService {

    /* 单个保存 */
    void save(MapAuditItemUser itemUser);

    /* 批量保存 */
    void batchSave(List<MapAuditItemUser> itemUsers);

    /* 修改 */
    void update(MapAuditItemUser itemUser);

    /* 单个删除 */
    void delete(Long id);

    /* 根据id查询 */
    MapAuditItemUser getById(Long id);

    /* 根据ids批量删除 多个id用逗号,隔开 */
    void deletesByIds(String ids);

    /* 分页查询 */
    PageResult pageQuery(MapAuditItemUserVo vo);

    /**
     * 根据审批项目id获取审批人员信息
     * @param auditItemId
     * @return
     */
    List<MapAuditItemUser> getMapAuditItemUsersByItemId(Long auditItemId);

    /**
     * Takes entities rather than an id String, unlike deletesByIds.
     */
    void deleteInBatch(List<MapAuditItemUser> itemUsers);
}

/*
 * Contract for records that link audit task items to users. Besides the usual CRUD and paged
 * query, it offers two counts for one task item id, returned as boxed Long values that callers
 * should null-check. It also offers two list lookups by task item id: the records of the current
 * audit round and the records still awaiting approval.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.MapAuditTaskItemUser;
import com.torvarex.material.product.vo.request.MapAuditTaskItemUserVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface MapAuditTaskItemUserService {

    /* 单个保存 */
    void save(MapAuditTaskItemUser itemUser);
    /* 批量保存 */
    void batchSave(List<MapAuditTaskItemUser> entitys);
    /* 修改 */
    void update(MapAuditTaskItemUser itemUser);
    /* 单个删除 */
    void delete(Long id);
    /* 根据id查询 */
    MapAuditTaskItemUser getById(Long id);
    /* 根据ids批量删除 多个id用逗号,隔开 */
    void deletesByIds(String ids);
    /* 分页查询 */
    PageResult pageQuery(MapAuditTaskItemUserVo vo);

    /**
     * 获取已审核的用户记录数量
     * @param taskItemId
     * @return
     */
    Long countPassNumberByTaskItemId(Long taskItemId);

    /**
     * 获取已审核的用户记录数量(按映射统计)
     *
     * @param taskItemId
     * @return
     */
    Long countNeedTotalPassNumberByTaskItemId(Long taskItemId);

    /**
     * 获取任务明细用户当前审核轮次的记录
     * @param auditTaskItemId
     * @return
     */
    List<MapAuditTaskItemUser> findMapAuditTaskItemUsersByTaskItemId(Long auditTaskItemId);

    /**
     * 获取当前审批记录的全部未审批记录
     * @param auditTaskItemId
     * @return
     */
    List<MapAuditTaskItemUser> getNeedApproveByTaskItemId(Long auditTaskItemId);
}

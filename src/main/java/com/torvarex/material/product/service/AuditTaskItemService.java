/*
 * Declares storage and queries for the items of an audit task, including listing all items of a
 * task and finding the item after a given position.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.AuditTaskItem;
import com.torvarex.material.product.vo.request.AuditTaskItemVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface AuditTaskItemService {
    void save(AuditTaskItem auditTaskItem);

    void batchSave(List<AuditTaskItem> auditTaskItems);

    void update(AuditTaskItem auditTaskItem);

    void delete(Long id);

    AuditTaskItem getById(Long id);

    void deletesByIds(String ids);

    /**
     * 分页查询,请确保pageIndex、pageSize已添加
     */
    PageResult pageQuery(AuditTaskItemVo auditTaskItemVo);

    /**
     * Takes the task id and the current order value; the implementation decides which item counts
     * as the next one.
     */
    AuditTaskItem findNextAuditTaskItem(Long taskId, Integer order);

    List<AuditTaskItem> findTaskItemsByTaskId(Long id);
}

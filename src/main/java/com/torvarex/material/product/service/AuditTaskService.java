/*
 * Declares the operations for audit tasks: basic CRUD, a general page query, and two page queries
 * split by whether the current approver still has to act or has already acted. It also declares a
 * share count per resource and lookups of intelligent-audit tasks by resource or for retry.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.AuditTask;
import com.torvarex.material.product.vo.request.AuditTaskVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface AuditTaskService {
    void save(AuditTask auditTask);

    void batchSave(List<AuditTask> auditTasks);

    void update(AuditTask auditTask);

    void delete(Long id);

    AuditTask getById(Long id);

    void deletesByIds(String ids);

    /**
     * 分页查询,请确保pageIndex、pageSize已添加
     */
    PageResult pageQuery(AuditTaskVo auditTaskVo);

    PageResult needMyApprovePageQuery(AuditTaskVo auditTaskVo);

    PageResult myApprovedPageQuery(AuditTaskVo auditTaskVo);

    Long inProcessShareCountByResouceID(Long resouceID);

    List<AuditTask> getAllIntelligentInProcessAuditTasksByResourceId(Long id);

    /**
     * Takes no arguments, so only the implementation defines which intelligent tasks need a retry.
     */
    List<AuditTask> getNeedRetryIntelligentAuditTasks();
}

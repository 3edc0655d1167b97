/*
 * Declares the operations for audit templates: CRUD and paging, finding the templates that apply
 * to a technology and action, and stopping a template's use for an action.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.AuditTemplate;
import com.torvarex.material.product.vo.request.AuditTemplateVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface AuditTemplateService {
    void save(AuditTemplate auditTemplate);

    void batchSave(List<AuditTemplate> auditTemplates);

    void update(AuditTemplate auditTemplate);

    void delete(Long id);

    AuditTemplate getById(Long id);

    void deletesByIds(String ids);

    /**
     * 分页查询,请确保pageIndex、pageSize已添加
     */
    PageResult pageQuery(AuditTemplateVo auditTemplateVo);

    List<AuditTemplate> getApplyAuditTemplateByAction(String technology, String action);

    /**
     * Returns an Integer result from the implementation instead of void.
     */
    Integer stopApplyAuditTemplateByAction(Long templateId, String action);
}

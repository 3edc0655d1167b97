/*
 * Declares CRUD and paged queries for audit items, plus a lookup of the items that belong to one
 * audit template id.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.AuditItem;
import com.torvarex.material.product.vo.request.AuditItemVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface AuditItemService {
    void save(AuditItem auditItem);

    void batchSave(List<AuditItem> auditItems);

    void update(AuditItem auditItem);

    void delete(Long id);

    AuditItem getById(Long id);

    /**
     * Takes the ids as one string, and the implementation decides how to split it.
     */
    void deletesByIds(String ids);

    /**
     * 分页查询,请确保pageIndex、pageSize已添加
     */
    PageResult pageQuery(AuditItemVo auditItemVo);

    List<AuditItem> getAuditItemsByTemplateId(Long templateId);
}

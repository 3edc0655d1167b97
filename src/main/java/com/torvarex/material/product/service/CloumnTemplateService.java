/*
 * Declares the operations for column templates: CRUD and paging, adding templates, binding columns
 * to them, cloning them into other tenants, previewing, and lookups by tenant id combined with
 * code, type, subtype or default flag. Most finders take the tenant id as an argument, so the
 * caller chooses which tenant's templates are read.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.CloumnTemplate;
import com.torvarex.material.product.vo.CloneTemplateVo;
import com.torvarex.material.product.vo.CloumnTemplateVo;
import com.torvarex.material.product.vo.TemplateBindColumnVo;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.base.ResultDTO;

import java.util.List;

public interface CloumnTemplateService {
    void save(CloumnTemplate cloumnTemplate);

    void batchSave(List<CloumnTemplate> cloumnTemplates);

    void update(CloumnTemplate cloumnTemplate);

    void delete(Long id);

    CloumnTemplate getById(Long id);

    void deletesByIds(String ids);

    /**
     * 分页查询,请确保pageIndex、pageSize已添加
     */
    PageResult pageQuery(CloumnTemplateVo cloumnTemplateVo);

    /**
     * Unlike save, adding returns a ResultDTO, so the outcome comes back to the caller.
     */
    ResultDTO addTemplate(CloumnTemplateVo cloumnTemplateVo);

    void bindColumn(TemplateBindColumnVo templateBindColumnVo);

    // 克隆模板到指定租户
    void cloneTemplate(CloneTemplateVo cloneTemplateVo);
    // 克隆模板到指定租户(初始化租户时用的)
    void cloneTemplateOnInit(CloneTemplateVo cloneTemplateVo);

    /**
     * Takes only the target tenant id, so the implementation, not a CloneTemplateVo, chooses which
     * templates are copied.
     */
    void cloneTemplatesOnInit(String clonedTenantId);
 // 内容管理，模板预览
    ResultDTO viewTemplate();

    CloumnTemplate getByTenantIdAndCode(String tenantid,String code);
    /**
     * isDefault is a plain int here, so callers pass a number, not a boolean.
     */
    CloumnTemplate findByTypeAndSubtypeAndIsdefaultAndTenantid(int type, String subtype, int isDefault, String tenantid);

    List<CloumnTemplate> findByCodeAndTenantid(String code, String tenantid);
    List<CloumnTemplate> findByTypeAndSubtypeAndTenantid(int type, String subtype, String tenantid);

    List<CloumnTemplate> getList(CloumnTemplate cloumnTemplate);
    List<CloumnTemplate> findByTenantid(String tenantid);

    CloumnTemplate getByTenantIdAndCodeAndType(String tenantId ,String code, Integer type);
}

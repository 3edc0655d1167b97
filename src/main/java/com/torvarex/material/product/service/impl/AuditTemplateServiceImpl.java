/*
 * Spring service for AuditTemplate records that passes each call to the injected AuditTemplateDao.
 * Save, update and delete run in a Spring transaction that joins or starts one and rolls back on
 * any Exception; reads start none of their own. Two extra methods send named statements with a
 * parameter map. One lists templates for a tenant and action, the other runs an update keyed by
 * template id and action.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.AuditTemplate;
import com.torvarex.material.product.dao.AuditTemplateDao;
import com.torvarex.material.product.service.AuditTemplateService;
import com.torvarex.material.product.vo.request.AuditTemplateVo;
import com.torvarex.spider.base.PageResult;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AuditTemplateServiceImpl implements AuditTemplateService {

    @Autowired
    private AuditTemplateDao auditTemplateDao;


    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(AuditTemplate auditTemplate) {
        auditTemplateDao.save(auditTemplate);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<AuditTemplate> auditTemplateList) {
        auditTemplateDao.batchSave(auditTemplateList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(AuditTemplate auditTemplate) {
        auditTemplateDao.updateById(auditTemplate);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        auditTemplateDao.deleteById(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        auditTemplateDao.deleteByIds(ids);
    }

    @Override
    public AuditTemplate getById(Long id) {
        AuditTemplate auditTemplate = auditTemplateDao.getById(id);
        return auditTemplate;
    }

    @Override
    public PageResult pageQuery(AuditTemplateVo auditTemplateVo) {
        return auditTemplateDao.findPage(auditTemplateVo);
    }

    @Override
    public List<AuditTemplate> getApplyAuditTemplateByAction(String tenantid,String action) {
        // The keys "tenantid" and "action" are written in lowercase and are the names under which
        // the named statement receives them. A null tenantid or action still goes into the map as
        // a null value, since HashMap accepts nulls.
        Map<String,Object> paramap = Maps.newHashMap();
        paramap.put("tenantid",tenantid);
        paramap.put("action",action);
        return auditTemplateDao.selectList("getApplyAuditTemplateByAction",paramap);
    }

    @Override
    public Integer stopApplyAuditTemplateByAction(Long id, String action) {
        Map<String,Object> paramap = Maps.newHashMap();
        paramap.put("id",id);
        paramap.put("action",action);
        // Returns the Integer from updateBySql unchanged.
        return auditTemplateDao.updateBySql("stopApplyAuditTemplateByAction",paramap);
    }
}

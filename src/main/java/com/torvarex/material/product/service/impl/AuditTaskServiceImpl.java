/*
 * Spring service over AuditTask records that hands each operation to the injected AuditTaskDao.
 * Writes run in a Spring transaction that joins a caller's transaction or starts a new one, and
 * rolls back on any Exception; reads start none. Besides plain CRUD and paging, it offers two more
 * paged queries whose filtering is done wholly inside the DAO. It also runs named statements keyed
 * by resource id that count and list tasks, plus one listing that takes no parameters.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.AuditTask;
import com.torvarex.material.product.dao.AuditTaskDao;
import com.torvarex.material.product.service.AuditTaskService;
import com.torvarex.material.product.vo.request.AuditTaskVo;
import com.torvarex.spider.base.PageResult;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AuditTaskServiceImpl implements AuditTaskService {

    @Autowired
    private AuditTaskDao auditTaskDao;


    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(AuditTask auditTask) {
        auditTaskDao.save(auditTask);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<AuditTask> auditTaskList) {
        auditTaskDao.batchSave(auditTaskList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(AuditTask auditTask) {
        auditTaskDao.updateById(auditTask);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        auditTaskDao.deleteById(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        auditTaskDao.deleteByIds(ids);
    }

    @Override
    public AuditTask getById(Long id) {
        AuditTask auditTask = auditTaskDao.getById(id);
        return auditTask;
    }

    @Override
    public PageResult pageQuery(AuditTaskVo auditTaskVo) {
        return auditTaskDao.findPage(auditTaskVo);
    }

    @Override
    public PageResult needMyApprovePageQuery(AuditTaskVo auditTaskVo){
        // Takes the same AuditTaskVo type as pageQuery but calls a separate DAO query; nothing
        // here changes the request.
        return auditTaskDao.needMyApprovePageQuery(auditTaskVo);
    }

    @Override
    public PageResult myApprovedPageQuery(AuditTaskVo auditTaskVo){
        return auditTaskDao.myApprovedPageQuery(auditTaskVo);
    }

    @Override
    public Long inProcessShareCountByResouceID(Long resourceId) {
        // The statement id repeats the method name's spelling, and this String must match the
        // statement name exactly. The resource id is sent under "resourceId", and the count comes
        // back as a Long.
        Map<String, Object> paramap = Maps.newHashMap();
        paramap.put("resourceId", resourceId);
        return auditTaskDao.selectCount("inProcessShareCountByResouceID", paramap);
    }

    @Override
    public List<AuditTask> getAllIntelligentInProcessAuditTasksByResourceId(Long resourceId) {
        Map<String,Object> paramap = Maps.newHashMap();
        paramap.put("resourceId",resourceId);
        return auditTaskDao.selectList("getAllIntelligentInProcessAuditTasksByResourceId",paramap);
    }

    @Override
    public List<AuditTask> getNeedRetryIntelligentAuditTasks() {
        // The map is left empty, so the named statement gets no parameters and selects on its own
        // criteria alone.
        Map<String,Object> paramap = Maps.newHashMap();
        return auditTaskDao.selectList("getNeedRetryIntelligentAuditTasks",paramap);
    }
}

/*
 * Spring service for AuditTaskItem records that forwards each call to the injected
 * AuditTaskItemDao, with no checks or conversion of its own. Saving, updating and deleting are
 * wrapped in a Spring transaction that joins any active one and rolls back on every Exception;
 * lookups open none. Two lookups build a parameter map and run named statements. One fetches a
 * single item for a task and level, the other all items of a task.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.AuditTaskItem;
import com.torvarex.material.product.dao.AuditTaskItemDao;
import com.torvarex.material.product.service.AuditTaskItemService;
import com.torvarex.material.product.vo.request.AuditTaskItemVo;
import com.torvarex.spider.base.PageResult;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AuditTaskItemServiceImpl implements AuditTaskItemService {

    @Autowired
    private AuditTaskItemDao auditTaskItemDao;


    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(AuditTaskItem auditTaskItem) {
        auditTaskItemDao.save(auditTaskItem);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<AuditTaskItem> auditTaskItemList) {
        auditTaskItemDao.batchSave(auditTaskItemList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(AuditTaskItem auditTaskItem) {
        auditTaskItemDao.updateById(auditTaskItem);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        auditTaskItemDao.deleteById(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        // The String of ids goes to the DAO as it is; nothing here splits or checks it.
        auditTaskItemDao.deleteByIds(ids);
    }

    @Override
    public AuditTaskItem getById(Long id) {
        AuditTaskItem auditTaskItem = auditTaskItemDao.getById(id);
        return auditTaskItem;
    }

    @Override
    public PageResult pageQuery(AuditTaskItemVo auditTaskItemVo) {
        return auditTaskItemDao.findPage(auditTaskItemVo);
    }

    @Override
    public AuditTaskItem findNextAuditTaskItem(Long taskId,Integer level){
        // Both keys, "taskId" and "level", are passed to the named statement
        // findNextAuditTaskItem. selectOne asks the DAO for a single AuditTaskItem, which is
        // returned to the caller unchanged.
        Map<String, Object> paramap = Maps.newHashMap();
        paramap.put("taskId",taskId);
        paramap.put("level",level);
        return auditTaskItemDao.selectOne("findNextAuditTaskItem",paramap);
    }

    @Override
    public List<AuditTaskItem> findTaskItemsByTaskId(Long taskId) {
        // Only "taskId" is put in the map, so the named statement receives the task id and no
        // level.
        Map<String, Object> paramap = Maps.newHashMap();
        paramap.put("taskId",taskId);
        return auditTaskItemDao.selectList("findTaskItemsByTaskId",paramap);
    }
}

/*
 * Spring service that stores, changes, removes and looks up AuditItem records by handing each call
 * to the injected AuditItemDao. Write methods run in a Spring transaction that joins a caller's
 * transaction or starts one, and rolls back on any Exception, checked ones included. Read methods
 * start no transaction of their own. The class keeps no state beyond the DAO reference.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.AuditItem;
import com.torvarex.material.product.dao.AuditItemDao;
import com.torvarex.material.product.service.AuditItemService;
import com.torvarex.material.product.vo.request.AuditItemVo;
import com.torvarex.spider.base.PageResult;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AuditItemServiceImpl implements AuditItemService {

    /**
     * Injected by Spring; every method delegates to this DAO.
     */
    @Autowired
    private AuditItemDao auditItemDao;


    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(AuditItem auditItem) {
        auditItemDao.save(auditItem);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<AuditItem> auditItemList) {
        auditItemDao.batchSave(auditItemList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(AuditItem auditItem) {
        auditItemDao.updateById(auditItem);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        auditItemDao.deleteById(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        // The ids arrive as one String and go to the DAO unparsed, so their format is whatever
        // deleteByIds expects.
        auditItemDao.deleteByIds(ids);
    }

    @Override
    public AuditItem getById(Long id) {
        AuditItem auditItem = auditItemDao.getById(id);
        return auditItem;
    }

    @Override
    public PageResult pageQuery(AuditItemVo auditItemVo) {
        return auditItemDao.findPage(auditItemVo);
    }

    @Override
    public List<AuditItem> getAuditItemsByTemplateId(Long templateId) {
        // The key "templateId" is the name under which the named statement
        // getAuditItemsByTemplateId receives the id, so renaming it changes the query's input.
        Map<String,Long> paramap = Maps.newHashMap();
        paramap.put("templateId",templateId);
        return auditItemDao.selectList("getAuditItemsByTemplateId",paramap);
    }
}

/*
 * Deletes the media audit tasks of removed resources through AuditTaskInfoDao and logs the deleted
 * row count. A null or empty id list makes the DAO return 0 without a query, so the log then
 * reports 0.
 */
package com.torvarex.material.audit.app.service.impl;

import com.torvarex.material.audit.app.service.AuditTaskInfoService;
import com.torvarex.material.audit.infrastructure.dao.AuditTaskInfoDao;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AuditTaskInfoServiceImpl implements AuditTaskInfoService {

    private static final Logger log = LoggerFactory.getLogger(AuditTaskInfoServiceImpl.class);

    @Autowired
    private AuditTaskInfoDao auditTaskInfoDao;

    @Override
    public void deleteTaskByResourceIdList(List<String> resourceIds) {
        int count = auditTaskInfoDao.deleteByResourceIds(resourceIds);
        log.info("删除资源的媒资审核任务{}条", count);
    }
}

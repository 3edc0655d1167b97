package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.AuditTaskItem;
import com.torvarex.spider.base.BaseDao;
import org.springframework.stereotype.Repository;

/**
 * 审核子任务表 crms_audit_task_item（审核任务的各层级）。
 */
@Repository
public class AuditTaskItemDao extends BaseDao<AuditTaskItem> {
}

package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.AuditItem;
import com.torvarex.spider.base.BaseDao;
import org.springframework.stereotype.Repository;

/**
 * 审核项表 crms_audit_item（审核模板的各审核层级）。
 */
@Repository
public class AuditItemDao extends BaseDao<AuditItem> {
}

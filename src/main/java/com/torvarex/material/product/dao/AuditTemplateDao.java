package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.AuditTemplate;
import com.torvarex.spider.base.BaseDao;
import org.springframework.stereotype.Repository;

/**
 * 审核模板表 crms_audit_template。
 */
@Repository
public class AuditTemplateDao extends BaseDao<AuditTemplate> {
}

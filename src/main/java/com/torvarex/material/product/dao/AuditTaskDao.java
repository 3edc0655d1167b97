/*
 * Adds two paged reviewer queries to the inherited CRUD for audit tasks. Both pass the same
 * request object to the inherited page helper and differ only in the mapped statement id.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.AuditTask;
import com.torvarex.material.product.vo.request.AuditTaskVo;
import com.torvarex.spider.base.BaseDao;
import com.torvarex.spider.base.PageResult;
import org.springframework.stereotype.Repository;

/**
 * 审核任务表 crms_audit_task。
 * needMyApprovePageQuery / myApprovedPageQuery 按审核人（vo.userId）关联 crms_map_audit_task_item_user 分页查询。
 */
@Repository
public class AuditTaskDao extends BaseDao<AuditTask> {

    /** 待我审批：任务审核中且我在当前审核层级中状态为审核中 */
    public PageResult needMyApprovePageQuery(AuditTaskVo auditTaskVo) {
        // The statement id must name a select in this entity's mapper, or MyBatis fails at call
        // time.
        return page("needMyApprovePageQuery", auditTaskVo);
    }

    /** 我已审批：我在任务的某个审核层级中已通过或驳回 */
    public PageResult myApprovedPageQuery(AuditTaskVo auditTaskVo) {
        // This uses the same request object as the pending query, so the same userId decides whose
        // approvals are listed.
        return page("myApprovedPageQuery", auditTaskVo);
    }
}

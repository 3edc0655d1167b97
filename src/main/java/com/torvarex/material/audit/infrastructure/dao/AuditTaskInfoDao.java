/*
 * Deletes audit_task_info rows whose resource_id is among the given contentSourceIds, through the
 * inherited sqlSessionTemplate, and returns the number of deleted rows.
 */
package com.torvarex.material.audit.infrastructure.dao;

import com.torvarex.material.common.model.AuditTaskInfo;
import com.torvarex.spider.base.BaseDao;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 媒资审核任务表 audit_task_info，resource_id 为资源的 contentSourceId。
 */
@Repository
public class AuditTaskInfoDao extends BaseDao<AuditTaskInfo> {

    /**
     * 删除资源的全部审核任务
     */
    public int deleteByResourceIds(List<String> resourceIds) {
        // A null or empty list returns 0 before any statement runs.
        if (resourceIds == null || resourceIds.isEmpty()) {
            return 0;
        }
        return sqlSessionTemplate.delete(statement("deleteByResourceIds"), new ArrayList<>(resourceIds));
    }
}

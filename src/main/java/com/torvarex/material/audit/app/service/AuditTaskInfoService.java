package com.torvarex.material.audit.app.service;

import java.util.List;

/**
 * 媒资审核任务（audit_task_info）。
 */
public interface AuditTaskInfoService {

    /**
     * 删除资源（contentSourceId）的全部审核任务
     */
    void deleteTaskByResourceIdList(List<String> resourceIds);
}

/*
 * Declares bulk cancellation of audit tasks on behalf of a User; RpAuditTaskCancelServiceImpl
 * implements it.
 */
package com.torvarex.material.product.business.service;

import com.torvarex.material.common.model.AuditTask;
import com.torvarex.material.common.model.User;

import java.util.List;

/**
 * 撤除已审核通过的审核任务（分享、推送）
 */
public interface RpAuditTaskCancelService {

    void cancelAuditTasks(List<AuditTask> auditTaskList, User user);
}

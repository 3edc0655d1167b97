package com.torvarex.material.common.audit;

import com.torvarex.material.common.model.AuditTask;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.kafka.message.log.UnShareMessage;

import java.util.List;

/**
 * @Description: 已经审核通过的处理
 */
public interface RpAuditTaskApproveHandleService {
	
	/**
	 * 完成审核流程后的处理
	 * @param auditTask
	 */
	void handlePassAuditTask(AuditTask auditTask);

	/**
	 * 审核驳回后的处理
	 * @param auditTask
	 */
	void handleRejectAuditTask(AuditTask auditTask);

	/**
	 * 完全审核任务的撤销操作
	 * @param auditTask
	 * @param kafkaMessageTaskList
	 * @param unshareMessage
	 */
	void handleCancelAuditTask(AuditTask auditTask, List<KafkaMessageTask> kafkaMessageTaskList, UnShareMessage unshareMessage);

}

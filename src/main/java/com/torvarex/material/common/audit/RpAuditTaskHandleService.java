package com.torvarex.material.common.audit;

import com.torvarex.material.common.model.AuditTask;
import com.torvarex.material.common.model.AuditTaskItem;

/**
 * @Description: 审核流程处理操作
 */
public interface RpAuditTaskHandleService {
	
	/**
	 * 处理当前的审核任务和审核任务子项，并流转到下一条数据
	 * @param auditTask 审核任务
	 * @param currentAuditTaskItem  当前审核子项
	 */
	void handlePassAuditTaskProcess(AuditTask auditTask, AuditTaskItem currentAuditTaskItem);

}

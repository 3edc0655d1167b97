/*
 * Advances a multi-level audit task after a reviewer approves its current item. An item whose pass
 * type is 0 needs every required reviewer to pass, while any other pass type needs a single pass.
 * Once an item's count is met it is marked passed and the task moves to the next level, which is
 * checked the same way by recursion, so several levels can complete in one call. With no next
 * level the task is marked passed and the approve handler applies the business effects.
 */
package com.torvarex.material.common.audit.impl;

import com.torvarex.material.common.audit.RpAuditTaskApproveHandleService;
import com.torvarex.material.common.audit.RpAuditTaskHandleService;
import com.torvarex.material.common.enums.audit.AuditTaskCommentEnum;
import com.torvarex.material.common.enums.audit.AuditTaskStatusEnum;
import com.torvarex.material.common.model.AuditTask;
import com.torvarex.material.common.model.AuditTaskItem;
import com.torvarex.material.product.service.AuditTaskItemService;
import com.torvarex.material.product.service.AuditTaskService;
import com.torvarex.material.product.service.MapAuditTaskItemUserService;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description: 审核流程处理操作
 */
@Service
public class RpAuditTaskHandleServiceImpl implements RpAuditTaskHandleService {

	private final static Logger log = LoggerFactory.getLogger(RpAuditTaskHandleServiceImpl.class);

	@Autowired
	private AuditTaskService auditTaskService;

	@Autowired
	private AuditTaskItemService  auditTaskItemService;

	@Autowired
	private MapAuditTaskItemUserService mapAuditTaskItemUserService;

	@Autowired
	private RpAuditTaskApproveHandleService rpAuditTaskApproveHandleService;

	@Override
	public void handlePassAuditTaskProcess(AuditTask auditTask, AuditTaskItem currentAuditTaskItem) {

		//需要所有审核人通过
		if(currentAuditTaskItem.getPassType() == 0) {
			//子项已通过的次数
			Long passNumber = mapAuditTaskItemUserService.countPassNumberByTaskItemId(currentAuditTaskItem.getId());
			//判断子项需要通过的人数
			Long needTotalPassNumber = mapAuditTaskItemUserService.countNeedTotalPassNumberByTaskItemId(currentAuditTaskItem.getId());
			// Compared as int values because != on two Long objects compares references. Example:
			// 2 of 3 required passes keeps the task on this item, while 0 required with 0 recorded
			// counts as complete at once.
			if(passNumber.intValue() != needTotalPassNumber.intValue()) {
				//需要审核通过的人数不足，向主表更新当前审核轮
				auditTask.setCurrentLevel(currentAuditTaskItem.getLevel());
				auditTask.setCurrentItemId(currentAuditTaskItem.getItemId());
				auditTask.setCurrentTaskItemId(currentAuditTaskItem.getId());
				auditTask.setModifyTime(new Date());
				auditTaskService.update(auditTask);
				return;
			}
			//更新当前审核项和主表
			completeCurrentTaskAndStepInfoNext(auditTask, currentAuditTaskItem);
		} else {
			//只要审核通过一个即可
			//子项已通过的次数
			Long passNumber = mapAuditTaskItemUserService.countPassNumberByTaskItemId(currentAuditTaskItem.getId());
			// With no pass recorded yet nothing is updated, not even the task pointer.
			if(passNumber > 0) {
				//更新当前审核项和主表
				completeCurrentTaskAndStepInfoNext(auditTask, currentAuditTaskItem);
			}
		}
	}


	/**
	 * 更新当前审核项和主表
	 * @param auditTask
	 * @param currentAuditTaskItem
	 */
	private void completeCurrentTaskAndStepInfoNext(AuditTask auditTask, AuditTaskItem currentAuditTaskItem) {

		// 审核完成-通过
		currentAuditTaskItem.setStatus(AuditTaskStatusEnum.PASS.getStatus());
		currentAuditTaskItem.setComment(AuditTaskCommentEnum.PASS.getDescription());
		currentAuditTaskItem.setModifyTime(new Date());
		auditTaskItemService.update(currentAuditTaskItem);

		// 获取下一条审核任务
		AuditTaskItem netxAuditTaskItem = auditTaskItemService.findNextAuditTaskItem(auditTask.getId(), currentAuditTaskItem.getLevel() + 1);

		if (netxAuditTaskItem == null) {

			// 没有下一条任务，指定该流程审核通过
			auditTask.setStatus(AuditTaskStatusEnum.PASS.getStatus());
			auditTask.setComment(AuditTaskCommentEnum.PASS.getDescription());
			auditTask.setModifyTime(new Date());
			auditTaskService.update(auditTask);

			//主任务完成后的动作
			rpAuditTaskApproveHandleService.handlePassAuditTask(auditTask);
			return;
		}

		//指向下一条审核任务的key信息
		auditTask.setCurrentLevel(netxAuditTaskItem.getLevel());
		auditTask.setCurrentItemId(netxAuditTaskItem.getItemId());
		auditTask.setCurrentTaskItemId(netxAuditTaskItem.getId());
		auditTask.setModifyTime(new Date());
		// Saved before recursing, so the task already points at the next item even if that item
		// still needs passes; the recursive call advances again at once when its count is already
		// met, for example a pass type 1 item that already has one pass.
		auditTaskService.update(auditTask);

		handlePassAuditTaskProcess(auditTask, netxAuditTaskItem);
	}
}

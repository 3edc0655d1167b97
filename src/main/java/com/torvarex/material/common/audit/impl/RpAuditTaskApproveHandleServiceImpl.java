/*
 * Carries out the business effects of an audit task once its outcome is final, branching on the
 * task's action: import, share, pull or push. A pass marks an imported main resource as passed,
 * publishes a shared resource and sends its Kafka and audit-log messages, or hands pull and push
 * resources to the admin resource service. A reject sets the matching status or delegates the
 * rejection. Cancelling undoes a passed share or push, fills the caller's Kafka task list and
 * unshare message, and marks the audit task cancelled.
 */
package com.torvarex.material.common.audit.impl;

import com.torvarex.material.common.audit.RpAuditTaskApproveHandleService;
import com.torvarex.material.common.enums.LogActionMessageEnum;
import com.torvarex.material.common.enums.audit.AuditActionEnum;
import com.torvarex.material.common.enums.audit.AuditTaskStatusEnum;
import com.torvarex.material.common.enums.pub.RpResourcePubStatusEnum;
import com.torvarex.material.common.model.AuditTask;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.PublicResource;
import com.torvarex.material.kafka.MessagingService;
import com.torvarex.material.kafka.message.log.ShareMessage;
import com.torvarex.material.kafka.message.log.UnShareMessage;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.kafka.utils.RpResourcePubUtil;
import com.torvarex.material.product.business.service.RpResourcePubService;
import com.torvarex.material.product.service.AuditTaskService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.PublicResourceService;
import com.torvarex.material.product.service.RpAdminResourceService;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Description: 对已经审核安全通过的业务处理
 */
@Service
public class RpAuditTaskApproveHandleServiceImpl implements RpAuditTaskApproveHandleService {

	private final static Logger log = LoggerFactory.getLogger(RpAuditTaskApproveHandleServiceImpl.class);

	@Autowired
	private ProductMainResourceService productMainResourceService;

	@Autowired
	private RpResourcePubService rpResourcePubService;

	@Autowired
	private KafkaEsService kafkaEsService;

	@Autowired
	private MessagingService messagingService;

	@Autowired
	private PublicResourceService publicResourceService;

	@Autowired
	private AuditTaskService auditTaskService;

	@Autowired
	RpAdminResourceService rpAdminResourceService;

	@Override
	public void handlePassAuditTask(AuditTask auditTask) {

		// An action with no matching enum constant makes valueOf throw IllegalArgumentException
		// before any branch runs, and a null action fails at toUpperCase.
		switch (AuditActionEnum.valueOf(auditTask.getAction().toUpperCase())) {

			case IMPORT:
				//更新主资源入库状态
				ProductMainResource productMainResource = productMainResourceService.getById(auditTask.getResourceId());
				if(productMainResource != null) {
					productMainResource.setImportStatus(AuditTaskStatusEnum.PASS.getStatus());
					productMainResourceService.update(productMainResource);
				}

				break;

			case SHARE:

				// A missing resource ends the method at once, so no publishing or messaging is
				// attempted.
				ProductMainResource productResource = productMainResourceService.getById(auditTask.getResourceId());
				if(productResource == null) {
					return ;
				}

				//状态切换进入
				productResource.setPubStatus(RpResourcePubStatusEnum.IN.getStatus());
				productMainResourceService.update(productResource);
				// Empty list that saveResourcesToPub fills with the Kafka tasks to send; only
				// tasks it adds are sent below.
				List<KafkaMessageTask> kafkaMessageTaskList = new LinkedList<>();

				// Reloads the resource as a one-element list, the shape both saveResourcesToPub
				// and buildShareGroup take.
				List<ProductMainResource> productMainResourceList = productMainResourceService.getByIdList(Arrays.asList(auditTask.getResourceId()));

				// Publishing runs outside the try below, so an exception here reaches the caller
				// after the IN status has already been saved; only the messaging that follows is
				// made failure-tolerant.
				rpResourcePubService.saveResourcesToPub(productMainResourceList, kafkaMessageTaskList, auditTask.getTenantid());

				// A failure while sending is only logged: Kafka tasks after the failing one are
				// not sent, the share log may be skipped, and the resource stays published.
				try{
					if(CollectionUtils.isNotEmpty(kafkaMessageTaskList)) {
						//发送的消息数量
						log.info("向Kafka发送的消息数量size={}", kafkaMessageTaskList.size());
						for(KafkaMessageTask kafkaMessageTask : kafkaMessageTaskList) {
							kafkaEsService.sendMessageToKafka(kafkaMessageTask);
						}
					}
					//发送审计日志
					ShareMessage shareMessage = RpResourcePubUtil.buildShareGroup(productMainResourceList);
					messagingService.sendLogActionMessage(shareMessage, LogActionMessageEnum.SHARE);

				}catch (Exception e){
					log.warn("分享资源到发现库以后，发送消息发送异常,不影响主流程执行");
				}
				break;

			// Pull and push are both handed to the admin resource service by resource id.
			case PULL:
			case PUSH:
				rpAdminResourceService.handleAuditPass(auditTask.getResourceId());
				break;
			default:
		}
	}

	/**
	 * Mirrors the pass handler with rejection outcomes; for SHARE only the publish status is set
	 * to OUT, and no public resources are touched.
	 */
	@Override
	public void handleRejectAuditTask(AuditTask auditTask) {

		switch (AuditActionEnum.valueOf(auditTask.getAction().toUpperCase())) {

			case IMPORT:
				//更新入库审核
				ProductMainResource productMainResource = productMainResourceService.getById(auditTask.getResourceId());
				if(productMainResource != null) {
					productMainResource.setImportStatus(AuditTaskStatusEnum.REJECT.getStatus());
					productMainResourceService.update(productMainResource);
				}

				break;
			case SHARE:
				//更新分享审核状态
				ProductMainResource productResource = productMainResourceService.getById(auditTask.getResourceId());
				if(productResource != null) {
					productResource.setPubStatus(RpResourcePubStatusEnum.OUT.getStatus());
					productMainResourceService.update(productResource);
				}
				break;
			case PULL:
			case PUSH:
				rpAdminResourceService.handleAuditReject(auditTask.getResourceId());
				break;
			default:
		}
	}

	@Override
	@Transactional
	public void handleCancelAuditTask(AuditTask auditTask, List<KafkaMessageTask> kafkaMessageTaskList, UnShareMessage unshareMessage) {
		switch (AuditActionEnum.valueOf(auditTask.getAction().toUpperCase())) {
			case IMPORT:
				log.warn("目前不支持已审核通过的入库审核进行撤除操作");
				break;
			case SHARE:
				//公共表资源的删除
				List<PublicResource> publicResourceList = publicResourceService.getPubResourcesByResourceId(auditTask.getResourceId());
				if(CollectionUtils.isNotEmpty(publicResourceList)) {
					// The tenant id comes from the first public resource, so every entry found for
					// this resource id is removed under that one tenant.
					rpResourcePubService.removeResourcesFromPub(publicResourceList, kafkaMessageTaskList, publicResourceList.get(0).getTenantId());
					// Is given the caller's unshareMessage to fill; any return value is not used.
					UnShareMessage.buildUnShareGroup(unshareMessage, publicResourceList);
				}
				break;
			case PULL:
				log.warn("目前不支持已审核通过的拉取审核进行撤除操作");
				break;
			case PUSH:
				// A push cancel may yield no Kafka task; only a non-null one is queued for the
				// caller.
				KafkaMessageTask task = rpAdminResourceService.handleAuditCancel(auditTask.getResourceId());
				if(task != null) {
					kafkaMessageTaskList.add(task);
				}
				break;
			default:
				log.error("非法的审核类型");
		}
		// Reached after every branch, including those that only log a warning or error.
		auditTask.setStatus(AuditTaskStatusEnum.CANCEL.getStatus());
		auditTask.setModifyTime(new Date());
		auditTaskService.update(auditTask);
		log.info("更新审核任务未取消状态");
	}

}

/*
 * Each audit task's cancellation is delegated to RpAuditTaskApproveHandleService, which receives
 * one shared KafkaMessageTask list and one shared UnShareMessage. Only after every task has been
 * handled does the method send whatever outbox tasks the list holds. It then publishes a single
 * UNSHARE log message if the message gathered any entries.
 */
package com.torvarex.material.product.business.service.impl;

import com.torvarex.material.common.audit.RpAuditTaskApproveHandleService;
import com.torvarex.material.common.enums.LogActionMessageEnum;
import com.torvarex.material.common.model.AuditTask;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.User;
import com.torvarex.material.kafka.MessagingService;
import com.torvarex.material.kafka.message.log.UnShareMessage;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.product.business.service.RpAuditTaskCancelService;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 撤除已审核通过的审核任务：逐个交给 RpAuditTaskApproveHandleService.handleCancelAuditTask
 * 撤销业务（分享移出发现库、推送移出资源库）并把任务置为撤销，之后发送ES同步消息和撤销分享日志。
 */
@Service
public class RpAuditTaskCancelServiceImpl implements RpAuditTaskCancelService {

    private static final Logger log = LoggerFactory.getLogger(RpAuditTaskCancelServiceImpl.class);

    @Autowired
    private RpAuditTaskApproveHandleService rpAuditTaskApproveHandleService;

    @Autowired
    private KafkaEsService kafkaEsService;

    @Autowired
    private MessagingService messagingService;

    @Override
    public void cancelAuditTasks(List<AuditTask> auditTaskList, User user) {
        // Null or empty input returns before any delegation or messaging.
        if (CollectionUtils.isEmpty(auditTaskList)) {
            return;
        }
        List<KafkaMessageTask> kafkaMessageTaskList = new LinkedList<>();
        UnShareMessage unShareMessage = new UnShareMessage();
        for (AuditTask auditTask : auditTaskList) {
            // user may be null; the log line then prints null instead of throwing.
            log.info("用户[{}]撤除审核任务,id:{},action:{}", user == null ? null : user.getUserId(), auditTask.getId(), auditTask.getAction());
            rpAuditTaskApproveHandleService.handleCancelAuditTask(auditTask, kafkaMessageTaskList, unShareMessage);
        }
        if (CollectionUtils.isNotEmpty(kafkaMessageTaskList)) {
            log.info("向Kafka发送的消息数量size={}", kafkaMessageTaskList.size());
            for (KafkaMessageTask kafkaMessageTask : kafkaMessageTaskList) {
                // sendMessageToKafka defers each send until the surrounding transaction commits,
                // if one is active; this method declares no @Transactional of its own.
                kafkaEsService.sendMessageToKafka(kafkaMessageTask);
            }
        }
        // One UNSHARE message covers all tasks and is skipped when no task added an entry.
        if (CollectionUtils.isNotEmpty(unShareMessage.unsharedResources)) {
            messagingService.sendLogActionMessage(unShareMessage, LogActionMessageEnum.UNSHARE);
        }
    }
}

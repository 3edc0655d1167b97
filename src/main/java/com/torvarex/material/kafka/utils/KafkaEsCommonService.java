/*
 * Implements a Kafka outbox. saveKafkaMessageTask stores a row with STATUS_NOT_SENT and zero
 * retries through the DAO, inside whatever transaction the caller holds. sendMessageToKafka
 * publishes it: after commit via an afterCompletion callback when transaction synchronization is
 * active, otherwise at once. send waits up to SEND_TIMEOUT_SECONDS for the broker acknowledgement,
 * marks the task sent or failed, raises the retry count on failure, and writes status and retries
 * back in a fresh transaction. A task must be saved before it is sent, because the write-back is
 * skipped when the id is null.
 */
package com.torvarex.material.kafka.utils;

import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.product.dao.KafkaMessageTaskDao;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Kafka 消息发件箱：消息先作为任务行（crms_kafka_message_task）随调用方的事务保存，
 * 事务提交后再发送到 Kafka，发送后更新任务行的状态。
 */
@Service
public class KafkaEsCommonService {

    private static final Logger log = LoggerFactory.getLogger(KafkaEsCommonService.class);

    /** 任务状态：未发送 */
    private static final int STATUS_NOT_SENT = 0;
    /** 任务状态：已发送 */
    private static final int STATUS_SENT = 1;
    /** 任务状态：发送异常 */
    private static final int STATUS_SEND_ERROR = 2;

    /** 等待 Kafka 确认的秒数 */
    private static final long SEND_TIMEOUT_SECONDS = 10;

    @Autowired
    private KafkaMessageTaskDao kafkaMessageTaskDao;

    @Autowired
    private KafkaTemplate<String, String> kafkaTemplate;

    @Autowired
    private PlatformTransactionManager transactionManager;

    /**
     * 保存一条未发送的消息任务（在调用方的事务内）
     *
     * @param topic      主题
     * @param routingKey 消息key
     * @param message    消息内容
     */
    public KafkaMessageTask saveKafkaMessageTask(String topic, String routingKey, String message) {
        KafkaMessageTask task = new KafkaMessageTask();
        task.setTopic(topic);
        task.setRoutingKey(routingKey);
        task.setMessage(message);
        task.setStatus(STATUS_NOT_SENT);
        task.setRetryTimes(0);
        task.setAddTime(new Date());
        kafkaMessageTaskDao.save(task);
        return task;
    }

    /**
     * 发送消息任务：当前有事务时等事务提交后发送（事务回滚则不发），否则立即发送
     */
    public void sendMessageToKafka(KafkaMessageTask task) {
        // Synchronization is active only inside a Spring-managed transaction; outside one, the
        // send runs synchronously on the caller's thread.
        if (TransactionSynchronizationManager.isSynchronizationActive()) {
            // 用 afterCompletion：在别的同步的 afterCommit 中登记的也会被调用
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
                @Override
                public void afterCompletion(int status) {
                    // Any completion status other than committed, whether rolled back or unknown,
                    // skips the send and only logs a warning.
                    if (status == TransactionSynchronization.STATUS_COMMITTED) {
                        send(task);
                    } else {
                        log.warn("事务未提交，不发送消息任务id={}", task.getId());
                    }
                }
            });
        } else {
            send(task);
        }
    }

    private void send(KafkaMessageTask task) {
        boolean sent;
        try {
            // get blocks until the broker acknowledges or ten seconds pass; a timeout arrives as
            // TimeoutException, falls into the generic catch and marks the task failed.
            kafkaTemplate.send(task.getTopic(), task.getRoutingKey(), task.getMessage()).get(SEND_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            sent = true;
            log.info("消息任务已发送，id={}，topic={}，key={}", task.getId(), task.getTopic(), task.getRoutingKey());
        } catch (InterruptedException e) {
            // Restores the interrupt flag that throwing InterruptedException cleared, so code
            // further up can still see it.
            Thread.currentThread().interrupt();
            sent = false;
            log.error("发送消息任务被中断，id={}", task.getId(), e);
        } catch (Exception e) {
            sent = false;
            log.error("发送消息任务失败，id={}，topic={}", task.getId(), task.getTopic(), e);
        }
        task.setStatus(sent ? STATUS_SENT : STATUS_SEND_ERROR);
        if (!sent) {
            // A null retry count counts as zero, so the first failure records 1, and a task saved
            // with 0 that fails on two sends ends at 2.
            task.setRetryTimes(task.getRetryTimes() == null ? 1 : task.getRetryTimes() + 1);
        }
        // A task that was never saved has no id, so only its in-memory status and retry count
        // change and nothing is written.
        if (task.getId() == null) {
            return;
        }
        // Only id, status and retry count are copied into a fresh entity for the update; every
        // other field is left unset.
        KafkaMessageTask update = new KafkaMessageTask();
        update.setId(task.getId());
        update.setStatus(task.getStatus());
        update.setRetryTimes(task.getRetryTimes());
        // A failure here is only logged, so a message that was actually delivered can still show
        // STATUS_NOT_SENT in its row.
        try {
            // 原事务已结束，状态在新事务中更新
            TransactionTemplate template = new TransactionTemplate(transactionManager);
            template.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
            template.execute(s -> kafkaMessageTaskDao.updateById(update));
        } catch (Exception e) {
            log.error("更新消息任务状态失败，id={}", task.getId(), e);
        }
    }
}

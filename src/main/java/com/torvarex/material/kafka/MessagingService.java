/*
 * Publishes operation logs and task progress to Kafka as JSON strings built by body. The two
 * asynchronous senders return at once and learn the outcome only through callbacks that log it.
 * sendTaskMessageMainThread blocks for up to SEND_TIMEOUT_SECONDS waiting for the broker's
 * acknowledgement. In all three, a failed send is logged, not rethrown.
 */
package com.torvarex.material.kafka;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.enums.LogActionMessageEnum;
import com.torvarex.material.kafka.constant.KafkaTopicEnum;
import com.torvarex.material.kafka.message.TaskUploadMessage;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.stereotype.Service;

/**
 * 发送操作日志和任务进度消息。消息内容为 {"action": 动作, "data": 消息体}。
 */
@Service
public class MessagingService {

    private static final Logger log = LoggerFactory.getLogger(MessagingService.class);

    /** 同步发送时等待 Kafka 确认的秒数 */
    private static final long SEND_TIMEOUT_SECONDS = 10;

    @Autowired
    private KafkaTemplate<String, String> kafkaTemplate;

    /**
     * 发送资源操作日志（异步），key 为动作的 key
     *
     * @param message 日志消息，如 UploadMessage、DeleteMessage、ShareMessage
     * @param action  动作
     */
    public void sendLogActionMessage(Object message, LogActionMessageEnum action) {
        String body = body(action.getKey(), message);
        // The action key is also the record key, so with Kafka's default partitioner all messages
        // of one action go to one partition in send order.
        kafkaTemplate.send(KafkaTopicEnum.LOG_ACTION.getTopic(), action.getKey(), body).addCallback(
                result -> log.info("操作日志消息已发送，action={}", action.getKey()),
                e -> log.error("操作日志消息发送失败，action={}，body={}", action.getKey(), body, e));
    }

    /**
     * 发送任务消息（异步），key 为任务ID
     *
     * @param action 动作：submit 提交，update 更新
     */
    public void sendTaskMessage(TaskUploadMessage message, String action) {
        String body = body(action, message);
        // Keying by task ID keeps every message of a task in one partition, so consumers see a
        // submit before its later updates.
        kafkaTemplate.send(KafkaTopicEnum.TASK_PROGRESS.getTopic(), message.getTaskId(), body).addCallback(
                result -> log.info("任务消息已发送，taskId={}，action={}", message.getTaskId(), action),
                e -> log.error("任务消息发送失败，body={}", body, e));
    }

    /**
     * 发送任务消息，在当前线程等到 Kafka 确认
     *
     * @param action 动作：submit 提交，update 更新
     */
    public void sendTaskMessageMainThread(TaskUploadMessage message, String action) {
        String body = body(action, message);
        try {
            // get blocks until the acknowledgement arrives. A timeout shows up as TimeoutException
            // and is logged by the general catch, although the record may still be delivered
            // later.
            kafkaTemplate.send(KafkaTopicEnum.TASK_PROGRESS.getTopic(), message.getTaskId(), body).get(SEND_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            log.info("任务消息已发送，taskId={}，action={}", message.getTaskId(), action);
        } catch (InterruptedException e) {
            // The interrupt flag is restored before logging, so the caller's thread keeps its
            // interrupted state.
            Thread.currentThread().interrupt();
            log.error("任务消息发送被中断，body={}", body, e);
        } catch (Exception e) {
            log.error("任务消息发送失败，body={}", body, e);
        }
    }

    private static String body(String action, Object message) {
        // fastjson serialises message through its getters when toJSONString runs, giving for
        // example {"action":"update","data":{"taskId":"t1",...}}.
        JSONObject body = new JSONObject();
        body.put("action", action);
        body.put("data", message);
        return body.toJSONString();
    }
}

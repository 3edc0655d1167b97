/*
 * Task payload that MessagingService places under "data" and keys by taskId. Progress and status
 * travel as strings, for example taskProgress "40".
 */
package com.torvarex.material.kafka.message;

import java.io.Serializable;

import lombok.Data;

/**
 * 任务中心的任务消息（如转码任务的提交与进度）
 */
@Data
public class TaskUploadMessage implements Serializable {

    private String tenantId;

    private String username;

    private String nickname;

    /**
     * Also used as the Kafka record key, so all messages of one task land in the same partition.
     */
    private String taskId;

    private String taskName;

    /** 任务类型，如 transcode */
    private String taskType;

    /** 任务状态，TaskKafkaStatusEnum 的编码 */
    private String taskStatus;

    /** 进度，0-100 */
    private String taskProgress;

    private String contentSourceId;

    /** 来源应用类型 */
    private String appType;
}

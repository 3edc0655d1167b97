package com.torvarex.material.kafka.constant;

/**
 * 程序使用的 Kafka 主题
 */
public enum KafkaTopicEnum {
    /** 媒资主资源同步ES，消息体 SaveResourceToESMessage */
    SYNC_RESOURCE_TO_ES("material_sync_resource_to_es"),
    /** 管理员库同步ES，消息体 ArEsVo */
    SYNC_ADMIN_RESOURCE_TO_ES("material_sync_admin_resource_to_es"),
    /** 包同步ES，消息体 PacketEsVo */
    SYNC_PACKET_TO_ES("material_sync_packet_to_es"),
    /** 资源操作日志（上传、删除、分享等），key 为 LogActionMessageEnum 的 key */
    LOG_ACTION("material_log_action"),
    /** 任务中心的任务进度（转码等），key 为任务ID */
    TASK_PROGRESS("material_task_progress");

    private final String topic;

    KafkaTopicEnum(String topic) {
        this.topic = topic;
    }

    public String getTopic() {
        return topic;
    }
}

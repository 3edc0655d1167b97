/*
 * Builds SaveResourceToESMessage payloads for the SYNC_RESOURCE_TO_ES topic, serialises them to
 * JSON with fastjson, and hands them to KafkaEsCommonService as outbox tasks. Sending is delegated
 * unchanged. The three-argument save passes a null preview domain.
 */
package com.torvarex.material.kafka.utils;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.kafka.constant.KafkaTopicEnum;
import com.torvarex.material.kafka.message.SaveResourceToESMessage;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 媒资主资源同步ES的消息任务（主题 SYNC_RESOURCE_TO_ES）
 */
@Service
public class KafkaEsService {

    @Autowired
    private KafkaEsCommonService kafkaEsCommonService;

    /**
     * 保存同步消息任务（在调用方的事务内）
     *
     * @param docType     文档类型
     * @param tenantId    租户ID，决定索引
     * @param resourceIds 资源主键
     */
    public KafkaMessageTask saveKafkaMessageTask(Integer docType, String tenantId, List<Long> resourceIds) {
        return saveKafkaMessageTask(docType, tenantId, resourceIds, null);
    }

    /**
     * 同上，带预览域名（为空时消费时取全局配置）
     */
    public KafkaMessageTask saveKafkaMessageTask(Integer docType, String tenantId, List<Long> resourceIds, String previewDomain) {
        SaveResourceToESMessage message = new SaveResourceToESMessage();
        message.setDocType(docType);
        message.setTenantId(tenantId);
        message.setResourceIds(resourceIds);
        message.setPreviewDomain(previewDomain);
        // 第一个资源ID作为消息key
        String routingKey = resourceIds == null || resourceIds.isEmpty() ? "0" : String.valueOf(resourceIds.get(0));
        return kafkaEsCommonService.saveKafkaMessageTask(KafkaTopicEnum.SYNC_RESOURCE_TO_ES.getTopic(), routingKey,
                JSONObject.toJSONString(message));
    }

    /**
     * 事务提交后发送
     */
    public void sendMessageToKafka(KafkaMessageTask kafkaMessageTask) {
        // Deferral until commit and the status bookkeeping both happen in KafkaEsCommonService.
        kafkaEsCommonService.sendMessageToKafka(kafkaMessageTask);
    }
}

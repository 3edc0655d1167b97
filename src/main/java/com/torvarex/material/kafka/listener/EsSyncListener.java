/*
 * Consumes the three search-sync topics in one consumer group. Each message is parsed with
 * fastjson into the type its service takes and passed on, with the IDs it names. The class also
 * declares the three topics as beans, each with one partition and replication factor 1. Parsing
 * and indexing errors are not caught here, so they reach the listener container's error handling.
 */
package com.torvarex.material.kafka.listener;

import com.alibaba.fastjson.JSON;
import com.torvarex.material.es.service.ArESService;
import com.torvarex.material.es.service.ESService;
import com.torvarex.material.es.service.PacketESService;
import com.torvarex.material.es.vo.ArEsVo;
import com.torvarex.material.es.vo.PacketEsVo;
import com.torvarex.material.kafka.message.SaveResourceToESMessage;

import com.torvarex.material.kafka.constant.KafkaTopicEnum;

import org.apache.kafka.clients.admin.NewTopic;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.kafka.annotation.KafkaListener;
import org.springframework.stereotype.Component;

/**
 * 消费同步ES的消息：按消息中的ID从数据库重新读取后写入（或删除）索引。
 */
@Component
public class EsSyncListener {

    private static final Logger log = LoggerFactory.getLogger(EsSyncListener.class);

    /**
     * One group for all three listeners, so within the group each partition is read by a single
     * member.
     */
    private static final String GROUP_ID = "material_es_sync";

    @Autowired
    private ESService esService;

    @Autowired
    private PacketESService packetESService;

    @Autowired
    private ArESService arESService;

    /** the topics exist before the listeners start: Boot's KafkaAdmin creates them */
    @Bean
    public NewTopic syncResourceTopic() {
        // With one partition, all messages of the topic are consumed in the order they were sent.
        return new NewTopic(KafkaTopicEnum.SYNC_RESOURCE_TO_ES.getTopic(), 1, (short) 1);
    }

    @Bean
    public NewTopic syncPacketTopic() {
        return new NewTopic(KafkaTopicEnum.SYNC_PACKET_TO_ES.getTopic(), 1, (short) 1);
    }

    @Bean
    public NewTopic syncAdminResourceTopic() {
        return new NewTopic(KafkaTopicEnum.SYNC_ADMIN_RESOURCE_TO_ES.getTopic(), 1, (short) 1);
    }

    /**
     * The SpEL T(...) expression reads the topic name from the enum. earliest makes a group with
     * no committed offset start from the oldest retained message rather than only new ones.
     */
    @KafkaListener(topics = "#{T(com.torvarex.material.kafka.constant.KafkaTopicEnum).SYNC_RESOURCE_TO_ES.getTopic()}",
            groupId = GROUP_ID, properties = {"auto.offset.reset=earliest"})
    public void syncResource(String message) {
        log.info("收到媒资主资源同步ES消息：{}", message);
        SaveResourceToESMessage msg = JSON.parseObject(message, SaveResourceToESMessage.class);
        // Doc type, tenant, IDs and preview domain are passed on exactly as they appear in the
        // message.
        esService.saveEsByIdList(msg.getDocType(), msg.getTenantId(), msg.getResourceIds(), msg.getPreviewDomain());
    }

    @KafkaListener(topics = "#{T(com.torvarex.material.kafka.constant.KafkaTopicEnum).SYNC_PACKET_TO_ES.getTopic()}",
            groupId = GROUP_ID, properties = {"auto.offset.reset=earliest"})
    public void syncPacket(String message) {
        log.info("收到包同步ES消息：{}", message);
        // Refresh TRUE makes each packet change searchable before the next message is handled.
        packetESService.saveEsData(JSON.parseObject(message, PacketEsVo.class), Boolean.TRUE);
    }

    @KafkaListener(topics = "#{T(com.torvarex.material.kafka.constant.KafkaTopicEnum).SYNC_ADMIN_RESOURCE_TO_ES.getTopic()}",
            groupId = GROUP_ID, properties = {"auto.offset.reset=earliest"})
    public void syncAdminResource(String message) {
        log.info("收到管理员库同步ES消息：{}", message);
        // Uses the same immediate refresh as the packet topic.
        arESService.saveEsData(JSON.parseObject(message, ArEsVo.class), Boolean.TRUE);
    }
}

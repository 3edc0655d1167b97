/*
 * Fetches the message tasks that still need sending, on top of the inherited CRUD.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.spider.base.BaseDao;
import java.util.List;
import org.springframework.stereotype.Repository;

/**
 * Kafka消息发送任务表 crms_kafka_message_task。status：0 未发送，1 已发送，2 发送异常。
 */
@Repository
public class KafkaMessageTaskDao extends BaseDao<KafkaMessageTask> {

    /** 需要重新发送的任务：未发送或发送异常，且重试次数未满 */
    public List<KafkaMessageTask> getNeedRetrySendTask() {
        // Takes no argument, so the retry limit that applies is fixed in the mapped SQL.
        return sqlSessionTemplate.selectList(statement("getNeedRetrySendTask"));
    }
}

/*
 * Records one outbound message task that asks for an article-type resource to be synced to ES.
 * saveDatasToDB opens or joins a transaction and runs saveDataOne, which serializes a
 * SaveResourceToESMessage to JSON and wraps it in a KafkaMessageTask for the SYNC_RESOURCE_TO_ES
 * topic. saveDataOne then saves the task through KafkaMessageTaskService, prints its id and
 * appends it to the caller's list. The list is both input and output, so it must be mutable.
 * saveData builds the same task in a loop but throws partway through.
 */
package com.torvarex.material.product.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.kafka.constant.KafkaTopicEnum;
import com.torvarex.material.kafka.message.SaveResourceToESMessage;
import com.torvarex.material.product.dao.KafkaMessageTaskDao;
import com.torvarex.material.product.service.KafkaMessageTaskService;
import com.torvarex.material.product.service.RpServiceTest;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
public class RpServiceTestImpl implements RpServiceTest {

    @Autowired
    private KafkaMessageTaskDao kafkaMessageTaskDao;

    @Autowired
    private KafkaMessageTaskService kafkaMessageTaskService;

    /**
     * REQUIRED joins a running transaction or starts one. rollbackFor = Exception.class rolls back
     * on checked exceptions as well as runtime ones, so a failure after the save undoes the saved
     * task.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void saveDatasToDB(List<KafkaMessageTask> kafkaMessageTaskList) {
        saveDataOne(kafkaMessageTaskList);
    }

    private void saveDataOne(List<KafkaMessageTask> kafkaMessageTaskList) {
        SaveResourceToESMessage saveResourceToESMessage = new SaveResourceToESMessage();
        saveResourceToESMessage.setDocType(DocEnum.DOC_ENUM_ARTICLE.getType());
        saveResourceToESMessage.setTenantId("YOUR_TENANT_ID");
        saveResourceToESMessage.setResourceIds(Lists.newArrayList(71790L));

        KafkaMessageTask kafkaMessageTask = new KafkaMessageTask();
        kafkaMessageTask.setTopic(KafkaTopicEnum.SYNC_RESOURCE_TO_ES.getTopic());
        // The routing key is the fixed string "0" here; saveData uses the loop index instead.
        kafkaMessageTask.setRoutingKey(0 + "");
        kafkaMessageTask.setMessage(JSONObject.toJSONString(saveResourceToESMessage));
        kafkaMessageTask.setStatus(1);
        kafkaMessageTask.setRetryTimes(-1);
        kafkaMessageTask.setAddTime(new Date());

        kafkaMessageTaskService.save(kafkaMessageTask);

        // The id is read after save, so it shows whatever the save set on this same object.
        System.out.println("消息任务ID=" + kafkaMessageTask.getId());

        // The task is added only after a successful save. An immutable list throws here, and
        // inside the transaction that rolls the save back.
        kafkaMessageTaskList.add(kafkaMessageTask);
    }

    private void saveData(List<KafkaMessageTask> kafkaMessageTaskList) {
        // The loop runs i = 0, 1, 2. At i = 2, Assert.isTrue(false, ...) throws
        // IllegalArgumentException before a third task is built, so tasks with routing keys "0"
        // and "1" are saved and listed before the exception propagates.
        for (int i = 0; i < 3; i++) {
            if (i >= 2) {
                Assert.isTrue(false, "模拟发生异常.");
            }
            SaveResourceToESMessage saveResourceToESMessage = new SaveResourceToESMessage();
            saveResourceToESMessage.setDocType(DocEnum.DOC_ENUM_ARTICLE.getType());
            saveResourceToESMessage.setTenantId("YOUR_TENANT_ID");
            saveResourceToESMessage.setResourceIds(Lists.newArrayList(71790L));

            KafkaMessageTask kafkaMessageTask = new KafkaMessageTask();
            kafkaMessageTask.setTopic(KafkaTopicEnum.SYNC_RESOURCE_TO_ES.getTopic());
            kafkaMessageTask.setRoutingKey(i + "");
            kafkaMessageTask.setMessage(JSONObject.toJSONString(saveResourceToESMessage));
            kafkaMessageTask.setStatus(1);
            kafkaMessageTask.setRetryTimes(-1);
            kafkaMessageTask.setAddTime(new Date());

            kafkaMessageTaskService.save(kafkaMessageTask);

            System.out.println("消息任务ID=" + kafkaMessageTask.getId());

            kafkaMessageTaskList.add(kafkaMessageTask);
        }
    }
}

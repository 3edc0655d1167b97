/*
 * Checks the messages the program sends through Kafka by reading them back with a plain consumer
 * on the local broker. Before each test, listen assigns that consumer every partition of three
 * topics and moves it to their ends; close releases it afterwards. The first test writes an outbox
 * task inside a transaction. It expects the sync message keyed by the resource id, the task status
 * set to 1 and the document appearing in the search index. It then sends a log-action message and
 * a task-progress message and reads each back by key. The second test rolls the transaction back
 * and expects neither the row nor a message.
 */
package com.torvarex.material.product;

import cn.hutool.http.HttpRequest;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.JobTest;
import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.common.enums.LogActionMessageEnum;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.kafka.MessagingService;
import com.torvarex.material.kafka.constant.KafkaTopicEnum;
import com.torvarex.material.kafka.message.TaskUploadMessage;
import com.torvarex.material.kafka.message.log.UploadLogResource;
import com.torvarex.material.kafka.message.log.UploadMessage;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.product.service.KafkaMessageTaskService;
import com.torvarex.material.user.util.UserSession;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.PartitionInfo;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** outbox rows sent to their topic after commit, the search-index sync they cause, log-action and task messages. */
public class KafkaMessagesJobTest extends JobTest {

    @Autowired
    private KafkaEsService kafkaEsService;
    @Autowired
    private MessagingService messagingService;
    @Autowired
    private KafkaMessageTaskService kafkaMessageTaskService;
    @Autowired
    private PlatformTransactionManager transactionManager;

    /**
     * Shared by listen, received and both tests. A new consumer is made for each test and closed
     * in close.
     */
    private KafkaConsumer<String, String> consumer;

    /** a consumer placed at the end of the program's topics, so it sees only what is sent from now on */
    @Before
    public void listen() throws InterruptedException {
        Properties props = new Properties();
        props.put("bootstrap.servers", "127.0.0.1:9092");
        props.put("key.deserializer", StringDeserializer.class.getName());
        props.put("value.deserializer", StringDeserializer.class.getName());
        // Partitions are assigned by hand below rather than subscribed, which works without a
        // group id.
        consumer = new KafkaConsumer<>(props);
        List<TopicPartition> partitions = new ArrayList<>();
        for (KafkaTopicEnum topic : new KafkaTopicEnum[]{KafkaTopicEnum.SYNC_RESOURCE_TO_ES, KafkaTopicEnum.LOG_ACTION, KafkaTopicEnum.TASK_PROGRESS}) {
            // on a new broker the first lookup creates the topic; its partitions show once it has a leader
            List<PartitionInfo> infos = TestRows.await("partitions of " + topic, () -> {
                List<PartitionInfo> found = consumer.partitionsFor(topic.getTopic());
                // Null stands for not ready yet, and await tries again until partitions appear.
                return found == null || found.isEmpty() ? null : found;
            });
            infos.forEach(p -> partitions.add(new TopicPartition(p.topic(), p.partition())));
        }
        consumer.assign(partitions);
        consumer.seekToEnd(partitions);
        // seekToEnd is lazy, so position forces the end offsets to be fetched now; a later lazy
        // seek could otherwise skip messages sent after setup.
        partitions.forEach(consumer::position);
    }

    @After
    public void close() {
        consumer.close();
    }

    /** the records of topic with key received within 20 s (polls until one arrives) */
    private List<ConsumerRecord<String, String>> received(String topic, String key, List<ConsumerRecord<String, String>> all) throws InterruptedException {
        return TestRows.await(topic + " " + key, () -> {
            // Each attempt drains up to 500 ms of records into all. Records of other topics or
            // keys stay in that list for later calls that share it.
            consumer.poll(Duration.ofMillis(500)).forEach(all::add);
            List<ConsumerRecord<String, String>> found = all.stream().filter(r -> topic.equals(r.topic()) && key.equals(r.key())).collect(Collectors.toList());
            return found.isEmpty() ? null : found;
        });
    }

    @Test
    public void outboxLogActionAndTaskMessages() throws Exception {
        String title = TestRows.unique("p26-");
        ProductMainResource r = TestRows.upload(1, title, "mp4", 4096L, "p26/a.mp4", 0L);
        // The task is saved and its send requested in one transaction. The sync message is awaited
        // only after execute returns, once the transaction has committed.
        KafkaMessageTask task = new TransactionTemplate(transactionManager).execute(s -> {
            KafkaMessageTask t = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), "t1",
                    Collections.singletonList(r.getId()));
            kafkaEsService.sendMessageToKafka(t);
            return t;
        });
        List<ConsumerRecord<String, String>> all = new ArrayList<>();
        // Sync messages are keyed by the resource id as a decimal string; the value is JSON
        // carrying tenantId and resourceIds.
        JSONObject sync = JSONObject.parseObject(received(KafkaTopicEnum.SYNC_RESOURCE_TO_ES.getTopic(), String.valueOf(r.getId()), all).get(0).value());
        assertEquals("t1", sync.getString("tenantId"));
        assertEquals(r.getId(), sync.getJSONArray("resourceIds").getLong(0));
        // The test expects the task row to hold status 1 once its message has gone out.
        assertEquals(Integer.valueOf(1), kafkaMessageTaskService.getById(task.getId()).getStatus());
        // the program's own listener indexes the resource
        String doc = "http://127.0.0.1:9201/t1_3/_doc/" + r.getId();
        // Indexing happens asynchronously, so the GET is retried until it returns a 2xx status.
        TestRows.await("search index", () -> HttpRequest.get(doc).execute().isOk());
        assertTrue(HttpRequest.get(doc).execute().body().contains(title));

        UploadMessage upload = new UploadMessage();
        upload.uploadedResources.add(UploadLogResource.buildMessage(r, UserSession.get()));
        messagingService.sendLogActionMessage(upload, LogActionMessageEnum.UPLOAD);
        // Log-action records are keyed by the action's key, so several UPLOAD records may match;
        // it is enough that one of them carries this resource's content source id.
        List<ConsumerRecord<String, String>> logs = received(KafkaTopicEnum.LOG_ACTION.getTopic(), LogActionMessageEnum.UPLOAD.getKey(), all);
        assertTrue(logs.stream().anyMatch(l -> l.value().contains(r.getContentSourceId())));

        TaskUploadMessage progress = new TaskUploadMessage();
        // The random task id becomes the record key, so only this run's progress message matches.
        progress.setTaskId(UUID.randomUUID().toString());
        progress.setContentSourceId(r.getContentSourceId());
        progress.setTaskStatus("DOING");
        messagingService.sendTaskMessageMainThread(progress, "submit");
        // The payload wraps the action name and nests the sent message under data.
        JSONObject submitted = JSONObject.parseObject(received(KafkaTopicEnum.TASK_PROGRESS.getTopic(), progress.getTaskId(), all).get(0).value());
        assertEquals("submit", submitted.getString("action"));
        assertEquals(r.getContentSourceId(), submitted.getJSONObject("data").getString("contentSourceId"));
    }

    @Test
    public void rolledBackOutboxRowIsNeitherKeptNorSent() {
        // A negative key that differs on each run, used only to spot a stray message.
        long key = -System.nanoTime();
        // A one-element array lets the lambda hand the saved task out; the returned value of
        // execute is discarded.
        KafkaMessageTask[] task = new KafkaMessageTask[1];
        new TransactionTemplate(transactionManager).execute(s -> {
            task[0] = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), "t1", Collections.singletonList(key));
            kafkaEsService.sendMessageToKafka(task[0]);
            // Marks the transaction for rollback, so the insert is undone when execute ends. The
            // test then expects neither the row nor a message.
            s.setRollbackOnly();
            return null;
        });
        assertNull(kafkaMessageTaskService.getById(task[0].getId()));
        List<ConsumerRecord<String, String>> all = new ArrayList<>();
        // Absence cannot be awaited, so the consumer polls for a fixed 3 s and then checks that
        // nothing with the key arrived.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            consumer.poll(Duration.ofMillis(500)).forEach(all::add);
        }
        assertTrue(all.stream().noneMatch(r -> String.valueOf(key).equals(r.key())));
    }
}

/*
 * Checks that the started application reaches its database, Redis and Kafka. It confirms the
 * crms_storage_config table exists in the current schema, writes and reads back a Redis key, and
 * waits for Kafka to acknowledge a send. Sign-in and the billing reset come from JobTest.
 */
package com.torvarex.material;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.kafka.core.KafkaTemplate;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** the program starts against the real services and creates its tables. */
public class MaterialApplicationTest extends JobTest {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    @Autowired
    private KafkaTemplate<String, String> kafkaTemplate;

    @Test
    public void startsConnectedToEveryService() throws Exception {
        // DATABASE() limits the count to the schema the connection uses, so exactly one matching
        // table is expected.
        Integer tables = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM information_schema.tables "
                + "WHERE table_schema = DATABASE() AND table_name = 'crms_storage_config'", Integer.class);
        assertEquals(Integer.valueOf(1), tables);
        stringRedisTemplate.opsForValue().set("material_start_test", "up");
        assertEquals("up", stringRedisTemplate.opsForValue().get("material_start_test"));
        // Waits up to 60 s for the broker's acknowledgement; a timeout or failed send throws and
        // fails the test, and hasOffset confirms the record was stored.
        assertTrue(kafkaTemplate.send("material_start_test", "up").get(60, TimeUnit.SECONDS).getRecordMetadata().hasOffset());
    }
}

/*
 * Builds the RedisTemplate used for object values, plus the listener wiring for one pub/sub
 * channel. Keys are plain strings, while values, hash keys and hash values all go through one
 * Jackson serializer that embeds class names, so reads return typed objects. A
 * MessageListenerAdapter routes each message on lockChannel to MessageReceiveOne.getMessage, and a
 * listener container subscribes that adapter using the shared connection factory.
 */
package com.torvarex.material.system.config;

import com.torvarex.material.product.component.MessageReceiveOne;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.listener.ChannelTopic;
import org.springframework.data.redis.listener.RedisMessageListenerContainer;
import org.springframework.data.redis.listener.adapter.MessageListenerAdapter;
import org.springframework.data.redis.serializer.Jackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

/**
 * redisTemplate：字符串key，值和hash的key/值用带类型信息的Jackson JSON（读出即原类型，如Integer、
 * JSONObject、DTO）；资源锁变更频道lockChannel由MessageReceiveOne.getMessage消费。
 * stringRedisTemplate仍是Spring Boot自动配置的。
 */
@Configuration
public class RedisConfig {

    @Bean("redisTemplate")
    public RedisTemplate<String, Object> redisTemplate(RedisConnectionFactory redisConnectionFactory) {
        Jackson2JsonRedisSerializer<Object> jackson = new Jackson2JsonRedisSerializer<>(Object.class);
        ObjectMapper objectMapper = new ObjectMapper();
        // Jackson reads and writes fields directly, whatever their visibility, so classes need no
        // public getters or setters to round-trip.
        objectMapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.ANY);
        // Class names are written into the JSON for non-final declared types, which lets values
        // read back as their original class; the reader must be configured the same way.
        objectMapper.enableDefaultTyping(ObjectMapper.DefaultTyping.NON_FINAL);
        // Unknown properties in stored JSON are ignored rather than failing the read, so data
        // written by a class version with extra fields still loads.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        jackson.setObjectMapper(objectMapper);

        RedisTemplate<String, Object> redisTemplate = new RedisTemplate<>();
        redisTemplate.setConnectionFactory(redisConnectionFactory);
        redisTemplate.setKeySerializer(new StringRedisSerializer());
        redisTemplate.setValueSerializer(jackson);
        // Hash keys use the JSON serializer rather than StringRedisSerializer, so a string hash
        // key is stored with JSON quotes and is only found again through this template.
        redisTemplate.setHashKeySerializer(jackson);
        redisTemplate.setHashValueSerializer(jackson);
        redisTemplate.afterPropertiesSet();
        return redisTemplate;
    }

    @Bean
    public MessageListenerAdapter lockChannelListenerAdapter(MessageReceiveOne messageReceiveOne) {
        // The adapter calls getMessage by reflection, so renaming that method breaks delivery
        // without any compile error.
        return new MessageListenerAdapter(messageReceiveOne, "getMessage");
    }

    @Bean
    public RedisMessageListenerContainer redisMessageListenerContainer(RedisConnectionFactory redisConnectionFactory,
                                                                       MessageListenerAdapter lockChannelListenerAdapter) {
        RedisMessageListenerContainer container = new RedisMessageListenerContainer();
        container.setConnectionFactory(redisConnectionFactory);
        // Only the channel named lockChannel is subscribed, so publishers must use exactly that
        // name.
        container.addMessageListener(lockChannelListenerAdapter, new ChannelTopic("lockChannel"));
        return container;
    }
}

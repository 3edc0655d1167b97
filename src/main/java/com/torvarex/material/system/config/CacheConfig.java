/*
 * Enables Spring caching and provides two beans. The first is a Redis cache manager whose caches
 * all share a ten-minute TTL and store their values as JSON. The second is a key generator that
 * builds each key from the target class, the method, the current user's tenant and group, and the
 * arguments as JSON. Because the user is part of the key, equal arguments from different tenants
 * or groups are cached separately.
 */
package com.torvarex.material.system.config;

import com.alibaba.fastjson.JSON;
import com.torvarex.material.common.model.User;
import com.torvarex.material.user.util.UserSession;

import java.time.Duration;

import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cache.interceptor.KeyGenerator;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.cache.RedisCacheConfiguration;
import org.springframework.data.redis.cache.RedisCacheManager;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.serializer.GenericJackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.RedisSerializationContext;

/**
 * Spring缓存（@Cacheable）：Redis缓存管理器customizedCacheManager（条目10分钟过期）和
 * 键生成器cacheKeyGenerator（类名.方法名:当前租户:当前机构:参数JSON，结果随当前用户的租户和机构而不同）
 */
@Configuration
@EnableCaching
public class CacheConfig {

    @Bean("customizedCacheManager")
    public RedisCacheManager customizedCacheManager(RedisConnectionFactory redisConnectionFactory) {
        // GenericJackson2JsonRedisSerializer writes type information into the JSON, so cached
        // values read back as their original classes rather than as maps.
        RedisCacheConfiguration configuration = RedisCacheConfiguration.defaultCacheConfig()
                .entryTtl(Duration.ofMinutes(10))
                .serializeValuesWith(RedisSerializationContext.SerializationPair.fromSerializer(new GenericJackson2JsonRedisSerializer()));
        return RedisCacheManager.builder(redisConnectionFactory).cacheDefaults(configuration).build();
    }

    @Bean("cacheKeyGenerator")
    public KeyGenerator cacheKeyGenerator() {
        return (target, method, params) -> {
            User user = UserSession.get();
            // For example, a call list(5, "a") on ColumnService by a user in tenant t1 and group
            // g2 yields the key ColumnService.list:t1:g2:[5,"a"].
            StringBuilder key = new StringBuilder(target.getClass().getSimpleName()).append(".").append(method.getName());
            // With no session user, both the tenant part and the group part are empty, so all such
            // calls share keys whatever the tenant.
            key.append(":").append(user == null ? "" : user.getTenantId());
            key.append(":").append(user == null ? "" : user.getUserGroupId());
            // The arguments are serialized with fastjson, so two argument sets that produce the
            // same JSON text hit the same entry.
            key.append(":").append(JSON.toJSONString(params));
            return key.toString();
        };
    }
}

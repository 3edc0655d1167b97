/*
 * Static access to configuration and CMC users for code outside Spring injection; beans are
 * fetched from SpringContext on every call. Global and tenant lookups share readConfig. It loads a
 * whole configuration from CMC into a Redis hash when the hash is missing, and otherwise reads one
 * field. The WithDefault and Required variants add enum defaults and a failure on top.
 */
package com.torvarex.material.config.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.constant.CaCheConstant;
import com.torvarex.material.common.enums.RedisKeyEnum;
import com.torvarex.material.common.model.User;
import com.torvarex.material.config.common.GetConfigFromCmc;
import com.torvarex.material.config.dto.UserDto;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.enums.TenantConfigEnum;
import com.torvarex.material.system.config.SpringContext;
import com.torvarex.material.user.util.UserSession;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.util.Assert;

/**
 * 全局配置、当前租户配置和CMC用户。配置由CMC下发，缓存在Redis hash SPIDER_MATERIAL_CONFIG
 * （租户配置：SPIDER_MATERIAL_CONFIG_&lt;租户id&gt;），缓存过期或缺失时从CMC重新加载；
 * 用户详情缓存在user_message_&lt;用户token&gt;。
 */
public class ConfigUtil {

    private ConfigUtil() {
    }

    public static String getGlobalConfig(GlobalConfigEnum configEnum) {
        return readConfig(RedisKeyEnum.CONFIG.getKey(), null, configEnum.name());
    }

    public static String getGlobalConfigWithDefault(GlobalConfigEnum configEnum) {
        String value = getGlobalConfig(configEnum);
        // An empty or missing value falls back to the enum default: DELAY_TIME gives "0", while
        // constants without a default give null.
        return StringUtils.isEmpty(value) ? configEnum.getDefaultValue() : value;
    }

    /**
     * 未配置（也无缺省值）时抛IllegalStateException
     */
    public static String getRequiredGlobalConfig(GlobalConfigEnum configEnum) {
        String value = getGlobalConfigWithDefault(configEnum);
        // Assert.state throws IllegalStateException, so required settings such as WPS_APPID fail
        // at once instead of returning null.
        Assert.state(StringUtils.isNotEmpty(value), "全局配置[" + configEnum.name() + "]未配置");
        return value;
    }

    /**
     * 当前用户所属租户的配置，没有当前用户或未配置时为null
     */
    public static String getTenantConfig(TenantConfigEnum configEnum) {
        User user = UserSession.get();
        // The tenant comes from the current user session, so calls outside a user request get
        // null. The WithDefault variant then returns the enum default.
        if (user == null || StringUtils.isEmpty(user.getTenantId())) {
            return null;
        }
        // The cache key appends _ and the tenant id to the global key, and passing the tenant id
        // makes readConfig load the tenant configuration.
        return readConfig(RedisKeyEnum.CONFIG.getKey() + "_" + user.getTenantId(), user.getTenantId(), configEnum.name());
    }

    public static String getTenantConfigWithDefault(TenantConfigEnum configEnum) {
        String value = getTenantConfig(configEnum);
        return StringUtils.isEmpty(value) ? configEnum.getDefaultValue() : value;
    }

    /**
     * 用户详情，先读缓存，缓存没有时从CMC取
     */
    public static UserDto getUser(String userId) {
        String cached = SpringContext.getBean(StringRedisTemplate.class).opsForValue().get(userKey(userId));
        // A cached entry is parsed without refreshing its expiry; only a miss goes to CMC.
        if (cached != null) {
            return JSON.parseObject(cached, UserDto.class);
        }
        return getUserFromCmc(userId);
    }

    /**
     * 从CMC取用户详情并更新缓存，查不到为null
     */
    public static UserDto getUserFromCmc(String userId) {
        UserDto userDto = SpringContext.getBean(GetConfigFromCmc.class).getUser(userId);
        if (userDto != null) {
            // Only found users are cached, so an unknown id asks CMC again on every call.
            SpringContext.getBean(StringRedisTemplate.class).opsForValue().set(userKey(userId),
                    JSON.toJSONString(userDto), CaCheConstant.ONE_HOUR_EXPIRED_TIME, TimeUnit.SECONDS);
        }
        return userDto;
    }

    /**
     * 从CMC取用户详情，查不到时抛IllegalArgumentException
     */
    public static UserDto getRequiredUserFromCmc(String userId) {
        UserDto userDto = getUserFromCmc(userId);
        Assert.notNull(userDto, "CMC中没有用户[" + userId + "]");
        return userDto;
    }

    private static String userKey(String userId) {
        return RedisKeyEnum.USER_MESSAGE.getKey() + "_" + userId;
    }

    /**
     * 读缓存的配置项；缓存不存在时从CMC加载（tenantId为null即全局配置）整份写入缓存
     */
    private static String readConfig(String cacheKey, String tenantId, String configKey) {
        StringRedisTemplate redis = SpringContext.getBean(StringRedisTemplate.class);
        // The check covers the whole hash. A key missing from an existing hash therefore returns
        // null until the hash expires, rather than reloading.
        if (!redis.hasKey(cacheKey)) {
            GetConfigFromCmc getConfigFromCmc = SpringContext.getBean(GetConfigFromCmc.class);
            JSONObject config = tenantId == null ? getConfigFromCmc.getGlobalConfig() : getConfigFromCmc.getTenantConfig(tenantId);
            // A failed or empty load caches nothing, so the next call tries CMC again.
            if (config == null || config.isEmpty()) {
                return null;
            }
            Map<String, String> values = new HashMap<>();
            config.forEach((key, value) -> {
                // Null values are skipped and the rest are stored via toString, so numbers or
                // booleans from CMC come back as text.
                if (value != null) {
                    values.put(key, value.toString());
                }
            });
            redis.opsForHash().putAll(cacheKey, values);
            // After FIVE_MINUTE_EXPIRED_TIME seconds the hash is gone, and the next read reloads
            // every key.
            redis.expire(cacheKey, CaCheConstant.FIVE_MINUTE_EXPIRED_TIME, TimeUnit.SECONDS);
            return values.get(configKey);
        }
        return (String) redis.opsForHash().get(cacheKey, configKey);
    }
}

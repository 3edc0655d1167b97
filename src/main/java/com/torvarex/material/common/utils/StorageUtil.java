/*
 * Looks up StorageConfig records through StorageConfigDao, with a Redis cache in front that stores
 * each config as JSON. readStorageConfig serves one storage by id and readMainStorageConfig serves
 * the main storage. Each reads the cache first, falls back to the DAO on a miss, writes the result
 * back, and raises SpiderException with code 400 when nothing is found.
 */
package com.torvarex.material.common.utils;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.product.dao.StorageConfigDao;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class StorageUtil {
    @Autowired
    private StorageConfigDao storageConfigDao;

    @Autowired
    private RedisTemplate<String, String> redisTemplate;


    //缓存读取周期10分钟
    private static final int cacheExpires = 600;

    private static final String storageCacheKeyPrefixes = "spider_material_storage_id_";

    private static final String mainStorageCacheKey = "spider_material_main_storage";

    /**
     * Id 1000 maps to this built-in oss config, which is made fresh on every call and never cached
     * or loaded from the DAO.
     */
    private static StorageConfig buildThirdStorage() {
        StorageConfig storageConfig = new StorageConfig();
        storageConfig.setId(1000L);
        storageConfig.setType("oss");
        return storageConfig;
    }

    public StorageConfig readStorageConfig(Integer storageId) {
        if (storageId != null && 1000 == storageId.intValue()) {
            return buildThirdStorage();
        }
        // Runs after the 1000 check, so a null id reaches this line and fails with code 400.
        RpAssertUtil.notNull(storageId, "材料表的存储ID为空,此条数据是项目升级未更新旧数据的存储ID,请联系管理员.");
        StorageConfig storageConfig = null;
        String redisCacheKey = storageCacheKeyPrefixes + storageId;
        String redisCacheStorage = redisTemplate.opsForValue().get(redisCacheKey);
        if (StringUtils.isNotBlank(redisCacheStorage)) {
            storageConfig = JSONObject.parseObject(redisCacheStorage, StorageConfig.class);
        } else {
            storageConfig = storageConfigDao.getById(storageId.longValue());
            RpAssertUtil.notNull(storageConfig, "存储ID=" + storageId + "不存在,请联系管理员.");
            // Written with no expiry, unlike the main-storage key, so a cached id keeps this copy
            // until the key is removed.
            redisTemplate.opsForValue().set(redisCacheKey, JSONObject.toJSONString(storageConfig));
        }
        return storageConfig;
    }

    public StorageConfig readMainStorageConfig() {
        StorageConfig storageConfig = null;
        String redisCacheStorage = redisTemplate.opsForValue().get(mainStorageCacheKey);
        if (StringUtils.isNotBlank(redisCacheStorage)) {
            storageConfig = JSONObject.parseObject(redisCacheStorage, StorageConfig.class);
        } else {
            // On a miss the main config is cached for cacheExpires seconds (600, i.e. 10 minutes),
            // so a later DAO change shows only once the key expires.
            storageConfig = storageConfigDao.mainStorage();
            RpAssertUtil.notNull(storageConfig, "系统未设置主存储,请联系管理员.");
            //缓存10分钟
            redisTemplate.opsForValue().set(mainStorageCacheKey, JSONObject.toJSONString(storageConfig), cacheExpires, TimeUnit.SECONDS);
        }
        return storageConfig;
    }
}

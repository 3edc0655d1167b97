/*
 * Manages storage configuration records: it validates and saves new ones, lists them in pages,
 * updates them, deletes them after usage checks, and chooses the main storage. Redis holds two
 * kinds of JSON entries. The main storage sits under one fixed key with a 600-second expiry and is
 * filled lazily by getSampleMainStorage. Per-id entries are written without expiry by
 * setMainStorage. Every write path evicts the affected entries, so the next cached read reloads
 * from the database.
 */
package com.torvarex.material.product.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.constant.MaterialConstants;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.utils.RpAssertUtil;
import com.torvarex.material.product.dao.StorageConfigDao;
import com.torvarex.material.product.service.StorageConfigService;
import com.torvarex.material.product.vo.request.AddStorageConfigVo;
import com.torvarex.material.product.vo.request.StorageListVo;
import com.torvarex.material.product.vo.request.UpdateStorageConfigVo;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.base.ResultDTO;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.ObjectUtils;

@Service
public class StorageConfigServiceImpl implements StorageConfigService {

    @Autowired
    private StorageConfigDao storageConfigDao;
    @Autowired
    private RedisTemplate<String, String> redisTemplate;

    //缓存过期时间为10分钟
    private static final int cacheExpires = 60 * 10;

    //存储id相应redis缓存key前缀
    private static final String storageCacheKeyPrefixes = "spider_material_storage_id_";

    //主存储redis缓存key
    private static final String mainStorageCacheKey = "spider_material_main_storage";

    /**
     * 添加存储
     *
     * @param addStorageConfigVo
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public ResultDTO save(AddStorageConfigVo addStorageConfigVo) {
        // Validation runs before anything is copied or saved, so a failed assertion leaves no row
        // behind.
        addPreCheck(addStorageConfigVo);
        ResultDTO resultDTO = null;
        StorageConfig storageConfig = new StorageConfig();
        // Properties are copied by matching name, so the request's code lands on the entity before
        // the type rule below may replace it.
        BeanUtils.copyProperties(addStorageConfigVo, storageConfig);
        // The code is kept only when the type is "nas" in any letter case. Every other type string
        // is stored with code -1.
        if (!"nas".equalsIgnoreCase(addStorageConfigVo.getType())) {
            storageConfig.setCode(-1);
        }
        storageConfigDao.save(storageConfig);
        resultDTO = ResultDTO.success("保存成功");
        return resultDTO;
    }

    /**
     * Type matching ignores case, and types other than nas and oss get no field checks. The
     * duplicate check runs for any type whenever a code is given, using the code as submitted. A
     * row found by getByCode fails the call.
     */
    private void addPreCheck(AddStorageConfigVo addStorageConfigVo) {
        if ("nas".equalsIgnoreCase(addStorageConfigVo.getType())) {
            Assert.isTrue(StringUtils.isNotBlank(addStorageConfigVo.getMount()), "nas类型下，挂载点不能为空");
            Assert.isTrue(StringUtils.isNotBlank(addStorageConfigVo.getDrive()), "nas类型下，盘符不能为空");
            Assert.notNull(addStorageConfigVo.getCode(), "nas类型下，存储编号不能为空");
        }
        if ("oss".equalsIgnoreCase(addStorageConfigVo.getType())) {
            Assert.isTrue(StringUtils.isNotBlank(addStorageConfigVo.getAk()), "oss类型下，ak不能为空");
            Assert.isTrue(StringUtils.isNotBlank(addStorageConfigVo.getSk()), "oss类型下，sk不能为空");
            Assert.notNull(addStorageConfigVo.getStorageType(), "oss类型下，存储类型不能为空");
        }
        if (addStorageConfigVo.getCode() != null) {
            StorageConfig config = storageConfigDao.getByCode(addStorageConfigVo.getCode());
            RpAssertUtil.isNull(config, "存储编号重复");
        }
    }

    private boolean isFull(Long count) {
        return count == MaterialConstants.STORAGE_MAX_COUNT;
    }

    private Long currCount() {
        return storageConfigDao.count() + 1L;
    }

    /**
     * 存储列表
     *
     * @param storageListVo
     * @return
     */
    @Override
    public PageResult list(StorageListVo storageListVo) {
        // Filtering and paging are left entirely to the DAO.
        return storageConfigDao.findPage(storageListVo);
    }

    @Override
    public ResultDTO mainStorage() {
        // Reads the database directly and bypasses the Redis entry, so this result is never stale.
        // A null row counts as empty and yields a failure result.
        StorageConfig storageConfig = getMainStorage();
        if (ObjectUtils.isEmpty(storageConfig)) {
            return ResultDTO.fail();
        }
        return ResultDTO.success(storageConfig);
    }

    /**
     * 获取主存储redis缓存中获取，未命中则查询数据库，并更新主存储redis缓存
     *
     * @return
     */
    @Override
    public StorageConfig getSampleMainStorage() {
        StorageConfig storageConfig = null;
        // A blank or missing value is treated as a cache miss.
        String redisCacheStorage = redisTemplate.opsForValue().get(mainStorageCacheKey);
        if (StringUtils.isNotBlank(redisCacheStorage)) {
            storageConfig = JSONObject.parseObject(redisCacheStorage, StorageConfig.class);
        } else {
            // On a miss, the assertion throws before anything is cached when no main storage
            // exists, so that case reaches the database on every call.
            storageConfig = storageConfigDao.mainStorage();
            RpAssertUtil.notNull(storageConfig, "系统未设置主存储,请联系管理员.");
            redisTemplate.opsForValue().set(mainStorageCacheKey, JSONObject.toJSONString(storageConfig), cacheExpires, TimeUnit.SECONDS);
        }
        return storageConfig;
    }

    /**
     * 设置主存储
     *
     * @param id
     */
    @Override
    public void setMainStorage(Long id) {
        // The main-storage cache is cleared before the existence and deletion checks, so even a
        // rejected call evicts it and the next getSampleMainStorage reloads from the database.
        StorageConfig storageConfig = storageConfigDao.getById(id);
        deleteRedisMainStorageCache();
        Assert.notNull(storageConfig, "存储不存在");
        // A deletedAt of 0 marks a live record, and any other value rejects the request.
        Assert.isTrue(storageConfig.getDeletedAt() == 0L, "该存储已删除，无法设置为主存储");
        storageConfigDao.setMainStorage(id);
        // Status 1 is set only on the in-memory object, so the per-id cache entry written below
        // carries it. This entry has no expiry.
        storageConfig.setStatus(1);
        //添加新缓存
        String redisCacheKey = storageCacheKeyPrefixes + id;
        redisTemplate.opsForValue().set(redisCacheKey, JSONObject.toJSONString(storageConfig));
    }

    /**
     * 如果存在则删除缓存
     */
    private void deleteRedisMainStorageCache() {
        // Reads first and deletes only when a non-blank value is present.
        String redisCacheStorage = redisTemplate.opsForValue().get(mainStorageCacheKey);
        if (StringUtils.isNotBlank(redisCacheStorage)) {
            redisTemplate.delete(mainStorageCacheKey);
        }
    }

    private StorageConfig getMainStorage() {
        return storageConfigDao.mainStorage();
    }

    /**
     * 更新存储，存储配置
     *
     * @param updateStorageConfigVo
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(UpdateStorageConfigVo updateStorageConfigVo) {
        StorageConfig storageConfig = new StorageConfig();
        storageConfig = storageConfigDao.getById(updateStorageConfigVo.getId());
        if (ObjectUtils.isEmpty(storageConfig)) {
            // Spring's Assert.isTrue(false, ...) always throws IllegalArgumentException, which
            // ends the update and rolls back the transaction under rollbackFor = Exception.class.
            Assert.isTrue(false, "存储不存在");
        }
        // Spring's copyProperties also copies null values, so any property left null in the
        // request overwrites the stored value.
        BeanUtils.copyProperties(updateStorageConfigVo, storageConfig);
        storageConfigDao.updateById(storageConfig);
        // Both entries are evicted because the updated row may be the main storage, whose cached
        // JSON would otherwise keep old settings for up to 600 seconds.
        deleteRedisCache(updateStorageConfigVo.getId());
        deleteRedisMainStorageCache();
    }

    /**
     * 删除存储
     *
     * @param id
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        StorageConfig storageConfig = storageConfigDao.getById(id);
        if (ObjectUtils.isEmpty(storageConfig)) {
            Assert.isTrue(false, "待删除存储不存在");
        } else {
            // Checks run in order: a missing record, an already deleted record (deletedAt not 0),
            // then a record still referenced by others.
            if (storageConfig.getDeletedAt() != 0L) {
                Assert.isTrue(false, "请勿重复删除存储");
            } else if (isCited(storageConfig.getId())) {
                Assert.isTrue(false, "存储使用中，无法删除");
            }
        }
        // The per-id entry is evicted before the DAO delete, so a failed delete still leaves the
        // cache empty and later reads fall back to the database.
        deleteRedisCache(id);
        storageConfigDao.delete(id);
    }

    /**
     * 如果存在则删除缓存
     *
     * @param storageId
     */
    private void deleteRedisCache(Long storageId) {
        // For example, id 42 gives the key spider_material_storage_id_42.
        String redisCacheKey = storageCacheKeyPrefixes + storageId;
        String redisCacheStorage = redisTemplate.opsForValue().get(redisCacheKey);
        if (StringUtils.isNotBlank(redisCacheStorage)) {
            redisTemplate.delete(redisCacheKey);
        }
    }

    /**
     * 根据存储id列表获取存储信息
     *
     * @param ids
     * @return
     */
    @Override
    public List<StorageConfig> getStorageConfigListByIds(List<Long> ids) {
        // The whole id list is passed to a single DAO query.
        return storageConfigDao.getByIdList(ids);
    }

    /**
     * 根据存储id获取存储信息
     *
     * @param id
     * @return
     */
    @Override
    public ResultDTO getStorageById(Long id) {
        StorageConfig storageConfig = storageConfigDao.getById(id);
        Assert.notNull(storageConfig, "存储不存在");
        // Unlike the success(...) results elsewhere, this result is built with new and only its
        // data set.
        ResultDTO resultDTO = new ResultDTO();
        resultDTO.setData(storageConfig);
        return resultDTO;
    }

    private Boolean isCited(Long storageID) {
        // The DAO decides whether other data references this storage, and delete refuses when it
        // returns true.
        return storageConfigDao.isCited(storageID);
    }
}

/*
 * Creates folders for a user by delegating to the API folder service. addFolder passes its
 * arguments straight through, while addFolderByPath runs path creation under a per-user Redis lock
 * and turns both a lock timeout and any failure into an IllegalArgumentException from Spring's
 * Assert.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.redis.RedisDistributedLock;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.product.api.service.RpApiFolderService;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.service.RpFolderService;
import com.torvarex.material.product.service.RpProductMainResourceService;
import com.torvarex.material.product.vo.request.AddFolderByPathRequestVo;
import com.torvarex.material.product.vo.request.AddFolderRequestVo;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class RpFolderServiceImpl implements RpFolderService {
    private static final Logger log = LoggerFactory.getLogger(RpFolderServiceImpl.class);
    @Autowired
    private RedisDistributedLock redisDistributedLock;
    @Autowired
    private ProductMainResourceDao productMainResourceDao;
    @Autowired
    private RpProductMainResourceService rpProductMainResourceService;
    @Autowired
    private KafkaEsService kafkaEsService;

    @Autowired
    private RpApiFolderService rpApiFolderService;

    @Override
    public ProductMainResource addFolder(AddFolderRequestVo requestVo, User user, List<KafkaMessageTask> kafkaMessageTaskList) {
        ProductMainResource folder = null;
        folder = rpApiFolderService.addFolder(requestVo, user, kafkaMessageTaskList);
        return folder;
    }

    @Override
    public Long addFolderByPath(AddFolderByPathRequestVo requestVo, User user, List<KafkaMessageTask> kafkaMessageTaskList) {
        // Every failing path below throws, so the value returned is always the delegate's result.
        Long parentId = 0L;
        // Keyed by user id, so path creations by the same user run one at a time while different
        // users do not block each other.
        String lockKey = "createFolder_" + user.getUserId();
        log.info("多层级创建文件夹路径path=" + requestVo.getPath());
        if (redisDistributedLock.lock(lockKey, 3000L, 50, 200L)) {
            log.info("获取到分布式锁:{}", lockKey);
            try {
                //创建文件夹
                parentId = rpApiFolderService.addFolderByPath(requestVo, user, kafkaMessageTaskList);
            } catch (Exception e) {
                log.warn("创建文件夹发生异常:{}", e);
                // Assert.isTrue(false, ...) always throws, so the original exception is only
                // logged and the caller sees this message instead.
                Assert.isTrue(false, "创建文件夹发生异常");
            } finally {
                //释放锁
                if (!redisDistributedLock.releaseLock(lockKey)) {
                    log.warn("释放锁失败,lockKey:{}", lockKey);
                } else {
                    log.info("释放锁成功,lockKey:{}", lockKey);
                }
            }
        } else {
            log.warn("获取分布式锁超时");
            // The delegate is never called when the lock is not obtained.
            Assert.isTrue(false, "获取分布式锁超时");
        }

        return parentId;
    }
}

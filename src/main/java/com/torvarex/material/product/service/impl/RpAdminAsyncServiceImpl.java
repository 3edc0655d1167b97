/*
 * Runs the background part of deleting admin-library folders on the "taskExecutor" pool. It walks
 * each given id's subtree, then in one transaction marks linked main resources as out, logically
 * deletes every descendant and stores two Kafka message tasks, which are sent only after that
 * transaction commits. If any step throws, the given ids themselves are restored and re-indexed.
 * In every case the finally block releases each passed Redis lock key, with unifiedId as the owner
 * value.
 */
package com.torvarex.material.product.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.enums.AdminStatusEnum;
import com.torvarex.material.common.enums.AdminTypeEnum;
import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.RpAdminResource;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.redis.RedisDistributedLock;
import com.torvarex.material.es.service.ArESService;
import com.torvarex.material.es.vo.ArEsVo;
import com.torvarex.material.kafka.constant.KafkaTopicEnum;
import com.torvarex.material.kafka.utils.KafkaEsCommonService;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.dao.RpAdminResourceDao;
import com.torvarex.material.product.service.RpAdminAsyncService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.support.TransactionTemplate;

@Service
public class RpAdminAsyncServiceImpl implements RpAdminAsyncService {
    private static final Logger log = LoggerFactory.getLogger(RpAdminAsyncServiceImpl.class);

    @Autowired
    RpAdminResourceDao adminResourceDao;
    @Autowired
    TransactionTemplate transactionTemplate;

    @Autowired
    private RedisDistributedLock redisDistributedLock;
    @Autowired
    private ProductMainResourceDao mainResourceDao;

    @Autowired
    private KafkaEsCommonService kafkaEsCommonService;
    @Autowired
    private KafkaEsService kafkaEsService;
    @Autowired
    private ArESService arESService;

    @Override
    @Async("taskExecutor")
    public void executeChildrenDeleteAsync(List<Long> delIds, User user, List<String> lockKeys, String unifiedId) {
        // childrenIds gets every descendant, folders included; resourceIds gets only the
        // non-folder descendants, so it is a subset of childrenIds.
        List<Long> childrenIds = new LinkedList<Long>();
        List<Long> resourceIds = new LinkedList<Long>();
        try {
            // Collects the whole subtree under each id in delIds. The ids in delIds are not added
            // themselves, only their descendants. A failure here also rolls the folders back.
            for (Long id : delIds) {
                getAllResourceByParent(childrenIds, resourceIds, id);
            }

            // With no descendants nothing is deleted or sent; this guard also keeps
            // childrenIds.get(0) in delAdminResourceData off an empty list.
            if (CollectionUtils.isNotEmpty(childrenIds)) {
                // The status update, logical delete and both task records commit or roll back
                // together; the tasks are returned so sending happens outside the transaction.
                List<KafkaMessageTask> taskList = transactionTemplate.execute(status -> {
                    return delAdminResourceData(childrenIds, resourceIds, user);
                });

                for (KafkaMessageTask task : taskList) {
                    // Sent in list order, admin-resource sync first, then main-resource sync.
                    kafkaEsCommonService.sendMessageToKafka(task);
                }
            }
        } catch (Exception e) {
            //回滚文件夹的删除
            rollbackFolder(delIds, user);
            log.error("异步管理员库删除失败", e);
            // Returning here does not skip the finally block, so the locks are released on failure
            // too.
            return;
        } finally {
            for (String lockKey : lockKeys) {
                // A failed release is only logged, so the remaining keys are still released.
                if (!redisDistributedLock.releaseLock(lockKey, unifiedId)) {
                    log.warn("释放锁失败,lockKey:{}", lockKey);
                } else {
                    log.info("释放锁成功,lockKey:{}", lockKey);
                }
            }
        }
    }
    /**
     * 收集当前文件夹下所有子节点id及非文件夹资源id
     *
     * @param id
     */
    private void getAllResourceByParent(List<Long> childrenIds, List<Long> resourceIds, Long id) {
        // Depth-first, each child added before its own subtree. Example: parent 1 holds folder 2
        // (containing file 3) and file 4, giving childrenIds [2, 3, 4] and resourceIds [3, 4].
        List<RpAdminResource> allList = adminResourceDao.getByParentId(id);
        if (allList.size() == 0) {
            return;
        }

        for (RpAdminResource item : allList) {
            childrenIds.add(item.getId());
            // Folders are recursed into; every other type counts as a resource and is not searched
            // further.
            if (item.getType().equals(AdminTypeEnum.FOLDER.getType())) {
                getAllResourceByParent(childrenIds, resourceIds, item.getId());
            } else {
                resourceIds.add(item.getId());
            }
        }
    }

    private List<KafkaMessageTask> delAdminResourceData(List<Long> childrenIds, List<Long> resourceIds, User user) {
        //更新素材库中的状态——移出，并添加事件异步同步es
        List<Long> mainIds = adminResourceDao.getMainIdByIds(resourceIds);
        mainResourceDao.updateAdminStatusByIds(mainIds, AdminStatusEnum.OUT.getStatus());

        adminResourceDao.logicDelete(childrenIds, user);

        //同步ad到es
        ArEsVo esVo = new ArEsVo();
        esVo.setDocType(DocEnum.DOC_ENUM_ADMIN_RESOURCE.getType());
        esVo.setTenantId(user.getTenantId());
        esVo.setAdminResourceIds(childrenIds);
        String msg = JSONObject.toJSONString(esVo);

        // The first child id is the message key, while the payload carries the full id list.
        KafkaMessageTask arTask = kafkaEsCommonService.saveKafkaMessageTask(KafkaTopicEnum.SYNC_ADMIN_RESOURCE_TO_ES.getTopic(),
                childrenIds.get(0).toString(), msg);

        //同步mr到es
        KafkaMessageTask mrTask = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), user.getTenantId(), mainIds, null);
        List<KafkaMessageTask> taskList = new ArrayList<>(2);
        taskList.add(arTask);
        taskList.add(mrTask);
        return taskList;
    }

    /**
     * Restores delIds only, not their descendants, and runs outside any transaction; an exception
     * here escapes the catch, though the finally block still releases the locks.
     */
    private void rollbackFolder(List<Long> delIds, User user) {
        //恢复删除的数据
        adminResourceDao.logicDeleteRollback(delIds, user);

        ArEsVo esVo = new ArEsVo();
        esVo.setDocType(DocEnum.DOC_ENUM_ADMIN_RESOURCE.getType());
        esVo.setTenantId(user.getTenantId());
        esVo.setAdminResourceIds(delIds);
        String msg = JSONObject.toJSONString(esVo);

        // delIds.get(0) is the message key, so delIds must not be empty.
        KafkaMessageTask task = kafkaEsCommonService.saveKafkaMessageTask(KafkaTopicEnum.SYNC_ADMIN_RESOURCE_TO_ES.getTopic(),
                delIds.get(0).toString(), msg);
        // The index is updated directly here and again through the Kafka message below.
        arESService.saveEsData(esVo, Boolean.TRUE);
        kafkaEsCommonService.sendMessageToKafka(task);
    }
}

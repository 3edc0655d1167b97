/*
 * Spring component whose methods run on the "taskExecutor" pool through @Async, so each call
 * returns to its caller at once. Each method logs a start message and forwards to
 * RPResourceDeleteAsyncService or RPResourceESAsyncService. The asynchronous hand-off works only
 * when the call comes through the Spring proxy from another bean. Because the methods return void,
 * exceptions from the delegates never reach the caller.
 */
package com.torvarex.material.product.async;

import com.torvarex.material.common.enums.SourceSystemEnum;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.User;
import com.torvarex.material.product.vo.request.RefreshESRequestVo;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * 资源操作异步线程启动
 */
@Component
public class RPResourceAsyncService {

    private static final Logger log = LoggerFactory.getLogger(RPResourceAsyncService.class);

    /**
     * Does the actual recycle, delete, move, copy and restore work on the pool thread.
     */
    @Autowired
    private RPResourceDeleteAsyncService rpResourceDeleteAsyncService;
    @Autowired
    private RPResourceESAsyncService rpResourceESAsyncService;

    /**
     * 放入回收站——>根据资源ids
     *
     * @param user
     * @param resourceIds
     * @param deleteToRecycleList
     * @param kafkaMessageTaskList
     */
    @Async("taskExecutor")
    public void deleteToRecycle(User user, List<Long> resourceIds, List<ProductMainResource> deleteToRecycleList, List<KafkaMessageTask> kafkaMessageTaskList) {
        log.info("删除资源到回收站线程启动");
        // The caller's lists are passed by reference to another thread, so the caller must not
        // change them after this call.
        rpResourceDeleteAsyncService.deleteToRecycle(user, resourceIds, deleteToRecycleList, kafkaMessageTaskList);
    }

    /**
     * 资源强制删除——>根据资源ids
     *
     * @param user
     * @param resourceIds
     * @param productChar
     */
    @Async("taskExecutor")
    public void forceDelete(User user, List<Long> resourceIds, String productChar) {
        log.info("强制删除资源线程启动");
        rpResourceDeleteAsyncService.forceDelete(user, resourceIds, productChar);
    }

    /**
     * 资源移动——>根据目标文件夹folderId
     *
     * @param user
     * @param folderId
     * @param resources
     */
    @Async("taskExecutor")
    public void move(User user, Long folderId, List<ProductMainResource> resources) {
        log.info("移动资源线程启动");
        rpResourceDeleteAsyncService.move(user, folderId, resources);
    }

    /**
     * 资源复制——>根据目标文件夹folderId
     *
     * @param user
     * @param folderId
     * @param resources
     * @param copySize
     * @param productChar
     */
    @Async("taskExecutor")
    public void copy(User user, Long folderId, List<ProductMainResource> resources, Long copySize, String productChar) {
        log.info("资源复制线程启动");
        // Both copy entry points forward the same arguments with the COPY source id, so they
        // differ only in their log message.
        rpResourceDeleteAsyncService.copy(user, folderId, resources, SourceSystemEnum.COPY.getId(), copySize, productChar);
    }

    /**
     * 公共库资源复制
     *
     * @param user
     * @param folderId
     * @param resources
     * @param copySize
     * @param productChar
     */
    @Async("taskExecutor")
    public void copyResourceToPrivatePub(User user, Long folderId, List<ProductMainResource> resources, Long copySize, String productChar) {
        log.info("公共库资源复制线程启动");
        rpResourceDeleteAsyncService.copy(user, folderId, resources, SourceSystemEnum.COPY.getId(), copySize, productChar);
    }

    /**
     * 回收站资源还原
     *
     * @param user
     * @param productMainResources
     */
    @Async("taskExecutor")
    public void recycleBack(User user, List<ProductMainResource> productMainResources) {
        log.info("回收站还原线程启动");
        rpResourceDeleteAsyncService.recycleBack(user, productMainResources);
    }

    /**
     * 刷新资源ES信息
     * @param requestVo
     */
    @Async("taskExecutor")
    public void refreshEs(RefreshESRequestVo requestVo) {
        log.info("全局刷新资源ES信息线程启动");
        // Runs a global search-index refresh on the pool thread, so a long refresh does not hold
        // up the request that started it.
        rpResourceESAsyncService.refreshEs(requestVo);
    }
}

/*
 * Daily cleanup of old operation logs: Spring fires execute at 02:00 every day on the
 * pushTaskExecutor pool, a Redis lock picks one node of the cluster, and that node asks the log
 * service to delete logs older than a cutoff three years back.
 */
package com.torvarex.material.universal.log.job;

import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateUtil;

import com.torvarex.material.common.utils.redis.RedisDistributedLock;
import com.torvarex.material.universal.log.service.CrmsUniversalOperationLogService;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;

/**
 * 定时删除三年前的操作日志
 */
@Configuration
@EnableScheduling
public class OperateLogDeleteJob {

    private static final Logger log = LoggerFactory.getLogger(OperateLogDeleteJob.class);

    public static final String jobKey = "operate_log_delete_key";

    @Autowired
    private RedisDistributedLock redisDistributedLock;

    @Autowired
    private CrmsUniversalOperationLogService crmsUniversalOperationLogService;

    /**
     * 每天凌晨两点执行一次
     */
    @Scheduled(cron = "0 0 2 1/1 * ?")
    @Async("pushTaskExecutor")
    public void execute() {
        // 集群模式下使用redis分布式锁，只有抢到锁的节点执行本次定时任务，其余节点放弃执行
        log.debug("操作任务定时删除任务: 采用redis和spring的定时器，实现集群模式下单机执行定时任务");
        // Only a true return runs the delete. The lock is never unlocked here, so it stays held
        // until it expires, which stops other nodes that fire at the same 02:00 from repeating the
        // work.
        if (redisDistributedLock.lock(jobKey, 5*60*1000, 30, 100)) {
            log.debug("获取到分布式锁成功:{}", jobKey);
            // The cutoff keeps the current time of day and moves it back three calendar years with
            // Hutool's DateUtil.offset.
            Date expireTime = DateUtil.offset(new Date(),DateField.YEAR,-3);
            crmsUniversalOperationLogService.deleteByExpireTime(expireTime);
            log.debug("不用主动释放锁，让其过期自动失效");
        } else {
            log.debug("获取PushRetryJob锁失败，本节点放弃执行本次定时任务");
        }
    }

}

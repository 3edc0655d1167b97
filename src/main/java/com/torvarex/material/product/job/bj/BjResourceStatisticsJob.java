/*
 * Every five minutes it tries a Redis lock on JOB_KEY and, if it gets the lock, calls
 * MainResourceAsyncService.reportResourceStats to report resource statistics. Both dependencies
 * are final fields filled through the Lombok-generated constructor. The Hutool timer starts before
 * the lock attempt, so the measured time includes the wait for the lock. Errors from the report
 * are logged with their stack trace, not rethrown.
 */
package com.torvarex.material.product.job.bj;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;

import com.torvarex.material.common.utils.redis.RedisDistributedLock;
import com.torvarex.material.product.async.MainResourceAsyncService;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
@EnableScheduling
public class BjResourceStatisticsJob {

    private static final Logger log = LoggerFactory.getLogger(BjResourceStatisticsJob.class);

    private static final String JOB_KEY = "bj_resource_statistics_job";

    private final RedisDistributedLock redisDistributedLock;
    private final MainResourceAsyncService mainResourceAsyncService;

    /**
     * 定时上报资源统计(每5分钟)
     */
    @Scheduled(cron = "0 */5 * * * ?")
    public void bjResourceStatistics() {
        TimeInterval timer = DateUtil.timer();
        log.info("开始执行分布式定时任务（bj_resource_statistics_job），当前时间：" + DateUtil.now());

        // Uses the same 90000L second argument as the transcode job; as in the other jobs, nothing
        // releases the lock after the call returns.
        boolean lock = redisDistributedLock.lock(JOB_KEY, 90000L, 10, 100L);
        if (lock){
            log.info("获取到分布式锁成功:{}", JOB_KEY);
            //执行业务处理
            try {
                mainResourceAsyncService.reportResourceStats();
            }catch (Exception e){
                // Passing the exception as the last argument sends its stack trace to the logger,
                // and control then falls through to the timing line.
                log.error("内容库统计出现异常:{}", e.getMessage(), e);
            }finally {
                log.info("不用主动释放锁，让其过期自动失效");
            }
        }else {
            log.info("获取bj_resource_statistics_job锁异常");
            // Thrown on every node that loses the lock. Spring logs it and keeps the cron
            // schedule running.
            throw new IllegalArgumentException("获取bj_resource_statistics_job锁异常");
        }
        // Reached only when the lock was obtained, because the failure branch throws first.
        log.info("bj_resource_statistics_job单次执行时间：{}ms", timer.interval());
    }
}

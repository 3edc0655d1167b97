/*
 * Runs a daily cleanup of recycle-bin resources by calling
 * ProductMainResourceExtendService.handleDeletedSources, but only after a Redis lock on jobKey is
 * obtained, so only a caller holding that lock does the work. The order is: log the start, try the
 * lock, run the service with its errors swallowed, then log the elapsed time. No unlock call is
 * made here; the finally block only logs. A failed lock attempt throws through Spring's Assert
 * instead of returning.
 */
package com.torvarex.material.product.job;

import com.torvarex.material.common.utils.DateUtil;
import com.torvarex.material.common.utils.redis.RedisDistributedLock;
import com.torvarex.material.product.service.ProductMainResourceExtendService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.util.Assert;

@Configuration
@EnableScheduling
public class RecycleSourceDeleteJob {
    private static final Logger log = LoggerFactory.getLogger(RecycleSourceDeleteJob.class);

    public static final String jobKey="recycleSourceDeleteJob_key";//分布式锁的key

    @Autowired
    private ProductMainResourceExtendService productMainResourceExtendService;
    @Autowired
    private RedisDistributedLock redisDistributedLock;

    /**
     * 自动删除回收站内的资源
     */
    @Scheduled(cron = "0 0 3 * * ?")//每天凌晨3点执行一次
    public void execute(){
        log.info("开始执行分布式定时任务（RecycleSourceDeleteJob），当前时间:{}", DateUtil.getCurrentDateTime());
        long startTime = System.currentTimeMillis();
        // The lock key is the shared constant jobKey; the three numeric arguments go straight to
        // RedisDistributedLock, which defines what they mean.
        boolean lock = redisDistributedLock.lock(jobKey, 200000L,10,100L);
        if (lock){
            log.info("获取到分布式锁成功:{}", jobKey);
            //执行业务处理
            try {
                productMainResourceExtendService.handleDeletedSources();
            }catch (Exception e){
                // Any failure from the service is printed and swallowed, so the run still reaches
                // the elapsed-time log and the scheduler sees a normal return.
                e.printStackTrace();
            }finally {
                log.info("不用主动释放锁，让其过期自动失效");
            }
        }else {
            log.info("获取RecycleSourceDeleteJob锁异常");
            // Assert.isTrue(false, ...) always throws IllegalArgumentException, so the
            // elapsed-time lines below are skipped whenever the lock is not obtained.
            Assert.isTrue(false, "获取RecycleSourceDeleteJob锁异常");
        }
        long endTime = System.currentTimeMillis();
        log.info("RecycleSourceDeleteJob单次执行用时(毫秒):{}", endTime-startTime);
    }
}

/*
 * Runs daily transcoding-resource processing by calling
 * ProductMainResourceService.handleTranscodingSources, but only when a Redis lock on jobKey is
 * obtained. It follows the same steps as the recycle job: log the start, try the lock, run the
 * service with errors swallowed, and log the elapsed time, with no unlock call.
 */
package com.torvarex.material.product.job;

import com.torvarex.material.common.utils.DateUtil;
import com.torvarex.material.common.utils.redis.RedisDistributedLock;
import com.torvarex.material.product.service.ProductMainResourceService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.util.Assert;

@Configuration
@EnableScheduling
public class SourceTranscodeStatusJob {
    private static final Logger log = LoggerFactory.getLogger(SourceTranscodeStatusJob.class);

    public static final String jobKey="sourceTranscodeStatusJob_key";//分布式锁的key

    @Autowired
    private ProductMainResourceService productMainResourceService;
    @Autowired
    private RedisDistributedLock redisDistributedLock;

    @Scheduled(cron = "0 0 2 * * ?")//每天凌晨2点执行一次
    public void execute(){
        log.info("开始执行分布式定时任务（SourceTranscodeStatusJob），当前时间:{}", DateUtil.getCurrentDateTime());
        long startTime = System.currentTimeMillis();
        // The call has the same shape as the recycle job's, with 90000L in place of 200000L as the
        // second argument; RedisDistributedLock interprets the values.
        boolean lock = redisDistributedLock.lock(jobKey, 90000L,10,100L);
        if (lock){
            log.info("获取到分布式锁成功:{}", jobKey);
            //执行业务处理
            try {
                productMainResourceService.handleTranscodingSources();
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                log.info("不用主动释放锁，让其过期自动失效");
            }
        }else {
            log.info("获取SourceTranscodeStatusJob锁异常");
            // Throws IllegalArgumentException when the lock is not obtained, so the elapsed-time
            // log is skipped and the scheduler sees an error for this run.
            Assert.isTrue(false, "获取SourceTranscodeStatusJob锁异常");
        }
        long endTime = System.currentTimeMillis();
        log.info("SourceTranscodeStatusJob单次执行用时(毫秒):{}", endTime-startTime);
    }
}

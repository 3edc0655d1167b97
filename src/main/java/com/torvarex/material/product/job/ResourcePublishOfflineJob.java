package com.torvarex.material.product.job;

import com.torvarex.material.common.model.CrmsProductMainResourcePublish;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.DateUtil;
import com.torvarex.material.product.service.CrmsProductMainResourcePublishService;
import com.torvarex.material.user.util.UserSession;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;

@Configuration
@EnableScheduling
public class ResourcePublishOfflineJob {
    private static final Logger log = LoggerFactory.getLogger(ResourcePublishOfflineJob.class);

    @Autowired
    private CrmsProductMainResourcePublishService productMainResourcePublishService;


    /**
     * 发布的资源版权到期后资源状态改为下线
     */
    @Scheduled(cron = "0 0 1 * * ?")//每天凌晨1点执行一次
    public void execute(){
        log.info("开始执行分布式定时任务（ResourcePublishOfflineJob），当前时间:{}", DateUtil.getCurrentDateTime());
        long startTime = System.currentTimeMillis();

        List<CrmsProductMainResourcePublish>mainResources = productMainResourcePublishService.findByCopyrightEndTime();
        for (CrmsProductMainResourcePublish mainResource:mainResources){
            // The status change is made only on the record object handed to publish; nothing is
            // saved directly in this method.
            mainResource.setStatus(-1);
            // 定时任务没有登录用户，按发布记录的租户操作
            UserSession.setInfo(mainResource.getTenantid(), null);
            try {
                this.productMainResourcePublishService.publish(mainResource);
            }catch (Exception e){
                log.error("定时下线资源失败，资源id："+mainResource.getContentSourceId());
                e.printStackTrace();
            }

        }
        // Clears the session left by the last iteration; with an empty list the session was never
        // set, and this reset still runs.
        UserSession.set((User) null);
        long endTime = System.currentTimeMillis();
        log.info("RecycleSourceDeleteJob单次执行用时(毫秒):{}", endTime-startTime);
    }
}

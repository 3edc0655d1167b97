/*
 * Shares a logged-in user's resources to the public library and removes shared entries from it.
 * share validates the resources, takes a Redis lock per resource, then re-reads and re-validates
 * them under the locks. If the tenant has a share audit template, it marks the resources as
 * waiting and starts audit tasks asynchronously; otherwise it saves them to the public library at
 * once, sends the collected Kafka tasks and a share log message. Locks are released on every path
 * once locking has begun. removeResource requires that every matching public entry was shared by
 * the user, removes them and sends Kafka tasks and an unshare log message.
 */
package com.torvarex.material.product.api.service.impl;

import com.torvarex.material.common.enums.LogActionMessageEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.enums.audit.AuditActionEnum;
import com.torvarex.material.common.enums.pub.RpResourcePubStatusEnum;
import com.torvarex.material.common.enums.pub.RpResourceStatusEnum;
import com.torvarex.material.common.enums.pub.RpTranscodeStatusEnum;
import com.torvarex.material.common.model.AuditTemplate;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.PublicResource;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.AuditTemplateUtil;
import com.torvarex.material.common.utils.DomainUtil;
import com.torvarex.material.common.utils.RpAssertUtil;
import com.torvarex.material.common.utils.redis.RedisDistributedLock;
import com.torvarex.material.kafka.MessagingService;
import com.torvarex.material.kafka.message.log.ShareMessage;
import com.torvarex.material.kafka.message.log.UnShareMessage;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.kafka.utils.RpResourcePubUtil;
import com.torvarex.material.product.api.service.RpApiResourcePubService;
import com.torvarex.material.product.business.service.RpAuditTaskInitService;
import com.torvarex.material.product.business.service.RpResourcePubService;
import com.torvarex.material.product.service.AuditTaskService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.PublicResourceService;
import com.torvarex.material.product.vo.request.pub.ResourcePubRemoveRequestVo;
import com.torvarex.material.product.vo.request.pub.ResourcePubShareRequestVo;
import com.torvarex.material.product.vo.request.pub.ResourcePubShareResponseVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.ResultDTO;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RpApiResourcePubServiceImpl implements RpApiResourcePubService {

    private static final Logger log = LoggerFactory.getLogger(RpApiResourcePubServiceImpl.class);

    @Autowired
    private PublicResourceService publicResourceService;

    @Autowired
    private ProductMainResourceService productMainResourceService;

    @Autowired
    private AuditTemplateUtil auditTemplateUtil;

    @Autowired
    private RpAuditTaskInitService rpAuditTaskInitService;

    @Autowired
    private AuditTaskService auditTaskService;

    @Autowired
    private KafkaEsService kafkaEsService;

    @Autowired
    private RpResourcePubService rpResourcePubService;

    @Autowired
    private MessagingService messagingService;

    @Autowired
    private RedisDistributedLock redisDistributedLock;

    /**
     * Lock key is this prefix plus the resource id, for example id 42 gives
     * "resource_pub_share_42", so two callers sharing the same resource contend for one key.
     */
    private final static String resourcePubShareLockPrefixs = "resource_pub_share_";
    @Override
    public ResultDTO share(ResourcePubShareRequestVo requestVo){
        ResourcePubShareResponseVo responseVo = new ResourcePubShareResponseVo();
        responseVo.setResourceIds(requestVo.getResourceIds());

        //获取当前登陆用户
        User user = UserSession.get();
        RpAssertUtil.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());

        // Request ids are treated as content source ids; the returned rows are counted against the
        // request size in shareCheck.
        List<ProductMainResource> productMainResources = productMainResourceService.getByContentSourceIdList(requestVo.getResourceIds());

        shareCheck(productMainResources,requestVo.getResourceIds().size());
        for (ProductMainResource productMainResource : productMainResources) {
            // Tenant ids are compared as strings so the values match even if the two getters
            // return different wrapper types. A resource from another tenant is reported as
            // missing.
            RpAssertUtil.isTrue(String.valueOf(productMainResource.getTenantid()).equals(String.valueOf(user.getTenantId())), "部分资源不存在");
        }
        List<String> lockKeyList = new LinkedList<>();
        try {
            //对所有分享的资源加锁
            lockResources(productMainResources,lockKeyList);
        } catch (Exception e){
            //加锁失败时释放已获取的锁
            relaseAllLock(lockKeyList);
            log.error("资源正在被其他人分享,请刷新后再试");
            // isTrue(false) throws the standard busy message after the partial locks are released.
            RpAssertUtil.isTrue(false,"资源正在被其他人分享,请刷新后再试");
        }
        try {
            //加锁后重新读取资源并校验状态
            productMainResources = productMainResourceService.getByContentSourceIdList(requestVo.getResourceIds());
            shareCheck(productMainResources,requestVo.getResourceIds().size());
        } catch (RuntimeException e){
            relaseAllLock(lockKeyList);
            throw e;
        }

        try {
            // The template is looked up by tenant and the lower-cased action name "share"; a
            // non-null template selects the audit path.
            AuditTemplate auditTemplate = auditTemplateUtil.readApplyAuditTemplate(user.getTenantId(), AuditActionEnum.SHARE.name().toLowerCase());
            //如果需要经过审核流程的分享
            if(auditTemplate!=null){
                //更新资源分享状态
                List<Long> resourceIds = new LinkedList<>();
                for(ProductMainResource productMainResource:productMainResources){
                    resourceIds.add(productMainResource.getId());
                }
                // Setting WAIT means a later share of the same resources fails in shareCheck,
                // which requires pubStatus OUT.
                productMainResourceService.updatePubStatus(resourceIds, RpResourcePubStatusEnum.WAIT.getStatus());

                //异步写入分享审核记录
                for(ProductMainResource productMainResource:productMainResources){
                    // Started per resource without waiting, so the locks are released before the
                    // audit records are necessarily written.
                    rpAuditTaskInitService.initAudittaskAsync(auditTemplate,productMainResource);
                }
                responseVo.setEnableAudit(true);
            }else{
                //同步保存资源到发现库
                List<KafkaMessageTask> kafkaMessageTaskList = new LinkedList<>();
                // The save fills kafkaMessageTaskList, and those tasks are sent only after the
                // save returns.
                rpResourcePubService.saveResourcesToPub(productMainResources,kafkaMessageTaskList,user.getTenantId());
                if (CollectionUtils.isNotEmpty(kafkaMessageTaskList)) {
                    log.info("向Kafka发送的消息数量size={}",kafkaMessageTaskList.size());
                    for (KafkaMessageTask kafkaMessageTask : kafkaMessageTaskList) {
                        kafkaEsService.sendMessageToKafka(kafkaMessageTask);
                    }
                }
                ShareMessage shareMessage = RpResourcePubUtil.buildShareGroup(productMainResources);
                messagingService.sendLogActionMessage(shareMessage,LogActionMessageEnum.SHARE);
                responseVo.setEnableAudit(false);
            }
        }
        catch (Exception e){
            // Any exception from either path, including assertion failures inside it, is turned
            // into one generic failure message, and the finally block still releases the locks.
            log.error("资源分享到发现库发生异常e={}",e);
            RpAssertUtil.isTrue(false,"资源分享到发现库失败");
        }finally {
            relaseAllLock(lockKeyList);
        }
        return ResultDTO.success(responseVo);
    }

    /**
     * Each release is tried separately; a failed release is logged and skipped so the remaining
     * keys are still released. A null or empty list does nothing.
     */
    private void relaseAllLock(List<String> lockKeyList) {
        if(org.apache.commons.collections.CollectionUtils.isNotEmpty(lockKeyList)){
            for(String lockKey:lockKeyList){
                try{
                    redisDistributedLock.releaseLock(lockKey);
                }catch (Exception ex){
                    log.warn("分享到发现库释放锁key={}失败,不影响后续流程执行", lockKey);
                }
            }
        }
    }

    /**
     * The first lock that cannot be taken throws via RpAssertUtil, and its key is not added, so
     * only keys actually held end up in the list for the caller to release.
     */
    private void lockResources(List<ProductMainResource> productMainResources,List<String> lockKeyList) {
        for (ProductMainResource productMainResource : productMainResources) {
            String lockKey = resourcePubShareLockPrefixs + productMainResource.getId();
            RpAssertUtil.isTrue(redisDistributedLock.lock(lockKey,10000L,0,200L),"资源正在被其他人分享,请刷新后再试");
            lockKeyList.add(lockKey);
        }
    }

    /**
     * Rejects the whole batch if any row breaks a rule: the list must be non-empty and match the
     * requested count, no folders, pubStatus OUT, transcode SUCCESS, status NORMAL, and no share
     * audit still in process.
     */
    private void shareCheck(List<ProductMainResource> productMainResources,Integer resourceCount) {
        RpAssertUtil.notEmpty(productMainResources, "资源不能为空");
        RpAssertUtil.isTrue(productMainResources.size() == resourceCount, "部分资源不存在");
        for (ProductMainResource productMainResource : productMainResources) {
            RpAssertUtil.isTrue(!productMainResource.getType().equals(ResourceTypeEnum.folder.getType()), "不能分享文件夹！");
            RpAssertUtil.isTrue(productMainResource.getPubStatus().equals(RpResourcePubStatusEnum.OUT.getStatus()), "["+ productMainResource.getTitle() +"]资源已分享");
            RpAssertUtil.isTrue(productMainResource.getTranscodeStatus().equals(RpTranscodeStatusEnum.SUCCESS.getStatus()), "["+ productMainResource.getTitle() +"]未转码成功的资源无法分享");
            RpAssertUtil.isTrue(productMainResource.getStatus().equals(RpResourceStatusEnum.NORMAL.getStatus()), "资源无法被分享");
            //是否存在进行中的分享
            Long shareCount = auditTaskService.inProcessShareCountByResouceID(productMainResource.getId());
            RpAssertUtil.isTrue(shareCount.intValue() == 0, "["+ productMainResource.getTitle() +"]"+ "已经处于分享审核中,请等待审核");
        }
    }

    /**
     * For each id, all public entries are loaded. Ids with no entries are skipped, but a single
     * entry whose username differs from the user's (ignoring case) aborts the whole request before
     * anything is removed.
     */
    @Override
    public void removeResource(ResourcePubRemoveRequestVo removeVo) {

        //获取当前登陆用户
        User user = UserSession.get();
        RpAssertUtil.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());

        List<PublicResource> publicResourceList = new LinkedList<>();
        List<String> resourceIds = removeVo.getResourceIds();
        for(String resourceId:resourceIds){
            List<PublicResource> tempPublicResources = publicResourceService.findAllByResourceId(resourceId);
            //判断资源分享数据是否存在
            if(org.apache.commons.collections.CollectionUtils.isNotEmpty(tempPublicResources)) {
                for(PublicResource publicResource:tempPublicResources){
                    RpAssertUtil.isTrue(publicResource.getUsername().equalsIgnoreCase(user.getUserName()),"只能取消自己分享的资源");
                }
                publicResourceList.addAll(tempPublicResources);
            }
        }
        // Nothing matched, so no removal, Kafka tasks or log message happen.
        if(org.apache.commons.collections.CollectionUtils.isEmpty(publicResourceList)){
            return;
        }
        List<KafkaMessageTask> kafkaMessageTaskList = new LinkedList<>();
        // The removal fills kafkaMessageTaskList, and the tasks are sent after it returns.
        rpResourcePubService.removeResourcesFromPub(publicResourceList,kafkaMessageTaskList,user.getTenantId());
        if (CollectionUtils.isNotEmpty(kafkaMessageTaskList)) {
            log.info("向Kafka发送的消息数量size={}",kafkaMessageTaskList.size());
            for (KafkaMessageTask kafkaMessageTask : kafkaMessageTaskList) {
                kafkaEsService.sendMessageToKafka(kafkaMessageTask);
            }
        }
        // The unshare log is built from every removed entry, across all requested ids.
        UnShareMessage unshareMessage = RpResourcePubUtil.buildUnShareGroup(publicResourceList);
        messagingService.sendLogActionMessage(unshareMessage,LogActionMessageEnum.UNSHARE);
    }
}

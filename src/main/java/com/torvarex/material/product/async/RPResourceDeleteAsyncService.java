/*
 * Moves product main resources to the recycle bin, force-deletes them, moves, copies and restores
 * them, and publishes the follow-up messages these changes need. The database work is done by the
 * DAOs or by RpResourceService, which fills a list of KafkaMessageTask objects as it goes. Each
 * public method then sends those tasks through KafkaEsService or KafkaEsCommonService. Unshare,
 * move and copy events go out through MessagingService as log-action messages. forceDelete runs
 * its database work inside a TransactionTemplate and sends its messages only after that block has
 * returned. deleteToRecycle is annotated to join or start a transaction that rolls back on any
 * Exception.
 */
package com.torvarex.material.product.async;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.enums.LogActionMessageEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductMainResourceDelete;
import com.torvarex.material.common.model.PublicResource;
import com.torvarex.material.common.model.RpMapResourceWorkgroup;
import com.torvarex.material.common.model.RpMyPoolShareRecord;
import com.torvarex.material.common.model.RpUrlShareRecord;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.kafka.MessagingService;
import com.torvarex.material.kafka.message.log.CopyMessage;
import com.torvarex.material.kafka.message.log.LogResource;
import com.torvarex.material.kafka.message.log.MoveMessage;
import com.torvarex.material.kafka.message.log.UnShareMessage;
import com.torvarex.material.kafka.utils.KafkaEsCommonService;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.dao.ProductMainResourceDeleteDao;
import com.torvarex.material.product.service.CmcMessageService;
import com.torvarex.material.product.service.ProductMainResourceDeleteService;
import com.torvarex.material.product.service.PublicResourceService;
import com.torvarex.material.product.service.RpMapResourceWorkgroupService;
import com.torvarex.material.product.service.RpMyPoolShareRecordService;
import com.torvarex.material.product.service.RpResourceService;
import com.torvarex.material.product.service.impl.RpUrlShareRecordServiceImpl;
import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.torvarex.spider.utils.PathUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * 删除操作的异步调用方法
 */
@Component
public class RPResourceDeleteAsyncService {
    private static final Logger log = LoggerFactory.getLogger(RPResourceDeleteAsyncService.class);
    @Autowired
    private ProductMainResourceDao productMainResourceDao;

    @Autowired
    private ProductMainResourceDeleteDao productMainResourceDeleteDao;

    @Autowired
    private ProductMainResourceDeleteService productMainResourceDeleteService;

    @Autowired
    private PublicResourceService publicResourceService;

    @Autowired
    private CmcMessageService cmcMessageService;

    @Autowired
    private KafkaEsService kafkaEsService;

    @Autowired
    private RpMyPoolShareRecordService rpMyPoolShareRecordService;

    @Autowired
    private RpMapResourceWorkgroupService rpMapResourceWorkgroupService;

    @Autowired
    private RpUrlShareRecordServiceImpl recordService;

    @Autowired
    private MessagingService messagingService;

    @Autowired
    private RpResourceService rpResourceService;

    @Autowired
    TransactionTemplate transactionTemplate;

    @Autowired
    KafkaEsCommonService kafkaEsCommonService;

    /**
     * The method runs in two phases. First, each resource in deleteToRecycleList is archived into
     * the delete table. Second, each id in resourceIds has its public-library rows and share
     * records cleared. The caller's Kafka tasks are sent only inside the resourceIds branch, so an
     * empty or null resourceIds list sends none of them. Messages go out before this method
     * returns, which is before the surrounding transaction commits.
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deleteToRecycle(User user, List<Long> resourceIds, List<ProductMainResource> deleteToRecycleList,
                                List<KafkaMessageTask> kafkaMessageTaskList) {
        // A null or empty recycle list skips archiving, but the id-based cleanup below still runs.
        if (CollectionUtils.isNotEmpty(deleteToRecycleList)) {
            for (ProductMainResource productMainResource : deleteToRecycleList) {
                handleDeleteTable(productMainResource);
            }
        }
        if (CollectionUtils.isNotEmpty(resourceIds)) {
            // A single message collects the unshared public resources of every id in the loop, so
            // one call sends at most one UNSHARE message.
            UnShareMessage unShareMsg = new UnShareMessage();
            //删除的时候，需要删除相关的公共资源库数据
            for (Long id : resourceIds) {
                ProductMainResource productMainResource =productMainResourceDao.getById(id);
                // An id with no matching row is skipped without error.
                if (productMainResource != null) {
                    // Only a resource with pubStatus 2 has its public-library copies looked up by
                    // contentSourceId and deleted. Its pubStatus is then reset to 0 and saved with
                    // the acting user and the current time.
                    if(productMainResource.getPubStatus() == 2){
                        log.info("开始清理公共资源库的数据");
                        List<PublicResource>  rpPublicResources = publicResourceService.findAllByResourceId(productMainResource.getContentSourceId());
                        log.info("查询公共库中的资源结果数量={}", rpPublicResources.size());
                        if(CollectionUtils.isNotEmpty(rpPublicResources)){
                            publicResourceService.deleteInBatch(rpPublicResources);
                        }
                        productMainResource.setPubStatus(0);
                        productMainResource.setModifyUser(user.getUserName());
                        productMainResource.setModifyTime(new Date());
                        productMainResourceDao.updateById(productMainResource);
                        //添加日志记录到list,用于发送消息给mq
                       UnShareMessage.buildUnShareGroup(unShareMsg, rpPublicResources);
                    }
                    // Folders lose their pool share records and their workgroup mappings, both
                    // looked up by the resource id. Any other type loses its URL share records
                    // instead, looked up by contentSourceId.
                    if(productMainResource.getType() == ResourceTypeEnum.folder.getType()){
                        //删除用户共享的资源
                        List<RpMyPoolShareRecord> rpMyPoolShareRecordList = rpMyPoolShareRecordService.findAllByResouceId(productMainResource.getId());
                        if(CollectionUtils.isNotEmpty(rpMyPoolShareRecordList)){
                            rpMyPoolShareRecordService.deleteInBatch(rpMyPoolShareRecordList);
                        }
                        //删除共享给用户的资源
                        List<RpMapResourceWorkgroup> rpMapResourceWorkgroupList = rpMapResourceWorkgroupService.findAllByResouceId(productMainResource.getId());
                        if(CollectionUtils.isNotEmpty(rpMapResourceWorkgroupList)){
                            rpMapResourceWorkgroupService.deleteInBatch(rpMapResourceWorkgroupList);
                        }
                    }else {
                        //根据资源的contentSourceId
                        List<RpUrlShareRecord> rpUrlShareRecordList = recordService.findAllByContentSourceId(productMainResource.getContentSourceId());
                        if(CollectionUtils.isNotEmpty(rpUrlShareRecordList)){
                            recordService.deleteInBatch(rpUrlShareRecordList);
                        }
                    }
                }
            }
            // The UNSHARE message is sent only when at least one published resource was cleaned
            // up.
            if(CollectionUtils.isNotEmpty(unShareMsg.unsharedResources)){
                messagingService.sendLogActionMessage(unShareMsg, LogActionMessageEnum.UNSHARE);
            }

            // These tasks come from the caller and are sent as given; this method does not build
            // them.
            if (CollectionUtils.isNotEmpty(kafkaMessageTaskList)) {
                log.info("向Kafka发送的消息数量size={}", kafkaMessageTaskList.size());
                for (KafkaMessageTask kafkaMessageTask : kafkaMessageTaskList) {
                    kafkaEsService.sendMessageToKafka(kafkaMessageTask);
                }
            }
        }
    }


    /**
     * For a folder, the DAO fills allResources with every descendant by walking down from the
     * folder's id. Delete-table rows matching the descendants' contentSourceIds are then removed.
     * Whatever its type, the resource itself is then written as a new ProductMainResourceDelete
     * row.
     */
    private void handleDeleteTable(ProductMainResource productMainResource) {
        if (productMainResource.getType() == ResourceTypeEnum.folder.getType()) {
            List<ProductMainResource> allResources = new LinkedList<>();
            //递归查询出所有的子资源
            productMainResourceDao.findAllResourceByParentId(allResources, productMainResource.getId());
            if (CollectionUtils.isNotEmpty(allResources)) {
                List<String> contentSourceIdList = new ArrayList<>();
                for (ProductMainResource needDeleteProductMainResource : allResources) {
                    contentSourceIdList.add(needDeleteProductMainResource.getContentSourceId());
                }
                //绑定表的删除
                productMainResourceDeleteService.deleteResourceInContentSourceIdList(contentSourceIdList);
            }
        }
        ProductMainResourceDelete productMainResourceDelete = new ProductMainResourceDelete();
        // The id is excluded from the copy, so the new delete-table row does not take the main
        // table's id.
        BeanUtils.copyProperties(productMainResource, productMainResourceDelete, new String[]{"id"});
        // The modify time is set to the moment the resource is archived, not carried over from the
        // main row.
        productMainResourceDelete.setModifyTime(new Date());
        //添加到待删除的表
        productMainResourceDeleteDao.save(productMainResourceDelete);
    }

    /**
     * A non-empty keyFrame is returned as is. Otherwise the previewUrl is read from the prop3
     * JSON. A relative previewUrl such as "a/b.jpg" is joined to the configured preview domain. A
     * previewUrl that begins with "http", an empty one, or an empty prop3 all give "".
     */
    private String getPreviewUrl(ProductMainResource productMainResource) {
        String result = "";
        if (!StringUtil.isEmpty(productMainResource.getKeyFrame())) {
            return productMainResource.getKeyFrame();
        }
        //预览域名
        String previewDomain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);
        String prop3 = productMainResource.getProp3();
        if (StringUtil.isNotEmpty(prop3)) {
            log.info("主表prop3:{}", prop3);
            MainResourceProp3Vo prop3Vo = JSONObject.parseObject(prop3, MainResourceProp3Vo.class);
            String previewUrl = prop3Vo.getPreviewUrl();
            if (StringUtil.isNotEmpty(previewUrl) && !previewUrl.startsWith("http")) {
                result = PathUtil.builderPath(previewDomain, previewUrl);
            }
        }
        return result;
    }

    /**
     * 强制删除
     *
     * @param resourceIds 资源ID列表
     */
    public void forceDelete(User user, List<Long> resourceIds, String productChar) {
        // All three deletions share one transaction. If any of them throws, all are rolled back
        // and nothing below runs, so no message is sent for data that was not deleted.
        Map<String, Object> taskMap = transactionTemplate.execute(status -> {
            // There are three entries, one for each result the lambda must carry out of the
            // transaction.
            Map<String, Object> res = new HashMap<>(3);

            List<KafkaMessageTask> mrTaskList = new LinkedList<>();
            rpResourceService.forceDelete(user, resourceIds, productChar, mrTaskList);
            res.put("mrTaskList", mrTaskList);

            KafkaMessageTask packetTask = rpResourceService.forceDeletePacketResource(resourceIds, user.getTenantId());
            res.put("ptTask", packetTask);

            KafkaMessageTask arTask = rpResourceService.forceDeleteAdminResource(resourceIds, user);
            res.put("arTask", arTask);

            return res;
        });

        // The unchecked cast matches the LinkedList put under "mrTaskList" above.
        List<KafkaMessageTask> mrTaskList = (List<KafkaMessageTask>) taskMap.get("mrTaskList");
        if (CollectionUtils.isNotEmpty(mrTaskList)) {
            log.info("向Kafka发送的消息数量size={}", mrTaskList.size());
            for (KafkaMessageTask kafkaMessageTask : mrTaskList) {
                kafkaEsService.sendMessageToKafka(kafkaMessageTask);
            }
        }

        // The packet and admin tasks are sent through kafkaEsCommonService rather than
        // kafkaEsService. A null task means there is nothing to send.
        KafkaMessageTask ptTask = (KafkaMessageTask) taskMap.get("ptTask");
        if (ptTask != null) {
            kafkaEsCommonService.sendMessageToKafka(ptTask);
        }

        KafkaMessageTask arTask = (KafkaMessageTask) taskMap.get("arTask");
        if (arTask != null) {
            kafkaEsCommonService.sendMessageToKafka(arTask);
        }
    }

    /**
     * 资源及文件夹移动
     *
     * @param user              登录用户
     * @param folderId          移动至的文件夹目标ID
     * @param resources         多个资源和文件夹数据
     */
    public void move(User user, Long folderId, List<ProductMainResource> resources) {
        // moveResources fills this list while it updates the database. The list is sent only after
        // the MOVE log message.
        List<KafkaMessageTask> kafkaMessageTaskList = new LinkedList<>();
        rpResourceService.moveResources(user, folderId, resources, kafkaMessageTaskList);

        // The MOVE message is built from the same resource objects that were handed to
        // moveResources. It is sent even when the list is empty.
        MoveMessage moveMessage = new MoveMessage();
        for (ProductMainResource item : resources) {
            LogResource moveLog = LogResource.buildMessage(item);
            moveMessage.movedResources.add(moveLog);
        }
        messagingService.sendLogActionMessage(moveMessage, LogActionMessageEnum.MOVE);
        if (CollectionUtils.isNotEmpty(kafkaMessageTaskList)) {
            log.info("向Kafka发送的消息数量size={}", kafkaMessageTaskList.size());
            for (KafkaMessageTask kafkaMessageTask : kafkaMessageTaskList) {
                kafkaEsService.sendMessageToKafka(kafkaMessageTask);
            }
        }
    }

    /**
     * 资源复制操作
     *
     *
     * @param user              登录用户
     * @param folderId          复制至的文件夹目标ID
     * @param resources         多个资源和文件夹数据
     */
    public void copy(User user, Long folderId, List<ProductMainResource> resources, Integer sourceSystemId, Long copySize, String productChar) {
        // Unlike move, copy sends its Kafka tasks before the COPY log message.
        List<KafkaMessageTask> kafkaMessageTaskList = new LinkedList<>();
        rpResourceService.copyResources(user, folderId, resources, sourceSystemId, kafkaMessageTaskList);
        if (CollectionUtils.isNotEmpty(kafkaMessageTaskList)) {
            log.info("向Kafka发送的消息数量size={}", kafkaMessageTaskList.size());
            for (KafkaMessageTask kafkaMessageTask : kafkaMessageTaskList) {
                kafkaEsService.sendMessageToKafka(kafkaMessageTask);
            }
        }
        //发送拷贝的操作消息
        CopyMessage copyMessage = new CopyMessage();
        for (ProductMainResource item : resources) {
            LogResource moveLog = LogResource.buildMessage(item);
            copyMessage.copiedResources.add(moveLog);
        }
        messagingService.sendLogActionMessage(copyMessage, LogActionMessageEnum.COPY);
        // Storage usage is reported to CMC only when productChar is not blank. The report passes
        // copySize and two empty strings. productChar is not passed to copyResources.
        if(StringUtils.isNotBlank(productChar)){
            cmcMessageService.sendStorageToCmc(user,copySize,StringUtils.EMPTY,StringUtils.EMPTY,productChar);
        }
    }

    /**
     * 回收站
     */
    public void recycleBack(User user, List<ProductMainResource> productMainResources) {
        // The restore itself is done by rpResourceService, which adds the tasks this method then
        // sends.
        List<KafkaMessageTask> kafkaMessageTaskList = new LinkedList<>();
        rpResourceService.recycleBack(user,productMainResources,kafkaMessageTaskList);
        if (CollectionUtils.isNotEmpty(kafkaMessageTaskList)) {
            log.info("向Kafka发送的消息数量size={}", kafkaMessageTaskList.size());
            for (KafkaMessageTask kafkaMessageTask : kafkaMessageTaskList) {
                kafkaEsService.sendMessageToKafka(kafkaMessageTask);
            }
        }
    }
}

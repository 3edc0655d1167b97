/*
 * Implements the resource operations of a material library: copying, moving, soft deleting to a
 * recycle state, restoring, renaming and force deleting resources, plus removing packet and admin
 * links. Copies walk folders depth first, hand each file to a type-specific copy service, and
 * duplicate any successful AI examine results under the new content id. Force delete clears public
 * library rows, share records and workgroup links before removing data, then sends unshare, delete
 * and negative storage-change messages. Each public mutating method appends the Kafka index tasks
 * it saves to a list owned by the caller, so one operation's pending index updates are gathered in
 * one place.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.aitask.service.CrmsProductExamineStatusTaskService;
import com.torvarex.material.common.constant.MaterialConstants;
import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.common.enums.LogActionMessageEnum;
import com.torvarex.material.common.enums.MapPacketResourceTypeEnum;
import com.torvarex.material.common.enums.ResourceAiStatusEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.CrmsProductExamineStatusTask;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductMapPacketResource;
import com.torvarex.material.common.model.PublicResource;
import com.torvarex.material.common.model.RpMapResourceWorkgroup;
import com.torvarex.material.common.model.RpMyPoolShareRecord;
import com.torvarex.material.common.model.RpUrlShareRecord;
import com.torvarex.material.common.model.User;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.kafka.MessagingService;
import com.torvarex.material.kafka.message.log.DeleteMessage;
import com.torvarex.material.kafka.message.log.UnShareMessage;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.service.CmcMessageService;
import com.torvarex.material.product.service.ProductColumnValueVideoService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.ProductMapPacketResourceService;
import com.torvarex.material.product.service.PublicResourceService;
import com.torvarex.material.product.service.RPProductAudioService;
import com.torvarex.material.product.service.RPProductFolderService;
import com.torvarex.material.product.service.RPProductImageService;
import com.torvarex.material.product.service.RPProductTextService;
import com.torvarex.material.product.service.RPProductVideoService;
import com.torvarex.material.product.service.RpAdminResourceService;
import com.torvarex.material.product.service.RpMapResourceWorkgroupService;
import com.torvarex.material.product.service.RpMyPoolShareRecordService;
import com.torvarex.material.product.service.RpProductMainResourceService;
import com.torvarex.material.product.service.RpResourceService;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RpResourceServiceImpl implements RpResourceService {
    /** 日志对象 */
    private static final Logger log = LoggerFactory.getLogger(RpResourceServiceImpl.class);

    /**
     * Copies only the folder row itself; the children of a folder are copied by copyFolder in this
     * class.
     */
    @Autowired
    private RPProductFolderService rpProductFolderService;
    @Autowired
    private ProductMainResourceService productMainResourceService;
    @Autowired
    private RpProductMainResourceService rpProductMainResourceService;
    @Autowired
    private PublicResourceService publicResourceService;
    /**
     * The type-specific copy services below receive the new content id, target folder and owner
     * details, and append their own Kafka tasks to the shared list.
     */
    @Autowired
    private RPProductVideoService rpProductVideoService;
    @Autowired
    private RPProductAudioService rpProductAudioService;
    @Autowired
    private RPProductImageService rpProductImageService;
    @Autowired
    private RPProductTextService rpProductTextService;
    /**
     * Reads and saves AI examine results during copies. productExamineStatusTaskService below has
     * the same type and is used in forceDelete for bulk deletion by content id.
     */
    @Autowired
    private CrmsProductExamineStatusTaskService crmsProductExamineStatusTaskService;
    @Autowired
    private KafkaEsService kafkaEsService;
    @Autowired
    private ProductMainResourceDao productMainResourceDao;
    @Autowired
    private RpMyPoolShareRecordService rpMyPoolShareRecordService;
    @Autowired
    private RpMapResourceWorkgroupService rpMapResourceWorkgroupService;
    /**
     * Declared with the implementation class rather than an interface. forceDelete uses it to find
     * and remove URL share records of non-folder resources.
     */
    @Autowired
    private RpUrlShareRecordServiceImpl rpUrlShareRecordService;
    /**
     * Does the data removal in forceDelete: deletion by content source id, per-resource delData
     * that adds up released bytes, and building the delete log message.
     */
    @Autowired
    private ProductMainResourceDeleteServiceImpl productMainResourceDeleteServiceImpl;
    @Autowired
    private CrmsProductExamineStatusTaskService productExamineStatusTaskService;
    @Autowired
    private ProductColumnValueVideoService productColumnValueVideoService;
    @Autowired
    private MessagingService messagingService;
    @Autowired
    private CmcMessageService cmcMessageService;
    @Autowired
    ProductMapPacketResourceService mapPacketResourceService;
    @Autowired
    RpAdminResourceService adminResourceService;

    /**
     * REQUIRED joins a caller's transaction or opens a new one. rollbackFor Exception makes
     * checked exceptions roll back too, so the database writes of a partly copied list are undone.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void copyResources(User user, Long folderId, List<ProductMainResource> resources, Integer sourceSystemId, List<KafkaMessageTask> kafkaMessageTaskList) {
        // Read once per call and passed to every copy service and to each folder's Kafka task.
        String previewDomain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);
        for (ProductMainResource mainResource : resources) {
            // The source content id is kept before copying so that the original's AI results can
            // be looked up afterwards with getListByContentId.
            String oldGuid = mainResource.getContentSourceId();
            // A random UUID with its four dashes stripped and upper-cased gives 32 hex characters.
            // It becomes the content id of the copy and of its copied AI results.
            String newGuid = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
            //文件夹
            if (mainResource.getType() == ResourceTypeEnum.folder.getType()) {
                log.info("进入文件夹复制方法copyFolder()");
                // Folders are copied recursively and skip the AI step below, because continue
                // jumps to the next resource.
                copyFolder(user, mainResource, newGuid, folderId, sourceSystemId, previewDomain, kafkaMessageTaskList);
                continue;
            } else if (mainResource.getType() == ResourceTypeEnum.video.getType()) {
                //视频
                log.info("进入文件复制方法copyVideo()");
                // Top-level items reach the copy services without the transcode-status check that
                // copyFolder applies to children.
                rpProductVideoService.copyVideoAndChangeOwner(mainResource, newGuid, folderId, user.getUserId(), user.getUserName(), user.getUserNick(), sourceSystemId, previewDomain, kafkaMessageTaskList);
            } else if (mainResource.getType() == ResourceTypeEnum.audio.getType()) {
                log.info("进入文件复制方法copyAudio()");
                rpProductAudioService.copyAudioAndChangeOwner(mainResource, newGuid, folderId, user.getUserId(), user.getUserName(), user.getUserNick(), sourceSystemId, previewDomain, kafkaMessageTaskList);
            } else if (mainResource.getType() == ResourceTypeEnum.image.getType()) {
                log.info("进入文件复制方法copyImage()");
                rpProductImageService.copyImageAndChangeOwner(mainResource, newGuid, folderId, user.getUserId(), user.getUserName(), user.getUserNick(), sourceSystemId, previewDomain, kafkaMessageTaskList);
            } else if (mainResource.getType() == ResourceTypeEnum.text.getType()) {
                log.info("进入文本复制方法copyText()");
                rpProductTextService.copyTextAndChangeOwner(mainResource, newGuid, folderId, user.getUserId(), user.getUserName(), user.getUserNick(), sourceSystemId, previewDomain, kafkaMessageTaskList);
            } else if (mainResource.getType() == ResourceTypeEnum.others.getType()) {
                log.info("进入文本复制方法copyText()");
                // Resources of type others go through the same text copy service as text
                // resources.
                rpProductTextService.copyTextAndChangeOwner(mainResource, newGuid, folderId, user.getUserId(), user.getUserName(), user.getUserNick(), sourceSystemId, previewDomain, kafkaMessageTaskList);
            }
            //AI复制 复制资源有AI的任务结果数据
            if (mainResource.getExamineFlag() == ResourceAiStatusEnum.SUCCESS.getType()) {
                log.info("开始查询原始资源的AI信息oldGuid={}", oldGuid);
                List<CrmsProductExamineStatusTask> examineStatusResults = crmsProductExamineStatusTaskService.getListByContentId(oldGuid);
                if (CollectionUtils.isNotEmpty(examineStatusResults)) {
                    for (CrmsProductExamineStatusTask examineStatusResult : examineStatusResults) {
                        log.info("查询资源有AI结果####################################");
                        CrmsProductExamineStatusTask examineeResultCopy = new CrmsProductExamineStatusTask();
                        // The id property is excluded so that the copy does not carry the source
                        // row's key when it is saved.
                        BeanUtils.copyProperties(examineStatusResult, examineeResultCopy, "id");
                        examineeResultCopy.setContentid(newGuid);
                        examineeResultCopy.setAddtime(new Date());
                        // Unlike the content id, the task id keeps the UUID's dashed 36-character
                        // form.
                        String taskid = UUID.randomUUID().toString();
                        examineeResultCopy.setTaskid(taskid);
                        crmsProductExamineStatusTaskService.save(examineeResultCopy);
                    }
                } else {
                    log.info("查询资源没有AI结果####################################");
                }
            }
        }
    }

    /**
     * Copies one folder row under parentId, queues its index task, then copies its direct children
     * depth first. Nested folders recurse with the new folder's id as their parent, so the copied
     * tree mirrors the source tree. It shares the user, source system, preview domain and Kafka
     * list with copyResources.
     */
    private void copyFolder(User user, ProductMainResource productMainResource, String newGUID, Long parentId, Integer sourceSystemId, String previewDomain, List<KafkaMessageTask> kafkaMessageTaskList) {
        ProductMainResource newFolder = rpProductFolderService.copyFolder(user, productMainResource, newGUID, parentId);
        // The new folder's index task is queued before its children are copied, so a folder
        // appears in the list ahead of its contents.
        KafkaMessageTask kafkaMessageTask = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), newFolder.getTenantid(), Lists.newArrayList(newFolder.getId()), previewDomain);
        kafkaMessageTaskList.add(kafkaMessageTask);

        // Children are read by the source folder's id, not the new one, so items just copied into
        // the new folder are never revisited.
        List<ProductMainResource> childResources = productMainResourceService.getResourcesByParentId(productMainResource.getId());
        // An empty folder stops here, after its own row and index task have been created.
        if (CollectionUtils.isEmpty(childResources)) {
            log.info("子文件夹和资源总数={}", childResources.size());
            return;
        }
        //调用copy 资源数据
        for (ProductMainResource childResource : childResources) {
            String oldGuid = childResource.getContentSourceId();
            String newGuid = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
            if (childResource.getType() == ResourceTypeEnum.folder.getType()) {
                log.info("进入文件夹复制方法copyFolder()");
                copyFolder(user, childResource, newGuid, newFolder.getId(), sourceSystemId, previewDomain, kafkaMessageTaskList);
                continue;
            } else if (childResource.getTranscodeStatus().intValue() != 1) {
                //转码中和转码失败的资源不可被移动和复制
                continue;
            } else if (childResource.getType() == ResourceTypeEnum.video.getType()) {
                log.info("进入文件复制方法copyVideo()");
                rpProductVideoService.copyVideoAndChangeOwner(childResource, newGuid, newFolder.getId(), user.getUserId(), user.getUserName(), user.getUserNick(), sourceSystemId, previewDomain, kafkaMessageTaskList);
            } else if (childResource.getType() == ResourceTypeEnum.audio.getType()) {
                log.info("进入文件复制方法copyAudio()");
                rpProductAudioService.copyAudioAndChangeOwner(childResource, newGuid, newFolder.getId(), user.getUserId(), user.getUserName(), user.getUserNick(), sourceSystemId, previewDomain, kafkaMessageTaskList);
            } else if (childResource.getType() == ResourceTypeEnum.image.getType()) {
                log.info("进入文件复制方法copyImage()");
                rpProductImageService.copyImageAndChangeOwner(childResource, newGuid, newFolder.getId(), user.getUserId(), user.getUserName(), user.getUserNick(), sourceSystemId, previewDomain, kafkaMessageTaskList);
            } else if (childResource.getType() == ResourceTypeEnum.text.getType()) {
                log.info("进入文本复制方法copyText()");
                rpProductTextService.copyTextAndChangeOwner(childResource, newGuid, newFolder.getId(), user.getUserId(), user.getUserName(), user.getUserNick(), sourceSystemId, previewDomain, kafkaMessageTaskList);
            } else if (childResource.getType() == ResourceTypeEnum.others.getType()) {
                log.info("进入文本复制方法copyText()");
                rpProductTextService.copyTextAndChangeOwner(childResource, newGuid, newFolder.getId(), user.getUserId(), user.getUserName(), user.getUserNick(), sourceSystemId, previewDomain, kafkaMessageTaskList);
            }

            //AI复制 复制资源有AI的任务结果数据
            if (childResource.getExamineFlag() == ResourceAiStatusEnum.SUCCESS.getType()) {
                log.info("开始查询原始资源的AI信息oldGuid={}", oldGuid);
                List<CrmsProductExamineStatusTask> examineStatusResults = crmsProductExamineStatusTaskService.getListByContentId(oldGuid);
                if (CollectionUtils.isNotEmpty(examineStatusResults)) {
                    for (CrmsProductExamineStatusTask examineStatusResult : examineStatusResults) {
                        log.info("查询资源有AI结果####################################");
                        CrmsProductExamineStatusTask examineeResultCopy = new CrmsProductExamineStatusTask();
                        BeanUtils.copyProperties(examineStatusResult, examineeResultCopy, "id");
                        examineeResultCopy.setContentid(newGuid);
                        examineeResultCopy.setAddtime(new Date());
                        String taskid = UUID.randomUUID().toString();
                        examineeResultCopy.setTaskid(taskid);
                        crmsProductExamineStatusTaskService.save(examineeResultCopy);
                    }
                } else {
                    log.info("查询资源没有AI结果####################################");
                }
            }
        }

    }


    /**
     * Moves by re-parenting only: each given entity is changed in memory and then written in one
     * batch; no content is copied.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void moveResources(User user, Long folderId, List<ProductMainResource> resources, List<KafkaMessageTask> kafkaMessageTaskList) {
        // A null or empty list does nothing and queues no index task.
        if (CollectionUtils.isNotEmpty(resources)) {
            List<Long> resourceIds = new LinkedList<>();
            for (ProductMainResource mainResource : resources) {
                mainResource.setParentId(folderId);
                mainResource.setModifyUser(user.getUserName());
                mainResource.setModifyTime(new Date());
                resourceIds.add(mainResource.getId());
            }
            // Persists the new parent, modifier and modify time for all listed resources in one
            // batch call.
            rpProductMainResourceService.batchUpdateByIdWithNullParentId(resources);
            // One index task covers all moved ids. Null is passed as the preview domain here,
            // unlike the copy path.
            KafkaMessageTask kafkaMessageTask = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), user.getTenantId(), resourceIds, null);
            kafkaMessageTaskList.add(kafkaMessageTask);
        }

    }

    /**
     * Permanently removes resources by id. For each row found it collects deleted-status content
     * ids and withdraws public library rows when pubStatus is 2. It then drops folder share and
     * workgroup records, or file URL share records, and gathers the resource for data removal. Ids
     * with no row skip all of this.
     */
    @Override
    public void forceDelete(User user, List<Long> resourceIds, String productChar, List<KafkaMessageTask> kafkaMessageTaskList) {
        if (CollectionUtils.isNotEmpty(resourceIds)) {
            UnShareMessage unShareMsg = new UnShareMessage();
            List<String> contentSourceIds = new LinkedList<>();
            List<ProductMainResource> productMainResources = new LinkedList<ProductMainResource>();
            List<String> deleteContentSourceIds = new LinkedList<String>();
            for (Long id : resourceIds) {
                ProductMainResource productMainResource = productMainResourceDao.getById(id);
                if (productMainResource != null) {
                    // Resources already in the deleted status also go through
                    // deleteByContentSourceId, on top of the delData pass that every found
                    // resource gets below.
                    if (productMainResource.getStatus().equals(MaterialConstants.deleteStatus)) {
                        deleteContentSourceIds.add(productMainResource.getContentSourceId());
                    }
                    // pubStatus 2 is the value handled as public library data. Its public rows are
                    // deleted, pubStatus is reset to 0 and saved, and the removed rows join the
                    // unshare message.
                    if (productMainResource.getPubStatus() == 2) {
                        //公共资源库的数据
                        log.info("开始清理公共资源库的数据");
                        List<PublicResource> rpPublicResources = publicResourceService.findAllByResourceId(productMainResource.getContentSourceId());
                        log.info("查询公共库中的资源结果数量={}", rpPublicResources.size());
                        if (!CollectionUtils.isEmpty(rpPublicResources)) {
                            publicResourceService.deleteInBatch(rpPublicResources);
                        }
                        productMainResource.setPubStatus(0);
                        productMainResource.setModifyUser(user.getUserName());
                        productMainResource.setModifyTime(new Date());
                        productMainResourceDao.updateById(productMainResource);
                        // Adds to the same message across the loop, so a single UNSHARE message
                        // covers every resource withdrawn in this call.
                        UnShareMessage.buildUnShareGroup(unShareMsg, rpPublicResources);
                    }
                    // Folders have pool share and workgroup mapping records keyed by resource id.
                    // Other resources have URL share records keyed by content source id.
                    if (productMainResource.getType() == ResourceTypeEnum.folder.getType()) {

                        List<RpMyPoolShareRecord> rpMyPoolShareRecordList = rpMyPoolShareRecordService.findAllByResouceId(productMainResource.getId());
                        if (CollectionUtils.isNotEmpty(rpMyPoolShareRecordList)) {
                            rpMyPoolShareRecordService.deleteInBatch(rpMyPoolShareRecordList);
                        }
                        List<RpMapResourceWorkgroup> rpMapResourceWorkgroupList = rpMapResourceWorkgroupService.findAllByResouceId(productMainResource.getId());
                        if (CollectionUtils.isNotEmpty(rpMapResourceWorkgroupList)) {
                            rpMapResourceWorkgroupService.deleteInBatch(rpMapResourceWorkgroupList);
                        }
                    } else {
                        List<RpUrlShareRecord> rpUrlShareRecordList = rpUrlShareRecordService.findAllByContentSourceId(productMainResource.getContentSourceId());
                        if (CollectionUtils.isNotEmpty(rpUrlShareRecordList)) {
                            rpUrlShareRecordService.deleteInBatch(rpUrlShareRecordList);
                        }
                    }
                    contentSourceIds.add(productMainResource.getContentSourceId());
                    productMainResources.add(productMainResource);
                }
            }
            // Sent only if at least one public library row was collected.
            if (CollectionUtils.isNotEmpty(unShareMsg.unsharedResources)) {
                messagingService.sendLogActionMessage(unShareMsg, LogActionMessageEnum.UNSHARE);
            }
            if (CollectionUtils.isNotEmpty(deleteContentSourceIds)) {
                productMainResourceDeleteServiceImpl.deleteByContentSourceId(deleteContentSourceIds);
            }
            //文件大小
            Long fileTotalSize = 0L;
            if (CollectionUtils.isNotEmpty(productMainResources)) {
                for (ProductMainResource pmr : productMainResources) {
                    // delData returns the running total with this resource's released size added.
                    // For sizes 300 and 500 the total goes 0, then 300, then 800.
                    fileTotalSize = productMainResourceDeleteServiceImpl.delData(pmr, fileTotalSize);
                }

                log.info("删除资源释放大小：{}", fileTotalSize);
                //要释放的空间值修改为负数
                Long releaseSize = (~fileTotalSize + 1);
                //删除AI标签信息表
                productExamineStatusTaskService.deleteByContentIds(contentSourceIds);
                //删除频道分类信息
                productColumnValueVideoService.deleteByContentIds(contentSourceIds);

                // Built from the same resource list, so the delete log message names exactly the
                // resources passed to delData.
                DeleteMessage deleteMessage = productMainResourceDeleteServiceImpl.buildDeleteGroup(
                        user, productMainResources);
                messagingService.sendLogActionMessage(deleteMessage, LogActionMessageEnum.DELETE);
                //发送存储变更消息到CMC
                cmcMessageService.sendStorageToCmc(user, releaseSize, "", "", productChar);
            }
            // Uses the original id list, including ids that had no row, and the overload without a
            // preview domain.
            KafkaMessageTask kafkaMessageTask = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), user.getTenantId(), resourceIds);
            kafkaMessageTaskList.add(kafkaMessageTask);
        }
    }

    /**
     * Restores resources from the recycle state by setting the active status on all their ids,
     * then queues one index task for them. A null or empty list does nothing.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void recycleBack(User user, List<ProductMainResource> productMainResources, List<KafkaMessageTask> kafkaMessageTaskList) {
        if (CollectionUtils.isNotEmpty(productMainResources)) {
            // The status is written through the service by id list; the entity objects passed in
            // are not changed.
            productMainResourceService.updateStatusbyIds(MaterialConstants.activeStatus, productMainResources.stream().map(ProductMainResource::getId).collect(Collectors.toList()));
            List<Long> resourceIds = new LinkedList<>();
            for (ProductMainResource productMainResource : productMainResources) {
                resourceIds.add(productMainResource.getId());
            }
            KafkaMessageTask kafkaMessageTask = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), user.getTenantId(), resourceIds, null);
            kafkaMessageTaskList.add(kafkaMessageTask);
        }
    }

    /**
     * Soft delete: rows stay and only get status -1. Unlike moveResources and recycleBack, the id
     * list goes straight to the DAO, and an index task is queued even when the list is empty.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deleteToRecycle(User user, List<Long> resourceIds, List<KafkaMessageTask> kafkaMessageTaskList) {
        productMainResourceDao.updateStatusbyIds(-1, resourceIds);
        KafkaMessageTask kafkaMessageTask = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), user.getTenantId(), resourceIds);
        kafkaMessageTaskList.add(kafkaMessageTask);
    }

    /**
     * Writes the entity as given, so the caller must already have set the new name and any audit
     * fields. The queued index task carries the change to the search index.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void rename(ProductMainResource productMainResource, List<KafkaMessageTask> kafkaMessageTaskList) {
        productMainResourceDao.updateById(productMainResource);
        KafkaMessageTask kafkaMessageTask = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), productMainResource.getTenantid(), Lists.newArrayList(productMainResource.getId()), null);
        kafkaMessageTaskList.add(kafkaMessageTask);
    }

    /**
     * Removes packet membership rows whose child is one of resourceIds within the tenant. Returns
     * the service's index task, or null when no rows match, so callers must handle null.
     */
    @Override
    public KafkaMessageTask forceDeletePacketResource(List<Long> resourceIds, String tenantId) {
        // 查出子资源间接表信息
        KafkaMessageTask task = null;
        List<ProductMapPacketResource> mapList = mapPacketResourceService.getMapByChildIdsAndTenant(resourceIds, tenantId, MapPacketResourceTypeEnum.RESOURCE);

        // 中间表删除数据
        if (CollectionUtils.isNotEmpty(mapList)) {
            // Both the mapping row ids and the rows themselves are passed to the packet service.
            List<Long> mapIds = mapList.stream().map(ProductMapPacketResource::getId).collect(Collectors.toList());
            task = mapPacketResourceService.forceDeletePacketResource(mapIds, mapList, tenantId);
        }

        return task;
    }

    /**
     * Removes admin resource rows linked to the given main resource ids in the user's tenant.
     * Returns the service's index task, or null when none are linked.
     */
    @Override
    public KafkaMessageTask forceDeleteAdminResource(List<Long> resourceIds, User user) {
        KafkaMessageTask task = null;
        List<Long> adminIds = adminResourceService.getIdByMainIdsAndTenant(resourceIds, user.getTenantId());

        if (CollectionUtils.isNotEmpty(adminIds)) {
            task = adminResourceService.forceDeleteResourceData(adminIds, user);
        }

        return task;
    }

}

/*
 * Moves product resources into and out of the public resource table and keeps each source row's
 * publish status in step with it. saveResourcesToPub copies each main resource into a new
 * PublicResource, batch-saves the copies and marks the sources IN. removeResourcesFromPub deletes
 * the given public rows and marks their sources OUT, while cancelAuditTask marks one source OUT
 * without touching the public table. Each method then records one Kafka message task for the
 * affected main-resource ids and appends it to the caller's list, which works as an output
 * parameter.
 */
package com.torvarex.material.product.business.service.impl;

import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.common.enums.pub.RpResourcePubStatusEnum;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.PublicResource;
import com.torvarex.material.common.utils.RpAssertUtil;
import com.torvarex.material.common.utils.RpResourceUtils;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.product.business.service.RpResourcePubService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.PublicResourceService;
import com.google.common.collect.Lists;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 资源发布接口实现
 */
@Service
public class RpResourcePubServiceImpl implements RpResourcePubService {
    @Autowired
    private ProductMainResourceService productMainResourceService;
    @Autowired
    private PublicResourceService publicResourceService;
    @Autowired
    private KafkaEsService kafkaEsService;

    @Override
    @Transactional
    public void saveResourcesToPub(List<ProductMainResource> productMainResources,List<KafkaMessageTask> kafkaMessageTaskList,String tenantid) {
        List<Long> resourceIds = new LinkedList<>();
        String previewDomain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);
        // Computed once before the loop so every row in the batch gets the same createdAt. The
        // value is in epoch seconds, found by reading the local wall-clock time as UTC+8.
        Long now = LocalDateTime.now().toEpochSecond(ZoneOffset.of("+8"));
        List<PublicResource> publicResources = new ArrayList<>(productMainResources.size());
        for(ProductMainResource productMainResource : productMainResources){
            PublicResource publicResource = new PublicResource();
            // resourceId comes from the content source id, while mainId keeps the main resource's
            // own id; removeResourcesFromPub reads mainId back to find which source rows to mark
            // OUT.
            publicResource.setResourceId(productMainResource.getContentSourceId());
            publicResource.setTitle(productMainResource.getTitle());
            publicResource.setUsername(productMainResource.getAddUser());
            publicResource.setRealname(productMainResource.getAddUserRealname());
            publicResource.setType(productMainResource.getType());
            publicResource.setCreatedAt(now);
            publicResource.setSuffix(productMainResource.getStuff());
            publicResource.setFilesize(productMainResource.getFileSize());
            publicResource.setTenantId(productMainResource.getTenantid());
            // keyFrame holds a preview URL built from the resource and the preview domain read
            // once before the loop.
            publicResource.setKeyFrame(RpResourceUtils.getPreviewUrl(productMainResource,previewDomain));
            publicResource.setMainId(productMainResource.getId());
            // orderId, status and publicId are fixed to 1 for every row; aiStatus is the one
            // status-like field copied from the source, taken from its examine flag.
            publicResource.setOrderId(1);
            publicResource.setStatus(1);
            publicResource.setAiStatus(productMainResource.getExamineFlag());
            publicResource.setPublicId(1);
            publicResource.setReason("");

            publicResources.add(publicResource);
            // These are main resource ids, and the same list drives both the status update and the
            // Kafka task.
            resourceIds.add(productMainResource.getId());
        }
        publicResourceService.batchSave(publicResources);
        productMainResourceService.updatePubStatus(resourceIds, RpResourcePubStatusEnum.IN.getStatus());

        // A single task covers the whole batch, typed as an article document, and is added to the
        // caller's list.
        KafkaMessageTask kafkaMessageTaskEntity = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(),tenantid,resourceIds);

        kafkaMessageTaskList.add(kafkaMessageTaskEntity);
    }

    @Override
    public void removeResourcesFromPub(List<PublicResource> publicResourceList,List<KafkaMessageTask> kafkaMessageTaskList,String tenantid) {
        RpAssertUtil.notEmpty(publicResourceList, "移出发现库的资源列表不能为空");
        publicResourceService.deleteInBatch(publicResourceList);
        List<Long> resourceIds = new LinkedList<>();
        for (PublicResource publicResource : publicResourceList) {
            // Sources are found through mainId, the field saveResourcesToPub filled from the main
            // resource id.
            resourceIds.add(publicResource.getMainId());
        }

        productMainResourceService.updatePubStatus(resourceIds, RpResourcePubStatusEnum.OUT.getStatus());

        KafkaMessageTask kafkaMessageTaskEntity = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(),tenantid,resourceIds);

        kafkaMessageTaskList.add(kafkaMessageTaskEntity);

    }

    @Override
    public void cancelAuditTask(ProductMainResource productMainResource,List<KafkaMessageTask> kafkaMessageTaskList) {
        // Wraps the single id in a list so the batch-oriented status update and Kafka task calls
        // can be reused; the tenant comes from the resource itself.
        List<Long> resourceIds = Lists.newArrayList(productMainResource.getId());
        productMainResourceService.updatePubStatus(resourceIds, RpResourcePubStatusEnum.OUT.getStatus());

        KafkaMessageTask kafkaMessageTaskEntity = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(),productMainResource.getTenantid(),resourceIds);

        kafkaMessageTaskList.add(kafkaMessageTaskEntity);
    }
}

/*
 * Duplicates a stored text resource as a new draft under a new content source id. Each method
 * loads the original ProductText and saves a copy. It then rebuilds each derivative row against
 * the copy, copying each distinct file once, and batch-saves those rows. Next it saves a copied
 * ProductMainResource and, if one exists, the matching ProductColumnValueVideo row keyed by the
 * new id. Both methods end by creating a Kafka message task for the new main resource and
 * appending it to the caller's list, so the caller decides when it is sent. The owner-changing
 * variant also rewrites ownership fields, resets audit states and names copied files after the new
 * id.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.enums.AdminStatusEnum;
import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.common.enums.ResourceAiStatusEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.enums.audit.AuditTaskStatusEnum;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductColumnValueVideo;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductText;
import com.torvarex.material.common.model.ProductTextInfo;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.utils.ResourceReferenceRecordUtils;
import com.torvarex.material.common.utils.StorageUtil;
import com.torvarex.material.es.service.ESService;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.product.api.service.RpFileService;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.service.ProductColumnValueVideoService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.ProductTextInfoService;
import com.torvarex.material.product.service.ProductTextService;
import com.torvarex.material.product.service.RPProductTextService;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
@Transactional
public class RPProductTextServiceImpl implements RPProductTextService {

    private static final Logger log = LoggerFactory.getLogger(RPProductTextServiceImpl.class);
    @Autowired
    private ESService esService;
    @Autowired
    private KafkaEsService kafkaEsService;
    @Autowired
    private ResourceReferenceRecordUtils resourceReferenceRecordUtils;
    @Autowired
    private RpFileService rpFileService;

    @Autowired
    private ProductTextService productTextService;

    @Autowired
    private ProductTextInfoService productTextInfoService;
    @Autowired
    private ProductMainResourceService productMainResourceService;
    @Autowired
    private ProductMainResourceDao productMainResourceDao;

    @Autowired
    private ProductColumnValueVideoService productColumnValueVideoService;

    @Autowired
    private StorageUtil storageUtil;

    @Override
    public void copyText(ProductMainResource pmr,String newGuid,Long parentId,Integer sourceSystemId,String previewDomain,List<KafkaMessageTask> kafkaMessageTaskList )
    {
        // One timestamp is reused for every row created in this call, so the text, its derivatives
        // and the main resource share the same add and modify times.
        Date date = new Date();

        //生成ProductText的副本
        ProductText newtext = new ProductText();
        ProductText oldtext = productTextService.getProductTextBySourceId(pmr.getContentSourceId());
        // Skipping id lets save assign a fresh key; skipping productTextDerivativeSet keeps the
        // copy from carrying the original's collection. Spring's copyProperties throws if oldtext
        // is null, so the source id must resolve to a text.
        BeanUtils.copyProperties(oldtext,newtext,new String[]{"id","productTextDerivativeSet"});

        newtext.setContentSourceId(newGuid);
        newtext.setAddTime(date);
        newtext.setModifyTime(date);
        // The text is saved before the loop because each derivative copy reads newtext.getId() as
        // its textId.
        productTextService.save(newtext);

        //根据衍生文件，重新生成衍生文件副本
        List<ProductTextInfo> newTextDerivatives = new LinkedList<>();
        List<ProductTextInfo> oldTextDerivatives = oldtext.getProductTextInfoList();

        // Maps an original text path to its copied path, so derivatives sharing one file trigger a
        // single copy. For example, two rows both pointing at a.txt make one copyFile call, and
        // the second row reuses the stored result.
        Map<String,String> copyFileMap = new HashMap<>();
        String newKeyFrame = "";
        // Ends up holding the text path of the last derivative whose sourceType is 0, and the
        // assertion after the loop requires one.
        String path =  "";

        for(ProductTextInfo pvd: oldTextDerivatives){
            // sourceType is unboxed here, so a derivative with a null sourceType throws
            // NullPointerException.
            if(pvd.getSourceType().intValue()==0){
                path = pvd.getTextPath();
            }
            ProductTextInfo p = new ProductTextInfo();
            BeanUtils.copyProperties(pvd,p,new String[]{"id","productText"});

            p.setTextId(newtext.getId());
            p.setAddTime(date);

            //判断文件有没有被复制过，如果文件被复制过，则直接使用已经复制后的新文件，不用重复复制，避免文件重复拷贝
            if(copyFileMap.containsKey( pvd.getTextPath())){
               log.info("文件:{}已经被复制过,直接使用已经复制后的新文件:{}",pvd.getTextPath(),copyFileMap.get(pvd.getTextPath()));
                p.setTextPath(copyFileMap.get(pvd.getTextPath()));
            }else {
                String newPath = "";
                // Copies using the original path, an empty target path and both content source
                // ids; a null return is treated as failure.
                String copyFileResult = rpFileService.copyFile(pvd.getTextPath(),newPath, pmr.getContentSourceId(), newGuid);
                if(copyFileResult == null)
                {
                    log.error("复制文件失败");
                    productTextService.delete(newtext.getId());
                    // Assert.isTrue(false, ...) always throws, which stops the loop at the first
                    // failed copy.
                    Assert.isTrue(false,"复制文件失败");
                }
                p.setTextPath(copyFileResult);
                //将复制后的文件路径保存至映射表中，用来标识已复制
                copyFileMap.put(pvd.getTextPath(),copyFileResult);

                if(1==pvd.getSourceType()){
                    newKeyFrame = copyFileResult;
                }
            }
            newTextDerivatives.add(p);
        }
        // Runs only after every derivative file has been copied, so a text without a sourceType 0
        // row still incurs all copies before failing.
        Assert.isTrue(StringUtils.isNotBlank(path),"资源["+pmr.getContentSourceId()+"]的源文件路径不存在");

        productTextInfoService.batchSave(newTextDerivatives);

        //根据原有的ProductMainResource复制新的ProductMainResource
        ProductMainResource pmr_text = new ProductMainResource();
        // Everything but id is inherited from the original, and the fields set below override the
        // copied values for the new draft.
        BeanUtils.copyProperties(pmr, pmr_text, new String[]{"id"});
        pmr_text.setResourceId(newtext.getId());
        pmr_text.setContentSourceId(newGuid);
        pmr_text.setParentId(parentId);
        pmr_text.setPubStatus(0);
        pmr_text.setSourceSystemId(sourceSystemId);
        pmr_text.setAddTime(date);
        pmr_text.setModifyTime(date);
        // 移动资源兼容处理，移动资源标记改为自研
        if (pmr.getExamineFlag() == ResourceAiStatusEnum.MOVING.getType()) {
            pmr_text.setExamineFlag(ResourceAiStatusEnum.SELF.getType());
        }
        // pmr_text is saved before the Kafka task is built because the task is keyed by
        // pmr_text.getId().
        productMainResourceDao.save(pmr_text);

        // The column value row is looked up by the original content source id, and its copy takes
        // newGuid as its id, so the same lookup by the new content source id finds it.
        ProductColumnValueVideo productColumnValueVideo = productColumnValueVideoService.getById(pmr.getContentSourceId());
        if(productColumnValueVideo != null)
        {
            //将传递过来的组件信息复制到新的表里面
            ProductColumnValueVideo newProductColumnValueVideo = new ProductColumnValueVideo();
            BeanUtils.copyProperties(productColumnValueVideo, newProductColumnValueVideo, new String[]{"id"});
            newProductColumnValueVideo.setId(newGuid);
            newProductColumnValueVideo.setAddTime(new Date());
            //保存新的插件信息
            productColumnValueVideoService.save(newProductColumnValueVideo);
        }
        KafkaMessageTask kafkaMessageTask = kafkaEsService
                .saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(),
                        pmr_text.getTenantid(), Lists.newArrayList(pmr_text.getId()),previewDomain);

        // The task is only collected here; sending it is left to whoever owns
        // kafkaMessageTaskList.
        kafkaMessageTaskList.add(kafkaMessageTask);
    }

    @Override
    public void copyTextAndChangeOwner(ProductMainResource pmr, String newGuid, Long parentId, String ownerUserId, String ownerUsername, String userNick, Integer sourceSystemId,
                                       String previewDomain,List<KafkaMessageTask> kafkaMessageTaskList) {
        Date date = new Date();

        //生成ProductText的副本
        ProductText newtext = new ProductText();
        ProductText oldtext = productTextService.getProductTextBySourceId(pmr.getContentSourceId());
        BeanUtils.copyProperties(oldtext,newtext,new String[]{"id","productTextDerivativeSet"});

        newtext.setContentSourceId(newGuid);
        newtext.setAddUser(ownerUsername);
        newtext.setAddTime(date);
        newtext.setModifyTime(date);
        productTextService.save(newtext);

        //根据衍生文件，重新生成衍生文件副本
        List<ProductTextInfo> newTextDerivatives = new LinkedList<>();
        List<ProductTextInfo> oldTextDerivatives = oldtext.getProductTextInfoList();

        Map<String,String> copyFileMap = new HashMap<>();
        String newKeyFrame = "";
        String path =  "";

        for(ProductTextInfo pvd: oldTextDerivatives){

            /**
             * 处理 文本文件路径
             */
            StorageConfig storageConfig = storageUtil.readStorageConfig(pvd.getStorageId());
            // Builds the absolute source path from the storage mount plus the stored relative
            // path; each derivative may use a different storage.
            String oldFilePath = storageConfig.getMount() +  pvd.getTextPath();
            String newFilePath = null;
            if(StringUtils.isNotBlank(pvd.getSuffix())){
                // The target keeps the source directory and is named after newGuid. With mount
                // /data, textPath /t/2/abc.txt, suffix txt and newGuid g1, the source is
                // /data/t/2/abc.txt and the target is /data/t/2/g1.txt.
                newFilePath = StringUtils.substringBeforeLast(oldFilePath,"/")+"/"+newGuid+"."+pvd.getSuffix();
            }else {
                newFilePath = StringUtils.substringBeforeLast(oldFilePath,"/")+"/"+newGuid;
            }
            // A different source file that would land on an already used target gets "_" plus the
            // map size. Continuing the example, a second file /data/t/2/abc_s.txt would also map
            // to g1.txt, so with one entry in the map it becomes /data/t/2/g1_1.txt.
            if(!copyFileMap.containsKey(oldFilePath) && copyFileMap.containsValue(newFilePath)){
                newFilePath = StringUtils.substringBeforeLast(oldFilePath,"/")+"/"+newGuid+"_"+copyFileMap.size()
                        +(StringUtils.isNotBlank(pvd.getSuffix()) ? "."+pvd.getSuffix() : "");
            }

            if(pvd.getSourceType().intValue()==0){
                path = pvd.getTextPath();
            }
            ProductTextInfo p = new ProductTextInfo();
            BeanUtils.copyProperties(pvd,p,new String[]{"id","productText"});

            p.setTextId(newtext.getId());
            p.setAddUser(ownerUsername);
            p.setAddTime(date);
            //其他资源类型不支持修改源文件名和路径
            if(pmr.getType() == ResourceTypeEnum.text.getType()) {

                //判断文件有没有被复制过，如果文件被复制过，则直接使用已经复制后的新文件，不用重复复制，避免文件重复拷贝
                if(copyFileMap.containsKey(oldFilePath)){
                    log.info("文件:{}已经被复制过,直接使用已经复制后的新文件:{}",pvd.getTextPath(),copyFileMap.get(oldFilePath));
                    // The map stores absolute target paths, so the mount prefix is stripped to
                    // store a path relative to the storage.
                    p.setTextPath(StringUtils.substringAfter(copyFileMap.get(oldFilePath),storageConfig.getMount()));

                }else {
                    String copyFileResult = rpFileService.copyFile(storageConfig.getMount(),oldFilePath,newFilePath);
                    if(copyFileResult == null)
                    {
                        log.error("复制文件失败");
                        productTextService.delete(newtext.getId());
                        Assert.isTrue(false,"复制文件失败");
                    }
                    p.setTextPath(copyFileResult);
                    //将复制后的文件路径保存至映射表中，用来标识已复制
                    copyFileMap.put(oldFilePath,newFilePath);

                    if(1==pvd.getSourceType()){
                        newKeyFrame = copyFileResult;
                    }
                }

            }
            newTextDerivatives.add(p);
        }
        // path is the original relative path of the source row, not a copied one.
        Assert.isTrue(StringUtils.isNotBlank(path),"资源["+pmr.getContentSourceId()+"]的源文件路径不存在");

        productTextInfoService.batchSave(newTextDerivatives);

        //根据原有的ProductMainResource复制新的ProductMainResource
        ProductMainResource pmr_text = new ProductMainResource();
        BeanUtils.copyProperties(pmr, pmr_text, new String[]{"id"});
        pmr_text.setResourceId(newtext.getId());
        pmr_text.setContentSourceId(newGuid);
        pmr_text.setParentId(parentId);
        pmr_text.setAddUserId(ownerUserId);
        pmr_text.setAddUser(ownerUsername);
        pmr_text.setAddUserRealname(userNick);
        pmr_text.setPubStatus(0);
        // 将新生成的草稿，审核状态值重置为未提交
        pmr_text.setAdminStatus(AdminStatusEnum.OUT.getStatus());
        // 将ImportStatus重置为审核通过
        pmr_text.setImportStatus(AuditTaskStatusEnum.PASS.getStatus());
        pmr_text.setAddTime(date);
        pmr_text.setModifyTime(date);
        // A null sourceSystemId leaves the value inherited from the original resource.
        if (sourceSystemId != null) {
            pmr_text.setSourceSystemId(sourceSystemId);
        }
        // 移动资源兼容处理，移动资源标记改为自研
        if (pmr.getExamineFlag() == ResourceAiStatusEnum.MOVING.getType()) {
            pmr_text.setExamineFlag(ResourceAiStatusEnum.SELF.getType());
        }
        productMainResourceDao.save(pmr_text);

        ProductColumnValueVideo productColumnValueVideo = productColumnValueVideoService.getById(pmr.getContentSourceId());
        if(productColumnValueVideo != null)
        {
            //将传递过来的组件信息复制到新的表里面
            ProductColumnValueVideo newProductColumnValueVideo = new ProductColumnValueVideo();
            BeanUtils.copyProperties(productColumnValueVideo, newProductColumnValueVideo, new String[]{"id"});
            newProductColumnValueVideo.setId(newGuid);
            newProductColumnValueVideo.setAddTime(new Date());
            //保存新的插件信息
            productColumnValueVideoService.save(newProductColumnValueVideo);
        }

        // Only the others type reaches this call, passing the "md5" label and the original source
        // path; for that type the copy points at the same file because nothing was copied.
        if(pmr.getType() == ResourceTypeEnum.others.getType()) {
            resourceReferenceRecordUtils.increase("md5",path);
        }
        // Built after pmr_text is saved so the task can carry the new main resource id.
        KafkaMessageTask kafkaMessageTask = kafkaEsService
                .saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(),
                        pmr_text.getTenantid(), Lists.newArrayList(pmr_text.getId()),previewDomain);
        kafkaMessageTaskList.add(kafkaMessageTask);
    }
}

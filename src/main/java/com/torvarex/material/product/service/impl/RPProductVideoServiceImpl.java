/*
 * Copies one video resource under a new content source id, duplicating the video row, its rate
 * rows, its key-frame images with their derivative images, the main resource row, an optional
 * column-value row and, for AI-processed sources, the ASR/OCR data file. It then records a
 * reference for the source file path and creates an index message task. Both public methods run
 * the same steps in the same order, and the second also rewrites owner and status fields. Parents
 * are always saved before their children, because each child copy takes the id its parent received
 * on save. Message tasks are not sent here; they are appended to the caller's list.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.enums.AdminStatusEnum;
import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.common.enums.ResourceAiStatusEnum;
import com.torvarex.material.common.enums.audit.AuditTaskStatusEnum;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductColumnValueVideo;
import com.torvarex.material.common.model.ProductImage;
import com.torvarex.material.common.model.ProductImageInfo;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductVideo;
import com.torvarex.material.common.model.ProductVideoRate;
import com.torvarex.material.common.utils.ResourceReferenceRecordUtils;
import com.torvarex.material.es.service.ESService;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.service.ProductColumnValueVideoService;
import com.torvarex.material.product.service.ProductImageInfoService;
import com.torvarex.material.product.service.ProductImageService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.ProductVideoRateService;
import com.torvarex.material.product.service.ProductVideoService;
import com.torvarex.material.product.service.RPProductVideoService;
import com.torvarex.material.product.util.ForFileUtil;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * 关联资源 视频复制相关实现
 */
@Service
@Transactional
public class RPProductVideoServiceImpl implements RPProductVideoService {

    private final static Logger log = LoggerFactory.getLogger(RPProductVideoServiceImpl.class);

    @Autowired
    private ESService esService;

    @Autowired
    private KafkaEsService kafkaEsService;

    @Autowired
    private ResourceReferenceRecordUtils resourceReferenceRecordUtils;

    @Autowired
    private ProductVideoService productVideoService;

    @Autowired
    private ProductImageService productImageService;

    @Autowired
    private ProductVideoRateService productVideoRateService;

    @Autowired
    private ProductImageInfoService productImageInfoService;

    @Autowired
    private ProductMainResourceService productMainResourceService;

    @Autowired
    private ProductMainResourceDao productMainResourceDao;

    @Autowired
    private ProductColumnValueVideoService productColumnValueVideoService;

    /**
     * Builds the copy under newGuid, placed under parentId with sourceSystemId. All writes share
     * the surrounding transaction and roll back on any exception, including the assertion failure
     * below.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void copyVideo(ProductMainResource pmr, String newGuid, Long parentId, Integer sourceSystemId,
                          String linuxFileUploadDir, String previewDomain, List<KafkaMessageTask> kafkaMessageTaskList) {
        Date date = new Date();
        //视频
        ProductVideo newPV = new ProductVideo();
        // The source video is found by the old content source id; if none exists, the property
        // copy below fails and nothing is written.
        ProductVideo oldPV = productVideoService.getProductVideoBySourceId(pmr.getContentSourceId());
        // The id is excluded so that save assigns a fresh one. The rate set is excluded so that no
        // rate children are carried over; they are rebuilt one by one below.
        BeanUtils.copyProperties(oldPV, newPV, new String[]{"id", "productVideoRateSet"});
        newPV.setContentSourceId(newGuid);
        newPV.setAddTime(date);
        newPV.setModifyTime(date);
        // Must run before the rate loop, since every copied rate stores newPV.getId().
        productVideoService.save(newPV);
        //视频清晰度
        List<ProductVideoRate> newVideoDerivatives = new LinkedList<ProductVideoRate>();
        // This list must not be null. If it is empty, path stays blank and the assertion below
        // rejects the copy.
        List<ProductVideoRate> oldVideoDerivatives = oldPV.getProductVideoRateList();
        Map<String, Long> map = new HashMap<>();
        String newKeyFrame = "";
        String path = "";
        for (ProductVideoRate pvd : oldVideoDerivatives) {
            // Source type 0 marks the original upload, and its path is the one whose reference is
            // recorded at the end. If several rates have type 0, the last one wins.
            if (pvd.getSourceType() == 0) {
                path = pvd.getVideoPath();
            }
            ProductVideoRate p = new ProductVideoRate();
            // The id is dropped so each rate copy gets a new row. The back-reference is dropped
            // and replaced by the plain videoId set next.
            BeanUtils.copyProperties(pvd, p, new String[]{"id", "productVideo"});
            p.setVideoId(newPV.getId());
            p.setAddTime(date);
            newVideoDerivatives.add(p);
        }
        //关键帧
        List<ProductImageInfo> newImageDerivatives = new LinkedList<ProductImageInfo>();
        // Key frames are images whose relaSourceId equals the video's content source id. Each copy
        // therefore gets relaSourceId = newGuid, so the same lookup with newGuid finds the copies.
        List<ProductImage> keyFramImageList = productImageService.getProductImageByRelaid(pmr.getContentSourceId());//拿到关键帧图片保存到图片图库
        if (CollectionUtils.isNotEmpty(keyFramImageList)) {
            for (ProductImage productKeyFramImage : keyFramImageList) {
                // A random UUID without its four dashes gives a 32-character uppercase hex id for
                // the copied key-frame image.
                String newKeyFramGuid = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
                //保存关键帧图片
                ProductImage newkeyFramImage = new ProductImage();
                BeanUtils.copyProperties(productKeyFramImage, newkeyFramImage, new String[]{"id", "productImageRateSet"});
                newkeyFramImage.setContentSourceId(newKeyFramGuid);
                newkeyFramImage.setRelaSourceId(newGuid);
                newkeyFramImage.setAddTime(date);
                newkeyFramImage.setModifyTime(date);
                // The image is saved immediately, not batched, because its derivative infos need
                // the generated id on the next lines.
                productImageService.save(newkeyFramImage);
                //拿到关键帧衍生图
                List<ProductImageInfo> productKeyFramImageInfoList = productKeyFramImage.getProductImageInfoList();
                //保存关键帧衍生图
                if (CollectionUtils.isNotEmpty(productKeyFramImageInfoList)) {
                    for (ProductImageInfo productKeyFramImageInfo : productKeyFramImageInfoList) {
                        ProductImageInfo newKeyFramImageInfo = new ProductImageInfo();
                        BeanUtils.copyProperties(productKeyFramImageInfo, newKeyFramImageInfo, new String[]{"id", "productImage"});
                        newKeyFramImageInfo.setImageId(newkeyFramImage.getId());
                        newKeyFramImageInfo.setAddTime(date);
                        newImageDerivatives.add(newKeyFramImageInfo);
                    }
                }
            }
        }
        // This check runs only after the video and key-frame images have been saved. A failure
        // throws IllegalArgumentException, which rolls those saves back through the transaction.
        Assert.isTrue(StringUtils.isNotBlank(path), "资源[" + pmr.getContentSourceId() + "]的源文件路径不存在");
        // Rates and image infos are written in bulk only after the path check has passed.
        productVideoRateService.batchSave(newVideoDerivatives);
        if (CollectionUtils.isNotEmpty(newImageDerivatives)) {
            productImageInfoService.batchSave(newImageDerivatives);
        }
        //保存主资源视频
        ProductMainResource pmr_video = new ProductMainResource();
        // The main resource keeps every field of the source except id. The lines that follow then
        // override linkage, ownership of the new video and the timestamps.
        BeanUtils.copyProperties(pmr, pmr_video, new String[]{"id"});
        pmr_video.setResourceId(newPV.getId());
        pmr_video.setContentSourceId(newGuid);
        pmr_video.setParentId(parentId);
        pmr_video.setSourceSystemId(sourceSystemId);
        pmr_video.setExtendinfo("");
        // The copy starts with publish status 0 and an empty extendinfo, whatever the source had.
        pmr_video.setPubStatus(0);
        pmr_video.setAddTime(date);
        pmr_video.setModifyTime(date);
        // A source still in the MOVING AI state gives the copy SELF. Every other examine flag is
        // inherited unchanged.
        if (pmr.getExamineFlag() == ResourceAiStatusEnum.MOVING.getType()) {
            pmr_video.setExamineFlag(ResourceAiStatusEnum.SELF.getType());
        }
        productMainResourceDao.save(pmr_video);
        // Column values are keyed by the content source id string, so the copy stores newGuid as
        // its id.
        ProductColumnValueVideo productColumnValueVideo =  productColumnValueVideoService.getById(pmr.getContentSourceId());
        if(productColumnValueVideo!=null){
            ProductColumnValueVideo newProductColumnValueVideo = new ProductColumnValueVideo();
            BeanUtils.copyProperties(productColumnValueVideo, newProductColumnValueVideo , new String[]{"id"});
            newProductColumnValueVideo.setId(newGuid);
            // This uses a fresh Date, so its addTime can differ slightly from the shared date used
            // elsewhere.
            newProductColumnValueVideo.setAddTime(new Date());
            productColumnValueVideoService.save(newProductColumnValueVideo);
        }

        // Only sources whose AI status is SUCCESS have their ASR/OCR JSON copied. It is read by
        // the old tenant, id, add time and prop3, and written under the copy's tenant, newGuid and
        // new add time, still with the source prop3. A blank result writes nothing, and a false
        // return from the write is only not logged.
        if(pmr.getExamineFlag() == ResourceAiStatusEnum.SUCCESS.getType()) {
            String asrOcrJsonString = ForFileUtil.getAiBigDataByFile(pmr.getTenantid(), pmr.getContentSourceId(), pmr.getAddTime(), pmr.getProp3());
            if(StringUtils.isNotBlank(asrOcrJsonString)){
                boolean flag = ForFileUtil.crateAiDataFile( pmr_video.getTenantid(), pmr_video.getContentSourceId(), pmr_video.getAddTime(), asrOcrJsonString, pmr.getProp3());
                if(flag){
                    log.info("文件复制时,asr和ocr数据写入文件成功");
                }
            }
        }
        // Records one more reference to the source file path found in the type-0 rate.
        resourceReferenceRecordUtils.increase("md5", path);
        //添加到kafkaEs消息任务
        KafkaMessageTask kafkaMessageTask = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), pmr_video.getTenantid(), Lists.newArrayList(pmr_video.getId()), previewDomain);
        kafkaMessageTaskList.add(kafkaMessageTask);
    }

    /**
     * Follows the same sequence as copyVideo, but assigns the copy to the given owner. It sets
     * admin status OUT and import status PASS, and keeps the source system id when the argument is
     * null. It has no method-level transaction, so the class-level default applies, which rolls
     * back only on unchecked exceptions.
     */
    @Override
    public void copyVideoAndChangeOwner(ProductMainResource pmr, String newGuid, Long parentId, String ownerUserId,
                                        String ownerUsername, String userNick, Integer sourceSystemId, String previewDomain, List<KafkaMessageTask> kafkaMessageTaskList) {
        Date date = new Date();
        //视频
        ProductVideo newPV = new ProductVideo();
        ProductVideo oldPV = productVideoService.getProductVideoBySourceId(pmr.getContentSourceId());
        BeanUtils.copyProperties(oldPV, newPV, new String[]{"id", "productVideoRateSet"});
        newPV.setContentSourceId(newGuid);
        // The new owner's username replaces addUser on the video here and on every rate copy
        // below.
        newPV.setAddUser(ownerUsername);
        newPV.setAddTime(date);
        newPV.setModifyTime(date);
        productVideoService.save(newPV);
        //视频清晰度
        List<ProductVideoRate> newVideoDerivatives = new LinkedList<ProductVideoRate>();
        List<ProductVideoRate> oldVideoDerivatives = oldPV.getProductVideoRateList();
        Map<String, Long> map = new HashMap<>();
        String newKeyFrame = "";
        String path = "";
        for (ProductVideoRate pvd : oldVideoDerivatives) {
            if (pvd.getSourceType() == 0) {
                path = pvd.getVideoPath();
            }
            ProductVideoRate p = new ProductVideoRate();
            BeanUtils.copyProperties(pvd, p, new String[]{"id", "productVideo"});
            p.setVideoId(newPV.getId());
            p.setAddUser(ownerUsername);
            p.setAddTime(date);
            newVideoDerivatives.add(p);
        }
        //关键帧
        List<ProductImageInfo> newImageDerivatives = new LinkedList<ProductImageInfo>();
        List<ProductImage> keyFramImageList = productImageService.getProductImageByRelaid(pmr.getContentSourceId());//拿到关键帧图片保存到图片图库
        if (CollectionUtils.isNotEmpty(keyFramImageList)) {
            for (ProductImage productKeyFramImage : keyFramImageList) {
                String newKeyFramGuid = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
                //保存关键帧图片
                ProductImage newkeyFramImage = new ProductImage();
                BeanUtils.copyProperties(productKeyFramImage, newkeyFramImage, new String[]{"id", "productImageRateSet"});
                newkeyFramImage.setContentSourceId(newKeyFramGuid);
                newkeyFramImage.setRelaSourceId(newGuid);
                newkeyFramImage.setAddTime(date);
                newkeyFramImage.setModifyTime(date);
                productImageService.save(newkeyFramImage);
                //拿到关键帧衍生图
                List<ProductImageInfo> productKeyFramImageInfoList = productKeyFramImage.getProductImageInfoList();
                //保存关键帧衍生图
                if (CollectionUtils.isNotEmpty(productKeyFramImageInfoList)) {
                    for (ProductImageInfo productKeyFramImageInfo : productKeyFramImageInfoList) {
                        ProductImageInfo newKeyFramImageInfo = new ProductImageInfo();
                        BeanUtils.copyProperties(productKeyFramImageInfo, newKeyFramImageInfo, new String[]{"id", "productImage"});
                        newKeyFramImageInfo.setImageId(newkeyFramImage.getId());
                        newKeyFramImageInfo.setAddTime(date);
                        newImageDerivatives.add(newKeyFramImageInfo);
                    }
                }
            }
        }
        Assert.isTrue(StringUtils.isNotBlank(path), "资源[" + pmr.getContentSourceId() + "]的源文件路径不存在");
        productVideoRateService.batchSave(newVideoDerivatives);
        if (CollectionUtils.isNotEmpty(newImageDerivatives)) {
            productImageInfoService.batchSave(newImageDerivatives);
        }
        //保存主资源视频
        ProductMainResource pmr_video = new ProductMainResource();
        BeanUtils.copyProperties(pmr, pmr_video, new String[]{"id"});
        pmr_video.setResourceId(newPV.getId());
        pmr_video.setContentSourceId(newGuid);
        pmr_video.setParentId(parentId);
        // The owner id, username and nickname replace the source creator on the main resource.
        pmr_video.setAddUserId(ownerUserId);
        pmr_video.setAddUser(ownerUsername);
        pmr_video.setAddUserRealname(userNick);
        pmr_video.setExtendinfo("");
        pmr_video.setPubStatus(0);
        // Unlike copyVideo, the copy is forced to admin status OUT and import status PASS,
        // regardless of the source values.
        pmr_video.setAdminStatus(AdminStatusEnum.OUT.getStatus());
        pmr_video.setImportStatus(AuditTaskStatusEnum.PASS.getStatus());
        pmr_video.setAddTime(date);
        pmr_video.setModifyTime(date);
        // A null argument keeps the sourceSystemId inherited from pmr, whereas copyVideo
        // overwrites it unconditionally.
        if (sourceSystemId != null) {
            pmr_video.setSourceSystemId(sourceSystemId);
        }
        if (pmr.getExamineFlag() == ResourceAiStatusEnum.MOVING.getType()) {
            pmr_video.setExamineFlag(ResourceAiStatusEnum.SELF.getType());
        }
        productMainResourceDao.save(pmr_video);
        ProductColumnValueVideo productColumnValueVideo =  productColumnValueVideoService.getById(pmr.getContentSourceId());
        if(productColumnValueVideo!=null){
            ProductColumnValueVideo newProductColumnValueVideo = new ProductColumnValueVideo();
            BeanUtils.copyProperties(productColumnValueVideo, newProductColumnValueVideo , new String[]{"id"});
            newProductColumnValueVideo.setId(newGuid);
            newProductColumnValueVideo.setAddTime(new Date());
            productColumnValueVideoService.save(newProductColumnValueVideo);
        }
        if(pmr.getExamineFlag() == ResourceAiStatusEnum.SUCCESS.getType()) {
            String asrOcrJsonString = ForFileUtil.getAiBigDataByFile(pmr.getTenantid(), pmr.getContentSourceId(), pmr.getAddTime(), pmr.getProp3());
            if(StringUtils.isNotBlank(asrOcrJsonString)){
                boolean flag = ForFileUtil.crateAiDataFile( pmr_video.getTenantid(), pmr_video.getContentSourceId(), pmr_video.getAddTime(), asrOcrJsonString, pmr.getProp3());
                if(flag){
                    log.info("文件复制时,asr和ocr数据写入文件成功");
                }
            }
        }
        // Same reference recording as in copyVideo, using the path from the type-0 rate.
        resourceReferenceRecordUtils.increase("md5", path);
        //添加到kafkaEs消息任务
        KafkaMessageTask kafkaMessageTask = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), pmr_video.getTenantid(), Lists.newArrayList(pmr_video.getId()), previewDomain);
        kafkaMessageTaskList.add(kafkaMessageTask);
    }


}

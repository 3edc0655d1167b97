/*
 * Permanently removes a batch of main-resource records together with their media files on disk,
 * their child rows and their review tasks, and reports the freed space as negative storage
 * amounts. deleteSourceStorage is the only public entry. It first sums the rate-table size of each
 * content source and reports it once. It then walks each resource, picks its storage root and
 * dispatches by type to delVideo, delAudio, delImage or delText. Those helpers delete files and
 * append row ids to lists that the caller owns. After the loop the collected ids are deleted in
 * batches. Size reports made inside the helpers use the user held in UserSession, which the entry
 * method fills in when no user is passed.
 */
package com.torvarex.material.product.async;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.aitask.service.CrmsProductExamineStatusTaskService;
import com.torvarex.material.audit.app.service.AuditTaskInfoService;
import com.torvarex.material.common.enums.RateTypeEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.ProductAudio;
import com.torvarex.material.common.model.ProductAudioRate;
import com.torvarex.material.common.model.ProductImage;
import com.torvarex.material.common.model.ProductImageInfo;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductText;
import com.torvarex.material.common.model.ProductTextInfo;
import com.torvarex.material.common.model.ProductVideo;
import com.torvarex.material.common.model.ProductVideoRate;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.service.CommonService;
import com.torvarex.material.common.utils.StorageUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.product.service.CmcMessageService;
import com.torvarex.material.product.service.ProductAudioRateService;
import com.torvarex.material.product.service.ProductAudioService;
import com.torvarex.material.product.service.ProductColumnValueVideoService;
import com.torvarex.material.product.service.ProductImageInfoService;
import com.torvarex.material.product.service.ProductImageService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.ProductTextInfoService;
import com.torvarex.material.product.service.ProductTextService;
import com.torvarex.material.product.service.ProductVideoRateService;
import com.torvarex.material.product.service.ProductVideoService;
import com.torvarex.material.product.util.ForFileUtil;
import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.utils.PathUtil;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.assertj.core.util.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * Holds no per-call state, so one shared bean can serve concurrent deletions; every list of ids is
 * local to a single deleteSourceStorage call.
 */
@Component
public class MainResourceDeleteAsyncService {

    private static final Logger log = LoggerFactory.getLogger(MainResourceDeleteAsyncService.class);

    /**
     * Receives negative byte counts whenever files are removed, both once per batch and once per
     * deleted file group.
     */
    @Autowired
    private CmcMessageService cmcMessageService;
    @Autowired
    private CrmsProductExamineStatusTaskService productExamineStatusTaskService;//crms视频审核任务表
    @Autowired
    private ProductColumnValueVideoService productColumnValueVideoService;//crms审核任务
    @Autowired
    private ProductVideoService productVideoService;//视频表
    @Autowired
    private ProductImageService productImageService;//图片表
    @Autowired
    private ProductImageInfoService productImageInfoService;//图片码率表
    @Autowired
    private ProductMainResourceService productMainResourceService;//主资源表
    @Autowired
    private ProductVideoRateService productVideoRateService;//视频码率表
    @Autowired
    private ProductAudioService productAudioService;//音频主表
    @Autowired
    private ProductAudioRateService productAudioRateService;//音频码率表
    @Autowired
    private ProductTextService productTextService;//文本主表
    @Autowired
    private ProductTextInfoService productTextInfoService;//文本码率表
    /**
     * Supplies the main storage config, whose mount is the root directory used when a resource has
     * no own source mount.
     */
    @Autowired
    private StorageUtil storageUtil;
    @Autowired
    private AuditTaskInfoService auditTaskInfoService;
    /**
     * Computes the rate-table total size per content source that forms the batch-level storage
     * report.
     */
    @Autowired
    private CommonService commonService;

    /**
     * 主资源表删除
     *
     * @param sourceList
     * @param user
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deleteSourceStorage(List<ProductMainResource> sourceList, User user) {
        // A null or empty list does nothing at all: no storage report, no file and no row
        // deletion.
        if (!CollectionUtils.isEmpty(sourceList)) {
            // These ids drive the size sum and, at the end, the removal of review and audit tasks
            // for the whole batch.
            List<String> contentSourceIds = sourceList.stream().map(ProductMainResource::getContentSourceId).collect(Collectors.toList());
            // Collected up front so that every main row is deleted by id whatever its type,
            // folders and unknown types included.
            List<Long> idList = sourceList.stream().map(ProductMainResource::getId).collect(Collectors.toList());
            //计算待删除资源码率库所占存储大小并上报存储
            long fileSize = 0l;
            // Runs before any row or file is removed, so the sums come from the data as it stood.
            // Example: two sources of 100 and 250 bytes give fileSize 350, which is reported as
            // -350.
            for (String contentSourceId : contentSourceIds) {
                //计算码率表总存储
                long partSize = commonService.caculateRateListTotalSize(null, contentSourceId, true);
                fileSize += partSize;
            }
            // A failed report is printed and swallowed, so storage accounting never blocks or
            // rolls back the deletion.
            try {
                log.info("码率文件删除存储上报：{}", -fileSize);
                cmcMessageService.sendStorageToCmc(user, -fileSize, "", "", null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each list stays null until a resource of a matching type appears; the batch deletes
            // below skip null or empty lists.
            List<Long> videoIdList = null;
            List<Long> videoRateIdList = null;
            List<Long> imageIdList = null;
            List<Long> imageInfoIdList = null;
            List<Long> audioIdList = null;
            List<Long> audioRateIdList = null;
            List<Long> textIdList = null;
            List<Long> textInfoIdList = null;

            // Read once per batch rather than once per resource.
            StorageConfig mainStorageConfig = storageUtil.readMainStorageConfig();
            for (ProductMainResource source : sourceList) {
                // With no user given, the first resource's tenant is put into the session and its
                // add user becomes the operator; later resources reuse that user because user is
                // no longer null.
                if (user == null) {
                    UserSession.setInfo(source.getTenantid(), null);
                    user = UserSession.get();
                    //使用资源的添加人作为操作用户
                    user.setUserId(source.getAddUserId());
                }
                //源存储挂载目录，未配置时使用主存储
                String prop3 = source.getProp3();
                String uploadDir = null;
                if (StringUtil.isNotEmpty(prop3)) {
                    // prop3 is parsed as JSON; a non-empty srcMount wins. Example:
                    // {"srcMount":"/mnt/b"} gives "/mnt/b", while a missing or empty srcMount
                    // falls back to the main mount.
                    MainResourceProp3Vo prop3Vo = JSON.parseObject(prop3, MainResourceProp3Vo.class);
                    uploadDir = prop3Vo.getSrcMount();
                }
                uploadDir = StringUtil.isEmpty(uploadDir) ? mainStorageConfig.getMount() : uploadDir;
                // getType() is unboxed, so a resource with a null type throws
                // NullPointerException, which rolls back the whole transaction.
                if (ResourceTypeEnum.video.getType() == source.getType().intValue()) {
                    // Video also fills the image lists, because its key-frame images are deleted
                    // through the image handler.
                    if (videoIdList == null) {
                        videoIdList = Lists.newArrayList();
                    }
                    if (videoRateIdList == null) {
                        videoRateIdList = Lists.newArrayList();
                    }
                    if (imageIdList == null) {
                        imageIdList = Lists.newArrayList();
                    }
                    if (imageInfoIdList == null) {
                        imageInfoIdList = Lists.newArrayList();
                    }
                    delVideo(uploadDir, videoIdList, videoRateIdList, imageIdList, imageInfoIdList, source);
                } else if (ResourceTypeEnum.audio.getType() == source.getType().intValue()) {
                    if (audioIdList == null) {
                        audioIdList = Lists.newArrayList();
                    }
                    if (audioRateIdList == null) {
                        audioRateIdList = Lists.newArrayList();
                    }
                    delAudio(uploadDir, audioIdList, audioRateIdList, source);
                } else if (ResourceTypeEnum.image.getType() == source.getType().intValue()) {
                    if (imageIdList == null) {
                        imageIdList = Lists.newArrayList();
                    }
                    if (imageInfoIdList == null) {
                        imageInfoIdList = Lists.newArrayList();
                    }
                    delImage(uploadDir, imageIdList, imageInfoIdList, source);
                } else if (ResourceTypeEnum.text.getType() == source.getType().intValue()) {
                    if (textIdList == null) {
                        textIdList = Lists.newArrayList();
                    }
                    if (textInfoIdList == null) {
                        textInfoIdList = Lists.newArrayList();
                    }
                    delText(uploadDir, textIdList, textInfoIdList, source);

                } else if (ResourceTypeEnum.folder.getType() == source.getType().intValue()) {
                    // A folder has no files or child rows here; only its main row goes, through
                    // idList.
                    log.info("支持删除文件夹");
                } else if (ResourceTypeEnum.others.getType() == source.getType().intValue()) {
                    // The "others" type is stored like text and deleted through the same path.
                    if (textIdList == null) {
                        textIdList = Lists.newArrayList();
                    }
                    if (textInfoIdList == null) {
                        textInfoIdList = Lists.newArrayList();
                    }
                    delText(uploadDir, textIdList, textInfoIdList, source);
                }
            }
            // Main rows are deleted for every resource before the child tables, all inside the
            // same transaction.
            productMainResourceService.deletesByIds(StringUtil.getStrByLongList(idList));
            // Each child table is touched only when at least one id of that kind was collected.
            if (!CollectionUtils.isEmpty(videoRateIdList)) {
                productVideoRateService.deletesByIds(StringUtil.getStrByLongList(videoRateIdList));
            }
            if (!CollectionUtils.isEmpty(videoIdList)) {
                productVideoService.deletesByIds(StringUtil.getStrByLongList(videoIdList));
            }
            if (!CollectionUtils.isEmpty(imageInfoIdList)) {
                productImageInfoService.deletesByIds(StringUtil.getStrByLongList(imageInfoIdList));
            }
            if (!CollectionUtils.isEmpty(imageIdList)) {
                productImageService.deletesByIds(StringUtil.getStrByLongList(imageIdList));
            }
            if (!CollectionUtils.isEmpty(audioRateIdList)) {
                productAudioRateService.deletesByIds(StringUtil.getStrByLongList(audioRateIdList));
            }
            if (!CollectionUtils.isEmpty(audioIdList)) {
                productAudioService.deletesByIds(StringUtil.getStrByLongList(audioIdList));
            }
            if (!CollectionUtils.isEmpty(textInfoIdList)) {
                productTextInfoService.deletesByIds(StringUtil.getStrByLongList(textInfoIdList));
            }
            if (!CollectionUtils.isEmpty(textIdList)) {
                productTextService.deletesByIds(StringUtil.getStrByLongList(textIdList));
            }
            // 删除crms视频审核任务
            productExamineStatusTaskService.deleteByContentIds(contentSourceIds);
            // Both review tables are cleared by content source id for every resource in the batch,
            // whatever its type.
            productColumnValueVideoService.deleteByContentIds(contentSourceIds);

            //删除源资源的媒资审核任务信息
            auditTaskInfoService.deleteTaskByResourceIdList(contentSourceIds);

            // Logged only when every delete above has returned; any exception skips it and rolls
            // the transaction back.
            log.info("资源彻底删除成功");
        }
    }

    /**
     * 删除图片
     */
    private void delImage(String uploadDir, List<Long> imageIdList, List<Long> imageInfoIdList, ProductMainResource source) {
        // The image row is found by the resource's resourceId; if it is already gone, only the
        // related images below are handled.
        ProductImage productImage = productImageService.getById(source.getResourceId());
        if (productImage != null) {
            handleProductImageOnDel(uploadDir, imageIdList, imageInfoIdList, productImage);
        }
        // Images linked to this content source are deleted as well and go into the same id lists.
        List<ProductImage> imageList = productImageService.getProductImageByRelaid(source.getContentSourceId());
        handleKeyFramImages(uploadDir, imageIdList, imageInfoIdList, imageList);
    }

    /**
     * 删除音频
     */
    private void delAudio(String uploadDir, List<Long> audioIdList, List<Long> audioRateIdList, ProductMainResource source) {
        // A missing audio row just skips the file and rate deletion.
        ProductAudio productAudio = productAudioService.getById(source.getResourceId());
        if (productAudio != null) {
            handleProductAudioOnDel(uploadDir, audioIdList, audioRateIdList, productAudio);
        }
        // examineFlag is unboxed, so a null value throws NullPointerException; a positive value
        // means an AI text file was produced and must be removed.
        if (source.getExamineFlag() > 0) {
            //删除audio对应ai文件
            String asrOcrUrl = ForFileUtil.getResourceUrl(source.getTenantid(), "txt", source.getContentSourceId(), "_ai", source.getAddTime());
            // The path comes from tenant, "txt", content id, "_ai" and add time, resolved under
            // the same root as the media files.
            ForFileUtil.deleteFile(PathUtil.builderPath(uploadDir, asrOcrUrl));
        }
    }

    /**
     * 删除视频
     */
    private void delVideo(String uploadDir, List<Long> videoIdList, List<Long> videoRateIdList,
                          List<Long> imageIdList, List<Long> imageInfoIdList, ProductMainResource source) {
        // The video row and its rate files come first; key frames and extra files follow.
        ProductVideo productVideo = productVideoService.getById(source.getResourceId());
        if (productVideo != null) {
            handelProductVideoOnDel(uploadDir, videoIdList, videoRateIdList, productVideo);
        }
        // Key-frame images linked by content source id are removed with their image-info rows,
        // each group reporting its own size.
        List<ProductImage> imageList = productImageService.getProductImageByRelaid(source.getContentSourceId());
        handleKeyFramImages(uploadDir, imageIdList, imageInfoIdList, imageList);

        //删除视频ai:结构化描述
        if (source.getExamineFlag() > 0) {
            //删除video对应ai文件
            String asrOcrUrl = ForFileUtil.getResourceUrl(source.getTenantid(), "txt", source.getContentSourceId(), "_ai", source.getAddTime());
            // Same AI text path rule as for audio, deleted only when examineFlag is positive.
            ForFileUtil.deleteFile(PathUtil.builderPath(uploadDir, asrOcrUrl));
        }
        //视频等分图
        String extendInfo = source.getExtendinfo();
        // extendinfo may hold an averageImage path relative to the storage root; without it no
        // such image is deleted.
        if (StringUtil.isNotEmpty(extendInfo)) {
            try {
                JSONObject infoJson = JSONObject.parseObject(extendInfo);
                if (infoJson.containsKey("averageImage") && StringUtils.isNotBlank(infoJson.getString("averageImage"))) {
                    String averageImage = infoJson.getString("averageImage");
                    averageImage = PathUtil.builderPath(uploadDir, averageImage);
                    log.info("删除视频等分图，contentSourceId:{},averageImagePath:{}", source.getContentSourceId(), averageImage);

                    //视频等分图总存储，需在删除前读取
                    File imgFile = new File(averageImage);
                    // The length must be read before deletion, because File.length returns 0 for a
                    // file that no longer exists.
                    long fileSize = imgFile.length();
                    ForFileUtil.deleteFile(averageImage);
                    if (fileSize > 0) {
                        try {
                            log.info("视频等分图删除存储上报:{}", -fileSize);
                            // Reports under the session user, not the user given to
                            // deleteSourceStorage.
                            cmcMessageService.sendStorageToCmc(UserSession.get(), -fileSize, "", "", null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                // Bad JSON or a failing delete is printed and ignored, so one broken extendinfo
                // does not stop the batch.
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除文本
     */
    private void delText(String uploadDir, List<Long> textIdList, List<Long> textInfoIdList, ProductMainResource source) {
        ProductText productText = productTextService.getById(source.getResourceId());
        if (productText != null) {
            handelTextOndel(uploadDir, textIdList, textInfoIdList, productText);
        }
    }

    /**
     * Collects the text id and its info ids, deletes every text file and reports their combined
     * size once.
     */
    private void handelTextOndel(String uploadDir, List<Long> textIdList, List<Long> textInfoIdList, ProductText productText) {
        textIdList.add(productText.getId());
        List<ProductTextInfo> productTextInfoList = productText.getProductTextInfoList();
        if (!CollectionUtils.isEmpty(productTextInfoList)) {

            long textFileSize = 0l;
            for (ProductTextInfo productTextInfo : productTextInfoList) {
                textInfoIdList.add(productTextInfo.getId());
                File file = new File(PathUtil.builderPath(uploadDir, productTextInfo.getTextPath()));
                // A missing file adds 0, so the report counts only files that still existed.
                textFileSize += file.length();
                ForFileUtil.deleteFile(PathUtil.builderPath(uploadDir, productTextInfo.getTextPath()));
            }

            // No report is sent when nothing of positive size was found.
            if (textFileSize > 0) {
                try {
                    log.info("文本、其他文件删除存储上报:{}", -textFileSize);
                    cmcMessageService.sendStorageToCmc(UserSession.get(), -textFileSize, "", "", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Collects ids and deletes each rate file. Unlike the image, text and video handlers, it sums
     * and reports no size.
     */
    private void handleProductAudioOnDel(String uploadDir, List<Long> audioIdList, List<Long> audioRateIdList, ProductAudio productAudio) {
        audioIdList.add(productAudio.getId());
        List<ProductAudioRate> productAudioRateList = productAudio.getProductAudioRateList();
        if (!CollectionUtils.isEmpty(productAudioRateList)) {
            for (ProductAudioRate productAudioRate : productAudioRateList) {
                audioRateIdList.add(productAudioRate.getId());
                ForFileUtil.deleteFile(PathUtil.builderPath(uploadDir, productAudioRate.getFilePath()));
            }
        }
    }

    /**
     * Deletes every rate file of a video, plus the .ts segments of HLS rates and the .idx file of
     * the origin rate, and reports ts and m3u8 sizes together.
     */
    private void handelProductVideoOnDel(String uploadDir, List<Long> videoIdList, List<Long> videoRateIdList, ProductVideo productVideo) {
        videoIdList.add(productVideo.getId());
        List<ProductVideoRate> productVideoRateList = productVideo.getProductVideoRateList();
        if (!CollectionUtils.isEmpty(productVideoRateList)) {

            // These values live across loop iterations: sourcePath keeps the last origin path,
            // while folderPath and filePrefix keep the values of the last HLS rate.
            long tsFileSize = 0l;// ts实际物理文件大小
            long m3u8FileSize = 0l;// m3u8文件总大小
            String sourcePath = "";
            String folderPath = "";
            String filePrefix = "";
            for (ProductVideoRate productVideoRate : productVideoRateList) {
                Integer sourceType = productVideoRate.getSourceType();
                //源码率只记录路径，之后删除其idx文件
                if (RateTypeEnum.origin.getType() == sourceType) {
                    sourcePath = productVideoRate.getVideoPath();
                } else {
                    //删除转码资源对应的ts文件
                    String videoPath = productVideoRate.getVideoPath();
                    if (StringUtils.isNotBlank(videoPath)) {
                        // The folder is the path before the last "/": "v/abc_720.m3u8" gives "v".
                        // A path without "/" makes substring(0, -1) throw, which rolls the
                        // transaction back.
                        folderPath = videoPath.substring(0, videoPath.lastIndexOf("/"));
                        folderPath = PathUtil.builderPath(uploadDir, folderPath);
                        log.info("folderPath :" + folderPath);
                        // Only .m3u8 rates start a segment scan; other rates lose just their own
                        // file.
                        if (videoPath.toLowerCase().endsWith(".m3u8")) {
                            File m3u8File = new File(PathUtil.builderPath(uploadDir, videoPath));
                            // The playlist size is taken here, because the playlist itself is
                            // deleted only further down.
                            m3u8FileSize += m3u8File.length();

                            // The prefix runs from after the last "/" through the first "_" of the
                            // file name. Example: "v/abc_720.m3u8" gives "abc_". Without "_" in the
                            // file name it runs to the extension: "v/abc.m3u8" gives "abc".
                            if (videoPath.indexOf("_", videoPath.lastIndexOf("/") + 1) >= 0) {
                                filePrefix = videoPath.substring(videoPath.lastIndexOf("/") + 1, videoPath.indexOf("_", videoPath.lastIndexOf("/") + 1) + 1);
                            } else {
                                filePrefix = videoPath.substring(videoPath.lastIndexOf("/") + 1, videoPath.lastIndexOf("."));
                            }
                            log.info("filePrefix :" + filePrefix);
                            if (StringUtils.isNotBlank(folderPath)) {
                                File folderFile = new File(folderPath);
                                // The whole folder is listed, and segment files are picked by
                                // extension and name prefix.
                                List<String> fileList = ForFileUtil.getFileListInDir(folderFile);

                                if (!CollectionUtils.isEmpty(fileList)) {
                                    for (String filePath : fileList) {
                                        // The prefix is matched at the start of the file name.
                                        // Every .ts in the folder whose name starts with it is
                                        // removed, including segments of other renditions that
                                        // share the prefix.
                                        if (filePath.toLowerCase().endsWith(".ts") && StringUtils.isNotBlank(filePrefix) && new File(filePath).getName().startsWith(filePrefix)) {
                                            log.info("删除的ts：" + filePath);
                                            File file = new File(filePath);
                                            // 待删除文件总大小
                                            tsFileSize += file.length();
                                            ForFileUtil.deleteFile(filePath);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Every rate id is collected, origin included, and each rate's own file is
                // deleted, the m3u8 playlist too.
                videoRateIdList.add(productVideoRate.getId());
                ForFileUtil.deleteFile(PathUtil.builderPath(uploadDir, productVideoRate.getVideoPath()));
            }
            // Only the last origin rate seen has its index removed: "v/src.mp4" gives
            // "v/src.mp4.idx".
            if (StringUtil.isNotEmpty(sourcePath)) {//存在源码率时删除其idx文件
                ForFileUtil.deleteFile(PathUtil.builderPath(uploadDir, sourcePath + ".idx"));
            }

            // One report covers both kinds: 900 bytes of ts plus 100 of m3u8 give -1000. Origin
            // and non-HLS rate files are not counted.
            if (tsFileSize + m3u8FileSize > 0) {
                try {
                    log.info("ts文件删除存储上报:{}", -tsFileSize);
                    log.info("m3u8文件删除存储上报:{}", -m3u8FileSize);
                    cmcMessageService.sendStorageToCmc(UserSession.get(), -(tsFileSize + m3u8FileSize), "", "", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shared by direct image deletion and key-frame cleanup; it adds the image id even when the
     * image has no info rows.
     */
    private void handleProductImageOnDel(String uploadDir, List<Long> imageIdList, List<Long> imageInfoIdList, ProductImage productImage) {
        imageIdList.add(productImage.getId());
        List<ProductImageInfo> productImageInfoList = productImage.getProductImageInfoList();
        if (!CollectionUtils.isEmpty(productImageInfoList)) {

            long imgFileSize = 0l;
            for (ProductImageInfo productImageInfo : productImageInfoList) {
                imageInfoIdList.add(productImageInfo.getId());
                File imgFile = new File(PathUtil.builderPath(uploadDir, productImageInfo.getFilePath()));
                // Measured before deletion, because the length of an already deleted file reads as
                // 0.
                imgFileSize += imgFile.length();
                ForFileUtil.deleteFile(PathUtil.builderPath(uploadDir, productImageInfo.getFilePath()));
            }

            // One report per image, sent only when its files had positive total size.
            if (imgFileSize > 0) {
                try {
                    log.info("图片文件删除存储上报:{}", -imgFileSize);
                    cmcMessageService.sendStorageToCmc(UserSession.get(), -imgFileSize, "", "", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A null or empty list is skipped; each image is then handled and reported on its own.
     */
    private void handleKeyFramImages(String uploadDir, List<Long> imageIdList, List<Long> imageInfoIdList, List<ProductImage> imageList) {
        if (!CollectionUtils.isEmpty(imageList)) {
            for (ProductImage productImage : imageList) {
                handleProductImageOnDel(uploadDir, imageIdList, imageInfoIdList, productImage);
            }
        }
    }

}

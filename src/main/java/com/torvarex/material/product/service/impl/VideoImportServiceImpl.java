/*
 * Imports video resources into the material library through two entry points: a JSON message
 * describing a source file, transcoded files and key frames, and a ResourceImportVo whose
 * importType selects one of seven scenarios. Both build a ProductVideo, its ProductVideoRate rows
 * and key-frame ProductImage/ProductImageInfo rows, save the video, stamp video.getId() onto the
 * rates, then build and save a ProductMainResource whose prop3 summarises preview, highest-rate
 * and storage codes. Storage configs on the import request decide which mount is used for
 * existence checks and MD5, and which drive prefixes the source URL handed to transcoding.
 * retryTranscode reuses getBasicDataVo and the async transcoding service to resubmit an existing
 * resource, and the session user from UserSession is read and modified along the way.
 */
package com.torvarex.material.product.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.constant.MaterialConstants;
import com.torvarex.material.common.enums.AdminStatusEnum;
import com.torvarex.material.common.enums.ApplicationSourceEnum;
import com.torvarex.material.common.enums.RateTypeEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.enums.SourceSystemEnum;
import com.torvarex.material.common.enums.audit.AuditActionEnum;
import com.torvarex.material.common.enums.audit.AuditTaskStatusEnum;
import com.torvarex.material.common.model.AuditTemplate;
import com.torvarex.material.common.model.Catalog;
import com.torvarex.material.common.model.CrmsProductStrategy;
import com.torvarex.material.common.model.ProductColumnValueVideo;
import com.torvarex.material.common.model.ProductImage;
import com.torvarex.material.common.model.ProductImageInfo;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductVideo;
import com.torvarex.material.common.model.ProductVideoRate;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.AuditTemplateUtil;
import com.torvarex.material.common.utils.ChineseToEnglishUtil;
import com.torvarex.material.common.utils.StorageUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.product.async.MainResourceAsyncService;
import com.torvarex.material.product.business.service.RpAuditTaskInitService;
import com.torvarex.material.product.dto.MpcResourceDetailDto;
import com.torvarex.material.product.dto.MulUploadFileDto;
import com.torvarex.material.product.service.CatalogStrategyService;
import com.torvarex.material.product.service.CmcMessageService;
import com.torvarex.material.product.service.CrmsProductStrategyService;
import com.torvarex.material.product.service.ProductColumnValueVideoService;
import com.torvarex.material.product.service.ProductImageInfoService;
import com.torvarex.material.product.service.ProductImageService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.ProductVideoRateService;
import com.torvarex.material.product.service.ProductVideoService;
import com.torvarex.material.product.service.ResourceImportAbstractService;
import com.torvarex.material.product.util.ForFileUtil;
import com.torvarex.material.product.util.MD5Util;
import com.torvarex.material.product.util.ProductUtil;
import com.torvarex.material.product.vo.ImportBasicDataVo;
import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.torvarex.material.product.vo.ResourceImportFileVo;
import com.torvarex.material.product.vo.ResourceImportImageVo;
import com.torvarex.material.product.vo.ResourceImportVo;
import com.torvarex.material.product.vo.TranscodeAgainVo;
import com.torvarex.material.product.vo.request.extend.DownloadSource;
import com.torvarex.material.product.vo.request.extend.DownloadTaskMessage;
import com.torvarex.material.universal.origin.service.CrmsUniversalOriginService;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.ResultDTO;
import com.torvarex.spider.utils.PathUtil;
import com.google.common.collect.Maps;

import java.io.File;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.assertj.core.util.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

/**
 * Spring service bean for video imports; handleCatalog, getStorageConfig, handleStorageConfig,
 * getRightStorageConfig, getContentSourceId, checkContentSourceId, handleBackJson,
 * appendCallBackInfoToExtendInfo, handleProductColumnValueVideo, getProductColumnValueVideo and
 * reportNasCapacityToCmcExcludeOriginRate are called unqualified and are inherited from
 * ResourceImportAbstractService.
 */
@Service
public class VideoImportServiceImpl extends ResourceImportAbstractService {
    private static final Logger log = LoggerFactory.getLogger(VideoImportServiceImpl.class);

    @Autowired
    private ProductImageService productImageService;

    @Autowired
    private ProductImageInfoService productImageInfoService;

    @Autowired
    private ProductVideoService productVideoService;

    @Autowired
    private ProductVideoRateService productVideoRateService;

    /**
     * Persists the ProductMainResource built at the end of each import path; retryTranscode and
     * doImageAndSource also use it for partial status updates.
     */
    @Autowired
    private ProductMainResourceService productMainResourceService;

    @Autowired
    private ProductColumnValueVideoService productColumnValueVideoService;

    /**
     * Looks up the transcode strategy whose rateType string lists the target rates, by catalog, by
     * id or as the tenant default.
     */
    @Autowired
    private CrmsProductStrategyService crmsProductStrategyService;

    /**
     * Receives saved resources for transcoding after the database rows are written, through
     * callMpcBySelfStrategy or callMpcByTranscode.
     */
    @Autowired
    private MainResourceAsyncService mainResourceAsyncService;

    /**
     * Resolves StorageConfig objects from stored storage ids, so saved paths can be joined with a
     * mount (local file access) or a drive (paths passed to transcoding).
     */
    @Autowired
    private StorageUtil storageUtil;

    /**
     * Supplies the tenant's import audit template in receiveBasicData; a non-null template decides
     * whether the new resource starts in audit.
     */
    @Autowired
    private AuditTemplateUtil auditTemplateUtil;

    @Autowired
    private RpAuditTaskInitService rpAuditTaskInitService;

    @Autowired
    private CatalogStrategyService catalogStrategyService;

    /**
     * Consulted by buildVideo to reject a sourceType code that the tenant is not allowed to import
     * with.
     */
    @Autowired
    private CrmsUniversalOriginService crmsUniversalOriginService;

    /**
     * Receives the total byte size of imported key-frame images; send failures are caught and
     * printed so they do not roll back an import.
     */
    @Autowired
    private CmcMessageService cmcMessageService;

    /**
     * Runs in one transaction that also rolls back on checked exceptions, so a failed Assert after
     * the first save undoes the images, video and rates already written.
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public ResultDTO<ProductMainResource> receive(JSONObject json) {
        // Everything except username and uid is read from info; info.files and info.columns are
        // dereferenced without null checks further down.
        JSONObject info = json.getJSONObject("info");
        // Duplicate content source ids are rejected before anything is written.
        if (checkContentSourceId(info)) {
            return ResultDTO.fail("资源已经存在");
        }
        Catalog catalog = handleCatalog(info);
        if (catalog == null) {
            return ResultDTO.fail("栏目不存在");
        }
        // A single storage config serves every file in this message: it is the mount for existence
        // checks and MD5, and its id becomes the storageId of rates and image infos.
        StorageConfig storageConfig = getStorageConfig(info);
        // The id is converted to Integer through its string form, e.g. 3L becomes "3" and then 3;
        // an id outside int range would throw NumberFormatException here.
        Integer storageId = Integer.valueOf(String.valueOf(storageConfig.getId()));
        String username = json.getString("username");
        String uid = json.getString("uid");
        JSONObject files = info.getJSONObject("files");
        // The session user is given the message's uid before any record is built.
        User user = UserSession.get();
        user.setUserId(uid);

        ProductVideo video = buildVideo(info, catalog.getCatalogId(), username);
        List<ProductVideoRate> productVideoRateList = Lists.newArrayList();
        // The source rate is appended to productVideoRateList first, so transcoded rates follow
        // it; a message without srcFile returns null here.
        ProductVideoRate sourceVideoRate = buildSrcFile(files, productVideoRateList, storageConfig);
        JSONArray bitrateJa = new JSONArray();
        // Adds one rate per transcoded file and one width/height entry to bitrateJa, in the same
        // order, which is then stored on the video as a JSON string.
        buildTranscodeFiles(video, productVideoRateList, files, bitrateJa, storageConfig);
        video.setBitrates(bitrateJa.toString());

        JSONArray keyFrames = files.getJSONArray("keyFrames");
        String wbpUrl = "";
        // Sum of key-frame file sizes, read from disk under the mount and later reported to CMC;
        // File.length gives 0 for a file that does not exist.
        long imageFileSize = 0;
        if (keyFrames != null) {
            // The loop index is passed to buildProductImage so only index 0 gets the first catalog
            // id; a skipped entry still consumes its index.
            for (int i = 0; i < keyFrames.size(); i++) {
                JSONObject keyFrame = keyFrames.getJSONObject(i);
                String filePath = keyFrame.getString("path");
                imageFileSize += new File(PathUtil.builderPath(storageConfig.getMount(), filePath)).length();
                String type = keyFrame.getString("type");
                if (StringUtil.isEmpty(filePath)) {
                    continue;
                }
                ProductImage productImage = buildProductImage(video, i, filePath);
                // The image row is saved before its info is built, because BuildProductImageInfo
                // copies productImage.getId() into imageId.
                productImageService.save(productImage);
                ProductImageInfo imageInfo = BuildProductImageInfo(video, keyFrame, filePath, productImage);
                // A type "1" frame is kept as the wbp image: its info gets sourceType -1 and its
                // path goes to prop3.wbpUrl; any other type becomes the video key frame, and with
                // several such frames the last one wins.
                if ("1".equals(type)) {
                    wbpUrl = filePath;
                    imageInfo.setSourceType(-1);
                } else {
                    video.setKeyFrame(keyFrame.getString("path"));
                }
                imageInfo.setStorageId(storageId);
                productImageInfoService.save(imageInfo);
            }
        }
        // The video is saved after the key-frame loop so keyFrame and bitrates are persisted with
        // it, and before the rates so video.getId() is available for them.
        productVideoService.save(video);
        if (!CollectionUtils.isEmpty(productVideoRateList)) {
            for (ProductVideoRate productVideoRate : productVideoRateList) {
                // Every rate, including the source, gets the saved video's id and this message's
                // storage id before the batch insert.
                productVideoRate.setVideoId(video.getId());
                productVideoRate.setStorageId(storageId);
            }
            productVideoRateService.batchSave(productVideoRateList);
        }
        // Passing null for the import request makes buildProductMainResource use transcodeStatus 1
        // and leave ossFlag unset.
        ProductMainResource productMainResource = buildProductMainResource(catalog, video, sourceVideoRate, null);
        // getProp3Vo sorts productVideoRateList in place by descending sourceType; the rates are
        // already saved, so only the later NAS report sees the new order.
        MainResourceProp3Vo prop3Vo = getProp3Vo(sourceVideoRate, productVideoRateList, wbpUrl, productMainResource);
        // All codes and storage ids in prop3 are overwritten with this message's single storage
        // config, since every file here lives on it.
        prop3Vo.setSrcRateTypeCode(String.valueOf(storageConfig.getCode()));
        prop3Vo.setRateTypeCode(String.valueOf(storageConfig.getCode()));
        prop3Vo.setSrcMount(storageConfig.getMount());
        prop3Vo.setKeyFrameCode(String.valueOf(storageConfig.getCode()));
        prop3Vo.setStorageId(storageId);
        prop3Vo.setSrcStorageId(storageId);
        prop3Vo.setOriginUrl(sourceVideoRate.getVideoPath());
        productMainResource.setProp3(ProductUtil.buildProp3(prop3Vo));
        // MD5 is computed by reading the whole source file from the mount path, so its cost grows
        // with the video size.
        String md5Value = MD5Util.getMD5(new File(PathUtil.builderPath(storageConfig.getMount(), sourceVideoRate.getVideoPath())));
        productMainResource.setMD5Value(md5Value);
        // Content deployments additionally extract evenly spaced frames; failures there are
        // swallowed inside doAverageImageByVideo and do not stop the import.
        if (ApplicationSourceEnum.isContent()) {
            doAverageImageByVideo(storageConfig, user, sourceVideoRate, productMainResource);
        }
        appendCallBackInfoToExtendInfo(info.getJSONObject("columns"), productMainResource);
        // The text under columns.indexData is stored as the resource's eduAudioText.
        productMainResource.setEduAudioText(json.getJSONObject("info").getJSONObject("columns").getString("indexData"));
        productMainResourceService.save(productMainResource);

        // A column value row is saved only when the helper returns one for these columns.
        ProductColumnValueVideo productColumnValueVideo = handleProductColumnValueVideo(info, productMainResource);
        if (productColumnValueVideo != null) {
            productColumnValueVideoService.save(productColumnValueVideo);
        }
        // Key-frame bytes are reported only when some were found; a reporting exception is printed
        // and the import continues.
        if (imageFileSize > 0) {
            try {
                log.info("视频入库相关图片存储上报:{}", imageFileSize);
                cmcMessageService.sendStorageToCmc(UserSession.get(), imageFileSize, "", "", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The rate list is turned into a JSONArray by a serialize-and-parse round trip before
        // being reported with the product_id from columns.
        reportNasCapacityToCmcExcludeOriginRate(JSON.parseArray(JSONObject.toJSONString(productVideoRateList)), info.getJSONObject("columns").getString("product_id"));

        return ResultDTO.success(productMainResource);
    }

    /**
     * Reads ImageWidth, ImageHeight and Duration from the source rate's detail JSON and asks
     * ffmpegAverageImage for evenly spaced frames of the source file. The result replaces
     * extendinfo with a fresh object holding only averageImage and averageImageCode; in receive
     * this runs before appendCallBackInfoToExtendInfo. An empty detail does nothing.
     */
    private void doAverageImageByVideo(StorageConfig storageConfig, User user, ProductVideoRate sourceVideoRate, ProductMainResource productMainResource) {
        try {
            String detail = sourceVideoRate.getDetail();
            if (StringUtil.isNotEmpty(detail)) {
                JSONObject detailJson = JSON.parseObject(detail);
                MulUploadFileDto mulUploadFileDto = new MulUploadFileDto();
                String videoPath = sourceVideoRate.getVideoPath();
                mulUploadFileDto.setDestPath(PathUtil.builderPath(storageConfig.getMount(), videoPath));

                Map<String, String> map = new HashMap<>();
                map.put("width", detailJson.getString("ImageWidth"));
                map.put("height", detailJson.getString("ImageHeight"));
                // Duration is divided by 10000 with integer division, e.g. 1234567890 becomes
                // 123456; a missing Duration fails on unboxing and ends up in the catch below.
                long duration = detailJson.getLong("Duration") / 10000;
                map.put("duration", String.valueOf(duration));
                mulUploadFileDto.setVideoMap(map);
                mulUploadFileDto.setAddTime(productMainResource.getAddTime());
                mulUploadFileDto.setMainStorageConfig(storageConfig);
                mulUploadFileDto.setContentSourceId(productMainResource.getContentSourceId());
                String averageImage = ForFileUtil.ffmpegAverageImage(user.getTenantId(), mulUploadFileDto);
                log.info("视频元数据入库等分抽图:{}", averageImage);
                JSONObject infoJson = new JSONObject();
                infoJson.put("averageImage", averageImage);
                infoJson.put("averageImageCode", mulUploadFileDto.getMainStorageConfig().getCode());
                productMainResource.setExtendinfo(infoJson.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on importType after handleStorageConfig has set the storage configs that later
     * steps read from the request. Types 1 and 5 take the same path here; type 2 only stores data;
     * type 3 transcodes with a looked-up strategy; type 4 uses a caller strategy id; type 6 stores
     * data without file checks; type 7 queues downloads. Any other value fails with
     * IllegalStateException, rolling the transaction back.
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public ResultDTO<ProductMainResource> receive(ResourceImportVo resourceImportVo) {
        // getImportType is unboxed, so a request without importType fails here with
        // NullPointerException.
        int importType = resourceImportVo.getImportType();
        User user = UserSession.get();
        handleStorageConfig(resourceImportVo);
        ProductMainResource productMainResource = null;
        if (importType == 1) {
            //入库时配转码模式
            checkLowAndHighFile(resourceImportVo);
            // receiveBasicData is called on this object, so it runs inside the transaction already
            // opened by this method.
            productMainResource = receiveBasicData(resourceImportVo);
            // Transcoding is triggered only after the rows are saved, with a fixed strategy id and
            // flag.
            mainResourceAsyncService.callMpcBySelfStrategy(user, productMainResource, "7012", "1", resourceImportVo);
        } else if (importType == 2) {
            //只存数据
            checkLowAndHighFile(resourceImportVo);
            productMainResource = receiveBasicData(resourceImportVo);
        } else if (importType == 3) {
            //入库时默认配转码模式
            productMainResource = receiveBasicData(resourceImportVo);
            // Built after receiveBasicData because getBasicDataVo reads the catalog that
            // receiveBasicData stores on the request.
            ImportBasicDataVo basicDataVo = getBasicDataVo(resourceImportVo);
            mainResourceAsyncService.callMpcByTranscode(user, productMainResource, basicDataVo);
        } else if (importType == 4) {
            //入库时自定义转码策略模式
            String outStrategyId = resourceImportVo.getOutStrategyId();
            // A missing external strategy id fails before any row is written.
            Assert.state(StringUtil.isNotEmpty(outStrategyId), "外部策略入库，策略id不能为空");
            productMainResource = receiveBasicData(resourceImportVo);
            mainResourceAsyncService.callMpcBySelfStrategy(user, productMainResource, outStrategyId, "", resourceImportVo);
        } else if (importType == 5) {
            checkLowAndHighFile(resourceImportVo);
            productMainResource = receiveBasicData(resourceImportVo);
            mainResourceAsyncService.callMpcBySelfStrategy(user, productMainResource, "7012", "1", resourceImportVo);
        } else if (importType == 6) {
            productMainResource = receiveBasicData(resourceImportVo);
        } else if (importType == 7) {
            //异步下载数据入库
            productMainResource = receiveDataByDownload(resourceImportVo);
        } else {
            Assert.state(false, "不支持的入库场景");
        }
        return ResultDTO.success(productMainResource);
    }

    /**
     * A standard-rate file is required in every call; an ultra-rate file is required only when
     * isCheckLowAndHighFile is true. In that case import type 2 also requires media details on
     * both files. findAny returns one match when several files share a type.
     */
    private void checkLowAndHighFile(ResourceImportVo resourceImportVo) {
        List<ResourceImportFileVo> files = resourceImportVo.getFiles();
        ResourceImportFileVo lowFile = files.stream().filter(pvr -> pvr.getType().intValue() == RateTypeEnum.standard.getType()).findAny().orElse(null);
        //低码必有
        Assert.notNull(lowFile, "低码数据不能为空");
        // getIsCheckLowAndHighFile is unboxed, so a null flag throws NullPointerException.
        if (resourceImportVo.getIsCheckLowAndHighFile()) {
            ResourceImportFileVo highFile = files.stream().filter(pvr -> pvr.getType().intValue() == RateTypeEnum.ultra.getType()).findAny().orElse(null);
            Assert.notNull(highFile, "高码数据不能为空");
            if (2 == resourceImportVo.getImportType().intValue()) {
                //如果是视频元数据入库模式，低码、高码文件属性信息必填
                MpcResourceDetailDto detail = lowFile.getDetail();
                Assert.notNull(detail, "视频元数据入库，低码媒体信息不能为空");
                MpcResourceDetailDto detailH = highFile.getDetail();
                Assert.notNull(detailH, "视频元数据入库，高码媒体信息不能为空");
            }
        }
    }

    /**
     * Resubmits an existing resource to transcoding. The video and its rates are reloaded and the
     * origin rate must exist. A fresh ResourceImportVo carries only storage configs, the origin
     * type and, on one branch, catalog or transcode id. ossFlag 0 goes through getBasicDataVo and
     * callMpcByTranscode; ossFlag 1 rebuilds the file list from the stored rates for
     * callMpcBySelfStrategy; other values only change the session user name.
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public void retryTranscode(TranscodeAgainVo transcodeAgainVo) {
        User user = UserSession.get();
        ProductMainResource productMainResource = transcodeAgainVo.getProductMainResource();
        // getOssFlag is unboxed, so a resource without ossFlag throws NullPointerException.
        int ossFlag = productMainResource.getOssFlag();
        ProductVideo productVideo = productVideoService.getById(productMainResource.getResourceId());
        Assert.notNull(productVideo, "视频属性表数据不存在");
        List<ProductVideoRate> productVideoRateList = productVideo.getProductVideoRateList();
        Assert.notEmpty(productVideoRateList, "视频码率表数据为空");
        ProductVideoRate srcVideoRate = productVideoRateList.stream().filter(pvr -> pvr.getSourceType().intValue() == RateTypeEnum.origin.getType()).findAny().orElse(null);
        Assert.notNull(srcVideoRate, "源码数据不能为空");
        ResourceImportVo resourceImportVo = new ResourceImportVo();
        handleStorageConfig(resourceImportVo);
        resourceImportVo.setOriginType(productMainResource.getSourceSystemId());
        String addUser = productMainResource.getAddUser();
        log.info("素材添加人：{}", addUser);
        // The session user's name becomes the resource's original add user, so downstream calls in
        // this request run under that name.
        user.setUserName(addUser);
        if (ossFlag == 0) {
            // In content deployments the catalog is set on the request so getBasicDataVo can look
            // up the catalog strategy; the existing images and rates are kept and only
            // transcodeStatus is reset.
            if (ApplicationSourceEnum.isContent()) {
                resourceImportVo.setDestinationId(productMainResource.getCatalogId());
                resourceImportVo.setCatalog(handleCatalog(resourceImportVo));
                //更新视频入库状态
                ProductMainResource resourceUpdate = new ProductMainResource();
                resourceUpdate.setId(productMainResource.getId());
                resourceUpdate.setTranscodeStatus(0);
                resourceUpdate.setModifyTime(new Date());
                productMainResourceService.update(resourceUpdate);
            } else {
                //先删掉图片和非源码的码率数据
                doImageAndSource(productMainResource);
                // Only non-origin rates are deleted, so the source file record survives and the
                // origin rate found above stays valid for srcUrl.
                List<ProductVideoRate> pvrList = productVideoRateList.stream().filter(pvr -> pvr.getSourceType().intValue() != RateTypeEnum.origin.getType()).collect(Collectors.toList());
                List<Long> pvrIdList = pvrList.stream().map(ProductVideoRate::getId).collect(Collectors.toList());
                if (!CollectionUtils.isEmpty(pvrIdList)) {
                    productVideoRateService.deletesByIds(StringUtil.getStrByLongList(pvrIdList));
                }
                // With the caller's transcodeId, getBasicDataVo picks the strategy by id: null
                // falls back to the tenant default, and 0 or less leaves no strategy and fails its
                // assertion.
                resourceImportVo.setTranscodeId(transcodeAgainVo.getTranscodeId());
            }
            ImportBasicDataVo basicDataVo = getBasicDataVo(resourceImportVo);
            String retryFlalg = transcodeAgainVo.getRetryFlalg();
            // Any non-empty retry flag overrides the task priority with "4"; the request built
            // here has no priority of its own.
            if (StringUtil.isNotEmpty(retryFlalg)) {
                basicDataVo.setTaskPriority("4");
            }
            // The source URL handed to transcoding is the origin rate's path under its own storage
            // drive, read from that rate's storageId.
            StorageConfig srcStorage = storageUtil.readStorageConfig(srcVideoRate.getStorageId());
            productMainResource.setSrcUrl(PathUtil.builderPath(srcStorage.getDrive(), srcVideoRate.getVideoPath()));
            mainResourceAsyncService.callMpcByTranscode(user, productMainResource, basicDataVo);
        } else if (ossFlag == 1) {
            doImageAndSource(productMainResource);
            List<ResourceImportFileVo> files = Lists.newArrayList();
            // Every stored rate, origin included, becomes a file entry with its sourceType and
            // stored path.
            for (ProductVideoRate pvr : productVideoRateList) {
                ResourceImportFileVo rif = new ResourceImportFileVo();
                rif.setType(pvr.getSourceType());
                rif.setPath(pvr.getVideoPath());
                files.add(rif);
            }
            resourceImportVo.setFiles(files);
            mainResourceAsyncService.callMpcBySelfStrategy(user, productMainResource, "7012", "1", resourceImportVo);
        }
    }

    /**
     * Resets transcodeStatus to 0 through an update object carrying only id, status and
     * modifyTime, then deletes the cover images whose relaSourceId matches the resource's content
     * source id. Image infos are deleted before their images; images with no infos are still
     * deleted.
     */
    private void doImageAndSource(ProductMainResource productMainResource) {
        //更新视频入库状态
        ProductMainResource resourceUpdate = new ProductMainResource();
        resourceUpdate.setId(productMainResource.getId());
        resourceUpdate.setTranscodeStatus(0);
        resourceUpdate.setModifyTime(new Date());
        productMainResourceService.update(resourceUpdate);
        //删除视频封面图
        List<ProductImage> productImageList = productImageService.getProductImageByRelaid(productMainResource.getContentSourceId());
        if (!CollectionUtils.isEmpty(productImageList)) {
            List<Long> imageIdList = Lists.newArrayList();
            List<Long> imageInfoIdList = Lists.newArrayList();
            for (ProductImage productImage : productImageList) {
                imageIdList.add(productImage.getId());
                List<ProductImageInfo> imageInfoList = productImage.getProductImageInfoList();
                if (CollectionUtils.isEmpty(imageInfoList)) {
                    continue;
                }
                for (ProductImageInfo pii : imageInfoList) {
                    imageInfoIdList.add(pii.getId());
                }
            }
            productImageInfoService.deletesByIds(StringUtil.getStrByLongList(imageInfoIdList));
            productImageService.deletesByIds(StringUtil.getStrByLongList(imageIdList));
        }
    }

    /**
     * Picks the transcode strategy and turns its rateType into the target rate list. With a null
     * transcodeId, content deployments try the catalog's strategy and fall back to the tenant
     * default, and other deployments use the default directly. A positive id loads that strategy.
     * Zero or a negative id leaves it null and fails the assertion.
     */
    private ImportBasicDataVo getBasicDataVo(ResourceImportVo resourceImportVo) {
        ImportBasicDataVo basicDataVo = new ImportBasicDataVo();
        CrmsProductStrategy strategy = null;
        Long transcodeId = resourceImportVo.getTranscodeId();
        //取转码id为空时，以栏目id获取转码策略，如果取不到使用默认，否则就是根据转码id取

        if (transcodeId == null) {
            if (ApplicationSourceEnum.isContent()) {
                // The content branch dereferences the request's catalog, so callers must set it
                // first, as receiveBasicData and retryTranscode do.
                Catalog catalog = resourceImportVo.getCatalog();
                Long catalogId = catalog.getCatalogId();
                CrmsProductStrategy productStrategy = crmsProductStrategyService.getRateTypeByCatalogId(catalogId);
                if (productStrategy != null) {
                    strategy = productStrategy;
                } else {
                    strategy = crmsProductStrategyService.getDefaultStrategy(UserSession.get().getTenantId());
                }
            } else {
                strategy = crmsProductStrategyService.getDefaultStrategy(UserSession.get().getTenantId());
            }
        } else if (transcodeId > 0) {
            strategy = crmsProductStrategyService.getById(resourceImportVo.getTranscodeId());
        }
        Assert.notNull(strategy, "转码组不存在");
        String rateType = strategy.getRateType();
        // The strategy's comma-style rateType string is converted by
        // StringUtil.doStringToListInter into the integer list sent to transcoding.
        List<Integer> rateTypeList = StringUtil.doStringToListInter(rateType);
        basicDataVo.setRateTypeList(rateTypeList);
        // Opening and ending clip URLs are resolved before the storage configs and priority are
        // copied across.
        fullOpenEndUrl(resourceImportVo, basicDataVo);
        basicDataVo.setMainStorageConfig(resourceImportVo.getMainStorageConfig());
        basicDataVo.setCurrentStorageConfig(resourceImportVo.getCurrentStorageConfig());
        basicDataVo.setTaskPriority(resourceImportVo.getTaskPriority());
        return basicDataVo;
    }

    /**
     * Resolves optional opening and ending clips, given as ProductMainResource ids, to
     * drive-prefixed paths of their ultra-rate files. The ids map to resourceId, which is the
     * videoId on the rates; non-ultra rates are ignored. Each requested clip must have an ultra
     * file that exists under its storage mount, otherwise an assertion fails. Example: openingId
     * 10 with resourceId 55, an ultra rate for video 55 at a/b.mp4 on storage 3 is checked at
     * builderPath(mount of 3, a/b.mp4) and sent as builderPath(drive of 3, a/b.mp4).
     */
    private void fullOpenEndUrl(ResourceImportVo resourceImportVo, ImportBasicDataVo basicDataVo) {
        Long openingId = resourceImportVo.getOpeningId();
        Long endingId = resourceImportVo.getEndingId();
        List<Long> idList = null;
        boolean openHave = false;
        boolean endHave = false;
        // The flags record which ids were requested, so the matching loop and the assertions only
        // consider the requested clips; with neither id the method does nothing.
        if (openingId != null && endingId != null) {
            idList = Lists.newArrayList(openingId, endingId);
            openHave = true;
            endHave = true;
        } else if (openingId != null) {
            idList = Lists.newArrayList(openingId);
            openHave = true;
        } else if (endingId != null) {
            idList = Lists.newArrayList(endingId);
            endHave = true;
        }
        if (idList != null) {
            List<ProductMainResource> pmrList = productMainResourceService.getByIdList(idList);
            Assert.notEmpty(pmrList, "片头片尾资源不存在");
            List<Long> resourceIdList = pmrList.stream().map(ProductMainResource::getResourceId).collect(Collectors.toList());
            // Collectors.toMap throws IllegalStateException if the query returns two rows with the
            // same id.
            Map<Long, Long> idResourceIdMap = pmrList.stream().collect(Collectors.toMap(ProductMainResource::getId, ProductMainResource::getResourceId));
            List<ProductVideoRate> rateList = productVideoRateService.getLists(resourceIdList);
            Assert.notEmpty(rateList, "片头片尾码率资源不存在");
            List<Integer> storageIds = Lists.newArrayList();
            Map<Long, Integer> resourceIdStorageIdMap = Maps.newHashMap();
            for (ProductVideoRate videoRate : rateList) {
                if (RateTypeEnum.ultra.getType() != videoRate.getSourceType().intValue()) {
                    continue;
                }
                // When one video has several ultra rates, the last one in rateList wins for its
                // path and storage id; if both ids point at the same video, both branches match
                // the same rate.
                if (openHave && videoRate.getVideoId().longValue() == idResourceIdMap.get(openingId).longValue()) {
                    basicDataVo.setOpeningUrl(videoRate.getVideoPath());
                    storageIds.add(videoRate.getStorageId());
                    resourceIdStorageIdMap.put(openingId, videoRate.getStorageId());
                }

                if (endHave && videoRate.getVideoId().longValue() == idResourceIdMap.get(endingId).longValue()) {
                    basicDataVo.setEndingUrl(videoRate.getVideoPath());
                    storageIds.add(videoRate.getStorageId());
                    resourceIdStorageIdMap.put(endingId, videoRate.getStorageId());
                }
            }
            // Missing ultra files are caught here, after the loop, so the error names whether the
            // opening or the ending clip lacks one.
            if (openHave) {
                Assert.state(resourceIdStorageIdMap.get(openingId) != null, "片头没有高码文件");
            }
            if (endHave) {
                Assert.state(resourceIdStorageIdMap.get(endingId) != null, "片尾没有高码文件");
            }
            // Each storage config is read once per collected id; when both clips share storage,
            // the map simply keeps one entry.
            Map<Long, StorageConfig> idDriveMap = Maps.newHashMap();
            for (Integer storageId : storageIds) {
                StorageConfig storageConfig = storageUtil.readStorageConfig(storageId);
                idDriveMap.put(storageConfig.getId(), storageConfig);
            }
            if (StringUtil.isNotEmpty(basicDataVo.getOpeningUrl())) {
                Integer storageId = resourceIdStorageIdMap.get(openingId);
                // The map is keyed by StorageConfig.getId() as Long, so the Integer storage id is
                // converted through its string form; an Integer key would never equal a Long key
                // in the HashMap.
                StorageConfig storageConfig = idDriveMap.get(Long.valueOf(String.valueOf(storageId)));
                String drive = storageConfig.getDrive();
                Assert.state(StringUtil.isNotEmpty(drive), "片头资源存储盘符不存在");
                String url = PathUtil.builderPath(storageConfig.getMount(), basicDataVo.getOpeningUrl());
                // File existence is checked on the local mount path, while the value stored for
                // transcoding is the drive-prefixed path.
                Assert.state(ForFileUtil.fileExist(url), basicDataVo.getOpeningUrl() + ":文件地址不存在");
                basicDataVo.setOpeningUrl(PathUtil.builderPath(drive, basicDataVo.getOpeningUrl()));
            }
            if (StringUtil.isNotEmpty(basicDataVo.getEndingUrl())) {
                Integer storageId = resourceIdStorageIdMap.get(endingId);
                StorageConfig storageConfig = idDriveMap.get(Long.valueOf(String.valueOf(storageId)));
                String drive = storageConfig.getDrive();
                Assert.state(StringUtil.isNotEmpty(drive), "片尾资源存储盘符不存在");
                String url = PathUtil.builderPath(storageConfig.getMount(), basicDataVo.getEndingUrl());
                Assert.state(ForFileUtil.fileExist(url), basicDataVo.getEndingUrl() + ":文件地址不存在");
                basicDataVo.setEndingUrl(PathUtil.builderPath(drive, basicDataVo.getEndingUrl()));
            }
        }
    }

    /**
     * Stores an import described by ResourceImportVo for types 1 to 6. Steps: resolve the catalog
     * and store it on the request, build the video and the validated rate list, save key-frame
     * images, then save the video and its rates. Next, build the main resource with prop3 chosen
     * by import type, set the audit status in QiZhi deployments, compute the MD5 and save. Finally
     * the main resource gets the srcUrl and storageId used by the transcoding callers.
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public ProductMainResource receiveBasicData(ResourceImportVo resourceImportVo) {
        User user = UserSession.get();
        int importType = resourceImportVo.getImportType();
        Catalog catalog = handleCatalog(resourceImportVo);
        // Stored back on the request because getBasicDataVo later reads
        // resourceImportVo.getCatalog().
        resourceImportVo.setCatalog(catalog);
        ProductVideo video = getProductVideoOnImport(resourceImportVo, catalog);
        //封装视频码率数据
        List<ProductVideoRate> productVideoRateList = getProductVideoRateList(resourceImportVo, video);
        // The origin rate is found by sourceType among the submitted files; several later steps
        // read its path and size.
        ProductVideoRate srcVideoRate = productVideoRateList.stream().filter(pvr -> pvr.getSourceType().intValue() == RateTypeEnum.origin.getType()).findAny().orElse(null);

        List<ResourceImportImageVo> keyFrames = resourceImportVo.getKeyFrames();
        // Files from the request live on the right storage config; generated frames go to the main
        // storage config, hence the two configs.
        StorageConfig rightStorageConfig = getRightStorageConfig(resourceImportVo);
        StorageConfig mainStorageConfig = resourceImportVo.getMainStorageConfig();
        String rightCode = String.valueOf(rightStorageConfig.getCode());
        long imageFileSize = 0;
        if (!CollectionUtils.isEmpty(keyFrames)) {
            for (int i = 0; i < keyFrames.size(); i++) {
                ResourceImportImageVo resourceImportImageVo = keyFrames.get(i);
                String path = resourceImportImageVo.getPath();
                // The image size is read from disk under the right storage mount and summed for
                // the CMC storage report.
                imageFileSize += new File(PathUtil.builderPath(rightStorageConfig.getMount(), path)).length();
                Assert.notNull(path, "图片文件地址不能为空");
                ProductImage productImage = buildProductImage(video, i, path);
                productImageService.save(productImage);
                // getProductImageInfo checks the file under the right storage for most types and
                // skips the check for types 1 and 6.
                ProductImageInfo imageInfo = getProductImageInfo(video, resourceImportImageVo, productImage, resourceImportVo);
                productImageInfoService.save(imageInfo);
                //默认第一个为封面
                if (i == 0) {
                    video.setKeyFrame(path);
                }
            }
        }
        productVideoService.save(video);
        // Types 3 and 4 save only the origin rate because the other rates are produced by the
        // transcoding triggered after this method; the other types save every submitted rate.
        if (importType == 3 || importType == 4) {
            log.info("转码场景只存源码数据");
            srcVideoRate.setVideoId(video.getId());
            productVideoRateService.save(srcVideoRate);
        } else {
            if (!CollectionUtils.isEmpty(productVideoRateList)) {
                for (ProductVideoRate productVideoRate : productVideoRateList) {
                    productVideoRate.setVideoId(video.getId());
                }
                productVideoRateService.batchSave(productVideoRateList);
            }
        }
        ProductMainResource productMainResource = buildProductMainResource(catalog, video, srcVideoRate, resourceImportVo);
        // Type 1 always extracts a frame from the source with ffmpeg, saves it as an image and
        // uses it as the cover; the key frame code then follows the main storage where that frame
        // is written.
        if (1 == importType) {
            MainResourceProp3Vo prop3Vo = getProp3Vo(srcVideoRate, productVideoRateList, "", productMainResource);
            String czKeyFrame = getCzKeyFrame(srcVideoRate, mainStorageConfig, rightStorageConfig, productMainResource, null);
            saveImageByFfmpeg(resourceImportVo, video, czKeyFrame);
            productMainResource.setKeyFrame(czKeyFrame);
            //缩略图以主网存储策略为准
            prop3Vo.setKeyFrameCode(String.valueOf(mainStorageConfig.getCode()));
            productMainResource.setProp3(ProductUtil.buildProp3(prop3Vo));
        } else if (2 == importType || 5 == importType) {
            String keyFrame = video.getKeyFrame();
            MainResourceProp3Vo prop3Vo = getProp3Vo(srcVideoRate, productVideoRateList, "", productMainResource);
            Integer storageId = Integer.valueOf(String.valueOf(rightStorageConfig.getId()));
            //可由外部配置生成缩略图
            if (StringUtil.isEmpty(keyFrame) && resourceImportVo.getShouldGenerateKeyFrame()) {
                String czKeyFrame = getCzKeyFrame(srcVideoRate, mainStorageConfig, rightStorageConfig, productMainResource, null);
                saveImageByFfmpeg(resourceImportVo, video, czKeyFrame);
                productMainResource.setKeyFrame(czKeyFrame);
                prop3Vo.setKeyFrameCode(String.valueOf(mainStorageConfig.getCode()));
            } else {
                prop3Vo.setKeyFrameCode(rightCode);
            }

            prop3Vo.setSrcRateTypeCode(rightCode);
            prop3Vo.setRateTypeCode(rightCode);
            prop3Vo.setSrcMount(rightStorageConfig.getMount());
            prop3Vo.setSrcStorageId(storageId);
            prop3Vo.setStorageId(storageId);
            productMainResource.setProp3(ProductUtil.buildProp3(prop3Vo));
        } else if (3 == importType) {
            MulUploadFileDto mulUploadFileDto = new MulUploadFileDto();
            String czKeyFrame = getCzKeyFrame(srcVideoRate, mainStorageConfig, rightStorageConfig, productMainResource, mulUploadFileDto);
            saveImageByFfmpeg(resourceImportVo, video, czKeyFrame);
            if (ApplicationSourceEnum.isContent()) {
                fullMulUploadFileDto(mainStorageConfig, productMainResource, mulUploadFileDto);
                //等分抽图
                String averageImage = ForFileUtil.ffmpegAverageImage(user.getTenantId(), mulUploadFileDto);
                JSONObject infoJson = new JSONObject();
                infoJson.put("averageImage", averageImage);
                infoJson.put("averageImageCode", mainStorageConfig.getCode());
                String backInfo = resourceImportVo.getCallBackInfo();
                String resourceUrl = srcVideoRate.getVideoPath();
                handleBackJson(backInfo, mainStorageConfig, resourceUrl, infoJson);
                productMainResource.setExtendinfo(infoJson.toString());
            }
            productMainResource.setKeyFrame(czKeyFrame);
            MainResourceProp3Vo prop3Vo = new MainResourceProp3Vo();
            prop3Vo.setKeyFrameCode(String.valueOf(mainStorageConfig.getCode()));
            prop3Vo.setSrcMount(rightStorageConfig.getMount());
            prop3Vo.setSrcStorageId(Integer.valueOf(String.valueOf(rightStorageConfig.getId())));
            prop3Vo.setSrcRateTypeCode(String.valueOf(rightStorageConfig.getCode()));
            productMainResource.setProp3(ProductUtil.buildProp3(prop3Vo));
        } else if (6 == importType) {
            MainResourceProp3Vo prop3Vo = getProp3Vo(srcVideoRate, productVideoRateList, "", productMainResource);
            productMainResource.setProp3(ProductUtil.buildProp3(prop3Vo));
            Date addTime = resourceImportVo.getAddTime();
            if (addTime != null) {
                productMainResource.setAddTime(addTime);
            }
            productMainResource.setModifyUser(resourceImportVo.getModifyUser());
            productMainResource.setModifyTime(resourceImportVo.getModifyTime());
            productMainResource.setThirdImportFlag(MaterialConstants.MOVE_DATA_FLAG);
        }

        AuditTemplate auditTemplate = null;
        // In QiZhi deployments a configured import audit template puts the resource IN_PROCESS
        // unless its source system is SL_IMPORT_TYPE, which goes straight to PASS; other
        // deployments leave importStatus as built.
        if (ApplicationSourceEnum.isQiZhi()) {
            auditTemplate = auditTemplateUtil.readApplyAuditTemplate(productMainResource.getTenantid(), AuditActionEnum.IMPORT.name().toLowerCase());
            if (auditTemplate != null && productMainResource.getSourceSystemId() != SourceSystemEnum.SL_IMPORT_TYPE.getId()) {
                productMainResource.setImportStatus(AuditTaskStatusEnum.IN_PROCESS.getStatus());
            } else {
                productMainResource.setImportStatus(AuditTaskStatusEnum.PASS.getStatus());
            }
        }
        // The MD5 is read from the source path under the right storage mount, the same location
        // the rate file checks use for types 2 to 5.
        String md5Value = MD5Util.getMD5(new File(PathUtil.builderPath(rightStorageConfig.getMount(), srcVideoRate.getVideoPath())));
        productMainResource.setMD5Value(md5Value);
        productMainResourceService.save(productMainResource);

        ProductColumnValueVideo productColumnValueVideo = getProductColumnValueVideo(resourceImportVo.getColumns(), productMainResource);
        if (productColumnValueVideo != null) {
            productColumnValueVideoService.save(productColumnValueVideo);
        }

        // srcUrl and storageId are set after the save and travel on the returned object to the
        // transcoding calls. Types 1 and 6 pass the stored path as-is with HTTP_SOURCE_ID; the
        // other types prefix the right storage drive.
        if (1 != importType && 6 != importType) {
            productMainResource.setStorageId(Integer.valueOf(String.valueOf(rightStorageConfig.getId())));
            productMainResource.setSrcUrl(PathUtil.builderPath(rightStorageConfig.getDrive(), srcVideoRate.getVideoPath()));
        } else {
            productMainResource.setSrcUrl(srcVideoRate.getVideoPath());
            productMainResource.setStorageId(MaterialConstants.HTTP_SOURCE_ID);
        }
        // The image size report is best effort: exceptions are printed and the import still
        // returns normally.
        if (imageFileSize > 0) {
            try {
                log.info("视频入库相关图片存储上报:{}", imageFileSize);
                cmcMessageService.sendStorageToCmc(UserSession.get(), imageFileSize, "", "", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only resources set to IN_PROCESS above get an audit task; auditTemplate is non-null on
        // that path by the check before the status was set.
        if (ApplicationSourceEnum.isQiZhi() && productMainResource.getImportStatus().equals(AuditTaskStatusEnum.IN_PROCESS.getStatus())) {
            //初始化资源审批
            rpAuditTaskInitService.initAudittaskAsync(auditTemplate, productMainResource);
        }
        return productMainResource;
    }

    /**
     * Copies the content source id, add time and main storage onto the DTO before
     * ffmpegAverageImage; these are the same fields doAverageImageByVideo sets by hand.
     */
    private void fullMulUploadFileDto(StorageConfig mainStorageConfig, ProductMainResource productMainResource, MulUploadFileDto mulUploadFileDto) {
        mulUploadFileDto.setContentSourceId(productMainResource.getContentSourceId());
        mulUploadFileDto.setAddTime(productMainResource.getAddTime());
        mulUploadFileDto.setMainStorageConfig(mainStorageConfig);
    }

    /**
     * Handles import type 7. The video, rates and images are saved with new local paths on main
     * storage, and each remote http URL is paired with its local destination in a DownloadSource.
     * The resulting DownloadTaskMessage, carrying the saved resource id, is attached to the
     * returned resource and not sent here. Unlike receiveBasicData, the catalog is not stored back
     * on the request.
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public ProductMainResource receiveDataByDownload(ResourceImportVo resourceImportVo) {
        Catalog catalog = handleCatalog(resourceImportVo);
        ProductVideo video = getProductVideoOnImport(resourceImportVo, catalog);
        DownloadTaskMessage downloadTaskMessage = new DownloadTaskMessage();
        //封装视频码率数据
        List<DownloadSource> downloadSourceList = Lists.newArrayList();
        // Fills downloadSourceList with one entry per rate file and rewrites each rate's videoPath
        // to its local destination path.
        List<ProductVideoRate> productVideoRateList = getVideoRateListForDownload(resourceImportVo, downloadSourceList, video);
        ProductVideoRate srcVideoRate = productVideoRateList.stream().filter(pvr -> pvr.getSourceType().intValue() == RateTypeEnum.origin.getType()).findAny().orElse(null);
        List<ResourceImportImageVo> keyFrames = resourceImportVo.getKeyFrames();
        StorageConfig mainStorageConfig = resourceImportVo.getMainStorageConfig();
        if (!CollectionUtils.isEmpty(keyFrames)) {
            for (int i = 0; i < keyFrames.size(); i++) {
                ResourceImportImageVo resourceImportImageVo = keyFrames.get(i);
                String path = resourceImportImageVo.getPath();
                Assert.notNull(path, "图片文件地址不能为空");
                // Cover images must also be http URLs; each becomes a download entry through
                // getImageInfoForDownload.
                Assert.state(path.startsWith("http"), "封面图必须是可访问的http地址");
                // The ProductImage keeps the remote URL in productor, while its info below holds
                // the local path.
                ProductImage productImage = buildProductImage(video, i, path);
                productImageService.save(productImage);
                ProductImageInfo imageInfo = getImageInfoForDownload(video, resourceImportImageVo, productImage, resourceImportVo, downloadSourceList);
                productImageInfoService.save(imageInfo);
                //默认第一个为封面
                if (i == 0) {
                    // The cover is the local path the image will be downloaded to, not the remote
                    // URL.
                    video.setKeyFrame(imageInfo.getFilePath());
                }
            }
        }
        productVideoService.save(video);
        if (!CollectionUtils.isEmpty(productVideoRateList)) {
            for (ProductVideoRate productVideoRate : productVideoRateList) {
                productVideoRate.setVideoId(video.getId());
            }
            productVideoRateService.batchSave(productVideoRateList);
        }
        ProductMainResource productMainResource = buildProductMainResource(catalog, video, srcVideoRate, resourceImportVo);
        MainResourceProp3Vo prop3Vo = getProp3Vo(srcVideoRate, productVideoRateList, "", productMainResource);
        //异步下载设为主网策略
        prop3Vo.setKeyFrameCode(String.valueOf(mainStorageConfig.getCode()));
        productMainResource.setProp3(ProductUtil.buildProp3(prop3Vo));
        // The MD5 is read from the source's local path under the main storage config returned by
        // readMainStorageConfig.
        StorageConfig config = storageUtil.readMainStorageConfig();
        String md5Value = MD5Util.getMD5(new File(PathUtil.builderPath(config.getMount(), srcVideoRate.getVideoPath())));
        productMainResource.setMD5Value(md5Value);
        productMainResourceService.save(productMainResource);
        // The id is available only after the main resource is saved, which is why the message is
        // filled last.
        downloadTaskMessage.setId(productMainResource.getId());
        downloadTaskMessage.setDownloadList(downloadSourceList);
        productMainResource.setDownloadTaskMessage(downloadTaskMessage);
        return productMainResource;
    }

    /**
     * Records an ffmpeg-generated frame as the first image (index 0) of the video, with its info
     * pointing at main storage.
     */
    private void saveImageByFfmpeg(ResourceImportVo resourceImportVo, ProductVideo video, String czKeyFrame) {
        ProductImage productImage = buildProductImage(video, 0, czKeyFrame);
        productImageService.save(productImage);
        ProductImageInfo imageInfo = getImageInfoByFfmpeg(video, czKeyFrame, productImage, resourceImportVo);
        productImageInfoService.save(imageInfo);
    }


    /**
     * Extracts one frame from the source video with ffmpeg and returns the frame path. An http
     * source path is used directly; any other path is resolved under the right storage mount. The
     * frame is written under the main storage mount for the session tenant. mulUploadFileDto may
     * be null; type 3 passes an instance that is later used for average-image extraction.
     */
    private String getCzKeyFrame(ProductVideoRate srcVideoRate, StorageConfig mainStorage,
                                 StorageConfig rightStorage, ProductMainResource productMainResource,
                                 MulUploadFileDto mulUploadFileDto) {
        User user = UserSession.get();
        String tenantId = user.getTenantId();
        String videoPath = srcVideoRate.getVideoPath();
        String destPath;
        if (videoPath.startsWith("http")) {
            destPath = videoPath;
        } else {
            destPath = PathUtil.builderPath(rightStorage.getMount(), videoPath);
        }
        String czKeyFrame = ForFileUtil.ffmegImage(tenantId, mainStorage.getMount(), new Date(),
                productMainResource.getContentSourceId(), destPath, mulUploadFileDto);
        return czKeyFrame;
    }

    /**
     * Builds the info row for a supplied key frame. The suffix is the text after the last dot:
     * img/a.jpg gives jpg, and a path without a dot gives the whole path because lastIndexOf
     * returns -1. Types 1 and 6 skip the existence check and use the current storage id, or
     * HTTP_SOURCE_ID when there is none. The other types require the file under the right storage
     * mount and take its id.
     */
    private ProductImageInfo getProductImageInfo(ProductVideo video, ResourceImportImageVo resourceImportImageVo, ProductImage productImage, ResourceImportVo resourceImportVo) {
        ProductImageInfo imageInfo = new ProductImageInfo();
        imageInfo.setAddTime(video.getAddTime());
        imageInfo.setAddUser(video.getAddUser());
        String path = resourceImportImageVo.getPath();
        imageInfo.setFilePath(path);
        // A missing size is stored as an empty string rather than left null.
        imageInfo.setFileSize(resourceImportImageVo.getSize() == null ? "" : String.valueOf(resourceImportImageVo.getSize()));
        imageInfo.setImageId(productImage.getId());
        imageInfo.setSourceType(0);
        imageInfo.setWidth(resourceImportImageVo.getWidth());
        imageInfo.setHeight(resourceImportImageVo.getHeight());
        imageInfo.setSuffix(path.substring(path.lastIndexOf(".") + 1));
        // orderflag is the current time in milliseconds, so later-built images sort after earlier
        // ones.
        imageInfo.setOrderflag(new Date().getTime());
        int typeValue = resourceImportVo.getImportType();
        if (6 == typeValue || 1 == typeValue) {
            log.info("外部视频入库,不校验文件是否存在");
            StorageConfig currentStorageConfig = resourceImportVo.getCurrentStorageConfig();
            if (currentStorageConfig != null) {
                imageInfo.setStorageId(Integer.valueOf(String.valueOf(currentStorageConfig.getId())));
            } else {
                imageInfo.setStorageId(MaterialConstants.HTTP_SOURCE_ID);
            }
        } else {
            StorageConfig rightStorageConfig = getRightStorageConfig(resourceImportVo);
            String url = PathUtil.builderPath(rightStorageConfig.getMount(), imageInfo.getFilePath());
            Assert.state(ForFileUtil.fileExist(url), imageInfo.getFilePath() + ":文件地址不存在");
            imageInfo.setStorageId(Integer.valueOf(String.valueOf(rightStorageConfig.getId())));
        }
        return imageInfo;
    }

    /**
     * Builds an info row for a remote cover image and appends its download entry. The stored
     * filePath is a new local path from ForFileUtil.getResourceUrl, using the tenant, suffix, a
     * random 32-character id without dashes and the video's add time. The download destination is
     * that path under the main storage mount.
     */
    private ProductImageInfo getImageInfoForDownload(ProductVideo video, ResourceImportImageVo resourceImportImageVo, ProductImage productImage, ResourceImportVo resourceImportVo, List<DownloadSource> downloadSourceList) {
        ProductImageInfo imageInfo = new ProductImageInfo();
        imageInfo.setAddTime(video.getAddTime());
        imageInfo.setAddUser(video.getAddUser());
        String path = resourceImportImageVo.getPath();
        String suffix = path.substring(path.lastIndexOf(".") + 1);
        imageInfo.setFileSize(resourceImportImageVo.getSize() == null ? "" : String.valueOf(resourceImportImageVo.getSize()));
        imageInfo.setImageId(productImage.getId());
        imageInfo.setSourceType(0);
        imageInfo.setWidth(resourceImportImageVo.getWidth());
        imageInfo.setHeight(resourceImportImageVo.getHeight());
        imageInfo.setSuffix(suffix);
        imageInfo.setOrderflag(new Date().getTime());
        StorageConfig mainStorageConfig = resourceImportVo.getMainStorageConfig();
        imageInfo.setStorageId(Integer.valueOf(String.valueOf(mainStorageConfig.getId())));
        String tenantId = resourceImportVo.getTenantId();
        String uuid = UUID.randomUUID().toString().replace("-", "");
        String resourceUrl = ForFileUtil.getResourceUrl(tenantId, suffix, uuid, video.getAddTime());
        String destPath = PathUtil.builderPath(mainStorageConfig.getMount(), resourceUrl);
        DownloadSource downloadSource = new DownloadSource();
        downloadSource.setUrl(path);
        downloadSource.setDestPath(destPath);
        downloadSourceList.add(downloadSource);
        imageInfo.setFilePath(resourceUrl);
        return imageInfo;
    }


    /**
     * Info row for an ffmpeg frame: no width, height or size is known here, so only path, suffix,
     * order and main storage id are filled.
     */
    private ProductImageInfo getImageInfoByFfmpeg(ProductVideo video, String czKeyFrame, ProductImage productImage, ResourceImportVo resourceImportVo) {
        ProductImageInfo imageInfo = new ProductImageInfo();
        imageInfo.setAddTime(video.getAddTime());
        imageInfo.setAddUser(video.getAddUser());
        imageInfo.setFilePath(czKeyFrame);
        imageInfo.setImageId(productImage.getId());
        imageInfo.setSourceType(0);
        imageInfo.setSuffix(czKeyFrame.substring(czKeyFrame.lastIndexOf(".") + 1));
        imageInfo.setOrderflag(new Date().getTime());
        StorageConfig mainStorageConfig = resourceImportVo.getMainStorageConfig();
        imageInfo.setStorageId(Integer.valueOf(String.valueOf(mainStorageConfig.getId())));
        return imageInfo;
    }

    /**
     * Turns each submitted file into a rate row, asserting that type and path are present. Types 1
     * and 6 take the current storage id (or HTTP_SOURCE_ID when there is none) without checking
     * the file; the other types require the file under the right storage mount. When detail is
     * given, the origin file's duration becomes the video's programLength, and detail supplies the
     * file size and serialised JSON. Without detail, the detail is "{}" and the size is the
     * request size or "".
     */
    private List<ProductVideoRate> getProductVideoRateList(ResourceImportVo resourceImportVo, ProductVideo video) {
        List<ResourceImportFileVo> files = resourceImportVo.getFiles();
        List<ProductVideoRate> productVideoRateList = Lists.newArrayList();
        for (ResourceImportFileVo file : files) {
            Integer type = file.getType();
            String path = file.getPath();
            Assert.notNull(type, "码率类型不能为空");
            Assert.state(StringUtil.isNotEmpty(path), "码率文件地址不能为空");
            MpcResourceDetailDto detail = file.getDetail();
            ProductVideoRate sourceVideo = new ProductVideoRate();
            sourceVideo.setAddTime(new Date());
            sourceVideo.setVideoPath(path);
            sourceVideo.setSourceType(type);
            sourceVideo.setAddUser(resourceImportVo.getUserName());
            sourceVideo.setSuffix(path.substring(path.lastIndexOf(".") + 1));
            int importType = resourceImportVo.getImportType();
            if (importType == 6 || importType == 1) {
                StorageConfig currentStorageConfig = resourceImportVo.getCurrentStorageConfig();
                if (currentStorageConfig != null) {
                    sourceVideo.setStorageId(Integer.valueOf(String.valueOf(currentStorageConfig.getId())));
                } else {
                    sourceVideo.setStorageId(MaterialConstants.HTTP_SOURCE_ID);
                }
            } else {
                StorageConfig rightStorageConfig = getRightStorageConfig(resourceImportVo);
                String url = PathUtil.builderPath(rightStorageConfig.getMount(), path);
                Assert.state(ForFileUtil.fileExist(url), path + ":文件地址不存在");
                sourceVideo.setStorageId(Integer.valueOf(String.valueOf(rightStorageConfig.getId())));
            }
            if (detail != null) {
                // Only the origin file's duration sets the programme length, so the lengths of
                // transcoded files never override it.
                if (RateTypeEnum.origin.getType() == type.intValue()) {
                    video.setProgramLength(detail.getDuration());
                }
                sourceVideo.setFileSize(detail.getFileSize());
                // JSONArray.toJSON is fastjson's static bean-to-JSON conversion, so the stored
                // detail is the DTO serialised as a JSON object string.
                sourceVideo.setDetail(JSONArray.toJSON(detail).toString());
            } else {
                sourceVideo.setDetail(new JSONObject().toString());
                sourceVideo.setFileSize(file.getSize() != null ? String.valueOf(file.getSize()) : "");
            }
            productVideoRateList.add(sourceVideo);
        }
        return productVideoRateList;
    }

    /**
     * Like getProductVideoRateList but for downloads: each path must be an http URL, every rate is
     * placed on main storage, and each file gets its own random id and local path built with that
     * rate's add time. The remote URL goes into a DownloadSource with the local destination, and
     * videoPath is replaced by the local path.
     */
    private List<ProductVideoRate> getVideoRateListForDownload(ResourceImportVo resourceImportVo, List<DownloadSource> downloadSourceList, ProductVideo video) {
        List<ResourceImportFileVo> files = resourceImportVo.getFiles();
        List<ProductVideoRate> productVideoRateList = Lists.newArrayList();
        for (ResourceImportFileVo file : files) {
            Integer type = file.getType();
            String path = file.getPath();
            Assert.notNull(type, "码率类型不能为空");
            Assert.state(StringUtil.isNotEmpty(path), "码率文件地址不能为空");
            Assert.state(path.startsWith("http"), "码率文件必须是可访问的http地址");
            String suffix = path.substring(path.lastIndexOf(".") + 1);
            ProductVideoRate sourceVideo = new ProductVideoRate();
            Date date = new Date();
            sourceVideo.setAddTime(date);
            sourceVideo.setSourceType(type);
            sourceVideo.setAddUser(resourceImportVo.getUserName());
            sourceVideo.setSuffix(suffix);
            StorageConfig mainStorageConfig = resourceImportVo.getMainStorageConfig();
            sourceVideo.setStorageId(Integer.valueOf(String.valueOf(mainStorageConfig.getId())));
            MpcResourceDetailDto detail = file.getDetail();
            if (detail != null) {
                if (RateTypeEnum.origin.getType() == type.intValue()) {
                    video.setProgramLength(detail.getDuration());
                }
                sourceVideo.setFileSize(detail.getFileSize());
                sourceVideo.setDetail(JSONArray.toJSON(detail).toString());
            } else {
                sourceVideo.setDetail(new JSONObject().toString());
                sourceVideo.setFileSize(file.getSize() != null ? String.valueOf(file.getSize()) : "");
            }
            productVideoRateList.add(sourceVideo);
            String tenantId = resourceImportVo.getTenantId();
            String uuid = UUID.randomUUID().toString().replace("-", "");
            String resourceUrl = ForFileUtil.getResourceUrl(tenantId, suffix, uuid, date);
            String destPath = PathUtil.builderPath(mainStorageConfig.getMount(), resourceUrl);
            DownloadSource downloadSource = new DownloadSource();
            downloadSource.setUrl(path);
            downloadSource.setDestPath(destPath);
            downloadSourceList.add(downloadSource);
            // videoPath is set last, after the download entry has captured the remote URL held in
            // path.
            sourceVideo.setVideoPath(resourceUrl);
        }
        return productVideoRateList;
    }

    /**
     * Builds an unsaved video for the ResourceImportVo paths; edit, examine and status flags start
     * at 0, and the content source id comes from getContentSourceId.
     */
    private ProductVideo getProductVideoOnImport(ResourceImportVo resourceImportVo, Catalog catalog) {
        ProductVideo video = new ProductVideo();
        video.setSourceSystemId(resourceImportVo.getOriginType());
        video.setTitle(resourceImportVo.getTitle());
        video.setContentSourceId(getContentSourceId(resourceImportVo));
        video.setAddTime(new Date());
        video.setEditFlag(0);
        video.setExamineFlag(0);
        video.setStatus(0);
        video.setAddUser(resourceImportVo.getUserName());
        video.setCatalogId(catalog.getCatalogId());
        return video;
    }

    /**
     * Builds the unsaved main resource from the session user, catalog, video and source rate. The
     * video must already be saved because resourceId copies video.getId(). With a null request
     * (the JSON path), transcodeStatus is 1 and ossFlag is left unset. Types 2, 6 and 7 get status
     * 1 and all other types 0, and ossFlag comes from the request's storageType. flowId is an MD5
     * of the title and source file size.
     */
    private ProductMainResource buildProductMainResource(Catalog catalog, ProductVideo video, ProductVideoRate sourceVideoRate, ResourceImportVo resourceImportVo) {
        User user = UserSession.get();
        ProductMainResource productMainResource = new ProductMainResource();
        productMainResource.setExpectedUsername(user.getExpectedUsername());
        productMainResource.setAddUserRealname(user.getUserNick());
        productMainResource.setContentSourceId(video.getContentSourceId());
        productMainResource.setAddTime(new Date());
        productMainResource.setAddUser(video.getAddUser());
        productMainResource.setAddUserId(user.getUserId());
        productMainResource.setAddUserGroup(user.getGroupTitle());
        productMainResource.setAddUserGroupId(user.getUserGroupId());
        productMainResource.setCatalogId(catalog.getCatalogId());
        productMainResource.setCatalogName(catalog.getTitle());
        if (StringUtil.isNotEmpty(sourceVideoRate.getFileSize())) {
            // The size string is parsed with Long.valueOf, so a non-numeric size throws
            // NumberFormatException and rolls the import back.
            productMainResource.setFileSize(Long.valueOf(sourceVideoRate.getFileSize()));
        }
        // shortTitle holds the pinyin initials of the title, computed by ChineseToEnglishUtil.
        productMainResource.setShortTitle(ChineseToEnglishUtil.getPinYinHeadChar(video.getTitle()));
        productMainResource.setSourceSystemId(video.getSourceSystemId());
        productMainResource.setStatus(0);
        productMainResource.setTenantid(user.getTenantId());
        if (resourceImportVo != null) {
            int typeValue = resourceImportVo.getImportType();
            if (typeValue == 2
                    || typeValue == 6 ||
                    typeValue == 7) {
                productMainResource.setTranscodeStatus(1);
            } else {
                productMainResource.setTranscodeStatus(0);
            }
            productMainResource.setOssFlag(resourceImportVo.getStorageType());
        } else {
            productMainResource.setTranscodeStatus(1);
        }
        productMainResource.setType(ResourceTypeEnum.video.getType());
        productMainResource.setTitle(video.getTitle());
        productMainResource.setResourceId(video.getId());
        productMainResource.setStuff(sourceVideoRate.getSuffix());
        productMainResource.setKeyFrame(video.getKeyFrame());
        productMainResource.setProp1(video.getProgramLength());
        productMainResource.setModifyTime(new Date());
        // A catalog folder becomes the parent; without one the parent is 0.
        Long folderId = catalog.getFolderId();
        if (folderId != null) {
            productMainResource.setParentId(folderId);
        } else {
            productMainResource.setParentId(0L);
        }
        productMainResource.setAdminStatus(AdminStatusEnum.OUT.getStatus());
        ProductUtil.handleUserFixName(productMainResource);
        String fileSize = "";
        if (StringUtil.isNotEmpty(sourceVideoRate.getFileSize())) {
            fileSize = sourceVideoRate.getFileSize();
        }
        log.info("videoTitle:{}", productMainResource.getTitle());
        log.info("videoSize:{}", fileSize);
        // An empty source size contributes "" to the flowId hash, so such resources hash on title
        // plus an empty string.
        String flowId = ProductUtil.getMd5ByTitleAndSize(productMainResource.getTitle(), fileSize);
        log.info("videoFlowId: " + flowId);
        productMainResource.setFlowId(flowId);
        return productMainResource;
    }

    /**
     * Builds prop3 from the rates. The list is sorted in place by descending sourceType, so
     * callers see the new order; the first rate gives maxRate, highestUrl and, through
     * delHeightAndWidthByMaxRate, dimensions. The first standard rate provides the preview URL and
     * media details; without one the source rate is used. Example: sourceType values 3, 1, 2
     * become 3, 2, 1 and the rate with 3 supplies highestUrl. keyFrameCode is reset to "" for the
     * caller to set.
     */
    private MainResourceProp3Vo getProp3Vo(ProductVideoRate sourceVideoRate, List<ProductVideoRate> productVideoRateList,
                                           String wbpUrl, ProductMainResource productMainResource) {
        MainResourceProp3Vo prop3Vo = new MainResourceProp3Vo();
        boolean containStandard = false;
        if (!CollectionUtils.isEmpty(productVideoRateList)) {
            // The origin rate is sorted with the others, so it becomes the highest rate whenever
            // its sourceType value is the largest in the list.
            productVideoRateList.sort(Comparator.comparingInt(ProductVideoRate::getSourceType).reversed());
            ProductVideoRate productVideoRateHigh = productVideoRateList.get(0);
            productMainResource.setMaxRate(productVideoRateHigh.getSourceType());
            prop3Vo.setHighestUrl(productVideoRateHigh.getVideoPath());
            String detailHigh = productVideoRateHigh.getDetail();
            if (StringUtil.isNotEmpty(detailHigh)) {
                JSONObject jsonObject = JSONObject.parseObject(detailHigh);
                ProductUtil.delHeightAndWidthByMaxRate(jsonObject, prop3Vo);
            }
            for (ProductVideoRate productVideoRate : productVideoRateList) {
                if (RateTypeEnum.standard.getType() == productVideoRate.getSourceType().intValue()) {
                    handleDetailOnImport(prop3Vo, productVideoRate);
                    containStandard = true;
                    break;
                }
            }
        }
        //如果没有低码使用源码预览
        if (!containStandard) {
            handleDetailOnImport(prop3Vo, sourceVideoRate);
        }
        prop3Vo.setWbpUrl(wbpUrl);
        prop3Vo.setKeyFrameCode("");
        return prop3Vo;
    }

    /**
     * Sets previewUrl from the rate, then reads dimensions, channels and frame rate from its
     * detail JSON. The capitalised keys come first and the lower-camel keys are the fallback, so
     * both detail shapes are accepted.
     */
    private void handleDetailOnImport(MainResourceProp3Vo prop3Vo, ProductVideoRate productVideoRate) {
        prop3Vo.setPreviewUrl(productVideoRate.getVideoPath());
        String detail = productVideoRate.getDetail();
        if (StringUtil.isNotEmpty(detail)) {
            JSONObject jsonObject = JSONObject.parseObject(detail);
            ProductUtil.delHeightAndWidth(jsonObject, prop3Vo);
            String channels = jsonObject.getString("Channels");
            channels = StringUtil.isEmpty(channels) ? jsonObject.getString("channels") : channels;
            prop3Vo.setChannels(channels);
            String frameRate = jsonObject.getString("FrameRate");
            frameRate = StringUtil.isEmpty(frameRate) ? jsonObject.getString("frameRate") : frameRate;
            prop3Vo.setFrameRate(frameRate);
        }
    }

    /**
     * Builds the video for the JSON message from info fields. A missing or empty sourceType
     * becomes -1, and the tenant must be allowed to import with that code, or an assertion fails
     * before any write.
     */
    private ProductVideo buildVideo(JSONObject info, Long catalogId, String username) {
        ProductVideo video = new ProductVideo();

        int sourceSystemId = -1;
        if (StringUtil.isNotEmpty(info.getString("sourceType"))) {
            sourceSystemId = info.getIntValue("sourceType");
        }

        Boolean isLegalImport = crmsUniversalOriginService.isLegalImport(sourceSystemId, UserSession.get().getTenantId());
        // isLegalImport returns a Boolean that is unboxed here, so a null result throws
        // NullPointerException.
        Assert.state(isLegalImport, "来源代码不存在或未启用，入库失败。来源代码：" + sourceSystemId);

        video.setSourceSystemId(sourceSystemId);
        video.setTitle(info.getString("title"));
        video.setProgramType(info.getLong("programType"));
        video.setTag(info.getString("tag"));
        video.setDescription(info.getString("description"));
        video.setContentSourceId(info.getString("guid"));
        video.setAddTime(new Date());
        video.setEditFlag(0);
        video.setExamineFlag(0);
        video.setStatus(0);
        video.setAddUser(username);
        video.setProgramLength(info.getString("programLength"));
        video.setCatalogId(catalogId);
        return video;
    }

    /**
     * Adds one rate per entry of files.transcodeFiles and one ImageWidth/ImageHeight entry to
     * bitrateJa. islow "1" gives the standard rate type, otherwise ishd "1" gives hdtv, and
     * anything else gives ultra, so islow wins when both flags are set. A non-empty path must
     * exist under the storage mount. Entries without a path are still added, with no path or
     * suffix. The formatInfo object is dereferenced for sizes and dimensions.
     */
    private void buildTranscodeFiles(ProductVideo video, List<ProductVideoRate> productVideoRateList, JSONObject files, JSONArray bitrateJa, StorageConfig storageConfig) {
        JSONArray transcodeFiles = files.getJSONArray("transcodeFiles");
        if (transcodeFiles != null) {
            for (int i = 0; i < transcodeFiles.size(); i++) {
                JSONObject fileItem = transcodeFiles.getJSONObject(i);
                ProductVideoRate productVideoRate = new ProductVideoRate();
                String islow = fileItem.getString("islow");
                String ishd = fileItem.getString("ishd");
                if ("1".equals(islow)) {
                    productVideoRate.setSourceType(RateTypeEnum.standard.getType());
                } else if ("1".equals(ishd)) {
                    productVideoRate.setSourceType(RateTypeEnum.hdtv.getType());
                } else {
                    productVideoRate.setSourceType(RateTypeEnum.ultra.getType());
                }
                String path = fileItem.getString("path");
                if (StringUtil.isNotEmpty(path)) {
                    String url = PathUtil.builderPath(storageConfig.getMount(), path);
                    Assert.state(ForFileUtil.fileExist(url), path + ":文件地址不存在");
                    productVideoRate.setVideoPath(path);
                    String fileName = "";
                    // The suffix is taken from the file name after the last slash, e.g.
                    // a/b.c/x.mp4 gives mp4, so a dot in a directory name is not used.
                    if (path.indexOf("/") != -1) {
                        fileName = path.substring((path.lastIndexOf("/") + 1), path.length());
                    } else {
                        fileName = path;
                    }
                    productVideoRate.setSuffix(fileName.substring(fileName.lastIndexOf(".") + 1));
                }
                productVideoRate.setAudioPath(fileItem.getString("audiopath"));
                // Any extra object is stored as a JSON string in playUrl.
                if (fileItem.containsKey("extra")) {
                    productVideoRate.setPlayUrl(fileItem.getJSONObject("extra").toString());
                }
                JSONObject bitrateItem = new JSONObject();
                JSONObject formatInfo = fileItem.getJSONObject("formatInfo");
                bitrateItem.put("ImageWidth", formatInfo.getString("ImageWidth"));
                bitrateItem.put("ImageHeight", formatInfo.getString("ImageHeight"));
                bitrateJa.add(bitrateItem);
                productVideoRate.setAddTime(new Date());
                productVideoRate.setAddUser(video.getAddUser());
                productVideoRate.setFileTypeId(fileItem.getString("fileTypeId"));
                productVideoRate.setBitrate(fileItem.getBytes("bitrate"));
                productVideoRate.setFileSize(formatInfo.getString("FileSize"));
                productVideoRate.setDetail(fileItem.getString("formatInfo"));
                productVideoRateList.add(productVideoRate);
            }
        }
    }

    /**
     * Builds the origin rate from files.srcFile and appends it to productVideoRateList; its path
     * must exist under the storage mount. Without srcFile nothing is added and null is returned.
     */
    private ProductVideoRate buildSrcFile(JSONObject files, List<ProductVideoRate> productVideoRateList, StorageConfig storageConfig) {
        JSONObject srcFile = files.getJSONObject("srcFile");
        if (srcFile != null) {
            ProductVideoRate sourceVideo = new ProductVideoRate();
            sourceVideo.setAddTime(new Date());
            sourceVideo.setFileSize(srcFile.getString("fileSize"));
            sourceVideo.setFileTypeId(srcFile.getString("fileTypeId"));
            sourceVideo.setBitrate(srcFile.getBytes("bitrate"));
            sourceVideo.setDetail(srcFile.getString("formatInfo"));
            sourceVideo.setVideoPath(srcFile.getString("path"));
            String url = PathUtil.builderPath(storageConfig.getMount(), sourceVideo.getVideoPath());
            Assert.state(ForFileUtil.fileExist(url), sourceVideo.getVideoPath() + ":文件地址不存在");
            sourceVideo.setAudioPath(srcFile.getString("audiopath"));
            sourceVideo.setSourceType(RateTypeEnum.origin.getType());
            if (StringUtil.isNotEmpty(sourceVideo.getVideoPath())) {
                sourceVideo.setSuffix(sourceVideo.getVideoPath().substring((sourceVideo.getVideoPath().lastIndexOf(".") + 1)));
            }
            productVideoRateList.add(sourceVideo);
            return sourceVideo;
        } else {
            return null;
        }
    }

    /**
     * Builds the info row for a JSON-message key frame, taking width and height from a file name
     * of the form W_H.ext. Example: path/640_360.jpg splits into 640_360 and jpg, so width is
     * 640.0, height 360.0 and suffix jpg. If the first segment does not parse as two numbers, the
     * catch sets the fixed defaults 720 and 576.
     */
    private ProductImageInfo BuildProductImageInfo(ProductVideo video, JSONObject keyFrame, String filePath, ProductImage productImage) {
        ProductImageInfo imageInfo = new ProductImageInfo();
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        String[] params = fileName.split("\\.");
        String[] part1 = params[0].split("_");
        imageInfo.setAddTime(video.getAddTime());
        imageInfo.setAddUser(video.getAddUser());
        imageInfo.setFilePath(keyFrame.getString("path"));
        imageInfo.setFileTypeId(keyFrame.getString("fileTypeId"));
        imageInfo.setFileSize(keyFrame.getString("fileSize"));
        imageInfo.setImageId(productImage.getId());
        imageInfo.setSourceType(0);
        try {
            imageInfo.setWidth(Double.valueOf(part1[0]));
            imageInfo.setHeight(Double.valueOf(part1[1]));
        } catch (Exception dd) {
            imageInfo.setWidth(Double.valueOf("720"));
            imageInfo.setHeight(Double.valueOf("576"));
        }
        // The suffix is the segment after the first dot of the file name, which is the extension
        // for names with a single dot.
        imageInfo.setSuffix(params[1]);
        imageInfo.setOrderflag(new Date().getTime());
        return imageInfo;
    }

    /**
     * Builds an image row for a video frame with a random 32-character content source id without
     * dashes. relaSourceId holds the video's content source id, which doImageAndSource uses to
     * find these images again. Index 0 gets catalog id -1000 and any other index -100. productor
     * stores the given file path, and the other metadata is copied from the video.
     */
    private ProductImage buildProductImage(ProductVideo video, int i, String filePath) {
        ProductImage productImage = new ProductImage();
        productImage.setContentSourceId(UUID.randomUUID().toString().replace("-", ""));
        productImage.setRelaSourceId(video.getContentSourceId());
        if (i == 0) {
            productImage.setCatalogId(-1000L);
        } else {
            productImage.setCatalogId(-100L);
        }
        productImage.setProductor(filePath);
        productImage.setAddTime(new Date());
        productImage.setAddUser(video.getAddUser());
        productImage.setDescription(video.getDescription());
        productImage.setModifyTime(video.getModifyTime());
        productImage.setModifyUser(video.getModifyUser());
        productImage.setSourceSystemId(video.getSourceSystemId());
        productImage.setStatus(0);
        productImage.setTag(video.getTag());
        productImage.setTitle(video.getTitle());
        productImage.setEditFlag(0);
        productImage.setExamineFlag(0);
        return productImage;
    }
}

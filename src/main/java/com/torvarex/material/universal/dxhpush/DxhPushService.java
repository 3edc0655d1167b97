/*
 * Builds an import task for one image, video or audio resource and posts it as JSON to an external
 * import endpoint, returning a DxhPushResult that carries the request, response and a message.
 * push looks up the main resource by source id, hands it to the builder for its type, wraps the
 * returned task in a taskList array and sends it with the signed headers from getHeaderMap. Each
 * builder loads the record for its type, picks one file and turns that file's storage location
 * into a URL. When ossFlag is 0, the URL combines a preview domain, a storage code and the file
 * path; otherwise the stored path is used as it is. The builder then fills a single FileModel
 * whose source is the XML description from buildSourceStr. Connection settings and the creator
 * identity come from application properties injected into fields.
 */
package com.torvarex.material.universal.dxhpush;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.common.util.UUIDUtil;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.ProductAudio;
import com.torvarex.material.common.model.ProductAudioRate;
import com.torvarex.material.common.model.ProductImage;
import com.torvarex.material.common.model.ProductImageInfo;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductVideo;
import com.torvarex.material.common.model.ProductVideoRate;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.utils.DateUtil;
import com.torvarex.material.common.utils.HttpClientUtil;
import com.torvarex.material.common.utils.MD5;
import com.torvarex.material.common.utils.StorageUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.product.dto.MpcResourceDetailDto;
import com.torvarex.material.product.service.ProductAudioService;
import com.torvarex.material.product.service.ProductImageService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.ProductVideoService;
import com.torvarex.material.product.util.ProductUtil;
import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.torvarex.spider.utils.PathUtil;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.PropertySource;
import org.springframework.stereotype.Service;

/**
 * Spring singleton; this class never assigns the injected property fields after injection, so
 * concurrent pushes share only configuration and services.
 */
@Service
@PropertySource(value = "classpath:application.properties", encoding = "utf-8")
public class DxhPushService {

    private static final Logger log = LoggerFactory.getLogger(DxhPushService.class);

    /**
     * userId and userName become creatorId and creatorName on every task that is built.
     */
    @Value("${dxh_push.userId}")
    private String userId;
    @Value("${dxh_push.userName}")
    private String userName;
    /**
     * tenantId and sourceSystem are copied into every task as they are.
     */
    @Value("${dxh_push.tenantId}")
    private String tenantId;
    /**
     * Base URL; push joins the import path onto it.
     */
    @Value("${dxh_push.domain}")
    private String dxhDomain;
    /**
     * appKey is sent as a header, and together with appSecret it feeds the MD5 signature in
     * getHeaderMap; the headers built here never include appSecret itself.
     */
    @Value("${dxh_push.appKey}")
    private String appKey;
    @Value("${dxh_push.appSecret}")
    private String appSecret;
    @Value("${dxh_push.sourceSystem}")
    private String sourceSystem;

    @Autowired
    private ProductMainResourceService productMainResourceService;
    @Autowired
    private StorageUtil storageUtil;
    @Autowired
    private ProductImageService productImageService;
    @Autowired
    private ProductVideoService productVideoService;
    @Autowired
    private ProductAudioService productAudioService;

    /**
     * Every path returns a result instead of throwing. req is recorded before the HTTP call, and
     * resp only when a non-empty response arrives. success becomes true only when the first entry
     * of addImportTaskResponse reports success.
     */
    public DxhPushResult push(String resourceId) {
        DxhPushResult result = new DxhPushResult();

        DxhResourceImportTaskModel model = null;
        try {
            ProductMainResource pmr = productMainResourceService.getProductMainResourceBySourceId(resourceId);
            if (Objects.nonNull(pmr)) {
                // Each supported type has its own builder; any other type returns at once with
                // success false and no request sent.
                if (pmr.getType() == ResourceTypeEnum.image.getType()) {
                    model = buildImageImportModel(pmr);
                } else if (pmr.getType() == ResourceTypeEnum.video.getType()) {
                    model = buildVideoImportModel(pmr);
                } else if (pmr.getType() == ResourceTypeEnum.audio.getType()) {
                    model = buildAudioImportModel(pmr);
                } else {
                    log.error("暂不支持的文件类型");
                    result.setSuccess(false);
                    result.setMsg("暂不支持的文件类型");
                    return result;
                }
            }
            // model is still null here either when no main resource matches resourceId or when a
            // builder rejected the resource (missing record, no files, no usable URL or no prop3
            // info).
            if (Objects.isNull(model)) {
                log.error("东西湖媒资入库接口参数构建失败");
                result.setSuccess(false);
                result.setMsg("东西湖媒资入库接口参数构建失败");
                return result;
            }
        } catch (Exception e) {
            // Exceptions raised while building, such as from required configuration lookups or
            // number parsing, end the call here with only a message; nothing is sent.
            log.error("东西湖媒资入库接口参数构建异常。", e);
            result.setMsg("东西湖媒资入库接口参数构建失败: " + e.getMessage());
            return result;
        }

        try {
            // The endpoint takes a list, but each call sends exactly one task.
            JSONArray taskArr = new JSONArray();
            taskArr.add(model);

            JSONObject param = new JSONObject();
            param.put("taskList", taskArr);

            String apiUrl = PathUtil.builderPath(dxhDomain, "/resourcemanagerservice/api/task/import");
            String paramStr = param.toJSONString();
            result.setReq(paramStr);
            log.info("东西湖媒资入库参数: [{}]", paramStr);
            // The body is serialized again from the same object, so what is sent matches req.
            // Headers are built fresh for each call, so the timestamp is current.
            String response = HttpClientUtil.postByJson(apiUrl, getHeaderMap(), param.toJSONString());

            if (StringUtils.isNotEmpty(response)) {
                JSONObject respObj = JSONObject.parseObject(response);
                // Only the first response entry is read, matching the single task sent; a missing
                // array or element throws and is handled by the catch below.
                JSONObject resultObj = respObj.getJSONArray("addImportTaskResponse").getJSONObject(0);
                Boolean success = resultObj.getBoolean("success");

                result.setResp(response);

                // On success the remote description becomes the message.
                if (success) {
                    result.setSuccess(true);
                    result.setMsg(resultObj.getString("description"));
                } else {
                    result.setMsg("东西湖媒资库入库接口调取失败");
                    log.error("东西湖媒资库入库接口调取失败");
                }
            } else {
                // An empty response leaves both msg and resp unset.
                log.error("东西湖媒资库入库接口调取失败");
            }

        } catch (Exception e) {
            log.error("东西湖媒资库入库接口调取失败", e);
            result.setMsg("东西湖媒资库入库接口调取失败: " + e.getMessage());
        }

        return result;
    }

    /**
     * Builds a task holding one image file. Each failure logs and returns null, which push reports
     * as a generic build failure.
     */
    private DxhResourceImportTaskModel buildImageImportModel(ProductMainResource pmr) {
        ProductImage productImage = productImageService.getById(pmr.getResourceId());
        if (Objects.isNull(productImage)) {
            log.error("图片[{}]不存在", pmr.getResourceId());
            return null;
        }

        List<ProductImageInfo> imageInfoList = productImage.getProductImageInfoList();
        if (CollectionUtils.isEmpty(imageInfoList)) {
            log.error("图片[{}]不包含任何文件", pmr.getResourceId());
            return null;
        }

        DxhResourceImportTaskModel taskModel = new DxhResourceImportTaskModel();
        // This required domain serves both as the URL prefix for files in configured storage and
        // as the task's workStation.
        String imageDomain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_IMAGE_DOMAIN);
        Integer ossFlag = pmr.getOssFlag();
        String imageUrl = null;
        String imageSize = null;
        Map<Integer, Integer> codeMap = null;
        // With ossFlag 0, each sourceType is mapped to its storage's code, which later goes into
        // PathUtil.builderPath between the domain and the file path. A later entry with the same
        // sourceType overwrites an earlier code.
        if (0 == ossFlag.intValue()) {
            codeMap = Maps.newHashMap();
            for (ProductImageInfo pvr : imageInfoList) {
                StorageConfig storageConfig = storageUtil.readStorageConfig(pvr.getStorageId());
                codeMap.put(pvr.getSourceType(), storageConfig.getCode());
            }
        }

        Map<String, String> formatUrlMap = Maps.newHashMap();
        for (ProductImageInfo productImageInfo : imageInfoList) {
            Integer sourceType = productImageInfo.getSourceType();
            // Entries without a sourceType get no URL, since both the map key and the sourceType 0
            // test need one.
            if (sourceType == null) {
                continue;
            }
            String strType = String.valueOf(sourceType);
            if (0 == ossFlag.intValue()) {
                formatUrlMap.put(strType, PathUtil.builderPath(imageDomain, String.valueOf(codeMap.get(sourceType)), productImageInfo.getFilePath()));
            } else {
                formatUrlMap.put(strType, productImageInfo.getFilePath());
            }
            // imageUrl is taken only from the entry with sourceType 0, and without one the build
            // fails below. imageSize comes from that same entry.
            if (0 == sourceType.intValue()) {
                imageUrl = formatUrlMap.get(strType);
                imageSize = productImageInfo.getFileSize();
            }
        }

        // This also rejects a sourceType 0 entry whose file path is empty.
        if (StringUtils.isEmpty(imageUrl)) {
            log.error("获取图片[{}]地址失败", pmr.getResourceId());
            return null;
        }

        // The resource must carry prop3 info; without it the image is rejected.
        MainResourceProp3Vo prop3Vo = ProductUtil.getProp3Vo(pmr);
        if (Objects.isNull(prop3Vo)) {
            log.error("图片[{}]获取资源信息失败", pmr.getResourceId());
            return null;
        }

        // The split is made at the last slash: ".../pics/a.jpg" gives the name "a.jpg" and the
        // path ".../pics/" with its trailing slash. A URL with no slash yields the whole string as
        // the name and an empty path.
        String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
        String filePath = imageUrl.substring(0, imageUrl.lastIndexOf("/") + 1);
        FileModel fileModel = new FileModel();
        fileModel.setId(UUIDUtil.getUUID());
        fileModel.setSource(buildSourceStr(filePath, fileName, ResourceTypeEnum.image.getType()));
        // fileType and the include flags match what buildSourceStr writes for images.
        fileModel.setFileType(9);
        // File size is stored as text and parsed here; an empty size leaves fileSize null.
        fileModel.setFileSize(StringUtils.isNotEmpty(imageSize) ? Long.valueOf(imageSize) : null);
        fileModel.setChannel(0);
        fileModel.setIncludeAudio(0);
        fileModel.setIncludeVideo(0);
        List<FileModel> fileModelList = new ArrayList<>();
        fileModelList.add(fileModel);

        // Task and file ids are fresh on each build, so pushing the same resource twice produces
        // two distinct tasks with the same sourceId.
        taskModel.setId(UUIDUtil.getUUID());
        taskModel.setName(pmr.getTitle());
        taskModel.setTenantId(tenantId);
        taskModel.setSourceId(pmr.getContentSourceId());
        taskModel.setResourceType(3);
        taskModel.setSourceType(4);
        taskModel.setSourceSystem(sourceSystem);
        taskModel.setCreatorId(userId);
        taskModel.setCreatorName(userName);
        taskModel.setCreated(DateUtil.getCurrentDateTime());
        taskModel.setFiles(fileModelList);
        taskModel.setWorkStation(imageDomain);
        return taskModel;
    }


    /**
     * Builds a task for the video rate with the highest sourceType. Its duration and its single
     * keyframe entry are both expressed in frames at the resource's frame rate.
     */
    private DxhResourceImportTaskModel buildVideoImportModel(ProductMainResource pmr) {
        ProductVideo productVideo = productVideoService.getById(pmr.getResourceId());
        if (Objects.isNull(productVideo)) {
            log.error("视频[{}]不存在", pmr.getResourceId());
            return null;
        }

        DxhResourceImportTaskModel taskModel = new DxhResourceImportTaskModel();
        String mediaDomain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);
        MainResourceProp3Vo prop3Vo = ProductUtil.getProp3Vo(pmr);
        if (Objects.isNull(prop3Vo)) {
            log.error("视频[{}]获取资源信息失败", pmr.getResourceId());
            return null;
        }
        // The frame rate may be fractional, such as "29.97"; frame counts are rounded. When it is
        // empty, 25 is used, so 123 seconds becomes 3075 frames.
        double frameRate = StringUtils.isNotEmpty(prop3Vo.getFrameRate()) ? Double.parseDouble(prop3Vo.getFrameRate()) : 25;
        Integer ossFlag = pmr.getOssFlag();
        List<ProductVideoRate> productVideoRateList = productVideo.getProductVideoRateList();
        if (CollectionUtils.isEmpty(productVideoRateList)) {
            log.error("视频[{}]不包含任何文件", pmr.getResourceId());
            return null;
        }
        // The code map is built from all rates before sorting. It is null when ossFlag is not 0,
        // and it is then not read.
        Map<Integer, Integer> codeMap = fullVideoCodeMap(ossFlag, productVideoRateList);
        // The list is sorted in place by sourceType, highest first, so element 0 is the highest;
        // rates with sourceTypes 0, 1 and 2 yield the one with 2.
        productVideoRateList.sort(Comparator.comparingInt(ProductVideoRate::getSourceType).reversed());
        ProductVideoRate highestRate = productVideoRateList.get(0);
        String highestUrl;
        if (0 == ossFlag.intValue()) {
            Integer code = codeMap.get(highestRate.getSourceType());
            highestUrl = PathUtil.builderPath(mediaDomain, String.valueOf(code), highestRate.getVideoPath());
        } else {
            highestUrl = highestRate.getVideoPath();
        }

        // Duration comes from the rate's detail JSON and falls back to prop1 only when detail
        // exists but has no duration; with no detail, duration is 0. For example, 1234567890 ticks
        // give 123 seconds and, at 29.97, 3686 frames.
        String durationStr = null;
        if (!StringUtil.isEmpty(highestRate.getDetail())) {
            MpcResourceDetailDto detail = JSON.parseObject(highestRate.getDetail(), MpcResourceDetailDto.class);
            durationStr = StringUtils.isNotEmpty(detail.getDuration()) ? detail.getDuration() : pmr.getProp1();
        }
        // duration is given in 100ns ticks; converted to whole seconds, then to frames
        Long duration = StringUtils.isNotEmpty(durationStr) ? Math.round((Long.parseLong(durationStr) / 10000000) * frameRate) : 0;
        String fileName = highestUrl.substring(highestUrl.lastIndexOf("/") + 1);
        String filePath = highestUrl.substring(0, highestUrl.lastIndexOf("/") + 1);
        FileModel fileModel = new FileModel();
        fileModel.setId(UUIDUtil.getUUID());
        fileModel.setSource(buildSourceStr(filePath, fileName, ResourceTypeEnum.video.getType()));
        fileModel.setFileType(5);
        fileModel.setFileSize(StringUtils.isNotEmpty(highestRate.getFileSize()) ? Long.valueOf(highestRate.getFileSize()) : null);
        fileModel.setChannel(0);
        fileModel.setIncludeAudio(1);
        fileModel.setIncludeVideo(1);
        List<FileModel> fileModelList = new ArrayList<>();
        fileModelList.add(fileModel);

        // Each axis independently prefers the high-resolution dimension and falls back to the
        // regular one, so height and width may come from different pairs.
        String keyFrameHeight = StringUtils.isNotEmpty(prop3Vo.getHighImageHeight()) ? prop3Vo.getHighImageHeight() : prop3Vo.getImageHeight();
        String keyFrameWidth = StringUtils.isNotEmpty(prop3Vo.getHighImageWidth()) ? prop3Vo.getHighImageWidth() : prop3Vo.getImageWidth();
        KeyFrameInfoModel keyFrameInfo = new KeyFrameInfoModel();
        keyFrameInfo.setName(pmr.getTitle());
        keyFrameInfo.setResourceId(pmr.getContentSourceId());
        // The keyframe sits 5 seconds in, counted in frames: 125 at the default 25, and 150 at
        // 29.97 (149.85 rounded).
        keyFrameInfo.setTimeCode(Math.round(5 * frameRate));
        keyFrameInfo.setHeight(StringUtils.isNotEmpty(keyFrameHeight) ? Integer.valueOf(keyFrameHeight) : null);
        keyFrameInfo.setWidth(StringUtils.isNotEmpty(keyFrameWidth) ? Integer.valueOf(keyFrameWidth) : null);
        keyFrameInfo.setStorageType(0);
        JSONArray keyframeInfo = new JSONArray();
        keyframeInfo.add(keyFrameInfo);

        taskModel.setId(UUIDUtil.getUUID());
        taskModel.setName(pmr.getTitle());
        taskModel.setTenantId(tenantId);
        taskModel.setSourceId(pmr.getContentSourceId());
        taskModel.setResourceType(0);
        taskModel.setSourceType(4);
        taskModel.setSourceSystem(sourceSystem);
        taskModel.setCreatorId(userId);
        taskModel.setCreatorName(userName);
        taskModel.setDuration(duration);
        taskModel.setCreated(DateUtil.getCurrentDateTime());
        // The keyframe list is passed as a JSON string rather than as a nested array.
        taskModel.setKeyfrmeInfo(keyframeInfo.toJSONString());
        taskModel.setFiles(fileModelList);
        taskModel.setWorkStation(mediaDomain);
        return taskModel;
    }

    /**
     * Maps each rate's sourceType to its storage's code and caches storage configs for the
     * duration of the call; returns null when ossFlag is not 0.
     */
    private Map<Integer, Integer> fullVideoCodeMap(Integer ossFlag, List<ProductVideoRate> productVideoRateList) {
        Map<Integer, Integer> codeMap = null;
        if (0 == ossFlag.intValue()) {
            codeMap = Maps.newHashMap();
            Map<Long, StorageConfig> storageConfigMap = Maps.newHashMap();

            for (ProductVideoRate pvr : productVideoRateList) {
                Integer storageId = pvr.getStorageId();
                // The Integer id is converted through its string form so it can be looked up
                // against the Long ids that key the cache.
                Long storageIdLong = Long.valueOf(String.valueOf(storageId));
                StorageConfig storageConfig;
                if (storageConfigMap.containsKey(storageIdLong)) {
                    storageConfig = storageConfigMap.get(storageIdLong);
                } else {
                    storageConfig = storageUtil.readStorageConfig(storageId);
                    // The cache is keyed by the id the config reports, so later rates reuse it
                    // only when that id equals the requested storage id.
                    storageConfigMap.put(storageConfig.getId(), storageConfig);
                }
                codeMap.put(pvr.getSourceType(), storageConfig.getCode());
            }
        }
        return codeMap;
    }


    /**
     * Works like the video builder but adds no keyframe info, and its duration skips the frame
     * conversion.
     */
    private DxhResourceImportTaskModel buildAudioImportModel(ProductMainResource pmr) {
        ProductAudio productAudio = productAudioService.getById(pmr.getResourceId());
        if (Objects.isNull(productAudio)) {
            log.error("音频[{}]不存在", pmr.getResourceId());
            return null;
        }

        DxhResourceImportTaskModel taskModel = new DxhResourceImportTaskModel();
        String mediaDomain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);
        MainResourceProp3Vo prop3Vo = ProductUtil.getProp3Vo(pmr);
        if (Objects.isNull(prop3Vo)) {
            log.error("音频[{}]获取资源信息失败", pmr.getResourceId());
            return null;
        }
        Integer ossFlag = pmr.getOssFlag();
        List<ProductAudioRate> productAudioRateList = productAudio.getProductAudioRateList();
        if (CollectionUtils.isEmpty(productAudioRateList)) {
            log.error("音频[{}]不包含任何文件", pmr.getResourceId());
            return null;
        }
        Map<Integer, Integer> codeMap = fullAudioCodeMap(ossFlag, productAudioRateList);
        // The same in-place, highest-first sort as for video; element 0 has the highest
        // sourceType.
        productAudioRateList.sort(Comparator.comparingInt(ProductAudioRate::getSourceType).reversed());
        ProductAudioRate highestRate = productAudioRateList.get(0);
        String highestUrl;
        if (0 == ossFlag.intValue()) {
            Integer code = codeMap.get(highestRate.getSourceType());
            highestUrl = PathUtil.builderPath(mediaDomain, String.valueOf(code), highestRate.getFilePath());
        } else {
            highestUrl = highestRate.getFilePath();
        }

        String durationStr = null;
        if (!StringUtil.isEmpty(highestRate.getDetail())) {
            MpcResourceDetailDto detail = JSON.parseObject(highestRate.getDetail(), MpcResourceDetailDto.class);
            durationStr = StringUtils.isNotEmpty(detail.getDuration()) ? detail.getDuration() : pmr.getProp1();
        }
        // Unlike video, no division or frame rate is applied, so a detail duration of 1234567890
        // is sent as it is.
        Long duration = StringUtils.isNotEmpty(durationStr) ? Long.parseLong(durationStr) : 0;
        String fileName = highestUrl.substring(highestUrl.lastIndexOf("/") + 1);
        String filePath = highestUrl.substring(0, highestUrl.lastIndexOf("/") + 1);
        FileModel fileModel = new FileModel();
        fileModel.setId(UUIDUtil.getUUID());
        fileModel.setSource(buildSourceStr(filePath, fileName, ResourceTypeEnum.audio.getType()));
        fileModel.setFileType(6);
        fileModel.setFileSize(StringUtils.isNotEmpty(highestRate.getFileSize()) ? Long.valueOf(highestRate.getFileSize()) : null);
        fileModel.setChannel(0);
        fileModel.setIncludeAudio(1);
        fileModel.setIncludeVideo(0);
        List<FileModel> fileModelList = new ArrayList<>();
        fileModelList.add(fileModel);

        taskModel.setId(UUIDUtil.getUUID());
        taskModel.setName(pmr.getTitle());
        taskModel.setTenantId(tenantId);
        taskModel.setSourceId(pmr.getContentSourceId());
        taskModel.setResourceType(1);
        taskModel.setSourceType(4);
        taskModel.setSourceSystem(sourceSystem);
        taskModel.setCreatorId(userId);
        taskModel.setCreatorName(userName);
        taskModel.setDuration(duration);
        taskModel.setCreated(DateUtil.getCurrentDateTime());
        taskModel.setFiles(fileModelList);
        taskModel.setWorkStation(mediaDomain);
        return taskModel;
    }

    /**
     * Applies the same storage-code lookup and per-call cache as fullVideoCodeMap, here over audio
     * rates.
     */
    private Map<Integer, Integer> fullAudioCodeMap(Integer ossFlag, List<ProductAudioRate> productAudioRateList) {
        Map<Integer, Integer> codeMap = null;
        if (0 == ossFlag.intValue()) {
            codeMap = Maps.newHashMap();
            Map<Long, StorageConfig> storageConfigMap = Maps.newHashMap();

            for (ProductAudioRate par : productAudioRateList) {
                Integer storageId = par.getStorageId();
                Long storageIdLong = Long.valueOf(String.valueOf(storageId));
                StorageConfig storageConfig;
                if (storageConfigMap.containsKey(storageIdLong)) {
                    storageConfig = storageConfigMap.get(storageIdLong);
                } else {
                    storageConfig = storageUtil.readStorageConfig(storageId);
                    storageConfigMap.put(storageConfig.getId(), storageConfig);
                }
                codeMap.put(par.getSourceType(), storageConfig.getCode());
            }
        }
        return codeMap;
    }

    /**
     * The signature is the MD5 of appKey, appSecret and the millisecond timestamp joined in that
     * order; key "k", secret "s" and timestamp 1000 sign "ks1000".
     */
    private Map<String, String> getHeaderMap() {
        Map<String, String> headerMap = new HashMap<>();
        try {
            headerMap.put("appkey", appKey);
            long currentTimeMillis = System.currentTimeMillis();
            headerMap.put("timestamp", String.valueOf(currentTimeMillis));
            String signature = MD5.stringToMD5(appKey + appSecret + currentTimeMillis);
            headerMap.put("signature", signature);
        } catch (Exception e) {
            // If signing throws, the partly filled map is still returned, and the request goes out
            // with whatever headers were set.
            log.error("构造Header参数失败。", e);
        }
        return headerMap;
    }

    /**
     * Writes the XML source descriptor for one file. The flags and fileType for each type repeat
     * what the builders set on FileModel, and an unknown type yields null.
     */
    private String buildSourceStr(String filePath, String fileName, Integer resourceType) {
        int includeVideo;
        int includeAudio;
        int fileType;
        if (resourceType == ResourceTypeEnum.image.getType()) {
            includeVideo = 0;
            includeAudio = 0;
            fileType = 9;
        } else if (resourceType == ResourceTypeEnum.video.getType()) {
            includeVideo = 1;
            includeAudio = 1;
            fileType = 5;
        } else if (resourceType == ResourceTypeEnum.audio.getType()) {
            includeVideo = 0;
            includeAudio = 1;
            fileType = 6;
        } else {
            log.error("暂不支持的文件类型");
            return null;
        }

        StringBuilder source = new StringBuilder();
        source.append("<?xml version=\"1.0\" encoding=\"UTF-16\"?>\r\n");
        source.append("<SourceInfo>");
        // Name and path are XML-escaped, so characters such as & or quotes cannot break the
        // attribute values. Every other attribute is fixed.
        source.append("<SourceFile FileType=\"").append(fileType)
                .append("\" IncludeAudio=\"").append(includeAudio)
                .append("\" IncludeVideo=\"").append(includeVideo)
                .append("\" Channel=\"0\" FileName=\"").append(StringEscapeUtils.escapeXml(fileName))
                .append("\" PathID=\"\" Path=\"").append(StringEscapeUtils.escapeXml(filePath))
                .append("\" TrimIn=\"0\" TrimOut=\"0\" RelativePath=\"\" MD5Code=\"\" StreamMediaInfoID=\"\" UseDetailStreamMediaInfo=\"1\">");
        source.append("</SourceFile>");
        source.append("</SourceInfo>\r\n");
        return source.toString();
    }

}

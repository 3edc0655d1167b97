/*
 * Static helpers for product-library resources. They turn a resource's prop3 JSON into preview,
 * keyframe, wbp and highest-rate URLs on a list DTO, build audit-task, upload-message and
 * cover-image records, and process AI tag DTOs. For the tag lists they merge AI and manual tags,
 * filter by the tenant's confidence threshold and flatten them into a comma-joined search string.
 * buildProductMainResourceListDto is the main path: it calls handleKeyFrame and
 * handleAverageImage, and its keyframe fallback depends on that order. No state is shared apart
 * from the logger, and much of the tag code reaches AiDto list properties by reflection through
 * getByField and setByField.
 */
package com.torvarex.material.product.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.aitask.dto.AiDto;
import com.torvarex.material.aitask.dto.AiImageDto;
import com.torvarex.material.aitask.dto.AiTagDto;
import com.torvarex.material.catalog.utils.PrivilegeUtil;
import com.torvarex.material.common.enums.AiTagMessageEnum;
import com.torvarex.material.common.enums.AiTaskStatusEnum;
import com.torvarex.material.common.enums.ApplicationSourceEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.enums.SourceSystemEnum;
import com.torvarex.material.common.model.CrmsProductExamineStatusTask;
import com.torvarex.material.common.model.ProductImage;
import com.torvarex.material.common.model.ProductImageInfo;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductVideoRate;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.MD5;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.enums.TenantConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.kafka.message.TaskUploadMessage;
import com.torvarex.material.product.dto.ProductMainResourceDetailDto;
import com.torvarex.material.product.dto.ProductMainResourceListDto;
import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.torvarex.material.product.vo.MysqlOrEsQueryVo;
import com.torvarex.spider.utils.PathUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import org.assertj.core.util.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.util.CollectionUtils;

/**
 * @Description  产品库工具类
 **/
public class ProductUtil {

    /**
     * Used only by filterConfidenceByTenantConfig, to log the threshold it applies.
     */
    private static final Logger log = LoggerFactory.getLogger(ProductUtil.class);

    /**
     * 组装文件信息
     * @param mainResourceProp3Vo
     * @return
     */
    public static String buildProp3(MainResourceProp3Vo mainResourceProp3Vo) {

        // A null value object gives null, not the text "null", so callers can store the result
        // straight back into prop3.
        if(mainResourceProp3Vo == null){
            return null;
        }else{
            // fastjson turns the bean into a JSONObject, so toString yields the JSON text that
            // getProp3Vo parses back.
            Object obj = JSONArray.toJSON(mainResourceProp3Vo);

            return obj.toString();
        }
    }

    /**
     * 将prop3转成MainResourceProp3Vo对象
     * @param pmr
     * @return
     */
    public static MainResourceProp3Vo getProp3Vo(ProductMainResource pmr){
        String prop3 = pmr.getProp3();
        MainResourceProp3Vo prop3Vo = null;
        // A null or empty prop3 gives a null result, so callers must null-check before reading
        // URLs or rate codes.
        if(StringUtil.isNotEmpty(prop3)){
            prop3Vo = JSONObject.parseObject(prop3, MainResourceProp3Vo.class);
        }
        return prop3Vo;
    }

    /**
     * 组装预览地址
     * @param productMainResource
     * @param previewDomain
     * @param prop3Vo
     * @return
     */
    public static String getPreviewUrlHost(ProductMainResource productMainResource, String previewDomain, MainResourceProp3Vo prop3Vo){
        // The empty default is returned both when prop3Vo is null and for OSS storage, so callers
        // cannot tell the two cases apart.
        String host = "";
        if(prop3Vo != null){
            Integer ossFlagInt = productMainResource.getOssFlag();
            // A null ossFlag counts as 0, the local-storage branch.
            int ossFlag = ossFlagInt != null ? ossFlagInt.intValue() : 0;
            String rateTypeCode = prop3Vo.getRateTypeCode();
            // A missing rate code becomes "0", so the host is always the domain plus one path
            // segment. For example, a domain D and an empty code give builderPath(D, "0").
            rateTypeCode = StringUtil.isNotEmpty(rateTypeCode) ? rateTypeCode : "0";
            // 本地存储才拼接域名和rateTypeCode，oss返回空
            if(ossFlag == 0){
                host = PathUtil.builderPath(previewDomain, rateTypeCode );
            }
        }
        return host;
    }


    /**
     * Fills a list DTO from the entity: it copies the properties, expands the relative paths in
     * prop3 into full URLs, sets the duration and source-system name, and fills the average-image
     * and keyframe fields. The two domains let image resources be served from a separate image
     * host.
     */
    public static void buildProductMainResourceListDto(ProductMainResource productMainResource, ProductMainResourceListDto pmrDto,
                                                       String previewDomain, String previewDomainImage) {
        // Runs first so every later setter overrides the copied values; keyFrame in particular is
        // read back by handleKeyFrame.
        BeanUtils.copyProperties(productMainResource, pmrDto);

        String prop3 = productMainResource.getProp3();
        MainResourceProp3Vo prop3Vo = null;
        /*
         * 设置 文件存放路径(全)
         */
        if (StringUtil.isNotEmpty(prop3)) {
            prop3Vo = JSONObject.parseObject(prop3, MainResourceProp3Vo.class);
        }

        // Without a separate image domain, image URLs fall back to the general preview domain.
        if (StringUtil.isEmpty(previewDomainImage)) {
            previewDomainImage = previewDomain;
        }
        // Must run before the fallback at the end of the method, so that a keyFrame copied from
        // the entity is prefixed here and a fallback preview URL, which is already complete, is
        // not prefixed a second time.
        handleKeyFrame(pmrDto, previewDomainImage, prop3Vo);
        String prop1 = productMainResource.getProp1();
        // An empty prop1 leaves whatever duration copyProperties gave. A non-numeric value, such
        // as "12.5", throws in Long.valueOf and the duration becomes 0.
        if (!StringUtil.isEmpty(prop1)) {
            try {
                pmrDto.setDuration(Long.valueOf(prop1));
            } catch (NumberFormatException e) {
                pmrDto.setDuration(0L);
                e.printStackTrace();
            }
        }

        // Both getters are unboxed to int here, unlike getPreviewUrlHost, which tolerates a null
        // ossFlag.
        int ossFlag = productMainResource.getOssFlag();
        int typeInt = productMainResource.getType();
        if (prop3Vo != null) {
            String previewUrl = prop3Vo.getPreviewUrl();
            // The relative path is always kept, for both storage kinds, before any domain is
            // added.
            pmrDto.setRelativeUrl(previewUrl);

            String rateTypeCode = prop3Vo.getRateTypeCode();
            rateTypeCode = StringUtil.isNotEmpty(rateTypeCode) ? rateTypeCode : "0";

            // For local storage, each relative path becomes domain/rateTypeCode/path. Image
            // resources use the image domain for preview and highest-rate URLs, and other types
            // use previewDomain.
            if (ossFlag == 0) {
                // 本地
                // 预览地址
                if (StringUtil.isNotEmpty(previewUrl)) {
                    if(ResourceTypeEnum.image.getType() == typeInt){
                        pmrDto.setListPreviewUrl(PathUtil.builderPath(previewDomainImage, rateTypeCode,
                                previewUrl));

                    }else{
                        pmrDto.setListPreviewUrl(PathUtil.builderPath(previewDomain, rateTypeCode,
                                previewUrl));
                    }

                }
                // wbp地址
                if (StringUtil.isNotEmpty(prop3Vo.getWbpUrl())) {
                    // The wbp URL always uses the image domain, whatever the resource type.
                    pmrDto.setWbpUrl(PathUtil.builderPath(previewDomainImage, rateTypeCode,
                            prop3Vo.getWbpUrl()));
                }
                // 最高码率地址
                if (StringUtil.isNotEmpty(prop3Vo.getHighestUrl())) {
                    if(ResourceTypeEnum.image.getType() == typeInt){
                        pmrDto.setHighestUrl(PathUtil.builderPath(previewDomainImage, rateTypeCode,
                                prop3Vo.getHighestUrl()));
                    }else{
                        pmrDto.setHighestUrl(PathUtil.builderPath(previewDomain, rateTypeCode,
                                prop3Vo.getHighestUrl()));
                    }

                }
            } else {
                // oss
                pmrDto.setListPreviewUrl(previewUrl);
                pmrDto.setWbpUrl(prop3Vo.getWbpUrl());
                pmrDto.setHighestUrl(prop3Vo.getHighestUrl());
            }

            String imageHeight = prop3Vo.getImageHeight();
            String imageWidth = prop3Vo.getImageWidth();

            // Both dimensions must be present and neither may be the literal text "null".
            // Otherwise the DTO keeps the values it got from copyProperties.
            if (StringUtil.isNotEmpty(imageHeight) && StringUtil.isNotEmpty(imageWidth) && !"null".equals(imageHeight) && !"null".equals(imageWidth)) {
                pmrDto.setImageHeight(imageHeight);
                pmrDto.setImageWidth(imageWidth);
            }

            pmrDto.setProp3(prop3);

        }
        // An unknown sourceSystemId falls back to the OTHER_SOURCE label, so sourceSystem is never
        // left empty by this step.
        SourceSystemEnum sourceSystemEnum = SourceSystemEnum.getSourceSystemById(pmrDto.getSourceSystemId());
        String sourceSystem = sourceSystemEnum != null ? sourceSystemEnum
                .getValue() : SourceSystemEnum.OTHER_SOURCE.getValue();
        pmrDto.setSourceSystem(sourceSystem);

        handleAverageImage(productMainResource, pmrDto, previewDomainImage);

        // A resource with no keyframe shows its list preview URL as the cover. That URL may still
        // be null when prop3 was empty.
        if (StringUtil.isEmpty(pmrDto.getKeyFrame())) {
            pmrDto.setKeyFrame(pmrDto.getListPreviewUrl());
        }

    }

    /**
     * Reads averageImage and averageImageCode from the extendinfo JSON and sets a full URL built
     * from domain, code and path. Malformed JSON is printed and ignored, leaving averageImage
     * unset.
     */
    private static void handleAverageImage(ProductMainResource productMainResource,
                                           ProductMainResourceListDto pmrDto, String previewDomain) {
        //处理 色调
        String extendInfo = productMainResource.getExtendinfo();
        if (StringUtil.isNotEmpty(extendInfo)) {
            try {
                JSONObject infoJson = JSONObject.parseObject(extendInfo);
                String averageImage = infoJson.getString("averageImage");
                String averageImageCode = infoJson.getString("averageImageCode");
                // Only the image path is checked; averageImageCode may be absent and is passed to
                // builderPath as it is.
                if (StringUtil.isNotEmpty(averageImage)) {
                    pmrDto.setAverageImage(PathUtil.builderPath(previewDomain, averageImageCode, averageImage));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rewrites only relative keyframes. A value starting with "http" is already absolute and is
     * left alone. For example, "kf/1.jpg" with no keyFrameCode becomes builderPath(domain, "0",
     * "kf/1.jpg").
     */
    public static void handleKeyFrame(ProductMainResourceListDto pmrDto, String previewDomain, MainResourceProp3Vo prop3Vo) {
        String keyFrame = pmrDto.getKeyFrame();
        if (!StringUtil.isEmpty(keyFrame) && !keyFrame.startsWith("http")) {
            String keyFrameCode = "0";
            // The code defaults to "0" both when prop3Vo is null and when it has no keyFrameCode.
            if (prop3Vo != null) {
                keyFrameCode = prop3Vo.getKeyFrameCode();
                if (StringUtil.isEmpty(keyFrameCode)) {
                    keyFrameCode = "0";
                }
            }
            String completeKeyFrame = PathUtil.builderPath(previewDomain, keyFrameCode,
                    keyFrame);
            pmrDto.setKeyFrame(completeKeyFrame);
        }
    }


    /**
     * 获取完整关键帧地址
     * @param pmr
     * @param previewDomain
     * @param prop3Vo
     * @return
     */
    public static String getFullKeyFrame(ProductMainResource pmr, String previewDomain, MainResourceProp3Vo prop3Vo) {
        // Uses the same rule as handleKeyFrame, but reads from the entity and returns the value
        // instead of setting it on a DTO.
        String keyFrame = pmr.getKeyFrame();
        String completeKeyFrame = "";
        if (!StringUtil.isEmpty(keyFrame) && !keyFrame.startsWith("http")) {
            String keyFrameCode = null;
            if (prop3Vo != null) {
                keyFrameCode = StringUtil.isEmpty(prop3Vo.getKeyFrameCode()) ? "0"
                        : prop3Vo.getKeyFrameCode();
            } else {
                keyFrameCode = "0";
            }
            completeKeyFrame = PathUtil.builderPath(previewDomain, keyFrameCode, keyFrame);
        } else {
            // Empty or absolute keyframes are returned as they are, so the result can be null or
            // empty.
            completeKeyFrame = keyFrame;
        }
        return completeKeyFrame;
    }


    /**
     * 将json对象转换为AiTagDto列表
     * @param keyword
     * @param type
     * @return
     */
    public static List<AiTagDto> getAiTagDtos(JSONArray keyword, String type) {
        // A null array gives null and an empty array gives an empty list.
        if (keyword != null) {
            List<AiTagDto> keywordList = Lists.newArrayList();
            int size = keyword.size();
            for (int i = 0; i < size; i++) {
                // Each element is taken as a string and re-parsed, so both JSON objects and JSON
                // strings map onto AiTagDto.
                AiTagDto aiTagDto = JSON.parseObject(keyword.getString(i), AiTagDto.class);
                // Every tag gets a fresh 32-character id with the dashes removed, so repeated
                // calls on the same input give different ids.
                String uuid = UUID.randomUUID().toString().replace("-", "");
                aiTagDto.setUniqId(uuid);
                keywordList.add(aiTagDto);
            }
            return keywordList;
        }
        return null;
    }

    /**
     * 获取租户配置的识别百分比
     * @return
     */
    public static int getTenantAiConfidence(){
        // 60 is used whenever the tenant value is missing, cannot be parsed or falls outside
        // 0..100.
        int aiConfidence = 60;
        try {
            // 租户自定义配置
            int configValue = Float.valueOf(ConfigUtil.getTenantConfigWithDefault(TenantConfigEnum.AI_CONFIDENCE)
                    .replaceAll("%", "")).intValue();
            if(configValue >= 0 && configValue <= 100){
                aiConfidence = configValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aiConfidence;
    }



    /**
     * 将aliAi返回的结构转换成AiTagDto列表
     *
     * @param keyword 检索出来的值，逗号分隔
     * @param keywordList 生成的列表参数
     */
    public static void buildTagList(String keyword, List<AiTagDto> keywordList) {
        /** 关键字 */
        String[] keywordarr = keyword.split(",");
        if (keywordarr != null && keywordarr.length > 0) {
            for (int i = 0; i < keywordarr.length; i++) {
                AiTagDto aiTagDto = new AiTagDto();
                aiTagDto.setAttribute(keywordarr[i]);
                keywordList.add(aiTagDto);
            }
        }
    }

    /**
     * 组装成检索es对象的字符串
     * @param aiDto
     * @return
     */
    public static String getAiString(AiDto aiDto) {
        // The lists are concatenated in a fixed order: keyword, entity, figure, scenario, image.
        // Each value is followed by a comma, so tags cat and dog with image keyword sky give
        // "cat,dog,sky,".
        List<AiTagDto> keyword = aiDto.getKeyword();
        List<AiTagDto> entity = aiDto.getEntity();
        List<AiTagDto> figure = aiDto.getFigure();
        List<AiTagDto> scenario = aiDto.getScenario();
        List<AiImageDto> image = aiDto.getImage();
        StringBuilder sbr = new StringBuilder();
        buildAiStrByList(keyword, sbr);
        buildAiStrByList(entity, sbr);
        buildAiStrByList(figure, sbr);
        buildAiStrByList(scenario, sbr);
        buildAiStrImageList(image, sbr);
        return sbr.toString();
    }


    /**
     * Image entries contribute their keyword rather than an attribute. Null or empty lists add
     * nothing.
     */
    private static void buildAiStrImageList(List<AiImageDto> image, StringBuilder sbr) {
        if (!CollectionUtils.isEmpty(image)) {
            for (int k = 0; k < image.size(); k++) {
                String keywordValue = image.get(k).getKeyword();
                sbr.append(keywordValue).append(",");
            }
        }
    }

    /**
     * A null attribute is appended as the text "null". The trailing comma is kept.
     */
    public static void buildAiStrByList(List<AiTagDto> keyword, StringBuilder sbr) {
        if (!CollectionUtils.isEmpty(keyword)) {
            for (int k = 0; k < keyword.size(); k++) {
                String attribute = keyword.get(k).getAttribute();
                sbr.append(attribute).append(",");
            }
        }
    }

    /**
     * 组装产品库审核任务
     *
     * @param taskId
     * @param productMainResourceDetailDto
     * @param user
     * @return
     */
    public static CrmsProductExamineStatusTask buildCrmsProductExamineStatusTask(String taskId, String type, ProductMainResourceDetailDto productMainResourceDetailDto, User user) {
        // Builds the audit task from the detail DTO. It must stay field-for-field in step with the
        // entity overload below, which fills the same columns.
        CrmsProductExamineStatusTask crmsProductExamineStatusTask = new CrmsProductExamineStatusTask();
        crmsProductExamineStatusTask.setTaskid(taskId);
        crmsProductExamineStatusTask.setContentid(productMainResourceDetailDto.getContentSourceId());
        crmsProductExamineStatusTask.setAddtime(new Date());
        crmsProductExamineStatusTask.setTasktype(type);
        // pop1 holds the resource id as text and pop2 its title. A null id becomes "null".
        crmsProductExamineStatusTask.setPop1(String.valueOf(productMainResourceDetailDto.getId()));
        crmsProductExamineStatusTask.setPop2(productMainResourceDetailDto.getTitle());
        crmsProductExamineStatusTask.setUserId(user.getUserId());
        crmsProductExamineStatusTask.setTenantId(user.getTenantId());
        // Only the exact taskId "123456789" gives SELF status; any other id, including null, gives
        // MOVING.
        if ("123456789".equals(taskId)) {
            crmsProductExamineStatusTask.setStatus(AiTaskStatusEnum.SELF.getType());
        } else {
            crmsProductExamineStatusTask.setStatus(AiTaskStatusEnum.MOVING.getType());
        }

        return crmsProductExamineStatusTask;
    }

    /**
     * 组装产品库审核任务
     *
     * @param taskId
     * @param productMainResource
     * @param user
     * @return
     */
    public static CrmsProductExamineStatusTask buildCrmsProductExamineStatusTask(String taskId, String type, ProductMainResource productMainResource, User user) {
        // The same mapping as the DTO overload, but read from the entity.
        CrmsProductExamineStatusTask crmsProductExamineStatusTask = new CrmsProductExamineStatusTask();
        crmsProductExamineStatusTask.setTaskid(taskId);
        crmsProductExamineStatusTask.setContentid(productMainResource.getContentSourceId());
        crmsProductExamineStatusTask.setAddtime(new Date());
        crmsProductExamineStatusTask.setTasktype(type);
        crmsProductExamineStatusTask.setPop1(String.valueOf(productMainResource.getId()));
        crmsProductExamineStatusTask.setPop2(productMainResource.getTitle());
        crmsProductExamineStatusTask.setUserId(user.getUserId());
        crmsProductExamineStatusTask.setTenantId(user.getTenantId());
        if ("123456789".equals(taskId)) {
            crmsProductExamineStatusTask.setStatus(AiTaskStatusEnum.SELF.getType());
        } else {
            crmsProductExamineStatusTask.setStatus(AiTaskStatusEnum.MOVING.getType());
        }

        return crmsProductExamineStatusTask;
    }


    public static void handleUserFixName(ProductMainResource productMainResource) {
        // Joins the login name and real name with a comma. For example, "jdoe" and a real name R
        // give "jdoe,R", and a null part becomes "null".
        String userFixName = new StringBuffer().append(productMainResource.getAddUser())
                .append(",").append(productMainResource.getAddUserRealname()).toString();
        productMainResource.setUserFixName(userFixName);
    }


    /**
     * 封装消息体
     */
    public static TaskUploadMessage getTaskUploadMessage(String tenantId, String userName, String taskType, String taskStatus,
                                                         String title, String uuid, String nickName) {
        // The uuid serves both as taskId and as contentSourceId, and progress always starts at
        // "0".
        TaskUploadMessage taskUploadMessage = new TaskUploadMessage();
        taskUploadMessage.setTenantId(tenantId);
        taskUploadMessage.setUsername(userName);
        taskUploadMessage.setTaskId(uuid);
        taskUploadMessage.setTaskName(title);
        taskUploadMessage.setTaskType(taskType);
        taskUploadMessage.setTaskStatus(taskStatus);
        taskUploadMessage.setTaskProgress("0");
        taskUploadMessage.setContentSourceId(uuid);
        taskUploadMessage.setNickname(nickName);
        return taskUploadMessage;
    }

    /**
     * 组装 封面截取请求回调-产品图库信息
     *
     * @param regexPic
     * @param productImage
     * @param storageId
     * @return
     */
    public static ProductImageInfo getProductImageInfoOnCallback(String regexPic, ProductImage productImage, Integer storageId) {
        // 封面截取信息记录
        ProductImageInfo imageInfo = new ProductImageInfo();
        // The audit user is the fixed account "mpc_admin", not the caller.
        imageInfo.setAddTime(new Date());
        imageInfo.setAddUser("mpc_admin");
        imageInfo.setFilePath(regexPic);
        imageInfo.setImageId(productImage.getId());
        // sourceType 0表示是封面截图
        imageInfo.setSourceType(0);
        // 宽高固定使用720*576
        imageInfo.setWidth(Double.valueOf("720"));
        imageInfo.setHeight(Double.valueOf("576"));
        // Takes the text after the last dot, so "cover/a.jpg" gives "jpg". A path with no dot
        // gives lastIndexOf -1 plus 1, which is 0, so the whole path becomes the suffix.
        imageInfo.setSuffix(regexPic.substring((regexPic.lastIndexOf(".") + 1)));
        // Current epoch milliseconds, so later captures sort after earlier ones.
        imageInfo.setOrderflag(new Date().getTime());
        imageInfo.setStorageId(storageId);

        return imageInfo;
    }

    /**
     * 组装 封面截取请求回调-产品图库
     *
     * @param productMainResource
     * @return
     */
    public static ProductImage getProductImageOnCallback(ProductMainResource productMainResource) {

        // 产品图库记录
        ProductImage productImage = new ProductImage();
        // The new image gets its own 32-character content id, and relaSourceId links it back to
        // the video resource.
        productImage.setContentSourceId(UUID.randomUUID().toString().replace("-", ""));
        productImage.setRelaSourceId(productMainResource.getContentSourceId());
        // 设置为产品库的封面
        productImage.setCatalogId(-100L);
        productImage.setProductor("admin");
        productImage.setAddTime(new Date());
        productImage.setAddUser("mpc_admin");
        productImage.setSourceSystemId(productMainResource.getSourceSystemId());
        // Status, edit flag and examine flag all start at 0, so a new cover begins unreviewed.
        productImage.setStatus(0);
        productImage.setTitle(productMainResource.getTitle());
        productImage.setEditFlag(0);
        // 0:未审核，1:审核通过
        productImage.setExamineFlag(0);

        return productImage;
    }


    /**
     * Clamps the requested number of keyframes. Empty input gives 3, values above 8 become 8 and
     * values below 1 fall back to 3. For example, "12" gives 8, "0" gives 3 and "5" gives 5.
     * Non-numeric text throws NumberFormatException to the caller.
     */
    public static long getKeyFrameNumber(String frameNumber) {
        long numberLong = 0;
        if (StringUtil.isEmpty(frameNumber)) {
            numberLong = 3;
        } else {
            numberLong = Long.valueOf(frameNumber);
            if (numberLong > 8) {
                numberLong = 8;
            } else if (numberLong < 1) {
                numberLong = 3;
            }
        }
        return numberLong;
    }


    /**
     * 封面截图：获取目标路径
     *
     * @param srcRate
     * @param storageConfig
     * @return
     */
    public static String getDestPath(ProductVideoRate srcRate, StorageConfig storageConfig) {
        String videoPath = srcRate.getVideoPath();
        String destPath = null;
        // An absolute http path is used as it is. Otherwise the relative video path is joined
        // under the storage mount point.
        if (videoPath.startsWith("http")) {
            destPath = videoPath;
        } else {
            destPath = PathUtil.builderPath(storageConfig.getMount(), srcRate.getVideoPath());
        }

        return destPath;
    }

    /**
     * 构造 视频或音频文件MD5：title_size
     * @param title
     * @param fileSize
     * @return
     */
    public static String getMd5ByTitleAndSize(String title, String fileSize) {

        // The hash input is title, underscore, size. For example, "clip.mp4" and "1024" hash
        // "clip.mp4_1024", so two files with the same name and size get the same key.
        String titleSize = new StringBuffer().append(title).append("_").append(fileSize).toString();
        return  MD5.stringToMD5(titleSize);
    }


    /**
     * @Param: [mysqlOrEsQueryVo]
     * @return: query条件中title是否与特殊查询条件有重复，true：表示无重复，则在ES里面查询，false：表示有重复，则在Mysql里面查询
     */
    public static  boolean getEsOrMysqlFlag(MysqlOrEsQueryVo mysqlOrEsQueryVo){
        // Returns true only when title or esImageUrl is set and every other non-null getter
        // belongs to an ES_SPECIAL_FIELD name.
        boolean esFlag = true;
        Field[]declaredFields =mysqlOrEsQueryVo .getClass().getDeclaredFields();

        String title = mysqlOrEsQueryVo.getTitle();
        String esImageUrl = mysqlOrEsQueryVo.getEsImageUrl();
        if (StringUtil.isNotEmpty(title) || StringUtil.isNotEmpty(esImageUrl)) {
            List<String> esSpecialField = PrivilegeUtil.ES_SPECIAL_FIELD;
            // Used as a lookup set. A duplicate entry in ES_SPECIAL_FIELD would make toMap throw
            // IllegalStateException.
            Map<String, String> fieldMap = esSpecialField.stream()
                    .collect(Collectors.toMap(String::toString, String::toString));

            for (Field field : declaredFields) {
                String name = field.getName();
                // A field outside the special list is read through its getter, found by
                // capitalizing the field name, for example pageSize becomes getPageSize. The first
                // non-null value makes the method return false at once.
                if (!fieldMap.containsKey(name)) {
                    name = name.substring(0, 1).toUpperCase() + name.substring(1);
                    try {
                        Method method = mysqlOrEsQueryVo.getClass().getMethod("get" + name);
                        Object invoke = method.invoke(mysqlOrEsQueryVo);
                        if(invoke != null){
                            esFlag = false;
                            return esFlag;
                        }
                    } catch (Exception e) {
                        // A field without a public getter throws here; the exception is printed
                        // and the field is treated as unset.
                        e.printStackTrace();
                    }

                }
            }
        }else{
            // With neither title nor esImageUrl set, the query always goes to MySQL.
            esFlag = false;
        }
        return esFlag;

    }


    /**
     * 整合ai和手工打的标签
     * @param aiJson
     * @param selfTagDto
     */
    public static void handleAiAndSelfJson(AiDto aiJson, AiDto selfTagDto){
        // Walks every tag category named by AiTagMessageEnum except "figure". Manual tags end up
        // in aiJson, so aiJson is changed in place and becomes the merged result.
        AiTagMessageEnum[] aiTagMessageEnums = AiTagMessageEnum.values();
        for (AiTagMessageEnum aiTagMessageEnum : aiTagMessageEnums) {
            String propertyName = aiTagMessageEnum.getType();
            if(!"figure".equals(propertyName)){
                List<AiTagDto> keyword = getByField(propertyName, aiJson);
                //如果ai标签中没有当前遍历的属性，直接使用人工打上的标签
                if(keyword == null){
                    keyword = getByField(propertyName, selfTagDto);
                    if(keyword != null){
                        for (AiTagDto aiTagDto : keyword) {
                            aiTagDto.setSelfFlag("2");
                        }
                        setByField(propertyName, aiJson, keyword);
                    }

                }else{
                    // AI tags are flagged "1" and manual tags "2", then the manual tags are
                    // appended after the AI ones. This needs the AI list to be mutable.
                    for (AiTagDto aiTagDto : keyword) {
                        aiTagDto.setSelfFlag("1");
                    }
                    List<AiTagDto> keywordNew = getByField(propertyName, selfTagDto);
                    //将人工打上的属性添加到属性值后面
                    if(keywordNew != null){
                        for (AiTagDto aiTagDto : keywordNew) {
                            aiTagDto.setSelfFlag("2");
                            keyword.add(aiTagDto);
                        }
                    }

                }
            }

        }
    }


    /**
     * Builds the setter name from the property name, for example scenario becomes setScenario. The
     * field and the setter must both be declared on aiDto's own runtime class, because
     * getDeclaredField and getDeclaredMethod do not search superclasses. Any failure is printed
     * and the call does nothing.
     */
    public static void setByField(String propertyName, AiDto aiDto, List<AiTagDto> aiTagDtoList) {
        String hs = propertyName.substring(0,1).toUpperCase();
        String he = propertyName.substring(1);
        String methodName = "set" + hs  + he;
        try {
            Class<? extends AiDto> aClass = aiDto.getClass();
            Field field = aClass.getDeclaredField(propertyName);
            Method method = aClass.getDeclaredMethod(methodName, field.getType());
            method.invoke(aiDto, aiTagDtoList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses getMethod, so a public getter inherited from a superclass is also found. A missing
     * getter or a failed call returns null, which callers treat the same as an empty category.
     */
    public static List<AiTagDto> getByField(String propertyName, AiDto aiDto) {
        String hs = propertyName.substring(0,1).toUpperCase();
        String he = propertyName.substring(1);
        String methodName = "get" + hs  + he;
        try {
            Class<? extends AiDto> aClass = aiDto.getClass();
            Method method = aClass.getMethod(methodName);
            Object invoke = method.invoke(aiDto);
            if(invoke == null){
                return null;
            }else{
                // An unchecked cast: a getter returning any other List type passes here and fails
                // only when its elements are used as AiTagDto.
                List<AiTagDto> list = (List<AiTagDto>) invoke;
                return list;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * When the type name is java.lang.String it returns a new String with the same content; for
     * any other type name it returns the same value object. A null value with the String type
     * throws NullPointerException.
     */
    public static Object converAttributeValue(String type, String value) {
        if("java.lang.String".equals(type)){
            String s = new String(value);
            return s;
        }else{
            return value;
        }
    }

    /**
     * 对不合格数据进行处理
     * @param results
     * @param key
     */
    public static void handleExamine(JSONObject results, String key) {
        // Keeps only the entries that carry a confidence value and writes the filtered array back
        // under the same key. An absent key leaves results unchanged.
        JSONArray politics = results.getJSONArray(key);
        if(politics != null){
            int size = politics.size();
            JSONArray politicsArr = new JSONArray();
            for(int i = 0; i < size; i++){
                JSONObject childJson = politics.getJSONObject(i);
                Long confidence = childJson.getLong("confidence");
                if(confidence != null){
                    politicsArr.add(childJson);
                }
            }
            results.put(key, politicsArr);
        }
    }

    /**
     * 获取第三方的flag
     * @param extendInfo
     * @return
     */
    public static boolean getThirdFlag(String extendInfo){
        // The result is false when extendInfo parses to an object with a non-empty type or
        // callBackUrl. Empty text, a JSON null, or neither key present gives true.
        boolean thirdFlag = true;
        if(StringUtil.isNotEmpty(extendInfo)){
            JSONObject infoJson = JSONObject.parseObject(extendInfo);
            if(infoJson != null){
                String type = infoJson.getString("type");
                String callBackUrl = infoJson.getString("callBackUrl");
                //type字段有值或者callBackUrl不为空，为第三方资源
                if(StringUtil.isNotEmpty(type) || StringUtil.isNotEmpty(callBackUrl)){
                    thirdFlag = false;
                }
            }
        }

        return thirdFlag;
    }

    /**
     * 处理人工ai打上标签的标志
     * @param aiJson
     * @param selfFlag
     */
    public static void handleAiFlagJson(AiDto aiJson, String selfFlag) {
        // Overwrites selfFlag on every tag in each non-figure category with the given value. Null
        // categories are skipped.
        AiTagMessageEnum[] aiTagMessageEnums = AiTagMessageEnum.values();
        for (AiTagMessageEnum aiTagMessageEnum : aiTagMessageEnums) {
            String propertyName = aiTagMessageEnum.getType();
            if(!"figure".equals(propertyName)){
                List<AiTagDto> keyword = getByField(propertyName, aiJson);
                //如果ai标签不为空
                if(keyword != null){
                    for (AiTagDto aiTagDto : keyword) {
                        aiTagDto.setSelfFlag(selfFlag);
                    }
                }
            }
        }
    }

    public static String getRightDomain(int type){
        String materialDomain = null;
        // Image resources use the image preview domain only when ApplicationSourceEnum.isContent()
        // is true. Every other case uses the material preview domain, read through
        // getRequiredGlobalConfig.
        if(ResourceTypeEnum.image.getType() == type){
            if(ApplicationSourceEnum.isContent()){
                materialDomain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_IMAGE_DOMAIN);
            }else{
                materialDomain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);
            }
        }else{
            materialDomain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);
        }

        return materialDomain;
    }

    public static void delHeightAndWidth(JSONObject jsonObject, MainResourceProp3Vo prop3Vo) {
        // Prefers the capitalized key and falls back to the camel-case key. If both are missing,
        // null is written, which clears any earlier value.
        String imageHeight = jsonObject.getString("ImageHeight");
        imageHeight = StringUtil.isEmpty(imageHeight) ?  jsonObject.getString("imageHeight") : imageHeight;
        prop3Vo.setImageHeight(imageHeight);
        String imageWidth = jsonObject.getString("ImageWidth");
        imageWidth = StringUtil.isEmpty(imageWidth) ?  jsonObject.getString("imageWidth") : imageWidth;
        prop3Vo.setImageWidth(imageWidth);
    }

    /**
     * The same key lookup as delHeightAndWidth, but it stores the result in the highest-rate
     * dimensions instead of the base ones.
     */
    public static void delHeightAndWidthByMaxRate(JSONObject jsonObject, MainResourceProp3Vo prop3Vo) {
        String imageHeight = jsonObject.getString("ImageHeight");
        imageHeight = StringUtil.isEmpty(imageHeight) ?  jsonObject.getString("imageHeight") : imageHeight;
        prop3Vo.setHighImageHeight(imageHeight);
        String imageWidth = jsonObject.getString("ImageWidth");
        imageWidth = StringUtil.isEmpty(imageWidth) ?  jsonObject.getString("imageWidth") : imageWidth;
        prop3Vo.setHighImageWidth(imageWidth);
    }

    /**
     * 按租户配置的AI识别准确度过滤识别结果
     *
     * @param aiDto
     * @return
     */
    public static AiDto filterConfidenceByTenantConfig(AiDto aiDto) {
        if(Objects.isNull(aiDto)) {
            return null;
        }

        // Tags with confidence at or above this threshold are kept. With 60, confidences 75, 40
        // and 60 keep the first and the last.
        int confidence = getTenantAiConfidence();
        log.info("获取AI审核识别准确度：{},开始筛选AI标签", confidence);

        Field[] fields = aiDto.getClass().getDeclaredFields();
        for(Field field : fields) {
            // The field's accessibility is saved so that the finally block can restore it after
            // the reflective read and write.
            boolean accessible = field.isAccessible();
            if(!accessible) {
                field.setAccessible(true);
            }
            try {
                Object container = field.get(aiDto);
                List<AiTagDto> aiTagDtoList = new ArrayList<>();
                // Only non-null List fields are replaced, each with a new ArrayList. Null fields
                // and fields that are not lists keep their values.
                if(Objects.nonNull(container) && container instanceof List) {
                    for(Object member : (List) container) {
                        // Iteration stops at the first member that is not an AiTagDto, and the
                        // field is then set to whatever was collected before it.
                        if(!(member instanceof AiTagDto)) {
                            break;
                        }
                        if(((AiTagDto) member).getConfidence() >= confidence) {
                            aiTagDtoList.add((AiTagDto) member);
                        }
                    }
                    field.set(aiDto, aiTagDtoList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if(!accessible) {
                    field.setAccessible(false);
                }
            }
        }
        return aiDto;
    }
}

/*
 * Runs AI tagging and AI review for resources by posting a JSON task to the external AI service
 * and waiting for the answer. excuteAiVideoTag maps the numeric aiType to a task type, loads the
 * resource, saves a task record and marks the resource as running, then calls requestAi. On
 * success it stores the parsed tags or review results and marks the record and the resource as
 * succeeded; on any exception it marks both as failed. aiTagByImageUrl sends an image tagging
 * request without any record and returns the single best tag. updateAiStatus writes the resource
 * status and re-indexes the resource after each change.
 */
package com.torvarex.material.aitask.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.aitask.dao.CrmsProductExamineStatusTaskDao;
import com.torvarex.material.aitask.dto.AiDto;
import com.torvarex.material.aitask.dto.AiImageDto;
import com.torvarex.material.aitask.dto.AiTagDto;
import com.torvarex.material.aitask.service.AiTaskService;
import com.torvarex.material.aitask.vo.AitaskAsyncVo;
import com.torvarex.material.common.constant.MaterialConstants;
import com.torvarex.material.common.enums.AiTagMessageEnum;
import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.common.enums.ResourceAiStatusEnum;
import com.torvarex.material.common.model.CrmsProductExamineStatusTask;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.utils.HttpClientUtils;
import com.torvarex.material.es.service.ESService;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.util.ForFileUtil;
import com.torvarex.material.product.util.ProductUtil;
import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.torvarex.spider.utils.PathUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 调用AI服务（配置项 ai.url）：POST {ai.url}/ai/task，JSON 请求
 * {task_type, task_id, content_source_id, tenant_id, resource_type, url}，task_type 为
 * ai_tag_video / ai_tag_image（打标签）或 ai_examine_video / ai_examine_image（审核），url 为媒体文件的预览地址。
 * 响应 {code, message, data}，code 10000 为成功：打标签的 data 为各类标签列表
 * {keyword:[{attribute, confidence}], entity, figure, scenario, image:[{keyword}]}，视频还可带语音/文字识别
 * raw_data {Asr:[{start, end, statement}], Ocr:[{words:[{word, confidence}], image, endtime}]}；
 * 审核的 data 为 {results: {审核项: [{confidence, ...}]}}。AI服务处理完才响应。
 */
@Service
public class AiTaskServiceImpl implements AiTaskService {

    private static final Logger log = LoggerFactory.getLogger(AiTaskServiceImpl.class);

    /**
     * Joined to ai.url with PathUtil.builderPath to form the endpoint.
     */
    private static final String TASK_PATH = "/ai/task";

    /** AI服务成功的响应码 */
    private static final int SUCCESS_CODE = 10000;

    /**
     * Ten seconds to connect; the read timeout below is 600000 ms, ten minutes, and both go to
     * HttpClientUtils.doPost.
     */
    private static final int CONNECT_TIMEOUT_MILLIS = 10000;

    /** 视频分析耗时较长 */
    private static final int READ_TIMEOUT_MILLIS = 600000;

    /** es_keyword 列长度 */
    private static final int ES_KEYWORD_MAX_LENGTH = 500;

    /**
     * Defaults to an empty string when the property is absent. requestAi then throws before any
     * HTTP call, so tasks end as failed and image search returns null.
     */
    @Value("${ai.url:}")
    private String aiUrl;

    @Autowired
    private ProductMainResourceDao productMainResourceDao;

    @Autowired
    private CrmsProductExamineStatusTaskDao crmsProductExamineStatusTaskDao;

    @Autowired
    private ESService esService;

    @Override
    public String aiTagByImageUrl(String url) {
        // A blank url returns null without calling the service.
        if (StringUtils.isBlank(url)) {
            return null;
        }
        try {
            JSONObject request = new JSONObject();
            // Only task_type, task_id and url are sent; a search image has no resource, tenant or
            // task record.
            request.put("task_type", MaterialConstants.AI_TAG_IMAGE);
            request.put("task_id", newTaskId());
            request.put("url", url);
            // The loop below reads the AiDto returned by
            // ProductUtil.filterConfidenceByTenantConfig, not the raw parsed tags.
            AiDto aiDto = ProductUtil.filterConfidenceByTenantConfig(parseTags(requestAi(request)));
            List<AiTagDto> tags = new ArrayList<>();
            // Merges every category's list into one; a category for which getByField returns null
            // is skipped.
            for (AiTagMessageEnum tagEnum : AiTagMessageEnum.values()) {
                List<AiTagDto> list = ProductUtil.getByField(tagEnum.getType(), aiDto);
                if (list != null) {
                    tags.addAll(list);
                }
            }
            // Stream.max keeps the first of equal maxima, so ties go to the earlier category in
            // enum order. Example: keyword [{cat, 80}] and entity [{dog, 90}] give dog; no
            // non-blank tag gives null.
            String keyword = tags.stream().filter(tag -> StringUtils.isNotBlank(tag.getAttribute()))
                    .max(Comparator.comparingInt(AiTagDto::getConfidence)).map(AiTagDto::getAttribute).orElse(null);
            log.info("以图搜图 {} 的关键词:{}", url, keyword);
            return keyword;
        } catch (Exception e) {
            log.error("以图搜图识别失败:" + url, e);
            return null;
        }
    }

    @Override
    public void excuteAiVideoTag(AitaskAsyncVo aitaskAsyncVo) {
        // A null or unsupported aiType, such as 3, returns before anything is saved.
        String taskType = taskTypeOf(aitaskAsyncVo.getAiType());
        if (taskType == null) {
            log.warn("不支持的AI任务类型:{}", aitaskAsyncVo.getAiType());
            return;
        }
        // A missing resource also returns without writing a task record.
        ProductMainResource pmr = productMainResourceDao.getById(aitaskAsyncVo.getId());
        if (pmr == null) {
            log.warn("AI任务的资源不存在:{}", aitaskAsyncVo.getId());
            return;
        }
        String taskId = newTaskId();
        // The same task object is later passed to updateById in both the success branch and the
        // failure branch.
        CrmsProductExamineStatusTask task = ProductUtil.buildCrmsProductExamineStatusTask(taskId, taskType, pmr,
                aitaskAsyncVo.getUser());
        crmsProductExamineStatusTaskDao.save(task);
        // The resource is set to MOVING before the call, which can take up to ten minutes. This
        // line is outside the try, so an exception here goes to the caller and the record keeps
        // the status given by buildCrmsProductExamineStatusTask.
        updateAiStatus(pmr, ResourceAiStatusEnum.MOVING.getType(), null);
        log.info("发起AI任务 {}:{}，资源:{}", taskType, taskId, pmr.getContentSourceId());
        try {
            JSONObject request = new JSONObject();
            request.put("task_type", taskType);
            request.put("task_id", taskId);
            request.put("content_source_id", pmr.getContentSourceId());
            request.put("tenant_id", pmr.getTenantid());
            request.put("resource_type", pmr.getType());
            // mediaUrl throws when there is no usable address; the catch then marks the task
            // failed.
            request.put("url", mediaUrl(pmr));
            JSONObject data = requestAi(request);
            String esKeyword = null;
            // Tag tasks store all parsed tags in taskresult without the tenant filter. Only the
            // es_keyword value is built from a filtered copy, which is parsed again from the
            // stored JSON.
            if (MaterialConstants.AI_TAG_VIDEO.equals(taskType) || MaterialConstants.AI_TAG_IMAGE.equals(taskType)) {
                String result = JSON.toJSONString(parseTags(data));
                task.setTaskresult(result);
                // StringUtils.left cuts the keyword text to 500 characters and keeps null as null,
                // and a null keyword leaves es_keyword unchanged in updateAiStatus.
                esKeyword = StringUtils.left(ProductUtil.getAiString(
                        ProductUtil.filterConfidenceByTenantConfig(JSON.parseObject(result, AiDto.class))), ES_KEYWORD_MAX_LENGTH);
                // Speech and OCR data is written to a file only when raw_data is present. A false
                // result is only logged, but an exception still fails the task.
                if (data.getJSONObject("raw_data") != null) {
                    boolean saved = ForFileUtil.crateAiDataFile(pmr.getTenantid(), pmr.getContentSourceId(), pmr.getAddTime(),
                            ForFileUtil.getAsrOcrJsonString(data), pmr.getProp3());
                    log.info("保存资源 {} 的语音/文字识别结果:{}", pmr.getContentSourceId(), saved);
                }
            } else {
                // For review tasks, a response without results becomes an empty object. Each
                // MaterialConstants.examineKey is passed to ProductUtil.handleExamine with that
                // object before it is stored.
                JSONObject results = data.getJSONObject("results");
                if (results == null) {
                    results = new JSONObject();
                }
                for (String key : MaterialConstants.examineKey) {
                    ProductUtil.handleExamine(results, key);
                }
                task.setTaskresult(results.toJSONString());
            }
            // SUCCESS is set only after the result is built; any earlier exception goes to the
            // catch.
            task.setStatus(ResourceAiStatusEnum.SUCCESS.getType());
            task.setUpdatetime(new Date());
            crmsProductExamineStatusTaskDao.updateById(task);
            // esKeyword is null for review tasks, so only tag tasks write es_keyword.
            updateAiStatus(pmr, ResourceAiStatusEnum.SUCCESS.getType(), esKeyword);
            log.info("AI任务完成 {}:{}", taskType, taskId);
        } catch (Exception e) {
            log.error("AI任务失败 " + taskType + ":" + taskId, e);
            task.setStatus(ResourceAiStatusEnum.FAIL.getType());
            task.setUpdatetime(new Date());
            crmsProductExamineStatusTaskDao.updateById(task);
            updateAiStatus(pmr, ResourceAiStatusEnum.FAIL.getType(), null);
        }
    }

    /**
     * Maps 1, 2, 4 and 5 to the four task types; null and any other value give null.
     */
    private static String taskTypeOf(Integer aiType) {
        if (aiType == null) {
            return null;
        }
        switch (aiType) {
            case 1:
                return MaterialConstants.AI_TAG_VIDEO;
            case 2:
                return MaterialConstants.AI_TAG_IMAGE;
            case 4:
                return MaterialConstants.AI_EXAMINE_VIDEO;
            case 5:
                return MaterialConstants.AI_EXAMINE_IMAGE;
            default:
                return null;
        }
    }

    /**
     * Gives 32 hexadecimal characters, sent as task_id and passed to the task record builder.
     */
    private static String newTaskId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 请求AI服务，返回响应的 data；未配置地址、无响应或响应码不是成功时抛 IllegalStateException
     */
    private JSONObject requestAi(JSONObject request) {
        if (StringUtils.isBlank(aiUrl)) {
            throw new IllegalStateException("未配置AI服务地址（ai.url）");
        }
        // Posts the request as UTF-8 JSON with the 10 s connect and 600 s read timeouts.
        String response = HttpClientUtils.doPost(PathUtil.builderPath(aiUrl, TASK_PATH), request.toJSONString(), "UTF-8",
                CONNECT_TIMEOUT_MILLIS, READ_TIMEOUT_MILLIS);
        if (StringUtils.isBlank(response)) {
            throw new IllegalStateException("AI服务无响应");
        }
        // A body that is not JSON makes fastjson throw, which callers handle like the failures
        // below.
        JSONObject body = JSON.parseObject(response);
        Integer code = body.getInteger("code");
        // Only code 10000 passes. A missing code or any other code, such as 500, throws with the
        // whole response in the message.
        if (code == null || code != SUCCESS_CODE) {
            throw new IllegalStateException("AI服务返回失败:" + response);
        }
        JSONObject data = body.getJSONObject("data");
        // A success without data yields an empty object, so callers can read keys without checking
        // for null.
        return data == null ? new JSONObject() : data;
    }

    /**
     * AI服务返回的各类标签
     */
    private static AiDto parseTags(JSONObject data) {
        // Each enum type is both the JSON array key and the AiDto property name. The array is
        // converted by ProductUtil.getAiTagDtos and set only when the result is not null.
        AiDto aiDto = new AiDto();
        for (AiTagMessageEnum tagEnum : AiTagMessageEnum.values()) {
            List<AiTagDto> tags = ProductUtil.getAiTagDtos(data.getJSONArray(tagEnum.getType()), tagEnum.getType());
            if (tags != null) {
                ProductUtil.setByField(tagEnum.getType(), aiDto, tags);
            }
        }
        // image is read as an array of objects that carry only a keyword and is converted straight
        // to AiImageDto.
        JSONArray image = data.getJSONArray("image");
        if (image != null) {
            aiDto.setImage(image.toJavaList(AiImageDto.class));
        }
        return aiDto;
    }

    /**
     * 资源媒体文件的预览地址（本地存储为预览域名/码率编码/预览路径）
     */
    private static String mediaUrl(ProductMainResource pmr) {
        // Uses previewUrl and falls back to originUrl when prop3 exists but previewUrl is blank.
        // With no prop3 the address is null and the method throws.
        MainResourceProp3Vo prop3Vo = ProductUtil.getProp3Vo(pmr);
        String fileUrl = prop3Vo == null ? null : prop3Vo.getPreviewUrl();
        if (prop3Vo != null && StringUtils.isBlank(fileUrl)) {
            fileUrl = prop3Vo.getOriginUrl();
        }
        if (StringUtils.isBlank(fileUrl)) {
            throw new IllegalStateException("资源没有预览地址:" + pmr.getContentSourceId());
        }
        // An address starting with http, which also covers https, is returned unchanged. A
        // relative path such as /a/b.mp4 is joined to the host from ProductUtil.getPreviewUrlHost.
        if (fileUrl.startsWith("http")) {
            return fileUrl;
        }
        String host = ProductUtil.getPreviewUrlHost(pmr, ProductUtil.getRightDomain(pmr.getType()), prop3Vo);
        return PathUtil.builderPath(host, fileUrl);
    }

    /**
     * 更新资源的AI状态（和AI关键词），并同步索引
     */
    private void updateAiStatus(ProductMainResource pmr, Integer examineFlag, String esKeyword) {
        // Only id, examineFlag and, when given, esKeyword are set on the object passed to
        // updateById.
        ProductMainResource update = new ProductMainResource();
        update.setId(pmr.getId());
        update.setExamineFlag(examineFlag);
        // A null keyword leaves esKeyword unset on the update object, as on failure, MOVING and
        // review tasks.
        if (esKeyword != null) {
            update.setEsKeyword(esKeyword);
        }
        productMainResourceDao.updateById(update);
        // Index errors are logged and swallowed here, so they never turn a finished task into a
        // failure.
        try {
            esService.saveEsByIdList(DocEnum.DOC_ENUM_ARTICLE.getType(), pmr.getTenantid(),
                    Collections.singletonList(pmr.getId()));
        } catch (Exception e) {
            log.error("同步资源索引失败:" + pmr.getId(), e);
        }
    }
}

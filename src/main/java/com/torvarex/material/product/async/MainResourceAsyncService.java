/*
 * Runs the follow-up work after resources are uploaded or imported. Most of it runs on the Spring
 * "taskExecutor" and "mpcTaskExecutor" pools: face re-indexing, transcode and check requests sent
 * as XML through TransCodeSendMessage, AI tag tasks, callbacks to external systems, storage
 * deletion and daily statistics reporting. Redis entries keyed by contentSourceId plus
 * "_isAiCheckFlag" carry the upload-time AI choice from asyncResourceByUpload to a later aiTask
 * call. Transcode replies parsed by anaResult either store the TaskGUID and publish a DOING task
 * message or go through handleMpcResult, which publishes FAILURE and updates the transcode status.
 * Calls made from inside this class, such as asyncResourceByUpload to callMpcByTranscode, run on
 * the caller's thread, because Spring's default proxy-based @Async only applies to calls from
 * outside the bean.
 */
package com.torvarex.material.product.async;

import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.aitask.service.AiTaskService;
import com.torvarex.material.aitask.vo.AitaskAsyncVo;
import com.torvarex.material.audit.infrastructure.enums.AuditStatusEnum;
import com.torvarex.material.common.enums.ApplicationSourceEnum;
import com.torvarex.material.common.enums.CallBackTypeEnum;
import com.torvarex.material.common.enums.ProductActionEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.enums.TaskKafkaStatusEnum;
import com.torvarex.material.common.model.CrmsProductStrategy;
import com.torvarex.material.common.model.CrmsUniversalOrigin;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.HttpClientUtil;
import com.torvarex.material.common.utils.HttpClientUtils;
import com.torvarex.material.common.utils.StorageUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.enums.TenantConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.kafka.MessagingService;
import com.torvarex.material.kafka.message.TaskUploadMessage;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.dto.MulUploadFileDto;
import com.torvarex.material.product.dto.bj.BjStatisticsDto;
import com.torvarex.material.product.service.CmcMessageService;
import com.torvarex.material.product.service.CrmsProductStrategyService;
import com.torvarex.material.product.service.ProductAudioRateService;
import com.torvarex.material.product.service.ProductVideoRateService;
import com.torvarex.material.product.util.ForFileUtil;
import com.torvarex.material.product.util.ProductLogUtil;
import com.torvarex.material.product.util.ProductUtil;
import com.torvarex.material.product.util.XmlMpcUtil;
import com.torvarex.material.product.vo.ImportBasicDataVo;
import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.torvarex.material.product.vo.ResourceImportVo;
import com.torvarex.material.product.vo.UploadDataVo;
import com.torvarex.material.system.config.SpringContext;
import com.torvarex.material.universal.ai.service.CrmsUniversalAiConfigService;
import com.torvarex.material.universal.origin.dao.CrmsUniversalOriginDao;
import com.torvarex.material.universal.origin.vo.CrmsUniversalOriginVo;
import com.torvarex.material.universal.push.service.PushService;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.material.webservice.util.TransCodeSendMessage;
import com.torvarex.material.yumi.service.impl.WangJingServiceImpl;
import com.torvarex.spider.base.ResultDTO;
import com.torvarex.spider.utils.PathUtil;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * Spring singleton with no mutable fields of its own; all per-request state travels in method
 * arguments, the database and Redis.
 */
@Component
public class MainResourceAsyncService {

    private static final Logger log = LoggerFactory.getLogger(MainResourceAsyncService.class);
    @Autowired
    private CmcMessageService cmcMessageService;
    @Autowired
    private MessagingService messagingService;
    @Autowired
    private MainResourceDeleteAsyncService mainResourceDeleteAsyncService;
    @Autowired
    private ProductMainResourceDao productMainResourceDao;

    @Autowired
    private CrmsProductStrategyService crmsProductStrategyService;
    @Autowired
    private AiTaskService aiTaskService;
    @Autowired
    private StorageUtil storageUtil;

    @Autowired
    private PushService pushService;

    @Autowired
    private ProductVideoRateService videoRateService;

    @Autowired
    private ProductAudioRateService audioRateService;

    /**
     * Raw template; values are written with String.valueOf and cast back to String on read, so
     * both sides must keep using String values.
     */
    @Autowired
    private RedisTemplate redisTemplate;

    /**
     * Read only by transcodeTaskAppType to map a source system id to the app type placed on task
     * messages.
     */
    @Autowired
    private CrmsUniversalOriginDao crmsUniversalOriginDao;

    @Autowired
    private CrmsUniversalAiConfigService aiConfigService;

    /**
     * Handles each uploaded file in list order through four steps: a face re-index attempt, a
     * transcode start for video and audio, AI and callback work when
     * ApplicationSourceEnum.isContent() is true, and a storage usage message. The first two steps
     * have their own try/catch, so a failed face call does not block transcoding. An exception in
     * the last two steps is not caught here and ends the loop for the remaining files.
     */
    @Async("taskExecutor")
    public void asyncResourceByUpload(UploadDataVo uploadDataVo, List<MulUploadFileDto> mulUploadFileDtos, User user) {
        String productChar = uploadDataVo.getProductChar();
        log.info("上传资源后进行异步操作,产品标识:{}", productChar);

        // Only the exact value "0" turns AI off; null, empty, "1" or any other value keeps aiCheck
        // true.
        final String intellectCheck = uploadDataVo.getIntellectCheck();
        boolean aiCheck = true;
        if (StringUtil.isNotEmpty(intellectCheck) && "0".equals(intellectCheck)) {
            log.info("用户上传时没有选择收费功能，此处不处理人脸翻库任务");
            aiCheck = false;
        }
        int uploadType = uploadDataVo.getUploadType();
        boolean finalAiCheck = aiCheck;
        for (MulUploadFileDto mulUploadFileDto : mulUploadFileDtos) {
            try {
                final String suffix = mulUploadFileDto.getSuffix();
                // Face re-indexing applies only when ApplicationSourceEnum.isVcloud() is true and
                // the file is an image whose suffix is neither "webp" nor "gif". The comparison is
                // case-sensitive, so a suffix of "WEBP" still qualifies.
                if (ApplicationSourceEnum.isVcloud() && mulUploadFileDto.getType() == ResourceTypeEnum.image.getType() && !"webp".equals(suffix) && !"gif".equals(suffix)) {
                    // The session is filled with the uploader's tenant and name on this pool
                    // thread before the face service is fetched and called.
                    UserSession.setInfo(user.getTenantId(), user.getUserName());
                    WangJingServiceImpl faceService = SpringContext.getBean(WangJingServiceImpl.class);
                    if (finalAiCheck) {
                        faceService.doReFace(mulUploadFileDto.getContentSourceId());
                    }
                }
            } catch (Exception e) {
                log.error("发起人脸翻库任务失败", e);
            }

            try {
                // 视频和音频开始转码
                final int type = mulUploadFileDto.getType();
                if (ResourceTypeEnum.video.getType() == type || ResourceTypeEnum.audio.getType() == type) {
                    // An upload type of 1 when ApplicationSourceEnum.isQiZhi() is true goes
                    // through the import path. It builds bitrate settings from the tenant's
                    // default strategy, points srcUrl at the Windows path and lets anaResult
                    // handle the reply. Every other case builds the XML here with only the main
                    // storage config filled in.
                    if (1 == uploadType && ApplicationSourceEnum.isQiZhi()) {
                        ImportBasicDataVo basicDataVo = getImportBasicDataVo(uploadDataVo);
                        ProductMainResource productMainResource = mulUploadFileDto.getProductMainResource();
                        productMainResource.setSrcUrl(mulUploadFileDto.getWindowsUrl());
                        // Runs inline here, and its reply handling, including the TaskGUID update
                        // and the DOING or FAILURE message, happens inside anaResult.
                        callMpcByTranscode(user, productMainResource, basicDataVo);
                    } else {
                        ImportBasicDataVo basicDataVo = new ImportBasicDataVo();
                        basicDataVo.setMainStorageConfig(mulUploadFileDto.getMainStorageConfig());
                        Map<String, String> paramsXmlMap = XmlMpcUtil.getXmlParams(uploadDataVo, user, mulUploadFileDto, basicDataVo);
                        // The returned map carries the XML under "document" and the generated task
                        // id under "TaskGUID".
                        String paramsXml = paramsXmlMap.get("document");
                        log.info("组装好的xml:{}", paramsXml);
                        // The reply is only logged on this branch. The TaskGUID row update and the
                        // DOING message below follow whatever the reply contains.
                        String result = TransCodeSendMessage.sendMessage(paramsXml);
                        log.info("mpc响应数据:{}", result);
                        // Partial update entity carrying only id and prop2, so only those columns
                        // are targeted; prop2 becomes JSON such as {"TaskGUID":"<id>"}.
                        ProductMainResource pmrUpdate = new ProductMainResource();
                        pmrUpdate.setId(mulUploadFileDto.getId());
                        JSONObject object = new JSONObject();
                        object.put("TaskGUID", paramsXmlMap.get("TaskGUID"));
                        pmrUpdate.setProp2(object.toString());
                        productMainResourceDao.updateById(pmrUpdate);
                        String title = mulUploadFileDto.getTitle();
                        String contentSourceId = mulUploadFileDto.getContentSourceId();
                        TaskUploadMessage taskUploadMessage = ProductUtil.getTaskUploadMessage(user.getTenantId(), user.getUserName(), "transcode",
                                TaskKafkaStatusEnum.DOING.getType(), title, contentSourceId, user.getUserNick());
                        // Stays null when the upload has no source system id or no origin row
                        // matches it.
                        taskUploadMessage.setAppType(transcodeTaskAppType(uploadDataVo.getSourceSystemId()));
                        messagingService.sendTaskMessageMainThread(taskUploadMessage, "submit");
                    }
                    String contentSourceId = mulUploadFileDto.getContentSourceId();
                    log.info("上传完成发起转码 时的素材contentSourceId:{}，是否要进行ai：{}", contentSourceId, finalAiCheck);
                    // Written for every video or audio file on both branches, with "true" or
                    // "false" as the value and no expiry set. aiTask reads it later; if the whole
                    // sequence above throws first, this line is skipped and no key is written.
                    String rediskey = contentSourceId + "_isAiCheckFlag";
                    redisTemplate.opsForValue().set(rediskey, String.valueOf(finalAiCheck));
                }
            } catch (Exception e) {
                e.printStackTrace();
                ProductMainResource pmrFailed = new ProductMainResource();
                pmrFailed.setId(mulUploadFileDto.getId());
                handleMpcResult(user, pmrFailed, mulUploadFileDto.getTitle(), mulUploadFileDto.getContentSourceId());
            }
            // Images start AI work at once when AI is allowed. Every type other than video and
            // audio also gets a status-1 callback here; video and audio are left out of this
            // callback.
            if (ApplicationSourceEnum.isContent()) {
                int type = mulUploadFileDto.getType();
                Long id = mulUploadFileDto.getId();
                if (ResourceTypeEnum.image.getType() == type) {
                    ProductMainResource pmr = new ProductMainResource();
                    pmr.setId(id);
                    pmr.setType(type);
                    pmr.setContentSourceId(mulUploadFileDto.getContentSourceId());

                    log.info("图片的ai任务发起开关：" + finalAiCheck);
                    if (finalAiCheck) {
                        // Writing "true" before calling aiTask makes aiTask take its Redis branch,
                        // which skips the tenant IS_AUTO_AI check and then deletes this key.
                        String redisKey = pmr.getContentSourceId()+ "_isAiCheckFlag";
                        redisTemplate.opsForValue().set(redisKey,String.valueOf(finalAiCheck));
                        aiTask(pmr, user);
                    }
                }
                if (ResourceTypeEnum.video.getType() != type && ResourceTypeEnum.audio.getType() != type) {
                    // Reloaded from the database so the callback sees the stored extendinfo and
                    // the full column set rather than the upload DTO.
                    ProductMainResource productMainResource = (ProductMainResource) productMainResourceDao.getById(id);
                    callThirdSystem(productMainResource, 1);
                }
            }
            // Reports each file's size with spec key "storage" and sku "nas", once per file rather
            // than once per batch.
            cmcMessageService.sendStorageToCmc(user, mulUploadFileDto.getFileSize(), "storage", "nas", productChar);
        }
    }


    /**
     * Decides whether AI runs, then submits tasks by type. An existing Redis flag is
     * authoritative: any value other than "true" (ignoring case) returns at once and leaves the
     * key in place, while "true" deletes it and continues. With no flag, the tenant setting
     * IS_AUTO_AI set to "N" or "否" stops the run, and an empty or other value continues.
     */
    public void aiTask(ProductMainResource productMainResource, User user){
        log.info("自动发起ai任务开始");
        String contentId = productMainResource.getContentSourceId();
        String redisKey = contentId+ "_isAiCheckFlag";
        if(redisTemplate.hasKey(redisKey)){
            String isAiCheckFlag = (String) redisTemplate.opsForValue().get(redisKey);
            log.info("上传素材时，发起ai:{}",isAiCheckFlag);
            if(!"true".equalsIgnoreCase(isAiCheckFlag)){
                log.info("素材：{}，在上传时用户不需要ai", productMainResource.getContentSourceId());
                return;
            }
            redisTemplate.delete(redisKey);
        }else{
            final String isAutoAi = ConfigUtil.getTenantConfig(TenantConfigEnum.IS_AUTO_AI);
            if (StringUtil.isNotEmpty(isAutoAi) && ("N".equalsIgnoreCase(isAutoAi) || "否".equals(isAutoAi))) {
                log.info("不自动发起ai任务（原因：租户配置项为关闭自动发起）");
                return;
            }
        }



        // One VO is reused for every submission; only aiType changes between the sequential calls,
        // so all of them carry the same id and user.
        AitaskAsyncVo aitaskAsyncVo = new AitaskAsyncVo();
        aitaskAsyncVo.setId(productMainResource.getId());
        aitaskAsyncVo.setUser(user);

        final int type = productMainResource.getType();
        // Video and audio get aiType 1 and then 4, but a "0" in the "_cmsCheckFlag" key drops the
        // aiType 1 call. For example, a flag of "0" submits only type 4, while an absent flag
        // submits 1 and then 4. Any non-empty flag is deleted after being read.
        if (ResourceTypeEnum.video.getType() == type || ResourceTypeEnum.audio.getType() == type) {
            boolean aiFlag = true;
            String cmsCheckKey = contentId+"_cmsCheckFlag";
            String cmsCheckFlag = (String)redisTemplate.opsForValue().get(cmsCheckKey);
            log.info("获取到的cmsCheckFlag：{}",cmsCheckFlag);
            if (StringUtil.isNotEmpty(cmsCheckFlag)) {
                if ("0".equals(cmsCheckFlag)) {
                    aiFlag = false;
                }
                redisTemplate.delete(cmsCheckKey);
            }

            if (aiFlag) {
                aitaskAsyncVo.setAiType(1);
                aiTaskService.excuteAiVideoTag(aitaskAsyncVo);
            }
            aitaskAsyncVo.setAiType(4);
            aiTaskService.excuteAiVideoTag(aitaskAsyncVo);
        } else if (ResourceTypeEnum.image.getType() == type) {
            aitaskAsyncVo.setAiType(2);
            aiTaskService.excuteAiVideoTag(aitaskAsyncVo);
            aitaskAsyncVo.setAiType(5);
            aiTaskService.excuteAiVideoTag(aitaskAsyncVo);
        }
        log.info("自动发起ai任务结束");
    }

    /**
     * Runs its steps in a fixed order: AI tasks (exceptions printed and ignored), the check
     * request, a status-1 callback, then face re-indexing when the tenant FACE_FLAG is "Y".
     * startZj and callThirdSystem swallow their own exceptions, but the face step is not wrapped,
     * so its exceptions escape to the executor.
     */
    @Async("taskExecutor")
    public void syncTask(ProductMainResource productMainResource, User user) {
        try {
            aiTask(productMainResource, user);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //开始质检
        startZj(productMainResource, user);
        callThirdSystem(productMainResource, 1);
        String faceFlag = ConfigUtil.getTenantConfigWithDefault(TenantConfigEnum.FACE_FLAG);
        if (StringUtils.isNotBlank(faceFlag) && "Y".equalsIgnoreCase(faceFlag)) {
            String suffix = productMainResource.getStuff();
            // Because && binds tighter than ||, this reads as video || (image && !webp && !gif).
            // Videos qualify whatever their suffix, and only images are filtered by suffix.
            if (productMainResource.getType() == ResourceTypeEnum.video.getType() || (productMainResource.getType() == ResourceTypeEnum.image.getType()) && !"webp".equals(suffix) && !"gif".equals(suffix)) {
                //视频、图片资源发起人脸翻库
                log.info("视频、图片资源发起人脸翻库");
                WangJingServiceImpl faceService = SpringContext.getBean(WangJingServiceImpl.class);
                faceService.doReFace(productMainResource.getContentSourceId());
            }
        }
    }

    /**
     * Looks for callback settings in the extendinfo JSON. When "type" is present, the URL is the
     * server name of the matching CallBackTypeEnum, and an unknown type means no call even if
     * "callBackUrl" is also set. "callBackUrl" is used only when "type" is absent. Any exception,
     * including malformed JSON or an HTTP error, is printed and swallowed, so callers never see a
     * failure.
     */
    public void callThirdSystem(ProductMainResource productMainResource, int status) {
        try {
            String extendInfo = productMainResource.getExtendinfo();
            if (StringUtil.isNotEmpty(extendInfo)) {
                JSONObject infoJson = JSONObject.parseObject(extendInfo);
                if (infoJson != null) {
                    String callUrl = null;
                    String type = infoJson.getString("type");
                    if (StringUtil.isNotEmpty(type)) {
                        CallBackTypeEnum enumByType = CallBackTypeEnum.getEnumByType(type);
                        if (enumByType != null) {
                            callUrl = enumByType.getServerName();
                        }
                    } else {
                        String callBackUrl = infoJson.getString("callBackUrl");
                        if (StringUtil.isNotEmpty(callBackUrl)) {
                            callUrl = callBackUrl;
                        }
                    }
                    log.info("回调外部系统地址:{}", callUrl);
                    // The body carries status, the extendinfo taskId and mimetype, and the
                    // resource's contentSourceId and type.
                    if (callUrl != null) {
                        JSONObject paramsJson = new JSONObject();
                        paramsJson.put("status", status);
                        paramsJson.put("taskId", infoJson.getString("taskId"));
                        paramsJson.put("contentSourceId", productMainResource.getContentSourceId());
                        paramsJson.put("type", productMainResource.getType());
                        paramsJson.put("mimetype", infoJson.getString("mimetype"));
                        // Only status 1 attaches the full resource JSON; other status values send
                        // the bare fields.
                        if (1 == status) {
                            // 组装素材
                            JSONObject sourceJson = pushService.convertProductMainResourceToCmcJson(productMainResource);
                            paramsJson.put("sourceDetail", sourceJson);
                        }
                        // The path "/third/source/call" is appended to the resolved base URL, and
                        // no extra headers are sent.
                        String result = HttpClientUtil.doPostByHeaderAndBody(PathUtil.builderPath(callUrl, "/third/source/call"), null, paramsJson.toString());
                        log.info("回调外部系统返回结果:{}", result);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传后开始质检
     */
    private void startZj(ProductMainResource productMainResource, User user) {
        try {
            int typeValue = productMainResource.getType();
            if (ResourceTypeEnum.video.getType() != typeValue && ResourceTypeEnum.audio.getType() != typeValue) {
                // 非视频音频
                return;
            }
            String originUrl = "";
            String prop3 = productMainResource.getProp3();
            if (StringUtil.isNotEmpty(prop3)) {
                MainResourceProp3Vo prop3Vo = JSON.parseObject(prop3, MainResourceProp3Vo.class);
                if (prop3Vo != null) {
                    // originUrl starts empty, so the value used is always prop3's highestUrl.
                    if (StringUtil.isEmpty(originUrl)) {
                        originUrl = prop3Vo.getHighestUrl();
                    }
                    if (StringUtil.isNotEmpty(originUrl)) {
                        String title = productMainResource.getTitle();
                        Integer type = productMainResource.getType();
                        String contentSourceId = productMainResource.getContentSourceId();
                        StorageConfig mainStorageConfig = storageUtil.readMainStorageConfig();
                        Integer srcStorageId = prop3Vo.getSrcStorageId();
                        // srcStorageId from prop3 chooses which storage's drive prefixes the path,
                        // while the XML also receives the main storage config.
                        StorageConfig storageConfig = storageUtil.readStorageConfig(srcStorageId);
                        String windPath = PathUtil.builderPath(storageConfig.getDrive(), originUrl);
                        String windPath2 = ForFileUtil.getPerfectString(windPath);
                        // windows盘,如e:\2019\3\2019031\1.txt
                        String zjXml = XmlMpcUtil.getZjXml(user, title, contentSourceId, mainStorageConfig, windPath2, type);
                        log.info("组装好的质检xml:{}", zjXml);
                        String result = TransCodeSendMessage.sendMessage(zjXml);
                        log.info("质检mpc响应数据:{}", result);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires UserSession on the current thread to hold a tenant, since the default strategy is
     * looked up by that tenant id. The strategy's rateType string is turned into a list of
     * integers.
     */
    private ImportBasicDataVo getImportBasicDataVo(UploadDataVo uploadDataVo) {
        ImportBasicDataVo basicDataVo = new ImportBasicDataVo();
        // 码率
        CrmsProductStrategy strategy = crmsProductStrategyService.getDefaultStrategy(UserSession.get().getTenantId());
        String rateType = strategy.getRateType();
        List<Integer> rateTypeList = StringUtil.doStringToListInter(rateType);
        basicDataVo.setRateTypeList(rateTypeList);
        // 主存储
        basicDataVo.setMainStorageConfig(uploadDataVo.getMainStorageConfig());
        // Main and current storage are both set to the upload's main storage.
        basicDataVo.setCurrentStorageConfig(uploadDataVo.getMainStorageConfig());
        basicDataVo.setOpeningUrl(uploadDataVo.getOpeningUrl());
        basicDataVo.setEndingUrl(uploadDataVo.getEndingUrl());
        return basicDataVo;
    }

    /**
     * Reads the first Status element found anywhere in the document and returns true only for the
     * text "1".
     */
    private Boolean parseResponseDatagram(Document document) {
        Node node = document.selectSingleNode("//Status");
        return "1".equals(node.getText());
    }

    @Async("taskExecutor")
    public ResultDTO asyncSendToCmc(User user, long size, String spec_key, String spec_sku, String productChar) {
        return cmcMessageService.sendStorageToCmc(user, size, spec_key, spec_sku, productChar);
    }

    /**
     * 异步删除资源的存储文件
     */
    @Async("taskExecutor")
    public void syncDeleteSourceStorage(List<ProductMainResource> sourceList, User user) {
        log.info("删除数据线程启动,删除资源数量:{}", sourceList != null ? sourceList.size() : 0);
        mainResourceDeleteAsyncService.deleteSourceStorage(sourceList, user);
    }

    /**
     * 删除回收站资源
     */
    @Async("taskExecutor")
    public void syncDeleteAllSourceStorage(List<Long> idList, User user) {
        deleteAllSourceStorage(idList, user);
    }

    /**
     * Reloads and deletes in batches of 200 ids; for example, 450 ids give 3 batches of 200, 200
     * and 50. Each batch is loaded with getByIdList before it is passed on. A null or empty list
     * does nothing.
     */
    public void deleteAllSourceStorage(List<Long> idList, User user) {
        int count = idList != null ? idList.size() : 0;
        log.info("删除所有回收站数据线程启动,删除资源数量:{}", count);
        if (count > 0) {
            // 分批处理
            List<List<Long>> partition = Lists.partition(idList, 200);
            int size = partition.size();
            log.info("循环删除物理资源总次数:{}", size);
            for (int i = 0; i < size; i++) {
                log.info("循环删除物理资源序号:{}", i);
                List<ProductMainResource> productMainResourceList = productMainResourceDao.getByIdList(partition.get(i));
                mainResourceDeleteAsyncService.deleteSourceStorage(productMainResourceList, user);
            }
        }
    }

    /**
     * 新版入库转码
     */
    @Async("mpcTaskExecutor")
    public void callMpcByTranscode(User user, ProductMainResource productMainResource, ImportBasicDataVo importBasicDataVo) {
        int type = productMainResource.getType();
        if (ResourceTypeEnum.audio.getType() == type) {
            MulUploadFileDto mulUploadFileDto = getMulUploadFileDto(productMainResource, type);
            Map<String, String> paramsXmlMap = XmlMpcUtil.getXmlParams(null, user, mulUploadFileDto, importBasicDataVo);
            String paramsXml = paramsXmlMap.get("document");
            log.info("组装好的xml:{}", paramsXml);
            productMainResource.setProp2(paramsXmlMap.get("TaskGUID"));
            callMpc(paramsXml, user, productMainResource);
        } else if (ResourceTypeEnum.video.getType() == type) {
            String srcUrl = productMainResource.getSrcUrl();
            // Changes the caller's entity: srcUrl stays normalized after this call returns.
            productMainResource.setSrcUrl(ForFileUtil.getPerfectString(srcUrl));
            String paramsXml = XmlMpcUtil.getXmlParams(user, productMainResource, importBasicDataVo);
            log.info("新版入库的转码xml:{}", paramsXml);
            callMpc(paramsXml, user, productMainResource);
        }
    }

    /**
     * 新版生成视频码率信息
     */
    public void callMpcByOverRate(User user, ProductMainResource productMainResource, ImportBasicDataVo importBasicDataVo) {
        int type = productMainResource.getType();
        if (ResourceTypeEnum.audio.getType() != type && ResourceTypeEnum.video.getType() == type) {
            String srcUrl = productMainResource.getSrcUrl();
            productMainResource.setSrcUrl(ForFileUtil.getPerfectString(srcUrl));
            String paramsXml = XmlMpcUtil.getXmlParamsByOverRate(user, productMainResource, importBasicDataVo);
            log.info("生成码率信息xml:{}", paramsXml);
            String result = TransCodeSendMessage.sendMessage(paramsXml);
            log.info("生成码率信息mpc响应:{}", result);
        }
    }

    /**
     * Copies only the fields the XML builder reads from the DTO; windowsUrl is the normalized
     * srcUrl.
     */
    private MulUploadFileDto getMulUploadFileDto(ProductMainResource productMainResource, int type) {
        MulUploadFileDto mulUploadFileDto = new MulUploadFileDto();
        mulUploadFileDto.setTitle(productMainResource.getTitle());
        mulUploadFileDto.setCatalogId(productMainResource.getCatalogId());
        mulUploadFileDto.setContentSourceId(productMainResource.getContentSourceId());
        mulUploadFileDto.setSourceSystemId(productMainResource.getSourceSystemId());
        mulUploadFileDto.setWindowsUrl(ForFileUtil.getPerfectString(productMainResource.getSrcUrl()));
        mulUploadFileDto.setType(type);
        return mulUploadFileDto;
    }

    /**
     * 定制策略转码
     */
    @Async("mpcTaskExecutor")
    public void callMpcBySelfStrategy(User user, ProductMainResource productMainResource, String outStrategyId, String flag, ResourceImportVo importVo) {
        String paramsXml = XmlMpcUtil.getXmlAnalysisSource(user, productMainResource, outStrategyId, flag, importVo);
        log.info("新版入库定制策略的xml:{}", paramsXml);
        callMpc(paramsXml, user, productMainResource);
    }

    /**
     * Sends the XML and hands the reply to anaResult on the same thread.
     */
    private void callMpc(String paramsXml, User user, ProductMainResource productMainResource) {
        // mpc 发送消息
        String result = TransCodeSendMessage.sendMessage(paramsXml);
        log.info("新版入库mpc响应:{}", result);
        // mpc 解析结果
        anaResult(result, user, productMainResource);
    }

    /**
     * An empty reply takes the failure path, then sets the in-memory transcodeStatus to 2, sends
     * the entity to cmcMessageService and saves an ERRORINFO product log. Otherwise each
     * MPC_Status under each Rtn_AddTask child of the root is judged separately by its trimmed
     * Status text. A reply with no such elements sends no message and changes nothing, and
     * unparsable XML counts as a failure.
     */
    private void anaResult(String result, User user, ProductMainResource productMainResource) {
        String title = productMainResource.getTitle();
        String contentSourceId = productMainResource.getContentSourceId();
        if (StringUtil.isEmpty(result)) {
            log.info("mpc响应数据为空");
            handleMpcResult(user, productMainResource, title, contentSourceId);
            // Tenant comes from the entity and the user name is null for the CMC message and the
            // log saved below.
            UserSession.setInfo(productMainResource.getTenantid(), null);
            String actionDetail = "添加mpc任务，mpc响应数据为空";
            productMainResource.setTranscodeStatus(2);
            cmcMessageService.sendMessageToCmc(productMainResource, actionDetail);
            actionDetail = "原因：" + actionDetail;
            ProductLogUtil.saveProductLog(contentSourceId, ProductActionEnum.ERRORINFO.getType(), actionDetail);
            return;
        }
        try {
            Document doc = null;
            doc = DocumentHelper.parseText(result);
            Element rootElt = doc.getRootElement();
            Iterator iterss = rootElt.elementIterator("Rtn_AddTask");
            while (iterss.hasNext()) {
                Element next = (Element) iterss.next();
                Iterator mpcStatus = next.elementIterator("MPC_Status");
                while (mpcStatus.hasNext()) {
                    Element ele = (Element) mpcStatus.next();
                    String status = ele.elementTextTrim("Status");
                    if ("1".equals(status)) {
                        log.info("mpc响应成功");
                        // 此处发起消息通知
                        String prop2 = productMainResource.getProp2();
                        if (StringUtil.isNotEmpty(prop2)) {
                            ProductMainResource pmrUpdate = new ProductMainResource();
                            pmrUpdate.setId(productMainResource.getId());
                            JSONObject object = new JSONObject();
                            object.put("TaskGUID", prop2);
                            pmrUpdate.setProp2(object.toString());
                            productMainResourceDao.updateById(pmrUpdate);
                        }
                        TaskUploadMessage taskUploadMessage = ProductUtil.getTaskUploadMessage(user.getTenantId(), user.getUserName(), "transcode",
                                TaskKafkaStatusEnum.DOING.getType(), title, contentSourceId, user.getUserNick());
                        Integer sourceSystemId = productMainResource.getSourceSystemId();
                        taskUploadMessage.setAppType(transcodeTaskAppType(sourceSystemId));
                        messagingService.sendTaskMessageMainThread(taskUploadMessage, "submit");
                    } else {
                        log.info("mpc响应数据异常");
                        handleMpcResult(user, productMainResource, title, contentSourceId);
                    }
                }
            }
        } catch (DocumentException e) {
            e.printStackTrace();
            handleMpcResult(user, productMainResource, title, contentSourceId);
        }
    }

    /**
     * Publishes a FAILURE "transcode" task message, waits 1500 ms on the current thread, then
     * passes only this entity's id to updateTranscodeStatusByIds. An interrupt during the wait is
     * printed and the update still runs.
     */
    private void handleMpcResult(User user, ProductMainResource productMainResource, String title, String contentSourceId) {
        TaskUploadMessage taskUploadMessage = ProductUtil.getTaskUploadMessage(user.getTenantId(), user.getUserName(), "transcode",
                TaskKafkaStatusEnum.FAILURE.getType(), title, contentSourceId, user.getUserNick());
        messagingService.sendTaskMessageMainThread(taskUploadMessage, "submit");
        try {
            Thread.currentThread().sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        productMainResourceDao.updateTranscodeStatusByIds(Lists.newArrayList(productMainResource.getId()));
    }

    /**
     * 统计数据上报
     */
    @Async("taskExecutor")
    public void reportResourceStats() {
        List<Map<String, Object>> mapList = productMainResourceDao.selectResourceUser();
        DateTime now = DateUtil.date();
        DateTime startTime = DateUtil.beginOfDay(now);
        DateTime endTime = DateUtil.endOfDay(now);
        List<Integer> types = Lists.newArrayList(ResourceTypeEnum.video.getType(), ResourceTypeEnum.audio.getType(), ResourceTypeEnum.image.getType());
        List<BjStatisticsDto> bjStatisticsDtoList = mapList.stream().map(stringObjectMap -> {
            // Each row must hold non-null tenantId and addUser, since toString is called on both.
            String tenantId = stringObjectMap.get("tenantId").toString();
            String addUser = stringObjectMap.get("addUser").toString();
            List<Map<String, Object>> list = productMainResourceDao.selectCountGroupByType(types, tenantId, addUser, startTime, endTime);
            Long materialAuditCount = productMainResourceDao.selectMaterialAuditCount(AuditStatusEnum.PASS.getValue(), tenantId, addUser, startTime, endTime);

            BjStatisticsDto bjStatisticsDto = new BjStatisticsDto();
            bjStatisticsDto.setTenantId(tenantId);
            bjStatisticsDto.setUsername(addUser);
            bjStatisticsDto.setVideoCount(0L);
            bjStatisticsDto.setAudioCount(0L);
            bjStatisticsDto.setImageCount(0L);
            bjStatisticsDto.setMaterialAuditCount(Objects.isNull(materialAuditCount) ? 0L : materialAuditCount);
            // Takes the first grouped row whose type matches and uses its count, or 0 when count
            // is missing. For example, a video-type row with count 7 sets videoCount to 7. Types
            // absent from the result keep the 0 set above.
            list.stream().filter(x -> x.get("type") != null && Integer.parseInt(x.get("type").toString()) == ResourceTypeEnum.video.getType()).findFirst().ifPresent(result -> bjStatisticsDto.setVideoCount(Long.valueOf(result.getOrDefault("count", 0L).toString())));
            list.stream().filter(x -> x.get("type") != null && Integer.parseInt(x.get("type").toString()) == ResourceTypeEnum.audio.getType()).findFirst().ifPresent(result -> bjStatisticsDto.setAudioCount(Long.valueOf(result.getOrDefault("count", 0L).toString())));
            list.stream().filter(x -> x.get("type") != null && Integer.parseInt(x.get("type").toString()) == ResourceTypeEnum.image.getType()).findFirst().ifPresent(result -> bjStatisticsDto.setImageCount(Long.valueOf(result.getOrDefault("count", 0L).toString())));
            return bjStatisticsDto;
        }).collect(Collectors.toList());
        String statisticUrl = ConfigUtil.getGlobalConfig(GlobalConfigEnum.STATISTIC_URL);
        if (StringUtils.isNotBlank(statisticUrl)) {
            Map<String, String> headerMap = Collections.singletonMap("tenantId", "default");
            String requestUrl = PathUtil.builderPath(statisticUrl, "api/bjStatistics/report");
            String back = HttpClientUtils.doPostByHeaderAndBody(requestUrl, headerMap, JSON.toJSONString(bjStatisticsDtoList));
            log.info("统计上报数据结果>>>>>>>:{}", JSON.toJSONString(back));
        }
    }

    /**
     * 提升MPC转码任务优先级
     */
    public String callMpcForPriority(String xmlForPriority) {
        String result = TransCodeSendMessage.sendMessage(xmlForPriority);
        log.info("提升优先级mpc响应:{}", result);
        return result;
    }

    //获取当前来源系统源
    private String transcodeTaskAppType(Integer sourceSystem) {
        String appType = null;
        if (sourceSystem != null) {
            CrmsUniversalOriginVo crmsUniversalOriginVo = new CrmsUniversalOriginVo();
            crmsUniversalOriginVo.setSourceSystemId(sourceSystem);
            List<CrmsUniversalOrigin> list = crmsUniversalOriginDao.findList(crmsUniversalOriginVo);
            if (!CollectionUtils.isEmpty(list)) {
                CrmsUniversalOrigin crmsUniversalOrigin = list.get(0);
                appType = crmsUniversalOrigin.getAppType();
            }
        }
        log.info("转码任务,sourceSystem:{},appType :{}", sourceSystem, appType);
        return appType;
    }

}

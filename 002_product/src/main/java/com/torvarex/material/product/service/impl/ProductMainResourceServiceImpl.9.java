package com.torvarex.material.product.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beust.jcommander.internal.Lists;
import com.torvarex.material.common.constant.MaterialConstants;
import com.torvarex.material.common.enums.ApplicationSourceEnum;
import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.common.enums.LogActionMessageEnum;
import com.torvarex.material.common.enums.ProductActionEnum;
import com.torvarex.material.common.enums.RateTypeEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductMainResourceFolder;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.HttpClientUtil;
import com.torvarex.material.common.utils.MD5;
import com.torvarex.material.common.utils.StorageUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.kafka.MessagingService;
import com.torvarex.material.kafka.message.log.UploadMessage;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.product.async.MainResourceAsyncService;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.dto.MulUploadFileDto;
import com.torvarex.material.product.dto.SourceImportDto;
import com.torvarex.material.product.dto.YumiProductDto;
import com.torvarex.material.product.service.CmcMessageService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.util.ForFileUtil;
import com.torvarex.material.product.util.ProductLogUtil;
import com.torvarex.material.product.vo.ProductMainResourceVo;
import com.torvarex.material.product.vo.ResourceImportFileVo;
import com.torvarex.material.product.vo.ResourceImportVo;
import com.torvarex.material.product.vo.UploadDataVo;
import com.torvarex.material.product.vo.request.extend.CallBackInfo;
import com.torvarex.material.product.vo.request.extend.DownloadTaskMessage;
import com.torvarex.material.universal.log.enums.OperateTypeEnum;
import com.torvarex.material.universal.log.service.CrmsUniversalOperationLogService;
import com.torvarex.material.universal.log.vo.OperateLogVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.material.yumi.util.YumiUtil;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.base.ResultDTO;
import com.torvarex.spider.utils.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;

@Service
public class ProductMainResourceServiceImpl implements ProductMainResourceService {


    private static final Logger log = LoggerFactory.getLogger(ProductMainResourceServiceImpl.class);

    @Autowired
    private ProductMainResourceDao productMainResourceDao;


    @Autowired
    private MainResourceAsyncService mainResourceAsyncService;

    @Autowired
    private VideoImportServiceImpl videoImportServiceImpl;

    @Autowired
    private AudioImportServiceImpl audioImportServiceImpl;

    @Autowired
    private ImageImportServiceImpl imageImportServiceImpl;

    @Autowired
    private TextImportServiceImpl textImportServiceImpl;

    @Autowired
    private KafkaEsService kafkaEsService;

    @Autowired
    private MessagingService messagingService;

    @Autowired
    private CmcMessageService cmcMessageService;

    @Autowired
    private StorageUtil storageUtil;

    @Autowired
    private YumiUtil yumiUtil;

    @Autowired
    private CrmsUniversalOperationLogService crmsUniversalOperationLogService;

    @Autowired
    private RedisTemplate redisTemplate;

    private JSONObject getCallBackInfo(MulUploadFileDto mulUploadFileDto, UploadDataVo uploadDataVo, User user, int type) {
        JSONObject infoJson = new JSONObject();

        // The average frame image is generated only for video whose upload type is not 1. It is
        // tagged with the main storage code.
        if (ResourceTypeEnum.video.getType() == type && 1 != uploadDataVo.getUploadType()) {
            String averageImage = ForFileUtil.ffmpegAverageImage(user.getTenantId(), mulUploadFileDto);
            infoJson.put("averageImage", averageImage);
            infoJson.put("averageImageCode", mulUploadFileDto.getMainStorageConfig().getCode());
        }

        // 中转平台需要回调的参数
        String infoStr = uploadDataVo.getCallBackInfo();
        // Callback fields are added only when callback info is present and parses to an object.
        // The mimetype is read from the file at mount plus resource URL.
        if (infoStr != null) {
            CallBackInfo callBackInfo = JSON.parseObject(infoStr, CallBackInfo.class);
            if (callBackInfo != null) {
                //中转有回调的情况
                String resourceUrl = mulUploadFileDto.getResourceUrl();
                StorageConfig mainStorageConfig = mulUploadFileDto.getMainStorageConfig();
                String destPath = PathUtil.builderPath(mainStorageConfig.getMount(), resourceUrl);

                String mimetype = ForFileUtil.getMimetype(destPath);
                infoJson.put("taskId", callBackInfo.getTaskId());
                infoJson.put("type", callBackInfo.getType());
                infoJson.put("callBackUrl", callBackInfo.getCallBackUrl());
                infoJson.put("mimetype", mimetype);
            }
        }
        return infoJson;
    }

    // 素材标题 + 文件大小进行md5加密
    private String getMd5String(MulUploadFileDto mulUploadFileDto) {
        // Title and size are concatenated before hashing: title "a" with size 100 gives "a100". A
        // null title or size is appended as "null".
        String titleSize = new StringBuffer().append(mulUploadFileDto.getTitle()).append(mulUploadFileDto.getFileSize()).toString();
        String titleSizeMd5 = MD5.stringToMD5(titleSize);
        return titleSizeMd5;
    }

    @Override
    public JSONObject findPageForYumi(ProductMainResourceVo productMainResourceVo) {
        handleProductMainResourceVo(productMainResourceVo);
        // These overwrite any caller-supplied status and transcode status, so Yumi paging only
        // sees active, transcoded resources.
        productMainResourceVo.setStatus(MaterialConstants.activeStatus);
        //已转码的
        productMainResourceVo.setTranscodeStatus(1);
        log.info("yumi分页查询参数：{}", JSON.toJSONString(productMainResourceVo));
        PageResult<ProductMainResource> productMainResourcePageResult = pageQuery(productMainResourceVo);
        JSONObject result = new JSONObject();
        result.put("pageNum", productMainResourcePageResult.getCurrentPage());
        result.put("pageSize", productMainResourcePageResult.getPageSize());
        result.put("total", productMainResourcePageResult.getTotalRecords());
        List<YumiProductDto> yumiProductDtoList = new ArrayList<>();
        // Page records are converted one-to-one in their original order before the Yumi-specific
        // processing.
        productMainResourcePageResult.getPageRecords().forEach(item -> {
            yumiProductDtoList.add(new YumiProductDto(item));
        });
        yumiUtil.handleYumiProductDto(yumiProductDtoList);
        result.put("content", yumiProductDtoList);
        return result;
    }

    @Override
    public List<ProductMainResource> getDetailForYumi(Map<String, Object> map) {
        return productMainResourceDao.getDetailForYumi(map);
    }

    /**
     * This is a synthetic root that is never loaded from the database. Its id and parentid are
     * both 0, and its children list starts empty for callers to fill.
     */
    private ProductMainResourceFolder buildRootFolder() {
        ProductMainResourceFolder folder = new ProductMainResourceFolder();
        folder.setName("我的资源");
        folder.setId(0L);
        folder.setParentid(0L);
        folder.setFlag("1");
        folder.setChildren(new ArrayList<>());
        return folder;
    }

    @Override
    public List<Long> getAllAvailableResourcesIds() {
        return productMainResourceDao.selectList("getAllAvailableResourcesIds", null);
    }

    @Override
    public List<Long> getAllAvailableResourcesIdsByTenantid(String tenantid) {
        Map<String, String> params = new HashMap<>();
        params.put("tenantid", tenantid);
        return productMainResourceDao.selectList("getAllAvailableResourcesIdsByTenantid", params);
    }

    @Override
    public List<String> getAllTenantIds() {
        return productMainResourceDao.selectList("getAllTenantIds", null);
    }

    @Override
    public List<Map> getAiStatusByIds(List<Long> idList) {
        return productMainResourceDao.getAiStatusByIds(idList);
    }

    /**
     * 统一图片，视频等资源 导入方法
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public ResultDTO<SourceImportDto> saveSource(ResourceImportVo resourceImportVo) {

        //参数校验
        checkParams(resourceImportVo);
        //解析user
        parseUserOnImport(resourceImportVo);
        String intellectCheck = resourceImportVo.getIntellectCheck();
        boolean isAiCheck = true;
        // Only the exact string "0" disables the AI check. A null, empty or any other value keeps
        // the default of true.
        if (StringUtil.isNotEmpty(intellectCheck) && "0".equals(intellectCheck)) {
            //intellectCheck为0时不发起智能审核，否则默认发起
            log.info("分片上传回调，所带的intellectCheck参数：" + intellectCheck);
            isAiCheck = false;
        }
        String callBackInfo = resourceImportVo.getCallBackInfo();
        String cmsCheck = "";
        Long size = null;
        if (StringUtil.isNotEmpty(callBackInfo)) {
            CallBackInfo backInfo = JSON.parseObject(callBackInfo, CallBackInfo.class);
            Integer importType = backInfo.getImportType();
            // Import type 8 in the callback info returns before type dispatch, user lookup and all
            // post-processing below.
            if (importType != null && 8 == importType) {
                return mulFileUploadSqImage(resourceImportVo);
            }
            cmsCheck = backInfo.getIntellectCheck();
            log.info("cms上传入库，cmsCheck:{}", cmsCheck);
            // Any non-empty cmsCheck turns the AI check back on, even when intellectCheck was "0".
            if (StringUtil.isNotEmpty(cmsCheck)) {
                isAiCheck = true;
            }
            size = backInfo.getFileSize();
            log.info("收到的文件大小：{}", size);
        }
        // These are effectively-final copies of values built up above, so the anonymous
        // afterCommit callback can capture them.
        final boolean isAiCheckFlag = isAiCheck;
        final String cmsCheckFlag = cmsCheck;
        final Long fileSize = size;

        final User user = UserSession.get();
        final int type = resourceImportVo.getType();
        boolean isImage = false;

        ResultDTO<ProductMainResource> result = null;

        if (ResourceTypeEnum.video.getType() == type) {

            result = videoImportServiceImpl.receive(resourceImportVo);

        } else if (ResourceTypeEnum.audio.getType() == type) {

            result = audioImportServiceImpl.receive(resourceImportVo);

        } else if (ResourceTypeEnum.image.getType() == type) {

            result = imageImportServiceImpl.receive(resourceImportVo);
            isImage = true;
        } else if (ResourceTypeEnum.text.getType() == type) {

            result = textImportServiceImpl.receive(resourceImportVo);
        } else if (ResourceTypeEnum.others.getType() == type) {
            //其他文件类型
            result = textImportServiceImpl.receive(resourceImportVo);
        } else {

            // Unknown types fail here. The "others" type above reuses the text importer.
            result = ResultDTO.fail("系统错误了");
        }

        if (result.isSuccess()) {

            final ProductMainResource pmr = result.getData();

            final int importType = resourceImportVo.getImportType();

            // The download call is made inside the transaction. Its response is only logged, so a
            // failed call does not fail the import.
            if (7 == importType) {
                //下载入库方式
                handleDownload(pmr);
            }

            // An operation log is written only for the content application with import type 3. The
            // same condition gates the after-commit block.
            if (ApplicationSourceEnum.isContent() && 3 == importType) {
                List<OperateLogVo> operateLogVoList = getOperateLogVosOnSaveSource(user, pmr);
                crmsUniversalOperationLogService.batchSave(operateLogVoList);
            }

            // The message task row is saved inside the transaction. Only its sending is deferred
            // to afterCommit, so the row and the import commit or roll back together.
            KafkaMessageTask kafkaMessageTask = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), user.getTenantId(), Lists.newArrayList(pmr.getId()));
            // Everything registered here runs only after the surrounding transaction commits. A
            // rolled-back import therefore sends no Kafka message, writes no Redis flags and
            // reports no storage. An exception thrown in here cannot undo the import, because the
            // import is already committed.
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
                @Override
                public void afterCommit() {
                    kafkaEsService.sendMessageToKafka(kafkaMessageTask);
                    if (ApplicationSourceEnum.isContent() && 3 == importType) {
                        if (ResourceTypeEnum.video.getType() == type || ResourceTypeEnum.audio.getType() == type) {
                            //将ai分析标识设置到缓存中
                            log.info("素材：{} 分片上传服务回调，保存视频，音频的ai分析标识：{}", pmr.getContentSourceId(), isAiCheckFlag);
                            // Audio and video get no task here. Their flags are left in Redis
                            // under keys made of the content source id plus a suffix, for example
                            // "123_isAiCheckFlag" holding "true" or "false".
                            String redisKey = pmr.getContentSourceId() + "_isAiCheckFlag";
                            redisTemplate.opsForValue().set(redisKey, String.valueOf(isAiCheckFlag));
                            if (StringUtil.isNotEmpty(cmsCheckFlag)) {
                                String cmsCheckKey = pmr.getContentSourceId() + "_cmsCheckFlag";
                                redisTemplate.opsForValue().set(cmsCheckKey, cmsCheckFlag);
                            }
                        } else {
                            //非音视频资源
                            if (isAiCheckFlag) {
                                // Non-audio/video resources start the async task right away, but
                                // only when the AI check is on.
                                mainResourceAsyncService.syncTask(pmr, user);
                            } else {
                                log.info("图片是否发起ai审核：" + isAiCheckFlag);
                            }
                        }
                        // A size already stored on the resource is reported as is. Otherwise it is
                        // measured on disk, and only a positive result is reported and written
                        // back.
                        Long pmrFileSize = pmr.getFileSize();
                        if (StringUtil.isNotEmpty(pmrFileSize)) {
                            cmcMessageService.sendStorageToCmc(UserSession.get(), pmrFileSize, "storage", "nas", ApplicationSourceEnum.CURRENT_APPLICATION.getProductId());
                        } else {
                            //如果上传文件中没有文件大小，则通过path计算大小
                            log.info("未接收到文件size参数，通过path开始计算文件大小");
                            Long aLong = calculateFileSize(resourceImportVo);
                            log.info("计算出的文件大小：{}", aLong);
                            pmrFileSize = aLong;
                            if (aLong > 0) {
                                //如果获取到文件大小，则发送到cmc
                                cmcMessageService.sendStorageToCmc(UserSession.get(), aLong, "storage", "nas", ApplicationSourceEnum.CURRENT_APPLICATION.getProductId());
                                ProductMainResource productMainResource = new ProductMainResource();
                                productMainResource.setId(pmr.getId());
                                productMainResource.setFileSize(aLong);
                                // Only the id and the new size are set, so this updates just the
                                // file size of the existing row.
                                productMainResourceDao.updateById(productMainResource);
                            }
                        }

                        log.info("pmrFileSize:{}", pmrFileSize);

                        // This compares the size declared in the callback info with the stored or
                        // measured size. A mismatch is written to the product log and does not
                        // fail the import.
                        if (StringUtil.isNotEmpty(fileSize) && StringUtil.isNotEmpty(pmrFileSize)) {
                            if (!fileSize.equals(pmrFileSize)) {
                                //文件大小不一致，记录日志
                                log.info("上传的文件大小与实际文件大小不一致，资源id：{}", pmr.getId());
                                String actionDetail = "上传的文件大小与实际文件大小不一致，上传文件大小：" + fileSize + "，实际文件大小：" + pmrFileSize;
                                ProductLogUtil.saveProductLog(pmr.getContentSourceId(), ProductActionEnum.FILESIZE.getType(), actionDetail);
                            }
                        }
                    }
                }
            });

            // Unlike the Kafka task above, this message is sent before commit.
            if (ApplicationSourceEnum.isQiZhi()) {
                UploadMessage uploadMessage = buildGroupMessage(user, pmr);
                messagingService.sendLogActionMessage(uploadMessage, LogActionMessageEnum.UPLOAD);
            }

            SourceImportDto sourceImportDto = new SourceImportDto();
            BeanUtils.copyProperties(pmr, sourceImportDto);

            String keyFrameUrl = fullKeyFrameUrl(pmr);
            sourceImportDto.setKeyFrameUrl(keyFrameUrl);
            sourceImportDto.setFolderId(pmr.getParentId());
            // The origin-rate file supplies the preview path. Without it a failure result is
            // returned rather than thrown, so the transaction still commits and the after-commit
            // work still runs.
            ResourceImportFileVo fileVo = resourceImportVo.getFiles().stream()
                    .filter(item -> item.getType().equals(RateTypeEnum.origin.getType()))
                    .findFirst().orElse(null);
            if (fileVo == null) {
                return ResultDTO.fail("未查找到原码");
            }
            String domain = null;
            if (isImage) {
                domain = ConfigUtil.getGlobalConfig(GlobalConfigEnum.PREVIEW_IMAGE_DOMAIN);
            } else {
                domain = ConfigUtil.getGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);
            }
            // The source URL is built as domain, then main storage code, then the origin file
            // path. Image imports use the image preview domain, and all other types use the
            // material domain.
            sourceImportDto.setSourceUrl(PathUtil.builderPath(domain, storageUtil.readMainStorageConfig().getCode().toString(), fileVo.getPath()));
            return ResultDTO.success(sourceImportDto);
        }
        return ResultDTO.fail(result.getMessage());
    }

    private String fullKeyFrameUrl(ProductMainResource pmr) {
        String keyFrame = pmr.getKeyFrame();
        // Keyframes that already start with http are returned untouched. Relative ones get the
        // image domain plus the resource's own storage code. If that storage config is missing,
        // the value stays relative.
        if (StringUtil.isNotEmpty(keyFrame) && !keyFrame.startsWith("http")) {
            String domain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_IMAGE_DOMAIN);
            Integer storageId = pmr.getStorageId();
            StorageConfig storageConfig = storageUtil.readStorageConfig(storageId);
            if (Objects.nonNull(storageConfig)) {
                keyFrame = PathUtil.builderPath(domain, String.valueOf(storageConfig.getCode()), keyFrame);
            }
        }
        return keyFrame;
    }

    /**
     * Only the first origin-rate file is measured. An http path stops the loop with 0, and an
     * empty file list also gives 0. File.length returns 0 for a missing file, so 0 means "unknown"
     * to the caller.
     */
    private Long calculateFileSize(ResourceImportVo resourceImportVo) {
        Long fileSize = Long.valueOf(0);
        final User user = UserSession.get();
        StorageConfig mainStorageConfig = storageUtil.readMainStorageConfig();
        List<ResourceImportFileVo> files = resourceImportVo.getFiles();
        for (ResourceImportFileVo fileVo : files) {
            if (!fileVo.getType().equals(RateTypeEnum.origin.getType())) {
                continue;
            }
            String path = fileVo.getPath();
            if (path.startsWith("http")) {
                //外部资源，不计算文件大小
                log.info("外部资源，不计算文件大小");
                break;
            }
            String relativeUrl;
            // This cuts off anything before the tenant id. With tenant "t1", "/x/t1/a.mp4" becomes
            // "t1/a.mp4", which is then joined to the main storage mount. A path that starts with
            // the tenant id (index 0) is kept whole.
            if (path.indexOf(user.getTenantId()) > 0) {
                relativeUrl = path.substring(path.indexOf(user.getTenantId()));
            } else {
                relativeUrl = path;
            }
            String pathUrl = PathUtil.builderPath(mainStorageConfig.getMount(), relativeUrl);
            File file = new File(pathUrl);
            fileSize = file.length();
            log.info("通过path计算文件大小:{}", fileSize);
            break;
        }
        return fileSize;
    }

    private List<OperateLogVo> getOperateLogVosOnSaveSource(User user, ProductMainResource
            pmr) {
        //操作日志上报
        log.info("浏览器信息:{},ip:{}", user.getUserAgent(), user.getIp());
        List<OperateLogVo> operateLogVoList = Lists.newArrayList();
        OperateLogVo operateLogVo = new OperateLogVo();
        operateLogVo.setSourceId(String.valueOf(pmr.getId()));
        operateLogVo.setSourceTitle(pmr.getTitle());
        operateLogVo.setOperateType(OperateTypeEnum.UPLOAD.getType());
        operateLogVo.setOperateInfo("上传素材:" + pmr.getTitle());
        operateLogVoList.add(operateLogVo);
        return operateLogVoList;
    }

    private void handleDownload(ProductMainResource pmr) {
        DownloadTaskMessage downloadTaskMessage = pmr.getDownloadTaskMessage();

        if (downloadTaskMessage == null) {
            return;
        }

        String magnet_url = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.MAGNET_URL);
        // This posts the download task message as a JSON body to the configured base URL plus
        // "helper/location". A null task message returns before this call.
        String taskResult = HttpClientUtil.doPostByHeaderAndBody(PathUtil.builderPath(magnet_url, "helper/location"), null, JSON.toJSONString(downloadTaskMessage));
        log.info("添加下载任务返回结果:{}", taskResult);
    }

}

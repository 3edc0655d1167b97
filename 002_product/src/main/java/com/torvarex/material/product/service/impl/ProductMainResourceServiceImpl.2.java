package com.torvarex.material.product.service.impl;
import com.alibaba.fastjson.JSONObject;
import com.beust.jcommander.internal.Lists;
import com.torvarex.material.common.constant.MaterialConstants;
import com.torvarex.material.common.enums.ApplicationSourceEnum;
import com.torvarex.material.common.enums.AuidoRateTypeEnum;
import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.common.enums.ProductActionEnum;
import com.torvarex.material.common.enums.RateTypeEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.enums.TaskKafkaStatusEnum;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductAudio;
import com.torvarex.material.common.model.ProductAudioRate;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.StorageUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.kafka.MessagingService;
import com.torvarex.material.kafka.message.TaskUploadMessage;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.product.async.MainResourceAsyncService;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.dto.MpcResourceDetailDto;
import com.torvarex.material.product.dto.MpcSubDataDto;
import com.torvarex.material.product.dto.MpcSubMessageDto;
import com.torvarex.material.product.service.CmcMessageService;
import com.torvarex.material.product.service.ProductAudioRateService;
import com.torvarex.material.product.service.ProductAudioService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.util.ProductLogUtil;
import com.torvarex.material.product.util.XmlMpcUtil;
import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.torvarex.material.product.vo.ProductMainResourceVo;
import com.torvarex.material.product.vo.request.ResourceMainIdsVo;
import com.torvarex.material.system.config.SpringContext;
import com.torvarex.material.universal.push.service.PushService;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.material.yumi.service.impl.WangJingServiceImpl;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.base.ResultDTO;
import com.torvarex.spider.utils.PathUtil;

import io.jsonwebtoken.lang.Assert;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import org.dom4j.Document;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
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
    private ProductAudioRateService productAudioRateService;
    @Autowired
    private ProductAudioService productAudioService;
    @Autowired
    private MainResourceAsyncService mainResourceAsyncService;

    @Autowired
    private KafkaEsService kafkaEsService;

    @Autowired
    private MessagingService messagingService;


    @Autowired
    private CmcMessageService cmcMessageService;
    @Autowired
    private StorageUtil storageUtil;

      @Autowired
    private PushService pushService;

    @Override
    public ProductMainResource getById(Long id) {
        ProductMainResource productMainResource = (ProductMainResource) productMainResourceDao.getById(id);
        return productMainResource;
    }

    public PageResult<ProductMainResource> pageQuery(ProductMainResourceVo productMainResourceVo) {
        return productMainResourceDao.findPage(productMainResourceVo);
    }

    @Override
    public PageResult findRecycleList(ProductMainResourceVo productMainResourceVo) {
        User user = UserSession.get();
        productMainResourceVo.setAddUser(user.getUserName());
        productMainResourceVo.setStatus(MaterialConstants.deleteStatus);
        return findPage(productMainResourceVo);
    }

    @Override
    public void recycleAllClear() {
        List<Long> ids = getMyRecycleIdList();
        if (ids.isEmpty()) {
            return;
        }
        ResourceMainIdsVo requestVo = new ResourceMainIdsVo();
        requestVo.setIds(ids);


    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public ResultDTO doMpcCallBack(String xml) {
        //解析完成后的MpcSubDataDto对象
        MpcSubDataDto mpcSubDataDto = XmlMpcUtil.analysisXml(xml);

        Integer storageId = mpcSubDataDto.getStorageId();
        StorageConfig storageConfig = storageUtil.readStorageConfig(storageId);
        String mount = storageConfig.getMount();

        /**
         * 2048   转码失败
         * 512    转码进度
         * 256    转码完成
         */
        String callBackStatus = mpcSubDataDto.getCallBackStatus();
        //转码失败
        if ("2048".equals(callBackStatus)) {
            String contentSourceId = mpcSubDataDto.getContentSourceId();
            ProductMainResource productMainResource = getProductMainResourceBySourceId(contentSourceId);
            updateTranscodeStatus(productMainResource);

            log.info("通知任务管理中心转码失败");
            doMessageToKafka(mpcSubDataDto, TaskKafkaStatusEnum.FAILURE.getType());
            //内容中台才进行操作
            if (ApplicationSourceEnum.isContent()) {
                mainResourceAsyncService.callThirdSystem(productMainResource, 2);
            }


            KafkaMessageTask kafkaMessageTask = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), productMainResource.getTenantid(), Lists.newArrayList(new Long[]{productMainResource.getId()}), null);
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
                @Override
                public void afterCommit() {
                    kafkaEsService.sendMessageToKafka(kafkaMessageTask);
                }
            });

            UserSession.setInfo(productMainResource.getTenantid(), null);

            //原因
            String actionDetail = mpcSubDataDto.getErrorInfo();
            if (StringUtil.isEmpty(actionDetail)) {
                actionDetail = "mpc转码失败，未返回错误信息";
            }
            // 发送MQ消息给融合云
            productMainResource.setTranscodeStatus(2);
            cmcMessageService.sendMessageToCmc(productMainResource, actionDetail);
            actionDetail = "原因：" + actionDetail;
            ProductLogUtil.saveProductLog(contentSourceId, ProductActionEnum.ERRORINFO.getType(), actionDetail);

            return ResultDTO.success();
        }

        //转码进度
        if ("512".equals(callBackStatus)) {
            log.info("通知任务管理中心转码进度");
            doProgressToKafka(mpcSubDataDto);
            return ResultDTO.success();
        }

        //转码成功
        if ("256".equals(callBackStatus)) {
            //判断主表数据是否存在
            String contentSourceId = mpcSubDataDto.getContentSourceId();
            if (null != contentSourceId) {
                ProductMainResource productMainResource = getProductMainResourceBySourceId(contentSourceId);
                if (productMainResource == null) {
                    log.info("主表数据不存在,回调失败,资源id:{}", contentSourceId);
                    return ResultDTO.fail("主表数据不存在,回调失败");
                }
                int type = productMainResource.getType();
                if (ResourceTypeEnum.video.getType() == type) {
                    handleVideoCallback(productMainResource, mpcSubDataDto);
                    if (ApplicationSourceEnum.isVcloud()) {
                        handleReFace(xml, contentSourceId);
                    }
                } else if (ResourceTypeEnum.audio.getType() == type) {
                    handleAudioCallback(productMainResource, mpcSubDataDto);
                } else {
                    log.info("回调数据类型不支持");
                }
                log.info("通知任务管理中心转码成功");
                doMessageToKafka(mpcSubDataDto, TaskKafkaStatusEnum.SUCCESS.getType());
                //内容中台才进行操作
                if (ApplicationSourceEnum.isContent()) {
                    UserSession.setInfo(productMainResource.getTenantid(), null);
                    User user = UserSession.get();
                    user.setUserId(productMainResource.getAddUserId());
                    user.setUserNick(productMainResource.getAddUserRealname());
                    user.setUserName(productMainResource.getAddUser());

                    TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
                        @Override
                        public void afterCommit() {
                            String extendInfo = productMainResource.getExtendinfo();
                            log.info("外部系统回调信息:{}", extendInfo);
                            pushService.autoPush(contentSourceId);
                            mainResourceAsyncService.syncTask(productMainResource, user);
                        }
                    });
                    List<MpcSubMessageDto> mpcSubMessageDtoList = mpcSubDataDto.getMpcSubMessageDtoList();
                    if (!mpcSubMessageDtoList.isEmpty()) {
                        long totalFileSizeExcludeOriginRate = 0L;
                        long tsFileSize = 0L;
                        long m3u8FileSize = 0L;
                        List<String> tsFilePath = new ArrayList<>();
                        for (MpcSubMessageDto mpcSubMessageDto : mpcSubMessageDtoList) {
                            MpcResourceDetailDto mpcResourceDetailDto = mpcSubMessageDto.getMpcResourceDetailDto();
                            if (mpcResourceDetailDto == null) {
                                continue;
                            }
                            String mediaType = mpcSubMessageDto.getMediaType();
                            if (StringUtil.isEmpty(mediaType)) {
                                continue;
                            }
                            int rateType = RateTypeEnum.findTypeByName(mediaType);
                            if (0 == rateType) {
                                continue;
                            }
                            try {
                                String fileSize = mpcResourceDetailDto.getFileSize();
                                String filePath = mpcSubMessageDto.getFilePath();
                                // 上报m3u8 ts 文件存储
                                if (filePath.endsWith(".m3u8")) {
                                    String directoryPath = generatePath(mount, filePath);
                                    String m3u8Path = directoryPath.concat("/").concat(filePath.substring(filePath.lastIndexOf("\\") + 1));
                                    m3u8FileSize += new File(m3u8Path).length();
                                    if (!tsFilePath.contains(directoryPath)) {
                                        tsFilePath.add(directoryPath);
                                        tsFileSize += sumTsFileSize(directoryPath);
                                    }
                                }
                                totalFileSizeExcludeOriginRate += Long.parseLong(fileSize);
                            } catch (Exception e) {
                                continue;
                            }
                        }
                        if (tsFileSize + m3u8FileSize > 0) {
                            log.info("ts文件存储上报：{}", tsFileSize);
                            log.info("m3u8文件存储上报：{}", m3u8FileSize);
                            cmcMessageService.sendStorageToCmc(UserSession.get(), tsFileSize + m3u8FileSize, "storage", "nas", ApplicationSourceEnum.CONTENT_DEV.getProductId());
                        }
                        log.info("码率文件存储上报：{}", totalFileSizeExcludeOriginRate);
                        cmcMessageService.sendStorageToCmc(UserSession.get(), totalFileSizeExcludeOriginRate, "storage", "nas", ApplicationSourceEnum.CONTENT_DEV.getProductId());
                    }
                }
                productMainResource.setTranscodeStatus(1);
                cmcMessageService.sendMessageToCmc(productMainResource, null);
            }
            return ResultDTO.success();
        }

        log.info("不支持的回调状态:{}", callBackStatus);
        return ResultDTO.success();
    }

    //计算ts文件大小
    private long sumTsFileSize(String directoryPath) {
        log.info("计算ts文件大小的目录路径:{}", directoryPath);
        long fileSize = 0L;
        File file = new File(directoryPath);
        File[] files = file.listFiles();
        if (Objects.nonNull(files)) {
            for (File childFile : files) {
                if (childFile.getName().endsWith(".ts")) {
                    fileSize += childFile.length();
                }
            }
        }
        return fileSize;
    }

    // 由挂载点和文件所在目录生成目录路径
    private String generatePath(String mount, String filePath) {
        String result = filePath.substring(0, filePath.lastIndexOf("\\"));
        result = result.substring(result.indexOf("\\"));
        result = result.replaceAll("\\\\", "/");
        result = PathUtil.builderPath(new String[]{mount, result});
        return result;
    }


    private void updateCustomizedTitle(String contentSourceId, String title, Integer sourceSystemId) {
        productMainResourceDao.updateCustomizedTitle(contentSourceId, title, sourceSystemId);
    }

    // 当xml中 Scope为 DocumentInfo中，获取tenantID的值，执行转码完成之后的人脸翻库
    private void handleReFace(String xml, String contentSourceId) {
        try {
            SAXReader reader = new SAXReader();
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document document = reader.read(new StringReader(xml));
            Node mpcNotifyNode = document.selectSingleNode("MPC//Content//MPCNotify");
            List taskInfoList = mpcNotifyNode.selectNodes("TaskInfo");
            String tenantId = null;
            String username = null;
            for (Object o : taskInfoList) {
                Node taskInfoNode = (Node) o;
                if ("DocumentInfo".equals(taskInfoNode.selectSingleNode("Scope").getText())) {
                    tenantId = taskInfoNode.selectSingleNode("Data//DocumentInfo//tenantID").getText();
                    username = taskInfoNode.selectSingleNode("Data//DocumentInfo//USERNAME").getText();
                    break;
                }
            }
            //伪造UserSession。
            UserSession.setInfo(tenantId, username);
            WangJingServiceImpl faceService = (WangJingServiceImpl) SpringContext.getBean(WangJingServiceImpl.class);
            faceService.doReFace(contentSourceId);
        } catch (Exception e) {
            log.error("转码后进行人脸翻库出错：", e);
            e.printStackTrace();
        }
    }

    private void doProgressToKafka(MpcSubDataDto mpcSubDataDto) {
        TaskUploadMessage taskUploadMessage = new TaskUploadMessage();
        taskUploadMessage.setTaskId(mpcSubDataDto.getContentSourceId());
        taskUploadMessage.setTaskType("transcode");
        taskUploadMessage.setTaskStatus(TaskKafkaStatusEnum.DOING.getType());
        taskUploadMessage.setTaskProgress(String.valueOf(mpcSubDataDto.getAverage()));
        messagingService.sendTaskMessage(taskUploadMessage, "update");
    }

    private void doMessageToKafka(MpcSubDataDto mpcSubDataDto, String type) {
        TaskUploadMessage taskUploadMessage = new TaskUploadMessage();
        taskUploadMessage.setTaskId(mpcSubDataDto.getContentSourceId());
        taskUploadMessage.setTaskType("transcode");
        taskUploadMessage.setTaskStatus(type);
        if (TaskKafkaStatusEnum.SUCCESS.getType().equals(type)) {
            taskUploadMessage.setTaskProgress("100");
        }
        messagingService.sendTaskMessage(taskUploadMessage, "update");
    }

    private void updateTranscodeStatus(ProductMainResource productMainResource) {
        ProductMainResource productMainResourceUpdate = new ProductMainResource();
        productMainResourceUpdate.setTranscodeStatus(2);
        productMainResourceUpdate.setId(productMainResource.getId());
        update(productMainResourceUpdate);
    }
    //处理音频转码回调消息
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void handleAudioCallback(ProductMainResource productMainResource, MpcSubDataDto mpcSubDataDto) {
        ProductAudio productAudio = productAudioService.getProductAudioBySourceId(mpcSubDataDto.getContentSourceId());
        if (productAudio == null) {
            log.info("音频数据不存在,回调失败,资源id:{}", mpcSubDataDto.getContentSourceId());
            throw new RuntimeException("音频数据不存在,回调失败");
        }
        List<ProductAudioRate> productAudioRateList = productAudio.getProductAudioRateList();
        ProductAudioRate srcAudioRate = productAudioRateList.stream().filter(pvr -> pvr.getSourceType() == AuidoRateTypeEnum.origin.getType()).findAny().orElse(null);
        Assert.notNull(srcAudioRate, "数据库音频源码数据不存在");
        List<MpcSubMessageDto> mpcSubMessageDtoList = mpcSubDataDto.getMpcSubMessageDtoList();
        String duration = null;
        Long fileSize = null;
        Integer storageId = mpcSubDataDto.getStorageId();
        StorageConfig storageConfig = storageUtil.readStorageConfig(storageId);
        if (!CollectionUtils.isEmpty(mpcSubMessageDtoList)) {
            MpcSubMessageDto highest = Collections.max(mpcSubMessageDtoList, Comparator.comparingInt(item -> {
                int type = RateTypeEnum.findTypeByName(item.getMediaType());
                return type;
            }));
            String highestUrl = getRegexPath(highest.getFilePath());
            MpcResourceDetailDto detailDtoHigh = highest.getMpcResourceDetailDto();
            Integer srcStorageId = mpcSubDataDto.getSrcStorageId();
            StorageConfig srcStorageConfig = storageUtil.readStorageConfig(srcStorageId);
            MainResourceProp3Vo prop3Vo = new MainResourceProp3Vo();
            for (MpcSubMessageDto mpcSubMessageDto : mpcSubMessageDtoList) {
                int typeByName = AuidoRateTypeEnum.findTypeByName(mpcSubMessageDto.getMediaType());
                if (typeByName == -1) {
                    log.info("存在无效的码率");
                    continue;
                }
                MpcResourceDetailDto mpcResourceDetailDto = mpcSubMessageDto.getMpcResourceDetailDto();
                //如果duration为空，取一次duration。
                if (mpcResourceDetailDto != null) {
                    if ((null == duration) || "0".equals(duration)) {
                        duration = mpcResourceDetailDto.getDuration();
                    }
                }
                if (AuidoRateTypeEnum.origin.getType() == typeByName) {
                    ProductAudioRate parUpdate = new ProductAudioRate();
                    parUpdate.setId(srcAudioRate.getId());
                    String mpcDetail = JSONObject.toJSONString(mpcResourceDetailDto);
                    parUpdate.setDetail(mpcDetail);
                    if (mpcResourceDetailDto.getFileSize() != null) {
                        fileSize = Long.valueOf(mpcResourceDetailDto.getFileSize());
                    }
                    parUpdate.setFileSize(mpcResourceDetailDto.getFileSize());
                    productAudioRateService.update(parUpdate);
                    continue;
                }
                ProductAudioRate productAudioRate = buildProductAudioRate(productMainResource, productAudio, mpcSubMessageDto, typeByName, prop3Vo);
                productAudioRate.setStorageId(mpcSubDataDto.getStorageId());
                productAudioRateService.save(productAudioRate);
            }
            prop3Vo.setRateTypeCode(String.valueOf(storageConfig.getCode()));
            prop3Vo.setSrcRateTypeCode(String.valueOf(srcStorageConfig.getCode()));
            prop3Vo.setSrcMount(srcStorageConfig.getMount());
            prop3Vo.setStorageId(storageId);
            prop3Vo.setSrcStorageId(srcStorageId);
            prop3Vo.setOriginUrl(srcAudioRate.getFilePath());
            fullProp3InResource(productMainResource, highestUrl, detailDtoHigh, prop3Vo);
        }
        //更新resourceMain
        ProductMainResource productMainResourceUpdate = buildProductMainResource(productMainResource, duration, fileSize);
        update(productMainResourceUpdate);
        //更新productAudio
        ProductAudio productAudioUpdate = buildProductAudio(productAudio, duration);
        productAudioService.update(productAudioUpdate);

        KafkaMessageTask kafkaMessageTask = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), productMainResource.getTenantid(), Lists.newArrayList(new Long[]{productMainResource.getId()}));

        kafkaEsService.sendMessageToKafka(kafkaMessageTask);

    }
}

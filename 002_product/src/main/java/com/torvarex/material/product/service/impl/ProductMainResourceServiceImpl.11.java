package com.torvarex.material.product.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.enums.BugItemTypeEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.CrmsUniversalPushPlatformManage;
import com.torvarex.material.common.model.MpcCallback;
import com.torvarex.material.common.model.ProductInspectResult;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.DateUtil;
import com.torvarex.material.common.utils.StorageUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.dto.BugItemDto;
import com.torvarex.material.product.dto.MpcBugItemDto;
import com.torvarex.material.product.dto.MpcSubDataDto;
import com.torvarex.material.product.dto.SqImageDto;
import com.torvarex.material.product.service.MpcCallbackService;
import com.torvarex.material.product.service.ProductInspectResultService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.util.ForFileUtil;
import com.torvarex.material.product.util.XmlMpcUtil;
import com.torvarex.material.product.vo.BugItemVo;
import com.torvarex.material.product.vo.MainPublishResourceQuery;
import com.torvarex.material.product.vo.MpcCallbackVo;
import com.torvarex.material.product.vo.ResourceImportVo;
import com.torvarex.material.product.vo.UploadDataVo;
import com.torvarex.material.product.vo.request.extend.CallBackInfo;
import com.torvarex.material.universal.push.service.CrmsUniversalPushPlatformManageService;
import com.torvarex.material.universal.push.service.PushService;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.material.webservice.util.TransCodeSendMessage;
import com.torvarex.spider.base.ResultDTO;
import com.google.common.collect.Maps;

import io.jsonwebtoken.lang.Assert;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * @Title: 成品主表资源服务实现接口
 */
@Service
public class ProductMainResourceServiceImpl implements ProductMainResourceService {

    private static final Logger log = LoggerFactory.getLogger(ProductMainResourceServiceImpl.class);


    @Autowired
    private ProductMainResourceDao productMainResourceDao;

    @Autowired
    private StorageUtil storageUtil;

    @Autowired
    private PushService pushService;


    @Autowired
    private MpcCallbackService mpcCallbackService;

    @Autowired
    private ProductInspectResultService productInspectResultService;

    @Autowired
    private CrmsUniversalPushPlatformManageService pushPlatformManageService;


    @Override
    public void updateKeyFrameByContentSourceId(String contentSourceId, String keyFrame) {
        Map<String, Object> params = new HashMap<>();
        params.put("contentSourceId", contentSourceId);
        params.put("KeyFrame", keyFrame);
        productMainResourceDao.updateBySql("updateKeyFrameByContentSourceId", params);
    }

    /**
     * 自建质检回调
     *
     * @param xml
     * @return
     */
    @Override
    public ResultDTO doZjCallback(String xml) {
        // Only status "256" is acted on. Any other status, or a missing contentSourceId, still
        // returns success, so the sender always gets an acknowledgement.
        MpcSubDataDto subDataDto = XmlMpcUtil.analysisXml(xml);
        String callBackStatus = subDataDto.getCallBackStatus();

        if ("256".equals(callBackStatus)) {
            String contentSourceId = subDataDto.getContentSourceId();
            if (contentSourceId != null) {
                ProductMainResource productMainResource = this.getProductMainResourceBySourceId(contentSourceId);
                if (productMainResource == null) {
                    log.info("主表数据不存在,回调失败,资源id:{}", contentSourceId);
                    return ResultDTO.fail("主表数据不存在,回调失败");
                }
                Long resourceId = productMainResource.getId();
                // 删除历史
                productInspectResultService.deleteByResourceId(resourceId);
                List<MpcBugItemDto> bugItemsList = subDataDto.getBugItemLst();
                if (bugItemsList != null && bugItemsList.size() > 0) {
                    // 解析 存入（质检结果）productInspectResult表以方便查询
                    JSONObject extend = new JSONObject();
                    extend.put("bugItemsList", bugItemsList);

                    String bugItemXmlPath = subDataDto.getBugItemXmlPath();
                    if (StringUtil.isNotEmpty(bugItemXmlPath)) {
                        extend.put("bugItemXmlPath", bugItemXmlPath);
                    }
                    // 保存回调和质检信息
                    // 先查询是否有存在的id的数据,有则更新,无则新增
                    MpcCallback mpcCallback = mpcCallbackService.getByResourceId(resourceId);
                    Date now = new Date();
                    if (mpcCallback == null) {
                        mpcCallback = new MpcCallback();
                        mpcCallback.setResourceId(resourceId);
                        mpcCallback.setContentSourceId(contentSourceId);
                        // Type 2 marks a record whose bug items are already stored as rows.
                        // dealHistoryZj only picks up type 1 records, so records written here are
                        // never migrated a second time.
                        mpcCallback.setType(2);
                        mpcCallback.setExtendinfo(JSON.toJSONString(extend));
                        mpcCallback.setCallback(xml);
                        mpcCallback.setAddtime(now);
                        mpcCallbackService.save(mpcCallback);
                    } else {
                        mpcCallback.setExtendinfo(JSON.toJSONString(extend));
                        mpcCallback.setCallback(xml);
                        mpcCallback.setModifytime(now);
                        mpcCallbackService.update(mpcCallback);
                    }

                    List<ProductInspectResult> productInspectResultList = new ArrayList<>();
                    for (MpcBugItemDto bugItemDto : bugItemsList) {
                        ProductInspectResult productInspectResult = new ProductInspectResult();
                        // Matching properties are copied from the DTO first. The fields set after
                        // this line take precedence over any copied values of the same name.
                        BeanUtils.copyProperties(bugItemDto, productInspectResult);
                        int clipIn = bugItemDto.getClipIn();
                        int clipOut = bugItemDto.getClipOut();
                        productInspectResult.setAddTime(now);
                        productInspectResult.setResourceId(resourceId);
                        productInspectResult.setContentSourceId(contentSourceId);
                        // The display times are derived from the numeric clip in and out points,
                        // so they always agree with the stored clipIn and clipOut.
                        String inTime = DateUtil.getFormatTime(clipIn);
                        String outTime = DateUtil.getFormatTime(clipOut);
                        productInspectResult.setInTime(inTime);
                        productInspectResult.setOutTime(outTime);

                        productInspectResultList.add(productInspectResult);
                    }
                    if (productInspectResultList.size() > 0) {
                        productInspectResultService.batchSave(productInspectResultList);
                    }
                }
            }
        }
        return ResultDTO.success();
    }


    @Override
    public ResultDTO getTechInfo(String taskid, BugItemVo bugItemVo) {
        // taskid comes from the parameter, or from bugItemVo when the parameter is empty. It must
        // parse as a Long, or parseLong throws NumberFormatException.
        if (StringUtil.isEmpty(taskid)) {
            if (bugItemVo == null) {
                return ResultDTO.fail("taskid不能为空");
            }
            taskid = bugItemVo.getTaskid();
            if (StringUtil.isEmpty(taskid)) {
                return ResultDTO.fail("taskid不能为空");
            }
        }
        Integer bugtype = null;
        // bugclass stays empty in this method. With that, an item is kept when bugtype is null, or
        // when its bugType equals bugtype.
        String bugclass = "";
        if (bugItemVo != null) {
            bugtype = bugItemVo.getBugtype();
        }
        // 解析 mpcCallback表中extendinfo字段
        Long resourceId = Long.parseLong(taskid);
        BugItemDto bugItemDto = new BugItemDto();
        MpcCallback mpcCallback = mpcCallbackService.getByResourceId(resourceId);
        // With no callback record, or no bugItemsList in its extendinfo, an empty BugItemDto is
        // still returned as success.
        if (mpcCallback != null) {
            String extendInfo = mpcCallback.getExtendinfo();
            if (StringUtil.isNotEmpty(extendInfo)) {
                JSONObject extend = JSONObject.parseObject(extendInfo);
                if (extend.containsKey("bugItemsList")) {
                    JSONArray bugclasses = new JSONArray();
                    JSONArray infos = new JSONArray();
                    JSONArray bugtypes = new JSONArray();
                    // Fixed class options: id 0 is 视频, 1 is 左声道, 2 is 右声道.
                    for (int i = 0; i < 3; i++) {
                        JSONObject ob = new JSONObject();
                        ob.put("id", i);
                        ob.put("name", "视频");
                        if(i==1){
                            ob.put("name", "左声道");
                        }else if(i==2){
                            ob.put("name", "右声道");
                        }
                        bugclasses.add(ob);
                    }
                    bugItemDto.setBugclasses(bugclasses);
                    JSONArray bugItemsList = extend.getJSONArray("bugItemsList");
                    HashSet<Integer> typeSet = new HashSet<>();
                    for (int i = 0; i < bugItemsList.size(); i++) {
                        JSONObject bugItem = bugItemsList.getJSONObject(i);
                        Integer type = bugItem.getInteger("bugType");
                        String bugClazz = bugItem.getString("bugClass");
                        if (bugtype == null && !StringUtil.isNotEmpty(bugclass)) {
                            infos.add(bugItem);
                        } else if (bugtype != null && StringUtil.isNotEmpty(bugclass)) {
                            if (bugtype.equals(type) && bugclass.equals(bugClazz)) {
                                infos.add(bugItem);
                            }
                        } else {
                            if (bugtype != null && bugtype.equals(type)) {
                                infos.add(bugItem);
                            }
                            if (StringUtil.isNotEmpty(bugclass) && bugclass.equals(bugClazz)) {
                                infos.add(bugItem);
                            }
                        }
                        // Types are collected from every item, not only from the kept ones, so the
                        // type options always cover the full stored list.
                        typeSet.add(type);
                    }
                    for (Integer type : typeSet) {
                        String desc = BugItemTypeEnum.getDescByType(type);
                        // Types without a description in BugItemTypeEnum are left out of the
                        // options.
                        if (StringUtil.isNotEmpty(desc)) {
                            JSONObject typeObj = new JSONObject();
                            typeObj.put("id", String.valueOf(type));
                            typeObj.put("name", desc);
                            bugtypes.add(typeObj);
                        }
                    }
                    bugItemDto.setBugtypes(bugtypes);
                    bugItemDto.setBugsource("mpc");
                    // All kept items go out as a single page. For example, 7 matches give pagesize
                    // 7 and totalrecord 7.
                    bugItemDto.setCurrentpage(1);
                    bugItemDto.setTotalpage(1);
                    bugItemDto.setPagesize(infos.size());
                    bugItemDto.setTotalrecord(infos.size());
                }
            }
        }
        return ResultDTO.success(bugItemDto);
    }

    /**
     * 根据栏目数组统计视频时长
     *
     * @param tenantId
     * @param catalogs
     * @return
     */
    @Override
    public Long getSumTime(String tenantId, List<Long> catalogs) {
        Map<String, Object> map = new HashMap<>();
        map.put("tenantId", tenantId);
        map.put("catalogIds", catalogs);
        // The statement returns the summed duration through selectCount, so the result is a total
        // length, not a row count.
        return productMainResourceDao.selectCount("getSumTime", map);
    }

    /**
     * 通过外部id列表 对应集合
     *
     * @param contentSourceIds
     * @return
     */
    @Override
    public List<Long> listIdByContentSourceIdList(List<String> contentSourceIds) {
        // Null or empty input returns null rather than an empty list, so callers must check for
        // null.
        if (contentSourceIds == null || contentSourceIds.isEmpty()) {
            return null;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("contentSourceIdList", contentSourceIds);
        return productMainResourceDao.selectList("listIdByContentSourceIdList", params);
    }

    /**
     * 根据流程id查询视频详细信息
     *
     * @param flowId
     * @return
     */
    @Override
    public List<ProductMainResource> listByFlowId(String flowId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("flowId", flowId);
        // Results are limited to the tenant of the current session, so a user session must be
        // present.
        param.put("tenantId", UserSession.get().getTenantId());
        return productMainResourceDao.selectList("listByFlowId", param);
    }

    /**
     * 通过contentSourceId 赋值给对应数据 flowId
     */
    @Override
    public void saveFlowIDByContentSourceID(String contentSourceID, String flowID) {
        HashMap<String, String> param = new HashMap<>();
        param.put("flowId", flowID);
        // The map keys, including the casing of "contentSourceID", must match the parameter names
        // in the named SQL statement. The same applies to "KeyFrame" above.
        param.put("contentSourceID", contentSourceID);
        productMainResourceDao.updateBySql("saveFlowIDByContentSourceID", param);
    }

    /**
     * 质检回调数据处理
     */
    @Override
    public void dealHistoryZj() {
        // 执行数据迁移 mpcCallback-->productInspectResult
        MpcCallbackVo mpcCallbackVo = new MpcCallbackVo();
        // Only type 1 records are migrated. Each is set to type 2 afterwards, so running this
        // again skips records already handled.
        mpcCallbackVo.setType(1);
        List<MpcCallback> mpcCallbackList = mpcCallbackService.findList(mpcCallbackVo);
        log.info("需要处理历史数据总数：{}", mpcCallbackList.size());
        // Records are processed concurrently and in no fixed order. Each record only writes its
        // own rows and its own callback update.
        mpcCallbackList.parallelStream().forEach(mpcCallback -> {
            Long resourceId = mpcCallback.getResourceId();
            String contentSourceId = mpcCallback.getContentSourceId();
            String extendinfo = mpcCallback.getExtendinfo();
            Date now = new Date();
            if (StringUtil.isNotEmpty(extendinfo)) {
                JSONObject obj = JSONObject.parseObject(extendinfo);
                JSONArray bugItemsList = obj.getJSONArray("bugItemsList");
                List<ProductInspectResult> productInspectResultList = new ArrayList<>();
                for (int i = 0; i < bugItemsList.size(); i++) {
                    JSONObject bugItem = bugItemsList.getJSONObject(i);
                    ProductInspectResult productInspectResult = new ProductInspectResult();
                    // clipIn, clipOut and bugType are unboxed to int, so every stored item must
                    // carry them. bugClass falls back to 0 when it is absent.
                    int clipIn = bugItem.getInteger("clipIn");
                    int clipOut = bugItem.getInteger("clipOut");
                    int bugType = bugItem.getInteger("bugType");
                    int bugClass = 0;
                    if (bugItem.containsKey("bugClass")) {
                        bugClass = bugItem.getInteger("bugClass");
                    }
                    productInspectResult.setClipIn(clipIn);
                    productInspectResult.setClipOut(clipOut);
                    productInspectResult.setBugClass(bugClass);
                    productInspectResult.setBugType(bugType);
                    productInspectResult.setAddTime(now);
                    productInspectResult.setResourceId(resourceId);
                    productInspectResult.setContentSourceId(contentSourceId);
                    String inTime = DateUtil.getFormatTime(clipIn);
                    String outTime = DateUtil.getFormatTime(clipOut);
                    productInspectResult.setInTime(inTime);
                    productInspectResult.setOutTime(outTime);

                    productInspectResultList.add(productInspectResult);
                }
                if (productInspectResultList.size() > 0) {
                    productInspectResultService.batchSave(productInspectResultList);
                }
            }
            // 置成2
            mpcCallback.setType(2);
            mpcCallback.setModifytime(now);
            mpcCallbackService.update(mpcCallback);
        });
        log.info("*******历史数据迁移完成******");
    }

    /**
     * mpc码率回调
     *
     * @param xml
     * @return
     */
    @Override
    public ResultDTO doMpcCallBackForRate(String xml) {
        MpcSubDataDto subDataDto = XmlMpcUtil.analysisXml(xml);
        String callBackStatus = subDataDto.getCallBackStatus();
        // 2048 (failed) and 512 (in progress) are only logged. Every branch returns success, so
        // the sender gets an acknowledgement whatever the status.
        if ("2048".equals(callBackStatus)) {
            log.info("mpc生成码率失败");
            return ResultDTO.success();
        } else if ("512".equals(callBackStatus)) {
            log.info("mpc生成码率进行中");
            return ResultDTO.success();
        } else if ("256".equals(callBackStatus)) {
            String contentSourceId = subDataDto.getContentSourceId();
            if (contentSourceId != null) {
                ProductMainResource productMainResource = this.getProductMainResourceBySourceId(contentSourceId);
                if (productMainResource == null) {
                    log.info("主表数据不存在,回调失败,资源id:{}", contentSourceId);
                    return ResultDTO.fail("主表数据不存在,回调失败");
                }
                int type = productMainResource.getType();
                if (ResourceTypeEnum.video.getType() == type) {
                    // 视频处理
                    this.handleVideoRateBack(productMainResource, subDataDto);
                    // 需要将消息推送
                    Integer platformId = subDataDto.getPlatformId();
                    if (Objects.nonNull(platformId)) {
                        log.info("mpc驱动推送: {}", platformId);
                        // The resource is read again after the rate handling so that the push
                        // sends its updated state, not the copy loaded before the handling.
                        ProductMainResource productMainResourceNew = this.getProductMainResourceBySourceId(contentSourceId);
                        CrmsUniversalPushPlatformManage platformManage = pushPlatformManageService.getById(platformId);
                        // 推送
                        pushService.manualPush(productMainResourceNew, Arrays.asList(platformManage));
                    }
                } else if (ResourceTypeEnum.audio.getType() == type) {
                    // 音频处理
                } else {
                    log.info("回调数据类型不支持");
                }
                // This is logged for every type once the resource is found, including audio and
                // unsupported types.
                log.info("mpc生成码率成功");
            }
            return ResultDTO.success();
        } else {
            log.info("不支持的回调状态:{}", callBackStatus);
            return ResultDTO.success();
        }
    }


    @Override
    public ResultDTO mulFileUploadSqImage(MultipartFile[] files, UploadDataVo uploadDataVo) {
        User user = UserSession.get();
        Long catalogId = uploadDataVo.getCatalogId();
        // This Assert throws IllegalArgumentException when catalogId is null, before any file is
        // touched.
        Assert.notNull(catalogId, "栏目id不能为空");
        List<SqImageDto> sqImageDtos;
        try {
            sqImageDtos = ForFileUtil.uploadSqImage(files, user.getTenantId());
        } catch (Exception e) {
            e.printStackTrace();
            // Upload failures are returned as a fail result rather than thrown.
            return ResultDTO.fail("上传序列图异常:" + e.getMessage());
        }
        StorageConfig mainStorageConfig = storageUtil.readMainStorageConfig();
        if (!CollectionUtils.isEmpty(sqImageDtos)) {
            for (SqImageDto sqImageDto : sqImageDtos) {
                String sqImageXml = XmlMpcUtil.getXmlForSqImage(user, mainStorageConfig, catalogId, sqImageDto);
                log.info("序列图上传的xml:{}", sqImageXml);
                // One MPC task is sent per image. Responses are only logged, so success is
                // returned whatever MPC answers.
                String res = TransCodeSendMessage.sendMessage(sqImageXml);
                log.info("序列图上传mpc响应:{}", res);
            }
        }
        return ResultDTO.success("任务添加成功");
    }

    @Override
    public ResultDTO mulFileUploadSqImage(ResourceImportVo resourceImportVo) {
        User user = UserSession.get();
        Long catalogId = null;
        String extend = resourceImportVo.getCallBackInfo();
        // catalogId only comes from the callBackInfo JSON. Without it the assertion below fails.
        if( StringUtil.isNotEmpty(extend) ){
            CallBackInfo callBackInfo = JSON.parseObject(extend,CallBackInfo.class);
            catalogId = callBackInfo.getCatalogId();
        }
        Assert.notNull(catalogId, "栏目id不能为空");
        List<SqImageDto> sqImageDtos;
        try {
            sqImageDtos = ForFileUtil.getSqImageDtoList(resourceImportVo.getFiles(),user.getTenantId());
        } catch (Exception e) {
            log.info("上传序列图异常:",e);
            return ResultDTO.fail("上传序列图异常:" + e.getMessage());
        }
        StorageConfig mainStorageConfig = storageUtil.readMainStorageConfig();
        if (!CollectionUtils.isEmpty(sqImageDtos)) {
            for (SqImageDto sqImageDto : sqImageDtos) {
                String sqImageXml = XmlMpcUtil.getXmlForSqImage(user, mainStorageConfig, catalogId, sqImageDto);
                log.info("序列图上传的xml:{}", sqImageXml);
                String res = TransCodeSendMessage.sendMessage(sqImageXml);
                log.info("序列图上传mpc响应:{}", res);
            }
        }
        return ResultDTO.success("任务添加成功");
    }

    @Override
    public long sumProgramLengthByContentSourceId(List<String> contentSourceIds) {
        // Empty or null input returns 0 without a query.
        if (CollectionUtil.isEmpty(contentSourceIds)) {
            return 0L;
        }
        Map<String, Object> params = Maps.newHashMapWithExpectedSize(1);
        params.put("contentSourceIds", contentSourceIds);
        return this.productMainResourceDao.sumProgramLength(params);
    }

    @Override
    public long sumProgramLengthBySourceId(List<Long> resourceIds) {
        if (CollectionUtil.isEmpty(resourceIds)) {
            return 0L;
        }
        Map<String, Object> params = Maps.newHashMapWithExpectedSize(1);
        // The same statement serves both lookups. The parameter key, "sourceIds" here and
        // "contentSourceIds" above, selects which column filters the rows.
        params.put("sourceIds", resourceIds);
        return this.productMainResourceDao.sumProgramLength(params);
    }

    @Override
    public List getPublishTimesByGroupIds(MainPublishResourceQuery resourceQuery) {
        return this.productMainResourceDao.getPublishTimesByGroupIds(resourceQuery);
    }

    @Override
    public List<Long> findIdByContentResourceId(List<String> contentResourceIds) {
        return this.productMainResourceDao.findIdByContentResourceId(contentResourceIds);
    }

}

package com.torvarex.material.product.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beust.jcommander.internal.Lists;
import com.torvarex.material.common.constant.MaterialConstants;
import com.torvarex.material.common.enums.ApplicationSourceEnum;
import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.common.enums.RateTypeEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.enums.SourceSystemEnum;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductVideo;
import com.torvarex.material.common.model.ProductVideoRate;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.HttpClientUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.config.common.GetConfigFromRedis;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.product.async.MainResourceAsyncService;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.dto.MpcResourceDetailDto;
import com.torvarex.material.product.dto.MpcSubMessageDto;
import com.torvarex.material.product.service.CmcMessageService;
import com.torvarex.material.product.service.ProductMainResourceDeleteService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.torvarex.material.product.vo.UploadDataVo;
import com.torvarex.material.product.vo.request.ResourceMainIdsVo;
import com.torvarex.material.system.config.SpringContext;
import com.torvarex.material.universal.push.service.PushService;
import com.torvarex.material.universal.streamMatrix.service.StreamMatrixService;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.material.yumi.service.impl.WangJingServiceImpl;
import com.torvarex.spider.base.ResultDTO;
import com.google.common.collect.Maps;

import io.jsonwebtoken.lang.Assert;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import javax.servlet.http.HttpServletRequest;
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
    private ProductMainResourceDeleteService productMainResourceDeleteService;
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
    private CmcMessageService cmcMessageService;

    @Autowired
    private PushService pushService;

    @Autowired
    private GetConfigFromRedis getConfigFromRedis;

    @Autowired
    private StreamMatrixService streamMatrixService;

    private ProductVideoRate buildProductVideoRate(ProductVideo productVideo, MpcSubMessageDto mpcSubMessageDto,
                                                   int typeByName, MainResourceProp3Vo prop3Vo) {
        ProductVideoRate productVideoRate = new ProductVideoRate();
        productVideoRate.setAddTime(new Date());
        productVideoRate.setAddUser("mpc_admin");
        MpcResourceDetailDto mpcResourceDetailDto = mpcSubMessageDto.getMpcResourceDetailDto();
        if (mpcResourceDetailDto != null) {
            String mpcDetail = JSONObject.toJSONString(mpcResourceDetailDto);
            productVideoRate.setDetail(mpcDetail);
            productVideoRate.setFileSize(mpcResourceDetailDto.getFileSize());
        }
        productVideoRate.setSourceType(typeByName);
        productVideoRate.setVideoId(productVideo.getId());
        productVideoRate.setVideoPath(getRegexPath(mpcSubMessageDto.getFilePath()));

        String videoPath = productVideoRate.getVideoPath();
        String stuff = videoPath.substring(videoPath.lastIndexOf(".") + 1);
        productVideoRate.setSuffix(stuff);

        if (RateTypeEnum.standard.getType() == typeByName) {
            //标清的类型同步videoUrl到查询条件资源中
            prop3Vo.setPreviewUrl(videoPath);
            if (mpcResourceDetailDto != null) {
                prop3Vo.setImageHeight(mpcResourceDetailDto.getImageHeight());
                prop3Vo.setImageWidth(mpcResourceDetailDto.getImageWidth());
                prop3Vo.setChannels(mpcResourceDetailDto.getChannels());
                prop3Vo.setFrameRate(mpcResourceDetailDto.getFrameRate());
            }
        }
        return productVideoRate;
    }

    private ProductVideoRate buildOverVideoRate(ProductVideo productVideo, MpcSubMessageDto mpcSubMessageDto,
                                                int typeByName) {
        ProductVideoRate productVideoRate = new ProductVideoRate();
        productVideoRate.setAddTime(new Date());
        productVideoRate.setAddUser("mpc_admin");
        MpcResourceDetailDto mpcResourceDetailDto = mpcSubMessageDto.getMpcResourceDetailDto();
        if (mpcResourceDetailDto != null) {
            String mpcDetail = JSONObject.toJSONString(mpcResourceDetailDto);
            productVideoRate.setDetail(mpcDetail);
            productVideoRate.setFileSize(mpcResourceDetailDto.getFileSize());
        }
        productVideoRate.setSourceType(typeByName);
        productVideoRate.setVideoId(productVideo.getId());
        productVideoRate.setVideoPath(getRegexPath(mpcSubMessageDto.getFilePath()));

        String videoPath = productVideoRate.getVideoPath();
        String stuff = videoPath.substring(videoPath.lastIndexOf(".") + 1);
        productVideoRate.setSuffix(stuff);

        return productVideoRate;
    }

    private String getRegexPath(String filePath) {
        if (StringUtil.isEmpty(filePath)){
            return "";
        }
        filePath = filePath.replaceAll("\\\\", "/");
        String substring = filePath.substring(filePath.indexOf(":") + 1);
        return substring;
    }

    @Override
    public List<ProductMainResource> getResourcesByParentId(Long parentId) {
        Map<String, Object> paramap = Maps.newHashMap();
        paramap.put("parentId", parentId);
        return productMainResourceDao.selectList("getResourcesByParentId", paramap);
    }

    /**
     * 元数据入库
     *
     * @param json
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public ResultDTO<ProductMainResource> saveByJson(String json) {
        ResultDTO<ProductMainResource> resultDTO;

        try {
            try {
                json = URLDecoder.decode(json, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject params = JSON.parseObject(json);
            JSONArray ja = params.getJSONObject("ROOT").getJSONObject("Data").getJSONArray("TaskInfo");
            JSONObject json1 = null;
            for (int i = 0; i < ja.size(); i++) {
                JSONObject item = ja.getJSONObject(i);
                if ("Transcode".equals(item.getString("Scope"))) {
                    json1 = item.getJSONObject("Data");
                }
            }
            if (null == json1) {
                return ResultDTO.fail("入库参数不合法");
            }

            JSONObject columns = json1.getJSONObject("info").getJSONObject("columns");
            final String productChar = columns.getString("product_id");

            // 设置tenantId、userName
            parseUser(params, json1, columns);
            final User user = UserSession.get();

            int type = json1.getIntValue("type");
            if (ResourceTypeEnum.video.getType() == type) {
                //视频
                resultDTO = videoImportServiceImpl.receive(json1);
            } else if (ResourceTypeEnum.audio.getType() == type) {
                //音频
                resultDTO = audioImportServiceImpl.receive(json1);
            } else if (ResourceTypeEnum.image.getType() == type) {
                //图片
                resultDTO = imageImportServiceImpl.receive(json1);
            } else if (ResourceTypeEnum.text.getType() == type) {
                //文稿
                resultDTO = textImportServiceImpl.receive(json1);
            } else {
                //其他
                log.info("其它类型按照文档类型入库");
                json1.put("special_type", ResourceTypeEnum.others.getType());
                resultDTO = textImportServiceImpl.receive(json1);
            }

            if (resultDTO.isSuccess()) {
                ProductMainResource productMainResource = resultDTO.getData();
                //调整素材的title逻辑
                if (ApplicationSourceEnum.isContent() && -1 == productMainResource.getSourceSystemId()) {
                    String customizedTitle = columns.getString("customizedTitle");
                    if (StringUtil.isNotEmpty(customizedTitle)) {
                        Integer sourceSystemId = SourceSystemEnum.SL_IMPORT_TYPE.getId();
                        updateCustomizedTitle(productMainResource.getContentSourceId(), customizedTitle, sourceSystemId);
                    }
                }


                KafkaMessageTask kafkaMessageTask = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), productMainResource.getTenantid(), Lists.newArrayList(productMainResource.getId()), null);
                //事务提交后发送kafka消息并同步
                TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
                    @Override
                    public void afterCommit() {
                        kafkaEsService.sendMessageToKafka(kafkaMessageTask);
                        if (ApplicationSourceEnum.isContent()) {
                            mainResourceAsyncService.syncTask(productMainResource, user);
                            //上载成功后自动推送
                            pushService.autoPush(productMainResource.getContentSourceId());
                            // 调用流矩
                            streamMatrixService.callback(columns, productMainResource);
                        }
                        //像cmc中台发送资源存储容量计数
                        if (!SourceSystemEnum.SL_IMPORT_TYPE.getId().equals(productMainResource.getSourceSystemId())) {
                            cmcMessageService.sendStorageToCmc(UserSession.get(), productMainResource.getFileSize(), "storage", "nas", productChar);
                        }
                    }
                });

                // vcloud 触发人脸流程
                try {
                    if (ApplicationSourceEnum.isVcloud()) {
                        String suffix = productMainResource.getStuff();
                        if (productMainResource.getType() == ResourceTypeEnum.video.getType()
                                || productMainResource.getType() == ResourceTypeEnum.image.getType() && !"webp".equals(suffix) && !"gif".equals(suffix)) {
                            log.info("{} --进入人脸翻库流程", productMainResource.getContentSourceId());
                            WangJingServiceImpl faceService = (WangJingServiceImpl) SpringContext.getBean(WangJingServiceImpl.class);
                            faceService.doReFace(productMainResource.getContentSourceId());
                        }
                    }
                } catch (Exception e) {
                    log.error("入库触发人脸翻库失败：", e);
                    e.printStackTrace();
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
            return ResultDTO.fail("元数据入库出现异常:" + e.getMessage());
        }

        log.info("元数据入库成功");
        return resultDTO;
    }

    private void parseUser(JSONObject params, JSONObject json1, JSONObject columns) {

        String originUsername = json1.getString("username");
        String tenantId = columns.getString("tenantID");
        String username = null;
        if (columns.containsKey("username")) {
            username = columns.getString("username");
        } else if (columns.containsKey("userName")) {
            username = columns.getString("userName");
            columns.put("username", username);
        }

        String defaultUsername = columns.getString("defaultUsername");

        JSONObject userInfos = null;
        if (StringUtil.isNotEmpty(username)) {
            log.info("根据tenantId和username获取用户信息: tenantId:{}, username:{}", tenantId, username);
            userInfos = getConfigFromRedis.catchUserByTenantIdAndName(tenantId, username);
            log.info("获取到的用户结果：{}", JSONObject.toJSONString(userInfos));
        }

        Assert.notNull(userInfos, "用户信息获取失败了!");

        JSONObject user = null;

        if (userInfos.getJSONObject(username) != null) {
            user = userInfos.getJSONObject(username);
        } else if (userInfos.getJSONObject(defaultUsername) != null) {
            user = userInfos.getJSONObject(defaultUsername);
        } else {
            throw new RuntimeException("默认用户配置错误");
        }

        User _user = JSONObject.parseObject(JSONObject.toJSONString(user), User.class);
        _user.setTenantId(tenantId);
        UserSession.set(_user);

        String login_name = user.getString("login_name");
        String user_token = user.getString("user_token");

        UserSession.get().setUserId(user_token);  //uid
        String spiderUserId = user.getString("spider_user_id");
        UserSession.get().setSpiderUserId(spiderUserId); //接口层：cmcUserId

        UserSession.get().setUserNick(user.getString("user_nick"));

        UserSession.get().setUserName(login_name);

        json1.put("uid", user_token);

        if (json1.containsKey("transport") && json1.getBoolean("transport")) {
            json1.put("username", originUsername);
        } else {
            json1.put("username", login_name);
        }

        log.info("User：{}", JSONObject.toJSONString(UserSession.get()));
    }

    /***************已删除资源操作*********************/

    /**
     * 获取已删除列表的所有ID
     */
    public List<Long> getMyRecycleIdList(){
        User user = UserSession.get();
        Map map = new HashMap<>();
        map.put("addUser", user.getUserName());
        map.put("tenantId",user.getTenantId());
        return productMainResourceDao.selectList("getMyRecycleList", map);
    }

    /**
     * 在回收站中恢复资源
     * @param requestVo
     */
    @Override
    @Transactional
    public void RecycleBackByIds(ResourceMainIdsVo requestVo) {
        Integer status = MaterialConstants.activeStatus;
        List<ProductMainResource> productMainResources = getAllResourcesByIds(requestVo.getIds());
        Assert.notNull(productMainResources, "资源不存在");
        List allIds = new ArrayList<>();
        List<String> contentResourceIds = new ArrayList<>();

        for (ProductMainResource p : productMainResources) {
            allIds.add(p.getId());
            contentResourceIds.add(p.getContentSourceId());
        }

        //恢复资源状态并清除删除记录
        productMainResourceDao.updateStatusbyIds(status, allIds);
        productMainResourceDeleteService.deleteByContentSourceId(contentResourceIds);

    }

    /**
     * @Description 通过一个或多个id返回其所属目录树及其子资源列表
     * @param ids
     */
    @Override
    public List<ProductMainResource> getAllResourcesByIds(List<Long> ids){
        List allResources = new ArrayList<>();
        List<ProductMainResource> resources = getByIdList(ids);
        Assert.notNull(resources, "查询不到资源");

        //使用队列来处理文件夹
        Queue<ProductMainResource> queue = new LinkedList<>();
        for (ProductMainResource resource : resources) {
            queue.offer(resource);
            while (!queue.isEmpty()) {
                ProductMainResource currResource = queue.poll();
                if (currResource.getType() == ResourceTypeEnum.folder.getType()) { //查看是否为文件夹,不是的话直接加入allIds中
                    allResources.add(currResource);
                    List<ProductMainResource> childResources = getByParentId(currResource.getId()); //查询子资源
                    if (childResources.isEmpty()) continue;
                    for (ProductMainResource cr : childResources) {
                        queue.offer(cr);
                    }
                } else {
                    allResources.add(currResource);
                }
            }
        }
        return allResources;
    }


    //************************hiTrans 第三方上传回调**********************************
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public ResultDTO doHiTransCallback(HttpServletRequest request, String params){
        //step1 验证参数的完整性，取文件地址
        JSONObject paramsJson = JSONObject.parseObject(params);
        Assert.notNull(paramsJson);
        JSONObject updateTask = paramsJson.getJSONObject("UpdateTask");
        Assert.notNull(updateTask);

        String taskStatus = updateTask.getString("TaskStatus");
        // "1":上传完成
        if("1".equals(taskStatus)){
            log.info("hiTrans回调状态成功,进入后台上传入库流程");
            String remotePath = updateTask.getString("RemotePath");
            Assert.state(StringUtil.isNotEmpty(remotePath), "RemotePath不能为空");
            String taskName = paramsJson.getString("TaskName");
            Assert.state(StringUtil.isNotEmpty(taskName), "TaskName不能为空");
            Long taskSize = updateTask.getLong("TaskSize");

            String extendData = paramsJson.getString("ExtendData");
            JSONObject extendDataJson = JSONObject.parseObject(extendData);
            Assert.notNull(extendDataJson);
            String login_cmc_id = extendDataJson.getString("login_cmc_id");
            String login_cmc_tid = extendDataJson.getString("login_cmc_tid");
            if (StringUtil.isEmpty(login_cmc_id)) {
                String tenantId = extendDataJson.getString("tenantId");
                String userId = extendDataJson.getString("userId");
                String userName = extendDataJson.getString("userName");
                String userNick = extendDataJson.getString("userNick");

                UserSession.setInfo(tenantId, userName);
                UserSession.get().setUserId(userId);  //uid
                UserSession.get().setUserNick(userNick);

            } else {
                Assert.state(StringUtil.isNotEmpty(login_cmc_id), "login_cmc_id不能为空");
                Assert.state(StringUtil.isNotEmpty(login_cmc_tid), "login_cmc_tid不能为空");
                UserSession.set(login_cmc_id, login_cmc_tid);
            }

            UploadDataVo uploadDataVo = getUploadDataVoOnHitrans(remotePath, taskName, taskSize,extendDataJson);
            ResultDTO<List<ProductMainResource>> resultDTO = mulFileUpload(null, uploadDataVo);
            // 处理第三方共创回调逻辑
            handleThirdCallBack(extendDataJson, resultDTO);

            return resultDTO;
        }
        return ResultDTO.fail("hiTrans回调状态异常");
    }


    private void handleThirdCallBack(JSONObject extendDataJson, ResultDTO<List<ProductMainResource>> resultDTO) {

        String unionProCallBackUrl = extendDataJson.getString("unionProCallBackUrl");
        if(StringUtil.isNotEmpty(unionProCallBackUrl)){
            if(resultDTO.isSuccess()){
                List<ProductMainResource> data = resultDTO.getData();
                ProductMainResource productMainResource = data.get(0);
                extendDataJson.put("videoId",productMainResource.getContentSourceId());
                extendDataJson.put("title",productMainResource.getTitle());

                String result = HttpClientUtil.doPostByHeaderAndBody(unionProCallBackUrl, null, extendDataJson.toString());
                log.info("回调第三方系统响应结果:{}", result);
            }else {
                log.info("hitrans调用上传接口返回数据失败");
            }
        }
    }


}

/*
 * Connects this application to the CMC service over HTTP for three jobs: usage reporting and quota
 * reads for billing, user lookups, and templated message sending. Each CMC call follows the same
 * steps. It builds a query string from the parameter map that cmcParamterSignUtil supplies, posts
 * a JSON body, and treats a response code of 10000 as success. Most failures come back as
 * ResultDTO.fail, but the login-name and group-id lookups throw CommonException. Redis caches two
 * things per tenant: a signed message URL, and a hash that maps login names to CMCUser objects.
 * The asynchronous send goes through the lazily injected self proxy so that @Async applies.
 */
package com.torvarex.material.product.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.enums.AppClickTypeEnum;
import com.torvarex.material.common.enums.ApplicationSourceEnum;
import com.torvarex.material.common.enums.ExceptionEnum;
import com.torvarex.material.common.enums.MessageTypeEnum;
import com.torvarex.material.common.enums.RedisKeyEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.enums.SendoutTypeEnum;
import com.torvarex.material.common.enums.TemplateTypeEnum;
import com.torvarex.material.common.excption.CommonException;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.CMCParamterSignUtil;
import com.torvarex.material.common.utils.DateUtil;
import com.torvarex.material.common.utils.HttpClientUtil;
import com.torvarex.material.common.utils.HttpClientUtils;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.product.dto.CMCUser;
import com.torvarex.material.product.dto.CmcReportDataDto;
import com.torvarex.material.product.dto.CmcUserWebDto;
import com.torvarex.material.product.service.CmcMessageService;
import com.torvarex.material.product.vo.CmcMessageVo;
import com.torvarex.material.product.vo.MessageUserVo;
import com.torvarex.material.product.vo.SendMessageVo;
import com.torvarex.material.product.vo.request.SendMessageToCMC;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.ResultDTO;
import com.torvarex.spider.utils.PathUtil;
import com.google.common.collect.Maps;

import io.jsonwebtoken.lang.Assert;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.apache.commons.collections.MapUtils;
import org.assertj.core.util.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * Spring singleton bean, so the Redis caches it uses are shared by every caller and every thread.
 */
@Service
public class CmcMessageServiceImpl implements CmcMessageService {

    private static final Logger log = LoggerFactory.getLogger(CmcMessageServiceImpl.class);

    /**
     * Base address of the CMC gateway, injected from configuration; PathUtil.builderPath joins
     * each endpoint path onto it.
     */
    @Value("${cmcKong.url}")
    private String cmcKongUrl;

    /**
     * Supplies the common query parameters that every CMC request carries, through
     * cmcAddParameter.
     */
    private CMCParamterSignUtil cmcParamterSignUtil;

    /**
     * Read once in the constructor and sent as service_key in every billing report body.
     */
    private String serviceKey;

    /**
     * Raw template holding two kinds of entries: the signed message URL string for each tenant,
     * and a hash per tenant that maps login name to CMCUser.
     */
    @Resource
    private RedisTemplate redisTemplate;

    @Lazy
    @Autowired
    private CmcMessageService self;

    @Autowired
    public CmcMessageServiceImpl(CMCParamterSignUtil cmcParamterSignUtil) {
        this.cmcParamterSignUtil = cmcParamterSignUtil;
        // serviceKey is captured here once, so it keeps the value the util returned at
        // construction time.
        this.serviceKey = cmcParamterSignUtil.getServiceKey();
    }

    /**
     * Fills in default spec_key "storage" and spec_sku "nas" when they are empty, turns the byte
     * count into KB and reports it as usage. The division is on integers, so 5000 bytes reports 4
     * KB and anything below 1024 bytes reports 0.
     */
    @Override
    public ResultDTO sendStorageToCmc(User user, long size, String spec_key, String spec_sku, String productChar) {

        productChar = null;

        if(StringUtil.isEmpty(spec_key)){
            spec_key = "storage";
        }

        if(StringUtil.isEmpty(spec_sku)){
            spec_sku = "nas";
        }

        // Fails before the tenant and user ids are read if no user is given.
        Assert.notNull(user);

        String tenantId = user.getTenantId();
        String userId = user.getUserId();
        //字节数换算为KB
        long kbSize = size / 1024;

        //上报存储数据
        return processReportToCmc(tenantId,userId,kbSize,spec_key,spec_sku);
    }

    /**
     * Posts a processReport call that charges count units of spec_key/spec_sku to the tenant
     * (group_id) and user (user_token). An empty body or any code other than 10000 gives "上报失败",
     * and any exception, including unparsable JSON, gives "上报数据异常". fastjson's getString turns a
     * numeric code into text, so both 10000 and "10000" count as success here.
     */
    private ResultDTO<Object> processReportToCmc(String tenantId, String userId, long count,String spec_key,String spec_sku) {
        try {
            log.info("数据上报spec_key:{},spec_sku:{}",spec_key,spec_sku);
            Map<String, String> urlparameterMap = new HashMap<>();
            // The method query parameter picks the billing operation on the shared cmc/billing/api
            // endpoint; getProductInfoCmc uses the same endpoint with getGroupAccountInfo.
            urlparameterMap.put("method","processReport");

            Map<String, String> cmcMap = cmcParamterSignUtil.cmcAddParameter(urlparameterMap);
            String url = PathUtil.builderPath(cmcKongUrl, "cmc/billing/api");
            // The map returned by cmcAddParameter is what ends up in the query string.
            StringBuilder stringBuilder = buildCmcMap(cmcMap, url);

            String newUrl = stringBuilder.toString();
            log.info("存储数据上报/cmc/billing/api地址:{}", newUrl);


            JSONObject params = new JSONObject();
            params.put("group_id", tenantId);
            params.put("product_id", ApplicationSourceEnum.CURRENT_APPLICATION.getProductId());
            params.put("user_token", userId);
            params.put("spec_key", spec_key);
            params.put("deduct_num", count);
            params.put("service_key", serviceKey);
            params.put("spec_sku", spec_sku);


            // The body is a JSON string; deduct_num is sent as a number.
            String resultStr = HttpClientUtils.doPostToCMC(newUrl, params.toString(), "utf-8");
            log.info("cmc上报数据返回:{}", resultStr);
            if (StringUtil.isNotEmpty(resultStr)) {
                JSONObject jsonObject = JSONObject.parseObject(resultStr);

                String code  = jsonObject.getString("code");
                if("10000".equals(code)) {
                    log.info("数据上报成功");
                    return ResultDTO.success();
                }
            }
                return ResultDTO.fail("上报失败");
        }catch (Exception e){
            e.printStackTrace();
            return ResultDTO.fail("上报数据异常");
        }
    }

    /**
     * Fetches the tenant's account and quota entries with getGroupAccountInfo and reshapes them
     * with getResultMap into a map keyed by checkType names. Success comes only from code 10000.
     * Any other code or an empty body gives "数据获取成功失败", and exceptions give "数据获取异常".
     */
    @Override
    public ResultDTO<Map<String, CmcReportDataDto>> getProductInfoCmc(String tenantId) {

        try {
            Map<String,String> urlparameterMap = new HashMap<>();
            urlparameterMap.put("method","getGroupAccountInfo");
            Map<String, String> cmcMap = cmcParamterSignUtil.cmcAddParameter(urlparameterMap);

            String url = PathUtil.builderPath(cmcKongUrl, "cmc/billing/api");

            StringBuilder stringBuilder = buildCmcMap(cmcMap, url);
            String newUrl = stringBuilder.toString();
            log.info("获取产品信息/cmc/billing/api地址:{}", newUrl);


            JSONObject params = new JSONObject();
            params.put("group_id", tenantId);
            params.put("product_id", ApplicationSourceEnum.CURRENT_APPLICATION.getProductId());
            params.put("unit_imp","0");

            String resultStr = HttpClientUtils.doPostToCMC(newUrl, params.toString(), "utf-8");
            log.info("cmc产品信息数据返回:{}", resultStr);
            if (StringUtil.isNotEmpty(resultStr)) {
                JSONObject jsonObject = JSONObject.parseObject(resultStr);

                String code  = jsonObject.getString("code");
                if("10000".equals(code)) {
                    log.info("数据获取成功");
                    // A missing data array is null here; getResultMap then returns an empty map,
                    // so the call still succeeds.
                    JSONArray data = jsonObject.getJSONArray("data");

                    Map<String, CmcReportDataDto> resultMap = getResultMap(data);
                    return ResultDTO.success(resultMap);
                }
            }
            return ResultDTO.fail("数据获取成功失败");
        }catch (Exception e){
            e.printStackTrace();
            return ResultDTO.fail("数据获取异常");
        }
    }

    /**
     * 将jsonArray转成指定数据结构
     * @param data
     * @return
     */
    private Map<String, CmcReportDataDto> getResultMap(JSONArray data) {

        // Flattens the data array into at most six keys: storage_nas, ai_tag_image, ai_tag_video,
        // ai_examine_image, ai_examine_video and channel_account. Entries that match no branch are
        // dropped. When a key repeats, the later entry overwrites the earlier one. For example,
        // {spec_key:"ai",spec_sku:"aitag",children:{image:{...}}} yields only ai_tag_image,
        // because video is absent.
        Map<String, CmcReportDataDto> resultMap = Maps.newHashMap();
        //多规格处理
        if(data != null){
            for(int i=0;i<data.size();i++){
                JSONObject obj = data.getJSONObject(i);

                String spec_key = obj.getString("spec_key");
                String spec_sku = obj.getString("spec_sku");
                // Storage and channel entries are parsed from the whole object, while the two AI
                // entries are parsed from their image and video children.
                if("storage".equals(spec_key) && "nas".equals(spec_sku)){
                    CmcReportDataDto cmcReportDataDto = JSON.parseObject(obj.toString(), CmcReportDataDto.class);
                    resultMap.put("storage_nas",cmcReportDataDto);
                }else if("ai".equals(spec_key) && "aitag".equals(spec_sku)){ //图片视频音频存在父子关系
                    JSONObject children = obj.getJSONObject("children");
                    if(children != null){
                        JSONObject image = children.getJSONObject("image");
                        if(image != null){
                            CmcReportDataDto  cmcReportDataDtoImage = JSON.parseObject(image.toString(), CmcReportDataDto.class);
                            resultMap.put("ai_tag_image",cmcReportDataDtoImage);
                        }

                        JSONObject video = children.getJSONObject("video");
                        if(video != null){
                            CmcReportDataDto cmcReportDataDtoVideo = JSON.parseObject(video.toString(), CmcReportDataDto.class);
                            resultMap.put("ai_tag_video",cmcReportDataDtoVideo);
                        }
                    }

                }else if("ai".equals(spec_key) && "aiexamine".equals(spec_sku)){
                    JSONObject children = obj.getJSONObject("children");
                    if(children != null){
                        JSONObject image = children.getJSONObject("image");
                        if(image != null){
                            CmcReportDataDto  cmcReportDataDtoImage = JSON.parseObject(image.toString(), CmcReportDataDto.class);
                            resultMap.put("ai_examine_image",cmcReportDataDtoImage);
                        }

                        JSONObject video = children.getJSONObject("video");
                        if(video != null){
                            CmcReportDataDto cmcReportDataDtoVideo = JSON.parseObject(video.toString(), CmcReportDataDto.class);
                            resultMap.put("ai_examine_video",cmcReportDataDtoVideo);
                        }
                    }
                } else if ("ccp_build".equals(spec_key)) {

                    CmcReportDataDto cmcReportDataDto = JSON.parseObject(obj.toString(), CmcReportDataDto.class);
                    resultMap.put("channel_account",cmcReportDataDto);
                }

            }
        }

        return resultMap;
    }

    /**
     * Calls CMC on every check, with no caching, and passes only when the checkType entry exists
     * and getEnoughFlag reports quota left. Five checkType values are accepted, and
     * channel_account is not one of them: it falls to the unknown-type failure. A null user fails
     * before any request is made.
     */
    @Override
    public ResultDTO checkPriByCmc(User user,String checkType) {
        ResultDTO<Map<String, CmcReportDataDto>> productInfoCmc = getProductInfoCmc(user.getTenantId());
        if(productInfoCmc.isSuccess()){
            Map<String, CmcReportDataDto> data = productInfoCmc.getData();
            // Each branch has the same two steps: a missing entry means the tenant has no plan for
            // that type, and a true flag means usage has reached the limit. Only the messages
            // differ.
            if("storage_nas".equals(checkType)){
                //存储
                if(Objects.isNull(data.get(checkType))){
                    return ResultDTO.fail("平台没有NAS存储套餐，请联系管理员处理");
                }
                // Following the failure messages, true means the quota is used up, not that enough
                // is left.
                boolean flag = getEnoughFlag(data,checkType);
                if(flag){
                    return ResultDTO.fail("平台NAS存储用量已超过上限，请联系管理员处理");
                }
            }else if("ai_tag_video".equals(checkType)){
                //智能标签-视频
                if(Objects.isNull(data.get(checkType))){
                    return ResultDTO.fail("平台没有智能标签视频、音频套餐，请联系管理员处理");
                }
                boolean flag = getEnoughFlag(data,checkType);
                if(flag){
                    return ResultDTO.fail("平台智能标签视频、音频用量已超过上限，请联系管理员处理");
                }
            }else if("ai_tag_image".equals(checkType)){
                //智能标签-图片
                if(Objects.isNull(data.get(checkType))){
                    return ResultDTO.fail("平台没有智能标签图片套餐，请联系管理员处理");
                }
                boolean flag = getEnoughFlag(data,checkType);
                if(flag){
                    return ResultDTO.fail("平台智能标签图片用量已超过上限，请联系管理员处理");
                }
            }else if("ai_examine_video".equals(checkType)){
                //智能审核-视频
                if(Objects.isNull(data.get(checkType))){
                    return ResultDTO.fail("平台没有智能审核视频、音频套餐，请联系管理员处理");
                }
                boolean flag = getEnoughFlag(data,checkType);
                if(flag){
                    return ResultDTO.fail("平台智能审核视频、音频用量已超过上限，请联系管理员处理");
                }
            }else if("ai_examine_image".equals(checkType)){
                //智能审核-图片
                if(Objects.isNull(data.get(checkType))){
                    return ResultDTO.fail("平台没有智能审核图片套餐，请联系管理员处理");
                }
                boolean flag = getEnoughFlag(data,checkType);
                if(flag){
                    return ResultDTO.fail("平台智能审核图片用量已超过上限，请联系管理员处理");
                }
            }else{
                return ResultDTO.fail("未知AI处理类型："+ checkType);
            }

        }else{
            return ResultDTO.fail("产品规格信息异常,请检查CMC配置");
        }
        return ResultDTO.success();
    }

    /**
     * Pages through the CMC users of the session user's tenant, optionally filtered by login_name.
     * Every failure, including an exception such as one from reading the session user's tenant id
     * inside the try, ends in "获取cmc用户列表失败".
     */
    @Override
    public ResultDTO getUserListByCmc(CmcMessageVo cmcMessageVo) {
        User user = UserSession.get();
        CmcUserWebDto result = new CmcUserWebDto();
        try {
            // null is passed because this call adds no method parameter to the common query
            // parameters.
            Map<String, String> cmcMap = cmcParamterSignUtil.cmcAddParameter(null);
            String url = PathUtil.builderPath(cmcKongUrl, "cmc/user/get-group-user-page-list");
            StringBuilder stringBuilder = buildCmcMap(cmcMap, url);
            String newUrl = stringBuilder.toString();
            log.info("获取cmc用户列表地址:{}", newUrl);
            JSONObject params = new JSONObject();
            params.put("group_id", user.getTenantId());
            params.put("page", cmcMessageVo.getPageNumber());
            params.put("page_size", cmcMessageVo.getPageSize());
            // The like object is always sent, and it stays empty when no login_name filter is
            // given.
            JSONObject likeObj = new JSONObject();
            if(StringUtil.isNotEmpty(cmcMessageVo.getLogin_name())){
                likeObj.put("login_name", cmcMessageVo.getLogin_name());
            }
            params.put("like", likeObj);
            // Uses HttpClientUtil with no headers, unlike the billing calls, which use
            // HttpClientUtils.doPostToCMC.
            String resultStr = HttpClientUtil.doPostByHeaderAndBody(newUrl, null, params.toString());
            log.info("cmc用户列表结果:{}", resultStr);
            if(StringUtil.isNotEmpty(resultStr)){
                JSONObject jsonObject = JSONObject.parseObject(resultStr);
                String code = jsonObject.getString("code");
                if("10000".equals(code)){
                    String data = jsonObject.getString("data");
                    // The data field is parsed again as its own JSON text into the page DTO.
                    result = JSON.parseObject(data, CmcUserWebDto.class);
                    return ResultDTO.success(result);
                }
            }
        }catch (Exception e){
            log.info("获取cmc用户列表出现异常");
            e.printStackTrace();
        }
        return ResultDTO.fail("获取cmc用户列表失败");
    }

    /**
     * Returns true when value is at or below deduct. With value 100 and deduct 100 it returns
     * true; with deduct 99 it returns false. A missing entry, a null value or a null deduct gives
     * false, so the quota counts as not exhausted. Both numbers are compared as longs.
     */
    private boolean getEnoughFlag(Map<String, CmcReportDataDto> data,String checkType) {
        boolean flag = false;
        CmcReportDataDto  cmcReportDataDto = data.get(checkType);

        if(cmcReportDataDto != null){
            BigInteger value  = cmcReportDataDto.getValue();
            BigInteger deduct = cmcReportDataDto.getDeduct();
            if(value != null && deduct != null){
                if(value.longValue() <= deduct.longValue()){
                    flag = true;
                }
            }
        }

        return flag;
    }

    /**
     * Adds each map entry as key=value after "?", in the map's iteration order, without encoding.
     * For example, {a=1,b=2} gives url?a=1&b=2. Values must therefore already be safe to put in a
     * query. An empty map still leaves a trailing "?".
     */
    private StringBuilder buildCmcMap(Map<String, String> cmcMap, String url) {
        StringBuilder stringBuilder = new StringBuilder(url).append("?");
        Set<String> keySet = cmcMap.keySet();
        int index = 0;
        for (String key : keySet) {
            if( index > 0){
                stringBuilder.append("&");
            }
            stringBuilder.append(key).append("=").append(cmcMap.get(key));
            index++;
        }
        return stringBuilder;
    }

    /**
     * Runs on the taskExecutor bean. The result is only logged, and exceptions from
     * sendMessageByName do not reach the caller. It must be invoked through a Spring proxy, such
     * as the self field, for the call to be asynchronous.
     */
    @Override
    @Async("taskExecutor")
    public void sendMessageByNameAsync(SendMessageVo sendMessageVo, User user){
        log.info("发送消息到cms用户开始");
        ResultDTO<String> resultDTO = sendMessageByName(sendMessageVo, user);
        log.info("消息发送结束["+resultDTO.toString()+"]");
    }

    /**
     * Takes one of two routes. When chat ids are given, they become to_users and send's result is
     * returned unchanged. Otherwise each login name is resolved through getUserListFromCMC. That
     * route throws CommonException if the name list is empty or no users come back, and returns
     * send's failure when the send fails.
     */
    @Override
    public ResultDTO sendMessageByName(SendMessageVo sendMessageVo, User user) {
        List<String> userChatIdList  = sendMessageVo.getUserChatIdList();
        //设置to_users
        if(userChatIdList != null && userChatIdList.size() >0){
            sendMessageVo.setTo_users(userChatIdList);

            sendMessageVo.setMessage_extra(sendMessageVo.getMessage_extra());

            return send(sendMessageVo);
        }else{
            List<String> nickNameList = sendMessageVo.getNickNameList();
            if (nickNameList == null || nickNameList.isEmpty()) {
                throw new CommonException(ExceptionEnum.NULL_USER_NAEM);
            }
            List<String> to_users = new ArrayList<>();
            /**
             * 调用cmc接口通过nickname获取到用户信息
             */
            MessageUserVo messageUserVo = new MessageUserVo();
            messageUserVo.setNickNameList(nickNameList);
            // 注册消息方传递过来的tenantId
            messageUserVo.setTenantId(sendMessageVo.getTenantId());

            // getUserListFromCMC removes cache hits from nickNameList, so after this call the VO's
            // name list may be shorter.
            ResultDTO<List<CMCUser>> userListFromCMC = getUserListFromCMC(messageUserVo, user);
            List<CMCUser> userList = userListFromCMC.getData();
            if (userList == null || userList.isEmpty()) {
                throw new CommonException(ExceptionEnum.NULL_USER);
            }

            for (CMCUser cmcUser : userList) {
                // Null entries, for example names CMC did not know, are skipped rather than
                // failing the send.
                if (cmcUser == null) {
                    log.info("通过名称发送消息，用户列表有null");
                    continue;
                }

                String user_chat_id = cmcUser.getUser_chat_id();
                to_users.add(user_chat_id);
            }
            log.info("消息发送toUsers:{}", to_users);
            sendMessageVo.setTo_users(to_users);

            //调用send方法
            ResultDTO<String> sendResult = send(sendMessageVo);
            // On success this route returns its own fixed message instead of send's result.
            if (!sendResult.isSuccess()) {
                return sendResult;
            }
        }

        return ResultDTO.success("消息发送成功");
    }

    /**
     * 消息发送
     * @param messageVo
     * @return
     */
    @Override
    public ResultDTO<String> send(SendMessageVo messageVo){

        String failReason = null;
        try {
            if (StringUtil.isEmpty(messageVo.getTenantId())) {
                throw new CommonException(ExceptionEnum.NULL_TENANTID_EXCEPTION);
            }

            MessageTypeEnum messageTypeEnum = messageVo.getMessageType();
            if (messageTypeEnum == null) {
                throw new CommonException(ExceptionEnum.NULL_CLASSKEY);
            }

            String classkey = messageTypeEnum.getClasskey();

            SendMessageToCMC message = new SendMessageToCMC();
            message.setClass_key(classkey);
            // The send channel is fixed for every message.
            message.setSend_type("cim");
            String messageExtra = messageVo.getMessage_extra();
            if (StringUtil.isNotEmpty(messageExtra)) {
                message.setMessage_extra(messageExtra);
            }

            List<String> send_out = messageVo.getSend_out();
            if (send_out.isEmpty()) {
                throw new CommonException(ExceptionEnum.NULL_SEND_OUT);
            }

            AppClickTypeEnum appClickTypeEnum = messageVo.getAppClickTypeEnum();
            if (appClickTypeEnum != null) {
                message.setApp_click_type(appClickTypeEnum.getType());
            }

            message.setApp_source(messageVo.getAppSource());
            message.setSend_out(changeListToArray(send_out));
            // A template type is required; a null one throws and ends in the caught failure.
            message.setTemplate_key(messageVo.getTemplateType().getTemplateKey());

            //将map参数转成jSONObject
            Map<String, String> templateParamterMap = messageVo.getTemplateParamter();
            // templateParamter must be a non-null map because changeTemplate iterates its keys;
            // values are copied as strings.
            JSONObject  jsonObject = changeTemplate(templateParamterMap);

            message.setTemplate_variables(jsonObject);

            List<String> to_users = messageVo.getTo_users();
            // Checked last, so a missing recipient list returns a plain fail instead of going
            // through the exception path.
            if (to_users == null || to_users.isEmpty()) {
                return ResultDTO.fail("用户信息不能为空");
            }

            message.setTo_users(changeListToArray(to_users));

            /**
             * 获取cim的请求url
             */
            String messageRequestUrl = getMessageRequestUrl(messageVo.getTenantId(),true);
            if(StringUtil.isNotEmpty(messageRequestUrl)){
                // Replaces the "#" slot that initConfigUrl inserts before the query. For example,
                // B#?appid=A&sign=S&t=T becomes B/v1/send/message?appid=A&sign=S&t=T.
                messageRequestUrl = messageRequestUrl.replace("#",getRequestMethod("send"));
            }

            JSONObject messageObject = (JSONObject) JSONObject.toJSON(message);

            String resultMessage = HttpClientUtils.doPostByHeaderAndBody(messageRequestUrl, null, messageObject.toJSONString());

            if (StringUtil.isEmpty(resultMessage)) {
                log.info("******消息发送失败: {}", resultMessage);
                return ResultDTO.fail("消息发送失败");
            }

            // Unlike the group-id and user lookups, the code here is compared as text, so a
            // numeric 10000 also counts as success.
            JSONObject result = JSONObject.parseObject(resultMessage);
            if("10000".equals(result.getString("code"))){
                return ResultDTO.success("消息发送成功");
            }
            // The failure carries the whole response JSON as its message.
            return ResultDTO.fail(result.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            failReason = e.getMessage();
        }

        return ResultDTO.fail(failReason);
    }

    /**
     * 获取消息请求url的方法
     * @param method
     * @return
     */
    private String getRequestMethod(String method){
        String methodValue = "";
        switch (method){
            case "register":
                methodValue = "/v1/user/import";
                break;
            case "send":
                methodValue = "/v1/send/message";
                break;
            case "addTemplate":
                methodValue = "/v1/template/add";
                break;
            default:
                break;
        }

        return methodValue;
    }

    /**
     * 从 redis 获取消息请求URL
     */
    private String getMessageRequestUrl(String tenantId,boolean isScms){
        String messageKey = "";
        try{

            if(isScms){
                messageKey = RedisKeyEnum.MESSAGE_URL_CMC.getKey()+tenantId;
            }else{
                messageKey = RedisKeyEnum.MESSAGE_URL_SPIDER.getKey()+tenantId;
            }

            if(redisTemplate.hasKey(messageKey)){
                String cacheUrl = redisTemplate.opsForValue().get(messageKey).toString();
                Long t =  Long.parseLong(StringUtil.getUrlValue(cacheUrl,"t"));
                Date date = DateUtil.addMinute(new Date(),20);
                if(t > date.getTime()){
                    return cacheUrl;
                }else{
                    return initConfigUrl(tenantId,isScms);
                }
            }else{
                return initConfigUrl(tenantId,isScms);
            }

        }catch(Exception e){
            e.printStackTrace();
            return initConfigUrl(tenantId,isScms);
        }
    }

    /**
     * Builds the message URL: the configured base URL, a "#" slot, then appid, sign and t. t is a
     * millisecond timestamp 30 minutes ahead, and sign is md5Hex(appId + secret + t). The URL is
     * stored under the tenant's key with a 24-hour TTL. It returns null when the base URL, app id
     * or secret is empty, or on any exception.
     */
    public String initConfigUrl(String tenantId,Boolean isScms){
        log.info("开始初始化消息请求信息");
        try{

            String messageUrl = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.MESSAGEURL);
            String messageAppSecret = "";
            String messageAppId = "";

            if(isScms){
                messageAppId = "YOUR_SCMS_APP_ID";
                messageAppSecret = "YOUR_SCMS_APP_SECRET";

            }else{

                messageAppId = "YOUR_ORDER_APP_ID";
                messageAppSecret = "YOUR_ORDER_APP_SECRET";

            }
            log.info("tenantId["+tenantId+"],messageUrl["+messageUrl+"],messageAppId["+messageAppId+"]");
            if(StringUtil.isNotEmpty(messageUrl) && StringUtil.isNotEmpty(messageAppId) && StringUtil.isNotEmpty(messageAppSecret)){

                Date date = DateUtil.addMinute(new Date(),30);
                // The same t string is used both in the sign and in the query, and
                // getMessageRequestUrl later reads it back to judge freshness.
                String t = date.getTime()+"";

                String sign = StringUtil.md5Hex(messageAppId+messageAppSecret+t);
                StringBuilder urlSb = new StringBuilder();
                urlSb.append(messageUrl).append("#").append("?").append("appid=").append(messageAppId).append("&").append("sign=").append(sign).append("&").append("t=").append(t);
                String messageKey = "";

                if(isScms){
                    messageKey = RedisKeyEnum.MESSAGE_URL_CMC.getKey()+tenantId;
                }else{
                    messageKey = RedisKeyEnum.MESSAGE_URL_SPIDER.getKey()+tenantId;
                }


                redisTemplate.opsForValue().set(messageKey,urlSb.toString());
                // 写入后再设置过期时间，set会清除已有的过期时间
                redisTemplate.expire(messageKey,24, TimeUnit.HOURS);
                log.info("初始化消息请求信息成功");
                return urlSb.toString();
            }else{
                return null;
            }
        }catch(Exception e){
            log.error("初始化消息请求失败");
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 将list转成JSONArray
     * @param list
     * @return
     */
    private JSONArray changeListToArray(List<String> list) {
        JSONArray array = JSONArray.parseArray(JSON.toJSONString(list));
        return array;
    }

    /**
     * 转换消息数据
     *
     * @param paramterMap
     * @return
     */
    private JSONObject changeTemplate(Map<String, String> paramterMap) {
        // Copies each entry one to one; a null map throws when keySet is called.
        JSONObject object = new JSONObject();
        Set<String> keySet = paramterMap.keySet();
        for (String key : keySet) {
            object.put(key, paramterMap.get(key));
        }
        return object;
    }

    /**
     * 从cmc获取用户列表
     *
     * @param messageUserVo
     * @param user
     * @return
     */
    @Override
    public ResultDTO<List<CMCUser>> getUserListFromCMC(MessageUserVo messageUserVo, User user){
        List<String> nickNameList = messageUserVo.getNickNameList();
        String tenantId = user.getTenantId();
        String cmcGroupId = user.getGroupId();
        if(StringUtil.isEmpty(cmcGroupId)){
            cmcGroupId = this.getCMCgroupId(tenantId);
        }
        //若前台传递了注册消息方(tenantId)，为对应消息方发送注册成员
        String userTenantId = messageUserVo.getTenantId();
        log.info("发送消息获取到的租户Id："+userTenantId);
        if(StringUtil.isNotEmpty(userTenantId)){
            tenantId = userTenantId;
            log.info("从缓存获取到的租户Id："+tenantId);
            cmcGroupId = userTenantId;
        }
        String messageKey = RedisKeyEnum.MESSAGE_USER_CMC.getKey()+tenantId;
        log.info("消息key是："+messageKey);
        List<CMCUser> userListRedis = new ArrayList<>();
        nickNameList.iterator();
        for(int i=0;i<nickNameList.size();i++){
            String nickName = nickNameList.get(i);
            if(redisTemplate.opsForHash().hasKey(messageKey, nickName)){
                CMCUser cmcUser = (CMCUser)redisTemplate.opsForHash().get(messageKey,nickName);
                if(cmcUser != null){
                    userListRedis.add(cmcUser);
                    // Cache hits are removed from the caller's list itself, so only unresolved
                    // names go to CMC. For example, [a,b,c] with b cached becomes [a,c].
                    nickNameList.remove(i);
                    // Stepping back one index keeps the element that shifted into slot i from
                    // being skipped.
                    i--;
                }
            }
        }
        // When every name was cached, CMC is never called.
        if(nickNameList.isEmpty()){
            log.info("从缓存中获取的cmc用户");
            return ResultDTO.success(userListRedis);
        }
        String cmcUrlnew = PathUtil.builderPath(cmcKongUrl, "/cmc/user/get-user-list-by-giln");
        Map<String, String> urlparameterMap = new HashMap<>();
        cmcParamterSignUtil.cmcAddParameter(urlparameterMap);

        // getCompleteUrl returns the bare path when the parameter map is empty.
        String completeUrl = getCompleteUrl(cmcUrlnew, urlparameterMap);
        log.info("获取渠道用户信息，请求路径{}", completeUrl);
        JSONObject object = new JSONObject();
        object.put("group_id",cmcGroupId);
        if (nickNameList != null) {
            object.put("login_name", nickNameList);
            // Asks CMC to key the data object by login name, which is why each user is read below
            // with data.getObject(nickName).
            object.put("index_by","login_name");
            List<CMCUser> userList = new ArrayList<>();
            try {
                String resultStr = HttpClientUtils.doPostToCMC(completeUrl, object.toJSONString(), "UTF-8");
                log.info("获取渠道用户返回：{}", resultStr);
                JSONObject resultObject = JSONObject.parseObject(resultStr);
                Object code = resultObject.get("code");
                // Here the code must be the integer 10000; a string "10000" does not count.
                if (code instanceof  Integer && (Integer) code == 10000) {
                    JSONObject data = resultObject.getJSONObject("data");
                    log.info("从cmc框架中获取的用户信息{}",data.toJSONString());
                    for(int i=0;i<nickNameList.size();i++){
                        String nickName = nickNameList.get(i);
                        // A name that is absent from data gives null, which is added to the list
                        // and which sendMessageByName later skips.
                        CMCUser cmcUser = data.getObject(nickName, CMCUser.class);
                        userList.add(cmcUser);
                        redisTemplate.opsForHash().put(messageKey,nickName,cmcUser);
                    }
                    // The TTL is set after the puts, so the whole hash expires 24 hours after the
                    // latest fetch.
                    redisTemplate.expire(messageKey,24, TimeUnit.HOURS);
                }
            } catch (Exception e) {
                // The error is only logged, so the method still succeeds with whatever users were
                // cached.
                log.error("异常获取cmc用户信息异常{}",e.getMessage());
            }
            // Fetched users come first in the result, followed by the cached ones.
            userList.addAll(userListRedis);
            return ResultDTO.success(userList);
        }
        throw new CommonException(ExceptionEnum.NULL_USER_NAEM);
    }

    /**
     * 拼接地址
     * @param url
     * @param parameterMap
     * @return
     */
    private String getCompleteUrl(String url, Map<String, String> parameterMap) {
        // Same joining as buildCmcMap, but it returns a String, and an empty or null map yields
        // the URL with no "?".
        if (MapUtils.isEmpty(parameterMap)) {
            return url;
        }
        StringBuilder stringBuilder = new StringBuilder(url);
        stringBuilder.append("?");
        int index = 0;
        for (String key : parameterMap.keySet()) {
            if (index > 0) {
                stringBuilder.append("&");
            }
            stringBuilder.append(key).append("=").append(parameterMap.get(key));
            index++;
        }
        return stringBuilder.toString();
    }

    /**
     * 将tenantId转成cmc对应的groupId
     *
     * @param tenantId
     * @return
     */
    @Override
    public String getCMCgroupId(String tenantId){
        // Asks CMC for the group whose wj_group_id equals the tenant id. A code other than integer
        // 10000 returns "" after logging an error. Any exception, such as an empty response that
        // cannot be parsed, becomes CommonException ERROR_CMC_GETGROUPID.
        String group_id = "";
        String cmcUrlnew = PathUtil.builderPath(cmcKongUrl, "/cmc/group/get-group-info-by-wj");
        Map<String, String> urlparameterMap = new HashMap<>();
        cmcParamterSignUtil.cmcAddParameter(urlparameterMap);

        String completeUrl = getCompleteUrl(cmcUrlnew, urlparameterMap);

        JSONObject object = new JSONObject();
        object.put("wj_group_id",tenantId);
        try {
            String resultStr = HttpClientUtils.doPostToCMC(completeUrl, object.toJSONString(), "UTF-8");
            JSONObject resultObject = JSONObject.parseObject(resultStr);
            Object code = resultObject.get("code");
            if (code instanceof  Integer && (Integer) code == 10000) {
                JSONObject data = resultObject.getJSONObject("data");
                group_id = data.getString("group_id");
            } else {
                log.error("根据tenantId到CMC获取group_id出错");
            }
            return group_id;
        }catch (Exception e){
            throw new CommonException(ExceptionEnum.ERROR_CMC_GETGROUPID);
        }
    }

    @Override
    public void sendMessageToCmc(ProductMainResource mainResource, String reason) {
        log.info("****发送转码回调消息通知****");
        try {
            SendMessageVo sendMessageVo = new SendMessageVo();
            sendMessageVo.setMessageType(MessageTypeEnum.CMC);
            String tenantId = mainResource.getTenantid();
            sendMessageVo.setTenantId(tenantId);
            sendMessageVo.setNickNameList(Lists.newArrayList(mainResource.getAddUser()));
            sendMessageVo.setSend_out(Collections.singletonList(SendoutTypeEnum.IN_MAIL.getSendoutType()));

            String type = "";
            Integer mediaType = mainResource.getType();
            if(ResourceTypeEnum.video.getType() == mediaType){
                type = "视频";
            }else if(ResourceTypeEnum.audio.getType() == mediaType){
                type = "音频";
            }else{
                log.info("非音视频回调，不发送消息，mediaType：{}",mediaType);
                return;
            }
            Map<String, String> paramMap = new HashMap<>(4);
            paramMap.put("type", type);
            paramMap.put("title", mainResource.getTitle());
            // The reason variable is included only when one is given, so the template must work
            // without it.
            if(StringUtil.isNotEmpty(reason)){
                paramMap.put("reason", reason);
            }
            TemplateTypeEnum templateTypeEnum = TemplateTypeEnum.IN_STOCK_SUCCESS;
            // Unboxed into an int, so a null status throws here and is caught below.
            int transcodeStatus = mainResource.getTranscodeStatus();
            log.info("资源转码状态：{}", transcodeStatus);
            if (2 == transcodeStatus) {
                templateTypeEnum = TemplateTypeEnum.IN_STOCK_FAILED;
            }
            sendMessageVo.setTemplateType(templateTypeEnum);
            sendMessageVo.setTemplateParamter(paramMap);
            // The session user is read on the calling thread and handed to the asynchronous
            // method, which runs on taskExecutor through the proxy.
            self.sendMessageByNameAsync(sendMessageVo,UserSession.get());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Creates shareable links for stored resources, reports a link's settings, and serves the shared
 * resource to whoever opens the link. createLinkURL checks that the current user may share the
 * resource, stores a record with a random share key and optional extraction code, and sends a log
 * message. The other two methods look that record up by the key. They flag a record as expired in
 * storage the first time they find it past its validity, so a link must be created before either
 * lookup can succeed. timeFlag 0 means the link is usable and 1 means it is expired.
 */
package com.torvarex.material.product.api.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.enums.LogActionMessageEnum;
import com.torvarex.material.common.enums.ResourcePoolSharePermissionsEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.RpUrlShareRecord;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.DomainUtil;
import com.torvarex.material.common.utils.RPPoolShareServiceUtil;
import com.torvarex.material.common.utils.RPUserUtil;
import com.torvarex.material.common.utils.RedisUtils;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.kafka.MessagingService;
import com.torvarex.material.kafka.message.log.LinkShareMessage;
import com.torvarex.material.kafka.utils.LinkShareUtil;
import com.torvarex.material.product.api.service.RpApiResourceShareService;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.dto.ProductMainResourceDetailDto;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.impl.ProductMainResourceServiceImpl;
import com.torvarex.material.product.service.impl.RpUrlShareRecordServiceImpl;
import com.torvarex.material.product.vo.request.CreateLinkURLRequestVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.ResultDTO;
import com.torvarex.spider.utils.PathUtil;

import io.jsonwebtoken.lang.Assert;

import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RpApiResourceShareServiceImpl implements RpApiResourceShareService{

    private static final Logger log = LoggerFactory.getLogger(RpApiResourceShareServiceImpl.class);

    @Autowired
    private RedisUtils redisUtil;

    @Autowired
    private ProductMainResourceService productMainResourceService;

    /**
     * Holds the share records; all three methods read or write them through this service, matching
     * them by share key.
     */
    @Autowired
    private RpUrlShareRecordServiceImpl recordService;

    @Autowired
    private MessagingService messagingService;

    @Autowired
    private RPPoolShareServiceUtil rpPoolShareServiceUtil;

    @Autowired
    private RPUserUtil rpUserUtil;

    /**
     * Used only to load a non-folder resource's parent folder by its id for the permission check.
     */
    @Autowired
    private ProductMainResourceDao productMainResourceDao;

    @Autowired
    private ProductMainResourceServiceImpl productMainResourceServiceImpl;

    @Override
    public ResultDTO createLinkURL(CreateLinkURLRequestVo requestVo, HttpServletRequest request) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());

        // The request id is treated as a source id here and is also stored as the record's content
        // source id, which getResourceDetail later uses to find the resource again.
        ProductMainResource productMainResource = productMainResourceService.getProductMainResourceBySourceId(requestVo.getId());
        Assert.notNull(productMainResource, "资源不存在");
        //分享权限复核（按归属处理）
        if(!productMainResource.getAddUserId().equals(user.getUserId())){
            //排除管理员
            boolean isAdministrator = rpUserUtil.isAdministrator(user.getUserId());
            if(!isAdministrator){
                // A folder is checked against its own share permission. Any other type is checked
                // against its parent folder, and a missing parent id or parent row fails with the
                // same message.
                if(productMainResource.getType() == ResourceTypeEnum.folder.getType()){
                    //查询当前资源，若需要，则委托方法复核
                    Boolean hasOperationPermission = rpPoolShareServiceUtil.hasOperationPermission(user.getUserId(), productMainResource, ResourcePoolSharePermissionsEnum.share.name());
                    Assert.isTrue(hasOperationPermission, "没有该资源的分享权限");
                }else{
                    //查询父folder
                    Assert.notNull(productMainResource.getParentId(), "没有该资源的分享权限");
                    ProductMainResource parentFolder = productMainResourceDao.getById(productMainResource.getParentId());
                    Assert.notNull(parentFolder, "没有该资源的分享权限");
                    //查询当前资源的父资源，若需要，则委托方法复核
                    Boolean hasOperationPermission = rpPoolShareServiceUtil.hasOperationPermission(user.getUserId(), parentFolder, ResourcePoolSharePermissionsEnum.share.name());
                    Assert.isTrue(hasOperationPermission, "没有该资源的分享权限");
                }
            }
        }

        String spiderMaterialDomain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.RP_WEB_DOMAIN);
        // The 20-character random key is placed in the URL's id parameter, and the two lookup
        // methods take it as their shareKey argument.
        String shareKey = StringUtil.getRandomString(20);
        String shareUrl = PathUtil.builderPath(spiderMaterialDomain, "outerlink?id=" + shareKey);
        String shareCode = "";
        // Only a needCode of exactly 1 produces a 4-character extraction code; any other value
        // stores the record without a generated code.
        if(requestVo.getNeedCode() == 1){
            shareCode = StringUtil.getRandomString(4);
        }

        // The record is persisted before the response is built, so the returned link can be
        // resolved right away. needCode and effectivedays are stored as the request gives them.
        recordService.addRpUrlShareRecord(requestVo.getId(), shareUrl, shareKey, requestVo.getNeedCode(), shareCode, requestVo.getEffectivedays(), user.getUserName(), user.getUserId());

        ResultDTO result = new ResultDTO();
        JSONObject data = new JSONObject();
        data.put("shareUrl", shareUrl);
        data.put("shareCode", shareCode);
        data.put("effectivedays", requestVo.getEffectivedays());
        result.setData(data);

        //Kafka日志收集部分
        LinkShareMessage linkShareMessage = LinkShareUtil.buildLinkShareGroupMessage(user, productMainResource);
        // The log message is sent only after the record has been stored; an earlier failed
        // assertion prevents both.
        messagingService.sendLogActionMessage(linkShareMessage, LogActionMessageEnum.LINKSHARE);

        return result;
    }

    @Override
    public ResultDTO getLinkURLDetail(String shareKey){

        log.info("shareUrl={}", shareKey);
        RpUrlShareRecord rpUrlShareRecord = recordService.getByShareKey(shareKey);
        Assert.notNull(rpUrlShareRecord, "分享链接不存在");

        //有效期已过则标记为过期
        if(rpUrlShareRecord.getEffectivedays() > 0 && rpUrlShareRecord.getTimeFlag() == 0) {

            Date now = new Date(System.currentTimeMillis());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(rpUrlShareRecord.getCreateTime());
            // Expiry is the creation time plus the given number of days, with the same time of
            // day. For example, a record created on day 10 at 09:00 with 7 days expires on day 17
            // at 09:00, and Calendar.add rolls over year ends.
            calendar.add(Calendar.DAY_OF_YEAR, rpUrlShareRecord.getEffectivedays());
            Date effectiveDate = calendar.getTime();
            if(now.getTime() > effectiveDate.getTime()) {
                rpUrlShareRecord.setTimeFlag(1);
                rpUrlShareRecord.setModifyTime(new Date());
                // The expired flag is written back so later calls see timeFlag 1 without
                // recomputing it.
                recordService.update(rpUrlShareRecord);
            }
        }

        ResultDTO result = new ResultDTO();
        JSONObject data = new JSONObject();
        data.put("shareUrl", rpUrlShareRecord.getShareUrl());
        data.put("shareKey", rpUrlShareRecord.getShareKey());
        data.put("needCode", rpUrlShareRecord.getNeedCode());
        data.put("effectivedays", rpUrlShareRecord.getEffectivedays());
        // The value reflects any update made above during this same call.
        data.put("timeFlag", rpUrlShareRecord.getTimeFlag());
        result.setData(data);

        return result;
    }

    @Override
    public ResultDTO getResourceDetail(String shareKey, String shareCode){

        log.info("shareKey={}", shareKey);
        RpUrlShareRecord rpUrlShareRecord = recordService.getByShareKey(shareKey);
        Assert.notNull(rpUrlShareRecord, "分享链接不存在");

        // The code is checked before expiry, so a wrong code is reported even on an expired link.
        // A blank code is rejected before the comparison.
        if(rpUrlShareRecord.getNeedCode() == 1 ){
            Assert.isTrue(StringUtils.isNotBlank(shareCode), "提取码不能为空");
            Assert.isTrue(rpUrlShareRecord.getShareCode().equals(shareCode), "提取码不正确");
        }

        // This rejects records already flagged expired. The block below catches links whose time
        // ran out since the last read.
        Assert.isTrue(rpUrlShareRecord.getTimeFlag() == 0, "分享的链接已经过期");
        if(rpUrlShareRecord.getEffectivedays() > 0 && rpUrlShareRecord.getTimeFlag() == 0) {

            Date now = new Date(System.currentTimeMillis());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(rpUrlShareRecord.getCreateTime());
            calendar.add(Calendar.DAY_OF_YEAR, rpUrlShareRecord.getEffectivedays());
            Date effectiveDate = calendar.getTime();
            if(now.getTime() > effectiveDate.getTime()) {
                rpUrlShareRecord.setTimeFlag(1);
                rpUrlShareRecord.setModifyTime(new Date());
                recordService.update(rpUrlShareRecord);
                // This always fails, but only after the flag has been saved, so the next call
                // stops at the earlier timeFlag check.
                Assert.isTrue(false, "分享的链接已经过期");
            }
        }

        // If the resource has been removed since sharing, the lookup returns nothing and the
        // request fails, even though the link record is still valid.
        ProductMainResource productMainResource = productMainResourceService.getProductMainResourceBySourceId(rpUrlShareRecord.getContentSourceId());
        Assert.notNull(productMainResource, "分享的资源已经被删除");

        ProductMainResourceDetailDto productMainResourceDetailDto = productMainResourceServiceImpl.getProductMainResourceDetailDto(productMainResource);

        ResultDTO result = new ResultDTO();
        result.setData(productMainResourceDetailDto);

        return result;
    }
}

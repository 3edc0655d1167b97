package com.torvarex.material.product.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beust.jcommander.internal.Lists;
import com.torvarex.material.cmc.dto.RoleCmcDto;
import com.torvarex.material.cmc.dto.UserCmcDto;
import com.torvarex.material.cmc.service.CMCService;
import com.torvarex.material.common.enums.ApplicationSourceEnum;
import com.torvarex.material.common.enums.ProductActionEnum;
import com.torvarex.material.common.enums.RateTypeEnum;
import com.torvarex.material.common.enums.RedisKeyEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.enums.ResourceUpdateEnum;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductVideo;
import com.torvarex.material.common.model.ProductVideoRate;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.DateUtil;
import com.torvarex.material.common.utils.DomainUtil;
import com.torvarex.material.common.utils.RpAssertUtil;
import com.torvarex.material.common.utils.StorageUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.dto.CockpitStatisticDto;
import com.torvarex.material.product.dto.CockpitUserStatisticDto;
import com.torvarex.material.product.dto.MpcSubDataDto;
import com.torvarex.material.product.dto.MpcSubMessageDto;
import com.torvarex.material.product.dto.ResourceRetryDto;
import com.torvarex.material.product.dto.ResourceSimpleDto;
import com.torvarex.material.product.service.CmcMessageService;
import com.torvarex.material.product.service.ProductInspectResultService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.ProductVideoRateService;
import com.torvarex.material.product.service.ProductVideoService;
import com.torvarex.material.product.util.ProductLogUtil;
import com.torvarex.material.product.util.ProductUtil;
import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.torvarex.material.product.vo.ProductInspectResultVo;
import com.torvarex.material.product.vo.ProductVideoRateVo;
import com.torvarex.material.product.vo.ResourceUpdateRequestVo;
import com.torvarex.material.product.vo.StatisticVo;
import com.torvarex.material.product.vo.TranscodeAgainVo;
import com.torvarex.material.product.vo.request.RenameResourceRequestVo;
import com.torvarex.material.universal.origin.service.CrmsUniversalOriginService;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.base.ResultDTO;
import com.torvarex.spider.utils.PathUtil;
import com.google.common.collect.Maps;

import io.jsonwebtoken.lang.Assert;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class ProductMainResourceServiceImpl implements ProductMainResourceService {
    private static final Logger log = LoggerFactory.getLogger(ProductMainResourceServiceImpl.class);

    @Autowired
    private ProductMainResourceDao productMainResourceDao;
    @Autowired
    private ProductVideoService productVideoService;

    @Autowired
    private ProductVideoRateService productVideoRateService;

    @Autowired
    private VideoImportServiceImpl videoImportServiceImpl;

    @Autowired
    private CmcMessageService cmcMessageService;

    @Autowired
    private StorageUtil storageUtil;

    @Autowired
    private ProductInspectResultService productInspectResultService;

    @Autowired
    private RedisTemplate redisTemplate;

    @Autowired
    private CMCService cmcService;

    @Autowired
    private CrmsUniversalOriginService crmsUniversalOriginService;

    @Override
    public CockpitStatisticDto findCockpitStatistics(StatisticVo statisticVo) {
        User user = UserSession.get();
        String tenantId = user.getTenantId();
        statisticVo.setTenantId(tenantId);

        CockpitStatisticDto cockpitStatisticDto = productMainResourceDao.findCockpitStatistics(statisticVo);
        if (cockpitStatisticDto != null) {
            Map<String, Object> param = Maps.newHashMap();
            param.put("tenantid", tenantId);
            String currentDate = DateUtil.getCurrentDate();
            // The cutoff is midnight of the current day, so total counts only resources added
            // before today.
            String maxTime = currentDate + " 00:00:00";
            param.put("maxTime", maxTime);
            Long total = productMainResourceDao.getCount(param);
            cockpitStatisticDto.setTotal(total);
        } else {
            // When the DAO finds nothing, an empty DTO is returned and total stays unset.
            cockpitStatisticDto = new CockpitStatisticDto();
        }
        return cockpitStatisticDto;
    }

    @Override
    public ResultDTO findUserStatistics(StatisticVo statisticVo) {
        User user = UserSession.get();
        String tenantId = user.getTenantId();
        statisticVo.setTenantId(tenantId);
        // The Redis user hash read below is filled here, so this call must stay before the lookup
        // loop.
        cmcService.initUserCache(tenantId);

        //按角色筛选时，根据角色选出人员，再筛选
        List<String> userIdList = statisticVo.getUserIdList();
        // A role filter applies only when no explicit user list was given. A role with no users
        // ends early with an empty page instead of querying unfiltered.
        if (CollectionUtil.isEmpty(userIdList)) {
            String roleId = statisticVo.getRoleId();
            if (StringUtil.isNotEmpty(roleId)) {
                List<UserCmcDto> userCmcDtoList = cmcService.getUserByRoleId(tenantId, roleId);
                if (CollectionUtil.isNotEmpty(userCmcDtoList)) {
                    List<String> userTokenList = userCmcDtoList.stream().map(UserCmcDto::getUserToken).collect(Collectors.toList());
                    statisticVo.setUserIdList(userTokenList);
                } else {
                    PageResult pageResult = new PageResult();
                    return ResultDTO.success(pageResult);
                }
            }
        }
        String allFlag = statisticVo.getAllFlag();
        // allFlag "Y" turns paging off by asking for one page sized to the full count. For
        // example, 250 rows gives page 1 with size 250. Counts beyond int range are truncated by
        // intValue().
        if ("Y".equals(allFlag)) {
            Long count = productMainResourceDao.findUserStatisticsCount(statisticVo);
            if (StringUtil.isNotEmpty(count)) {
                statisticVo.setPageNumber(1);
                statisticVo.setPageSize(count.intValue());
            }
        }
        PageResult pageResult = productMainResourceDao.findUserStatistics(statisticVo);
        List<CockpitUserStatisticDto> userList = pageResult.getPageRecords();
        String key = RedisKeyEnum.CMC_USER_LIST.getKey() + tenantId;
        // 得到人员所有角色 多个逗号隔开
        userList.stream().forEach(cockpitUserStatisticDto -> {
            String userId = cockpitUserStatisticDto.getUserId();
            // Users missing from the cache keep nick, picture and roles unset.
            UserCmcDto userCmcDto = (UserCmcDto) redisTemplate.opsForHash().get(key, userId);
            if (userCmcDto != null) {
                cockpitUserStatisticDto.setUserNick(userCmcDto.getUserNick());
                cockpitUserStatisticDto.setUserPic(userCmcDto.getUserPic());
                List<RoleCmcDto> roleCmcDtoList = userCmcDto.getRoleList();
                if (roleCmcDtoList.size() > 0) {
                    List<String> roleList = roleCmcDtoList.stream().map(RoleCmcDto::getRoleName).collect(Collectors.toList());
                    // Role names are joined into one string, comma-separated per the comment
                    // above.
                    String roles = StringUtil.doListToString(roleList);
                    cockpitUserStatisticDto.setRoles(roles);
                }
            }
        });
        return ResultDTO.success(pageResult);
    }

    @Override
    public ResultDTO findCatalogStatistics(StatisticVo statisticVo) {
        User user = UserSession.get();
        String tenantId = user.getTenantId();
        statisticVo.setTenantId(tenantId);

        String allFlag = statisticVo.getAllFlag();
        if ("Y".equals(allFlag)) {
            Long count = productMainResourceDao.findCatalogStatisticsCount(statisticVo);
            if (StringUtil.isNotEmpty(count)) {
                statisticVo.setPageNumber(1);
                statisticVo.setPageSize(count.intValue());
            }
        }
        PageResult pageResult = productMainResourceDao.findCatalogStatistics(statisticVo);
        return ResultDTO.success(pageResult);
    }

    @Override
    public String findIdByCatalogAndSourceType(String catalogIds, String sourceTypes, Integer dayNum, String addUserId) {
        return productMainResourceDao.findIdByCatalogAndSourceType(catalogIds, sourceTypes, dayNum, addUserId);
    }

    @Override
    public ResultDTO interactionUpdate(ResourceUpdateRequestVo requestVo) {

        User user = UserSession.get();
        RpAssertUtil.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user));

        ProductMainResource productMainResource = getProductMainResourceBySourceId(requestVo.getId());
        RpAssertUtil.notNull(productMainResource, "资源不存在，更新失败");

        // valueOf throws for a type name with no matching constant. The default branch only
        // catches constants that have no case here.
        switch (ResourceUpdateEnum.valueOf(requestVo.getType())) {
            case RENAME:
                RenameResourceRequestVo renameResourceRequestVo = new RenameResourceRequestVo();
                renameResourceRequestVo.setId(requestVo.getId());
                renameResourceRequestVo.setTitle(requestVo.getData());
                rename(renameResourceRequestVo);
                break;
            case INTERACTIVE:
                productMainResource.setEduAudioText(requestVo.getData());
                productMainResource.setModifyTime(new Date());
                productMainResource.setModifyUser(user.getUserName());
                update(productMainResource);
                break;
            default:
                RpAssertUtil.isTrue(false, "不支持的更新类型");
                break;
        }
        // The same success message is returned for both branches. Errors surface only through the
        // assertions above.
        ResultDTO result = new ResultDTO();
        result.setMessage("资源更新成功");
        result.setState(200);
        return result;
    }

    @Override
    public ResourceSimpleDto getResourceSimpleDto(String contentSourceId) {
        ProductMainResource productMainResource = this.getProductMainResourceBySourceId(contentSourceId);
        if (productMainResource != null) {
            String audioDomain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);
            MainResourceProp3Vo prop3Vo = ProductUtil.getProp3Vo(productMainResource);

            String previewUrlHost = ProductUtil.getPreviewUrlHost(productMainResource, audioDomain, prop3Vo);
            // Prefers the highest-rate URL and falls back to the origin URL. Relative paths are
            // prefixed with the preview host; absolute http(s) URLs are kept as is.
            String sourceUrl = prop3Vo.getHighestUrl();
            if (StringUtil.isEmpty(sourceUrl)) {
                sourceUrl = prop3Vo.getOriginUrl();
            }
            if (StringUtil.isNotEmpty(sourceUrl)) {
                if (!sourceUrl.startsWith("http")) {
                    sourceUrl = PathUtil.builderPath(previewUrlHost, sourceUrl);
                }
                String prop1 = productMainResource.getProp1();
                Long duration = null;
                if (StringUtil.isNotEmpty(prop1)) {
                    duration = Long.parseLong(prop1);
                    // Integer division truncates the stored value, e.g. prop1 "1234567" gives 123.
                    // A non-numeric prop1 throws NumberFormatException.
                    duration /= 10000;
                }
                ResourceSimpleDto resourceSimpleDto = new ResourceSimpleDto();
                resourceSimpleDto.setSourceUrl(sourceUrl);
                resourceSimpleDto.setDuration(duration);
                return resourceSimpleDto;
            }
        }
        // Returns null both when the resource is missing and when it has no playable URL.
        return null;
    }

    @Override
    public ResultDTO retry(Long id, String contentSourceId, String retryFlag, Long transcodeId) {
        ProductMainResource productMainResource = null;
        // id takes precedence over contentSourceId. When lookup was by id, the resource's own
        // contentSourceId is filled in for logging and the response.
        if (id != null) {
            productMainResource = productMainResourceDao.getById(id);
        } else if (StringUtil.isNotEmpty(contentSourceId)) {
            productMainResource = productMainResourceDao.getProductMainResourceBySourceId(contentSourceId);
        } else {
            Assert.state(false, "id和contentSourceId不能都为空");
        }
        Assert.notNull(productMainResource, "资源不存在");
        if (StringUtil.isEmpty(contentSourceId)) {
            contentSourceId = productMainResource.getContentSourceId();
        }
        ResourceRetryDto resourceRetryDto = new ResourceRetryDto();
        resourceRetryDto.setId(productMainResource.getId());
        resourceRetryDto.setContentSourceId(contentSourceId);
        Integer type = productMainResource.getType();
        String actionDetail = "重新转码任务发起成功，retryFlag：" + retryFlag;
        // Only video resources can be retranscoded. Any other type is logged and rejected.
        if (ResourceTypeEnum.video.getType() != type) {
            actionDetail = "只支持视频重新转码";
            ProductLogUtil.saveProductLog(contentSourceId, ProductActionEnum.RETRY.getType(), actionDetail);
            return ResultDTO.fail(actionDetail);
        }
        //外部视频不能重新转码
        Integer ossFlag = productMainResource.getOssFlag();
        if (ossFlag == 3) {
            //外部视频
            actionDetail = "外部视频不支持发起重新转码";
            ProductLogUtil.saveProductLog(contentSourceId, ProductActionEnum.RETRY.getType(), actionDetail);
            return ResultDTO.fail(actionDetail);
        }
        // An empty prop3 yields a blank VO, so there is no retry status and the retry proceeds.
        MainResourceProp3Vo prop3Vo = new MainResourceProp3Vo();
        String prop3 = productMainResource.getProp3();
        if (StringUtil.isNotEmpty(prop3)) {
            prop3Vo = JSONObject.parseObject(prop3, MainResourceProp3Vo.class);
        }
        String retryStatus = prop3Vo.getRetryStatus();
        // A previous retry blocks repeats unless the caller passes a non-empty retryFlag. The
        // blocked case still returns success, carrying the current transcode status.
        if (StringUtil.isNotEmpty(retryStatus) && StringUtil.isEmpty(retryFlag)) {
            actionDetail = "已发起重新转码，不再重新发起";
            ProductLogUtil.saveProductLog(contentSourceId, ProductActionEnum.RETRY.getType(), actionDetail);
            resourceRetryDto.setTranscodeStatus(productMainResource.getTranscodeStatus());
            log.info(actionDetail + "资源id：{}", contentSourceId);
            return ResultDTO.success(resourceRetryDto);
        }
        TranscodeAgainVo transcodeAgainVo = new TranscodeAgainVo();
        transcodeAgainVo.setId(productMainResource.getId());
        transcodeAgainVo.setProductMainResource(productMainResource);
        //判断是否4K 设置转码id为19
        ProductVideoRate productVideoRate = productVideoRateService.getMaxRate(productMainResource.getResourceId());
        if (productVideoRate != null) {
            Integer sourceType = productVideoRate.getSourceType();
            if (RateTypeEnum.fourK.getType() == sourceType) {
                if (transcodeId == null) {
                    transcodeId = 19L;
                }
                log.info("4k转码id：{}", transcodeId);
                transcodeAgainVo.setTranscodeId(transcodeId);
            }
        }
        // The retry is dispatched before retryStatus is persisted. If retryTranscode throws, the
        // marker is never saved, so a later call without retryFlag is not blocked.
        transcodeAgainVo.setRetryFlalg("Y");
        videoImportServiceImpl.retryTranscode(transcodeAgainVo);
        prop3Vo.setRetryStatus("1");
        productMainResource.setProp3(JSON.toJSONString(prop3Vo));
        productMainResourceDao.updateById(productMainResource);
        ProductLogUtil.saveProductLog(contentSourceId, ProductActionEnum.RETRY.getType(), actionDetail);
        return ResultDTO.success(resourceRetryDto);
    }

    @Override
    public List<ProductMainResource> findResourceList(List<String> contentSourceIdList, Integer type) {
        if (type == null) {
            type = ResourceTypeEnum.video.getType();
        }
        List<ProductMainResource> productMainResourceList = productMainResourceDao.findResourceList(contentSourceIdList, type);
        // Issues one inspect-count query per returned resource.
        for (ProductMainResource productMainResource : productMainResourceList) {
            ProductInspectResultVo productInspectResultVo = new ProductInspectResultVo();
            productInspectResultVo.setContentSourceId(productMainResource.getContentSourceId());
            Long inspectCount = productInspectResultService.getCount(productInspectResultVo);
            productMainResource.setInspectCount(inspectCount);
        }
        return productMainResourceList;
    }

    @Override
    public ResultDTO getSourceRateList(String contentSourceId) {
        ProductMainResource productMainResource = productMainResourceDao.getByContentSourceId(contentSourceId);
        ProductVideoRateVo productVideoRateVo = new ProductVideoRateVo();
        productVideoRateVo.setVideoId(productMainResource.getResourceId());
        productVideoRateVo.setRateFlag("Y");
        List<ProductVideoRate> rateList = productVideoRateService.findList(productVideoRateVo);
        return ResultDTO.success(rateList);
    }

    // 通过回调更新
    private void handleVideoRateBack(ProductMainResource productMainResource, MpcSubDataDto mpcSubDataDto) {
        int maxRate = productMainResource.getMaxRate();
        String highestUrl = "";
        ProductVideo productVideo = productVideoService.getProductVideoBySourceId(mpcSubDataDto.getContentSourceId());
        log.info("视频数据资源id:{}", productMainResource.getContentSourceId());
        Assert.notNull(productVideo, "视频数据不存在,回调失败");
        List<ProductVideoRate> productVideoRateList = productVideo.getProductVideoRateList();
        List<MpcSubMessageDto> mpcSubMessageDtoList = mpcSubDataDto.getMpcSubMessageDtoList();
        if (!org.springframework.util.CollectionUtils.isEmpty(mpcSubMessageDtoList)) {
            List<ProductVideoRate> productVideoRateListInsert = Lists.newArrayList();
            // haveList is built once before the loop. Two messages in one callback that map to the
            // same new type are therefore both inserted.
            List<Integer> haveList = productVideoRateList.stream().map(ProductVideoRate::getSourceType).collect(Collectors.toList());
            StorageConfig storageConfig = storageUtil.readMainStorageConfig();
            for (MpcSubMessageDto mpcSubMessageDto : mpcSubMessageDtoList) {
                int typeByName = RateTypeEnum.findTypeByName(mpcSubMessageDto.getMediaType());
                // 过滤未知转码编码及已存在的码率
                if (typeByName != -1 && !haveList.contains(typeByName)) {
                    ProductVideoRate productVideoRate = this.buildOverVideoRate(productVideo, mpcSubMessageDto, typeByName);
                    // The storage id is converted through its string form, so it must fit an
                    // Integer.
                    productVideoRate.setStorageId(Integer.valueOf(String.valueOf(storageConfig.getId())));
                    productVideoRateListInsert.add(productVideoRate);
                    // highestUrl stays empty unless a new rate is higher than the stored maxRate.
                    // In that case the main resource row is not updated at all.
                    if (typeByName > maxRate) {
                        highestUrl = productVideoRate.getVideoPath();
                        maxRate = typeByName;
                    }
                } else {
                    log.info("存在无效的码率");
                }
            }
            int size = productVideoRateListInsert.size();
            log.info("新增码率数量:{}", productVideoRateListInsert.size());
            if (size > 0) {
                productVideoRateService.batchSave(productVideoRateListInsert);
                // 统计容量
                long totalFileSizeInsert = 0;
                for (ProductVideoRate videoRate : productVideoRateListInsert) {
                    String fileSize = videoRate.getFileSize();
                    if (StringUtil.isNotEmpty(fileSize)) {
                        totalFileSizeInsert = totalFileSizeInsert + Long.parseLong(fileSize);
                    }
                }
                if (StringUtils.isNotBlank(highestUrl)) {
                    productMainResource.setMaxRate(maxRate);
                    String prop3 = productMainResource.getProp3();
                    // With an empty prop3, maxRate is still saved but highestUrl is not recorded
                    // anywhere.
                    if (StringUtil.isNotEmpty(prop3)) {
                        JSONObject json = JSONObject.parseObject(prop3);
                        json.put("highestUrl", highestUrl);
                        productMainResource.setProp3(json.toJSONString());
                    }
                    productMainResourceDao.updateById(productMainResource);
                }
                // Runs whenever at least one rate was inserted, even if the summed size is 0.
                cmcMessageService.sendStorageToCmc(UserSession.get(), totalFileSizeInsert, "storage", "nas",
                        ApplicationSourceEnum.CONTENT_DEV.getProductId());
            }
        }
    }

    /**
     * Rejects import when the source system is unknown or disabled for the tenant, throwing
     * IllegalStateException with the source code in the message.
     */
    public void checkLegalImport(Integer sourceSystemId, String tenantId) {
        Boolean isLegalImport = crmsUniversalOriginService.isLegalImport(sourceSystemId, tenantId);
        Assert.state(isLegalImport, "来源代码不存在或未启用，入库失败。来源代码：" + sourceSystemId);
    }

}

/*
 * Imports audio into the material library by saving a ProductAudio row, a ProductAudioRate row per
 * file, a ProductMainResource row and optional column values, then for some import types asks
 * MainResourceAsyncService to start transcoding. One receive reads a raw JSON payload; the other
 * takes a ResourceImportVo whose importType, 1 to 7, picks the path and the storage rules.
 * retryTranscode restarts transcoding for a resource that is already stored. The audio row is
 * saved before the others because its id is copied into them, and the session User is read and
 * changed along the way.
 */
package com.torvarex.material.product.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.constant.MaterialConstants;
import com.torvarex.material.common.enums.AdminStatusEnum;
import com.torvarex.material.common.enums.ApplicationSourceEnum;
import com.torvarex.material.common.enums.AuidoRateTypeEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.enums.SourceSystemEnum;
import com.torvarex.material.common.enums.audit.AuditActionEnum;
import com.torvarex.material.common.enums.audit.AuditTaskStatusEnum;
import com.torvarex.material.common.model.AuditTemplate;
import com.torvarex.material.common.model.Catalog;
import com.torvarex.material.common.model.CrmsProductStrategy;
import com.torvarex.material.common.model.ProductAudio;
import com.torvarex.material.common.model.ProductAudioRate;
import com.torvarex.material.common.model.ProductColumnValueVideo;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.AuditTemplateUtil;
import com.torvarex.material.common.utils.ChineseToEnglishUtil;
import com.torvarex.material.common.utils.StorageUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.product.async.MainResourceAsyncService;
import com.torvarex.material.product.business.service.RpAuditTaskInitService;
import com.torvarex.material.product.dto.MpcResourceDetailDto;
import com.torvarex.material.product.service.CrmsProductStrategyService;
import com.torvarex.material.product.service.ProductAudioRateService;
import com.torvarex.material.product.service.ProductAudioService;
import com.torvarex.material.product.service.ProductColumnValueVideoService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.ResourceImportAbstractService;
import com.torvarex.material.product.util.ForFileUtil;
import com.torvarex.material.product.util.MD5Util;
import com.torvarex.material.product.util.ProductUtil;
import com.torvarex.material.product.vo.ImportBasicDataVo;
import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.torvarex.material.product.vo.ResourceImportFileVo;
import com.torvarex.material.product.vo.ResourceImportImageVo;
import com.torvarex.material.product.vo.ResourceImportVo;
import com.torvarex.material.product.vo.TranscodeAgainVo;
import com.torvarex.material.product.vo.request.extend.DownloadSource;
import com.torvarex.material.product.vo.request.extend.DownloadTaskMessage;
import com.torvarex.material.universal.origin.service.CrmsUniversalOriginService;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.ResultDTO;
import com.torvarex.spider.utils.PathUtil;

import java.io.File;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.assertj.core.util.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

/**
 * 音频入库：音频表、音频码率表、主资源表和编目值，需要转码时发起MPC转码。
 * 码率类型见 AuidoRateTypeEnum（源码、标准音质、高品质）。
 */
@Service
public class AudioImportServiceImpl extends ResourceImportAbstractService {

    private static final Logger log = LoggerFactory.getLogger(AudioImportServiceImpl.class);

    @Autowired
    private ProductAudioService productAudioService;

    @Autowired
    private ProductAudioRateService productAudioRateService;

    @Autowired
    private ProductMainResourceService productMainResourceService;

    @Autowired
    private ProductColumnValueVideoService productColumnValueVideoService;

    @Autowired
    private CrmsProductStrategyService crmsProductStrategyService;

    /**
     * Used by receive for import types 1, 3, 4 and 5, and by retryTranscode, to start transcoding
     * once the rows exist.
     */
    @Autowired
    private MainResourceAsyncService mainResourceAsyncService;

    @Autowired
    private StorageUtil storageUtil;

    @Autowired
    private AuditTemplateUtil auditTemplateUtil;

    @Autowired
    private RpAuditTaskInitService rpAuditTaskInitService;

    @Autowired
    private CrmsUniversalOriginService crmsUniversalOriginService;

    /**
     * Joins a caller's transaction and rolls back every row saved here on any exception, including
     * the IllegalArgumentException and IllegalStateException thrown by failed Spring Assert
     * checks. The two early checks return a failed ResultDTO instead.
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public ResultDTO<ProductMainResource> receive(JSONObject json) {
        JSONObject info = json.getJSONObject("info");
        // A true result from the inherited check ends the call with a failure before anything is
        // written.
        if (checkContentSourceId(info)) {
            return ResultDTO.fail("资源已经存在");
        }
        // A null catalog fails here; later steps use its id, title and folder id.
        Catalog catalog = handleCatalog(info);
        if (catalog == null) {
            return ResultDTO.fail("栏目不存在");
        }
        StorageConfig storageConfig = getStorageConfig(info);
        // The storage id passes through a String to become an Integer, so an id beyond int range,
        // such as 3000000000, makes Integer.valueOf throw NumberFormatException and rolls the
        // import back.
        Integer storageId = Integer.valueOf(String.valueOf(storageConfig.getId()));
        String username = json.getString("username");
        String uid = json.getString("uid");
        JSONObject files = info.getJSONObject("files");
        User user = UserSession.get();
        // The session user's id is replaced with the payload's uid, so buildProductMainResource
        // later records uid as addUserId.
        user.setUserId(uid);

        ProductAudio audio = buildAudio(info, catalog.getCatalogId(), username);
        List<ProductAudioRate> productAudioRateList = Lists.newArrayList();
        // buildSrcFile appends the source rate to the list as a side effect and returns null when
        // files has no srcFile entry, which the Assert below turns into an
        // IllegalArgumentException.
        ProductAudioRate sourceAudioRate = buildSrcFile(files, productAudioRateList, storageConfig, username);
        Assert.notNull(sourceAudioRate, "源码文件不能为空");
        JSONArray bitrateJa = new JSONArray();
        // Transcoded files follow the source in the list. Each item that carries formatInfo adds
        // its BitRate string to bitrateJa, so two such items give a two-element JSON array stored
        // as the audio's bitrates, while items without formatInfo add nothing.
        buildTranscodeFiles(productAudioRateList, files, bitrateJa, storageConfig, username);
        audio.setBitrates(bitrateJa.toString());

        //封面
        JSONArray keyFrames = files.getJSONArray("keyFrames");
        // Only the first key frame's path becomes the cover; an empty or missing array leaves it
        // unset.
        if (keyFrames != null && !keyFrames.isEmpty()) {
            audio.setKeyFrame(keyFrames.getJSONObject(0).getString("path"));
        }
        // Saved before the rates because the loop below copies audio.getId() into each of them.
        productAudioService.save(audio);
        for (ProductAudioRate productAudioRate : productAudioRateList) {
            productAudioRate.setAudioId(audio.getId());
            // Every rate, source and transcoded alike, gets the single storage id here, since
            // neither builder sets one.
            productAudioRate.setStorageId(storageId);
        }
        productAudioRateService.batchSave(productAudioRateList);

        // A null import vo makes buildProductMainResource set transcode status 1 and leave the oss
        // flag unset.
        ProductMainResource productMainResource = buildProductMainResource(catalog, audio, sourceAudioRate, null);
        // getProp3Vo sorts productAudioRateList in place, highest rate type first, and sets
        // maxRate on the main resource; the rates are already saved, and the capacity report below
        // sees the sorted order.
        MainResourceProp3Vo prop3Vo = getProp3Vo(sourceAudioRate, productAudioRateList, productMainResource);
        // The key frame, rate and source codes, the source mount and both storage ids in prop3 all
        // point at the one storage config, replacing the empty key frame code that getProp3Vo
        // sets.
        String code = String.valueOf(storageConfig.getCode());
        prop3Vo.setSrcRateTypeCode(code);
        prop3Vo.setRateTypeCode(code);
        prop3Vo.setKeyFrameCode(code);
        prop3Vo.setSrcMount(storageConfig.getMount());
        prop3Vo.setStorageId(storageId);
        prop3Vo.setSrcStorageId(storageId);
        prop3Vo.setOriginUrl(sourceAudioRate.getFilePath());
        productMainResource.setProp3(ProductUtil.buildProp3(prop3Vo));
        // The MD5 is read from the source file under the storage mount, where buildSrcFile already
        // asserted the file exists.
        String md5Value = MD5Util.getMD5(new File(PathUtil.builderPath(storageConfig.getMount(), sourceAudioRate.getFilePath())));
        productMainResource.setMD5Value(md5Value);
        JSONObject columns = info.getJSONObject("columns");
        appendCallBackInfoToExtendInfo(columns, productMainResource);
        // columns is optional: when present, its indexData becomes the audio text; otherwise that
        // field stays unset.
        if (columns != null) {
            productMainResource.setEduAudioText(columns.getString("indexData"));
        }
        productMainResourceService.save(productMainResource);

        // Column values are saved only when the inherited builder returns one, after the main
        // resource it receives has been saved.
        ProductColumnValueVideo productColumnValueVideo = handleProductColumnValueVideo(info, productMainResource);
        if (productColumnValueVideo != null) {
            productColumnValueVideoService.save(productColumnValueVideo);
        }
        // The rate list is serialized and parsed back into a JSONArray for the inherited capacity
        // report, along with columns' product_id, or null when columns is absent.
        reportNasCapacityToCmcExcludeOriginRate(JSON.parseArray(JSONObject.toJSONString(productAudioRateList)),
                columns == null ? null : columns.getString("product_id"));
        return ResultDTO.success(productMainResource);
    }

    /**
     * Uses the same transaction rules as the JSON receive.
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public ResultDTO<ProductMainResource> receive(ResourceImportVo resourceImportVo) {
        // getImportType returns an Integer that is unboxed to int here, so a null value throws
        // NullPointerException before any work.
        int importType = resourceImportVo.getImportType();
        User user = UserSession.get();
        // Runs before any branch because later steps read the main and current storage configs
        // from this vo.
        handleStorageConfig(resourceImportVo);
        ProductMainResource productMainResource = null;
        // Types 1 and 5 check the rate files, save everything, then start transcoding with a fixed
        // strategy pair; type 2 does the same without transcoding.
        if (importType == 1 || importType == 5) {
            //入库时配转码模式
            checkLowAndHighFile(resourceImportVo);
            productMainResource = receiveBasicData(resourceImportVo);
            mainResourceAsyncService.callMpcBySelfStrategy(user, productMainResource, "7012", "1", resourceImportVo);
        } else if (importType == 2) {
            //只存数据
            checkLowAndHighFile(resourceImportVo);
            productMainResource = receiveBasicData(resourceImportVo);
        } else if (importType == 3) {
            //入库时默认配转码模式
            productMainResource = receiveBasicData(resourceImportVo);
            // Called after receiveBasicData, which stores the catalog on the vo, so getBasicDataVo
            // can look up that catalog's transcode group.
            ImportBasicDataVo basicDataVo = getBasicDataVo(resourceImportVo);
            mainResourceAsyncService.callMpcByTranscode(user, productMainResource, basicDataVo);
        } else if (importType == 4) {
            //入库时自定义转码策略模式
            String outStrategyId = resourceImportVo.getOutStrategyId();
            // Type 4 needs a non-empty external strategy id and passes an empty second argument
            // where types 1 and 5 pass "1".
            Assert.state(StringUtil.isNotEmpty(outStrategyId), "外部策略入库，策略id不能为空");
            productMainResource = receiveBasicData(resourceImportVo);
            mainResourceAsyncService.callMpcBySelfStrategy(user, productMainResource, outStrategyId, "", resourceImportVo);
        } else if (importType == 6) {
            //数据迁移
            productMainResource = receiveBasicData(resourceImportVo);
        } else if (importType == 7) {
            //异步下载数据入库
            productMainResource = receiveDataByDownload(resourceImportVo);
        } else {
            // Any other type, for example 8, fails this Assert with IllegalStateException and
            // rolls back. Type 6 only saves the rows. Type 7 returns a resource that carries a
            // DownloadTaskMessage and starts no transcoding.
            Assert.state(false, "不支持的入库场景");
        }
        return ResultDTO.success(productMainResource);
    }

    /**
     * Every import must include a file of the standard rate type, and files with a null type are
     * ignored by both filters. A high-quality file is also required, but only when
     * isCheckLowAndHighFile is Boolean.TRUE, not null or false. Only for type 2 must both files
     * carry a detail, so type 5 with the flag set needs both files but no details. A null file
     * list throws NullPointerException at the stream call.
     */
    private void checkLowAndHighFile(ResourceImportVo resourceImportVo) {
        List<ResourceImportFileVo> files = resourceImportVo.getFiles();
        ResourceImportFileVo lowFile = files.stream().filter(rif -> rif.getType() != null && rif.getType().intValue() == AuidoRateTypeEnum.standard.getType()).findAny().orElse(null);
        //标准音质必有
        Assert.notNull(lowFile, "标准音质数据不能为空");
        if (Boolean.TRUE.equals(resourceImportVo.getIsCheckLowAndHighFile())) {
            ResourceImportFileVo highFile = files.stream().filter(rif -> rif.getType() != null && rif.getType().intValue() == AuidoRateTypeEnum.ultra.getType()).findAny().orElse(null);
            Assert.notNull(highFile, "高品质数据不能为空");
            if (2 == resourceImportVo.getImportType().intValue()) {
                //元数据入库模式，码率文件属性信息必填
                Assert.notNull(lowFile.getDetail(), "音频元数据入库，标准音质媒体信息不能为空");
                Assert.notNull(highFile.getDetail(), "音频元数据入库，高品质媒体信息不能为空");
            }
        }
    }

    /**
     * Restarts transcoding for a stored audio resource in one transaction that joins any caller's.
     * It first resets the transcode status to 0 and then branches on ossFlag. A value of 0
     * transcodes through a transcode group, 1 resends all stored rate files through the fixed
     * self-strategy call, and any other value stops after the status reset.
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public void retryTranscode(TranscodeAgainVo transcodeAgainVo) {
        User user = UserSession.get();
        ProductMainResource productMainResource = transcodeAgainVo.getProductMainResource();
        // A null ossFlag counts as 0.
        int ossFlag = productMainResource.getOssFlag() == null ? 0 : productMainResource.getOssFlag();
        ProductAudio productAudio = productAudioService.getById(productMainResource.getResourceId());
        Assert.notNull(productAudio, "音频属性表数据不存在");
        // The rates come from the loaded audio object; a null or empty list fails here, before the
        // status is touched.
        List<ProductAudioRate> productAudioRateList = productAudio.getProductAudioRateList();
        Assert.notEmpty(productAudioRateList, "音频码率表数据为空");
        ProductAudioRate srcAudioRate = productAudioRateList.stream().filter(par -> par.getSourceType() != null && par.getSourceType().intValue() == AuidoRateTypeEnum.origin.getType()).findAny().orElse(null);
        Assert.notNull(srcAudioRate, "源码数据不能为空");
        // A new vo is built only to carry the storage configs, the origin type and either a
        // catalog or a transcode id into getBasicDataVo.
        ResourceImportVo resourceImportVo = new ResourceImportVo();
        handleStorageConfig(resourceImportVo);
        resourceImportVo.setOriginType(productMainResource.getSourceSystemId());
        String addUser = productMainResource.getAddUser();
        log.info("素材添加人：{}", addUser);
        // The session user's name is replaced with the resource's adder, so the transcoding call
        // runs under that name.
        user.setUserName(addUser);
        //更新转码状态
        ProductMainResource resourceUpdate = new ProductMainResource();
        // The update gets a fresh object holding only the id, status 0 and the modify time, not
        // the resource that was passed in.
        resourceUpdate.setId(productMainResource.getId());
        resourceUpdate.setTranscodeStatus(0);
        resourceUpdate.setModifyTime(new Date());
        productMainResourceService.update(resourceUpdate);
        if (ossFlag == 0) {
            // In the content edition, the catalog is looked up from the resource's catalog id so
            // getBasicDataVo can use that catalog's transcode group, and the existing rate rows
            // are kept.
            if (ApplicationSourceEnum.isContent()) {
                resourceImportVo.setDestinationId(productMainResource.getCatalogId());
                resourceImportVo.setCatalog(handleCatalog(resourceImportVo));
            } else {
                //先删掉非源码的码率数据
                List<Long> rateIdList = productAudioRateList.stream()
                        .filter(par -> par.getSourceType() == null || par.getSourceType().intValue() != AuidoRateTypeEnum.origin.getType())
                        .map(ProductAudioRate::getId).collect(Collectors.toList());
                // In other editions, every rate whose type is null or not the source type is
                // deleted first; when there are none, no delete is issued.
                if (!CollectionUtils.isEmpty(rateIdList)) {
                    productAudioRateService.deletesByIds(StringUtil.getStrByLongList(rateIdList));
                }
                // The request's transcodeId drives getBasicDataVo. Null falls back to the tenant
                // default and a positive id loads that group. An id of 0 or below leaves no group,
                // so the Assert there fails and everything rolls back, including the status reset
                // and the rate deletes.
                resourceImportVo.setTranscodeId(transcodeAgainVo.getTranscodeId());
            }
            ImportBasicDataVo basicDataVo = getBasicDataVo(resourceImportVo);
            // Any non-empty retry flag sets the task priority to "4", overriding the vo's value.
            if (StringUtil.isNotEmpty(transcodeAgainVo.getRetryFlalg())) {
                basicDataVo.setTaskPriority("4");
            }
            // The source URL joins the source rate's own storage drive, not its mount, with the
            // stored relative path.
            StorageConfig srcStorage = storageUtil.readStorageConfig(srcAudioRate.getStorageId());
            productMainResource.setSrcUrl(PathUtil.builderPath(srcStorage.getDrive(), srcAudioRate.getFilePath()));
            mainResourceAsyncService.callMpcByTranscode(user, productMainResource, basicDataVo);
        } else if (ossFlag == 1) {
            // For ossFlag 1, the file list is rebuilt from every stored rate, carrying only type
            // and path, and resent with the same fixed strategy arguments that import types 1 and
            // 5 use.
            List<ResourceImportFileVo> files = Lists.newArrayList();
            for (ProductAudioRate par : productAudioRateList) {
                ResourceImportFileVo rif = new ResourceImportFileVo();
                rif.setType(par.getSourceType());
                rif.setPath(par.getFilePath());
                files.add(rif);
            }
            resourceImportVo.setFiles(files);
            mainResourceAsyncService.callMpcBySelfStrategy(user, productMainResource, "7012", "1", resourceImportVo);
        }
    }

    /**
     * 转码参数：指定转码组，或栏目的转码组（内容版），否则租户默认转码组
     */
    private ImportBasicDataVo getBasicDataVo(ResourceImportVo resourceImportVo) {
        ImportBasicDataVo basicDataVo = new ImportBasicDataVo();
        CrmsProductStrategy strategy = null;
        Long transcodeId = resourceImportVo.getTranscodeId();
        // With no transcode id, the content edition first tries the catalog's group when the vo
        // holds a catalog with an id; if that yields nothing, or in other editions, the tenant
        // default is used.
        if (transcodeId == null) {
            Catalog catalog = resourceImportVo.getCatalog();
            if (ApplicationSourceEnum.isContent() && catalog != null && catalog.getCatalogId() != null) {
                strategy = crmsProductStrategyService.getRateTypeByCatalogId(catalog.getCatalogId());
            }
            if (strategy == null) {
                strategy = crmsProductStrategyService.getDefaultStrategy(UserSession.get().getTenantId());
            }
        } else if (transcodeId > 0) {
            // A positive id loads that group directly; an id of 0 or below matches neither branch
            // and leaves strategy null.
            strategy = crmsProductStrategyService.getById(transcodeId);
        }
        // Throws IllegalArgumentException when no group was found, which rolls back the caller's
        // transaction.
        Assert.notNull(strategy, "转码组不存在");
        // The group's rate type string is turned into a list of integers by StringUtil; the
        // storage configs and priority are copied from the vo unchanged.
        basicDataVo.setRateTypeList(StringUtil.doStringToListInter(strategy.getRateType()));
        basicDataVo.setMainStorageConfig(resourceImportVo.getMainStorageConfig());
        basicDataVo.setCurrentStorageConfig(resourceImportVo.getCurrentStorageConfig());
        basicDataVo.setTaskPriority(resourceImportVo.getTaskPriority());
        return basicDataVo;
    }

    /**
     * Builds and saves the rows for import types 1 to 6. It is called from receive on the same
     * object, so Spring's proxy is bypassed and it simply runs inside receive's transaction.
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public ProductMainResource receiveBasicData(ResourceImportVo resourceImportVo) {
        int importType = resourceImportVo.getImportType();
        Catalog catalog = handleCatalog(resourceImportVo);
        // Stored on the vo so receive can later pass it to getBasicDataVo.
        resourceImportVo.setCatalog(catalog);
        ProductAudio audio = getProductAudioOnImport(resourceImportVo, catalog);
        // Each file is validated and turned into a rate; for types other than 1 and 6, each file
        // must already exist under the right storage's mount.
        List<ProductAudioRate> productAudioRateList = getProductAudioRateList(resourceImportVo, audio);
        // getProductAudioRateList asserted that every type is non-null, so intValue here cannot
        // meet a null.
        ProductAudioRate srcAudioRate = productAudioRateList.stream().filter(par -> par.getSourceType().intValue() == AuidoRateTypeEnum.origin.getType()).findAny().orElse(null);
        Assert.notNull(srcAudioRate, "源码数据不能为空");
        // Chosen by the inherited getRightStorageConfig from the vo; its code and id feed prop3
        // for types 2 to 5.
        StorageConfig rightStorageConfig = getRightStorageConfig(resourceImportVo);
        StorageConfig mainStorageConfig = resourceImportVo.getMainStorageConfig();
        String rightCode = String.valueOf(rightStorageConfig.getCode());
        Integer rightStorageId = Integer.valueOf(String.valueOf(rightStorageConfig.getId()));

        //封面
        List<ResourceImportImageVo> keyFrames = resourceImportVo.getKeyFrames();
        if (!CollectionUtils.isEmpty(keyFrames)) {
            audio.setKeyFrame(keyFrames.get(0).getPath());
        }
        productAudioService.save(audio);
        // Types 3 and 4 save only the source rate and leave the other built rates unsaved; every
        // other type saves them all.
        if (importType == 3 || importType == 4) {
            log.info("转码场景只存源码数据");
            srcAudioRate.setAudioId(audio.getId());
            productAudioRateService.save(srcAudioRate);
        } else {
            for (ProductAudioRate productAudioRate : productAudioRateList) {
                productAudioRate.setAudioId(audio.getId());
            }
            productAudioRateService.batchSave(productAudioRateList);
        }

        ProductMainResource productMainResource = buildProductMainResource(catalog, audio, srcAudioRate, resourceImportVo);
        // Type 1 keeps the prop3 storage fields that getProp3Vo left and only points the key frame
        // code at the main storage.
        if (1 == importType) {
            MainResourceProp3Vo prop3Vo = getProp3Vo(srcAudioRate, productAudioRateList, productMainResource);
            prop3Vo.setKeyFrameCode(String.valueOf(mainStorageConfig.getCode()));
            productMainResource.setProp3(ProductUtil.buildProp3(prop3Vo));
        } else if (2 == importType || 5 == importType) {
            // For types 2 and 5, the key frame, rate and source codes, the source mount and both
            // storage ids point at the right storage.
            MainResourceProp3Vo prop3Vo = getProp3Vo(srcAudioRate, productAudioRateList, productMainResource);
            prop3Vo.setKeyFrameCode(rightCode);
            prop3Vo.setSrcRateTypeCode(rightCode);
            prop3Vo.setRateTypeCode(rightCode);
            prop3Vo.setSrcMount(rightStorageConfig.getMount());
            prop3Vo.setSrcStorageId(rightStorageId);
            prop3Vo.setStorageId(rightStorageId);
            productMainResource.setProp3(ProductUtil.buildProp3(prop3Vo));
        } else if (3 == importType || 4 == importType) {
            // Types 3 and 4 build prop3 without getProp3Vo, so no preview, highest URL, channels
            // or maxRate are set; only the source location fields and the key frame code are
            // filled.
            MainResourceProp3Vo prop3Vo = new MainResourceProp3Vo();
            prop3Vo.setKeyFrameCode(rightCode);
            prop3Vo.setSrcMount(rightStorageConfig.getMount());
            prop3Vo.setSrcStorageId(rightStorageId);
            prop3Vo.setSrcRateTypeCode(rightCode);
            prop3Vo.setOriginUrl(srcAudioRate.getFilePath());
            productMainResource.setProp3(ProductUtil.buildProp3(prop3Vo));
        } else if (6 == importType) {
            // Type 6 keeps the original add time when one is given, copies the modify user and
            // time as they come, null included, and marks the row as moved data.
            MainResourceProp3Vo prop3Vo = getProp3Vo(srcAudioRate, productAudioRateList, productMainResource);
            productMainResource.setProp3(ProductUtil.buildProp3(prop3Vo));
            Date addTime = resourceImportVo.getAddTime();
            if (addTime != null) {
                productMainResource.setAddTime(addTime);
            }
            productMainResource.setModifyUser(resourceImportVo.getModifyUser());
            productMainResource.setModifyTime(resourceImportVo.getModifyTime());
            productMainResource.setThirdImportFlag(MaterialConstants.MOVE_DATA_FLAG);
        }

        // In the content edition, the callback info plus the right storage and source path become
        // the extendinfo JSON.
        if (ApplicationSourceEnum.isContent()) {
            JSONObject infoJson = new JSONObject();
            handleBackJson(resourceImportVo.getCallBackInfo(), rightStorageConfig, srcAudioRate.getFilePath(), infoJson);
            productMainResource.setExtendinfo(infoJson.toString());
        }

        AuditTemplate auditTemplate = null;
        // In the QiZhi edition, the tenant's import audit template decides the status. With a
        // template and a source system other than SL_IMPORT_TYPE, the import waits for audit;
        // otherwise it passes at once. Other editions leave importStatus unset.
        if (ApplicationSourceEnum.isQiZhi()) {
            auditTemplate = auditTemplateUtil.readApplyAuditTemplate(productMainResource.getTenantid(), AuditActionEnum.IMPORT.name().toLowerCase());
            if (auditTemplate != null && productMainResource.getSourceSystemId() != SourceSystemEnum.SL_IMPORT_TYPE.getId()) {
                productMainResource.setImportStatus(AuditTaskStatusEnum.IN_PROCESS.getStatus());
            } else {
                productMainResource.setImportStatus(AuditTaskStatusEnum.PASS.getStatus());
            }
        }
        // For types 1 to 6, the MD5 is read from the right storage's mount plus the source path.
        String md5Value = MD5Util.getMD5(new File(PathUtil.builderPath(rightStorageConfig.getMount(), srcAudioRate.getFilePath())));
        productMainResource.setMD5Value(md5Value);
        productMainResourceService.save(productMainResource);

        // Column values come from the vo's columns and are saved only when the inherited builder
        // returns one.
        ProductColumnValueVideo productColumnValueVideo = getProductColumnValueVideo(resourceImportVo.getColumns(), productMainResource);
        if (productColumnValueVideo != null) {
            productColumnValueVideoService.save(productColumnValueVideo);
        }

        // Set after the save on the returned object, for the transcoding calls in receive: types 2
        // to 5 get a full URL on the right storage's drive, while types 1 and 6 keep the raw
        // source path with HTTP_SOURCE_ID.
        if (1 != importType && 6 != importType) {
            productMainResource.setStorageId(rightStorageId);
            productMainResource.setSrcUrl(PathUtil.builderPath(rightStorageConfig.getDrive(), srcAudioRate.getFilePath()));
        } else {
            productMainResource.setSrcUrl(srcAudioRate.getFilePath());
            productMainResource.setStorageId(MaterialConstants.HTTP_SOURCE_ID);
        }
        // The audit task is started only for rows marked in process, reusing the template read
        // above.
        if (ApplicationSourceEnum.isQiZhi() && AuditTaskStatusEnum.IN_PROCESS.getStatus().equals(productMainResource.getImportStatus())) {
            //初始化资源审批
            rpAuditTaskInitService.initAudittaskAsync(auditTemplate, productMainResource);
        }
        return productMainResource;
    }

    /**
     * Handles import type 7: no file is read here; each http file is registered for download to
     * the main storage, and its row records the path it will be downloaded to.
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public ProductMainResource receiveDataByDownload(ResourceImportVo resourceImportVo) {
        // The catalog is not stored on the vo here, because this path never calls getBasicDataVo.
        Catalog catalog = handleCatalog(resourceImportVo);
        ProductAudio audio = getProductAudioOnImport(resourceImportVo, catalog);
        StorageConfig mainStorageConfig = resourceImportVo.getMainStorageConfig();
        List<DownloadSource> downloadSourceList = Lists.newArrayList();
        // Fills downloadSourceList while building the rates, replacing each file path with a
        // generated path on the main storage.
        List<ProductAudioRate> productAudioRateList = getAudioRateListForDownload(resourceImportVo, downloadSourceList, audio);
        ProductAudioRate srcAudioRate = productAudioRateList.stream().filter(par -> par.getSourceType().intValue() == AuidoRateTypeEnum.origin.getType()).findAny().orElse(null);
        Assert.notNull(srcAudioRate, "源码数据不能为空");

        //封面下载到主存储
        List<ResourceImportImageVo> keyFrames = resourceImportVo.getKeyFrames();
        if (!CollectionUtils.isEmpty(keyFrames)) {
            String path = keyFrames.get(0).getPath();
            // The cover must be an http address too; it is queued for download, and the audio's
            // add time dates its generated path.
            Assert.notNull(path, "图片文件地址不能为空");
            Assert.state(path.startsWith("http"), "封面图必须是可访问的http地址");
            String resourceUrl = addDownloadSource(resourceImportVo, path, audio.getAddTime(), downloadSourceList);
            audio.setKeyFrame(resourceUrl);
        }
        productAudioService.save(audio);
        for (ProductAudioRate productAudioRate : productAudioRateList) {
            productAudioRate.setAudioId(audio.getId());
        }
        productAudioRateService.batchSave(productAudioRateList);

        ProductMainResource productMainResource = buildProductMainResource(catalog, audio, srcAudioRate, resourceImportVo);
        MainResourceProp3Vo prop3Vo = getProp3Vo(srcAudioRate, productAudioRateList, productMainResource);
        //异步下载设为主网策略
        String mainCode = String.valueOf(mainStorageConfig.getCode());
        // The key frame, rate and source codes, the source mount and both storage ids name the
        // main storage, where all downloads land.
        Integer mainStorageId = Integer.valueOf(String.valueOf(mainStorageConfig.getId()));
        prop3Vo.setKeyFrameCode(mainCode);
        prop3Vo.setRateTypeCode(mainCode);
        prop3Vo.setSrcRateTypeCode(mainCode);
        prop3Vo.setSrcMount(mainStorageConfig.getMount());
        prop3Vo.setStorageId(mainStorageId);
        prop3Vo.setSrcStorageId(mainStorageId);
        productMainResource.setProp3(ProductUtil.buildProp3(prop3Vo));
        productMainResourceService.save(productMainResource);

        // The message pairs the saved resource id with the download list and travels back on the
        // returned resource; it is not sent from this method.
        DownloadTaskMessage downloadTaskMessage = new DownloadTaskMessage();
        downloadTaskMessage.setId(productMainResource.getId());
        downloadTaskMessage.setDownloadList(downloadSourceList);
        productMainResource.setDownloadTaskMessage(downloadTaskMessage);
        return productMainResource;
    }

    /**
     * Turns each import file into an unsaved rate row, requiring a type and a non-empty path. The
     * suffix is the text after the last dot, so a path ending in song.mp3 gives mp3, and a path
     * with no dot gives the whole path because lastIndexOf returns -1. Each row's order flag is
     * the current time in milliseconds, so rows made in the same millisecond share it.
     */
    private List<ProductAudioRate> getProductAudioRateList(ResourceImportVo resourceImportVo, ProductAudio audio) {
        List<ResourceImportFileVo> files = resourceImportVo.getFiles();
        List<ProductAudioRate> productAudioRateList = Lists.newArrayList();
        int importType = resourceImportVo.getImportType();
        for (ResourceImportFileVo file : files) {
            Integer type = file.getType();
            String path = file.getPath();
            Assert.notNull(type, "码率类型不能为空");
            Assert.state(StringUtil.isNotEmpty(path), "码率文件地址不能为空");
            ProductAudioRate audioRate = new ProductAudioRate();
            audioRate.setAddTime(new Date());
            audioRate.setAddUser(audio.getAddUser());
            audioRate.setFilePath(path);
            audioRate.setSourceType(type);
            audioRate.setSuffix(path.substring(path.lastIndexOf(".") + 1));
            audioRate.setOrderflag(new Date().getTime());
            // Types 6 and 1 do not check the file: the row takes the current storage id, or
            // HTTP_SOURCE_ID when there is no current storage. Other types require the file to
            // exist under the right storage's mount.
            if (importType == 6 || importType == 1) {
                StorageConfig currentStorageConfig = resourceImportVo.getCurrentStorageConfig();
                if (currentStorageConfig != null) {
                    audioRate.setStorageId(Integer.valueOf(String.valueOf(currentStorageConfig.getId())));
                } else {
                    audioRate.setStorageId(MaterialConstants.HTTP_SOURCE_ID);
                }
            } else {
                StorageConfig rightStorageConfig = getRightStorageConfig(resourceImportVo);
                String url = PathUtil.builderPath(rightStorageConfig.getMount(), path);
                Assert.state(ForFileUtil.fileExist(url), path + ":文件地址不存在");
                audioRate.setStorageId(Integer.valueOf(String.valueOf(rightStorageConfig.getId())));
            }
            fillDetail(audio, audioRate, file);
            productAudioRateList.add(audioRate);
        }
        return productAudioRateList;
    }

    /**
     * Builds the rates for import type 7. Each path must begin with http, which https also
     * matches, and is replaced by the generated main-storage path from addDownloadSource, while
     * the original URL goes into downloadSourceList. One Date per file serves as the add time, the
     * order flag and the date in the generated path.
     */
    private List<ProductAudioRate> getAudioRateListForDownload(ResourceImportVo resourceImportVo, List<DownloadSource> downloadSourceList, ProductAudio audio) {
        List<ResourceImportFileVo> files = resourceImportVo.getFiles();
        List<ProductAudioRate> productAudioRateList = Lists.newArrayList();
        StorageConfig mainStorageConfig = resourceImportVo.getMainStorageConfig();
        for (ResourceImportFileVo file : files) {
            Integer type = file.getType();
            String path = file.getPath();
            Assert.notNull(type, "码率类型不能为空");
            Assert.state(StringUtil.isNotEmpty(path), "码率文件地址不能为空");
            Assert.state(path.startsWith("http"), "码率文件必须是可访问的http地址");
            ProductAudioRate audioRate = new ProductAudioRate();
            Date date = new Date();
            audioRate.setAddTime(date);
            audioRate.setAddUser(audio.getAddUser());
            audioRate.setSourceType(type);
            audioRate.setSuffix(path.substring(path.lastIndexOf(".") + 1));
            audioRate.setOrderflag(date.getTime());
            audioRate.setStorageId(Integer.valueOf(String.valueOf(mainStorageConfig.getId())));
            fillDetail(audio, audioRate, file);
            audioRate.setFilePath(addDownloadSource(resourceImportVo, path, date, downloadSourceList));
            productAudioRateList.add(audioRate);
        }
        return productAudioRateList;
    }

    /**
     * 登记一个下载到主存储的文件，返回下载后的相对路径
     */
    private String addDownloadSource(ResourceImportVo resourceImportVo, String url, Date date, List<DownloadSource> downloadSourceList) {
        // The suffix is whatever follows the URL's last dot, so a URL ending in a.wav gives wav.
        String suffix = url.substring(url.lastIndexOf(".") + 1);
        // A random UUID with its dashes removed, 32 hex characters, gives the file a unique name.
        String uuid = UUID.randomUUID().toString().replace("-", "");
        String resourceUrl = ForFileUtil.getResourceUrl(resourceImportVo.getTenantId(), suffix, uuid, date);
        DownloadSource downloadSource = new DownloadSource();
        downloadSource.setUrl(url);
        // The download target joins the main mount with the generated path, while the returned
        // path, without the mount, is what the rows store.
        downloadSource.setDestPath(PathUtil.builderPath(resourceImportVo.getMainStorageConfig().getMount(), resourceUrl));
        downloadSourceList.add(downloadSource);
        return resourceUrl;
    }

    /**
     * Copies media details from the import file onto the rate. With a detail, its size, bit rate
     * and full JSON are stored, and only the source rate also sets the audio's program length from
     * the duration. Without one, the detail becomes an empty JSON object and the size comes from
     * the file's size, or an empty string when that is null.
     */
    private void fillDetail(ProductAudio audio, ProductAudioRate audioRate, ResourceImportFileVo file) {
        MpcResourceDetailDto detail = file.getDetail();
        if (detail != null) {
            if (AuidoRateTypeEnum.origin.getType() == audioRate.getSourceType().intValue()) {
                audio.setProgramLength(detail.getDuration());
            }
            audioRate.setFileSize(detail.getFileSize());
            audioRate.setBitrate(detail.getBitRate());
            audioRate.setDetail(JSONObject.toJSONString(detail));
        } else {
            audioRate.setDetail(new JSONObject().toString());
            audioRate.setFileSize(file.getSize() != null ? String.valueOf(file.getSize()) : "");
        }
    }

    /**
     * Builds the unsaved audio for vo imports: the edit, examine and status flags start at 0, the
     * adder is the session user's name, and the content source id comes from the inherited
     * getContentSourceId.
     */
    private ProductAudio getProductAudioOnImport(ResourceImportVo resourceImportVo, Catalog catalog) {
        ProductAudio audio = new ProductAudio();
        audio.setSourceSystemId(resourceImportVo.getOriginType());
        audio.setTitle(resourceImportVo.getTitle());
        audio.setContentSourceId(getContentSourceId(resourceImportVo));
        audio.setAddTime(new Date());
        audio.setEditFlag(0);
        audio.setExamineFlag(0);
        audio.setStatus(0);
        audio.setAddUser(UserSession.get().getUserName());
        audio.setCatalogId(catalog.getCatalogId());
        return audio;
    }

    /**
     * Builds the audio for the JSON path. A missing or empty sourceType becomes -1 and, like any
     * other code, must pass the tenant's isLegalImport check; a null Boolean from that check
     * throws NullPointerException when unboxed for Assert.state.
     */
    private ProductAudio buildAudio(JSONObject info, Long catalogId, String username) {
        ProductAudio audio = new ProductAudio();
        int sourceSystemId = -1;
        if (StringUtil.isNotEmpty(info.getString("sourceType"))) {
            sourceSystemId = info.getIntValue("sourceType");
        }
        Boolean isLegalImport = crmsUniversalOriginService.isLegalImport(sourceSystemId, UserSession.get().getTenantId());
        Assert.state(isLegalImport, "来源代码不存在或未启用，入库失败。来源代码：" + sourceSystemId);

        audio.setSourceSystemId(sourceSystemId);
        audio.setTitle(info.getString("title"));
        audio.setProgramType(info.getLong("programType"));
        audio.setTag(info.getString("tag"));
        audio.setDescription(info.getString("description"));
        audio.setContentSourceId(info.getString("guid"));
        audio.setAddTime(new Date());
        audio.setEditFlag(0);
        audio.setExamineFlag(0);
        audio.setStatus(0);
        audio.setAddUser(username);
        audio.setProgramLength(info.getString("programLength"));
        audio.setCatalogId(catalogId);
        return audio;
    }

    /**
     * Builds the source rate from files.srcFile and appends it to the list. A missing srcFile
     * returns null without touching the list; a present one needs a non-empty path that exists
     * under the storage mount, or IllegalStateException is thrown.
     */
    private ProductAudioRate buildSrcFile(JSONObject files, List<ProductAudioRate> productAudioRateList, StorageConfig storageConfig, String username) {
        JSONObject srcFile = files.getJSONObject("srcFile");
        if (srcFile == null) {
            return null;
        }
        ProductAudioRate sourceAudio = new ProductAudioRate();
        sourceAudio.setAddTime(new Date());
        sourceAudio.setAddUser(username);
        sourceAudio.setFileSize(srcFile.getString("fileSize"));
        sourceAudio.setFileTypeId(srcFile.getString("fileTypeId"));
        sourceAudio.setBitrate(srcFile.getString("bitrate"));
        sourceAudio.setDetail(srcFile.getString("formatInfo"));
        String path = srcFile.getString("path");
        Assert.state(StringUtil.isNotEmpty(path), "源码文件地址不能为空");
        String url = PathUtil.builderPath(storageConfig.getMount(), path);
        Assert.state(ForFileUtil.fileExist(url), path + ":文件地址不存在");
        sourceAudio.setFilePath(path);
        sourceAudio.setSuffix(path.substring(path.lastIndexOf(".") + 1));
        sourceAudio.setSourceType(AuidoRateTypeEnum.origin.getType());
        sourceAudio.setOrderflag(new Date().getTime());
        productAudioRateList.add(sourceAudio);
        return sourceAudio;
    }

    /**
     * Appends one rate per entry of files.transcodeFiles, and a missing array adds nothing. An
     * islow of "1" marks standard quality, and any other value, missing included, marks high
     * quality. A path is optional, but when given it must exist under the mount, and an extra
     * object is stored as playUrl text.
     */
    private void buildTranscodeFiles(List<ProductAudioRate> productAudioRateList, JSONObject files, JSONArray bitrateJa,
                                     StorageConfig storageConfig, String username) {
        JSONArray transcodeFiles = files.getJSONArray("transcodeFiles");
        if (transcodeFiles == null) {
            return;
        }
        for (int i = 0; i < transcodeFiles.size(); i++) {
            JSONObject fileItem = transcodeFiles.getJSONObject(i);
            ProductAudioRate audioRate = new ProductAudioRate();
            if ("1".equals(fileItem.getString("islow"))) {
                audioRate.setSourceType(AuidoRateTypeEnum.standard.getType());
            } else {
                audioRate.setSourceType(AuidoRateTypeEnum.ultra.getType());
            }
            String path = fileItem.getString("path");
            if (StringUtil.isNotEmpty(path)) {
                String url = PathUtil.builderPath(storageConfig.getMount(), path);
                Assert.state(ForFileUtil.fileExist(url), path + ":文件地址不存在");
                audioRate.setFilePath(path);
                audioRate.setSuffix(path.substring(path.lastIndexOf(".") + 1));
            }
            if (fileItem.containsKey("extra")) {
                audioRate.setPlayUrl(fileItem.getJSONObject("extra").toString());
            }
            JSONObject formatInfo = fileItem.getJSONObject("formatInfo");
            if (formatInfo != null) {
                // BitRate and FileSize are read with capital letters from formatInfo, unlike the
                // lowercase keys read from the item itself.
                bitrateJa.add(formatInfo.getString("BitRate"));
                audioRate.setFileSize(formatInfo.getString("FileSize"));
                audioRate.setDetail(formatInfo.toString());
            }
            audioRate.setAddTime(new Date());
            audioRate.setAddUser(username);
            audioRate.setFileTypeId(fileItem.getString("fileTypeId"));
            audioRate.setBitrate(fileItem.getString("bitrate"));
            audioRate.setOrderflag(new Date().getTime());
            productAudioRateList.add(audioRate);
        }
    }

    /**
     * Fills the main resource from the session user, catalog, audio and source rate. Transcode
     * status is 1 for the JSON path (null vo) and for import types 2, 6 and 7, and 0 for the rest,
     * so type 3 starts at 0 and type 7 at 1.
     */
    private ProductMainResource buildProductMainResource(Catalog catalog, ProductAudio audio, ProductAudioRate sourceAudioRate, ResourceImportVo resourceImportVo) {
        User user = UserSession.get();
        ProductMainResource productMainResource = new ProductMainResource();
        productMainResource.setExpectedUsername(user.getExpectedUsername());
        productMainResource.setAddUserRealname(user.getUserNick());
        productMainResource.setContentSourceId(audio.getContentSourceId());
        productMainResource.setAddTime(new Date());
        productMainResource.setAddUser(audio.getAddUser());
        productMainResource.setAddUserId(user.getUserId());
        productMainResource.setAddUserGroup(user.getGroupTitle());
        productMainResource.setAddUserGroupId(user.getUserGroupId());
        productMainResource.setCatalogId(catalog.getCatalogId());
        productMainResource.setCatalogName(catalog.getTitle());
        String fileSize = "";
        // The size string is parsed with Long.valueOf, so "1048576" gives 1048576 while a
        // non-numeric size throws NumberFormatException; an empty size leaves fileSize unset and
        // feeds an empty string into the flow id.
        if (StringUtil.isNotEmpty(sourceAudioRate.getFileSize())) {
            fileSize = sourceAudioRate.getFileSize();
            productMainResource.setFileSize(Long.valueOf(fileSize));
        }
        productMainResource.setShortTitle(ChineseToEnglishUtil.getPinYinHeadChar(audio.getTitle()));
        productMainResource.setSourceSystemId(audio.getSourceSystemId());
        productMainResource.setStatus(0);
        productMainResource.setTenantid(user.getTenantId());
        if (resourceImportVo != null) {
            int typeValue = resourceImportVo.getImportType();
            if (typeValue == 2 || typeValue == 6 || typeValue == 7) {
                productMainResource.setTranscodeStatus(1);
            } else {
                productMainResource.setTranscodeStatus(0);
            }
            // The oss flag comes from the vo's storage type, and retryTranscode later branches on
            // it.
            productMainResource.setOssFlag(resourceImportVo.getStorageType());
        } else {
            productMainResource.setTranscodeStatus(1);
        }
        productMainResource.setType(ResourceTypeEnum.audio.getType());
        productMainResource.setTitle(audio.getTitle());
        productMainResource.setResourceId(audio.getId());
        productMainResource.setStuff(sourceAudioRate.getSuffix());
        productMainResource.setKeyFrame(audio.getKeyFrame());
        productMainResource.setProp1(audio.getProgramLength());
        productMainResource.setModifyTime(new Date());
        Long folderId = catalog.getFolderId();
        // The resource goes into the catalog's folder, or parent 0 when the catalog has none.
        productMainResource.setParentId(folderId != null ? folderId : 0L);
        productMainResource.setAdminStatus(AdminStatusEnum.OUT.getStatus());
        ProductUtil.handleUserFixName(productMainResource);
        log.info("audioTitle:{},audioSize:{}", productMainResource.getTitle(), fileSize);
        // flowId is an MD5 over the title and size string, so two imports with the same title and
        // size get the same flowId.
        String flowId = ProductUtil.getMd5ByTitleAndSize(productMainResource.getTitle(), fileSize);
        productMainResource.setFlowId(flowId);
        return productMainResource;
    }

    /**
     * prop3：最高码率地址，标准音质（没有时用源码）作为预览地址及其声道
     */
    private MainResourceProp3Vo getProp3Vo(ProductAudioRate sourceAudioRate, List<ProductAudioRate> productAudioRateList,
                                           ProductMainResource productMainResource) {
        // Sorting with comparingInt unboxes each sourceType, so the caller's list is reordered in
        // place, highest type number first, and a null type throws NullPointerException.
        MainResourceProp3Vo prop3Vo = new MainResourceProp3Vo();
        boolean containStandard = false;
        if (!CollectionUtils.isEmpty(productAudioRateList)) {
            productAudioRateList.sort(Comparator.comparingInt(ProductAudioRate::getSourceType).reversed());
            // The first element after sorting supplies maxRate and the highest URL.
            ProductAudioRate highest = productAudioRateList.get(0);
            productMainResource.setMaxRate(highest.getSourceType());
            prop3Vo.setHighestUrl(highest.getFilePath());
            // Preview uses the first standard-rate entry in sorted order, and the loop stops
            // there.
            for (ProductAudioRate productAudioRate : productAudioRateList) {
                if (AuidoRateTypeEnum.standard.getType() == productAudioRate.getSourceType().intValue()) {
                    handleDetailOnImport(prop3Vo, productAudioRate);
                    containStandard = true;
                    break;
                }
            }
        }
        //没有标准音质时使用源码预览
        if (!containStandard) {
            handleDetailOnImport(prop3Vo, sourceAudioRate);
        }
        // The key frame code is cleared here; every caller except import type 6 sets its own
        // afterwards.
        prop3Vo.setKeyFrameCode("");
        return prop3Vo;
    }

    /**
     * Points the preview at the rate's file and reads channels from its detail JSON, trying
     * Channels and then channels. An empty detail leaves channels unset, and an empty JSON object
     * sets them to null.
     */
    private void handleDetailOnImport(MainResourceProp3Vo prop3Vo, ProductAudioRate productAudioRate) {
        prop3Vo.setPreviewUrl(productAudioRate.getFilePath());
        String detail = productAudioRate.getDetail();
        if (StringUtil.isNotEmpty(detail)) {
            JSONObject jsonObject = JSONObject.parseObject(detail);
            if (jsonObject != null) {
                String channels = jsonObject.getString("Channels");
                channels = StringUtil.isEmpty(channels) ? jsonObject.getString("channels") : channels;
                prop3Vo.setChannels(channels);
            }
        }
    }
}

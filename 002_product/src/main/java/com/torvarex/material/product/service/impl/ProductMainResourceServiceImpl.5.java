package com.torvarex.material.product.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.beust.jcommander.internal.Lists;
import com.torvarex.material.catalog.constant.CatalogConstant;
import com.torvarex.material.catalog.service.CatalogService;
import com.torvarex.material.common.constant.MaterialConstants;
import com.torvarex.material.common.enums.ApplicationSourceEnum;
import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.common.enums.PubStatusEnum;
import com.torvarex.material.common.enums.ResourceSuffixEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.Catalog;
import com.torvarex.material.common.model.CrmsProductIntegralLog;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductMainResourceFolder;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.StorageUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.product.async.MainResourceAsyncService;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.dto.MulUploadFileDto;
import com.torvarex.material.product.dto.ProductMainResourceListDto;
import com.torvarex.material.product.service.CrmsProductIntegralLogService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.util.ForFileUtil;
import com.torvarex.material.product.util.ProductUtil;
import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.torvarex.material.product.vo.ProductMainResourceVo;
import com.torvarex.material.product.vo.UploadDataVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.material.yumi.vo.WangJingPageQuery;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.base.ResultDTO;
import com.torvarex.spider.utils.PathUtil;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProductMainResourceServiceImpl implements ProductMainResourceService {

    private static final Logger log = LoggerFactory.getLogger(ProductMainResourceServiceImpl.class);

    @Autowired
    private ProductMainResourceDao productMainResourceDao;

    @Autowired
    private MainResourceAsyncService mainResourceAsyncService;

    @Autowired
    private KafkaEsService kafkaEsService;

    @Autowired
    private CatalogService catalogService;

    @Autowired
    private StorageUtil storageUtil;



    @Autowired
    private CrmsProductIntegralLogService crmsProductIntegralLogService;

    private UploadDataVo getUploadDataVoOnHitrans(String remotePath,
                                                  String taskName,
                                                  Long taskSize,
                                                  JSONObject extendDataJson) {
        StorageConfig mainStorageConfig = storageUtil.readMainStorageConfig();
        String windowFilesDir = mainStorageConfig.getDrive();
        String deposeFilesDir = mainStorageConfig.getMount();
        User user = UserSession.get();
        String suffix = remotePath.substring(remotePath.lastIndexOf(".") + 1);
        if (taskName.contains(".")) {
            taskName = taskName.substring(0, taskName.lastIndexOf("."));
        }
        MulUploadFileDto mulUploadFileDto = buildMulUploadFileDto(remotePath, taskName, taskSize, windowFilesDir, deposeFilesDir, suffix);

        UploadDataVo uploadDataVo = new UploadDataVo();
        uploadDataVo.setUploadType(1);
        uploadDataVo.setMulUploadFileDtos(Lists.newArrayList(mulUploadFileDto));
        uploadDataVo.setFolderId(extendDataJson.getLong("folderId"));
        uploadDataVo.setValue(extendDataJson.getString("value"));
        Long openingId = extendDataJson.getLong("openingId");
        Long endingId = extendDataJson.getLong("endingId");
        if (openingId != null) {
            handleOpenId(extendDataJson, mainStorageConfig, uploadDataVo, openingId);
        }
        if (endingId != null) {
            handleEndingId(extendDataJson, mainStorageConfig, uploadDataVo, endingId);
        }
        uploadDataVo.setProductChar(extendDataJson.getString("productChar"));
        uploadDataVo.setShareFlag(extendDataJson.getString("shareFlag"));
        uploadDataVo.setMainStorageConfig(mainStorageConfig);
        ForFileUtil.ffmPegThuBiLogo(user.getTenantId(), deposeFilesDir, new Date(), mulUploadFileDto.getContentSourceId(), remotePath, mulUploadFileDto);
        return uploadDataVo;
    }

    private void handleEndingId(JSONObject extendDataJson, StorageConfig mainStorageConfig, UploadDataVo uploadDataVo, Long endingId) {
        ProductMainResource endResource = productMainResourceDao.getById(endingId);
        String prop3 = endResource.getProp3();
        MainResourceProp3Vo prop3Vo = JSONObject.parseObject(prop3, MainResourceProp3Vo.class);
        Integer storageId = prop3Vo.getStorageId();
        String endingUrl = extendDataJson.getString("endingUrl");
        if (storageId == null) {
            uploadDataVo.setEndingUrl(PathUtil.builderPath(mainStorageConfig.getDrive(), endingUrl));
        } else {
            StorageConfig storageConfig = storageUtil.readStorageConfig(storageId);
            uploadDataVo.setEndingUrl(PathUtil.builderPath(storageConfig.getDrive(), endingUrl));
        }
    }

    private void handleOpenId(JSONObject extendDataJson, StorageConfig mainStorageConfig, UploadDataVo uploadDataVo, Long openingId) {
        ProductMainResource openResource = productMainResourceDao.getById(openingId);
        String prop3 = openResource.getProp3();
        MainResourceProp3Vo prop3Vo = JSONObject.parseObject(prop3, MainResourceProp3Vo.class);
        Integer storageId = prop3Vo.getStorageId();
        String openingUrl = extendDataJson.getString("openingUrl");
        if (storageId == null) {
            uploadDataVo.setOpeningUrl(PathUtil.builderPath(mainStorageConfig.getDrive(), openingUrl));
        } else {
            StorageConfig storageConfig = storageUtil.readStorageConfig(storageId);
            uploadDataVo.setOpeningUrl(PathUtil.builderPath(storageConfig.getDrive(), openingUrl));
        }
    }

    private MulUploadFileDto buildMulUploadFileDto(String remotePath,
                                                   String taskName,
                                                   Long taskSize,
                                                   String windowFilesDir,
                                                   String deposeFilesDir,
                                                   String suffix) {
        MulUploadFileDto mulUploadFileDto = new MulUploadFileDto();
        mulUploadFileDto.setType(ResourceSuffixEnum.getResourceTypeBySuffix(suffix));
        mulUploadFileDto.setContentSourceId(UUID.randomUUID().toString().replace("-", ""));
        mulUploadFileDto.setTitle(taskName);
        mulUploadFileDto.setFileSize(taskSize);
        String substring = remotePath.substring(deposeFilesDir.length());
        if (!substring.startsWith("/")) {
            substring = new StringBuffer().append("/").append(substring).toString();
        }
        String windPath = PathUtil.builderPath(windowFilesDir, substring);
        String windowPath = ForFileUtil.getPerfectString(windPath);
        mulUploadFileDto.setWindowsUrl(windowPath);
        mulUploadFileDto.setResourceUrl(substring);
        mulUploadFileDto.setSuffix(suffix);
        mulUploadFileDto.setWindowsDir(windowFilesDir);
        return mulUploadFileDto;
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public ResultDTO shareInTenant(List<Long> idList, String flag) {
        //一个mainResource的父资源和子集资源
        List<ProductMainResource> pmrList = productMainResourceDao.getByIdList(idList);
        List<Long> idNewList = Lists.newArrayList();
        if ("1".equals(flag)) {
            //租户内共享
            for (ProductMainResource pmr : pmrList) {
                idNewList.add(pmr.getId());
                int type = pmr.getType();
                if (ResourceTypeEnum.folder.getType() == type) {
                    //父文件夹
                    Long folderId = pmr.getId();
                    productMainResourceDao.findAllResourceIdsByParentId(idNewList, folderId);
                }
                handleParentIdList(idNewList, pmr);

            }
            productMainResourceDao.updatePubStatusByIdList(idNewList, PubStatusEnum.SHARETENAT.getType());
        } else if ("2".equals(flag)) {
            //取消共享
            for (ProductMainResource pmr : pmrList) {
                idNewList.add(pmr.getId());
                int type = pmr.getType();
                if (ResourceTypeEnum.folder.getType() == type) {
                    //父文件夹
                    Long folderId = pmr.getId();
                    productMainResourceDao.findAllResourceIdsByParentId(idNewList, folderId);
                }
            }
            productMainResourceDao.updatePubStatusByIdList(idNewList, PubStatusEnum.ORIGN.getType());
        } else {
            return ResultDTO.fail("不支持flag的类型");
        }

        return ResultDTO.success();
    }

    private void handleParentIdList(List<Long> idNewList, ProductMainResource pmr) {
        if (pmr.getParentId() > 0) {
            ProductMainResource parentResource = productMainResourceDao.getById(pmr.getParentId());
            if (parentResource == null) {
                return;
            }
            idNewList.add(parentResource.getId());
            handleParentIdList(idNewList, parentResource);
        }
    }

    @Override
    public ResultDTO<List<ProductMainResourceFolder>> getFolderTree(boolean notShowRoot, Integer moveSLFlag) {
        User user = UserSession.get();
        String userId = user.getUserId();

        ProductMainResourceFolder rootFolder = buildRootFolder();
        List<ProductMainResourceFolder> mainResourceList = productMainResourceDao.getFolders(userId, moveSLFlag);
        if (!CollectionUtils.isEmpty(mainResourceList)) {
            Iterator<ProductMainResourceFolder> iterator = mainResourceList.iterator();
            Multimap<Long, ProductMainResourceFolder> multimap = ArrayListMultimap.<Long, ProductMainResourceFolder>create();
            Map<Long, Long> menuDtoIdAndParentIdMap = Maps.newHashMap();
            while (iterator.hasNext()) {
                ProductMainResourceFolder next = iterator.next();
                next.setFlag("1");
                if (!next.getParentid().equals(0L)) {
                    multimap.put(next.getParentid(), next);
                    menuDtoIdAndParentIdMap.put(next.getId(), next.getParentid());
                }
            }
            Iterator<ProductMainResourceFolder> iterator2 = mainResourceList.iterator();
            while (iterator2.hasNext()) {
                ProductMainResourceFolder next = iterator2.next();
                if (multimap.containsKey(next.getId())) {
                    List<ProductMainResourceFolder> menuDtos = (List<ProductMainResourceFolder>) multimap.get(next.getId());
                    next.setChildren(menuDtos);
                }
                //子文件夹已挂到父节点下，从顶层列表移除
                if (menuDtoIdAndParentIdMap.get(next.getId()) != null) {
                    iterator2.remove();
                }
            }
            if (ApplicationSourceEnum.isVcloud() && moveSLFlag == 0) {
                rootFolder.setFlag("1");
                rootFolder.setChildren(mainResourceList);
                return ResultDTO.success(Lists.newArrayList(rootFolder));
            } else {
                if (!notShowRoot) {
                    mainResourceList.add(0, rootFolder);
                }
                return ResultDTO.success(mainResourceList);
            }
        } else {
            if (ApplicationSourceEnum.isVcloud() && moveSLFlag == 0) {
                rootFolder.setFlag("1");
                return ResultDTO.success(Lists.newArrayList(rootFolder));
            } else {
                if (!notShowRoot) {
                    return ResultDTO.success(Lists.newArrayList(rootFolder));
                } else {
                    return ResultDTO.success(Lists.newArrayList());
                }
            }
        }
    }

    @Override
    public void updateExamineFlagByIds(List<String> idList) {
        productMainResourceDao.updateExamineFlagByIds(idList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deleteSources(String ids) {
        User user = UserSession.get();
        List<Long> idList = StringUtil.doStringToListLong(ids);
        List<ProductMainResource> sourceList = productMainResourceDao.getByIdList(idList);
        if (CollectionUtils.isEmpty(sourceList)) {
            return;
        }
        List<ProductMainResource> sourceNewList = Lists.newArrayList();
        for (ProductMainResource pmr : sourceList) {
            sourceNewList.add(pmr);
            if (pmr.getType() == ResourceTypeEnum.folder.getType()) {
                productMainResourceDao.findAllResourceByParentId(sourceNewList, pmr.getId());
            }
        }
        List<Long> idNewList = sourceNewList.stream().map(ProductMainResource::getId).collect(Collectors.toList());
        productMainResourceDao.updateStatusbyIds(MaterialConstants.deleteOvStatus, idNewList);
        handleJfJiangsu(sourceNewList);
        KafkaMessageTask kafkaMessageTask = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(),
            user.getTenantId(), idNewList);
        kafkaEsService.sendMessageToKafka(kafkaMessageTask);
        mainResourceAsyncService.syncDeleteSourceStorage(sourceNewList, user);
    }

    private void handleJfJiangsu(List<ProductMainResource> sourceNewList) {
        String project_flag = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.PROJECT_FLAG);
        //江苏项目：为每个被删除的资源记录积分日志
        if (project_flag.equals("jiangsu")) {
            try {
                for (ProductMainResource productMainResource : sourceNewList) {
                    CrmsProductIntegralLog crmsProductIntegralLog = new CrmsProductIntegralLog();
                    crmsProductIntegralLog.setOperateType(5);
                    crmsProductIntegralLog.setSourceType(1);
                    crmsProductIntegralLog.setSoureceResourceid(productMainResource.getContentSourceId());
                    crmsProductIntegralLogService.saveLogByOperateType(crmsProductIntegralLog);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public ResultDTO staticTest() {
        JSONObject obj = new JSONObject();
        obj.put("notifyEvent", "256");
        obj.put("illegalList", MaterialConstants.illegalList.size());
        obj.put("activeStatus", MaterialConstants.activeStatus);
        obj.put("examineKey", MaterialConstants.examineKey.size());
        return ResultDTO.success(obj);
    }

    @Override
    public void updateStatusbyIds(final Integer status, final List<Long> ids) {
        productMainResourceDao.updateStatusbyIds(status, ids);

    }

    @Override
    public List<ProductMainResource> getByContentSourceIdList(List<String> contentSourceIds) {
        return productMainResourceDao.getByContentSourceIdList(contentSourceIds);
    }

    @Override
    public PageResult<ProductMainResourceListDto> pageQueryByContentSourceIdList(WangJingPageQuery wangJingPageQuery) {
        PageResult productMainResourcePageResult = productMainResourceDao.pageQueryByContentSourceIds(wangJingPageQuery);
        List<ProductMainResourceListDto> list = Lists.newArrayList();
        String previewDomain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);
        String previewDomainImage = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_IMAGE_DOMAIN);
        if (productMainResourcePageResult != null) {
            List<ProductMainResource> productMainResourceList = productMainResourcePageResult.getPageRecords();
            for (ProductMainResource productMainResource : productMainResourceList) {
                ProductMainResourceListDto pmrDto = new ProductMainResourceListDto();
                ProductUtil.buildProductMainResourceListDto(productMainResource, pmrDto, previewDomain, previewDomainImage);
                processReFaceStatus(pmrDto);
                list.add(pmrDto);
            }
            productMainResourcePageResult.setPageRecords(list);
            return productMainResourcePageResult;
        } else {
            PageResult resultNull = new PageResult();
            resultNull.setPageRecords(Lists.newArrayList());
            return resultNull;
        }
    }

    @Override
    public List<ProductMainResource> getByIdList(List ids) {
        return productMainResourceDao.getByIdList(ids);
    }

    public List<ProductMainResource> getByParentIdList(List parentIds) {
        return productMainResourceDao.getByParentIdList(parentIds);
    }

    @Override
    public List<ProductMainResource> getByParentId(Long parentId) {
        return productMainResourceDao.selectList("getByParentId", parentId);
    }


    @Override
    public PageResult<ProductMainResourceListDto> findPage(ProductMainResourceVo productMainResourceVo) {
        long start = System.currentTimeMillis();
        handleProductMainResourceVo(productMainResourceVo);
        String voT = productMainResourceVo.getTitle();
        if (StringUtils.isNotBlank(voT)) {
            //转义LIKE查询中的特殊字符
            String title = voT.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
            productMainResourceVo.setTitle(title);
            log.info("替换title：【{}】=>【{}】", voT, title);
        }
        resetProductMainResourceVoForShare(productMainResourceVo);
        log.info("数据库查询条件:{}", JSONObject.toJSONString(productMainResourceVo));
        PageResult productMainResourcePageResult = this.pageQuery(productMainResourceVo);
        log.info("数据库查询用时:{}", System.currentTimeMillis() - start);
        if (productMainResourcePageResult != null) {
            List<ProductMainResourceListDto> productMainResourceListDtoList = Lists.newArrayList();
            List<ProductMainResource> productMainResourceList = productMainResourcePageResult.getPageRecords();
            String previewDomainOther = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);
            String previewDomainImage = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_IMAGE_DOMAIN);
            for (ProductMainResource productMainResource : productMainResourceList) {
                ProductMainResourceListDto pmrDto = new ProductMainResourceListDto();
                ProductUtil.buildProductMainResourceListDto(productMainResource, pmrDto, previewDomainOther, previewDomainImage);
                processReFaceStatus(pmrDto);
                productMainResourceListDtoList.add(pmrDto);
            }
            long end = System.currentTimeMillis();
            productMainResourcePageResult.setPageRecords(productMainResourceListDtoList);
            log.info("程序执行总耗时:{}", end - start);
            return productMainResourcePageResult;
        } else {
            PageResult resultNull = new PageResult();
            resultNull.setPageRecords(Lists.newArrayList());
            return resultNull;
        }
    }

    private void resetProductMainResourceVoForShare(ProductMainResourceVo productMainResourceVo) {
        //公共或外部共享目录，去掉租户和用户的查询条件
        Long catalogId = productMainResourceVo.getCatalogId();
        if (catalogId != null) {
            Catalog catalog = catalogService.getById(catalogId);
            String catalogCode = catalog.getCatalogCode();
            if (CatalogConstant.PUBLIC_TYPE.equals(catalogCode)) {
                productMainResourceVo.setAddUserId(null);
                productMainResourceVo.setTenantid(null);
            } else if (CatalogConstant.SHARE_OUTER_TYPE.equals(catalogCode)) {
                productMainResourceVo.setAddUserId(null);
                productMainResourceVo.setTenantid(null);
            }
            //查询的时候查询子栏目
            if (CatalogConstant.SHARED_CATALOG_ID.longValue() == catalogId.longValue() || CatalogConstant.OUTER_SHARED_CATALOG_ID.longValue() == catalogId.longValue() || CatalogConstant.INNER_SHARED_CATALOG_ID.longValue() == catalogId.longValue() || CatalogConstant.PUBLIC_CATALOG_ID.longValue() == catalogId.longValue() || CatalogConstant.TOP_CATALOG_PARENT_ID.longValue() == catalogId.longValue()) {
                List<Long> childCatalogIds = catalogService.getChildCatalogIds(catalogId);
                productMainResourceVo.setCatalogId(null);
                productMainResourceVo.setCatalogIdList(childCatalogIds);
            }
        }
    }

}

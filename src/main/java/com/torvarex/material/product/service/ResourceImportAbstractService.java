/*
 * Holds the steps shared by the concrete importers, which implement the two receive entry points
 * and retryTranscode. For JSON messages the helpers read keys from the info object: guid for the
 * duplicate check, catalogId or sourceType for the catalog, storageId for the storage, and columns
 * for the catalog values. On the VO path, handleStorageConfig must run before
 * getRightStorageConfig, because it fills in the main and current storage configs on the VO that
 * getRightStorageConfig reads. Column values map incoming field codes to column config ids, with
 * the tenant's fields taking priority, and callback details are merged into JSON on the resource
 * or into a given object.
 */
package com.torvarex.material.product.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.catalog.service.CatalogService;
import com.torvarex.material.common.enums.ApplicationSourceEnum;
import com.torvarex.material.common.enums.CatalogSpecialEnum;
import com.torvarex.material.common.enums.RateTypeEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.Catalog;
import com.torvarex.material.common.model.ColumnConfig;
import com.torvarex.material.common.model.ProductColumnValueVideo;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.utils.StorageUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.product.util.ForFileUtil;
import com.torvarex.material.product.vo.ResourceImportVo;
import com.torvarex.material.product.vo.TranscodeAgainVo;
import com.torvarex.material.product.vo.request.extend.CallBackInfo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.ResultDTO;
import com.torvarex.spider.utils.PathUtil;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

/**
 * 资源入库（视频、音频、图片、文档）的公共部分。
 * receive(JSONObject) 接收转码平台/CMS 的入库报文（info 中带 guid、files、columns），
 * receive(ResourceImportVo) 接收入库接口、复制资源的入库数据，retryTranscode 重新转码。
 */
public abstract class ResourceImportAbstractService {

    private static final Logger log = LoggerFactory.getLogger(ResourceImportAbstractService.class);

    /**
     * 入库目的地类型：文件夹（destinationId 为文件夹的资源id）；其他值（含空、"0"）为栏目
     */
    private static final String DESTINATION_TYPE_FOLDER = "1";

    /**
     * 默认编目字段所在的租户
     */
    private static final String DEFAULT_TENANT = "default";

    /**
     * Used to detect an existing resource by contentSourceId and to load a destination folder by
     * id.
     */
    @Autowired
    private ProductMainResourceService productMainResourceService;

    /**
     * Source of explicit catalogs, source-specific special catalogs and the default catalog.
     */
    @Autowired
    private CatalogService catalogService;

    @Autowired
    private StorageUtil storageUtil;

    /**
     * Supplies column configs per tenant; they are read once for the resource's tenant and once
     * for the default tenant.
     */
    @Autowired
    private ColumnConfigService columnConfigService;

    /**
     * Receives the storage report from reportNasCapacityToCmcExcludeOriginRate.
     */
    @Autowired
    private CmcMessageService cmcMessageService;

    /**
     * Entry point for JSON import messages; the JSONObject helpers below are for it.
     */
    public abstract ResultDTO<ProductMainResource> receive(JSONObject json);

    /**
     * Entry point for VO imports; handleCatalog, handleStorageConfig, getRightStorageConfig and
     * getContentSourceId take this type.
     */
    public abstract ResultDTO<ProductMainResource> receive(ResourceImportVo resourceImportVo);

    public abstract void retryTranscode(TranscodeAgainVo transcodeAgainVo);

    /**
     * 资源（info.guid）是否已经存在
     */
    protected boolean checkContentSourceId(JSONObject info) {
        // A missing or empty guid returns false at once, so such a message is never treated as a
        // duplicate.
        String guid = info.getString("guid");
        if (StringUtil.isEmpty(guid)) {
            return false;
        }
        // Any non-null row for the guid counts as a duplicate.
        ProductMainResource exist = productMainResourceService.getProductMainResourceBySourceId(guid);
        if (exist != null) {
            log.info("资源已经存在,guid:{}", guid);
            return true;
        }
        return false;
    }

    /**
     * 入库报文的栏目：info.catalogId 指定的栏目（不存在时为 null），
     * 未指定时按来源取专属栏目，没有专属栏目时取默认栏目
     */
    protected Catalog handleCatalog(JSONObject info) {
        // An explicit catalogId wins, and the getById result is returned without falling back to a
        // default, so an id that matches no catalog can give null and callers must check.
        Long catalogId = info.getLong("catalogId");
        if (catalogId != null) {
            return catalogService.getById(catalogId);
        }
        // sourceType is read as an Integer only when its string is non-empty; otherwise null is
        // passed, and getDefaultCatalog skips the special-catalog lookup.
        Integer sourceSystemId = StringUtil.isNotEmpty(info.getString("sourceType")) ? info.getInteger("sourceType") : null;
        return getDefaultCatalog(sourceSystemId);
    }

    /**
     * 入库数据的目的地：destinationType 为 "1" 时 destinationId 是文件夹，资源放入该文件夹；
     * 否则 destinationId 是栏目id；未指定时按来源取专属栏目或默认栏目
     */
    protected Catalog handleCatalog(ResourceImportVo resourceImportVo) {
        Long destinationId = resourceImportVo.getDestinationId();
        String destinationType = resourceImportVo.getDestinationType();
        Catalog catalog;
        // Example: destinationId 42 with type "1" loads resource 42 as a folder; 42 with type "0"
        // or null loads catalog 42; a null destinationId ignores the type and uses originType.
        if (destinationId != null && DESTINATION_TYPE_FOLDER.equals(destinationType)) {
            ProductMainResource folder = productMainResourceService.getById(destinationId);
            // A failed Assert throws IllegalArgumentException here and IllegalStateException in
            // the type check, with the given message, so a bad destination stops the import.
            Assert.notNull(folder, "目标文件夹不存在");
            // The null check comes first, so a resource without a type fails the state check with
            // the folder message.
            Assert.state(folder.getType() != null && folder.getType() == ResourceTypeEnum.folder.getType(), "目标不是文件夹");
            // The folder case returns a new, unsaved Catalog with only folderId set and no catalog
            // id, so callers must branch on folderId.
            catalog = new Catalog();
            catalog.setFolderId(folder.getId());
        } else if (destinationId != null) {
            catalog = catalogService.getById(destinationId);
            Assert.notNull(catalog, "栏目不存在");
        } else {
            // Unlike the JSON variant, this path treats a missing default catalog as an error
            // rather than returning null.
            catalog = getDefaultCatalog(resourceImportVo.getOriginType());
            Assert.notNull(catalog, "默认栏目不存在");
        }
        return catalog;
    }

    private Catalog getDefaultCatalog(Integer sourceSystemId) {
        // The special catalog is tried only in content mode with a known source id; a source with
        // no special enum, or with no stored special catalog, falls through to the default.
        if (ApplicationSourceEnum.isContent() && sourceSystemId != null) {
            CatalogSpecialEnum catalogSpecialEnum = CatalogSpecialEnum.getEnumBySystemId(sourceSystemId);
            if (catalogSpecialEnum != null) {
                Catalog specialCatalog = catalogService.getSpecialCatalog(catalogSpecialEnum);
                if (specialCatalog != null) {
                    return specialCatalog;
                }
            }
        }
        return catalogService.getDefaultCatalogId();
    }

    /**
     * 入库报文文件所在的存储：info.storageId 指定的存储，未指定时为主存储
     */
    protected StorageConfig getStorageConfig(JSONObject info) {
        Integer storageId = info.getInteger("storageId");
        if (storageId != null) {
            // No fallback here: the config read for an explicit storageId is returned as it is.
            return storageUtil.readStorageConfig(storageId);
        }
        return storageUtil.readMainStorageConfig();
    }

    /**
     * 主存储，以及 storageId 指定的文件当前所在存储（未指定时为空）
     */
    protected void handleStorageConfig(ResourceImportVo resourceImportVo) {
        // The main storage is set even when a storageId is given, so later steps can use both the
        // main storage and the file's current storage.
        resourceImportVo.setMainStorageConfig(storageUtil.readMainStorageConfig());
        Integer storageId = resourceImportVo.getStorageId();
        // With no storageId, any currentStorageConfig already on the VO is left unchanged.
        if (storageId != null) {
            resourceImportVo.setCurrentStorageConfig(storageUtil.readStorageConfig(storageId));
        }
    }

    /**
     * 文件实际所在的存储：指定了当前存储时为当前存储，否则为主存储
     */
    protected StorageConfig getRightStorageConfig(ResourceImportVo resourceImportVo) {
        StorageConfig currentStorageConfig = resourceImportVo.getCurrentStorageConfig();
        // Reads only what handleStorageConfig stored; if that has not run, both fields may be
        // unset and null is returned.
        if (currentStorageConfig != null) {
            return currentStorageConfig;
        }
        return resourceImportVo.getMainStorageConfig();
    }

    /**
     * 新资源的 contentSourceId（32位无短线 UUID）
     */
    protected String getContentSourceId(ResourceImportVo resourceImportVo) {
        // The argument is unused, but the method is protected and non-final, so subclasses can
        // override it. A random UUID string has 36 characters, and dropping its four hyphens
        // leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 入库报文 columns.callBackInfo 中的回调信息（任务id、类型、回调地址）追加到资源的扩展信息
     */
    protected void appendCallBackInfoToExtendInfo(JSONObject columns, ProductMainResource productMainResource) {
        // Null columns or an empty callBackInfo string leave extendinfo untouched.
        if (columns == null) {
            return;
        }
        String backInfo = columns.getString("callBackInfo");
        if (StringUtil.isEmpty(backInfo)) {
            return;
        }
        // Malformed JSON in callBackInfo, or in the stored extendinfo below, makes the parse throw
        // and stops this step.
        CallBackInfo callBackInfo = JSON.parseObject(backInfo, CallBackInfo.class);
        if (callBackInfo == null) {
            return;
        }
        String extendinfo = productMainResource.getExtendinfo();
        // Existing extendinfo keys are kept, and only taskId, type and callBackUrl are
        // overwritten; for example {"a":1} with task t1 becomes {"a":1,"taskId":"t1",...}.
        JSONObject infoJson = StringUtil.isNotEmpty(extendinfo) ? JSON.parseObject(extendinfo) : new JSONObject();
        infoJson.put("taskId", callBackInfo.getTaskId());
        infoJson.put("type", callBackInfo.getType());
        infoJson.put("callBackUrl", callBackInfo.getCallBackUrl());
        productMainResource.setExtendinfo(infoJson.toString());
    }

    /**
     * 中转平台的回调信息（任务id、类型、回调地址、文件类型）写入 infoJson，返回解析出的回调信息；
     * 没有回调信息时返回 null
     */
    protected CallBackInfo handleBackJson(String backInfo, StorageConfig storageConfig, String resourceUrl, JSONObject infoJson) {
        // With no callback text this returns null and leaves infoJson untouched.
        if (StringUtil.isEmpty(backInfo)) {
            return null;
        }
        CallBackInfo callBackInfo = JSON.parseObject(backInfo, CallBackInfo.class);
        if (callBackInfo != null) {
            // storageConfig must be non-null once callBackInfo parses, because its mount is joined
            // with resourceUrl to locate the file whose mimetype is stored.
            String destPath = PathUtil.builderPath(storageConfig.getMount(), resourceUrl);
            String mimetype = ForFileUtil.getMimetype(destPath);
            infoJson.put("taskId", callBackInfo.getTaskId());
            infoJson.put("type", callBackInfo.getType());
            infoJson.put("callBackUrl", callBackInfo.getCallBackUrl());
            infoJson.put("mimetype", mimetype);
        }
        return callBackInfo;
    }

    /**
     * 入库报文 info.columns 中的编目值
     */
    protected ProductColumnValueVideo handleProductColumnValueVideo(JSONObject info, ProductMainResource productMainResource) {
        // A missing columns key gives null from getJSONObject, which getProductColumnValueVideo
        // treats as nothing to save.
        return getProductColumnValueVideo(info.getJSONObject("columns"), productMainResource);
    }

    /**
     * 编目值：columns 以编目字段 code 为 key，转为以编目字段 id 为 key 的 JSON；
     * 先按资源所属租户的编目字段，再按默认租户的编目字段匹配。没有可保存的编目值时返回 null
     */
    protected ProductColumnValueVideo getProductColumnValueVideo(JSONObject columns, ProductMainResource productMainResource) {
        if (columns == null || columns.isEmpty()) {
            return null;
        }
        JSONObject value = new JSONObject();
        String tenantid = productMainResource.getTenantid();
        // Tenant fields are matched first and their codes are returned, so the default-tenant pass
        // skips those codes and the tenant's own field id wins.
        Set<String> tenantCodes = fillColumnValue(columns, columnConfigService.findByTenantid(tenantid), value, new HashSet<>());
        // The second pass is skipped when the tenant is the default tenant itself; a null tenantid
        // fails equals and still gets the default pass.
        if (!DEFAULT_TENANT.equals(tenantid)) {
            fillColumnValue(columns, columnConfigService.findByTenantid(DEFAULT_TENANT), value, tenantCodes);
        }
        // Example: columns {title: A, author: B}, tenant field title with id 7, and default fields
        // title with id 1 and author with id 2 give {"7":"A","2":"B"}; keys that match no code are
        // dropped, and if none match the result is null.
        if (value.isEmpty()) {
            return null;
        }
        ProductColumnValueVideo productColumnValueVideo = new ProductColumnValueVideo();
        // The row is keyed by the resource's contentSourceId, so that id must be set before this
        // call.
        productColumnValueVideo.setId(productMainResource.getContentSourceId());
        productColumnValueVideo.setType(productMainResource.getType());
        productColumnValueVideo.setValue(value.toJSONString());
        productColumnValueVideo.setAddTime(new Date());
        return productColumnValueVideo;
    }

    /**
     * 把 columns 中与编目字段 code 相同的值按字段 id 放入 value，skipCodes 中的 code 不再处理；返回本次匹配到的 code
     */
    private static Set<String> fillColumnValue(JSONObject columns, List<ColumnConfig> configs, JSONObject value, Set<String> skipCodes) {
        // A null or empty config list returns an empty set and leaves value as it was.
        Set<String> mappedCodes = new HashSet<>();
        if (CollectionUtils.isEmpty(configs)) {
            return mappedCodes;
        }
        for (ColumnConfig config : configs) {
            String code = config.getCode();
            // skipCodes holds only codes from an earlier pass, so if two configs in the same list
            // share a code, both receive the value.
            if (StringUtil.isEmpty(code) || !columns.containsKey(code) || skipCodes.contains(code)) {
                continue;
            }
            value.put(String.valueOf(config.getId()), columns.get(code));
            mappedCodes.add(code);
        }
        return mappedCodes;
    }

    /**
     * 向CMC上报转码文件占用的存储（源码文件不计）
     *
     * @param rates     码率文件（fileSize、sourceType）
     * @param productId 产品标识
     */
    protected void reportNasCapacityToCmcExcludeOriginRate(JSONArray rates, String productId) {
        if (rates == null || rates.isEmpty()) {
            return;
        }
        long size = 0;
        // Sums fileSize over all non-origin rates; entries without a sourceType count as
        // non-origin.
        for (int i = 0; i < rates.size(); i++) {
            JSONObject rate = rates.getJSONObject(i);
            Integer sourceType = rate.getInteger("sourceType");
            if (sourceType != null && sourceType == RateTypeEnum.origin.getType()) {
                continue;
            }
            String fileSize = rate.getString("fileSize");
            if (StringUtil.isNotEmpty(fileSize)) {
                try {
                    // Sizes are trimmed before parsing; a non-numeric size is logged and skipped
                    // so the other sizes still count.
                    size += Long.parseLong(fileSize.trim());
                } catch (NumberFormatException e) {
                    log.warn("码率文件大小不是数字:{}", fileSize);
                }
            }
        }
        // Example: an origin rate of 500, another rate of 300 and a rate with size abc give 300; a
        // zero total sends nothing.
        if (size <= 0) {
            return;
        }
        // A failed report is logged and swallowed, so the import itself does not fail because of
        // it.
        try {
            log.info("入库转码文件存储上报:{}", size);
            cmcMessageService.sendStorageToCmc(UserSession.get(), size, "storage", "nas", productId);
        } catch (Exception e) {
            log.error("入库转码文件存储上报失败", e);
        }
    }
}

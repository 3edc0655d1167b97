/*
 * Imports text resources into the product store. Each request becomes one ProductText, one or more
 * ProductTextInfo file rows and one ProductMainResource, saved in that order because the file rows
 * and the main resource read the text's id after its save. One receive takes a JSON message whose
 * files must already sit on a mounted storage. The other takes a ResourceImportVo and either
 * records existing files or, for import type 7, plans downloads and attaches a DownloadTaskMessage
 * to the returned resource. Catalog and storage lookups come from the abstract parent, the session
 * user supplies owner, group and tenant fields, and retryTranscode does nothing for text.
 */
package com.torvarex.material.product.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.constant.MaterialConstants;
import com.torvarex.material.common.enums.AdminStatusEnum;
import com.torvarex.material.common.enums.ApplicationSourceEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.enums.SourceSystemEnum;
import com.torvarex.material.common.enums.audit.AuditActionEnum;
import com.torvarex.material.common.enums.audit.AuditTaskStatusEnum;
import com.torvarex.material.common.model.AuditTemplate;
import com.torvarex.material.common.model.Catalog;
import com.torvarex.material.common.model.ProductColumnValueVideo;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductText;
import com.torvarex.material.common.model.ProductTextInfo;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.AuditTemplateUtil;
import com.torvarex.material.common.utils.ChineseToEnglishUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.product.business.service.RpAuditTaskInitService;
import com.torvarex.material.product.dto.MpcResourceDetailDto;
import com.torvarex.material.product.service.ProductColumnValueVideoService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.ProductTextInfoService;
import com.torvarex.material.product.service.ProductTextService;
import com.torvarex.material.product.service.ResourceImportAbstractService;
import com.torvarex.material.product.util.ForFileUtil;
import com.torvarex.material.product.util.ProductUtil;
import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.torvarex.material.product.vo.ResourceImportFileVo;
import com.torvarex.material.product.vo.ResourceImportVo;
import com.torvarex.material.product.vo.TranscodeAgainVo;
import com.torvarex.material.product.vo.request.extend.DownloadSource;
import com.torvarex.material.product.vo.request.extend.DownloadTaskMessage;
import com.torvarex.material.universal.origin.service.CrmsUniversalOriginService;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.ResultDTO;
import com.torvarex.spider.utils.PathUtil;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.assertj.core.util.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

@Service
public class TextImportServiceImpl extends ResourceImportAbstractService {

    private static final Logger log= LoggerFactory.getLogger(TextImportServiceImpl.class);

    @Autowired
    private ProductMainResourceService productMainResourceService;

    @Autowired
    private ProductTextService productTextService;

    @Autowired
    private ProductTextInfoService productTextInfoService;

    @Autowired
    private ProductColumnValueVideoService productColumnValueVideoService;

    @Autowired
    private AuditTemplateUtil auditTemplateUtil;

    @Autowired
    private RpAuditTaskInitService rpAuditTaskInitService;

    @Autowired
    private CrmsUniversalOriginService crmsUniversalOriginService;

    /**
     * Runs in one transaction that rolls back on any exception, so a failed Assert.state in the
     * builders undoes every save made before it. The early ResultDTO.fail returns happen before
     * any save, so they leave nothing behind.
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public ResultDTO<ProductMainResource> receive(JSONObject json) {
        JSONObject info = json.getJSONObject("info");

        // Rejects the message with "resource already exists" when the parent finds its content
        // source id already stored; no records are built in that case.
        boolean isExist = checkContentSourceId(info);
        if (isExist) {
            return ResultDTO.fail("资源已经存在");
        }
        Catalog catalog = handleCatalog(info);
        if (catalog == null) {
            return ResultDTO.fail("栏目不存在");
        }

        StorageConfig storageConfig = getStorageConfig(info);
        // The storage id is stringified and parsed back to Integer; a value that is not numeric or
        // does not fit in an int throws NumberFormatException and rolls the transaction back.
        Integer storageId = Integer.valueOf(String.valueOf(storageConfig.getId()));

        String username = json.getString("username");
        String uid = json.getString("uid");
        JSONObject files = info.getJSONObject("files");

        User user = UserSession.get();
        // Overwrites the session user's id with the message's uid, so buildProductMainResource
        // below records that uid as the adding user id.
        user.setUserId(uid);

        ProductText text = buildProductText(info, catalog, username, files);

        List<ProductTextInfo> productTextInfoList = Lists.newArrayList();
        // The source row is built first, so when present it is the first element of the list and
        // its size, suffix and path feed the main resource. The null check comes after
        // buildTransText, so transcoded paths are still checked on disk, and a missing one throws
        // before a missing source is reported.
        ProductTextInfo sourceText = buildSourceText(username, files, productTextInfoList, storageConfig);
        buildTransText(username, files, productTextInfoList, storageConfig);
        if (sourceText == null) {
            return ResultDTO.fail("源文件不存在");
        }

        // text.getId() is read right after this call for the file rows and the main resource, so
        // the id must be assigned by this save.
        productTextService.save(text);

        if (!CollectionUtils.isEmpty(productTextInfoList)) {
            for (ProductTextInfo productTextInfo : productTextInfoList) {
                productTextInfo.setTextId(text.getId());
                // On this path every file row gets the one storage id resolved from the message;
                // the ResourceImportVo path sets storage ids per file instead.
                productTextInfo.setStorageId(storageId);
            }
            productTextInfoService.batchSave(productTextInfoList);
        }

        ProductMainResource productMainResource = buildProductMainResource(catalog, user, text, sourceText, null, storageConfig);

        //附加特殊类型
        int intValue = json.getIntValue("special_type");
        // Only the "others" special type replaces the text type set by the builder; fastjson
        // returns 0 for a missing key, so an absent special_type keeps the text type.
        if (ResourceTypeEnum.others.getType() == intValue) {
            productMainResource.setType(intValue);
        }

       // Called before the save so whatever it writes onto the resource is persisted with it.
       appendCallBackInfoToExtendInfo(info.getJSONObject("columns"), productMainResource);


        productMainResourceService.save(productMainResource);

        // Saved after the main resource so it can use the resource's saved state; a null result
        // writes no column row.
        ProductColumnValueVideo productColumnValueVideo = handleProductColumnValueVideo(info, productMainResource);
        if (productColumnValueVideo != null) {
            productColumnValueVideoService.save(productColumnValueVideo);
        }

        return ResultDTO.success(productMainResource);
    }

    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public ResultDTO<ProductMainResource> receive(ResourceImportVo resourceImportVo) {
        // 处理存储配置
        handleStorageConfig(resourceImportVo);

        ProductMainResource productMainResource = null;

        int importType = resourceImportVo.getImportType();
        // Import type 7 goes to the download flow; every other import type records files that
        // already exist.
        if (7 == importType) {
            // 通过下载地址源生成下载任务
            productMainResource = receiveTextByDownload(resourceImportVo);
        } else {
            productMainResource = receiveTextBasicData(resourceImportVo);
        }

        return ResultDTO.success(productMainResource);
    }

    @Override
    public void retryTranscode(TranscodeAgainVo transcodeAgainVo) {
        // 文本不需要重新转码
    }

    /**
     * 基础接收数据
     * @return
     */
    private ProductMainResource receiveTextBasicData(ResourceImportVo resourceImportVo) {
        int importType = resourceImportVo.getImportType();

        Catalog catalog = handleCatalog(resourceImportVo);

        User user = UserSession.get();

        // Unlike the JSON path, no legality check is made on the origin type here; it is copied
        // straight into the source system id.
        ProductText text = getProductTextOnImport(catalog,resourceImportVo);

        List<ProductTextInfo> infoList = getSourceTextInfos(resourceImportVo);
        // Throws IllegalStateException ("file does not exist") before any save when the request
        // lists no files, which also makes the get(0) below reachable only with at least one row.
        Assert.state(!CollectionUtils.isEmpty(infoList), "文件不存在");

        productTextService.save(text);

        if (!CollectionUtils.isEmpty(infoList)) {
            for (ProductTextInfo productTextInfo : infoList) {
                productTextInfo.setTextId(text.getId());
            }
            productTextInfoService.batchSave(infoList);
        }
        // The first file row alone drives the main resource's file size, suffix, preview path and,
        // for content applications, the callback resource URL.
        ProductTextInfo textInfoFirst = infoList.get(0);

        ProductMainResource productMainResource = buildProductMainResource(catalog,user,text,textInfoFirst,resourceImportVo,null);

        productMainResource.setType(resourceImportVo.getType());
        productMainResource.setOssFlag(resourceImportVo.getStorageType());
        // A supplied addTime overrides the current time set by buildProductMainResource; null
        // keeps the build time.
        Date addTime = resourceImportVo.getAddTime();
        if (addTime != null) {
            productMainResource.setAddTime(addTime);
        }

        // Import type 6 carries the modify user and time from the request, replacing the modify
        // time set by the builder, and marks the resource with MOVE_DATA_FLAG.
        if (6 == importType) {
            productMainResource.setModifyUser(resourceImportVo.getModifyUser());
            productMainResource.setModifyTime(resourceImportVo.getModifyTime());
            productMainResource.setThirdImportFlag(MaterialConstants.MOVE_DATA_FLAG);
        }

        AuditTemplate auditTemplate = null;
        // The audit template is looked up per tenant for the lower-cased IMPORT action. With no
        // template, or when the source system is SL_IMPORT_TYPE, the import passes at once;
        // otherwise it waits in IN_PROCESS for an audit task.
        if (ApplicationSourceEnum.isQiZhi()) {
            auditTemplate = auditTemplateUtil.readApplyAuditTemplate(productMainResource.getTenantid(), AuditActionEnum.IMPORT.name().toLowerCase());
            if (auditTemplate == null || productMainResource.getSourceSystemId() == SourceSystemEnum.SL_IMPORT_TYPE.getId()) {
                //不需要审核的直接审核通过
                productMainResource.setImportStatus(AuditTaskStatusEnum.PASS.getStatus());
            } else {
                productMainResource.setImportStatus(AuditTaskStatusEnum.IN_PROCESS.getStatus());
            }
        }

        // Builds the extend info JSON from the callback info, the main storage config and the
        // first file's relative path, replacing any extend info set earlier.
        if (ApplicationSourceEnum.isContent()) {
            StorageConfig mainStorageConfig = resourceImportVo.getMainStorageConfig();
            String backInfo = resourceImportVo.getCallBackInfo();
            String resourceUrl = textInfoFirst.getTextPath();
            JSONObject infoJson = new JSONObject();
            this.handleBackJson(backInfo,mainStorageConfig,resourceUrl,infoJson);
            productMainResource.setExtendinfo(infoJson.toString());
        }

        productMainResourceService.save(productMainResource);

        // Column values are read from the request's columns and linked to the saved main resource;
        // null means nothing to store.
        ProductColumnValueVideo productColumnValueVideo = getProductColumnValueVideo(resourceImportVo.getColumns(), productMainResource);
        if (productColumnValueVideo != null) {
            productColumnValueVideoService.save(productColumnValueVideo);
        }

        // Import types 1 and 6 use HTTP_SOURCE_ID, the same rule getSourceTextInfos applies to
        // each file row; all other types take the right storage config's id.
        if (1 == importType ||
                6 == importType) {
            productMainResource.setStorageId(MaterialConstants.HTTP_SOURCE_ID);
        } else {
            StorageConfig rightStorageConfig = getRightStorageConfig(resourceImportVo);
            productMainResource.setStorageId(Integer.valueOf(String.valueOf(rightStorageConfig.getId())));
        }

        // Within this method IN_PROCESS is only assigned in the branch where a template was found,
        // so the template passed here is non-null. The task is started asynchronously, after the
        // resource has been saved.
        if (ApplicationSourceEnum.isQiZhi() && productMainResource.getImportStatus().equals(AuditTaskStatusEnum.IN_PROCESS.getStatus())) {
            rpAuditTaskInitService.initAudittaskAsync(auditTemplate, productMainResource);
        }

        return productMainResource;
    }

    /**
     * 通过下载地址接收文件
     * @return
     */
    private ProductMainResource receiveTextByDownload(ResourceImportVo resourceImportVo) {
        Catalog catalog = handleCatalog(resourceImportVo);

        User user = UserSession.get();

        // Filled while the file rows are built and sent back on the resource, so the caller can
        // start the downloads once the resource id exists.
        DownloadTaskMessage downloadTaskMessage = new DownloadTaskMessage();
        List<DownloadSource> downloadSourceList = Lists.newArrayList();

        ProductText text = getProductTextOnImport(catalog,resourceImportVo);

        // Each file yields a row with a generated storage path plus a matching DownloadSource, so
        // both lists stay the same length and in the same order.
        List<ProductTextInfo> infoList = getTextInfosByDownload(resourceImportVo, downloadSourceList);
        Assert.state(!CollectionUtils.isEmpty(infoList), "文件不存在");

        productTextService.save(text);

        if (!CollectionUtils.isEmpty(infoList)) {
            for (ProductTextInfo productTextInfo : infoList) {
                productTextInfo.setTextId(text.getId());
            }
            productTextInfoService.batchSave(infoList);
        }
        ProductTextInfo textInfoFirst = infoList.get(0);

        ProductMainResource productMainResource = buildProductMainResource(catalog,user,text,textInfoFirst,resourceImportVo,null);

        productMainResource.setType(resourceImportVo.getType());

        // Oss flag 0 is fixed here regardless of the request's storage type, because the files are
        // downloaded onto the main storage config.
        productMainResource.setOssFlag(0);

        // No audit status, extend info or column values are set on this path; the resource is
        // saved right after the builder's defaults and the type.
        productMainResourceService.save(productMainResource);

        // The message id is the resource id assigned by the save above, so this must follow the
        // save.
        downloadTaskMessage.setId(productMainResource.getId());
        downloadTaskMessage.setDownloadList(downloadSourceList);
        productMainResource.setDownloadTaskMessage(downloadTaskMessage);

        return productMainResource;
    }

    /**
     * Adds one row with source type 1 per entry of transcodeFiles; a missing array adds nothing.
     * Each path is joined to the storage mount and must exist on disk, otherwise the assertion
     * aborts the whole import.
     */
    private void buildTransText(String username, JSONObject files, List<ProductTextInfo> productTextInfoList, StorageConfig storageConfig) {
        JSONArray transcodeFiles = files.getJSONArray("transcodeFiles");
        if (transcodeFiles != null) {
            for (int i = 0; i < transcodeFiles.size(); i++) {
                JSONObject fileItem = transcodeFiles.getJSONObject(i);
                ProductTextInfo transText = new ProductTextInfo();
                transText.setTextId(1L);
                transText.setAddTime(new Date());
                transText.setAddUser(username);
                transText.setFileSize(fileItem.getString("fileSize"));
                // An empty or missing fileTypeId is stored as "0".
                transText.setFileTypeId(StringUtil.isNotEmpty(fileItem.getString("fileTypeId")) ? fileItem.getString("fileTypeId") : "0");
                transText.setDetail(fileItem.getString("formatInfo"));
                transText.setTextPath(fileItem.getString("path"));
                String url = PathUtil.builderPath(storageConfig.getMount(), transText.getTextPath());
                Assert.state(ForFileUtil.fileExist(url), transText.getTextPath() + ":文件地址不存在");
                //1为转码文件，0为源文件
                transText.setSourceType(1);
                productTextInfoList.add(transText);
            }
        }
    }

    /**
     * Returns null and adds nothing when srcFile is absent, which receive turns into a failure.
     * The file must exist under the storage mount before it is recorded.
     */
    private ProductTextInfo buildSourceText(String username, JSONObject files, List<ProductTextInfo> productTextInfoList, StorageConfig storageConfig) {
        ProductTextInfo sourceText = null;
        JSONObject srcFile = files.getJSONObject("srcFile");
        if (srcFile != null) {
            sourceText = new ProductTextInfo();
            sourceText.setTextId(1L);
            sourceText.setAddTime(new Date());
            sourceText.setAddUser(username);
            sourceText.setFileSize(srcFile.getString("fileSize"));
            sourceText.setFileTypeId(StringUtil.isNotEmpty(srcFile.getString("fileTypeId")) ? srcFile.getString("fileTypeId") : "0");
            sourceText.setDetail(srcFile.getString("formatInfo"));
            String sourcePath = srcFile.getString("path");
            String url = PathUtil.builderPath(storageConfig.getMount(), sourcePath);
            Assert.state(ForFileUtil.fileExist(url), sourcePath + ":文件地址不存在");
            sourceText.setTextPath(sourcePath);
            sourceText.setSourceType(0);
            // The suffix is the text after the last dot, e.g. "docs/report.txt" gives "txt"; a
            // path with no dot gets an empty suffix.
            String stuff = sourcePath.indexOf(".") != -1
                    ? sourcePath.substring(sourcePath.lastIndexOf(".") + 1)
                    : "";
            sourceText.setSuffix(stuff);

            productTextInfoList.add(sourceText);
        }

        return sourceText;
    }

    /**
     * Builds one version-1 source row per requested file, in request order. Storage and disk
     * checks depend on the import type, and a file detail, when given, overrides the size and
     * fills the detail column.
     */
    private List<ProductTextInfo> getSourceTextInfos(ResourceImportVo resourceImportVo) {
        List<ProductTextInfo> productTextInfoList = Lists.newArrayList();

        List<ResourceImportFileVo> files = resourceImportVo.getFiles();

        for (ResourceImportFileVo rif : files) {
            ProductTextInfo sourceText = new ProductTextInfo();
            sourceText.setAddTime(new Date());
            sourceText.setAddUser(UserSession.get().getUserName());
            // A null size is stored as an empty string, which buildProductMainResource then leaves
            // as no file size.
            sourceText.setFileSize(rif.getSize() != null ? String.valueOf(rif.getSize()) : "");

            String sourcePath = rif.getPath();
            sourceText.setTextPath(sourcePath);
            sourceText.setSourceType(0);
            String stuff = sourcePath.indexOf(".") != -1
                    ? sourcePath.substring(sourcePath.lastIndexOf(".") + 1)
                    : "";
            sourceText.setSuffix(stuff);

            sourceText.setVersion(1);

            int importType = resourceImportVo.getImportType();

            // Types 1 and 6 are not checked on disk; they take the current storage config's id
            // when one is set, else HTTP_SOURCE_ID.
            if (1 == importType ||
                    6 == importType) {
                StorageConfig currentStorageConfig = resourceImportVo.getCurrentStorageConfig();
                if (currentStorageConfig != null) {
                    sourceText.setStorageId(Integer.valueOf(String.valueOf(currentStorageConfig.getId())));
                } else {
                    sourceText.setStorageId(MaterialConstants.HTTP_SOURCE_ID);
                }
            } else {
                // For all other types the path is joined to the right storage config's mount and
                // must exist, or the import fails with the path in the message.
                StorageConfig rightStorageConfig = getRightStorageConfig(resourceImportVo);
                String url = PathUtil.builderPath(rightStorageConfig.getMount(), sourcePath);
                Assert.state(ForFileUtil.fileExist(url), sourcePath + ":文件地址不存在");
                sourceText.setStorageId(Integer.valueOf(String.valueOf(rightStorageConfig.getId())));
            }

            MpcResourceDetailDto detail = rif.getDetail();
            if (detail != null) {
                sourceText.setFileSize(detail.getFileSize());
                // The whole detail object is serialised to a JSON string for the detail column,
                // and its fileSize replaces the size copied from the request.
                sourceText.setDetail(JSONArray.toJSON(detail).toString());
            }

            productTextInfoList.add(sourceText);
        }

        return productTextInfoList;
    }

    /**
     * Rows point at files that do not exist yet: each gets a fresh relative path on the main
     * storage config, and the request path becomes the download URL.
     */
    private List<ProductTextInfo> getTextInfosByDownload(ResourceImportVo resourceImportVo, List<DownloadSource> downloadSourceList) {
        List<ProductTextInfo> productTextInfoList = Lists.newArrayList();

        List<ResourceImportFileVo> files = resourceImportVo.getFiles();
        StorageConfig mainStorageConfig = resourceImportVo.getMainStorageConfig();

        for (ResourceImportFileVo rif : files) {
            ProductTextInfo sourceText = new ProductTextInfo();
            sourceText.setAddTime(new Date());
            sourceText.setAddUser(UserSession.get().getUserName());
            sourceText.setFileSize(rif.getSize() != null ? String.valueOf(rif.getSize()) : "");

            String path = rif.getPath();

            sourceText.setSourceType(0);

            String suffix = path.substring(path.lastIndexOf(".") + 1);
            sourceText.setSuffix(suffix);

            sourceText.setVersion(1);
            sourceText.setStorageId(Integer.valueOf(String.valueOf(mainStorageConfig.getId())));
            productTextInfoList.add(sourceText);

            //生成下载目标路径
            String tenantId = resourceImportVo.getTenantId();
            // A random UUID with dashes removed (32 hex characters) makes each target path
            // distinct even when tenant, suffix and add time match.
            String uuid = UUID.randomUUID().toString().replace("-", "");
            String resourceUrl = ForFileUtil.getResourceUrl(tenantId,suffix,uuid,sourceText.getAddTime());
            String destPath = PathUtil.builderPath(mainStorageConfig.getMount(), resourceUrl);

            DownloadSource downloadSource = new DownloadSource();
            downloadSource.setUrl(path);
            downloadSource.setDestPath(destPath);
            downloadSourceList.add(downloadSource);

            // Only the relative resource URL is stored; the absolute destPath exists only in the
            // DownloadSource.
            sourceText.setTextPath(resourceUrl);
        }

        return productTextInfoList;
    }

    /**
     * Builds the text record from the JSON message; the source system code must be legal for the
     * session tenant or the import aborts.
     */
    private ProductText buildProductText(JSONObject info, Catalog catalog, String username, JSONObject files) {
        ProductText text = new ProductText();
        text.setCatalogId(catalog.getCatalogId());

        //附加创建来源
        int sourceSystemId = -1;
        // A missing or empty sourceType leaves the code at -1, which is still passed to the
        // legality check and shown in its failure message.
        if (StringUtil.isNotEmpty(info.getString("sourceType"))) {
            sourceSystemId = info.getIntValue("sourceType");
        }

        Boolean isLegalImport = crmsUniversalOriginService.isLegalImport(sourceSystemId, UserSession.get().getTenantId());
        Assert.state(isLegalImport, "来源代码不存在或未启用，入库失败。来源代码：" + sourceSystemId);
        text.setSourceSystemId(sourceSystemId);

        text.setTitle(info.getString("title"));
        text.setTag(info.getString("tag"));
        text.setDescription(info.getString("description"));
        text.setContentSourceId(info.getString("guid"));
        text.setAddTime(new Date());
        text.setAddUser(username);
        //编辑标记
        text.setEditFlag(0);
        //审核标志
        text.setExamineFlag(0);
        text.setStatus(0);
        text.setType(ResourceTypeEnum.text.getType());
        text.setTotal(0L);

        //封面
        JSONArray keyFrames = files.getJSONArray("keyFrames");
        // Only the first key frame's path becomes the cover, through the break; an empty or
        // missing array leaves no keyframe.
        if (keyFrames != null) {
            for (int i = 0; i < keyFrames.size(); i++) {
                JSONObject keyFrame = keyFrames.getJSONObject(i);
                text.setKeyframe(keyFrame.getString("path"));
                break;
            }
        }

        return text;
    }

    private ProductText getProductTextOnImport(Catalog catalog,ResourceImportVo resourceImportVo) {
        ProductText text = new ProductText();
        text.setCatalogId(catalog.getCatalogId());

        //附加创建来源
        text.setSourceSystemId(resourceImportVo.getOriginType());
        text.setTitle(resourceImportVo.getTitle());
        // The content source id comes from the parent's derivation on the request and is copied
        // onto the main resource by buildProductMainResource.
        text.setContentSourceId(getContentSourceId(resourceImportVo));
        text.setAddTime(new Date());
        text.setAddUser(UserSession.get().getUserName());
        //编辑标记
        text.setEditFlag(0);
        //审核标志
        text.setExamineFlag(0);
        text.setStatus(0);
        text.setType(ResourceTypeEnum.text.getType());
        text.setTotal(0L);

        return text;
    }

    /**
     * Both receive paths use this builder; textInfo supplies size, suffix and path. Storage fields
     * in prop3 come from the request when resourceImportVo is given, else from storageConfig, and
     * stay unset when both are null.
     */
    private ProductMainResource buildProductMainResource(Catalog catalog, User user, ProductText text, ProductTextInfo textInfo, ResourceImportVo resourceImportVo,StorageConfig storageConfig) {
        ProductMainResource productMainResource = new ProductMainResource();
        productMainResource.setExpectedUsername(user.getExpectedUsername());
        productMainResource.setAddUserRealname(user.getUserNick());
        productMainResource.setContentSourceId(text.getContentSourceId());
        productMainResource.setAddTime(new Date());
        productMainResource.setAddUser(text.getAddUser());
        productMainResource.setAddUserId(user.getUserId());
        productMainResource.setAddUserGroup(user.getGroupTitle());
        productMainResource.setAddUserGroupId(user.getUserGroupId());
        productMainResource.setCatalogId(catalog.getCatalogId());
        productMainResource.setCatalogName(catalog.getTitle());
        // A non-empty size must be a whole number; text such as "12.5" makes Long.valueOf throw
        // and rolls the transaction back.
        if (StringUtil.isNotEmpty(textInfo.getFileSize())) {
            productMainResource.setFileSize(Long.valueOf(textInfo.getFileSize()));
        }
        productMainResource.setShortTitle(ChineseToEnglishUtil.getPinYinHeadChar(text.getTitle()));
        productMainResource.setSourceSystemId(text.getSourceSystemId());
        //状态
        productMainResource.setStatus(0);
        productMainResource.setTenantid(user.getTenantId());
        productMainResource.setTranscodeStatus(1);
        productMainResource.setType(ResourceTypeEnum.text.getType());
        productMainResource.setTitle(text.getTitle());
        // Reads the id of the text saved before this call.
        productMainResource.setResourceId(text.getId());
        productMainResource.setStuff(textInfo.getSuffix());
        productMainResource.setModifyTime(new Date());
        // Resources in a catalog without a folder get parent id 0.
        Long folderId = catalog.getFolderId();
        if (folderId != null) {
            productMainResource.setParentId(folderId);
        } else {
            productMainResource.setParentId(0L);
        }
        productMainResource.setAdminStatus(AdminStatusEnum.OUT.getStatus());

        ProductUtil.handleUserFixName(productMainResource);

        MainResourceProp3Vo mainResourceProp3Vo = new MainResourceProp3Vo();
        // Text has no separate preview, so preview and origin both point at the same stored path.
        mainResourceProp3Vo.setPreviewUrl(textInfo.getTextPath());
        mainResourceProp3Vo.setOriginUrl(textInfo.getTextPath());

        if(resourceImportVo != null){
            // On the request path the right storage config fills the source rate code, mount and
            // source storage id, while the target storage id comes from the main storage config;
            // these can be two different stores.
            StorageConfig rightStorageConfig = getRightStorageConfig(resourceImportVo);

            String rightCode = String.valueOf(rightStorageConfig.getCode());
            mainResourceProp3Vo.setRateTypeCode(rightCode);
            mainResourceProp3Vo.setSrcRateTypeCode(rightCode);

            mainResourceProp3Vo.setSrcMount(rightStorageConfig.getMount());

            mainResourceProp3Vo.setSrcStorageId(Integer.valueOf(String.valueOf(rightStorageConfig.getId())));

            mainResourceProp3Vo.setStorageId(Integer.valueOf(String.valueOf(resourceImportVo.getMainStorageConfig().getId())));
        }else {
            // On the JSON path one config serves as both source and target, so srcStorageId and
            // storageId are equal.
            if(storageConfig != null){
                mainResourceProp3Vo.setRateTypeCode(String.valueOf(storageConfig.getCode()));
                mainResourceProp3Vo.setSrcRateTypeCode(String.valueOf(storageConfig.getCode()));
                mainResourceProp3Vo.setSrcMount(storageConfig.getMount());

                Integer storageId = Integer.valueOf(String.valueOf(storageConfig.getId()));
                mainResourceProp3Vo.setSrcStorageId(storageId);
                mainResourceProp3Vo.setStorageId(storageId);
            }
        }

        productMainResource.setProp3(ProductUtil.buildProp3(mainResourceProp3Vo));

        // 生成flowId
        String fileSize = "";
        if (StringUtil.isNotEmpty(textInfo.getFileSize())) {
            fileSize = textInfo.getFileSize();
        }

        log.info("textTitle:{}", productMainResource.getTitle());
        log.info("textSize:{}", fileSize);
        String flowId = ProductUtil.getMd5ByTitleAndSize(productMainResource.getTitle(), fileSize);
        log.info("textFlowId: " + flowId);
        productMainResource.setFlowId(flowId);

        return productMainResource;
    }
}

/*
 * Imports image resources into the material library through two entry points: a JSON payload and a
 * ResourceImportVo. Each path builds a ProductImage and saves it to get its id, stamps that id
 * onto per-file ProductImageInfo rows and batch-saves them, then builds and saves a
 * ProductMainResource whose prop3 carries dimensions, preview and original paths and storage
 * codes. Both receive methods run in one transaction that rolls back on any exception, so an
 * Assert failure on a missing file undoes the rows saved earlier. File paths are resolved under a
 * storage mount by resolveInMount, which rejects paths that leave the mount. Import type 7
 * registers the records first and returns a download task for fetching the files.
 */
package com.torvarex.material.product.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.constant.MaterialConstants;
import com.torvarex.material.common.enums.AdminStatusEnum;
import com.torvarex.material.common.enums.ApplicationSourceEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.enums.SourceSystemEnum;
import com.torvarex.material.common.enums.audit.AuditActionEnum;
import com.torvarex.material.common.enums.audit.AuditTaskStatusEnum;
import com.torvarex.material.common.image.ImageSampleInfo;
import com.torvarex.material.common.model.AuditTemplate;
import com.torvarex.material.common.model.Catalog;
import com.torvarex.material.common.model.ProductColumnValueVideo;
import com.torvarex.material.common.model.ProductImage;
import com.torvarex.material.common.model.ProductImageInfo;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.AuditTemplateUtil;
import com.torvarex.material.common.utils.ChineseToEnglishUtil;
import com.torvarex.material.common.utils.StorageUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.product.business.service.RpAuditTaskInitService;
import com.torvarex.material.product.dto.MpcResourceDetailDto;
import com.torvarex.material.product.service.ProductColumnValueVideoService;
import com.torvarex.material.product.service.ProductImageInfoService;
import com.torvarex.material.product.service.ProductImageService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.ResourceImportAbstractService;
import com.torvarex.material.product.util.ForFileUtil;
import com.torvarex.material.product.util.MD5Util;
import com.torvarex.material.product.util.ProductUtil;
import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.torvarex.material.product.vo.ResourceImportFileVo;
import com.torvarex.material.product.vo.ResourceImportVo;
import com.torvarex.material.product.vo.TranscodeAgainVo;
import com.torvarex.material.product.vo.request.extend.CallBackInfo;
import com.torvarex.material.product.vo.request.extend.DownloadSource;
import com.torvarex.material.product.vo.request.extend.DownloadTaskMessage;
import com.torvarex.material.universal.origin.service.CrmsUniversalOriginService;
import com.torvarex.material.universal.watermark.buz.service.ImageResourceMarkService;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.ResultDTO;
import com.torvarex.spider.utils.PathUtil;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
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
public class ImageImportServiceImpl extends ResourceImportAbstractService {

    private static final Logger log = LoggerFactory.getLogger(ImageImportServiceImpl.class);


    @Autowired
    private ProductImageService productImageService;

    @Autowired
    private ProductMainResourceService productMainResourceService;

    @Autowired
    private ProductImageInfoService productImageInfoService;

    @Autowired
    private ProductColumnValueVideoService productColumnValueVideoService;

    /**
     * Used with rpAuditTaskInitService for approval: the tenant's template for the import action
     * decides whether the resource starts in process, and the audit task is started only after the
     * resource is saved.
     */
    @Autowired
    private AuditTemplateUtil auditTemplateUtil;
    @Autowired
    private RpAuditTaskInitService rpAuditTaskInitService;
    /**
     * Watermarks the stored source image in place for content-platform imports of type 3 when the
     * callback info asks for it.
     */
    @Autowired
    private ImageResourceMarkService imageResourceMarkService;

    /**
     * Supplies the main storage config whose mount locates the first file when its MD5 is
     * computed.
     */
    @Autowired
    private StorageUtil storageUtil;


    /**
     * Checked in buildImage: the payload's source code must be enabled for the session tenant or
     * the import fails.
     */
    @Autowired
    private CrmsUniversalOriginService crmsUniversalOriginService;


    /**
     * JSON entry point. The duplicate check, catalog lookup and missing srcFile each return a
     * failed ResultDTO before anything is saved. A missing file on disk or a disabled source code
     * instead throws IllegalStateException, which rolls back the transaction.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public ResultDTO<ProductMainResource> receive(JSONObject json) {

        JSONObject info = json.getJSONObject("info");

        if (checkContentSourceId(info)) {
            return ResultDTO.fail("资源已经存在");
        }

        Catalog catalog = handleCatalog(info);
        if (catalog == null) {
            return ResultDTO.fail("栏目不存在");
        }

        StorageConfig storageConfig = getStorageConfig(info);
        // The id is converted through its string form, so an id that is not an integer throws
        // NumberFormatException here.
        Integer storageId = Integer.valueOf(String.valueOf(storageConfig.getId()));

        String username = json.getString("username");
        String uid = json.getString("uid");
        JSONObject files = info.getJSONObject("files");
        User user = UserSession.get();
        // The session user object gets the payload uid, and this same object supplies the add-user
        // fields in buildProductMainResource.
        user.setUserId(uid);

        ProductImage image = buildImage(info, catalog, username);
        List<ProductImageInfo> productImageInfoList = Lists.newArrayList();
        // The source record (sourceType 0) is added to the list first, so transcoded and preview
        // records built next come after it.
        ProductImageInfo sourceImage = buildSourceImage(productImageInfoList, files, storageConfig);
        if (sourceImage == null) {
            return ResultDTO.fail("源文件不存在");
        }
        //处理 转码信息
        JSONArray bitrateJa = new JSONArray();
        // bitrateJa collects a "WxH" entry per non-preview transcode; widths are doubles, so a 640
        // by 480 file gives ["640.0X480.0"] as the stored bitrates text.
        buildImageInfo(productImageInfoList, files, bitrateJa, storageConfig);
        image.setBitrates(bitrateJa.toString());

        //保存 资源的基本信息以及转码信息
        productImageService.save(image);


        // Info rows carry the placeholder imageId 1 until the image is saved; the real id and the
        // payload storage id are stamped here before the batch save.
        if (!CollectionUtils.isEmpty(productImageInfoList)) {
            for (ProductImageInfo productImageInfo : productImageInfoList) {
                productImageInfo.setImageId(image.getId());
                productImageInfo.setStorageId(storageId);
            }
            productImageInfoService.batchSave(productImageInfoList);

        }
        // Reads image.getId() as the resource id, so it has to run after the image save above.
        ProductMainResource productMainResource = buildProductMainResource(catalog, user, image, sourceImage, files, storageConfig);
        // Replaces the prop3 built inside buildProductMainResource with one holding only
        // dimensions and preview, highest and origin paths.
        buildProp3ByImport(productImageInfoList, sourceImage, productMainResource);
        // Runs before the save so that whatever the inherited helper sets from the payload's
        // columns object is persisted with the resource.
        appendCallBackInfoToExtendInfo(info.getJSONObject("columns"), productMainResource);

        productMainResourceService.save(productMainResource);


        //处理视频栏目值
        ProductColumnValueVideo productColumnValueVideo = handleProductColumnValueVideo(info, productMainResource);

        //保存视频栏目值
        if (productColumnValueVideo != null) {
            // The column value is built from the saved resource; nothing is written when the
            // helper returns null.
            productColumnValueVideoService.save(productColumnValueVideo);
        }

        return ResultDTO.success(productMainResource);
    }

    /**
     * Dimensions come from the source record; its doubles become strings such as "1080.0", or
     * "null" when the payload had no formatInfo. The last record with sourceType 1 (low-resolution
     * preview) becomes the preview; when there is none, the source path is used. Highest and
     * origin URLs are the source path in every case.
     */
    private void buildProp3ByImport(List<ProductImageInfo> productImageInfoList, ProductImageInfo sourceImage, ProductMainResource productMainResource) {
        MainResourceProp3Vo mainResourceProp3Vo = new MainResourceProp3Vo();
        mainResourceProp3Vo.setImageHeight(String.valueOf(sourceImage.getHeight()));
        mainResourceProp3Vo.setImageWidth(String.valueOf(sourceImage.getWidth()));
        if (!CollectionUtils.isEmpty(productImageInfoList)) {
            for (ProductImageInfo pif : productImageInfoList) {
                if (1 == pif.getSourceType()) {
                    //预览图片路径
                    mainResourceProp3Vo.setPreviewUrl(pif.getFilePath());
                }
            }
        }
        if (StringUtils.isEmpty(mainResourceProp3Vo.getPreviewUrl())) {
            mainResourceProp3Vo.setPreviewUrl(sourceImage.getFilePath());
        }
        //原始图片路径
        mainResourceProp3Vo.setHighestUrl(sourceImage.getFilePath());
        mainResourceProp3Vo.setOriginUrl(sourceImage.getFilePath());
        //设置资源的扩展信息 = 图片标高 + 预览图\原始图片的相对路径
        productMainResource.setProp3(ProductUtil.buildProp3(mainResourceProp3Vo));

    }


    /**
     * Value-object entry point. Storage config is resolved on the value object first, then type 7
     * takes the download path and every other type imports files already referenced by path.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public ResultDTO<ProductMainResource> receive(ResourceImportVo resourceImportVo) {
        handleStorageConfig(resourceImportVo);

        int importType = resourceImportVo.getImportType();
        ProductMainResource productMainResource = null;
        //导入类型7: 下载入库
        if (7 == importType) {
            productMainResource = receiveImageByDownload(resourceImportVo);
        } else {
            productMainResource = receiveImageBasicData(resourceImportVo);
        }
        return ResultDTO.success(productMainResource);
    }

    @Override
    public void retryTranscode(TranscodeAgainVo transcodeAgainVo) {

    }

    /**
     * Joins filePath onto mount with PathUtil. When a mount is set, both are canonicalized and the
     * result must stay under the mount, so a path such as ../x that resolves outside it is
     * rejected. An empty mount returns the joined path unchecked. A failed containment check and
     * an IOException both surface as IllegalStateException with the "file address does not exist"
     * message.
     */
    private String resolveInMount(String mount, String filePath) {
        String url = PathUtil.builderPath(mount, filePath);
        if (StringUtils.isEmpty(mount)) {
            return url;
        }
        try {
            File base = new File(mount).getCanonicalFile();
            File target = new File(url).getCanonicalFile();
            // Path.startsWith compares whole name elements, so /data2/a does not count as inside
            // /data.
            Assert.state(target.toPath().startsWith(base.toPath()), filePath + ":文件地址不存在");
        } catch (IOException e) {
            throw new IllegalStateException(filePath + ":文件地址不存在", e);
        }
        return url;
    }


    /**
     * 处理基础数据的图片入库
     *
     * @param resourceImportVo
     * @return
     */
    private ProductMainResource receiveImageBasicData(ResourceImportVo resourceImportVo) {
        // Flow: build and save the image, batch-save the file records, build the main resource
        // from the first file, decide the approval status, add extend info and watermark, compute
        // MD5, save, then set the storage id and start approval if needed.
        int importType = resourceImportVo.getImportType();
        Catalog catalog = handleCatalog(resourceImportVo);
        ProductImage image = buildImageOnImport(catalog, resourceImportVo);

        // For import types other than 1 and 6, each file must exist under the right storage mount
        // or an IllegalStateException aborts the import here, before anything is saved.
        List<ProductImageInfo> productImageInfoList = getSourceImageInfos(resourceImportVo);

        //保存 资源的基本信息以及转码信息
        productImageService.save(image);

        for (ProductImageInfo productImageInfo : productImageInfoList) {
            productImageInfo.setImageId(image.getId());
        }
        productImageInfoService.batchSave(productImageInfoList);

        // The first file supplies suffix, size, dimensions, preview path, watermark target and
        // MD5; an empty files list makes get(0) throw IndexOutOfBoundsException.
        ProductImageInfo imageInfoFirst = productImageInfoList.get(0);
        ProductMainResource productMainResource = buildProductMainResourceOnImport(catalog,
                image, imageInfoFirst, resourceImportVo);

        AuditTemplate auditTemplate = null;
        // Approval applies only on the Qizhi application source. With a template for the tenant's
        // "import" action, resources not from the SL_IMPORT_TYPE source start in process;
        // otherwise they pass. Outside Qizhi the import status is left as built.
        if (ApplicationSourceEnum.isQiZhi()) {
            auditTemplate = auditTemplateUtil.readApplyAuditTemplate(productMainResource.getTenantid(), AuditActionEnum.IMPORT.name().toLowerCase());
            if (auditTemplate != null && productMainResource.getSourceSystemId() != SourceSystemEnum.SL_IMPORT_TYPE.getId()) {
                //开启了审批且非收录类型启用审批
                //设置为审批中
                productMainResource.setImportStatus(AuditTaskStatusEnum.IN_PROCESS.getStatus());
            } else {
                productMainResource.setImportStatus(AuditTaskStatusEnum.PASS.getStatus());
            }
        }

        productMainResource.setOssFlag(resourceImportVo.getStorageType());

        // An add time supplied with the import replaces the current time set by the builder.
        Date addTime = resourceImportVo.getAddTime();
        if (addTime != null) {
            productMainResource.setAddTime(addTime);
        }

        // This runs after the builder set the modify time to now, so type 6 records keep the
        // modify user and time carried by the import.
        if (6 == importType) {
            //修改时间和修改用户取自入库信息
            productMainResource.setModifyUser(resourceImportVo.getModifyUser());
            productMainResource.setModifyTime(resourceImportVo.getModifyTime());
            //数据迁移打标标识
            productMainResource.setThirdImportFlag(MaterialConstants.MOVE_DATA_FLAG);
        }


        // Extend info is written from infoJson after the watermark step, whatever handleBackJson
        // returned.
        if (ApplicationSourceEnum.isContent()) {
            StorageConfig mainStorageConfig = resourceImportVo.getMainStorageConfig();
            String backInfo = resourceImportVo.getCallBackInfo();
            String resourceUrl = imageInfoFirst.getFilePath();
            JSONObject infoJson = new JSONObject();
            CallBackInfo callBackInfo = handleBackJson(backInfo, mainStorageConfig, resourceUrl, infoJson);
            //处理图片加水印
            if (callBackInfo != null && 3 == importType) {
                boolean watermark = callBackInfo.isWatermark();
                log.info("图片加水印标识:{}", watermark);
                if (watermark) {
                    StorageConfig rightStorageConfig = getRightStorageConfig(resourceImportVo);
                    // The watermark target is resolved under the right storage mount. Watermarking
                    // runs before the MD5 step below, so when both mounts point to the same file
                    // the digest covers the watermarked bytes.
                    String url = resolveInMount(rightStorageConfig.getMount(), imageInfoFirst.getFilePath());
                    imageResourceMarkService.imagePress(url, callBackInfo.getWatermarkId());
                }
            }


            productMainResource.setExtendinfo(infoJson.toString());
        }

        //设置资源的md5
        StorageConfig config = storageUtil.readMainStorageConfig();
        // The MD5 always reads the first file under the main storage mount, including for types 1
        // and 6 whose records use the HTTP storage id.
        String md5Value = MD5Util.getMD5(new File(resolveInMount(config.getMount(), imageInfoFirst.getFilePath())));
        productMainResource.setMD5Value(md5Value);

        productMainResourceService.save(productMainResource);

        ProductColumnValueVideo productColumnValueVideo = getProductColumnValueVideo(resourceImportVo.getColumns(),
                productMainResource);
        if (productColumnValueVideo != null) {
            productColumnValueVideoService.save(productColumnValueVideo);

        }

        // Assigned after the save: types 1 and 6 get the HTTP source id, other types the right
        // storage config's id.
        if (1 == importType || 6 == importType) {
            productMainResource.setStorageId(MaterialConstants.HTTP_SOURCE_ID);
        } else {
            StorageConfig rightStorageConfig = getRightStorageConfig(resourceImportVo);
            productMainResource.setStorageId(Integer.valueOf(String.valueOf(rightStorageConfig.getId())));
        }

        // isQiZhi is tested first, so the import status, which is set in both Qizhi branches
        // above, is never read while unset; IN_PROCESS is only set when a template was found, so
        // auditTemplate is non-null here.
        if (ApplicationSourceEnum.isQiZhi() && productMainResource.getImportStatus().equals(AuditTaskStatusEnum.IN_PROCESS.getStatus())) {
            rpAuditTaskInitService.initAudittaskAsync(auditTemplate, productMainResource);
        }

        return productMainResource;
    }

    /**
     * Registers the resource before its files are fetched: each input path is treated as a remote
     * URL, records get freshly generated storage paths, and the returned resource carries a
     * DownloadTaskMessage pairing each URL with its destination under the main mount. This path
     * sets no approval status, watermark, extend info or column values.
     */
    private ProductMainResource receiveImageByDownload(ResourceImportVo resourceImportVo) {
        Catalog catalog = handleCatalog(resourceImportVo);
        ProductImage image = buildImageOnImport(catalog, resourceImportVo);

        DownloadTaskMessage downloadTaskMessage = new DownloadTaskMessage();
        List<DownloadSource> downloadSourceList = Lists.newArrayList();
        List<ProductImageInfo> productImageInfoList = getImageInfosByDownload(resourceImportVo, downloadSourceList);

        //保存 资源的基本信息以及转码信息
        productImageService.save(image);

        for (ProductImageInfo productImageInfo : productImageInfoList) {
            productImageInfo.setImageId(image.getId());
        }
        productImageInfoService.batchSave(productImageInfoList);

        ProductImageInfo imageInfoFirst = productImageInfoList.get(0);
        ProductMainResource productMainResource = buildProductMainResourceOnImport(catalog, image, imageInfoFirst,
                resourceImportVo);

        // OSS flag is fixed at 0 here, unlike the basic-data path, which copies the import's
        // storage type.
        productMainResource.setOssFlag(0);

        //设置资源的md5
        StorageConfig config = storageUtil.readMainStorageConfig();
        // The path is the generated destination relative path from getImageInfosByDownload, not
        // the remote URL, and it is joined with PathUtil directly rather than through
        // resolveInMount.
        String md5Value = MD5Util.getMD5(new File(PathUtil.builderPath(config.getMount(), imageInfoFirst.getFilePath())));
        productMainResource.setMD5Value(md5Value);

        productMainResourceService.save(productMainResource);

        // The task is keyed by the resource id, which is only available after the save above.
        downloadTaskMessage.setId(productMainResource.getId());
        downloadTaskMessage.setDownloadList(downloadSourceList);
        productMainResource.setDownloadTaskMessage(downloadTaskMessage);

        return productMainResource;
    }


    /**
     * Width and height are parsed from the file name: the text after the last "/" is split on ".",
     * and its first part is split on "_", so "x_640_480.jpg" gives width 640.0 and height 480.0. A
     * name without "_", or with non-numeric parts, falls back to 1 by 1 through the catch.
     */
    private void buildImageInfo(List<ProductImageInfo> productImageInfoList, JSONObject files, JSONArray bitrateJa, StorageConfig storageConfig) {
        JSONArray transcodeFiles = files.getJSONArray("transcodeFiles");
        if (transcodeFiles != null) {
            for (int i = 0; i < transcodeFiles.size(); i++) {
                JSONObject fileItem = transcodeFiles.getJSONObject(i);
                ProductImageInfo derImage = new ProductImageInfo();
                String filePath = fileItem.getString("path");
                String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                String[] params = fileName.split("\\.");
                String[] part1 = params[0].contains("_") ? params[0].split("_") : null;
                // Placeholder id, replaced with the saved image id in receive before the batch
                // save.
                derImage.setImageId(1L);
                derImage.setAddTime(new Date());
                derImage.setDetail(fileItem.getString("formatInfo"));
                derImage.setFileSize(fileItem.getString("fileSize"));
                try {
                    derImage.setWidth(Double.parseDouble(part1[1]));
                    derImage.setHeight(Double.parseDouble(part1[2]));
                } catch (Exception dd) {
                    derImage.setWidth(1D);
                    derImage.setHeight(1D);
                }

                derImage.setFilePath(fileItem.getString("path"));

                String url = resolveInMount(storageConfig.getMount(), derImage.getFilePath());

                // Each transcoded file must exist under the payload storage mount; otherwise the
                // import aborts and rolls back.
                Assert.state(ForFileUtil.fileExist(url), derImage.getFilePath() + ":文件地址不存在");


                derImage.setFileTypeId(fileItem.getString("fileTypeId"));
                // The suffix is the text between the first and second dots of the name, e.g. "jpg"
                // for "x_640_480.jpg"; the name must contain a dot.
                derImage.setSuffix(params[1]);

                //处理图片信息: 1 低清预览图, 2 转码图
                if ("1".equals(fileItem.getString("islow"))) {
                    derImage.setSourceType(1);
                } else {
                    derImage.setSourceType(2);
                    bitrateJa.add(derImage.getWidth() + "X" + derImage.getHeight());
                }
                productImageInfoList.add(derImage);
            }
        }
    }

    /**
     * Builds the image row from the payload's info object. sourceType becomes the source system
     * id, defaulting to -1 when absent, and must be a legal origin for the session tenant;
     * otherwise the Assert throws and the transaction rolls back.
     */
    private ProductImage buildImage(JSONObject info, Catalog catalog, String username) {
        ProductImage image = new ProductImage();
        image.setContentSourceId(info.getString("guid"));
        image.setAddUser(username);
        int sourceSystemId = -1;
        if (StringUtil.isNotEmpty(info.getString("sourceType"))) {
            sourceSystemId = info.getIntValue("sourceType");
        }
        Boolean isLegalImport = crmsUniversalOriginService.isLegalImport(sourceSystemId, UserSession.get().getTenantId());
        Assert.state(isLegalImport, "来源代码不存在或未启用，入库失败。来源代码：" + sourceSystemId);
        image.setSourceSystemId(sourceSystemId);
        image.setTitle(info.getString("title"));
        image.setTag(info.getString("tag"));
        image.setDescription(info.getString("description"));
        image.setAddTime(new Date());
        image.setCatalogId(catalog.getCatalogId());
        image.setProgramLength(info.getString("programLength"));
        return image;
    }


    /**
     * Value-object counterpart of buildImage: the content source id comes from the inherited
     * helper, the add user from the session, and the source system from the origin type, with no
     * legality check.
     */
    private ProductImage buildImageOnImport(Catalog catalog, ResourceImportVo resourceImportVo) {
        ProductImage image = new ProductImage();
        image.setContentSourceId(getContentSourceId(resourceImportVo));
        image.setAddUser(UserSession.get().getUserName());
        image.setSourceSystemId(resourceImportVo.getOriginType());
        image.setTitle(resourceImportVo.getTitle());
        image.setAddTime(new Date());
        image.setCatalogId(catalog.getCatalogId());
        return image;
    }

    /**
     * Builds the original-file record from files.srcFile and appends it to the list; returns null
     * when srcFile is absent, which receive turns into a failed result. formatInfo is a JSON
     * string whose ImageHeight and ImageWidth give the dimensions; without it they stay unset and
     * prop3 later shows "null". An empty path skips both the existence check and the suffix.
     */
    private ProductImageInfo buildSourceImage(List<ProductImageInfo> productImageInfoList, JSONObject files, StorageConfig storageConfig) {
        JSONObject srcFile = files.getJSONObject("srcFile");
        if (srcFile != null) {
            ProductImageInfo sourceImage = new ProductImageInfo();
            sourceImage.setImageId(1L);
            sourceImage.setAddTime(new Date());
            sourceImage.setFileSize(srcFile.getString("fileSize"));
            sourceImage.setFileTypeId(srcFile.getString("fileTypeId"));
            String formatInfo = srcFile.getString("formatInfo");
            if (StringUtil.isNotEmpty(formatInfo)) {
                JSONObject matInfoJson = JSON.parseObject(formatInfo);
                sourceImage.setHeight(matInfoJson.getDouble("ImageHeight"));
                sourceImage.setWidth(matInfoJson.getDouble("ImageWidth"));
            }
            sourceImage.setDetail(formatInfo);
            sourceImage.setFilePath(srcFile.getString("path"));

            String filePath = sourceImage.getFilePath();
            if (StringUtil.isNotEmpty(filePath)) {
                String url = resolveInMount(storageConfig.getMount(), filePath);
                Assert.state(ForFileUtil.fileExist(url), filePath + ":文件地址不存在");
                sourceImage.setSuffix(filePath.substring(filePath.lastIndexOf(".") + 1));
            }

            //原始图片
            sourceImage.setSourceType(0);
            productImageInfoList.add(sourceImage);
            return sourceImage;
        }
        return null;
    }


    /**
     * One source record per import file. Types 1 and 6 skip the existence check and use the
     * current storage config's id, or the HTTP source id when there is none. Other types must find
     * the file under the right storage mount and take that storage's id.
     */
    private List<ProductImageInfo> getSourceImageInfos(ResourceImportVo resourceImportVo) {
        List<ProductImageInfo> lists = Lists.newArrayList();
        List<ResourceImportFileVo> files = resourceImportVo.getFiles();
        for (ResourceImportFileVo file : files) {
            ProductImageInfo sourceImage = new ProductImageInfo();
            sourceImage.setAddTime(new Date());
            sourceImage.setFileSize(file.getSize() == null ? "" : String.valueOf(file.getSize()));
            sourceImage.setFilePath(file.getPath());
            String filePath = sourceImage.getFilePath();
            if (StringUtil.isNotEmpty(filePath)) {
                sourceImage.setSuffix(filePath.substring(filePath.lastIndexOf(".") + 1));
            }

            sourceImage.setSourceType(0);
            int importType = resourceImportVo.getImportType();
            if (1 == importType || 6 == importType) {
                StorageConfig currentStorageConfig = resourceImportVo.getCurrentStorageConfig();
                if (currentStorageConfig != null) {
                    //使用配置的存储系统
                    sourceImage.setStorageId(Integer.valueOf(String.valueOf(currentStorageConfig.getId())));
                } else {
                    //使用默认http的存储系统
                    sourceImage.setStorageId(MaterialConstants.HTTP_SOURCE_ID);
                }

            } else {
                StorageConfig rightStorageConfig = getRightStorageConfig(resourceImportVo);
                String url = resolveInMount(rightStorageConfig.getMount(), sourceImage.getFilePath());
                Assert.state(ForFileUtil.fileExist(url), sourceImage.getFilePath() + ":文件地址不存在");
                sourceImage.setStorageId(Integer.valueOf(String.valueOf(rightStorageConfig.getId())));
            }

            MpcResourceDetailDto detail = file.getDetail();

            // When an MPC detail is present, its file size overrides the size from the file entry,
            // its dimensions are parsed to doubles, and the whole detail is stored as JSON text.
            if (detail != null) {
                sourceImage.setFileSize(detail.getFileSize());
                sourceImage.setDetail(JSONArray.toJSON(detail).toString());
                sourceImage.setWidth(Double.valueOf(detail.getImageWidth()));
                sourceImage.setHeight(Double.valueOf(detail.getImageHeight()));
            }

            lists.add(sourceImage);
        }

        return lists;
    }

    /**
     * 获取下载的图片信息
     *
     * @param resourceImportVo
     * @param downloadSourceList
     * @return
     */
    private List<ProductImageInfo> getImageInfosByDownload(ResourceImportVo resourceImportVo, List<DownloadSource> downloadSourceList) {
        List<ProductImageInfo> lists = Lists.newArrayList();
        List<ResourceImportFileVo> files = resourceImportVo.getFiles();
        StorageConfig mainStorageConfig = resourceImportVo.getMainStorageConfig();

        for (ResourceImportFileVo file : files) {
            ProductImageInfo sourceImage = new ProductImageInfo();
            String path = file.getPath();
            sourceImage.setAddTime(new Date());
            sourceImage.setFileSize(file.getSize() == null ? "" : String.valueOf(file.getSize()));
            sourceImage.setFilePath(path);

            String suffix = path.substring(path.lastIndexOf(".") + 1);
            sourceImage.setSuffix(suffix);
            sourceImage.setSourceType(0);
            sourceImage.setStorageId(Integer.valueOf(String.valueOf(mainStorageConfig.getId())));
            lists.add(sourceImage);

            //设置下载地址信息
            String tenantId = resourceImportVo.getTenantId();

            // A random UUID with dashes removed, 32 hex characters, keeps generated paths distinct
            // for files with the same suffix and time.
            String uuid = UUID.randomUUID().toString().replace("-", "");
            //构建资源存储路径
            String resourceUrl = ForFileUtil.getResourceUrl(tenantId, suffix, uuid, sourceImage.getAddTime());
            //根据主存储路径构建该文件的最终下载路径
            String destPath = PathUtil.builderPath(mainStorageConfig.getMount(), resourceUrl);

            DownloadSource downloadSource = new DownloadSource();
            downloadSource.setUrl(path);
            downloadSource.setDestPath(destPath);

            downloadSourceList.add(downloadSource);

            // Overwritten only after the original path was recorded as the download URL; from here
            // the record points at the generated relative path.
            sourceImage.setFilePath(resourceUrl);
        }

        return lists;
    }

    /**
     * 从导入的业务对象构建主列表数据对象
     *
     * @param catalog
     * @param image
     * @param imageInfo
     * @param resourceImportVo
     * @return
     */
    private ProductMainResource buildProductMainResourceOnImport(Catalog catalog, ProductImage image, ProductImageInfo imageInfo,
                                                                 ResourceImportVo resourceImportVo) {
        // Builds the main resource from the session user, the saved image and the first file
        // record; image.getId() becomes the resource id, so callers call this after saving the
        // image.
        User user = UserSession.get();
        ProductMainResource productMainResource = new ProductMainResource();
        productMainResource.setExpectedUsername(user.getExpectedUsername());
        productMainResource.setAddUserRealname(user.getUserNick());
        productMainResource.setContentSourceId(image.getContentSourceId());
        productMainResource.setAddTime(new Date());
        productMainResource.setAddUser(image.getAddUser());
        productMainResource.setAddUserId(user.getUserId());
        productMainResource.setAddUserGroup(user.getGroupTitle());
        productMainResource.setAddUserGroupId(user.getUserGroupId());
        productMainResource.setCatalogId(catalog.getCatalogId());
        productMainResource.setCatalogName(catalog.getTitle());
        if (StringUtil.isNotEmpty(imageInfo.getFileSize())) {
            productMainResource.setFileSize(Long.valueOf(imageInfo.getFileSize()));
        }
        // The short title holds the pinyin initials of the title.
        productMainResource.setShortTitle(ChineseToEnglishUtil.getPinYinHeadChar(image.getTitle()));
        productMainResource.setSourceSystemId(image.getSourceSystemId());
        productMainResource.setStatus(0);
        productMainResource.setTenantid(user.getTenantId());
        productMainResource.setTranscodeStatus(1);
        productMainResource.setType(ResourceTypeEnum.image.getType());
        productMainResource.setTitle(image.getTitle());
        productMainResource.setResourceId(image.getId());
        productMainResource.setStuff(imageInfo.getSuffix());
        productMainResource.setModifyTime(new Date());

        Long folderId = catalog.getFolderId();
        if (folderId != null) {
            // Uses the catalog's folder as parent, or 0 when the catalog has none.
            productMainResource.setParentId(folderId);
        } else {
            productMainResource.setParentId(0L);
        }

        productMainResource.setAdminStatus(AdminStatusEnum.OUT.getStatus());

        ProductUtil.handleUserFixName(productMainResource);

        // Rate-type, key-frame and source codes, source mount and source storage id all come from
        // the right storage config, while storageId comes from the main storage config.
        StorageConfig rightStorageConfig = getRightStorageConfig(resourceImportVo);


        //存储到 prop3
        MainResourceProp3Vo mainResourceProp3Vo = new MainResourceProp3Vo();
        mainResourceProp3Vo.setPreviewUrl(imageInfo.getFilePath());
        mainResourceProp3Vo.setImageHeight(String.valueOf(imageInfo.getHeight()));
        mainResourceProp3Vo.setImageWidth(String.valueOf(imageInfo.getWidth()));

        String rightCode = String.valueOf(rightStorageConfig.getCode());


        mainResourceProp3Vo.setRateTypeCode(rightCode);
        mainResourceProp3Vo.setKeyFrameCode(rightCode);
        mainResourceProp3Vo.setSrcRateTypeCode(rightCode);

        //最高清图片的编码信息
        mainResourceProp3Vo.setSrcMount(rightStorageConfig.getMount());

        //当前可用码率的存储编码和存储源id
        mainResourceProp3Vo.setSrcStorageId(Integer.valueOf(String.valueOf(rightStorageConfig.getId())));


        //存储原始的编码和储存源id
        //原始水印图片的存储系统
        mainResourceProp3Vo.setStorageId(Integer.valueOf(String.valueOf(resourceImportVo.getMainStorageConfig().getId())));

        String imageHeight = mainResourceProp3Vo.getImageHeight();
        String imageWidth = mainResourceProp3Vo.getImageWidth();

        // String.valueOf on a null Double yields "null", so this catches dimensions that were
        // never set as well as empty ones.
        if (StringUtil.isEmpty(imageHeight) ||
                StringUtil.isEmpty(imageWidth)
                || "null".equals(imageHeight)
                || "null".equals(imageWidth)) {
            int importType = resourceImportVo.getImportType();
            // Only type 3 imports read the real size from the file under the main mount. An
            // IOException is printed and leaves the dimensions as "null", while an
            // IllegalStateException from resolveInMount propagates.
            if (3 == importType) {
                StorageConfig mainStorageConfig = resourceImportVo.getMainStorageConfig();
                ImageSampleInfo sampleImageInfo = null;
                try {
                    sampleImageInfo = ForFileUtil.getSampleImageInfo(resolveInMount(mainStorageConfig.getMount(), imageInfo.getFilePath()));
                    int iconHeight = sampleImageInfo.getHeight();
                    int iconWidth = sampleImageInfo.getWidth();
                    log.info("断点续传图片入库,宽:{},高:{}", iconWidth, iconHeight);
                    mainResourceProp3Vo.setImageWidth(String.valueOf(iconWidth));
                    mainResourceProp3Vo.setImageHeight(String.valueOf(iconHeight));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        productMainResource.setProp3(ProductUtil.buildProp3(mainResourceProp3Vo));
        String fileSize = "";
        if (StringUtil.isNotEmpty(imageInfo.getFileSize())) {
            fileSize = imageInfo.getFileSize();
        }

        log.info("imageTitle:{}", productMainResource.getTitle());
        log.info("imageSize:{}", fileSize);

        // flowId is an MD5 of the title and file size, using an empty size when the record has
        // none.
        String flowId = ProductUtil.getMd5ByTitleAndSize(productMainResource.getTitle(), fileSize);
        log.info("imageFlowId: " + flowId);
        productMainResource.setFlowId(flowId);
        return productMainResource;
    }

    /**
     * JSON-path counterpart of buildProductMainResourceOnImport: one storage config supplies every
     * code and both storage ids. The key frame is the path of the first keyFrames entry when
     * present. It sets no admin status and has no dimension fallback.
     */
    private ProductMainResource buildProductMainResource(Catalog catalog, User user, ProductImage image, ProductImageInfo imageInfo, JSONObject files, StorageConfig storageConfig) {
        ProductMainResource productMainResource = new ProductMainResource();
        productMainResource.setExpectedUsername(user.getExpectedUsername());
        productMainResource.setAddUserRealname(user.getUserNick());
        productMainResource.setContentSourceId(image.getContentSourceId());
        productMainResource.setAddTime(new Date());
        productMainResource.setAddUser(image.getAddUser());
        productMainResource.setAddUserId(user.getUserId());
        productMainResource.setAddUserGroup(user.getGroupTitle());
        productMainResource.setAddUserGroupId(user.getUserGroupId());
        productMainResource.setCatalogId(catalog.getCatalogId());
        productMainResource.setCatalogName(catalog.getTitle());
        if (StringUtil.isNotEmpty(imageInfo.getFileSize())) {
            productMainResource.setFileSize(Long.valueOf(imageInfo.getFileSize()));
        }
        productMainResource.setShortTitle(ChineseToEnglishUtil.getPinYinHeadChar(image.getTitle()));
        productMainResource.setSourceSystemId(image.getSourceSystemId());
        productMainResource.setStatus(0);
        productMainResource.setTenantid(user.getTenantId());
        productMainResource.setTranscodeStatus(1);
        productMainResource.setType(ResourceTypeEnum.image.getType());
        productMainResource.setTitle(image.getTitle());
        productMainResource.setResourceId(image.getId());
        productMainResource.setStuff(imageInfo.getSuffix());
        productMainResource.setModifyTime(new Date());

        Long folderId = catalog.getFolderId();
        if (folderId != null) {
            productMainResource.setParentId(folderId);
        } else {
            productMainResource.setParentId(0l);
        }

        ProductUtil.handleUserFixName(productMainResource);

        //存储到 prop3
        MainResourceProp3Vo mainResourceProp3Vo = new MainResourceProp3Vo();
        mainResourceProp3Vo.setPreviewUrl(imageInfo.getFilePath());
        mainResourceProp3Vo.setImageHeight(String.valueOf(imageInfo.getHeight()));
        mainResourceProp3Vo.setImageWidth(String.valueOf(imageInfo.getWidth()));

        //最高清图片的编码信息
        mainResourceProp3Vo.setSrcRateTypeCode(String.valueOf(storageConfig.getCode()));
        mainResourceProp3Vo.setRateTypeCode(String.valueOf(storageConfig.getCode()));
        mainResourceProp3Vo.setSrcMount(storageConfig.getMount());

        mainResourceProp3Vo.setKeyFrameCode(String.valueOf(storageConfig.getCode()));
        //存储原始的编码和储存源id
        Integer storageId = Integer.valueOf(String.valueOf(storageConfig.getId()));
        mainResourceProp3Vo.setStorageId(storageId);
        mainResourceProp3Vo.setSrcStorageId(storageId);

        productMainResource.setProp3(ProductUtil.buildProp3(mainResourceProp3Vo));

        //关键帧
        JSONArray keyFrames = files.getJSONArray("keyFrames");
        if (keyFrames != null && keyFrames.size() > 0) {
            JSONObject frameJson = keyFrames.getJSONObject(0);
            productMainResource.setKeyFrame(frameJson.getString("path"));
        }

        String fileSize = "";
        if (StringUtil.isNotEmpty(imageInfo.getFileSize())) {
            fileSize = imageInfo.getFileSize();
        }
        // Same derivation as the import builder: an MD5 of the title and the file size, or an
        // empty size.
        String flowId = ProductUtil.getMd5ByTitleAndSize(productMainResource.getTitle(), fileSize);
        productMainResource.setFlowId(flowId);


        return productMainResource;
    }
}

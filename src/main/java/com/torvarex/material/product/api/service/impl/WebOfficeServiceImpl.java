/*
 * Backs the online office editor's callbacks and link generation for text resources: it builds
 * file metadata, signed preview and download URLs, saves uploaded edits as new versions, renames
 * documents, lists versions and resolves user profiles. Each callback resolves the resource by its
 * source id, then takes the "origin" text info row from getOriginInfo, which carries the current
 * version number, storage id and file path. Download links come from generateDownloadUrl, which
 * signs either an info id or a version-row id. Saves and renames change rows inside a
 * TransactionTemplate and then send the search-index message the transaction returned. Callers
 * other than the link-share preview need a logged-in user in UserSession.
 */
package com.torvarex.material.product.api.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beust.jcommander.internal.Lists;
import com.torvarex.material.common.constant.wps.WPSSupportFileTypeEnum;
import com.torvarex.material.common.constant.wps.WPSSupportPermissionTypeEnum;
import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.common.enums.RateTypeEnum;
import com.torvarex.material.common.enums.ResourcePoolSharePermissionsEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.enums.WPSErrorCodeEnum;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductText;
import com.torvarex.material.common.model.ProductTextInfo;
import com.torvarex.material.common.model.RpTextVersion;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.ChineseToEnglishUtil;
import com.torvarex.material.common.utils.DomainUtil;
import com.torvarex.material.common.utils.RPPoolShareServiceUtil;
import com.torvarex.material.common.utils.RpAssertUtil;
import com.torvarex.material.common.utils.StorageUtil;
import com.torvarex.material.common.utils.WPSSignatureUtils;
import com.torvarex.material.config.dto.UserDto;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.product.api.service.WebOfficeService;
import com.torvarex.material.product.dto.wps.WPSFileData;
import com.torvarex.material.product.dto.wps.WPSFileHistory;
import com.torvarex.material.product.dto.wps.WPSFileObject;
import com.torvarex.material.product.dto.wps.WPSFileUserACL;
import com.torvarex.material.product.dto.wps.WPSFileWatermark;
import com.torvarex.material.product.dto.wps.WPSUserObject;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.ProductTextInfoService;
import com.torvarex.material.product.service.ProductTextService;
import com.torvarex.material.product.service.RpTextVersionService;
import com.torvarex.material.product.util.ForFileUtil;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.ResultDTO;
import com.torvarex.spider.utils.PathUtil;

import io.jsonwebtoken.lang.Assert;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.multipart.MultipartFile;

/**
 * Stateless singleton: every method works only on its arguments, the session user and the injected
 * services, so one instance can serve concurrent requests.
 */
@Service
public class WebOfficeServiceImpl implements WebOfficeService {

    private static final Logger log = LoggerFactory.getLogger(WebOfficeServiceImpl.class);

    /**
     * Passed as the type argument of generateDownloadUrl: NORMAL_TYPE signs an info id under
     * _w_id, and VERSION_TYPE signs a version-row id under _w_versionId against the version
     * download endpoint.
     */
    private static final String NORMAL_TYPE = "normal";
    private static final String VERSION_TYPE = "version";
    @Autowired
    private ProductMainResourceService productMainResourceService;

    @Autowired
    private ProductTextService productTextService;

    @Autowired
    private ProductTextInfoService productTextInfoService;

    @Autowired
    private RPPoolShareServiceUtil rpPoolShareServiceUtil;

    @Autowired
    private RpTextVersionService rpTextVersionService;

    @Autowired
    private KafkaEsService kafkaEsService;

    @Autowired
    private StorageUtil storageUtil;

    @Autowired
    TransactionTemplate transactionTemplate;


    /**
     * Gathers the metadata the editor needs to open a file: name, version, size, times, a signed
     * download link, per-user rights and a watermark. It fails through Assert when the permission
     * is not supported, no user is in session or the resource is missing.
     */
    @Override
    public WPSFileData fileInfoWichPOJO(String fileid, String permission, HttpServletRequest request) {
        //校验权限合法性
        Assert.isTrue(WPSSupportPermissionTypeEnum.hadPermission(permission), "WPS目前只支持在线预览和在线编辑权限");

        //获取登陆信息
        User userInfo = UserSession.get();
        Assert.notNull(userInfo, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(userInfo).toString());

        //查询资源信息
        ProductMainResource productMainResource = productMainResourceService.getProductMainResourceBySourceId(fileid);
        // Assert.notNull throws here, so the code below never runs with a null resource.
        if (productMainResource == null) {
            log.error("资源[{}]不存在", fileid);
            Assert.notNull(productMainResource, "资源[" + fileid + "]不存在");
        }
        //获取原始文件信息
        ProductTextInfo info = getOriginInfo(productMainResource.getResourceId());

        //定义wps接收对象
        WPSFileData wpsFileData = new WPSFileData();
        WPSFileObject file = new WPSFileObject();
        file.setId(fileid);
        // The display name is title plus "." plus the stored suffix, e.g. title "plan" and suffix
        // "docx" give "plan.docx"; the same rule is used in saveWPSFile, fileHistory and
        // fileVersion.
        file.setName(new StringBuilder(productMainResource.getTitle()).append(".").append(productMainResource.getStuff()).toString());
        file.setVersion(info.getVersion());
        file.setSize(productMainResource.getFileSize());//单位字节
        file.setCreator(productMainResource.getAddUserId());
        // Dates are in milliseconds and the editor gets seconds, so 5000 ms becomes 5; integer
        // division drops the remainder.
        file.setCreate_time(productMainResource.getAddTime().getTime() / 1000);
        // The modifier is always the current session user, not whoever last saved the file.
        file.setModifier(userInfo.getUserId());
        file.setModify_time(productMainResource.getModifyTime().getTime() / 1000);
        //生成下载地址
        file.setDownload_url(generateDownloadUrl(info.getId().toString(), info.getStorageId(), NORMAL_TYPE, userInfo));

        //设置用户对该文档的权限，默认全部为true
        boolean renamePermission = true;
        // Both rights start at true. Only a write request from someone who did not create the
        // resource narrows them: rename then depends on the parent folder's share rights, and
        // history is turned off.
        boolean historyPermission = true;
        //只读权限或当前用户为资源创建者时不需要校验权限
        if (WPSSupportPermissionTypeEnum.write.name().equalsIgnoreCase(permission)
                && !productMainResource.getAddUserId().equals(userInfo.getUserId())) {
            renamePermission = this.checkRenamePermission(productMainResource, userInfo);
            historyPermission = false;
        }
        // ACL flags are 1 or 0; copy, export and print are always granted, whatever the
        // permission.
        WPSFileUserACL user_acl = new WPSFileUserACL();
        user_acl.setRename(renamePermission ? 1 : 0);
        user_acl.setHistory(historyPermission ? 1 : 0);
        user_acl.setCopy(1);
        user_acl.setExport(1);
        user_acl.setPrint(1);
        //水印信息 先写死
        WPSFileWatermark watermark = new WPSFileWatermark();
        watermark.setType(0);
        watermark.setValue("禁止传阅");
        watermark.setFillstyle("rgba( 192, 192, 192, 0.6 )");
        watermark.setFont("bold 20px Serif");
        // The angle is in radians: -0.7853982 is about -π/4, a 45-degree tilt.
        watermark.setRotate(-0.7853982);
        watermark.setHorizontal(50); // 水印横向密度
        watermark.setVertical(100);  //水印纵向密度

        file.setUser_acl(user_acl);
        file.setWatermark(watermark);


        // The user block echoes the requested permission string and identifies the user by userId.
        WPSUserObject user = new WPSUserObject();
        user.setId(userInfo.getUserId());
        user.setName(userInfo.getUserNick());
        user.setPermission(permission);
        user.setAvatar_url(userInfo.getUserPic());


        wpsFileData.setFile(file);
        wpsFileData.setUser(user);

        return wpsFileData;
    }


    /**
     * Builds a download link to this service that the editor fetches. Only the storage type of
     * storageId changes the endpoint: "nas" uses wpsDownload for current files, any other type
     * uses wpsDownloadHttp. Version links go to wpsVersionDownload in both cases. Keys and signing
     * are the same in both branches.
     */
    private String generateDownloadUrl(String id, Integer storageId, String type, User user) {
        StringBuilder downloadUrl = new StringBuilder();
        //根据存储配置生成下载地址
        if ("nas".equals(storageUtil.readStorageConfig(storageId).getType())) {

            // Any type string other than NORMAL_TYPE, not only VERSION_TYPE, is treated as a
            // version link.
            boolean isNormal = type.equals(NORMAL_TYPE);
            String requestUrl = "web/download/" + (isNormal ? "wpsDownload" : "wpsVersionDownload");
            String preURL = PathUtil.builderPath(
                    ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.SPIDER_MATERIAL_DOMAIN),
                    requestUrl);
            String signature = null;

            try {
                // Only the keys put here are signed, so a download handler that checks the
                // signature has to receive exactly this key set.
                Map<String, String> paramMap = new HashMap<>();
                if (isNormal) {
                    paramMap.put("_w_id", id);
                } else {
                    paramMap.put("_w_versionId", id);
                }
                // Login keys are added in pairs, and only when the first key of the pair is
                // non-blank; a user with neither pair gets a link that signs only the id.
                if (StringUtils.isNotBlank(user.getLogin_id())) {
                    paramMap.put("_w_login_cmc_id", user.getLogin_id());
                    paramMap.put("_w_login_cmc_tid", user.getLogin_tid());
                }
                if (StringUtils.isNotBlank(user.getLoginAk())) {
                    paramMap.put("_w_login_torvarex_ak", user.getLoginAk());
                    paramMap.put("_w_login_torvarex_sk", user.getLoginSk());
                }

                // The signature result is appended after '?' as the whole query string, so it must
                // carry the signed parameters and not just a digest.
                signature = WPSSignatureUtils.getSignature(paramMap);
            } catch (Exception e) {
                log.error("参数签名发生异常.", e);
                // Assert.isTrue(false, ...) always throws, so a failed signing aborts the request
                // instead of producing a link with "null" as its query.
                Assert.isTrue(false, "参数签名发生异常");
            }
            downloadUrl.append(preURL).append('?').append(signature);
            //签名参数中含登录凭证，只记录不带参数的地址
            log.info("生成WPS下载地址={}", preURL);
        } else {
            // This branch serves any storage type other than "nas" and differs only in the
            // endpoint name for current files.
            boolean isNormal = type.equals(NORMAL_TYPE);
            String requestUrl = "web/download/" + (isNormal ? "wpsDownloadHttp" : "wpsVersionDownload");
            String preURL = PathUtil.builderPath(
                    ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.SPIDER_MATERIAL_DOMAIN),
                    requestUrl);
            String signature = null;

            try {
                Map<String, String> paramMap = new HashMap<>();
                if (isNormal) {
                    paramMap.put("_w_id", id);
                } else {
                    paramMap.put("_w_versionId", id);
                }
                if (StringUtils.isNotBlank(user.getLogin_id())) {
                    paramMap.put("_w_login_cmc_id", user.getLogin_id());
                    paramMap.put("_w_login_cmc_tid", user.getLogin_tid());
                }
                if (StringUtils.isNotBlank(user.getLoginAk())) {
                    paramMap.put("_w_login_torvarex_ak", user.getLoginAk());
                    paramMap.put("_w_login_torvarex_sk", user.getLoginSk());
                }

                signature = WPSSignatureUtils.getSignature(paramMap);
            } catch (Exception e) {
                log.error("参数签名发生异常.", e);
                Assert.isTrue(false, "参数签名发生异常");
            }
            downloadUrl.append(preURL).append('?').append(signature);
            //签名参数中含登录凭证，只记录不带参数的地址
            log.info("生成WPS下载地址={}", preURL);
        }
        return downloadUrl.toString();
    }

    /**
     * Returns a signed editor URL wrapped in ResultDTO under "previewURL". Validation failures
     * throw through Assert; a signing failure is instead returned as state 500 with a message.
     */
    @Override
    public ResultDTO getPreviewURL(String fileid, String permission, HttpServletRequest request) {
        //校验权限合法性
        Assert.isTrue(WPSSupportPermissionTypeEnum.hadPermission(permission), "WPS目前只支持在线预览和在线编辑权限");

        //获取登陆信息
        User user = this.checkUser();
        // Unlike fileInfoWichPOJO, this does not check the user's rights on the resource; it only
        // checks that it exists and is a document of a supported type.
        ProductMainResource productMainResource = productMainResourceService.getProductMainResourceBySourceId(fileid);

        Assert.notNull(productMainResource, "资源[" + fileid + "]不存在");
        // Only resources whose type equals the text type pass; other resource kinds are rejected
        // before any URL is built.
        Assert.isTrue(productMainResource.getType() == ResourceTypeEnum.text.getType(), "只支持文档类型资源");
        Assert.isTrue(StringUtils.isNotBlank(productMainResource.getStuff()), "资源后缀数据缺失,不能进行预览");
        String wpsPreviewURL = "https://wwo.wps.cn/office";
        // Maps the stored suffix to the editor's file-type path segment; a suffix it does not
        // recognise yields a blank value, which the next Assert rejects.
        String fileType = WPSSupportFileTypeEnum.getFileType(productMainResource.getStuff());
        Assert.isTrue(StringUtils.isNotBlank(fileType), "WPS不支持文件格式[" + productMainResource.getStuff() + "]");

        String signature = null;
        try {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("_w_fileid", fileid);
            paramMap.put("_w_permission", permission);
            // The login id/tid pair is added whether or not it is blank, unlike
            // generateDownloadUrl, which skips blank pairs.
            paramMap.put("_w_login_cmc_id", user.getLogin_id());
            paramMap.put("_w_login_cmc_tid", user.getLogin_tid());

            signature = WPSSignatureUtils.getSignature(paramMap);
        } catch (Exception e) {
            log.error("参数签名发生异常.", e);

            // The error goes back as a result object rather than an exception, so callers must
            // check the state.
            ResultDTO result = new ResultDTO();
            result.setState(500);
            result.setMessage("参数签名发生异常");
            return result;
        }

        StringBuilder previewURL = new StringBuilder();
        // The URL has the form base/<fileType>/<fileid>?<signature>; only the part before '?' is
        // logged.
        previewURL.append(wpsPreviewURL)
                .append('/')
                .append(fileType)
                .append('/')
                .append(fileid)
                .append('?')
                .append(signature);

        log.info("previewURL={}/{}/{}", wpsPreviewURL, fileType, fileid);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("previewURL", previewURL.toString());
        ResultDTO result = new ResultDTO();
        result.setData(jsonObject);
        return result;
    }

    /**
     * Same flow as getPreviewURL but for shared links: no session user is read, and a fixed ak/sk
     * pair is signed in place of the user's login keys.
     */
    @Override
    public ResultDTO getLinkSharePreviewURL(String fileid, String permission, HttpServletRequest request) {
        //校验权限合法性
        Assert.isTrue(WPSSupportPermissionTypeEnum.hadPermission(permission), "WPS目前只支持在线预览和在线编辑权限");

        //查询资源信息
        ProductMainResource productMainResource = productMainResourceService.getProductMainResourceBySourceId(fileid);

        // These checks match getPreviewURL; changes to the allowed types or suffix rules need to
        // be made in both methods.
        Assert.notNull(productMainResource, "资源[" + fileid + "]不存在");
        Assert.isTrue(productMainResource.getType() == ResourceTypeEnum.text.getType(), "只支持文档类型资源");
        Assert.isTrue(StringUtils.isNotBlank(productMainResource.getStuff()), "资源后缀数据缺失,不能进行预览");
        String wpsPreviewURL = "https://wwo.wps.cn/office";
        String fileType = WPSSupportFileTypeEnum.getFileType(productMainResource.getStuff());
        Assert.isTrue(StringUtils.isNotBlank(fileType), "WPS不支持文件格式[" + productMainResource.getStuff() + "]");

        String signature = null;
        try {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("_w_fileid", fileid);
            paramMap.put("_w_permission", permission);
            // Fixed values stand in for the visitor's credentials, so anyone holding the link
            // signs the same parameter set for a given file and permission.
            paramMap.put("_w_login_torvarex_ak", "temp_ak_qz_linkshare_wps");
            paramMap.put("_w_login_torvarex_sk", "temp_sk_qz_linkshare_wps");

            signature = WPSSignatureUtils.getSignature(paramMap);
        } catch (Exception e) {
            log.error("参数签名发生异常.", e);

            // As in getPreviewURL, a signing failure becomes state 500 instead of an exception.
            ResultDTO result = new ResultDTO();
            result.setState(500);
            result.setMessage("参数签名发生异常");
            return result;
        }

        StringBuilder previewURL = new StringBuilder();
        previewURL.append(wpsPreviewURL)
                .append("/")
                .append(fileType)
                .append("/")
                .append(fileid)
                .append("?")
                .append(signature);

        log.info("previewURL={}/{}/{}", wpsPreviewURL, fileType, fileid);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("previewURL", previewURL.toString());
        ResultDTO result = new ResultDTO();
        result.setData(jsonObject);
        return result;
    }

    /**
     * 保存文档
     *
     * @param file   新文件
     * @param fileid 文件唯一id
     * @return WPSFileData
     */
    @Override
    public WPSFileData saveWPSFile(MultipartFile file, String fileid) throws IOException {
        // Throws when no user is in session, before any lookup or write.
        User userInfo = this.checkUser();
        WPSFileData dto = new WPSFileData();
        //根据id获取文件信息
        ProductMainResource productMainResource = productMainResourceService.getProductMainResourceBySourceId(fileid);
        // A missing resource is reported through the editor's NotExists error code in the response
        // body, not by throwing.
        if (productMainResource == null) {
            log.info("资源{}不存在", fileid);
            dto.setCode(WPSErrorCodeEnum.NotExists.getCode());
            dto.setMessage(WPSErrorCodeEnum.NotExists.getMessage());
            dto.setDesc(WPSErrorCodeEnum.NotExists.getDescription());
            return dto;
        }
        //获取text信息
        ProductText productText = productTextService.getProductTextBySourceId(productMainResource.getContentSourceId());
        //获取原始text info信息
        ProductTextInfo info = this.getOriginInfo(productMainResource.getResourceId());
        //更新各种所需数据
        KafkaMessageTask kafkaMessageTask = transactionTemplate.execute(status -> {
            // If writing the file fails with IOException, the transaction is marked rollback-only
            // and RpAssertUtil is asked to fail, so the row updates from updateFileVersion are
            // meant to be undone. The Kafka send below runs only after execute returns.
            KafkaMessageTask res = null;
            try {
                res = this.updateFileVersion(userInfo, file, productMainResource, productText, info);
            } catch (IOException e) {
                log.error("更新文件版本数据失败", e);
                status.setRollbackOnly();
                RpAssertUtil.isTrue(false, "更新文件版本数据失败");
            }
            return res;
        });
        //发送消息到kafka
        kafkaEsService.sendMessageToKafka(kafkaMessageTask);
        //返回信息
        WPSFileObject wpsfile = new WPSFileObject();
        // The returned id is the resource's content source id, while the other callbacks echo the
        // fileid they were given.
        wpsfile.setId(productMainResource.getContentSourceId());
        wpsfile.setName(new StringBuilder(productMainResource.getTitle()).append(".").append(productMainResource.getStuff()).toString());
        // info was changed in place by updateFileVersion, so this reports the new version number,
        // e.g. 3 after saving over version 2.
        wpsfile.setVersion(info.getVersion());
        wpsfile.setSize(file.getSize());
        // Also built from the updated info, so the link points at the newly written file in main
        // storage.
        wpsfile.setDownload_url(
                this.generateDownloadUrl(info.getId().toString(),
                        info.getStorageId(),
                        NORMAL_TYPE,
                        userInfo)
        );
        dto.setFile(wpsfile);
        return dto;
    }

    /**
     * 更新文件版本相关数据
     *
     * @param userInfo           用户信息
     * @param file               文件
     * @param productMainResource 资源信息
     * @param productText        text数据
     * @param info               原始文件数据
     * @return 待发送的kafka消息任务
     */
    public KafkaMessageTask updateFileVersion(User userInfo,
                                              MultipartFile file,
                                              ProductMainResource productMainResource,
                                              ProductText productText,
                                              ProductTextInfo info) throws IOException {
        // One timestamp is shared by the resource, text and version rows so that they agree.
        Date now = new Date();
        String fileName = file.getOriginalFilename();
        long fileSize = file.getSize();
        // The suffix is the text after the last '.', e.g. "a.b.docx" gives "docx"; a name with no
        // dot has lastIndexOf -1, so the whole name is used.
        String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
        String uuid = UUID.randomUUID().toString().replace("-", "");
        // A fresh UUID without dashes makes each save's path unique, so earlier versions' files
        // are not overwritten.
        String resourceUrl = ForFileUtil.getResourceUrl(userInfo.getTenantId(), suffix, uuid, now);

        //更新主资源表
        productMainResource.setFileSize(fileSize);
        // The modifier is stored as the user name, while version rows store the user id.
        productMainResource.setModifyUser(userInfo.getUserName());
        productMainResource.setModifyTime(now);
        productMainResourceService.update(productMainResource);

        //更新text表
        productText.setModifyUser(userInfo.getUserName());
        productText.setModifyTime(now);
        productTextService.update(productText);

        //如果当前info version为1
        if (info.getVersion() == 1) {
            //则把原始数据作为版本1插入text_version表
            RpTextVersion version = new RpTextVersion();
            // When the file is still at version 1 no history row exists, so the original content
            // is kept as version 1 with its creator, time, size, path and storage. Example: a
            // first save writes row 1 (original) then row 2 (new); a later save from version 2
            // writes only row 3.
            version.setInfoId(info.getId());
            version.setAddUserId(productMainResource.getAddUserId());
            version.setAddTime(productMainResource.getAddTime());
            // info keeps its size as a string, so it is parsed here; a non-numeric value throws
            // NumberFormatException and stops the save.
            version.setFileSize(Long.parseLong(info.getFileSize()));
            version.setTextPath(info.getTextPath());
            version.setVersion(1);
            version.setStorageId(info.getStorageId().longValue());
            rpTextVersionService.save(version);
        }

        //更新text_info表
        info.setTextPath(resourceUrl);
        info.setFileSize(Long.toString(fileSize));
        // The increment must come before the new version row is built, because that row copies
        // info.getVersion().
        info.setVersion(info.getVersion() + 1);
        // New content always goes to the main storage, whatever storage held the previous version,
        // so each version row carries its own storage id for downloads.
        info.setStorageId(storageUtil.readMainStorageConfig().getId().intValue());
        productTextInfoService.update(info);

        //保存本次版本到text_version表
        RpTextVersion version = new RpTextVersion();
        version.setInfoId(info.getId());
        version.setAddUserId(userInfo.getUserId());
        version.setAddTime(now);
        version.setFileSize(fileSize);
        version.setTextPath(resourceUrl);
        // Equals the version just set on info, so the latest history row and the info row share
        // one number.
        version.setVersion(info.getVersion());
        version.setStorageId(storageUtil.readMainStorageConfig().getId());
        rpTextVersionService.save(version);

        // The task is saved inside the caller's transaction and returned, so it is sent only after
        // the data it refers to is committed.
        KafkaMessageTask kafkaMessageTask = kafkaEsService.saveKafkaMessageTask(
                DocEnum.DOC_ENUM_ARTICLE.getType(),
                productMainResource.getTenantid(),
                Lists.newArrayList(productMainResource.getId()),
                null);

        //真实的更改本地存储文件
        String prefix = storageUtil.readMainStorageConfig().getMount();
        // The target is the main storage mount point joined with the relative resource path stored
        // in the rows above.
        String destPath = PathUtil.builderPath(prefix, resourceUrl);
        File dest = new File(destPath);
        // Creates any missing parent directories so transferTo can write the file.
        ForFileUtil.fileMkdirs(dest);
        // The file is written last, after all row updates; an IOException here propagates to the
        // caller's transaction callback, which rolls the rows back.
        file.transferTo(dest);

        // The caller sends this task; this method does not send it.
        return kafkaMessageTask;
    }


    /**
     * 重命名文件
     *
     * @param json   name 新文件名
     * @param fileid 当前文件的id
     * @return WPSFileData
     */
    @Override
    public WPSFileData renameWPSFile(JSONObject json, String fileid) {
        //需要对用户进行判断 目前默认提供的也是当前登录用户的信息
        User userInfo = this.checkUser();
        // An empty dto means success: the code fields are left unset when the rename goes through.
        WPSFileData dto = new WPSFileData();
        String name = json.getString("name");
        // A blank or missing "name" is returned as a custom-message error rather than thrown.
        if (StringUtils.isBlank(name)) {
            log.info("文件名为空");
            dto.setCode(WPSErrorCodeEnum.CustomMsg.getCode());
            dto.setMessage(WPSErrorCodeEnum.CustomMsg.getMessage());
            dto.setDesc("文件名为空");
            return dto;
        }
        //根据id获取文件信息
        ProductMainResource productMainResource = productMainResourceService.getProductMainResourceBySourceId(fileid);
        // Missing resources use the same NotExists response as the other callbacks.
        if (productMainResource == null) {
            log.info("资源{}不存在", fileid);
            dto.setCode(WPSErrorCodeEnum.NotExists.getCode());
            dto.setMessage(WPSErrorCodeEnum.NotExists.getMessage());
            dto.setDesc(WPSErrorCodeEnum.NotExists.getDescription());
            return dto;
        }

        //资源的添加者不是当前用户，需要比对用户的在文件夹上的权限、组的权限、分享权限
        if (!productMainResource.getAddUserId().equals(userInfo.getUserId())) {
            // The creator may always rename; anyone else needs rename rights on the parent folder
            // via checkRenamePermission.
            boolean permissionFlag = this.checkRenamePermission(productMainResource, userInfo);
            if (!permissionFlag) {
                dto.setCode(WPSErrorCodeEnum.PermissionDenied.getCode());
                dto.setMessage(WPSErrorCodeEnum.PermissionDenied.getMessage());
                dto.setDesc("无重命名权限");
                return dto;
            }
        }

        //数据更新
        KafkaMessageTask kafkaMessageTask = transactionTemplate.execute(status -> {
            // Rows are updated inside the transaction, and the returned task is sent only after it
            // commits.
            return this.renameData(userInfo, name, productMainResource);
        });
        //发送消息
        kafkaEsService.sendMessageToKafka(kafkaMessageTask);
        // The response carries no file data, only the absence of an error code.
        return dto;
    }

    /**
     * Renames both the resource and its text record and returns an index task for the caller to
     * send after commit. It assumes the text record exists.
     */
    public KafkaMessageTask renameData(User userInfo, String name, ProductMainResource productMainResource) {
        Date now = new Date();
        //需要更新主资源表
        String title = StringUtils.substringBeforeLast(name, ".");
        // Only the part before the last '.' becomes the title, e.g. "plan.v2.docx" gives
        // "plan.v2"; a name with no dot is kept whole. The stored suffix is not changed, so the
        // extension given in the new name is dropped.
        productMainResource.setTitle(title);
        // The short title is regenerated from the new title so that it always follows the title.
        productMainResource.setShortTitle(ChineseToEnglishUtil.getPinYinHeadChar(title));
        productMainResource.setModifyUser(userInfo.getUserName());
        productMainResource.setModifyTime(now);
        productMainResourceService.update(productMainResource);
        //需要更新text表
        ProductText productText = productTextService.getProductTextBySourceId(productMainResource.getContentSourceId());
        // The text record's title is kept equal to the resource title.
        productText.setTitle(title);
        productText.setModifyUser(userInfo.getUserName());
        productText.setModifyTime(now);
        productTextService.update(productText);
        //发kafka
        KafkaMessageTask kafkaMessageTask = kafkaEsService.saveKafkaMessageTask(
                DocEnum.DOC_ENUM_ARTICLE.getType(),
                productMainResource.getTenantid(),
                Lists.newArrayList(productMainResource.getId()),
                null);
        return kafkaMessageTask;
    }


    /**
     * 获取指定用户信息
     *
     * @param json ids 用户id列表
     * @return WPSFileData
     */
    @Override
    public WPSFileData userInfo(JSONObject json) {
        // Expects "ids" as a JSON array string of user ids.
        List<String> ids = JSONArray.parseArray(json.getString("ids"), String.class);
        List<WPSUserObject> users = Lists.newArrayList();
        // Ids that ConfigUtil cannot resolve are skipped, so the result may be shorter than the
        // request.
        ids.forEach(id -> {
            UserDto userInfo = ConfigUtil.getUser(id);
            if (userInfo != null) {
                WPSUserObject user = new WPSUserObject();
                // The returned id is the user token, not the user id used in fileInfoWichPOJO's
                // user block.
                user.setId(userInfo.getUserToken());
                user.setName(userInfo.getUserNick());
                user.setAvatar_url(userInfo.getUserPic());
                users.add(user);
            }
        });

        WPSFileData dto = new WPSFileData();
        dto.setUsers(users);
        return dto;
    }


    /**
     * 获取历史版本列表
     *
     * @param json {"id":"1523123af"}
     * @return WPSFileData
     */
    @Override
    public WPSFileData fileHistory(JSONObject json) {
        // Needs a session user because each history entry gets a signed download link that
        // includes that user's login keys.
        User userInfo = this.checkUser();
        String fileid = json.getString("id");

        WPSFileData dto = new WPSFileData();
        //根据id获取文件信息
        ProductMainResource productMainResource = productMainResourceService.getProductMainResourceBySourceId(fileid);
        if (productMainResource == null) {
            log.info("资源{}不存在", fileid);
            dto.setCode(WPSErrorCodeEnum.NotExists.getCode());
            dto.setMessage(WPSErrorCodeEnum.NotExists.getMessage());
            dto.setDesc(WPSErrorCodeEnum.NotExists.getDescription());
            return dto;
        }
        //获取原始text info信息
        ProductTextInfo info = this.getOriginInfo(productMainResource.getResourceId());
        //根据info id获取历史版本
        List<RpTextVersion> fileList = rpTextVersionService.getByInfoId(info.getId());
        // Gives one entry per stored version row, in the order getByInfoId returns them; a file
        // never saved has no rows and so an empty list.
        List<WPSFileHistory> histories = fileList.stream().map(item -> {
            WPSFileHistory history = new WPSFileHistory();
            history.setId(fileid);
            // Every entry uses the current title and suffix, so renames also show on older
            // versions.
            history.setName(
                    new StringBuilder(productMainResource.getTitle())
                            .append(".")
                            .append(productMainResource.getStuff()).toString()
            );
            history.setVersion(item.getVersion());
            history.setSize(item.getFileSize());
            // Signs the version row id against the version endpoint, using the storage recorded on
            // that row.
            history.setDownload_url(
                    this.generateDownloadUrl(
                            item.getId().toString(),
                            item.getStorageId().intValue(),
                            VERSION_TYPE,
                            userInfo
                    )
            );
            // Version rows store only a creation time, so it is reported as both create and modify
            // time, in seconds.
            history.setCreate_time(item.getAddTime().getTime() / 1000);
            history.setModify_time(item.getAddTime().getTime() / 1000);

            UserDto ud = ConfigUtil.getUser(item.getAddUserId());
            WPSUserObject user = new WPSUserObject();
            // If the author cannot be resolved the entry still gets an empty user object rather
            // than null.
            if (ud != null) {
                user.setId(ud.getUserToken());
                user.setName(ud.getUserNick());
                user.setAvatar_url(ud.getUserPic());
            }
            // The same object serves as creator and modifier.
            history.setCreator(user);
            history.setModifier(user);

            return history;
        }).collect(Collectors.toList());
        dto.setHistories(histories);
        return dto;
    }

    /**
     * 获取指定版本文件
     *
     * @param version 版本号
     * @param fileid  文件id
     * @return WPSFileData
     */
    @Override
    public WPSFileData fileVersion(int version, String fileid) {
        // Returns one stored version by number, with a download link for that version's file.
        User userInfo = this.checkUser();
        WPSFileData dto = new WPSFileData();
        //根据id获取文件信息
        ProductMainResource productMainResource = productMainResourceService.getProductMainResourceBySourceId(fileid);
        if (productMainResource == null) {
            log.info("资源{}不存在", fileid);
            dto.setCode(WPSErrorCodeEnum.NotExists.getCode());
            dto.setMessage(WPSErrorCodeEnum.NotExists.getMessage());
            dto.setDesc(WPSErrorCodeEnum.NotExists.getDescription());
            return dto;
        }

        //获取原始text info信息
        ProductTextInfo info = getOriginInfo(productMainResource.getResourceId());
        //根据version获取文件信息
        RpTextVersion versionFile = rpTextVersionService.getVersionByInfoId(version, info.getId());
        //返回信息
        WPSFileObject wpsfile = new WPSFileObject();
        wpsfile.setId(fileid);
        wpsfile.setName(
                new StringBuilder(productMainResource.getTitle())
                        .append(".")
                        .append(productMainResource.getStuff()).toString()
        );
        // Version, size and times come from the version row, not from the current info.
        wpsfile.setVersion(versionFile.getVersion());
        wpsfile.setSize(versionFile.getFileSize());
        // Both times are the row's add time, converted from milliseconds to seconds.
        wpsfile.setCreate_time(versionFile.getAddTime().getTime() / 1000);
        wpsfile.setCreator(versionFile.getAddUserId());
        wpsfile.setModify_time(versionFile.getAddTime().getTime() / 1000);
        // As in fileInfoWichPOJO, the modifier is the session user, not the version's author.
        wpsfile.setModifier(userInfo.getUserId());
        // The link signs the version row id with the storage id stored on that row, so older
        // versions are fetched from where they were written.
        wpsfile.setDownload_url(
                this.generateDownloadUrl(versionFile.getId().toString(), versionFile.getStorageId().intValue(), VERSION_TYPE, userInfo)
        );
        dto.setFile(wpsfile);
        return dto;
    }

    /**
     * 校验登录信息
     *
     * @return User
     */
    public User checkUser() {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        // Every caller logs the full session user as JSON here.
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());
        return user;
    }

    /**
     * 获取资源原始的文件信息
     *
     * @param textId textid
     * @return ProductTextInfo
     */
    public ProductTextInfo getOriginInfo(Long textId) {
        //查询text对应的info列表
        List<ProductTextInfo> infoList = productTextInfoService.findByTextId(textId);
        //获取原始信息
        ProductTextInfo info = null;
        // Picks the first info row whose source type equals the origin type; later origin rows are
        // ignored.
        for (ProductTextInfo item : infoList) {
            if (item.getSourceType() == RateTypeEnum.origin.getType()) {
                info = item;
                break;
            }
        }
        // Returns null when there is no origin row.
        return info;
    }

    /**
     * 检测 文件重命名权限
     *
     * @param resource 资源
     * @param user     用户信息
     * @return 是否有权限
     */
    public boolean checkRenamePermission(ProductMainResource resource, User user) {
        // The result is true only when the parent folder exists and the share service grants the
        // "rename" operation on it.
        boolean permissionFlag = true;
        //1.判断资源的父文件夹是否被删除
        ProductMainResource parentFolder = productMainResourceService.getById(resource.getParentId());
        // A parent that cannot be found by id counts as no permission.
        if (parentFolder == null) {
            log.info("资源的父文件夹不存在");
            permissionFlag = false;
        } else {
            //2.判断用户的权限
            Boolean hasOperationPermission = rpPoolShareServiceUtil
                    .hasOperationPermission(user.getUserId(), parentFolder, ResourcePoolSharePermissionsEnum.rename.name());
            // Permission is checked on the parent folder, not on the file itself, so folder-level
            // and share rights decide.
            if (!hasOperationPermission) {
                log.info("无重命名权限");
                permissionFlag = false;
            }
        }
        return permissionFlag;
    }
}

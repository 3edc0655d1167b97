/*
 * Serves resource files for download over HTTP in three forms: one file streamed as-is, several
 * files packed into a zip, or a plain-text list of size, path and name lines for each file. Stored
 * preview URLs and relative paths are turned into physical files by stripping a domain or marker,
 * reading a storage code where present, and joining the rest onto that storage's mount;
 * resolveUnderMount asserts that the joined path normalizes inside the mount. Folder selections,
 * in both the product resource tree and the admin tree, are expanded into the ids of the files
 * they contain before anything is read. Completed downloads write operation log entries.
 * downloadAndSavePicture fetches a network image, deduplicates it by the MD5 of its URL, and
 * registers it as a new resource.
 */
package com.torvarex.material.product.service.impl;

import cn.hutool.core.io.FileUtil;
import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.beust.jcommander.ParameterException;
import com.torvarex.material.common.constant.MaterialConstants;
import com.torvarex.material.common.enums.AdminTypeEnum;
import com.torvarex.material.common.enums.RateTypeEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.CrmsProductIntegralLog;
import com.torvarex.material.common.model.ProductAudioRate;
import com.torvarex.material.common.model.ProductImageInfo;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductTextInfo;
import com.torvarex.material.common.model.ProductVideoRate;
import com.torvarex.material.common.model.RpAdminResource;
import com.torvarex.material.common.model.RpTextVersion;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.RpAssertUtil;
import com.torvarex.material.common.utils.StorageUtil;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.product.dao.RpAdminResourceDao;
import com.torvarex.material.product.dao.StorageConfigDao;
import com.torvarex.material.product.dto.DownloadAndSavePictureDto;
import com.torvarex.material.product.dto.ProductMainResourceDetailDto;
import com.torvarex.material.product.dto.SourceImportDto;
import com.torvarex.material.product.service.CrmsProductIntegralLogService;
import com.torvarex.material.product.service.ProductAudioRateService;
import com.torvarex.material.product.service.ProductDownloadService;
import com.torvarex.material.product.service.ProductImageInfoService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.ProductTextInfoService;
import com.torvarex.material.product.service.ProductVideoRateService;
import com.torvarex.material.product.service.RpTextVersionService;
import com.torvarex.material.product.util.ForFileUtil;
import com.torvarex.material.product.util.ProductUtil;
import com.torvarex.material.product.vo.DlVo;
import com.torvarex.material.product.vo.DownloadAndSavePictureCMD;
import com.torvarex.material.product.vo.ResourceImportFileVo;
import com.torvarex.material.product.vo.ResourceImportVo;
import com.torvarex.material.product.vo.request.ResourceMainIdsVo;
import com.torvarex.material.universal.log.enums.OperateTypeEnum;
import com.torvarex.material.universal.log.service.CrmsUniversalOperationLogService;
import com.torvarex.material.universal.log.vo.OperateLogVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.ResultDTO;
import com.torvarex.spider.utils.PathUtil;

import io.jsonwebtoken.lang.Assert;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javassist.NotFoundException;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.FileSystemResource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StreamUtils;

/**
 * Spring service whose only fields are injected collaborators, so each request works purely with
 * locals and the request and response objects it is given.
 */
@Service
public class ProductDownloadServiceImpl implements ProductDownloadService {
    private static final Logger log = LoggerFactory.getLogger(ProductDownloadServiceImpl.class);

    /**
     * Main resource lookups: by id, by id list, not-deleted NAS resources, folder children,
     * preview details and source registration.
     */
    @Autowired
    ProductMainResourceService productMainResourceService;
    @Autowired
    ProductVideoRateService productVideoRateService;
    @Autowired
    ProductAudioRateService productAudioRateService;
    @Autowired
    ProductImageInfoService productImageInfoService;
    @Autowired
    ProductTextInfoService productTextInfoService;
    @Autowired
    private RpTextVersionService rpTextVersionService;
    @Autowired
    private CrmsProductIntegralLogService crmsProductIntegralLogService;
    /**
     * Supplies the main storage configuration and per-id storage configurations whose mounts
     * prefix every on-disk path built here.
     */
    @Autowired
    private StorageUtil storageUtil;
    /**
     * Looked up by storage code in storedPath, which turns the code embedded in a preview URL into
     * a mount directory.
     */
    @Autowired
    private StorageConfigDao storageConfigDao;
    /**
     * Admin-tree records; dlAdmin and checkAdminEmpty walk them to find the main resource ids
     * behind admin folders.
     */
    @Autowired
    RpAdminResourceDao adminResourceDao;
    @Autowired
    private CrmsUniversalOperationLogService crmsUniversalOperationLogService;

    /**
     * Expands the selected ids into file ids, turns them into DlVo rows and writes a text list
     * instead of file bytes. The headers name the download download.zip and carry X-Archive-Files,
     * so the body is a file list rather than archive content.
     */
    @Override
    public void dl(ResourceMainIdsVo resourceMainIdsVo, HttpServletResponse response) {
        // getResourceIds asserts on an empty lookup, so a selection with no undeleted NAS resource
        // throws before any header is written.
        List<Long> ids = getResourceIds(resourceMainIdsVo.getIds());
        //根据资源id查询
        List<DlVo> dlVos = getDlVos(ids);
        send(dlVos,response);
    }

    /**
     * Headers are set before the body because once the servlet output stream has been written and
     * committed, later header changes are ignored.
     */
    private void send(List<DlVo> dlVos, HttpServletResponse response) {
        //添加响应头
        setDlResponseHeader(response);
        //添加响应体
        setDlResponseBody(dlVos,response);
        try {
            // Commits whatever is buffered; an IOException here is only printed, so the call
            // returns normally even if the client has gone away.
            response.flushBuffer();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setDlResponseHeader(HttpServletResponse response) {
        //设置参数  X-Accel-Chareset  = utf-8
        //设置参数  Content-Type =  "application/octet-stream"
        //设置参数  Content-Disposition = attachment; filename=download.zip
        //设置参数  X-Archive-Files = zip
        response.addHeader("X-Accel-Chareset","utf-8");
        // addHeader is used rather than setHeader, so a Content-Type already present on the
        // response would be joined by a second value instead of replaced.
        response.addHeader("Content-Type", "application/octet-stream");
        response.addHeader("Content-Disposition", "attachment; filename=download.zip");
        response.addHeader("X-Archive-Files", "zip");
        // Reads back the header just added, so the log shows what the container actually holds.
        log.info("下载返回头X-Archive-Files：{}", response.getHeader("X-Archive-Files"));
    }

    /**
     * Builds one line per DlVo and writes the whole text in one go; for an empty list an empty
     * body is sent with the archive headers still set.
     */
    private void setDlResponseBody(List<DlVo> dlVos, HttpServletResponse response) {
        //设置响应体 -  是一段文本 每一行规则
        //类型:文件大小(byte):原地址:文件名(区分组,格式没必要写) 中间使用空格分隔，最后以换行符结尾
        try {
            String body = "";
            for(DlVo d : dlVos){
                // Example: size 2048, path /mnt/nas1/t1/a.mp4 and name Clip.mp4 give the line "-
                // 2048 /mnt/nas1/t1/a.mp4 Clip.mp4" ending in a newline. Spaces inside a title are
                // not escaped, so they also end up in the name field.
                body += String.format("%s %d %s %s\n", "-", d.getFileSize(),d.getUrl(),d.getFileName());
            }
            //输出看看
            System.out.println("获取dlbody:\n"+body);
            //将字符串写到response中
            ServletOutputStream out = response.getOutputStream();
            // getBytes() with no argument uses the JVM default charset, so non-ASCII titles are
            // encoded however the running JVM is configured.
            byte[] buffer = body.getBytes();
            // No flush here; send calls flushBuffer once the body has been written.
            out.write(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取文件大小
     *
     * @param dlVos
     */
    private void setFileSize(List<DlVo> dlVos) {
        // Only rows with a recorded size of 0 are checked on disk: they get their real length, or
        // are removed when the path does not exist. Rows with a nonzero recorded size are kept
        // without any existence check.
        for (int i = 0; i < dlVos.size(); i++) {
            // Video rates with a null size reach here as 0, so this is where their length is
            // filled in.
            if (dlVos.get(i).getFileSize() == 0) {
                FileSystemResource resource = new FileSystemResource(dlVos.get(i).getUrl());
                if (!resource.exists()) {
                    // After removal the next element shifts into index i, so i is decremented
                    // before the loop's increment. Example: [A(0, missing), B(0)] removes A at
                    // i=0, i becomes -1 then 0, and B is measured rather than skipped.
                    dlVos.remove(i);
                    i--;
                    continue;
                }
                dlVos.get(i).setFileSize(resource.getFile().length());
            }

        }
    }

    @Override
    public ResultDTO fileDownload(ResourceMainIdsVo resourceMainIdsVo, HttpServletResponse response) {
        // Exactly one id goes to the direct stream; zero or many go to the zip path, where an
        // empty list fails inside getResourceIds.
        int size = resourceMainIdsVo.getIds().size();
        List<Long> ids = resourceMainIdsVo.getIds();
        if (size == 1) {
            // 单条下载
            return singleDownload(ids.get(0), response);
        }
        // 批量文件下载
        return mulDownload(ids, response);
    }

    /**
     * Streams one file's bytes straight into the response. Every failure, including the
     * missing-resource assertion and the folder rejection, is caught and returned as
     * ResultDTO.fail with the exception's message.
     */
    private ResultDTO singleDownload(Long id, HttpServletResponse response) {

        try {
            ProductMainResource productMainResource = productMainResourceService.getById(id);
            Assert.notNull(productMainResource, "资源不存在");
            // A folder cannot be streamed as a single file; folders are only handled by
            // mulDownload, which expands them.
            if (productMainResource.getType().intValue() == ResourceTypeEnum.folder.getType()) {
                throw new ParameterException("不支持文件夹下载");
            }
            System.out.println(productMainResource.getType());
            System.out.println(productMainResource.getType().intValue() == ResourceTypeEnum.folder.getType());
            // The detail DTO carries the preview URL that storedPath turns into an on-disk path.
            ResultDTO resultDTO = productMainResourceService.getProductMainResourceById(productMainResource.getId(), productMainResource.getContentSourceId());
            ProductMainResourceDetailDto productMainResourceDetailDto = (ProductMainResourceDetailDto) resultDTO.getData();
            //获取路径
            if (productMainResourceDetailDto == null || productMainResourceDetailDto.getRelativeUrl().isEmpty()) {
                throw new NotFoundException("物理资源不存在");
            }
            // The preview URL is stripped of the image preview domain for image resources and of
            // the material preview domain for everything else, then mapped to mount plus relative
            // path.
            String path = storedPath(productMainResourceDetailDto.getPreurl(), ConfigUtil.getRequiredGlobalConfig(productMainResource.getType() == ResourceTypeEnum.image.getType()
                    ? GlobalConfigEnum.PREVIEW_IMAGE_DOMAIN : GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN));
            //设置响应体
            File file = new File(path);
            //设置响应头
            String fileName = file.getName();
            String contentType = null;
            // probeContentType returns null when the type cannot be determined, which is why the
            // octet-stream fallback below is needed.
            contentType = Files.probeContentType(file.toPath());
            // The download name is the on-disk file name, not the resource title, and is quoted
            // without any encoding.
            response.setHeader("Content-Disposition", String.format("attachment;filename=\"%s\"", fileName));
            // These three headers together stop browsers and proxies from caching the file.
            response.setHeader("Cache-Control", "no-cache,no-store,must-revalidate");
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "0");
            if (contentType == null) {
                contentType = "application/octet-stream";
            }
            response.setContentType(contentType);
            //响应体
            try (FileInputStream fis = new FileInputStream(file)) {
                // The try block closes only the file stream; the servlet output stream is left for
                // the container to manage.
                IOUtils.copy(fis, response.getOutputStream());
            }
            //响应体 写入
            response.flushBuffer();
        } catch (Exception e) {
            e.printStackTrace();
            return ResultDTO.fail(e.getMessage());
        }

        return ResultDTO.success();
    }

    /**
     * The map is keyed by resource id, so a file reached twice, for example selected directly and
     * also inside a selected folder, is zipped only once.
     */
    private Map<Long, String> getUrlMap(List<Long> ids) {
        // 获取文件夹下面所有id 及其资源id
        List<Long> resourceIds = getResourceIds(ids);
        Map<Long, String> urlMap = new HashMap<>();
        if (resourceIds.isEmpty()) {
            return urlMap;
        }
        // 获取所有资源的物理资源地址
        List<ProductMainResource> productMainResources = productMainResourceService.getByIdList(resourceIds);
        // Assert.notNull only rejects a null list; an empty list passes and yields an empty map.
        Assert.notNull(productMainResources, "无可下载资源");
        // 获取下载地址
        for (ProductMainResource productMainResource : productMainResources) {
            // Resources in the delete status are skipped rather than reported.
            if (productMainResource.getStatus() == MaterialConstants.deleteStatus) {
                continue;
            }
            ResultDTO resultDTO = productMainResourceService.getProductMainResourceById(productMainResource.getId(), productMainResource.getContentSourceId());
            ProductMainResourceDetailDto productMainResourceDetailDto = (ProductMainResourceDetailDto) resultDTO.getData();
            Assert.notNull(productMainResourceDetailDto,"资源详情不存在");

            // The source URL is the format URL map entry under key "0"; an empty string means
            // there is no stored file and the resource is skipped.
            String sourceUrl = (String) productMainResourceDetailDto.getFormatUrlMap().get(String.valueOf(0));
            if (sourceUrl.equals("")) {
                continue;
            }
            // The material preview domain is stripped for every resource type here, unlike
            // singleDownload, which picks the image domain for images.
            String oldStr = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);
            urlMap.put(productMainResource.getId(), storedPath(sourceUrl, oldStr));
        }
        return urlMap;
    }

    // 预览地址 = 预览域名/存储编码/相对路径：文件在该编码的存储挂载目录下
    private String storedPath(String previewUrl, String domain) {
        // Example: "<domain>/3/t1/img/a.jpg" loses the domain to give "/3/t1/img/a.jpg", leading
        // slashes are stripped, and a split with limit 2 gives ["3", "t1/img/a.jpg"]. A URL
        // without the domain prefix is used unchanged, so its first segment must still parse as an
        // integer. A URL with no second segment makes codeAndPath[1] throw.
        String[] codeAndPath = StringUtils.stripStart(StringUtils.removeStart(previewUrl, domain), "/").split("/", 2);
        // The storage code selects a StorageConfig, and its mount becomes the root of the returned
        // path.
        return PathUtil.builderPath(storageConfigDao.getByCode(Integer.valueOf(codeAndPath[0])).getMount(), codeAndPath[1]);
    }

    /**
     * The result follows HashMap iteration order, not the order of the requested ids, and that
     * order decides the index prefixes in mulDownload.
     */
    private List<String> getUrls(List<Long> ids) {
        Map<Long, String> urlMap = getUrlMap(ids);
        List<String> urls = new ArrayList<>();
        for (Long key : urlMap.keySet()) {
            urls.add(urlMap.get(key));
        }
        return urls;
    }

    /**
     * Writes the zip straight into the response with no Content-Length, since the final size is
     * not known until every entry has been written.
     */
    private ResultDTO mulDownload(List<Long> ids, HttpServletResponse response) {

        List<String> urls = getUrls(ids);
        log.info("批量下载：{}", JSONObject.toJSONString(urls));
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            // The attachment name "resources" has no extension.
            response.addHeader("Content-Disposition", "attachment; filename=resources");
            ZipOutputStream zipOutputStream = new ZipOutputStream(response.getOutputStream());
            // Entries are still DEFLATED but at level 0, so bytes pass through with almost no CPU
            // cost.
            zipOutputStream.setLevel(Deflater.NO_COMPRESSION);
            for (int i = 0; i < urls.size(); i++) {
                FileSystemResource resource = new FileSystemResource(urls.get(i));
                // Missing files are logged and skipped, so the zip can contain fewer entries than
                // requested.
                if (!resource.exists()) {
                    log.error("文件:{}不存在", urls.get(i));
                    continue;
                }
                String fileName = resource.getFilename();
                // The loop index prefix keeps equal file names from different folders distinct.
                // Skipped files still use up an index, so names can be 0_a.mp4 then 2_b.mp4.
                ZipEntry zipEntry = new ZipEntry(i + "_" + fileName);
                // For DEFLATED entries ZipOutputStream checks this size against the bytes read
                // when the entry is closed, so a file that changes length while it is copied makes
                // closeEntry throw.
                zipEntry.setSize(resource.contentLength());
                zipOutputStream.putNextEntry(zipEntry);
                try (InputStream in = resource.getInputStream()) {
                    StreamUtils.copy(in, zipOutputStream);
                }
                zipOutputStream.closeEntry();
            }
            // finish writes the central directory; without it the client receives an unreadable
            // archive. close then also closes the servlet output stream.
            zipOutputStream.finish();
            zipOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return ResultDTO.fail("文件下载出错：" + e.getMessage());
        }
        return ResultDTO.success();
    }

    /**
     * Breadth-first expansion of the selection: files contribute their own id, folders are
     * replaced by their not-deleted NAS children, and empty folders contribute nothing. Example:
     * [F] where F holds file a and folder G holding file b gives queue F, then a and G, then b, so
     * the result is [a, b]. The list is raw and may contain an id twice when a file is selected
     * both directly and through its folder.
     */
    private List getResourceIds(List<Long> ids) {
        List allIds = new ArrayList<Long>();
        // 获取到所有文件路径
        List<ProductMainResource> resources = productMainResourceService.getNotDelNasResourceByIds(ids);
        if (resources.isEmpty()) {
            // Assert.notEmpty throws IllegalArgumentException, so callers never receive an empty
            // lookup from here.
            Assert.notEmpty(resources, "查询不到资源");
        }
        // 遍历父目录获取这个文件夹下面所有文件
        // 定义队列,获取目录中所有数据
        Queue<ProductMainResource> queue = new LinkedList<>();
        // 遍历
        for (ProductMainResource resource : resources) {
            // 将文件或者文件夹
            queue.offer(resource);
            // 遍历队列进行递归获取所有数据节点
            while (!queue.isEmpty()) {
                // The queue is fully drained for each root before the next one starts, so roots
                // are expanded one after another.
                ProductMainResource currResource = queue.poll();
                if (currResource.getType().intValue() != ResourceTypeEnum.folder.getType()) {
                    // 只获取文件对应的id
                    allIds.add(currResource.getId());
                    continue;
                } else {
                    // 获取到文件夹的孩子节点
                    List<ProductMainResource> childResources = productMainResourceService.getNotDelNasResourceByParentId(currResource.getId());
                    if (childResources.isEmpty()) { // 空文件夹
                        continue;
                    }
                    // 将所有文件孩子节点放入队列中
                    for (ProductMainResource cr : childResources) {
                        queue.offer(cr);
                    }
                }
            }
        }
        return allIds;
    }

    /**
     * Returns false as soon as any resource returned by getAllResourcesByIds is not a folder; an
     * empty result, or a result made only of folders, returns true.
     */
    @Override
    public boolean emptyFolder(ResourceMainIdsVo resourceMainIdsVo) {
        boolean isEmpty = true;
        List<ProductMainResource> productMainResources = productMainResourceService.getAllResourcesByIds(resourceMainIdsVo.getIds());
        for (ProductMainResource p : productMainResources) {
            if (p.getType().intValue() != ResourceTypeEnum.folder.getType()) {
                isEmpty = false;
                break;
            }
        }
        return isEmpty;
    }


    /**
     * Downloads one file for resource id, choosing the source from the shape of url, then records
     * optional integral points and an operation log. The file name offered to the client is the
     * resource title plus the URL's lowercased extension.
     */
    @Override
    public ResultDTO downloadSource(Long id, String url, HttpServletResponse response, HttpServletRequest request) {
        // The current user is only needed in the regular branch, where the tenant id marks the
        // start of the relative path.
        User user = UserSession.get();
        String relativeUrl = "";
        //获取主存储器配置
        StorageConfig mainStorageConfig = storageUtil.readMainStorageConfig();
        ProductMainResource pmr = productMainResourceService.getById(id);
        Assert.notNull(pmr, "资源不存在,下载失败");
        // Example: "…/t100/2023/x.MP4" gives suffix "mp4". A URL with no dot gives lastIndexOf -1
        // + 1 = 0, so the whole URL becomes the suffix.
        String suffix = url.substring(url.lastIndexOf(".") + 1).toLowerCase();
        String realFileName = pmr.getTitle() + "." + suffix;
        // URLs containing "customtenant" are stored under the main mount starting at that marker.
        if (url.contains("customtenant")) {
            relativeUrl = url.substring(url.indexOf("customtenant"));
            // resolveUnderMount asserts that the joined path stays inside the mount before it is
            // handed to ForFileUtil.
            String pathUrl = resolveUnderMount(mainStorageConfig.getMount(), relativeUrl);
            log.info("定制文件下载地址:{}", pathUrl);
            ForFileUtil.download(pathUrl, response, realFileName);
        } else if (url.startsWith("http")) {
            log.info("外部文件下载地址:{}", url);
            ForFileUtil.downloadByUrl(response, url, realFileName);
        } else {
            //常规方式
            relativeUrl = url.substring(url.indexOf(user.getTenantId()));
            String pathUrl = resolveUnderMount(mainStorageConfig.getMount(), relativeUrl);
            log.info("文件下载地址:{}", pathUrl);
            ForFileUtil.download(pathUrl, response, realFileName);
        }

        //资源下载积分记录
        String projectFlag = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.PROJECT_FLAG);
        // Integral logging runs only when the global project flag equals this exact value.
        if ("jiangsu".equals(projectFlag)) {
            try {
                if (pmr != null) {
                    //保存积分数据
                    CrmsProductIntegralLog crmsProductIntegralLog = new CrmsProductIntegralLog();
                    crmsProductIntegralLog.setSoureceResourceid(pmr.getContentSourceId());
                    //1=媒资 2=宣传品
                    crmsProductIntegralLog.setSourceType(1);
                    // Together with source type 1 this tags the log row for the integral service;
                    // a failure below is printed and does not change the result.
                    crmsProductIntegralLog.setOperateType(2);
                    crmsProductIntegralLogService.saveLogByOperateType(crmsProductIntegralLog);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //下载记录
        if (pmr != null) {
            // The operation log is written after the file has been sent, so a download that throws
            // earlier leaves no log row.
            OperateLogVo operateLogVo = new OperateLogVo();
            operateLogVo.setSourceId(String.valueOf(pmr.getId()));
            operateLogVo.setSourceTitle(pmr.getTitle());
            operateLogVo.setOperateType(OperateTypeEnum.DOWNLOAD.getType());
            operateLogVo.setOperateInfo("下载素材:" + pmr.getTitle());
            crmsUniversalOperationLogService.save(operateLogVo);
        }

        return ResultDTO.success();

    }

    /**
     * Parses {"idAndUrls": "<JSON array text>"}, where each item has an id and a rateList of {url,
     * fileName}. The zip is built in a temporary file first so that Content-Length can be sent,
     * then it is streamed and the temp file is deleted in finally. Exceptions are logged and
     * swallowed, so the caller sees no error.
     */
    @Override
    @Transactional
    public void downloadSourceByBatch(String param, HttpServletResponse response) {
        //获取主存储器配置
        StorageConfig mainStorageConfig = storageUtil.readMainStorageConfig();
        JSONObject object = JSONObject.parseObject(param);
        // idAndUrls is read as a string and parsed again, so it can arrive either as JSON text or
        // as an embedded array.
        JSONArray array = JSONArray.parseArray(object.getString("idAndUrls"));
        log.info("获取到批量下载参数：{}", array.toString());
        if (!CollectionUtils.isEmpty(array)) {
            List<ProductMainResource> productMainResources = new ArrayList<>();
            File tempZipFile = null;
            // Closing this buffered stream also closes the servlet output stream at the end of the
            // block.
            try (OutputStream outputStream = new BufferedOutputStream(response.getOutputStream())){
                response.setContentType("application/x-download");
                // URLEncoder percent-encodes the Chinese file name as UTF-8 so it survives in the
                // header.
                response.addHeader("Content-Disposition", "attachment; filename=" + URLEncoder.encode("文件下载.zip", "UTF-8"));
                response.setCharacterEncoding("UTF-8");

                //生成临时文件
                tempZipFile = generateTempZipFile(array, mainStorageConfig, productMainResources);
                //文件下载
                try (InputStream inputStream = new FileInputStream(tempZipFile)) {
                    long length = tempZipFile.length();
                    // Content-Length must be set before the copy starts, because the first bytes
                    // written can commit the headers.
                    response.setHeader("Content-Length", String.valueOf(length));
                    log.info("批量文件下载总大小：{}", length);
                    StreamUtils.copy(inputStream, outputStream);
                }
                // Log rows are written only after the whole zip has been copied, so a failed
                // transfer logs nothing.
                outputStream.flush();
                for (ProductMainResource productMainResource : productMainResources) {
                    OperateLogVo operateLogVo = new OperateLogVo();
                    operateLogVo.setSourceId(String.valueOf(productMainResource.getId()));
                    operateLogVo.setSourceTitle(productMainResource.getTitle());
                    operateLogVo.setOperateType(OperateTypeEnum.DOWNLOAD.getType());
                    operateLogVo.setOperateInfo("批量下载素材:" + productMainResource.getTitle());
                    crmsUniversalOperationLogService.save(operateLogVo);
                }
            }catch (Exception e) {
                e.printStackTrace();
                log.info("文件下载出错：" + e.getMessage());
            }finally {
                // Runs on success and on failure; generateTempZipFile deletes its own file when it
                // fails, so exists() guards against deleting twice.
                if(tempZipFile!=null && tempZipFile.exists()) {
                    String name = tempZipFile.getName();
                    boolean delete = tempZipFile.delete();
                    if(delete){
                        log.info("批量下载，删除单个文件成功:{}",name);
                    }else{
                        log.info("批量下载，删除单个文件失败:{}",name);
                    }
                }
            }

        }
    }

    /**
     * zipOutputStream方式下载文件
     * */
    public File generateTempZipFile(JSONArray array, StorageConfig mainStorageConfig, List<ProductMainResource> productMainResources) {
        // The temp zip is placed on the main storage mount rather than in the JVM temp directory;
        // see mkDirTempZipFile.
        File tempZipFile = mkDirTempZipFile(mainStorageConfig);
        try(FileOutputStream fileOutputStream = new FileOutputStream(tempZipFile)) {
            try (ZipOutputStream zipOutputStream = new ZipOutputStream(fileOutputStream)) {
                //重名处理
                Map<String, Integer> duplicateName = new HashMap<>();
                for (Object o : array) {
                    JSONObject item = (JSONObject) o;
                    Long id = Long.parseLong(item.getString("id"));
                    JSONArray rateList = item.getJSONArray("rateList");
                    // Items with no rates are skipped entirely, get no zip entry and are left out
                    // of the log list.
                    if (CollectionUtils.isEmpty(rateList)) continue;
                    ProductMainResource pmr = productMainResourceService.getById(id);
                    // A missing resource throws here; the outer catch wraps it and removes the
                    // partial zip.
                    Assert.notNull(pmr, "资源不存在,下载失败");
                    productMainResources.add(pmr);
                    String parentDir = "";
                    //父目录创建
                    if (rateList.size() > 1) {
                        parentDir = pmr.getTitle();
                        if(!duplicateName.containsKey(parentDir)){
                            duplicateName.put(parentDir,1);
                        }else{
                            Integer duplicateNumber = duplicateName.get(parentDir);
                            duplicateName.put(parentDir,duplicateNumber + 1);
                            parentDir += "（"+duplicateNumber+"）";
                        }
                        ZipEntry zipEntry = new ZipEntry(parentDir + "/");
                        zipOutputStream.putNextEntry(zipEntry);
                        zipOutputStream.closeEntry();
                    }
                    for (Object rate : rateList) {
                        JSONObject rateItem = (JSONObject) rate;
                        String url = rateItem.getString("url");
                        String fileName = rateItem.getString("fileName");
                        // The entry extension comes from the stored URL, not from fileName.
                        String suffix = url.substring(url.lastIndexOf(".") + 1).toLowerCase();
                        String realName = fileName + "." + suffix;
                        ZipEntry zipEntry;
                        if (rateList.size() > 1) {
                            // Names inside a per-resource folder are not deduplicated, so two
                            // rates with the same fileName and extension produce the same entry
                            // name and ZipOutputStream throws a duplicate-entry ZipException.
                            zipEntry = new ZipEntry(parentDir + "/" + realName);
                        } else {
                            //重名处理
                            if(!duplicateName.containsKey(realName)){
                                duplicateName.put(realName,1);
                            }else{
                                Integer duplicateNumber = duplicateName.get(realName);
                                duplicateName.put(realName,duplicateNumber + 1);
                                // Example: three single-rate files named a.mp4 become "a.mp4",
                                // "a（1）.mp4" and "a（2）.mp4"; the suffix goes before the extension
                                // and uses full-width parentheses.
                                realName = fileName + "（"+duplicateNumber+"）"+"."+suffix;
                            }
                            zipEntry = new ZipEntry(realName);
                        }
                        // The input stream is opened before putNextEntry, so a source that cannot
                        // be opened throws before an empty entry is written.
                        try (InputStream inputStream = getInputStreamByCondition(url, mainStorageConfig)){
                            zipOutputStream.putNextEntry(zipEntry);
                            StreamUtils.copy(inputStream, zipOutputStream);
                            zipOutputStream.closeEntry();
                        } catch (Exception e) {
                            e.printStackTrace();
                            log.info("文件下载出错：" + e.getMessage());
                            // One failing file aborts the whole archive rather than skipping that
                            // file.
                            throw new IllegalStateException(e.getMessage(), e);
                        }

                    }
                }
                // The inner try-with-resources closes the zip stream, which writes the central
                // directory, before the file stream is closed.
                zipOutputStream.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // try-with-resources closes both streams before this catch runs, so the file is no
            // longer open when it is deleted.
            tempZipFile.delete();
            throw new IllegalStateException(e.getMessage(), e);
        }
        return tempZipFile;
    }

    /**
     * 生成临时文件目录
     *
     * @param mainStorageConfig
     * @return
     */
    public File mkDirTempZipFile(StorageConfig mainStorageConfig){
        // Example: a mount of /data/nas gives /data/nas/downloadFile/tempZipFile/<32 hex
        // chars>.zip; removing the dashes from the UUID leaves 32 hexadecimal characters.
        String deposeFilesDir = mainStorageConfig.getMount();
        String uuid = UUID.randomUUID().toString().replace("-", "");
        String resourceUrl = PathUtil.builderPath("downloadFile/tempZipFile",uuid + ".zip");
        String destPath = PathUtil.builderPath(deposeFilesDir, resourceUrl);
        File file = new File(destPath);
        // ForFileUtil.fileMkdirs is called on the target before the caller opens it for writing.
        ForFileUtil.fileMkdirs(file);
        return file;
    }

    /**
     * 根据url前缀获取文件流
     *
     * @param url
     * @param mainStorageConfig
     * @return
     */
    public InputStream getInputStreamByCondition(String url, StorageConfig mainStorageConfig){
        // Returns an open stream for url, using the same three-way choice as downloadSource; the
        // caller owns and closes it. Every failure, including the existence assertions, is
        // rethrown as IllegalStateException with the original message.
        User user = UserSession.get();
        String relativeUrl = "";
        try {
            if (url.contains("customtenant")) {
                relativeUrl = url.substring(url.indexOf("customtenant"));
                String pathUrl = resolveUnderMount(mainStorageConfig.getMount(), relativeUrl);
                log.info("定制文件下载地址:{}", pathUrl);
                File file = new File(pathUrl);
                // The existence check comes before the stream is opened so a missing file gives
                // the assertion's message rather than a FileNotFoundException.
                RpAssertUtil.isTrue(file.exists(), "文件不存在");
                InputStream inputStream = new BufferedInputStream(new FileInputStream(file));
                return inputStream;
            } else if (url.startsWith("http")) {
                log.info("外部文件下载地址:{}", url);
                URL outUrl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) outUrl.openConnection();
                // Only the connect timeout is set (3 × 1000 = 3000 ms); reads use
                // HttpURLConnection's default read timeout. A non-2xx reply makes getInputStream
                // throw.
                conn.setConnectTimeout(3 * 1000);
                conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
                InputStream inputStream = conn.getInputStream();
                return inputStream;
            } else {
                //常规方式
                relativeUrl = url.substring(url.indexOf(user.getTenantId()));
                String pathUrl = resolveUnderMount(mainStorageConfig.getMount(), relativeUrl);
                log.info("文件下载地址:{}", pathUrl);
                File file = new File(pathUrl);
                RpAssertUtil.isTrue(file.exists(), "文件不存在");
                InputStream inputStream = new BufferedInputStream(new FileInputStream(file));
                return inputStream;
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.info("文件下载出错：" + e.getMessage());
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * Joins relativeUrl onto mount, then normalizes both and asserts the target lies inside the
     * mount. Path.startsWith compares whole name elements, so /data/nas2/x is not inside
     * /data/nas. Example: "t1/../../etc/x" under /data/nas normalizes to /etc/x and fails the
     * check with the "file not found" message. A null mount is compared against the absolute
     * working directory.
     */
    private static String resolveUnderMount(String mount, String relativeUrl) {
        String pathUrl = PathUtil.builderPath(mount, relativeUrl);
        Path base = Paths.get(mount == null ? "" : mount).toAbsolutePath().normalize();
        Path target = Paths.get(pathUrl).toAbsolutePath().normalize();
        RpAssertUtil.isTrue(target.startsWith(base), "文件不存在");
        return pathUrl;
    }

    /**
     * 获取下载数据
     *
     * @param ids
     * @return
     */
    private List<DlVo> getDlVos(List<Long> ids) {
        // Rows are appended by type in a fixed order (video, audio, image, text, other); types
        // outside these five, such as folders, produce no rows.
        List<ProductMainResource> productMainResources = productMainResourceService.getByIdList(ids);
        List<DlVo> dlVos = new ArrayList<>();
        if (!productMainResources.isEmpty()) {
            // 视频数
            appendList(dlVos, getVideoUrl(productMainResources));
            // 音频数
            appendList(dlVos, getAudioUrl(productMainResources));
            // 图片数
            appendList(dlVos, getImageUrl(productMainResources));
            // 文本数
            appendList(dlVos, getTextUrl(productMainResources));
            // 其他数
            appendList(dlVos, getOtherUrl(productMainResources));
        }
        // Runs after all types have been collected, so it can drop rows whose file is missing and
        // fill in zero sizes.
        setFileSize(dlVos);
        return dlVos;
    }

    /**
     * Raw-typed copy of every element from one list to another, the same as addAll.
     */
    private void appendList(List to, List from) {
        if (from.isEmpty()) return;
        for (int i = 0; i < from.size(); i++) {
            to.add(from.get(i));
        }
    }

    /**
     * Collects the physical resource ids of video-type entries, loads their rates, keeps only
     * origin rates, and matches each one back to every main resource with the same resource id. A
     * null file size becomes 0 so that setFileSize measures the file from disk.
     */
    private List<DlVo> getVideoUrl(List<ProductMainResource> productMainResources) {
        // 获取视频数据
        List<ProductMainResource> ps = getResourcesByType(productMainResources, ResourceTypeEnum.video.getType());
        // 获取下载的资源
        List<DlVo> downObjs = new ArrayList<>();
        if (!ps.isEmpty()) {
            // 获取资源id
            List<Long> videoIds = new ArrayList<>();
            for (ProductMainResource p : ps) {
                videoIds.add(p.getResourceId());
            }
            List<ProductVideoRate> productVideoRates = productVideoRateService.getLists(videoIds);
            for (ProductVideoRate p : productVideoRates) {
                // 只下载原始档类型
                if (p.getSourceType().intValue() == RateTypeEnum.origin.getType()) {
                    for (ProductMainResource p2 : productMainResources) {
                        if (p.getVideoId().longValue() == p2.getResourceId().longValue()) {
                            DlVo dlVo = new DlVo();
                            // The download name is the title plus the stuff field, not the on-disk
                            // file name.
                            dlVo.setFileName(p2.getTitle() + "." + p2.getStuff());
                            dlVo.setFileSize(p.getFileSize() != null ? Long.parseLong(p.getFileSize()) : 0);
                            String url = generateDownloadUrl(p2.getOssFlag(), p.getStorageId(), p.getVideoPath());
                            dlVo.setUrl(url);
                            dlVo.setId(p2.getId());
                            downObjs.add(dlVo);
                        }
                    }
                }
            }

        }
        return downObjs;
    }

    /**
     * Same flow as getVideoUrl over audio rates, except that fileSize is parsed without a null
     * check, so a null size throws NumberFormatException and the whole list fails.
     */
    private List<DlVo> getAudioUrl(List<ProductMainResource> productMainResources) {
        // 获取音频数据
        List<ProductMainResource> ps = getResourcesByType(productMainResources, ResourceTypeEnum.audio.getType());
        // 获取下载的资源
        List<DlVo> downObjs = new ArrayList<>();
        if (!ps.isEmpty()) {
            // 获取资源id
            List<Long> audioIds = new ArrayList<>();
            for (ProductMainResource p : ps) {
                audioIds.add(p.getResourceId());
            }
            List<ProductAudioRate> productAudioRates = productAudioRateService.getLists(audioIds);
            for (ProductAudioRate p : productAudioRates) {
                // 只下载原始档类型
                if (p.getSourceType().intValue() == RateTypeEnum.origin.getType()) {
                    for (ProductMainResource p2 : productMainResources) {
                        if (p.getAudioId().longValue() == p2.getResourceId().longValue()) {
                            DlVo dlVo = new DlVo();
                            dlVo.setFileName(p2.getTitle() + "." + p2.getStuff());
                            dlVo.setFileSize(Long.parseLong(p.getFileSize()));
                            String url = generateDownloadUrl(p2.getOssFlag(), p.getStorageId(), p.getFilePath());
                            dlVo.setUrl(url);
                            dlVo.setId(p2.getId());
                            downObjs.add(dlVo);
                        }
                    }
                }
            }
        }
        return downObjs;


    }

    /**
     * Same flow over image info rows; only origin rows are kept, and a null size throws as it does
     * for audio.
     */
    private List<DlVo> getImageUrl(List<ProductMainResource> productMainResources) {
        // 获取图片数据
        List<ProductMainResource> ps = getResourcesByType(productMainResources, ResourceTypeEnum.image.getType());
        // 获取下载的资源
        List<DlVo> downObjs = new ArrayList<>();
        if (!ps.isEmpty()) {
            // 获取资源id
            List<Long> imageIds = new ArrayList<>();
            for (ProductMainResource p : ps) {
                imageIds.add(p.getResourceId());
            }
            List<ProductImageInfo> productImageInfos = productImageInfoService.getLists(imageIds);
            for (ProductImageInfo p : productImageInfos) {
                // 只下载原始档类型
                if (p.getSourceType().intValue() == RateTypeEnum.origin.getType()) {
                    for (ProductMainResource p2 : productMainResources) {
                        if (p.getImageId().longValue() == p2.getResourceId().longValue()) {
                            DlVo dlVo = new DlVo();
                            dlVo.setFileName(p2.getTitle() + "." + p2.getStuff());
                            dlVo.setFileSize(Long.parseLong(p.getFileSize()));
                            String url = generateDownloadUrl(p2.getOssFlag(), p.getStorageId(), p.getFilePath());
                            dlVo.setUrl(url);
                            dlVo.setId(p2.getId());
                            downObjs.add(dlVo);
                        }
                    }
                }
            }
        }
        return downObjs;
    }

    private List<DlVo> getTextUrl(List<ProductMainResource> productMainResources) {
        // Text resources and the "others" type share the ProductTextInfo table and the same
        // mapping.
        return getTextOrOtherDlVos(productMainResources, ResourceTypeEnum.text.getType());
    }

    private List<DlVo> getOtherUrl(List<ProductMainResource> productMainResources) {
        return getTextOrOtherDlVos(productMainResources, ResourceTypeEnum.others.getType());
    }

    /**
     * Shared mapping for text and other types; the type argument only decides which main resources
     * supply the ids looked up in the text info table.
     */
    private List<DlVo> getTextOrOtherDlVos(List<ProductMainResource> productMainResources, Integer type) {
        // 获取文本,或者其他类型数据
        List<ProductMainResource> ps = getResourcesByType(productMainResources, type);
        // 获取下载的资源
        List<DlVo> downObjs = new ArrayList<>();
        if (!ps.isEmpty()) {
            // 获取资源id
            List<Long> textIds = new ArrayList<>();
            for (ProductMainResource p : ps) {
                textIds.add(p.getResourceId());
            }

            List<ProductTextInfo> productTextInfos = productTextInfoService.getLists(textIds);
            for (ProductTextInfo p : productTextInfos) {
                // 只下载原始档类型
                if (p.getSourceType().intValue() == RateTypeEnum.origin.getType()) {
                    for (ProductMainResource p2 : productMainResources) {
                        if (p.getTextId().longValue() == p2.getResourceId().longValue()) {
                            DlVo dlVo = new DlVo();
                            dlVo.setFileName(p2.getTitle() + "." + p2.getStuff());
                            dlVo.setFileSize(Long.parseLong(p.getFileSize()));
                            String url = generateDownloadUrl(p2.getOssFlag(), p.getStorageId(), p.getTextPath());
                            dlVo.setUrl(url);
                            dlVo.setId(p2.getId());
                            downObjs.add(dlVo);
                        }
                    }
                }
            }
        }
        return downObjs;
    }


    // 生成url下载地址 nas  oss
    private String generateDownloadUrl(Integer ossFlag, Integer storageId, String path) {
        String url;
        // An ossFlag of 0 maps to the storage's mount; any other value gets the fixed "/ossflag"
        // prefix. Such a path usually does not exist on disk, so setFileSize drops the row when
        // its recorded size is 0. A null ossFlag throws on intValue.
        if (ossFlag.intValue() == 0) { // nas存储
            StorageConfig storageConfig = storageUtil.readStorageConfig(storageId);
            url = PathUtil.builderPath(storageConfig.getMount(), path);
        } else {
            url = PathUtil.builderPath("/ossflag", path);
        }
        return url;
    }

    // 根据物理资源类型获取相应的类型的物理资源
    private List<ProductMainResource> getResourcesByType(List<ProductMainResource> productMainResources, Integer type) {
        // Returns a new list holding the entries whose type matches; the input list is left
        // unchanged.
        List<ProductMainResource> ps = new ArrayList<>();
        for (ProductMainResource p : productMainResources) {
            if (p.getType() == type) {
                ps.add(p);
            }
        }
        return ps;
    }

    // wps下载文件
    @Override
    public ResultDTO wpsDownload(Long id, HttpServletResponse response) {

        // id here is a ProductTextInfo id, not a main resource id, and its storage id picks the
        // mount.
        ProductTextInfo info = productTextInfoService.getById(id);
        Assert.notNull(info, "资源不存在");
        readWpsFile(info.getStorageId(), info.getTextPath(), response);
        return ResultDTO.success();
    }

    @Override
    public ResultDTO wpsDownloadHttp(Long id, HttpServletResponse response) {

        // The text path is used as a full remote URL instead of a path on a mount.
        ProductTextInfo info = productTextInfoService.getById(id);
        Assert.notNull(info, "资源不存在");
        readWpsFileByHttp(info.getTextPath(), response);
        return ResultDTO.success();
    }

    @Override
    public ResultDTO fileDownloadForVersion(Long versionId, HttpServletResponse response) {

        RpTextVersion versionFile = rpTextVersionService.getById(versionId);
        Assert.notNull(versionFile, "资源不存在");

        // Version files are read from their own storage and text path with the same streaming as
        // wpsDownload.
        readWpsFile(versionFile.getStorageId().intValue(), versionFile.getTextPath(), response);

        return ResultDTO.success();
    }

    /**
     * Streams mount plus textPath with the file's own name and probed content type. Any failure is
     * turned into IllegalArgumentException through Assert.isTrue(false, message); the finally
     * block closes the file stream either way.
     */
    private void readWpsFile(int intValue, String textPath, HttpServletResponse response) {
        FileInputStream fis = null;
        try {
            StorageConfig storageConfig = storageUtil.readStorageConfig(intValue);
            String prefix = storageConfig.getMount();
            String path = PathUtil.builderPath(prefix, textPath);
            File file = new File(path);
            //设置响应头
            String fileName = file.getName();
            String contentType = null;
            contentType = Files.probeContentType(file.toPath());
            response.setHeader("Content-Disposition", String.format("attachment;filename=\"%s\"", fileName));
            response.setHeader("Cache-Control", "no-cache,no-store,must-revalidate");
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "0");
            if (contentType == null) {
                contentType = "application/octet-stream";
            }
            response.setContentType(contentType);
            //响应体
            fis = new FileInputStream(file);
            IOUtils.copy(fis, response.getOutputStream());
            response.flushBuffer();
        } catch (Exception e) {
            Assert.isTrue(false, e.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Proxies a remote document under the fixed name "wps_doc", which has no extension. The
     * headers are set before connecting, so they are already on the response when a connection
     * failure is turned into IllegalArgumentException.
     */
    private void readWpsFileByHttp(String path, HttpServletResponse response) {
        InputStream fis = null;
        try {
            //设置响应头
            String fileName = "wps_doc";
            String contentType = null;
            response.setHeader("Content-Disposition", String.format("attachment;filename=\"%s\"", fileName));
            response.setHeader("Cache-Control", "no-cache,no-store,must-revalidate");
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "0");

            contentType = "application/octet-stream";
            response.setContentType(contentType);
            //响应体
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // 3 × 1000 = 3000 ms connect timeout; the read timeout keeps HttpURLConnection's
            // default.
            conn.setConnectTimeout(3 * 1000);
            conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
            fis = conn.getInputStream();
            IOUtils.copy(fis, response.getOutputStream());
            response.flushBuffer();
        } catch (Exception e) {
            Assert.isTrue(false, e.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void checkResource(List<Long> longList) {
        // Fails on the first external (OSS) resource in the list and puts only that resource's
        // title in the message.
        List<Long> ossResourceId = productMainResourceService.getOssResourceId(longList);
        if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(ossResourceId)){
            String title = productMainResourceService.getById(ossResourceId.get(0)).getTitle();
            RpAssertUtil.isTrue(false,"【"+title+"】属于外部资源，暂不支持下载");
        }
    }

    /**
     * Maps admin-tree ids to main resource ids, expanding admin folders recursively, then keeps
     * only not-deleted NAS resources and sends the same text list as dl.
     */
    @Override
    public void dlAdmin(List<Long> longList, HttpServletResponse response) {
        List<Long> mainIds = new LinkedList<>();
        // 获取资源id
        for (Long id:longList) {
            RpAdminResource resource = adminResourceDao.getById(id);
            if(resource.getType().equals(AdminTypeEnum.FOLDER.getType())){
                // 找出所有id
                getAllMainIds(id,mainIds);
            }else{
                mainIds.add(resource.getMainId());
            }
        }
        // 获取媒资所有资源id【暂不下载外部资源】
        RpAssertUtil.notEmpty(mainIds,"资源或已被移除");
        // External and deleted resources are filtered out here, so the assertion below covers
        // selections that held only such resources.
        List<Long> ids = productMainResourceService.getNotDelNasResourceByIds(mainIds).stream().map(ProductMainResource::getId).collect(Collectors.toList());
        // 验证
        RpAssertUtil.notEmpty(ids,"没有支持下载的资源【暂不支持外部资源】");
        // 获取所有排序的资源列表
        List<DlVo> dlVos = getDlVos(ids);
        send(dlVos,response);
    }

    /**
     * Depth-first recursion that appends each non-folder child's main id to the shared list; an
     * admin folder with no children adds nothing.
     */
    private void getAllMainIds(Long id, List<Long> mainIds) {
        List<RpAdminResource> allList = adminResourceDao.getByParentId(id);
        if(allList.size() == 0){
            return;
        }
        for (RpAdminResource item:allList) {
            if(item.getType().equals(AdminTypeEnum.FOLDER.getType())){
                // 找出所有id
                getAllMainIds(item.getId(),mainIds);
            }else{
                // 加入一个文件资源
                mainIds.add(item.getMainId());
            }
        }
    }

    @Override
    public boolean checkAdminEmpty(List<Long> longList) {

        // Collects main ids exactly as dlAdmin does but does not filter out deleted or external
        // resources, so it returns true only when no file entry exists at all.
        List<Long> mainIds = new LinkedList<>();
        // 获取资源id
        for (Long id:longList) {
            RpAdminResource resource = adminResourceDao.getById(id);
            if(resource.getType().equals(AdminTypeEnum.FOLDER.getType())){
                // 找出所有id
                getAllMainIds(id,mainIds);
            }else{
                mainIds.add(resource.getMainId());
            }
        }
        // true means the expansion found no file entries.
        return CollectionUtils.isEmpty(mainIds);
    }


    /**
     * 这里传入的url 注意是 网络图片地址
     * @param cmd
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
    public DownloadAndSavePictureDto downloadAndSavePicture(DownloadAndSavePictureCMD cmd) {
        // 获取md5
        String md5 = cn.hutool.crypto.digest.MD5.create().digestHex(cmd.getUrl());
        // 查询数据库是否有一样的图片 正常入库不会重复
        List<ProductMainResource> resourceList =  productMainResourceService.listByFlowId(md5);
        // The MD5 is taken from the URL string, not the image bytes, and is stored as the flow id,
        // so two requests for the same URL reuse one resource. The domain is the one configured
        // for image resources.
        String domain = ProductUtil.getRightDomain(ResourceTypeEnum.image.getType());
        // New images are written under the main storage, and its code is embedded in the returned
        // URL.
        StorageConfig storageConfig = storageUtil.readMainStorageConfig();
        DownloadAndSavePictureDto dto = new DownloadAndSavePictureDto();

        // 无数据
        if (resourceList==null || resourceList.isEmpty()){
            // 下载图片
            String title = UUID.randomUUID().toString().replace("-","");
            // The UUID title keeps each download's relative path unique; it is built from the
            // tenant, suffix, title and current date.
            String resourceUrl = ForFileUtil.getResourceUrl(UserSession.get().getTenantId(),cmd.getSuffix(),title,new Date());
            String absPath = PathUtil.builderPath(storageConfig.getMount(),resourceUrl);
            log.info("下载图片{}，{}",cmd.getUrl(),absPath);
            // 下载
            HttpUtil.downloadFile(cmd.getUrl(),absPath);

            // 查询数据库是否有一样的图片 正常入库不会重复
            resourceList =  productMainResourceService.listByFlowId(md5);
            // Checked again after the download, because another request for the same URL may have
            // registered the image in the meantime.
            if (resourceList==null || resourceList.isEmpty()){
                // 组装参数
                ResourceImportVo vo = new ResourceImportVo();
                // 资源名
                vo.setTitle(title);
                // 存储
                vo.setStorageType(0);
                // 租户id
                vo.setTenantId(UserSession.get().getTenantId());
                // 入库
                vo.setImportType(3);
                // 来源
                vo.setOriginType(27);
                // 用户
                vo.setUserName(UserSession.get().getUserName());
                // 文件信息
                ResourceImportFileVo fileVo = new ResourceImportFileVo();
                // 主档
                fileVo.setType(0);
                // 文件地址相对路径
                fileVo.setPath(resourceUrl);
                // 文件大小
                fileVo.setSize(FileUtil.file(absPath).length());
                // One file entry, marked 0, which the existing comment calls the main file.
                ArrayList<ResourceImportFileVo> list = new ArrayList<>();
                list.add(fileVo);
                vo.setFiles(list);
                // 设置自动加签
                log.info("网络图片是否走ai:" + cmd.getIntellectCheck());
                // The caller's flag decides whether the import goes through automatic tagging.
                vo.setIntellectCheck(cmd.getIntellectCheck());

                // A failed import throws IllegalArgumentException, and rollbackFor =
                // Exception.class rolls back the database work done in this transaction.
                ResultDTO<SourceImportDto> source = productMainResourceService.saveSource(vo);
                Assert.isTrue(source.isSuccess(),"下载图片入库失败");
                // 保存下md5
                productMainResourceService.saveFlowIDByContentSourceID(source.getData().getContentSourceId(),md5);
                // contentSourceId comes from the import result, and the same id was just linked to
                // the MD5 flow id.
                dto.setContentSourceId(source.getData().getContentSourceId());
                // Example: image domain D, storage code 2 and path "t1/2024/x.jpg" give
                // "D/2/t1/2024/x.jpg", the domain/code/path form that storedPath parses back into
                // an on-disk path.
                dto.setUrl(PathUtil.builderPath(domain,String.valueOf(storageConfig.getCode()),resourceUrl));
                return dto;
            }else{
                // The earlier registration wins; the file just downloaded is deleted and the
                // existing record is returned below.
                log.info("图片下载入库双重校验，资源重复，删除新资源：{}",absPath);
                FileUtil.del(absPath);
            }
        }
        // 存在了
        ProductMainResource resource = resourceList.get(0);
        // prop3 holds JSON whose previewUrl is used as a path relative to the main mount, both for
        // the existence check and for the returned URL.
        Object eval = JSONPath.eval(resource.getProp3(), "$.previewUrl");
        dto.setContentSourceId(resource.getContentSourceId());

        String absPath = PathUtil.builderPath(storageConfig.getMount(),(String) eval);
        // A record whose file has gone missing is repaired by downloading the image again to the
        // same path.
        if (FileUtil.exist(absPath)){
            log.info("图片已存在 tenantID:{}，flowId:{}",UserSession.get().getTenantId(),md5);
        }else{
            log.info("下载图片{}，{}",cmd.getUrl(),absPath);
            // 下载
            HttpUtil.downloadFile(cmd.getUrl(),absPath);
        }
        // Built the same way as for a new image, so callers get one URL shape whether the image
        // was new or reused.
        dto.setUrl(PathUtil.builderPath(domain,String.valueOf(storageConfig.getCode()),(String) eval));
        return dto;
    }


}

/*
 * Stores uploaded files under a per-tenant, per-day folder tree on a mounted storage root and
 * derives image sizes, thumbnails and video key frames for them. It also unpacks zip and rar
 * archives of numbered image sequences, and reads, writes, lists, deletes and streams files for
 * download. Each stored file is named by a fresh dash-free UUID, and getResourceUrl builds its
 * relative path from the tenant id, a yyyy/MM/dd/ date folder and uuid[marker].suffix. Callers
 * join that path to the mount for the local file and to the drive root, with slashes turned to
 * backslashes, for the Windows path. Static helpers reach the injected StorageUtil, watermark
 * service and ffmpeg task through the static forFileUtil field, so they work only after Spring has
 * created this component and run init.
 */
package com.torvarex.material.product.util;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.net.URLEncodeUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.aitask.dto.AiAsrDto;
import com.torvarex.material.aitask.dto.AiOcrDto;
import com.torvarex.material.aitask.dto.AiWordDto;
import com.torvarex.material.article.utils.ImageUtil;
import com.torvarex.material.common.constant.MaterialConstants;
import com.torvarex.material.common.enums.ResourceSuffixEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.image.ImageSampleInfo;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.utils.DateUtil;
import com.torvarex.material.common.utils.RpAssertUtil;
import com.torvarex.material.common.utils.StorageUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.ffmpegutil.AsynFfmpegTask;
import com.torvarex.material.ffmpegutil.FFMpegUtil;
import com.torvarex.material.product.dto.MulUploadFileDto;
import com.torvarex.material.product.dto.SqImageDto;
import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.torvarex.material.product.vo.ResourceImportFileVo;
import com.torvarex.material.product.vo.UploadDataVo;
import com.torvarex.material.universal.cover.vo.CoverBase64UploadVo;
import com.torvarex.material.universal.watermark.buz.service.ImageResourceMarkService;
import com.torvarex.spider.utils.PathUtil;
import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.MetadataException;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.annotation.PostConstruct;
import javax.imageio.ImageIO;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import net.coobird.thumbnailator.Thumbnails;
import net.sf.sevenzipjbinding.ExtractOperationResult;
import net.sf.sevenzipjbinding.IInArchive;
import net.sf.sevenzipjbinding.SevenZip;
import net.sf.sevenzipjbinding.impl.RandomAccessFileInStream;
import net.sf.sevenzipjbinding.simple.ISimpleInArchiveItem;

import org.apache.commons.lang3.StringUtils;
import org.assertj.core.util.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;
import org.springframework.web.multipart.MultipartFile;

@Component
public class ForFileUtil {

    private static final Logger log = LoggerFactory.getLogger(ForFileUtil.class);

    @Autowired
    private StorageUtil storageUtil;

    /**
     * Static handle to the Spring-managed instance, assigned in init; static methods read injected
     * beans through it, so it stays null and those methods throw NullPointerException until the
     * container has initialised this component.
     */
    public static ForFileUtil forFileUtil;

    @Autowired
    private ImageResourceMarkService imageResourceMarkService;

    @Autowired
    private AsynFfmpegTask asynFfmpegTask;

    /**
     * Runs once after field injection; publishing this instance into the static field is what lets
     * the static helpers below use storageUtil, imageResourceMarkService and asynFfmpegTask.
     */
    @PostConstruct
    public void init() {
        forFileUtil = this;
        forFileUtil.storageUtil = storageUtil;
        forFileUtil.imageResourceMarkService = imageResourceMarkService;
    }

    /**
     * 文件上传
     *
     * @param files        文件
     * @param tenantId     租户id
     * @param uploadDataVo 配置
     * @return
     */
    public static List<MulUploadFileDto> mulFileUpload(MultipartFile[] files, String tenantId, UploadDataVo uploadDataVo) {
        // Stores each non-empty upload under the mount of the main storage config and returns one
        // DTO per file that made it through every step. A failure in one file is printed and that
        // file is left out, so the batch carries on. startTime and curentDate are taken once, so
        // every file shares one date folder and each logged duration counts from the start of the
        // call, including earlier files.
        long startTime = System.currentTimeMillis();

        StorageConfig mainStorageConfig = uploadDataVo.getMainStorageConfig();
        String deposeFilesDir = mainStorageConfig.getMount();//呈现层保留文件位置
        String windowFilesDir = mainStorageConfig.getDrive();//存储层文件夹位置
        List<MulUploadFileDto> mulUploadFileDtos = Lists.newArrayList();
        Date curentDate = new Date();
        for (MultipartFile file : files) {
            // Empty parts are skipped silently and produce no DTO.
            if (!file.isEmpty()) {
                log.info("文件信息originalFilename:{}", file.getOriginalFilename());
                String fileName = file.getOriginalFilename();
                // Plus signs are escaped to %2B before decoding so a literal '+' survives instead
                // of becoming a space; for example "a+b%20c.png" decodes to "a+b c.png". A
                // malformed percent sequence throws IllegalArgumentException, which is printed and
                // leaves the raw name in use.
                try {
                    //转码，解决中文乱码
                    fileName = URLDecoder.decode(fileName.replace("+", "%2B"), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                //有路径符号的切割
                if (fileName.indexOf("\\") > 0) {
                    // Keeps only the text after the last backslash, trimming a client-side Windows
                    // path down to the file name; the check above needs the backslash past index
                    // 0, so a name that starts with one is left whole.
                    int index = fileName.lastIndexOf("\\");
                    fileName = fileName.substring(index + 1);
                }
                long fileSize = file.getSize();
                // Splits at the last dot: "clip.final.mp4" gives suffix "mp4" and title
                // "clip.final"; with no dot the suffix is empty and the title is the whole name.
                int dotIndex = fileName.lastIndexOf(".");
                String suffix = dotIndex < 0 ? "" : fileName.substring(dotIndex + 1);
                String title = dotIndex < 0 ? fileName : fileName.substring(0, dotIndex);

                // The dash-free UUID becomes both the stored file name and the DTO's content
                // source id, so the original name survives only as the title.
                String uuid = UUID.randomUUID().toString().replace("-", "");
                // The same relative path is joined to the mount, where this process writes, and to
                // the drive root, which is reported back as windowsUrl after getPerfectString
                // turns its slashes into backslashes.
                String resourceUrl = getResourceUrl(tenantId, suffix, uuid, curentDate);
                String destPath = PathUtil.builderPath(deposeFilesDir, resourceUrl);//Linux路径
                String windPath = PathUtil.builderPath(windowFilesDir, resourceUrl);
                String windPath2 = getPerfectString(windPath);
                log.info("文件名称:{},大小:{},linux文件地址:{},windows文件地址:{}", fileName, fileSize, destPath, windPath2);
                // Parent folders are created before transferTo so the transfer has a directory to
                // write into.
                File dest = new File(destPath);
                //判断文件父目录是否存在
                fileMkdirs(dest);
                try {
                    // The type is decided by the suffix alone, not by the file content, and it
                    // chooses below between the image steps (size, thumbnail, watermark) and the
                    // video key frame.
                    int type = ResourceSuffixEnum.getResourceTypeBySuffix(suffix);
                    MulUploadFileDto mulUploadFileDto = new MulUploadFileDto();
                    file.transferTo(dest);
                    log.info("文件上传成功,地址:{},用时:{}", destPath, System.currentTimeMillis() - startTime);

                    mulUploadFileDto.setType(type);
                    mulUploadFileDto.setContentSourceId(uuid);
                    mulUploadFileDto.setTitle(title);
                    mulUploadFileDto.setFileSize(fileSize);
                    mulUploadFileDto.setWindowsUrl(windPath2);
                    mulUploadFileDto.setResourceUrl(resourceUrl);
                    mulUploadFileDto.setSuffix(suffix);
                    mulUploadFileDto.setWindowsDir(windowFilesDir);
                    mulUploadFileDto.setAddTime(curentDate);
                    mulUploadFileDto.setDestPath(destPath);
                    //增加主存储
                    mulUploadFileDto.setMainStorageConfig(mainStorageConfig);
                    // Must follow transferTo: handleImageWh may read the stored file and rotate it
                    // on disk to match its EXIF orientation before measuring it, and the thumbnail
                    // made just after is then taken from the upright file.
                    if (ResourceTypeEnum.image.getType() == type) {
                        handleImageWh(uploadDataVo, mulUploadFileDto);
                    }
                    if (ResourceTypeEnum.video.getType() == mulUploadFileDto.getType()) {
                        log.info("视频使用ffmpeg抽帧");
                        // Reads the video's width and height and requests a key frame image named
                        // with them; its relative url and the size map are stored on the DTO for
                        // later steps such as ffmpegAverageImage.
                        ffmegImage(tenantId, deposeFilesDir, curentDate, uuid, destPath, mulUploadFileDto);
                    } else if (ResourceTypeEnum.image.getType() == mulUploadFileDto.getType()) {
                        // The thumbnail step runs before the watermark call on the stored file,
                        // and its own failures are swallowed inside ffmPegThuBiLogo.
                        ffmPegThuBiLogo(tenantId, deposeFilesDir, curentDate, uuid, destPath, mulUploadFileDto);
                        //图片打水印
                        if (uploadDataVo.isWatermark()) {
                            forFileUtil.imageResourceMarkService.imagePress(destPath, uploadDataVo.getWatermarkId());
                        }
                    }
                    // Reached only when every step above returned normally; any exception jumps
                    // past this line and the file is not reported.
                    mulUploadFileDtos.add(mulUploadFileDto);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mulUploadFileDtos;
    }

    /**
     * Accepts only zip or rar archives of numbered image sequences. Each one is saved under the
     * main storage mount and unpacked into a folder named by its UUID in the same tenant/date
     * tree. It is then reported by that folder's Windows-style path and by its original name cut
     * at the first dot. A non-zip/rar suffix or a rejected archive throws and ends the whole call;
     * archives already handled stay on disk.
     */
    public static List<SqImageDto> uploadSqImage(MultipartFile[] files, String tenantId) throws Exception {
        long startTime = System.currentTimeMillis();
        StorageConfig mainStorageConfig = forFileUtil.storageUtil.readMainStorageConfig();
        String windowFilesDir = mainStorageConfig.getDrive();//存储层文件夹位置
        String deposeFilesDir = mainStorageConfig.getMount();//呈现层保留文件位置
        Date currentDate = new Date();
        List<SqImageDto> sqImageDtoList = Lists.newArrayList();
        for (MultipartFile file : files) {
            log.info("文件信息originalFilename:{}", file.getOriginalFilename());
            String fileName = file.getOriginalFilename();
            // Text after the last dot; a name without any dot yields the whole name, which then
            // fails the zip/rar assertion.
            String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
            Assert.state("rar".equals(suffix) || "zip".equals(suffix), "序列图上传文件格式支持rar,zip");
            String uuid = UUID.randomUUID().toString().replace("-", "");
            String resourceUrl = getResourceUrl(tenantId, suffix, uuid, currentDate);
            String destPath = PathUtil.builderPath(deposeFilesDir, resourceUrl);//Linux路径
            log.info("文件名称:{},linux文件地址:{}", fileName, destPath);
            File dest = new File(destPath);
            //判断文件父目录是否存在
            fileMkdirs(dest);
            try {
                // A write failure is only printed, so the unpack below works on whatever reached
                // disk and throws if the file was never created.
                FileUtil.writeFromStream(file.getInputStream(), dest);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The unpack folder is the archive's own path with the bare UUID as a directory in
            // place of uuid.suffix, so archive and images sit side by side in the same date
            // folder.
            String sqImageFolder = getSqImageFolder(tenantId, uuid, currentDate);
            String sqImageFullFolder = PathUtil.builderPath(deposeFilesDir, sqImageFolder);//Linux路径
            //解压缩压缩包里图片
            if ("zip".equals(suffix)) {
                zipUncompress(destPath, sqImageFullFolder);
            } else {
                rarUncompress(destPath, sqImageFullFolder);
            }
            String windPath = PathUtil.builderPath(windowFilesDir, sqImageFolder);
            String windPath2 = getPerfectString(windPath);
            //处理序列图片
            SqImageDto sqImageDto = new SqImageDto();
            sqImageDto.setPath(windPath2);
            // The name stops at the first dot: "walk.v2.zip" is reported as "walk".
            if (fileName.contains(".")) {
                String[] split = fileName.split("\\.");
                sqImageDto.setName(split[0]);
            } else {
                sqImageDto.setName(fileName);
            }
            sqImageDtoList.add(sqImageDto);
            log.info("序列图解压成功,用时:{}", destPath, System.currentTimeMillis() - startTime);
        }
        return sqImageDtoList;
    }

    /**
     * Same unpacking as uploadSqImage, but for archives already stored under the main mount: each
     * file path is relative to the mount and its last segment must be "uuid.suffix", so the
     * existing UUID names the unpack folder. A last segment with no dot makes the split return one
     * element, and reading the suffix throws ArrayIndexOutOfBoundsException.
     */
    public static List<SqImageDto> getSqImageDtoList(List<ResourceImportFileVo> files, String tenantId) throws Exception {
        long startTime = System.currentTimeMillis();
        StorageConfig mainStorageConfig = forFileUtil.storageUtil.readMainStorageConfig();
        String windowFilesDir = mainStorageConfig.getDrive();//存储层文件夹位置
        String deposeFilesDir = mainStorageConfig.getMount();//呈现层保留文件位置
        Date currentDate = new Date();
        List<SqImageDto> sqImageDtoList = Lists.newArrayList();
        for (ResourceImportFileVo file : files) {
            String destPath = PathUtil.builderPath(deposeFilesDir, file.getPath());//Linux路径
            //截取全称
            String fileName = destPath.substring(destPath.lastIndexOf("/") + 1);
            String[] uuuid_suffix = fileName.split("\\.");
            String uuid = uuuid_suffix[0];
            String suffix = uuuid_suffix[1];
            log.info("文件信息fileName:{}", fileName);
            Assert.state("rar".equals(suffix) || "zip".equals(suffix), "序列图上传文件格式支持rar,zip");
            // The date folder comes from the current date, not from the folder the archive sits
            // in, so the images can land under a different day than the archive.
            String sqImageFolder = getSqImageFolder(tenantId, uuid, currentDate);
            String sqImageFullFolder = PathUtil.builderPath(deposeFilesDir, sqImageFolder);//Linux路径
            //解压缩压缩包里图片
            if ("zip".equals(suffix)) {
                zipUncompress(destPath, sqImageFullFolder);
            } else {
                rarUncompress(destPath, sqImageFullFolder);
            }
            String windPath = PathUtil.builderPath(windowFilesDir, sqImageFolder);
            String windPath2 = getPerfectString(windPath);
            //处理序列图片
            SqImageDto sqImageDto = new SqImageDto();
            sqImageDto.setPath(windPath2);
            if (fileName.contains(".")) {
                String[] split = fileName.split("\\.");
                sqImageDto.setName(split[0]);
            } else {
                sqImageDto.setName(fileName);
            }
            sqImageDtoList.add(sqImageDto);
            log.info("序列图解压成功,用时:{}", destPath, System.currentTimeMillis() - startTime);
        }
        return sqImageDtoList;
    }


    /**
     * Validates every entry before writing any, so a rejected archive leaves nothing extracted.
     * There must be more than 25 entries and no directory entries, and each name must be digits
     * including a non-zero digit before its first dot, with png or tga after it. Entry names are
     * decoded as GBK rather than the zip default of UTF-8. The try-with-resources closes the
     * ZipFile on every path out.
     */
    public static void zipUncompress(String inputFile, String destDirPath) throws Exception {
        File srcFile = new File(inputFile);//获取当前压缩文件
        // 判断源文件是否存在
        if (!srcFile.exists()) {
            throw new Exception(srcFile.getPath() + "所指文件不存在");
        }
        try (ZipFile zipFile = new ZipFile(srcFile, Charset.forName("GBK"))) {//创建zip

        Enumeration<?> entries = zipFile.entries();
        int size = zipFile.size();
        // size() counts every entry, so 26 entries pass and 25 fail.
        Assert.state(size > 25, "图片张数要大于25");
        //检查文件夹格式和名称
        while (entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            if (entry.isDirectory()) {
                Assert.state(false, "不能出现文件夹");
            } else {
                String name = entry.getName();
                //对图片数字是否正确进行检查
                String[] split = name.split("\\.");
                // split[0] is the text before the first dot, and the pattern needs at least one
                // non-zero digit among only digits: "001" and "10" pass, while "000", "" and "a1"
                // fail.
                boolean bool = Pattern.compile("^[0-9]*[1-9][0-9]*$").matcher(split[0]).find();
                Assert.state(bool, "图片名称必须是数字");
                // A name with no dot leaves split with one element, so this lookup throws
                // ArrayIndexOutOfBoundsException rather than the assertion message.
                String suffix = split[1];
                Assert.state("png".equals(suffix) || "tga".equals(suffix), "图片格式只支持png");
            }
        }
        // A fresh enumeration is needed because the checking pass has already used up the first
        // one.
        Enumeration<?> entriesImage = zipFile.entries();
        while (entriesImage.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) entriesImage.nextElement();
            String name = entry.getName();
            // entryFile rejects any name whose canonical path falls outside destDirPath, such as
            // one containing "../", before anything is created.
            File targetFile = entryFile(destDirPath, name);
            if (!targetFile.getParentFile().exists()) {
                targetFile.getParentFile().mkdirs();
            }
            // createNewFile returns false for an existing file, which does not matter because the
            // FileOutputStream below truncates it anyway.
            targetFile.createNewFile();

            //将压缩文件内容写入到这个文件夹中
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                is = zipFile.getInputStream(entry);
                fos = new FileOutputStream(targetFile);
                int len;
                // Copies the entry in 1 KB chunks until read returns -1.
                byte[] buf = new byte[1024];
                //写入到文件夹
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Rethrown after printing so a broken entry fails the whole unpack instead of
                // leaving a silently partial folder.
                throw e;
            } finally {
                //关流顺序,先打开的后关闭
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            }
        }
        }

    }


    /**
     * Stores cover images under the main mount and returns one DTO per stored file. Unlike
     * mulFileUpload it accepts only files classed as images and no larger than 50 MB. Anything
     * else hits Assert.state, whose IllegalStateException is rethrown and ends the batch, while
     * files saved earlier stay on disk. Other exceptions are printed and that file is skipped.
     */
    public static List<MulUploadFileDto> uploadCover(MultipartFile[] files, String tenantId) {
        long startTime = System.currentTimeMillis();
        String deposeFilesDir = forFileUtil.storageUtil.readMainStorageConfig().getMount();//呈现层保留文件位置
        List<MulUploadFileDto> mulUploadFileDtos = Lists.newArrayList();
        Date curentDate = new Date();
        for (MultipartFile file : files) {
            if (!file.isEmpty()) {
                String fileName = file.getOriginalFilename();
                //有路径符号的切割
                if (fileName.indexOf("\\") > 0) {
                    int index = fileName.lastIndexOf("\\");
                    fileName = fileName.substring(index + 1);
                }
                long fileSize = file.getSize();
                String uuid = UUID.randomUUID().toString().replace("-", "");
                String suffix;
                String title;
                // A name with no dot is stored as jpg; a dotless name of exactly "blob" takes the
                // UUID as its title, and any other dotless name is kept as the title.
                if (fileName.lastIndexOf(".") < 0) {
                    //文件名称没有后缀时使用默认值
                    suffix = "jpg";
                    title = "blob".equals(fileName) ? uuid : fileName;
                } else {
                    suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
                    title = fileName.substring(0, fileName.lastIndexOf("."));
                }
                String resourceUrl = getResourceUrl(tenantId, suffix, uuid, curentDate);
                String destPath = PathUtil.builderPath(deposeFilesDir, resourceUrl);//Linux路径
                log.info("deposeFilesDir:{}, resourceUrl:{}", deposeFilesDir, resourceUrl);
                log.info("文件名称:{}, 大小:{}, linux文件地址:{}", fileName, fileSize, destPath);
                File dest = new File(destPath);
                //判断文件父目录是否存在
                fileMkdirs(dest);
                try {
                    int type = ResourceSuffixEnum.getResourceTypeBySuffix(suffix);
                    // 52428800 bytes is 50 × 1024 × 1024, so a file of exactly that size is still
                    // accepted; a non-image of any size also takes the else branch and fails with
                    // the size message.
                    if (ResourceTypeEnum.image.getType() == type && fileSize <= 52428800L) {
                        file.transferTo(dest);
                        log.info("文件上传成功,地址:{}", destPath);
                        log.info("文件上传用时:{}", (System.currentTimeMillis() - startTime));

                        MulUploadFileDto mulUploadFileDto = new MulUploadFileDto();
                        mulUploadFileDto.setType(type);
                        mulUploadFileDto.setContentSourceId(uuid);
                        mulUploadFileDto.setTitle(title);
                        mulUploadFileDto.setFileSize(fileSize);
                        mulUploadFileDto.setResourceUrl(resourceUrl);
                        mulUploadFileDto.setSuffix(suffix);
                        mulUploadFileDto.setMainStorageConfig(forFileUtil.storageUtil.readMainStorageConfig());
                        mulUploadFileDtos.add(mulUploadFileDto);
                    } else {
                        Assert.state(false, "图片大小不能超过50MB");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    // Rethrown so a rejected type or size reaches the caller instead of being
                    // printed like the other errors.
                    throw e;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mulUploadFileDtos;
    }

    /**
     * Wraps the decoded Base64 image as a single upload and returns its DTO, or null when
     * uploadCover skipped it after a printed error; a wrong type or oversize still throws out of
     * uploadCover.
     */
    public static MulUploadFileDto uploadCoverBase64(CoverBase64UploadVo coverBase64UploadVo, String tenantId) {
        MultipartFile multipartFile = ImageUtil.base64ToMultipart(coverBase64UploadVo.getBase64Str());
        List<MulUploadFileDto> mulUploadFileDtos = uploadCover(new MultipartFile[]{multipartFile}, tenantId);
        if (0 == mulUploadFileDtos.size()) {
            return null;
        }
        return mulUploadFileDtos.get(0);
    }

    /**
     * Uses the caller's width and height only when both are non-zero; otherwise it measures the
     * stored file, which first rotates it on disk according to its EXIF orientation, so the
     * measured size is that of the upright image. Example: width 800 with height 0 ignores the 800
     * and takes both values from the file.
     */
    private static void handleImageWh(UploadDataVo uploadDataVo, MulUploadFileDto mulUploadFileDto) throws IOException {
        int width = uploadDataVo.getWidth();
        int height = uploadDataVo.getHeight();
        if (width == 0 || height == 0) {
            ImageSampleInfo sampleImageInfo = getSampleImageInfo(mulUploadFileDto.getDestPath());
            int iconHeight = sampleImageInfo.getHeight();
            int iconWidth = sampleImageInfo.getWidth();
            log.info("图片宽:{},高:{}", iconWidth, iconHeight);
            mulUploadFileDto.setWidth(iconWidth);
            mulUploadFileDto.setHeight(iconHeight);
        } else {
            mulUploadFileDto.setWidth(width);
            mulUploadFileDto.setHeight(height);
        }
    }

    /**
     * Reads the video's width and height, names the key frame "uuid_W_H.jpg" in the tenant/date
     * tree and passes ffmpeg, the target path and the relative url to
     * asynFfmpegTask.makeGoodScreen. For example, 1920 and 1080 give uuid_1920_1080.jpg, and a
     * missing key appears as "null" in the name. The DTO is optional; when given, it receives the
     * frame url, the size map and the source path. The relative url is returned either way.
     */
    public static String ffmegImage(String tenantId, String deposeFilesDir, Date currentDate, String uuid, String destPath, MulUploadFileDto mulUploadFileDto) {
        FFMpegUtil ffmpeg = new FFMpegUtil("ffmpeg", destPath);

        //getwidth and height
        Map<String, String> map = FFMpegUtil.getWidthAndHeight(destPath);
        String width = map.get("width");
        String height = map.get("height");
        String widthAndHeight = new StringBuffer("_").append(width).append("_").append(height).toString();
        String keyFrameUrl = getResourceUrl(tenantId, "jpg", uuid, widthAndHeight, currentDate);
        String keyFrameUrlDest = PathUtil.builderPath(deposeFilesDir, keyFrameUrl);
        forFileUtil.asynFfmpegTask.makeGoodScreen(ffmpeg, keyFrameUrlDest, keyFrameUrl);
        if (mulUploadFileDto != null) {
            mulUploadFileDto.setFfmKeyFrame(keyFrameUrl);
            mulUploadFileDto.setVideoMap(map);
            mulUploadFileDto.setDestPath(destPath);
        }
        return keyFrameUrl;
    }

    /**
     * Builds an ffmpeg filter for a 5×4 contact sheet of 20 frames spread evenly over the video,
     * each fitted into a 480×270 cell with black bars. It passes the filter, with the video and
     * output paths, to asynFfmpegTask.makeAverageImageAysn along with the configured MAGNET_URL.
     * The output name "uuid_ave.jpg" uses the DTO's add time, so it lands in the source's date
     * folder. The url is returned even when the duration is missing and nothing is requested. The
     * DTO's videoMap must hold width and height, or Double.valueOf throws.
     */
    public static String ffmpegAverageImage(String tenantId, MulUploadFileDto mulUploadFileDto) {
        Map<String, String> map = mulUploadFileDto.getVideoMap();
        StorageConfig mainStorageConfig = mulUploadFileDto.getMainStorageConfig();
        String width = map.get("width");
        double widthValue = Double.valueOf(width);
        String height = map.get("height");
        double heightValue = Double.valueOf(height);
        String duration = map.get("duration");//毫秒
        String uuid = mulUploadFileDto.getContentSourceId();
        String keyFrameUrl = getResourceUrl(tenantId, "jpg", uuid, "_ave", mulUploadFileDto.getAddTime());
        String keyFrameUrlDest = PathUtil.builderPath(mainStorageConfig.getMount(), keyFrameUrl);
        if (duration != null) {
            double durationValue = Double.valueOf(duration);
            // Duration is in milliseconds: 60000 ms becomes 60 s, and dividing by the 20 frames
            // gives one frame every 3 s, written as fps=1/3.0.
            double durationSeconds = durationValue / 1000;
            double avrValue = durationSeconds / 20;//默认帧序列数20
            String fpsScale = null;
            // Compares the width a 16:9 frame of this height would have with the real width:
            // 1920×1080 gives 0 and 2560×1080 gives -640 (wide enough, first branch), while
            // 1080×1920 gives about 2333 (too narrow, second branch).
            double xValue = 16.0 * heightValue / 9.0 - widthValue;
            if (xValue <= 0) {
                // Wide or exactly 16:9: scale to 480 wide keeping the aspect (-1), then pad to
                // 480×270 centred vertically; 1920×1080 scales to exactly 480×270 and needs no
                // bars. tile=5x4 lays the 20 frames out as one image.
                fpsScale = new StringBuffer("fps=1/")
                        .append(avrValue)
                        .append(",scale=")
                        .append(480).append(":").append(-1)
                        .append(",pad=").append(480).append(":").append(270)
                        .append(":0:(270-ih)/2:black")
                        .append(",tile=")
                        .append(5).append("x").append(4).toString();
            } else {
                // Narrower than 16:9: scale to 270 high, then pad to 480 wide centred
                // horizontally; 1080×1920 becomes about 152×270 with bars on both sides.
                fpsScale = new StringBuffer("fps=1/")
                        .append(avrValue)
                        .append(",scale=")
                        .append(-1).append(":").append(270)
                        .append(",pad=").append(480).append(":").append(270)
                        .append(":(480-iw)/2:0:black")
                        .append(",tile=")
                        .append(5).append("x").append(4).toString();
            }
            log.info("视频等分fpsScale:{}", fpsScale);
            JSONObject obj = new JSONObject();
            obj.put("videoPath", mulUploadFileDto.getDestPath());
            obj.put("fpsScale", fpsScale);
            obj.put("imagePath", keyFrameUrlDest);
            String magnet_url = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.MAGNET_URL);
            forFileUtil.asynFfmpegTask.makeAverageImageAysn(magnet_url, obj.toString(), mainStorageConfig.getMount(), keyFrameUrl);
        }
        return keyFrameUrl;
    }

    /**
     * Extracts up to number frames through FFMpegUtil and returns their relative urls, named
     * "uuid_i_W_H.jpg" under today's date. Videos shorter than 3 s give a single frame at second
     * 1, with index 1 in its name. Longer ones take frames at 1 + space·i seconds, where space is
     * duration / number but at least 1, and skip any time not below the duration. Example: 10 s
     * with number 4 gives times 1, 3, 5, 7; 5 s with number 10 gives times 1 to 4 only. number
     * must be positive for videos of 3 s or more, or the division throws ArithmeticException.
     */
    public static List<String> ffmpegImageList(String tenantId, String filesDir, String uuid, String destPath, Map<String, String> whMap, long number) {
        FFMpegUtil ffmpeg = new FFMpegUtil("ffmpeg", destPath);
        String width = whMap.get("width");
        String height = whMap.get("height");
        // Integer division truncates, so 2999 ms counts as 2 s and takes the single-frame branch.
        long duration = Long.valueOf(whMap.get("duration")) / 1000;//秒
        Date date = new Date();
        List<String> urlList = Lists.newArrayList();
        if (duration < 3) {//太短 抽一张图
            String widthAndHeight = new StringBuffer("_").append(1).append("_").append(width).append("_").append(height).toString();
            String keyFrameUrl = getResourceUrl(tenantId, "jpg", uuid, widthAndHeight, date);
            String keyFrameUrlDest = PathUtil.builderPath(filesDir, keyFrameUrl);
            ffmpeg.makeGoodScreen(keyFrameUrlDest, 1 + "");
            urlList.add(keyFrameUrl);
        } else {
            long space = duration / number;//间隔时间
            space = (space == 0) ? 1 : space;
            for (int i = 0; i < number; i++) {
                long timeLong = 1 + space * i;
                if (timeLong < duration) {
                    String widthAndHeight = new StringBuffer("_").append(i).append("_").append(width).append("_").append(height).toString();
                    String keyFrameUrl = getResourceUrl(tenantId, "jpg", uuid, widthAndHeight, date);
                    String keyFrameUrlDest = PathUtil.builderPath(filesDir, keyFrameUrl);
                    ffmpeg.makeGoodScreen(keyFrameUrlDest, timeLong + "");
                    urlList.add(keyFrameUrl);
                }
            }
        }
        return urlList;
    }


    /**
     * Asks ffmpeg for a "uuid_s.png" thumbnail in the source image's date folder and records its
     * url on the DTO; any exception, a null DTO included, is logged and printed, so the upload
     * carries on with no thumbnail url.
     */
    public static void ffmPegThuBiLogo(String tenantId, String deposeFilesDir, Date curentDate, String uuid, String destPath, MulUploadFileDto mulUploadFileDto) {
        try {
            FFMpegUtil ffmpeg = new FFMpegUtil("ffmpeg", destPath);
            String keyFrameUrl = getResourceUrl(tenantId, "png", uuid, "_s", curentDate);
            String keyFrameUrlDest = PathUtil.builderPath(deposeFilesDir, keyFrameUrl);
            ffmpeg.makeThuBiLogo(keyFrameUrlDest);
            log.info("生成缩略图成功:{}", keyFrameUrlDest);
            mulUploadFileDto.setFfmKeyFrame(keyFrameUrl);
        } catch (Exception e) {
            log.info("生成缩略图异常");
            e.printStackTrace();
        }
    }

    /**
     * 同比例与等比例缩放
     *
     * @param tenantId
     * @param deposeFilesDir
     * @param curentDate
     * @param uuid
     * @param destPath
     * @param mulUploadFileDto
     */
    private static void imageThumb(String tenantId, String deposeFilesDir, Date curentDate, String uuid, String destPath, MulUploadFileDto mulUploadFileDto) {
        // Makes a "uuid_s.jpg" thumbnail with Thumbnailator. GIFs keep their full size, files
        // under 2 MB (2097152 bytes) are scaled to 20% and larger ones to 5%, each passed through
        // ThumbnailsImgFilter and written as JPEG at full quality. A 1 MB 4000×3000 image becomes
        // 800×600, and a 3 MB one becomes 200×150. Errors are printed and leave the DTO without a
        // thumbnail url.
        long size = mulUploadFileDto.getFileSize();
        String suffix = mulUploadFileDto.getSuffix();
        String thumbResourceUrl = getResourceUrl(tenantId, "jpg", uuid, "_s", curentDate);
        String thumbnailFilePathName = PathUtil.builderPath(deposeFilesDir, thumbResourceUrl);
        try {
            if (ResourceSuffixEnum.gif.getSuffix().equals(suffix)) {
                Thumbnails.of(destPath).addFilter(new ThumbnailsImgFilter())
                        .scale(1f).outputQuality(1f).outputFormat("jpg").toFile(thumbnailFilePathName);
            } else {
                if (size < 2097152L) {
                    //小于2M的 缩放至20%
                    Thumbnails.of(destPath).addFilter(new ThumbnailsImgFilter())
                            .scale(0.2f).outputQuality(1f).outputFormat("jpg").toFile(thumbnailFilePathName);
                } else {
                    //大于的 缩放至5%
                    Thumbnails.of(destPath).addFilter(new ThumbnailsImgFilter())
                            .scale(0.05f).outputQuality(1f).outputFormat("jpg").toFile(thumbnailFilePathName);
                }
            }
            log.info("生成缩略图成功:{}", thumbnailFilePathName);
            mulUploadFileDto.setFfmKeyFrame(thumbResourceUrl);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Creates missing parent folders and opens only the immediate parent to read, write and
     * execute for every user (ownerOnly false); intermediate folders made by mkdirs keep default
     * permissions, and an existing parent is left unchanged. dest must have a parent, or
     * getParentFile returns null and this throws NullPointerException.
     */
    public static void fileMkdirs(File dest) {
        if (!dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
            //对所有用户开放执行、读、写权限
            dest.getParentFile().setExecutable(true, false);
            dest.getParentFile().setReadable(true, false);
            dest.getParentFile().setWritable(true, false);
        }
    }

    /**
     * Turns every forward slash into a backslash; "\\\\" is one backslash once Java and regex
     * replacement escaping are both applied, so "D:/a/b.png" becomes "D:\a\b.png".
     */
    public static String getPerfectString(String windPath) {
        String windPath2 = windPath.replaceAll("/", "\\\\");
        return windPath2;
    }

    /**
     * Relative path of a stored file: the tenant id, the date formatted as yyyy/MM/dd/ and
     * uuid.suffix, so files are grouped by tenant and then by day.
     */
    public static String getResourceUrl(String tenantId, String suffix, String uuid, Date date) {
        String name = uuid + "." + suffix;
        String dateStr = DateUtil.getStrByDateAndFormat(date, "yyyy/MM/dd/");
        return PathUtil.builderPath("/", tenantId, dateStr, name);
    }


    /**
     * Folder form of getResourceUrl, with the same tenant/date prefix but ending in the bare uuid;
     * sequence archives are unpacked here.
     */
    public static String getSqImageFolder(String tenantId, String uuid, Date date) {
        String dateStr = DateUtil.getStrByDateAndFormat(date, "yyyy/MM/dd/");
        return PathUtil.builderPath("/", tenantId, dateStr, uuid);
    }

    /**
     * Appends a marker such as "_s", "_ave" or "_ai" to the uuid before the suffix, so uuid "ab",
     * marker "_s" and suffix "png" give the file name "ab_s.png". An empty marker gives the same
     * result as the four-argument form.
     */
    public static String getResourceUrl(String tenantId, String suffix, String uuid, String specialStr, Date date) {
        if (StringUtil.isNotEmpty(specialStr)) {
            uuid = uuid + specialStr;
        }
        String name = uuid + "." + suffix;
        String dateStr = DateUtil.getStrByDateAndFormat(date, "yyyy/MM/dd/");
        return PathUtil.builderPath("/", tenantId, dateStr, name);
    }

    /**
     * 创建文件,写入文件,存在则覆盖
     *
     * @param resourceUrl
     * @param filecontent
     * @return
     */
    public static boolean createFile(String resourceUrl, String filecontent, String uploadDir) {
        // Writes content to uploadDir joined with resourceUrl, creating folders and the file as
        // needed and replacing any existing content. Returns true only when writeFileContent
        // reports success. Both branches write the same way; the existence check decides only
        // whether createNewFile runs and which message is logged.
        Boolean bool = false;
        String filenameTemp = PathUtil.builderPath(uploadDir, resourceUrl);
        File file = new File(filenameTemp);
        try {
            //判断文件父目录是否存在
            fileMkdirs(file);
            if (!file.exists()) {
                file.createNewFile();
                log.info("创建文件路径:{}", filenameTemp);
                bool = writeFileContent(filenameTemp, filecontent);
            } else {//如果文件存在,清空文件,再写入
                log.info("文件已经存在啦");
                bool = writeFileContent(filenameTemp, filecontent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bool;
    }


    /**
     * Takes a full path and uses it as given, without joining a mount; any exception is printed
     * and gives false.
     */
    public static boolean fileExist(String resourceUrl) {
        try {
            File file = new File(resourceUrl);
            if (!file.exists()) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 覆盖模式写文件
     *
     * @param filepath
     * @param newstr
     * @return
     * @throws IOException
     */
    public static boolean writeFileContent(String filepath, String newstr) throws IOException {
        // Truncates and rewrites the file through a PrintWriter using the platform default
        // charset, returning true after the flush. PrintWriter records write errors instead of
        // throwing them, so only failures such as opening the file, a missing folder or a null
        // string reach the catch and give false.
        Boolean bool = false;
        FileOutputStream fos = null;
        PrintWriter pw = null;
        try {
            File file = new File(filepath);
            fos = new FileOutputStream(file);
            pw = new PrintWriter(fos);
            pw.write(newstr.toCharArray());
            pw.flush();
            bool = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (pw != null) {
                pw.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        return bool;
    }


    /**
     * Reads a local text file with the platform default charset and joins its lines with no
     * separator, so line breaks are lost and "a\nb" reads as "ab". An empty string comes back when
     * the path is missing, is not a regular file, or cannot be read.
     */
    public static String readTxtFile(String filePath) {
        StringBuffer stringBuffer = new StringBuffer();
        String thisLine = null;
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)));
                while ((thisLine = br.readLine()) != null) {
                    stringBuffer.append(thisLine);
                }
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Same as readTxtFile but ends every line with "<br/>" for HTML display: "a\nb" reads as
     * "a<br/>b<br/>".
     */
    public static String readTxtFileByBr(String filePath) {
        StringBuffer stringBuffer = new StringBuffer();
        String thisLine = null;
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            BufferedReader br = null;
            try {
                InputStream fi = new FileInputStream(filePath);
                br = new BufferedReader(new InputStreamReader(fi));
                while ((thisLine = br.readLine()) != null) {
                    stringBuffer.append(thisLine).append("<br/>");
                }
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Reads the "uuid_ai.txt" file that crateAiDataFile writes for the same tenant, uuid and add
     * time; both find the storage root through getUploadDir, so they agree on the location. An
     * empty result means the root could not be resolved or the file was missing.
     */
    public static String getAiBigDataByFile(String tenantId, String uuid, Date addTime, String prop3) {
        String uploadDir = getUploadDir(prop3);
        if (StringUtil.isEmpty(uploadDir)) {
            log.info("获取源文件挂载点失败");
            return "";
        }
        String resourceUrl = getResourceUrl(tenantId, "txt", uuid, "_ai", addTime);
        log.info("读取ai巨量数据文件url:{}", resourceUrl);
        String result = readTxtFile(PathUtil.builderPath(uploadDir, resourceUrl));
        log.info("读取的文件数据:{}", result);
        return result;
    }

    /**
     * Stores the ASR/OCR JSON for a resource as "uuid_ai.txt" in its dated folder under the root
     * resolved from prop3; returns false without writing when prop3 is empty.
     */
    public static boolean crateAiDataFile(String tenantId, String uuid, Date addTime, String asrOcrJsonString, String prop3) {
        String uploadDir = getUploadDir(prop3);
        if (StringUtil.isEmpty(uploadDir)) {
            log.info("获取源文件挂载点失败");
            return false;
        }
        String resourceUrl = getResourceUrl(tenantId, "txt", uuid, "_ai", addTime);
        return createFile(resourceUrl, asrOcrJsonString, uploadDir);
    }

    /**
     * Writes player JSON as "uuid.json" under the mount of the config returned by
     * readStorageConfig(1), placing the first vodStaticFileDir folder between the tenant id and
     * the date; returns whether the write succeeded.
     */
    public static boolean cratePlayerJsonFile(String tenantId, String uuid, Date addTime, String content) {

        StorageConfig storageConfig = forFileUtil.storageUtil.readStorageConfig(1);
        String dateStr = DateUtil.getStrByDateAndFormat(addTime, "yyyy/MM/dd/");
        String vod_pc = MaterialConstants.vodStaticFileDir[0];
        String name = new StringBuffer().append(uuid).append(".json").toString();
        String filePath = PathUtil.builderPath("/", tenantId, vod_pc, dateStr, name);
        return createFile(filePath, content, storageConfig.getMount());
    }

    /**
     * Resolves a resource's storage root from its prop3 JSON: srcMount when set, otherwise the
     * mount of the config returned by readStorageConfig(1). An empty prop3 gives an empty string,
     * which callers treat as failure.
     */
    private static String getUploadDir(String prop3) {
        String uploadDir = "";
        if (StringUtil.isNotEmpty(prop3)) {
            MainResourceProp3Vo prop3Vo = JSONObject.parseObject(prop3, MainResourceProp3Vo.class);
            String srcMount = prop3Vo.getSrcMount();
            if (StringUtil.isNotEmpty(srcMount)) {
                uploadDir = srcMount;
            } else {
                StorageConfig storageConfig = forFileUtil.storageUtil.readStorageConfig(1);
                uploadDir = storageConfig.getMount();
            }
        }
        return uploadDir;
    }

    /**
     * 获取ASR OCR
     *
     * @param tagscb
     * @return
     */
    public static String getAsrOcrJsonString(JSONObject tagscb) {
        // Reshapes an AI callback into an object with "Asr", "Ocr" and "id". ASR items keep start,
        // end and statement, and OCR items keep image, endtime and their words. Each word's
        // confidence is multiplied by 100 and truncated, so 0.876 becomes 87. Returns null when
        // there is no raw_data object; missing Asr, Ocr or words arrays become empty lists.
        JSONObject raw_data = tagscb.getJSONObject("raw_data");
        if (raw_data != null) {
            JSONObject objResult = new JSONObject();
            List<AiAsrDto> aiAsrDtoList = Lists.newArrayList();
            List<AiOcrDto> aiOcrDtoList = Lists.newArrayList();

            JSONArray asr = raw_data.getJSONArray("Asr");
            if (asr != null) {
                for (int i = 0; i < asr.size(); i++) {
                    JSONObject jsonObject = asr.getJSONObject(i);
                    AiAsrDto aiAsrDto = new AiAsrDto();
                    aiAsrDto.setEnd(jsonObject.getLong("end"));
                    aiAsrDto.setStart(jsonObject.getLong("start"));
                    aiAsrDto.setStatement(jsonObject.getString("statement"));
                    aiAsrDtoList.add(aiAsrDto);
                }
            }
            JSONArray ocr = raw_data.getJSONArray("Ocr");
            if (ocr != null) {
                for (int i = 0; i < ocr.size(); i++) {
                    JSONObject jsonObject = ocr.getJSONObject(i);
                    JSONArray words = jsonObject.getJSONArray("words");
                    List<AiWordDto> aiWordDtos = Lists.newArrayList();
                    if (words != null) {
                        for (int j = 0; j < words.size(); j++) {
                            JSONObject jsonword = words.getJSONObject(j);
                            AiWordDto aiWordDto = new AiWordDto();
                            aiWordDto.setWord(jsonword.getString("word"));
                            // getDouble returns null for a missing confidence, and unboxing it for
                            // the multiplication then throws NullPointerException.
                            aiWordDto.setConfidence((int) (jsonword.getDouble("confidence") * 100));
                            aiWordDtos.add(aiWordDto);
                        }
                    }
                    AiOcrDto aiOcrDto = new AiOcrDto();
                    aiOcrDto.setWords(aiWordDtos);
                    aiOcrDto.setImage(jsonObject.getString("image"));
                    aiOcrDto.setEndtime(jsonObject.getLong("endtime"));
                    aiOcrDtoList.add(aiOcrDto);
                }
            }
            objResult.put("Asr", aiAsrDtoList);
            objResult.put("Ocr", aiOcrDtoList);
            objResult.put("id", tagscb.getLong("id"));
            return objResult.toJSONString();
        }
        return null;
    }

    /**
     * Streams a local file to the response as an attachment. The header carries realFileName
     * URL-encoded as UTF-8 when one is given, otherwise the file's own name unencoded, and
     * Content-Length comes from the file size. A missing file or an IOException ends in the
     * RpAssertUtil failure; both streams are closed in finally.
     */
    public static void download(String pathUrl, HttpServletResponse response, String realFileName) {
        InputStream fis = null;
        OutputStream toClient = null;
        try {
            File file = new File(pathUrl);
            RpAssertUtil.isTrue(file.exists(), "文件不存在");
            //获取文件的 名字 。
            String filename = file.getName();
            fis = new BufferedInputStream(new FileInputStream(file));
            // reset clears any status, headers and buffered body set earlier, and throws
            // IllegalStateException if the response is already committed.
            response.reset();
            response.setContentType("application/x-download");
            if (StringUtils.isNotBlank(realFileName)) {
                realFileName = URLEncodeUtil.encode(realFileName, StandardCharsets.UTF_8);
            } else {
                realFileName = filename;
            }
            response.setHeader("Content-disposition", String.format("attachment; filename=\"%s\"", realFileName));
            response.setContentType("application/x-download");
            response.setCharacterEncoding("UTF-8");
            response.setHeader("Content-Length", file.length() + "");
            // Copies in 1 KB chunks through a buffered wrapper; the flush in finally pushes out
            // the last partial buffer.
            toClient = new BufferedOutputStream(response.getOutputStream());
            byte[] buffer = new byte[1024];
            int i = -1;
            while ((i = fis.read(buffer)) != -1) {
                toClient.write(buffer, 0, i);
            }
        } catch (IOException ex) {
            RpAssertUtil.isTrue(false, "文件下载发送异常");
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (toClient != null) {
                try {
                    toClient.flush();
                    toClient.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Relays a remote file to the client: opens the URL with a 3-second connect timeout and a
     * fixed browser User-Agent, then copies the body in 1 KB chunks. Headers are set only after
     * the connection has returned its input stream, so a failed fetch reaches the RpAssertUtil
     * error before any header is written. Close errors are ignored.
     */
    public static void downloadByUrl(HttpServletResponse response, String path, String fileName) {
        ServletOutputStream out = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(3000);
            conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
            inputStream = conn.getInputStream();
            int len = 0;
            response.setContentType("application/x-download");
            // The file name is URL-encoded as UTF-8 and sent unquoted.
            response.setHeader("Content-Disposition", "attachment;filename=" + URLEncodeUtil.encode(fileName, StandardCharsets.UTF_8));
            response.setHeader("Cache-Control", "no-cache");
            out = response.getOutputStream();
            byte[] buffer = new byte[1024];
            while ((len = inputStream.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            RpAssertUtil.isTrue(false, "文件下载发送异常啦");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    //ignore
                }
            }
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    //ignore
                }

            }
        }
    }

    /**
     * Deletes one regular file; returns false for a directory, a missing path or a failed delete,
     * and logs which of these happened.
     */
    public static boolean deleteFile(String fileName) {
        File file = new File(fileName);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                log.info("删除单个文件成功:{}", fileName);
                return true;
            } else {
                log.info("删除单个文件失败:{}", fileName);
                return false;
            }
        } else {
            log.info("删除单个文件失败,文件不存在:{}", fileName);
            return false;
        }
    }

    /**
     * 获取文件夹大小
     *
     * @param file
     * @return
     */
    public static long getTotalSizeOfFilesInDir(final File file) {
        // Sums file lengths recursively. A regular file returns its own length, and a missing or
        // unlistable path adds 0 because listFiles then returns null.
        if (file.isFile())
            return file.length();
        final File[] children = file.listFiles();
        long total = 0;
        if (children != null)
            for (final File child : children)
                total += getTotalSizeOfFilesInDir(child);
        return total;
    }

    /**
     * 获取文件夹下文件
     *
     * @param file
     * @return
     */
    public static List<String> getFileListInDir(final File file) {
        // Collects the paths of all regular files under the given path, depth-first in listFiles
        // order, which is not sorted; a file argument yields just itself, as listFiles returns
        // null for a file.
        List<String> fileList = new ArrayList<>();
        if (file.isFile()) {
            fileList.add(file.getPath());
        }
        final File[] children = file.listFiles();
        if (children != null)
            for (final File child : children)
                fileList.addAll(getFileListInDir(child));
        return fileList;
    }


    /**
     * 获取扩展名
     *
     * @param fileName
     * @return
     */
    public static String getExtension(String fileName) {
        // Text after the last dot; with no dot the whole name comes back, so "README" gives
        // "README" and "a.tar.gz" gives "gz".
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    /**
     * Loads a text resource through its prop3 previewUrl. A url starting with http is fetched over
     * the network with line breaks dropped; any other url is read from the mount of its source
     * storage, or of the main storage when srcStorageId is null. An empty previewUrl throws
     * IllegalStateException, and a missing storage config throws IllegalArgumentException from
     * Assert.notNull.
     */
    public static String getTextStr(ProductMainResource productMainResource) {
        String textStr = null;
        MainResourceProp3Vo prop3Vo = ProductUtil.getProp3Vo(productMainResource);
        String previewUrl = prop3Vo.getPreviewUrl();
        Integer srcStorageId = prop3Vo.getSrcStorageId();
        if (StringUtil.isNotEmpty(previewUrl)) {
            if (previewUrl.startsWith("http")) {
                textStr = getStrByTxtUrl(previewUrl);
            } else {
                StorageConfig storageConfig = null;
                if (srcStorageId == null) {
                    storageConfig = forFileUtil.storageUtil.readMainStorageConfig();
                } else {
                    storageConfig = forFileUtil.storageUtil.readStorageConfig(srcStorageId);
                }
                Assert.notNull(storageConfig, "存储未找到");
                textStr = readTxtFile(PathUtil.builderPath(storageConfig.getMount(), previewUrl));
            }
        } else {
            Assert.state(false, "文本数据获取失败!");
        }
        return textStr;
    }

    /**
     * 获取MIME类型
     *
     * @param destPath
     * @return
     */
    public static String getMimetype(String destPath) {
        // Files.probeContentType asks the installed file type detectors and returns null when none
        // recognises the file; a printed IOException also leaves null.
        Path path = Paths.get(destPath);
        String mimetype = null;
        try {
            mimetype = Files.probeContentType(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mimetype;
    }

    /**
     * 获取文本文件流 换行切割
     *
     * @param mediaUrl
     * @return
     */
    public static String getBrStrByTxtUrl(String mediaUrl) {
        // Fetches a text URL with a plain GET, reads it in the platform default charset and ends
        // each line with "<br>". A bad URL or I/O error is printed, and whatever was read so far
        // is returned.
        StringBuffer strB = new StringBuffer();
        String str = "";
        URL url = null;
        BufferedReader br = null;
        InputStream inputStream = null;
        try {
            url = new URL(mediaUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            inputStream = connection.getInputStream();
            InputStreamReader isr = new InputStreamReader(inputStream);
            br = new BufferedReader(isr);
            while ((str = br.readLine()) != null) {
                strB.append(str).append("<br>");
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return strB.toString();
    }


    /**
     * 获取文本文件流 无
     *
     * @param mediaUrl
     * @return
     */
    public static String getStrByTxtUrl(String mediaUrl) {
        // Same fetch as getBrStrByTxtUrl but joins lines with no separator; getTextStr uses it for
        // http preview urls.
        StringBuffer strB = new StringBuffer();
        String str = "";
        URL url = null;
        BufferedReader br = null;
        InputStream inputStream = null;
        try {
            url = new URL(mediaUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            inputStream = connection.getInputStream();
            InputStreamReader isr = new InputStreamReader(inputStream);
            br = new BufferedReader(isr);
            while ((str = br.readLine()) != null) {
                strB.append(str);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return strB.toString();
    }


    /**
     * Rotates the stored image upright according to its EXIF orientation before measuring it, so
     * the reported width and height match the displayed image; this rewrites the file on disk when
     * a rotation applies. A rotation failure is printed, and the file is measured as it stands.
     */
    public static ImageSampleInfo getSampleImageInfo(String destPath) throws IOException {
        try {
            handleAngel(destPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //单一采样
        File file = new File(destPath);
        ImageSampleInfo imageInfo = null;
        imageInfo = new ImageSampleInfo(file);
        return imageInfo;
    }

    /**
     * Opens the archive with 7-Zip-JBinding, which detects the format itself because null is
     * passed. It checks every item as zipUncompress does (no folders, target inside destDirPath,
     * numeric name, png or tga) and only then extracts. Items are read fully into memory and kept
     * in a map keyed by target path, so the archive is closed before any file is written. If
     * extraction fails, the collected streams are closed, the error is rethrown and nothing is
     * written. There is no minimum item count here.
     */
    public static void rarUncompress(String inputFile, String destDirPath) throws Exception {
        File srcFile = new File(inputFile);//获取当前压缩文件
        // 判断源文件是否存在
        if (!srcFile.exists()) {
            throw new Exception(srcFile.getPath() + "所指文件不存在");
        }
        //解压出的图片流
        Map<String, InputStream> extractedMap = new HashMap<>();
        RandomAccessFile randomAccessFile = new RandomAccessFile(inputFile, "r");
        IInArchive inArchive = null;
        try {
        RandomAccessFileInStream randomAccessFileStream = new RandomAccessFileInStream(randomAccessFile);

        // The 7-Zip archive and the RandomAccessFile stay open until the finally below, which
        // closes both whether the checks pass or throw.
        inArchive = SevenZip.openInArchive(null, randomAccessFileStream);
        ISimpleInArchiveItem[] archiveItems = inArchive.getSimpleInterface().getArchiveItems();

        for (ISimpleInArchiveItem archiveItem : archiveItems) {
            String path = archiveItem.getPath();
            Assert.isTrue(!FileUtil.isDirectory(path), "不能出现文件夹");
            // Called only for its check that the item's target stays inside destDirPath; the
            // returned File is not needed here.
            entryFile(destDirPath, path);
            String[] split = path.split("\\.");
            boolean bool = Pattern.compile("^[0-9]*[1-9][0-9]*$").matcher(split[0]).find();
            Assert.state(bool, "图片名称必须是数字");
            String suffix = split[1];
            Assert.state("png".equals(suffix) || "tga".equals(suffix), "图片格式只支持png");
        }
        try {
            for (ISimpleInArchiveItem item : inArchive.getSimpleInterface().getArchiveItems()) {
                if (!item.isFolder()) {
                    ByteArrayOutputStream itemData = new ByteArrayOutputStream();
                    // extractSlow pushes the item's bytes through this callback in chunks, and
                    // returning the chunk length tells the library the whole chunk was consumed.
                    ExtractOperationResult result = item.extractSlow(data -> {
                        itemData.write(data, 0, data.length);
                        return data.length;
                    }, null);
                    if (result != ExtractOperationResult.OK) {
                        throw new RuntimeException(String.format("Error extracting archive. Extracting error: %s", result));
                    }
                    // Keys are destDirPath, "/" and the item path, the same form entryFile
                    // validated in the first loop.
                    extractedMap.put(
                            destDirPath + "/" + item.getPath(),
                            new BufferedInputStream(new ByteArrayInputStream(itemData.toByteArray())));
                }
            }
        } catch (Exception e) {
            extractedMap.values().forEach(IoUtil::close);
            throw e;
        }
        } finally {
            if (inArchive != null) {
                inArchive.close();
            }
            randomAccessFile.close();
        }
        // Files are written only here, after the archive has been closed, so a failure during
        // extraction never leaves a partial set of images.
        extractedMap.forEach((key, value) -> FileUtil.writeFromStream(value, key));
    }

    /**
     * 获取压缩包条目在解压目录下的目标文件,条目必须位于解压目录内
     */
    private static File entryFile(String destDirPath, String entryName) throws IOException {
        // Compares canonical paths, which resolve "..", "." and symbolic links, so a name such as
        // "../x.png" that escapes the folder fails the check. Appending the separator stops
        // "/out2/a" from passing as inside "/out".
        File targetFile = new File(destDirPath + "/" + entryName);
        String destCanonical = new File(destDirPath).getCanonicalPath();
        String targetCanonical = targetFile.getCanonicalPath();
        Assert.state(targetCanonical.startsWith(destCanonical + File.separator), "压缩包内文件路径不合法");
        return targetFile;
    }

    /**
     * 图片角度处理
     *
     * @param filePath
     * @throws Exception
     */
    public static void handleAngel(String filePath) throws Exception {
        // Reads the EXIF orientation and, for a turn of 90, 180 or 270 degrees, rewrites the file
        // rotated in place; an angle of 0 leaves the file untouched.
        int angle = getRotateAngleForPhoto(filePath);
        log.info("图片需要翻转的角度为:" + angle);
        if (angle != 0) {
            rotatePhonePhoto(filePath, angle);
        }
    }

    /**
     * 获取图片需要翻转的角度
     *
     * @param filePath
     * @return
     * @throws Exception
     */
    public static int getRotateAngleForPhoto(String filePath) throws Exception {
        // Maps the EXIF orientation to the turn that rotatePhonePhoto applies: 6 gives 90, 3 gives
        // 180 and 8 gives 270. Any other value, a missing tag or a read error gives 0. Every
        // directory holding the tag is checked, so the last one found decides.
        File file = new File(filePath);

        int angle = 0;
        try {
            Metadata metadata = ImageMetadataReader.readMetadata(file);
            for (Directory directory : metadata.getDirectories()) {
                // 274: EXIF方向标签
                if (directory.containsTag(274)) {
                    int orientation = directory.getInt(274);
                    if (6 == orientation) {
                        angle = 90;
                    } else if (3 == orientation) {
                        angle = 180;
                    } else if (8 == orientation) {
                        angle = 270;
                    }
                }
            }
        } catch (IOException e) {
            log.error("获取图片角度出现异常", e);
        } catch (MetadataException e) {
            log.error("获取图片角度出现异常", e);
        }

        return angle;
    }

    /**
     * 翻转图片的公用方法,传入需要翻转图片的位置和旋转的角度
     *
     * @param fullPath 需要翻转的图片的全路径
     * @param angel    需要翻转的角度
     * @return 翻转之后图片文件路径
     */
    public static String rotatePhonePhoto(String fullPath, int angel) {
        // Rotates the image about its centre onto a canvas sized by CalcRotatedSize and overwrites
        // the original file in the format named by its extension. The canvas is TYPE_INT_RGB, so
        // any transparency is dropped. Errors, including an unreadable file where ImageIO.read
        // returns null, are logged and the path is returned unchanged.
        try {
            BufferedImage src = ImageIO.read(new File(fullPath)); // 读入文件
            int src_width = src.getWidth(null); // 得到源图宽
            int src_height = src.getHeight(null); // 得到源图长
            Rectangle rect_des = CalcRotatedSize(new Rectangle(new Dimension(
                    src_width, src_height)), angel);

            BufferedImage res = new BufferedImage(rect_des.width, rect_des.height,
                    BufferedImage.TYPE_INT_RGB);
            Graphics2D g2 = res.createGraphics();
            // 进行转换
            g2.translate((rect_des.width - src_width) / 2,
                    (rect_des.height - src_height) / 2);
            // The translate above centres the source in the canvas before this rotation turns it
            // about the source's own centre. For 90° on 4000×3000 the canvas is 3000×4000 and the
            // shift is (-500, 500), which brings the turned image exactly into frame.
            g2.rotate(Math.toRadians(angel), src_width / 2, src_height / 2);

            g2.drawImage(src, null, null);
            String ext = fullPath.substring(fullPath.lastIndexOf(".") + 1);
            ImageIO.write(res, ext, new File(fullPath)); // 保存图片到原先位置
        } catch (Exception e) {
            log.error("图片旋转出现异常", e);
        }
        return fullPath;
    }

    /**
     * Computes the bounding box of a rectangle turned by angel degrees. Quarter turns are handled
     * first: an odd number of them swaps width and height on the passed Rectangle itself, and only
     * the remainder below 90 goes through the trigonometry. So 90 on 4000×3000 returns 3000×4000,
     * and 180 returns 4000×3000 unchanged.
     */
    public static Rectangle CalcRotatedSize(Rectangle src, int angel) {
        // 如果角度大于90度，则需要转换坐标系到 0-90 度之间，即对宽、高需要进行交换
        if (angel >= 90) {
            if (angel / 90 % 2 == 1) {
                int temp = src.height;
                src.height = src.width;
                src.width = temp;
            }
            angel = angel % 90;
        }

        // 计算直角三角形两条直角边
        double r = Math.sqrt(src.height * src.height + src.width * src.width) / 2;
        double len = 2 * Math.sin(Math.toRadians(angel) / 2) * r;
        double angel_alpha = (Math.PI - Math.toRadians(angel)) / 2;
        double angel_dalta_width = Math.atan((double) src.height / src.width);
        double angel_dalta_height = Math.atan((double) src.width / src.height);

        int len_dalta_width = (int) (len * Math.cos(Math.PI - angel_alpha
                - angel_dalta_width));
        int len_dalta_height = (int) (len * Math.cos(Math.PI - angel_alpha
                - angel_dalta_height));
        int des_width = src.width + len_dalta_width * 2;
        int des_height = src.height + len_dalta_height * 2;
        return new Rectangle(new Dimension(des_width, des_height));
    }

    /**
     * Manual check: prints today's date folder in the yyyy/MM/dd/ form and writes a small test
     * file through createFile with an empty upload dir.
     */
    public static void main(String[] args) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd/");
        System.out.println(f.format(new Date()));
        createFile("Users\\demo\\123.txt", "而二二2332434 色而我", "");
    }


}

/*
 * Moves files between local storage mounts and a COS bucket by uploading, downloading, copying,
 * deleting and moving objects, and builds object URLs. A static initializer reads the COS config
 * and StorageUtil from the Spring context. Only when the enabled flag is the exact string "true"
 * does it also fetch the COSClient and TransferManager beans. Every transfer method checks its
 * client for null and does nothing when COS is off. The storage-id overloads turn a storage config
 * into an object key and a local path, then delegate to the key/path overloads, which turn SDK
 * failures into IllegalStateException.
 */
package com.torvarex.material.universal.utils;

import com.torvarex.common.util.UUIDUtil;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.utils.StorageUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.system.config.SpringContext;
import com.torvarex.material.universal.utils.dto.CosConfigDto;
import com.torvarex.spider.utils.PathUtil;
import com.qcloud.cos.COSClient;
import com.qcloud.cos.transfer.Copy;
import com.qcloud.cos.transfer.Download;
import com.qcloud.cos.transfer.TransferManager;
import com.qcloud.cos.transfer.Upload;

import java.io.File;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

/**
 * @description: cos上传工具类
 */
public class CosUtil {
    private static final Logger log = LoggerFactory.getLogger(CosUtil.class);
    /**
     * Shared static state set once by the initializer; transferManager and cosClient stay null
     * whenever COS is disabled, which is what the null checks below rely on.
     */
    private static CosConfigDto cosConfigDto;
    private static TransferManager transferManager;
    private static COSClient cosClient;
    private static StorageUtil storageUtil;

    static {
        // Runs on first use of the class, so these beans must already exist; an exception here
        // fails class initialization and the JVM will not retry it.
        cosConfigDto = (CosConfigDto) SpringContext.getBean("cosConfigDto");
        storageUtil = (StorageUtil) SpringContext.getBean(StorageUtil.class);
        String cosEnabled = cosConfigDto.getCosEnabled();
        // Case-sensitive match: "TRUE" or "yes" leaves both clients null, turning every transfer
        // into a no-op.
        if (StringUtil.isNotEmpty(cosEnabled) && cosEnabled.equals("true")) {
            try {
                cosClient = (COSClient) SpringContext.getBean("cosClient");
                transferManager = (TransferManager) SpringContext.getBean("transferManager");
            } catch (Exception e) {
                log.info(e.getMessage());
                throw new IllegalStateException("cos客户端初始化失败：" + e.getMessage(), e);
            }
        }
    }

    /**
     * 上传
     *
     * @param localFileRelativePath
     * @param storageId
     * @return
     */
    public static String upload(String localFileRelativePath, Integer storageId) {
        // The object key is prefixed with the storage code, so the same relative path in two
        // storages maps to two distinct objects, while the local source file is read from that
        // storage's mount.
        StorageConfig storageConfig = storageUtil.readStorageConfig(storageId);
        String mount = storageConfig.getMount();
        String key = PathUtil.builderPath(String.valueOf(storageConfig.getCode()), localFileRelativePath);
        String local = PathUtil.builderPath(mount, localFileRelativePath);
        // Blocks until the upload finishes and returns the object URL, or "" when COS is off.
        return upload(key, local, true);
    }

    /**
     * 异步上传
     *
     * @param localFileRelativePath
     * @param storageId
     * @return
     */
    public static String uploadAsyn(String localFileRelativePath, Integer storageId) {
        StorageConfig storageConfig = storageUtil.readStorageConfig(storageId);
        String mount = storageConfig.getMount();
        String key = PathUtil.builderPath(String.valueOf(storageConfig.getCode()), localFileRelativePath);
        String local = PathUtil.builderPath(mount, localFileRelativePath);
        // Passes isWait=false, so the URL comes back before the object exists in the bucket; only
        // errors thrown while starting the transfer reach the caller.
        return upload(key, local, false);
    }

    public static void down(String key, Integer storageId, boolean titleToUUID) {
        // The bucket key is cut to its last five path segments before being placed under this
        // storage's mount, and optionally renamed to a UUID with the same extension.
        String localFileRelativePath = removeCosKeyDir(key);
        String mount = storageUtil.readStorageConfig(storageId).getMount();
        if (titleToUUID) {
            localFileRelativePath = replaceFileNameToUUID(localFileRelativePath);
        }
        String local = PathUtil.builderPath(mount, localFileRelativePath);
        down(key, local);
    }

    /**
     * 复制文件
     *
     * @param sourceKey
     * @param destKey
     */
    public static void copy(String sourceKey, String destKey) {
        if (Objects.nonNull(transferManager)) {
            String bucketFullName = cosConfigDto.getBucketFullName();
            try {
                // Source and destination are always in the same configured bucket.
                Copy copy = transferManager.copy(bucketFullName, sourceKey, bucketFullName, destKey);
                // Waiting here is what lets move delete the source only after the copy has
                // completed.
                copy.waitForCompletion();
            } catch (Exception e) {
                // Assert.state(false, …) always throws IllegalStateException; only the SDK message
                // is carried over.
                Assert.state(false, "cos复制失败：" + e.getMessage());
            }
        }
    }

    /**
     * 删除文件
     *
     * @param sourceKey
     */
    public static void delete(String sourceKey) {
        if (Objects.nonNull(cosClient)) {
            String bucketFullName = cosConfigDto.getBucketFullName();
            try {
                cosClient.deleteObject(bucketFullName, sourceKey);
            } catch (Exception e) {
                Assert.state(false, "cos删除失败：" + e.getMessage());
            }
        }
    }

    /**
     * 移动文件
     *
     * @param sourceKey
     * @param destKey
     */
    public static void move(String sourceKey, String destKey) {
        // Order matters: a failed copy throws before delete runs, so the source is kept; with COS
        // off both calls do nothing.
        copy(sourceKey, destKey);
        delete(sourceKey);
    }


    public static String getCosDomain() {
        String cosEnabled = cosConfigDto.getCosEnabled();
        String cosDomain = cosConfigDto.getCosObjectUrlPre();
        // Null means COS is disabled, the flag is not exactly "true", or no URL prefix is
        // configured.
        if (StringUtil.isEmpty(cosEnabled) || !cosEnabled.equals("true") || StringUtil.isEmpty(cosDomain)) {
            return null;
        }
        return cosDomain;

    }

    /**
     * Depends on the URL prefix as well as the flag, whereas the transfer methods only check
     * whether their clients exist.
     */
    public static boolean isCosEnabled() {
        return StringUtil.isNotEmpty(getCosDomain());
    }

    public static CosConfigDto getCosConfigDto() {
        return cosConfigDto;
    }

    /**
     * 上传
     *
     * @param key           cos路径
     * @param localFilePath 文件地址
     * @param isWait        是否等待上传结果 true是  false否
     */
    public static String upload(String key, String localFilePath, boolean isWait) {
        // Stays "" when COS is off, so callers get an empty URL rather than null.
        String cosFileUrl = "";
        if (Objects.nonNull(transferManager)) {
            String bucketFullName = cosConfigDto.getBucketFullName();
            try {
                Upload upload = transferManager.upload(bucketFullName, key, new File(localFilePath));
                if (isWait) {
                    upload.waitForUploadResult();
                }
                cosFileUrl = PathUtil.builderPath(cosConfigDto.getCosObjectUrlPre(), key);
            } catch (Exception e) {
                Assert.state(false, "cos上传失败：" + e.getMessage());
            }
        }
        return cosFileUrl;
    }


    public static void down(String key, String localFilePath) {
        if (Objects.nonNull(transferManager)) {
            String bucketFullName = cosConfigDto.getBucketFullName();
            try {
                Download download = transferManager.download(bucketFullName, key, new File(localFilePath));
                // Blocks until the file is fully written to localFilePath.
                download.waitForCompletion();
            } catch (Exception e) {
                Assert.state(false, "cos下载失败：" + e.getMessage());
            }
        }
    }

    /**
     * Example "a/b/photo.v2.jpg": the title is "photo.v2.jpg" and the base name "photo" ends at
     * the first dot, giving "a/b/<uuid>.v2.jpg". With no slash, index is -1 and the whole string
     * is the title. A name without a dot becomes just the UUID.
     */
    private static String replaceFileNameToUUID(String file) {
        int index = file.lastIndexOf("/");
        String title = file.substring(index + 1);
        String uuid = UUIDUtil.getUUID();
        String baseName = title.split("\\.")[0];
        return file.substring(0, index + 1) + uuid + title.substring(baseName.length());
    }


    /**
     * Example "a/b/c/d/e/f/g.jpg": seven segments, so the loop runs twice, ending on the second
     * '/'. The result is "/c/d/e/f/g.jpg", the last five segments with a leading slash. Keys of
     * five or fewer segments are returned unchanged.
     */
    private static String removeCosKeyDir(String key) {
        // 只保留key的最后5级路径
        int standardPathLevel = 5;
        String[] split = key.split("/");
        if (split.length > standardPathLevel) {
            int pos = -1;
            for (int i = 0; i < split.length - standardPathLevel; i++) {
                pos = key.indexOf('/', pos + 1);
            }
            return key.substring(pos);
        }
        return key;
    }

    public static void main(String[] args) {
    }


}

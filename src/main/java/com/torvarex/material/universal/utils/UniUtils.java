/*
 * Static helpers for the material module: formatting durations, mapping Chinese font-size names to
 * points, and resolving storage configs into preview URLs and mount paths. They also validate
 * uploaded or transcoded files before watermarking, measure images and text, and read the
 * logged-in user from the session. The preview domain and StorageUtil are resolved when the class
 * loads, so the global config and Spring context must be ready before first use. The file checks
 * build a FileBasicInfo from the file name's suffix and size, then compare its type code with the
 * one the ResourceTypeEnum requires.
 */
package com.torvarex.material.universal.utils;

import com.torvarex.material.common.enums.ResourceSuffixEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.image.ImageSampleInfo;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.StorageUtil;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.system.config.SpringContext;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.utils.PathUtil;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import lombok.SneakyThrows;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;
import org.springframework.web.multipart.MultipartFile;

import sun.font.FontDesignMetrics;

/**
 * FONT_SIZE_CHINESE and FONT_SIZE_PT are parallel arrays of 19 entries ordered from largest to
 * smallest, so a new size must go into both at the same index. MAX_PX caps each image side in
 * checkFile. PREVIEW_MATERIAL_DOMAIN is public and non-final, so it can be reassigned at runtime.
 */
public class UniUtils {
    private static final Logger log = LoggerFactory.getLogger(UniUtils.class);
    // 预览图片的路径
    public static String PREVIEW_MATERIAL_DOMAIN = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_IMAGE_DOMAIN);

    // 每个Word文件的中文字号
    public static final String[] FONT_SIZE_CHINESE = {"72磅", "大特号", "特号", "初号",
            "小初", "一号", "小一", "二号", "小二", "三号",
            "小三", "四号", "小四", "五号", "小五", "六号",
            "小六", "七号", "八号"};

    // 每个Word文件的字号对应的磅值
    public static final float[] FONT_SIZE_PT = {72, 63, 54, 42,
            36, 26, 24, 22, 18, 16,
            15, 14, 12, 10.5f, 9, 7.5f,
            6.5f, 5.5f, 5};

    // 存储工具类
    public static final StorageUtil STORAGE_UTIL = (StorageUtil) SpringContext.getBean(StorageUtil.class);

    // 图片宽、高的最大像素值
    public static final Integer MAX_PX = 30000;

    /**
     * 将秒转换成时分秒形式
     *
     * @param seconds
     * @return
     * @Description
     */
    public static String seconds2hms(Long seconds) {
        // A null argument throws on unboxing. Example 3725 gives h=1, m=125/60=2, s=5, so
        // "01:02:05". Hours are not capped, so 90000 gives "25:00:00".
        if (seconds <= 0) {
            return "00:00:00";
        }
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = (seconds % 3600) % 60;
        String time = "%02d:%02d:%02d";
        time = String.format(time, h, m, s);
        return time;
    }

    /**
     * 统计字符串中的中文字符个数
     *
     * @param str
     * @return
     * @Description
     */
    public static int getChineseCharacterCount(String str) {
        int count = 0;
        // Covers only the basic CJK ideograph range, so Chinese punctuation and extension-block
        // characters are not counted.
        String reg = "[\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(str);
        while (m.find()) {
            // The pattern has no groups, so groupCount() is 0 and the inner loop adds exactly one
            // per matched character; "你好ab" yields 2.
            for (int i = 0; i <= m.groupCount(); i++) {
                count = count + 1;
            }
        }
        return count;
    }

    /**
     * 根据字号的中文名称 返回转换后的磅值
     * @param fontChineseName
     * @return
     * @Description
     */
    public static float convertToPtSize(String fontChineseName) {
        // Exact match against the name table, then the value at the same index. Example: "小四" sits
        // at index 12, giving 12pt. An unknown name returns -1, which callers must treat as "not
        // found".
        for (int i = 0; i < FONT_SIZE_CHINESE.length; i++) {
            if (fontChineseName.equals(FONT_SIZE_CHINESE[i])) {
                return FONT_SIZE_PT[i];
            }
        }
        return -1;
    }

    /**
     * 根据字号的中文名称 获取其在字号库的位置
     * @param fontChineseName
     * @return
     * @Description
     */
    public static int getFontSizeIndex(String fontChineseName) {
        // Same lookup as convertToPtSize, but returns the table position, or -1 when the name is
        // absent.
        for (int i = 0; i < FONT_SIZE_CHINESE.length; i++) {
            if (fontChineseName.equals(FONT_SIZE_CHINESE[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取主存储配置信息
     *
     * @return
     * @Description
     */
    public static StorageConfig getMainStorageConfig() {
        return STORAGE_UTIL.readMainStorageConfig();
    }

    /**
     * 根据id获取存储配置信息
     *
     * @param storageId
     * @return
     * @Description
     */
    public static StorageConfig getStorageConfig(Integer storageId) {
        return STORAGE_UTIL.readStorageConfig(storageId);
    }

    /**
     * @param resourceUrl
     * @param storageId
     * @param storageConfig 获取预览图片
     * @return
     * @Description
     */
    public static String getPreviewPath(String resourceUrl, Integer storageId, StorageConfig storageConfig) {
        // Precedence: an explicit config wins, then the given storage id, and with neither the
        // main storage is used.
        StorageConfig sc = null;
        if (storageConfig != null) {
            sc = storageConfig;
        } else if (storageId == null) {
            sc = getMainStorageConfig();
        } else {
            sc = getStorageConfig(storageId);
        }
        // The storage code sits between the preview domain and the resource path, matching the key
        // layout used for storage-coded paths.
        String path = PathUtil.builderPath(PREVIEW_MATERIAL_DOMAIN, String.valueOf(sc.getCode()), resourceUrl);
        log.info("PreviewPath:{}", path);
        return path;
    }

    /**
     * @param resourceUrl
     * @param storageId
     * @param storageConfig 本地挂载路径
     * @return
     * @Description
     */
    public static String getMountPath(String resourceUrl, Integer storageId, StorageConfig storageConfig) {
        // Same precedence as getPreviewPath, but joins the local mount directory rather than the
        // preview domain.
        StorageConfig sc = null;
        if (storageConfig != null) {
            sc = storageConfig;
        } else if (storageId == null) {
            sc = getMainStorageConfig();
        } else {
            sc = getStorageConfig(storageId);
        }
        String path = PathUtil.builderPath(sc.getMount(), resourceUrl);
        log.info("MountPath:{}", path);
        return path;

    }

    //判断文件是否合法 只针对于用户上传和转码文件

    /**
     * 判断文件是否合法
     * @param file 上传文件(转码文件)对象
     * @param checkType 文件类型
     * @param checkSize 文件大小
     * @return
     * @Description
     */
    @SneakyThrows
    public static boolean checkFile(File file, ResourceTypeEnum checkType, Long checkSize) {
        //收集文件大小，格式，宽高和长度信息
        FileBasicInfo fileBasicInfo = getFileBasicInfo(file);
        ImageSampleInfo info = new ImageSampleInfo(file);
        int height = info.getHeight();
        int width = info.getWidth();

        // Checks run in order and the first failure returns false, so a huge image is rejected
        // before its size or type is looked at.
        if (height > MAX_PX) {
            log.info("图片高超过{}像素，跳过水印处理", MAX_PX);
            return false;
        }
        if (width > MAX_PX) {
            log.info("图片宽超过{}像素，跳过水印处理", MAX_PX);
            return false;
        }

        // Integer division truncates the ratio. 6000×1100 gives 5 and passes, while 6000×1000
        // gives 6 and is rejected.
        if (height / width > 5 || width / height > 5) {
            log.info("图片高宽比例大于5，跳过水印处理");
            return false;
        }

        // checkSize is compared with File.length(), so it is in bytes.
        if (fileBasicInfo.getFileSize() > checkSize) {
            log.info("文件大小超过{}，跳过水印处理", checkSize);
            return false;
        }

        // The type code comes from the file name's suffix, not from the file contents.
        if (checkType.getType() != fileBasicInfo.fileType) {
            log.info("图片添加水印失败：要求图片格式（jpg/png），跳过水印处理");
            return false;
        }
        return true;
    }

    // 只针对于用户上传
    public static boolean checkMultipartFile(MultipartFile file, ResourceTypeEnum checkType, Long checkSize) {
        //收集文件大小，格式信息
        FileBasicInfo multipartFileBasicInfo = getMultipartFileBasicInfo(file);
        // Only size and suffix type are checked here; no dimension checks are made on multipart
        // uploads.
        if (multipartFileBasicInfo.getFileSize() > checkSize) {
            return false;
        }

        if (checkType.getType() != multipartFileBasicInfo.fileType) {
            return false;
        }

        return true;
    }

    //收集用户上传和转码文件的文件信息<文件名称>

    /**
     * 收集用户上传的文件信息
     * @param file
     * @return
     * @Description
     */
    public static FileBasicInfo getMultipartFileBasicInfo(MultipartFile file) {
        FileBasicInfo fileBasicInfo = new FileBasicInfo();
        String fileName = file.getOriginalFilename();
        // Keeps only the part after the last backslash when the name carries a Windows-style path;
        // because the test is > 0, a name that starts with a backslash is left as is.
        if (fileName.indexOf("\\") > 0) {
            int index = fileName.lastIndexOf("\\");
            fileName = fileName.substring(index + 1);
        }
        long fileSize = file.getSize();
        // Takes the text after the last dot; with no dot, lastIndexOf gives -1 and the whole name
        // becomes the suffix, for example "README".
        String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
        int fileType = ResourceSuffixEnum.getResourceTypeBySuffix(suffix);
        fileBasicInfo.setFileName(fileName);
        fileBasicInfo.setFileSuffix(suffix);
        fileBasicInfo.setFileSize(fileSize);
        fileBasicInfo.setFileType(fileType);
        return fileBasicInfo;
    }

    /**
     * 收集转码文件的信息
     * @param file 文件
     * @return
     * @Description
     */
    public static FileBasicInfo getFileBasicInfo(File file) {
        FileBasicInfo fileBasicInfo = new FileBasicInfo();
        String fileName = file.getName();
        if (fileName.indexOf("\\") > 0) {
            int index = fileName.lastIndexOf("\\");
            fileName = fileName.substring(index + 1);
        }
        // File.length() returns 0 for a missing file, so such a file passes any size limit.
        long fileSize = file.length();
        String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
        int fileType = ResourceSuffixEnum.getResourceTypeBySuffix(suffix);
        fileBasicInfo.setFileName(fileName);
        fileBasicInfo.setFileSuffix(suffix);
        fileBasicInfo.setFileSize(fileSize);
        fileBasicInfo.setFileType(fileType);
        return fileBasicInfo;
    }

    /**
     * 获取文件后缀
     * @param file
     * @return
     * @Description
     */
    public static String getFileSuffix(File file) {
        String fileName = file.getName();
        // Same rule as above: a name with no dot returns the whole name.
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    /**
     * 根据文件地址获取文件后缀
     *
     * @param file 文件路径
     * @return
     * @Description
     */
    public static String getFileSuffix(String file) {
        return getFileSuffix(new File(file));
    }

    /**
     * 判断是否可以给图片添加水印
     * @param picFile
     * @return
     * @Description
     */
    public static boolean isAbleMarkPicure(String picFile) {
        try {
            String fileSuffix = UniUtils.getFileSuffix(picFile);
            // 如果是gif、webp的图片后缀，则直接返回添加水印失败
            if ("gif".equalsIgnoreCase(fileSuffix) || "webp".equalsIgnoreCase(fileSuffix)) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 获取文件宽高
     * @param imagePath 文件路径
     * @return
     * @Description
     */
    public static int[] getWidthAndHeight(String imagePath) {
        Image src = null;
        try {
            //大图 用于取width和height
            src = ImageIO.read(new File(imagePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Throws IllegalArgumentException when the image could not be decoded.
        Assert.notNull(src, "读取图片失败");
        int width = src.getWidth(null);
        int height = src.getHeight(null);
        return new int[]{width, height};
    }

    /**
     * @param imageFile 获取文件宽高
     * @return
     * @Description
     */
    public static int[] getWidthAndHeight(File imageFile) {
        Image src = null;
        try {
            //大图 用于取width和height
            src = ImageIO.read(imageFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Same failure rule as the String overload.
        Assert.notNull(src, "读取图片失败");
        int width = src.getWidth(null);
        int height = src.getHeight(null);
        return new int[]{width, height};
    }

    /**
     * @param fontName  字体名字
     * @param fontStyle 字体样式 普通0/粗体1/斜体2
     * @param fontSize  字号
     * @param pressText 文字内容
     * @return
     * @Description
     */
    public static int[] getFontWidthAndHeight(String fontName, int fontStyle, int fontSize, String pressText) {
        // fontStyle values 0/1/2 are Font.PLAIN, BOLD and ITALIC. FontDesignMetrics supplies
        // metrics without needing a Graphics context.
        Font f = new Font(fontName, fontStyle, fontSize);
        FontMetrics fm = FontDesignMetrics.getMetrics(f);
        // stringWidth is the advance width of the whole text; getHeight is ascent plus descent
        // plus leading for one line.
        return new int[]{fm.stringWidth(pressText), fm.getHeight()};
    }

    /**
     * 获取用户信息
     *
     * @return
     * @Description
     */
    public static User getUser() {
        User user = UserSession.get();
        // Throws IllegalArgumentException when the session holds no user, so callers never see
        // null.
        Assert.notNull(user, "获取用户信息失败");
        return user;
    }

    /**
     * 获取当前登录的租户信息
     *
     * @return
     * @Description
     */
    public static String getUserTenantId() {
        User user = getUser();
        String tenantId = user.getTenantId();
        // A user without a tenant id also fails with IllegalArgumentException.
        Assert.notNull(tenantId, "获取租户信息失败");
        return tenantId;
    }

    /**
     * 获取用户名
     *
     * @return
     * @Description
     */
    public static String getUserName() {
        User user = getUser();
        // getUser has already rejected a missing user; the name returned here may still be null.
        String userName = user.getUserName();
        Assert.notNull(user, "获取租户信息失败");
        return userName;
    }

}

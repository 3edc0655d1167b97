/*
 * Validates uploaded pictures, writes the accepted ones to storage and saves an image row plus an
 * image-info row for each. Three of the four public entry points run the same chain:
 * checkUploadPictures fills each PictureUploadGeneralVo and returns a map from failed index to
 * reason, uploadPictureFiles writes the files and adds transfer failures to that map, and
 * saveRecordToTable saves rows for every index not in it. The MultipartFile array and the vo list
 * are matched by position, so entry i of one must describe entry i of the other. The AI entry
 * point skips checking and writing and only saves rows.
 */
package com.torvarex.material.universal.live.util;

import com.torvarex.material.article.utils.ImageUtil;
import com.torvarex.material.common.enums.ResourceSuffixEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.ProductImage;
import com.torvarex.material.common.model.ProductImageInfo;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.StorageUtil;
import com.torvarex.material.product.dao.ProductImageDao;
import com.torvarex.material.product.dao.ProductImageInfoDao;
import com.torvarex.material.product.util.ForFileUtil;
import com.torvarex.material.universal.cover.util.CoverConstants;
import com.torvarex.material.universal.live.vo.PictureUploadGeneralVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.utils.PathUtil;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

@Component
public class PictureUploadUtil {

    private static final Logger log = LoggerFactory.getLogger(PictureUploadUtil.class);

    /**
     * Both limits are inclusive: a side of exactly 1024 passes and 1024.5 is rejected. The check
     * applies only when both width and height are given.
     */
    public static final int MAX_WIDTH_PICTURE = 1024;
    public static final int MAX_HEIGHT_PICTURE = 1024;
    /**
     * 2 * 1024 * 1024 = 2097152 bytes. A file of exactly that size passes and one byte more is
     * rejected; an empty file is rejected regardless of size.
     */
    public static final int MAX_SIZE_BYTES = 2 * 1024 * 1024;

    @Autowired
    private ProductImageDao productImageDao;
    @Autowired
    private ProductImageInfoDao productImageInfoDao;
    @Autowired
    private StorageUtil storageUtil;

    /**
     * @param files
     * @param pictureUploadGeneralVos
     * @return 返回错误下标以及原因的map集合
     */
    private HashMap<Integer, String> checkUploadPictures(MultipartFile[] files, List<PictureUploadGeneralVo> pictureUploadGeneralVos) {
        // Checks run in the order size, dimensions, suffix. The first failure records its reason
        // under the file's index and skips the rest for that file, leaving its vo unfilled.
        // Entries that pass get their vo, image and image info filled in place for the later
        // steps. The main storage config is read once here for every entry that has no storageId.
        StorageConfig mainStorageConfig = storageUtil.readMainStorageConfig();
        HashMap<Integer, String> checkedErrorMap = Maps.newHashMap();
        // Indexes follow files.length, so the vo list must have at least as many entries or get(i)
        // throws.
        for (int i = 0; i < files.length; i++) {
            MultipartFile file = files[i];
            PictureUploadGeneralVo pictureUploadGeneralVo = pictureUploadGeneralVos.get(i);
            ProductImage productImage = pictureUploadGeneralVo.getImage();
            ProductImageInfo productImageInfo = pictureUploadGeneralVo.getImageinfo();

            long fileSize = file.getSize();
            //1. 首先检查图片大小
            if (file.isEmpty() || fileSize > MAX_SIZE_BYTES) {
                checkedErrorMap.put(i, "图片大小不符合要求");
                continue;
            }
            //2. 接着检查图片的高和宽
            Double height = productImageInfo.getHeight();
            Double width = productImageInfo.getWidth();
            // Both nulls are tested before subtracting, so missing dimensions skip this check
            // instead of failing on unboxing.
            if (null != height && null != width && (height - MAX_HEIGHT_PICTURE > 0 || width - MAX_WIDTH_PICTURE > 0)) {
                checkedErrorMap.put(i, "图片宽高不符合要求");
                continue;
            }
            String fileName = file.getOriginalFilename();
            //判断是否包含“\”分隔符
            if (fileName.indexOf("\\") > 0) {
                int index = fileName.lastIndexOf("\\");
                fileName = fileName.substring(index + 1);
            }
            // Takes the text after the last dot, so a.b.png gives suffix png and, below, title
            // a.b.
            String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
            //3. 检查图片类型
            int type = ResourceSuffixEnum.getResourceTypeBySuffix(suffix);
            if (ResourceTypeEnum.image.getType() != type) {
                checkedErrorMap.put(i, "图片格式不符合要求");
                continue;
            }

            //依次填充数据表内容
            String title = fileName.substring(0, fileName.lastIndexOf("."));
            // Gives 32 hex characters: the 36-character UUID string minus its four hyphens. It
            // becomes the content source id and is part of the resource URL.
            String uuid = UUID.randomUUID().toString().replace("-", "");
            //获取指定的存储路径
            Integer storageId = productImageInfo.getStorageId();
            StorageConfig storageConfig = null;
            if (null == storageId) {
                storageConfig = mainStorageConfig;
            } else {
                storageConfig = storageUtil.readStorageConfig(storageId);
            }
            // The mount is the base directory. destPath joins the mount with resourceUrl, but only
            // the relative resourceUrl is stored as filePath.
            String deposeFilesDir = String.valueOf(storageConfig.getMount());
            //从session里面获取当前登录用户对象
            User user = UserSession.get();
            Date currentDate = new Date();
            String resourceUrl = ForFileUtil.getResourceUrl(user.getTenantId(), suffix, uuid, currentDate);
            String destPath = PathUtil.builderPath(deposeFilesDir, resourceUrl);
            // uploadPictureFiles and uploadLiveLogo read these vo fields later, so they are set
            // only for entries that passed every check.
            pictureUploadGeneralVo.setFileName(fileName);
            pictureUploadGeneralVo.setDeposeFilesDir(deposeFilesDir);
            pictureUploadGeneralVo.setDestPath(destPath);
            pictureUploadGeneralVo.setStorageConfig(storageConfig);

            productImage.setTitle(title);
            productImage.setContentSourceId(uuid);
            productImage.setAddUser(user.getUserName());
            productImage.setAddTime(currentDate);
            productImage.setStatus(0);

            productImageInfo.setAddUser(user.getUserName());
            productImageInfo.setAddTime(currentDate);
            productImageInfo.setFileSize(String.valueOf(fileSize));
            productImageInfo.setFilePath(resourceUrl);
            productImageInfo.setSuffix(suffix);
            productImageInfo.setWidth(width);
            productImageInfo.setHeight(height);
            productImageInfo.setSourceType(0);
            productImageInfo.setOrderflag(currentDate.getTime());
        }
        return checkedErrorMap;
    }

    /**
     * Writes accepted pictures to their destPath. An IOException is printed and its index is added
     * to the error map, so that picture's row is not saved afterwards.
     */
    private void uploadPictureFiles(MultipartFile[] files, List<PictureUploadGeneralVo> pictureUploadGeneralVos, HashMap<Integer, String> checkedErrorMap) {

        // Taken once before the loop, so each logged duration counts from the start of the batch,
        // not from the start of that file.
        long startTime = System.currentTimeMillis();

        for (int i = 0; i < files.length; i++) {
            PictureUploadGeneralVo pugVo = pictureUploadGeneralVos.get(i);
            String destPath = pugVo.getDestPath();

            // Rejected entries are only logged. Entries rejected at the size step never had
            // fileName or destPath set, so those values log as null.
            if (null != checkedErrorMap && checkedErrorMap.containsKey(i)) {
                log.info("图片不符合要求:{}, 宽_高:{}, 大小:{}, 文件地址:{}", pugVo.getFileName(), pugVo.getImageinfo().getWidth() + "_" + pugVo.getImageinfo().getHeight(), pugVo.getImageinfo().getFileSize(), pugVo.getDestPath());
            } else {
                //这是要存放这个文件的路径
                File dest = new File(destPath);
                //先创建相关的父文件夹目录结构
                ForFileUtil.fileMkdirs(dest);
                // Parent directories are created just before transferTo, because the path contains
                // directories derived from resourceUrl.
                try {
                    MultipartFile file = files[i];
                    file.transferTo(dest);
                    log.info("图片上传成功:{}, 大小:{}, 文件地址:{}", pugVo.getFileName(), pugVo.getImageinfo().getFileSize(), destPath);
                    log.info("图片上传用时:{}", System.currentTimeMillis() - startTime);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Recording the failure in the shared map makes saveRecordToTable skip this
                    // index, and the caller sees the failure among the returned errors.
                    checkedErrorMap.put(i, "图片上传失败");
                }
            }
        }
    }

    /**
     * Saves one image row and one info row for each index absent from checkedErrorMap; a null map
     * saves every entry. Both beans are copied into fresh objects without id, so each save makes a
     * new row. The info row is linked to the image row through the id read from the saved image
     * copy.
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    private void saveRecordToTable(List<PictureUploadGeneralVo> pictureUploadGeneralVos, HashMap<Integer, String> checkedErrorMap) {
        //开始数据库落库
        for (int i = 0; i < pictureUploadGeneralVos.size(); i++) {
            PictureUploadGeneralVo pugVo = pictureUploadGeneralVos.get(i);
            if (null != checkedErrorMap && checkedErrorMap.containsKey(i)) {
                continue;
            }
            ProductImage productImage = new ProductImage();
            BeanUtils.copyProperties(pugVo.getImage(), productImage, "id");
            productImageDao.save(productImage);

            ProductImageInfo productImageInfo = new ProductImageInfo();
            BeanUtils.copyProperties(pugVo.getImageinfo(), productImageInfo, "id");
            productImageInfo.setImageId(productImage.getId());
            productImageInfoDao.save(productImageInfo);
        }
    }

    /**
     * 上传直播频道图片，前端展示URL
     *
     * @param files
     * @param pugVos
     * @return
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public HashMap<Integer, String> uploadLiveLogo(MultipartFile[] files, List<PictureUploadGeneralVo> pugVos) {

        //参数校验
        HashMap<Integer, String> checkedErrorMap = checkUploadPictures(files, pugVos);
        //静态资源上传
        uploadPictureFiles(files, pugVos, checkedErrorMap);
        //保存到数据表中
        saveRecordToTable(pugVos, checkedErrorMap);

        //返回所有上传成功图片的completeUrl列表
        HashMap<Integer, String> filePathMap = new HashMap<>();
        // Builds a URL only for indexes that are absent from the error map, which by now holds
        // both check and transfer failures. Each URL joins the preview domain, the storage code
        // and the relative file path. Keys keep the input positions, so missing keys mark rejected
        // pictures; their reasons are not returned by this method.
        for (int i = 0; i < pugVos.size(); i++) {
            if (checkedErrorMap.containsKey(i)) {
                continue;
            }
            PictureUploadGeneralVo pugVo = pugVos.get(i);
            ProductImageInfo productImageInfo = pugVo.getImageinfo();
            String relaPath = productImageInfo.getFilePath();
            String code = String.valueOf(pugVo.getStorageConfig().getCode());
            String fullPath = PathUtil.builderPath(CoverConstants.PREVIEW_MATERIAL_DOMAIN, code, relaPath);
            filePathMap.put(i, fullPath);
        }
        return filePathMap;
    }

    /**
     * 上传封面图片，前端展示URL
     *
     * @param files
     * @param pugVos
     * @return
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public HashMap<Integer, String> uploadCovers(MultipartFile[] files, List<PictureUploadGeneralVo> pugVos) {

        //参数校验
        HashMap<Integer, String> checkedErrorMap = checkUploadPictures(files, pugVos);
        //直接指定分类信息:普通封面
        for (PictureUploadGeneralVo pugVo : pugVos) {
            // Applied to every vo, rejected ones included, but only accepted entries are saved.
            // Unlike uploadLiveLogo, this method returns the error map of index to reason.
            ProductImage productImage = pugVo.getImage();
            productImage.setCatalogId(CoverConstants.CATALOGID_COVER_TYPE_NORMAL);
            productImage.setSourceSystemId(CoverConstants.SOURCESYSTEMID_COVER_ORIGIN_NORMAL);
        }
        //静态资源上传
        uploadPictureFiles(files, pugVos, checkedErrorMap);
        //保存到数据表中
        saveRecordToTable(pugVos, checkedErrorMap);

        // TODO: 考虑是否需要返回相应的数据
        return checkedErrorMap;
    }

    /**
     * ai设计封面上传
     *
     * @param files
     * @param pugVos
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void uploadCoversFromAI(MultipartFile[] files, List<PictureUploadGeneralVo> pugVos) {
        // No check or file write happens here, so the caller must already have set destPath and
        // the other row fields. The suffix is the text after the last dot of destPath. Passing
        // null as the error map makes saveRecordToTable save every entry.
        for (PictureUploadGeneralVo pugVo : pugVos) {
            ProductImage productImage = pugVo.getImage();
            ProductImageInfo productImageInfo = pugVo.getImageinfo();
            productImage.setCatalogId(CoverConstants.CATALOGID_COVER_TYPE_NORMAL);
            productImage.setSourceSystemId(CoverConstants.SOURCESYSTEMID_COVER_ORIGIN_AI);
            //表示是AI设计的封面
            productImage.setAddUser("AI");

            String destPath = pugVo.getDestPath();
            productImageInfo.setSuffix(destPath.substring(destPath.lastIndexOf(".") + 1));
        }

        //保存到数据表中,文件的保存由ai完成,这里通过destPath即可知道文件确定存储的位置
        saveRecordToTable(pugVos, null);
    }

    /**
     * Decodes the base64 string into a MultipartFile and runs the same check, write and save chain
     * for a single picture, so the returned map can hold only index 0.
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public HashMap<Integer, String> uploadCoverBase64(PictureUploadGeneralVo pugVo) {
        //base64转multipartFile
        MultipartFile multipartFile = ImageUtil.base64ToMultipart(pugVo.getBase64Str());
        ArrayList<PictureUploadGeneralVo> pugVos = new ArrayList<>();
        pugVos.add(pugVo);
        MultipartFile[] files = new MultipartFile[]{multipartFile};
        //参数校验
        HashMap<Integer, String> checkedErrorMap = checkUploadPictures(files, pugVos);
        //静态资源上传
        uploadPictureFiles(files, pugVos, checkedErrorMap);
        //保存到数据表中
        saveRecordToTable(pugVos, checkedErrorMap);

        // TODO: 考虑是否需要返回相应的数据
        return checkedErrorMap;
    }
}

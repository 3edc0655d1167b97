/*
 * Manages the cover images of a main resource. Uploads from a multipart file or a base64 string
 * are stored through ForFileUtil, and each becomes a ProductImage record plus a ProductImageInfo
 * record. Each upload that creates records also writes an operation log and reports storage usage,
 * and the upload methods return a preview URL. Listing, choosing the default cover and removing
 * covers all rely on the catalog id that marks one image per resource as the default. Changes to
 * the default cover also update the main resource's key frame, and they queue a search-index Kafka
 * message that is sent only after the transaction commits.
 */
package com.torvarex.material.universal.cover.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductImage;
import com.torvarex.material.common.model.ProductImageInfo;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.HttpClientUtils;
import com.torvarex.material.common.utils.StorageUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.dto.MulUploadFileDto;
import com.torvarex.material.product.service.CmcMessageService;
import com.torvarex.material.product.service.ProductImageInfoService;
import com.torvarex.material.product.service.ProductImageService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.util.ForFileUtil;
import com.torvarex.material.product.util.ProductUtil;
import com.torvarex.material.product.vo.AiCoverRequestVo;
import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.torvarex.material.universal.cover.dto.CoverImageDto;
import com.torvarex.material.universal.cover.dto.ModifyCoverImageDto;
import com.torvarex.material.universal.cover.service.CoverService;
import com.torvarex.material.universal.cover.util.CoverConstants;
import com.torvarex.material.universal.cover.vo.CoverBase64UploadVo;
import com.torvarex.material.universal.log.enums.OperateTypeEnum;
import com.torvarex.material.universal.log.service.CrmsUniversalOperationLogService;
import com.torvarex.material.universal.log.vo.OperateLogVo;
import com.torvarex.material.universal.utils.UniUtils;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.ResultDTO;
import com.torvarex.spider.utils.PathUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.assertj.core.util.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.util.Assert;
import org.springframework.web.multipart.MultipartFile;

@Service
public class CoverServiceImpl implements CoverService {
    private static final Logger log = LoggerFactory.getLogger(CoverServiceImpl.class);
    @Autowired
    private ProductImageService productImageService;
    @Autowired
    private ProductImageInfoService productImageInfoService;
    @Autowired
    private StorageUtil storageUtil;
    @Autowired
    private ProductMainResourceDao productMainResourceDao;
    @Autowired
    private CrmsUniversalOperationLogService logService;
    @Autowired
    private ProductMainResourceService productMainResourceService;
    /**
     * Creates the Kafka message task inside the transaction; the send itself is deferred to
     * afterCommit.
     */
    @Autowired
    private KafkaEsService kafkaEsService;
    /**
     * Receives the storage-usage reports sent after each cover upload that creates records.
     */
    @Autowired
	private CmcMessageService cmcMessageService;

    /**
     * Uploads one multipart file as a cover of rela_source_id and returns its preview URL. Returns
     * "" if the upload yields no entry or if building the URL fails.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public String uploadCover(MultipartFile file, CoverBase64UploadVo coverBase64UploadVo) {
        String previewPath = "";
        // 限制上传图片大小 50MB
        int max_size_bytes = 50 * 1024 * 1024;
        if (file.isEmpty() || file.getSize() > max_size_bytes) {
            // Assert.state(false, ...) always throws IllegalStateException, so an empty or
            // oversized file stops here before anything is stored.
            Assert.state(false, "图片大小不能超过50MB");
        }
        List<MulUploadFileDto> mulUploadFileDtos = ForFileUtil.uploadCover(new MultipartFile[]{file}, UserSession.get().getTenantId());
        if (0 != mulUploadFileDtos.size()) {
            MulUploadFileDto mulUploadFileDto = mulUploadFileDtos.get(0);
            // Client-measured dimensions override whatever the upload computed, but only when both
            // are present; they are truncated, so 1279.9 becomes 1279.
            Double width = coverBase64UploadVo.getWidth();
            Double height = coverBase64UploadVo.getHeight();
            if (null != width && null != height) {
                mulUploadFileDto.setWidth(width.intValue());
                mulUploadFileDto.setHeight(height.intValue());
            }
            // The image row must be saved first because the info row is keyed by the generated
            // image id.
            ProductImage productImage = productImageService.saveCoverOnUpload(mulUploadFileDto, coverBase64UploadVo.getRela_source_id());
            productImageInfoService.saveCoverOnUpload(mulUploadFileDto, productImage.getId());
            //存入操作日志
            ProductMainResource pmr = productMainResourceDao.getProductMainResourceBySourceId(coverBase64UploadVo.getRela_source_id());
            logService.save(new OperateLogVo(String.valueOf(pmr.getId()), pmr.getTitle(), OperateTypeEnum.COVER_SAVE_MPFILE.getType(), "上传封面图"));
            //手动封面图存储量上报
            Long imgFileSize=mulUploadFileDto.getFileSize();
    		log.info("封面图大小：{}",imgFileSize);
    		// A zero size skips the report; a report failure is logged and swallowed, so it never
    		// rolls back the saved cover.
    		if(imgFileSize>0) {
				try {
					log.info("手动封面图存储上报:{}",imgFileSize);
					cmcMessageService.sendStorageToCmc(UserSession.get(),imgFileSize,"","",null);
				} catch (Exception e) {
					e.printStackTrace();
				}
    		}
            //返回前端此图片预览地址
            try {
                // Computed last, so a preview failure still leaves the records and the log
                // committed; the caller just receives "".
                previewPath = UniUtils.getPreviewPath(mulUploadFileDto.getResourceUrl(), null, mulUploadFileDto.getMainStorageConfig());
            } catch (Exception e) {
                log.info("获取图片访问地址失败：{}", e.getMessage());
                e.printStackTrace();
            }
        }
        return previewPath;
    }

    /**
     * Same flow as uploadCover, but it also accepts a base64 string and returns both the new image
     * id and the preview path. A non-empty base64 string takes precedence over the file. There is
     * no size limit here.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public ModifyCoverImageDto uploadCoverBase64(MultipartFile file, CoverBase64UploadVo coverBase64UploadVo) {
        String previewPath = "";
        User user = UserSession.get();
        // Assert.notNull throws IllegalArgumentException, so a request without a session user
        // fails before any upload.
        Assert.notNull(user, "用户不存在");
        String tenantId = user.getTenantId();
        ModifyCoverImageDto rst = new ModifyCoverImageDto();
        MulUploadFileDto mulUploadFileDto = null;
        if (StringUtil.isNotEmpty(coverBase64UploadVo.getBase64Str())) {
            // 针对 base64 编码文件的上传
            mulUploadFileDto = ForFileUtil.uploadCoverBase64(coverBase64UploadVo, tenantId);
        } else if (file != null) {
            // 针对 普通上传
            List<MulUploadFileDto> mulUploadFileDtos = ForFileUtil.uploadCover(new MultipartFile[]{file}, tenantId);
            if (0 != mulUploadFileDtos.size()) {
                mulUploadFileDto = mulUploadFileDtos.get(0);
            }
        }
        // Throws IllegalArgumentException when neither the base64 branch nor the file branch
        // produced an upload, for example a null file with an empty base64 string.
        Assert.notNull(mulUploadFileDto, "封面图上传失败");
        if (null != mulUploadFileDto) {
            Double width = coverBase64UploadVo.getWidth();
            Double height = coverBase64UploadVo.getHeight();
            if (null != width && null != height) {
                mulUploadFileDto.setWidth(width.intValue());
                mulUploadFileDto.setHeight(height.intValue());
            }
            ProductImage productImage = productImageService.saveCoverOnUpload(mulUploadFileDto, coverBase64UploadVo.getRela_source_id());
            productImageInfoService.saveCoverOnUpload(mulUploadFileDto, productImage.getId());
            rst.setImageId(productImage.getId());
            //存入操作日志
            ProductMainResource pmr = productMainResourceDao.getProductMainResourceBySourceId(coverBase64UploadVo.getRela_source_id());
            // The log text embeds the capture time as hh:mm:ss, for example seconds = 3725 gives
            // "新增\"01:02:05\"为封面".
            logService.save(new OperateLogVo(String.valueOf(pmr.getId()), pmr.getTitle(), OperateTypeEnum.COVER_SAVE_BASE64.getType(), "新增\"" + seconds2hms(coverBase64UploadVo.getSeconds()) + "\"为封面"));
            //封面图存储量上报
            Long imgFileSize=mulUploadFileDto.getFileSize();
    		log.info("封面图大小：{}",imgFileSize);
    		if(imgFileSize>0) {
				try {
					log.info("视频截图封面存储上报:{}",imgFileSize);
					cmcMessageService.sendStorageToCmc(UserSession.get(),imgFileSize,"","",null);
				} catch (Exception e) {
					e.printStackTrace();
				}
    		}
            //返回前端此图片预览地址
            try {
                previewPath = UniUtils.getPreviewPath(mulUploadFileDto.getResourceUrl(), null, mulUploadFileDto.getMainStorageConfig());
                // If the preview fails, rst still carries the image id but has no previewPath.
                rst.setPreviewPath(previewPath);
            } catch (Exception e) {
                log.info("获取图片访问地址失败：{}", e.getMessage());
                e.printStackTrace();
            }
        }
        return rst;
    }

    /**
     * Builds the cover list for a resource with the default cover first. Images are paired with
     * their info rows by list position, so both queries must return them in the same order. Only
     * rows whose source type is 0 are included.
     */
    @Override
    public List<CoverImageDto> listCovers(String rela_source_id) {
        LinkedList<CoverImageDto> coverImageDtos = new LinkedList<CoverImageDto>();
        // 存储id做为key，对应存储code做为value
        HashMap<Integer, String> storageIdMap = new HashMap<>();
        List<ProductImage> productImages = productImageService.getProductImageByRelaidFast(rela_source_id);
        // 原始数据没有封面图，无需进行下一步查询
        if (productImages.isEmpty()) return coverImageDtos;
        // 查询图片详情数据
        ArrayList<Long> ids = Lists.newArrayList();
        for (ProductImage productImage : productImages) {
            Long imageId = productImage.getId();
            ids.add(imageId);
        }
        List<ProductImageInfo> productImageInfos = productImageInfoService.getByImageIds(ids);
        // 原则上数据必须一致
        if (productImages.size() != productImageInfos.size()) {
            log.info("资源ID：{}，存在脏数据，导致某些图片无法找到对应的图片详情，将不展示此资源的其它封面图片", rela_source_id);
            return coverImageDtos;
        }
        // 将dao层查询归并返回
        for (int i = productImages.size() - 1; i >= 0; i--) {
            ProductImage productImage = productImages.get(i);
            CoverImageDto coverImageDto = new CoverImageDto();
            ProductImageInfo productImageInfo = productImageInfos.get(i);
            Integer sourceType = productImageInfo.getSourceType();
            // Rows with any other source type are skipped entirely and do not appear in the
            // result.
            if (0 == sourceType.intValue()) {
                Long imageId = productImage.getId();
                Integer storageId = productImageInfo.getStorageId();
                String filePath = productImageInfo.getFilePath();
                coverImageDto.setRela_source_id(rela_source_id);
                coverImageDto.setImage_id(imageId);
                coverImageDto.setContent_source_id(productImage.getContentSourceId());
                coverImageDto.setCatalog_id(productImage.getCatalogId());
                coverImageDto.setSource_system_id(productImage.getSourceSystemId());
                coverImageDto.setTittle(productImage.getTitle());
                coverImageDto.setInfo_id(productImageInfo.getId());
                coverImageDto.setDetail(productImageInfo.getDetail());
                coverImageDto.setHeight(productImageInfo.getHeight());
                coverImageDto.setWidth(productImageInfo.getWidth());
                coverImageDto.setOrderflag(productImageInfo.getOrderflag());
                coverImageDto.setDetail(productImageInfo.getDetail());
                coverImageDto.setSuffix(productImageInfo.getSuffix());
                coverImageDto.setAdd_time(productImageInfo.getAddTime());
                coverImageDto.setAdd_user(productImageInfo.getAddUser());
                coverImageDto.setFile_size(productImageInfo.getFileSize());
                coverImageDto.setFile_type_id(productImageInfo.getFileTypeId());
                coverImageDto.setSource_type(productImageInfo.getSourceType());
                coverImageDto.setStorageid(storageId);
                coverImageDto.setFile_type_id(productImageInfo.getFileTypeId());
                String fileFullPath;
                // Paths already starting with "http" are absolute; any other path is relative and
                // is joined to the preview domain and the storage's code.
                if (filePath.startsWith("http")) {
                    // http 开头，直接全路径
                    fileFullPath = filePath;
                } else {
                    String code;
                    if (storageIdMap.containsKey(storageId)) {
                        code = storageIdMap.get(storageId);
                    } else {
                        code = String.valueOf(storageUtil.readStorageConfig(storageId).getCode());
                        storageIdMap.put(storageId, code);
                    }
                    fileFullPath = PathUtil.builderPath(CoverConstants.PREVIEW_MATERIAL_DOMAIN, code, filePath);
                }
                coverImageDto.setFile_path(fileFullPath);
                // Assumes the catalog id is non-null; a null would throw NullPointerException
                // here.
                if (productImage.getCatalogId().longValue() == CoverConstants.CATALOGID_COVER_TYPE_DEFAULT.longValue()) {
                    // 默认封面放在首位
                    coverImageDto.setCatalog_id(productImage.getCatalogId());
                    coverImageDtos.addFirst(coverImageDto);
                } else {
                    coverImageDtos.add(coverImageDto);
                }
            }
        }
        return coverImageDtos;
    }

    /**
     * Deletes one cover's info row and image row, clears the resource key frame if it was the
     * default, then removes the stored file. Returns false without changes when the image or its
     * infos are missing, or when info_id is not one of that image's infos.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public boolean removeCover(Long image_id, Long info_id) {
        List<ProductImageInfo> productImageInfos = productImageInfoService.findByImageId(image_id);
        ProductImage productImage = productImageService.getById(image_id);
        if (productImageInfos.isEmpty() || productImage == null) {
            log.info("封面图删除失败！图片记录（ProductImage）或图片详情记录（ProductImageInfo）未找到：image_id:{}, info_id:{}", image_id, info_id);
            return false;
        }
        boolean infoBelongsToImage = false;
        for (ProductImageInfo info : productImageInfos) {
            // A null info_id never matches, so it ends in the false branch below.
            if (info_id != null && info_id.equals(info.getId())) {
                infoBelongsToImage = true;
                break;
            }
        }
        if (!infoBelongsToImage) {
            log.info("封面图删除失败！图片详情记录不属于该图片：image_id:{}, info_id:{}", image_id, info_id);
            return false;
        }
        // The info row is deleted before the image row, mirroring the save order in which the
        // image is created first.
        productImageInfoService.delete(info_id);
        productImageService.delete(image_id);
        // 如果删除的是默认封面，则对应的资源记录封面图要置空
        Long catalogId = productImage.getCatalogId();
        String contentSourceId = productImage.getRelaSourceId();
        // Only deleting the default cover touches the resource: its key frame is set to "" and a
        // search-index update is queued.
        if (StringUtil.isNotEmpty(contentSourceId) && catalogId != null &&
                CoverConstants.CATALOGID_COVER_TYPE_DEFAULT.longValue() == catalogId.longValue()) {
            productMainResourceService.updateKeyFrameByContentSourceId(contentSourceId, "");
            //ES数据更新
			ProductMainResource productMainResource = productMainResourceDao.getProductMainResourceBySourceId(contentSourceId);
			KafkaMessageTask kafkaMessageTask = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), productMainResource.getTenantid(), Lists.newArrayList(productMainResource.getId()), null);
			// The message is sent only after commit, so a rolled-back delete never announces a
			// change; this requires the active transaction that @Transactional provides.
			TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
				@Override
				public void afterCommit() {
					// 发送消息
					kafkaEsService.sendMessageToKafka(kafkaMessageTask);
				}
			});
        }
        // 物理删除图片
        ProductImageInfo productImageInfo = productImageInfos.get(0);
        for (ProductImageInfo info : productImageInfos) {
            if (info_id.equals(info.getId())) {
                productImageInfo = info;
                break;
            }
        }
        String filePath = productImageInfo.getFilePath();
        // File removal happens after the database deletes and its failure is only logged, so the
        // method still returns true and the deletes still commit.
        try {
            if (!filePath.startsWith("http")) {
                // file文件
                String rootPath = storageUtil.readStorageConfig(productImageInfo.getStorageId()).getMount();
                String relaPath = productImageInfo.getFilePath();
                String fileUrl = PathUtil.builderPath(rootPath, relaPath);
                ForFileUtil.deleteFile(fileUrl);
            }
        } catch (Exception e) {
            log.info("图片删除异常：{}", e.getMessage());
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Makes image_id the default cover of rela_source_id. It demotes the current default to normal
     * and promotes the chosen image, then rewrites the resource's key frame and prop3 and queues a
     * search-index message. Returns false if the resource has no images or image_id is not among
     * them.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public boolean setDefaultCover(Long image_id, String rela_source_id) {
		List<ProductImage> productImages = productImageService.getProductImageByRelaid(rela_source_id);
		List<Long> ids = Lists.newArrayList();
        for (ProductImage productImage : productImages) {
            ids.add(productImage.getId());
        }
		if(productImages.isEmpty() || !ids.contains(image_id)){
			return false;
		}
        // Only the first default found is demoted. If image_id is already the default, it is
        // demoted here and promoted again in the next loop, ending as default.
        for (ProductImage productImage : productImages) {
            if (productImage.getCatalogId().longValue() == CoverConstants.CATALOGID_COVER_TYPE_DEFAULT.longValue()) {
                // 更新原有主图类型为普通封面
                productImage.setCatalogId(CoverConstants.CATALOGID_COVER_TYPE_NORMAL);
                productImageService.update(productImage);
                break;
            }
        }
        for (ProductImage productImage : productImages) {
            // 切换主封面图
            if (image_id.longValue() == productImage.getId().longValue()) {
                productImage.setCatalogId(CoverConstants.CATALOGID_COVER_TYPE_DEFAULT);
                productImageService.update(productImage);
				// Uses the first info of the chosen image as the source of the key-frame path and
				// storage.
				ProductImageInfo imageInfo = productImage.getProductImageInfoList().get(0);
				//更新产品主资源ES信息
				ProductMainResource productMainResource = productMainResourceDao.getProductMainResourceBySourceId(rela_source_id);
                MainResourceProp3Vo prop3Vo = handleMainResourceProp3Vo(productMainResource, imageInfo);
				ProductMainResource productMainResourceUpdate = getProductMainResourceUpdate(productMainResource, imageInfo.getFilePath(), prop3Vo);
                // Updates only id, keyFrame and prop3 through a fresh entity carrying just those
                // fields.
                productMainResourceDao.updateById(productMainResourceUpdate);
				// 发送到kafka
				KafkaMessageTask kafkaMessageTask = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), productMainResource.getTenantid(), Lists.newArrayList(productMainResource.getId()), null);
				// Deferred until commit so the search index sees the updated row.
				TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
					@Override
					public void afterCommit() {
						// 发送消息
						kafkaEsService.sendMessageToKafka(kafkaMessageTask);
					}
				});
                break;
            }
        }
        return true;
    }

    /**
     * Builds a partial entity holding only the id, the new key-frame path and the re-serialized
     * prop3, so other columns are left out of the update.
     */
    private ProductMainResource getProductMainResourceUpdate(ProductMainResource productMainResource, String resourceUrl, MainResourceProp3Vo prop3Vo) {
        ProductMainResource productMainResourceUpdate = new ProductMainResource();
        productMainResourceUpdate.setId(productMainResource.getId());
        productMainResourceUpdate.setKeyFrame(resourceUrl);
        productMainResourceUpdate.setProp3(ProductUtil.buildProp3(prop3Vo));
        return productMainResourceUpdate;
    }

    /**
     * Parses the resource's prop3 JSON and replaces only its key-frame storage code with the code
     * of the storage holding the new cover image. The other prop3 fields are kept.
     */
    private MainResourceProp3Vo handleMainResourceProp3Vo(ProductMainResource productMainResource, ProductImageInfo imageInfo) {
        String prop3 = productMainResource.getProp3();
        MainResourceProp3Vo prop3Vo = JSON.parseObject(prop3, MainResourceProp3Vo.class);
        StorageConfig storageConfig = storageUtil.readStorageConfig(imageInfo.getStorageId());
        prop3Vo.setKeyFrameCode(String.valueOf(storageConfig.getCode()));
        return prop3Vo;
    }

    /**
     * Returns the default cover's id, catalog, path and source system. When no image is the
     * default, it returns an empty CoverImageDto rather than null. Each image's first info is read
     * before its catalog is checked, so every image visited must have at least one info.
     */
    @Override
    public CoverImageDto getDefaultCover(String rela_source_id) {
        List<ProductImage> productImages = productImageService.getProductImageByRelaid(rela_source_id);
        CoverImageDto coverImageDto = new CoverImageDto();
        if (!productImages.isEmpty()) {
            for (ProductImage productImage : productImages) {
                ProductImageInfo productImageInfo = productImage.getProductImageInfoList().get(0);
                if (productImage.getCatalogId().longValue() == CoverConstants.CATALOGID_COVER_TYPE_DEFAULT.longValue()) {
                    Long imageId = productImage.getId();
                    coverImageDto.setImage_id(imageId);
                    coverImageDto.setCatalog_id(productImage.getCatalogId());
                    coverImageDto.setRela_source_id(rela_source_id);
                    // Returns the stored file path as is, unlike listCovers, which expands
                    // relative paths into a full preview URL.
                    coverImageDto.setFile_path(productImageInfo.getFilePath());
                    coverImageDto.setSource_system_id(productImage.getSourceSystemId());
                    break;
                }
            }
        }
        return coverImageDto;
    }

    /**
     * Posts {"rela_source_id": ...} as UTF-8 JSON to the AI analysis URL. The response is not
     * inspected, so the method returns true whenever doPost does not throw.
     */
    @Override
    public boolean nofifyAI(String rela_source_id) {
        JSONObject requestParam = new JSONObject();
        requestParam.put("rela_source_id", rela_source_id);
        HttpClientUtils.doPost(CoverConstants.COVER_AI_ANALYSIS_URL, requestParam.toJSONString(), "utf-8");
        return true;
    }

    /**
     * Saves an AI-produced cover as an image row and then an info row keyed by that image's id;
     * there is no operation log or storage report.
     */
    @Override
    public boolean saveAiCover(AiCoverRequestVo aiCoverRequestVo) {
        ProductImage productImage = productImageService.saveCoverFromAi(aiCoverRequestVo);
        productImageInfoService.saveCoverFromAi(aiCoverRequestVo, productImage.getId());
        return true;
    }

    /**
     * Stores a file and returns its upload details with a preview path, without creating image
     * records, logs or storage reports. If the upload yields no entry, the result wraps an empty
     * MulUploadFileDto.
     */
    @Override
    public ResultDTO uploadImage(MultipartFile file, CoverBase64UploadVo coverBase64UploadVo) {
        String previewPath = "";
        MulUploadFileDto mulUploadFileDto = new MulUploadFileDto();
        List<MulUploadFileDto> mulUploadFileDtos = ForFileUtil.uploadCover(new MultipartFile[]{file}, UserSession.get().getTenantId());
        if (0 != mulUploadFileDtos.size()) {
            mulUploadFileDto = mulUploadFileDtos.get(0);
            Double width = coverBase64UploadVo.getWidth();
            Double height = coverBase64UploadVo.getHeight();
            if (null != width && null != height) {
                mulUploadFileDto.setWidth(width.intValue());
                mulUploadFileDto.setHeight(height.intValue());
            }
            //返回前端此图片预览地址
            try {
                previewPath = UniUtils.getPreviewPath(mulUploadFileDto.getResourceUrl(), null, mulUploadFileDto.getMainStorageConfig());
                mulUploadFileDto.setPreviewPath(previewPath);
            } catch (Exception e) {
                log.info("获取图片访问地址失败：{}", e.getMessage());
                e.printStackTrace();
            }
        }
        return ResultDTO.success(mulUploadFileDto);
    }

    /**
     * Formats seconds as zero-padded hh:mm:ss, for example 3725 gives 3725/3600 = 1, 125/60 = 2,
     * 125%60 = 5, so "01:02:05". Zero or negative input gives "00:00:00". Hours are not capped, so
     * 360000 gives "100:00:00".
     */
    private String seconds2hms(Long seconds) {
        if (seconds <= 0) return "00:00:00";
        long h = seconds / (60 * 60);
        long m = seconds % (60 * 60) / 60;
        long s = seconds % (60 * 60) % 60;
        String time = "%02d:%02d:%02d";
        time = String.format(time, h, m, s);
        return time;
    }
}

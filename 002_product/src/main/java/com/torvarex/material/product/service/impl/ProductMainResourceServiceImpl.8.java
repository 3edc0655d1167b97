package com.torvarex.material.product.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beust.jcommander.internal.Lists;
import com.torvarex.material.aitask.dto.AiDto;
import com.torvarex.material.aitask.dto.AiTagDto;
import com.torvarex.material.aitask.service.CrmsProductExamineStatusTaskService;
import com.torvarex.material.catalog.service.CatalogService;
import com.torvarex.material.common.enums.AdminStatusEnum;
import com.torvarex.material.common.enums.AiTypeEnum;
import com.torvarex.material.common.enums.ApplicationSourceEnum;
import com.torvarex.material.common.enums.CallBackTypeEnum;
import com.torvarex.material.common.enums.CatalogSpecialEnum;
import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.common.enums.LogActionMessageEnum;
import com.torvarex.material.common.enums.PubStatusEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.enums.SourceSystemEnum;
import com.torvarex.material.common.model.Catalog;
import com.torvarex.material.common.model.CrmsProductExamineStatusTask;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductAudio;
import com.torvarex.material.common.model.ProductColumnValueVideo;
import com.torvarex.material.common.model.ProductImage;
import com.torvarex.material.common.model.ProductImageInfo;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductText;
import com.torvarex.material.common.model.ProductVideo;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.ChineseToEnglishUtil;
import com.torvarex.material.common.utils.StorageUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.kafka.MessagingService;
import com.torvarex.material.kafka.message.log.UploadLogResource;
import com.torvarex.material.kafka.message.log.UploadMessage;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.product.async.MainResourceAsyncService;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.dto.MulUploadFileDto;
import com.torvarex.material.product.dto.ProductMainResourceDetailDto;
import com.torvarex.material.product.service.CmcMessageService;
import com.torvarex.material.product.service.ProductAudioRateService;
import com.torvarex.material.product.service.ProductAudioService;
import com.torvarex.material.product.service.ProductColumnValueVideoService;
import com.torvarex.material.product.service.ProductImageInfoService;
import com.torvarex.material.product.service.ProductImageService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.ProductTextInfoService;
import com.torvarex.material.product.service.ProductTextService;
import com.torvarex.material.product.service.ProductVideoRateService;
import com.torvarex.material.product.service.ProductVideoService;
import com.torvarex.material.product.util.ForFileUtil;
import com.torvarex.material.product.util.ProductUtil;
import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.torvarex.material.product.vo.UploadDataVo;
import com.torvarex.material.product.vo.request.extend.CallBackInfo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.ResultDTO;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.web.multipart.MultipartFile;

@Service
public class ProductMainResourceServiceImpl implements ProductMainResourceService {

	private static final Logger log = LoggerFactory.getLogger(ProductMainResourceServiceImpl.class);

	@Autowired
	private ProductMainResourceDao productMainResourceDao;

	@Autowired
	private ProductVideoService productVideoService;
	@Autowired
	private ProductVideoRateService productVideoRateService;

	@Autowired
	private ProductAudioRateService productAudioRateService;


	@Autowired
	private ProductImageInfoService productImageInfoService;

	@Autowired
	private ProductTextInfoService productTextInfoService;

	@Autowired
	private ProductAudioService productAudioService;

	@Autowired
	private ProductImageService productImageService;

	@Autowired
	private ProductTextService productTextService;

	@Autowired
	private MainResourceAsyncService mainResourceAsyncService;


	@Autowired
	private CrmsProductExamineStatusTaskService crmsProductExamineStatusTaskService;


	@Autowired
	private KafkaEsService kafkaEsService;

	@Autowired
	private CatalogService catalogService;

	@Autowired
	private MessagingService messagingService;

	@Autowired
	private ProductColumnValueVideoService productColumnValueVideoService;

	@Autowired
	private CmcMessageService cmcMessageService;

	@Autowired
	private StorageUtil storageUtil;


	@Override
	public ProductMainResource getProductMainResourceBySourceId(String contentSourceId) {
		return productMainResourceDao.getProductMainResourceBySourceId(contentSourceId);
	}

	@Override
	public ProductMainResource getIdBySourceId(String contentSourceId) {
		return productMainResourceDao.getIdBySourceId(contentSourceId);
	}

	/**
	 * Every file in the batch is saved in one transaction. A failure on any file, such as an
	 * unknown type, bad JSON in value or callBackInfo, or a bad storage id, rolls back all rows
	 * saved for the earlier files.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public ResultDTO<List<ProductMainResource>> mulFileUpload(final MultipartFile[] files,
			final UploadDataVo uploadDataVo) {

		// Kept as received: it stays null here even after the default is applied below.
		Integer sourceSystemId = uploadDataVo.getSourceSystemId();
		log.info("进入上传接口,来源:{}", sourceSystemId);

		// 首先得到素材的存储源
		StorageConfig mainStorageConfig = uploadDataVo.getMainStorageConfig();
		// The storage config is resolved once and written back, so every file, the main rows and
		// the async step share the same storage.
		if (mainStorageConfig == null) {
			mainStorageConfig = storageUtil.readMainStorageConfig();
			uploadDataVo.setMainStorageConfig(mainStorageConfig);
		}

		User user = UserSession.get();
		// The permission check happens before any write; a failed check is returned as is.
		ResultDTO resultCmc = cmcMessageService.checkPriByCmc(user, "storage_nas");
		if (!resultCmc.isSuccess()) {
			return resultCmc;
		}
		Long folderId = uploadDataVo.getFolderId();
		Long catalogId = uploadDataVo.getCatalogId();
		Catalog defaultCatalog = getDefaultCatalog(folderId, catalogId, sourceSystemId, uploadDataVo);
		List<MulUploadFileDto> mulUploadFileDtos;
		int uploadType = uploadDataVo.getUploadType();
		// Upload type 1 means the file descriptions arrive already built in uploadDataVo, and the
		// files array is ignored.
		if (1 == uploadType) {
			mulUploadFileDtos = uploadDataVo.getMulUploadFileDtos();
		} else {
			mulUploadFileDtos = ForFileUtil.mulFileUpload(files, user.getTenantId(), uploadDataVo);
		}

		// 判断文件列表是否为空
		if (org.springframework.util.CollectionUtils.isEmpty(mulUploadFileDtos)) {
			// With no files, nothing is saved and no message is sent. The source system default
			// below is also never applied.
			return ResultDTO.success();
		}

		// The default is applied after getDefaultCatalog has already used the original value, so a
		// missing source system still takes the "no source system" catalog branch.
		// fullMulUploadFileDto and checkLegalImport read the defaulted value.
		if (sourceSystemId == null) {
			uploadDataVo.setSourceSystemId(SourceSystemEnum.USERS_TO_UPLOAD.getId());
		}

		checkLegalImport(uploadDataVo.getSourceSystemId(), UserSession.get().getTenantId());

		List<ProductMainResource> productMainResourceList = Lists.newArrayList();
		List<Long> resourceIds = new LinkedList<>();

		// Both domains are required settings read once for the whole batch. Images get the image
		// preview domain and all other types get the material preview domain.
		String previewDomain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);// 源码预览域名
		String previewDomainImage = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_IMAGE_DOMAIN);// 预览域名

		for (MulUploadFileDto mulUploadFileDto : mulUploadFileDtos) {
			int type = mulUploadFileDto.getType();
			// 封装文件的信息
			fullMulUploadFileDto(uploadDataVo, folderId, defaultCatalog, mulUploadFileDto);
			mulUploadFileDto.setMainStorageConfig(mainStorageConfig);
			// 需要判断图片还有其它文件,做出不同的储存
			if (ResourceTypeEnum.video.getType() == type) {
				ProductVideo productVideo = productVideoService.saveOnUpload(mulUploadFileDto);
				// The resource id must be set before the rate, info and main-row saves, because
				// the main row copies it from the DTO.
				mulUploadFileDto.setResourceId(productVideo.getId());
				// 保存视频转码
				productVideoRateService.saveOnUpload(mulUploadFileDto);
			} else if (ResourceTypeEnum.audio.getType() == type) {
				ProductAudio productAudio = productAudioService.saveOnUpload(mulUploadFileDto);
				mulUploadFileDto.setResourceId(productAudio.getId());
				// 保存音频转码
				productAudioRateService.saveOnUpload(mulUploadFileDto);
			} else if (ResourceTypeEnum.image.getType() == type) {
				ProductImage productImage = productImageService.saveOnUpload(mulUploadFileDto);
				mulUploadFileDto.setResourceId(productImage.getId());
				// 保存图片信息
				productImageInfoService.saveOnUpload(mulUploadFileDto);
			} else if (ResourceTypeEnum.text.getType() == type) {
				ProductText productText = productTextService.saveOnUpload(mulUploadFileDto);
				mulUploadFileDto.setResourceId(productText.getId());
				// 保存文本解析信息
				productTextInfoService.saveOnUpload(mulUploadFileDto);
			} else if (ResourceTypeEnum.others.getType() == type) {
				log.info("上传的文件存在其它类型:{}", mulUploadFileDto.getSuffix());
				// Files of other types are stored in the text tables, the same as text.
				ProductText productText = productTextService.saveOnUpload(mulUploadFileDto);
				mulUploadFileDto.setResourceId(productText.getId());
				// 保存文本解析信息
				productTextInfoService.saveOnUpload(mulUploadFileDto);
			} else {
				// 没有进入,文本视频音频图片如果都进不去,就是出错了
				throw new RuntimeException("出现未知的错误");
			}
			// 保存在上架主表的信息
			ProductMainResource productMainResource = saveProductMainResourceOnUpload(mulUploadFileDto, uploadDataVo);

			if (ResourceTypeEnum.image.getType() == type) {
				productMainResource.setPreviewDomain(previewDomainImage);
			} else {
				productMainResource.setPreviewDomain(previewDomain);
			}
			productMainResource.setCode(mainStorageConfig.getCode());
			// The id is taken from the saved main row and feeds the Kafka task, the column values
			// and the key frame handling below.
			mulUploadFileDto.setId(productMainResource.getId());
			productMainResourceList.add(productMainResource);
			resourceIds.add(productMainResource.getId());
			// 4.处理关键字和标注点
			handleColumnValue(uploadDataVo, mulUploadFileDto, productMainResource, user);

			// 5.处理视频抽帧
			handleKeyframe(mulUploadFileDto, productMainResource, mainStorageConfig.getId());
			// The saved row is attached so the after-commit async step can use it.
			mulUploadFileDto.setProductMainResource(productMainResource);
		}

		// The upload log message is sent only for QiZhi and covers every file in the batch as a
		// single message.
		if (ApplicationSourceEnum.isQiZhi()) {
			UploadMessage uploadMessage = buildUploadMessage(user, productMainResourceList);
			messagingService.sendLogActionMessage(uploadMessage, LogActionMessageEnum.UPLOAD);
		}

		// 保存进入kafkaMessageTask
		KafkaMessageTask kafkaMessageTask = kafkaEsService
				.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), user.getTenantId(), resourceIds);

		// 在事务提交后，再处理其它逻辑
		TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {

			// Runs only once the upload transaction has committed, so Kafka consumers and the
			// async step never see rows that are still uncommitted. On rollback neither the Kafka
			// message nor the async processing happens, although the KafkaMessageTask row was
			// written in the same transaction.
			@Override
			public void afterCommit() {
				// 通知kafka
				kafkaEsService.sendMessageToKafka(kafkaMessageTask);
				// 异步处理请求
				mainResourceAsyncService.asyncResourceByUpload(uploadDataVo, mulUploadFileDtos, user);
			}
		});

		return ResultDTO.success(productMainResourceList);
	}

	/**
	 * Chooses the catalog used when no folder is given. In content mode an explicit catalogId
	 * wins. Otherwise, with a source system, a PCS callback type maps to the PCS special catalog,
	 * then the source system's own special catalog, then the default catalog. Without a source
	 * system it uses the default catalog, or the exchange default catalog for users with a spider
	 * user id. Outside content mode it returns null whenever folderId is set.
	 */
	private Catalog getDefaultCatalog(Long folderId, Long catalogId, Integer sourceSystemId,
			UploadDataVo uploadDataVo) {
		Catalog defaultCatalog = null;
		if (ApplicationSourceEnum.isContent()) {
			if (catalogId == null) {
				if (sourceSystemId != null) {
					String infoStr = uploadDataVo.getCallBackInfo();
					CatalogSpecialEnum catalogSpecialEnum = null;
					if (infoStr != null) {
						// callBackInfo must be a JSON object when present; unparsable text throws
						// and fails the whole upload.
						CallBackInfo callBackInfo = JSON.parseObject(infoStr, CallBackInfo.class);
						if (callBackInfo != null) {
							String type = callBackInfo.getType();
							if (StringUtil.isNotEmpty(type) 
									&& CallBackTypeEnum.PCS.getType().equals(type)) {
								catalogSpecialEnum = CatalogSpecialEnum.getEnumBySystemId(SourceSystemEnum
										.PCS_SOURCE.getId());
							}
						}
					}
					if (catalogSpecialEnum == null) {
						catalogSpecialEnum = CatalogSpecialEnum
								.getEnumBySystemId(sourceSystemId);
					}
					
					if (catalogSpecialEnum != null) {
						defaultCatalog = catalogService
								.getSpecialCatalog(catalogSpecialEnum);
					} else {
						defaultCatalog = catalogService.getDefaultCatalogId();
					}
				} else {
					defaultCatalog = catalogService.getDefaultCatalogId();
					// 判断是否是交换用户上传,交换用户上传放入交换默认目录,其他放入默认目录
					User user = UserSession.get();
					String spiderUserId = user.getSpiderUserId();
					if (StringUtil.isNotEmpty(spiderUserId)) {
						Long spiderCatalogId = catalogService.getJshDefaultCatalog();
						if (spiderCatalogId != null) {
							defaultCatalog = catalogService.getById(spiderCatalogId);
						}
					}
				}
			} else {
				defaultCatalog = catalogService.getById(catalogId);
			}
		} else {
			// 未指定文件夹时使用默认目录
			if (folderId == null) {
				defaultCatalog = catalogService.getDefaultCatalogId();
			}
		}
		return defaultCatalog;
	}

	private UploadMessage buildUploadMessage(User user, List<ProductMainResource> productMainResourceList) {
		UploadMessage uploadMessage = new UploadMessage();
		for (ProductMainResource p : productMainResourceList) {
			UploadLogResource uploadLogResourceMessage = UploadLogResource.buildMessage(p, user);
			uploadMessage.uploadedResources.add(uploadLogResourceMessage);
		}
		return uploadMessage;
	}

	// 处理视频抽帧
	private void handleKeyframe(MulUploadFileDto mulUploadFileDto, ProductMainResource productMainResource,
			Long storageId) {
		String ffmKeyFrame = mulUploadFileDto.getFfmKeyFrame();
		// The storage id goes through String to reach Integer. A null id becomes "null" and a
		// value outside int range fails too, so both throw NumberFormatException even when there
		// is no key frame.
		Integer storageIdInt = Integer.valueOf(String.valueOf(storageId));
		if (StringUtil.isNotEmpty(ffmKeyFrame)) {
			// 表示抽帧有值,需要保存为图片
			// 保存图片表
			ProductImage productImage = ProductUtil.getProductImageOnCallback(productMainResource);
			// The image row is saved first so the image info is built from the saved image. The
			// info always points at the main storage id.
			productImageService.save(productImage);
			// 保存图片信息,这个地方用主存储
			ProductImageInfo imageInfo = ProductUtil.getProductImageInfoOnCallback(ffmKeyFrame, productImage,
					storageIdInt);
			productImageInfoService.save(imageInfo);
		}
	}

	private void fullMulUploadFileDto(UploadDataVo uploadDataVo, Long folderId, Catalog defaultCatalog,
			MulUploadFileDto mulUploadFileDto) {
		mulUploadFileDto.setSourceSystemId(uploadDataVo.getSourceSystemId());
		// defaultCatalog is read only when folderId is null. A file placed in a folder keeps no
		// catalog from here.
		if (folderId == null) {
			mulUploadFileDto.setCatalogId(defaultCatalog.getCatalogId());
			mulUploadFileDto.setCatalogName(defaultCatalog.getTitle());
		} else {
			mulUploadFileDto.setFolderId(folderId);
		}
	}

	/**
	 * 处理上传字段中的关键字和标注点
	 */
	private void handleColumnValue(UploadDataVo uploadDataVo, MulUploadFileDto mulUploadFileDto,
			ProductMainResource productMainResource, User user) {

		String value = uploadDataVo.getValue();

		if (StringUtil.isNotEmpty(value)) {
			ProductColumnValueVideo productColumnValueVideo = new ProductColumnValueVideo();
			productColumnValueVideo.setAddTime(new Date());
			productColumnValueVideo.setId(mulUploadFileDto.getContentSourceId());
			productColumnValueVideo.setType(mulUploadFileDto.getType());
			productColumnValueVideo.setValue(value);
			productColumnValueVideoService.save(productColumnValueVideo);
			// value must be a JSON object. Key "4" holds keywords and key "8" holds annotation
			// points. The raw value is saved above even if neither key yields tags.
			JSONObject valueJson = JSONObject.parseObject(value);
			String keyword = valueJson.getString("4");
			String figure = valueJson.getString("8");// 标注点
			List<AiTagDto> keywordList = Lists.newArrayList();
			List<AiTagDto> figureList = Lists.newArrayList();
			if (StringUtil.isNotEmpty(keyword)) {
				ProductUtil.buildTagList(keyword, keywordList);
			}
			if (StringUtil.isNotEmpty(figure)) {
				ProductUtil.buildTagList(figure, figureList);
			}
			// A task is created only when at least one tag list is non-empty.
			if (keywordList.size() > 0 || figureList.size() > 0) {
				ProductMainResourceDetailDto productMainResourceDetailDto = new ProductMainResourceDetailDto();
				productMainResourceDetailDto.setId(productMainResource.getId());
				productMainResourceDetailDto.setContentSourceId(productMainResource.getContentSourceId());
				productMainResourceDetailDto.setTitle(productMainResource.getTitle());
				CrmsProductExamineStatusTask crmsProductExamineStatusTask = ProductUtil
						.buildCrmsProductExamineStatusTask("123456789",
								AiTypeEnum.MC_PERSONAL_VCA.getType(), productMainResourceDetailDto,
								user);
				AiDto aiDto = new AiDto();
				aiDto.setKeyword(keywordList);
				aiDto.setFigure(figureList);
				// The task result is the JSON form of AiDto, holding both tag lists.
				crmsProductExamineStatusTask.setTaskresult(JSONArray.toJSON(aiDto).toString());

				crmsProductExamineStatusTaskService.save(crmsProductExamineStatusTask);
			}
		}
	}

	/**
	 * 保存上传资源的主表信息
	 */
	private ProductMainResource saveProductMainResourceOnUpload(MulUploadFileDto mulUploadFileDto,
			UploadDataVo uploadDataVo) {
		User user = UserSession.get();
		StorageConfig mainStorageConfig = uploadDataVo.getMainStorageConfig();

		ProductMainResource productMainResource = new ProductMainResource();
		productMainResource.setContentSourceId(mulUploadFileDto.getContentSourceId());
		productMainResource.setAddTime(new Date());
		productMainResource.setAddUser(user.getUserName());
		productMainResource.setAddUserId(user.getUserId());
		productMainResource.setAddUserGroupId(user.getUserGroupId());
		productMainResource.setAddUserGroup(user.getGroupTitle());
		productMainResource.setAddUserRealname(user.getUserNick());
		productMainResource.setCatalogId(mulUploadFileDto.getCatalogId());
		productMainResource.setCatalogName(mulUploadFileDto.getCatalogName());
		productMainResource.setFileSize(mulUploadFileDto.getFileSize());
		// The short title holds the pinyin initials of the title.
		productMainResource.setShortTitle(ChineseToEnglishUtil.getPinYinHeadChar(mulUploadFileDto.getTitle()));// 保存短标题
		productMainResource.setSourceSystemId(mulUploadFileDto.getSourceSystemId());// 来源
		// Status 0 is set for every upload. Only video and audio get transcodeStatus 0, and other
		// types leave it unset.
		productMainResource.setStatus(0);
		productMainResource.setTenantid(user.getTenantId());// 租户
		int type = mulUploadFileDto.getType();
		if (ResourceTypeEnum.video.getType() == type || ResourceTypeEnum.audio.getType() == type) {
			productMainResource.setTranscodeStatus(0);
		}
		// 记录主存储的存储源
		MainResourceProp3Vo mainResourceProp3Vo = new MainResourceProp3Vo();
		mainResourceProp3Vo.setPreviewUrl(mulUploadFileDto.getResourceUrl());
		if (ResourceTypeEnum.image.getType() == type) {
			mainResourceProp3Vo.setImageWidth(String.valueOf(mulUploadFileDto.getWidth()));
			mainResourceProp3Vo.setImageHeight(String.valueOf(mulUploadFileDto.getHeight()));
		}
		// 存入存储源
		mainResourceProp3Vo.setSrcStorageId(Integer.valueOf(String.valueOf(mainStorageConfig.getId())));
		productMainResource.setProp3(ProductUtil.buildProp3(mainResourceProp3Vo));
		productMainResource.setType(type);
		productMainResource.setTitle(mulUploadFileDto.getTitle());
		productMainResource.setResourceId(mulUploadFileDto.getResourceId());
		productMainResource.setStuff(mulUploadFileDto.getSuffix());
		Long folderId = mulUploadFileDto.getFolderId();
		// 0 marks a resource that sits outside any folder.
		if (folderId == null) {
			productMainResource.setParentId(0L);
		} else {
			productMainResource.setParentId(mulUploadFileDto.getFolderId());
		}
		productMainResource.setAdminStatus(AdminStatusEnum.OUT.getStatus());
		// 用标题作为ES关键字
		productMainResource.setEsKeyword(productMainResource.getTitle());
		productMainResource.setModifyTime(new Date());// 设置修改时间
		// 处理用户固定名
		ProductUtil.handleUserFixName(productMainResource);
		// 上传接口时，如果共享参数为1，就设置共享状态为已共享
		if ("1".equals(uploadDataVo.getShareFlag())) {
			productMainResource.setPubStatus(PubStatusEnum.SHARETENAT.getType());// 设置共享状态
		}

		productMainResource.setKeyFrame(mulUploadFileDto.getFfmKeyFrame());
		// The flow id depends only on title and size. Two files with the same title and the same
		// size get the same flow id.
		String titleSizeMd5 = ProductUtil.getMd5ByTitleAndSize(mulUploadFileDto.getTitle(),
				String.valueOf(mulUploadFileDto.getFileSize()));
		productMainResource.setFlowId(titleSizeMd5);// 设置文件标题和大小唯一Md5

		productMainResource.setResourceUrl(mulUploadFileDto.getResourceUrl());// 设置源码的URL

		// Extend info is filled only in content mode.
		if (ApplicationSourceEnum.isContent()) {
			JSONObject infoJson = getCallBackInfo(mulUploadFileDto, uploadDataVo, user, type);
			productMainResource.setExtendinfo(infoJson.toString());
		}

		// 保存主表
		productMainResourceDao.save(productMainResource);

		return productMainResource;
	}
}

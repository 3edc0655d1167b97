package com.torvarex.material.product.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import com.alibaba.fastjson.JSONObject;
import com.beust.jcommander.internal.Lists;
import com.torvarex.material.common.enums.ApplicationSourceEnum;
import com.torvarex.material.common.enums.AuidoRateTypeEnum;
import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.common.enums.RateTypeEnum;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductAudio;
import com.torvarex.material.common.model.ProductAudioRate;
import com.torvarex.material.common.model.ProductImage;
import com.torvarex.material.common.model.ProductImageInfo;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductVideo;
import com.torvarex.material.common.model.ProductVideoRate;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.FileUtil;
import com.torvarex.material.common.utils.StorageUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.product.dto.MpcResourceDetailDto;
import com.torvarex.material.product.dto.MpcSubDataDto;
import com.torvarex.material.product.dto.MpcSubMessageDto;
import com.torvarex.material.product.service.CmcMessageService;
import com.torvarex.material.product.service.ProductImageInfoService;
import com.torvarex.material.product.service.ProductImageService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.ProductVideoRateService;
import com.torvarex.material.product.service.ProductVideoService;
import com.torvarex.material.product.util.ProductUtil;
import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.torvarex.material.product.vo.ProductVideoRateVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.utils.PathUtil;

import io.jsonwebtoken.lang.Assert;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProductMainResourceServiceImpl implements ProductMainResourceService {

	private static final Logger log = LoggerFactory.getLogger(ProductMainResourceServiceImpl.class);

	@Autowired
	private ProductVideoService productVideoService;

	@Autowired
	private ProductVideoRateService productVideoRateService;

	@Autowired
	private ProductImageInfoService productImageInfoService;

	@Autowired
	private ProductImageService productImageService;

	@Autowired
	private KafkaEsService kafkaEsService;

	@Autowired
	private CmcMessageService cmcMessageService;

	@Autowired
	private StorageUtil storageUtil;

	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public void handleVideoCallback(ProductMainResource productMainResource, MpcSubDataDto mpcSubDataDto) {
		ProductVideo productVideo = productVideoService.getProductVideoBySourceId(mpcSubDataDto.getContentSourceId());
		log.info("视频数据资源id:{}", mpcSubDataDto.getContentSourceId());
		Assert.notNull(productVideo, "视频数据不存在,回调失败");
		List<ProductVideoRate> productVideoRateList = productVideo.getProductVideoRateList();
		// Exactly one row with the origin source type is expected. Later steps update it by id, so
		// the callback is refused when it is missing.
		ProductVideoRate srcVideoRate = productVideoRateList.stream().filter(pvr -> pvr.getSourceType() == RateTypeEnum.origin.getType()).findAny().orElse(null);
		Assert.notNull(srcVideoRate, "数据库源码数据不存在");
		List<MpcSubMessageDto> mpcSubMessageDtoList = mpcSubDataDto.getMpcSubMessageDtoList();
		List<String> picList = mpcSubDataDto.getPicList();
		String wbpUrl = mpcSubDataDto.getWbpUrl();
		String longImage = mpcSubDataDto.getLongImage();
		String keyframe = null;
		String duration = null;
		Long fileSize = null;
		Integer storageId = mpcSubDataDto.getStorageId();
		StorageConfig storageConfig = storageUtil.readStorageConfig(storageId);
		List<ProductImageInfo> productImageInfoListAll = Lists.newArrayList();
		if (!CollectionUtils.isEmpty(picList)) {
			String picture = picList.get(0);
			// The first captured picture becomes the key frame. Its path is stored on both the
			// video and the main resource.
			keyframe = getRegexPath(picture);//第一张图片作为关键帧
			for (String pic : picList) {
				String regexPic = getRegexPath(pic);
				// 1、添加产品附件表记录
				ProductImage productImage = ProductUtil.getProductImageOnCallback(productMainResource);
				productImageService.save(productImage);
				// 2、添加产品附件图片表记录
				ProductImageInfo imageInfo = ProductUtil.getProductImageInfoOnCallback(regexPic, productImage, storageId);
				productImageInfoListAll.add(imageInfo);
			}
		}
		//wbp流程截图
		String rightWbpUrl = "";
		if (StringUtil.isNotEmpty(wbpUrl)) {
			rightWbpUrl = getRegexPath(wbpUrl);
			// 1、添加产品附件表记录
			ProductImage productImage = ProductUtil.getProductImageOnCallback(productMainResource);
			productImageService.save(productImage);
			// 2、添加产品附件图片表记录
			ProductImageInfo imageInfo = ProductUtil.getProductImageInfoOnCallback(rightWbpUrl, productImage, storageId);
			// Source type -1 marks this as a process screenshot, not one of the captured frames.
			imageInfo.setSourceType(-1);
			productImageInfoListAll.add(imageInfo);
		}
		//视频详情长图
		String rightLongImage = "";
		if (StringUtil.isNotEmpty(longImage)) {
			rightLongImage = getRegexPath(longImage);
			// 1、添加产品附件表记录
			ProductImage productImage = ProductUtil.getProductImageOnCallback(productMainResource);
			productImageService.save(productImage);
			// 2、添加产品附件图片表记录
			ProductImageInfo imageInfo = ProductUtil.getProductImageInfoOnCallback(rightLongImage, productImage, storageId);
			// The long detail image is also saved with source type -1, so frame-based consumers
			// can tell it apart.
			imageInfo.setSourceType(-1);
			productImageInfoListAll.add(imageInfo);
		}
		if (!CollectionUtils.isEmpty(productImageInfoListAll)) {
			productImageInfoService.batchSave(productImageInfoListAll);
			//图片占用的存储单独上报
			if (ApplicationSourceEnum.isContent()) {
				// The tenant is put into the session first because the storage report below reads
				// the session.
				UserSession.setInfo(productMainResource.getTenantid(), null);
				long imageFileSize = 0L;
				for (ProductImageInfo productImageInfo : productImageInfoListAll) {
					// File.length() returns 0 for a missing file, so an absent image adds nothing
					// to the reported byte total.
					imageFileSize += new File(PathUtil.builderPath(storageConfig.getMount(), productImageInfo.getFilePath())).length();
				}
				if (imageFileSize > 0) {
					log.info("MPC转码回调相关图片存储上报：{}", imageFileSize);
					User user = new User();
					user.setUserId("0");
					cmcMessageService.sendStorageToCmc(UserSession.get(), imageFileSize, "storage", "nas", ApplicationSourceEnum.CONTENT_DEV.getProductId());
				}
			}
		}

		if (!CollectionUtils.isEmpty(mpcSubMessageDtoList)) {
			// Flag "1" is an analysis result. It only rewrites detail and size on rate rows that
			// already exist, and it inserts nothing.
			if ("1".equals(mpcSubDataDto.getCallbackFlag())) {
				//素材分析结果处理,修改码率表数据
				log.info("素材分析结果处理,修改码率表数据");
				// Takes the first duration that is neither null nor "0". If every message reports
				// "0", the last value read is kept.
				for (MpcSubMessageDto messageDto : mpcSubMessageDtoList) {
					duration = messageDto.getMpcResourceDetailDto().getDuration();
					if (duration != null && !"0".equals(duration)) {
						break;
					}
				}
				List<ProductVideoRate> videoRateUpdateList = getVideoRateUpdate(productVideo, mpcSubMessageDtoList);
				if (!CollectionUtils.isEmpty(videoRateUpdateList)) {
					for (ProductVideoRate pvr : videoRateUpdateList) {
						if (pvr.getSourceType() == RateTypeEnum.origin.getType()) {
							fileSize = Long.valueOf(pvr.getFileSize());
						}
						productVideoRateService.update(pvr);
					}
				}
			} else {
				// 获取类型最高的码率
				MpcSubMessageDto highest = Collections.max(mpcSubMessageDtoList,
						Comparator.comparingInt(item -> (RateTypeEnum.findTypeByName(item.getMediaType()))));
				int highestType = RateTypeEnum.findTypeByName(highest.getMediaType());
				String highestUrl = getRegexPath(highest.getFilePath());
				MpcResourceDetailDto detailDtoHigh = highest.getMpcResourceDetailDto();

				Integer srcStorageId = mpcSubDataDto.getSrcStorageId();
				StorageConfig srcStorageConfig = storageUtil.readStorageConfig(srcStorageId);
				MainResourceProp3Vo prop3Vo = new MainResourceProp3Vo();
				String prop3 = productMainResource.getProp3();
				// A non-empty retryStatus in prop3 marks a re-transcode. All earlier flagged rate
				// files and rows are removed before the new rates are inserted.
				if (StringUtil.isNotEmpty(prop3)) {
					prop3Vo = JSONObject.parseObject(prop3, MainResourceProp3Vo.class);
					//重新转码 删除码率名下的视频
					String retryStatus = prop3Vo.getRetryStatus();
					if (StringUtil.isNotEmpty(retryStatus)) {
						log.info("重新转码数据，删除之前的码率");
						String uploadDir = prop3Vo.getSrcMount();
						// When prop3 has no source mount recorded, paths are resolved against the
						// main storage mount.
						if (StringUtil.isEmpty(uploadDir)) {
							StorageConfig mainStorageConfig = storageUtil.readMainStorageConfig();
							uploadDir = mainStorageConfig.getMount();
						}
						ProductVideoRateVo productVideoRateVo = new ProductVideoRateVo();
						productVideoRateVo.setVideoId(productMainResource.getResourceId());
						productVideoRateVo.setRateFlag("Y");
						List<ProductVideoRate> rateList = productVideoRateService.findList(productVideoRateVo);
						List<Long> rateIdList = new ArrayList<>();
						for (ProductVideoRate productVideoRate : rateList) {
							String videoPath = productVideoRate.getVideoPath();
							if (StringUtil.isNotEmpty(videoPath) && (videoPath.endsWith(".mp4") || videoPath.endsWith(".m3u8"))) {
								String filePath = PathUtil.builderPath(uploadDir, videoPath);
								log.info("删除码率文件，路径：{}", filePath);
								FileUtil.delete(filePath);
								if (filePath.endsWith(".m3u8")) {
									//删除ts文件
									String tsFilePath = filePath.replace(".m3u8", "_0.ts");
									log.info("删除ts文件，路径：{}", tsFilePath);
									FileUtil.delete(tsFilePath);
								}
							}
							// Every flagged row is deleted, including rows whose path was empty or
							// had another extension and so had no file removed.
							rateIdList.add(productVideoRate.getId());
						}
						if (CollectionUtil.isNotEmpty(rateIdList)) {
							String rateIds = StringUtil.doListToString(rateIdList);
							productVideoRateService.deletesByIds(rateIds);
						}
					}

				}
				//插入码率表数据
				List<ProductVideoRate> productVideoRateListInsert = Lists.newArrayList();
				for (MpcSubMessageDto mpcSubMessageDto : mpcSubMessageDtoList) {
					int typeByName = RateTypeEnum.findTypeByName(mpcSubMessageDto.getMediaType());
					// -1 is the value for a media type that has no rate type, and such messages
					// are skipped.
					if (typeByName == -1) {
						log.info("存在无效的码率");
						continue;
					}
					MpcResourceDetailDto mpcResourceDetailDto = mpcSubMessageDto.getMpcResourceDetailDto();
					// Duration is taken from the first message that carries a non-zero value.
					// Later messages do not replace it.
					if (mpcResourceDetailDto != null && (duration == null || "0".equals(duration))) {
						duration = mpcResourceDetailDto.getDuration();
					}
					// The origin rate is never inserted. Its existing row is updated in place, and
					// its reported size becomes the resource's file size.
					if (typeByName == RateTypeEnum.origin.getType()) {
						ProductVideoRate productVideoRateUpdate = new ProductVideoRate();
						productVideoRateUpdate.setId(srcVideoRate.getId());
						String mpcDetail = JSONObject.toJSONString(mpcResourceDetailDto);
						productVideoRateUpdate.setDetail(mpcDetail);
						if (mpcResourceDetailDto.getFileSize()!=null){
							fileSize = Long.valueOf(mpcResourceDetailDto.getFileSize());
						}
						productVideoRateUpdate.setFileSize(mpcResourceDetailDto.getFileSize());
						productVideoRateService.update(productVideoRateUpdate);
					} else {
						// 构建码率表数据
						ProductVideoRate productVideoRate = buildProductVideoRate(productVideo, mpcSubMessageDto, typeByName, prop3Vo);
						// New rate rows always record the target storage id, not the source
						// storage id.
						productVideoRate.setStorageId(storageId);
						productVideoRateListInsert.add(productVideoRate);
					}
				}
				if (!CollectionUtils.isEmpty(productVideoRateListInsert)) {
					productVideoRateService.batchSave(productVideoRateListInsert);
				}
				//补充到资源数据
				prop3Vo.setWbpUrl(rightWbpUrl);
				// The key frame and the rate codes both come from the target storage. Only the
				// source code and mount come from the source storage.
				prop3Vo.setKeyFrameCode(String.valueOf(storageConfig.getCode()));
				prop3Vo.setRateTypeCode(String.valueOf(storageConfig.getCode()));
				prop3Vo.setSrcRateTypeCode(String.valueOf(srcStorageConfig.getCode()));
				prop3Vo.setSrcMount(srcStorageConfig.getMount());
				prop3Vo.setStorageId(storageId);
				prop3Vo.setSrcStorageId(srcStorageId);
				prop3Vo.setLongImage(rightLongImage);
				prop3Vo.setOriginUrl(srcVideoRate.getVideoPath());
				// This writes prop3 onto the in-memory resource. It must run before the update
				// below, which copies prop3 from that object.
				fullProp3InResource(productMainResource, highestUrl, detailDtoHigh, prop3Vo);

				// This is set before the update, which copies maxRate from the passed resource.
				productMainResource.setMaxRate(highestType);

			}
		}

		// On the analysis branch, prop3 and maxRate are written back unchanged from the passed
		// resource.
		ProductMainResource productMainResourceUpdate = BuildProductMainResource(duration, keyframe, productMainResource, fileSize);
		this.update(productMainResourceUpdate);
		ProductVideo productVideoUpdate = BuildProductVideo(duration, keyframe, productVideo);
		productVideoService.update(productVideoUpdate);
		// 以上述分析结果统一发送kafka
		KafkaMessageTask kafkaMessageTask = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), productMainResource.getTenantid(), Lists.newArrayList(productMainResource.getId()));
		kafkaEsService.sendMessageToKafka(kafkaMessageTask);
	}


	/**
	 * This pairs existing rate rows with callback messages by media type name. Rows with no
	 * matching message are left out.
	 */
	private List<ProductVideoRate> getVideoRateUpdate(ProductVideo productVideo, List<MpcSubMessageDto> mpcSubMessageDtoList) {
		List<ProductVideoRate> listPvr = Lists.newArrayList();
		List<ProductVideoRate> pvRateList = productVideo.getProductVideoRateList();
		// Collectors.toMap throws IllegalStateException on a repeated media type. It throws
		// NullPointerException when a message has no detail.
		Map<String, MpcResourceDetailDto> detailDtoMap = mpcSubMessageDtoList.stream().collect(Collectors.toMap(MpcSubMessageDto::getMediaType, MpcSubMessageDto::getMpcResourceDetailDto));
		for (ProductVideoRate pvr : pvRateList) {
			MpcResourceDetailDto detailDto = detailDtoMap.get(RateTypeEnum.findNameByType(pvr.getSourceType()));
			if (detailDto == null) {
				continue;
			}
			ProductVideoRate videoRateUpdate = new ProductVideoRate();
			videoRateUpdate.setId(pvr.getId());
			videoRateUpdate.setDetail(JSONObject.toJSONString(detailDto));
			videoRateUpdate.setFileSize(detailDto.getFileSize());
			videoRateUpdate.setSourceType(pvr.getSourceType());
			listPvr.add(videoRateUpdate);
		}
		return listPvr;
	}

	/**
	 * 补充详情数据到prop3资源字段
	 */
	private void fullProp3InResource(ProductMainResource productMainResource, String highestUrl, MpcResourceDetailDto detailDtoHigh, MainResourceProp3Vo prop3Vo) {
		prop3Vo.setHighestUrl(highestUrl);
		if (detailDtoHigh != null) {
			prop3Vo.setHighImageWidth(detailDtoHigh.getImageWidth());
			prop3Vo.setHighImageHeight(detailDtoHigh.getImageHeight());
		}
		productMainResource.setProp3(ProductUtil.buildProp3(prop3Vo));
	}

	/**
	 * 构建音频主表
	 */
	private ProductAudio buildProductAudio(ProductAudio productAudio, String duration) {
		ProductAudio productAudioUpdate = new ProductAudio();
		productAudioUpdate.setId(productAudio.getId());
		productAudioUpdate.setProgramLength(duration);
		productAudioUpdate.setModifyTime(new Date());
		productAudioUpdate.setModifyUser("mpc_admin");
		return productAudioUpdate;
	}

	/**
	 * 构造资源数据入库实体
	 */
	private ProductMainResource buildProductMainResource(ProductMainResource productMainResource, String duration, Long fileSize) {
		ProductMainResource productMainResourceUpdate = new ProductMainResource();
		productMainResourceUpdate.setId(productMainResource.getId());
		productMainResourceUpdate.setProp1(duration);
		productMainResourceUpdate.setModifyUser("mpc_admin");
		Date now = new Date();
		productMainResourceUpdate.setFinishTime(now);
		productMainResourceUpdate.setModifyTime(now);
		productMainResourceUpdate.setProp3(productMainResource.getProp3());
		productMainResourceUpdate.setTranscodeStatus(1);
		if (fileSize != null) {
			productMainResourceUpdate.setFileSize(fileSize);
		}
		return productMainResourceUpdate;
	}

	/**
	 * 构造音频码率表
	 */
	private ProductAudioRate buildProductAudioRate(ProductMainResource productMainResource, ProductAudio productAudio, MpcSubMessageDto mpcSubMessageDto, int typeByName, MainResourceProp3Vo prop3Vo) {
		ProductAudioRate productAudioRate = new ProductAudioRate();
		productAudioRate.setAddTime(new Date());
		productAudioRate.setAddUser("mpc_admin");
		productAudioRate.setAudioId(productAudio.getId());
		MpcResourceDetailDto mpcResourceDetailDto = mpcSubMessageDto.getMpcResourceDetailDto();
		if (mpcResourceDetailDto != null) {
			String mpcDetail = JSONObject.toJSONString(mpcResourceDetailDto);
			productAudioRate.setDetail(mpcDetail);
			productAudioRate.setFileSize(mpcResourceDetailDto.getFileSize());
		}
		productAudioRate.setFilePath(getRegexPath(mpcSubMessageDto.getFilePath()));
		productAudioRate.setSourceType(typeByName);
		String filePath = productAudioRate.getFilePath();
		// The suffix is the text after the last dot, so "a/b.mp3" gives "mp3". A path with no dot
		// gives the whole path.
		String suffix = filePath.substring(filePath.lastIndexOf(".") + 1);
		productAudioRate.setSuffix(suffix);
		//标准码率作为预览地址
		if (AuidoRateTypeEnum.standard.getType() == typeByName) {
			prop3Vo.setPreviewUrl(filePath);
			if (mpcResourceDetailDto != null) {
				//标准码率中的宽高、声道和帧率
				prop3Vo.setImageHeight(mpcResourceDetailDto.getImageHeight());
				prop3Vo.setImageWidth(mpcResourceDetailDto.getImageWidth());
				prop3Vo.setChannels(mpcResourceDetailDto.getChannels());
				prop3Vo.setFrameRate(mpcResourceDetailDto.getFrameRate());
			}
		}
		return productAudioRate;
	}

	private ProductVideo BuildProductVideo(String duration, String keyframe, ProductVideo productVideo) {
		ProductVideo productVideoUpdate = new ProductVideo();
		productVideoUpdate.setId(productVideo.getId());
		productVideoUpdate.setKeyFrame(keyframe);
		productVideoUpdate.setProgramLength(duration);
		productVideoUpdate.setModifyTime(new Date());
		productVideoUpdate.setModifyUser("mpc_admin");
		return productVideoUpdate;
	}

	private ProductMainResource BuildProductMainResource(String duration, String keyframe, ProductMainResource productMainResource, Long fileSize) {
		ProductMainResource productMainResourceUpdate = new ProductMainResource();
		productMainResourceUpdate.setId(productMainResource.getId());
		productMainResourceUpdate.setProp1(duration);
		// The key frame is left null when no picture arrived.
		if (StringUtil.isNotEmpty(keyframe)) {
			productMainResourceUpdate.setKeyFrame(keyframe);
		}
		Date now = new Date();
		productMainResourceUpdate.setModifyTime(now);
		productMainResourceUpdate.setFinishTime(now);
		productMainResourceUpdate.setModifyUser("mpc_admin");
		productMainResourceUpdate.setTranscodeStatus(1);
		productMainResourceUpdate.setProp3(productMainResource.getProp3());
		if (fileSize != null) {
			productMainResourceUpdate.setFileSize(fileSize);
		}
		// maxRate is copied from the passed resource, so on the transcode branch it must already
		// be set.
		productMainResourceUpdate.setMaxRate(productMainResource.getMaxRate());
		return productMainResourceUpdate;
	}
}

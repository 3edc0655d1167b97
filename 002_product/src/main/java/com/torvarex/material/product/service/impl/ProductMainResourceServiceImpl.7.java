package com.torvarex.material.product.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beust.jcommander.internal.Lists;
import com.torvarex.material.common.enums.AuidoRateTypeEnum;
import com.torvarex.material.common.enums.RateTypeEnum;
import com.torvarex.material.common.model.ProductAudio;
import com.torvarex.material.common.model.ProductAudioRate;
import com.torvarex.material.common.model.ProductImage;
import com.torvarex.material.common.model.ProductImageInfo;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductText;
import com.torvarex.material.common.model.ProductTextInfo;
import com.torvarex.material.common.model.ProductVideo;
import com.torvarex.material.common.model.ProductVideoRate;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.utils.StorageUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.product.dto.MpcResourceDetailDto;
import com.torvarex.material.product.dto.ProductMainResourceDetailDto;
import com.torvarex.material.product.dto.RateDetailDto;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.util.ForFileUtil;
import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.torvarex.spider.utils.PathUtil;
import com.google.common.collect.Maps;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Fills a ProductMainResourceDetailDto with preview URLs, rate details and duration for text,
 * image, audio and video. ossFlag 0 builds each URL from a preview domain, the storage code and
 * the stored path. Any other value uses the stored paths as they are.
 */
@Service
public class ProductMainResourceServiceImpl implements ProductMainResourceService {

	@Autowired
	private StorageUtil storageUtil;

	/**
	 * Text variant: a null product text or an empty info list leaves the DTO unchanged.
	 */
	private void buildProductMainResourceDetailDto(ProductMainResourceDetailDto productMainResourceDetailDto, ProductText productText) {
		if (productText == null) {
			return;
		}
		List<ProductTextInfo> productTextInfoList = productText.getProductTextInfoList();
		String previewdomain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);
		int ossFlag = productMainResourceDetailDto.getOssFlag();
		if (!org.springframework.util.CollectionUtils.isEmpty(productTextInfoList)) {
			StorageConfig storageConfig = null;
			// One storage config, read from the first info, serves every info in the list.
			if (ossFlag == 0) {
				storageConfig = storageUtil.readStorageConfig(productTextInfoList.get(0).getStorageId());
			}
			Map<String, String> formatUrlMap = Maps.newHashMap();
			for (ProductTextInfo productTextInfo : productTextInfoList) {
				Integer sourceType = productTextInfo.getSourceType();
				// Only the first info with source type 0 is used. The loop breaks after it, so
				// formatUrlMap holds at most the key "0".
				if (sourceType == null || 0 != sourceType) {
					continue;
				}
				String textPath = productTextInfo.getTextPath();
				// With ossFlag 0 but no config read, textPath is treated as a URL as in the other
				// branch.
				if (ossFlag == 0 && storageConfig != null) {
					productMainResourceDetailDto.setPreurl(PathUtil.builderPath(new String[]{previewdomain, String.valueOf(storageConfig.getCode()), textPath}));
					if ("txt".equals(productTextInfo.getSuffix())) {
						// The text is read from the storage mount path here, while the other
						// branch fetches textPath as a URL.
						String textStr = ForFileUtil.readTxtFileByBr(PathUtil.builderPath(new String[]{storageConfig.getMount(), textPath}));
						productMainResourceDetailDto.setTextStr(textStr);
					}
				} else {
					productMainResourceDetailDto.setPreurl(textPath);
					if ("txt".equals(productTextInfo.getSuffix())) {
						String textStr = ForFileUtil.getBrStrByTxtUrl(textPath);
						productMainResourceDetailDto.setTextStr(textStr);
					}
				}
				formatUrlMap.put(String.valueOf(sourceType), productMainResourceDetailDto.getPreurl());
				productMainResourceDetailDto.setRelativeUrl(productTextInfo.getTextPath());
				break;
			}
			productMainResourceDetailDto.setFormatUrlMap(formatUrlMap);
		}

	}

	/**
	 * Image variant: format URLs keyed by source type, plus width and height from prop3. The
	 * dimensions are read even when the info list is empty.
	 */
	private void buildProductMainResourceDetailDto(ProductMainResourceDetailDto productMainResourceDetailDto, ProductImage productImage, ProductMainResource pmr) {
		if (productImage == null) {
			return;
		}
		List<ProductImageInfo> productImageInfoList = productImage.getProductImageInfoList();
		String previewdomain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_IMAGE_DOMAIN);
		int ossFlag = productMainResourceDetailDto.getOssFlag();
		if (!org.springframework.util.CollectionUtils.isEmpty(productImageInfoList)) {
			Map<Integer, Integer> codeMap = null;
			if (ossFlag == 0) {
				codeMap = Maps.newHashMap();
				StorageConfig storageConfig;
				// Keyed by source type, so infos sharing a source type keep the code of the last
				// one read.
				for (ProductImageInfo pvr : productImageInfoList) {
					storageConfig = storageUtil.readStorageConfig(pvr.getStorageId());
					codeMap.put(pvr.getSourceType(), storageConfig.getCode());
				}
			}
			Map<String, String> formatUrlMap = Maps.newHashMap();
			for (ProductImageInfo productImageInfo : productImageInfoList) {
				Integer sourceType = productImageInfo.getSourceType();
				if (sourceType == null) {
					continue;
				}
				String strType = String.valueOf(sourceType);
				if (ossFlag == 0) {
					formatUrlMap.put(strType, PathUtil.builderPath(new String[]{previewdomain, String.valueOf(codeMap.get(sourceType)), productImageInfo.getFilePath()}));
				} else {
					formatUrlMap.put(strType, productImageInfo.getFilePath());
				}
				// Source type 0 supplies preurl and relative URL. If several infos have it, the
				// last one wins.
				if (0 == sourceType) {
					productMainResourceDetailDto.setPreurl(formatUrlMap.get(strType));
					productMainResourceDetailDto.setRelativeUrl(productImageInfo.getFilePath());
				}
			}
			productMainResourceDetailDto.setFormatUrlMap(formatUrlMap);
		}
		String prop3 = pmr.getProp3();
		MainResourceProp3Vo prop3Vo = null;
		if (StringUtil.isNotEmpty(prop3)) {
			prop3Vo = JSONObject.parseObject(prop3, MainResourceProp3Vo.class);
		}
		if (prop3Vo != null) {
			String imageHeight = prop3Vo.getImageHeight();
			String imageWidth = prop3Vo.getImageWidth();
			// The literal string "null" counts as missing. Dimensions "1080.0" and "1920.5" become
			// "1080" and "1920".
			if (StringUtil.isNotEmpty(imageHeight) && StringUtil.isNotEmpty(imageWidth) && !"null".equals(imageHeight) && !"null".equals(imageWidth)) {
				// drop any decimal part of the stored dimensions
				int indexValue = imageHeight.indexOf(".");
				if (indexValue != -1) {
					imageHeight = imageHeight.substring(0, indexValue);
				}
				int indexValueW = imageWidth.indexOf(".");
				if (indexValueW != -1) {
					imageWidth = imageWidth.substring(0, indexValueW);
				}
				productMainResourceDetailDto.setImageHeight(imageHeight);
				productMainResourceDetailDto.setImageWidth(imageWidth);
			}
		}
	}

	/**
	 * Audio variant: the highest rate gives detail, duration and highestUrl, and each rate gives a
	 * format URL. The keyframe is resolved even when the rate list is empty.
	 */
	private void buildProductMainResourceDetailDto(ProductMainResourceDetailDto productMainResourceDetailDto, ProductAudio productAudio, ProductMainResource productMainResource) {
		if (productAudio == null) {
			return;
		}
		List<ProductAudioRate> productAudioRateList = productAudio.getProductAudioRateList();
		String preview_domain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);
		String image_domain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_IMAGE_DOMAIN);
		int ossFlag = productMainResourceDetailDto.getOssFlag();
		if (!org.springframework.util.CollectionUtils.isEmpty(productAudioRateList)) {
			Map<Integer, Integer> codeMap = fullCodeMap(productAudioRateList, ossFlag);
			// Sorts the caller's list in place, highest source type first, so index 0 is the
			// highest rate. comparingInt unboxes, so every rate needs a non-null source type at
			// this point.
			productAudioRateList.sort(Comparator.comparingInt(ProductAudioRate::getSourceType).reversed());
			ProductAudioRate productAudioRateHighest = productAudioRateList.get(0);
			String detail = productAudioRateHighest.getDetail();
			// Sets duration from the highest rate before dealDurationAudio runs. A failed parse
			// here leaves duration untouched, so prop1 can still fill it.
			handleHighRateDetail(productMainResourceDetailDto, detail);
			if (ossFlag == 0) {
				Integer code = codeMap.get(productAudioRateHighest.getSourceType());
				productMainResourceDetailDto.setHighestUrl(PathUtil.builderPath(new String[]{preview_domain, String.valueOf(code), productAudioRateHighest.getFilePath()}));
			} else {
				productMainResourceDetailDto.setHighestUrl(productAudioRateHighest.getFilePath());
			}
			Map<String, String> formatUrlMap = Maps.newHashMap();
			List<RateDetailDto> rateDetailDtoList = Lists.newArrayList();
			for (ProductAudioRate productAudioRate : productAudioRateList) {
				Integer sourceType = productAudioRate.getSourceType();
				if (sourceType == null) {
					continue;
				}
				String typeStr = String.valueOf(sourceType);
				if (ossFlag == 0) {
					Integer code = codeMap.get(sourceType);
					formatUrlMap.put(typeStr, PathUtil.builderPath(new String[]{preview_domain, String.valueOf(code), productAudioRate.getFilePath()}));
				} else {
					formatUrlMap.put(typeStr, productAudioRate.getFilePath());
				}
				// Only the standard rate sets preurl. Without one, preurl keeps its earlier value.
				if (AuidoRateTypeEnum.standard.getType() == sourceType) {
					productMainResourceDetailDto.setPreurl(formatUrlMap.get(typeStr));
					productMainResourceDetailDto.setRelativeUrl(productAudioRate.getFilePath());
				}
				String detailRate = productAudioRate.getDetail();
				if (StringUtil.isNotEmpty(detailRate)) {
					// Audio rates without detail are left out of rateDetailDtoList, whereas every
					// video rate gets an entry, with a null detail if it has none.
					MpcResourceDetailDto mpcResourceDetailDto = JSON.parseObject(detailRate, MpcResourceDetailDto.class);
					String audioFormat = mpcResourceDetailDto.getAudioFormat();
					if ("1043".equals(audioFormat)) {
						mpcResourceDetailDto.setAudioFormatDes("mp3");
					}
					RateDetailDto rateDetailDto = new RateDetailDto();
					rateDetailDto.setSourceType(productAudioRate.getSourceType());
					rateDetailDto.setDetail(mpcResourceDetailDto);
					rateDetailDto.setUrl(formatUrlMap.get(typeStr));
					rateDetailDtoList.add(rateDetailDto);
				}
			}
			productMainResourceDetailDto.setRateDetailDtoList(rateDetailDtoList);
			productMainResourceDetailDto.setFormatUrlMap(formatUrlMap);
		}
		// prop1 only fills a duration still null after the highest rate's detail.
		dealDurationAudio(productMainResourceDetailDto, productMainResource);
		String keyFrame = productMainResourceDetailDto.getKeyFrame();
		if (StringUtil.isNotEmpty(keyFrame)) {
			// A keyframe that already starts with http is kept as is. A relative one goes under
			// the image domain with keyFrameCode, which is "0" when prop3 is empty.
			if (!keyFrame.startsWith("http")) {
				String prop3 = productMainResource.getProp3();
				String keyFrameCode = "0";
				if (StringUtil.isNotEmpty(prop3)) {
					MainResourceProp3Vo prop3Vo = JSONObject.parseObject(prop3, MainResourceProp3Vo.class);
					keyFrameCode = prop3Vo.getKeyFrameCode();
				}
				productMainResourceDetailDto.setKeyFrame(PathUtil.builderPath(new String[]{image_domain, keyFrameCode, keyFrame}));
			}
		}
	}

	/**
	 * Sets duration from prop1 only when nothing else set it, and to 0 when prop1 is not a number.
	 */
	private void dealDurationAudio(ProductMainResourceDetailDto productMainResourceDetailDto, ProductMainResource productMainResource) {
		if (productMainResourceDetailDto.getDuration() == null && StringUtil.isNotEmpty(productMainResource.getProp1())) {
			try {
				Long duration = Long.valueOf(productMainResource.getProp1());
				productMainResourceDetailDto.setDuration(duration);
			} catch (NumberFormatException e) {
				productMainResourceDetailDto.setDuration(0l);
				e.printStackTrace();
			}
		}
	}

	// Maps each rate's source type to the code of its storage, reading each storage config once
	private Map<Integer, Integer> fullCodeMap(List<ProductAudioRate> productAudioRateList, int ossFlag) {
		Map<Integer, Integer> codeMap = null;
		Map<Long, StorageConfig> storageConfigMap = null;
		if (ossFlag == 0) {
			codeMap = Maps.newHashMap();
			storageConfigMap = Maps.newHashMap();
			StorageConfig storageConfig;
			for (ProductAudioRate par : productAudioRateList) {
				Integer storageId = par.getStorageId();
				// Converts through the string form to get a Long key matching StorageConfig ids.
				// With storage ids 7, 7, 9 the storage config is read twice, not three times.
				Long storageIdLong = Long.valueOf(String.valueOf(storageId));
				if (storageConfigMap.containsKey(storageIdLong)) {
					storageConfig = storageConfigMap.get(storageIdLong);
				} else {
					storageConfig = storageUtil.readStorageConfig(storageId);
					storageConfigMap.put(storageConfig.getId(), storageConfig);
				}
				codeMap.put(par.getSourceType(), storageConfig.getCode());
			}
		}
		// Null unless ossFlag is 0. Callers read it only under that same condition.
		return codeMap;
	}

	/**
	 * An empty detail leaves both detail and duration unset.
	 */
	private void handleHighRateDetail(ProductMainResourceDetailDto productMainResourceDetailDto, String detail) {
		if (StringUtil.isEmpty(detail)) {
			return;
		}
		MpcResourceDetailDto mpcResourceDetailDto = JSON.parseObject(detail, MpcResourceDetailDto.class);
		String audioFormat = mpcResourceDetailDto.getAudioFormat();
		if ("1043".equals(audioFormat)) {
			mpcResourceDetailDto.setAudioFormatDes("mp3");
		}
		try {
			Long duration = Long.valueOf(mpcResourceDetailDto.getDuration());
			productMainResourceDetailDto.setDuration(duration);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		productMainResourceDetailDto.setDetail(mpcResourceDetailDto);
	}

	/**
	 * Video variant: the same as audio, plus origin dimensions on the main detail and a long image
	 * URL from prop3.
	 */
	private void buildProductMainResourceDetailDto(ProductMainResourceDetailDto productMainResourceDetailDto, ProductVideo productVideo, ProductMainResource productMainResource) {
		if (productVideo == null) {
			return;
		}
		Integer ossFlag = productMainResourceDetailDto.getOssFlag();
		List<ProductVideoRate> productVideoRateList = productVideo.getProductVideoRateList();
		String preview_domain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);
		String image_domain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_IMAGE_DOMAIN);
		if (!org.springframework.util.CollectionUtils.isEmpty(productVideoRateList)) {
			Map<Integer, Integer> codeMap = fullCodeMap(ossFlag, productVideoRateList);
			// Sorts the caller's list in place, highest source type first, so index 0 is the
			// highest rate. comparingInt unboxes, so every rate needs a non-null source type at
			// this point.
			productVideoRateList.sort(Comparator.comparingInt(ProductVideoRate::getSourceType).reversed());
			Map<String, String> formatUrlMap = Maps.newHashMap();
			ProductVideoRate productVideoRateHighest = productVideoRateList.get(0);
			// The highest rate's detail becomes the main detail. It also sets duration, even to
			// null when the duration does not parse, so dealDuration below can fall back to prop1.
			// It must run before the loop, which copies origin dimensions onto that detail.
			handelDetailBySourceType(productMainResourceDetailDto, productVideoRateHighest);
			if (ossFlag == 0) {
				Integer code = codeMap.get(productVideoRateHighest.getSourceType());
				productMainResourceDetailDto.setHighestUrl(PathUtil.builderPath(new String[]{preview_domain, String.valueOf(code), productVideoRateHighest.getVideoPath()}));
			} else {
				productMainResourceDetailDto.setHighestUrl(productVideoRateHighest.getVideoPath());
			}
			List<RateDetailDto> rateDetailDtoList = Lists.newArrayList();
			for (ProductVideoRate productVideoRate : productVideoRateList) {
				Integer sourceType = productVideoRate.getSourceType();
				if (sourceType == null) {
					continue;
				}
				String typeStr = String.valueOf(sourceType);
				if (ossFlag == 0) {
					Integer code = codeMap.get(sourceType);
					formatUrlMap.put(typeStr, PathUtil.builderPath(new String[]{preview_domain, String.valueOf(code), productVideoRate.getVideoPath()}));
				} else {
					formatUrlMap.put(typeStr, productVideoRate.getVideoPath());
				}
				RateDetailDto rateDetailDto = new RateDetailDto();
				rateDetailDto.setSourceType(sourceType);
				// Each rate parses its own detail, so the highest rate's entry is a separate
				// object from the main detail set above.
				rateDetailDto.setDetail(handleDetailByRate(productVideoRate));
				rateDetailDto.setUrl(formatUrlMap.get(typeStr));
				rateDetailDtoList.add(rateDetailDto);
				// Only the standard rate sets preurl. Without one, preurl keeps its earlier value.
				if (RateTypeEnum.standard.getType() == sourceType) {
					productMainResourceDetailDto.setPreurl(formatUrlMap.get(typeStr));
					productMainResourceDetailDto.setRelativeUrl(productVideoRate.getVideoPath());
				} else if (RateTypeEnum.origin.getType() == sourceType) {
					MpcResourceDetailDto detail = productMainResourceDetailDto.getDetail();
					MpcResourceDetailDto mpcResourceDetailDto = rateDetailDto.getDetail();
					if (detail != null && mpcResourceDetailDto != null) {
						detail.setOriginImageHeight(mpcResourceDetailDto.getImageHeight());
						detail.setOriginImageWidth(mpcResourceDetailDto.getImageWidth());
					}
				}
			}
			productMainResourceDetailDto.setFormatUrlMap(formatUrlMap);
			productMainResourceDetailDto.setRateDetailDtoList(rateDetailDtoList);
		}
		// Runs after the rate loop so that prop1 only fills a duration the highest rate left null.
		// An unparsable prop1 gives 0.
		dealDuration(productMainResourceDetailDto, productMainResource);
		String keyFrame = productMainResourceDetailDto.getKeyFrame();
		String prop3 = productMainResource.getProp3();
		MainResourceProp3Vo prop3Vo = null;
		if (StringUtil.isNotEmpty(prop3)) {
			prop3Vo = JSONObject.parseObject(prop3, MainResourceProp3Vo.class);
		}
		if (StringUtil.isNotEmpty(keyFrame)) {
			// A keyframe that already starts with http is kept as is. A relative one goes under
			// the image domain with keyFrameCode, which is "0" when prop3 is empty.
			if (!keyFrame.startsWith("http")) {
				String keyFrameCode = "0";
				if (prop3Vo != null) {
					keyFrameCode = prop3Vo.getKeyFrameCode();
				}
				productMainResourceDetailDto.setKeyFrame(PathUtil.builderPath(new String[]{image_domain, keyFrameCode, keyFrame}));
			}
		}
		if (prop3Vo != null) {
			String longImage = prop3Vo.getLongImage();
			if (StringUtil.isNotEmpty(longImage)) {
				// Long images use the material preview domain, not the image domain, with
				// rateTypeCode defaulting to "0".
				String rateTypeCode = prop3Vo.getRateTypeCode();
				rateTypeCode = StringUtil.isNotEmpty(rateTypeCode) ? rateTypeCode : "0";
				productMainResourceDetailDto.setLongImage(PathUtil.builderPath(new String[]{preview_domain, rateTypeCode, longImage}));
			}
		}
	}

	/**
	 * Sets duration from prop1 only when nothing else set it, and to 0 when prop1 is not a number.
	 */
	private void dealDuration(ProductMainResourceDetailDto productMainResourceDetailDto, ProductMainResource productMainResource) {
		if (productMainResourceDetailDto.getDuration() == null && StringUtil.isNotEmpty(productMainResource.getProp1())) {
			try {
				productMainResourceDetailDto.setDuration(Long.valueOf(productMainResource.getProp1()));
			} catch (NumberFormatException e) {
				productMainResourceDetailDto.setDuration(0l);
				e.printStackTrace();
			}
		}
	}

	// Maps each rate's source type to the code of its storage, reading each storage config once
	private Map<Integer, Integer> fullCodeMap(Integer ossFlag, List<ProductVideoRate> productVideoRateList) {
		Map<Integer, Integer> codeMap = null;
		Map<Long, StorageConfig> storageConfigMap = null;
		if (ossFlag == 0) {
			codeMap = Maps.newHashMap();
			storageConfigMap = Maps.newHashMap();
			StorageConfig storageConfig;
			for (ProductVideoRate pvr : productVideoRateList) {
				Integer storageId = pvr.getStorageId();
				Long storageIdLong = Long.valueOf(String.valueOf(storageId));
				if (storageConfigMap.containsKey(storageIdLong)) {
					storageConfig = storageConfigMap.get(storageIdLong);
				} else {
					storageConfig = storageUtil.readStorageConfig(storageId);
					storageConfigMap.put(storageConfig.getId(), storageConfig);
				}
				codeMap.put(pvr.getSourceType(), storageConfig.getCode());
			}
		}
		// Null unless ossFlag is 0. Callers read it only under that same condition.
		return codeMap;
	}


	/**
	 * An empty detail leaves the main detail and duration as they were.
	 */
	private void handelDetailBySourceType(ProductMainResourceDetailDto productMainResourceDetailDto, ProductVideoRate productVideoRateHighest) {
		String detail = productVideoRateHighest.getDetail();
		if (!StringUtil.isEmpty(detail)) {
			MpcResourceDetailDto mpcResourceDetailDto = JSON.parseObject(detail, MpcResourceDetailDto.class);
			String videoFormat = mpcResourceDetailDto.getVideoFormat();
			String audioFormat = mpcResourceDetailDto.getAudioFormat();
			if ("1047".equals(audioFormat)) {
				mpcResourceDetailDto.setAudioFormatDes("AAC");
			}

			if ("37".equals(videoFormat)) {
				mpcResourceDetailDto.setVideoFormatDes("H264");
			}
			productMainResourceDetailDto.setDetail(mpcResourceDetailDto);
			Long duration = null;
			try {
				duration = Long.valueOf(mpcResourceDetailDto.getDuration());
			} catch (NumberFormatException e) {
				e.printStackTrace();

			}
			productMainResourceDetailDto.setDuration(duration);
		}
	}

	/**
	 * Returns null for a rate without detail. Callers store that null as the rate's detail.
	 */
	private MpcResourceDetailDto handleDetailByRate(ProductVideoRate productVideoRate) {
		String detail = productVideoRate.getDetail();
		MpcResourceDetailDto mpcResourceDetailDto = null;
		if (!StringUtil.isEmpty(detail)) {
			mpcResourceDetailDto = JSON.parseObject(detail, MpcResourceDetailDto.class);
			String videoFormat = mpcResourceDetailDto.getVideoFormat();
			String audioFormat = mpcResourceDetailDto.getAudioFormat();
			if ("1047".equals(audioFormat)) {
				mpcResourceDetailDto.setAudioFormatDes("AAC");
			}

			if ("37".equals(videoFormat)) {
				mpcResourceDetailDto.setVideoFormatDes("H264");
			}
		}
		return mpcResourceDetailDto;
	}
}

/*
 * Builds a display view of one media resource from either a ProductMainResource or a
 * ProductMainResourceListDto. Each constructor maps the numeric type 1, 2 or 3 to "video", "audio"
 * or "image" and formats the modify time. It then parses the prop3 JSON into a
 * MainResourceProp3Vo, derives the preview URL, path, width, height, channels and frame rate from
 * it, and divides the duration by 10000. The two constructors differ in how the cover is built and
 * where the duration comes from. Two static strings cache global config values;
 * obtainPreviewDomain and obtainWindowsFileDir fill them lazily, and clear resets both.
 */
package com.torvarex.material.product.dto;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.product.util.ProductUtil;
import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.torvarex.spider.utils.PathUtil;

import java.text.SimpleDateFormat;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;

public class YumiProductBaseDto {

  private String contentId;

  private String title;

  private String preUrl;

  private String cover;

  private String type;

  private String path;

  private String updateTime;

  private Long duration;

  private String width;

  private String height;

  private String aiType;

  private String channels;

  private String frameRate;

  /**
   * Static, so one value is shared by every instance. The constructors declare a local variable of
   * the same name and do not read this cache.
   */
  private static String previewDomain;

  private Long id;

  private static String windowsFileDir;

  /**
   * Zero makes the constructors build preUrl from the domain, a rate code and the file URL; any
   * other value uses the file URL as it is.
   */
  private int ossFlag;

  private Integer storageId;


  public YumiProductBaseDto(ProductMainResource dto) {
    String previewDomain = ProductUtil.getRightDomain(dto.getType());
    this.id = dto.getId();
    this.contentId = dto.getContentSourceId();
    this.title = dto.getTitle();
    this.ossFlag = dto.getOssFlag();
    String uriStartStr = "http";
    MainResourceProp3Vo mainResourceProp3Vo = JSONObject.parseObject(dto.getProp3(), MainResourceProp3Vo.class);
    String keyFrame = dto.getKeyFrame();
    if (StringUtils.isNotEmpty(keyFrame)) {
      if (keyFrame.startsWith(uriStartStr)) {
        cover = keyFrame;
      } else if (mainResourceProp3Vo != null){
        String keyFrameCode = mainResourceProp3Vo.getKeyFrameCode();
        if(StringUtils.isEmpty(keyFrameCode)){
          this.cover = PathUtil.builderPath(new String[]{previewDomain, "0" , keyFrame});
        }else{
          this.cover = PathUtil.builderPath(new String[]{previewDomain, keyFrameCode, keyFrame});
        }
      }else{
        this.cover = PathUtil.builderPath(new String[]{previewDomain, "0", keyFrame});
      }
    }
    this.aiType = dto.getAiType();
    // Any other type code throws a RuntimeException, so no object is built with an unknown type.
    // The type string must be set here before the "image" checks below.
    switch (dto.getType()) {
      case 1:
        this.type = "video";
        break;
      case 2:
        this.type = "audio";
        break;
      case 3:
        this.type = "image";
        break;
      default:
        throw new RuntimeException("yumi工具类型异常");
    }
    // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
    // threads. It uses the JVM default time zone, and the modify time must not be null.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    this.updateTime = simpleDateFormat.format(dto.getModifyTime());
    if (mainResourceProp3Vo != null) {
      // When the preview URL is empty it falls back to the origin URL. This value is also the
      // image path fallback below.
      String fileUrl = mainResourceProp3Vo.getPreviewUrl();
      if (StringUtils.isEmpty(fileUrl)) {
        fileUrl = mainResourceProp3Vo.getOriginUrl();
      }
      if (ossFlag == 0) {
        String rateTypeCode = mainResourceProp3Vo.getRateTypeCode();
        // A missing rate code becomes "0". With ossFlag 0 and rate code "3", the preview URL is
        // built from domain, "3" and the file URL.
        rateTypeCode = StringUtils.isEmpty(rateTypeCode) ? "0" : rateTypeCode;
        this.preUrl = PathUtil.builderPath(new String[]{previewDomain, rateTypeCode, fileUrl});
      }else{
        this.preUrl = fileUrl;
      }
      this.storageId = mainResourceProp3Vo.getStorageId();
      // Images read imageWidth and imageHeight, and other types read highImageWidth and
      // highImageHeight. In both cases an empty value or the literal text "null" becomes "0".
      if("image".equals(type)){
        this.width = (StringUtil.isEmpty(mainResourceProp3Vo.getImageWidth()) || "null".equals(mainResourceProp3Vo.getImageWidth())) ? "0" : mainResourceProp3Vo.getImageWidth();
        this.height = (StringUtil.isEmpty(mainResourceProp3Vo.getImageHeight()) || "null".equals(mainResourceProp3Vo.getImageHeight())) ? "0" : mainResourceProp3Vo.getImageHeight();
        // An image uses its preview URL as the cover only when it has no key frame, which is also
        // the case that left cover null above.
        this.cover = StringUtils.isEmpty(dto.getKeyFrame())?preUrl:cover;
        if(StringUtils.isEmpty(mainResourceProp3Vo.getHighestUrl())){
          this.path = fileUrl;
        }else{
          this.path = mainResourceProp3Vo.getHighestUrl();
        }
      }else{
        this.width = (StringUtil.isEmpty(mainResourceProp3Vo.getHighImageWidth()) || "null".equals(mainResourceProp3Vo.getHighImageWidth())) ? "0" : mainResourceProp3Vo.getHighImageWidth();
        this.height = (StringUtil.isEmpty(mainResourceProp3Vo.getHighImageHeight()) || "null".equals(mainResourceProp3Vo.getHighImageHeight())) ? "0" : mainResourceProp3Vo.getHighImageHeight();
        // Unlike images, non-image paths have no fallback and stay null or empty when highestUrl
        // is.
        this.path = mainResourceProp3Vo.getHighestUrl();
      }
      this.channels = mainResourceProp3Vo.getChannels();
      this.frameRate = mainResourceProp3Vo.getFrameRate();
    }
    if (dto.getProp1() != null) {
      // Integer division truncates, e.g. prop1 "1234567" gives 123. A prop1 that is not a whole
      // number throws NumberFormatException.
      this.duration = Long.parseLong(dto.getProp1()) / 10000;
    }
  }

  /**
   * Maps a list row the same way, with three differences: prop3 is parsed only when non-empty, the
   * cover is the raw key frame with no domain prefix, and the duration comes from a numeric field
   * instead of parsing prop1.
   */
  public YumiProductBaseDto(ProductMainResourceListDto dto){
    String previewDomain = ProductUtil.getRightDomain(dto.getType());
    this.id = dto.getId();
    this.contentId = dto.getContentSourceId();
    this.title = dto.getTitle();
    this.ossFlag = dto.getOssFlag();
    MainResourceProp3Vo mainResourceProp3Vo = null;
    if(StringUtil.isNotEmpty(dto.getProp3())){
      mainResourceProp3Vo = JSONObject.parseObject(dto.getProp3(), MainResourceProp3Vo.class);
    }
    this.cover = dto.getKeyFrame();
    this.aiType = dto.getAiType();
    switch (dto.getType()) {
      case 1:
        this.type = "video";
        break;
      case 2:
        this.type = "audio";
        break;
      case 3:
        this.type = "image";
        break;
      default:
        throw new RuntimeException("yumi工具类型异常");
    }
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    this.updateTime = simpleDateFormat.format(dto.getModifyTime());
    if (mainResourceProp3Vo != null) {
      String fileUrl = mainResourceProp3Vo.getPreviewUrl();
      if (StringUtils.isEmpty(fileUrl)) {
        fileUrl = mainResourceProp3Vo.getOriginUrl();
      }
      if (ossFlag == 0) {
        String rateTypeCode = mainResourceProp3Vo.getRateTypeCode();
        rateTypeCode = StringUtils.isEmpty(rateTypeCode) ? "0" : rateTypeCode;
        this.preUrl = PathUtil.builderPath(new String[]{previewDomain, rateTypeCode, fileUrl});
      }else{
        this.preUrl = fileUrl;
      }
      this.storageId = mainResourceProp3Vo.getStorageId();
      if("image".equals(type)){
        this.width = (StringUtil.isEmpty(mainResourceProp3Vo.getImageWidth()) || "null".equals(mainResourceProp3Vo.getImageWidth())) ? "0" : mainResourceProp3Vo.getImageWidth();
        this.height = (StringUtil.isEmpty(mainResourceProp3Vo.getImageHeight()) || "null".equals(mainResourceProp3Vo.getImageHeight())) ? "0" : mainResourceProp3Vo.getImageHeight();
        this.cover = StringUtils.isEmpty(dto.getKeyFrame())?preUrl:cover;
        if(StringUtils.isEmpty(mainResourceProp3Vo.getHighestUrl())){
          this.path = fileUrl;
        }else{
          this.path = mainResourceProp3Vo.getHighestUrl();
        }
      }else{
        this.width = (StringUtil.isEmpty(mainResourceProp3Vo.getHighImageWidth()) || "null".equals(mainResourceProp3Vo.getHighImageWidth())) ? "0" : mainResourceProp3Vo.getHighImageWidth();
        this.height = (StringUtil.isEmpty(mainResourceProp3Vo.getHighImageHeight()) || "null".equals(mainResourceProp3Vo.getHighImageHeight())) ? "0" : mainResourceProp3Vo.getHighImageHeight();
        this.path = mainResourceProp3Vo.getHighestUrl();
      }
      this.channels = mainResourceProp3Vo.getChannels();
      this.frameRate = mainResourceProp3Vo.getFrameRate();
    }
    if (Objects.nonNull(dto.getDuration())) {
      // Truncates the same way, e.g. 25000 gives 2.
      this.duration = dto.getDuration() / 10000;
    }
  }

  /**
   * Loads the preview domain from global config on first use. A blank result counts as unset, so
   * it is looked up again on the next call.
   */
  public static String obtainPreviewDomain() {
    if (StringUtils.isBlank(previewDomain)) {
        previewDomain = ConfigUtil.getGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);
    }
    return previewDomain;
  }

  public static String obtainWindowsFileDir() {
        if (StringUtils.isBlank(windowsFileDir)) {
            windowsFileDir = ConfigUtil.getGlobalConfig(GlobalConfigEnum.WINDOWSFILESDIR);
        }
        return windowsFileDir;
    }

  /**
   * Resets both cached config values, so the next obtain call reads the global config again.
   */
  public static void clear(){
    YumiProductBaseDto.previewDomain = null;
    YumiProductBaseDto.windowsFileDir = null;
  }

  public String getContentId() {
    return contentId;
  }

  public String getTitle() {
    return title;
  }

  public String getPreUrl() {
    return preUrl;
  }

  public String getCover() {
    return cover;
  }

  public String getType() {
    return type;
  }

  public String getPath() {
    return path;
  }

  public String getUpdateTime() {
    return updateTime;
  }

  public Long getDuration() {
    return duration;
  }

  public String getWidth() {
    return width;
  }

  public String getHeight() {
    return height;
  }

  public String getAiType() {
    return aiType;
  }

  public String getChannels() {
    return channels;
  }

  public String getFrameRate() {
    return frameRate;
  }

  public Long getId() {
    return id;
  }

  public int getOssFlag() {
    return ossFlag;
  }

  public Integer getStorageId() {
    return storageId;
  }

  public void setContentId(String contentId) {
    this.contentId = contentId;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setPreUrl(String preUrl) {
    this.preUrl = preUrl;
  }

  public void setCover(String cover) {
    this.cover = cover;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setUpdateTime(String updateTime) {
    this.updateTime = updateTime;
  }

  public void setDuration(Long duration) {
    this.duration = duration;
  }

  public void setWidth(String width) {
    this.width = width;
  }

  public void setHeight(String height) {
    this.height = height;
  }

  public void setAiType(String aiType) {
    this.aiType = aiType;
  }

  public void setChannels(String channels) {
    this.channels = channels;
  }

  public void setFrameRate(String frameRate) {
    this.frameRate = frameRate;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setOssFlag(int ossFlag) {
    this.ossFlag = ossFlag;
  }

  public void setStorageId(Integer storageId) {
    this.storageId = storageId;
  }
}

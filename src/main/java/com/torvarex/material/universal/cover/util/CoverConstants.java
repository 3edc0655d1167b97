package com.torvarex.material.universal.cover.util;

import com.torvarex.material.common.enums.SourceSystemEnum;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.system.config.SpringContext;

import org.springframework.core.env.Environment;

/**
 * 封面图常量。封面图存于图片表（ProductImage），rela_source_id指向所属资源，
 * catalog_id不是栏目而是封面类型（与转码回调生成的关键帧封面一致：-1000默认封面，-100普通封面）。
 */
public class CoverConstants {

    /**
     * 封面类型：默认封面
     */
    public static final Long CATALOGID_COVER_TYPE_DEFAULT = -1000L;

    /**
     * 封面类型：普通封面
     */
    public static final Long CATALOGID_COVER_TYPE_NORMAL = -100L;

    /**
     * 封面来源：用户上传（含截帧）
     */
    public static final Integer SOURCESYSTEMID_COVER_ORIGIN_NORMAL = SourceSystemEnum.USERS_TO_UPLOAD.getId();

    /**
     * 封面来源：AI设计
     */
    public static final Integer SOURCESYSTEMID_COVER_ORIGIN_AI = -2;

    /**
     * 封面图预览地址前缀（图片预览域名），其后接存储code和相对路径
     */
    public static String PREVIEW_MATERIAL_DOMAIN = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_IMAGE_DOMAIN);

    /**
     * 通知AI分析资源封面的接口地址（配置项cover_ai_analysis_url）
     */
    public static String COVER_AI_ANALYSIS_URL = SpringContext.getBean(Environment.class).getProperty("cover_ai_analysis_url");
}

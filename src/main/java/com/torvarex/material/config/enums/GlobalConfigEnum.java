package com.torvarex.material.config.enums;

/**
 * 全局配置项，配置键为常量名；值由CMC下发（缓存在Redis hash SPIDER_MATERIAL_CONFIG）
 */
public enum GlobalConfigEnum {

    /** 素材预览地址前缀（域名/存储编码/路径） */
    PREVIEW_MATERIAL_DOMAIN,
    /** 图片预览地址前缀 */
    PREVIEW_IMAGE_DOMAIN,
    /** 本服务地址（MPC回调、WPS下载地址的前缀） */
    SPIDER_MATERIAL_DOMAIN,
    /** 资源库前端地址（链接分享） */
    RP_WEB_DOMAIN,
    /** 项目标识，如jiangsu */
    PROJECT_FLAG,
    /** Linux文件上传根目录 */
    LINUXFILEUPLOADDIR,
    /** Windows文件目录（MPC路径） */
    WINDOWSFILESDIR,
    /** 生成平均截图拼图的服务 */
    MAGNET_URL,
    /** 消息中心地址 */
    MESSAGEURL,
    /** CMC地址 */
    CMC_URL,
    /** 统计服务地址 */
    STATISTIC_URL,
    /** 是否可导出 */
    ACR_EXPORT_FLAG,
    /** 信源管理(收录)/矩阵服务地址 */
    MATRIX_DOMAIN,
    /** 云导播服务地址 */
    QSCDOMAIN,
    /** CMS后台地址 */
    CMSBACK,
    /** MPC转码服务接收任务XML的地址 */
    MPC_URL,
    /** WPS WebOffice 应用 appid */
    WPS_APPID,
    /** WPS WebOffice 应用 appsecret（URL签名密钥） */
    WPS_APPSECRET,
    /** CDN配置（JSON数组） */
    CDN_INFO,
    /** 虚拟直播CDN平台（AL/TX） */
    VIRTUALPLATFORM,
    /** 推流域名 */
    PUSHDOMAIN,
    /** 推流鉴权密钥 */
    PUSHSECRETKEY,
    /** 拉流域名 */
    PULLDOMAIN,
    /** 拉流鉴权密钥 */
    PULLSECRETKEY,
    /** 节目切换提前量（秒） */
    DELAY_TIME("0"),
    /** 节目切换提前量（毫秒） */
    DELAY_MILLIS("0");

    private final String defaultValue;

    GlobalConfigEnum() {
        this(null);
    }

    GlobalConfigEnum(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}

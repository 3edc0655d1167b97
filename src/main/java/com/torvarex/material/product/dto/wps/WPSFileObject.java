package com.torvarex.material.product.dto.wps;

import lombok.Data;

/**
 * 文件信息（WPS回调返回的file）
 *
 */
@Data
public class WPSFileObject {
    /**
     * 文件id
     */
    private String id;
    /**
     * 文件名（含后缀）
     */
    private String name;
    /**
     * 当前版本号
     */
    private Integer version;
    /**
     * 文件大小，单位字节
     */
    private Long size;
    /**
     * 创建者id
     */
    private String creator;
    /**
     * 创建时间，单位秒
     */
    private Long create_time;
    /**
     * 修改者id
     */
    private String modifier;
    /**
     * 修改时间，单位秒
     */
    private Long modify_time;
    /**
     * 文档下载地址
     */
    private String download_url;
    /**
     * 文件权限
     */
    private WPSFileUserACL user_acl;
    /**
     * 水印
     */
    private WPSFileWatermark watermark;
}

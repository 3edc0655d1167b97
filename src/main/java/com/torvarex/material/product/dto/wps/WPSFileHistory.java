package com.torvarex.material.product.dto.wps;

import lombok.Data;

/**
 * 文件历史版本（WPS回调返回的histories中的一项）
 *
 */
@Data
public class WPSFileHistory {
    /**
     * 文件id
     */
    private String id;
    /**
     * 文件名（含后缀）
     */
    private String name;
    /**
     * 版本号
     */
    private Integer version;
    /**
     * 文件大小，单位字节
     */
    private Long size;
    /**
     * 文档下载地址
     */
    private String download_url;
    /**
     * 创建时间，单位秒
     */
    private Long create_time;
    /**
     * 修改时间，单位秒
     */
    private Long modify_time;
    /**
     * 创建者
     */
    private WPSUserObject creator;
    /**
     * 修改者
     */
    private WPSUserObject modifier;
}

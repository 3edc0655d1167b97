/*
 * A command to fetch a picture from a URL and store it. Lombok's @Data generates the accessors,
 * equals, hashCode and toString.
 */
package com.torvarex.material.product.vo;

import lombok.Data;
import java.io.Serializable;

/**
 * 下载网络图片并入库。
 */
@Data
public class DownloadAndSavePictureCMD implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 图片地址 */
    private String url;

    /** 文件后缀 */
    private String suffix;

    /** "0"：不发起智能审核 */
    private String intellectCheck;
}

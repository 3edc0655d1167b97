/*
 * Lombok @Data generates the accessors, equals, hashCode and toString for both fields.
 */
package com.torvarex.material.product.dto;

import lombok.Data;

@Data
public class DownloadAndSavePictureDto {

    /**
     * 远程图片地址;
     */
    private String url;

    /**
     * 图片来源id;
     */
    private String contentSourceId;
}

/*
 * Lombok data holder for watermark settings: type, value, fill style, font size and face, rotation
 * in degrees, and horizontal and vertical spacing.
 */
package com.torvarex.material.product.dto.wps;

import lombok.Data;

@Data
public class WPSFileWatermark {
    private Integer type;
    private String value;
    private String fillstyle;
    /**
     * 字号
     */
    private String ifontd;
    /**
     * 字体
     */
    private String font;
    /**
     * 旋转角度 单位°
     */
    private Double rotate;
    /**
     * 水平间距
     */
    private Integer horizontal;
    /**
     * 垂直间距
     */
    private Integer vertical;
}

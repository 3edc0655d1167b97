/*
 * Draws any image onto an opaque RGB canvas of the same size, so the result has no alpha channel.
 */
package com.torvarex.material.product.util;

import net.coobird.thumbnailator.filters.ImageFilter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * 缩略图输出为jpg前的滤镜：把带透明通道的图片（png、gif）铺到白底上转为RGB，jpg不支持透明通道
 */
public class ThumbnailsImgFilter implements ImageFilter {

    @Override
    public BufferedImage apply(BufferedImage img) {
        BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = rgb.createGraphics();
        // The white colour shows through wherever the source pixel is fully or partly transparent.
        graphics.drawImage(img, 0, 0, Color.WHITE, null);
        graphics.dispose();
        return rgb;
    }
}

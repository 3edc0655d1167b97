/*
 * Reads the width and height of an image's first frame from the file header through ImageIO, and
 * keeps them in two final fields that never change afterwards.
 */
package com.torvarex.material.common.image;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * 图片采样信息：只读图片文件头取第一帧的宽高，不解码像素。
 */
public class ImageSampleInfo {

    private final int width;
    private final int height;

    /**
     * @throws IOException 文件不可读，或不是 ImageIO 能识别的图片格式
     */
    public ImageSampleInfo(File file) throws IOException {
        // Try-with-resources closes the stream on every path out, including when the reader
        // throws. In that case the exception propagates and no object is created.
        try (ImageInputStream input = ImageIO.createImageInputStream(file)) {
            if (input == null) {
                throw new IOException("无法读取图片文件:" + file);
            }
            Iterator<ImageReader> readers = ImageIO.getImageReaders(input);
            if (!readers.hasNext()) {
                throw new IOException("不支持的图片格式:" + file);
            }
            ImageReader reader = readers.next();
            try {
                // Both flags are true, so the reader only moves forward and skips metadata.
                // Reading index 0 is enough to get the width and height.
                reader.setInput(input, true, true);
                this.width = reader.getWidth(0);
                this.height = reader.getHeight(0);
            } finally {
                // Frees the reader's own resources; the enclosing block closes the stream
                // afterwards.
                reader.dispose();
            }
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

/*
 * Applies a tenant's watermark setting to an image file, either as drawn text or as an overlaid
 * picture, and writes the result to a target path. The two imagePress entry points load the
 * setting by id, with a default fallback, and pick the text or picture path from its mark type.
 * Failures are logged and swallowed, so callers get no error back. Both paths first run the
 * UniUtils file and format checks and skip images that fail them. Text is drawn with Java2D on a
 * copy of the image and re-encoded as png or jpg based on the target extension. Pictures are
 * scaled relative to the source width and overlaid with Thumbnailator at one of nine grid
 * positions.
 */
package com.torvarex.material.universal.watermark.buz.service.impl;

import cn.hutool.core.io.FileUtil;

import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.CrmsUniversalWatermark;
import com.torvarex.material.universal.utils.UniUtils;
import com.torvarex.material.universal.utils.enums.WatermarkType;
import com.torvarex.material.universal.watermark.buz.component.WatermarkDefaultParameter;
import com.torvarex.material.universal.watermark.buz.service.ImageResourceMarkService;
import com.torvarex.material.universal.watermark.manage.service.CrmsUniversalWatermarkService;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.FileImageOutputStream;

import lombok.SneakyThrows;

import net.coobird.thumbnailator.Thumbnails;
import net.coobird.thumbnailator.geometry.Positions;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

import sun.font.FontDesignMetrics;

@Service
@Primary
public class ThumbnailMarkServiceImpl implements ImageResourceMarkService {

    private static final Logger log = LoggerFactory.getLogger(ThumbnailMarkServiceImpl.class);

    /**
     * Supplies watermark settings, either looked up by id or listed as the enabled ones for a
     * tenant and type.
     */
    @Autowired
    CrmsUniversalWatermarkService crmsUniversalWatermarkService;

    /**
     * 添加文字水印
     */
    @SneakyThrows
    @Override
    public void imagePressText(String srcPath, String toPath, CrmsUniversalWatermark tenantWatermark) {
        // 添加文字水印前校验，文件不支持时，水印操作跳过
        if (!UniUtils.checkFile(new File(srcPath), ResourceTypeEnum.image, WatermarkDefaultParameter.resourcePicSizeByte)) {
            // Returning here writes nothing to toPath, so when toPath differs from srcPath no
            // output file is produced for rejected files.
            return;
        }
        // 非java支持的图片类型，跳过水印
        if (!UniUtils.isAbleMarkPicure(srcPath)) {
            log.info("图片添加水印失败：不支持gif/webp图片添加水印，跳过处理");
            return;
        }
        pressTextWatermark(srcPath, toPath, tenantWatermark);
    }

    /**
     * 添加图片水印
     */
    @SneakyThrows
    @Override
    public void imagePressImage(String srcPath, String toPath, CrmsUniversalWatermark tenantWatermark) {
        // 添加图片水印前校验，文件不支持时，水印操作跳过
        if (!UniUtils.checkFile(new File(srcPath), ResourceTypeEnum.image, WatermarkDefaultParameter.resourcePicSizeByte)) {
            return;
        }
        // 非java支持的图片类型，跳过水印
        if (!UniUtils.isAbleMarkPicure(srcPath)) {
            log.info("图片添加水印失败：不支持gif/webp图片添加水印，跳过处理");
            return;
        }
        // The picture path is the storage mount concatenated directly with picPath, with no
        // separator added, so one of the two must carry it.
        String pressPath = null;
        Integer storageId = tenantWatermark.getStorageId();
        pressPath = UniUtils.getStorageConfig(storageId).getMount() + tenantWatermark.getPicPath();

        // For example, picPercent 20 gives rate 0.2, and picTransparency 30 gives alpha 0.7,
        // meaning 70% opacity.
        float rate = tenantWatermark.getPicPercent() / 100f;
        float alpha = (100f - tenantWatermark.getPicTransparency()) / 100f;
        int position = tenantWatermark.getPosition();
        //获取图片
        //源图片
        BufferedImage srcBuffer = ImageIO.read(new File(srcPath));
        // ImageIO.read returns null when no reader accepts the file; the following getWidth call
        // then throws, and imagePress catches it through @SneakyThrows.
        BufferedImage pressBuffer = ImageIO.read(FileUtil.file(pressPath));
        int srcWidth = srcBuffer.getWidth(null);
        int pressWidth = pressBuffer.getWidth(null);

        // The source is kept at scale 1, and the overlay is scaled so its width equals rate times
        // the source width: a 1000 px source, rate 0.2 and a 400 px overlay give a factor of 0.5,
        // so the overlay is 200 px wide, with its aspect ratio kept.
        Thumbnails.of(srcBuffer).scale(1).outputQuality(1).watermark(getThumbnailPosition(position), Thumbnails.of(pressBuffer).scale(srcWidth * rate / pressWidth).outputQuality(1).asBufferedImage(), alpha).toFile(toPath);

    }

    @Override
    public void imagePress(String resourceMountFullPath, String toPath, Long watermarkId) {
        try {
            // The lookup falls back to a default setting, so null here means neither a tenant nor
            // a default setting exists.
            CrmsUniversalWatermark crmsUniversalWatermark = crmsUniversalWatermarkService.getWatermarkByIdWithDefault(watermarkId);
            if (Objects.isNull(crmsUniversalWatermark)){
                log.info("该租户下未设置任何水印方案，水印添加失败。");
                return;
            }
            // Any markType other than the TEXT type, null included, takes the picture path.
            boolean isTextMarkEnabled = WatermarkType.TEXT.getType().equals(crmsUniversalWatermark.getMarkType());
            if (isTextMarkEnabled) {
                log.info("添加文本水印：{}，水印参数：{}", resourceMountFullPath,crmsUniversalWatermark);
                imagePressText(resourceMountFullPath, toPath, crmsUniversalWatermark);
            } else {
                log.info("添加图片水印：{}，水印参数：{}", resourceMountFullPath,crmsUniversalWatermark);
                imagePressImage(resourceMountFullPath, toPath, crmsUniversalWatermark);
            }
        } catch (Exception e) {
            // Exceptions stop here and are not rethrown, so a caller cannot tell a watermarked
            // file from a skipped or failed one.
            log.info("水印添加失败：{}", e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void imagePress(String resourceMountFullPath, Long watermarkId) {
        try {
            CrmsUniversalWatermark crmsUniversalWatermark = crmsUniversalWatermarkService.getWatermarkByIdWithDefault(watermarkId);
            if (Objects.isNull(crmsUniversalWatermark)){
                log.info("该租户下未设置任何水印方案，水印添加失败。");
                return;
            }
            boolean isTextMarkEnabled = WatermarkType.TEXT.getType().equals(crmsUniversalWatermark.getMarkType());
            if (isTextMarkEnabled) {
                log.info("添加文本水印：{}，水印参数：{}", resourceMountFullPath,crmsUniversalWatermark);
                imagePressText(resourceMountFullPath, resourceMountFullPath, crmsUniversalWatermark);
            } else {
                log.info("添加图片水印：{}，水印参数：{}", resourceMountFullPath,crmsUniversalWatermark);
                imagePressImage(resourceMountFullPath, resourceMountFullPath, crmsUniversalWatermark);
            }
        } catch (Exception e) {
            log.info("水印添加失败：{}", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 图片上增加水印文字，使用生成水印图片的方式
     *
     * @param word  水印文字
     * @param size  字体大小（像素）
     * @param color 文字颜色
     * @return BufferedImage 水印图片
     */
    private BufferedImage wordToBufferedImage(String word, int size, Color color) {
        // The canvas width counts one full size per Chinese character and half a size for any
        // other character, plus five borders. For size 40, two Chinese and two other characters:
        // border 2, width 80 + 40 + 10 = 130, height 50.
        float border = size / 20f;
        // 中文字符按一个字号宽度计算，其余字符按半个字号计算
        int chineseCharacterCount = UniUtils.getChineseCharacterCount(word);
        int width = chineseCharacterCount * size + (word.length() - chineseCharacterCount) * size / 2 + (int) (5 * border);
        int height = size + (int) (5 * border);

        BufferedImage buffImg = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = buffImg.createGraphics();
        buffImg = g.getDeviceConfiguration().createCompatibleImage(width, height, 3);
        g.fillRect(0, 0, width, height);
        g.dispose();
        g = buffImg.createGraphics();

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        g.setColor(color);
        // The drawString call that follows puts the baseline at y = size, so the glyphs fill the
        // top size pixels and the extra border height sits below them.
        g.setFont(new Font("simsun", WatermarkDefaultParameter.fontStyle, size));
        // 通过Graphics对象的drawString()方法实现文字水印效果
        g.drawString(word, border, size);
        g.dispose();

        return buffImg;
    }

    /**
     * 图片添加文字水印
     *
     * @param srcPath  源图片
     * @param toPath   目标图片
     * @param tenantWatermark 添加水印设置
     */
    public void pressTextWatermark(String srcPath, String toPath, CrmsUniversalWatermark tenantWatermark) {
        // Errors from reading, drawing or writing are printed and not rethrown, so even
        // @SneakyThrows on imagePressText lets none of them reach imagePress.
        try {
            File imgFile = new File(srcPath);
            //1、源图片
            Image srcImg = ImageIO.read(imgFile);
            // 2、得到源图宽
            int width = srcImg.getWidth(null);
            // 3、得到源图长
            int height = srcImg.getHeight(null);
            // 4、文字
            String pressText = tenantWatermark.getWord();
            //5、文字颜色
            Color color = Color.decode(tenantWatermark.getWordColor());

            // 6.字体大小
            String wordSize = tenantWatermark.getWordSize();
            // 7.字体位置
            int position = tenantWatermark.getPosition();

            // 8.透明度
            float alpha = (100f - tenantWatermark.getPicTransparency()) / 100f;

            // 按图片高度换算字体大小，使不同尺寸的图上文字看起来大小一致
            int fontSize = (int) (height * getFontSizeRate(wordSize));
            // 9.获取水印文字占用的像素，如果文字长度超出图片宽度，不做处理
            int textWidth = getFontWidth("simsun",WatermarkDefaultParameter.fontStyle, fontSize, pressText);
            // The text width is measured with the same font, style and size used for drawing. For
            // example, a 600 px wide image with 650 px of text is skipped and toPath is left
            // unwritten.
            if (width <= textWidth) {
                log.info("图片宽度小于文案宽度，不加水印");
                return;
            }
            // 8、创建一个BufferedImage对象：png保留透明通道，按png写出
            boolean png = toPath.toLowerCase().endsWith(".png");
            // A png target keeps an alpha channel through ARGB; jpg has no alpha, so other targets
            // use plain RGB.
            BufferedImage image = new BufferedImage(width, height, png ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);

            // 9、创建Graphics2D对象，用在底图对象上绘图
            Graphics2D g = image.createGraphics();
            //10、绘制原始图片
            g.drawImage(srcImg, 0, 0, width, height, null);
            //11、设置颜色  
            g.setColor(color);

            // 12、设置 字体  
            g.setFont(new Font("simsun", WatermarkDefaultParameter.fontStyle, fontSize));

            // 13 设置位置
            int x = 0;
            int y = 0;
            // 九宫格位置
            switch (position) {
                // Positions 1 to 9 form a row-major 3x3 grid, and y is the text baseline. The top
                // row uses baseline fontSize + 20 so the glyphs start below the top edge. The
                // middle row uses height / 2, and the bottom row uses height - 40. Side columns
                // keep a 24 px margin. For width 800 and textWidth 200, the center column gives x
                // = 300 and the right column gives x = 576.
                case 1:
                    x = 24;
                    y = (fontSize + 20);
                    break;
                case 2:
                    x = (width - textWidth) / 2;
                    y = (fontSize + 20);
                    break;
                case 3:
                    x = (width - textWidth) - 24;
                    y = (fontSize + 20);
                    break;
                case 4:
                    x = 24;
                    y = height / 2;
                    break;
                case 5:
                    x = (width - textWidth) / 2;
                    y = height / 2;
                    break;
                case 6:
                    x = (width - textWidth) - 24;
                    y = height / 2;
                    break;
                case 7:
                    x = 24;
                    y = height - 40;
                    break;
                case 8:
                    x = (width - textWidth) / 2;
                    y = height - 40;
                    break;
                case 9:
                    x = (width - textWidth) - 24;
                    y = height - 40;
                    break;
                // Any other position value leaves both x and y at 0.
                default:
                    break;
            }

            // 14、设置透明度
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, alpha));
            //设置对线段的锯齿状边缘处理
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // The SRC_ATOP composite set just above scales the text opacity by alpha and paints
            // only where the destination is opaque, so transparent png pixels stay uncovered.
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

            g.setPaint(color);
            // 15、第一参数是绘制的内容，后面二个参数是坐标  
            g.drawString(pressText, x, y);
            // 16、释放资源  
            g.dispose();
            // The output stream opens only after the source has been decoded and fully redrawn
            // into image, which lets toPath equal srcPath.
            FileImageOutputStream out = new FileImageOutputStream(new File(toPath));

            // The encoder follows the same png flag used for the pixel type, so the written format
            // matches the target extension.
            Iterator<ImageWriter> iter = ImageIO.getImageWritersByFormatName(png ? "png" : "jpg");
            if (iter.hasNext()) {
                ImageWriter writer = iter.next(); // 获取jpg/png图像写入器
                ImageWriteParam param = writer.getDefaultWriteParam(); // 写入图片时的参数设置
                param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);  // 指明压缩的质量为显式指定
                // 1.0 is the highest JPEG quality setting, so the re-encode adds as little loss as
                // the format allows; png stays lossless at any setting.
                param.setCompressionQuality(1.0f); // 设置jpg图片保存质量为原图
                writer.setOutput(out); // 指定输出目标
                writer.write(null, new IIOImage(image, null, null), param); // 按照有关參數写入图片
                writer.dispose(); // 释放写入器资源
            }
            out.flush(); // 刷新输出流
            out.close(); // 关闭输出流
            
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param fontName  字体名
     * @param fontStyle 字体样式
     * @param fontSize  字号
     * @param pressText 文字内容
     *                  功能描述:获取字体长度
     * @return 字体长度
     */
    public static int getFontWidth(String fontName, int fontStyle, int fontSize,String pressText) {
        // Measures the string with FontDesignMetrics, which needs no Graphics context, so the
        // width can be checked before any image is created.
        Font f = new Font(fontName, fontStyle, fontSize);
        FontMetrics fm = FontDesignMetrics.getMetrics(f);
        return fm.stringWidth(pressText);
    }

    /**
     * Uses the same 1 to 9 grid as the text path, but any unknown value falls through to the
     * bottom-right corner.
     */
    private Positions getThumbnailPosition(int position) {
        switch (position) {
            case 1:
                return Positions.TOP_LEFT;
            case 2:
                return Positions.TOP_CENTER;
            case 3:
                return Positions.TOP_RIGHT;
            case 4:
                return Positions.CENTER_LEFT;
            case 5:
                return Positions.CENTER;
            case 6:
                return Positions.CENTER_RIGHT;
            case 7:
                return Positions.BOTTOM_LEFT;
            case 8:
                return Positions.BOTTOM_CENTER;
            case 9:
            default:
                return Positions.BOTTOM_RIGHT;
        }
    }

    /**
     * Returns the first enabled setting the service lists for this tenant, source type and mark
     * type, or the built-in default for the mark type when the list is empty.
     */
    private CrmsUniversalWatermark getTenantWatermark(ResourceTypeEnum sourceType, WatermarkType markType) {
        List<CrmsUniversalWatermark> listEnabledByTenant = crmsUniversalWatermarkService.listEnabledByTenant(sourceType, markType);
        // 未设置水印，获取系统默认的信息
        if (listEnabledByTenant.isEmpty()) {
            return WatermarkDefaultParameter.getDefaultByMarkType(markType);
        } else {
            return listEnabledByTenant.get(0);
        }
    }

    /**
     * The base rate is 0.3 times the default picPercent as a fraction; with picPercent 30 it is
     * 0.09. A known size name scales the base rate by its point size over the point size of the 四号
     * entry, so a size with twice that point value gives 0.18. Unknown names keep the base rate.
     */
    private float getFontSizeRate(String fontChineseName) {
        float defaultRate = 0.3f * WatermarkDefaultParameter.picPercent / 100f;
        String[] sizes = UniUtils.FONT_SIZE_CHINESE;
        for (int i = 0; i < sizes.length; i++) {
            // A null size name throws NullPointerException here, which pressTextWatermark catches,
            // so nothing is written.
            if (fontChineseName.equals(sizes[i])) {
                float pt = UniUtils.FONT_SIZE_PT[i];
                float pivot = UniUtils.FONT_SIZE_PT[UniUtils.getFontSizeIndex("四号")];
                return defaultRate * (pt / pivot);
            }
        }
        return defaultRate;
    }
}

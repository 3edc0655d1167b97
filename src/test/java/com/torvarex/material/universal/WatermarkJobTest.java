/*
 * Checks watermark settings and stamping through the watermark service and
 * ImageResourceMarkService: settings are saved for a session tenant, the default is switched, and
 * one-colour images made with ImageIO are stamped in place or into a new file. Every setting draws
 * in red (#FF0000), so counting reddish pixels in regions of a white image shows where a mark
 * landed and where it did not. The second test expects a bad mark picture to be refused, and
 * images with no setting or that cannot be marked to stay byte-for-byte unchanged.
 */
package com.torvarex.material.universal;

import com.torvarex.material.JobTest;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.CrmsUniversalWatermark;
import com.torvarex.material.common.model.User;
import com.torvarex.material.product.TestRows;
import com.torvarex.material.universal.utils.enums.WatermarkType;
import com.torvarex.material.universal.watermark.buz.service.ImageResourceMarkService;
import com.torvarex.material.universal.watermark.manage.service.CrmsUniversalWatermarkService;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.ResultDTO;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** watermark settings and applying one to an image. */
public class WatermarkJobTest extends JobTest {

    @Autowired
    private CrmsUniversalWatermarkService watermarkService;
    @Autowired
    private ImageResourceMarkService markService;

    private final String tag = TestRows.unique("");

    /**
     * The tenant id embeds tag, so listALLByTenant returns only the settings this test saved.
     */
    private void ownTenant() {
        User user = new User();
        user.setUserId("u11-" + tag);
        user.setUserName("u11-" + tag);
        user.setTenantId("u11t-" + tag);
        UserSession.set(user);
    }

    /**
     * Encodes a one-colour image in the given format; it serves both as the photo to mark and as
     * the mark picture.
     */
    private static byte[] image(int w, int h, Color color, String format) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    /** number of pixels in the box whose red channel clearly dominates */
    private static int redPixels(File file, int x0, int y0, int x1, int y1) throws Exception {
        BufferedImage img = ImageIO.read(file);
        int n = 0;
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                Color c = new Color(img.getRGB(x, y));
                // A pixel counts when red exceeds green by more than 80: pure red (255,0,0) gives
                // 255 and counts, white (255,255,255) gives 0, and the slight JPEG noise around
                // white stays far below the threshold.
                n += c.getRed() - c.getGreen() > 80 ? 1 : 0;
            }
        }
        return n;
    }

    private CrmsUniversalWatermark setting(int markType, int position) {
        CrmsUniversalWatermark w = new CrmsUniversalWatermark();
        w.setName("水印" + tag);
        w.setSourceType(ResourceTypeEnum.image.getType());
        w.setMarkType(markType);
        w.setPosition(position);
        w.setWord("水印水印");
        w.setWordSize("一号");
        w.setWordColor("#FF0000");
        w.setPicPercent(25f);
        w.setPicTransparency(0f);
        return w;
    }

    @Test
    public void settingsAndMarkedImages() throws Exception {
        ownTenant();
        TestRows.mainStorage();
        // A video setting is saved first so the image listing below must leave it out, giving two
        // image settings and not three.
        CrmsUniversalWatermark videoDefault = setting(WatermarkType.TEXT.getType(), 5);
        videoDefault.setSourceType(ResourceTypeEnum.video.getType());
        assertTrue(watermarkService.save(videoDefault, null).isSuccess());
        CrmsUniversalWatermark text = setting(WatermarkType.TEXT.getType(), 5);
        assertTrue(watermarkService.save(text, null).isSuccess());
        CrmsUniversalWatermark picture = setting(WatermarkType.PICTURE.getType(), 9);
        assertTrue(watermarkService.save(picture,
                new MockMultipartFile("file", "mark.png", "image/png", image(80, 40, Color.RED, "png"))).isSuccess());

        List<CrmsUniversalWatermark> settings = watermarkService.listALLByTenant(ResourceTypeEnum.image, null);
        assertEquals(2, settings.size());
        // The first image setting saved is expected to become the default and the second not.
        assertTrue(watermarkService.getById(text.getId()).getIsDefault());
        assertFalse(watermarkService.getById(picture.getId()).getIsDefault());
        watermarkService.setToDefault(picture.getId(), ResourceTypeEnum.image.getType());
        // After setToDefault, a null id is expected to fall back to the default, now the picture
        // setting.
        assertEquals(picture.getId(), watermarkService.getWatermarkByIdWithDefault(null).getId());
        assertTrue(watermarkService.listWithDefaultByTenant(ResourceTypeEnum.image.getType()).containsKey("picType"));

        File dir = Files.createTempDirectory("u11").toFile();
        File photo = new File(dir, "photo.jpg");
        Files.write(photo.toPath(), image(800, 450, Color.WHITE, "jpg"));
        assertEquals(0, redPixels(photo, 0, 0, 800, 450));
        // Text at position 5 is expected near the centre: red inside the box 250..550 × 150..300
        // and none in the top-left 200 × 100 corner.
        markService.imagePress(photo.getPath(), text.getId());
        assertTrue(redPixels(photo, 250, 150, 550, 300) > 50);
        assertEquals(0, redPixels(photo, 0, 0, 200, 100));

        File clear = new File(dir, "clear.png");
        // A fully transparent ARGB PNG; after stamping, the alpha byte of pixel (0,0), taken by
        // the unsigned shift of 24, must still be 0.
        ImageIO.write(new BufferedImage(800, 450, BufferedImage.TYPE_INT_ARGB), "png", clear);
        markService.imagePress(clear.getPath(), text.getId());
        assertEquals(0, ImageIO.read(clear).getRGB(0, 0) >>> 24);

        File marked = new File(dir, "marked.jpg");
        // With a null id and a target file, the default picture setting at position 9 is expected
        // to put over 1000 red pixels in the bottom-right 200 × 100 box and none in the top-left.
        markService.imagePress(photo.getPath(), marked.getPath(), null);
        assertTrue(redPixels(marked, 600, 350, 800, 450) > 1000);
        assertEquals(0, redPixels(marked, 0, 0, 200, 100));
    }

    @Test
    public void refusesBadPicturesAndSkipsUnmarkable() throws Exception {
        ownTenant();
        // A 400 × 400 BMP as mark picture is expected to be refused, and the empty listing shows
        // nothing was saved.
        ResultDTO tooBig = watermarkService.save(setting(WatermarkType.PICTURE.getType(), 9),
                new MockMultipartFile("file", "big.bmp", "image/bmp", image(400, 400, Color.RED, "bmp")));
        assertFalse(tooBig.isSuccess());
        assertTrue(watermarkService.listALLByTenant(ResourceTypeEnum.image, null).isEmpty());

        File dir = Files.createTempDirectory("u11").toFile();
        File photo = new File(dir, "photo.jpg");
        byte[] original = image(800, 450, Color.WHITE, "jpg");
        Files.write(photo.toPath(), original);
        // With no setting saved yet and a null id, the file must keep its exact bytes.
        markService.imagePress(photo.getPath(), null);
        assertArrayEquals(original, Files.readAllBytes(photo.toPath()));

        CrmsUniversalWatermark text = setting(WatermarkType.TEXT.getType(), 5);
        watermarkService.save(text, null);
        File gif = new File(dir, "photo.gif");
        byte[] gifBytes = image(800, 450, Color.WHITE, "gif");
        Files.write(gif.toPath(), gifBytes);
        // A GIF is expected to stay unchanged even with a valid text setting.
        markService.imagePress(gif.getPath(), text.getId());
        assertArrayEquals(gifBytes, Files.readAllBytes(gif.toPath()));
        File strip = new File(dir, "strip.jpg");
        // A 3000 × 100 strip is expected to stay unchanged too.
        byte[] stripBytes = image(3000, 100, Color.WHITE, "jpg");
        Files.write(strip.toPath(), stripBytes);
        markService.imagePress(strip.getPath(), text.getId());
        assertArrayEquals(stripBytes, Files.readAllBytes(strip.toPath()));
    }
}

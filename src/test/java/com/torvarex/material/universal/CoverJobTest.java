/*
 * Runs the cover service against one freshly uploaded video resource per test: file and base64
 * uploads, an AI cover given by URL, listing, choosing and reading the default, removal, the AI
 * notice, and the refusals. Covers are looked up by the resource's content-source id, while the
 * operation log is queried by its numeric id. A local service on port 18091 receives the notice
 * and answers the notice query.
 */
package com.torvarex.material.universal;

import com.alibaba.fastjson.JSON;
import com.torvarex.material.JobTest;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.utils.HttpClientUtils;
import com.torvarex.material.product.TestRows;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.vo.AiCoverRequestVo;
import com.torvarex.material.universal.cover.dto.CoverImageDto;
import com.torvarex.material.universal.cover.dto.ModifyCoverImageDto;
import com.torvarex.material.universal.cover.service.CoverService;
import com.torvarex.material.universal.cover.vo.CoverBase64UploadVo;
import com.torvarex.material.universal.log.enums.OperateTypeEnum;
import com.torvarex.material.universal.log.service.CrmsUniversalOperationLogService;
import com.torvarex.material.universal.log.vo.OperateLogQuery;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** covers of a resource: upload, base64 upload, list, set default, AI cover. */
public class CoverJobTest extends JobTest {

    @Autowired
    private CoverService coverService;
    @Autowired
    private ProductMainResourceService productMainResourceService;
    @Autowired
    private CrmsUniversalOperationLogService logService;

    private final String tag = TestRows.unique("");

    /**
     * A blank 64 by 36 RGB PNG, which is enough for the service to read as an image.
     */
    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /**
     * Upload request for one resource. Seconds 65 is sent with every upload, and base64 is null
     * for the multipart upload.
     */
    private CoverBase64UploadVo vo(String csid, String base64) {
        CoverBase64UploadVo vo = new CoverBase64UploadVo();
        vo.setRela_source_id(csid);
        vo.setBase64Str(base64);
        vo.setSeconds(65L);
        return vo;
    }

    @Test
    public void uploadListSetDefaultAndAi() throws Exception {
        ProductMainResource pmr = TestRows.upload(ResourceTypeEnum.video.getType(), "视频" + tag, "mp4", 10L, "/x/v.mp4", 0L);
        String csid = pmr.getContentSourceId();
        // Here the base64 string carries a data-URL prefix, while the second test sends it without
        // one. Both forms are accepted.
        ModifyCoverImageDto shot = coverService.uploadCoverBase64(null,
                vo(csid, "data:image/png;base64," + Base64.getEncoder().encodeToString(png())));
        assertTrue(shot.getPreviewPath().endsWith(".png"));
        String uploaded = coverService.uploadCover(new MockMultipartFile("file", "封面.png", "image/png", png()), vo(csid, null));
        assertTrue(uploaded.endsWith(".png"));
        AiCoverRequestVo ai = new AiCoverRequestVo();
        ai.setRela_source_id(csid);
        ai.setFileUrl("http://127.0.0.1:18091/covers/" + tag + ".jpg");
        // The AI cover is saved from a URL only. It is listed with source_system_id -2, which sets
        // it apart from the two uploads.
        assertTrue(coverService.saveAiCover(ai));

        List<CoverImageDto> covers = coverService.listCovers(csid);
        assertEquals(3, covers.size());
        assertTrue(covers.stream().anyMatch(c -> ai.getFileUrl().equals(c.getFile_path()) && c.getSource_system_id() == -2));

        // Setting the default moves that cover to the head of the list and copies its path to the
        // resource's keyFrame.
        assertTrue(coverService.setDefaultCover(shot.getImageId(), csid));
        covers = coverService.listCovers(csid);
        assertEquals(shot.getImageId(), covers.get(0).getImage_id());
        CoverImageDto cover = coverService.getDefaultCover(csid);
        assertEquals(shot.getImageId(), cover.getImage_id());
        assertEquals(cover.getFile_path(), productMainResourceService.getById(pmr.getId()).getKeyFrame());

        OperateLogQuery logs = new OperateLogQuery();
        logs.setSourceId(String.valueOf(pmr.getId()));
        logs.setOperateType(OperateTypeEnum.COVER_SAVE_BASE64.getType());
        // Exactly one base64-save log entry for this resource, from the single base64 upload
        // above.
        assertEquals(1L, logService.countByType(logs));

        // Any cover other than the default. Removing it needs both its image id and its info id.
        CoverImageDto other = covers.get(1);
        assertTrue(coverService.removeCover(other.getImage_id(), other.getInfo_id()));
        assertEquals(2, coverService.listCovers(csid).size());

        // The local service keeps the notices it received. One entry for this content-source id
        // shows nofifyAI sent a single notice.
        assertTrue(coverService.nofifyAI(csid));
        String notices = HttpClientUtils.get("http://127.0.0.1:18091/cover/analysis", null,
                java.util.Collections.singletonMap("rela_source_id", csid));
        assertEquals(1, JSON.parseArray(notices).size());
    }

    @Test
    public void refusesMissingOrForeignCovers() throws Exception {
        ProductMainResource pmr = TestRows.upload(ResourceTypeEnum.video.getType(), "视频" + tag, "mp4", 10L, "/x/v.mp4", 0L);
        String csid = pmr.getContentSourceId();
        ModifyCoverImageDto shot = coverService.uploadCoverBase64(null,
                vo(csid, Base64.getEncoder().encodeToString(png())));
        CoverImageDto cover = coverService.listCovers(csid).get(0);
        // An info id that is off by one does not match the image, so removal returns false rather
        // than throwing.
        assertFalse(coverService.removeCover(shot.getImageId(), cover.getInfo_id() + 1));
        assertFalse(coverService.removeCover(-1L, cover.getInfo_id()));
        assertFalse(coverService.setDefaultCover(-1L, csid));
        // An unknown content-source id lists nothing.
        assertTrue(coverService.listCovers("none" + tag).isEmpty());
        try {
            // A null base64 string is refused with IllegalArgumentException.
            coverService.uploadCoverBase64(null, vo(csid, null));
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("封面图上传失败", e.getMessage());
        }
        try {
            // An empty file is refused with IllegalStateException and the size message.
            coverService.uploadCover(new MockMultipartFile("file", "a.png", "image/png", new byte[0]), vo(csid, null));
            fail();
        } catch (IllegalStateException e) {
            assertEquals("图片大小不能超过50MB", e.getMessage());
        }
    }
}

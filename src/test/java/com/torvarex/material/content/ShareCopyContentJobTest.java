/*
 * Tests sharing a video into a catalog and taking the shared copy into another catalog, run only
 * when ApplicationSourceEnum.isContent() holds. The video helper builds a transcoded video with
 * ffmpeg output files, three rate rows and an uploaded cover. The catalog helper creates catalogs
 * for tenant t1. Share and take are called through the services, then checked through the share
 * log, resource rows, rate rows and byte-equal files. A second test checks the refusals and that a
 * failed take leaves nothing behind.
 */
package com.torvarex.material.content;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.JobTest;
import com.torvarex.material.catalog.dao.CatalogDao;
import com.torvarex.material.common.enums.ApplicationSourceEnum;
import com.torvarex.material.common.enums.RateTypeEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.enums.SourceSystemEnum;
import com.torvarex.material.common.model.Catalog;
import com.torvarex.material.common.model.CrmsProductShareLog;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductVideoRate;
import com.torvarex.material.product.TestRows;
import com.torvarex.material.product.dto.MpcResourceDetailDto;
import com.torvarex.material.product.service.CrmsProductShareLogService;
import com.torvarex.material.product.service.ProductImageService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.ProductMainResourceShareService;
import com.torvarex.material.product.service.ProductVideoRateService;
import com.torvarex.material.product.vo.CrmsProductShareLogVo;
import com.torvarex.material.product.vo.ResourceMoveCopyVo;
import com.torvarex.material.universal.cover.dto.ModifyCoverImageDto;
import com.torvarex.material.universal.cover.service.CoverService;
import com.torvarex.material.universal.cover.vo.CoverBase64UploadVo;
import com.torvarex.material.user.util.UserSession;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** in the CONTENT_DEV product: share and take copy the resource (rows, files, covers) and keep the share log. */
public class ShareCopyContentJobTest extends JobTest {

    @Autowired
    private ProductMainResourceShareService shareService;
    @Autowired
    private ProductMainResourceService productMainResourceService;
    @Autowired
    private CrmsProductShareLogService shareLogService;
    @Autowired
    private ProductVideoRateService productVideoRateService;
    @Autowired
    private ProductImageService productImageService;
    @Autowired
    private CoverService coverService;
    @Autowired
    private CatalogDao catalogDao;

    /**
     * JUnit creates one instance per test method, so every video of one test carries this title.
     */
    private final String title = TestRows.unique("p8c-");

    @Before
    public void contentDev() {
        // An assumption rather than an assertion, so in other executions these tests are reported
        // as skipped, not failed.
        Assume.assumeTrue("only the content-dev execution runs the CONTENT_DEV product", ApplicationSourceEnum.isContent());
    }

    private Catalog catalog(String title) {
        Catalog catalog = new Catalog();
        catalog.setTitle(TestRows.unique(title));
        // The unique title doubles as the catalog code, so repeated runs do not collide on either.
        catalog.setCatalogCode(catalog.getTitle());
        catalog.setParentId(0L);
        catalog.setTenantid("t1");
        catalog.setAddTime(new Date());
        catalogDao.save(catalog);
        return catalog;
    }

    /**
     * Merges stderr into stdout and fails the test unless the command exits with 0. The command is
     * looked up on the PATH, so ffmpeg must be installed there.
     */
    private static void run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        assertEquals(0, p.waitFor());
    }

    /** a video of u1 as the upload and the transcoder callback leave it: origin mp4 (ffmpeg), standard mp4, HLS (m3u8 + ts), a cover (the key frame if chosen) */
    private ProductMainResource video(boolean keyFrame) throws Exception {
        // The 32 hex characters of a random UUID serve both as contentSourceId and as the file
        // base name under /t1/p8c/<csid>/.
        String csid = UUID.randomUUID().toString().replace("-", "");
        String dir = "/t1/p8c/" + csid + "/";
        File origin = TestRows.mediaFile(dir + csid + ".mp4");
        // Standard rate: the origin scaled to 160x120 and written as <csid>_low.mp4.
        run("ffmpeg", "-y", "-loglevel", "error", "-i", origin.getPath(), "-s", "160x120", TestRows.stored(dir + csid + "_low.mp4").getPath());
        // HLS rate: a stream copy cut into 1-second segments. -hls_list_size 0 keeps every segment
        // in the playlist, and the .ts files land beside <csid>_high.m3u8.
        run("ffmpeg", "-y", "-loglevel", "error", "-i", origin.getPath(), "-c", "copy", "-f", "hls", "-hls_time", "1", "-hls_list_size", "0",
                TestRows.stored(dir + csid + "_high.m3u8").getPath());
        // The upload creates the resource row and, as the findByVideoId call below relies on, at
        // least one rate row that becomes the origin rate.
        ProductMainResource pmr = TestRows.upload(csid, ResourceTypeEnum.video.getType(), title, "mp4", origin.length(), dir + csid + ".mp4", 0L);

        ProductVideoRate originRate = productVideoRateService.findByVideoId(pmr.getResourceId()).get(0);
        // Each pair is a rate type and a path suffix. For csid abc, standard becomes
        // /t1/p8c/abc/abc_low.mp4. The origin entry reuses the upload's row and is updated; the
        // other two are saved as new rows.
        Object[][] rates = {{RateTypeEnum.origin, ".mp4"}, {RateTypeEnum.standard, "_low.mp4"}, {RateTypeEnum.hdtv, "_high.m3u8"}};
        for (Object[] each : rates) {
            ProductVideoRate rate = each[0] == RateTypeEnum.origin ? originRate : new ProductVideoRate();
            rate.setVideoId(pmr.getResourceId());
            rate.setSourceType(((RateTypeEnum) each[0]).getType());
            rate.setVideoPath(dir + csid + each[1]);
            // The size is taken from the stored file itself, so the row matches what is on disk.
            rate.setFileSize(String.valueOf(TestRows.stored(rate.getVideoPath()).length()));
            MpcResourceDetailDto detail = new MpcResourceDetailDto();
            detail.setFileSize(rate.getFileSize());
            detail.setDuration("2000");
            rate.setDetail(JSONObject.toJSONString(detail));
            rate.setAddTime(new Date());
            // All three rates point at the main storage.
            rate.setStorageId(TestRows.mainStorage().getId().intValue());
            if (rate == originRate) {
                productVideoRateService.update(rate);
            } else {
                productVideoRateService.save(rate);
            }
        }
        ProductMainResource update = new ProductMainResource();
        update.setId(pmr.getId());
        // Marks the resource as transcoded; the share test later checks that the copy keeps status
        // 1.
        update.setTranscodeStatus(1);
        productMainResourceService.update(update);

        // An all-black 64x48 PNG, sent base64-encoded as the cover taken at second 1.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        CoverBase64UploadVo cover = new CoverBase64UploadVo();
        cover.setRela_source_id(csid);
        cover.setBase64Str(Base64.getEncoder().encodeToString(png.toByteArray()));
        cover.setSeconds(1L);
        ModifyCoverImageDto shot = coverService.uploadCoverBase64(null, cover);
        // Only with keyFrame is the uploaded cover made the default, and setDefaultCover must then
        // report true.
        if (keyFrame) {
            assertTrue(coverService.setDefaultCover(shot.getImageId(), csid));
        }
        // Re-read so the returned row carries the transcode status and key frame set above.
        return productMainResourceService.getById(pmr.getId());
    }

    /**
     * A move/copy request for this one resource, its id given as a string, into the given catalog.
     */
    private ResourceMoveCopyVo to(ProductMainResource pmr, Long catalogId) {
        ResourceMoveCopyVo vo = new ResourceMoveCopyVo();
        vo.setIds(String.valueOf(pmr.getId()));
        vo.setCatalogId(catalogId);
        return vo;
    }

    private List<CrmsProductShareLog> logsOf(ProductMainResource pmr) {
        // Loads every share log without paging, then filters in memory to those whose resourceId
        // is this resource.
        return shareLogService.noPageQuery(new CrmsProductShareLogVo()).stream()
                .filter(l -> pmr.getId().equals(l.getResourceId())).collect(Collectors.toList());
    }

    private List<ProductMainResource> copiesIn(ProductMainResource pmr, Long catalogId) {
        // Lists resources with the source's flow id and keeps those in the given catalog. The take
        // check relies on the taken copy carrying the owner's flow id.
        return productMainResourceService.listByFlowId(pmr.getFlowId()).stream()
                .filter(r -> catalogId.equals(r.getCatalogId())).collect(Collectors.toList());
    }

    private static byte[] file(String relative) throws Exception {
        return Files.readAllBytes(TestRows.stored(relative).toPath());
    }

    @Test
    public void shareCopiesFilesRowsAndLogThenTakeCopiesAgain() throws Exception {
        ProductMainResource own = video(true);
        Catalog inner = catalog("inner");
        Catalog dept = catalog("dept");

        // Sharing into the inner catalog must leave exactly one share log for the owner's
        // resource, pointing at the inner catalog and its title.
        shareService.shareResources(to(own, inner.getCatalogId()));

        List<CrmsProductShareLog> logs = logsOf(own);
        assertEquals(1, logs.size());
        CrmsProductShareLog log = logs.get(0);
        assertEquals(inner.getCatalogId(), log.getCatalogId());
        assertEquals(inner.getTitle(), log.getTitle());
        // Share status 1 and a take count of 0 until someone takes the copy.
        assertEquals(Integer.valueOf(1), log.getShareStatus());
        assertEquals(Integer.valueOf(0), log.getTakeNum());
        // The log names a new resource row, the shared copy, which is checked below.
        ProductMainResource shared = productMainResourceService.getById(log.getSharedResourceId());
        assertEquals(own.getTitle(), shared.getTitle());
        assertEquals(inner.getCatalogId(), shared.getCatalogId());
        // The copy gets its own contentSourceId and source system RESOURCE_SHARE. It keeps
        // transcode status 1, and both the copy and the original are marked shared.
        assertNotEquals(own.getContentSourceId(), shared.getContentSourceId());
        assertEquals(Integer.valueOf(SourceSystemEnum.RESOURCE_SHARE.getId()), shared.getSourceSystemId());
        assertEquals(Integer.valueOf(1), shared.getTranscodeStatus());
        assertEquals(Integer.valueOf(1), shared.getShareStatus());
        assertEquals(Integer.valueOf(1), productMainResourceService.getById(own.getId()).getShareStatus());

        // every rate file copied with its content, the HLS segments next to the new playlist
        Map<Integer, String> oldPaths = productVideoRateService.findByVideoId(own.getResourceId()).stream()
                .collect(Collectors.toMap(ProductVideoRate::getSourceType, ProductVideoRate::getVideoPath));
        List<ProductVideoRate> newRates = productVideoRateService.findByVideoId(shared.getResourceId());
        // Three rates, matching the three that video() created.
        assertEquals(3, newRates.size());
        for (ProductVideoRate rate : newRates) {
            String old = oldPaths.get(rate.getSourceType());
            assertNotEquals(old, rate.getVideoPath());
            // The path must differ while the bytes stay equal.
            assertArrayEquals(file(old), file(rate.getVideoPath()));
            if (rate.getVideoPath().endsWith(".m3u8")) {
                // For the playlist, every .ts line is compared beside both playlists. For an old
                // /t1/p8c/abc/abc_high.m3u8 listing seg0.ts, /t1/p8c/abc/seg0.ts is compared with
                // newDir + seg0.ts.
                String newDir = rate.getVideoPath().substring(0, rate.getVideoPath().lastIndexOf('/') + 1);
                for (String line : new String(file(rate.getVideoPath())).split("\n")) {
                    if (line.endsWith(".ts")) {
                        assertArrayEquals(file(old.substring(0, old.lastIndexOf('/') + 1) + line), file(newDir + line));
                    }
                }
            }
        }
        // the default cover copied and made the copy's key frame
        assertNotEquals(own.getKeyFrame(), shared.getKeyFrame());
        // The copy's key frame image has the original's bytes, and exactly one image row is
        // recorded for the copy.
        assertArrayEquals(file(own.getKeyFrame()), file(shared.getKeyFrame()));
        assertEquals(1, productImageService.getProductImageByRelaidFast(shared.getContentSourceId()).size());

        // u2 takes the shared copy into the department catalogue
        UserSession.set("u2", "t1");
        ResourceMoveCopyVo take = to(shared, dept.getCatalogId());
        // A take names each shared resource id together with the catalog it is taken from: here
        // the copy's id and the inner catalog.
        Map<String, Long> source = new HashMap<>();
        source.put("id", shared.getId());
        source.put("sourceCatalogId", inner.getCatalogId());
        take.setIdAndSourceCatalogId(Collections.singletonList(source));
        shareService.takeResources(take);

        // The taken copy is found through the owner's flow id in the dept catalog. It must be
        // added by u2 and have three rates, and the original's share log then counts one take.
        List<ProductMainResource> taken = copiesIn(own, dept.getCatalogId());
        assertEquals(1, taken.size());
        assertEquals("u2", taken.get(0).getAddUserId());
        assertEquals(3, productVideoRateService.findByVideoId(taken.get(0).getResourceId()).size());
        assertEquals(Integer.valueOf(1), logsOf(own).get(0).getTakeNum());
    }

    @Test
    public void refusesMissingCatalogResourceAndTakeSource() throws Exception {
        ProductMainResource own = video(false);
        Catalog inner = catalog("inner");
        // Two bad requests built up front: id -1 names no resource, and null ids leaves neither
        // ids nor contentSourceIds.
        ResourceMoveCopyVo noResource = to(own, inner.getCatalogId());
        noResource.setIds("-1");
        ResourceMoveCopyVo noIds = to(own, inner.getCatalogId());
        noIds.setIds(null);
        // Each call must be refused with the given message; catalog -1 does not exist.
        TestRows.assertRefused("目标栏目不存在", () -> shareService.shareResources(to(own, -1L)));
        TestRows.assertRefused("资源不存在", () -> shareService.shareResources(noResource));
        TestRows.assertRefused("资源ids和contentSourceIds不能都为空", () -> shareService.shareResources(noIds));
        // a take without its sources is refused after the copy (covers without a key frame), which is rolled back
        UserSession.set("u2", "t1");
        // A take without any idAndSourceCatalogId entry is refused.
        TestRows.assertRefused("资源主键ID&源栏目ID列表不能为空", () -> shareService.takeResources(to(own, inner.getCatalogId())));
        // Nothing is left behind: no resource of the owner's flow sits in the inner catalog, and
        // no share log exists for the original.
        assertTrue(copiesIn(own, inner.getCatalogId()).isEmpty());
        assertTrue(logsOf(own).isEmpty());
    }
}

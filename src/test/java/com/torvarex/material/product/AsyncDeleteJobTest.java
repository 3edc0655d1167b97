/*
 * Tests the product action log, the size sum of a video's renditions, the third-system notice and
 * physical deletion. Each test builds a transcoded video on a temp-dir mount: an origin file, an
 * index file, an mp4 rendition and an HLS rendition with one segment. The field mount is set by
 * transcodedVideo and then used by rate and filesLeft, so transcodedVideo must run first.
 */
package com.torvarex.material.product;

import cn.hutool.http.HttpUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.JobTest;
import com.torvarex.material.common.enums.ProductActionEnum;
import com.torvarex.material.common.enums.RateTypeEnum;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductVideoRate;
import com.torvarex.material.common.service.CommonService;
import com.torvarex.material.product.async.MainResourceAsyncService;
import com.torvarex.material.product.service.ProductLogService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.ProductVideoRateService;
import com.torvarex.material.product.service.ProductVideoService;
import com.torvarex.material.product.util.ProductLogUtil;
import com.torvarex.material.product.util.ProductUtil;
import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.torvarex.material.user.util.UserSession;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** product action log and the disk size of a resource's renditions; third-system notice and physical delete. */
public class AsyncDeleteJobTest extends JobTest {

    @Autowired
    private ProductMainResourceService productMainResourceService;
    @Autowired
    private ProductVideoService productVideoService;
    @Autowired
    private ProductVideoRateService productVideoRateService;
    @Autowired
    private CommonService commonService;
    @Autowired
    private ProductLogService productLogService;
    @Autowired
    private MainResourceAsyncService mainResourceAsyncService;

    /**
     * Root of the current test's storage, replaced on each transcodedVideo call and read by rate
     * and filesLeft.
     */
    private Path mount;

    /** a transcoded video on a storage mounted at a temp dir: origin 3 KB, an mp4 rendition 2 KB and an HLS one (m3u8 + ts) */
    private ProductMainResource transcodedVideo(String title) throws Exception {
        mount = Files.createTempDirectory("p28");
        String csid = UUID.randomUUID().toString().replace("-", "");
        String dir = "t1/2026/12/17/";
        Files.createDirectories(mount.resolve(dir));
        // The origin rendition row comes from TestRows.upload. Its recorded size and file are then
        // set to 3072 bytes so the row and the disk agree.
        ProductMainResource r = TestRows.upload(csid, 1, title, "mp4", 3072L, dir + csid + ".mp4", 0L);
        ProductVideoRate origin = productVideoRateService.findByVideoId(r.getResourceId()).get(0);
        origin.setFileSize("3072");
        productVideoRateService.update(origin);
        Files.write(mount.resolve(origin.getVideoPath()), new byte[3072]);
        // An index file beside the origin has no rate row. It counts toward the files on disk but
        // not toward any rendition size.
        Files.write(mount.resolve(dir + csid + ".mp4.idx"), new byte[10]);
        rate(r, RateTypeEnum.standard, dir + csid + "_low.mp4", 2048);
        rate(r, RateTypeEnum.hdtv, dir + csid + "_high.m3u8", 100);
        // The HLS segment has no rate row either, so only the 100-byte playlist counts toward
        // size. There are five files in all: origin, idx, low mp4, playlist and ts.
        Files.write(mount.resolve(dir + csid + "_high_0.ts"), new byte[1024]);

        ProductMainResource update = new ProductMainResource();
        update.setId(r.getId());
        MainResourceProp3Vo prop3 = new MainResourceProp3Vo();
        // srcMount in prop3 points deletion at the temp directory. Without it the relative
        // rendition paths would not resolve to these files.
        prop3.setSrcMount(mount.toString());
        update.setProp3(ProductUtil.buildProp3(prop3));
        update.setExamineFlag(0);
        productMainResourceService.update(update);
        return productMainResourceService.getById(r.getId());
    }

    /**
     * Writes a file of the given size at the path under mount and saves a matching rate row on the
     * main storage, so recorded and actual sizes match.
     */
    private void rate(ProductMainResource video, RateTypeEnum type, String path, int size) throws Exception {
        Files.write(mount.resolve(path), new byte[size]);
        ProductVideoRate rate = new ProductVideoRate();
        rate.setVideoId(video.getResourceId());
        rate.setSourceType(type.getType());
        rate.setVideoPath(path);
        rate.setFileSize(String.valueOf(size));
        rate.setAddTime(new Date());
        rate.setStorageId(TestRows.mainStorage().getId().intValue());
        productVideoRateService.save(rate);
    }

    /**
     * Counts regular files left under mount. The stream is closed because Files.walk holds open
     * directory handles.
     */
    private long filesLeft() throws Exception {
        try (java.util.stream.Stream<Path> files = Files.walk(mount)) {
            return files.filter(Files::isRegularFile).count();
        }
    }

    @Test
    public void actionLogAndRenditionSize() throws Exception {
        ProductMainResource r = transcodedVideo(TestRows.unique("p27-"));
        // An ERRORINFO action is what getTransLog returns for the content source id. An id with no
        // log gives null.
        ProductLogUtil.saveProductLog(r.getContentSourceId(), ProductActionEnum.ERRORINFO.getType(), "转码失败：源文件损坏");
        assertEquals("转码失败：源文件损坏", productLogService.getTransLog(r.getContentSourceId()).getAtiondetail());
        assertNull(productLogService.getTransLog(UUID.randomUUID().toString()));

        // With the origin included, the sum is 3072 + 2048 + 100 = 5220, the sizes of the three
        // rate rows. The idx and ts files do not count.
        assertEquals(3072 + 2048 + 100, commonService.caculateRateListTotalSize(null, r.getContentSourceId(), true));
        // Excluding the origin leaves 2048 + 100 = 2148.
        assertEquals(2048 + 100, commonService.caculateRateListTotalSize(null, r.getContentSourceId(), false));
        // An unknown content source id has no renditions, so the sum is 0 rather than an error.
        assertEquals(0, commonService.caculateRateListTotalSize(null, "no-such-resource", true));
    }

    @Test
    public void thirdSystemNoticeAndPhysicalDelete() throws Exception {
        ProductMainResource r = transcodedVideo(TestRows.unique("p28-"));
        // Extendinfo type 2 with a taskId gives callThirdSystem a target. The notice must carry
        // that taskId and the status passed in, here 1.
        r.setExtendinfo("{\"type\":\"2\",\"taskId\":\"task-" + r.getId() + "\",\"mimetype\":\"video/mp4\"}");
        mainResourceAsyncService.callThirdSystem(r, 1);
        JSONArray calls = JSONArray.parseArray(HttpUtil.get("http://127.0.0.1:18095/_requests?contentSourceId=" + r.getContentSourceId()));
        JSONObject call = calls.getJSONObject(0);
        assertEquals("/cms/third/source/call", call.getString("path"));
        assertEquals("task-" + r.getId(), call.getJSONObject("body").getString("taskId"));
        assertEquals(1, call.getJSONObject("body").getIntValue("status"));

        // All five files exist before the delete, so the later count of 0 shows that every one of
        // them was removed.
        assertEquals(5, filesLeft());
        // Deletes the files and the main, video and rate rows for the given ids. The counts and
        // lookups below check each of these.
        mainResourceAsyncService.deleteAllSourceStorage(Collections.singletonList(r.getId()), UserSession.get());
        assertEquals(0, filesLeft());
        assertNull(productMainResourceService.getById(r.getId()));
        assertNull(productVideoService.getById(r.getResourceId()));
        assertTrue(productVideoRateService.findByVideoId(r.getResourceId()).isEmpty());
    }

    @Test
    public void noticeWithoutTargetAndDeleteOfNothing() throws Exception {
        ProductMainResource r = transcodedVideo(TestRows.unique("p28-"));
        // Type 9 with no taskId is expected to send no notice, so the request log for this id
        // stays empty.
        r.setExtendinfo("{\"type\":\"9\"}");
        mainResourceAsyncService.callThirdSystem(r, 0);
        assertTrue(JSONArray.parseArray(HttpUtil.get("http://127.0.0.1:18095/_requests?contentSourceId=" + r.getContentSourceId())).isEmpty());
        // An empty id list and an id matching no resource must both return without touching the
        // files or rows.
        mainResourceAsyncService.deleteAllSourceStorage(Collections.emptyList(), UserSession.get());
        mainResourceAsyncService.deleteAllSourceStorage(Collections.singletonList(-1L), UserSession.get());
        // All five files and the main row survive both calls.
        assertEquals(5, filesLeft());
        assertNotNull(productMainResourceService.getById(r.getId()));
    }
}

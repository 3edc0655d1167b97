/*
 * Feeds MPC callback XML into ProductMainResourceService, then checks the resource row, its video
 * and audio rate rows, the quality-inspection rows and the kept callback records. Each test
 * uploads its own media through mulFileUpload, then builds messages with notify, media and doc.
 * These nest a MediaFile list, progress element or report inside the MPCNotify and MPC/Content
 * envelopes, pointing at the main storage. The @Before method loads that storage before any
 * message is built. The retry test reads the task list of the MPC endpoint in TestRows and polls
 * it until the expected count appears.
 */
package com.torvarex.material.product.resource;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.JobTest;
import com.torvarex.material.common.model.MpcCallback;
import com.torvarex.material.common.model.ProductAudioRate;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductVideoRate;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.product.TestRows;
import com.torvarex.material.product.dto.BugItemDto;
import com.torvarex.material.product.service.MpcCallbackService;
import com.torvarex.material.product.service.ProductInspectResultService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.ProductVideoService;
import com.torvarex.material.product.vo.BugItemVo;
import com.torvarex.material.product.vo.TranscodeAgainVo;
import com.torvarex.material.product.vo.UploadDataVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.ResultDTO;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.web.multipart.MultipartFile;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** MPC callbacks (transcode result, extra rates, quality inspection and tech info), re-transcode, callback records. */
public class MpcCallbackJobTest extends JobTest {

    @Autowired
    private ProductMainResourceService productMainResourceService;

    @Autowired
    private ProductVideoService productVideoService;

    @Autowired
    private com.torvarex.material.product.service.ProductAudioService productAudioService;

    @Autowired
    private ProductInspectResultService productInspectResultService;

    @Autowired
    private MpcCallbackService mpcCallbackService;

    private StorageConfig storage;

    /**
     * storage must be set before notify runs, since every message embeds its id as both STORAGEID
     * and SRCSTORAGEID.
     */
    @Before
    public void storage() throws Exception {
        storage = TestRows.mainStorage();
        TestRows.origin(1);
        paidStoragePlan();
    }

    /** a video uploaded by u1, waiting for its transcode */
    private ProductMainResource uploaded() throws Exception {
        // Returns the first uploaded row; the assertion shows the service's message if the upload
        // was refused.
        MultipartFile file = new MockMultipartFile("files", TestRows.unique("p3-") + ".mp4", "video/mp4", TestRows.videoBytes());
        ResultDTO<List<ProductMainResource>> result = productMainResourceService.mulFileUpload(new MultipartFile[]{file}, new UploadDataVo());
        assertTrue(result.getMessage(), result.isSuccess());
        return result.getData().get(0);
    }

    /**
     * Every message carries the same ErrorInfo whatever the event. The body is appended after the
     * TaskInfo, as MediaFile entries, a TaskGuage or a second TaskInfo.
     */
    private String notify(String event, String csid, String body) {
        return "<MPCNotify><NotifyEvent>" + event + "</NotifyEvent><ErrorInfo>disk full</ErrorInfo>"
                + "<TaskInfo><Scope>DocumentInfo</Scope><Data><DocumentInfo><CONTENTSOURCEID>" + csid + "</CONTENTSOURCEID>"
                + "<STORAGEID>" + storage.getId() + "</STORAGEID><SRCSTORAGEID>" + storage.getId() + "</SRCSTORAGEID>"
                + "</DocumentInfo></Data></TaskInfo>" + body + "</MPCNotify>";
    }

    private static String doc(String notify) {
        return "<MPC><Content>" + notify + "</Content></MPC>";
    }

    /**
     * FileName is "Z:" plus the path with slashes turned to backslashes, e.g.
     * "/t1/mpc/abc_low.mp4" becomes "Z:\t1\mpc\abc_low.mp4". The assertions then expect the stored
     * paths back in slash form. Duration and picture size are fixed.
     */
    private static String media(String group, String mediaType, String path, String size) {
        return "<MediaFile><GroupType>" + group + "</GroupType><MediaType>" + mediaType + "</MediaType><FileName>Z:"
                + path.replace('/', '\\') + "</FileName><FileParam><Duration>2000</Duration><FileSize>" + size
                + "</FileSize><ImageWidth>320</ImageWidth><ImageHeight>240</ImageHeight></FileParam></MediaFile>";
    }

    /**
     * Source types are sorted so the assertions do not depend on the order the rows come back in.
     */
    private List<Integer> rateTypes(String csid) {
        return productVideoService.getProductVideoBySourceId(csid).getProductVideoRateList().stream()
                .map(ProductVideoRate::getSourceType).sorted().collect(Collectors.toList());
    }

    @Test
    public void transcodeResultThenExtraRateFillTheRates() throws Exception {
        ProductMainResource pmr = uploaded();
        String csid = pmr.getContentSourceId();
        String dir = "/t1/mpc/" + csid;

        // Four entries: the uploaded file as source (5000), low (1000), super (3000), and one jpg
        // under group objpic.
        ResultDTO done = productMainResourceService.doMpcCallBack(doc(notify("256", csid,
                media("high", "source", pmr.getResourceUrl(), "5000") + media("high", "low", dir + "_low.mp4", "1000")
                        + media("high", "super", dir + "_super.mp4", "3000") + media("objpic", "jpg", dir + "_1.jpg", "10"))));

        assertTrue(done.getMessage(), done.isSuccess());
        ProductMainResource after = productMainResourceService.getProductMainResourceBySourceId(csid);
        // The result gives transcode status 1 and max rate 4. The key frame is the jpg path, the
        // size comes from the source entry, and highestUrl is the super file. Four entries yield
        // three rate rows, 0, 1 and 4.
        assertEquals(Integer.valueOf(1), after.getTranscodeStatus());
        assertEquals(Integer.valueOf(4), after.getMaxRate());
        assertEquals(dir + "_1.jpg", after.getKeyFrame());
        assertEquals(Long.valueOf(5000), after.getFileSize());
        assertEquals(dir + "_super.mp4", JSONObject.parseObject(after.getProp3()).getString("highestUrl"));
        assertEquals(java.util.Arrays.asList(0, 1, 4), rateTypes(csid));

        // A later rate callback adds type 5 beside the earlier rows and raises the max rate to 5.
        ResultDTO rate = productMainResourceService.doMpcCallBackForRate(doc(notify("256", csid,
                media("high", "4k", dir + "_4k.mp4", "9000"))));

        assertTrue(rate.getMessage(), rate.isSuccess());
        assertEquals(java.util.Arrays.asList(0, 1, 4, 5), rateTypes(csid));
        assertEquals(Integer.valueOf(5), productMainResourceService.getProductMainResourceBySourceId(csid).getMaxRate());
    }

    @Test
    public void audioTranscodeResultAddsItsRates() throws Exception {
        // Needs ffmpeg on the PATH to make a two-second sine-wave mp3. An exit code of 0 is
        // required, and the temp file is deleted once its bytes are read.
        File mp3 = File.createTempFile("p3-audio-", ".mp3");
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=duration=2", mp3.getPath())
                .redirectErrorStream(true).start();
        assertEquals(0, p.waitFor());
        ResultDTO<List<ProductMainResource>> up = productMainResourceService.mulFileUpload(new MultipartFile[]{new MockMultipartFile(
                "files", TestRows.unique("p3-audio-") + ".mp3", "audio/mpeg", Files.readAllBytes(mp3.toPath()))}, new UploadDataVo());
        mp3.delete();
        ProductMainResource pmr = up.getData().get(0);
        String csid = pmr.getContentSourceId();

        // With only source (4000) and low entries, highestUrl is the low mp3 and the audio rate
        // rows are 0 and 1.
        ResultDTO done = productMainResourceService.doMpcCallBack(doc(notify("256", csid,
                media("high", "source", pmr.getResourceUrl(), "4000") + media("high", "low", "/t1/mpc/" + csid + "_low.mp3", "800"))));

        assertTrue(done.getMessage(), done.isSuccess());
        ProductMainResource after = productMainResourceService.getProductMainResourceBySourceId(csid);
        assertEquals(Integer.valueOf(1), after.getTranscodeStatus());
        assertEquals(Long.valueOf(4000), after.getFileSize());
        assertEquals("/t1/mpc/" + csid + "_low.mp3", JSONObject.parseObject(after.getProp3()).getString("highestUrl"));
        assertEquals(java.util.Arrays.asList(0, 1), productAudioService.getProductAudioBySourceId(csid).getProductAudioRateList()
                .stream().map(ProductAudioRate::getSourceType).sorted().collect(Collectors.toList()));
    }

    @Test
    public void qualityInspectionKeepsBugsForTechInfoAndExcel() throws Exception {
        ProductMainResource pmr = uploaded();
        // Two ReportItems, for streams 0 and 1, hold three BugItems in all, two of them of type 1.
        String report = "<TaskInfo><Scope>tv_auditreportinfo</Scope><Data><AuditReportInfo>"
                + "<ReportItem><StreamID>0</StreamID><BugItem><BugType>1</BugType><ClipIn>25</ClipIn><ClipOut>50</ClipOut></BugItem>"
                + "<BugItem><BugType>2</BugType><ClipIn>75</ClipIn><ClipOut>100</ClipOut></BugItem></ReportItem>"
                + "<ReportItem><StreamID>1</StreamID><BugItem><BugType>1</BugType><ClipIn>0</ClipIn><ClipOut>25</ClipOut></BugItem></ReportItem>"
                + "</AuditReportInfo></Data></TaskInfo>";

        productMainResourceService.doZjCallback(doc(notify("256", pmr.getContentSourceId(), report)));
        // the same report again replaces the first one's rows
        ResultDTO result = productMainResourceService.doZjCallback(doc(notify("256", pmr.getContentSourceId(), report)));

        assertTrue(result.getMessage(), result.isSuccess());
        MpcCallback record = mpcCallbackService.getByResourceId(pmr.getId());
        // The record is type 2, and its extendinfo keeps all three bugs; the inspection rows stay
        // at 3 after the repeated report.
        assertEquals(Integer.valueOf(2), record.getType());
        assertEquals(3, JSONObject.parseObject(record.getExtendinfo()).getJSONArray("bugItemsList").size());
        assertEquals(3, productInspectResultService.getByContentSourceId(pmr.getContentSourceId()).size());
        // Filtering by bug type 1 gives the two type-1 bugs in tech info and in the Excel export.
        BugItemVo onlyType1 = new BugItemVo();
        onlyType1.setBugtype(1);
        BugItemDto rows = (BugItemDto) productInspectResultService.getTechInfo(String.valueOf(pmr.getId()), onlyType1).getData();
        assertEquals(2, rows.getInfos().size());
        assertEquals(2, productInspectResultService.listExcelExportTechInfo(String.valueOf(pmr.getId()), onlyType1).size());
        // getTechInfo on the main resource service reports the same two rows, with bugsource "mpc"
        // and the second info of type 1.
        BugItemDto legacy = (BugItemDto) productMainResourceService.getTechInfo(String.valueOf(pmr.getId()), onlyType1).getData();
        assertEquals(Integer.valueOf(2), legacy.getTotalrecord());
        assertEquals(Integer.valueOf(1), legacy.getInfos().get(1).getBugType());
        assertEquals("mpc", legacy.getBugsource());

        // a record kept before bugs were stored as rows (type 1) is migrated to rows
        ProductMainResource old = uploaded();
        // A hand-made type-1 record with one bug of type 3 stored only in extendinfo.
        // dealHistoryZj turns it into type 2 and writes that bug as one inspection row.
        MpcCallback history = new MpcCallback();
        history.setResourceId(old.getId());
        history.setContentSourceId(old.getContentSourceId());
        history.setType(1);
        history.setExtendinfo("{\"bugItemsList\":[{\"bugType\":3,\"clipIn\":0,\"clipOut\":25}]}");
        history.setAddtime(new java.util.Date());
        mpcCallbackService.save(history);
        productMainResourceService.dealHistoryZj();
        assertEquals(Integer.valueOf(2), mpcCallbackService.getByResourceId(old.getId()).getType());
        assertEquals(Integer.valueOf(3), productInspectResultService.getByContentSourceId(old.getContentSourceId()).get(0).getBugType());
    }

    @Test
    public void retryTranscodeDropsTheRatesAndSendsANewTask() throws Exception {
        ProductMainResource pmr = uploaded();
        String csid = pmr.getContentSourceId();
        // Brings the resource to a finished transcode with rates 0 and 1, so the retry is allowed.
        productMainResourceService.doMpcCallBack(doc(notify("256", csid, media("high", "source", pmr.getResourceUrl(), "5000")
                + media("high", "low", "/t1/mpc/" + csid + "_low.mp4", "1000"))));
        TranscodeAgainVo vo = new TranscodeAgainVo();
        vo.setContentSourceId(csid);

        // The retry resets the status to 0, keeps only the rate 0 row and sends a new MPC task for
        // the same CONTENTSOURCEID.
        ResultDTO result = productMainResourceService.retryTranscode(vo);

        assertTrue(result.getMessage(), result.isSuccess());
        assertEquals(Integer.valueOf(0), productMainResourceService.getProductMainResourceBySourceId(csid).getTranscodeStatus());
        assertEquals(java.util.Collections.singletonList(0), rateTypes(csid));
        // Polls until at least two tasks name this id, then asserts exactly two, so the retry sent
        // one task and not more.
        TestRows.await("second MPC task", () -> TestRows.getArray(TestRows.MPC + "/tasks").stream()
                .filter(t -> csid.equals(((JSONObject) t).getJSONObject("documentInfo").getString("CONTENTSOURCEID"))).count() >= 2);
        assertEquals(2, TestRows.getArray(TestRows.MPC + "/tasks").stream()
                .filter(t -> csid.equals(((JSONObject) t).getJSONObject("documentInfo").getString("CONTENTSOURCEID"))).count());
    }

    @Test
    public void failuresProgressAndRefusals() throws Exception {
        ProductMainResource pmr = uploaded();
        String csid = pmr.getContentSourceId();
        TranscodeAgainVo vo = new TranscodeAgainVo();
        vo.setContentSourceId(csid);
        // Right after upload, before any callback, the retry is refused with an
        // IllegalStateException.
        try {
            productMainResourceService.retryTranscode(vo);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("转码中的资源不能重新转码", e.getMessage());
        }
        // A 512 event with a TaskGuage of 40 percent is accepted.
        assertTrue(productMainResourceService.doMpcCallBack(doc(notify("512", csid,
                "<TaskGuage><JobType>transfer</JobType><Percentage>40</Percentage></TaskGuage>"))).isSuccess());

        // A 2048 event with no body sets the transcode status to 2.
        assertTrue(productMainResourceService.doMpcCallBack(doc(notify("2048", csid, ""))).isSuccess());
        assertEquals(Integer.valueOf(2), productMainResourceService.getProductMainResourceBySourceId(csid).getTranscodeStatus());

        // Under u2 of t1, the retry of u1's resource is refused; an empty vo is refused for having
        // neither id nor contentSourceId.
        UserSession.set("u2", "t1");
        try {
            productMainResourceService.retryTranscode(vo);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("用户没有该资源的重新转码权限", e.getMessage());
        }
        try {
            productMainResourceService.retryTranscode(new TranscodeAgainVo());
            fail();
        } catch (IllegalStateException e) {
            assertEquals("id和contentSourceId不能都为空", e.getMessage());
        }
        // A random UUID matches no resource. Both callbacks then return the same failure message
        // instead of throwing, and getTechInfo with a null task id returns its message the same
        // way.
        String unknown = UUID.randomUUID().toString();
        assertEquals("主表数据不存在,回调失败", productMainResourceService.doMpcCallBack(doc(notify("256", unknown, ""))).getMessage());
        assertEquals("主表数据不存在,回调失败", productMainResourceService.doZjCallback(doc(notify("256", unknown, ""))).getMessage());
        assertEquals("taskid不能为空", productMainResourceService.getTechInfo(null, new BugItemVo()).getMessage());
    }
}

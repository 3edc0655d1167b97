/*
 * Drives the push services against a local HttpServer that plays the outer platform, plus the
 * inner platforms -1 and -2 from CmcPushPlatformEnum, and checks the push logs, the resource's
 * pushFlag and the side effects visible through local HTTP listings. Each test starts a fresh
 * server on a random port and sets a session user in @Before; platform() builds its URL from that
 * port, so platforms can only be made after startPlatform. Results are read by polling through
 * TestRows.await instead of right after the push call. The flakyOk flag, shared between the test
 * thread and the server's handler, turns /flaky from refusing to accepting before the retry step.
 */
package com.torvarex.material.universal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.torvarex.material.JobTest;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.CrmsUniversalPushLog;
import com.torvarex.material.common.model.CrmsUniversalPushPlatformManage;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductVideo;
import com.torvarex.material.common.model.ProductVideoRate;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.HttpClientUtils;
import com.torvarex.material.product.TestRows;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.ProductVideoRateService;
import com.torvarex.material.product.service.ProductVideoService;
import com.torvarex.material.universal.dxhpush.DxhPushService;
import com.torvarex.material.universal.push.enums.CmcPushPlatformEnum;
import com.torvarex.material.universal.push.service.CrmsUniversalPushLogService;
import com.torvarex.material.universal.push.service.CrmsUniversalPushPlatformManageService;
import com.torvarex.material.universal.push.service.PushService;
import com.torvarex.material.universal.push.vo.CrmsUniversalPushLogVo;
import com.torvarex.material.universal.push.vo.CrmsUniversalPushPlatformManageVo;
import com.torvarex.material.universal.vms.VmsPushResult;
import com.torvarex.material.universal.vms.VmsController;
import com.torvarex.spider.base.ResultDTO;
import com.torvarex.material.universal.vms.VmsService;
import com.torvarex.material.user.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** push to platforms (VMS, DXH, plain HTTP; manual, auto, retry), platform settings and push logs. */
public class PushJobTest extends JobTest {

    @Autowired
    private PushService pushService;
    @Autowired
    private CrmsUniversalPushPlatformManageService platformService;
    @Autowired
    private CrmsUniversalPushLogService pushLogService;
    @Autowired
    private VmsService vmsService;
    @Autowired
    private VmsController vmsController;
    @Autowired
    private DxhPushService dxhPushService;
    @Autowired
    private ProductMainResourceService productMainResourceService;
    @Autowired
    private ProductVideoService productVideoService;
    @Autowired
    private ProductVideoRateService productVideoRateService;

    private final String tag = TestRows.unique("");
    /** an outer platform: records the bodies pushed to it; /ok accepts, /flaky refuses until flakyOk */
    private HttpServer platformServer;
    /**
     * A CopyOnWriteArrayList because the server's handler thread adds bodies while the test thread
     * reads them.
     */
    private final List<JSONObject> received = new CopyOnWriteArrayList<>();
    /**
     * Volatile so the handler thread sees the value the test sets just before retryPush.
     */
    private volatile boolean flakyOk;

    @Before
    public void startPlatform() throws Exception {
        // Port 0 makes the OS pick a free port, and binding to loopback keeps the server local; a
        // backlog of 0 means the system default.
        platformServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        platformServer.createContext("/", exchange -> {
            JSONObject body = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The request path is stored in the body under "_path" so a recorded body shows which
            // platform it was sent to.
            body.put("_path", exchange.getRequestURI().getPath());
            received.add(body);
            // The HTTP status is always 200; refusal is signalled only by the "status" field of
            // the JSON answer: /ok always gets 200 there, while any other path gets 500 until
            // flakyOk is set.
            boolean ok = exchange.getRequestURI().getPath().equals("/ok") || flakyOk;
            byte[] answer = ("{\"status\":" + (ok ? 200 : 500) + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        platformServer.start();
        User user = new User();
        user.setUserId("u9-" + tag);
        user.setUserName("u9-" + tag);
        user.setUserNick("u9-" + tag);
        // The tenant id embeds tag; video() puts it into the storage path.
        user.setTenantId("u9t-" + tag);
        UserSession.set(user);
    }

    @After
    public void stopPlatform() {
        // Zero delay stops the server at once, without waiting for open exchanges.
        platformServer.stop(0);
    }

    /**
     * Saves an enabled, auto-retrying platform whose partner code is path plus tag and whose URL
     * points at that path on the local server, then reads it back by partner code so the returned
     * object carries the generated platformId.
     */
    private CrmsUniversalPushPlatformManage platform(String path, boolean autoPush, String columnIds) {
        CrmsUniversalPushPlatformManage p = new CrmsUniversalPushPlatformManage();
        p.setPartnerCode(path + tag);
        p.setPartnerName("平台" + path + tag);
        p.setUrl("http://127.0.0.1:" + platformServer.getAddress().getPort() + "/" + path);
        p.setStatus(true);
        p.setIsAutoPush(autoPush);
        p.setIsAutoRetry(true);
        p.setColumnIds(columnIds);
        platformService.save(p);
        return platformService.getByPartnerCode(path + tag);
    }

    /** an audited video with one origin-rate file on the main storage */
    private ProductMainResource video(Long catalogId) throws Exception {
        // Path under the session tenant's folder and named by tag, so each test instance writes
        // its own file.
        String path = "/" + UserSession.get().getTenantId() + "/u9/" + tag + ".mp4";
        File file = TestRows.stored(path);
        Files.write(file.toPath(), ("video " + tag).getBytes(StandardCharsets.UTF_8));
        ProductMainResource pmr = TestRows.upload(ResourceTypeEnum.video.getType(), "视频" + tag, "mp4", file.length(), path, 0L);
        ProductVideo video = productVideoService.getById(pmr.getResourceId());
        video.setDescription("描述" + tag);
        video.setProgramLength("125000");
        productVideoService.update(video);
        // Takes the first rate row of the uploaded video and records the real file length on it.
        ProductVideoRate rate = productVideoRateService.findByVideoId(video.getId()).get(0);
        rate.setFileSize(String.valueOf(file.length()));
        productVideoRateService.update(rate);
        pmr.setEditStatus(1);
        pmr.setAuditStatus(2);
        pmr.setOssFlag(0);
        pmr.setCatalogId(catalogId);
        productMainResourceService.update(pmr);
        // Reads the row back so the caller gets the stored state, not the local object that was
        // edited.
        return productMainResourceService.getById(pmr.getId());
    }

    /**
     * Polls until at least count logs exist for this resource. Logs are looked up by both the
     * main-resource id and the resource id, merged, then filtered by contentSourceId so logs of
     * other resources sharing an id number drop out; returning null makes await keep waiting.
     */
    private List<CrmsUniversalPushLog> logs(ProductMainResource pmr, int count) throws InterruptedException {
        return TestRows.await("push", () -> {
            List<CrmsUniversalPushLog> all = new ArrayList<>(pushLogService.findLogsByContentId(pmr.getId()));
            all.addAll(pushLogService.findLogsByContentId(pmr.getResourceId()));
            List<CrmsUniversalPushLog> mine = all.stream().filter(l -> pmr.getContentSourceId().equals(l.getContentSourceId()))
                    .collect(Collectors.toList());
            return mine.size() >= count ? mine : null;
        });
    }

    private CrmsUniversalPushLog log(List<CrmsUniversalPushLog> logs, Integer platformId) {
        // get() throws if there is no log for that platform, so a missing push fails the test
        // here.
        return logs.stream().filter(l -> platformId.equals(l.getPlatformId())).findFirst().get();
    }

    @Test
    public void manualRetryAndAutoPush() throws Exception {
        ProductMainResource pmr = video(null);
        CrmsUniversalPushPlatformManage ok = platform("ok", false, "");
        CrmsUniversalPushPlatformManage flaky = platform("flaky", false, "");
        pmr.setVmsPushCatalogId(110L);
        pmr.setUserName("u9-" + tag);
        // Four targets: inner -1, inner -2, /ok and /flaky; the checks below expect the first
        // three to succeed and flaky to fail.
        pushService.manualPush(pmr, Arrays.asList(CmcPushPlatformEnum.getInnerPlatform(-1), CmcPushPlatformEnum.getInnerPlatform(-2), ok, flaky));

        List<CrmsUniversalPushLog> logs = logs(pmr, 4);
        assertTrue(log(logs, -1).getResultMessage(), log(logs, -1).getPushStatus());
        assertTrue(log(logs, -2).getResultMessage(), log(logs, -2).getPushStatus());
        assertTrue(log(logs, ok.getPlatformId()).getPushStatus());
        assertFalse(log(logs, flaky.getPlatformId()).getPushStatus());
        // With one failed target pushFlag is expected to be 2; after the retry makes every push
        // succeed, it is expected to be 1.
        assertEquals(Integer.valueOf(2), productMainResourceService.getById(pmr.getId()).getPushFlag());
        CrmsUniversalPushLogVo byResource = new CrmsUniversalPushLogVo();
        byResource.setContentSourceId(pmr.getContentSourceId());
        byResource.setPeriodType(0);
        List<CrmsUniversalPushLog> listed = pushLogService.listAllLogsWithResourceBaseInfo(byResource).getPageRecords();
        assertEquals(pmr.getTitle(), log(listed, ok.getPlatformId()).getTitle());
        // Expects exactly the two saved platforms, ok and flaky; the inner targets are not counted
        // as stored platforms.
        assertEquals(2, platformService.pageQuery(new CrmsUniversalPushPlatformManageVo()).getPageRecords().size());
        // Only /ok and /flaky received bodies, both for this resource, so whichever came first
        // carries the checked contentSourceId and title.
        JSONObject body = received.get(0);
        assertEquals(pmr.getContentSourceId(), body.getString("contentSourceId"));
        assertEquals(pmr.getTitle(), body.getString("title"));

        // Finds, in the video list of the local VMS-side service, the entry whose videourl ends
        // with this test's file name, and checks that catalog 110 from vmsPushCatalogId reached
        // it.
        JSONObject vms = JSON.parseArray(HttpClientUtils.get("http://127.0.0.1:18082/_videos", null, null)).stream()
                .map(o -> (JSONObject) o).filter(v -> v.getString("videourl").endsWith(tag + ".mp4")).findFirst().get();
        assertEquals("110", vms.getString("catalogId"));
        // Pushing again through the controller is expected to succeed and leave every matching
        // video entry with the resource's title.
        assertTrue(vmsController.push(pmr.getResourceId(), 110L).isSuccess());
        assertTrue(JSON.parseArray(HttpClientUtils.get("http://127.0.0.1:18082/_videos", null, null)).stream().map(o -> (JSONObject) o)
                .filter(v -> v.getString("videourl").endsWith(tag + ".mp4")).allMatch(v -> pmr.getTitle().equals(v.getString("title"))));
        JSONArray objects = JSON.parseArray(HttpClientUtils.get("http://127.0.0.1:18090/_objects", null, null));
        // The object listing is expected to hold a key made by prefixing the video's url with
        // "/vms/srcvms".
        assertTrue(objects.stream().anyMatch(o -> ((JSONObject) o).getString("key").equals("/vms/srcvms" + vms.getString("videourl"))));
        assertTrue(JSON.parseArray(HttpClientUtils.get("http://127.0.0.1:18083/_tasks", null, null)).stream()
                .anyMatch(t -> pmr.getContentSourceId().equals(((JSONObject) t).getString("sourceId"))));

        // Set before the retry so the handler reports success for /flaky too.
        flakyOk = true;
        // Retries both outer-platform logs (platformId > 0); the expectations below, 2 attempts
        // for flaky but still 1 for ok, mean an already successful log is not pushed again.
        pushService.retryPush(logs.stream().filter(l -> l.getPlatformId() > 0).collect(Collectors.toList()));
        CrmsUniversalPushLog retried = TestRows.await("push", () -> {
            CrmsUniversalPushLog l = log(pushLogService.findLogsByContentId(pmr.getId()), flaky.getPlatformId());
            return l.getPushStatus() ? l : null;
        });
        assertEquals(Integer.valueOf(2), retried.getPushNum());
        assertEquals(Integer.valueOf(1), log(pushLogService.findLogsByContentId(pmr.getId()), ok.getPlatformId()).getPushNum());
        assertEquals(Integer.valueOf(1), productMainResourceService.getById(pmr.getId()).getPushFlag());

        ok.setPartnerName("改名" + tag);
        platformService.update(ok);
        // Renaming the platform is expected to carry over to the partnerName stored on its
        // existing push logs.
        assertEquals("改名" + tag, pushLogService.getByPlatformId(ok.getPlatformId()).get(0).getPartnerName());

        // A catalog number from nanoTime modulo 1e9, so the column match during autoPush should
        // only find the two platforms made right below.
        long catalogId = System.nanoTime() % 1000000000L;
        ProductMainResource auto = video(catalogId);
        // "auto" has auto-push on and lists the catalog with a trailing comma; "manual" lists the
        // same catalog with auto-push off, and autoPush is expected to pick only "auto".
        CrmsUniversalPushPlatformManage byCatalog = platform("auto", true, catalogId + ",");
        platform("manual", false, String.valueOf(catalogId));
        pushService.autoPush(auto.getContentSourceId());
        List<CrmsUniversalPushLog> autoLogs = logs(auto, 1);
        // Waits half a second and recounts, so a late second push, for example to "manual", would
        // show up as a second log.
        Thread.sleep(500);
        assertEquals(1, logs(auto, 1).size());
        assertEquals(byCatalog.getPlatformId(), autoLogs.get(0).getPlatformId());
        assertEquals(Integer.valueOf(1), productMainResourceService.getById(auto.getId()).getPushFlag());
    }

    @Test
    public void refusedPushes() throws Exception {
        ProductMainResource pmr = video(null);
        // An unknown catalog 999 is expected to fail with a message naming it, and video id -1 to
        // fail while building the data model, both directly and through the controller.
        VmsPushResult unknownCatalog = vmsService.push(pmr.getResourceId(), 999L, "u9", "t");
        assertFalse(unknownCatalog.isSuccess());
        assertEquals("栏目999不存在", unknownCatalog.getMsg());
        VmsPushResult noVideo = vmsService.push(-1L, 110L, "u9", "t");
        assertFalse(noVideo.isSuccess());
        assertEquals("构建数据模型异常", noVideo.getMsg());
        ResultDTO<VmsPushResult> viaEndpoint = vmsController.push(-1L, 110L);
        assertFalse(viaEndpoint.isSuccess());
        assertEquals("构建数据模型异常", viaEndpoint.getMessage());
        // A content source id that matches no resource is expected to fail while building the
        // parameters.
        assertEquals("东西湖媒资入库接口参数构建失败", dxhPushService.push("none" + tag).getMsg());

        CrmsUniversalPushPlatformManage off = platform("off", false, "");
        // Only the local object is switched off after saving; the disabled platform passed to
        // manualPush is expected to get no request, as the empty received list checks.
        off.setStatus(false);
        pmr.setVmsPushCatalogId(999L);
        pushService.manualPush(pmr, Arrays.asList(CmcPushPlatformEnum.getInnerPlatform(-1), off));
        // The single expected log is the VMS one, failing with the unknown-catalog message.
        CrmsUniversalPushLog vmsLog = logs(pmr, 1).get(0);
        assertFalse(vmsLog.getPushStatus());
        assertTrue(vmsLog.getResultMessage().contains("栏目999不存在"));
        // Polled because pushFlag is set after the push completes; the failure is expected to
        // leave it at 2.
        assertEquals(Integer.valueOf(2), TestRows.await("push", () -> productMainResourceService.getById(pmr.getId()).getPushFlag()));
        assertTrue(received.isEmpty());
    }
}

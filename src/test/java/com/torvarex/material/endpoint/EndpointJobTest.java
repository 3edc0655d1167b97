/*
 * Runs the program on a real HTTP server at a random port with Swagger turned on. It checks the
 * VMS push copy and import, the VMS catalog tree, a transport that runs once until reset, resource
 * locks over the /ws/resource websocket, and the Swagger docs and CORS preflight. HTTP calls sign
 * in through login cookies, while direct service calls rely on UserSession, which is set before
 * and cleared after each test. External services on local ports are seeded and read back over
 * plain HTTP to see what the program sent them.
 */
package com.torvarex.material.endpoint;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.model.ProductVideo;
import com.torvarex.material.common.model.ProductVideoRate;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.model.User;
import com.torvarex.material.product.dao.ProductVideoDao;
import com.torvarex.material.product.dao.ProductVideoRateDao;
import com.torvarex.material.product.dao.StorageConfigDao;
import com.torvarex.material.product.service.StorageConfigService;
import com.torvarex.material.product.vo.request.AddStorageConfigVo;
import com.torvarex.material.product.vo.request.StorageListVo;
import com.torvarex.material.user.util.UserSession;

import cn.hutool.http.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.websocket.ClientEndpointConfig;
import javax.websocket.ContainerProvider;
import javax.websocket.Endpoint;
import javax.websocket.EndpointConfig;
import javax.websocket.MessageHandler;
import javax.websocket.Session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * the REST endpoints, the websocket and the Swagger docs of the running program, over a real HTTP server,
 * signed in as user u1 of tenant t1 (the CMC stand-in's data) through the login cookies.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "swagger2.enable=true")
public class EndpointJobTest {

    /**
     * The random server port, needed to build the websocket URL.
     */
    @LocalServerPort
    private int port;

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private Environment environment;

    @Autowired
    private StorageConfigService storageConfigService;

    @Autowired
    private StorageConfigDao storageConfigDao;

    @Autowired
    private ProductVideoDao productVideoDao;

    @Autowired
    private ProductVideoRateDao productVideoRateDao;

    @Before
    public void signIn() {
        // Covers the direct service calls in storage(); HTTP requests sign in through cookies()
        // instead.
        UserSession.set("u1", "t1");
    }

    @After
    public void signOut() {
        UserSession.set((User) null);
    }

    private HttpHeaders cookies() {
        HttpHeaders headers = new HttpHeaders();
        // Both cookies name user u1 and tenant t1 for the web layer.
        headers.add(HttpHeaders.COOKIE, "login_cmc_id=u1; login_cmc_tid=t1");
        return headers;
    }

    private ResponseEntity<String> post(String path) {
        // POST with no body, only the login cookies. TestRestTemplate returns error statuses
        // instead of throwing, so tests can assert on 500.
        return rest.exchange(path, HttpMethod.POST, new HttpEntity<>(cookies()), String.class);
    }


    /** the nas storage on this directory, made once */
    private Long storage(File mount) {
        // Scans up to 1000 configs for one whose mount equals the directory path, so repeated runs
        // reuse the same storage instead of adding another.
        StorageListVo query = new StorageListVo();
        query.setPageSize(1000);
        List<StorageConfig> configs = storageConfigService.list(query).getPageRecords();
        for (StorageConfig config : configs) {
            if (mount.getPath().equals(config.getMount())) {
                return config.getId();
            }
        }
        // Otherwise the first unused code from 2 upward is taken; with codes 2 and 3 already used,
        // the new storage gets 4.
        int code = 2;
        while (storageConfigDao.getByCode(code) != null) {
            code++;
        }
        AddStorageConfigVo vo = new AddStorageConfigVo();
        vo.setType("nas");
        vo.setPlatform("aliyun");
        vo.setAddr("127.0.0.1");
        vo.setMount(mount.getPath());
        vo.setDrive("Z:\\");
        vo.setCode(code);
        storageConfigService.save(vo);
        // Read back by code to get the id assigned on save.
        return storageConfigDao.getByCode(code).getId();
    }

    /** the VMS stand-in's imported videos whose file name is this one */
    private List<Object> vmsVideos(String fileName) {
        // Fetches the VMS service's list of imported videos and keeps those whose videourl ends in
        // /fileName.
        return JSON.parseArray(HttpUtil.get("http://127.0.0.1:18082/_videos")).stream()
                .filter(v -> ((JSONObject) v).getString("videourl").endsWith("/" + fileName)).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void vmsPushCopiesUploadsAndImports() throws Exception {
        String name = UUID.randomUUID().toString().replace("-", "");
        // The source file sits under the mount directory, and its content includes the name so the
        // copy can be compared byte for byte.
        File mount = new File("/tmp/s2-vms");
        File source = new File(mount, "t1/2026/" + name + ".mp4");
        source.getParentFile().mkdirs();
        Files.write(source.toPath(), ("video " + name).getBytes());
        Long storageId = storage(mount);
        ProductVideo video = new ProductVideo();
        video.setContentSourceId(name);
        video.setTitle("vms-" + name);
        video.setProgramLength("125000");
        productVideoDao.save(video);
        ProductVideoRate rate = new ProductVideoRate();
        rate.setVideoId(video.getId());
        // The path is relative to the mount, so mount plus videoPath gives the source file written
        // above.
        rate.setVideoPath("/t1/2026/" + name + ".mp4");
        rate.setSourceType(0);
        rate.setStorageId(storageId.intValue());
        rate.setFileSize(String.valueOf(source.length()));
        productVideoRateDao.save(rate);

        // The push to catalog 110 must answer 200. The file must then be copied under
        // vms_push.vms_video_root at /<tenantRoot>/source/.../<name>.mp4, and the _objects listing
        // must contain that path under /vms/srcvms. VMS must hold exactly one import with that
        // url, catalog 110 and the expected user name.
        assertEquals(200, post("/web/vms/push?videoId=" + video.getId() + "&catalogId=110").getStatusCodeValue());
        String target = "/" + environment.getProperty("vms_push.tenantRoot") + "/source/2026/" + name + ".mp4";
        File copy = new File(environment.getProperty("vms_push.vms_video_root") + target);
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(copy.toPath()));
        assertTrue(HttpUtil.get("http://127.0.0.1:18090/_objects").contains("/vms/srcvms" + target));
        List<Object> imported = vmsVideos(name + ".mp4");
        assertEquals(1, imported.size());
        assertEquals(target, ((JSONObject) imported.get(0)).getString("videourl"));
        assertEquals("110", ((JSONObject) imported.get(0)).getString("catalogId"));
        assertEquals("管理员", ((JSONObject) imported.get(0)).getString("userId"));

        // a catalog VMS does not know: VMS refuses the import
        assertEquals(200, post("/web/vms/push?videoId=" + video.getId() + "&catalogId=999999").getStatusCodeValue());
        // The request log must contain a MakingTranscodeFtpUploadServlet call whose contentinfo
        // form field names both this video and catalog 999999.
        assertTrue(JSON.parseArray(HttpUtil.get("http://127.0.0.1:18082/_requests")).stream().map(r -> (JSONObject) r)
                .anyMatch(r -> r.getString("path").endsWith("/MakingTranscodeFtpUploadServlet")
                        && r.getJSONObject("form").getString("contentinfo").contains(name)
                        && r.getJSONObject("form").getString("contentinfo").contains("999999")));
        // The refused import adds no video, so the count stays at one.
        assertEquals(1, vmsVideos(name + ".mp4").size());
    }


    /**
     * GET with the login cookies; the JSON envelope must carry state 200, and data holds the tree
     * array.
     */
    private JSONArray catalogTree(String catalogType) {
        ResponseEntity<String> answer = rest.exchange("/web/vms/getCatalogTree?catalogType=" + catalogType, HttpMethod.GET,
                new HttpEntity<>(cookies()), String.class);
        JSONObject result = JSON.parseObject(answer.getBody());
        assertEquals(200, result.getIntValue("state"));
        return result.getJSONArray("data");
    }

    /**
     * Seeds one catalog in the VMS service for tenant vms-tenant, named with a fixed prefix
     * followed by its id.
     */
    private static void vmsCatalog(long id, long parentId, String type) {
        JSONObject catalog = new JSONObject();
        catalog.put("catalogId", id);
        catalog.put("name", "栏目" + id);
        catalog.put("parentId", parentId);
        catalog.put("catalogType", type);
        catalog.put("tenantId", "vms-tenant");
        HttpUtil.post("http://127.0.0.1:18082/_catalogs", catalog.toJSONString());
    }

    @Test
    public void vmsCatalogTreeOfAType() {
        // A random type keeps other runs' catalogs out of this tree. Root is a multiple of 10
        // between 10,000,000 and 89,999,990, so root+1 to root+3 can never equal another run's
        // root.
        String type = String.valueOf(ThreadLocalRandom.current().nextInt(1000, 1_000_000));
        long root = ThreadLocalRandom.current().nextLong(1_000_000, 9_000_000) * 10;
        vmsCatalog(root, 0, type);
        // The children are seeded as root+2 before root+1, yet the assertions expect root+1 first.
        vmsCatalog(root + 2, root, type);
        vmsCatalog(root + 1, root, type);
        vmsCatalog(root + 3, root + 1, type);

        JSONArray tree = catalogTree(type);
        // Exactly one top node: key is the root id as a string, label is its name, and root+3 is
        // nested under root+1.
        assertEquals(1, tree.size());
        JSONObject top = tree.getJSONObject(0);
        assertEquals(String.valueOf(root), top.getString("key"));
        assertEquals("栏目" + root, top.getString("label"));
        JSONArray children = top.getJSONArray("children");
        assertEquals(String.valueOf(root + 1), children.getJSONObject(0).getString("key"));
        assertEquals(String.valueOf(root + 2), children.getJSONObject(1).getString("key"));
        assertEquals(String.valueOf(root + 3), children.getJSONObject(0).getJSONArray("children").getJSONObject(0).getString("key"));

        // no catalog type: the video catalogs (type 5)
        assertEquals(catalogTree("5"), catalogTree(""));
        // The type-5 tree must have entries, so the equality above does not compare two empty
        // arrays.
        assertFalse(catalogTree("").isEmpty());
    }


    private void catalogueRecord(String id, String title) {
        // Writes a source record straight into allcatalogue, with its media URL on a local server
        // and a fixed user and program type.
        jdbcTemplate.update("INSERT INTO allcatalogue (id, title, src, cuserid, cusername, ctime, programtype) VALUES (?, ?, ?, ?, ?, ?, ?)",
                id, title, "http://127.0.0.1:18080/jiangsu/" + id + ".mp4", "u1", "u1", "2024-01-02 03:04:05", "新闻");
    }

    @Test
    public void jiangSuTransportRunsOnceUntilReset() {
        // Reset first so the run-once guard of the transfer is open.
        assertEquals("重置成功", JSON.parseObject(post("/jiangSu/reset").getBody()).getString("data"));
        String prefix = "js-" + UUID.randomUUID();
        catalogueRecord(prefix + "-1", "江苏-" + prefix + "-1");
        catalogueRecord(prefix + "-2", "江苏-" + prefix + "-2");
        // Counts rows whose id sorts before this test's first id. With 40 such rows, start is 40,
        // the offset the test passes for its own two records, and eachSize=2 covers both.
        Integer start = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM allcatalogue WHERE id < ?", Integer.class, prefix + "-1");

        // an empty tenant throws, which leaves the transfer open for another attempt
        assertEquals(500, post("/jiangSu/doTransport?tenantId= &start=" + start + "&eachSize=2&tryNum=1").getStatusCodeValue());
        // With tenant t1 the transfer answers state 200, and both titles become resources of
        // tenant t1.
        JSONObject done = JSON.parseObject(post("/jiangSu/doTransport?tenantId=t1&start=" + start + "&eachSize=2&tryNum=1").getBody());
        assertEquals(200, done.getIntValue("state"));
        List<String> tenants = jdbcTemplate.queryForList(
                "SELECT tenantid FROM crms_product_main_resource WHERE title IN (?, ?)", String.class,
                "江苏-" + prefix + "-1", "江苏-" + prefix + "-2");
        assertEquals(2, tenants.size());
        assertTrue(tenants.stream().allMatch("t1"::equals));

        // A second run without a reset is refused with state 500. The final reset leaves the guard
        // open for later runs.
        JSONObject refused = JSON.parseObject(post("/jiangSu/doTransport?tenantId=t1&start=" + start + "&eachSize=2&tryNum=1").getBody());
        assertEquals(500, refused.getIntValue("state"));
        assertEquals("请先重置任务", refused.getString("message"));
        assertEquals("重置成功", JSON.parseObject(post("/jiangSu/reset").getBody()).getString("data"));
    }


    /** a websocket client of /ws/resource that keeps every text it receives */
    private static class LockClient extends Endpoint {
        /**
         * Filled on the websocket container's thread and read on the test thread, hence a blocking
         * queue.
         */
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();
        Session session;

        @Override
        public void onOpen(Session session, EndpointConfig config) {
            this.session = session;
            session.addMessageHandler(new MessageHandler.Whole<String>() {
                @Override
                public void onMessage(String message) {
                    received.add(message);
                }
            });
        }

        void send(String text) throws Exception {
            session.getBasicRemote().sendText(text);
        }

        /** the first received text that matches, waiting up to 10 s */
        String next(Predicate<String> matches) throws InterruptedException {
            long end = System.currentTimeMillis() + 10_000;
            // Each poll waits only for the time left before the deadline; a first message after 3
            // s leaves 7 s for the next poll. Messages that do not match are consumed and dropped,
            // and null means nothing matched within 10 s.
            for (String m; (m = received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
                if (matches.test(m)) {
                    return m;
                }
            }
            return null;
        }
    }

    private LockClient connect(String loginId) throws Exception {
        LockClient client = new LockClient();
        // The socket identifies the user and tenant through query parameters, not cookies.
        ContainerProvider.getWebSocketContainer().connectToServer(client, ClientEndpointConfig.Builder.create().build(),
                URI.create("ws://127.0.0.1:" + port + "/ws/resource?loginId=" + loginId + "&loginTid=t1"));
        return client;
    }

    private static String lockMessage(String action, int id) {
        // lockMessage("lock", 7) gives {"action":"lock","id":7}.
        return "{\"action\":\"" + action + "\",\"id\":" + id + "}";
    }

    /** a fan-out message (state 201) that does or does not list the resource */
    private static Predicate<String> broadcast(int id, boolean locked) {
        // Matches a JSON text with state 201 whose data.idArr contains the id when locked is true,
        // or lacks it when false; plain texts such as pong never match.
        return m -> m.startsWith("{") && JSON.parseObject(m).getIntValue("state") == 201
                && JSON.parseObject(m).getJSONObject("data").getJSONArray("idArr").contains(id) == locked;
    }

    /** an answer to a message (ResultDTO: state 200 or 500) */
    private static Predicate<String> reply(int state) {
        return m -> m.startsWith("{") && JSON.parseObject(m).getIntValue("state") == state;
    }

    @Test
    public void resourceLocksFanOutToTheTenant() throws Exception {
        // Ids from 900,000,000 to 999,999,998, so locks from other runs are unlikely to hit the
        // same resource.
        int id = 900_000_000 + ThreadLocalRandom.current().nextInt(99_999_999);
        LockClient editor = connect("u1");
        LockClient other = connect("u2");
        try {
            // The editor's first state-201 message must arrive after connecting.
            assertNotNull(editor.next(m -> JSON.parseObject(m).getIntValue("state") == 201));
            // A plain ping is answered with a plain pong, not JSON.
            editor.send("ping");
            assertEquals("pong", editor.next(m -> !m.startsWith("{")));

            // u1 locks the id and gets success, and u2 must then receive a broadcast listing the
            // id, with idMap giving the holder's display name.
            editor.send(lockMessage("lock", id));
            assertEquals("success", JSON.parseObject(editor.next(reply(200))).getString("data"));
            String told = other.next(broadcast(id, true));
            assertNotNull(told);
            assertEquals("管理员", JSON.parseObject(told).getJSONObject("data").getJSONObject("idMap").getString(String.valueOf(id)));

            // u2 can neither lock nor unlock a resource held by another connection; both attempts
            // answer state 500 with a message.
            other.send(lockMessage("lock", id));
            assertEquals("资源已被他人占用,加锁失败", JSON.parseObject(other.next(reply(500))).getString("message"));
            other.send(lockMessage("unlock", id));
            assertEquals("资源未被当前连接锁定,解锁失败", JSON.parseObject(other.next(reply(500))).getString("message"));

            editor.send(lockMessage("refresh", id));
            assertEquals("success", JSON.parseObject(editor.next(reply(200))).getString("data"));

            // After the holder unlocks, u2 must receive a broadcast that no longer lists the id.
            editor.send(lockMessage("unlock", id));
            assertEquals("success", JSON.parseObject(editor.next(reply(200))).getString("data"));
            assertNotNull(other.next(broadcast(id, false)));
        } finally {
            // Closed in finally so both connections end even when an assertion fails.
            editor.session.close();
            other.session.close();
        }
    }


    @Test
    public void swaggerDocsAndCors() {
        // Swagger 2 docs at /v2/api-docs, available because this test sets swagger2.enable=true.
        JSONObject docs = JSON.parseObject(rest.getForObject("/v2/api-docs", String.class));
        assertEquals("2.0", docs.getString("swagger"));
        assertEquals("Spider-Material RESTful APIs", docs.getJSONObject("info").getString("title"));
        assertEquals(200, rest.getForEntity("/v2/api-docs?group=migration（迁移接口）", String.class).getStatusCodeValue());

        // A CORS preflight from another origin for a POST must be answered with
        // Access-Control-Allow-Origin set to *.
        HttpHeaders preflight = new HttpHeaders();
        preflight.setOrigin("http://elsewhere.example");
        preflight.setAccessControlRequestMethod(HttpMethod.POST);
        ResponseEntity<String> cors = rest.exchange("/jiangSu/reset", HttpMethod.OPTIONS, new HttpEntity<>(preflight), String.class);
        assertEquals("*", cors.getHeaders().getAccessControlAllowOrigin());
    }
}

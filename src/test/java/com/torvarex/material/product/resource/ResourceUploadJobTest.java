/*
 * drives the upload entry points of ProductMainResourceService: multipart uploads, a zip of
 * numbered images, and the transfer callback with its call back to a local server. Before each
 * test the main storage is prepared and kept in storage, whose mount turns stored resource URLs
 * into file paths; origin 1 is prepared too. Tests that must store a file first call
 * paidStoragePlan, and the test that skips it expects a refusal with no row and no new file. Tasks
 * sent on are found through TestRows.mpcTask by a predicate over their JSON.
 */
package com.torvarex.material.product.resource;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.torvarex.material.JobTest;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.product.TestRows;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.util.ForFileUtil;
import com.torvarex.material.product.vo.UploadDataVo;
import com.torvarex.spider.base.ResultDTO;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.web.multipart.MultipartFile;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** web upload of files, sequence-image upload, hiTrans upload callback. */
public class ResourceUploadJobTest extends JobTest {

    @Autowired
    private ProductMainResourceService productMainResourceService;
    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * set before each test; its mount is the root that resource URLs are appended to.
     */
    private StorageConfig storage;

    @Before
    public void storage() throws Exception {
        storage = TestRows.mainStorage();
        TestRows.origin(1);
    }

    @Test
    public void uploadVideoSavesRowAndFileAndSendsTranscodeTask() throws Exception {
        paidStoragePlan();
        String title = TestRows.unique("p1-upload-");
        MultipartFile file = new MockMultipartFile("files", title + ".mp4", "video/mp4", TestRows.videoBytes());
        UploadDataVo vo = new UploadDataVo();

        // the request object stays empty, yet the saved row is expected to carry tenant t1.
        ResultDTO<List<ProductMainResource>> result = productMainResourceService.mulFileUpload(new MultipartFile[]{file}, vo);

        assertTrue(result.getMessage(), result.isSuccess());
        ProductMainResource saved = productMainResourceService.getProductMainResourceBySourceId(result.getData().get(0).getContentSourceId());
        assertEquals(title, saved.getTitle());
        assertEquals(Integer.valueOf(0), saved.getTranscodeStatus());
        assertEquals("t1", saved.getTenantid());
        // mount plus resourceUrl must be a real file, so the upload wrote the bytes into the main
        // storage.
        assertTrue(new File(storage.getMount() + saved.getResourceUrl()).isFile());
        JSONObject task = TestRows.mpcTask(t -> saved.getContentSourceId()
                .equals(t.getJSONObject("documentInfo").getString("CONTENTSOURCEID")));
        assertTrue(task.getJSONArray("mediaFiles").getJSONObject(0).getString("FileName").endsWith(".mp4"));
    }

    /** files in the main storage's folder of today's uploads of tenant t1 */
    private long uploadedToday() throws Exception {
        // asks getResourceUrl for today's path with placeholder names and takes its parent folder;
        // the count is 0 while that folder doesn't exist.
        File dir = new File(storage.getMount() + ForFileUtil.getResourceUrl("t1", "x", "x", new Date())).getParentFile();
        return dir.isDirectory() ? dir.list().length : 0;
    }

    @Test
    public void uploadWithoutAStoragePlanIsRefused() throws Exception {
        String title = TestRows.unique("p1-unpaid-");
        // counted before the upload, so an equal count afterwards shows the refused upload wrote
        // no file.
        long files = uploadedToday();

        ResultDTO<List<ProductMainResource>> result = productMainResourceService.mulFileUpload(new MultipartFile[]{
                new MockMultipartFile("files", title + ".mp4", "video/mp4", TestRows.videoBytes())}, new UploadDataVo());

        assertFalse(result.isSuccess());
        assertEquals("平台没有NAS存储套餐，请联系管理员处理", result.getMessage());
        // the unique title makes a count of 0 mean that no row was saved for this upload.
        assertEquals(Long.valueOf(0), jdbcTemplate.queryForObject("SELECT COUNT(*) FROM crms_product_main_resource WHERE title = ?", Long.class, title));
        assertEquals(files, uploadedToday());
    }

    @Test
    public void sequenceImagesGoToMpcOneTaskPerArchive() throws Exception {
        String name = TestRows.unique("p1-seq-");
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // the archive holds 26 entries named 1.png to 26.png, each a 16 by 16 PNG written into the
        // open entry; try-with-resources closes the stream so toByteArray below gets the complete
        // archive.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (int i = 0; i < 26; i++) {
                out.putNextEntry(new ZipEntry((i + 1) + ".png"));
                ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", out);
                out.closeEntry();
            }
        }
        UploadDataVo vo = new UploadDataVo();
        // the catalog id is expected back as the string 4711 in the task's documentInfo.
        vo.setCatalogId(4711L);

        ResultDTO result = productMainResourceService.mulFileUploadSqImage(
                new MultipartFile[]{new MockMultipartFile("files", name + ".zip", "application/zip", zip.toByteArray())}, vo);

        assertTrue(result.getMessage(), result.isSuccess());
        // the task is found by the archive's name without its .zip ending.
        JSONObject task = TestRows.mpcTask(t -> name.equals(t.getString("taskName")));
        assertEquals("775", task.getString("policyId"));
        assertEquals("4711", task.getJSONObject("documentInfo").getString("CATALOGID"));
    }

    @Test
    public void hiTransCallbackStoresTheUploadedFileAndCallsBack() throws Exception {
        paidStoragePlan();
        String title = TestRows.unique("p1-hitrans-");
        // the file lies under /t1/hitrans in storage; RemotePath gives its full path with the
        // mount, and the saved resourceUrl is expected without the mount.
        File video = TestRows.mediaFile("/t1/hitrans/" + title + ".mp4");
        // the handler runs on the server's thread, so bodies pass through this queue; poll waits
        // up to 20 seconds and returns null if no callback came, which makes the checks below
        // fail.
        BlockingQueue<String> callbacks = new ArrayBlockingQueue<>(4);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/union", exchange -> {
            callbacks.add(new String(org.springframework.util.StreamUtils.copyToByteArray(exchange.getRequestBody()), StandardCharsets.UTF_8));
            // a length of 0 makes HttpServer send a body of unknown length; close ends the
            // exchange.
            exchange.sendResponseHeaders(200, 0);
            exchange.close();
        });
        server.start();
        try {
            JSONObject extend = new JSONObject();
            extend.put("login_cmc_id", "u1");
            extend.put("login_cmc_tid", "t1");
            // ExtendData goes in as a JSON string inside params and carries the user, the tenant
            // and the address the service calls back.
            extend.put("unionProCallBackUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/union");
            JSONObject params = new JSONObject();
            // TaskName keeps .mp4, while the saved title and the callback title are expected
            // without it.
            params.put("TaskName", title + ".mp4");
            params.put("ExtendData", extend.toJSONString());
            JSONObject updateTask = new JSONObject();
            // status 1 leads to a save here; refusesBadUploadInput shows that status 0 is refused.
            updateTask.put("TaskStatus", "1");
            updateTask.put("RemotePath", storage.getMount() + "/t1/hitrans/" + title + ".mp4");
            updateTask.put("TaskSize", video.length());
            params.put("UpdateTask", updateTask);

            ResultDTO<List<ProductMainResource>> result = productMainResourceService.doHiTransCallback(new MockHttpServletRequest(), params.toJSONString());

            assertTrue(result.getMessage(), result.isSuccess());
            ProductMainResource saved = productMainResourceService.getProductMainResourceBySourceId(result.getData().get(0).getContentSourceId());
            assertEquals(title, saved.getTitle());
            assertEquals("/t1/hitrans/" + title + ".mp4", saved.getResourceUrl());
            JSONObject back = JSONObject.parseObject(callbacks.poll(20, TimeUnit.SECONDS));
            assertEquals(saved.getContentSourceId(), back.getString("videoId"));
            assertEquals(title, back.getString("title"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void refusesBadUploadInput() throws Exception {
        paidStoragePlan();
        UploadDataVo unknownOrigin = new UploadDataVo();
        // an origin id with no origin row must throw, with the id at the end of the message.
        unknownOrigin.setSourceSystemId(987654);
        try {
            productMainResourceService.mulFileUpload(new MultipartFile[]{new MockMultipartFile("files", "p1-x.mp4", "video/mp4",
                    TestRows.videoBytes())}, unknownOrigin);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("来源代码不存在或未启用，入库失败。来源代码：987654", e.getMessage());
        }
        try {
            // with no catalog id the call throws even for an empty file array.
            productMainResourceService.mulFileUploadSqImage(new MultipartFile[0], new UploadDataVo());
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("栏目id不能为空", e.getMessage());
        }
        UploadDataVo vo = new UploadDataVo();
        vo.setCatalogId(1L);
        // a single one-byte PNG in place of an archive gives a failed result rather than an
        // exception.
        ResultDTO rar = productMainResourceService.mulFileUploadSqImage(
                new MultipartFile[]{new MockMultipartFile("files", "x.png", "image/png", new byte[]{1})}, vo);
        assertFalse(rar.isSuccess());

        JSONObject params = new JSONObject();
        JSONObject updateTask = new JSONObject();
        // status 0 gives a failed result with a message; the same task object is then set to 1 and
        // put again, and the missing RemotePath makes the call throw instead.
        updateTask.put("TaskStatus", "0");
        params.put("UpdateTask", updateTask);
        assertEquals("hiTrans回调状态异常", productMainResourceService.doHiTransCallback(new MockHttpServletRequest(), params.toJSONString()).getMessage());
        updateTask.put("TaskStatus", "1");
        params.put("UpdateTask", updateTask);
        try {
            productMainResourceService.doHiTransCallback(new MockHttpServletRequest(), params.toJSONString());
            fail();
        } catch (IllegalStateException e) {
            assertEquals("RemotePath不能为空", e.getMessage());
        }
    }
}

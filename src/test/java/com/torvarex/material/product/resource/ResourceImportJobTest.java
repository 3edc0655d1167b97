/*
 * imports resources through ProductMainResourceService and checks what each entry point stores and
 * passes on. Before each test the main storage and origin 1 are prepared through TestRows, and
 * importVo builds a one-file request that each test adjusts. saveSource runs with import type 3
 * for files already in storage and type 7 for a URL, while saveByJson takes the nested task JSON.
 * Results are read back by content source id, and the outgoing work is found in the task or
 * request lists that TestRows reads, matched by the new row's ids.
 */
package com.torvarex.material.product.resource;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.torvarex.material.JobTest;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.product.TestRows;
import com.torvarex.material.product.dto.SourceImportDto;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.util.ProductUtil;
import com.torvarex.material.product.vo.ResourceImportFileVo;
import com.torvarex.material.product.vo.ResourceImportVo;
import com.torvarex.spider.base.ResultDTO;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** metadata import (saveSource and the import services' receive paths, download-import), duplicate check. */
public class ResourceImportJobTest extends JobTest {

    /**
     * base address of the request log read in the download test; its /_requests entries are
     * matched by path and body id.
     */
    private static final String MAGNET = "http://127.0.0.1:18086";

    @Autowired
    private ProductMainResourceService productMainResourceService;

    /**
     * runs before every test, so each import finds the main storage and the origin that importVo's
     * setOriginType(1) points to.
     */
    @Before
    public void storage() throws Exception {
        TestRows.mainStorage();
        TestRows.origin(1);
    }

    /**
     * builds the base request: origin 1, user u1, tenant t1 and exactly one file of type 0 with
     * the given path and size; refusesIncompleteImports changes one field of it per case.
     */
    private static ResourceImportVo importVo(int importType, String title, String path, Long size) {
        ResourceImportVo vo = new ResourceImportVo();
        vo.setOriginType(1);
        vo.setLogin_cmc_id("u1");
        vo.setLogin_cmc_tid("t1");
        vo.setTitle(title);
        vo.setImportType(importType);
        ResourceImportFileVo file = new ResourceImportFileVo();
        file.setType(0);
        file.setPath(path);
        file.setSize(size);
        // the singleton list can't grow, but its file stays mutable, which
        // refusesIncompleteImports uses to set the file type to 1.
        vo.setFiles(Collections.singletonList(file));
        return vo;
    }

    @Test
    public void importedVideoIsSavedTranscodedAndFoundAsDuplicate() throws Exception {
        // a unique title keeps the task predicate and the title-and-size lookup from matching rows
        // left by earlier runs.
        String title = TestRows.unique("p2-import-");
        String path = "/t1/import/" + title + ".mp4";
        File video = TestRows.mediaFile(path);

        ResultDTO<SourceImportDto> result = productMainResourceService.saveSource(importVo(3, title, path, video.length()));

        assertTrue(result.getMessage(), result.isSuccess());
        String csid = result.getData().getContentSourceId();
        ProductMainResource saved = productMainResourceService.getProductMainResourceBySourceId(csid);
        assertEquals(title, saved.getTitle());
        assertEquals("u1", saved.getAddUserId());
        assertTrue(result.getData().getSourceUrl().endsWith(path));
        // picks the task whose documentInfo.CONTENTSOURCEID equals the new source id, so only this
        // import's task is examined.
        JSONObject task = TestRows.mpcTask(t -> csid.equals(t.getJSONObject("documentInfo").getString("CONTENTSOURCEID")));
        assertTrue(task.getJSONArray("mediaFiles").getJSONObject(0).getString("FileName").endsWith(title + ".mp4"));
        // the duplicate check before an upload: same title and size
        List<ProductMainResource> same = productMainResourceService.listByFlowId(
                ProductUtil.getMd5ByTitleAndSize(title, String.valueOf(video.length())));
        // the key is built from the same file length that saveSource was given, turned into a
        // string, so the first hit is the saved row.
        assertEquals(saved.getId(), same.get(0).getId());
    }

    @Test
    public void jsonImageAndOtherTypesAreImported() throws Exception {
        // the guid becomes the source id and also appears in title and path, so the replace in the
        // third saveByJson call swaps every occurrence at once.
        String guid = UUID.randomUUID().toString().replace("-", "");
        String imagePath = "/t1/import/" + guid + ".png";
        java.awt.image.BufferedImage png = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(png, "png", TestRows.stored(imagePath));
        // formatInfo is a JSON string inside the JSON, so its quotes are escaped twice; its width
        // and height match the 40 by 30 image written above, while fileSize is a fixed 100.
        String json = "{\"ROOT\":{\"Data\":{\"TaskInfo\":[{\"Scope\":\"Transcode\",\"Data\":{\"type\":3,\"username\":\"u1\","
                + "\"info\":{\"guid\":\"" + guid + "\",\"title\":\"p2-json-" + guid + "\",\"sourceType\":\"1\",\"columns\":{\"tenantID\":\"t1\",\"username\":\"u1\"},"
                + "\"files\":{\"srcFile\":{\"path\":\"" + imagePath + "\",\"fileSize\":\"100\","
                + "\"formatInfo\":\"{\\\"ImageWidth\\\":40,\\\"ImageHeight\\\":30}\"}}}}}]}}}";

        ResultDTO<ProductMainResource> image = productMainResourceService.saveByJson(json);

        assertTrue(image.getMessage(), image.isSuccess());
        ProductMainResource saved = productMainResourceService.getProductMainResourceBySourceId(guid);
        assertEquals("p2-json-" + guid, saved.getTitle());
        assertEquals(Integer.valueOf(3), saved.getType());
        // a second save of the same JSON is refused with a message and doesn't make a second row.
        assertEquals("资源已经存在", productMainResourceService.saveByJson(json).getMessage());
        String other = UUID.randomUUID().toString().replace("-", "");
        // a new guid with an unknown source type must fail with the origin message, and the lookup
        // after it shows nothing was stored for that guid.
        assertTrue(productMainResourceService.saveByJson(json.replace(guid, other).replace("\"sourceType\":\"1\"", "\"sourceType\":\"-7\""))
                .getMessage().startsWith("元数据入库出现异常:来源代码不存在或未启用"));
        assertEquals(null, productMainResourceService.getProductMainResourceBySourceId(other));

        String audioPath = "/t1/import/p2-audio-" + guid + ".mp3";
        // needs ffmpeg on the path; the lavfi sine source makes two seconds of tone, and -loglevel
        // error keeps the output small, since nothing reads the merged stream before waitFor.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=duration=2",
                TestRows.stored(audioPath).getPath()).redirectErrorStream(true).start();
        assertEquals(0, p.waitFor());
        String textPath = "/t1/import/p2-text-" + guid + ".doc";
        Files.write(TestRows.stored(textPath).toPath(), "hello".getBytes());
        // each pair is a stored path and the type code expected for it: 2 for the mp3, 4 for the
        // .doc.
        String[][] imports = {{audioPath, "2"}, {textPath, "4"}};
        for (String[] each : imports) {
            File f = TestRows.stored(each[0]);
            ResultDTO<SourceImportDto> result = productMainResourceService.saveSource(importVo(3, "p2-" + guid, each[0], f.length()));
            assertTrue(result.getMessage(), result.isSuccess());
            assertEquals(Integer.valueOf(each[1]),
                    productMainResourceService.getProductMainResourceBySourceId(result.getData().getContentSourceId()).getType());
        }
    }

    @Test
    public void downloadImportHandsTheFilesToTheDownloadHelper() throws Exception {
        String title = TestRows.unique("p2-download-");
        byte[] bytes = TestRows.videoBytes();
        // port 0 lets the system choose a free port; the handler answers every path with the same
        // video bytes and their exact length.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + title + ".mp4";

            ResultDTO<SourceImportDto> result = productMainResourceService.saveSource(importVo(7, title, url, (long) bytes.length));

            assertTrue(result.getMessage(), result.isSuccess());
            Long id = result.getData().getId();
            JSONObject request = null;
            // keeps the last request to /helper/location whose body id is the new row's id; if
            // none matches, request stays null and the next dereference throws.
            for (Object o : TestRows.getArray(MAGNET + "/_requests")) {
                JSONObject r = (JSONObject) o;
                if ("/helper/location".equals(r.getString("path")) && id.equals(r.getJSONObject("body").getLong("id"))) {
                    request = r;
                }
            }
            JSONObject file = request.getJSONObject("result").getJSONObject("data").getJSONArray("files").getJSONObject(0);
            assertEquals(url, file.getString("url"));
            // the file at destPath has the served length, so the download had finished when this
            // check ran.
            assertEquals(bytes.length, Files.size(new File(file.getString("destPath")).toPath()));
        } finally {
            // in finally, so the server stops and frees its port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void refusesIncompleteImports() {
        ResourceImportVo noOrigin = importVo(3, "x", "/t1/x.mp4", 1L);
        noOrigin.setOriginType(-5);
        ResourceImportVo noUser = importVo(3, "x", "/t1/x.mp4", 1L);
        noUser.setLogin_cmc_id(null);
        ResourceImportVo noSource = importVo(3, "x", "/t1/x.mp4", 1L);
        noSource.getFiles().get(0).setType(1);
        ResourceImportVo badScene = importVo(9, "x", "/t1/x.mp4", 1L);
        // one expected message per request in vos, matched by index.
        String[][] cases = {{"来源类型不存在"}, {"用户名和默认用户名不能都为空"}, {"源码信息不能为空"}, {"不支持的入库场景"}};
        ResourceImportVo[] vos = {noOrigin, noUser, noSource, badScene};
        for (int i = 0; i < vos.length; i++) {
            try {
                productMainResourceService.saveSource(vos[i]);
                fail(cases[i][0]);
            } catch (IllegalArgumentException | IllegalStateException e) {
                assertEquals(cases[i][0], e.getMessage());
            }
        }
    }
}

/*
 * Exercises ProductDownloadService over uploaded text resources, folders and remote files. It
 * covers zip lists, direct and zipped downloads, downloads by URL and in batch, WPS file and
 * version downloads, saving a web picture as an image resource, and the refusals. Each test runs
 * its own in-process HttpServer on a free port: it serves bytes from the served map by path,
 * answers 404 otherwise and records each requested path. tag, unique per test, keeps resource
 * titles and picture paths apart across runs.
 */
package com.torvarex.material.product;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.torvarex.material.JobTest;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductTextInfo;
import com.torvarex.material.common.model.RpTextVersion;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.product.api.service.WebOfficeService;
import com.torvarex.material.product.dto.DownloadAndSavePictureDto;
import com.torvarex.material.product.service.ProductDownloadService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.ProductTextInfoService;
import com.torvarex.material.product.service.RpTextVersionService;
import com.torvarex.material.product.vo.DownloadAndSavePictureCMD;
import com.torvarex.material.product.vo.request.ResourceMainIdsVo;
import com.torvarex.material.universal.log.enums.OperateTypeEnum;
import com.torvarex.material.universal.log.service.CrmsUniversalOperationLogService;
import com.torvarex.spider.base.ResultDTO;
import com.torvarex.spider.exception.SpiderException;
import com.torvarex.spider.utils.PathUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** downloads; files by URL come from a small HTTP server the test runs. */
public class DownloadJobTest extends JobTest {

    @Autowired
    private ProductDownloadService downloadService;
    @Autowired
    private ProductMainResourceService productMainResourceService;
    @Autowired
    private ProductTextInfoService productTextInfoService;
    @Autowired
    private RpTextVersionService rpTextVersionService;
    @Autowired
    private WebOfficeService webOfficeService;
    @Autowired
    private CrmsUniversalOperationLogService operationLogService;

    private HttpServer server;
    /**
     * Response bodies keyed by exact request path; tests add entries before the service fetches
     * them.
     */
    private final Map<String, byte[]> served = new HashMap<>();
    /**
     * Synchronized because the server's own thread appends to it; every request path is recorded,
     * whether served or not.
     */
    private final List<String> requested = Collections.synchronizedList(new ArrayList<>());
    private String tag;

    @Before
    public void serve() throws Exception {
        tag = TestRows.unique("");
        // Port 0 lets the system pick a free port, which url() reads back from the running server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            byte[] body = served.get(exchange.getRequestURI().getPath());
            // A missing path gets 404 with length -1, which means no body; otherwise the exact
            // body length is announced before the bytes are written.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private ProductTextInfo originOf(ProductMainResource doc) {
        // Takes the first text-info row of the document, whose text path the assertions use to
        // locate the stored file.
        return productTextInfoService.findByTextId(doc.getResourceId()).get(0);
    }

    private static String text(MockHttpServletResponse response) {
        return new String(response.getContentAsByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Reads each entry fully into a UTF-8 string keyed by entry name; if a name repeats, the last
     * entry wins.
     */
    private static Map<String, String> unzip(byte[] zip) throws Exception {
        Map<String, String> entries = new HashMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                entries.put(e.getName(), out.toString("UTF-8"));
            }
        }
        return entries;
    }

    @Test
    public void downloadFilesListsUrlsAndPictures() throws Exception {
        StorageConfig main = TestRows.mainStorage();
        ProductMainResource folder = TestRows.folder("夹" + tag, 0L);
        ProductMainResource a = TestRows.text("甲" + tag, "docx", "first doc");
        ProductMainResource b = TestRows.text("乙" + tag, "txt", "second document");
        // Moving a under the folder means the folder's part of the list covers a, while b is
        // listed on its own.
        a.setParentId(folder.getId());
        productMainResourceService.update(a);

        // nginx mod_zip list of a folder and a file
        ResourceMainIdsVo ids = new ResourceMainIdsVo();
        ids.setIds(Arrays.asList(folder.getId(), b.getId()));
        MockHttpServletResponse list = new MockHttpServletResponse();
        // dl writes a file list for the web server's zip module instead of file bytes. Each line
        // holds a dash, the byte size, the full path under the storage mount and the name inside
        // the archive.
        downloadService.dl(ids, list);
        assertEquals("zip", list.getHeader("X-Archive-Files"));
        String body = text(list);
        // 9 and 15 are the byte lengths of "first doc" and "second document". The name after a's
        // path carries no folder prefix.
        assertTrue(body, body.contains("- 9 " + PathUtil.builderPath(main.getMount(), originOf(a).getTextPath()) + " 甲" + tag + ".docx\n"));
        assertTrue(body, body.contains("- 15 " + PathUtil.builderPath(main.getMount(), originOf(b).getTextPath()) + " 乙" + tag + ".txt\n"));
        assertFalse(downloadService.emptyFolder(ids));

        // direct download, alone and as a zip, reads the files where the upload stored them
        MockHttpServletResponse single = new MockHttpServletResponse();
        ids.setIds(Collections.singletonList(a.getId()));
        // One id streams the raw file; two ids stream a zip of both.
        assertTrue(downloadService.fileDownload(ids, single).isSuccess());
        assertEquals("first doc", text(single));
        MockHttpServletResponse zip = new MockHttpServletResponse();
        ids.setIds(Arrays.asList(a.getId(), b.getId()));
        assertTrue(downloadService.fileDownload(ids, zip).isSuccess());
        // Entry names are ignored, and the contents pass through a TreeSet so the comparison does
        // not depend on zip order.
        assertEquals(Arrays.asList("first doc", "second document"),
                new ArrayList<>(new TreeSet<>(unzip(zip.getContentAsByteArray()).values())));

        // by URL, from this machine's storage and from an HTTP server, logged as downloads
        served.put("/remote.docx", "remote bytes".getBytes(StandardCharsets.UTF_8));
        MockHttpServletResponse byUrl = new MockHttpServletResponse();
        // The URL points at the test server, so the service fetches the bytes over HTTP.
        downloadService.downloadSource(a.getId(), url("/remote.docx"), byUrl, new MockHttpServletRequest());
        assertEquals("remote bytes", text(byUrl));
        MockHttpServletResponse local = new MockHttpServletResponse();
        // A storage code followed by the stored path is read from this machine's storage instead
        // of over HTTP.
        downloadService.downloadSource(b.getId(), main.getCode() + originOf(b).getTextPath(), local, new MockHttpServletRequest());
        assertEquals("second document", text(local));
        // Both downloads are logged, giving one DOWNLOAD source per resource in tenant t1.
        assertEquals(2, operationLogService.findSourceIdsByTypeAndSourceIds(Arrays.asList(a.getId(), b.getId()),
                OperateTypeEnum.DOWNLOAD.getType(), "t1").size());

        // Per resource id, the batch lists URLs with file names: one remote and one bare stored
        // path without a storage code. The zip puts each file under a folder named after the
        // resource title and keeps the .docx suffix.
        JSONObject batch = JSONObject.parseObject("{\"idAndUrls\":[{\"id\":\"" + a.getId() + "\",\"rateList\":[{\"url\":\""
                + url("/remote.docx") + "\",\"fileName\":\"远程\"},{\"url\":\"" + originOf(a).getTextPath() + "\",\"fileName\":\"本地\"}]}]}");
        MockHttpServletResponse batchZip = new MockHttpServletResponse();
        downloadService.downloadSourceByBatch(batch.toJSONString(), batchZip);
        Map<String, String> entries = unzip(batchZip.getContentAsByteArray());
        assertEquals("remote bytes", entries.get("甲" + tag + "/远程.docx"));
        assertEquals("first doc", entries.get("甲" + tag + "/本地.docx"));

        // WPS document and its saved version
        MockHttpServletResponse wps = new MockHttpServletResponse();
        // wpsDownload takes the text-info id, not the resource id.
        downloadService.wpsDownload(originOf(a).getId(), wps);
        assertEquals("first doc", text(wps));
        webOfficeService.saveWPSFile(new MockMultipartFile("file", "甲.docx", null, "second version".getBytes(StandardCharsets.UTF_8)), a.getContentSourceId());
        // Saving through WebOffice creates version 2 of the text info, which can be downloaded by
        // that version's own id.
        RpTextVersion v2 = rpTextVersionService.getVersionByInfoId(2, originOf(a).getId());
        MockHttpServletResponse version = new MockHttpServletResponse();
        downloadService.fileDownloadForVersion(v2.getId(), version);
        assertEquals("second version", text(version));

        // a web picture saved as an image resource, once
        BufferedImage img = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        served.put("/pic-" + tag + ".png", png.toByteArray());
        DownloadAndSavePictureCMD cmd = new DownloadAndSavePictureCMD();
        cmd.setUrl(url("/pic-" + tag + ".png"));
        cmd.setSuffix("png");
        cmd.setIntellectCheck("0");
        DownloadAndSavePictureDto saved = downloadService.downloadAndSavePicture(cmd);
        ProductMainResource picture = productMainResourceService.getProductMainResourceBySourceId(saved.getContentSourceId());
        assertNotNull(picture);
        assertEquals(Integer.valueOf(ResourceTypeEnum.image.getType()), picture.getType());
        // Saving the same URL again returns the same content source id, so the picture is stored
        // only once.
        assertEquals(saved.getContentSourceId(), downloadService.downloadAndSavePicture(cmd).getContentSourceId());
    }

    @Test
    public void refusesFoldersMissingAndOutsideResources() throws Exception {
        ProductMainResource folder = TestRows.folder("空" + tag, 0L);
        ResourceMainIdsVo ids = new ResourceMainIdsVo();
        ids.setIds(Collections.singletonList(folder.getId()));
        // A folder with no children counts as empty, and fileDownload refuses folders with a
        // failed result rather than an exception.
        assertTrue(downloadService.emptyFolder(ids));
        ResultDTO folderDownload = downloadService.fileDownload(ids, new MockHttpServletResponse());
        assertFalse(folderDownload.isSuccess());
        assertEquals("不支持文件夹下载", folderDownload.getMessage());

        try {
            // Id -1 matches no resource, so the download fails with IllegalArgumentException.
            downloadService.downloadSource(-1L, url("/x.docx"), new MockHttpServletResponse(), new MockHttpServletRequest());
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("资源不存在,下载失败", e.getMessage());
        }
        try {
            downloadService.wpsDownload(-1L, new MockHttpServletResponse());
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("资源不存在", e.getMessage());
        }

        // The upload's path is a remote URL and ossFlag is set to 1. checkResource rejects it as
        // outside storage, naming its title in the message.
        ProductMainResource outside = TestRows.upload(ResourceTypeEnum.image.getType(), "外" + tag, "jpg", 1L, "http://cos/x.jpg", 0L);
        outside.setOssFlag(1);
        productMainResourceService.update(outside);
        try {
            downloadService.checkResource(Collections.singletonList(outside.getId()));
            fail();
        } catch (SpiderException e) {
            assertEquals("【外" + tag + "】属于外部资源，暂不支持下载", e.getMessage());
        }
    }
}

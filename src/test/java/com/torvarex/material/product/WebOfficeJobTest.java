/*
 * Drives the WebOffice service the way the WPS editor calls it: file info, signed download and
 * preview URLs, saving a new version, version history, rename and user lookup, then the refusals.
 * The verified helper recomputes each URL's HMAC-SHA1 signature from the configured app secret, so
 * the assertions pin both the signed parameters and the signing scheme.
 * editDocumentThroughCallbacks must run in its written order, because the history expects the
 * version the save created and the title checks follow the rename. refusesWhatWpsCannotOpen ends
 * with the session switched to u2, so its last checks run as a different user from u1.
 */
package com.torvarex.material.product;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.JobTest;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.enums.WPSErrorCodeEnum;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductTextInfo;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.product.api.service.WebOfficeService;
import com.torvarex.material.product.dto.wps.WPSFileData;
import com.torvarex.material.product.dto.wps.WPSFileHistory;
import com.torvarex.material.product.dto.wps.WPSUserObject;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.ProductTextInfoService;
import com.torvarex.material.product.service.ProductTextService;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.utils.PathUtil;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** the WPS WebOffice callbacks and preview URLs, driven as WPS would call them. */
public class WebOfficeJobTest extends JobTest {

    @Autowired
    private WebOfficeService webOfficeService;
    @Autowired
    private ProductMainResourceService productMainResourceService;
    @Autowired
    private ProductTextService productTextService;
    @Autowired
    private ProductTextInfoService productTextInfoService;

    /** the _w_ parameters of a signed query, after checking its _w_signature the way WPS checks it */
    private static Map<String, String> verified(String query) throws Exception {
        // TreeMap sorts the parameters by key, which gives the order the signature source is built
        // in.
        Map<String, String> params = new TreeMap<>();
        for (String pair : query.split("&")) {
            // A limit of 2 keeps any '=' inside a value. A pair with no '=' yields a one-element
            // array, and kv[1] then throws.
            String[] kv = pair.split("=", 2);
            params.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        String secret = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.WPS_APPSECRET);
        // The source joins every parameter except the signature as key=value with no separator, in
        // key order, then appends _w_secretkey=secret; e.g. _w_appid=a and _w_id=7 with secret s
        // give "_w_appid=a_w_id=7_w_secretkey=s".
        String source = params.entrySet().stream().filter(e -> !e.getKey().equals("_w_signature"))
                .map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining()) + "_w_secretkey=" + secret;
        Mac mac = Mac.getInstance("HmacSHA1");
        // The secret is both the HMAC key and the tail of the signed text.
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String expected = Base64.getEncoder().encodeToString(mac.doFinal(source.getBytes(StandardCharsets.UTF_8)));
        // The signature was URL-decoded with the other values, so it is compared with the plain
        // Base64 string.
        assertEquals(expected, params.get("_w_signature"));
        assertEquals(ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.WPS_APPID), params.get("_w_appid"));
        return params;
    }

    private static String query(String url) {
        // Everything after the first '?'; with no '?', indexOf returns -1 and the whole URL comes
        // back.
        return url.substring(url.indexOf('?') + 1);
    }

    @Test
    public void editDocumentThroughCallbacks() throws Exception {
        String tag = TestRows.unique("");
        ProductMainResource doc = TestRows.text("报告" + tag, "docx", "version one");
        String fileid = doc.getContentSourceId();

        // With write permission, the document reports version 1 and rename allowed (1) for user
        // u1.
        WPSFileData info = webOfficeService.fileInfoWichPOJO(fileid, "write", null);
        assertEquals("报告" + tag + ".docx", info.getFile().getName());
        assertEquals(Integer.valueOf(1), info.getFile().getVersion());
        assertEquals(Integer.valueOf(1), info.getFile().getUser_acl().getRename());
        assertEquals("u1", info.getUser().getId());
        // The download URL sits on the material domain's wpsDownload path. Its signed _w_id is the
        // id of the document's first ProductTextInfo row, not the fileid.
        String download = info.getFile().getDownload_url();
        assertTrue(download.startsWith(PathUtil.builderPath(ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.SPIDER_MATERIAL_DOMAIN), "web/download/wpsDownload") + "?"));
        ProductTextInfo origin = productTextInfoService.findByTextId(doc.getResourceId()).get(0);
        assertEquals(origin.getId().toString(), verified(query(download)).get("_w_id"));

        // The preview URL carries the fileid in its path and signs the permission and the session
        // user as _w_login_cmc_id.
        String preview = ((JSONObject) webOfficeService.getPreviewURL(fileid, "read", null).getData()).getString("previewURL");
        assertTrue(preview.startsWith("https://wwo.wps.cn/office/w/" + fileid + "?"));
        Map<String, String> signed = verified(query(preview));
        assertEquals("read", signed.get("_w_permission"));
        assertEquals("u1", signed.get("_w_login_cmc_id"));
        // The link-share preview signs the fixed _w_login_torvarex_ak value checked here.
        String shared = ((JSONObject) webOfficeService.getLinkSharePreviewURL(fileid, "read", null).getData()).getString("previewURL");
        assertEquals("temp_ak_qz_linkshare_wps", verified(query(shared)).get("_w_login_torvarex_ak"));

        byte[] v2 = "version two, longer".getBytes(StandardCharsets.UTF_8);
        // Saving raises the version to 2 in both the reply and the ProductTextInfo row. It also
        // overwrites the file at textPath under the main storage mount and sets the file size to
        // the new byte count: "version two, longer" is 19 bytes.
        WPSFileData saved = webOfficeService.saveWPSFile(new MockMultipartFile("file", "报告.docx", "application/octet-stream", v2), fileid);
        assertEquals(Integer.valueOf(2), saved.getFile().getVersion());
        origin = productTextInfoService.getById(origin.getId());
        assertEquals(Integer.valueOf(2), origin.getVersion());
        File stored = new File(PathUtil.builderPath(TestRows.mainStorage().getMount(), origin.getTextPath()));
        assertEquals("version two, longer", new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
        assertEquals(Long.valueOf(v2.length), productMainResourceService.getById(doc.getId()).getFileSize());

        // Both versions are listed; version 1 keeps its own size of 11 bytes for "version one",
        // and its download goes through wpsVersionDownload.
        JSONObject historyOf = new JSONObject();
        historyOf.put("id", fileid);
        List<WPSFileHistory> histories = webOfficeService.fileHistory(historyOf).getHistories();
        assertEquals(2, histories.size());
        assertEquals(Long.valueOf("version one".length()), histories.stream().filter(h -> h.getVersion() == 1).findFirst().get().getSize());
        assertTrue(histories.get(0).getDownload_url().contains("web/download/wpsVersionDownload?"));
        assertEquals(Long.valueOf("version one".length()), webOfficeService.fileVersion(1, fileid).getFile().getSize());

        // A successful rename reports a null code. The extension is dropped from the resource
        // title, and the product text gets the same title.
        JSONObject rename = new JSONObject();
        rename.put("name", "新名字.docx");
        assertEquals(null, webOfficeService.renameWPSFile(rename, fileid).getCode());
        ProductMainResource renamed = productMainResourceService.getById(doc.getId());
        assertEquals("新名字", renamed.getTitle());
        assertEquals("xmz", renamed.getShortTitle().toLowerCase());
        assertEquals("新名字", productTextService.getProductTextBySourceId(fileid).getTitle());

        // Names come back for u1 and u2 in request order; the unknown id adds no entry.
        JSONObject ids = JSONObject.parseObject("{\"ids\":[\"u1\",\"u2\",\"nobody\"]}");
        List<WPSUserObject> users = webOfficeService.userInfo(ids).getUsers();
        assertEquals(Arrays.asList("管理员", "编辑"), users.stream().map(WPSUserObject::getName).collect(Collectors.toList()));
    }

    @Test
    public void refusesWhatWpsCannotOpen() throws Exception {
        String tag = TestRows.unique("");
        // A docx, a txt and a jpg image are each used for a different refusal.
        ProductMainResource doc = TestRows.text("表" + tag, "docx", "x");
        ProductMainResource txt = TestRows.text("文" + tag, "txt", "x");
        ProductMainResource image = TestRows.upload(ResourceTypeEnum.image.getType(), "图" + tag, "jpg", 1L, "/t1/x.jpg", 0L);
        // Only the read and write permissions are accepted; "admin" throws.
        expectIllegal(() -> webOfficeService.fileInfoWichPOJO(doc.getContentSourceId(), "admin", null), "WPS目前只支持在线预览和在线编辑权限");
        // For an unknown fileid the message includes the id.
        expectIllegal(() -> webOfficeService.getPreviewURL("none" + tag, "read", null), "资源[none" + tag + "]不存在");
        expectIllegal(() -> webOfficeService.getPreviewURL(image.getContentSourceId(), "read", null), "只支持文档类型资源");
        // A txt text resource passes the document-type check but fails the format check.
        expectIllegal(() -> webOfficeService.getLinkSharePreviewURL(txt.getContentSourceId(), "read", null), "WPS不支持文件格式[txt]");

        // These callbacks report errors as WPS error codes instead of throwing: NotExists for an
        // unknown id, CustomMsg for a blank name.
        JSONObject none = new JSONObject();
        none.put("id", "none" + tag);
        assertEquals(Integer.valueOf(WPSErrorCodeEnum.NotExists.getCode()), webOfficeService.fileHistory(none).getCode());
        JSONObject blank = new JSONObject();
        blank.put("name", " ");
        assertEquals(Integer.valueOf(WPSErrorCodeEnum.CustomMsg.getCode()), webOfficeService.renameWPSFile(blank, doc.getContentSourceId()).getCode());
        // As u2 of tenant t1, the rename of u1's document is refused and file info reports rename
        // 0.
        UserSession.set("u2", "t1");
        JSONObject other = new JSONObject();
        other.put("name", "改名.docx");
        assertEquals(Integer.valueOf(WPSErrorCodeEnum.PermissionDenied.getCode()), webOfficeService.renameWPSFile(other, doc.getContentSourceId()).getCode());
        assertEquals(Integer.valueOf(0), webOfficeService.fileInfoWichPOJO(doc.getContentSourceId(), "write", null).getFile().getUser_acl().getRename());
    }

    /**
     * The call must throw IllegalArgumentException with exactly this message; a normal return
     * fails the test.
     */
    private void expectIllegal(Runnable call, String message) {
        try {
            call.run();
            fail(message);
        } catch (IllegalArgumentException e) {
            assertEquals(message, e.getMessage());
        }
    }
}

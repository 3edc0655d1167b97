/*
 * Static helpers shared by the job tests; every one reaches its beans through SpringContext, so
 * they run inside the test's application context. upload builds a resource the way an upload does:
 * it saves the typed row through that type's service, then its rate or info row, then the main
 * row, then a search-index message, and reads the row back. video and text first write their file
 * on the main storage. mainStorage creates a nas main storage when none is set, and stored
 * resolves every file path against its mount. await and assertRefused are the polling and refusal
 * checks; the remaining helpers set up or read audit templates, origins and external tasks.
 */
package com.torvarex.material.product;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.enums.AdminStatusEnum;
import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.common.enums.RateTypeEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.enums.SourceSystemEnum;
import com.torvarex.material.common.model.AuditTemplate;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductVideoRate;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.ChineseToEnglishUtil;
import com.torvarex.material.common.utils.StorageUtil;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.product.api.service.RpApiAuditTemplateService;
import com.torvarex.material.product.api.service.RpApiProductService;
import com.torvarex.material.product.dao.StorageConfigDao;
import com.torvarex.material.product.dto.MulUploadFileDto;
import com.torvarex.material.product.service.ProductAudioRateService;
import com.torvarex.material.product.service.ProductAudioService;
import com.torvarex.material.product.service.ProductImageInfoService;
import com.torvarex.material.product.service.ProductImageService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.ProductTextInfoService;
import com.torvarex.material.product.service.ProductTextService;
import com.torvarex.material.product.service.ProductVideoRateService;
import com.torvarex.material.product.service.ProductVideoService;
import com.torvarex.material.product.service.StorageConfigService;
import com.torvarex.material.product.util.ForFileUtil;
import com.torvarex.material.product.util.ProductUtil;
import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.torvarex.material.product.vo.request.AddAuditItemRequestVo;
import com.torvarex.material.product.vo.request.AddAuditTemplateRequestVo;
import com.torvarex.material.product.vo.request.AddFolderRequestVo;
import com.torvarex.material.product.vo.request.AddStorageConfigVo;
import com.torvarex.material.product.vo.request.ApplyAuditTemplateRequestVo;
import com.torvarex.material.product.vo.request.AuditTemplateVo;
import com.torvarex.material.product.vo.request.StopAuditTemplateRequestVo;
import com.torvarex.material.system.config.SpringContext;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.utils.PathUtil;

import org.springframework.jdbc.core.JdbcTemplate;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Scanner;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * What the job tests share: resources of the signed-in user made the way an upload leaves them (typed row with its
 * rate/info row, main row, search-index message), through the program's own services; the main storage, folders,
 * unique titles, test media files, bounded waits and refusals.
 */
public final class TestRows {

    /** mount of the NAS storage made main when none is set (the column holds 20 characters) */
    private static final String MOUNT = "/tmp/material-nas";
    /** the MPC stand-in */
    public static final String MPC = "http://127.0.0.1:18092";

    /**
     * No instances are made, since every member is static.
     */
    private TestRows() {
    }

    private static <T> T bean(Class<T> type) {
        return SpringContext.getBean(type);
    }

    public static String unique(String prefix) {
        // Appends the first 8 hex digits of a dashless random UUID, e.g. "p4" + "3fa85f64", so
        // titles differ between runs and can be counted exactly.
        return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 8);
    }

    /** the main storage; when none is set, a NAS storage on MOUNT (on a free code) becomes main */
    public static StorageConfig mainStorage() {
        StorageConfigDao dao = bean(StorageConfigDao.class);
        // Only when no main storage exists: picks the first free code from 2 upward, saves a nas
        // config on MOUNT, then looks the row up by code to get the id it makes main.
        if (dao.mainStorage() == null) {
            int code = 2;
            while (dao.getByCode(code) != null) {
                code++;
            }
            AddStorageConfigVo vo = new AddStorageConfigVo();
            vo.setType("nas");
            vo.setPlatform("aliyun");
            vo.setAddr("127.0.0.1");
            vo.setMount(MOUNT);
            vo.setDrive("Z:\\");
            vo.setCode(code);
            bean(StorageConfigService.class).save(vo);
            bean(StorageConfigService.class).setMainStorage(dao.getByCode(code).getId());
        }
        // In both cases the main storage is read through StorageUtil, so callers get the same
        // config the program reads.
        return bean(StorageUtil.class).readMainStorageConfig();
    }

    /** a file of the main storage */
    public static File stored(String path) {
        // Joins mount and path with PathUtil and creates missing parent directories; the file
        // itself is not created here.
        File file = new File(PathUtil.builderPath(mainStorage().getMount(), path));
        file.getParentFile().mkdirs();
        return file;
    }

    /** writes a file of the main storage */
    private static File write(String path, byte[] content) {
        File file = stored(path);
        try {
            // Files.write creates or truncates the file. IOException is rethrown unchecked, so
            // callers need no throws clause.
            Files.write(file.toPath(), content);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file;
    }

    /** a folder of the signed-in user, made by the folder service */
    public static ProductMainResource folder(String title, Long parentId) {
        AddFolderRequestVo vo = new AddFolderRequestVo();
        vo.setTitle(title);
        vo.setParentId(parentId);
        // The data of addFolder's result is cast to the main row; the folder belongs to the
        // session user.
        return (ProductMainResource) bean(RpApiProductService.class).addFolder(vo).getData();
    }

    public static ProductMainResource upload(int type, String title, String suffix, long size, String url, Long parentId) {
        // Generates a dashless UUID as content source id and delegates.
        return upload(UUID.randomUUID().toString().replace("-", ""), type, title, suffix, size, url, parentId);
    }

    /** a resource of the signed-in user as the upload leaves it (file at url on the main storage, folder parentId, 0: root) */
    public static ProductMainResource upload(String csid, int type, String title, String suffix, long size, String url, Long parentId) {
        User user = UserSession.get();
        StorageConfig storage = mainStorage();
        MulUploadFileDto dto = new MulUploadFileDto();
        dto.setType(type);
        dto.setContentSourceId(csid);
        dto.setTitle(title);
        dto.setSourceSystemId(SourceSystemEnum.USERS_TO_UPLOAD.getId());
        dto.setFileSize(size);
        dto.setResourceUrl(url);
        dto.setSuffix(suffix);
        dto.setWidth(320);
        dto.setHeight(240);
        dto.setMainStorageConfig(storage);
        // The type picks the pair of services: video and audio get a rate row, image and every
        // other type an info row. The typed row's id is set on the dto before the second save
        // receives it.
        if (type == ResourceTypeEnum.video.getType()) {
            dto.setResourceId(bean(ProductVideoService.class).saveOnUpload(dto).getId());
            bean(ProductVideoRateService.class).saveOnUpload(dto);
        } else if (type == ResourceTypeEnum.audio.getType()) {
            dto.setResourceId(bean(ProductAudioService.class).saveOnUpload(dto).getId());
            bean(ProductAudioRateService.class).saveOnUpload(dto);
        } else if (type == ResourceTypeEnum.image.getType()) {
            dto.setResourceId(bean(ProductImageService.class).saveOnUpload(dto).getId());
            bean(ProductImageInfoService.class).saveOnUpload(dto);
        } else {
            dto.setResourceId(bean(ProductTextService.class).saveOnUpload(dto).getId());
            bean(ProductTextInfoService.class).saveOnUpload(dto);
        }

        ProductMainResource r = new ProductMainResource();
        r.setContentSourceId(csid);
        r.setAddTime(new Date());
        r.setModifyTime(new Date());
        r.setAddUser(user.getUserName());
        r.setAddUserId(user.getUserId());
        r.setAddUserGroupId(user.getUserGroupId());
        r.setAddUserGroup(user.getGroupTitle());
        r.setAddUserRealname(user.getUserNick());
        r.setFileSize(size);
        r.setShortTitle(ChineseToEnglishUtil.getPinYinHeadChar(title));
        r.setSourceSystemId(dto.getSourceSystemId());
        r.setStatus(0);
        r.setTenantid(user.getTenantId());
        // Only video and audio get transcodeStatus 0; other types leave it unset.
        if (type == ResourceTypeEnum.video.getType() || type == ResourceTypeEnum.audio.getType()) {
            r.setTranscodeStatus(0);
        }
        MainResourceProp3Vo prop3 = new MainResourceProp3Vo();
        // prop3 starts with the original file as preview, the storage id and, for images only, a
        // 320x240 size; buildProp3 turns it into the JSON that video later parses back.
        prop3.setPreviewUrl(url);
        if (type == ResourceTypeEnum.image.getType()) {
            prop3.setImageWidth("320");
            prop3.setImageHeight("240");
        }
        prop3.setSrcStorageId(storage.getId().intValue());
        r.setProp3(ProductUtil.buildProp3(prop3));
        r.setType(type);
        r.setTitle(title);
        r.setResourceId(dto.getResourceId());
        r.setStuff(suffix);
        r.setParentId(parentId);
        r.setAdminStatus(AdminStatusEnum.OUT.getStatus());
        r.setEsKeyword(title);
        ProductUtil.handleUserFixName(r);
        r.setFlowId(ProductUtil.getMd5ByTitleAndSize(title, String.valueOf(size)));
        r.setResourceUrl(url);
        ProductMainResourceService service = bean(ProductMainResourceService.class);
        // The main row is saved first so r.getId() is set for the search-index task, which is
        // saved and then sent for this one id; the row is re-read before returning.
        service.save(r);
        KafkaEsService kafkaEsService = bean(KafkaEsService.class);
        kafkaEsService.sendMessageToKafka(kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(),
                user.getTenantId(), Collections.singletonList(r.getId())));
        return service.getById(r.getId());
    }

    /**
     * A video in folder parentId (0: root), its 1 KB file at /tenant/contentSourceId.mp4. Transcoded: with a standard rate
     * and transcodeStatus 1, as the transcoder callback leaves it; otherwise as the upload leaves it.
     */
    public static ProductMainResource video(String title, Long parentId, boolean transcoded) {
        User user = UserSession.get();
        String csid = UUID.randomUUID().toString().replace("-", "");
        String path = "/" + user.getTenantId() + "/" + csid + ".mp4";
        // The source file is 1024 bytes, an 8-byte header followed by zeros, and its length
        // becomes the file size.
        File src = write(path, Arrays.copyOf(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}, 1024));
        ProductMainResource r = upload(csid, ResourceTypeEnum.video.getType(), title, "mp4", src.length(), path, parentId);
        // prop1 set here is persisted only by the update at the end, together with the transcoded
        // changes.
        r.setProp1("2000");
        // Transcoded: writes a 1-byte _low.mp4, saves a standard rate row pointing at it on the
        // main storage, points prop3's preview and highest URLs at it with the storage code as
        // rate type code, and sets transcodeStatus 1.
        if (transcoded) {
            StorageConfig storage = mainStorage();
            String ratePath = "/" + user.getTenantId() + "/" + csid + "_low.mp4";
            write(ratePath, new byte[]{1});
            ProductVideoRate rate = new ProductVideoRate();
            rate.setVideoId(r.getResourceId());
            rate.setSourceType(RateTypeEnum.standard.getType());
            rate.setVideoPath(ratePath);
            rate.setSuffix("mp4");
            rate.setFileSize("1");
            rate.setStorageId(storage.getId().intValue());
            rate.setAddTime(new Date());
            rate.setAddUser(user.getUserName());
            bean(ProductVideoRateService.class).save(rate);
            MainResourceProp3Vo prop3 = JSON.parseObject(r.getProp3(), MainResourceProp3Vo.class);
            prop3.setPreviewUrl(ratePath);
            prop3.setHighestUrl(ratePath);
            prop3.setRateTypeCode(String.valueOf(storage.getCode()));
            r.setProp3(ProductUtil.buildProp3(prop3));
            r.setTranscodeStatus(1);
        }
        // A single update persists all changes, and the row is re-read so callers see the stored
        // values.
        bean(ProductMainResourceService.class).update(r);
        return bean(ProductMainResourceService.class).getById(r.getId());
    }

    /** a text document: its file under the main storage where the upload puts it, then the rows as the upload leaves them */
    public static ProductMainResource text(String title, String suffix, String content) {
        // ForFileUtil builds the path from tenant, suffix, a new id and the current date. The
        // file's UTF-8 byte length becomes the size, and the document is always placed at root
        // (parent 0).
        String url = ForFileUtil.getResourceUrl(UserSession.get().getTenantId(), suffix, UUID.randomUUID().toString().replace("-", ""), new Date());
        File file = write(url, content.getBytes(StandardCharsets.UTF_8));
        return upload(ResourceTypeEnum.text.getType(), title, suffix, file.length(), url, 0L);
    }

    /** creates an audit template for the action (share/push/pull) with one level reviewed by u1 and applies it; returns its id */
    public static Long applyAuditTemplate(String action) {
        RpApiAuditTemplateService templates = bean(RpApiAuditTemplateService.class);
        // One level with passType 1 and u1 as the only reviewer; the template name is unique, so
        // the query below can find it.
        AddAuditItemRequestVo level = new AddAuditItemRequestVo();
        level.setLevel(1);
        level.setPassType(1);
        level.setUserIds(Collections.singletonList("u1"));
        AddAuditTemplateRequestVo add = new AddAuditTemplateRequestVo();
        add.setName(unique("audit-" + action));
        add.setAction(action);
        add.setAuditItems(Collections.singletonList(level));
        templates.createAuditTemplate(add);
        AuditTemplateVo query = new AuditTemplateVo();
        query.setName(add.getName());
        // The first record of the name query is taken as this template's id, and the template is
        // then applied.
        Long id = ((AuditTemplate) ((PageResult<?>) templates.getAuditTemplates(query).getData()).getPageRecords().get(0)).getId();
        ApplyAuditTemplateRequestVo apply = new ApplyAuditTemplateRequestVo();
        apply.setId(id);
        templates.applyAuditTemplate(apply);
        return id;
    }

    /** stops and deletes an audit template made by applyAuditTemplate */
    public static void dropAuditTemplate(Long id) {
        RpApiAuditTemplateService templates = bean(RpApiAuditTemplateService.class);
        StopAuditTemplateRequestVo stop = new StopAuditTemplateRequestVo();
        stop.setId(id);
        // The template is stopped before it is deleted.
        templates.stopAuditTemplate(stop);
        templates.deleteAuditTemplate(id);
    }

    /** a 2 s test-pattern video made by ffmpeg at path on the main storage */
    public static File mediaFile(String path) throws Exception {
        File file = stored(path);
        // Needs ffmpeg on the PATH. -y overwrites; the lavfi testsrc gives 2 s of 320x240 at 25
        // fps in yuv420p. Stderr is merged into stdout, and exit code 0 is asserted after waitFor.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=duration=2:size=320x240:rate=25", "-pix_fmt", "yuv420p", file.getPath())
                .redirectErrorStream(true).start();
        assertEquals(0, p.waitFor());
        return file;
    }

    public static byte[] videoBytes() throws Exception {
        // Writes the video under a random name at the mount root, reads its bytes, then deletes
        // the file.
        File f = mediaFile("/tmp-" + UUID.randomUUID() + ".mp4");
        byte[] bytes = Files.readAllBytes(f.toPath());
        f.delete();
        return bytes;
    }

    /** an enabled origin (source system) for tenant t1: no job of the program writes them, so the test does */
    public static void origin(int sourceSystemId) {
        JdbcTemplate jdbc = bean(JdbcTemplate.class);
        // Counts enabled rows for this source system in t1 and inserts one only when none exist,
        // so repeated calls add no duplicates.
        Integer n = jdbc.queryForObject("SELECT COUNT(*) FROM crms_universal_origin WHERE source_system_id = ?"
                + " AND tenant_id = 't1' AND is_enabled = 1", Integer.class, sourceSystemId);
        if (n == 0) {
            jdbc.update("INSERT INTO crms_universal_origin (name, type, source_system_id, app_type, is_enabled, is_initial,"
                    + " is_show, tenant_id, add_time) VALUES (?, 1, ?, 'material', 1, 0, 1, 't1', NOW())", "origin " + sourceSystemId, sourceSystemId);
        }
    }

    /** the JSON array a stand-in answers at url */
    public static JSONArray getArray(String url) {
        // The "\A" delimiter reads the whole body as one token; an empty body is parsed as "[]".
        try (Scanner s = new Scanner(new URL(url).openStream(), StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return JSON.parseArray(s.hasNext() ? s.next() : "[]");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** the first MPC task (GET /tasks of the stand-in) that matches, waiting up to 20 s */
    public static JSONObject mpcTask(Predicate<JSONObject> match) throws InterruptedException {
        // orElse(null) makes await retry until some task matches, and failed fetches are retried
        // too.
        return await("MPC task", () -> getArray(MPC + "/tasks").stream().map(o -> (JSONObject) o).filter(match).findFirst().orElse(null));
    }

    /** waits up to 20 s until the probe gives a value other than null and false (a probe that throws is retried); returns it */
    public static <T> T await(String what, Supplier<T> probe) throws InterruptedException {
        // The deadline is checked only after a probe, so the probe always runs at least once. The
        // last exception becomes the AssertionError's cause. Only null and FALSE cause a retry: a
        // probe returning 0L counts as done.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            RuntimeException failure = null;
            try {
                T value = probe.get();
                if (value != null && !Boolean.FALSE.equals(value)) {
                    return value;
                }
            } catch (RuntimeException e) {
                failure = e;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting: " + what, failure);
            }
            // With 200 ms between probes, at most about 100 probes fit in 20 s.
            Thread.sleep(200);
        }
    }

    /** the call fails with this message */
    public static void assertRefused(String message, Runnable call) {
        // Only RuntimeException counts as a refusal; an Error thrown by the call passes through
        // unchanged.
        try {
            call.run();
        } catch (RuntimeException e) {
            assertEquals(message, e.getMessage());
            return;
        }
        // Reached only when the call returns normally.
        fail("not refused: " + message);
    }
}

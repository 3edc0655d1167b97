package com.torvarex.material.product.resource;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.product.dao.StorageConfigDao;
import com.torvarex.material.product.service.StorageConfigService;
import com.torvarex.material.product.vo.request.AddStorageConfigVo;
import com.torvarex.material.product.vo.request.StorageListVo;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Scanner;
import java.util.UUID;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** What the resource job tests share: the main storage they write into, test media files, the MPC stand-in. */
final class ResourceTestSupport {

    /** the storage's files live under /var/tmp/material-services; its mount (at most 20 characters) links there */
    static final String MOUNT = "/var/tmp/mstore";
    static final Path FILES = Paths.get("/var/tmp/material-services/mstore");
    static final String MPC = "http://127.0.0.1:18092";
    static final String MAGNET = "http://127.0.0.1:18086";

    private ResourceTestSupport() {
    }

    /** the storage of MOUNT (created the first time), made the main storage */
    static StorageConfig mainStorage(StorageConfigService service, StorageConfigDao dao) throws IOException {
        Files.createDirectories(FILES);
        if (!Files.exists(Paths.get(MOUNT), java.nio.file.LinkOption.NOFOLLOW_LINKS)) {
            Files.createSymbolicLink(Paths.get(MOUNT), FILES);
        }
        StorageConfig storage = find(service);
        if (storage == null) {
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
            service.save(vo);
            storage = find(service);
        }
        service.setMainStorage(storage.getId());
        return storage;
    }

    /** an enabled origin (source system) for tenant t1: no job of the program writes them, so the test does */
    static void origin(org.springframework.jdbc.core.JdbcTemplate jdbc, int sourceSystemId) {
        Integer n = jdbc.queryForObject("SELECT COUNT(*) FROM crms_universal_origin WHERE source_system_id = ?"
                + " AND tenant_id = 't1' AND is_enabled = 1", Integer.class, sourceSystemId);
        if (n == 0) {
            jdbc.update("INSERT INTO crms_universal_origin (name, type, source_system_id, app_type, is_enabled, is_initial,"
                    + " is_show, tenant_id, add_time) VALUES (?, 1, ?, 'material', 1, 0, 1, 't1', NOW())", "origin " + sourceSystemId, sourceSystemId);
        }
    }

    private static StorageConfig find(StorageConfigService service) {
        StorageListVo query = new StorageListVo();
        query.setPageSize(1000);
        return ((java.util.List<StorageConfig>) service.list(query).getPageRecords()).stream()
                .filter(s -> MOUNT.equals(s.getMount())).findFirst().orElse(null);
    }

    /** a 2 s test-pattern video made by ffmpeg at mount + relative path */
    static File video(String relative) throws Exception {
        File file = new File(MOUNT + relative);
        file.getParentFile().mkdirs();
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=duration=2:size=320x240:rate=25", "-pix_fmt", "yuv420p", file.getPath())
                .redirectErrorStream(true).start();
        assertEquals(0, p.waitFor());
        return file;
    }

    static byte[] videoBytes() throws Exception {
        File f = video("/tmp-" + UUID.randomUUID() + ".mp4");
        byte[] bytes = Files.readAllBytes(f.toPath());
        f.delete();
        return bytes;
    }

    static JSONArray get(String url) throws IOException {
        try (Scanner s = new Scanner(new URL(url).openStream(), StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return JSON.parseArray(s.hasNext() ? s.next() : "[]");
        }
    }

    /** the first MPC task (GET /tasks of the stand-in) that matches, waiting up to 20 s */
    static com.alibaba.fastjson.JSONObject mpcTask(Predicate<com.alibaba.fastjson.JSONObject> match) throws Exception {
        for (int i = 0; i < 40; i++) {
            for (Object o : get(MPC + "/tasks")) {
                com.alibaba.fastjson.JSONObject task = (com.alibaba.fastjson.JSONObject) o;
                if (match.test(task)) {
                    return task;
                }
            }
            Thread.sleep(500);
        }
        fail("MPC received no such task");
        return null;
    }
}

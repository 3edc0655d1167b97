/*
 * exercises RpAdminResourceService on tenant t1: folders are created and found by title, resources
 * are pushed or pulled into them, then renamed, moved, deleted and pulled back. UserSession.set
 * switches the acting user, and a switch stays in effect for the calls after it. Delete and add
 * operations are blocked through RedisDistributedLock keys built from a prefix and an id, which
 * the tests take with an owner string and release with the same owner. adminStatus reads each
 * resource fresh from ProductMainResourceService, since the objects passed in were created before
 * the calls.
 */
package com.torvarex.material.product.sharing;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.JobTest;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.RpAdminResource;
import com.torvarex.material.common.utils.redis.RedisDistributedLock;
import com.torvarex.material.product.TestRows;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.RpAdminAsyncService;
import com.torvarex.material.product.service.RpAdminResourceService;
import com.torvarex.material.product.vo.request.adminresource.AddResourceVo;
import com.torvarex.material.product.vo.request.adminresource.CreateFolderVo;
import com.torvarex.material.product.vo.request.adminresource.MoveAdminVo;
import com.torvarex.material.product.vo.request.adminresource.PageAdminVo;
import com.torvarex.material.product.vo.request.adminresource.RenameFolderVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.base.ResultDTO;
import com.torvarex.spider.exception.SpiderException;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** the admin library: folders, push and pull with and without audit, rename, move, delete and restore, locks. */
public class AdminLibraryJobTest extends JobTest {

    @Autowired
    private RpAdminResourceService adminService;

    @Autowired
    private ProductMainResourceService productMainResourceService;

    @Autowired
    private RpAdminAsyncService asyncService;

    @Autowired
    private RedisDistributedLock redisDistributedLock;

    /**
     * creates the folder, then finds its id by paging with the title; callers make titles unique,
     * so the first record is the new folder.
     */
    private Long folder(String title, Long parentId) {
        CreateFolderVo vo = new CreateFolderVo();
        vo.setTitle(title);
        vo.setParentId(parentId);
        adminService.createFolder(vo);
        PageAdminVo query = new PageAdminVo();
        query.setTitle(title);
        return records(adminService.pageAdmin(query)).get(0).getLong("id");
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> records(ResultDTO result) {
        return ((PageResult<JSONObject>) result.getData()).getPageRecords();
    }

    /**
     * returns the mainId of each record directly inside the folder, up to 100 of them.
     */
    private List<Long> inside(Long folderId) {
        PageAdminVo query = new PageAdminVo();
        query.setParentId(folderId);
        query.setPageSize(100);
        return records(adminService.pageAdmin(query)).stream().map(d -> d.getLong("mainId")).collect(Collectors.toList());
    }

    private static AddResourceVo add(Long parentId, ProductMainResource... resources) {
        AddResourceVo vo = new AddResourceVo();
        vo.setParentId(parentId);
        vo.setIds(Arrays.stream(resources).map(ProductMainResource::getId).collect(Collectors.toList()));
        return vo;
    }

    private int adminStatus(ProductMainResource pmr) {
        return productMainResourceService.getById(pmr.getId()).getAdminStatus();
    }

    private RpAdminResource adminRow(ProductMainResource pmr) {
        // looks up the row id by main id and tenant t1, then reads it ignoring the delete flag, so
        // deleted rows are found too.
        return adminService.getByIdIgnoreDelFlag(adminService.getIdByMainIdsAndTenant(Collections.singletonList(pmr.getId()), "t1").get(0));
    }

    @Test
    public void pushPullRenameMoveDeleteRestore() {
        Long folder = folder(TestRows.unique("p14"), null);
        Long other = folder(TestRows.unique("p14other"), null);
        // u2 pushes, then the checks run as u1.
        UserSession.set("u2", "t1");
        ProductMainResource pushed = TestRows.video(TestRows.unique("p14push"), 0L, true);
        assertEquals("success", adminService.pushResource(add(folder, pushed)).getMessage());
        UserSession.set("u1", "t1");
        assertEquals(2, adminStatus(pushed));
        assertEquals(Collections.singletonList(pushed.getId()), inside(folder));

        ProductMainResource pulled = TestRows.video(TestRows.unique("p14pull"), 0L, true);
        // the audit template is applied only around the pull, and finally drops it so the later
        // calls run without audit.
        Long template = TestRows.applyAuditTemplate("pull");
        try {
            adminService.pullResource(add(folder, pulled));
        } finally {
            TestRows.dropAuditTemplate(template);
        }
        // with audit the pull leaves admin status 1 and audit status 0, while the push without
        // audit gave status 2.
        assertEquals(1, adminStatus(pulled));
        assertEquals(Integer.valueOf(0), adminRow(pulled).getAuditStatus());

        RenameFolderVo rename = new RenameFolderVo();
        rename.setId(folder);
        rename.setTitle(TestRows.unique("p14renamed"));
        adminService.renameAdmin(rename);
        assertEquals(rename.getTitle(), adminService.getById(folder).getTitle());

        MoveAdminVo move = new MoveAdminVo();
        // move takes admin row ids, not resource ids, so the pushed resource's row is looked up
        // first.
        move.setIds(Collections.singletonList(adminRow(pushed).getId()));
        move.setTargetId(other);
        adminService.moveAdmin(move);
        assertEquals(Collections.singletonList(pushed.getId()), inside(other));

        // kept before the delete, so the pull after it can be shown to reuse the same row.
        Long pulledRow = adminRow(pulled).getId();
        // deleting the folder removes it and resets the pulled resource to status 0; the pushed
        // one was moved out before and isn't checked.
        adminService.deleteAdmin(Collections.singletonList(folder));
        assertEquals(null, adminService.getById(folder));
        assertEquals(0, adminStatus(pulled));

        // no template is active now, so this pull reaches status 2 directly.
        adminService.pullResource(add(other, pulled));
        assertEquals(pulledRow, adminRow(pulled).getId());
        assertEquals(2, adminStatus(pulled));
        assertTrue(inside(other).contains(pulled.getId()));
    }

    /** the subtree delete the async service runs for a folder whose delete lock the caller holds */
    @Test
    public void asyncSubtreeDeleteReleasesLock() throws InterruptedException {
        Long top = folder(TestRows.unique("p14top"), null);
        Long sub = folder(TestRows.unique("p14sub"), top);
        ProductMainResource video = TestRows.video(TestRows.unique("p14deep"), 0L, true);
        adminService.pushResource(add(sub, video));
        String owner = UUID.randomUUID().toString();
        String key = "admin::delete::folder::" + top;
        // the caller holds top's delete lock for up to 20 seconds and hands the key and owner to
        // the async service.
        assertTrue(redisDistributedLock.lock(key, 20000L, owner));
        asyncService.executeChildrenDeleteAsync(Collections.singletonList(top), UserSession.get(), Collections.singletonList(key), owner);
        // waits until a probe owner can take the same key, which shows the lock was released; then
        // the folder under top and its video are gone while top itself stays.
        TestRows.await("subtree deleted, lock released", () -> redisDistributedLock.lock(key, 1000L, "probe"));
        assertEquals(null, adminService.getById(sub));
        assertEquals(0, adminStatus(video));
        assertEquals(top, adminService.getById(top).getId());
    }

    @Test
    public void refusesStrangersFoldersRepeatsAndLockedItems() {
        Long folder = folder(TestRows.unique("p14bad"), null);
        ProductMainResource mine = TestRows.video(TestRows.unique("p14mine"), 0L, true);
        ProductMainResource personalFolder = TestRows.folder(TestRows.unique("p14personal"), 0L);
        adminService.pushResource(add(null, mine));
        ProductMainResource locked = TestRows.video(TestRows.unique("p14locked"), 0L, true);
        String owner = UUID.randomUUID().toString();
        // the add lock on locked and the delete lock on folder are held for the whole test and
        // released in finally.
        String[] keys = {"admin::add::resource::" + locked.getId(), "admin::delete::folder::" + folder};
        for (String key : keys) {
            assertTrue(redisDistributedLock.lock(key, 20000L, owner));
        }
        CreateFolderVo under = new CreateFolderVo();
        under.setTitle(TestRows.unique("p14under"));
        under.setParentId(folder);
        try {
            // one expected message per call below; the third call, on the locked resource, expects
            // the same message as the repeated push.
            String[] messages = {"存在文件夹类资源", "指定推送资源已被删除或已入库", "指定推送资源已被删除或已入库",
                    "上级文件夹正在被删除，暂停操作", "存在不属于操作者的资源", "操作者不是管理员"};
            List<Supplier<Object>> calls = Arrays.asList(
                    () -> adminService.pushResource(add(null, personalFolder)),
                    () -> adminService.pushResource(add(null, mine)),
                    () -> adminService.pushResource(add(null, locked)),
                    () -> {
                        adminService.createFolder(under);
                        return null;
                    },
                    () -> {
                        // this session switch stays in effect for the last call, so the pull runs
                        // as u2.
                        UserSession.set("u2", "t1");
                        return adminService.pushResource(add(null, locked));
                    },
                    () -> adminService.pullResource(add(null, locked)));
            for (int i = 0; i < messages.length; i++) {
                try {
                    calls.get(i).get();
                    fail(messages[i]);
                } catch (SpiderException e) {
                    assertEquals(messages[i], e.getMessage());
                }
            }
        } finally {
            // releasing with the same owner frees both keys now instead of at their 20 second
            // expiry.
            for (String key : keys) {
                redisDistributedLock.releaseLock(key, owner);
            }
        }
    }
}

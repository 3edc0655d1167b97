/*
 * Exercises folder pool sharing through the pool-share service, with u1 acting and u2 receiving.
 * The builders make share requests either for named users or for an existing workgroup, always
 * with upload 1 and seven effective days. sharedWithU2 switches the session to u2 to read u2's
 * view and then restores u1. The first test takes one folder through share, listing, a permission
 * change, user and group removal, and cancel, and each step depends on the state the previous one
 * left. The second test runs seven refused calls and matches each IllegalArgumentException message
 * by index.
 */
package com.torvarex.material.product.sharing;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.JobTest;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.RpMapResourceWorkgroup;
import com.torvarex.material.common.model.RpWorkgroup;
import com.torvarex.material.config.dto.UserDto;
import com.torvarex.material.product.TestRows;
import com.torvarex.material.product.api.service.RpApiProductPoolShareService;
import com.torvarex.material.product.api.service.RpApiWorkgroupService;
import com.torvarex.material.product.dto.ProductMainResourceListDto;
import com.torvarex.material.product.service.RpMapResourceWorkgroupService;
import com.torvarex.material.product.vo.ProductMainResourceVo;
import com.torvarex.material.product.vo.RpMapResourceWorkgroupVo;
import com.torvarex.material.product.vo.RpMyPoolShareRecordVo;
import com.torvarex.material.product.vo.request.AddResourcePoolShareRequestVo;
import com.torvarex.material.product.vo.request.CancelResourcePoolShareRequestVo;
import com.torvarex.material.product.vo.request.CreateRpWorkgroupRequestVo;
import com.torvarex.material.product.vo.request.RemoveUsersFromResourceRequestVo;
import com.torvarex.material.product.vo.request.RemoveWorkgroupsFromResourceRequestVo;
import com.torvarex.material.product.vo.request.ResourcePoolSharePermission;
import com.torvarex.material.product.vo.request.UpdateResourcePoolSharePermissionsRequestVo;
import com.torvarex.material.product.vo.request.WorkGroupUser;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** pool sharing of folders to users and workgroups. */
public class PoolShareJobTest extends JobTest {

    /**
     * Service under test; every share, listing, update, removal and cancel call goes through it.
     */
    @Autowired
    private RpApiProductPoolShareService poolShareService;

    /**
     * Used only by workgroupWithU2 to create the group that holds u2.
     */
    @Autowired
    private RpApiWorkgroupService workgroupService;

    /**
     * Read directly to get the workgroup ids mapped to a folder, and to confirm that cancel leaves
     * no mapping rows.
     */
    @Autowired
    private RpMapResourceWorkgroupService mapResourceWorkgroupService;

    /**
     * Upload is fixed at 1 and only share varies: shares are made with 1 and later changed to 0,
     * so the change is visible through sharedWithU2.
     */
    private static ResourcePoolSharePermission permissions(int share) {
        ResourcePoolSharePermission p = new ResourcePoolSharePermission();
        p.setUpload(1);
        p.setShare(share);
        return p;
    }

    /**
     * With createworkgroup true the service gets user ids rather than a group id, and the share
     * grants share permission 1 for seven days.
     */
    private AddResourcePoolShareRequestVo toUsers(ProductMainResource folder, String... userIds) {
        AddResourcePoolShareRequestVo vo = new AddResourcePoolShareRequestVo();
        vo.setResourceids(Collections.singletonList(folder.getId()));
        vo.setCreateworkgroup(true);
        vo.setUserids(Arrays.asList(userIds));
        vo.setPermissions(permissions(1));
        vo.setEffectivedays(7);
        return vo;
    }

    /**
     * Targets an existing workgroup, so createworkgroup is false and the group id is passed
     * instead of user ids.
     */
    private AddResourcePoolShareRequestVo toGroup(ProductMainResource resource, Long workgroupId) {
        AddResourcePoolShareRequestVo vo = new AddResourcePoolShareRequestVo();
        vo.setResourceids(Collections.singletonList(resource.getId()));
        vo.setCreateworkgroup(false);
        vo.setWorkgroupid(workgroupId);
        vo.setPermissions(permissions(1));
        vo.setEffectivedays(7);
        return vo;
    }

    /**
     * The "part" scope lists only u2, and the name is made unique per run. The new id is read from
     * the "workGroupId" key of the JSON returned as the response data.
     */
    private Long workgroupWithU2() {
        WorkGroupUser members = new WorkGroupUser();
        members.setUserscope("part");
        members.setUserids(Collections.singletonList("u2"));
        CreateRpWorkgroupRequestVo vo = new CreateRpWorkgroupRequestVo();
        vo.setName(TestRows.unique("p12group"));
        vo.setUsers(Collections.singletonList(members));
        return ((JSONObject) workgroupService.createWorkGroup(vo).getData()).getLong("workGroupId");
    }

    /**
     * A query filtered only by resource id, used to list the users and workgroups a folder is
     * shared with.
     */
    private RpMapResourceWorkgroupVo ofResource(ProductMainResource folder) {
        RpMapResourceWorkgroupVo vo = new RpMapResourceWorkgroupVo();
        vo.setResourceId(folder.getId());
        return vo;
    }

    /**
     * The cast is unchecked, so the element type comes from the caller's assignment; a wrong type
     * only fails when an element is used.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> records(Object data) {
        return ((PageResult<T>) data).getPageRecords();
    }

    /** the folder as u2 sees it among the folders shared with u2, or null */
    private ProductMainResourceListDto sharedWithU2(ProductMainResource folder) {
        // The "other" pool-share list is read for the session user, so the session must be u2
        // here.
        UserSession.set("u2", "t1");
        RpMyPoolShareRecordVo vo = new RpMyPoolShareRecordVo();
        // A page size of 1000 lets the folder be found among many shares on one page.
        vo.setPageSize(1000);
        List<ProductMainResourceListDto> shared = records(poolShareService.getOtherPoolShareResources(vo).getData());
        // Restored before filtering so that every later call in the test runs as u1 again.
        UserSession.set("u1", "t1");
        // Returns null when u2 no longer sees the folder, which the final assertion of the first
        // test relies on.
        return shared.stream().filter(r -> folder.getId().equals(r.getId())).findFirst().orElse(null);
    }

    @Test
    public void shareListChangeRemoveCancel() {
        // The folder sits at the root (parent 0), and the video is created inside it so that u2
        // can later browse it.
        ProductMainResource folder = TestRows.folder(TestRows.unique("p12"), 0L);
        ProductMainResource video = TestRows.video(TestRows.unique("p12video"), folder.getId(), true);
        Long group = workgroupWithU2();
        // The folder is shared twice: directly to u2, then to the group that contains u2.
        poolShareService.addPoolShare(toUsers(folder, "u2"));
        poolShareService.addPoolShare(toGroup(folder, group));

        List<UserDto> users = records(poolShareService.getPoolShareUsers(ofResource(folder)).getData());
        // Exactly one user token is expected: u2.
        assertEquals(Collections.singletonList("u2"), users.stream().map(UserDto::getUserToken).collect(Collectors.toList()));
        List<RpWorkgroup> groups = records(poolShareService.getPoolShareWorkGroups(ofResource(folder)).getData());
        // The workgroup list is expected to hold exactly the group created above.
        assertEquals(Collections.singletonList(group), groups.stream().map(RpWorkgroup::getWorkGroupId).collect(Collectors.toList()));
        RpMyPoolShareRecordVo mine = new RpMyPoolShareRecordVo();
        mine.setPageSize(1000);
        List<ProductMainResource> myShares = records(poolShareService.getMyPoolShareResources(mine).getData());
        // The owner's own share list must include the folder, so it is searched by id in a page of
        // up to 1000.
        assertTrue(myShares.stream().anyMatch(r -> folder.getId().equals(r.getId())));
        // u2 sees the share permission as 1, as set by both share requests.
        assertEquals(1, JSONObject.parseObject(sharedWithU2(folder).getPermissions()).getIntValue("share"));

        // Browsing as u2 must show exactly the one video inside the shared folder; the session
        // goes back to u1 afterwards.
        UserSession.set("u2", "t1");
        ProductMainResourceVo inside = new ProductMainResourceVo();
        inside.setParentId(folder.getId());
        List<ProductMainResourceListDto> content = records(poolShareService.getResourcesByFolderId(inside).getData());
        assertEquals(Collections.singletonList(video.getId()), content.stream().map(ProductMainResourceListDto::getId).collect(Collectors.toList()));
        UserSession.set("u1", "t1");

        UpdateResourcePoolSharePermissionsRequestVo change = new UpdateResourcePoolSharePermissionsRequestVo();
        change.setResourceid(folder.getId());
        // The ids come from the mapping table rather than just group, so the update covers every
        // workgroup mapped to the folder.
        change.setWorkgroupids(mapResourceWorkgroupService.findAllByResouceId(folder.getId()).stream()
                .map(RpMapResourceWorkgroup::getWorkGroupId).collect(Collectors.toList()));
        change.setPermissions(permissions(0));
        change.setEffectivedays(7);
        poolShareService.updatePermissions(change);
        // After the update u2's view reports share as 0.
        assertEquals(0, JSONObject.parseObject(sharedWithU2(folder).getPermissions()).getIntValue("share"));

        RemoveUsersFromResourceRequestVo removeUser = new RemoveUsersFromResourceRequestVo();
        removeUser.setResourceid(folder.getId());
        removeUser.setUserids(Collections.singletonList("u2"));
        // Removing u2 as a direct user must leave the folder's user list empty.
        poolShareService.removeResourceHidenUsers(removeUser);
        assertTrue(records(poolShareService.getPoolShareUsers(ofResource(folder)).getData()).isEmpty());

        RemoveWorkgroupsFromResourceRequestVo removeGroup = new RemoveWorkgroupsFromResourceRequestVo();
        removeGroup.setResourceid(folder.getId());
        removeGroup.setWorkgroupids(Collections.singletonList(group));
        // Removing the group must leave the folder's workgroup list empty.
        poolShareService.removeWorkGroups(removeGroup);
        assertTrue(records(poolShareService.getPoolShareWorkGroups(ofResource(folder)).getData()).isEmpty());

        CancelResourcePoolShareRequestVo cancel = new CancelResourcePoolShareRequestVo();
        cancel.setResourceids(Collections.singletonList(folder.getId()));
        // Cancelling must remove all mapping rows for the folder, and u2 must no longer find it,
        // so sharedWithU2 returns null.
        poolShareService.cancelResourcePoolShare(cancel);
        assertTrue(mapResourceWorkgroupService.findAllByResouceId(folder.getId()).isEmpty());
        assertEquals(null, sharedWithU2(folder));
    }

    @Test
    public void refusesNonFoldersSelfRepeatsAndStrangers() {
        ProductMainResource folder = TestRows.folder(TestRows.unique("p12bad"), 0L);
        // The video sits at the root rather than in the folder, and sharing it is the non-folder
        // refusal.
        ProductMainResource video = TestRows.video(TestRows.unique("p12badvideo"), 0L, true);
        Long group = workgroupWithU2();
        // The folder is already shared to the group, which makes the fourth call a repeat share.
        poolShareService.addPoolShare(toGroup(folder, group));
        // The folder is never shared, so removing u2 from it and browsing it as u2 are both
        // refused.
        ProductMainResource unshared = TestRows.folder(TestRows.unique("p12unshared"), 0L);
        RemoveUsersFromResourceRequestVo removeUser = new RemoveUsersFromResourceRequestVo();
        removeUser.setResourceid(unshared.getId());
        removeUser.setUserids(Collections.singletonList("u2"));
        ProductMainResourceVo inside = new ProductMainResourceVo();
        inside.setParentId(unshared.getId());

        // Each message pairs by index with the call at the same position in calls, so both lists
        // must keep the same order.
        String[] messages = {"只支持文件夹共享", "不能共享资源给自己", "用户=nobody不存在",
                "资源" + folder.getTitle() + "已经在群组共享中,请不要重复共享", "资源未共享给任何人员,请刷新页面后重试", "没有文件夹的查看权限",
                "没有资源的操作权限"};
        List<Supplier<Object>> calls = Arrays.asList(
                () -> poolShareService.addPoolShare(toGroup(video, group)),
                () -> poolShareService.addPoolShare(toUsers(folder, "u1")),
                () -> poolShareService.addPoolShare(toUsers(folder, "nobody")),
                () -> poolShareService.addPoolShare(toGroup(folder, group)),
                () -> poolShareService.removeResourceHidenUsers(removeUser),
                () -> {
                    // The session is not restored here, so the next call also runs as u2 and tries
                    // to cancel a share that u1 made.
                    UserSession.set("u2", "t1");
                    return poolShareService.getResourcesByFolderId(inside);
                },
                () -> {
                    CancelResourcePoolShareRequestVo othersShare = new CancelResourcePoolShareRequestVo();
                    othersShare.setResourceids(Collections.singletonList(folder.getId()));
                    return poolShareService.cancelResourcePoolShare(othersShare);
                });
        // Each call must throw IllegalArgumentException with exactly the paired message.
        for (int i = 0; i < messages.length; i++) {
            try {
                calls.get(i).get();
                // fail throws AssertionError, which the catch below does not intercept, so a call
                // that returns normally fails the test and names the message that was expected.
                fail(messages[i]);
            } catch (IllegalArgumentException e) {
                assertEquals(messages[i], e.getMessage());
            }
        }
    }
}

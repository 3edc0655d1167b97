/*
 * Exercises workgroup management through the workgroup service, with u1 as creator and u2 as the
 * added member. members maps each member's user token to its administrator flag. joinedByU2 reads
 * u2's joined list and restores the session to u1. The first test changes one group step by step,
 * with each check depending on the previous step: membership, edit, exit, member replace and
 * removal, folder resources, then delete. The second test runs five refused calls and matches each
 * IllegalArgumentException message by index.
 */
package com.torvarex.material.product.sharing;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.JobTest;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.RpWorkgroup;
import com.torvarex.material.product.TestRows;
import com.torvarex.material.product.api.service.RpApiProductPoolShareService;
import com.torvarex.material.product.api.service.RpApiWorkgroupService;
import com.torvarex.material.product.vo.RpMapResourceWorkgroupVo;
import com.torvarex.material.product.vo.RpMapWorkgroupUserVo;
import com.torvarex.material.product.vo.request.AddResourcePoolShareRequestVo;
import com.torvarex.material.product.vo.request.AddUserToWorkgroupRequestVo;
import com.torvarex.material.product.vo.request.CreateRpWorkgroupRequestVo;
import com.torvarex.material.product.vo.request.ExitWorkgroupRequestVo;
import com.torvarex.material.product.vo.request.GetCreateWorkgroupsRequestVo;
import com.torvarex.material.product.vo.request.RemoveResourcesFromWorkgroupRequestVo;
import com.torvarex.material.product.vo.request.RemoveUsersFromWorkgroupRequestVo;
import com.torvarex.material.product.vo.request.ResourcePoolSharePermission;
import com.torvarex.material.product.vo.request.UpdateRpWorkgroupRequestVo;
import com.torvarex.material.product.vo.request.UpdateUserToWorkgroupRequestVo;
import com.torvarex.material.product.vo.request.WorkGroupUser;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** workgroups: create, edit, members, join lists, exit, resources, delete. */
public class WorkgroupJobTest extends JobTest {

    @Autowired
    private RpApiWorkgroupService workgroupService;

    @Autowired
    private RpApiProductPoolShareService poolShareService;

    /**
     * Wraps the ids in a single "part"-scope entry, the form the add, create and replace requests
     * take.
     */
    private static List<WorkGroupUser> part(String... userIds) {
        WorkGroupUser users = new WorkGroupUser();
        users.setUserscope("part");
        users.setUserids(Arrays.asList(userIds));
        return Collections.singletonList(users);
    }

    /**
     * Created without users; the first test expects the creator to be its only member and an
     * administrator.
     */
    private Long create(String name) {
        CreateRpWorkgroupRequestVo vo = new CreateRpWorkgroupRequestVo();
        vo.setName(name);
        vo.setDescription("p13");
        return ((JSONObject) workgroupService.createWorkGroup(vo).getData()).getLong("workGroupId");
    }

    /**
     * The cast is unchecked, so the element type comes from the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> records(Object data) {
        return ((PageResult<T>) data).getPageRecords();
    }

    /** member user id -> administrator flag */
    private Map<String, Boolean> members(Long group) {
        RpMapWorkgroupUserVo vo = new RpMapWorkgroupUserVo();
        vo.setWorkGroupId(group);
        List<JSONObject> users = records(workgroupService.getUsersByWorkGroupId(vo).getData());
        // Keys and flags come from the "userToken" and "administrator" fields of each JSON record.
        return users.stream().collect(Collectors.toMap(u -> u.getString("userToken"), u -> u.getBoolean("administrator")));
    }

    private boolean joinedByU2(Long group) {
        // The joined list is read for the session user, so the session is switched to u2 and
        // restored to u1 before matching.
        UserSession.set("u2", "t1");
        RpMapWorkgroupUserVo vo = new RpMapWorkgroupUserVo();
        vo.setPageSize(1000);
        List<RpWorkgroup> joined = records(workgroupService.getJoinWorkgroups(vo).getData());
        UserSession.set("u1", "t1");
        return joined.stream().anyMatch(g -> group.equals(g.getWorkGroupId()));
    }

    @Test
    public void createEditMembersExitResourcesDelete() {
        Long group = create(TestRows.unique("p13"));
        // The new group holds only u1, flagged as administrator.
        assertEquals(Collections.singletonMap("u1", true), members(group));

        AddUserToWorkgroupRequestVo add = new AddUserToWorkgroupRequestVo();
        add.setWorkgroupid(group);
        add.setUsers(part("u2"));
        workgroupService.addUserToWorkGroup(add);
        // An added member is not an administrator, and the group appears in u2's joined list.
        assertEquals(Boolean.FALSE, members(group).get("u2"));
        assertTrue(joinedByU2(group));

        UpdateRpWorkgroupRequestVo edit = new UpdateRpWorkgroupRequestVo();
        edit.setWorkgroupid(group);
        edit.setName(TestRows.unique("p13edited"));
        edit.setDescription("edited");
        workgroupService.updateWorkGroup(edit);
        assertEquals(edit.getName(), ((RpWorkgroup) workgroupService.getWorkGroupById(group).getData()).getName());
        GetCreateWorkgroupsRequestVo mine = new GetCreateWorkgroupsRequestVo();
        mine.setPageSize(1000);
        List<RpWorkgroup> created = records(workgroupService.getCrateWorkGroups(mine).getData());
        // The creator's list must show the group under its new name, so the rename is checked in
        // two places.
        assertTrue(created.stream().anyMatch(g -> group.equals(g.getWorkGroupId()) && edit.getName().equals(g.getName())));

        // Exit acts on the session user, so it runs as u2.
        UserSession.set("u2", "t1");
        ExitWorkgroupRequestVo exit = new ExitWorkgroupRequestVo();
        exit.setWorkgroupid(group);
        workgroupService.exitWorkGroup(exit);
        UserSession.set("u1", "t1");
        assertFalse(joinedByU2(group));

        UpdateUserToWorkgroupRequestVo replace = new UpdateUserToWorkgroupRequestVo();
        replace.setWorkgroupid(group);
        replace.setUsers(part("u2"));
        // Replacing the users with u2 leaves two members, so the creator u1 stays.
        workgroupService.updateUserToWorkGroup(replace);
        assertEquals(2, members(group).size());
        RemoveUsersFromWorkgroupRequestVo remove = new RemoveUsersFromWorkgroupRequestVo();
        remove.setWorkgroupid(group);
        remove.setUserids(Collections.singletonList("u2"));
        // Removing u2 returns the group to the creator alone.
        workgroupService.removeUserFromWorkGroup(remove);
        assertEquals(Collections.singletonMap("u1", true), members(group));

        ProductMainResource folder = TestRows.folder(TestRows.unique("p13folder"), 0L);
        AddResourcePoolShareRequestVo share = new AddResourcePoolShareRequestVo();
        share.setResourceids(Collections.singletonList(folder.getId()));
        share.setCreateworkgroup(false);
        share.setWorkgroupid(group);
        // Default permissions and no effective days are set, which the share still accepts.
        share.setPermissions(new ResourcePoolSharePermission());
        poolShareService.addPoolShare(share);
        RpMapResourceWorkgroupVo resources = new RpMapResourceWorkgroupVo();
        resources.setWorkGroupId(group);
        // The group's resources must be exactly the shared folder.
        List<ProductMainResource> inGroup = records(workgroupService.getResourcesByWorkGroupId(resources).getData());
        assertEquals(Collections.singletonList(folder.getId()), inGroup.stream().map(ProductMainResource::getId).collect(Collectors.toList()));
        RemoveResourcesFromWorkgroupRequestVo removeResources = new RemoveResourcesFromWorkgroupRequestVo();
        removeResources.setWorkgroupid(group);
        removeResources.setResourceids(Collections.singletonList(folder.getId()));
        // Removing the folder from the group must leave its resource list empty.
        workgroupService.removeResources(removeResources);
        assertTrue(records(workgroupService.getResourcesByWorkGroupId(resources).getData()).isEmpty());

        // After deletion, looking the group up throws IllegalArgumentException.
        workgroupService.deleteWorkGroup(group);
        try {
            workgroupService.getWorkGroupById(group);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("群组不存在，请刷新后再试", e.getMessage());
        }
    }

    @Test
    public void refusesBadMembersAndCreatorLeaving() {
        Long group = create(TestRows.unique("p13bad"));
        AddUserToWorkgroupRequestVo all = new AddUserToWorkgroupRequestVo();
        all.setWorkgroupid(group);
        // The "all" scope with a structure id is refused when adding members.
        WorkGroupUser dept = new WorkGroupUser();
        dept.setUserscope("all");
        dept.setStructureid("g1");
        all.setUsers(Collections.singletonList(dept));
        CreateRpWorkgroupRequestVo stranger = new CreateRpWorkgroupRequestVo();
        stranger.setName(TestRows.unique("p13stranger"));
        // Creating a group with an unknown user is refused.
        stranger.setUsers(part("nobody"));
        // Run as u1, the creator, so both the exit and the removal of u1 are refused.
        ExitWorkgroupRequestVo exit = new ExitWorkgroupRequestVo();
        exit.setWorkgroupid(group);
        RemoveUsersFromWorkgroupRequestVo removeCreator = new RemoveUsersFromWorkgroupRequestVo();
        removeCreator.setWorkgroupid(group);
        removeCreator.setUserids(Collections.singletonList("u1"));

        // Each message pairs by index with the call at the same position.
        String[] messages = {"暂不支持根据组织架构添加人员", "用户ID=nobody不存在", "创建者不能退出自己所创建的群组",
                "创建者不能被移出自己所创建的群组", "群组不存在，请刷新后再试"};
        List<Supplier<Object>> calls = Arrays.asList(
                () -> workgroupService.addUserToWorkGroup(all),
                () -> workgroupService.createWorkGroup(stranger),
                () -> workgroupService.exitWorkGroup(exit),
                () -> workgroupService.removeUserFromWorkGroup(removeCreator),
                () -> workgroupService.deleteWorkGroup(-1L));
        // fail throws AssertionError, which the catch does not intercept, so a call that returns
        // normally fails the test and names the expected message.
        for (int i = 0; i < messages.length; i++) {
            try {
                calls.get(i).get();
                fail(messages[i]);
            } catch (IllegalArgumentException e) {
                assertEquals(messages[i], e.getMessage());
            }
        }
    }
}

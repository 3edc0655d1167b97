/*
 * Drives audit templates and tasks end to end through the API services. A template is built from
 * level items, created under a unique name, found again by that name and applied. A task is then
 * opened by start or by a push or pull, and taskOf polls for it until it has a current item.
 * decide re-reads that item and approves or rejects it as whichever user UserSession holds, so the
 * tests switch between u1 and u2 before each decision. Templates are applied only inside
 * try/finally, and stopAndDelete resets the session to u1 first, so a failed assertion still
 * leaves no template applied.
 */
package com.torvarex.material.product;

import com.torvarex.material.JobTest;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.enums.audit.AuditTaskApproveStatusEnum;
import com.torvarex.material.common.enums.audit.AuditTaskStatusEnum;
import com.torvarex.material.common.enums.audit.AuditTemplateStatusEnum;
import com.torvarex.material.common.enums.pub.RpResourcePubStatusEnum;
import com.torvarex.material.common.model.AuditTask;
import com.torvarex.material.common.model.AuditTemplate;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.product.api.service.RpApiAuditTaskItemService;
import com.torvarex.material.product.api.service.RpApiAuditTaskService;
import com.torvarex.material.product.api.service.RpApiAuditTemplateService;
import com.torvarex.material.product.dao.RpAdminResourceDao;
import com.torvarex.material.product.service.AuditTaskService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.PublicResourceService;
import com.torvarex.material.product.service.RpAdminResourceService;
import com.torvarex.material.product.vo.request.AddAuditItemRequestVo;
import com.torvarex.material.product.vo.request.AddAuditTaskRequestVo;
import com.torvarex.material.product.vo.request.AddAuditTemplateRequestVo;
import com.torvarex.material.product.vo.request.ApplyAuditTemplateRequestVo;
import com.torvarex.material.product.vo.request.ApproveAuditTaskItemRequestVo;
import com.torvarex.material.product.vo.request.AuditTaskVo;
import com.torvarex.material.product.vo.request.AuditTemplateVo;
import com.torvarex.material.product.vo.request.CancelAuditTaskRequestVo;
import com.torvarex.material.product.vo.request.StopAuditTemplateRequestVo;
import com.torvarex.material.product.vo.request.UpdateAuditTemplateRequestVo;
import com.torvarex.material.product.vo.request.adminresource.AddResourceVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.exception.SpiderException;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * audit templates, audit tasks and approving levels, with the outcome for import, share, push and pull.
 * An applied template holds for the whole tenant, so each is stopped and deleted as soon as its case is done.
 */
public class AuditJobTest extends JobTest {

    /**
     * Creates, lists, updates, applies, stops and deletes templates; its results are wrapped, and
     * getData is cast to PageResult or AuditTemplate.
     */
    @Autowired
    private RpApiAuditTemplateService templateService;
    @Autowired
    private RpApiAuditTaskService taskService;
    @Autowired
    private RpApiAuditTaskItemService taskItemService;
    /**
     * Read side used to find tasks by resource and by id, apart from the API taskService that
     * creates, lists, cancels and deletes them.
     */
    @Autowired
    private AuditTaskService auditTaskService;
    @Autowired
    private ProductMainResourceService productMainResourceService;
    @Autowired
    private PublicResourceService publicResourceService;
    @Autowired
    private RpAdminResourceService adminResourceService;

    /**
     * Used only to count the pending queue rows left by withdrawing the shared resource.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;
    /**
     * Reads the admin-library row by main resource id and tenant, to check its audit status after
     * a push or pull.
     */
    @Autowired
    private RpAdminResourceDao adminResourceDao;

    /**
     * Builds one audit level from a level number, a passType and the approving user ids. The tests
     * pair passType 1 with single-approver levels, and 0 with the two-user level that waits for
     * both approvers.
     */
    private static AddAuditItemRequestVo level(int level, int passType, String... users) {
        AddAuditItemRequestVo item = new AddAuditItemRequestVo();
        item.setLevel(level);
        item.setPassType(passType);
        item.setUserIds(Arrays.asList(users));
        return item;
    }

    /**
     * Duplicate is 0 on every create; the only duplicate 1 comes through an update request. With
     * no levels the list is empty, which the service refuses with its empty-levels message.
     */
    private static AddAuditTemplateRequestVo request(String name, String action, AddAuditItemRequestVo... levels) {
        AddAuditTemplateRequestVo vo = new AddAuditTemplateRequestVo();
        vo.setName(name);
        vo.setAction(action);
        vo.setDuplicate(0);
        vo.setAuditItems(new ArrayList<>(Arrays.asList(levels)));
        return vo;
    }

    /** creates the template (as u1) and returns it as listed */
    private AuditTemplate create(String action, AddAuditItemRequestVo... levels) {
        // A unique name makes the name filter match exactly one template, and the assertion fails
        // if it finds none or several.
        String name = TestRows.unique("p15-");
        templateService.createAuditTemplate(request(name, action, levels));
        AuditTemplateVo query = new AuditTemplateVo();
        query.setName(name);
        List<AuditTemplate> found = ((PageResult) templateService.getAuditTemplates(query).getData()).getPageRecords();
        assertEquals(1, found.size());
        return found.get(0);
    }

    /**
     * Applying is what lets start open tasks for the template's action; while applied, the
     * template cannot be updated or deleted.
     */
    private void apply(AuditTemplate template) {
        ApplyAuditTemplateRequestVo vo = new ApplyAuditTemplateRequestVo();
        vo.setId(template.getId());
        templateService.applyAuditTemplate(vo);
    }

    private void stopAndDelete(AuditTemplate template) {
        // Stopping needs an admin session, and u2 is refused, so the session goes back to u1
        // whatever user the test was acting as. Deletion then passes only because the template is
        // no longer applied.
        UserSession.set("u1", "t1");
        StopAuditTemplateRequestVo vo = new StopAuditTemplateRequestVo();
        vo.setId(template.getId());
        templateService.stopAuditTemplate(vo);
        templateService.deleteAuditTemplate(template.getId());
    }

    /**
     * Uploads an image row in tenant t1 and marks its import status as in process. The current
     * session user becomes the uploader, which the pull case uses to make u2 the owner.
     */
    private ProductMainResource image(String title) throws Exception {
        ProductMainResource r = TestRows.upload(ResourceTypeEnum.image.getType(), title, "jpg", 100L, "/t1/a.jpg", 0L);
        r.setImportStatus(AuditTaskStatusEnum.IN_PROCESS.getStatus());
        productMainResourceService.update(r);
        return r;
    }

    /** the resource's audit task; the task of createAuditTask is made asynchronously */
    private AuditTask taskOf(Long resourceId) throws InterruptedException {
        AuditTaskVo vo = new AuditTaskVo();
        vo.setResourceId(resourceId);
        // Returning null from the lambda means keep waiting. The wait ends at the first task for
        // the resource that has a current item id, because decide needs that item.
        return TestRows.await("audit task of resource " + resourceId, () -> {
            List<AuditTask> tasks = auditTaskService.pageQuery(vo).getPageRecords();
            return !tasks.isEmpty() && tasks.get(0).getCurrentTaskItemId() != null ? tasks.get(0) : null;
        });
    }

    private void decide(AuditTask task, String approve) {
        ApproveAuditTaskItemRequestVo vo = new ApproveAuditTaskItemRequestVo();
        // The current item is re-read from the store, not taken from the argument. The task object
        // returned by taskOf still holds the item that was current when it was polled, and a pass
        // moves the task on to a new item.
        vo.setTaskItemId(auditTaskService.getById(task.getId()).getCurrentTaskItemId());
        vo.setApprove(approve);
        taskItemService.approveAuditTaskItem(vo);
    }

    /**
     * Opens a task for the resource and action, then waits for it to get its first item; every
     * caller does this while the matching template is applied.
     */
    private AuditTask start(ProductMainResource r, String action) throws InterruptedException {
        AddAuditTaskRequestVo vo = new AddAuditTaskRequestVo();
        vo.setId(r.getId());
        vo.setAction(action);
        taskService.createAuditTask(vo);
        return taskOf(r.getId());
    }

    /**
     * Returns the ids of listed tasks filtered by myApprove and approve status. The page size of
     * 1000 lets the task be found even when the tenant holds many tasks.
     */
    private List<Long> listed(boolean myApprove, int approveStatus) {
        AuditTaskVo vo = new AuditTaskVo();
        vo.setMyApprove(myApprove);
        vo.setApproveStatus(approveStatus);
        vo.setPageSize(1000);
        List<AuditTask> tasks = ((PageResult) taskService.getAuditTasks(vo).getData()).getPageRecords();
        List<Long> ids = new ArrayList<>();
        tasks.forEach(t -> ids.add(t.getId()));
        return ids;
    }

    @Test
    public void importAuditThroughTwoLevels() throws Exception {
        // Created with duplicate 0 and then updated to duplicate 1 with the same levels, so the
        // update path runs before the template is applied; once applied, updates are refused.
        AuditTemplate template = create("import", level(1, 1, "u1"), level(2, 0, "u1", "u2"));
        UpdateAuditTemplateRequestVo update = new UpdateAuditTemplateRequestVo();
        update.setId(template.getId());
        update.setName(template.getName());
        update.setAction("import");
        update.setDuplicate(1);
        update.setAuditItems(Arrays.asList(level(1, 1, "u1"), level(2, 0, "u1", "u2")));
        templateService.updateAuditTemplate(update);
        apply(template);
        AuditTask task;
        ProductMainResource r;
        // Only opening the task needs the applied template. The decisions below still follow the
        // task's two levels after the template is stopped and deleted.
        try {
            assertEquals(AuditTemplateStatusEnum.APPLY.getValue(),
                    ((AuditTemplate) templateService.getAuditTemplateById(template.getId()).getData()).getStatus());
            r = image("入库审核" + template.getName());
            task = start(r, "import");
        } finally {
            stopAndDelete(template);
        }
        // A new task starts on level 1 and shows as in process on u1's own approve list.
        assertEquals(Integer.valueOf(1), task.getCurrentLevel());
        assertTrue(listed(true, AuditTaskApproveStatusEnum.IN_PROCESS.getStatus()).contains(task.getId()));

        // u1 passes level 1; duplicate=1 passes u1 on level 2 too, which still waits for u2 (all must pass)
        decide(task, "pass");
        // After the level 1 pass the task is on level 2, and the import status reads 0; it changes
        // to 1 only when the last level passes.
        assertEquals(Integer.valueOf(2), auditTaskService.getById(task.getId()).getCurrentLevel());
        assertTrue(listed(true, 1).contains(task.getId()));
        assertEquals(Integer.valueOf(0), productMainResourceService.getById(r.getId()).getImportStatus());

        // u2 is the remaining approver on level 2: it sees the task as in process, and its pass
        // ends the audit.
        UserSession.set("u2", "t1");
        assertTrue(listed(true, AuditTaskApproveStatusEnum.IN_PROCESS.getStatus()).contains(task.getId()));
        decide(task, "pass");
        assertEquals(AuditTaskStatusEnum.PASS.getStatus(), auditTaskService.getById(task.getId()).getStatus());
        assertEquals(Integer.valueOf(1), productMainResourceService.getById(r.getId()).getImportStatus());
        AuditTask detail = (AuditTask) taskService.getAuditTaskById(task.getId()).getData();
        // The detail lists two task items for this two-level template after both decisions.
        assertEquals(2, detail.getAuditTaskItemList().size());

        // As u1 the task appears once among u1's own tasks for this resource. u1 may delete it,
        // whereas u2 is refused as non-admin, and afterwards getById returns null.
        UserSession.set("u1", "t1");
        AuditTaskVo mine = new AuditTaskVo();
        mine.setResourceId(r.getId());
        assertEquals(1, ((PageResult) taskService.getMyAuditTasks(mine).getData()).getPageRecords().size());
        taskService.deleteAuditTask(task.getId());
        assertEquals(null, auditTaskService.getById(task.getId()));
    }

    @Test
    public void outcomesOfRejectShareCancelPushAndPull() throws Exception {
        // import rejected
        AuditTemplate importTemplate = create("import", level(1, 1, "u1"));
        apply(importTemplate);
        ProductMainResource rejected;
        AuditTask task;
        try {
            rejected = image("驳回" + importTemplate.getName());
            task = start(rejected, "import");
        } finally {
            stopAndDelete(importTemplate);
        }
        // A single reject on level 1 ends the task as REJECT and sets the import status to 2,
        // distinct from the 0 and 1 of the two-level case.
        decide(task, "reject");
        assertEquals(AuditTaskStatusEnum.REJECT.getStatus(), auditTaskService.getById(task.getId()).getStatus());
        assertEquals(Integer.valueOf(2), productMainResourceService.getById(rejected.getId()).getImportStatus());

        // share passed into the public library, then withdrawn
        AuditTemplate shareTemplate = create("share", level(1, 1, "u1"));
        apply(shareTemplate);
        ProductMainResource shared;
        try {
            shared = image("分享" + shareTemplate.getName());
            task = start(shared, "share");
        } finally {
            stopAndDelete(shareTemplate);
        }
        // A passed share puts the resource in the public library: pub status IN and exactly one
        // public record.
        decide(task, "pass");
        assertEquals(RpResourcePubStatusEnum.IN.getStatus(), productMainResourceService.getById(shared.getId()).getPubStatus());
        assertEquals(1, publicResourceService.getPubResourcesByResourceId(shared.getId()).size());
        CancelAuditTaskRequestVo cancel = new CancelAuditTaskRequestVo();
        cancel.setTaskIds(Collections.singletonList(task.getId()));
        // Cancelling is allowed only for passed tasks. Here it withdraws the share, marks the task
        // CANCEL and removes the public record.
        taskService.cancelAuditTask(cancel);
        assertEquals(AuditTaskStatusEnum.CANCEL.getStatus(), auditTaskService.getById(task.getId()).getStatus());
        assertTrue(publicResourceService.getPubResourcesByResourceId(shared.getId()).isEmpty());
        // The withdrawal queues rows with the resource id as routing key. The wait ends once none
        // of them is left at status 0, the state the label treats as not yet sent.
        TestRows.await("the withdrawal's index messages sent", () -> jdbcTemplate.queryForObject(
                "SELECT COUNT(*) FROM crms_kafka_message_task WHERE routing_key = ? AND status = 0", Long.class,
                String.valueOf(shared.getId())) == 0);

        // push into the admin library, passed
        AuditTemplate pushTemplate = create("push", level(1, 1, "u1"));
        apply(pushTemplate);
        ProductMainResource pushed;
        try {
            pushed = image("推送" + pushTemplate.getName());
            AddResourceVo push = new AddResourceVo();
            push.setIds(Collections.singletonList(pushed.getId()));
            // The push itself opens the audit task, so the test only waits for it with taskOf
            // instead of calling start.
            adminResourceService.pushResource(push);
            task = taskOf(pushed.getId());
        } finally {
            stopAndDelete(pushTemplate);
        }
        decide(task, "pass");
        // The pass is recorded on tenant t1's admin-library row for this resource as audit status
        // PASS.
        assertEquals(AuditTaskStatusEnum.PASS.getStatus(), adminResourceDao.getByMainIdAndTenant(pushed.getId(), "t1").getAuditStatus());

        // pull of u2's resource by the admin: no levels, the owner decides
        AuditTemplate pullTemplate = create("pull");
        apply(pullTemplate);
        ProductMainResource pulled;
        try {
            // The image is uploaded as u2, so u2 owns it, and then pulled as u1.
            UserSession.set("u2", "t1");
            pulled = image("拉取" + pullTemplate.getName());
            UserSession.set("u1", "t1");
            AddResourceVo pull = new AddResourceVo();
            pull.setIds(Collections.singletonList(pulled.getId()));
            adminResourceService.pullResource(pull);
            task = taskOf(pulled.getId());
        } finally {
            stopAndDelete(pullTemplate);
        }
        // With no level users, the rejection comes from u2 as owner, and the admin row shows
        // REJECT.
        UserSession.set("u2", "t1");
        decide(task, "reject");
        assertEquals(AuditTaskStatusEnum.REJECT.getStatus(), adminResourceDao.getByMainIdAndTenant(pulled.getId(), "t1").getAuditStatus());
    }

    @Test
    public void refusesBadTemplatesAndApprovals() throws Exception {
        // An action outside import, share, pull and push is refused, as is a template with no
        // levels on the next line.
        expectSpider(() -> templateService.createAuditTemplate(request("x", "delete", level(1, 1, "u1"))), "只支持入库审核/分享/拉取/推送审核");
        expectSpider(() -> templateService.createAuditTemplate(request("x", "share")), "审核层级不能为空");
        try {
            // An unknown user id throws IllegalArgumentException rather than SpiderException, so
            // expectSpider cannot check it.
            templateService.createAuditTemplate(request("x", "share", level(1, 1, "nobody")));
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("用户ID=nobody不存在", e.getMessage());
        }
        // No template has id -1, so deleting it reports the template as missing.
        expectSpider(() -> templateService.deleteAuditTemplate(-1L), "审核模板不存在，请刷新后再试");

        AuditTemplate template = create("import", level(1, 1, "u1"));
        UpdateAuditTemplateRequestVo noLevels = new UpdateAuditTemplateRequestVo();
        noLevels.setId(template.getId());
        noLevels.setAction("import");
        // Updates need levels even before the template is applied, and this request sets none.
        expectSpider(() -> templateService.updateAuditTemplate(noLevels), "审核层级不能为空");
        AuditTask task;
        apply(template);
        try {
            UpdateAuditTemplateRequestVo update = new UpdateAuditTemplateRequestVo();
            update.setId(template.getId());
            // This update carries only an id, yet the error is the applied-template one, so the
            // applied check comes before the empty-levels check.
            expectSpider(() -> templateService.updateAuditTemplate(update), "应用中的审核流程不能修改");
            expectSpider(() -> templateService.deleteAuditTemplate(template.getId()), "应用中的审核流程不能删除");
            UserSession.set("u2", "t1");
            StopAuditTemplateRequestVo stop = new StopAuditTemplateRequestVo();
            stop.setId(template.getId());
            // Stopping is an admin right: u2 is refused here, while u1 stops the template in
            // stopAndDelete.
            expectSpider(() -> templateService.stopAuditTemplate(stop), "当前用户不是管理员,无停用权限");
            UserSession.set("u1", "t1");
            // The resource is moved to tenant t9 after upload, so opening a task for it from
            // tenant t1 is refused.
            ProductMainResource foreign = image("他租户" + template.getName());
            foreign.setTenantid("t9");
            productMainResourceService.update(foreign);
            AddAuditTaskRequestVo foreignTask = new AddAuditTaskRequestVo();
            foreignTask.setId(foreign.getId());
            foreignTask.setAction("import");
            expectSpider(() -> taskService.createAuditTask(foreignTask), "资源不属于当前租户,无审核权限");
            // Opened while the template is applied, this task is used for the permission checks
            // after the template is stopped.
            task = start(image("拒绝" + template.getName()), "import");
        } finally {
            stopAndDelete(template);
        }
        UserSession.set("u2", "t1");
        // u2 is not an approver of the only level, which lists u1 alone.
        expectSpider(() -> decide(task, "pass"), "当前用户不在审核人列表中，请刷新后再试");
        expectSpider(() -> taskService.deleteAuditTask(task.getId()), "非管理员,无删除权限");
        CancelAuditTaskRequestVo cancel = new CancelAuditTaskRequestVo();
        cancel.setTaskIds(Collections.singletonList(task.getId()));
        // The task is still in process, so cancelling it is refused.
        expectSpider(() -> taskService.cancelAuditTask(cancel), "只有已经审核通过的才能撤除或删除");
        UserSession.set("u1", "t1");
        // After u1's reject the task is finished, and any further decision on it is refused.
        decide(task, "reject");
        expectSpider(() -> decide(task, "pass"), "审核任务已经结束，请刷新后再试");
    }

    /**
     * Requires a SpiderException with exactly this message. A normal return fails with the
     * expected message as text, and any other exception propagates and fails the test.
     */
    private void expectSpider(Runnable call, String message) {
        try {
            call.run();
            fail(message);
        } catch (SpiderException e) {
            assertEquals(message, e.getMessage());
        }
    }
}

/*
 * Creates the audit workflow for one resource from a template. initAudittask saves an in-process
 * AuditTask, then one AuditTaskItem per template AuditItem, each with that item's reviewers copied
 * in. When the template has no items, it creates a single level-1 item reviewed by the resource's
 * adding user instead. Items read the saved task's id and user mappings read each saved item's id,
 * so saves run in that order, and the task is finally updated to point at the lowest-level item.
 * initAudittaskAsync runs the same work on the taskExecutor pool and rethrows after logging.
 */
package com.torvarex.material.product.business.service.impl;

import com.torvarex.material.common.enums.audit.AuditTaskStatusEnum;
import com.torvarex.material.common.enums.audit.IntelligentStatusEnum;
import com.torvarex.material.common.enums.audit.ReviewerTypeEnum;
import com.torvarex.material.common.model.AuditItem;
import com.torvarex.material.common.model.AuditTask;
import com.torvarex.material.common.model.AuditTaskItem;
import com.torvarex.material.common.model.AuditTemplate;
import com.torvarex.material.common.model.MapAuditItemUser;
import com.torvarex.material.common.model.MapAuditTaskItemUser;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.RpAssertUtil;
import com.torvarex.material.product.business.service.RpAuditTaskInitService;
import com.torvarex.material.product.service.AuditItemService;
import com.torvarex.material.product.service.AuditTaskItemService;
import com.torvarex.material.product.service.AuditTaskService;
import com.torvarex.material.product.service.MapAuditItemUserService;
import com.torvarex.material.product.service.MapAuditTaskItemUserService;
import com.torvarex.material.user.util.UserSession;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 审核任务初始化：按模板的审核层级（AuditItem）和审核人（MapAuditItemUser）生成
 * 审核任务（AuditTask）、层级子任务（AuditTaskItem）和子任务审核人（MapAuditTaskItemUser），
 * 任务指向第一个层级，之后由审批接口逐级推进。
 */
@Service
public class RpAuditTaskInitServiceImpl implements RpAuditTaskInitService {

    private static final Logger log = LoggerFactory.getLogger(RpAuditTaskInitServiceImpl.class);

    /**
     * 没有审核层级的模板（拉取审核）由资源所属人审批，只有一层，任一人通过即可
     */
    private static final Long OWNER_ITEM_ID = 0L;

    /**
     * Pass type written only on the owner level; levels built from template items carry their own
     * pass type from AuditItem.
     */
    private static final int PASS_TYPE_ANY = 1;

    @Autowired
    private AuditTaskService auditTaskService;

    @Autowired
    private AuditTaskItemService auditTaskItemService;

    @Autowired
    private MapAuditTaskItemUserService mapAuditTaskItemUserService;

    @Autowired
    private AuditItemService auditItemService;

    @Autowired
    private MapAuditItemUserService mapAuditItemUserService;

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void initAudittask(AuditTemplate auditTemplate, ProductMainResource productMainResource) {
        // Both checks precede every write.
        RpAssertUtil.notNull(auditTemplate, "审核模板不能为空");
        RpAssertUtil.notNull(productMainResource, "审核资源不能为空");
        Date now = new Date();

        //发起人：当前登录用户，没有时取资源的添加人
        User user = UserSession.get();
        String addUserId = productMainResource.getAddUserId();
        String addUser = productMainResource.getAddUser();
        String addUserRealname = productMainResource.getAddUserRealname();
        // The session user becomes initiator only when it has a user id. With no session, or a
        // session user whose id is null, the resource's adding user, name and real name are kept.
        if (user != null && user.getUserId() != null) {
            addUserId = user.getUserId();
            addUser = user.getUserName();
            addUserRealname = user.getUserNick();
        }
        String tenantid = productMainResource.getTenantid();
        // Action is stored lower-cased, e.g. SHARE becomes share; a template with a null action
        // throws NullPointerException here, after the asserts but before any save.
        String action = auditTemplate.getAction().toLowerCase();

        //审核主任务
        AuditTask auditTask = new AuditTask();
        auditTask.setResourceId(productMainResource.getId());
        auditTask.setKeyFrame(productMainResource.getKeyFrame());
        auditTask.setTitle(productMainResource.getTitle());
        auditTask.setType(productMainResource.getType());
        auditTask.setAction(action);
        auditTask.setTemplateId(auditTemplate.getId());
        auditTask.setStatus(AuditTaskStatusEnum.IN_PROCESS.getStatus());
        // Null duplicate and intelligent flags on the template both default to 0.
        auditTask.setDuplicate(auditTemplate.getDuplicate() == null ? 0 : auditTemplate.getDuplicate());
        Integer intelligent = auditTemplate.getIntelligent() == null ? 0 : auditTemplate.getIntelligent();
        auditTask.setIntelligent(intelligent);
        auditTask.setIntelligentStatus(IntelligentStatusEnum.INITING.getValue());
        auditTask.setAddUserId(addUserId);
        auditTask.setAddUser(addUser);
        auditTask.setAddUserRealname(addUserRealname);
        auditTask.setTenantid(tenantid);
        auditTask.setAddTime(now);
        auditTask.setModifyTime(now);
        // The current-level fields stay unset in this insert and are filled by the update at the
        // end.
        auditTaskService.save(auditTask);

        //审核层级
        List<AuditItem> auditItems = auditItemService.getAuditItemsByTemplateId(auditTemplate.getId());
        AuditTaskItem firstTaskItem = null;
        // A null or empty item list takes the owner branch below.
        if (CollectionUtils.isNotEmpty(auditItems)) {
            for (AuditItem auditItem : auditItems) {
                AuditTaskItem auditTaskItem = buildAuditTaskItem(auditTask, auditItem.getId(), auditItem.getLevel(),
                        auditItem.getReviewerType(), auditItem.getPassType(), now);
                auditTaskItemService.save(auditTaskItem);

                //层级审核人
                List<MapAuditItemUser> itemUsers = mapAuditItemUserService.getMapAuditItemUsersByItemId(auditItem.getId());
                // LinkedHashSet drops repeated user ids from the mapping rows while keeping
                // first-seen order, e.g. [u1, u2, u1] saves u1 and u2.
                Set<String> userIds = new LinkedHashSet<>();
                if (CollectionUtils.isNotEmpty(itemUsers)) {
                    for (MapAuditItemUser itemUser : itemUsers) {
                        userIds.add(itemUser.getUserId());
                    }
                }
                // A level with no mapped users gets no mapping rows, because saveTaskItemUsers
                // skips the batch when the set is empty.
                saveTaskItemUsers(auditTask, auditTaskItem, userIds, now);

                // Tracks the lowest level whatever the list order, e.g. levels 2, 1, 3 select
                // level 1. On a tie the earlier item stays because the comparison is strict, and a
                // null level throws on unboxing once a first item exists.
                if (firstTaskItem == null || auditTaskItem.getLevel() < firstTaskItem.getLevel()) {
                    firstTaskItem = auditTaskItem;
                }
            }
        } else {
            //模板没有审核层级（拉取审核）：由资源所属人审批
            log.info("审核模板[{}]没有审核层级,由资源所属人[{}]审批", auditTemplate.getId(), productMainResource.getAddUserId());
            // The owner level has no AuditItem row, so it records OWNER_ITEM_ID as item id,
            // together with level 1, the lower-cased USER reviewer type and PASS_TYPE_ANY.
            AuditTaskItem auditTaskItem = buildAuditTaskItem(auditTask, OWNER_ITEM_ID, 1,
                    ReviewerTypeEnum.USER.name().toLowerCase(), PASS_TYPE_ANY, now);
            auditTaskItemService.save(auditTaskItem);
            Set<String> userIds = new LinkedHashSet<>();
            // The reviewer is the resource's adding user id even when a session user initiated the
            // task.
            userIds.add(productMainResource.getAddUserId());
            saveTaskItemUsers(auditTask, auditTaskItem, userIds, now);
            firstTaskItem = auditTaskItem;
        }

        //指向第一层级
        AuditTask taskUpdate = new AuditTask();
        taskUpdate.setId(auditTask.getId());
        // firstTaskItem is never null here: a non-empty item list sets it on the first pass, and
        // the other branch sets it directly.
        taskUpdate.setCurrentLevel(firstTaskItem.getLevel());
        taskUpdate.setCurrentItemId(firstTaskItem.getItemId());
        taskUpdate.setCurrentTaskItemId(firstTaskItem.getId());
        taskUpdate.setReviewerType(firstTaskItem.getReviewerType());
        taskUpdate.setModifyTime(now);
        auditTaskService.update(taskUpdate);
        log.info("资源[{}]发起{}审核,审核任务id:{}", productMainResource.getId(), action, auditTask.getId());
    }

    @Override
    @Async("taskExecutor")
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void initAudittaskAsync(AuditTemplate auditTemplate, ProductMainResource productMainResource) {
        // The inner call is a direct this-call, so it runs inside this method's transaction rather
        // than through the proxy; @Async returns control to the caller before this body runs.
        try {
            initAudittask(auditTemplate, productMainResource);
        } catch (Exception e) {
            log.error("初始化审核任务失败,资源id:{}", productMainResource == null ? null : productMainResource.getId(), e);
            // Rethrowing lets the transaction roll back; with a void @Async method the exception
            // reaches the executor's handling, not the original caller.
            throw e;
        }
    }

    /**
     * Every level row copies action, initiator and tenant from the saved task and starts in the
     * in-process status.
     */
    private AuditTaskItem buildAuditTaskItem(AuditTask auditTask, Long itemId, Integer level, String reviewerType,
                                             Integer passType, Date now) {
        AuditTaskItem auditTaskItem = new AuditTaskItem();
        auditTaskItem.setTaskId(auditTask.getId());
        auditTaskItem.setAction(auditTask.getAction());
        auditTaskItem.setItemId(itemId);
        auditTaskItem.setLevel(level);
        auditTaskItem.setReviewerType(reviewerType);
        auditTaskItem.setPassType(passType);
        auditTaskItem.setStatus(AuditTaskStatusEnum.IN_PROCESS.getStatus());
        auditTaskItem.setAddUserId(auditTask.getAddUserId());
        auditTaskItem.setAddUser(auditTask.getAddUser());
        auditTaskItem.setTenantid(auditTask.getTenantid());
        auditTaskItem.setAddTime(now);
        auditTaskItem.setModifyTime(now);
        return auditTaskItem;
    }

    /**
     * auditTaskItem must already be saved, or the task item id written on each mapping row would
     * be null.
     */
    private void saveTaskItemUsers(AuditTask auditTask, AuditTaskItem auditTaskItem, Set<String> userIds, Date now) {
        List<MapAuditTaskItemUser> taskItemUsers = new ArrayList<>(userIds.size());
        for (String userId : userIds) {
            MapAuditTaskItemUser taskItemUser = new MapAuditTaskItemUser();
            taskItemUser.setTaskItemId(auditTaskItem.getId());
            taskItemUser.setUserId(userId);
            taskItemUser.setStatus(AuditTaskStatusEnum.IN_PROCESS.getStatus());
            taskItemUser.setAddUserId(auditTask.getAddUserId());
            taskItemUser.setAddUser(auditTask.getAddUser());
            taskItemUser.setTenantid(auditTask.getTenantid());
            taskItemUser.setAddTime(now);
            taskItemUser.setModifyTime(now);
            taskItemUsers.add(taskItemUser);
        }
        // An empty set writes nothing, so batchSave never receives an empty list.
        if (!taskItemUsers.isEmpty()) {
            mapAuditTaskItemUserService.batchSave(taskItemUsers);
        }
    }
}

/*
 * Approves or rejects one level of an audit task for the user in the current session. The level
 * must exist and belong to the user's tenant. Then a Redis lock keyed by the parent task id makes
 * approvals of one task run one at a time. Under the lock the task must still be in process and
 * this level must be its current level. The user's decision is then written to their reviewer row.
 * A reject closes both task and level, while a pass can first auto-pass the same user on later
 * levels and then hands off to the shared pass handler.
 */
package com.torvarex.material.product.api.service.impl;

import com.torvarex.material.common.audit.RpAuditTaskApproveHandleService;
import com.torvarex.material.common.audit.RpAuditTaskHandleService;
import com.torvarex.material.common.enums.audit.AuditTaskCommentEnum;
import com.torvarex.material.common.enums.audit.AuditTaskStatusEnum;
import com.torvarex.material.common.model.AuditTask;
import com.torvarex.material.common.model.AuditTaskItem;
import com.torvarex.material.common.model.MapAuditTaskItemUser;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.DomainUtil;
import com.torvarex.material.common.utils.RPUserUtil;
import com.torvarex.material.common.utils.RpAssertUtil;
import com.torvarex.material.common.utils.redis.RedisDistributedLock;
import com.torvarex.material.product.api.service.RpApiAuditTaskItemService;
import com.torvarex.material.product.service.AuditItemService;
import com.torvarex.material.product.service.AuditTaskItemService;
import com.torvarex.material.product.service.AuditTaskService;
import com.torvarex.material.product.service.AuditTemplateService;
import com.torvarex.material.product.service.MapAuditItemUserService;
import com.torvarex.material.product.service.MapAuditTaskItemUserService;
import com.torvarex.material.product.vo.request.ApproveAuditTaskItemRequestVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.ResultDTO;
import com.torvarex.spider.exception.SpiderException;

import io.jsonwebtoken.lang.Assert;

import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 审核任务层级service实现
 * </p>
 *
 */
@Service
public class RpApiAuditTaskItemServiceImpl implements RpApiAuditTaskItemService {

    private static final Logger log = LoggerFactory.getLogger(RpApiAuditTaskItemServiceImpl.class);

    @Autowired
    private AuditTemplateService auditTemplateService;

    @Autowired
    private AuditItemService auditItemService;


    @Autowired
    private MapAuditItemUserService mapAuditItemUserService;

    @Autowired
    private AuditTaskService auditTaskService;

    @Autowired
    private AuditTaskItemService auditTaskItemService;


    @Autowired
    private MapAuditTaskItemUserService mapAuditTaskItemUserService;

    @Autowired
    private RPUserUtil rpUserUtil;

    @Autowired
    private RpAuditTaskHandleService rpAuditTaskHandleService;






    @Autowired
    private RedisDistributedLock redisDistributedLock;

    @Autowired
    private RpAuditTaskApproveHandleService rpAuditTaskApproveHandleService;

    private static final String comment_pass = "审核通过";


    /**
     * Joined with the task id, so task 42 locks "audit_task_approve_42"; the lock is per task, not
     * per level.
     */
    private static final String auditTaskApproveLockPrefixs = "audit_task_approve_";

    @Override
    public ResultDTO approveAuditTaskItem(ApproveAuditTaskItemRequestVo requestVo){
        ResultDTO result = new ResultDTO();
        // The request itself is the only data echoed back in the result, on success and on reject.
        result.setData(requestVo);
        User user = UserSession.get();
        // Fails before any lookup when no user is in the session.
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());
        // 校验层级审核任务并加锁
        AuditTaskItem auditTaskItem = auditTaskItemService.getById(requestVo.getTaskItemId());
        RpAssertUtil.notNull(auditTaskItem, "层级审核任务不存在，请刷新后再试");
        // Tenant ids are compared ignoring case.
        RpAssertUtil.isTrue(user.getTenantId().equalsIgnoreCase(auditTaskItem.getTenantid()), "层级审核任务不属于当前租户,无审批权限");
        // 按审核任务加锁，加锁成功后执行审批逻辑
        String lockKey = auditTaskApproveLockPrefixs+auditTaskItem.getTaskId();
        // When the lock is not obtained, the else branch fails the call with a "someone else is
        // approving" message and nothing is written.
        if (redisDistributedLock.lock(lockKey, 3000L, 1, 200L)) {
            log.info("获取到分布式锁:{}", lockKey);
            try{
                AuditTask auditTask = auditTaskService.getById(auditTaskItem.getTaskId());
                RpAssertUtil.notNull(auditTask, "审核任务不存在，请刷新后再试");
                // Checked under the lock, so a task ended by a concurrent approval is seen here as
                // finished.
                RpAssertUtil.isTrue(auditTask.getStatus() == AuditTaskStatusEnum.IN_PROCESS.getStatus(), "审核任务已经结束，请刷新后再试");
                // Only the task's current level can be decided; a request for an earlier or later
                // level of the same task fails.
                RpAssertUtil.isTrue(auditTask.getCurrentTaskItemId().intValue() == auditTaskItem.getId().intValue(), "非法的审核层级，请刷新后再试");
                // 如果当前登陆人员，在当前审批流程层级中，允许通过
                List<MapAuditTaskItemUser> mapAuditTaskItemUserList = mapAuditTaskItemUserService.findMapAuditTaskItemUsersByTaskItemId(auditTaskItem.getId());
                // Set when any reviewer row's user id equals the session user's id, ignoring case.
                Boolean hasUser = false;
                if(CollectionUtils.isNotEmpty(mapAuditTaskItemUserList)){
                    for(MapAuditTaskItemUser mapAuditTaskItemUser : mapAuditTaskItemUserList){
                        if(mapAuditTaskItemUser.getUserId().equalsIgnoreCase(user.getUserId())){
                            hasUser = true;
                            // A reviewer whose row has already left the in-process status cannot
                            // decide twice.
                            RpAssertUtil.isTrue(mapAuditTaskItemUser.getStatus() == AuditTaskStatusEnum.IN_PROCESS.getStatus(), "当前层级审核已经审批过，请刷新后再试");
                            // Any approve value other than PASS, ignoring case, counts as a
                            // reject: "pass" passes, "no" rejects.
                            if(requestVo.getApprove().equalsIgnoreCase(AuditTaskStatusEnum.PASS.name())){
                                mapAuditTaskItemUser.setStatus(AuditTaskStatusEnum.PASS.getStatus());
                            }else{
                                mapAuditTaskItemUser.setStatus(AuditTaskStatusEnum.REJECT.getStatus());
                            }
                            mapAuditTaskItemUser.setModifyTime(new Date());
                            mapAuditTaskItemUserService.update(mapAuditTaskItemUser);
                        }
                    }
                }
                // Fails when no reviewer row matched; in that case no row was updated.
                RpAssertUtil.isTrue(hasUser, "当前用户不在审核人列表中，请刷新后再试");
                // 拒绝逻辑
                if(!requestVo.getApprove().equalsIgnoreCase(AuditTaskStatusEnum.PASS.name())){
                    // 处理审核任务
                    auditTask.setStatus(AuditTaskStatusEnum.REJECT.getStatus());
                    // One reject ends the whole task, not just this level; other reviewers' rows
                    // keep their status.
                    auditTask.setComment(AuditTaskCommentEnum.REJECT.getDescription());
                    auditTask.setModifyTime(new Date());
                    auditTaskService.update(auditTask);
                    // 处理审核层级
                    auditTaskItem.setStatus(AuditTaskStatusEnum.REJECT.getStatus());
                    auditTaskItem.setComment(AuditTaskCommentEnum.REJECT.getDescription());
                    auditTaskItem.setModifyTime(new Date());
                    auditTaskItemService.update(auditTaskItem);
                    // 审核拒绝特殊处理
                    rpAuditTaskApproveHandleService.handleRejectAuditTask(auditTask);

                 // Returning inside the try still runs the finally block, so the lock is released.
                 return result;
                }
                // 处理相同的审批人
                if(auditTask.getDuplicate() == 1){
                    // When the task's duplicate flag is 1, this approver's rows on every later
                    // level are marked passed before pass processing. For example, a user on
                    // levels 1, 3 and 4 who approves level 1 is also passed on levels 3 and 4.
                    passDuplicateUser(auditTaskItem, user.getUserId());
                }
                // Runs only for a pass, after the user's row and any duplicate rows have been
                // written.
                rpAuditTaskHandleService.handlePassAuditTaskProcess(auditTask, auditTaskItem);
         }catch (Exception e){
                // SpiderException is rethrown unchanged so its message reaches the caller; any
                // other exception is logged and replaced by a generic failure.
                if (e instanceof SpiderException) {
                    throw e;
                }
                log.error("审批任务时发生异常={}", e);
                RpAssertUtil.isTrue(false, "审批任务时发生异常");
         }
            finally {
                // A failed release is only logged, not raised.
                if (!redisDistributedLock.releaseLock(lockKey)) {
                    log.warn("释放锁失败,lockKey:{}", lockKey);
                } else {
                    log.info("释放锁成功,lockKey:{}", lockKey);
                }
            }

        } else {
            log.warn("有其他审核人正在审批,请稍等后再试");
            org.springframework.util.Assert.isTrue(false, "有其他审核人正在审批,请稍等后再试");
        }
        return result;
    }



    // 递归跳过重复的审核人
    private void passDuplicateUser(AuditTaskItem currentAuditTaskItem, String approveUserId){
        // Looks up the next level by task id and level plus one, so from level 2 it asks for level
        // 3.
        AuditTaskItem nextAuditTaskItem = auditTaskItemService.findNextAuditTaskItem(currentAuditTaskItem.getTaskId(), currentAuditTaskItem.getLevel()+1);
        // Recursion stops at the first missing level, so it visits each later level in order until
        // the chain breaks.
        if(nextAuditTaskItem == null){
            return;
        }
        // 如果下一个层级里有当前审批人的身份，自动处理为审批通过
        List<MapAuditTaskItemUser> mapAuditTaskItemUserList = mapAuditTaskItemUserService.findMapAuditTaskItemUsersByTaskItemId(nextAuditTaskItem.getId());
        if(CollectionUtils.isNotEmpty(mapAuditTaskItemUserList)){
            for(MapAuditTaskItemUser mapAuditTaskItemUser: mapAuditTaskItemUserList){
                // Only this user's rows are set to passed, whatever their status; the level's own
                // status and other reviewers are untouched.
                if(approveUserId.equalsIgnoreCase(mapAuditTaskItemUser.getUserId())){
                    mapAuditTaskItemUser.setStatus(AuditTaskStatusEnum.PASS.getStatus());
                    mapAuditTaskItemUser.setModifyTime(new Date());
                    mapAuditTaskItemUserService.update(mapAuditTaskItemUser);
                }
            }
        }
        // 递归处理下一个审批层级
        passDuplicateUser(nextAuditTaskItem, approveUserId);
    }
}

/*
 * Serves audit-task queries and changes for product resources, always scoped to the tenant of the
 * user bound to UserSession. Each public method first loads that user and fails when none is
 * present, then works through the audit task, task item and task-item-user services. The two list
 * queries pass their page through fillBusinessData, which fills in display names using one
 * nickname map per call. Creation hands the first applicable template and the resource to the init
 * service. Deletion removes approver mappings, then items, then the task, and cancellation checks
 * every requested task before handing the whole list to the cancel service.
 */
package com.torvarex.material.product.api.service.impl;

import com.torvarex.material.common.audit.RpAuditTaskHandleService;
import com.torvarex.material.common.enums.audit.AuditActionEnum;
import com.torvarex.material.common.enums.audit.AuditTaskApproveStatusEnum;
import com.torvarex.material.common.enums.audit.AuditTaskStatusEnum;
import com.torvarex.material.common.model.AuditTask;
import com.torvarex.material.common.model.AuditTaskItem;
import com.torvarex.material.common.model.AuditTemplate;
import com.torvarex.material.common.model.MapAuditTaskItemUser;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.DomainUtil;
import com.torvarex.material.common.utils.RPUserUtil;
import com.torvarex.material.common.utils.RpAssertUtil;
import com.torvarex.material.config.dto.UserDto;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.product.api.service.RpApiAuditTaskService;
import com.torvarex.material.product.api.service.RpApiResourcePubService;
import com.torvarex.material.product.business.service.RpAuditTaskCancelService;
import com.torvarex.material.product.business.service.RpAuditTaskInitService;
import com.torvarex.material.product.service.AuditItemService;
import com.torvarex.material.product.service.AuditTaskItemService;
import com.torvarex.material.product.service.AuditTaskService;
import com.torvarex.material.product.service.AuditTemplateService;
import com.torvarex.material.product.service.MapAuditItemUserService;
import com.torvarex.material.product.service.MapAuditTaskItemUserService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.vo.request.AddAuditTaskRequestVo;
import com.torvarex.material.product.vo.request.AuditTaskVo;
import com.torvarex.material.product.vo.request.CancelAuditTaskRequestVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.base.ResultDTO;

import io.jsonwebtoken.lang.Assert;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RpApiAuditTaskServiceImpl implements RpApiAuditTaskService {

    private static final Logger log = LoggerFactory.getLogger(RpApiAuditTaskServiceImpl.class);

    @Autowired
    private ProductMainResourceService productMainResourceService;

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
    private RpApiResourcePubService rpApiResourcePubService;

    @Autowired
    private RpAuditTaskInitService rpAuditTaskInitService;

    @Autowired
    private RpAuditTaskCancelService rpAuditTaskCancelService;


    private static final String comment_pass = "审核通过";

    @Override
    public ResultDTO getMyAuditTasks(AuditTaskVo requestVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());
        // Overwrites any creator and tenant sent by the client, so this query can only return
        // tasks the current user created in their own tenant.
        requestVo.setAddUserId(user.getUserId());
        requestVo.setTenantid(user.getTenantId());
        PageResult pageResult = auditTaskService.pageQuery(requestVo);
        if (pageResult != null) {
            fillBusinessData(pageResult,user);
        }
        ResultDTO result = new ResultDTO();
        result.setData(pageResult);
        return result;
    }

    @Override
    public ResultDTO getAuditTasks(AuditTaskVo requestVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());
        PageResult pageResult = null;
        // When the caller asks for their own approvals, the user id filter is set and the approve
        // status chooses the query: IN_PROCESS returns tasks still waiting for this user, and any
        // other value returns tasks this user has already handled. Otherwise the query is
        // tenant-wide with no user filter.
        if (requestVo.getMyApprove()) {
            requestVo.setUserId(user.getUserId());
            requestVo.setTenantid(user.getTenantId());
            if (requestVo.getApproveStatus() == AuditTaskApproveStatusEnum.IN_PROCESS.getStatus()) {
                pageResult = auditTaskService.needMyApprovePageQuery(requestVo);
            } else {
                pageResult = auditTaskService.myApprovedPageQuery(requestVo);
            }
        } else {
            requestVo.setTenantid(user.getTenantId());
            pageResult = auditTaskService.pageQuery(requestVo);
        }

        if (pageResult != null) {
            fillBusinessData(pageResult,user);
        }
        ResultDTO result = new ResultDTO();
        result.setData(pageResult);
        return result;
    }

    /**
     * Mutates the records of the page in place. Nicknames found during one call are kept in a
     * local map, so a user who appears on several tasks is looked up only once. For example, ten
     * tasks by the same creator cost one ConfigUtil lookup.
     */
    private void fillBusinessData(PageResult pageResult,User user){
        RpAssertUtil.notNull(pageResult, "分页结果对象不能为空");
        List<AuditTask> auditTaskList = pageResult.getPageRecords();
        if (CollectionUtils.isNotEmpty(auditTaskList)) {
            Map<String, String> userNickCacheMap = new HashMap<>();
            for (AuditTask auditTask : auditTaskList) {
                // 如果用户名为空,去缓存获取,获取不到就直接查询用户服务
                if (StringUtils.isBlank(auditTask.getAddUserRealname())) {
                    // Only lookups that return a non-blank nickname are stored, so a user with no
                    // nickname is queried again each time they appear, and the task's name stays
                    // blank.
                    if(userNickCacheMap.get(auditTask.getAddUserId())!=null){
                        auditTask.setAddUserRealname(userNickCacheMap.get(auditTask.getAddUserId()));
                    }else {
                        UserDto userDto = ConfigUtil.getUser(auditTask.getAddUserId());
                        if (userDto != null && StringUtils.isNotBlank(userDto.getUserNick())) {
                            auditTask.setAddUserRealname(userDto.getUserNick());
                            userNickCacheMap.put(auditTask.getAddUserId(), userDto.getUserNick());
                        }
                    }
                }
                // Only tasks still in process get a pending-approver list, taken from the mappings
                // of the task item the task currently points at. Other tasks keep whatever list
                // they already carry.
                if (auditTask.getStatus() == AuditTaskStatusEnum.IN_PROCESS.getStatus()) {
                    List<MapAuditTaskItemUser> mapAuditTaskItemUserList = mapAuditTaskItemUserService.getNeedApproveByTaskItemId(auditTask.getCurrentTaskItemId());
                    List<String> needApproveUserRealnameList = new LinkedList<>();
                    if (CollectionUtils.isNotEmpty(mapAuditTaskItemUserList)) {
                        for (MapAuditTaskItemUser mapAuditTaskItemUser : mapAuditTaskItemUserList) {
                            if(userNickCacheMap.get(mapAuditTaskItemUser.getUserId())!=null){
                                needApproveUserRealnameList.add(userNickCacheMap.get(mapAuditTaskItemUser.getUserId()));
                            }else {
                                UserDto userDto = ConfigUtil.getUser(mapAuditTaskItemUser.getUserId());
                                if (userDto != null && StringUtils.isNotBlank(userDto.getUserNick())) {
                                    needApproveUserRealnameList.add(userDto.getUserNick());
                                    userNickCacheMap.put(mapAuditTaskItemUser.getUserId(), userDto.getUserNick());
                                }
                            }
                        }
                    }
                    // Set even when empty, for example when no mapping is found or no nickname
                    // resolves, so in-process tasks always carry a non-null list.
                    auditTask.setNeedApproveUserRealnameList(needApproveUserRealnameList);
                }
            }
        }
    }

    @Override
    public ResultDTO getAuditTaskById(Long id) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());
        /**
         * step1:判断审核任务是否存在
         * step2:判断任务是否属于当前租户
         */
        AuditTask auditTask=auditTaskService.getById(id);
        RpAssertUtil.notNull(auditTask,"审核任务不存在，请刷新后再试");
        // The tenant ids are compared ignoring case. The same check is used before create, delete
        // and cancel.
        RpAssertUtil.isTrue(user.getTenantId().equalsIgnoreCase(auditTask.getTenantid()),"审核任务不属于当前租户");

        // Builds the full tree for display: each item of the task gets its approver mappings, and
        // each mapping gets a nickname.
        List<AuditTaskItem> auditTaskItemList=auditTaskItemService.findTaskItemsByTaskId(auditTask.getId());
        if(CollectionUtils.isNotEmpty(auditTaskItemList)){
            Map<String,String> userNickNameMap=new HashMap<>();
            for(AuditTaskItem auditTaskItem:auditTaskItemList){
                List<MapAuditTaskItemUser> mapAuditTaskItemUserList = mapAuditTaskItemUserService.findMapAuditTaskItemUsersByTaskItemId(auditTaskItem.getId());
                if(CollectionUtils.isNotEmpty(mapAuditTaskItemUserList)){
                    for(MapAuditTaskItemUser mapAuditTaskItemUser:mapAuditTaskItemUserList){
                        if(userNickNameMap.get(mapAuditTaskItemUser.getUserId())!=null){
                            mapAuditTaskItemUser.setUserNickName(userNickNameMap.get(mapAuditTaskItemUser.getUserId()));
                        }else {
                            // Uses getUserFromCmc rather than the getUser call used by the list
                            // queries. A returned DTO is cached even if its nickname is null, and
                            // a null entry counts as a miss on the next check.
                            UserDto userDto = ConfigUtil.getUserFromCmc(mapAuditTaskItemUser.getUserId());
                            if(userDto!=null){
                                mapAuditTaskItemUser.setUserNickName(userDto.getUserNick());
                                userNickNameMap.put(mapAuditTaskItemUser.getUserId(),userDto.getUserNick());
                            }
                        }
                        // Mappings on levels the task has not reached yet are shown as IN_PROCESS
                        // on the returned objects, whatever their stored status. For example, with
                        // current level 2, mappings on level 3 become IN_PROCESS, while those on
                        // levels 1 and 2 keep their own status.
                        if(auditTaskItem.getLevel()>auditTask.getCurrentLevel()){
                            mapAuditTaskItemUser.setStatus(AuditTaskStatusEnum.IN_PROCESS.getStatus());
                        }
                    }
                }
                auditTaskItem.setMapAuditTaskItemUserList(mapAuditTaskItemUserList);
            }
        }
        auditTask.setAuditTaskItemList(auditTaskItemList);
        ResultDTO result = new ResultDTO();
        result.setData(auditTask);
        return result;
    }

    @Override
    public ResultDTO createAuditTask(AddAuditTaskRequestVo requestVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());
        ProductMainResource productMainResource = productMainResourceService.getById(requestVo.getId());
        RpAssertUtil.notNull(productMainResource, "资源不存在");
        // The resource must exist and belong to the caller's tenant before any template is looked
        // up.
        RpAssertUtil.isTrue(user.getTenantId().equalsIgnoreCase(productMainResource.getTenantid()), "资源不属于当前租户,无审核权限");
        // The action is lower-cased before the template lookup, so for example "SHARE" and "share"
        // select the same templates.
        List<AuditTemplate> auditTemplates = auditTemplateService.getApplyAuditTemplateByAction(user.getTenantId(), requestVo.getAction().toLowerCase());
        if (CollectionUtils.isNotEmpty(auditTemplates)) {
            // If several templates apply to the action, only the first one in the returned order
            // starts a task.
            AuditTemplate auditTemplate = auditTemplates.get(0);
            rpAuditTaskInitService.initAudittaskAsync(auditTemplate, productMainResource);
        } else {
            // With no applicable template, nothing is created and the call still returns a normal
            // result with null data.
            log.info("当前没有审核模板处于应用中,不进入审核流程");
        }
        ResultDTO result = new ResultDTO();
        // No task id is returned, so callers must query the task lists to see the new task.
        result.setData(null);
        return result;
    }

    @Override
    public ResultDTO deleteAuditTask(Long id) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());
        AuditTask auditTask = auditTaskService.getById(id);
        RpAssertUtil.notNull(auditTask, "审核任务不存在，请刷新后再试");
        // The tenant check runs before the administrator check. A null answer from isAdministrator
        // is treated as not an administrator.
        RpAssertUtil.isTrue(user.getTenantId().equalsIgnoreCase(auditTask.getTenantid()), "审核任务不属于当前租户,无删除权限");
        Boolean isAdmin = rpUserUtil.isAdministrator(user.getUserId());
        RpAssertUtil.isTrue(Boolean.TRUE.equals(isAdmin), "非管理员,无删除权限");
        // 删除审核任务节点及其审核人
        clearTaskItems(id);
        // 删除任务
        auditTaskService.delete(id);
        ResultDTO result = new ResultDTO();
        // Returns the deleted id so the caller can drop it from its view.
        result.setData(id);
        return result;
    }

    /**
     * Deletes each approver mapping by its map id before deleting the item that owns it. A task
     * with no items does nothing here.
     */
    private void clearTaskItems(Long taskId) {
        List<AuditTaskItem> auditTaskItemList = auditTaskItemService.findTaskItemsByTaskId(taskId);
        if(CollectionUtils.isNotEmpty(auditTaskItemList)){
            for(AuditTaskItem auditTaskItem:auditTaskItemList){
                List<MapAuditTaskItemUser> mapAuditTaskItemUserList = mapAuditTaskItemUserService.findMapAuditTaskItemUsersByTaskItemId(auditTaskItem.getId());
                if (CollectionUtils.isNotEmpty(mapAuditTaskItemUserList)) {
                    for (MapAuditTaskItemUser mapAuditTaskItemUser : mapAuditTaskItemUserList) {
                        mapAuditTaskItemUserService.delete(mapAuditTaskItemUser.getMapId());
                    }
                }
                auditTaskItemService.delete(auditTaskItem.getId());
            }
        }
    }

    @Override
    public ResultDTO cancelAuditTask(CancelAuditTaskRequestVo requestVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());
        List<Long> taskIds=requestVo.getTaskIds();
        List<AuditTask> auditTaskList=new LinkedList<>();
        // Every task is loaded and checked before any is cancelled. One missing task, wrong
        // status, unsupported action or foreign tenant rejects the whole batch before the cancel
        // service is called.
        for(Long taskId:taskIds){
            AuditTask auditTask = auditTaskService.getById(taskId);
            RpAssertUtil.notNull(auditTask, "审核任务不存在，请刷新后再试");
            // Only tasks whose status is PASS can be withdrawn. Tasks that are in process or were
            // rejected fail here.
            RpAssertUtil.isTrue(auditTask.getStatus().equals(AuditTaskStatusEnum.PASS.getStatus()), "只有已经审核通过的才能撤除或删除");
            // The action is matched against the SHARE and PUSH enum names ignoring case, so a
            // stored "share" passes and any other action fails.
            RpAssertUtil.isTrue((AuditActionEnum.SHARE.name().equalsIgnoreCase(auditTask.getAction()) || AuditActionEnum.PUSH.name().equalsIgnoreCase(auditTask.getAction())), "目前只支持分享和推送的撤除或者删除");
            RpAssertUtil.isTrue(user.getTenantId().equalsIgnoreCase(auditTask.getTenantid()), "审核任务不属于当前租户,无删除权限");
            auditTaskList.add(auditTask);
        }
        // Receives the tasks in request order together with the current user. An empty id list
        // reaches it as an empty list.
        rpAuditTaskCancelService.cancelAuditTasks(auditTaskList,user);
        ResultDTO result = new ResultDTO();
        // Echoes the request back as the result data, not the cancelled tasks.
        result.setData(requestVo);
        return result;
    }

}

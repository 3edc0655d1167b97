/*
 * Manages tenant-scoped audit templates, each holding ordered audit items that map to reviewer
 * user ids, through list, detail, create, update, apply, stop and delete calls. Every public
 * method first reads the logged-in user from UserSession and asserts it is present; the methods
 * that load a template then check that it belongs to that user's tenant, and the write operations
 * past creation also require an administrator. Create and update validate the request, save the
 * template, and then, unless the action is PULL, save each item followed by one batch of its user
 * mappings. Update, apply and stop evict a Redis entry keyed by tenant and action, and update and
 * delete remove the old items through clearAuditItems before going further.
 */
package com.torvarex.material.product.api.service.impl;

import com.torvarex.material.common.enums.audit.AuditActionEnum;
import com.torvarex.material.common.enums.audit.AuditTemplateStatusEnum;
import com.torvarex.material.common.enums.audit.ReviewerTypeEnum;
import com.torvarex.material.common.model.AuditItem;
import com.torvarex.material.common.model.AuditTemplate;
import com.torvarex.material.common.model.MapAuditItemUser;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.DomainUtil;
import com.torvarex.material.common.utils.RPUserUtil;
import com.torvarex.material.common.utils.RpAssertUtil;
import com.torvarex.material.config.dto.UserDto;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.product.api.service.RpApiAuditTemplateService;
import com.torvarex.material.product.service.AuditItemService;
import com.torvarex.material.product.service.AuditTemplateService;
import com.torvarex.material.product.service.MapAuditItemUserService;
import com.torvarex.material.product.vo.request.AddAuditItemRequestVo;
import com.torvarex.material.product.vo.request.AddAuditTemplateRequestVo;
import com.torvarex.material.product.vo.request.ApplyAuditTemplateRequestVo;
import com.torvarex.material.product.vo.request.AuditTemplateVo;
import com.torvarex.material.product.vo.request.StopAuditTemplateRequestVo;
import com.torvarex.material.product.vo.request.UpdateAuditTemplateRequestVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.base.ResultDTO;

import io.jsonwebtoken.lang.Assert;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RpApiAuditTemplateServiceImpl implements RpApiAuditTemplateService {

    private static final Logger log = LoggerFactory.getLogger(RpApiAuditTemplateServiceImpl.class);

    @Autowired
    private AuditTemplateService auditTemplateService;

    @Autowired
    private AuditItemService auditItemService;

    @Autowired
    private MapAuditItemUserService mapAuditItemUserService;

    @Autowired
    private RPUserUtil rpUserUtil;

    @Autowired
    private RedisTemplate<String, String> redisTemplate;

    /**
     * Cache keys are this prefix plus tenant id, an underscore and the template action, e.g.
     * tenant "t1" and action "x" give "qz_audit_template_t1_x"; the same concatenation is repeated
     * in update, apply and stop and must stay identical in all three.
     */
    private static final String auditTemplateCacheKeyPrefixes = "qz_audit_template_";

    @Override
    public ResultDTO getAuditTemplates(AuditTemplateVo requestVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());

        // Overwrites any tenant id sent by the client, so the page query only ever sees the
        // caller's tenant.
        requestVo.setTenantid(user.getTenantId());
        PageResult pageResult = auditTemplateService.pageQuery(requestVo);
        List<AuditTemplate> auditTemplates = pageResult.getPageRecords();
        if (CollectionUtils.isNotEmpty(auditTemplates)) {
            // Memoises nicknames per add-user id within this page: templates added by users A, A
            // and B cost two lookups, not three. Only hits are stored, so an id whose lookup
            // returned null is looked up again each time it recurs.
            Map<String, String> userNickNameMap = new HashMap<>();
            for (AuditTemplate auditTemplate : auditTemplates) {
                if (userNickNameMap.get(auditTemplate.getAddUserId()) != null) {
                    auditTemplate.setAddUserNickname(userNickNameMap.get(auditTemplate.getAddUserId()));
                    continue;
                }
                UserDto userDto = ConfigUtil.getUserFromCmc(auditTemplate.getAddUserId());
                if (userDto != null) {
                    auditTemplate.setAddUserNickname(userDto.getUserNick());
                    userNickNameMap.put(auditTemplate.getAddUserId(), userDto.getUserNick());
                }
            }
        }

        ResultDTO result = new ResultDTO();
        result.setData(pageResult);

        return result;
    }

    @Override
    public ResultDTO getAuditTemplateById(Long id) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());

        AuditTemplate auditTemplate = auditTemplateService.getById(id);
        RpAssertUtil.notNull(auditTemplate, "审核模板不存在，请刷新后再试");
        // equalsIgnoreCase is called on the session tenant, so a null tenant id there throws,
        // while a template with a null tenant simply fails the assertion.
        RpAssertUtil.isTrue(user.getTenantId().equalsIgnoreCase(auditTemplate.getTenantid()), "审核模板不属于当前租户");

        List<AuditItem> auditItemList = auditItemService.getAuditItemsByTemplateId(auditTemplate.getId());
        if (CollectionUtils.isNotEmpty(auditItemList)) {
            Map<String, String> userNickNameMap = new HashMap<>();
            for (AuditItem auditItem : auditItemList) {
                // Mappings are fetched once per item, so a template with n items issues n extra
                // queries, plus one user lookup per distinct reviewer that resolves.
                List<MapAuditItemUser> mapAuditItemUserList = mapAuditItemUserService.getMapAuditItemUsersByItemId(auditItem.getId());
                if (CollectionUtils.isNotEmpty(mapAuditItemUserList)) {
                    for (MapAuditItemUser mapAuditItemUser : mapAuditItemUserList) {
                        if (userNickNameMap.get(mapAuditItemUser.getUserId()) != null) {
                            mapAuditItemUser.setUserNickName(userNickNameMap.get(mapAuditItemUser.getUserId()));
                            continue;
                        }
                        UserDto userDto = ConfigUtil.getUserFromCmc(mapAuditItemUser.getUserId());
                        if (userDto != null) {
                            mapAuditItemUser.setUserNickName(userDto.getUserNick());
                            userNickNameMap.put(mapAuditItemUser.getUserId(), userDto.getUserNick());
                        }
                    }
                }
                // Set even when the list is null or empty, so callers see whatever the mapping
                // service returned rather than a filled-in default.
                auditItem.setMapAuditItemUserList(mapAuditItemUserList);
            }
        }
        auditTemplate.setAuditItemList(auditItemList);

        ResultDTO result = new ResultDTO();
        result.setData(auditTemplate);
        return result;
    }

    /**
     * Fills the fields the request cannot choose: status and isSystem are forced to 0, the add
     * user and tenant come from the session, and add and modify times share one Date so they
     * compare equal.
     */
    private AuditTemplate buildAuditTemplate(AddAuditTemplateRequestVo requestVo, User user) {
        AuditTemplate auditTemplate = new AuditTemplate();
        BeanUtils.copyProperties(requestVo, auditTemplate);
        auditTemplate.setStatus(0);
        auditTemplate.setIsSystem(0);
        auditTemplate.setAddUser(user.getUserName());
        auditTemplate.setAddUserId(user.getUserId());
        auditTemplate.setTenantid(user.getTenantId());
        Date date = new Date();
        auditTemplate.setAddTime(date);
        auditTemplate.setModifyTime(date);
        return auditTemplate;
    }

    @Override
    @Transactional
    public ResultDTO createAuditTemplate(AddAuditTemplateRequestVo requestVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());

        // Runs before anything is saved, so a rejected action or item list writes nothing; later
        // failures are rolled back by the transaction, since the assertions used here throw
        // unchecked exceptions.
        validateCreateAuditTemplate(requestVo.getAction(), requestVo.getAuditItems());

        ResultDTO result = new ResultDTO();
        // The response echoes the request object, not the saved template, so the caller does not
        // receive the generated template id from this value.
        result.setData(requestVo);

        AuditTemplate auditTemplate = buildAuditTemplate(requestVo, user);
        auditTemplateService.save(auditTemplate);

        // PULL templates carry no audit items, matching the early return in validation; only the
        // template row is saved.
        if (AuditActionEnum.PULL.name().equalsIgnoreCase(requestVo.getAction())) {
            return result;
        }

        List<AddAuditItemRequestVo> auditItems = requestVo.getAuditItems();
        // One timestamp is shared by every item and mapping written in this call.
        Date date = new Date();
        for (AddAuditItemRequestVo addAuditItemRequestVo : auditItems) {
            AuditItem auditItem = new AuditItem();
            BeanUtils.copyProperties(addAuditItemRequestVo, auditItem);
            auditItem.setTemplateId(auditTemplate.getId());
            // The reviewer type is always the lowercased name of the USER constant, whatever the
            // request held.
            auditItem.setReviewerType(ReviewerTypeEnum.USER.name().toLowerCase());
            auditItem.setAddUser(user.getUserName());
            auditItem.setAddUserId(user.getUserId());
            auditItem.setTenantid(user.getTenantId());
            auditItem.setAddTime(date);
            auditItem.setModifyTime(date);
            // The item must be saved before its mappings are built, because each mapping reads
            // auditItem.getId(), which is expected to be assigned by save.
            auditItemService.save(auditItem);

            List<String> userIds = addAuditItemRequestVo.getUserIds();
            List<MapAuditItemUser> mapAuditItemUsers = new LinkedList<>();
            // Validation has already rejected an empty userIds list for non-PULL actions, so this
            // loop always runs at least once; duplicate ids are not removed and each becomes its
            // own mapping row.
            for (String  userId : userIds) {
                MapAuditItemUser mapAuditItemUser = new MapAuditItemUser();
                mapAuditItemUser.setItemId(auditItem.getId());
                mapAuditItemUser.setUserId(userId);
                mapAuditItemUser.setAddUser(user.getUserName());
                mapAuditItemUser.setAddUserId(user.getUserId());
                mapAuditItemUser.setTenantid(user.getTenantId());
                mapAuditItemUser.setAddTime(date);

                mapAuditItemUsers.add(mapAuditItemUser);
            }
            mapAuditItemUserService.batchSave(mapAuditItemUsers);
        }

        return result;
    }

    private void validateCreateAuditTemplate(String action, List<AddAuditItemRequestVo> addAuditItemRequestVos) {
        // Rejects any action that AuditActionEnum.contains does not accept before anything else is
        // checked.
        RpAssertUtil.isTrue(AuditActionEnum.contains(action), "只支持入库审核/分享/拉取/推送审核");

        if (AuditActionEnum.PULL.name().equalsIgnoreCase(action)) {
            return;
        }

        // For every non-PULL action at least one level is required, and each level needs a level
        // order, a pass type and a non-empty reviewer list.
        RpAssertUtil.notEmpty(addAuditItemRequestVos, "审核层级不能为空");
        for (AddAuditItemRequestVo addAuditItemRequestVo : addAuditItemRequestVos) {
            RpAssertUtil.notNull(addAuditItemRequestVo.getLevel(), "层级顺序不能为空");
            RpAssertUtil.notNull(addAuditItemRequestVo.getPassType(), "通过方式不能为空");

            RpAssertUtil.notEmpty(addAuditItemRequestVo.getUserIds(), "审核人员列表不能为空");
            List<String> userIds = addAuditItemRequestVo.getUserIds();
            for (String  userId : userIds) {
                // One remote lookup per listed id, repeated for duplicates; the first unknown id
                // aborts validation with IllegalArgumentException naming that id.
                UserDto userDto = ConfigUtil.getUserFromCmc(userId);
                Assert.notNull(userDto, "用户ID=" + userId + "不存在");
            }

        }
    }

    @Override
    @Transactional
    public ResultDTO updateAuditTemplate(UpdateAuditTemplateRequestVo requestVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());

        AuditTemplate auditTemplate = auditTemplateService.getById(requestVo.getId());
        RpAssertUtil.notNull(auditTemplate, "审核模板不存在，请刷新后再试");
        RpAssertUtil.isTrue(user.getTenantId().equalsIgnoreCase(auditTemplate.getTenantid()), "审核模板不属于当前租户,无修改权限");

        // A null result from isAdministrator would fail when unboxed by isTrue's boolean parameter
        // rather than read as false, if isTrue takes a primitive.
        Boolean isAdministrator = rpUserUtil.isAdministrator(user.getUserId());
        RpAssertUtil.isTrue(isAdministrator, "当前用户不是管理员,无修改权限");

        // Only a template whose status equals the STOP value may be edited; an applied template
        // must be stopped first.
        RpAssertUtil.isTrue(auditTemplate.getStatus().equals(AuditTemplateStatusEnum.STOP.getValue()), "应用中的审核流程不能修改");

        validateCreateAuditTemplate(requestVo.getAction(), requestVo.getAuditItems());

        // Copies every matching property from the request onto the loaded entity, so the action
        // and other fields become the request's values before the update and before the cache key
        // below is built.
        BeanUtils.copyProperties(requestVo, auditTemplate);
        Date date = new Date();
        auditTemplate.setModifyTime(date);
        auditTemplateService.update(auditTemplate);

        // Items are replaced, not merged: all existing items and their mappings are deleted and
        // then rebuilt from the request.
        clearAuditItems(requestVo.getId());

        ResultDTO result = new ResultDTO();
        result.setData(requestVo);

        if (AuditActionEnum.PULL.name().equalsIgnoreCase(requestVo.getAction())) {
            return result;
        }

        List<AddAuditItemRequestVo> auditItems = requestVo.getAuditItems();
        for (AddAuditItemRequestVo addAuditItemRequestVo : auditItems) {
            AuditItem auditItem = new AuditItem();
            BeanUtils.copyProperties(addAuditItemRequestVo, auditItem);
            auditItem.setTemplateId(auditTemplate.getId());
            auditItem.setReviewerType(ReviewerTypeEnum.USER.name().toLowerCase());
            auditItem.setAddUser(user.getUserName());
            auditItem.setAddUserId(user.getUserId());
            auditItem.setTenantid(user.getTenantId());
            auditItem.setAddTime(date);
            auditItem.setModifyTime(date);
            auditItemService.save(auditItem);

            List<String> userIds = addAuditItemRequestVo.getUserIds();
            List<MapAuditItemUser> mapAuditItemUsers = new LinkedList<>();
            for (String  userId : userIds) {
                MapAuditItemUser mapAuditItemUser = new MapAuditItemUser();
                mapAuditItemUser.setItemId(auditItem.getId());
                mapAuditItemUser.setUserId(userId);
                mapAuditItemUser.setAddUser(user.getUserName());
                mapAuditItemUser.setAddUserId(user.getUserId());
                mapAuditItemUser.setTenantid(user.getTenantId());
                mapAuditItemUser.setAddTime(date);

                mapAuditItemUsers.add(mapAuditItemUser);
            }
            mapAuditItemUserService.batchSave(mapAuditItemUsers);
        }

        // The key uses the template's values after the copy above, so it names the action as it
        // stands after this update.
        String redisCacheKey = auditTemplateCacheKeyPrefixes + auditTemplate.getTenantid() + "_" + auditTemplate.getAction();
        redisTemplate.delete(redisCacheKey);

        return result;
    }

    /**
     * Deletes each item's user mappings before the item itself, so no mapping is left pointing at
     * a removed item; a template with no items is a no-op.
     */
    private void clearAuditItems(Long templateId) {
        List<AuditItem> auditItemList = auditItemService.getAuditItemsByTemplateId(templateId);
        if (CollectionUtils.isNotEmpty(auditItemList)) {
            for (AuditItem auditItem : auditItemList) {
                List<MapAuditItemUser> mapAuditItemUserList = mapAuditItemUserService.getMapAuditItemUsersByItemId(auditItem.getId());
                if (CollectionUtils.isNotEmpty(mapAuditItemUserList)) {
                    mapAuditItemUserService.deleteInBatch(mapAuditItemUserList);
                }
                auditItemService.delete(auditItem.getId());
            }
        }
    }

    @Override
    @Transactional
    public ResultDTO applyAuditTemplate(ApplyAuditTemplateRequestVo requestVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());

        AuditTemplate auditTemplate = auditTemplateService.getById(requestVo.getId());
        RpAssertUtil.notNull(auditTemplate, "审核模板不存在，请刷新后再试");
        RpAssertUtil.isTrue(user.getTenantId().equalsIgnoreCase(auditTemplate.getTenantid()), "审核模板不属于当前租户,无应用权限");

        Boolean isAdministrator = rpUserUtil.isAdministrator(user.getUserId());
        RpAssertUtil.isTrue(isAdministrator, "当前用户不是管理员,无应用权限");

        // Only a STOP template moves to APPLY; applying a template that is already applied changes
        // nothing but still returns success with the request echoed.
        if (auditTemplate.getStatus().equals(AuditTemplateStatusEnum.STOP.getValue())) {
            auditTemplate.setStatus(AuditTemplateStatusEnum.APPLY.getValue());
            auditTemplate.setModifyTime(new Date());
            auditTemplateService.update(auditTemplate);
            // Called after this template has been saved as applied, passing its own id and its
            // action to the template service.
            auditTemplateService.stopApplyAuditTemplateByAction(auditTemplate.getId(), auditTemplate.getAction());

            String redisCacheKey = auditTemplateCacheKeyPrefixes + auditTemplate.getTenantid() + "_" + auditTemplate.getAction();
            // Evicted after the database changes so the next read for this tenant and action
            // rebuilds the entry.
            redisTemplate.delete(redisCacheKey);
        }

        ResultDTO result = new ResultDTO();
        result.setData(requestVo);

        return result;
    }

    @Override
    public ResultDTO stopAuditTemplate(StopAuditTemplateRequestVo requestVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());

        AuditTemplate auditTemplate = auditTemplateService.getById(requestVo.getId());
        RpAssertUtil.notNull(auditTemplate, "审核模板不存在，请刷新后再试");
        RpAssertUtil.isTrue(user.getTenantId().equalsIgnoreCase(auditTemplate.getTenantid()), "审核模板不属于当前租户,无停用权限");

        Boolean isAdministrator = rpUserUtil.isAdministrator(user.getUserId());
        RpAssertUtil.isTrue(isAdministrator, "当前用户不是管理员,无停用权限");

        // Mirrors apply: only an APPLY template moves to STOP, any other status leaves the record
        // and the cache untouched while still returning success.
        if (auditTemplate.getStatus().equals(AuditTemplateStatusEnum.APPLY.getValue())) {
            auditTemplate.setStatus(AuditTemplateStatusEnum.STOP.getValue());
            auditTemplate.setModifyTime(new Date());
            auditTemplateService.update(auditTemplate);

            String redisCacheKey = auditTemplateCacheKeyPrefixes + auditTemplate.getTenantid() + "_" + auditTemplate.getAction();
            redisTemplate.delete(redisCacheKey);
        }

        ResultDTO result = new ResultDTO();
        result.setData(requestVo);

        return result;
    }

    @Override
    public ResultDTO deleteAuditTemplate(Long id) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());

        AuditTemplate auditTemplate = auditTemplateService.getById(id);
        RpAssertUtil.notNull(auditTemplate, "审核模板不存在，请刷新后再试");
        RpAssertUtil.isTrue(user.getTenantId().equalsIgnoreCase(auditTemplate.getTenantid()), "审核模板不属于当前租户,无删除权限");

        Boolean isAdministrator = rpUserUtil.isAdministrator(user.getUserId());
        RpAssertUtil.isTrue(isAdministrator, "当前用户不是管理员,无删除权限");

        // Deletion is refused while the template is applied; its items and mappings are removed
        // first, then the template row by id.
        RpAssertUtil.isTrue(auditTemplate.getStatus().equals(AuditTemplateStatusEnum.STOP.getValue()), "应用中的审核流程不能删除");

        clearAuditItems(auditTemplate.getId());

        auditTemplateService.delete(id);

        ResultDTO result = new ResultDTO();
        result.setData(id);

        return result;
    }
}

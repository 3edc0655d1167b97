/*
 * Manages work groups for the logged-in user: listing them, creating, renaming and deleting them,
 * and keeping the user-membership and resource-sharing mapping rows attached to each group. Every
 * public method first reads the current user from UserSession and stops with an assertion error if
 * it is absent, and most then load the group by id and stop if it is not found. Writes either
 * build mapping entities in memory and hand them to batchSave, or join mapping ids into one
 * comma-separated string for a single deletesByIds call. Membership changes first pass through
 * validateCreateWorkGroup or validateAddUserToWorkGroup, which fill a caller-supplied set of
 * distinct, tenant-checked user ids before any row is written. Responses wrap either a PageResult
 * or a small JSONObject echoing the group's id, name, description and formatted add time.
 */
package com.torvarex.material.product.api.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beust.jcommander.internal.Lists;
import com.torvarex.material.common.enums.UserScopeEnum;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.RpMapResourceWorkgroup;
import com.torvarex.material.common.model.RpMapWorkgroupUser;
import com.torvarex.material.common.model.RpMyPoolShareRecord;
import com.torvarex.material.common.model.RpWorkgroup;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.DomainUtil;
import com.torvarex.material.config.dto.UserDto;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.product.api.service.RpApiWorkgroupService;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.dao.RpMapWorkgroupUserDao;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.RpMapResourceWorkgroupService;
import com.torvarex.material.product.service.RpMapWorkgroupUserService;
import com.torvarex.material.product.service.RpMyPoolShareRecordService;
import com.torvarex.material.product.service.RpWorkgroupService;
import com.torvarex.material.product.vo.RpMapResourceWorkgroupVo;
import com.torvarex.material.product.vo.RpMapWorkgroupUserVo;
import com.torvarex.material.product.vo.request.AddUserToWorkgroupRequestVo;
import com.torvarex.material.product.vo.request.CreateRpWorkgroupRequestVo;
import com.torvarex.material.product.vo.request.ExitWorkgroupRequestVo;
import com.torvarex.material.product.vo.request.GetCreateWorkgroupsRequestVo;
import com.torvarex.material.product.vo.request.RemoveResourcesFromWorkgroupRequestVo;
import com.torvarex.material.product.vo.request.RemoveUsersFromWorkgroupRequestVo;
import com.torvarex.material.product.vo.request.UpdateRpWorkgroupRequestVo;
import com.torvarex.material.product.vo.request.UpdateUserToWorkgroupRequestVo;
import com.torvarex.material.product.vo.request.WorkGroupUser;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.base.ResultDTO;

import io.jsonwebtoken.lang.Assert;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring-managed singleton whose fields hold only injected collaborators and the logger, so each
 * call works only from UserSession and its own arguments, with no per-request state kept between
 * calls.
 */
@Service
public class RpApiWorkGroupServiceImpl implements RpApiWorkgroupService {

    private static final Logger log = LoggerFactory.getLogger(RpApiWorkGroupServiceImpl.class);

    @Autowired
    private RpWorkgroupService rpWorkgroupService;

    @Autowired
    private RpMapWorkgroupUserService rpMapWorkgroupUserService;

    @Autowired
    private RpMapWorkgroupUserDao rpMapWorkgroupUserDao;

    @Autowired
    private RpMapResourceWorkgroupService rpMapResourceWorkgroupService;

    @Autowired
    private RpMyPoolShareRecordService rpMyPoolShareRecordService;

    @Autowired
    private ProductMainResourceService productMainResourceService;

    /**
     * Resolves each resource id from a group's resource mapping rows to its full
     * ProductMainResource record when a group's resources are listed.
     */
    @Autowired
    private ProductMainResourceDao productMainResourceDao;


    /**
     * Lists the groups the caller created. Any addUserId sent by the client is replaced with the
     * session user's id before the query, and the PageResult from findPage is returned as is,
     * without the null-to-empty substitution that the member and resource listings use.
     */
    @Override
    public ResultDTO getCrateWorkGroups(GetCreateWorkgroupsRequestVo requestVo) {
        // UserSession.get() supplies the logged-in user. The assertion makes a missing session
        // fail the call before any query runs, and the same check opens every public method here.
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());
        requestVo.setAddUserId(user.getUserId());

        PageResult pageResult = rpWorkgroupService.findPage(requestVo);
        ResultDTO result = new ResultDTO();
        result.setData(pageResult);
        return result;
    }

    /**
     * Pages the membership rows of one group, then replaces each page record with the member's
     * user profile as JSON, flagged as administrator only when the member is the group's creator.
     * Members whose profile ConfigUtil.getUser cannot find are dropped, so a page can hold fewer
     * records than its page size while the page totals are left as the query returned them.
     */
    @Override
    public ResultDTO getUsersByWorkGroupId(RpMapWorkgroupUserVo requestVo) {

        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());

        // A null group id is rejected with its own message before any lookup is attempted.
        Assert.notNull(requestVo.getWorkGroupId(), "群组ID不能为空");

        RpWorkgroup rpWorkGroup = rpWorkgroupService.getById(requestVo.getWorkGroupId());
        Assert.notNull(rpWorkGroup, "群组不存在，请刷新后再试");

        // Narrows the membership page query to the caller's tenant.
        requestVo.setTenantid(user.getTenantId());
        PageResult pageResult = rpMapWorkgroupUserService.pageQuery(requestVo);
        if (pageResult != null) {

            //最终组装
            JSONArray userDtoList = new JSONArray();

            List<RpMapWorkgroupUser> rpMapWorkgroupUserList = pageResult.getPageRecords();
            if (rpMapWorkgroupUserList != null) {
                for (RpMapWorkgroupUser rpMapWorkgroupUser : rpMapWorkgroupUserList) {
                    UserDto userDto = ConfigUtil.getUser(rpMapWorkgroupUser.getUserId());
                    if (userDto != null) {
                        JSONObject userDtoJSONObject = (JSONObject) JSONObject.toJSON(userDto);
                        // The creator test here is case-sensitive equals. The remove and exit
                        // paths compare creator ids with equalsIgnoreCase instead.
                        if (rpWorkGroup.getAddUserId().equals(rpMapWorkgroupUser.getUserId())) {
                            userDtoJSONObject.put("administrator", true);
                        } else {
                            userDtoJSONObject.put("administrator", false);
                        }
                        userDtoList.add(userDtoJSONObject);
                    }
                }
            }
            // From here on the page holds JSON user objects, not RpMapWorkgroupUser rows, so
            // callers receive the converted type.
            pageResult.setPageRecords(userDtoList);
        } else {
            log.info("查询结果为空.");
            // A null page from the service becomes an empty PageResult. In both branches the
            // caller therefore gets a non-null record list.
            pageResult = new PageResult();
            pageResult.setPageRecords(Lists.newArrayList());
        }
        ResultDTO result = new ResultDTO();
        result.setData(pageResult);
        return result;
    }

    /**
     * Pages the resource mapping rows of one group and swaps each row for the ProductMainResource
     * it points to. Rows whose resource no longer exists are skipped, so a page can come back
     * shorter than its page size. A null page becomes an empty PageResult, as in the member
     * listing.
     */
    @Override
    public ResultDTO getResourcesByWorkGroupId(RpMapResourceWorkgroupVo requestVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());

        Assert.notNull(requestVo.getWorkGroupId(), "群组ID不能为空");
        RpWorkgroup rpWorkGroup = rpWorkgroupService.getById(requestVo.getWorkGroupId());
        Assert.notNull(rpWorkGroup, "群组不存在，请刷新后再试");

        PageResult pageResult = rpMapResourceWorkgroupService.pageQuery(requestVo);
        if (pageResult != null) {
            List<ProductMainResource> productMainResourceList = new LinkedList<>();
            List<RpMapResourceWorkgroup> rpMapResourceWorkgroupList = pageResult.getPageRecords();
            if (rpMapResourceWorkgroupList != null) {
                for (RpMapResourceWorkgroup rpMapResourceWorkgroup : rpMapResourceWorkgroupList) {
                    // One DAO lookup per mapping row. A page of 20 mapping rows costs 20 extra
                    // queries.
                    ProductMainResource productMainResource = productMainResourceDao.getById(rpMapResourceWorkgroup.getResourceId());
                    if (productMainResource != null) {
                        productMainResourceList.add(productMainResource);
                    }
                }
            }
            pageResult.setPageRecords(productMainResourceList);
        } else {
            log.info("查询结果为空.");
            pageResult = new PageResult();
            pageResult.setPageRecords(Lists.newArrayList());
        }
        ResultDTO result = new ResultDTO();
        result.setData(pageResult);
        return result;
    }

    /**
     * Lists the visible groups the caller belongs to. The service returns a page of group ids, and
     * each id is then expanded to its RpWorkgroup, keeping the order of the ids.
     */
    @Override
    public ResultDTO getJoinWorkgroups(RpMapWorkgroupUserVo rpMapWorkgroupUserVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());

        rpMapWorkgroupUserVo.setUserId(user.getUserId());
        rpMapWorkgroupUserVo.setTenantid(user.getTenantId());
        rpMapWorkgroupUserVo.setIsShow(1);//只返回对自己显示的群组
        // addUserId is also set to the caller. How it combines with userId is decided inside
        // getJoinShowWorgGroupIdsByUserId.
        rpMapWorkgroupUserVo.setAddUserId(user.getUserId());

        PageResult pageResult = rpMapWorkgroupUserService.getJoinShowWorgGroupIdsByUserId(rpMapWorkgroupUserVo);

        List<RpWorkgroup> rpWorkgroupList = new LinkedList<>();

        List<Long> workgroupIdsList = pageResult.getPageRecords();
        if (workgroupIdsList != null) {
            for (Long workgroupId : workgroupIdsList) {
                RpWorkgroup rpWorkgroup = rpWorkgroupService.getById(workgroupId);
                rpWorkgroupList.add(rpWorkgroup);
            }
        }

        pageResult.setPageRecords(rpWorkgroupList);

        ResultDTO result = new ResultDTO();
        result.setData(pageResult);
        return result;
    }

    /**
     * Returns the stored RpWorkgroup entity itself, not the trimmed JSON summary that the write
     * methods return.
     */
    @Override
    public ResultDTO getWorkGroupById(Long workgroupid) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());

        RpWorkgroup rpWorkGroup = rpWorkgroupService.getById(workgroupid);
        Assert.notNull(rpWorkGroup, "群组不存在，请刷新后再试");

        ResultDTO result = new ResultDTO();
        result.setData(rpWorkGroup);
        return result;
    }

    /**
     * Validation runs before anything is written, so an unknown user id or a user from another
     * tenant aborts the call with no group row created. After the group row is saved, one mapping
     * row per distinct id in useridSet is written in a single batchSave. The group is then read
     * back to build the response.
     */
    @Override
    public ResultDTO createWorkGroup(CreateRpWorkgroupRequestVo requestVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());

        // Filled by validateCreateWorkGroup. Because it is a set, an id listed in several user
        // entries still yields one mapping row.
        Set<String> useridSet = new HashSet<>();
        //校验成员列表，并收集有效的人员ID
        validateCreateWorkGroup(user, requestVo.getUsers(), useridSet);

        //创建群组，返回群组ID
        Long workGroupId = rpWorkgroupService.addRPWorkGroup(requestVo.getName(), requestVo.getDescription(), 1, user.getUserId(), user.getUserName(), user.getTenantId());
        log.info("创建的群组ID workGroupId={}", workGroupId);

        //创建用户群组映射表
        Date date = new Date();
        // All rows of this batch share the one Date taken just above, so they carry the same add
        // time.
        List<RpMapWorkgroupUser> rpMapWorkGroupUsers = new ArrayList<>();
        for (String userid : useridSet) {
            RpMapWorkgroupUser rpMapWorkGroupUser = new RpMapWorkgroupUser();
            rpMapWorkGroupUser.setWorkGroupId(workGroupId);
            rpMapWorkGroupUser.setUserId(userid);
            rpMapWorkGroupUser.setIsShow(1);//默认1：显示
            rpMapWorkGroupUser.setAddTime(date);
            rpMapWorkGroupUser.setAddUserId(user.getUserId());
            rpMapWorkGroupUser.setAddUser(user.getUserName());
            rpMapWorkGroupUser.setTenantid(user.getTenantId());

            rpMapWorkGroupUsers.add(rpMapWorkGroupUser);
        }
        rpMapWorkgroupUserService.batchSave(rpMapWorkGroupUsers);

        ResultDTO result = new ResultDTO();
        // SimpleDateFormat is not thread-safe, so a fresh instance per call keeps it from being
        // shared across concurrent requests.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // Reading the group back picks up values set when it was stored, such as its add time. If
        // addTime is still null, the current time is formatted instead.
        RpWorkgroup rpWorkGroup = rpWorkgroupService.getById(workGroupId);
        Assert.notNull(rpWorkGroup, "创建的群组,查询数据库失败");
        JSONObject item = new JSONObject();
        item.put("workGroupId", rpWorkGroup.getWorkGroupId());
        item.put("name", rpWorkGroup.getName());
        item.put("description", rpWorkGroup.getDescription() != null ? rpWorkGroup.getDescription() : "");
        // Echoes the users list exactly as the request sent it, not the validated useridSet. The
        // creator's implicitly added id therefore appears only if the client listed it.
        item.put("users", requestVo.getUsers());
        item.put("addtime", rpWorkGroup.getAddTime() != null ? sdf.format(rpWorkGroup.getAddTime()) : sdf.format(new Date()));

        result.setData(item);
        return result;
    }

    /**
     * 批量校验创建群组时的人员信息
     *
     * 1.人员分全部和部分；
     * 2.部分时，取自前端传过来的userid。
     */
    private void validateCreateWorkGroup(User user, List<WorkGroupUser> users, Set<String> useridSet) {
        //判断创建者是否在人员列表中标志
        Boolean hasCreator = false;
        // A null or empty users list skips every check. useridSet then ends up holding only the
        // caller's own id, added at the end.
        if (CollectionUtils.isNotEmpty(users)) {

            for (WorkGroupUser workGroupUser : users) {
                //获取组织架构ID
                String structureId = workGroupUser.getStructureid();

                //获取人员范围
                String userScope = workGroupUser.getUserscope();
                Assert.isTrue(StringUtils.isNotBlank(userScope), "人员范围不能为空");

                Assert.isTrue(UserScopeEnum.contains(userScope), "人员范围取值范围'all'|'part'");

                // An entry whose scope matches UserScopeEnum.all, ignoring case, only needs a
                // non-blank structure id. It adds no user ids to useridSet.
                if (UserScopeEnum.all.name().equalsIgnoreCase(userScope)) {
                    //人员范围为：全部；
                    Assert.isTrue(StringUtils.isNotBlank(structureId), "人员列表中的组织架构ID不能为空");

                } else {
                    //人员范围为：部分；
                    List<String> userids = workGroupUser.getUserids();
                    // Any other accepted scope must bring a non-empty userids list.
                    Assert.isTrue(CollectionUtils.isNotEmpty(userids), "人员范围为部分时，人员ID列表不能为空.");

                    for (int j = 0; j < userids.size(); j++) {
                        String userId = userids.get(j);
                        //判断创建者是否在人员列表中
                        if (UserSession.get().getUserId().equalsIgnoreCase(userId)) {
                            // Creator detection reads UserSession again and compares
                            // case-insensitively. The flag only decides whether the caller's id is
                            // appended after the loop.
                            hasCreator = true;
                        }

                        //避免重复添加用户
                        if (!useridSet.contains(userId)) {
                            // 对用户进行校验
                            UserDto userDto = ConfigUtil.getUserFromCmc(userId);
                            //判断用户是否存在
                            Assert.notNull(userDto, "用户ID=" + userId + "不存在");

                            //判断用户所属的租户是否相同
                            Assert.isTrue(user.getTenantId().equals(userDto.getGroupId()), "用户[" + userDto.getUserNick() + "]不属于此租户");
                            // Only ids that passed both the existence check and the tenant check
                            // are recorded. A repeated id is skipped before the remote lookup, so
                            // each distinct id is fetched once. For example, userids [a, b, a]
                            // make two getUserFromCmc calls and leave the set as {a, b}.
                            useridSet.add(userId);
                        }
                    }
                }
            }
        }

        //保证创建者在人员列表中
        if (!hasCreator) {
            // Keeps the caller in the resulting member set even if they were not listed. Because
            // the match above ignores case, a listed id that differs from the session id only in
            // case counts as the caller. In that case the listed form is stored and the session id
            // is not added separately.
            useridSet.add(user.getUserId());
        }
    }

    /**
     * Copies name and description from the request unconditionally, so null values are passed on
     * to update as they are. The method stamps modify time and modify user and leaves membership
     * and resources untouched.
     */
    @Override
    public ResultDTO updateWorkGroup(UpdateRpWorkgroupRequestVo requestVo) {

        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());

        RpWorkgroup rpWorkGroup = rpWorkgroupService.getById(requestVo.getWorkgroupid());
        Assert.notNull(rpWorkGroup, "更新失败，群组不存在，请刷新后再试");


        String oldName = rpWorkGroup.getName();
        rpWorkGroup.setName(requestVo.getName());
        rpWorkGroup.setDescription(requestVo.getDescription());
        rpWorkGroup.setModifyTime(new Date());
        rpWorkGroup.setModifyUser(user.getUserName());
        rpWorkgroupService.update(rpWorkGroup);

        ResultDTO result = new ResultDTO();
        JSONObject item = new JSONObject();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        item.put("workGroupId", rpWorkGroup.getWorkGroupId());
        item.put("name", rpWorkGroup.getName());
        item.put("description", rpWorkGroup.getDescription() != null ? rpWorkGroup.getDescription() : "");
        item.put("addtime", rpWorkGroup.getAddTime() != null ? sdf.format(rpWorkGroup.getAddTime()) : sdf.format(new Date()));

        result.setData(item);
        return result;
    }

    /**
     * Removes everything that references the group before the group row itself: first user
     * mappings, then resource-sharing mappings, then share records, and finally the group. Each
     * kind of row is removed with a single deletesByIds call carrying the comma-joined ids.
     */
    @Override
    public ResultDTO deleteWorkGroup(Long workgroupid) {

        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());

        RpWorkgroup rpWorkGroup = rpWorkgroupService.getById(workgroupid);
        Assert.notNull(rpWorkGroup, "群组不存在，请刷新后再试");

        List<RpMapWorkgroupUser> rpMapWorkGroupUsers = rpMapWorkgroupUserService.findAllByWorkGroupId(workgroupid);
        if (!CollectionUtils.isEmpty(rpMapWorkGroupUsers)) {
            log.info("删除群组和用户之间的映射数量={}", rpMapWorkGroupUsers.size());

            StringBuilder rpMapWorkGroupUserIds = new StringBuilder();
            for (RpMapWorkgroupUser rpMapWorkgroupUser : rpMapWorkGroupUsers) {
                // Ids are joined with a trailing comma, which substringBeforeLast trims. Map ids 5
                // and 7 build "5,7," and are sent as "5,7".
                rpMapWorkGroupUserIds.append(rpMapWorkgroupUser.getMapId()).append(",");
            }
            if (StringUtils.isNotBlank(rpMapWorkGroupUserIds.toString())) {
                log.info("rpMapWorkGroupUserIds = {}", StringUtils.substringBeforeLast(rpMapWorkGroupUserIds.toString(), ","));
                rpMapWorkgroupUserService.deletesByIds(StringUtils.substringBeforeLast(rpMapWorkGroupUserIds.toString(), ","));
            }
        }

        // Resource-sharing mappings are collected and deleted in the same joined-id way as the
        // user mappings above.
        List<RpMapResourceWorkgroup> rpMapResourceWorkGroups = rpMapResourceWorkgroupService.findAllByWorkGroupId(rpWorkGroup.getWorkGroupId());
        if (!CollectionUtils.isEmpty(rpMapResourceWorkGroups)) {
            log.info("删除群组和资源的共享映射数量={}", rpMapResourceWorkGroups.size());

            StringBuilder rpMapResourceWorkGroupIds = new StringBuilder();
            for (RpMapResourceWorkgroup rpMapResourceWorkgroup : rpMapResourceWorkGroups) {
                rpMapResourceWorkGroupIds.append(rpMapResourceWorkgroup.getMapId()).append(",");
            }
            if (StringUtils.isNotBlank(rpMapResourceWorkGroupIds.toString())) {
                log.info("rpMapResourceWorkGroupIds = {}", StringUtils.substringBeforeLast(rpMapResourceWorkGroupIds.toString(), ","));
                rpMapResourceWorkgroupService.deletesByIds(StringUtils.substringBeforeLast(rpMapResourceWorkGroupIds.toString(), ","));
            }
        }

        // Share records tied to the group go next, by their record ids.
        List<RpMyPoolShareRecord> rpMyPoolShareRecords = rpMyPoolShareRecordService.findAllByWorkGroupId(rpWorkGroup.getWorkGroupId());
        if (!CollectionUtils.isEmpty(rpMyPoolShareRecords)) {
            log.info("删除群组在我的共享记录中的数据数量={}", rpMyPoolShareRecords.size());

            StringBuilder rpMyPoolShareRecordIds = new StringBuilder();
            for (RpMyPoolShareRecord rpMyPoolShareRecord : rpMyPoolShareRecords) {
                rpMyPoolShareRecordIds.append(rpMyPoolShareRecord.getRecordId()).append(",");
            }
            if (StringUtils.isNotBlank(rpMyPoolShareRecordIds.toString())) {
                log.info("rpMyPoolShareRecordIds = {}", StringUtils.substringBeforeLast(rpMyPoolShareRecordIds.toString(), ","));
                rpMyPoolShareRecordService.deletesByIds(StringUtils.substringBeforeLast(rpMyPoolShareRecordIds.toString(), ","));
            }
        }

        // The group row itself is deleted only after every dependent row above has been handled.
        rpWorkgroupService.delete(workgroupid);

        ResultDTO result = new ResultDTO();
        return result;
    }

    /**
     * Replaces the group's whole membership with the requested list. The full validation runs
     * before clearMapWorkGroupUser, so a rejected user leaves the old membership unchanged.
     * validateCreateWorkGroup keeps the caller's own id in the new set, which is the session user
     * and not necessarily the group's creator.
     */
    @Override
    public ResultDTO updateUserToWorkGroup(UpdateUserToWorkgroupRequestVo requestVo) {

        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());

        RpWorkgroup rpWorkGroup = rpWorkgroupService.getById(requestVo.getWorkgroupid());
        Assert.notNull(rpWorkGroup, "更新失败，群组不存在，请刷新后再试");

        Set<String> useridSet = new HashSet<>();
        //校验所有参数
        validateCreateWorkGroup(user, requestVo.getUsers(), useridSet);

        //先清空人员和群组之间的映射表
        clearMapWorkGroupUser(rpWorkGroup.getWorkGroupId());

        //创建用户群组映射表
        Date date = new Date();
        // Rebuilds the mapping rows from the validated set, using the same field values that
        // createWorkGroup uses.
        List<RpMapWorkgroupUser> rpMapWorkGroupUsers = new ArrayList<>();
        for (String userid : useridSet) {
            RpMapWorkgroupUser rpMapWorkGroupUser = new RpMapWorkgroupUser();
            rpMapWorkGroupUser.setWorkGroupId(rpWorkGroup.getWorkGroupId());
            rpMapWorkGroupUser.setUserId(userid);
            rpMapWorkGroupUser.setIsShow(1);//默认1：显示
            rpMapWorkGroupUser.setAddTime(date);
            rpMapWorkGroupUser.setAddUserId(user.getUserId());
            rpMapWorkGroupUser.setAddUser(user.getUserName());
            rpMapWorkGroupUser.setTenantid(user.getTenantId());

            rpMapWorkGroupUsers.add(rpMapWorkGroupUser);
        }
        rpMapWorkgroupUserService.batchSave(rpMapWorkGroupUsers);

        ResultDTO result = new ResultDTO();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        JSONObject item = new JSONObject();
        item.put("workGroupId", rpWorkGroup.getWorkGroupId());
        item.put("name", rpWorkGroup.getName());
        item.put("description", rpWorkGroup.getDescription() != null ? rpWorkGroup.getDescription() : "");
        item.put("users", requestVo.getUsers());
        item.put("addtime", rpWorkGroup.getAddTime() != null ? sdf.format(rpWorkGroup.getAddTime()) : sdf.format(new Date()));

        result.setData(item);
        return result;
    }

    /**
     * Deletes every user-mapping row of the group through one deletesByIds call. A group with no
     * members produces no delete call.
     */
    private void clearMapWorkGroupUser(Long workGroupId) {

        List<RpMapWorkgroupUser> rpMapWorkGroupUsers = rpMapWorkgroupUserService.findAllByWorkGroupId(workGroupId);
        if (CollectionUtils.isNotEmpty(rpMapWorkGroupUsers)) {
            log.info("清除群组和用户的映射关系数据数量={}", rpMapWorkGroupUsers.size());

            StringBuilder rpMapWorkGroupUserIds = new StringBuilder();
            for (RpMapWorkgroupUser rpMapWorkgroupUser : rpMapWorkGroupUsers) {
                rpMapWorkGroupUserIds.append(rpMapWorkgroupUser.getMapId()).append(",");
            }
            if (StringUtils.isNotBlank(rpMapWorkGroupUserIds.toString())) {
                log.info("rpMapWorkGroupUserIds = {}", StringUtils.substringBeforeLast(rpMapWorkGroupUserIds.toString(), ","));
                rpMapWorkgroupUserService.deletesByIds(StringUtils.substringBeforeLast(rpMapWorkGroupUserIds.toString(), ","));
            }
        }
    }

    /**
     * Adds only members who are not in the group yet. validateAddUserToWorkGroup leaves out ids
     * that are already mapped and never adds the caller implicitly. When every requested id is
     * already a member, batchSave receives an empty list, and the response still echoes the
     * request's users.
     */
    @Override
    public ResultDTO addUserToWorkGroup(AddUserToWorkgroupRequestVo requestVo) {

        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());

        RpWorkgroup rpWorkGroup = rpWorkgroupService.getById(requestVo.getWorkgroupid());
        Assert.notNull(rpWorkGroup, "更新失败，群组不存在，请刷新后再试");

        Set<String> useridSet = new HashSet<>();

        //校验所有参数
        validateAddUserToWorkGroup(requestVo.getWorkgroupid(), user, requestVo.getUsers(), useridSet);


        //创建用户群组映射表
        Date date = new Date();
        List<RpMapWorkgroupUser> rpMapWorkGroupUsers = new ArrayList<>();
        for (String userid : useridSet) {
            RpMapWorkgroupUser rpMapWorkGroupUser = new RpMapWorkgroupUser();
            rpMapWorkGroupUser.setWorkGroupId(rpWorkGroup.getWorkGroupId());
            rpMapWorkGroupUser.setUserId(userid);
            rpMapWorkGroupUser.setIsShow(1);//默认1：显示
            rpMapWorkGroupUser.setAddTime(date);
            rpMapWorkGroupUser.setAddUserId(user.getUserId());
            rpMapWorkGroupUser.setAddUser(user.getUserName());
            rpMapWorkGroupUser.setTenantid(user.getTenantId());

            rpMapWorkGroupUsers.add(rpMapWorkGroupUser);
        }
        rpMapWorkgroupUserService.batchSave(rpMapWorkGroupUsers);

        ResultDTO result = new ResultDTO();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        JSONObject item = new JSONObject();
        item.put("workGroupId", rpWorkGroup.getWorkGroupId());
        item.put("name", rpWorkGroup.getName());
        item.put("description", rpWorkGroup.getDescription() != null ? rpWorkGroup.getDescription() : "");
        item.put("users", requestVo.getUsers());
        item.put("addtime", rpWorkGroup.getAddTime() != null ? sdf.format(rpWorkGroup.getAddTime()) : sdf.format(new Date()));
        result.setData(item);
        return result;
    }

    /**
     * Follows the same checks as validateCreateWorkGroup with three differences. An entry with the
     * all scope is always rejected. Each new id is also checked against the group's existing
     * membership. Nothing is appended for the caller after the loop.
     */
    private void validateAddUserToWorkGroup(Long workGroupId, User user, List<WorkGroupUser> users, Set<String> useridSet) {
        //判断创建者是否在人员列表中标志
        Boolean hasCreator = false;
        if (CollectionUtils.isNotEmpty(users)) {

            for (WorkGroupUser workGroupUser : users) {
                //获取组织架构ID
                String structureId = workGroupUser.getStructureid();

                //获取人员范围
                String userScope = workGroupUser.getUserscope();
                Assert.isTrue(StringUtils.isNotBlank(userScope), "人员范围不能为空");

                Assert.isTrue(UserScopeEnum.contains(userScope), "人员范围取值范围'all'|'part'");

                if (UserScopeEnum.all.name().equalsIgnoreCase(userScope)) {

                    //暂时不支持按部门添加
                    Assert.isTrue(false, "暂不支持根据组织架构添加人员");
                    Assert.isTrue(StringUtils.isNotBlank(structureId), "人员列表中的组织架构ID不能为空");

                } else {
                    //人员范围为：部分；
                    List<String> userids = workGroupUser.getUserids();
                    // A part-scope entry must list at least one user id.
                    Assert.isTrue(CollectionUtils.isNotEmpty(userids), "人员范围为部分时，人员ID列表不能为空.");

                    for (int j = 0; j < userids.size(); j++) {
                        //判断创建者是否在人员列表中
                        String userId = userids.get(j);
                        if (UserSession.get().getUserId().equalsIgnoreCase(userId)) {
                            hasCreator = true;
                        }

                        //避免重复添加用户
                        if (!useridSet.contains(userId)) {
                            //对用户进行校验
                            UserDto userDto = ConfigUtil.getUserFromCmc(userId);
                            //判断用户是否存在
                            Assert.notNull(userDto, "用户ID=" + userId + "不存在");

                            //判断用户所属的租户是否相同
                            Assert.isTrue(user.getTenantId().equals(userDto.getGroupId()), "用户[" + userDto.getUserNick() + "]不属于此租户");

                            //判断用户是否已经属于此群组
                            Long count = rpMapWorkgroupUserService.countByWorkGroupIdAndUserId(workGroupId, userId);
                            // A count below 1 means the user has no mapping in this group yet. An
                            // existing member passes validation but is left out of the set, so
                            // re-adding them is ignored rather than reported. Because that id is
                            // not recorded, a repeat of it in the same request is looked up again.
                            if (count.intValue() < 1) {
                                useridSet.add(userId);
                            }
                        }
                    }
                }
            }
        }


    }

    /**
     * Removes the listed users from a visible group. Duplicate ids are collapsed, and all of the
     * users' mapping ids are joined so a single deletesByIds call removes them.
     */
    @Override
    public ResultDTO removeUserFromWorkGroup(RemoveUsersFromWorkgroupRequestVo requestVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());

        RpWorkgroup rpWorkGroup = rpWorkgroupService.getById(requestVo.getWorkgroupid());
        Assert.notNull(rpWorkGroup, "群组移除人员失败，群组不存在，请刷新后再试");

        //不为显示的群组，无法移除人员
        Assert.isTrue(rpWorkGroup.getIsShow() == 1, "隐藏群组不支持显示移除人员");

        Set<String> userids = new HashSet<>();
        // Deduplicates while checking. Each distinct id is tested against the group's creator
        // before anything is deleted.
        for (String userId : requestVo.getUserids()) {
            if (userids.contains(userId)) {
                continue;
            }
            //判断移出人员的时候，判断人员是否是群组的创建者
            Assert.isTrue(!rpWorkGroup.getAddUserId().equalsIgnoreCase(userId), "创建者不能被移出自己所创建的群组");
            // This runs for every distinct id before any deletion, so one creator id in the list
            // rejects the whole request and no one is removed.
            userids.add(userId);
        }

        StringBuilder allRPMapWorkGroupUserIds = new StringBuilder();
        for (String userid : userids) {
            // One lookup per distinct user. Users with no mapping in the group add nothing to the
            // id string.
            List<RpMapWorkgroupUser> rpMapWorkGroupUsers = rpMapWorkgroupUserService.findAllByWorkGroupIdAndUserId(rpWorkGroup.getWorkGroupId(), userid);
            if (!CollectionUtils.isEmpty(rpMapWorkGroupUsers)) {
                for (RpMapWorkgroupUser rpMapWorkgroupUser : rpMapWorkGroupUsers) {
                    allRPMapWorkGroupUserIds.append(rpMapWorkgroupUser.getMapId()).append(",");
                }
            }
        }

        // If none of the users had a mapping, the string stays empty and no delete call is made.
        if (StringUtils.isNotBlank(allRPMapWorkGroupUserIds.toString())) {
            log.info("allRPMapWorkGroupUserIds = {}", StringUtils.substringBeforeLast(allRPMapWorkGroupUserIds.toString(), ","));
            rpMapWorkgroupUserService.deletesByIds(StringUtils.substringBeforeLast(allRPMapWorkGroupUserIds.toString(), ","));
        }


        ResultDTO result = new ResultDTO();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        JSONObject item = new JSONObject();
        item.put("workGroupId", rpWorkGroup.getWorkGroupId());
        item.put("name", rpWorkGroup.getName());
        item.put("description", rpWorkGroup.getDescription() != null ? rpWorkGroup.getDescription() : "");
        // Responds with the deduplicated requested ids, including any that had no mapping and so
        // removed nothing.
        item.put("userids", userids);
        item.put("addtime", rpWorkGroup.getAddTime() != null ? sdf.format(rpWorkGroup.getAddTime()) : sdf.format(new Date()));

        result.setData(item);
        return result;
    }

    /**
     * Stops sharing the listed resources with the group. The method gathers the group's mapping
     * rows for each resource id, then the share records that those rows point to via recordId. It
     * deletes the mappings and then the share records, each with one joined-id call. A null or
     * empty resourceids list deletes nothing and still returns the group summary.
     */
    @Override
    public ResultDTO removeResources(RemoveResourcesFromWorkgroupRequestVo requestVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());

        RpWorkgroup rpWorkGroup = rpWorkgroupService.getById(requestVo.getWorkgroupid());
        Assert.notNull(rpWorkGroup, "群组移除资源失败，群组不存在，请刷新后再试");

        //1.先校验资源移出条件是否有效；
        List<Long> resourceIds = requestVo.getResourceids();
        //收集要移除的资源映射
        List<RpMapResourceWorkgroup> allRPMapResourceWorkGroups = new ArrayList<>();
        StringBuilder allRPMapResourceWorkGroupIds = new StringBuilder();
        if (CollectionUtils.isNotEmpty(resourceIds)) {
            for (Long resourceId : resourceIds) {
                List<RpMapResourceWorkgroup> rpMapResourceWorkGroups = rpMapResourceWorkgroupService.findAllByResouceIdAndWorkGroupId(resourceId, rpWorkGroup.getWorkGroupId());
                if (CollectionUtils.isNotEmpty(rpMapResourceWorkGroups)) {
                    allRPMapResourceWorkGroups.addAll(rpMapResourceWorkGroups);
                    for (RpMapResourceWorkgroup rpMapResourceWorkgroup : rpMapResourceWorkGroups) {
                        allRPMapResourceWorkGroupIds.append(rpMapResourceWorkgroup.getMapId()).append(",");
                    }
                }
            }
        }
        //2.收集要删除的我的共享记录
        StringBuilder rpMyPoolShareRecordIds = new StringBuilder();
        if (CollectionUtils.isNotEmpty(allRPMapResourceWorkGroups)) {
            for (RpMapResourceWorkgroup rpMapResourceWorkGroup : allRPMapResourceWorkGroups) {
                // Share records are found from the mapping rows already held in memory. A recordId
                // that no longer resolves adds nothing to the share-record deletion.
                RpMyPoolShareRecord rpMyPoolShareRecord = rpMyPoolShareRecordService.getById(rpMapResourceWorkGroup.getRecordId());
                if (rpMyPoolShareRecord != null) {
                    rpMyPoolShareRecordIds.append(rpMyPoolShareRecord.getRecordId()).append(",");
                }
            }
        }
        //3.从资源群组中间表移除资源
        if (StringUtils.isNotBlank(allRPMapResourceWorkGroupIds.toString())) {
            log.info("allRPMapResourceWorkGroupIds = {}", StringUtils.substringBeforeLast(allRPMapResourceWorkGroupIds.toString(), ","));
            // Mapping ids from every requested resource are deleted together. Ids 3 and 9 are sent
            // as "3,9".
            rpMapResourceWorkgroupService.deletesByIds(StringUtils.substringBeforeLast(allRPMapResourceWorkGroupIds.toString(), ","));
        }
        //删除我的共享记录
        if (StringUtils.isNotBlank(rpMyPoolShareRecordIds.toString())) {
            log.info("rpMyPoolShareRecordIds = {}", StringUtils.substringBeforeLast(rpMyPoolShareRecordIds.toString(), ","));
            rpMyPoolShareRecordService.deletesByIds(StringUtils.substringBeforeLast(rpMyPoolShareRecordIds.toString(), ","));
        }

        ResultDTO result = new ResultDTO();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        JSONObject item = new JSONObject();
        item.put("workGroupId", rpWorkGroup.getWorkGroupId());
        item.put("name", rpWorkGroup.getName());
        item.put("description", rpWorkGroup.getDescription() != null ? rpWorkGroup.getDescription() : "");
        // Echoes the requested resource ids, including any that were not shared with this group.
        item.put("resourceids", resourceIds);
        item.put("addtime", rpWorkGroup.getAddTime() != null ? sdf.format(rpWorkGroup.getAddTime()) : sdf.format(new Date()));

        result.setData(item);

        return result;
    }

    /**
     * 当前用户退出群组，群组中的创建者不能退群
     */
    @Override
    public ResultDTO exitWorkGroup(ExitWorkgroupRequestVo requestVo) {
        // Removes only the caller's own membership. Hidden groups and the group's creator are
        // rejected before any lookup of mapping rows. If the caller has no mapping in the group,
        // nothing is deleted and the group summary is still returned.
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());

        RpWorkgroup rpWorkGroup = rpWorkgroupService.getById(requestVo.getWorkgroupid());
        Assert.notNull(rpWorkGroup, "群组移除人员失败，群组不存在，请刷新后再试");
        //不为显示的群组，无法退群
        Assert.isTrue(rpWorkGroup.getIsShow() == 1, "隐藏群组不支持退群");

        //判断退群的人员是否是群组的创建者
        Assert.isTrue(!rpWorkGroup.getAddUserId().equalsIgnoreCase(user.getUserId()), "创建者不能退出自己所创建的群组");

        StringBuilder allRPMapWorkGroupUserIds = new StringBuilder();
        // Every mapping row of the caller in this group is collected, so duplicate rows for the
        // same user are removed together.
        List<RpMapWorkgroupUser> rpMapWorkGroupUsers = rpMapWorkgroupUserService.findAllByWorkGroupIdAndUserId(rpWorkGroup.getWorkGroupId(), user.getUserId());
        if (!CollectionUtils.isEmpty(rpMapWorkGroupUsers)) {
            for (RpMapWorkgroupUser rpMapWorkgroupUser : rpMapWorkGroupUsers) {
                allRPMapWorkGroupUserIds.append(rpMapWorkgroupUser.getMapId()).append(",");
            }
        }

        if (StringUtils.isNotBlank(allRPMapWorkGroupUserIds.toString())) {
            log.info("allRPMapWorkGroupUserIds = {}", StringUtils.substringBeforeLast(allRPMapWorkGroupUserIds.toString(), ","));
            rpMapWorkgroupUserService.deletesByIds(StringUtils.substringBeforeLast(allRPMapWorkGroupUserIds.toString(), ","));
        }

        ResultDTO result = new ResultDTO();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        JSONObject item = new JSONObject();
        item.put("workGroupId", rpWorkGroup.getWorkGroupId());
        item.put("name", rpWorkGroup.getName());
        item.put("description", rpWorkGroup.getDescription() != null ? rpWorkGroup.getDescription() : "");
        // The response names the user who left, not a list, since only the caller is removed.
        item.put("userid", user.getUserId());
        item.put("addtime", rpWorkGroup.getAddTime() != null ? sdf.format(rpWorkGroup.getAddTime()) : sdf.format(new Date()));

        result.setData(item);
        return result;
    }

}

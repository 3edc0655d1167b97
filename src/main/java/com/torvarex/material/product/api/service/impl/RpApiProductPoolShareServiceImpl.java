/*
 * Implements the folder-sharing operations of a material library. These cover listing what a user
 * shared or received, sharing folders with a workgroup or directly with people, copying the
 * caller's files into a shared folder, and changing or revoking shares. Every public method first
 * reads the logged-in user from UserSession and asserts it is present; methods that change a share
 * also require the caller to be the resource's adder. A share is stored twice: as an
 * RpMyPoolShareRecord, and as an RpMapResourceWorkgroup row that holds that record's id, both with
 * the same permissions JSON and effective days. Sharing directly with people creates a workgroup
 * with RpMapWorkgroupUser member rows, and the cancel and remove methods delete these rows group
 * by group.
 */
package com.torvarex.material.product.api.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.beust.jcommander.internal.Lists;
import com.torvarex.material.aitask.service.CrmsProductExamineStatusTaskService;
import com.torvarex.material.common.enums.LogActionMessageEnum;
import com.torvarex.material.common.enums.ResourceAiStatusEnum;
import com.torvarex.material.common.enums.ResourcePoolSharePermissionsEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.enums.SourceSystemEnum;
import com.torvarex.material.common.model.CrmsProductExamineStatusTask;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.RpMapResourceWorkgroup;
import com.torvarex.material.common.model.RpMapWorkgroupUser;
import com.torvarex.material.common.model.RpMyPoolShareRecord;
import com.torvarex.material.common.model.RpWorkgroup;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.DomainUtil;
import com.torvarex.material.common.utils.RPPoolShareServiceUtil;
import com.torvarex.material.config.dto.UserDto;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.kafka.MessagingService;
import com.torvarex.material.kafka.message.log.LogResource;
import com.torvarex.material.kafka.message.log.PoolShareMessage;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.product.api.service.RpApiProductPoolShareService;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.dto.ProductMainResourceListDto;
import com.torvarex.material.product.service.CmcMessageService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.RPProductAudioService;
import com.torvarex.material.product.service.RPProductImageService;
import com.torvarex.material.product.service.RPProductTextService;
import com.torvarex.material.product.service.RPProductVideoService;
import com.torvarex.material.product.service.RpMapResourceWorkgroupService;
import com.torvarex.material.product.service.RpMapWorkgroupUserService;
import com.torvarex.material.product.service.RpMyPoolShareRecordService;
import com.torvarex.material.product.service.RpWorkgroupService;
import com.torvarex.material.product.vo.ProductMainResourceVo;
import com.torvarex.material.product.vo.RpMapResourceWorkgroupVo;
import com.torvarex.material.product.vo.RpMapWorkgroupUserVo;
import com.torvarex.material.product.vo.RpMyPoolShareRecordVo;
import com.torvarex.material.product.vo.request.AddResourcePoolShareRequestVo;
import com.torvarex.material.product.vo.request.AddResourceToPoolShareFolderRequestVo;
import com.torvarex.material.product.vo.request.CancelResourcePoolShareRequestVo;
import com.torvarex.material.product.vo.request.RemoveUsersFromResourceRequestVo;
import com.torvarex.material.product.vo.request.RemoveWorkgroupsFromResourceRequestVo;
import com.torvarex.material.product.vo.request.ResourcePoolSharePermission;
import com.torvarex.material.product.vo.request.UpdateResourcePoolShareAllPermissionsRequestVo;
import com.torvarex.material.product.vo.request.UpdateResourcePoolSharePermissionsRequestVo;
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
import java.util.UUID;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

@Service
public class RpApiProductPoolShareServiceImpl implements RpApiProductPoolShareService {

    private static final Logger log = LoggerFactory.getLogger(RpApiProductPoolShareServiceImpl.class);

    /**
     * Answers the folder permission questions: view access, a single operation such as upload, and
     * the full permission string shown per resource.
     */
    @Autowired
    private RPPoolShareServiceUtil rpPoolShareServiceUtil;

    @Autowired
    private ProductMainResourceDao productMainResourceDao;

    @Autowired
    private ProductMainResourceService productMainResourceService;

    @Autowired
    private RpWorkgroupService rpWorkgroupService;

    @Autowired
    private RpMapWorkgroupUserService rpMapWorkgroupUserService;

    @Autowired
    private RpMapResourceWorkgroupService rpMapResourceWorkgroupService;

    @Autowired
    private RpMyPoolShareRecordService rpMyPoolShareRecordService;

    @Autowired
    private RPProductVideoService rpProductVideoService;

    @Autowired
    private RPProductAudioService rpProductAudioService;

    @Autowired
    private RPProductImageService rpProductImageService;

    @Autowired
    private RPProductTextService rpProductTextService;

    @Autowired
    private CrmsProductExamineStatusTaskService crmsProductExamineStatusTaskService;

    @Autowired
    private KafkaEsService kafkaEsService;

    @Autowired
    private CmcMessageService cmcMessageService;

    /**
     * Wraps the whole body of addPoolShare, so its rows commit or roll back together before the
     * log message is built.
     */
    @Autowired
    TransactionTemplate transactionTemplate;


    /**
     * Publishes the POOLSHARE log action from addPoolShare once the transaction has returned its
     * resources.
     */
    @Autowired
    private MessagingService messagingService;

    /**
     * Pages the children of a shared folder for a viewer. The folder named by
     * requestVo.getParentId() must exist, and hasFolderPoolShareWithLoginUser must pass for the
     * caller's user id and tenant. Only then is findPage run, with the request passed unchanged,
     * so the permission check is the only gate before listing.
     */
    @Override
    public ResultDTO getResourcesByFolderId(ProductMainResourceVo requestVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());
        //用户是否有权限查看当前文件夹
        ProductMainResource parentFolder = (ProductMainResource) productMainResourceDao.getById(requestVo.getParentId());
        Assert.notNull(parentFolder, "共享文件夹不存在,清刷新后再试");
        Boolean hasPermission = rpPoolShareServiceUtil.hasFolderPoolShareWithLoginUser(user.getUserId(), user.getTenantId(), parentFolder);
        Assert.isTrue(hasPermission, "没有文件夹的查看权限");

        // A null page is replaced below by an empty one, so the caller always receives a
        // PageResult with a non-null record list.
        PageResult pageResult = productMainResourceService.findPage(requestVo);
        if (pageResult != null) {
            List<ProductMainResourceListDto> resourceList = pageResult.getPageRecords();
            if (CollectionUtils.isNotEmpty(resourceList)) {
                for (ProductMainResourceListDto dto : resourceList) {
                }
            }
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
     * Lists the resources the caller has shared. Whatever add-user id the request carries is
     * overwritten with the session user's id before querying. The query returns a page of resource
     * ids; each id is loaded and replaced by its resource, and ids whose resource no longer exists
     * are dropped. The page can then hold fewer records than its page size, while the other fields
     * of the PageResult are left as the query set them.
     */
    @Override
    public ResultDTO getMyPoolShareResources(RpMyPoolShareRecordVo requestVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());
        requestVo.setAddUserId(user.getUserId());
        PageResult pageResult = rpMyPoolShareRecordService.getResourceIdsWithDistinct(requestVo);
        if (pageResult != null) {
            List<ProductMainResource> productMainResourceList = new LinkedList<>();
            // The page records are ids here and are swapped below for entity objects, so the same
            // PageResult carries a different element type on return.
            List<Long> resourceIds = pageResult.getPageRecords();
            if (resourceIds != null) {
                for (Long resourceId : resourceIds) {
                    // One DAO read per id, so a page of n ids costs n extra lookups.
                    ProductMainResource productMainResource = (ProductMainResource) productMainResourceDao.getById(resourceId);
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
     * Lists resources shared with the caller through any workgroup they have joined. With no
     * joined groups the share query is skipped and an empty page returns. Otherwise resource ids
     * are paged by the group id list. Each existing resource is copied into a
     * ProductMainResourceListDto and given the caller's permission string for that resource.
     */
    @Override
    public ResultDTO getOtherPoolShareResources(RpMyPoolShareRecordVo requestVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());
        PageResult pageResult = null;
        //所加入的所有群组
        List<Long> workGroupIdsList = rpMapWorkgroupUserService.findAllJoinWorgGroupIdsByUserId(user.getUserId(), user.getTenantId());
        if (CollectionUtils.isNotEmpty(workGroupIdsList)) {
            requestVo.setWorkGroupIdList(workGroupIdsList);
            pageResult = rpMyPoolShareRecordService.getResourceIdsWithDistinct(requestVo);
            if (pageResult != null) {
                List<ProductMainResourceListDto> productMainResourceList = new LinkedList<>();
                List<Long> resourceIds = pageResult.getPageRecords();
                if (resourceIds != null) {
                    for (Long resourceId : resourceIds) {
                        ProductMainResource productMainResource = (ProductMainResource) productMainResourceDao.getById(resourceId);
                        if (productMainResource != null) {
                            DomainUtil.domainToJsonObject(productMainResource);
                            //获取用户在当前共享目录的权限
                            String permissions = rpPoolShareServiceUtil.getCatalogAllPermissions(user.getUserId(), productMainResource);
                            log.info("用户在当前栏目的权限permissions={}", permissions);
                            ProductMainResourceListDto productMainResourceListDto = new ProductMainResourceListDto();
                            // Spring's copyProperties copies properties with matching names, so a
                            // field absent from the DTO is not carried over.
                            BeanUtils.copyProperties(productMainResource, productMainResourceListDto);
                            productMainResourceListDto.setPermissions(permissions);
                            productMainResourceList.add(productMainResourceListDto);
                        }
                    }
                }
                pageResult.setPageRecords(productMainResourceList);
            }
        }
        // Covers both the case with no joined groups and a null page returned by the query.
        if (pageResult == null) {
            log.info("查询结果为空.");
            pageResult = new PageResult();
            pageResult.setPageRecords(Lists.newArrayList());
        }
        ResultDTO result = new ResultDTO();
        result.setData(pageResult);
        return result;
    }

    /**
     * Pages the people a folder is shared with directly. Only the workgroups that
     * findHideWorkGroupIdsByResourceId returns are consulted; addPoolShare puts direct shares in a
     * group it creates for them. The member ids of those groups are paged and resolved through
     * ConfigUtil.getUser, and ids that resolve to null are dropped. Workgroup shares are listed by
     * getPoolShareWorkGroups instead.
     */
    @Override
    public ResultDTO getPoolShareUsers(RpMapResourceWorkgroupVo requestVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());
        Assert.notNull(requestVo.getResourceId(), "资源ID不能为空");
        //获取资源信息
        ProductMainResource productMainResource = (ProductMainResource) productMainResourceDao.getById(requestVo.getResourceId());
        Assert.notNull(productMainResource, "资源不存在，请刷新后再试");
        //类型13为文件夹
        Assert.isTrue(productMainResource.getType() == ResourceTypeEnum.folder.getType(), "只支持文件夹查看共享人员列表");
        PageResult pageResult = null;
        //资源已经共享给的所有隐藏群组
        List<Long> hideWorkgroupIdsList = rpMapResourceWorkgroupService.findHideWorkGroupIdsByResourceId(requestVo.getResourceId());
        if (CollectionUtils.isNotEmpty(hideWorkgroupIdsList)) {
            log.info("隐藏群组的sieze:={}", hideWorkgroupIdsList.size());
            RpMapWorkgroupUserVo rpMapWorkgroupUserVo = new RpMapWorkgroupUserVo();
            // Page number and size pass from the resource request to the member query, so paging
            // applies to user ids, not to groups.
            rpMapWorkgroupUserVo.setPageNumber(requestVo.getPageNumber());
            rpMapWorkgroupUserVo.setPageSize(requestVo.getPageSize());
            rpMapWorkgroupUserVo.setWorkGroupIdList(hideWorkgroupIdsList);
            pageResult = rpMapWorkgroupUserService.getUserIdsWithDistinct(rpMapWorkgroupUserVo);
            if (pageResult != null) {
                List<UserDto> userList = new LinkedList<>();
                List<String> userIdsList = pageResult.getPageRecords();
                if (userIdsList != null) {
                    for (String userId : userIdsList) {
                        UserDto userDto = ConfigUtil.getUser(userId);
                        if (userDto != null) {
                            userList.add(userDto);
                        }
                    }
                }
                pageResult.setPageRecords(userList);
            }
        } else {
            // With no hidden groups the page stays null and is replaced by an empty one below.
            log.info("资源关联的隐藏群组数量为0");
        }
        if (pageResult == null) {
            log.info("查询结果为空.");
            pageResult = new PageResult();
            pageResult.setPageRecords(Lists.newArrayList());
        }
        ResultDTO result = new ResultDTO();
        result.setData(pageResult);
        return result;
    }

    /**
     * Pages the shown workgroups a folder is shared with. The request's isShow is overwritten with
     * 1 before pageQuery; updateAllPermissions treats 1 as shown and the cancel methods treat 0 as
     * hidden. Each mapping is replaced by its RpWorkgroup, and mappings whose group is gone are
     * dropped, so the records are workgroups rather than mappings.
     */
    @Override
    public ResultDTO getPoolShareWorkGroups(RpMapResourceWorkgroupVo requestVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());
        Assert.notNull(requestVo.getResourceId(), "资源ID不能为空");
        //获取资源信息
        ProductMainResource productMainResource = (ProductMainResource) productMainResourceDao.getById(requestVo.getResourceId());
        Assert.notNull(productMainResource, "资源不存在，请刷新后再试");
        Assert.isTrue(productMainResource.getType() == ResourceTypeEnum.folder.getType(), "只支持文件夹查看共享人员列表");
        requestVo.setIsShow(1);
        PageResult pageResult = rpMapResourceWorkgroupService.pageQuery(requestVo);
        if (pageResult != null) {
            List<RpWorkgroup> rpWorkgroupList = new LinkedList<>();
            List<RpMapResourceWorkgroup> rpMapResourceWorkgroupList = pageResult.getPageRecords();
            if (rpMapResourceWorkgroupList != null) {
                for (RpMapResourceWorkgroup rpMapResourceWorkgroup : rpMapResourceWorkgroupList) {
                    RpWorkgroup rpWorkgroup = rpWorkgroupService.getById(rpMapResourceWorkgroup.getWorkGroupId());
                    if (rpWorkgroup != null) {
                        rpWorkgroupList.add(rpWorkgroup);
                    }
                }
            }
            pageResult.setPageRecords(rpWorkgroupList);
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
     * Shares folders owned by the caller, either with an existing workgroup or, when
     * createworkgroup is true, with named users through a newly created group. All checks and
     * inserts run inside transactionTemplate, so a failed Assert after some rows are written rolls
     * them back, the new group included. Each resource gets one RpMyPoolShareRecord and one
     * RpMapResourceWorkgroup that stores the record's id. The POOLSHARE log message is sent only
     * after execute returns the shared resources.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ResultDTO addPoolShare(AddResourcePoolShareRequestVo requestVo) {
        log.info("共享请求参数={}", JSONObject.toJSONString(requestVo));
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());

        List<ProductMainResource> successResource = (List<ProductMainResource>) transactionTemplate.execute(status -> {
            Long workGroupId = requestVo.getWorkgroupid();
            // A group id is required only when no new group is created; in the create path the id
            // is assigned later from addRPWorkGroup.
            if (!requestVo.getCreateworkgroup()) {
                Assert.notNull(workGroupId, "群组不存在");
            }
            List<ProductMainResource> resourceList = new ArrayList<>();
            // Every resource is validated before anything is written. It must exist, be added by
            // the caller and be a folder, and any failure aborts the whole batch.
            for (Long resourceId : requestVo.getResourceids()) {
                ProductMainResource productMainResource = (ProductMainResource) productMainResourceDao.getById(resourceId);
                //获取资源信息
                Assert.notNull(productMainResource, "资源不存在");
                Assert.isTrue(user.getUserId().equals(productMainResource.getAddUserId()), "没有资源" + productMainResource.getTitle() + "的共享权限");
                //只支持文件夹
                Assert.isTrue(productMainResource.getType() == ResourceTypeEnum.folder.getType(), "只支持文件夹共享");
                if (!requestVo.getCreateworkgroup()) {
                    // The duplicate check applies only to an existing group, since a group created
                    // in this call has no shares yet. A count of 1 or more, for example the same
                    // folder already shared with group 7, rejects the request.
                    Long poolShareCount = rpMapResourceWorkgroupService.countByResourceIdTypeAndWorkGroupId(resourceId, productMainResource.getType(), workGroupId);
                    Assert.isTrue(poolShareCount < 1, "资源" + productMainResource.getTitle() + "已经在群组共享中,请不要重复共享");
                }
                resourceList.add(productMainResource);
            }
            Set<String> userIdsSet = new HashSet<>();
            RpWorkgroup rpWorkGroup = null;
            if (requestVo.getCreateworkgroup()) {
                // Direct sharing needs at least one user. Each must differ from the caller and be
                // found by ConfigUtil.getUserFromCmc. Repeated ids collapse in the set, so
                // ["u1","u1","u2"] yields two membership rows.
                Assert.isTrue(CollectionUtils.isNotEmpty(requestVo.getUserids()), "直接共享给人员时,人员ID列表不能为空");
                for (String userId : requestVo.getUserids()) {
                    Assert.isTrue(!user.getUserId().equals(userId), "不能共享资源给自己");
                    UserDto userDto = ConfigUtil.getUserFromCmc(userId);
                    Assert.notNull(userDto, "用户=" + userId + "不存在");
                    if (!userIdsSet.contains(userId)) {
                        userIdsSet.add(userId);
                    }
                }
            } else {
                //获取群组信息
                rpWorkGroup = rpWorkgroupService.getById(workGroupId);
                Assert.notNull(rpWorkGroup, "群组不存在，请刷新后再试");
            }
            //分享权限
            ResourcePoolSharePermission permissions = requestVo.getPermissions();
            Date date = new Date();
            if (requestVo.getCreateworkgroup()) {
                //新建群组
                workGroupId = rpWorkgroupService.addRPWorkGroup("共享隐藏我的共享", "隐藏我的共享，不对外展示", 0, user.getUserId(), user.getUserName(), user.getTenantId());
                rpWorkGroup = rpWorkgroupService.getById(workGroupId);
                //群组与用户的关系
                List<RpMapWorkgroupUser> rpMapWorkGroupUsers = new ArrayList<>();
                for (String userId : userIdsSet) {
                    RpMapWorkgroupUser rpMapWorkGroupUser = new RpMapWorkgroupUser();
                    rpMapWorkGroupUser.setWorkGroupId(workGroupId);
                    rpMapWorkGroupUser.setUserId(userId);
                    // Members of a directly shared group are stored with isShow 0 and stamped with
                    // the caller as adder and tenant.
                    rpMapWorkGroupUser.setIsShow(0);
                    rpMapWorkGroupUser.setAddTime(date);
                    rpMapWorkGroupUser.setAddUserId(user.getUserId());
                    rpMapWorkGroupUser.setAddUser(user.getUserName());
                    rpMapWorkGroupUser.setTenantid(user.getTenantId());
                    rpMapWorkGroupUsers.add(rpMapWorkGroupUser);
                }
                // Saved after the group exists, so every member row refers to the new workgroup
                // id.
                rpMapWorkgroupUserService.batchSave(rpMapWorkGroupUsers);
            }
            if (CollectionUtils.isNotEmpty(resourceList)) {
                for (ProductMainResource productMainResource : resourceList) {
                    //分享记录表信息
                    RpMyPoolShareRecord rpMyPoolShareRecord = new RpMyPoolShareRecord();
                    rpMyPoolShareRecord.setResourceId(productMainResource.getId());
                    rpMyPoolShareRecord.setWorkGroupId(workGroupId);
                    rpMyPoolShareRecord.setType(productMainResource.getType());
                    rpMyPoolShareRecord.setTitle(productMainResource.getTitle());
                    rpMyPoolShareRecord.setPermissions(JSONObject.toJSONString(permissions));
                    rpMyPoolShareRecord.setEffectiveDays(requestVo.getEffectivedays());
                    rpMyPoolShareRecord.setAddUserId(user.getUserId());
                    rpMyPoolShareRecord.setAddUser(user.getUserName());
                    rpMyPoolShareRecord.setAddTime(date);
                    rpMyPoolShareRecord.setModifyUser(user.getUserName());
                    rpMyPoolShareRecord.setModifyTime(date);
                    rpMyPoolShareRecord.setTenantid(user.getTenantId());

                    rpMyPoolShareRecordService.addRpMyPoolShareRecord(rpMyPoolShareRecord);

                    //资源和群组关系表信息
                    RpMapResourceWorkgroup rpMapResourceWorkGroup = new RpMapResourceWorkgroup();
                    rpMapResourceWorkGroup.setRecordId(rpMyPoolShareRecord.getRecordId());
                    rpMapResourceWorkGroup.setResourceId(productMainResource.getId());
                    rpMapResourceWorkGroup.setWorkGroupId(workGroupId);
                    // The mapping copies the group's isShow, so visibility can be filtered on the
                    // mapping, as getPoolShareWorkGroups does with isShow 1.
                    rpMapResourceWorkGroup.setIsShow(rpWorkGroup.getIsShow());
                    rpMapResourceWorkGroup.setTitle(productMainResource.getTitle());
                    rpMapResourceWorkGroup.setType(productMainResource.getType());
                    rpMapResourceWorkGroup.setPermissions(JSONObject.toJSONString(permissions));
                    rpMapResourceWorkGroup.setEffectiveDays(requestVo.getEffectivedays());
                    rpMapResourceWorkGroup.setAddUserId(user.getUserId());
                    rpMapResourceWorkGroup.setAddUser(user.getUserName());
                    rpMapResourceWorkGroup.setAddTime(date);

                    rpMapResourceWorkgroupService.save(rpMapResourceWorkGroup);
                }


            }
            return resourceList;
        });

        // Built from the list the transaction returned; if the transaction threw, the exception
        // propagates and no message is sent.
        PoolShareMessage msg = new PoolShareMessage();
        for (ProductMainResource resource : successResource) {
            LogResource poolShared = LogResource.buildMessage(resource);
            msg.poolsharedResources.add(poolShared);
        }
        messagingService.sendLogActionMessage(msg, LogActionMessageEnum.POOLSHARE);

        return ResultDTO.success();
    }

    /**
     * Copies files the caller owns into a shared folder and gives each copy to the folder's owner.
     * The caller needs the upload operation on the folder. Each source must be the caller's, not a
     * folder, and at transcode status 1, and the owner's used space plus the batch size must fit
     * the owner's quota. Per type, a copy service writes the new resource and appends Kafka tasks
     * to a shared list. AI examine results are duplicated under the new content id, queued tasks
     * are sent after all copies, and storage is reported through cmcMessageService when
     * productChar is set.
     */
    @SuppressWarnings("unused")
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public ResultDTO addMyResource(AddResourceToPoolShareFolderRequestVo requestVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());
        //获取当前资源信息
        ProductMainResource folder = (ProductMainResource) productMainResourceDao.getById(requestVo.getFolderid());
        //判断是否有文件夹权限
        Assert.notNull(folder, "文件夹不存在");
        Boolean hasOperationPermission = rpPoolShareServiceUtil.hasOperationPermission(user.getUserId(), folder, ResourcePoolSharePermissionsEnum.upload.name());
        Assert.isTrue(hasOperationPermission, "没有文件夹[" + folder.getTitle() + "]下添加资源的权限");

        //检查是否超出文件夹的所属人员的容量
        List<ProductMainResource> productMainResources = new ArrayList<>();
        // Sums getFileSize over all sources before any copy starts, so the quota check covers the
        // whole batch.
        Long copySize = 0L;
        for (Long resourceid : requestVo.getResourceids()) {
            ProductMainResource productMainResource = (ProductMainResource) productMainResourceDao.getById(resourceid);
            //获取资源信息
            Assert.notNull(productMainResource, "资源不存在");
            Assert.isTrue(user.getUserId().equals(productMainResource.getAddUserId()), "没有资源[" + productMainResource.getTitle() + "]的操作权限");
            Assert.isTrue(productMainResource.getType() != ResourceTypeEnum.folder.getType(), "不支持添加文件夹");
            // Only transcode status 1 passes; intValue() throws on a null status before the
            // assertion runs.
            Assert.isTrue(productMainResource.getTranscodeStatus().intValue() == 1, "不支持转码中或者转码失败的资源");
            copySize += productMainResource.getFileSize();
            productMainResources.add(productMainResource);
        }

        // A User holding only the folder owner's id is used to obtain the quota, since the owner,
        // not the caller, receives the copies.
        User poolShsareUser = new User();
        poolShsareUser.setUserId(folder.getAddUserId());
        //已经使用的容量
        Long useageSize = productMainResourceDao.getUsedSpaceByUserId(folder.getAddUserId());
        //用户配额
        Long userStorageCapacity = poolShsareUser.obtainStorageCapacity();
        log.info("共享用户已使用大小useageSize={}", useageSize);
        log.info("此次添加文件总大小copySize={}", copySize);
        log.info("用户配额大小userStorageCapacity={}", userStorageCapacity);
        // Example: used 800, copying 150, quota 1000 gives 950 and passes; copying 250 gives 1050
        // and fails with the capacity message. Exact equality also passes.
        Assert.isTrue(((useageSize + copySize) <= userStorageCapacity), "共享用户存储容量不足，请先扩容");

        JSONObject requestJson = new JSONObject();
        JSONArray successResultJA = new JSONArray();
        JSONArray failedResultJA = new JSONArray();
        //预览地址
        String previewDomain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);
        //发送Kafka消息的任务列表
        List<KafkaMessageTask> kafkaMessageTaskList = new LinkedList<>();
        for (ProductMainResource mainResource : productMainResources) {
            Integer sourceSystemId = SourceSystemEnum.POOLSHARE_TO_UPLOAD.getId();
            // A 32-character upper-case hex id made from a UUID with its hyphens removed. The copy
            // is created under it, and the AI results below are re-keyed to it.
            String newGuid = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
            //复制资源目录和文件
            if (mainResource.getType() != ResourceTypeEnum.folder.getType()) {
                if (mainResource.getType() == ResourceTypeEnum.video.getType()) {
                    log.info("进入文件复制方法copyVideo()");
                    rpProductVideoService.copyVideoAndChangeOwner(mainResource, newGuid, folder.getId(),
                            folder.getAddUserId(), folder.getAddUser(), folder.getAddUserRealname(), sourceSystemId,
                            previewDomain, kafkaMessageTaskList);
                } else if (mainResource.getType() == ResourceTypeEnum.audio.getType()) {
                    log.info("进入文件复制方法copyAudio()");
                    rpProductAudioService.copyAudioAndChangeOwner(mainResource, newGuid, folder.getId(),
                            folder.getAddUserId(), folder.getAddUser(), folder.getAddUserRealname(), sourceSystemId,
                            previewDomain, kafkaMessageTaskList);
                } else if (mainResource.getType() == ResourceTypeEnum.image.getType()) {
                    log.info("进入文件复制方法copyImage()");
                    rpProductImageService.copyImageAndChangeOwner(mainResource, newGuid, folder.getId(),
                            folder.getAddUserId(), folder.getAddUser(), folder.getAddUserRealname(), sourceSystemId,
                            previewDomain, kafkaMessageTaskList);
                } else if (mainResource.getType() == ResourceTypeEnum.text.getType()) {
                    //文本
                    log.info("进入文本复制方法copyText()");
                    rpProductTextService.copyTextAndChangeOwner(mainResource, newGuid, folder.getId(),
                            folder.getAddUserId(), folder.getAddUser(), folder.getAddUserRealname(), sourceSystemId,
                            previewDomain, kafkaMessageTaskList);
                } else if (mainResource.getType() == ResourceTypeEnum.others.getType()) {
                    //保存其它文档
                    log.info("进入文本复制方法copyText()");
                    // Other documents go through the text copy service as well.
                    rpProductTextService.copyTextAndChangeOwner(mainResource, newGuid, folder.getId(),
                            folder.getAddUserId(), folder.getAddUser(), folder.getAddUserRealname(), sourceSystemId,
                            previewDomain, kafkaMessageTaskList);
                }
            }
            //复制AI审查信息
            if (mainResource.getExamineFlag() == ResourceAiStatusEnum.SUCCESS.getType()) {
                log.info("开始查询原始资源的AI信息oldGuid={}", mainResource.getContentSourceId());
                List<CrmsProductExamineStatusTask> examineStatusResults = crmsProductExamineStatusTaskService.getListByContentId(mainResource.getContentSourceId());
                if (CollectionUtils.isNotEmpty(examineStatusResults)) {
                    for (CrmsProductExamineStatusTask examineStatusResult : examineStatusResults) {
                        log.info("查询资源有AI结果####################################");
                        CrmsProductExamineStatusTask examineeResultCopy = new CrmsProductExamineStatusTask();
                        // id is excluded from the property copy so the saved copy does not carry
                        // the original row's id. contentid, addtime and taskid are then replaced
                        // so the copy belongs to the new guid.
                        BeanUtils.copyProperties(examineStatusResult, examineeResultCopy, "id");
                        examineeResultCopy.setContentid(newGuid);
                        examineeResultCopy.setAddtime(new Date());
                        String taskid = UUID.randomUUID().toString();
                        examineeResultCopy.setTaskid(taskid);
                        crmsProductExamineStatusTaskService.save(examineeResultCopy);
                    }
                } else {
                    log.info("查询资源没有AI结果####################################");
                }
            }
        }

        //发送Kafka消息
        if (CollectionUtils.isNotEmpty(kafkaMessageTaskList)) {
            // Tasks queued by the copy services are sent only after every resource has been
            // copied, so an exception midway sends none of the queued tasks.
            for (KafkaMessageTask kafkaMessageTask : kafkaMessageTaskList) {
                kafkaEsService.sendMessageToKafka(kafkaMessageTask);
            }
        }


        //同步空间信息到CMC
        if (StringUtils.isNotBlank(requestVo.getProductChar())) {
            // Storage is reported for the folder owner and the folder's tenant, with the batch's
            // copySize and the request's productChar.
            User targetUser = new User();

            targetUser.setUserId(folder.getAddUserId());
            targetUser.setTenantId(folder.getTenantid());
            cmcMessageService.sendStorageToCmc(targetUser, copySize, "", "", requestVo.getProductChar());

        }
        // The response echoes the folder id and resource ids under the keys folderid, resourceIds,
        // sucess and failed.
        ResultDTO result = new ResultDTO();
        JSONObject item = new JSONObject();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
        item.put("folderid", requestVo.getFolderid());
        item.put("resourceIds", requestVo.getResourceids());
        item.put("sucess", successResultJA);
        item.put("failed", failedResultJA);
        result.setData(item);
        return result;
    }

    /**
     * Sets new permissions and effective days on a caller-owned resource's shares with the listed
     * workgroups. Every group id is checked for existence first, so one missing group fails the
     * call before any update. Records and mappings matching each resource-and-group pair are
     * rewritten with the same serialized permissions, keeping the two copies in step. Only the
     * records also receive the modify user and time.
     */
    @Override
    public ResultDTO updatePermissions(UpdateResourcePoolSharePermissionsRequestVo requestVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());
        //校验群组是否存在
        for (Long workGroupId : requestVo.getWorkgroupids()) {
            RpWorkgroup rpWorkGroup = rpWorkgroupService.getById(workGroupId);
            Assert.notNull(rpWorkGroup, "群组不存在");
        }
        ProductMainResource productMainResource = (ProductMainResource) productMainResourceDao.getById(requestVo.getResourceid());
        Assert.notNull(productMainResource, "资源不存在");
        Assert.isTrue(user.getUserId().equals(productMainResource.getAddUserId()), "没有资源的操作权限");

        List<RpMyPoolShareRecord> allRPMyPoolShareRecords = new ArrayList<>();
        List<RpMapResourceWorkgroup> allRPMapResourceWorkGroups = new ArrayList<>();
        for (Long workGroupId : requestVo.getWorkgroupids()) {
            // A pair with no rows is skipped silently, so naming a group the resource was never
            // shared with is not an error.
            List<RpMyPoolShareRecord> rpMyPoolShareRecords = rpMyPoolShareRecordService.findAllByResouceIdAndWorkGroupId(requestVo.getResourceid(), workGroupId);
            if (!CollectionUtils.isEmpty(rpMyPoolShareRecords)) {
                allRPMyPoolShareRecords.addAll(rpMyPoolShareRecords);
            }

            List<RpMapResourceWorkgroup> rpMapResourceWorkGroups = rpMapResourceWorkgroupService.findAllByResouceIdAndWorkGroupId(requestVo.getResourceid(), workGroupId);
            if (!CollectionUtils.isEmpty(rpMapResourceWorkGroups)) {
                allRPMapResourceWorkGroups.addAll(rpMapResourceWorkGroups);
            }
        }
        Date modifyTime = new Date();
        if (CollectionUtils.isNotEmpty(allRPMyPoolShareRecords)) {
            for (RpMyPoolShareRecord rpMyPoolShareRecord : allRPMyPoolShareRecords) {
                rpMyPoolShareRecord.setPermissions(JSONObject.toJSONString(requestVo.getPermissions()));
                rpMyPoolShareRecord.setEffectiveDays(requestVo.getEffectivedays());
                rpMyPoolShareRecord.setModifyUser(user.getUserName());
                rpMyPoolShareRecord.setModifyTime(modifyTime);
                rpMyPoolShareRecordService.update(rpMyPoolShareRecord);
            }
        }
        if (CollectionUtils.isNotEmpty(allRPMapResourceWorkGroups)) {
            for (RpMapResourceWorkgroup rpMapResourceWorkGroup : allRPMapResourceWorkGroups) {
                rpMapResourceWorkGroup.setPermissions(JSONObject.toJSONString(requestVo.getPermissions()));
                rpMapResourceWorkGroup.setEffectiveDays(requestVo.getEffectivedays());
                rpMapResourceWorkgroupService.update(rpMapResourceWorkGroup);
            }
        }
        ResultDTO result = new ResultDTO();
        JSONObject item = new JSONObject();
        // The modify time in the response uses this 24-hour pattern and the same Date that was
        // stamped on the records.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        item.put("resourceId", requestVo.getResourceid());
        item.put("type", requestVo.getType());
        item.put("workGroupIds", requestVo.getWorkgroupids());
        item.put("permissions", requestVo.getPermissions());
        item.put("effectiveDays", requestVo.getEffectivedays());
        item.put("modifyUser", user.getUserName());
        item.put("modifyTime", sdf.format(modifyTime));
        result.setData(item);
        return result;
    }

    /**
     * Applies new permissions and effective days to every shown share of a caller-owned resource.
     * Each mapping's workgroup is loaded, and only groups with isShow 1 are collected, together
     * with the share record named by the mapping's record id. Shares held in hidden groups, which
     * is how direct shares are stored, keep their earlier permissions. A mapping whose group no
     * longer exists is logged and left unchanged.
     */
    @Override
    public ResultDTO updateAllPermissions(UpdateResourcePoolShareAllPermissionsRequestVo requestVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());
        ProductMainResource productMainResource = (ProductMainResource) productMainResourceDao.getById(requestVo.getResourceid());
        Assert.notNull(productMainResource, "资源不存在");
        Assert.isTrue(user.getUserId().equals(productMainResource.getAddUserId()), "没有资源的操作权限");
        List<RpMyPoolShareRecord> rpMyPoolShareRecords = new ArrayList<>();
        List<RpMapResourceWorkgroup> showRPMapResourceWorkGroups = new ArrayList<>();
        List<RpMapResourceWorkgroup> rpMapResourceWorkGroups = rpMapResourceWorkgroupService.findAllByResouceId(requestVo.getResourceid());
        if (CollectionUtils.isNotEmpty(rpMapResourceWorkGroups)) {
            for (RpMapResourceWorkgroup rpMapResourceWorkGroup : rpMapResourceWorkGroups) {
                RpWorkgroup rpWorkGroup = rpWorkgroupService.getById(rpMapResourceWorkGroup.getWorkGroupId());
                if (rpWorkGroup != null) {
                    if (rpWorkGroup.getIsShow() == 1) {
                        // A missing record still leaves its mapping in the update list, so the two
                        // lists can differ in length.
                        RpMyPoolShareRecord rpMyPoolShareRecord = rpMyPoolShareRecordService.getById(rpMapResourceWorkGroup.getRecordId());
                        if (rpMyPoolShareRecord != null) {
                            rpMyPoolShareRecords.add(rpMyPoolShareRecord);
                        }
                        showRPMapResourceWorkGroups.add(rpMapResourceWorkGroup);
                    }

                } else {
                    log.warn("群组已经不存在,但还残留资源和群组的映射关系,workGroupId={}", rpMapResourceWorkGroup.getWorkGroupId());
                }

            }
        }
        Date modifyTime = new Date();
        if (CollectionUtils.isNotEmpty(rpMyPoolShareRecords)) {
            for (RpMyPoolShareRecord rpMyPoolShareRecord : rpMyPoolShareRecords) {
                rpMyPoolShareRecord.setPermissions(JSONObject.toJSONString(requestVo.getPermissions()));
                rpMyPoolShareRecord.setEffectiveDays(requestVo.getEffectivedays());
                rpMyPoolShareRecord.setModifyUser(user.getUserName());
                rpMyPoolShareRecord.setModifyTime(modifyTime);
                rpMyPoolShareRecordService.update(rpMyPoolShareRecord);
            }
        }
        if (CollectionUtils.isNotEmpty(rpMapResourceWorkGroups)) {
            for (RpMapResourceWorkgroup rpMapResourceWorkGroup : showRPMapResourceWorkGroups) {
                rpMapResourceWorkGroup.setPermissions(JSONObject.toJSONString(requestVo.getPermissions()));
                rpMapResourceWorkGroup.setEffectiveDays(requestVo.getEffectivedays());
                rpMapResourceWorkgroupService.update(rpMapResourceWorkGroup);
            }
        }
        ResultDTO result = new ResultDTO();
        JSONObject item = new JSONObject();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        item.put("resourceId", requestVo.getResourceid());
        item.put("permissions", requestVo.getPermissions());
        item.put("effectiveDays", requestVo.getEffectivedays());
        item.put("modifyUser", user.getUserName());
        item.put("modifyTime", sdf.format(modifyTime));
        result.setData(item);
        return result;
    }

    /**
     * Withdraws every share of the listed resources. All resources are first checked to exist and
     * be added by the caller, so one bad id leaves every share intact. For each resource it finds
     * the hidden groups among its mappings. It then deletes their member rows, then those groups,
     * then all of the resource's mappings, and finally all of its share records. Shown workgroups
     * themselves remain and only lose their mapping.
     */
    @Override
    public ResultDTO cancelResourcePoolShare(CancelResourcePoolShareRequestVo requestVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());
        List<ProductMainResource> productMainResources = new ArrayList<>();
        for (Long resourceId : requestVo.getResourceids()) {
            ProductMainResource productMainResource = (ProductMainResource) productMainResourceDao.getById(resourceId);
            Assert.notNull(productMainResource, "资源不存在");
            Assert.isTrue(user.getUserId().equals(productMainResource.getAddUserId()), "没有资源的操作权限");
            productMainResources.add(productMainResource);


        }
        if (CollectionUtils.isNotEmpty(productMainResources)) {
            for (ProductMainResource productMainResource : productMainResources) {
                Long resourceId = productMainResource.getId();
                Integer type = productMainResource.getType();
                log.info("查询资源resourceId={}type={}的分享记录", resourceId, type);
                List<RpMapResourceWorkgroup> rpMapResourceWorkGroups = rpMapResourceWorkgroupService.findAllByResouceId(resourceId);
                if (!CollectionUtils.isEmpty(rpMapResourceWorkGroups)) {
                    log.info("栏目资源resourceId={}type={}关联的群组数量={}", resourceId, type, rpMapResourceWorkGroups.size());
                    List<RpWorkgroup> hideRPWorkGroups = new ArrayList<>();
                    for (RpMapResourceWorkgroup rpMapResourceWorkGroup : rpMapResourceWorkGroups) {
                        RpWorkgroup rpWorkGroup = rpWorkgroupService.getById(rpMapResourceWorkGroup.getWorkGroupId());
                        // Hidden groups are collected before the mappings are deleted, since here
                        // the mappings are the only route from the resource to its groups.
                        if (rpWorkGroup != null && rpWorkGroup.getIsShow() == 0) {
                            hideRPWorkGroups.add(rpWorkGroup);
                        }
                    }
                    //删除隐藏群组和用户的关联关系
                    if (CollectionUtils.isNotEmpty(rpMapResourceWorkGroups)) {
                        List<RpMapWorkgroupUser> rpMapWorkGroupUsers = new ArrayList<>();
                        for (RpWorkgroup rpWorkGroup : hideRPWorkGroups) {
                            // Member rows are gathered per hidden group and deleted in one batch,
                            // ahead of the groups themselves.
                            List<RpMapWorkgroupUser> tempRPMapWorkGroupUsers = rpMapWorkgroupUserService.findAllByWorkGroupId(rpWorkGroup.getWorkGroupId());
                            if (!CollectionUtils.isEmpty(tempRPMapWorkGroupUsers)) {
                                rpMapWorkGroupUsers.addAll(tempRPMapWorkGroupUsers);
                            }
                        }
                        if (CollectionUtils.isNotEmpty(rpMapWorkGroupUsers)) {
                            rpMapWorkgroupUserService.deleteInBatch(rpMapWorkGroupUsers);
                        }
                    }
                    //删除隐藏群组
                    if (CollectionUtils.isNotEmpty(hideRPWorkGroups)) {
                        rpWorkgroupService.deleteInBatch(hideRPWorkGroups);
                    }
                    //删除资源和群组的映射关系
                    if (CollectionUtils.isNotEmpty(rpMapResourceWorkGroups)) {
                        rpMapResourceWorkgroupService.deleteInBatch(rpMapResourceWorkGroups);
                    }

                }

                //查询分享记录
                List<RpMyPoolShareRecord> rpMyPoolShareRecords = rpMyPoolShareRecordService.findAllByResouceId(resourceId);
                if (!CollectionUtils.isEmpty(rpMyPoolShareRecords)) {
                    log.info("栏目资源resourceId={}type={}的共享记录数量={}", resourceId, type, rpMyPoolShareRecords.size());
                    //删除共享记录
                    rpMyPoolShareRecordService.deleteInBatch(rpMyPoolShareRecords);
                }
            }
        }
        ResultDTO result = new ResultDTO();
        JSONObject item = new JSONObject();
        item.put("resourceIds", requestVo.getResourceids());
        result.setData(item);
        return result;
    }

    /**
     * Unshares a caller-owned resource from the given shown workgroups. Every group id must exist,
     * and this is checked before any deletion. Hidden groups in the list are skipped, so direct
     * shares survive this call. For the other groups the mappings are collected, their share
     * records are resolved through each mapping's record id, and then mappings and records are
     * deleted in batches.
     */
    @Override
    public ResultDTO removeWorkGroups(RemoveWorkgroupsFromResourceRequestVo requestVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());

        ProductMainResource productMainResource = (ProductMainResource) productMainResourceDao.getById(requestVo.getResourceid());
        Assert.notNull(productMainResource, "资源不存在,resourceId=" + requestVo.getResourceid());
        Assert.isTrue(user.getUserId().equals(productMainResource.getAddUserId()), "没有资源的操作权限");
        //校验群组是否存在
        for (Long workgroupId : requestVo.getWorkgroupids()) {
            RpWorkgroup rpWorkgroup = rpWorkgroupService.getById(workgroupId);
            Assert.notNull(rpWorkgroup, "群组不存在");
        }
        List<RpMapResourceWorkgroup> allRPMapResourceWorkGroups = new ArrayList<>();
        for (Long workGroupId : requestVo.getWorkgroupids()) {
            RpWorkgroup rpWorkGroup = rpWorkgroupService.getById(workGroupId);
            //隐藏群组不删除
            if (rpWorkGroup != null && rpWorkGroup.getIsShow() == 0) {

            } else {
                List<RpMapResourceWorkgroup> rpMapResourceWorkGroups = rpMapResourceWorkgroupService.findAllByResouceIdAndWorkGroupId(requestVo.getResourceid(), workGroupId);
                if (CollectionUtils.isNotEmpty(rpMapResourceWorkGroups)) {
                    allRPMapResourceWorkGroups.addAll(rpMapResourceWorkGroups);
                }
            }

        }
        List<RpMyPoolShareRecord> rpMyPoolShareRecords = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(allRPMapResourceWorkGroups)) {
            for (RpMapResourceWorkgroup rpMapResourceWorkGroup : allRPMapResourceWorkGroups) {
                // Mappings with no surviving record are still deleted; only their record is absent
                // from the second batch.
                RpMyPoolShareRecord rpMyPoolShareRecord = rpMyPoolShareRecordService.getById(rpMapResourceWorkGroup.getRecordId());
                if (rpMyPoolShareRecord != null) {
                    rpMyPoolShareRecords.add(rpMyPoolShareRecord);
                }
            }
        }
        if (CollectionUtils.isNotEmpty(allRPMapResourceWorkGroups)) {
            rpMapResourceWorkgroupService.deleteInBatch(allRPMapResourceWorkGroups);
        }
        if (!CollectionUtils.isEmpty(rpMyPoolShareRecords)) {
            rpMyPoolShareRecordService.deleteInBatch(rpMyPoolShareRecords);
        }

        ResultDTO result = new ResultDTO();
        JSONObject item = new JSONObject();
        item.put("resourceId", requestVo.getResourceid());
        item.put("workGroupIds", requestVo.getWorkgroupids());
        result.setData(item);
        return result;
    }

    /**
     * Removes the named users from the direct shares of a caller-owned resource. It finds the
     * hidden workgroups linked to the resource by id and type, and fails if there are none. It
     * then deletes each user's membership rows within those groups only. The groups and their
     * resource mappings remain, even when a group is left with no members.
     */
    @Override
    public ResultDTO removeResourceHidenUsers(RemoveUsersFromResourceRequestVo requestVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());
        ProductMainResource productMainResource = (ProductMainResource) productMainResourceDao.getById(requestVo.getResourceid());
        Assert.notNull(productMainResource, "资源[" + requestVo.getResourceid() + "]不存在");
        Assert.isTrue(user.getUserId().equals(productMainResource.getAddUserId()), "没有资源的操作权限");
        //资源已经共享给的所有隐藏群组
        List<Long> workGroupIdsList = rpMapResourceWorkgroupService.findHideWorkGroupIdsByResourceIdAndType(productMainResource.getId(), productMainResource.getType());
        Assert.isTrue(CollectionUtils.isNotEmpty(workGroupIdsList), "资源未共享给任何人员,请刷新页面后重试");
        StringBuilder tempWorkGroupIds = new StringBuilder();
        for (Long workGroupId : workGroupIdsList) {
            log.info("资源关联的隐藏群组ID={}", workGroupId);
            tempWorkGroupIds.append(workGroupId).append(",");
        }
        // Joined only for logging: [5, 9] builds "5,9," and substringBeforeLast trims it to "5,9".
        // The query below uses the list itself.
        String workGroupIds = StringUtils.substringBeforeLast(tempWorkGroupIds.toString(), ",");
        log.info("资源关联的隐藏群组workGroupIds={}", workGroupIds);
        List<RpMapWorkgroupUser> allRPMapWorkGroupUsers = new ArrayList<>();
        for (String userid : requestVo.getUserids()) {
            log.info("本次搜索条件为userid={} workGroupIds={}", userid, workGroupIds);
            // A user with no membership in these groups adds nothing, so an unknown user id is not
            // an error.
            List<RpMapWorkgroupUser> rpMapWorkGroupUsers = rpMapWorkgroupUserService.findAllHideUsersByUserIdAndWorkGroupIds(userid, workGroupIdsList);
            log.info("查询到用户userid={}的工作组和用户的关联数={}", userid, rpMapWorkGroupUsers.size());
            if (!CollectionUtils.isEmpty(rpMapWorkGroupUsers)) {
                log.info("rpMapWorkGroupUsers加入到allRPMapWorkGroupUsers里面");
                allRPMapWorkGroupUsers.addAll(rpMapWorkGroupUsers);
            }
        }
        if (CollectionUtils.isNotEmpty(allRPMapWorkGroupUsers)) {
            log.info("删除所有在allRPMapWorkGroupUsers里面的记录,总记录数为={}", allRPMapWorkGroupUsers.size());
            rpMapWorkgroupUserService.deleteInBatch(allRPMapWorkGroupUsers);
        }
        ResultDTO result = new ResultDTO();
        JSONObject item = new JSONObject();
        item.put("resourceId", requestVo.getResourceid());
        item.put("userIds", requestVo.getUserids());
        result.setData(item);
        return result;
    }

}

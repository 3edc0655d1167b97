/*
 * Validates resource-pool requests for the logged-in user and then passes the accepted work to
 * folder and resource services. Each working method first reads the user from UserSession and
 * stops if it is missing. It then loads the requested ProductMainResource records by source id and
 * checks ownership, folder nesting, duplicate folder titles, storage quota or share permissions.
 * Only after every item passes are folder creation, move, copy, delete and search refresh handed
 * to RpFolderService or RPResourceAsyncService. Two private recursive helpers walk folder trees,
 * one to total file sizes and one to collect ids.
 */
package com.torvarex.material.product.api.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.enums.ResourcePoolSharePermissionsEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.enums.SourceSystemEnum;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.DomainUtil;
import com.torvarex.material.common.utils.RPPoolShareServiceUtil;
import com.torvarex.material.common.utils.RPUserUtil;
import com.torvarex.material.config.common.GetConfigFromCmc;
import com.torvarex.material.config.dto.UserDto;
import com.torvarex.material.config.qz.enums.QzRoleTagEnum;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.product.api.service.RpApiProductService;
import com.torvarex.material.product.async.RPResourceAsyncService;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.RpFolderService;
import com.torvarex.material.product.vo.request.AddFolderByPathRequestVo;
import com.torvarex.material.product.vo.request.AddFolderRequestVo;
import com.torvarex.material.product.vo.request.CopyResourceRequestVo;
import com.torvarex.material.product.vo.request.CopyResourceToPrivatePubRequestVo;
import com.torvarex.material.product.vo.request.CreateRpWorkgroupRequestVo;
import com.torvarex.material.product.vo.request.EduAudioRequestVo;
import com.torvarex.material.product.vo.request.EduExtendRequestVo;
import com.torvarex.material.product.vo.request.ForceDeleteRequestVo;
import com.torvarex.material.product.vo.request.GetFolderPoolShareStatusRequestVo;
import com.torvarex.material.product.vo.request.MoveResourceRequestVo;
import com.torvarex.material.product.vo.request.RefreshESRequestVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.ResultDTO;

import io.jsonwebtoken.lang.Assert;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class RpApiProductServiceImpl implements RpApiProductService {

    private static final Logger log = LoggerFactory.getLogger(RpApiProductServiceImpl.class);

    /**
     * Used for the folder pool-share lookup in getResourcePoolShareStatus and for the
     * delete-permission checks in forceDelete.
     */
    @Autowired
    private RPPoolShareServiceUtil rpPoolShareServiceUtil;

    @Autowired
    private KafkaEsService kafkaEsService;

    @Autowired
    private ProductMainResourceService productMainResourceService;

    /**
     * Used directly for the folder-tree, title-count, used-space and id lookups that the service
     * layer is not asked for here.
     */
    @Autowired
    private ProductMainResourceDao productMainResourceDao;

    @Autowired
    private RPResourceAsyncService rpResourceAsyncService;

    @Autowired
    private GetConfigFromCmc getConfigFromCmc;

    @Autowired
    private RpFolderService rpFolderService;

    @Autowired
    private RPUserUtil rpUserUtil;

    @Override
    public ResultDTO addFolder(AddFolderRequestVo addFolderRequestVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());
        // Only the normal-folder and import source ids are accepted. Because the comparison calls
        // equals on the request value, a null source system id fails here with a
        // NullPointerException rather than with the assertion message.
        Assert.isTrue(addFolderRequestVo.getSourceSystemId().equals(SourceSystemEnum.NORMAL_FOLDER.getId())
                        || addFolderRequestVo.getSourceSystemId().equals(SourceSystemEnum.SL_IMPORT_TYPE.getId()),
                "文件夹的系统来源只能为普通文件夹或者收录入库");

        // Passed to rpFolderService as an output list, which appends the Kafka tasks that the
        // folder creation produces.
        List<KafkaMessageTask> kafkaMessageTaskList = new LinkedList<>();

        ProductMainResource folder = rpFolderService.addFolder(addFolderRequestVo, user, kafkaMessageTaskList);

        // Messages are sent only after addFolder has returned the created folder, one at a time
        // and in list order. An empty list sends nothing.
        if (CollectionUtils.isNotEmpty(kafkaMessageTaskList)) {
            log.info("向Kafka发送的消息数量size={}", kafkaMessageTaskList.size());
            for (KafkaMessageTask kafkaMessageTask : kafkaMessageTaskList) {
                kafkaEsService.sendMessageToKafka(kafkaMessageTask);
            }
        }

        ResultDTO result = new ResultDTO();
        result.setData(folder);
        return result;
    }

    @Override
    public ResultDTO addFolderByPath(AddFolderByPathRequestVo addFolderByPathRequestVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());

        List<KafkaMessageTask> kafkaMessageTaskList = new LinkedList<>();

        // The returned Long is reported to the caller as folderId next to the requested path.
        Long parentId = rpFolderService.addFolderByPath(addFolderByPathRequestVo, user, kafkaMessageTaskList);

        if (CollectionUtils.isNotEmpty(kafkaMessageTaskList)) {
            log.info("向Kafka发送的消息数量size={}", kafkaMessageTaskList.size());
            for (KafkaMessageTask kafkaMessageTask : kafkaMessageTaskList) {
                kafkaEsService.sendMessageToKafka(kafkaMessageTask);
            }
        }

        JSONObject data = new JSONObject();
        data.put("path", addFolderByPathRequestVo.getPath());
        data.put("folderId", parentId);
        ResultDTO result = new ResultDTO();
        result.setData(data);
        return result;
    }

    @Override
    public ResultDTO move(MoveResourceRequestVo moveResourceVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());

        // With no target folder, folder stays null and folderId stays 0L. That 0L is what the move
        // hand-off receives for the top level, and the null folder selects the parent-is-null
        // title check below.
        ProductMainResource folder = null;
        Long folderId = 0L;
        if (StringUtils.isNotBlank(moveResourceVo.getFolderId())) {
            folder = productMainResourceService.getProductMainResourceBySourceId(moveResourceVo.getFolderId());
            Assert.notNull(folder, "文件夹不存在");
            Assert.isTrue(user.getUserId().equals(folder.getAddUserId()), "目标文件夹不属于自己,请刷新后再试");
            folderId = folder.getId();
        }

        Set<String> tempFolderName = new HashSet<>();
        List<ProductMainResource> resources = new ArrayList<>();
        // Every id is validated before any move starts, so one failed assertion rejects the whole
        // request and nothing is moved.
        for (String contentSourceId : moveResourceVo.getIds()) {
            ProductMainResource productMainResource = productMainResourceService.getProductMainResourceBySourceId(contentSourceId);
            Assert.notNull(productMainResource, "资源不存在.");
            Assert.isTrue(user.getUserId().equals(productMainResource.getAddUserId()), "不能移动非自己的资源,请刷新后再试");
            if (folder != null) {
                // These two checks cover only the target itself and its direct parent. Deeper
                // ancestors are caught by the descendant lookup below, which runs only when the
                // moved item is a folder.
                Assert.isTrue(!Objects.equals(productMainResource.getId(), folder.getId()), "被移动资源不能包含目标文件夹自身");
                Assert.isTrue(!Objects.equals(productMainResource.getId(), folder.getParentId()), "被移动资源不能包含目标文件夹的父文件夹");
                if (productMainResource.getType().intValue() == ResourceTypeEnum.folder.getType()) {
                    List<Long> allChildrenFolderIds = new ArrayList<>();
                    // findAllChildrenFolderIds fills the list passed in. Moving folder A into
                    // A/B/C would put A under its own descendant: C's id is in A's list, so the
                    // request is rejected.
                    productMainResourceDao.findAllChildrenFolderIds(productMainResource, allChildrenFolderIds);
                    Assert.isTrue(!allChildrenFolderIds.contains(folder.getId()), "目标文件夹不能是被移动文件夹的子文件夹");
                }
            }
            // Two clashes are rejected for folders. tempFolderName catches two folders titled the
            // same within one request, for example two folders called Docs taken from different
            // parents. The DAO count catches a folder already in the target with that title. Files
            // skip both checks.
            if (productMainResource.getType().intValue() == ResourceTypeEnum.folder.getType()) {
                Assert.isTrue(!tempFolderName.contains(productMainResource.getTitle()), "不能移动相同名称的文件夹到同一个目录");
                tempFolderName.add(productMainResource.getTitle());
                if (folder == null) {
                    // At the top level the title count is scoped by user id and tenant id. Inside
                    // a folder it is scoped by parent id and user id.
                    Long nameCount = productMainResourceDao.countFolderByTitleAndParentIsNull(productMainResource.getTitle(),
                            user.getUserId(), user.getTenantId());
                    Assert.isTrue(nameCount.intValue() < 1, "同一级目录已经存在相同名称的文件夹");
                } else {
                    Long nameCount = productMainResourceDao.countFolderTtileByParentIdAndUserId(productMainResource.getTitle(),
                            folder.getId(), user.getUserId());
                    Assert.isTrue(nameCount.intValue() < 1, "同一级目录已经存在相同名称的文件夹");
                }
            }
            resources.add(productMainResource);
        }

        // Receives the validated list in request order, with folderId either 0L or the target
        // folder's id.
        rpResourceAsyncService.move(user, folderId, resources);
        ResultDTO result = new ResultDTO();
        return result;
    }

    /**
     * 遍历文件夹下的所有文件
     *
     * @param folderId 文件夹ID
     * @param fileSize 文件总大小
     * @return 累加后的文件总大小
     */
    private Long readAllFileSizeByFolder(Long folderId, Long fileSize) {
        List<ProductMainResource> childResources = productMainResourceService.getResourcesByParentId(folderId);
        if (CollectionUtils.isEmpty(childResources)) {
            return fileSize;
        }
        for (ProductMainResource childResource : childResources) {
            // Folders are recursed into, and files add their size only when transcodeStatus is 1;
            // any other file adds 0. The running total is threaded through the recursion. Example:
            // file 10 (status 1), file 5 (status 0) and a subfolder holding file 3 (status 1),
            // starting from 0, give 13.
            if (childResource.getType().intValue() == ResourceTypeEnum.folder.getType() || childResource.getTranscodeStatus().intValue() == 1) {
                if (childResource.getType().intValue() == ResourceTypeEnum.folder.getType()) {
                    fileSize = readAllFileSizeByFolder(childResource.getId(), fileSize);
                } else {
                    fileSize += childResource.getFileSize();
                }
            }
        }
        return fileSize;
    }


    @Override
    public ResultDTO copy(CopyResourceRequestVo copyResourceVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());

        //EDU查询用户详情
        UserDto userDto = getConfigFromCmc.getUser(user.getUserId());
        //判断用户角色决定是否有复制权限
        Boolean hasPermission = handleUserRole(userDto);

        // hasPermission is worked out once, before the loop, and is consulted only for resources
        // the caller does not own.
        ProductMainResource folder = null;
        Long folderId = 0L;
        if (StringUtils.isNotBlank(copyResourceVo.getFolderId())) {
            folder = productMainResourceService.getProductMainResourceBySourceId(copyResourceVo.getFolderId());
            Assert.notNull(folder, "文件夹不存在.");
            Assert.isTrue(user.getUserId().equals(folder.getAddUserId()), "文件夹不属于当前用户.");
            folderId = folder.getId();
        }

        //是否有容量空间判断
        Long copySize = 0L;
        List<ProductMainResource> resources = new ArrayList<>();
        for (String contentSourceId : copyResourceVo.getIds()) {
            ProductMainResource productMainResource = productMainResourceService.getProductMainResourceBySourceId(contentSourceId);
            Assert.notNull(productMainResource, "资源不存在.");
            // Only folders and files with transcodeStatus 1 are taken. Any other file is left out
            // of both copySize and resources, so it is not passed on to the copy.
            if (productMainResource.getType().intValue() == ResourceTypeEnum.folder.getType() || productMainResource.getTranscodeStatus().intValue() == 1) {
                if (productMainResource.getType().intValue() == ResourceTypeEnum.folder.getType()) {
                    // For a folder, only the sizes of files beneath it are added, not the folder
                    // record's own fileSize.
                    copySize = readAllFileSizeByFolder(productMainResource.getId(), copySize);
                } else {
                    copySize += productMainResource.getFileSize();
                }
                if (!user.getUserId().equals(productMainResource.getAddUserId())) {
                    //不是自己的资源需要判断是否有权限
                    Assert.isTrue(hasPermission, "没有复制权限,请确认用户角色.");
                }
                if (StringUtils.isBlank(copyResourceVo.getFolderId())) {
                    if (productMainResource.getType().intValue() == ResourceTypeEnum.folder.getType()) {
                        Long nameCount = productMainResourceDao.countFolderByTitleAndParentIsNull(productMainResource.getTitle(),
                                user.getUserId(), user.getTenantId());
                        Assert.isTrue(nameCount.intValue() < 1, "同一级目录已经存在相同名称的文件夹");
                    }
                } else {
                    // The descendant check runs only when a target folder is given, because a
                    // top-level target cannot lie inside the copied folder.
                    if (productMainResource.getType().intValue() == ResourceTypeEnum.folder.getType()) {
                        Long nameCount = productMainResourceDao.countFolderTtileByParentIdAndUserId(productMainResource.getTitle(),
                                folder.getId(), user.getUserId());
                        Assert.isTrue(nameCount.intValue() < 1, "同一级目录已经存在相同名称的文件夹");
                        List<Long> allChildrenFolderIds = new ArrayList<>();
                        productMainResourceDao.findAllChildrenFolderIds(productMainResource, allChildrenFolderIds);
                        Assert.isTrue(!allChildrenFolderIds.contains(folder.getId()), "目标文件夹不能是源文件夹的子文件夹");
                    }
                }
                resources.add(productMainResource);
            }
        }

        // Used space plus copySize may equal the capacity but not exceed it. For example, used 900
        // plus copy 100 against capacity 1000 passes, while a copy of 150 (total 1050) is
        // rejected.
        Long useageSize = productMainResourceDao.getUsedSpaceByUserId(user.getUserId());
        Long userStorageCapacity = user.obtainStorageCapacity();
        log.info("当前用户已使用大小useageSize={}", useageSize);
        log.info("此次复制文件总大小copySize={}", copySize);
        log.info("用户配额大小userStorageCapacity={}", userStorageCapacity);
        Assert.isTrue((useageSize + copySize) <= user.obtainStorageCapacity(), "存储容量不足，请先扩容");
        // copySize is passed along with the resources, so the receiving service gets the total
        // that was checked against the quota.
        rpResourceAsyncService.copy(user, folderId, resources, copySize, copyResourceVo.getProductChar());
        ResultDTO result = new ResultDTO();
        return result;
    }


    /**
     * 处理用户角色权限问题
     * 1、教育超管可以执行复制操作；
     * 2、系统超管可以执行复制操作；
     *
     * @param user 用户详情
     * @return true 有权限操作 ;false 无权限操作
     */
    private boolean handleUserRole(UserDto user) {
        // A null UserDto means no permission. A userType of 1 grants it immediately, without
        // looking at roles.
        if (user == null) {
            return false;
        }
        //1系统超管
        if (1 == user.getUserType()) {
            return true;
        }
        // Gathers the role_tag value of each entry in roleInfo. A missing roleInfo array leaves
        // the set empty, which means no permission unless the type check above passed.
        Set<String> roleTagList = new HashSet<>();
        JSONArray roleJSONArray = user.getRoleInfo();
        if (roleJSONArray != null) {
            for (int i = 0; i < roleJSONArray.size(); i++) {
                JSONObject roleJSONObject = roleJSONArray.getJSONObject(i);
                String roleTag = roleJSONObject.getString("role_tag");
                roleTagList.add(roleTag);
            }
        }
        if (roleTagList.contains(QzRoleTagEnum.ADMIN.getValue())) {
            return true;
        }
        return false;
    }

    @Override
    public ResultDTO copyResourceToPrivatePub(CopyResourceToPrivatePubRequestVo copyResourcVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());

        ProductMainResource folder = null;
        Long folderId = 0L;
        if (StringUtils.isNotBlank(copyResourcVo.getFolderId())) {
            folder = productMainResourceService.getProductMainResourceBySourceId(copyResourcVo.getFolderId());
            Assert.notNull(folder, "文件夹不存在");
            Assert.isTrue(user.getUserId().equals(folder.getAddUserId()), "不是目标文件夹所有者");
            folderId = folder.getId();
        }

        //是否有容量空间判断
        Long copySize = 0L;
        List<ProductMainResource> resources = new ArrayList<>();
        // Each item must have pubStatus 2 and status 0. This path has no transcode filter at the
        // top level, no ownership or role check and no duplicate-title check.
        for (String contentSourceId : copyResourcVo.getIds()) {
            ProductMainResource productMainResource = productMainResourceService.getProductMainResourceBySourceId(contentSourceId);
            Assert.notNull(productMainResource, "资源不存在.");
            Assert.isTrue(productMainResource.getPubStatus() == 2, "资源不属于公共库,请刷新后重试");
            Assert.isTrue(productMainResource.getStatus() == 0, "处于回收站中的资源不能转存,请刷新后重试");
            // Unlike copy, a folder's own fileSize is added here as well as the sizes found by the
            // recursive walk of its contents. A file contributes just its own size.
            copySize += productMainResource.getFileSize();
            if (productMainResource.getType().intValue() == ResourceTypeEnum.folder.getType()) {
                copySize = readAllFileSizeByFolder(productMainResource.getId(), copySize);
            }
            resources.add(productMainResource);
        }

        Long useageSize = productMainResourceDao.getUsedSpaceByUserId(user.getUserId());
        Long userStorageCapacity = user.obtainStorageCapacity();
        log.info("当前用户已使用大小useageSize={}", useageSize);
        log.info("此次转存文件总大小copySize={}", copySize);
        log.info("用户配额大小userStorageCapacity={}", userStorageCapacity);
        // The same quota rule as copy applies: used plus copySize must stay at or below the
        // capacity.
        Assert.isTrue((useageSize + copySize) <= userStorageCapacity, "存储容量不足，请先扩容");

        rpResourceAsyncService.copyResourceToPrivatePub(user, folderId, resources, copySize, copyResourcVo.getProductChar());
        ResultDTO result = new ResultDTO();
        return result;
    }

    @Override
    public ResultDTO download(CreateRpWorkgroupRequestVo createRpWorkgroupRequestVo) {
        return null;
    }

    @Override
    public ResultDTO updateResourceEduExtendInfo(EduExtendRequestVo eduExtendRequestVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        //更改数据库信息
        String id = eduExtendRequestVo.getId();
        String eduExtend = eduExtendRequestVo.getEduextend();
        // The record is found by source id. Its eduExtend text is overwritten and it is stamped
        // with the current time and the user's name before being saved.
        ProductMainResource productMainResource = productMainResourceService.getProductMainResourceBySourceId(id);
        Assert.notNull(productMainResource, "资源EDU扩展信息更新失败，资源不存在");
        productMainResource.setEduExtend(eduExtend);
        productMainResource.setModifyTime(new Date());
        productMainResource.setModifyUser(user.getUserName());
        productMainResourceService.update(productMainResource);
        log.info("资源EDU扩展信息更新成功");

        ResultDTO result = new ResultDTO();
        JSONObject item = new JSONObject();
        // The response carries the internal numeric id, not the source id sent in the request.
        item.put("id", productMainResource.getId());
        item.put("eduextend", productMainResource.getEduExtend());
        result.setData(item);
        return result;
    }

    @Override
    public ResultDTO updateResourceEduAudioTextInfo(EduAudioRequestVo eduAudioRequestVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        //更改数据库信息
        String id = eduAudioRequestVo.getId();
        String eduAudioText = eduAudioRequestVo.getEduaudiotext();
        // Same flow as the EDU extend update, but it writes the audio text field.
        ProductMainResource productMainResource = productMainResourceService.getProductMainResourceBySourceId(id);
        Assert.notNull(productMainResource, "资源栖智音频文本更新失败，资源不存在");
        productMainResource.setEduAudioText(eduAudioText);
        productMainResource.setModifyTime(new Date());
        productMainResource.setModifyUser(user.getUserName());
        productMainResourceService.update(productMainResource);
        log.info("资源栖智音频文本更新成功");

        ResultDTO result = new ResultDTO();
        JSONObject item = new JSONObject();
        item.put("id", productMainResource.getId());
        item.put("eduAudioText", productMainResource.getEduAudioText());
        result.setData(item);
        return result;
    }

    @Override
    public ResultDTO getResources(CreateRpWorkgroupRequestVo createRpWorkgroupRequestVo) {
        return null;
    }

    @Override
    public ResultDTO getResourceDetail(CreateRpWorkgroupRequestVo createRpWorkgroupRequestVo) {
        return null;
    }

    @Override
    public ResultDTO receiveTranscodeNotify(CreateRpWorkgroupRequestVo createRpWorkgroupRequestVo) {
        return null;
    }

    @Override
    public ResultDTO getResourcePoolShareStatus(GetFolderPoolShareStatusRequestVo requestVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        Boolean hasPoolShare = false;
        // Unknown ids are skipped and only folders are checked. The loop stops at the first folder
        // reporting a pool share, so an empty id list, or one with no shared folder, yields false.
        for (String contentSourceId : requestVo.getIds()) {
            ProductMainResource productMainResource = productMainResourceService.getProductMainResourceBySourceId(contentSourceId);
            if (productMainResource == null) {
                continue;
            }
            if (productMainResource.getType().intValue() == ResourceTypeEnum.folder.getType()) {
                Boolean folderHasPoolShare = rpPoolShareServiceUtil.folderHasPoolShare(productMainResource);
                if (folderHasPoolShare) {
                    hasPoolShare = true;
                    break;
                }
            }
        }
        ResultDTO result = new ResultDTO();
        JSONObject item = new JSONObject();
        item.put("hasPoolShare", hasPoolShare);
        result.setData(item);
        return result;
    }

    @Override
    public ResultDTO refreshEs(RefreshESRequestVo refreshESRequestVo) {
        // Passes the request straight through, without a user lookup or any validation.
        rpResourceAsyncService.refreshEs(refreshESRequestVo);
        ResultDTO result = new ResultDTO();
        return result;
    }

    @Override
    public ResultDTO forceDelete(ForceDeleteRequestVo forcedeleteVo) {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());

        List<Long> resourceIds = new LinkedList<>();
        //判断管理员身份
        Boolean isAdministrator = rpUserUtil.isAdministrator(user.getUserId());

        for (String id : forcedeleteVo.getIds()) {
            ProductMainResource productMainResource = productMainResourceDao.getProductMainResourceBySourceId(id);
            Assert.notNull(productMainResource, "删除失败，资源不存在，请刷新后再试");
            // For someone else's folder, delete permission is checked on the folder itself. For
            // someone else's file, it is checked on the file's parent folder, and a file with no
            // parent is refused.
            if (!productMainResource.getAddUserId().equals(user.getUserId()) && !isAdministrator) {
                //判断非自己的资源是否有对应权限
                if (productMainResource.getType().intValue() == ResourceTypeEnum.folder.getType()) {
                    //文件夹
                    Boolean hasOperationPermission = rpPoolShareServiceUtil.hasOperationPermission(user.getUserId(),
                            productMainResource, ResourcePoolSharePermissionsEnum.delete.name());
                    Assert.isTrue(hasOperationPermission, "没有该资源的删除权限");
                } else {
                    //非文件夹
                    Assert.notNull(productMainResource.getParentId(), "没有该资源的删除权限");
                    ProductMainResource parentFolder = productMainResourceDao.getById(productMainResource.getParentId());
                    Assert.notNull(parentFolder, "资源的父文件夹不存在,请刷新后再试");
                    Boolean hasOperationPermission = rpPoolShareServiceUtil.hasOperationPermission(user.getUserId(),
                            parentFolder, ResourcePoolSharePermissionsEnum.delete.name());
                    Assert.isTrue(hasOperationPermission, "没有该资源的删除权限");
                }
            }

            if (productMainResource.getType().intValue() == ResourceTypeEnum.folder.getType()) {
                //文件夹
                List<ProductMainResource> folderResource = productMainResourceDao.getFolderResource(productMainResource.getId());
                // Collects every descendant id before the folder's own id is appended below. For
                // example, folder F with children [a, S], where S holds b, yields [a, S, b, F].
                List<Long> tempResoruceIds = getFolderResources(folderResource, new ArrayList<>());
                if (CollectionUtils.isNotEmpty(tempResoruceIds)) {
                    resourceIds.addAll(tempResoruceIds);
                }
            }
            // Ids are not de-duplicated. If a folder and one of its children are both in the
            // request, that child's id appears twice.
            resourceIds.add(productMainResource.getId());
        }

        //异步删除资源
        rpResourceAsyncService.forceDelete(user, resourceIds, forcedeleteVo.getProductChar());

        // The success state and message are set as soon as the delete hand-off call returns.
        ResultDTO result = new ResultDTO();
        result.setMessage("删除成功");
        result.setState(200);
        return result;
    }


    /**
     * Appends into the ids list passed in and returns that same list. A folder's id is added
     * before its children are fetched and walked, and recursion goes as deep as the folder
     * nesting.
     */
    private List<Long> getFolderResources(List<ProductMainResource> resources, List<Long> ids) {
        for (ProductMainResource productMainResource : resources) {
            if (productMainResource.getType().intValue() == ResourceTypeEnum.folder.getType()) {
                    List<ProductMainResource> folderResource = productMainResourceDao.getFolderResource(productMainResource.getId());
                    ids.add(productMainResource.getId());
                    getFolderResources(folderResource, ids);
            } else {
                ids.add(productMainResource.getId());
            }
        }
        return ids;
    }

}

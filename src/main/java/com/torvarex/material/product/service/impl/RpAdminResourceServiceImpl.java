/*
 * Keeps a per-tenant library tree of folders and resource entries, where each resource entry
 * points at a main resource row whose admin status tracks whether it is in the library. Most write
 * operations follow the same order. First the caller must be an administrator. Next, every
 * ancestor folder must exist and carry no Redis delete-lock key. Then the database writes, the
 * admin Elasticsearch sync and the saving of a Kafka task run inside one TransactionTemplate call.
 * The saved task is sent only after that call returns. Deletes and additions hold per-item Redis
 * locks under one UUID token, and audit callbacks later move a pending entry to passed, rejected
 * or removed.
 */
package com.torvarex.material.product.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.enums.AdminStatusEnum;
import com.torvarex.material.common.enums.AdminTypeEnum;
import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.common.enums.audit.AuditActionEnum;
import com.torvarex.material.common.enums.audit.AuditTaskStatusEnum;
import com.torvarex.material.common.model.AuditTemplate;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.RpAdminResource;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.AuditTemplateUtil;
import com.torvarex.material.common.utils.ChineseToEnglishUtil;
import com.torvarex.material.common.utils.RPUserUtil;
import com.torvarex.material.common.utils.RpAssertUtil;
import com.torvarex.material.common.utils.redis.RedisDistributedLock;
import com.torvarex.material.es.config.EsUtils;
import com.torvarex.material.es.service.ArESService;
import com.torvarex.material.es.vo.ArEsVo;
import com.torvarex.material.kafka.constant.KafkaTopicEnum;
import com.torvarex.material.kafka.utils.KafkaEsCommonService;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.product.business.service.RpAuditTaskInitService;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.dao.RpAdminResourceDao;
import com.torvarex.material.product.service.RpAdminAsyncService;
import com.torvarex.material.product.service.RpAdminResourceService;
import com.torvarex.material.product.vo.RpAdminResourceVo;
import com.torvarex.material.product.vo.request.adminresource.AddResourceVo;
import com.torvarex.material.product.vo.request.adminresource.CreateFolderVo;
import com.torvarex.material.product.vo.request.adminresource.MoveAdminVo;
import com.torvarex.material.product.vo.request.adminresource.PageAdminVo;
import com.torvarex.material.product.vo.request.adminresource.RenameFolderVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.base.ResultDTO;
import com.torvarex.spider.code.SystemContants;
import com.torvarex.spider.exception.SpiderException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

@Service
public class RpAdminResourceServiceImpl implements RpAdminResourceService {

    private static final Logger log = LoggerFactory.getLogger(RpAdminResourceServiceImpl.class);


    @Autowired
    private RpAdminResourceDao rpAdminResourceDao;
    @Autowired
    private ProductMainResourceDao mainResourceDao;
    @Autowired
    private TransactionTemplate transactionTemplate;
    /**
     * Builds and sends topic-keyed tasks for admin-resource index sync; it is also the sender used
     * after an audit pass and after the removed-data refresh.
     */
    @Autowired
    private KafkaEsCommonService kafkaEsCommonService;
    /**
     * Saves article-document tasks and sends those of delete, rename, add and audit reject.
     */
    @Autowired
    private KafkaEsService kafkaEsService;
    /**
     * Used only for hasKey on "admin::delete::folder::<id>" keys, to see whether a folder delete
     * holds its lock.
     */
    @Autowired
    private RedisTemplate redisTemplate;
    /**
     * Takes and releases the per-item locks; a release passes the same token the lock was taken
     * with.
     */
    @Autowired
    private RedisDistributedLock redisDistributedLock;
    @Autowired
    private RpAdminAsyncService adminAsyncService;
    @Autowired
    private ArESService arESService;
    @Autowired
    private RPUserUtil rpUserUtil;
    @Autowired
    private AuditTemplateUtil auditTemplateUtil;

    @Autowired
    private RpAuditTaskInitService rpAuditTaskInitService;

    /**
     * Mode for synchronizeToAdminEs; this value and LOGIC_DEL both reach saveEsData, and only any
     * other string reaches delEsData.
     */
    private static final String SAVE = "save";
    /**
     * Used when rows are logically deleted; the rows stay in the database with a delete flag, so
     * the index is re-saved from them rather than having documents removed.
     */
    private static final String LOGIC_DEL = "logic_del";

    /**
     * 根据id进行删除
     *
     * @param id 主键
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        rpAdminResourceDao.deleteById(id);
    }

    /**
     * 根据ids进行批量删除
     *
     * @param ids
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        rpAdminResourceDao.deleteByIds(ids);
    }

    /**
     * 根据id查询对象信息
     *
     * @param id 主键
     */
    @Override
    public RpAdminResource getById(Long id) {
        return rpAdminResourceDao.getById(id);
    }

    @Override
    public RpAdminResource getByIdIgnoreDelFlag(Long id) {
        return rpAdminResourceDao.getByIdIgnoreDelFlag(id);
    }

    @Override
    public List<RpAdminResource> getByIdListIgnoreDelFlag(List<Long> ids) {
        return rpAdminResourceDao.getByIdListIgnoreDelFlag(ids);
    }

    /**
     * 分页查询
     *
     * @param rpAdminResourceVo
     * @return
     */
    @Override
    public PageResult pageQuery(RpAdminResourceVo rpAdminResourceVo) {
        return rpAdminResourceDao.findPage(rpAdminResourceVo);
    }

    /**
     * Creates a folder that is passed at once with no audit. A null parent puts it at the root;
     * otherwise checkParentFolderDel must pass for the whole ancestor chain. Inside the
     * transaction, save must run before the ES sync so that entity.getId() holds the generated
     * key.
     */
    @Override
    public void createFolder(CreateFolderVo vo) {
        User user = UserSession.get();
        RpAssertUtil.isTrue(rpUserUtil.isAdministrator(user.getUserId()), "操作者不是管理员");
        checkParentFolderDel(vo.getParentId());

        RpAdminResource entity = new RpAdminResource();
        entity.setType(AdminTypeEnum.FOLDER.getType());
        entity.setTitle(vo.getTitle());
        entity.setAuditStatus(AuditTaskStatusEnum.PASS.getStatus());
        entity.setParentId(vo.getParentId());
        entity.setAddUserId(user.getUserId());
        entity.setAddUser(user.getUserName());
        entity.setAddUserRealname(user.getUserNick());
        entity.setTenantId(user.getTenantId());

        transactionTemplate.execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                rpAdminResourceDao.save(entity);
                // 同步到ES
                List<Long> ids = Collections.singletonList(entity.getId());
                synchronizeToAdminEs(ids, user.getTenantId(), LOGIC_DEL);
            }
        });
    }

    /**
     * Deletes siblings in bulk. Only the first item's parent chain is checked, so every id is
     * expected to share that parent and the list must be non-empty. Each folder is locked under
     * "admin::delete::folder::<id>", the key that checkFolderDel and checkParentFolderDel look
     * for, so other operations on it or its descendants are refused meanwhile. A folder whose lock
     * fails is skipped, along with its subtree, while plain resources in the list are still
     * deleted.
     */
    @Override
    public void deleteAdmin(List<Long> ids) {
        User user = UserSession.get();
        RpAssertUtil.isTrue(rpUserUtil.isAdministrator(user.getUserId()), "操作者不是管理员");
        List<RpAdminResource> adminList = rpAdminResourceDao.getByIdList(ids);
        // 全为同级目录
        checkParentFolderDel(adminList.get(0).getParentId());
        // Type is compared with ==, so this relies on getType returning a primitive or a cached
        // boxed value.
        List<RpAdminResource> folderList = adminList.stream().filter(item -> AdminTypeEnum.FOLDER.getType() == item.getType()).collect(Collectors.toList());
        List<Long> resourceIds = adminList.stream().filter(item -> AdminTypeEnum.RESOURCE.getType() == item.getType()).map(RpAdminResource::getId).collect(Collectors.toList());

        int notLockNum = folderList.size();
        List<String> lockedKeys = new ArrayList<>(folderList.size());
        List<Long> successIds = new ArrayList<>(folderList.size());
        String unifiedId = UUID.randomUUID().toString();
        try {
            for (RpAdminResource folder : folderList) {
                String lockKey = "admin::delete::folder::" + folder.getId();
                // Expiry shrinks by 200 for each folder already handled. With three folders the
                // values are 5600, 5400 and 5200, so locks taken later are held for less.
                long expire = 5000 + (notLockNum--) * 200;
                if (redisDistributedLock.lock(lockKey, expire, unifiedId)) {
                    log.info("{}：加锁成功", lockKey);
                    lockedKeys.add(lockKey);
                    successIds.add(folder.getId());
                }
            }

            // 所有需要删除的id
            List<Long> allDelIds = new LinkedList<>(successIds);
            allDelIds.addAll(resourceIds);
            // 所有需要删除的资源类id
            List<Long> allResourceIds = new LinkedList<>(resourceIds);

            // 所有子资源
            for (Long id : successIds) {
                getAllResourceByParent(allDelIds, allResourceIds, id);
            }

            // The transaction returns the saved Kafka task, and it is sent only after execute
            // returns, so the message is produced after commit. Without resources in the deletion,
            // task is null and nothing is sent.
            KafkaMessageTask task = transactionTemplate.execute(status -> delAdminResourceData(allDelIds, allResourceIds, user));
            if (task != null) {
                kafkaEsService.sendMessageToKafka(task);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // 解锁
            for (String lockKey : lockedKeys) {
                if (redisDistributedLock.releaseLock(lockKey, unifiedId)) {
                    log.info("释放锁成功,lockKey:{}", lockKey);
                } else {
                    log.warn("释放锁失败,lockKey:{}", lockKey);
                }
            }
        }
    }

    /**
     * Walks the tree depth-first from id. Every child goes into childrenIds, and only non-folders
     * go into resourceIds. For example, if folder 1 holds folder 2 (holding resource 3) and
     * resource 4, then childrenIds gains 2, 3, 4 in that order and resourceIds gains 3 and 4. A
     * folder with no children ends the recursion.
     */
    private void getAllResourceByParent(List<Long> childrenIds, List<Long> resourceIds, Long id) {
        List<RpAdminResource> allList = rpAdminResourceDao.getByParentId(id);
        if (allList.size() == 0) {
            return;
        }
        for (RpAdminResource item : allList) {
            childrenIds.add(item.getId());
            if (item.getType().equals(AdminTypeEnum.FOLDER.getType())) {
                getAllResourceByParent(childrenIds, resourceIds, item.getId());
            } else {
                resourceIds.add(item.getId());
            }
        }
    }

    /**
     * Runs inside the delete transaction. The main ids must be read from the admin rows before
     * logicDelete touches them. Their main resources are marked OUT, and an article task is saved
     * for them so the article index catches up. All admin rows are then logically deleted and
     * re-synced to the admin index. When there are no resources, null is returned and no article
     * task is saved.
     */
    private KafkaMessageTask delAdminResourceData(List<Long> allDelIds, List<Long> allResourceIds, User user) {
        // 修改资源表状态
        KafkaMessageTask task = null;
        boolean notEmpty = CollectionUtils.isNotEmpty(allResourceIds);
        if (notEmpty) {
            List<Long> mainIds = rpAdminResourceDao.getMainIdByIds(allResourceIds);
            mainResourceDao.updateAdminStatusByIds(mainIds, AdminStatusEnum.OUT.getStatus());
            task = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), user.getTenantId(), mainIds, null);
        }
        // 逻辑删除
        rpAdminResourceDao.logicDelete(allDelIds, user);
        // 直接同步ES
        ArEsVo esVo = new ArEsVo();
        esVo.setDocType(DocEnum.DOC_ENUM_ADMIN_RESOURCE.getType());
        esVo.setTenantId(user.getTenantId());
        esVo.setAdminResourceIds(allDelIds);
        synchronizeToAdminEs(allDelIds, user.getTenantId(), LOGIC_DEL);
        return task;
    }

    /**
     * For a folder the new title is written to the admin row itself. For a resource the title
     * lives on the main resource row: it gets the title, a short title made from the pinyin head
     * characters, a modify time and an article task. In both cases the admin row is updated, so
     * its modify user changes and its id is re-synced to the index.
     */
    @Override
    public void renameAdmin(RenameFolderVo vo) {
        User user = UserSession.get();
        RpAssertUtil.isTrue(rpUserUtil.isAdministrator(user.getUserId()), "操作者不是管理员");
        checkFolderDel(Collections.singletonList(vo.getId()));

        // Read before the transaction; the type decides which table holds the title.
        RpAdminResource adminResource = getById(vo.getId());

        RpAdminResource adminEntity = new RpAdminResource();
        adminEntity.setId(vo.getId());
        adminEntity.setModifyUser(user.getUserName());
        KafkaMessageTask task = transactionTemplate.execute(status -> {
            KafkaMessageTask res = null;
            if (AdminTypeEnum.FOLDER.getType() == adminResource.getType()) {
                adminEntity.setTitle(vo.getTitle());
            } else {
                ProductMainResource entity = new ProductMainResource();
                entity.setId(adminResource.getMainId());
                entity.setTitle(vo.getTitle());
                entity.setModifyTime(new Date());
                entity.setModifyUser(user.getUserName());
                entity.setShortTitle(ChineseToEnglishUtil.getPinYinHeadChar(vo.getTitle()));
                mainResourceDao.updateById(entity);
                res = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), user.getTenantId(), Collections.singletonList(adminResource.getMainId()), null);
            }
            rpAdminResourceDao.updateById(adminEntity);
            // 同步到ES
            List<Long> ids = Collections.singletonList(adminEntity.getId());
            synchronizeToAdminEs(ids, user.getTenantId(), SAVE);
            return res;
        });
        // A null task means a folder was renamed and no article re-index is needed.
        if (task != null) {
            kafkaEsService.sendMessageToKafka(task);
        }
    }

    /**
     * Moves items under targetId, or to the root when targetId is null. The count assertion
     * rejects the request if any id is missing, for example when getByIdList skips deleted rows.
     * Moved folders must not be under a delete, and the target may not be one of the moved folders
     * or inside one.
     */
    @Override
    public void moveAdmin(MoveAdminVo vo) {
        User user = UserSession.get();
        RpAssertUtil.isTrue(rpUserUtil.isAdministrator(user.getUserId()), "操作者不是管理员");
        if (vo.getTargetId() != null) {
            checkFolderDel(Collections.singletonList(vo.getTargetId()));
        }

        List<Long> ids = vo.getIds();
        List<RpAdminResource> currentList = rpAdminResourceDao.getByIdList(ids);
        RpAssertUtil.isTrue(ids.size() == currentList.size(), "被移动资源不存在");

        List<Long> folderIds = currentList.stream().filter(item -> item.getType() == AdminTypeEnum.FOLDER.getType()).map(RpAdminResource::getId).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(folderIds)) {
            checkFolderDel(folderIds);
            // Walks from the target up through its parents to the root. Moving folder 5 into
            // folder 9 whose parent is 5 checks pid 9, then pid 5, which is in folderIds, so the
            // move is refused.
            for (Long pid = vo.getTargetId(); pid != null; pid = getById(pid).getParentId()) {
                RpAssertUtil.isFalse(folderIds.contains(pid), "不能移动到自身或其子文件夹下");
            }
        }

        transactionTemplate.execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                rpAdminResourceDao.updateParentByIdList(ids, vo.getTargetId(), user);
                // 同步到ES
                synchronizeToAdminEs(ids, user.getTenantId(), SAVE);
            }
        });
    }

    /**
     * Pull is the administrator path; the action name in lower case selects the audit template for
     * pulls.
     */
    @Override
    public ResultDTO pullResource(AddResourceVo vo) {
        User user = UserSession.get();
        RpAssertUtil.isTrue(rpUserUtil.isAdministrator(user.getUserId()), "操作者不是管理员");
        return addResource(vo, user, AuditActionEnum.PULL);
    }

    /**
     * Push needs no administrator role, but every id must belong to the operator. The list of
     * owned ids must be as long as the request list, otherwise the push is refused.
     */
    @Override
    public ResultDTO pushResource(AddResourceVo vo) {
        User user = UserSession.get();
        List<Long> myIds = mainResourceDao.getIdByIdsAndUser(vo.getIds(), user.getUserId());
        RpAssertUtil.isTrue(vo.getIds().size() == myIds.size(), "存在不属于操作者的资源");
        return addResource(vo, user, AuditActionEnum.PUSH);
    }

    /**
     * Adds main resources into the library under parentId. Each id is locked separately. An id
     * whose lock fails is neither processed nor counted as a failure. An id whose resource is no
     * longer available counts in failNum, but its lock is still kept for release. If the tenant
     * already has an entry for the resource, even a deleted one, that row is revived by update;
     * otherwise a new entry is saved. Without an audit template, entries are PASS at once; with
     * one they are IN_PROCESS until an audit callback.
     */
    private ResultDTO addResource(AddResourceVo vo, User user, AuditActionEnum action) {
        List<Long> notNormalResourceList = mainResourceDao.getNotNormalResourceByIds(vo.getIds());
        RpAssertUtil.isEmpty(notNormalResourceList, "存在文件夹类资源");
        checkParentFolderDel(vo.getParentId());

        List<Long> ids = vo.getIds();
        int failNum = 0;
        // 获取模版，不存在则全部通过
        AuditTemplate auditTemplate = auditTemplateUtil.readApplyAuditTemplate(user.getTenantId(), action.name().toLowerCase());

        Date now = new Date();
        List<RpAdminResource> saveList = new ArrayList<>(ids.size());
        List<RpAdminResource> updateList = new LinkedList<>();
        List<ProductMainResource> successResource = new ArrayList<>(ids.size());
        List<String> lockedKeys = new ArrayList<>(ids.size());
        String unifiedId = UUID.randomUUID().toString();
        try {
            int notLockNum = ids.size();
            for (Long id : ids) {
                String lockKey = "admin::add::resource::" + id;
                // Same shrinking expiry as deletion from a base of 2000: for two ids the values
                // are 2200 and then 2000.
                long expire = 2000 + (notLockNum--) * 200;
                if (redisDistributedLock.lock(lockKey, expire, unifiedId)) {
                    log.info("{}：加锁成功", lockKey);
                    // 资源的有效性
                    ProductMainResource resource = mainResourceDao.getAdminAvailable(id);
                    if (resource == null) {
                        lockedKeys.add(lockKey);
                        failNum++;
                        continue;
                    }

                    // 是否已经在该租户的资源库中
                    RpAdminResource inResource = rpAdminResourceDao.getByMainIdAndTenantIgnoreDelFlag(resource.getId(), resource.getTenantid());
                    boolean alreadyIn = inResource != null;

                    RpAdminResource ar = new RpAdminResource();
                    ar.setParentId(vo.getParentId());
                    ar.setAuditStatus(auditTemplate == null ? AuditTaskStatusEnum.PASS.getStatus() : AuditTaskStatusEnum.IN_PROCESS.getStatus());
                    ar.setDelFlag(false);
                    ar.setAddUserId(user.getUserId());
                    ar.setAddUser(user.getUserName());
                    ar.setAddUserRealname(user.getUserNick());
                    ar.setAddTime(now);
                    ar.setModifyTime(now);
                    if (alreadyIn) {
                        // Only fields that change are set on revival; type, main id and tenant
                        // stay as stored.
                        ar.setId(inResource.getId());
                        updateList.add(ar);
                    } else {
                        ar.setType(AdminTypeEnum.RESOURCE.getType());
                        ar.setMainId(resource.getId());
                        ar.setContentSourceId(resource.getContentSourceId());
                        ar.setTenantId(user.getTenantId());
                        saveList.add(ar);
                    }

                    successResource.add(resource);
                    lockedKeys.add(lockKey);
                }
            }
            // If no resource succeeded, this throws before any write, and the finally block still
            // releases every kept lock.
            RpAssertUtil.notEmpty(successResource, "指定推送资源已被删除或已入库");
            KafkaMessageTask task = transactionTemplate.execute(status -> addResourceToAdmin(saveList, updateList, user, auditTemplate, successResource));
            if (task != null) {
                kafkaEsService.sendMessageToKafka(task);
            }
        } finally {
            // 解锁
            for (String lockKey : lockedKeys) {
                if (redisDistributedLock.releaseLock(lockKey, unifiedId)) {
                    log.info("释放锁成功,lockKey:{}", lockKey);
                } else {
                    log.warn("释放锁失败,lockKey:{}", lockKey);
                }
            }
        }
        // The message reports how many ids were unavailable. For two such ids it is the success
        // message followed by "，有2个资源已入库或被删除".
        String msg = SystemContants.SUCCESS.getMessage();
        if (failNum != 0) {
            msg += "，有" + failNum + "个资源已入库或被删除";
        }
        ResultDTO res = new ResultDTO();
        res.setState(SystemContants.SUCCESS.getCode());
        res.setMessage(msg);
        return res;
    }

    /**
     * Runs in one transaction. New rows are batch-saved and revived rows are updated. The main
     * resources are set to IN without a template or WAIT with one, and one audit task per resource
     * is created only with a template. Index sync must come after batchSave so the new rows carry
     * generated ids. The saved article task is always returned, so the caller always sends it.
     */
    private KafkaMessageTask addResourceToAdmin(List<RpAdminResource> saveList, List<RpAdminResource> updateList, User user, AuditTemplate template, List<ProductMainResource> successResource) {
        if (CollectionUtils.isNotEmpty(saveList)) {
            rpAdminResourceDao.batchSave(saveList);
        }

        if (CollectionUtils.isNotEmpty(updateList)) {
            for (RpAdminResource item : updateList) {
                rpAdminResourceDao.updateById(item);
            }
        }
        // 方舟状态修改
        List<Long> mainIds = successResource.stream().map(ProductMainResource::getId).collect(Collectors.toList());
        mainResourceDao.updateAdminStatusByIds(mainIds, template == null ? AdminStatusEnum.IN.getStatus() : AdminStatusEnum.WAIT.getStatus());
        // 创建任务
        if (template != null) {
            for (ProductMainResource item : successResource) {
                rpAuditTaskInitService.initAudittask(template, item);
            }
        }
        // 同步到ES
        List<Long> ids = new ArrayList<>(saveList.size() + updateList.size());
        ids.addAll(saveList.stream().map(RpAdminResource::getId).collect(Collectors.toList()));
        ids.addAll(updateList.stream().map(RpAdminResource::getId).collect(Collectors.toList()));
        synchronizeToAdminEs(ids, user.getTenantId(), SAVE);
        return kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), user.getTenantId(), mainIds, null);
    }

    /**
     * Reads the main ids before the logical delete, marks those main resources OUT and returns the
     * saved article task without sending it. It opens no transaction of its own.
     */
    private KafkaMessageTask removeResourceData(List<Long> ids, User user) {
        List<Long> mainIds = rpAdminResourceDao.getMainIdByIds(ids);
        rpAdminResourceDao.logicDelete(ids, user);
        mainResourceDao.updateAdminStatusByIds(mainIds, AdminStatusEnum.OUT.getStatus());
        // 同步到ES
        synchronizeToAdminEs(ids, user.getTenantId(), LOGIC_DEL);
        return kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), user.getTenantId(), mainIds, null);
    }

    /**
     * Each id must exist and have no delete lock. The ancestors are checked from the first id
     * only, since all ids are expected to be siblings.
     */
    private void checkFolderDel(List<Long> ids) {
        for (Long id : ids) {
            RpAdminResource parentFolder = getById(id);
            RpAssertUtil.notNull(parentFolder, "指定文件夹已被删除，请刷新");
            String lockKey = "admin::delete::folder::" + parentFolder.getId();
            Boolean exist = redisTemplate.hasKey(lockKey);
            RpAssertUtil.isFalse(exist, "指定文件夹正在被删除，暂停操作");
        }
        // 检测同级下的所有父级文件夹
        RpAdminResource folder = getById(ids.get(0));
        RpAssertUtil.notNull(folder, "指定文件夹已被删除，请刷新");
        checkParentFolderDel(folder.getParentId());
    }

    /**
     * Checks the whole chain recursively from parentId up to the root. A missing ancestor or one
     * holding the delete lock stops the operation through the assertion. A null parentId means
     * root and passes.
     */
    private void checkParentFolderDel(Long parentId) {
        if (parentId != null) {
            RpAdminResource parentFolder = getById(parentId);
            RpAssertUtil.notNull(parentFolder, "上级文件夹已被删除，请刷新");
            String lockKey = "admin::delete::folder::" + parentFolder.getId();
            Boolean exist = redisTemplate.hasKey(lockKey);
            RpAssertUtil.isFalse(exist, "上级文件夹正在被删除，暂停操作");
            checkParentFolderDel(parentFolder.getParentId());
        }
    }

    /**
     * Sends only ids, tenant and document type; the index service is expected to load the rows
     * itself, so the call must follow the database writes in the same transaction.
     */
    private void synchronizeToAdminEs(List<Long> ids, String tenantId, String type) {
        ArEsVo esVo = new ArEsVo();
        esVo.setDocType(DocEnum.DOC_ENUM_ADMIN_RESOURCE.getType());
        esVo.setTenantId(tenantId);
        esVo.setAdminResourceIds(ids);
        if (SAVE.equals(type) || LOGIC_DEL.equals(type)) {
            arESService.saveEsData(esVo, Boolean.TRUE);
        } else {
            arESService.delEsData(esVo, Boolean.TRUE);
        }
    }

    /**
     * The index is named tenantId + "_" + admin doc type. If it does not exist yet, an empty page
     * is returned instead of querying.
     */
    @Override
    public ResultDTO pageAdmin(PageAdminVo vo) {
        User user = UserSession.get();
        RpAssertUtil.isTrue(rpUserUtil.isAdministrator(user.getUserId()), "操作者不是管理员");
        // es索引是否建立
        String indexName = user.getTenantId() + "_" + DocEnum.DOC_ENUM_ADMIN_RESOURCE.getType();
        if (!EsUtils.indexIsExist(indexName)) {
            return ResultDTO.success(new PageResult());
        }
        return arESService.search(vo, user);
    }

    @Override
    public List<Long> getIdByMainIdsAndTenant(List<Long> mainIds, String tenantId) {
        return rpAdminResourceDao.getIdByMainIdsAndTenant(mainIds, tenantId);
    }

    /**
     * Removes the rows physically and returns an unsent admin-index task; sending it is left to
     * the caller. The ids must be non-empty because buildAdminEsTask keys the task on the first
     * id.
     */
    @Override
    public KafkaMessageTask forceDeleteResourceData(List<Long> ids, User user) {
        rpAdminResourceDao.deleteByIdList(ids);
        return buildAdminEsTask(ids, user.getTenantId());
    }

    /**
     * Each tenant runs in its own transaction, so one tenant's failure does not roll back others
     * already committed, and each tenant's task is sent after its commit.
     */
    @Override
    public void refreshRemovedData() {
        List<String> tenantIds = rpAdminResourceDao.getAllTenantWithRemoved();
        if (CollectionUtils.isNotEmpty(tenantIds)) {
            for (String tenantId : tenantIds) {
                KafkaMessageTask task = transactionTemplate.execute(status -> {
                    // The LinkedHashSet drops ids found both as removed folders and as children,
                    // while keeping their first-seen order.
                    Set<Long> needDeleteIds = new LinkedHashSet<>();
                    // 最顶层的资源级别的资源
                    List<Long> topRemovedResourceIds = rpAdminResourceDao.getTopRemovedResource(tenantId);
                    needDeleteIds.addAll(topRemovedResourceIds);
                    // 顶层文件夹级别的资源
                    List<Long> removedFolderIds = rpAdminResourceDao.getRemovedFolder(tenantId);
                    needDeleteIds.addAll(removedFolderIds);
                    // 子资源
                    for (Long folderId : removedFolderIds) {
                        List<Long> removedChildren = rpAdminResourceDao.getRemovedChildren(folderId);
                        needDeleteIds.addAll(removedChildren);
                    }
                    KafkaMessageTask res = null;
                    if (CollectionUtils.isNotEmpty(needDeleteIds)) {
                        List<Long> delIds = new ArrayList<>(needDeleteIds);
                        rpAdminResourceDao.deleteByIdList(delIds);
                        res = buildAdminEsTask(delIds, tenantId);
                    }
                    return res;
                });
                // 发送到消息队列
                if (task != null) {
                    kafkaEsCommonService.sendMessageToKafka(task);
                }
            }
        }
    }

    /**
     * Serialises the ids, tenant and doc type to JSON, and saves it for the admin-resource sync
     * topic keyed by the first id. The list must not be empty.
     */
    private KafkaMessageTask buildAdminEsTask(List<Long> ids, String tenantId) {
        ArEsVo esVo = new ArEsVo();
        esVo.setDocType(DocEnum.DOC_ENUM_ADMIN_RESOURCE.getType());
        esVo.setTenantId(tenantId);
        esVo.setAdminResourceIds(ids);
        String msg = JSONObject.toJSONString(esVo);
        return kafkaEsCommonService.saveKafkaMessageTask(KafkaTopicEnum.SYNC_ADMIN_RESOURCE_TO_ES.getTopic(), ids.get(0).toString(), msg);
    }

    /**
     * 审核通过，修改审核状态，已入库，同步es
     *
     * @param mainId
     */
    @Override
    public void handleAuditPass(Long mainId) {
        // The caller's session supplies the tenant used to find the entry.
        User user = UserSession.get();
        RpAdminResource adminResource = rpAdminResourceDao.getByMainIdAndTenant(mainId, user.getTenantId());
        if (!handleAuditCheck(adminResource)) {
            return;
        }
        // If the parent folder has since been logically deleted, the entry is moved to the root so
        // that it stays reachable once passed.
        if (adminResource.getParentId() != null) {
            RpAdminResource folder = rpAdminResourceDao.getByIdIgnoreDelFlag(adminResource.getParentId());
            if (folder.getDelFlag()) {
                adminResource.setParentId(null);
            }
        }
        adminResource.setAuditStatus(AuditTaskStatusEnum.PASS.getStatus());

        KafkaMessageTask task = transactionTemplate.execute(status -> {
            rpAdminResourceDao.updateById(adminResource);
            List<Long> ids = Collections.singletonList(mainId);
            mainResourceDao.updateAdminStatusByIds(ids, AdminStatusEnum.IN.getStatus());
            synchronizeToAdminEs(Collections.singletonList(adminResource.getId()), user.getTenantId(), SAVE);
            return kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), user.getTenantId(), ids, null);
        });
        // Sends through kafkaEsCommonService, while reject sends through kafkaEsService.
        kafkaEsCommonService.sendMessageToKafka(task);
    }

    /**
     * 审核拒绝，修改审核状态，同步es
     *
     * @param mainId
     */
    @Override
    public void handleAuditReject(Long mainId) {
        User user = UserSession.get();
        RpAdminResource adminResource = rpAdminResourceDao.getByMainIdAndTenant(mainId, user.getTenantId());
        if (!handleAuditCheck(adminResource)) {
            return;
        }
        adminResource.setAuditStatus(AuditTaskStatusEnum.REJECT.getStatus());
        KafkaMessageTask task = transactionTemplate.execute(status -> {
            rpAdminResourceDao.updateById(adminResource);
            List<Long> ids = Collections.singletonList(mainId);
            mainResourceDao.updateAdminStatusByIds(ids, AdminStatusEnum.OUT.getStatus());
            synchronizeToAdminEs(Collections.singletonList(adminResource.getId()), user.getTenantId(), SAVE);
            return kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), user.getTenantId(), ids, null);
        });
        kafkaEsService.sendMessageToKafka(task);
    }

    /**
     * Removes the entry logically and marks its main resource OUT, but returns the task unsent. No
     * transaction is opened here, so the caller must provide one and send the task.
     */
    @Override
    public KafkaMessageTask handleAuditCancel(Long mainId) {
        User user = UserSession.get();
        RpAdminResource adminResource = rpAdminResourceDao.getByMainIdAndTenant(mainId, user.getTenantId());
        if (!handleAuditCheck(adminResource)) {
            return null;
        }
        return removeResourceData(Collections.singletonList(adminResource.getId()), user);
    }

    /**
     * Returns false instead of throwing. A missing entry, or a SpiderException during the ancestor
     * check, makes an audit callback log and skip without changing anything.
     */
    private boolean handleAuditCheck(RpAdminResource adminResource) {
        if (adminResource == null) {
            log.warn("资源不存在");
            return false;
        }
        try {
            checkParentFolderDel(adminResource.getParentId());
            return true;
        } catch (SpiderException e) {
            log.warn("上级文件夹正在删除");
            return false;
        }
    }
}

/*
 * Copies, moves, shares and takes content resources between catalogs within the session user's
 * tenant. shareResources and takeResources both run through copyResources. For each source row,
 * copyResources copies its local files on the storage mount, creates a new main row through the
 * type-specific import service, then duplicates its AI task, AI attribute and inspection records.
 * Per-resource state travels in a ResourceImportDto that copyPmrFile fills first and later steps
 * read, so the call order inside the loop matters. Search indexing and auto-push run only after
 * the surrounding transaction commits, while share logs and share status are written inside it.
 */
package com.torvarex.material.product.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beust.jcommander.internal.Lists;
import com.torvarex.material.aitask.service.CrmsProductExamineStatusTaskService;
import com.torvarex.material.catalog.constant.CatalogConstant;
import com.torvarex.material.catalog.service.CatalogService;
import com.torvarex.material.common.enums.ApplicationSourceEnum;
import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.enums.SourceSystemEnum;
import com.torvarex.material.common.model.Catalog;
import com.torvarex.material.common.model.CrmsProductAiAttribute;
import com.torvarex.material.common.model.CrmsProductExamineStatusTask;
import com.torvarex.material.common.model.CrmsProductShareLog;
import com.torvarex.material.common.model.CrmsVmsSign;
import com.torvarex.material.common.model.ProductImage;
import com.torvarex.material.common.model.ProductImageInfo;
import com.torvarex.material.common.model.ProductInspectResult;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.DateUtil;
import com.torvarex.material.common.utils.FileUtil;
import com.torvarex.material.common.utils.StorageUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.es.constant.EsRefreshPolicyEnum;
import com.torvarex.material.es.service.ESService;
import com.torvarex.material.es.vo.EsApiVo;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.dto.CopyResourceDto;
import com.torvarex.material.product.dto.MpcResourceDetailDto;
import com.torvarex.material.product.dto.ProductMainResourceDetailDto;
import com.torvarex.material.product.dto.RateDetailDto;
import com.torvarex.material.product.service.CmcMessageService;
import com.torvarex.material.product.service.CrmsProductAiAttributeService;
import com.torvarex.material.product.service.CrmsProductShareLogService;
import com.torvarex.material.product.service.ProductImageInfoService;
import com.torvarex.material.product.service.ProductImageService;
import com.torvarex.material.product.service.ProductInspectResultService;
import com.torvarex.material.product.service.ProductMainResourceExtendService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.ProductMainResourceShareService;
import com.torvarex.material.product.util.ForFileUtil;
import com.torvarex.material.product.util.ProductUtil;
import com.torvarex.material.product.vo.CheckRepeatVo;
import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.torvarex.material.product.vo.ResourceImportDto;
import com.torvarex.material.product.vo.ResourceImportFileVo;
import com.torvarex.material.product.vo.ResourceImportVo;
import com.torvarex.material.product.vo.ResourceMoveCopyVo;
import com.torvarex.material.product.vo.ResourceUpdateShareStatusVo;
import com.torvarex.material.universal.push.service.PushService;
import com.torvarex.material.universal.sign.service.CrmsVmsSignService;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.ResultDTO;
import com.torvarex.spider.utils.PathUtil;
import com.google.common.collect.ArrayListMultimap;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

/**
 * <p>
 * 业务实现类
 * 共享主表
 * </p>
 */
@Service
public class ProductMainResourceShareServiceImpl implements ProductMainResourceShareService {

    private static final Logger log = LoggerFactory.getLogger(ProductMainResourceShareServiceImpl.class);

    @Autowired
    private CatalogService catalogService;

    @Autowired
    private ProductMainResourceDao productMainResourceDao;

    @Autowired
    private ProductMainResourceService productMainResourceService;

    @Autowired
    private ESService esService;

    /**
     * The video, audio, image and text import services below are what copyPmrMeta dispatches to by
     * resource type; the text service also receives the 'others' type.
     */
    @Autowired
    private VideoImportServiceImpl videoImportServiceImpl;

    @Autowired
    private AudioImportServiceImpl audioImportServiceImpl;

    @Autowired
    private ImageImportServiceImpl imageImportServiceImpl;

    @Autowired
    private TextImportServiceImpl textImportServiceImpl;

    /**
     * Resolves storage configurations: the main one by default, or the one a resource's prop3
     * names. These give the mount and code used to build every file path here.
     */
    @Autowired
    private StorageUtil storageUtil;

    @Autowired
    private CrmsProductExamineStatusTaskService crmsProductExamineStatusTaskService;

    @Autowired
    private CrmsProductAiAttributeService crmsProductAiAttributeService;

    /**
     * Receives storage-usage reports, sent with the byte totals of newly written files.
     */
    @Autowired
    private CmcMessageService cmcMessageService;

    /**
     * Holds share log rows: created when sharing, status-flipped in updatePmrShareStatus, and take
     * counts incremented in takeResources.
     */
    @Autowired
    private CrmsProductShareLogService shareLogService;

    @Autowired
    private ProductMainResourceExtendService productMainResourceExtendService;

    @Autowired
    private ProductInspectResultService productInspectResultService;

    @Autowired
    private CrmsVmsSignService crmsVmsSignService;

    /**
     * Called after commit for each newly created resource, keyed by its content source id.
     */
    @Autowired
    private PushService pushService;

    @Autowired
    private ProductImageService productImageService;

    @Autowired
    private ProductImageInfoService productImageInfoService;

    /**
     * 共享到本部门
     *
     * @param resourceMoveCopyVo
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public void shareResources(ResourceMoveCopyVo resourceMoveCopyVo) {
        checkBeforeShare(resourceMoveCopyVo);
        // Marks the request as a take, so copyResources stamps each new row with the
        // resource-share source system id.
        resourceMoveCopyVo.setTakeSource(true);
        // Runs within this method's transaction, so a failure while saving logs or updating status
        // also rolls back the new rows created by the copy.
        List<ResourceImportDto> resourceImportDtos = copyResources(resourceMoveCopyVo);

        // 保存共享日志
        shareLogService.batchSave(buildShareLogs(resourceMoveCopyVo.getCatalogId(), resourceImportDtos));
        // 更新脚本状态为共享中
        updatePmrShareStatus(resourceImportDtos, 1);
    }

    /**
     * 更新主表脚本共享状态
     *
     * @param resourceImportDtos
     * @param shareStatus
     */
    private void updatePmrShareStatus(List<ResourceImportDto> resourceImportDtos, int shareStatus) {
        if (!resourceImportDtos.isEmpty()) {
            // Each DTO contributes both the source id and the copy's id, so two copied resources
            // yield four ids updated in one DAO call; an empty list skips the call entirely.
            List<Long> ids = Lists.newArrayList();
            for (ResourceImportDto resourceImportDto : resourceImportDtos) {
                ProductMainResource oldPmr = resourceImportDto.getOldPmr();
                ProductMainResource newPmr = resourceImportDto.getNewPmr();
                ids.add(oldPmr.getId());
                ids.add(newPmr.getId());
            }
            productMainResourceDao.updateShareStatusByIds(ids, shareStatus);
        }
    }

    /**
     * 构建共享日志
     *
     * @param catalogId
     * @param resourceImportDtos
     */
    private List<CrmsProductShareLog> buildShareLogs(Long catalogId, List<ResourceImportDto> resourceImportDtos) {
        List<CrmsProductShareLog> shareLogs = Lists.newArrayList();
        // The target catalog is loaded once and shared by all log rows; it is only dereferenced
        // inside the loop, so an empty DTO list never touches it.
        Catalog catalog = catalogService.getById(catalogId);
        for (ResourceImportDto resourceImportDto : resourceImportDtos) {
            CrmsProductShareLog shareLog = new CrmsProductShareLog();
            ProductMainResource newPmr = resourceImportDto.getNewPmr();
            ProductMainResource oldPmr = resourceImportDto.getOldPmr();
            // resourceId points to the source row and sharedResourceId, set below, points to its
            // copy, linking the two.
            shareLog.setResourceId(oldPmr.getId());
            shareLog.setTitle(catalog.getTitle());
            // A catalog whose code equals SHARE_INNER_TYPE is logged as type 1; any other catalog
            // is logged as type 2.
            shareLog.setCatalogType(CatalogConstant.SHARE_INNER_TYPE.equals(catalog.getCatalogCode()) ? 1 : 2);
            shareLog.setSharedResourceId(newPmr.getId());
            shareLog.setCatalogId(catalogId);
            // A new share starts with zero takes and share status 1; takeResources later
            // increments the take count.
            shareLog.setTakeNum(0);
            shareLog.setShareStatus(1);
            shareLog.setAddTime(new Date());
            shareLog.setAddUser(UserSession.get().getUserNick());
            shareLogs.add(shareLog);
        }
        return shareLogs;
    }

    private ResourceUpdateShareStatusVo buildResourceUpdateShareStatusVo(ResourceMoveCopyVo resourceMoveCopyVo) {
        ResourceUpdateShareStatusVo resourceUpdateShareStatusVo = new ResourceUpdateShareStatusVo();
        resourceUpdateShareStatusVo.setStatus(true);
        resourceUpdateShareStatusVo.setIds(resourceMoveCopyVo.getIds());
        resourceUpdateShareStatusVo.setContentSourceIds(resourceMoveCopyVo.getContentSourceIds());
        return resourceUpdateShareStatusVo;
    }

    /**
     * 共享前的准备工作
     *
     * @param resourceMoveCopyVo
     */
    @Override
    public void checkBeforeShare(ResourceMoveCopyVo resourceMoveCopyVo) {
    }


    /**
     * 共享重复校验
     *
     * @param checkRepeatVoList
     */
    @Override
    public ResultDTO checkRepeatShare(List<CheckRepeatVo> checkRepeatVoList, Long catalogId) {
        return checkRepeatTake(checkRepeatVoList, catalogId);
    }

    /**
     * 取用重复校验
     *
     * @param checkRepeatVoList
     * @param catalogId
     */
    @Override
    public ResultDTO checkRepeatTake(List<CheckRepeatVo> checkRepeatVoList, Long catalogId) {
        List<String> md5List = Lists.newArrayList();
        for (CheckRepeatVo checkRepeatVo : checkRepeatVoList) {
            // The fingerprint hashes the title plus the size's string form, so two items with the
            // same name and byte size match whatever their content; a null size throws here. The
            // value is also written back onto the VO for the matching pass below.
            String md5Str = ProductUtil.getMd5ByTitleAndSize(checkRepeatVo.getTitle(), checkRepeatVo.getSize().toString());
            md5List.add(md5Str);
            checkRepeatVo.setMd5(md5Str);
        }
        String tenantId = UserSession.get().getTenantId();
        // Finds existing rows in the target catalog for this tenant whose fingerprint is in the
        // list.
        List<ProductMainResource> repeatPmrs =
                productMainResourceDao.getByMd5ListAndCatalogId(md5List, tenantId, catalogId);
        // No match returns success with an empty array rather than null, so callers can always
        // iterate the data.
        if (repeatPmrs.isEmpty()) {
            return ResultDTO.success(new JSONArray());
        }
        JSONArray array = new JSONArray();
        // Groups matching row ids by flowId, the value compared with the fingerprint, so
        // multimap.get(md5).size() is the number of existing copies of that item.
        ArrayListMultimap<String, Long> multimap = ArrayListMultimap.create();
        for (ProductMainResource pmr : repeatPmrs) {
            multimap.put(pmr.getFlowId(), pmr.getId());
        }
        // Walks the request list, not the matches, so output follows input order. For example, if
        // only the second of three candidates has three existing rows, the result is one object
        // with that title and number 3. A candidate repeated in the input produces its own entry
        // each time.
        for (CheckRepeatVo checkRepeatVo : checkRepeatVoList) {
            String md5 = checkRepeatVo.getMd5();
            JSONObject obj = new JSONObject();
            if (multimap.containsKey(md5)) {
                obj.put("title", checkRepeatVo.getTitle());
                obj.put("number", multimap.get(md5).size());
                array.add(obj);
            }
        }
        multimap.clear();
        return ResultDTO.success(array);
    }

    /**
     * 更新共享状态
     *
     * @param resourceUpdateShareStatusVo
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public void updatePmrShareStatus(ResourceUpdateShareStatusVo resourceUpdateShareStatusVo) {
        String ids = resourceUpdateShareStatusVo.getIds();
        Boolean shareStatus = resourceUpdateShareStatusVo.getStatus();
        String logIds = resourceUpdateShareStatusVo.getLogIds();
        // Both id strings must be non-empty; Assert.state throws IllegalStateException otherwise,
        // which rolls back the transaction.
        Assert.state(StringUtil.isNotEmpty(ids), "资源主键ID列表不能为空");
        Assert.state(StringUtil.isNotEmpty(logIds), "共享日志ID列表不能为空");
        if (ids != null) {
            List<Long> idList = StringUtil.doStringToListLong(ids);
            if (!idList.isEmpty()) {
                // The same flag is applied to every listed log: true becomes 1 and false becomes
                // 0; a null status fails on unboxing.
                shareLogService.updateShareStatusByIds(logIds, shareStatus ? 1 : 0);
            }
        }
        User user = UserSession.get();
        // The resources themselves are then passed to the recycle-bin deletion for the session
        // user.
        productMainResourceExtendService.deleteInRecycle(ids, user);
        // Their search documents are removed by database id with immediate refresh, so subsequent
        // searches no longer return them.
        EsApiVo esApiVo = new EsApiVo();
        esApiVo.setTenantId(user.getTenantId());
        esApiVo.setDocIds(StringUtil.doStringToListLong(ids));
        esApiVo.setEsRefreshPolicy(EsRefreshPolicyEnum.IMMEDIATE);
        esService.deleteDocByDBId(esApiVo);
    }

    /**
     * 资源取用。中心-->部门 部门-->个人
     *
     * @param resourceMoveCopyVo 复制VO
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public void takeResources(ResourceMoveCopyVo resourceMoveCopyVo) {
        // Rejects the request before any copying if a selected resource was added by the session
        // user.
        checkBeforeTake(resourceMoveCopyVo);
        resourceMoveCopyVo.setTakeSource(true);
        copyResources(resourceMoveCopyVo);

        // Each map must carry an 'id' and a 'sourceCatalogId'. The list is checked after the copy
        // has already run, so an empty list throws and rolls back the copy.
        List<Map<String, Long>> idAndSourceCatalogId = resourceMoveCopyVo.getIdAndSourceCatalogId();
        Assert.state(!CollectionUtils.isEmpty(idAndSourceCatalogId), "资源主键ID&源栏目ID列表不能为空");
        log.info("累加取用数量：{}", idAndSourceCatalogId);
        for (Map<String, Long> item : idAndSourceCatalogId) {
            // Each pair increments the take count on the matching share log.
            shareLogService.accumulateTakeNum(item.get("id"), item.get("sourceCatalogId"));
        }
    }

    /**
     * 取用前准备相关数据
     *
     * @param resourceMoveCopyVo 复制VO
     */
    @Override
    public void checkBeforeTake(ResourceMoveCopyVo resourceMoveCopyVo) {
        User user = UserSession.get();
        String ids = resourceMoveCopyVo.getIds();
        String contentSourceIds = resourceMoveCopyVo.getContentSourceIds();
        // Resolves resources the same way copyResources does, so an empty or unknown selection
        // already throws here.
        List<ProductMainResource> pmrs = getPmrsByIdsOrUuids(ids, contentSourceIds);
        if (!pmrs.isEmpty()) {
            for (ProductMainResource pmr : pmrs) {
                String addUserId = pmr.getAddUserId();
                // Resources with no adder id are allowed; otherwise the adder must differ from the
                // session user, or the assertion aborts and names the resource title.
                if (StringUtil.isNotEmpty(addUserId)) {
                    Assert.state((!user.getUserId().equals(addUserId)), "不能取用自己共享的资源：" + pmr.getTitle());
                }
            }
        }
    }

    /**
     * 资源移动
     *
     * @param resourceMoveCopyVo 复制VO
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public void moveResources(ResourceMoveCopyVo resourceMoveCopyVo) {
        String ids = resourceMoveCopyVo.getIds();
        String contentSourceIds = resourceMoveCopyVo.getContentSourceIds();
        Long catalogId = resourceMoveCopyVo.getCatalogId();
        User user = UserSession.get();

        List<Long> idList = null;
        List<String> sourceIdList = null;
        // Numeric ids take precedence; contentSourceIds is parsed only when ids is null, and with
        // neither the assertion throws.
        if (ids != null) {
            idList = StringUtil.doStringToListLong(ids);
        } else if (contentSourceIds != null) {
            sourceIdList = StringUtil.doStringToList(contentSourceIds);
        } else {
            Assert.state(false, "资源ids和contentSourceIds不能都为空");
        }
        // The whole catalog object is handed to the DAO, which reassigns the selected rows without
        // copying any files.
        Catalog catalog = catalogService.getById(catalogId);
        if (CollectionUtils.isEmpty(idList)) {
            productMainResourceDao.updateCatalogBySourceIdList(sourceIdList, catalog);
        } else {
            productMainResourceDao.updateCatalogByIdList(idList, catalog);
        }
        // Re-indexing follows the same branch: directly by id list, or by first reloading the rows
        // by content source id; an empty reload skips indexing.
        if (!CollectionUtils.isEmpty(idList)) {
            esService.saveEsByIdList(DocEnum.DOC_ENUM_ARTICLE.getType(), user.getTenantId(), idList);
        } else {
            List<ProductMainResource> mainResourceList = productMainResourceDao.getByContentSourceIdList(sourceIdList);
            if (!CollectionUtils.isEmpty(mainResourceList)) {
                esService.saveEsByMainResourceList(DocEnum.DOC_ENUM_ARTICLE.getType(), user.getTenantId(), mainResourceList);
            }
        }
    }

    /**
     * 资源复制
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public List<ResourceImportDto> copyResources(ResourceMoveCopyVo resourceMoveCopyVo) {
        log.info("【资源复制-->start】：{}", JSONObject.toJSONString(resourceMoveCopyVo));
        List<ResourceImportDto> resourceImportDtos = Lists.newArrayList();
        // When ApplicationSourceEnum.isContent() is false, nothing is copied and an empty list is
        // returned, so shareResources then writes no logs and changes no status.
        if (ApplicationSourceEnum.isContent()) {
            // Captured once as a final local, so the after-commit callback below indexes under
            // this user's tenant.
            final User user = UserSession.get();
            log.info("复制前检查");
            // Fails fast when the target catalog does not exist, before any file is touched.
            checkBeforeCopy(resourceMoveCopyVo);
            List<ProductMainResource> resourcesToCopy =
                    getPmrsByIdsOrUuids(resourceMoveCopyVo.getIds(), resourceMoveCopyVo.getContentSourceIds());
            log.info("复制到目标栏目：{}，待复制的资源列表：{}", resourceMoveCopyVo.getCatalogId(), resourcesToCopy);
            List<ProductMainResource> mainResourceList = Lists.newArrayList();
            for (ProductMainResource toCopyPmr : resourcesToCopy) {
                ResourceImportDto resourceImportDto = new ResourceImportDto();
                // 获取被复制资源的详细信息
                ProductMainResourceDetailDto toCopyPmrDetailDto = productMainResourceService.getProductMainResourceDetailDto(toCopyPmr);
                // 复制文件相关
                copyPmrFile(toCopyPmr, toCopyPmrDetailDto, user, resourceImportDto);
                log.info("完成资源物理文件复制（外部文件除外）：{}", JSONObject.toJSONString(resourceImportDto.getCopyResourceDtos()));
                // Must follow copyPmrFile, which stores on the DTO the storage config and user
                // that copyAverageImage and buildResourceImportVo read.
                copyAverageImage(toCopyPmr, resourceImportDto);
                log.info("完成等分图复制：{}", resourceImportDto.getAverageImage());
                // 上报存储
                long fileSizeToReportCmc = calculatePmrSumFileSize(resourceImportDto);
                // External http files count as 0 bytes, so a resource with only external files and
                // no segments sends no storage report.
                if (fileSizeToReportCmc != 0) {
                    cmcMessageService.sendStorageToCmc(
                            user, fileSizeToReportCmc, "storage",
                            "nas", ApplicationSourceEnum.CURRENT_APPLICATION.getProductId());
                    log.info("完成存储上报：{}", JSONObject.toJSONString(fileSizeToReportCmc));
                }
                // 复制到主表
                ResourceImportVo resourceImportVo =
                        buildResourceImportVo(toCopyPmr, toCopyPmrDetailDto, user, resourceMoveCopyVo.getCatalogId(), resourceImportDto);
                log.info("完成saveSource入库报文构建：{}", JSONObject.toJSONString(resourceImportVo));
                // Creates the new main row through the type's import service; an unsupported type
                // or a failed import throws and rolls back everything created so far.
                ProductMainResource newPmr = copyPmrMeta(resourceImportVo);
                resourceImportDto.setNewPmr(newPmr);
                resourceImportDto.setOldPmr(toCopyPmr);
                resourceImportDto.setResourceImportVo(resourceImportVo);
                log.info("完成资源元数据复制：{}", JSONObject.toJSONString(newPmr));
                mainResourceList.add(newPmr);
                // 更新共享主表，用于查询
                updatePmrStatus(toCopyPmr, newPmr, resourceImportDto);
                // 如果是取用，更新私有共享状态
                if (resourceMoveCopyVo.isTakeSource()) {
                    // A sparse entity carrying only the new row's id and the resource-share source
                    // system id, written for both share and take requests since both set the flag.
                    ProductMainResource takeSource = new ProductMainResource();
                    takeSource.setId(newPmr.getId());
                    takeSource.setSourceSystemId(SourceSystemEnum.RESOURCE_SHARE.getId());
                    productMainResourceDao.updateById(takeSource);
                }
                // 复制相关数据
                copyCrmsProductExamineStatusTasks(toCopyPmr, newPmr);
                // Each of these copies looks up the source records by the old content source id
                // and rewrites them for the new resource; each does nothing when the source has
                // none.
                copyCrmsProductAiAttributes(toCopyPmr, newPmr);
                copyProductInspectResultService(toCopyPmr, newPmr);

                // Only video resources get their cover images duplicated. copyCovers may update
                // newPmr's keyFrame both in memory and in the database, so the after-commit
                // indexing sees the copied cover.
                if (ResourceTypeEnum.video.getType() == newPmr.getType()) {
                    copyCovers(toCopyPmr, newPmr);
                }

                // AI recognition data is kept in files rather than rows; any exception while
                // copying it is caught, so the resource copy still completes.
                try {
                    copyAiBigData(toCopyPmr, newPmr);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                resourceImportDtos.add(resourceImportDto);
            }

            // Registered once per call with the whole list, so indexing and auto-push happen only
            // if the transaction commits; on rollback neither runs. Registration needs active
            // transaction synchronization, which the @Transactional boundary provides.
            if (!CollectionUtils.isEmpty(mainResourceList)) {
                TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
                    @Override
                    public void afterCommit() {
                        log.info("【资源复制-->end】开始ES批量同步：{}", JSONObject.toJSONString(mainResourceList));
                        esService.saveEsByMainResourceList(DocEnum.DOC_ENUM_ARTICLE.getType(), user.getTenantId(), mainResourceList);

                        // Each new resource is auto-pushed by its content source id after the
                        // batch has been indexed.
                        for (ProductMainResource productMainResource : mainResourceList) {
                            pushService.autoPush(productMainResource.getContentSourceId());
                        }
                    }
                });
            }
        }
        log.info("resourceImportDtos: {}", JSON.toJSONString(resourceImportDtos));
        return resourceImportDtos;
    }

    /**
     * 复制资源物理文件（包括转码文件）
     */
    private List<CopyResourceDto> copyPmrFile(ProductMainResource toCopyPmr, ProductMainResourceDetailDto toCopyPmrDetailDto, User user, ResourceImportDto resourceImportDto) {
        List<CopyResourceDto> copyResourceDtos = Lists.newArrayList();

        Integer type = toCopyPmr.getType();
        String tenantId = user.getTenantId();
        // A relative URL starting with http marks an external resource: none of its files is
        // copied, and each is referenced by its original URL.
        boolean isHttp = toCopyPmrDetailDto.getRelativeUrl().startsWith("http");
        log.info("是否外部http文件：{}", isHttp);

        // The main storage is the default; a storageId inside the resource's prop3 JSON overrides
        // it, so files are copied within the storage they already live on.
        Integer storageId = storageUtil.readMainStorageConfig().getId().intValue();
        String jsProp3 = toCopyPmr.getProp3();
        if (StringUtil.isNotEmpty(jsProp3)) {
            MainResourceProp3Vo prop3 = JSONObject.parseObject(jsProp3, MainResourceProp3Vo.class);
            Integer prop3StorageId = prop3.getStorageId();
            if (Objects.nonNull(prop3.getStorageId())) {
                storageId = prop3StorageId;
            }
        }

        StorageConfig storageConfig = storageUtil.readStorageConfig(storageId);
        List<RateDetailDto> rateDetailDtoList = toCopyPmrDetailDto.getRateDetailDtoList();

        // Both preview domains are required settings; the image domain replaces the material
        // domain for image resources.
        String domain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);
        String picDomain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_IMAGE_DOMAIN);

        // One dash-free UUID per resource: rate files share a folder named by it, and it prefixes
        // every copied file name.
        String uuid = UUID.randomUUID().toString().replace("-", "");
        if (ResourceTypeEnum.image.getType() == type) {
            domain = picDomain;
        }
        log.info("存储ID：{}, 主域：{}, UUID：{}, 码率文件列表：{}", storageId, domain, uuid, JSONObject.toJSONString(rateDetailDtoList));

        // Video and audio copy every rate file as a rate file; other types copy only the preview
        // URL, placed in the date folder without the UUID subfolder.
        if (ResourceTypeEnum.video.getType() == type || ResourceTypeEnum.audio.getType() == type) {
            for (RateDetailDto rateDetailDto : rateDetailDtoList) {
                String url = rateDetailDto.getUrl();
                String relativeUrl = url;
                if (!isHttp) {
                    relativeUrl = copyFile(true, domain, storageConfig, url, tenantId, uuid, resourceImportDto);
                }
                log.info("新码率文件：{}", relativeUrl);
                // For external files relativeUrl is still the original URL, which
                // buildCopyResourceDto keeps as the full URL with size 0.
                CopyResourceDto copyResourceDto = buildCopyResourceDto(isHttp, domain, storageConfig, uuid, relativeUrl, url, rateDetailDto.getSourceType(), rateDetailDto.getDetail());
                copyResourceDtos.add(copyResourceDto);
            }
        } else {
            String url = toCopyPmrDetailDto.getPreurl();
            String relativeUrl = url;
            if (!isHttp) {
                relativeUrl = copyFile(false, domain, storageConfig, url, tenantId, uuid, resourceImportDto);
            }
            log.info("新文件：{}", relativeUrl);
            CopyResourceDto copyResourceDto = buildCopyResourceDto(isHttp, domain, storageConfig, uuid, relativeUrl, url, null, null);
            copyResourceDtos.add(copyResourceDto);
        }

        // The DTO now carries what later steps depend on: copyAverageImage reads its storage
        // config and user, and buildResourceImportVo reads its storage id and copied files.
        resourceImportDto.setCopyResourceDtos(copyResourceDtos);
        resourceImportDto.setIsHttp(isHttp);
        resourceImportDto.setStorageConfig(storageConfig);
        resourceImportDto.setUser(user);

        return copyResourceDtos;
    }

    /**
     * External files keep the original URL as both relative and full URL with size 0. Local files
     * get a full URL built from domain, mount and relative path, plus the storage mount and code
     * and the on-disk size of the new file, which File.length reports as 0 when the file is
     * absent.
     */
    private CopyResourceDto buildCopyResourceDto(boolean isHttp, String domain, StorageConfig storageConfig, String uuid, String relativeUrl, String fullUrl, Integer sourceType, MpcResourceDetailDto detail) {
        CopyResourceDto copyResourceDto = new CopyResourceDto();
        copyResourceDto.setUuid(uuid);
        copyResourceDto.setSourceType(sourceType);
        copyResourceDto.setDetail(detail);
        copyResourceDto.setRalaUrl(relativeUrl);
        copyResourceDto.setFullUrl(fullUrl);
        copyResourceDto.setSize(0L);
        if (!isHttp) {
            copyResourceDto.setFullUrl(PathUtil.builderPath(domain, storageConfig.getMount(), relativeUrl));
            copyResourceDto.setMount(storageConfig.getMount());
            copyResourceDto.setCode(storageConfig.getCode());
            copyResourceDto.setSize(new File(PathUtil.builderPath(storageConfig.getMount(), relativeUrl)).length());
        }
        return copyResourceDto;
    }

    /**
     * 复制资源前准备相关数据
     */
    @Override
    public void checkBeforeCopy(ResourceMoveCopyVo resourceMoveCopyVo) {
        // Only the target catalog's existence is checked; Assert.notNull throws
        // IllegalArgumentException when it is absent.
        Catalog catalog = catalogService.getById(resourceMoveCopyVo.getCatalogId());
        Assert.notNull(catalog, "目标栏目不存在");
    }

    /**
     * 计算所有码率文件总大小
     */
    private long calculatePmrSumFileSize(ResourceImportDto resourceImportDto) {
        List<CopyResourceDto> copyResourceDtos = resourceImportDto.getCopyResourceDtos();
        // Starts from the segment total that copyTsFile recorded and adds each copied file's size.
        // For example, segments of 300 bytes plus files of 100 and 50 bytes give 450.
        long size = resourceImportDto.getTsFileSize();
        for (CopyResourceDto copyResourceDto : copyResourceDtos) {
            size += copyResourceDto.getSize();
        }
        return size;
    }

    /**
     * 复制资源主表元数据
     */
    private ProductMainResource copyPmrMeta(ResourceImportVo resourceImportVo) {
        int type = resourceImportVo.getType();
        ResultDTO<ProductMainResource> result;
        // Dispatches on the numeric type; the 'others' type is imported through the text service
        // as well, and any other value yields a failed result.
        if (ResourceTypeEnum.video.getType() == type) {
            result = videoImportServiceImpl.receive(resourceImportVo);
        } else if (ResourceTypeEnum.audio.getType() == type) {
            result = audioImportServiceImpl.receive(resourceImportVo);
        } else if (ResourceTypeEnum.image.getType() == type) {
            result = imageImportServiceImpl.receive(resourceImportVo);
        } else if (ResourceTypeEnum.text.getType() == type) {
            result = textImportServiceImpl.receive(resourceImportVo);
        } else if (ResourceTypeEnum.others.getType() == type) {
            result = textImportServiceImpl.receive(resourceImportVo);
        } else {
            result = ResultDTO.fail("不支持的类型");
        }
        // A failed result from any importer becomes an IllegalStateException, rolling back the
        // surrounding transaction.
        if (!result.isSuccess()) {
            Assert.state(false, "资源元数据复制失败");
        }
        return result.getData();
    }

    private List<ProductMainResource> getPmrsByIdsOrUuids(String ids, String contentSourceIds) {
        List<Long> idList = null;
        List<String> sourceIdList = null;
        List<ProductMainResource> resourcesToCopy = null;
        // ids wins over contentSourceIds when both are present; with neither, the assertion throws
        // before the empty check is reached.
        if (ids != null) {
            idList = StringUtil.doStringToListLong(ids);
            resourcesToCopy = productMainResourceDao.getByIdList(idList);
        } else if (contentSourceIds != null) {
            sourceIdList = StringUtil.doStringToList(contentSourceIds);
            resourcesToCopy = productMainResourceDao.getByContentSourceIdList(sourceIdList);
        } else {
            Assert.state(false, "资源ids和contentSourceIds不能都为空");
        }
        // An empty lookup aborts with IllegalStateException, so callers always receive at least
        // one resource.
        Assert.state(!resourcesToCopy.isEmpty(), "资源不存在");
        return resourcesToCopy;
    }

    private void copyAiBigData(ProductMainResource toCopyPmr, ProductMainResource newPmr) {
        // The source data file is located from its tenant, content source id, add time and prop3,
        // and the copy is written under the new resource's values. Nothing is written when the
        // source yields blank content.
        String asrOcrJsonString = ForFileUtil.getAiBigDataByFile(toCopyPmr.getTenantid(), toCopyPmr.getContentSourceId(), toCopyPmr.getAddTime(), toCopyPmr.getProp3());
        if (StringUtils.isNotBlank(asrOcrJsonString)) {
            boolean flag = ForFileUtil.crateAiDataFile(newPmr.getTenantid(), newPmr.getContentSourceId(), newPmr.getAddTime(), asrOcrJsonString, newPmr.getProp3());
            if (flag) {
                log.info("文件复制时,asr和ocr数据写入文件成功");
            }
        }
    }

    private void copyCrmsProductExamineStatusTasks(ProductMainResource toCopyPmr, ProductMainResource newPmr) {
        List<CrmsProductExamineStatusTask> toCopyExamineStatusTaskList =
                crmsProductExamineStatusTaskService.getTaskByContentSourceId(toCopyPmr.getContentSourceId());
        // Nothing is saved when the source has no tasks; otherwise each task is rebuilt for the
        // new resource and all are saved in one batch.
        if (!toCopyExamineStatusTaskList.isEmpty()) {
            List<CrmsProductExamineStatusTask> newExamineStatusTaskList =
                    buildExamineStatusTaskList(toCopyExamineStatusTaskList, newPmr);
            crmsProductExamineStatusTaskService.batchSave(newExamineStatusTaskList);
            log.info("完成AI记录表复制：{}", JSONObject.toJSONString(newExamineStatusTaskList));
        }
    }

    private void copyCrmsProductAiAttributes(ProductMainResource toCopyPmr, ProductMainResource newPmr) {
        List<CrmsProductAiAttribute> toCopyAttributeList =
                crmsProductAiAttributeService.getByContentSourceId(toCopyPmr.getContentSourceId());
        // Same pattern for AI attributes: an empty source list saves nothing.
        if (!toCopyAttributeList.isEmpty()) {
            List<CrmsProductAiAttribute> newAttributeList = buildAttributeList(toCopyAttributeList, newPmr);
            crmsProductAiAttributeService.batchSave(newAttributeList);
            log.info("完成AI属性表复制：{}", JSONObject.toJSONString(newAttributeList));
        }
    }

    private void updatePmrStatus(ProductMainResource toCopyPmr, ProductMainResource newPmr, ResourceImportDto resourceImportDto) {
        // A sparse update for the new row: edit, audit and push states restart at 0, while
        // transcode, admin, import, publish, line and manual-verify states, the AI type and the
        // two flags carry over from the source.
        ProductMainResource productMainResourceUpdate = new ProductMainResource();
        productMainResourceUpdate.setId(newPmr.getId());
        productMainResourceUpdate.setTranscodeStatus(toCopyPmr.getTranscodeStatus());
        productMainResourceUpdate.setEditStatus(0);
        productMainResourceUpdate.setAuditStatus(0);
        productMainResourceUpdate.setPushFlag(0);
        productMainResourceUpdate.setAdminStatus(toCopyPmr.getAdminStatus());
        productMainResourceUpdate.setImportStatus(toCopyPmr.getImportStatus());
        productMainResourceUpdate.setPubStatus(toCopyPmr.getPubStatus());
        productMainResourceUpdate.setLineStatus(toCopyPmr.getLineStatus());
        productMainResourceUpdate.setManualVerifyStatus(toCopyPmr.getManualVerifyStatus());
        productMainResourceUpdate.setAiType(toCopyPmr.getAiType());
        productMainResourceUpdate.setExamineFlag(toCopyPmr.getExamineFlag()); // 自动送审标记
        productMainResourceUpdate.setEditFlag(toCopyPmr.getEditFlag()); // 剪辑提取标记
        // extendInfo is present only when copyAverageImage stored one, which it does whenever the
        // source has extendinfo.
        JSONObject extendInfo = resourceImportDto.getExtendInfo();
        if (Objects.nonNull(extendInfo)) {
            productMainResourceUpdate.setExtendinfo(extendInfo.toJSONString());
        }
        productMainResourceService.update(productMainResourceUpdate);
        // Non-null fields of the update are copied back onto newPmr, so the in-memory object
        // indexed after commit matches the database row.
        CopyOptions copyOptions = new CopyOptions();
        copyOptions.setIgnoreNullValue(true);
        BeanUtil.copyProperties(productMainResourceUpdate, newPmr, copyOptions);

        log.info("完成更新主表状态：{}", JSONObject.toJSONString(newPmr));
    }

    private void copyAverageImage(ProductMainResource toCopyPmr, ResourceImportDto resourceImportDto) {
        String oldExtendInfo = toCopyPmr.getExtendinfo();
        // Reads the storage config and user that copyPmrFile stored on the DTO, so this must run
        // after that call.
        String mount = resourceImportDto.getStorageConfig().getMount();
        String tenantId = resourceImportDto.getUser().getTenantId();
        // With no source extendinfo nothing is set, and updatePmrStatus leaves the new row's
        // extendinfo untouched.
        if (StringUtil.isNotEmpty(oldExtendInfo)) {
            JSONObject extendInfoJson = JSONObject.parseObject(oldExtendInfo);
            String averageImage = extendInfoJson.getString("averageImage");
            // Without an averageImage entry, the source JSON is reused unchanged.
            if (StringUtil.isEmpty(averageImage)) {
                resourceImportDto.setExtendInfo(extendInfoJson);
                return;
            }
            resourceImportDto.setAverageImage(averageImage);
            String oldMountRelaPath = PathUtil.builderPath(mount, averageImage);

            // The image goes into a fresh folder /tenant/yyyy/MM/dd/uuid on the same mount and
            // keeps its file name; the stored path is relative to the mount.
            String newFolder = createFolderPath(tenantId);
            String fileName = getFileNameByRelaUrl(averageImage);
            String newMountRelaPath = PathUtil.builderPath(mount, newFolder, fileName);

            // The JSON is parsed again so that only averageImage is replaced in the copy, with
            // every other key kept.
            JSONObject jo = JSONObject.parseObject(oldExtendInfo);
            jo.put("averageImage", PathUtil.builderPath(newFolder, fileName));
            resourceImportDto.setExtendInfo(jo);
            // File copy errors are caught here, so the new extendinfo is still stored even if the
            // image did not copy.
            try {
                copyFile(oldMountRelaPath, newMountRelaPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 系统文件复制
     *
     * @param oldpPath
     * @param newPath
     */
    private void copyFile(String oldpPath, String newPath) {
        // A missing source is skipped and no target is created; otherwise the target's directories
        // are prepared before the copy.
        if (new File(oldpPath).exists()) {
            ForFileUtil.fileMkdirs(new File(newPath));
            FileUtil.copy(oldpPath, newPath);
        }
    }

    /**
     * 根据相对路径获取文件名
     *
     * @param relaUrl
     * @return
     */
    private String getFileNameByRelaUrl(String relaUrl) {
        // Text after the last slash; with no slash, lastIndexOf gives -1 and the whole string is
        // returned. For example, '/a/b/c.mp4' gives 'c.mp4'.
        return relaUrl.substring(relaUrl.lastIndexOf("/") + 1);
    }

    /**
     * 获取文件后缀
     *
     * @param fileName
     * @return
     */
    private String getSuffix(String fileName) {
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    /**
     * 创建文件存储路径/组织/年/月/日/无短线UUID
     *
     * @param tenantId
     * @return
     */
    private String createFolderPath(String tenantId) {
        // The date part comes from the current day with a trailing slash, and a new dash-free UUID
        // makes each call's folder distinct. For example, tenant 't1' gives /t1/yyyy/MM/dd/
        // followed by 32 hex characters.
        String dateStr = DateUtil.getStrByDateAndFormat(new Date(), "yyyy/MM/dd/");
        String uuid = UUID.randomUUID().toString().replace("-", "");
        return PathUtil.builderPath("/", tenantId, dateStr, uuid);
    }

    /**
     * 构建送审任务记录表对象列表
     *
     * @param toCopyExamineStatusTaskList
     * @return
     */
    private List<CrmsProductExamineStatusTask> buildExamineStatusTaskList(List<CrmsProductExamineStatusTask> toCopyExamineStatusTaskList, ProductMainResource productMainResource) {
        List<CrmsProductExamineStatusTask> newExamineStatusTaskList = Lists.newArrayList();
        for (CrmsProductExamineStatusTask statusTask : toCopyExamineStatusTaskList) {
            // Only task id, task type and result carry over; ProductUtil builds the rest of each
            // record for the new resource and the session user.
            CrmsProductExamineStatusTask newStatusTask = ProductUtil
                    .buildCrmsProductExamineStatusTask(statusTask.getTaskid(), statusTask.getTasktype(),
                            productMainResource, UserSession.get());
            newStatusTask.setTaskresult(statusTask.getTaskresult());
            newExamineStatusTaskList.add(newStatusTask);
        }
        return newExamineStatusTaskList;
    }

    /**
     * 构建属性表对象列表
     *
     * @param toCopyAttributeList
     * @return
     */
    private List<CrmsProductAiAttribute> buildAttributeList(List<CrmsProductAiAttribute> toCopyAttributeList, ProductMainResource productMainResource) {
        List<CrmsProductAiAttribute> newAttributeList = Lists.newArrayList();
        for (CrmsProductAiAttribute aiAttribute : toCopyAttributeList) {
            CrmsProductAiAttribute newAiAttribute = new CrmsProductAiAttribute();
            // Each copy keeps the attribute value but takes the new resource's content source id
            // and status and the current time.
            newAiAttribute.setAttribute(aiAttribute.getAttribute());
            newAiAttribute.setContentSourceId(productMainResource.getContentSourceId());
            newAiAttribute.setAddTime(new Date());
            newAiAttribute.setStatus(productMainResource.getStatus());
            newAttributeList.add(newAiAttribute);
        }
        return newAttributeList;
    }

    /**
     * 组装saveSource接口的入库报文
     *
     * @param toCopyPmr
     * @param toCopyPmrDetailDto
     * @param user
     * @param catalogId
     * @param resourceImportDto
     * @return
     */
    private ResourceImportVo buildResourceImportVo(ProductMainResource toCopyPmr, ProductMainResourceDetailDto toCopyPmrDetailDto, User user, Long catalogId, ResourceImportDto resourceImportDto) {
        // Assembled as JSON and then converted to ResourceImportVo by fastjson, so these keys must
        // match that class's property names to take effect.
        JSONObject jo = new JSONObject();
        jo.put("title", toCopyPmrDetailDto.getTitle());
        jo.put("storageType", 0);
        // The copy lands in the requested catalog and is owned by the session user's tenant and
        // identity, not the source's.
        jo.put("destinationId", catalogId);
        jo.put("destinationType", "0");
        jo.put("tenantId", user.getTenantId());
        jo.put("importType", 2);  // 导入类型
        jo.put("originType", SourceSystemEnum.RESOURCE_COPY.getId());
        jo.put("type", toCopyPmr.getType());
        jo.put("intellectCheck", "0");
        jo.put("userId", user.getUserId());
        jo.put("userName", user.getUserName());
        jo.put("userNick", user.getUserNick());
        jo.put("login_cmc_id", user.getLogin_id());
        jo.put("login_cmc_tid", user.getLogin_tid());
        // Uses the storage copyPmrFile resolved, so the importer records the new files against the
        // storage they were copied within.
        jo.put("storageId", resourceImportDto.getStorageConfig().getId());
        jo.put("columns", buildColumns(toCopyPmrDetailDto));
        jo.put("isCheckLowAndHighFile", false);   // 不校验码率
        jo.put("shouldGenerateKeyFrame", false); // 不产生默认封面
        jo.put("files", buildResourceImportFileVo(toCopyPmr, resourceImportDto.getCopyResourceDtos()));
        return JSONObject.parseObject(jo.toJSONString(), ResourceImportVo.class);
    }

    /**
     * 构建栏目信息
     *
     * @param pmrDetailDto 详细信息
     */
    private JSONObject buildColumns(ProductMainResourceDetailDto pmrDetailDto) {
        JSONObject columns = new JSONObject();
        List<JSONObject> columnList = pmrDetailDto.getColumns();
        // Turns the detail's list of code/value objects into one map; when a code repeats, the
        // later value wins.
        for (JSONObject jo : columnList) {
            columns.put(jo.getString("code"), jo.getString("value"));
        }
        return columns;
    }

    private List<ResourceImportFileVo> buildResourceImportFileVo(ProductMainResource pmr, List<CopyResourceDto> copyResourceDtos) {
        List<ResourceImportFileVo> files = Lists.newArrayList();
        // 码率文件
        for (CopyResourceDto copyResourceDto : copyResourceDtos) {
            // Each copied file becomes one entry with its relative path, its rate source type and
            // detail (both null for non-rate files) and its byte size; conversion goes through
            // JSON, like the outer payload.
            JSONObject file = new JSONObject();
            file.put("path", copyResourceDto.getRalaUrl());
            file.put("type", copyResourceDto.getSourceType());
            file.put("detail", copyResourceDto.getDetail());
            file.put("size", copyResourceDto.getSize());
            ResourceImportFileVo importFileVo = JSONObject.parseObject(file.toJSONString(), ResourceImportFileVo.class);
            files.add(importFileVo);
        }
        return files;
    }

    /**
     * 复制文件
     *
     * @param isRateFile        是否码率文件
     * @param domain            domain
     * @param storageConfig     存储配置
     * @param url               被复制文件URL
     * @param tenantId          组织ID
     * @param uuid              无短线UUID
     * @param resourceImportDto
     * @return 新文件相对路径
     */
    private String copyFile(boolean isRateFile, String domain, StorageConfig storageConfig, String url, String tenantId, String uuid, ResourceImportDto resourceImportDto) {
        // The domain plus storage code prefix is removed from the URL to recover the path relative
        // to the mount.
        String domainWithCode = PathUtil.builderPath(domain, storageConfig.getCode().toString());
        String mount = storageConfig.getMount();

        String relaUrl = url.replaceAll(domainWithCode, "");
        String dateStr = DateUtil.getStrByDateAndFormat(new Date(), "yyyy/MM/dd/");

        String folder;
        // Rate files go into the per-resource UUID folder so a playlist and its segments stay
        // together; other files go straight into the date folder.
        if (isRateFile) {
            folder = PathUtil.builderPath("/", tenantId, dateStr, uuid);
        } else {
            folder = PathUtil.builderPath("/", tenantId, dateStr);
        }

        // 无短线uuid_文件名
        String fileName = uuid + "_" + relaUrl.substring(relaUrl.lastIndexOf("/") + 1);

        // The UUID prefix keeps files from different resources apart in a shared date folder. For
        // example, rate file x.m3u8 with UUID U ends up at /tenant/yyyy/MM/dd/U/U_x.m3u8.
        String oldMountRelaUrl = PathUtil.builderPath(mount, relaUrl);
        String newMountRelaUrl = PathUtil.builderPath(mount, folder, fileName);
        copyFile(oldMountRelaUrl, newMountRelaUrl);

        // 复制m3u8的ts文件
        if (isRateFile && relaUrl.toLowerCase().endsWith(".m3u8")) {
            // A playlist's .ts segments are copied next to it in the same new folder, under their
            // original names.
            copyTsFile(relaUrl, folder, mount, resourceImportDto);
        }

        // The returned path is relative to the mount, which is the form stored in the new row.
        return PathUtil.builderPath(folder, fileName);
    }

    /**
     * 复制ts文件
     */
    private void copyTsFile(String oldRelaUrl, String copyToPath, String mount, ResourceImportDto resourceImportDto) {
        // The segment source is the playlist's own directory on the mount.
        String oldFileFolder = oldRelaUrl.substring(0, oldRelaUrl.lastIndexOf("/"));
        oldFileFolder = PathUtil.builderPath(mount, oldFileFolder);
        copyToPath = PathUtil.builderPath(mount, copyToPath);

        log.info("开始复制ts文件：{} --> {}", oldFileFolder, copyToPath);
        long tsFileSize = 0;
        if (StringUtils.isNotBlank(oldFileFolder)) {
            // Every file in that directory ending in .ts, in any letter case, is counted and
            // copied; other files are left behind.
            List<String> fileList = ForFileUtil.getFileListInDir(new File(oldFileFolder));
            if (!CollectionUtils.isEmpty(fileList)) {
                for (String tsFile : fileList) {
                    if (tsFile.toLowerCase().endsWith(".ts")) {
                        tsFileSize += new File(tsFile).length();
                        copyFile(tsFile, PathUtil.builderPath(copyToPath, new File(tsFile).getName()));
                    }
                }
            }
        }
        log.info("ts文件大小：{}", tsFileSize);
        // Stored on the DTO for calculatePmrSumFileSize to add to the storage report.
        resourceImportDto.setTsFileSize(tsFileSize);
    }

    public List<ProductInspectResult> buildProductInspectResultService(List<ProductInspectResult> productInspectResultList, ProductMainResource newPmr) {
        // Each inspection finding is mapped onto the new resource's id and content source id,
        // keeping class, type, clip and time bounds; all copies share one timestamp.
        List<ProductInspectResult> resultList = new ArrayList<>();
        Date date = new Date();
        for (ProductInspectResult productInspectResult : productInspectResultList) {
            ProductInspectResult item = new ProductInspectResult();
            item.setResourceId(newPmr.getId());
            item.setContentSourceId(newPmr.getContentSourceId());
            item.setBugClass(productInspectResult.getBugClass());
            item.setBugType(productInspectResult.getBugType());
            item.setClipIn(productInspectResult.getClipIn());
            item.setClipOut(productInspectResult.getClipOut());
            item.setInTime(productInspectResult.getInTime());
            item.setOutTime(productInspectResult.getOutTime());
            item.setAddTime(date);
            resultList.add(item);
        }
        return resultList;
    }

    private void copyProductInspectResultService(ProductMainResource toCopyPmr, ProductMainResource newPmr) {
        List<ProductInspectResult> byContentSourceId = productInspectResultService.getByContentSourceId(toCopyPmr.getContentSourceId());
        // Saving is skipped when the source has no findings, with null treated like empty.
        if (!CollectionUtils.isEmpty(byContentSourceId)) {
            List<ProductInspectResult> resultList = buildProductInspectResultService(byContentSourceId, newPmr);
            productInspectResultService.batchSave(resultList);
            log.info("完成技审表复制：{}", JSONObject.toJSONString(resultList));
        }
    }

    private void copyCrmsVmsSign(ProductMainResource toCopyPmr, ProductMainResource newPmr) {
        List<CrmsVmsSign> signList = crmsVmsSignService.list(toCopyPmr.getContentSourceId());
        if (!CollectionUtils.isEmpty(signList)) {
            List<CrmsVmsSign> addList = Lists.newArrayList();

            Integer storageId = storageUtil.readMainStorageConfig().getId().intValue();
            StorageConfig storageConfig = storageUtil.readStorageConfig(storageId);
            String tenantId = UserSession.get().getTenantId();
            String dateStr = DateUtil.getStrByDateAndFormat(new Date(), "yyyy/MM/dd/");

            String mount = storageConfig.getMount();
            long fileSize = 0;
            for (CrmsVmsSign crmsVmsSign : signList) {
                CrmsVmsSign addItem = new CrmsVmsSign();
                addItem.setVideoId(newPmr.getContentSourceId());
                addItem.setDescription(crmsVmsSign.getDescription());
                addItem.setSignTime(crmsVmsSign.getSignTime());
                addItem.setStoreId(crmsVmsSign.getStoreId());
                addItem.setExtendField(crmsVmsSign.getExtendField());

                // 无短线uuid_文件名
                String fileName = UUID.randomUUID().toString().replaceAll("-", "") + "_" + crmsVmsSign.getPicUrl().substring(crmsVmsSign.getPicUrl().lastIndexOf("/") + 1);
                String folder = PathUtil.builderPath("/", tenantId, dateStr);

                String oldMountUrl = PathUtil.builderPath(mount, crmsVmsSign.getPicUrl());
                File file = new File(oldMountUrl);
                fileSize += file.length();
                String newMountUrl = PathUtil.builderPath(mount, folder, fileName);
                copyFile(oldMountUrl, newMountUrl);

                addItem.setPicUrl(PathUtil.builderPath(folder, fileName));

                addList.add(addItem);
            }
            crmsVmsSignService.batchSave(addList);

            if (fileSize > 0) {
                cmcMessageService.sendStorageToCmc(UserSession.get(), fileSize, "storage", "nas", ApplicationSourceEnum.CURRENT_APPLICATION.getProductId());
                log.info("完成存储上报：{}", JSONObject.toJSONString(fileSize));
            }
            log.info("完成打点表复制：{}", JSONObject.toJSONString(addList));
        }
    }

    private void copyCovers(ProductMainResource toCopyPmr, ProductMainResource newPmr) {
        // Cover images are found by the source's content source id; with none, nothing is copied.
        List<ProductImage> productImages = productImageService.getProductImageByRelaidFast(toCopyPmr.getContentSourceId());
        String contentSourceId = newPmr.getContentSourceId();

        if (productImages.isEmpty()) {
            log.info("没有封面图，不复制");
            return;
        }

        // Their ids fetch every info record of those images in one query.
        ArrayList<Long> ids = (ArrayList) productImages.stream().map(ProductImage::getId).collect(Collectors.toList());
        List<ProductImageInfo> productImageInfos = productImageInfoService.getByImageIds(ids);

        User user = UserSession.get();

        // Covers are copied within the main storage configuration, with one date folder for the
        // whole call.
        Integer storageId = storageUtil.readMainStorageConfig().getId().intValue();
        StorageConfig storageConfig = storageUtil.readStorageConfig(storageId);
        String tenantId = UserSession.get().getTenantId();
        String dateStr = DateUtil.getStrByDateAndFormat(new Date(), "yyyy/MM/dd/");

        String mount = storageConfig.getMount();
        Date date = new Date();
        String userName = user.getUserName();

        long fileSize = 0;

        for (ProductImageInfo productImageInfo : productImageInfos) {
            // Only infos whose source type is 0 are copied; all others are skipped.
            if (!productImageInfo.getSourceType().equals(0)) {
                continue;
            }

            // 复制file，无短线uuid_文件名
            String fileName = UUID.randomUUID().toString().replaceAll("-", "") + "_" + productImageInfo.getFilePath().substring(productImageInfo.getFilePath().lastIndexOf("/") + 1);
            String folder = PathUtil.builderPath("/", tenantId, dateStr);

            String oldMountUrl = PathUtil.builderPath(mount, productImageInfo.getFilePath());
            File file = new File(oldMountUrl);
            // Size is read from the source file before copying; a missing file adds 0 and its copy
            // is skipped.
            fileSize += file.length();
            String newMountUrl = PathUtil.builderPath(mount, folder, fileName);
            copyFile(oldMountUrl, newMountUrl);

            // 关系表
            ProductImage productImage = productImages.stream().filter(item -> item.getId().equals(productImageInfo.getImageId())).collect(Collectors.toList()).get(0);
            // The owning image is recreated for the new resource, with both its content and
            // related source ids set to the new content source id and its status reset to 0.
            ProductImage addImage = new ProductImage();
            addImage.setTitle(productImage.getTitle());
            addImage.setContentSourceId(contentSourceId);
            addImage.setRelaSourceId(contentSourceId);
            addImage.setCatalogId(productImage.getCatalogId());
            addImage.setSourceSystemId(productImage.getSourceSystemId());
            addImage.setStatus(0);
            addImage.setAddTime(date);
            addImage.setAddUser(userName);

            productImageService.save(addImage);

            // 封面表
            ProductImageInfo addImageInfo = new ProductImageInfo();
            // The new info record points at the image row saved just above and reuses the source's
            // size, suffix, dimensions and storage id, with the new relative path.
            addImageInfo.setAddTime(date);
            addImageInfo.setAddUser(userName);
            addImageInfo.setOrderflag(date.getTime());
            addImageInfo.setFilePath(PathUtil.builderPath(folder, fileName));
            addImageInfo.setFileSize(productImageInfo.getFileSize());
            addImageInfo.setImageId(addImage.getId());
            addImageInfo.setSourceType(productImageInfo.getSourceType());
            addImageInfo.setSuffix(productImageInfo.getSuffix());
            addImageInfo.setHeight(productImageInfo.getHeight());
            addImageInfo.setWidth(productImageInfo.getWidth());
            addImageInfo.setStorageId(productImageInfo.getStorageId());

            productImageInfoService.save(addImageInfo);

            // If this file was the source's key frame, its new path becomes the key frame both on
            // newPmr, which is indexed after commit, and in the database.
            if (Objects.equals(toCopyPmr.getKeyFrame(), productImageInfo.getFilePath())) {
                newPmr.setKeyFrame(PathUtil.builderPath(folder, fileName));
                ProductMainResource productMainResource = new ProductMainResource();
                productMainResource.setId(newPmr.getId());
                productMainResource.setKeyFrame(PathUtil.builderPath(folder, fileName));
                productMainResourceService.update(productMainResource);
            }
        }

        // One storage report covers all copied covers, summed from the source files' sizes; a
        // total of 0 sends none.
        if (fileSize > 0) {
            cmcMessageService.sendStorageToCmc(UserSession.get(), fileSize, "storage", "nas", ApplicationSourceEnum.CURRENT_APPLICATION.getProductId());
            log.info("完成封面存储上报：{}", JSONObject.toJSONString(fileSize));
        }

        log.info("完成封面图复制：{}", JSONObject.toJSONString(productImages) + JSONObject.toJSONString(productImageInfos));
    }
}

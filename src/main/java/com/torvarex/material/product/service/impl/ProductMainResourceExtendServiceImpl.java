/*
 * Edits, deletes, restores and moves main resource records, and answers read-side queries about
 * their renditions, preview URLs, duplicate uploads and sensitive words. Write methods run in
 * Spring transactions: they change rows through the DAO, record operate logs, save a Kafka task
 * inside the transaction and register an afterCommit hook so the Elasticsearch refresh message
 * goes out only once the rows are committed. When the project flag is "jiangsu", extra steps
 * apply: manual-verify checks, publish-catalog rows and deduction of group integral. Transcode
 * requests are built from a resource's existing rate rows and sent to the MPC service, either
 * through the async service or directly as XML.
 */
package com.torvarex.material.product.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.catalog.constant.CatalogConstant;
import com.torvarex.material.catalog.service.CatalogService;
import com.torvarex.material.common.constant.MaterialConstants;
import com.torvarex.material.common.enums.AiTagMessageEnum;
import com.torvarex.material.common.enums.ApplicationSourceEnum;
import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.common.enums.ManualVerifyEnum;
import com.torvarex.material.common.enums.RateTypeEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.Catalog;
import com.torvarex.material.common.model.CrmsProductMainResourcePublish;
import com.torvarex.material.common.model.CrmsProductPushAnnualCheck;
import com.torvarex.material.common.model.CrmsProductStrategy;
import com.torvarex.material.common.model.CrmsUserGroupIntegral;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductAudio;
import com.torvarex.material.common.model.ProductAudioRate;
import com.torvarex.material.common.model.ProductColumnValueVideo;
import com.torvarex.material.common.model.ProductImage;
import com.torvarex.material.common.model.ProductImageInfo;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductText;
import com.torvarex.material.common.model.ProductTextInfo;
import com.torvarex.material.common.model.ProductVideo;
import com.torvarex.material.common.model.ProductVideoRate;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.service.CommonService;
import com.torvarex.material.common.utils.StorageUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.common.utils.redis.RedisLock;
import com.torvarex.material.config.common.GetConfigFromCmc;
import com.torvarex.material.config.common.GetConfigFromRedis;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.es.constant.EsRefreshPolicyEnum;
import com.torvarex.material.es.service.ESService;
import com.torvarex.material.es.vo.EsApiVo;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.product.async.MainResourceAsyncService;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.dto.ExamineChildDto;
import com.torvarex.material.product.dto.ExamineDataDto;
import com.torvarex.material.product.dto.MpcResourceDetailDto;
import com.torvarex.material.product.dto.RateListDto;
import com.torvarex.material.product.service.CmcMessageService;
import com.torvarex.material.product.service.CrmsProductMainResourcePublishService;
import com.torvarex.material.product.service.CrmsProductPushAnnualCheckService;
import com.torvarex.material.product.service.CrmsProductStrategyService;
import com.torvarex.material.product.service.ProductAudioService;
import com.torvarex.material.product.service.ProductColumnValueVideoService;
import com.torvarex.material.product.service.ProductImageService;
import com.torvarex.material.product.service.ProductMainResourceExtendService;
import com.torvarex.material.product.service.ProductTextService;
import com.torvarex.material.product.service.ProductVideoService;
import com.torvarex.material.product.service.ResourceOverrateService;
import com.torvarex.material.product.util.ForFileUtil;
import com.torvarex.material.product.util.ProductUtil;
import com.torvarex.material.product.util.XmlMpcUtil;
import com.torvarex.material.product.vo.ImportBasicDataVo;
import com.torvarex.material.product.vo.MainResourceExtendVo;
import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.torvarex.material.product.vo.request.extend.DeleteToRecycleVo;
import com.torvarex.material.product.vo.request.extend.ProductMainResourceExtendVo;
import com.torvarex.material.product.vo.request.extend.SensitiveWordVo;
import com.torvarex.material.universal.log.enums.OperateTypeEnum;
import com.torvarex.material.universal.log.service.CrmsUniversalOperationLogService;
import com.torvarex.material.universal.log.vo.OperateLogVo;
import com.torvarex.material.user.service.CrmsUserGroupIntegralService;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.material.webservice.util.TransCodeSendMessage;
import com.torvarex.spider.base.ResultDTO;
import com.torvarex.spider.exception.SpiderException;
import com.torvarex.spider.utils.PathUtil;
import com.google.common.base.Joiner;
import com.google.common.collect.ArrayListMultimap;

import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.assertj.core.util.Lists;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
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
import org.xml.sax.SAXException;

/**
 * A stateless singleton bean: every piece of per-call data comes from the arguments, from
 * UserSession or from the injected services, so concurrent requests share nothing but these
 * collaborators.
 */
@Service
public class ProductMainResourceExtendServiceImpl implements ProductMainResourceExtendService{

    private static final Logger log = LoggerFactory.getLogger(ProductMainResourceExtendServiceImpl.class);

    /**
     * The only DAO injected here; every other table is reached through its own service.
     */
    @Autowired
    private ProductMainResourceDao productMainResourceDao;

    @Autowired
    private ProductColumnValueVideoService productColumnValueVideoService ;
    @Autowired
    private CrmsProductMainResourcePublishService crmsProductMainResourcePublishService;

    @Autowired
    private KafkaEsService kafkaEsService;
    @Autowired
    private MainResourceAsyncService mainResourceAsyncService;

    @Autowired
    private CatalogService catalogService;
    @Autowired
    private GetConfigFromRedis getConfigFromRedis;
    @Autowired
    private ProductVideoService productVideoService;
    @Autowired
    private ProductAudioService productAudioService;
    @Autowired
    private ProductImageService productImageService;
    @Autowired
    private ProductTextService productTextService;
    @Autowired
    private CrmsUniversalOperationLogService crmsUniversalOperationLogService;
    @Autowired
    private GetConfigFromCmc getConfigFromCmc;
    @Autowired
    private CrmsUserGroupIntegralService crmsUserGroupIntegralService;
    @Autowired
    private CrmsProductPushAnnualCheckService crmsProductPushAnnualCheckService;
    @Autowired
    private ESService esService;
    @Autowired
    private CrmsProductStrategyService crmsProductStrategyService;
    @Autowired
    private StorageUtil storageUtil;
    @Autowired
    private ResourceOverrateService resourceOverrateService;
    @Autowired
    private CommonService commonService;
    @Autowired
    private CmcMessageService cmcMessageService;

    /**
     * Updates title, description and edit status, inserts or updates the episode column value, may
     * record a publish-catalog row, writes an operate log and queues an ES refresh. An id and a
     * non-empty title are required, and the resource must exist.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void updateColumnsMessage(MainResourceExtendVo mainResourceExtendVo) {
        Long id = mainResourceExtendVo.getId();
        String title = mainResourceExtendVo.getTitle();
        // Assert.notNull throws IllegalArgumentException and Assert.state throws
        // IllegalStateException; either one rolls back the transaction before any write happens.
        Assert.notNull(id,"资源id不能为空");
        Assert.state(StringUtil.isNotEmpty(title),"标题不能为空");

        //获取资源信息
        ProductMainResource productMainResource = productMainResourceDao.getById(id);
        Assert.notNull(productMainResource,"资源不存在");
        //人工审核未通过的资源不允许修改
        if ("jiangsu".equals(ConfigUtil.getGlobalConfig(GlobalConfigEnum.PROJECT_FLAG))
                && ManualVerifyEnum.FAIL.getCode().equals(productMainResource.getManualVerifyStatus())) {
            throw new SpiderException("视频可能存在涉黄涉政内容，或者属于新闻类节目，不符合平台规定，人工审核未通过，无法发布，具体原因请查看右上角提示消息，并请尽快删除该视频");
        }

        //1.修改资源表
        User user = UserSession.get();
        // A fresh entity holding only the id and the edited fields is written, and the loaded
        // productMainResource is left untouched, so later steps can still read its original
        // contentSourceId, resourceId and type.
        ProductMainResource productMainResourceUpdate = getResourceUpdate(mainResourceExtendVo,productMainResource,user);
        productMainResourceDao.updateById(productMainResourceUpdate);

        //2.修改视频长视频分集内容表   可能为空的情况
        if(StringUtil.isNotEmpty(mainResourceExtendVo.getValue())){
            // The column-value row is keyed by the resource's contentSourceId, so the lookup, the
            // insert and the update all use the same key; an empty value skips this block and
            // leaves any existing row as it is.
            ProductColumnValueVideo productColumnValueVideoOld = productColumnValueVideoService.getById(productMainResource.getContentSourceId());
            //2.1 更新或者保存
            if(productColumnValueVideoOld == null){
                // Only the insert path also sets the type; the update path writes the value alone,
                // so a stored type never changes here.
                ProductColumnValueVideo productColumnValueVideoSave = getColumnValueVideoSave(mainResourceExtendVo,productMainResource);
                productColumnValueVideoService.save(productColumnValueVideoSave);
            }else{
                ProductColumnValueVideo productColumnValueVideoUpdate = getColumnValueVideoUpdate(mainResourceExtendVo,productMainResource);
                productColumnValueVideoService.update(productColumnValueVideoUpdate);
            }
        }

        //3.上报栏目编目信息  selfJson:{"catalogId":..,"title":..,"copyrightStartTime":"yyyy-MM-dd HH:mm:ss","copyrightEndTime":"yyyy-MM-dd HH:mm:ss"}
        String project_flag=ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.PROJECT_FLAG);
        if("jiangsu".equals(project_flag)){
            doPublishCatalog(productMainResource,productMainResourceUpdate,mainResourceExtendVo);
        }
        //发日志给kafka,kafka修改es数据
        KafkaMessageTask kafkaMessageTask = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), user.getTenantId(), Lists.newArrayList(id));

        //5.同时添加操作日志
        OperateLogVo operateLogVo = getOperateLogVo(title, productMainResource);
        // The log records the new title against the resource's id; see getOperateLogVo.
        crmsUniversalOperationLogService.save(operateLogVo);


        // registerSynchronization needs active transaction synchronization, which @Transactional
        // supplies. Because the send happens in afterCommit, consumers never see the message
        // before the new title is readable, and a rollback means the message is never sent at all.
        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
            @Override
            public void afterCommit() {
                // Runs after commit and outside the transaction, so a failed send cannot undo the
                // update that was already committed.
                kafkaEsService.sendMessageToKafka(kafkaMessageTask);
            }
        });


    }

    /**
     * Same flow as updateColumnsMessage, with two differences: there is no rejection for a failed
     * manual verification, and the publish-catalog row is written through saveByOperation rather
     * than save.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void updateColumnsMessageByResource(MainResourceExtendVo mainResourceExtendVo) {
        Long id = mainResourceExtendVo.getId();
        String title = mainResourceExtendVo.getTitle();
        Assert.notNull(id,"资源id不能为空");
        Assert.state(StringUtil.isNotEmpty(title),"标题不能为空");

        //获取资源信息
        ProductMainResource productMainResource = productMainResourceDao.getById(id);
        // A missing resource fails here, before the user is read or anything is written.
        Assert.notNull(productMainResource,"资源不存在");

        //1.修改资源表
        User user = UserSession.get();
        ProductMainResource productMainResourceUpdate = getResourceUpdate(mainResourceExtendVo,productMainResource,user);
        // Uses the same partial-entity update as updateColumnsMessage, so the loaded record keeps
        // its old values for the steps that follow.
        productMainResourceDao.updateById(productMainResourceUpdate);

        //2.修改视频长视频分集内容表   可能为空的情况
        if(StringUtil.isNotEmpty(mainResourceExtendVo.getValue())){
            ProductColumnValueVideo productColumnValueVideoOld = productColumnValueVideoService.getById(productMainResource.getContentSourceId());
            //2.1 更新或者保存
            if(productColumnValueVideoOld == null){
                ProductColumnValueVideo productColumnValueVideoSave = getColumnValueVideoSave(mainResourceExtendVo,productMainResource);
                productColumnValueVideoService.save(productColumnValueVideoSave);
            }else{
                ProductColumnValueVideo productColumnValueVideoUpdate = getColumnValueVideoUpdate(mainResourceExtendVo,productMainResource);
                productColumnValueVideoService.update(productColumnValueVideoUpdate);
            }
        }

        //3.上报栏目编目信息  selfJson:{"catalogId":..,"title":..,"copyrightStartTime":"yyyy-MM-dd HH:mm:ss","copyrightEndTime":"yyyy-MM-dd HH:mm:ss"}
        String project_flag=ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.PROJECT_FLAG);
        if("jiangsu".equals(project_flag)){
            // Parses selfJson exactly as doPublishCatalog does; only the publish-service call
            // differs.
            doPublishCatalogByResource(productMainResource,productMainResourceUpdate,mainResourceExtendVo);
        }
        //发日志给kafka,kafka修改es数据
        KafkaMessageTask kafkaMessageTask = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), user.getTenantId(), Lists.newArrayList(id));

        //5.同时添加操作日志
        OperateLogVo operateLogVo = getOperateLogVo(title, productMainResource);
        // Written in the same transaction as the resource update, so a rollback removes the log
        // entry as well.
        crmsUniversalOperationLogService.save(operateLogVo);


        // Sends the Kafka message only once the edit has committed, for the same reason as in
        // updateColumnsMessage.
        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
            @Override
            public void afterCommit() {
                kafkaEsService.sendMessageToKafka(kafkaMessageTask);
            }
        });


    }



    /**
     * Builds a BM_UPDATE operate log entry. The source id comes from the loaded resource, while
     * the title comes from the caller, so the entry shows the title after the edit. The three
     * title-editing methods share it.
     */
    private OperateLogVo getOperateLogVo(String title, ProductMainResource productMainResource) {
        OperateLogVo operateLogVo = new OperateLogVo();
        operateLogVo.setSourceId(String.valueOf(productMainResource.getId()));
        operateLogVo.setSourceTitle(title);
        operateLogVo.setOperateType(OperateTypeEnum.BM_UPDATE.getType());
        operateLogVo.setOperateInfo("修改编目信息");
        return operateLogVo;
    }

    /**
     * Sorts the requested resources by transcode status: some are marked permanently deleted, and
     * the rest go to the recycle bin with modifier details. Under the "jiangsu" flag, it then
     * subtracts the integral their publish rows earned from each group and deletes those rows.
     * Finally, it removes every requested id from ES.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deleteToRecycle(List<DeleteToRecycleVo> deleteToRecycleVoList) {
        // A null or empty list is rejected before any id is touched.
        Assert.state(!CollectionUtils.isEmpty(deleteToRecycleVoList),"获取到的资源参数为空");

        // Both lists stay null until an id of their kind arrives, so a null list later means that
        // group gets no DB update. Example: ids [5,6,7] with statuses [2,null,0] give overIdList
        // [5], toRecycleIdList [6,7] and allIdList [5,6,7].
        List<Long> toRecycleIdList = null;
        List<Long> overIdList = null;
        List<Long> allIdList = Lists.newArrayList();
        //转码状态为2的直接标记为彻底删除,其余放入回收站
        for (DeleteToRecycleVo deleteToRecycleVo : deleteToRecycleVoList) {
            allIdList.add(deleteToRecycleVo.getId());
            Integer transcodeStatus = deleteToRecycleVo.getTranscodeStatus();
            // A null status takes the recycle branch, the same as any value other than 2.
            if(transcodeStatus != null && 2 ==transcodeStatus ){
               overIdList = (overIdList ==null ) ?Lists.newArrayList():overIdList;
               overIdList.add(deleteToRecycleVo.getId());
            }else {
                toRecycleIdList =(toRecycleIdList ==null )? Lists.newArrayList():toRecycleIdList;
                toRecycleIdList.add(deleteToRecycleVo.getId());
            }
        }
        Date date = new Date();
        User user = UserSession.get();
        if(toRecycleIdList != null){
            // The recycle update also stamps the modifier's user name, nick and time, which the
            // plain status update below does not.
            ProductMainResourceExtendVo productMainResourceExtendVo = new ProductMainResourceExtendVo();
            productMainResourceExtendVo.setStatus(MaterialConstants.deleteStatus);
            productMainResourceExtendVo.setModifyUser(user.getUserName());
            productMainResourceExtendVo.setModifyTime(date);
            productMainResourceExtendVo.setIds(toRecycleIdList);
            productMainResourceExtendVo.setExpectedUsername(user.getUserNick());
            productMainResourceDao.updateByIdsForRecycle(productMainResourceExtendVo);

        }

        if(overIdList != null){
            // These ids move straight to the permanently deleted status without the modifier
            // fields.
            productMainResourceDao.updateStatusbyIds(MaterialConstants.deleteOvStatus,overIdList);
        }

        //总发布栏目数据删除
        String globalConfig = ConfigUtil.getGlobalConfig(GlobalConfigEnum.PROJECT_FLAG);
        if("jiangsu".equals(globalConfig)) {
            // Reloads every requested id, whichever branch it took, because publish rows are keyed
            // by resourceId rather than by the main record id.
            List<ProductMainResource> productMainResourceList = productMainResourceDao.getByIdList(allIdList);
            List<Long> resourceIdList = null;
            if(!CollectionUtils.isEmpty(productMainResourceList)) {
                 resourceIdList = productMainResourceList.stream().map(ProductMainResource::getResourceId).collect(Collectors.toList());
            }
            if(!CollectionUtils.isEmpty(resourceIdList)){
                //然后去总发布栏目表把统计积分的数据查找出来
                List<CrmsProductMainResourcePublish> listByResourceIds = crmsProductMainResourcePublishService.findListByResourceIds(resourceIdList);
                List<Long> CrmsProductMainResourcePublishId = new ArrayList<>();
                if(!CollectionUtils.isEmpty(listByResourceIds)){
                    //然后去算积分，扣减积分
                    Map<String,Long> integralMap = new HashMap<>();
                    for (CrmsProductMainResourcePublish crmsProductMainResourcePublish : listByResourceIds) {
                        CrmsProductMainResourcePublishId.add(crmsProductMainResourcePublish.getId());
                        String addUserGroupId = crmsProductMainResourcePublish.getAddUserGroupId();
                        Long integral = crmsProductMainResourcePublish.getIntegral();
                        if(integralMap.containsKey(addUserGroupId)){
                            Long  aLong = integralMap.get(addUserGroupId);
                            integralMap.put(addUserGroupId,aLong + integral);
                        }else{
                            integralMap.put(addUserGroupId,integral);
                        }
                    }
                    //同步积分
                    Set<String> groupIdSet = integralMap.keySet();
                    // Each group's innerCode is reduced by its summed integral, for example 100
                    // minus 15 leaves 85. A group with no integral record is only logged, and its
                    // publish rows are still deleted below.
                    groupIdSet.stream().forEach(groupId ->{
                        CrmsUserGroupIntegral groupIntegral = crmsUserGroupIntegralService.getByGroupId(groupId);
                        if(groupIntegral != null){
                            Long integral1 = integralMap.get(groupId);
                            log.info("同步(扣减)组织机构所对应的积分:{}",integral1);
                            groupIntegral.setInnerCode(groupIntegral.getInnerCode() - integral1);
                            groupIntegral.setModifyUser(user.getUserName());
                            groupIntegral.setModifyTime(new Date());
                            crmsUserGroupIntegralService.updateById(groupIntegral);
                        }else{
                            log.info("还没有机构积分记录");
                        }
                    });

                }
                //然后删除总发布栏目数据
                log.info("开始同步删除素材发布栏目数据");
                // The publish-row ids are handed over as one comma-joined string, for example
                // "11,12".
                crmsProductMainResourcePublishService.deletesByIds(Joiner.on(",").join(CrmsProductMainResourcePublishId));
            }
        }

        //把ES也删除掉
        EsApiVo esApiVo = new EsApiVo();
        // Removes ES documents for every requested id, whether recycled or permanently deleted,
        // with IMMEDIATE refresh so search stops returning them at once. This runs directly, not
        // through an after-commit hook.
        esApiVo.setTenantId(user.getTenantId());
        esApiVo.setDocIds(allIdList);
        esApiVo.setEsRefreshPolicy(EsRefreshPolicyEnum.IMMEDIATE);
        esService.deleteDocByDBId(esApiVo);

    }


    /**
     * Permanently deletes resources taken from the recycle bin: it marks them deleted and asks the
     * async service to remove their stored files, acting as the user passed in rather than the
     * session user.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deleteInRecycle(String ids,User user) {
        // ids is a delimited string, turned into Longs by StringUtil.doStringToListLong.
        List<Long> idList = StringUtil.doStringToListLong(ids);
        List<ProductMainResource> sourceList = productMainResourceDao.getByIdList(idList);
        if(CollectionUtils.isEmpty(sourceList)){
            // Assert.state(false, ...) always throws, so this is an unconditional rejection. It
            // fires only when none of the ids exist; if some exist, all parsed ids are still
            // updated below.
            Assert.state(false,"素材已被删除");
        }
            productMainResourceDao.updateStatusbyIds(MaterialConstants.deleteOvStatus,idList);

            // The async service receives the loaded entities rather than bare ids, so it can reach
            // their storage details without querying again.
            mainResourceAsyncService.syncDeleteSourceStorage(sourceList,user);

    }

    /**
     * Empties the current tenant's recycle bin: every resource in the recycle-bin status is moved
     * to the permanently deleted status, then storage cleanup starts for those ids.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void clearRecycle() {
        User user = UserSession.get();
        String tenantId = user.getTenantId();
        // Limited to the session user's tenant, so other tenants' recycle bins are never affected.
        List<Long> idList = productMainResourceDao.getAllResourceByStatus(tenantId,MaterialConstants.deleteStatus);
            productMainResourceDao.updateStatusbyIds(MaterialConstants.deleteOvStatus,idList);
            mainResourceAsyncService.syncDeleteAllSourceStorage(idList,user);

    }

    /**
     * Restores recycled resources to active status and refreshes their ES documents through Kafka
     * once the status change has committed.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void recoverInRecycle(String ids) {
        User user = UserSession.get();
        List<Long> idList = StringUtil.doStringToListLong(ids);
        productMainResourceDao.updateStatusbyIds(MaterialConstants.activeStatus,idList);
        // One task row covers every restored id, so a single message refreshes them all together.
        KafkaMessageTask kafkaMessageTask = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), user.getTenantId(), idList);
        //缺省就同步一次ES,kafka同步方式
        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
            @Override
            public void afterCommit() {
                kafkaEsService.sendMessageToKafka(kafkaMessageTask);
            }
        });

    }

    /**
     * 1.修改资源库目录
     * 2.修改ES
     * @param ids                资源id列表
     * @param contentSourceIds   资源contentSourceId列表
     * @param catalogId          目标目录id
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void moveToCatalog(String ids, String contentSourceIds, Long catalogId) {
        // If both arguments are given, ids wins. Whichever list is filled also decides how
        // ownership is checked, which DAO update runs and how ES is refreshed below.
        User user = UserSession.get();
        // ids和contentSourceIds必传其一
        List<Long> idList = null;
        List<String> sourceIdList = null;
        if (ids != null){
             idList = StringUtil.doStringToListLong(ids);
        }else if (contentSourceIds != null){
            sourceIdList = StringUtil.doStringToList(contentSourceIds);
        }else {
            Assert.state(false,"资源ids和contentSourceIds不能都为空");
        }

        // 只有当catalogId为个人素材库时,才需要判断素材是否属于当前用户,不是就直接抛出异常
        List<String> notOwnResourceId = new ArrayList<>();
        List<Long> notOwnId = new ArrayList<>();

        // Only moves into the personal catalog require every resource to have been added by the
        // current user. Example: ids "1,2" loads by id and collects foreign ids; ids null with
        // contentSourceIds "a,b" loads by content source id and collects foreign source ids.
        if(catalogId.equals(CatalogConstant.PERSONAL_CATALOG_ID)){
            if(CollectionUtils.isEmpty(idList)){
               List<ProductMainResource> byContentSourceIdList = productMainResourceDao.getByContentSourceIdList(sourceIdList);
                 notOwnResourceId = byContentSourceIdList.stream().filter(item -> !item.getAddUserId().equals(user.getUserId())).map(ProductMainResource::getContentSourceId).collect(Collectors.toList());

            }else {
                List<ProductMainResource> byIdList = productMainResourceDao.getByIdList(idList);
                 notOwnId = byIdList.stream().filter(item -> !item.getAddUserId().equals(user.getUserId())).map(ProductMainResource::getId).collect(Collectors.toList());


            }
        }
        // All or nothing: one resource owned by someone else rejects the whole move, before any
        // row changes.
        if(!CollectionUtils.isEmpty(notOwnResourceId) || !CollectionUtils.isEmpty(notOwnId)){
            Assert.state(false,"不能移动不属于自己的素材到个人素材库");
        }
        // The whole Catalog entity goes to the DAO, which decides which of its fields are copied
        // onto the resources.
        Catalog catalog = catalogService.getById(catalogId);


        //修改资源库目录
        if(CollectionUtils.isEmpty(idList)){
            // Taken when idList is null, which happens only when ids was null and contentSourceIds
            // was supplied.
            productMainResourceDao.updateCatalogBySourceIdList(sourceIdList,catalog);
        }else {
            productMainResourceDao.updateCatalogByIdList(idList,catalog);
        }
        // 修改ES
        if(!CollectionUtils.isEmpty(idList)){
            // The ES refresh is synchronous and happens inside the transaction, unlike the
            // Kafka-based refresh used by the edit methods.
            esService.saveEsByIdList(DocEnum.DOC_ENUM_ARTICLE.getType(), user.getTenantId(), idList);
        }else {
            // The records are reloaded after the catalog update, so the entities handed to ES
            // already carry the new catalog values.
            List<ProductMainResource> mainResourceList = productMainResourceDao.getByContentSourceIdList(sourceIdList);
            if(!CollectionUtils.isEmpty(mainResourceList)){
                esService.saveEsByMainResourceList(DocEnum.DOC_ENUM_ARTICLE.getType(),user.getTenantId(),mainResourceList);
            }
        }

    }

    /**
     * Checks a batch of pending uploads for duplicates. Each JSON item's title and size are hashed
     * into md5, and items whose md5 matches the flowId of an existing resource in the tenant get
     * flag "1" and a match count. The input array is changed in place and returned; a null or
     * empty array is returned unchanged.
     */
    @Override
    public ResultDTO checkCopySource(String params) {
        JSONArray array = JSONObject.parseArray(params);
        String globalConfig = ConfigUtil.getGlobalConfig(GlobalConfigEnum.PROJECT_FLAG);
        boolean jsFlag = false;
        if ("jiangsu".equals(globalConfig)) {
            jsFlag = true;
        }
        boolean outNumberLimit = false;
        User user = UserSession.get();
        if (array != null && array.size() > 0) {
            //统计本年度机构上传数量是否超限
            if (jsFlag) {
                String userGroupId = user.getUserGroupId();
                // The tenant's annual-check row provides the start time from which the user
                // group's uploads are counted. Without that row, outNumberLimit stays false.
                CrmsProductPushAnnualCheck crmsProductPushAnnualCheck = crmsProductPushAnnualCheckService.selectTime(user.getTenantId());
                if (crmsProductPushAnnualCheck != null) {
                    log.info("开始时间：{}",crmsProductPushAnnualCheck.getStartTime());
                    Long upCountNowYear = productMainResourceDao.selectCountByGroupId(userGroupId, crmsProductPushAnnualCheck.getStartTime());

                    // Counts of 1200 or more set the flag (1200 gives true, 1199 gives false). The
                    // same flag is then copied onto every item in the batch.
                    if (upCountNowYear >= 1200) {
                        outNumberLimit = true;
                    }
                }
            }
            List<String> md5List = Lists.newArrayList();
            int count = array.size();
            for (int i = 0; i < count; i++) {
                JSONObject obj = array.getJSONObject(i);
                String title = obj.getString("title");
                String size = obj.getString("size");
                // Identical title and size always give the same md5, and that is what the DB match
                // relies on.
                String md5Str = ProductUtil.getMd5ByTitleAndSize(title, size);
                md5List.add(md5Str);
                // Storing the md5 on each item lets the second pass match by key without hashing
                // again. Every item starts as not duplicated, with count 0.
                obj.put("md5", md5Str);
                obj.put("flag", "0");
                obj.put("number", 0);
                obj.put("outNumberLimit", outNumberLimit);
            }
            List<ProductMainResource> productMainResourceList = productMainResourceDao.getByMd5List(md5List, user.getTenantId());
            if (!CollectionUtils.isEmpty(productMainResourceList)) {
                // Resources are grouped by flowId, the column holding the md5. Copies are kept, so
                // two existing resources with the same flowId give number 2.
                ArrayListMultimap<String, ProductMainResource> multimap = ArrayListMultimap.create();
                for (ProductMainResource pmr : productMainResourceList) {
                    multimap.put(pmr.getFlowId(), pmr);
                }
                for (int i = 0; i < count; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String md5 = obj.getString("md5");
                    // Items with no match keep the defaults set in the first pass: flag "0" and
                    // number 0.
                    if (multimap.containsKey(md5)) {
                        obj.put("flag", "1");
                        obj.put("number", multimap.get(md5).size());
                        obj.put("outNumberLimit", outNumberLimit);
                    }
                }
            }
        }
        return ResultDTO.success(array);
    }

    @Override
    public ResultDTO getFrontBasicMessage() {
        User user = UserSession.get();
        String tenantId = user.getTenantId();
        JSONObject obj = new JSONObject();
        obj.put("tenantId", tenantId);
        obj.put("userType", user.getUserType());
        boolean isSpider = StringUtil.isNotEmpty(user.getSpiderUserId());
        obj.put("is_spider_user", isSpider);
        // spider_user_id is included only when the user has one, so clients must treat the key as
        // optional.
        if (isSpider) {
            obj.put("spider_user_id", user.getSpiderUserId());
        }
        String material_domain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.SPIDER_MATERIAL_DOMAIN);
        obj.put("spider_material_domain", material_domain);
        //是否导出
        String acr_export_flag = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.ACR_EXPORT_FLAG);
        obj.put("acr_export_flag", acr_export_flag);
        //查询用户角色
        String roleIds = handleRoleIdSb(user);
        obj.put("roleIds", roleIds);


        //返回标签配置信息
        Map<String, String> typeMap = AiTagMessageEnum.getTypeMap();
        obj.put("tagMap",typeMap);

        return ResultDTO.success(obj);
    }

    /**
     * Joins the user's role ids from Redis with commas, for example ["3","7","9"] gives "3,7,9"
     * and ["9"] gives "9". It returns null for an empty list, and also when any exception is
     * thrown, because the exception is printed and swallowed so a Redis failure cannot fail the
     * caller.
     */
    private String handleRoleIdSb(User user) {
        String result = null;
        try{
            List<String> userRoleIdList = getConfigFromRedis.getUserRoleIdList(user.getUserId());
            if (!CollectionUtils.isEmpty(userRoleIdList)) {
                StringBuilder roleIdSb = new StringBuilder();
                int size = userRoleIdList.size();
                // The loop stops one short of the end so the last id is appended without a
                // trailing comma.
                for (int i = 0; i < size - 1; i++) {
                    roleIdSb.append(userRoleIdList.get(i)).append(",");
                }
                roleIdSb.append(userRoleIdList.get(size-1));
                result =  roleIdSb.toString();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Collects every resource in the permanently deleted status, with no tenant or session user
     * involved, and passes them to storage cleanup with a null user.
     */
    @Override
    public void handleDeletedSources() {
        List<Long> pmrList = productMainResourceDao.getAllResourcesOnlyStatus(MaterialConstants.deleteOvStatus);
        mainResourceAsyncService.deleteAllSourceStorage(pmrList,null);

    }

    /**
     * Lists a resource's renditions. id takes precedence over contentSourceId; if both are absent
     * the resource stays null and the Assert rejects the call. The result is {"title": ...,
     * "rateList": [...]}.
     */
    @Override
    public ResultDTO getRateListById(Long id,String contentSourceId) {
        ProductMainResource productMainResource = null;
        if(id != null){
             productMainResource = productMainResourceDao.getById(id);
        }else if (StringUtil.isNotEmpty(contentSourceId)){
            productMainResource = productMainResourceDao.getProductMainResourceBySourceId(contentSourceId);
        }
        Assert.notNull(productMainResource,"资源不存在");
        List<RateListDto> rateListDtoList = Lists.newArrayList();
        int type = productMainResource.getType();
        Long resourceId = productMainResource.getResourceId();
        // Dispatches on resource type. Text and "others" both read ProductText, and an unsupported
        // type only logs, returning the title with an empty rateList.
        if (ResourceTypeEnum.video.getType() == type) {
            ProductVideo productVideo = productVideoService.getById(resourceId);
            handleVideoInfo(productMainResource, rateListDtoList, productVideo);
        } else if (ResourceTypeEnum.audio.getType() == type) {
            ProductAudio productAudio = productAudioService.getById(resourceId);
            handleAudioInfo(productMainResource, rateListDtoList, productAudio);
        } else if (ResourceTypeEnum.image.getType() == type) {
            ProductImage productImage = productImageService.getById(resourceId);
            handleImageInfo(productMainResource, rateListDtoList, productImage);
        } else if (ResourceTypeEnum.text.getType() == type) {
            ProductText productText = productTextService.getById(resourceId);
            handelTextInfo(productMainResource, rateListDtoList, productText);
        } else if (ResourceTypeEnum.others.getType() == type) {
            ProductText productText = productTextService.getById(resourceId);
            handelTextInfo(productMainResource, rateListDtoList, productText);
        }else{
            log.info("不支持的资源类型");
        }
        JSONObject obj = new JSONObject();
        obj.put("title", productMainResource.getTitle());
        obj.put("rateList", rateListDtoList);
        return ResultDTO.success(obj);
    }

    /**
     * Runs getRateListById for each comma-separated id and returns the results in input order. A
     * token that is not a number, including one with spaces such as " 2", throws
     * NumberFormatException, and a missing resource fails the Assert, so one bad id aborts the
     * whole batch.
     */
    @Override
    public ResultDTO getRateListByIds(String ids) {
        if(StringUtil.isEmpty(ids)){
            return ResultDTO.fail("未获取到资源ID列表参数：ids");
        }
        List<JSONObject> result = new ArrayList<>();
        for(String id:ids.split(",")){
            JSONObject object = (JSONObject)getRateListById(Long.parseLong(id),null).getData();
            result.add(object);
        }
        return ResultDTO.success(result);
    }

    /**
     * Runs a sensitive-word scan. The text is either supplied as content or, when an id is given,
     * read from that resource's file, which replaces any supplied content. Hits from the scan are
     * sorted into five category lists.
     */
    @Override
    public ResultDTO<ExamineDataDto> sensitiveWord(SensitiveWordVo sensitiveWordVo) {
        Long id = sensitiveWordVo.getId();
        String content = sensitiveWordVo.getContent();
        if (id != null) {
            ProductMainResource pmr = productMainResourceDao.getById(id);
            int type = pmr.getType();
            String stuff = pmr.getStuff();
            // Only resources of the "others" type with stuff "txt" can supply text; every other
            // resource is rejected.
            if (ResourceTypeEnum.others.getType() == type && "txt".equals(stuff)) {
                // 获取文本里面的字符串
                content = ForFileUtil.getTextStr(pmr);
            } else {
                Assert.state(false, "资源不是文本类型,敏感词分析失败");
            }
        }
        // Both sources are checked here, so empty supplied content and an empty file are rejected
        // alike.
        Assert.state(StringUtil.isNotEmpty(content), "获取文本字符串为空,敏感词分析失败");
        JSONObject object = getConfigFromCmc.textScan(content);
        JSONArray hit_content = object.getJSONArray("hit_content");
        ExamineDataDto examineDataDto = new ExamineDataDto();
        List<ExamineChildDto> advert = Lists.newArrayList();
        List<ExamineChildDto> illegal = Lists.newArrayList();
        List<ExamineChildDto> terror = Lists.newArrayList();
        List<ExamineChildDto> politics = Lists.newArrayList();
        List<ExamineChildDto> porn = Lists.newArrayList();
        // All five lists are set before the scan result is read, so the response always carries
        // every category, even when there are no hits.
        examineDataDto.setAdvert(advert);
        examineDataDto.setIllegal(illegal);
        examineDataDto.setTerror(terror);
        examineDataDto.setPolitics(politics);
        examineDataDto.setPorn(porn);
        if (hit_content != null && hit_content.size() > 0) {
            handleExamineData(hit_content, advert, illegal, terror, politics, porn);
        }
        return ResultDTO.success(examineDataDto);
    }

    @Override
    @RedisLock(keepMills = 20000, sleepMills = 200, retryTimes = 10, value = "testRedisLock_lock")
    public ResultDTO testRedisLock(Integer type) {
        log.info("参数:{}", type);
        try{
            Thread.currentThread().sleep(type);
        }catch (InterruptedException e){
            e.printStackTrace();
        }
        return ResultDTO.success();
    }

    /**
     * For each video resource that was transcoded successfully and has a local origin file, asks
     * MPC to produce the rates the strategy needs but the video lacks, then reports storage use.
     * Audio and other types are passed over.
     */
    @Override
    public ResultDTO transcodeOverRate(List<Long> idList,Long transcodeId) {
        CrmsProductStrategy productStrategy = crmsProductStrategyService.getById(transcodeId);
        Assert.notNull(productStrategy,"转码组不存在");
        List<ProductMainResource> productMainResourceList = productMainResourceDao.getByIdList(idList);
        Assert.notEmpty(productMainResourceList,"资源不存在");
        String rateType = productStrategy.getRateType();
        // The strategy's rateType string is parsed into the list of rate codes the strategy
        // requires.
        List<Integer> rateList = StringUtil.doStringToListInter(rateType);
        List<Integer> rightList = null;
        StorageConfig storageConfig = storageUtil.readMainStorageConfig();
        for(ProductMainResource pmr:productMainResourceList){
            int type = pmr.getType();
            if(ResourceTypeEnum.video.getType() == type){
                // 判断素材转码成功的情况下
                if(1 != pmr.getTranscodeStatus()){
                    log.info("存在非转码成功的素材:{}",pmr.getContentSourceId());
                    continue;
                }
                ProductVideo productVideo = productVideoService.getById(pmr.getResourceId());
                List<ProductVideoRate> productVideoRateList = productVideo.getProductVideoRateList();
                // The origin rendition is the rate row whose sourceType equals the origin type;
                // its path locates the source file.
                ProductVideoRate srcVideoRate = productVideoRateList.stream().filter(pvr -> pvr.getSourceType() == RateTypeEnum.origin.getType()).findAny().orElse(null);
                String videoPath = srcVideoRate.getVideoPath();
                // A path starting with "http" is an external resource; the storage drive cannot be
                // prefixed to it, so it is skipped.
                if(videoPath.startsWith("http")){
                    log.info("存在外部资源:{}",pmr.getContentSourceId());
                    continue;
                }
                // A new list for each resource, so one video's missing rates never leak into the
                // next.
                rightList = Lists.newArrayList();
                // 找出策略和原码率缺的码率
                fullRightList(rateList, rightList, productVideoRateList);
                if(rightList.size() > 0){

                    ImportBasicDataVo basicDataVo = new ImportBasicDataVo();
                    basicDataVo.setRateTypeList(rightList);
                    basicDataVo.setMainStorageConfig(storageConfig);
                    // srcUrl joins the storage drive to the origin's relative path, only on the
                    // in-memory entity for the MPC call; this method does not write pmr back.
                    pmr.setSrcUrl(PathUtil.builderPath(storageConfig.getDrive(), videoPath));
                    mainResourceAsyncService.callMpcByOverRate(UserSession.get(),pmr,basicDataVo);


                    //云量计数,上报存储用量
                    List<Integer> finalRightList = Lists.newArrayList(rightList);
                    List<ProductVideoRate> newProductVideoRateList = productVideoRateList.stream().filter(videoRare -> finalRightList.contains(videoRare.getSourceType())).collect(Collectors.toList());
                    if(!newProductVideoRateList.isEmpty()){
                        long totalFileSize=0;
                        for (ProductVideoRate videoRate:newProductVideoRateList) {
                            // fileSize is parsed as a long and summed, so a non-numeric size
                            // throws NumberFormatException.
                            totalFileSize+=Long.parseLong(videoRate.getFileSize());
                        }
                        cmcMessageService.sendStorageToCmc(UserSession.get(), totalFileSize,"storage", "nas", ApplicationSourceEnum.CURRENT_APPLICATION.getProductId());
                    }

                }
            }else if(ResourceTypeEnum.audio.getType() == type){

            }

        }

        return ResultDTO.success();
    }


    /**
     * Resends every existing rendition of each successfully transcoded local video to MPC, as XML
     * built with the given policy and platform. It uses the same skip rules as transcodeOverRate,
     * but sends all current rates rather than only the missing ones.
     */
    @Override
    public ResultDTO transcodeForPush(List<Long> idList,Long policyID,Integer platformId) {
        List<ProductMainResource> productMainResourceList = productMainResourceDao.getByIdList(idList);
        Assert.notEmpty(productMainResourceList,"资源不存在");
        StorageConfig storageConfig = storageUtil.readMainStorageConfig();
        for(ProductMainResource pmr:productMainResourceList){
            int type = pmr.getType();
            if(ResourceTypeEnum.video.getType() == type){
                // 判断素材转码成功的情况下
                if(1 != pmr.getTranscodeStatus()){
                    log.info("存在非转码成功的素材:{}",pmr.getContentSourceId());
                    continue;
                }
                ProductVideo productVideo = productVideoService.getById(pmr.getResourceId());
                List<ProductVideoRate> productVideoRateList = productVideo.getProductVideoRateList();
                ProductVideoRate srcVideoRate = productVideoRateList.stream().filter(pvr -> pvr.getSourceType() == RateTypeEnum.origin.getType()).findAny().orElse(null);
                String videoPath = srcVideoRate.getVideoPath();
                if(videoPath.startsWith("http")){
                    log.info("存在外部资源:{}",pmr.getContentSourceId());
                    continue;
                }
                // Lists every rate already stored, for example [0,1,2], so the request covers all
                // of them.
                List<Integer> rightList = productVideoRateList.stream().map(pvr -> pvr.getSourceType()).collect(Collectors.toList());
                if(rightList.size() > 0){

                    ImportBasicDataVo basicDataVo = new ImportBasicDataVo();
                    basicDataVo.setRateTypeList(rightList);
                    basicDataVo.setMainStorageConfig(storageConfig);
                    pmr.setSrcUrl(PathUtil.builderPath(storageConfig.getDrive(), videoPath));
                    if(ResourceTypeEnum.video.getType() == type){
                        pmr.setSrcUrl(PathUtil.builderPath(storageConfig.getDrive(), videoPath));
                        String paramsXml = XmlMpcUtil.getXmlParamsForPush(UserSession.get(), pmr, basicDataVo,String.valueOf(policyID), productVideoRateList, platformId);
                        log.info("生成码率信息xml:{}",paramsXml);
                        // The send is synchronous and its response is only logged, so this method
                        // returns success whatever MPC replies.
                        String result = TransCodeSendMessage.sendMessage(paramsXml);
                        log.info("生成码率信息mpc响应:{}",result);
                    }
                }
            }


        }

        return ResultDTO.success();
    }

    /**
     * 获取资源预览地址,外部资源有完整路径,内部资源加上预览域名前缀
     * @param contentSourceId
     * @return
     */
    @Override
    public ResultDTO getPreviewUrlByUuid(String contentSourceId){
        // Reads prop3 as JSON. previewUrl is preferred and originUrl is the fallback; when prop3
        // is empty, previewUrl stays "".
        ProductMainResource productMainResource = productMainResourceDao.getProductMainResourceBySourceId(contentSourceId);
        Assert.notNull(productMainResource,"资源不存在");
        String prop3 = productMainResource.getProp3();
        String previewUrl = "";
        if (StringUtil.isNotEmpty(prop3)) {
            MainResourceProp3Vo prop3Vo = JSONObject.parseObject(prop3, MainResourceProp3Vo.class);
            //外部资源有完整路径,其余加上前缀
            previewUrl = prop3Vo.getPreviewUrl();
            if(StringUtil.isEmpty(previewUrl)){
                previewUrl = prop3Vo.getOriginUrl();
            }
            // A value starting with "http" is already complete. A relative path is joined by
            // builderPath with the preview domain and the rate type code, which defaults to "0";
            // for example, a path with an empty code is joined as domain, "0", path.
            if(StringUtil.isNotEmpty(previewUrl) && !previewUrl.startsWith("http")){
                String rateTypeCode = prop3Vo.getRateTypeCode();
                rateTypeCode = StringUtil.isEmpty(rateTypeCode) ? "0" : rateTypeCode;
                //前缀更换成预览的前缀,规范使用
                String preview_domain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);
                previewUrl = PathUtil.builderPath(preview_domain, rateTypeCode, previewUrl);
            }
        }
        JSONObject obj = new JSONObject();
        obj.put("previewUrl",previewUrl);
        obj.put("type",productMainResource.getType());
        return ResultDTO.success(obj);
    }

    @Override
    public ResultDTO setPriority(String contentSourceId) {
        ProductMainResource productMainResource = productMainResourceDao.getProductMainResourceBySourceId(contentSourceId);
        Assert.notNull(productMainResource,"资源不存在");
        //0:转码中
        Integer transcodeStatus = productMainResource.getTranscodeStatus();
        Assert.state(0 == transcodeStatus,"转码中的资源才能提升优先级");
        String prop2 = productMainResource.getProp2();
        String status ="";
        if(StringUtil.isNotEmpty(prop2)){
            JSONObject json = JSONObject.parseObject(prop2);
            String taskGuid = json.getString("TaskGUID");
            String xmlForPriority = XmlMpcUtil.getXmlForPriority(taskGuid);
            log.info("提升优先级报文:{}",xmlForPriority);
            String result = mainResourceAsyncService.callMpcForPriority(xmlForPriority);
            //读取返回值
            // Return.Rtn_SetProjectPriority.MPC_Status.Status 1:成功
            Document doc;
            try {
                // These three features turn off external general entities, external parameter
                // entities and external DTD loading, so a DOCTYPE in the reply is never resolved.
                // setFeature declares SAXException, which is why it is caught alongside
                // DocumentException.
                SAXReader reader = new SAXReader();
                // 不解析外部实体
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                doc = reader.read(new StringReader(result));
                Element rootElt = doc.getRootElement(); //获得根节点Return
                Iterator iterss = rootElt.elementIterator("Rtn_SetProjectPriority");
                while (iterss.hasNext()) {
                    Element next = (Element)iterss.next();
                    Iterator mpcStatus = next.elementIterator("MPC_Status");     // Rtn_SetProjectPriority 节点下面获取 MPC_Status节点
                    while(mpcStatus.hasNext()){
                        Element ele =(Element)mpcStatus.next();      //MPC_Status下面取到Status节点
                        // If several MPC_Status elements carry a Status, the last one read wins.
                        status = ele.elementTextTrim("Status");
                    }
                }
            } catch (DocumentException | SAXException e) {
                // A parse failure is printed and swallowed, and status keeps its empty value, so
                // the method falls through to fail.
                e.printStackTrace();
            }

        }
        if("1".equals(status)){
            return ResultDTO.success();
        }
        return ResultDTO.fail("提升优先级失败");
    }


    /**
     * Appends to rightList every strategy rate missing from the existing rate rows, keeping the
     * strategy's order. Example: rateList [3,1,4] and existing [1] give [3,4]; a rate listed twice
     * in rateList is added twice.
     */
    private void fullRightList(List<Integer> rateList, List<Integer> rightList, List<ProductVideoRate> productVideoRateList) {
        List<Integer> currentRateList = productVideoRateList.stream().map(pvr -> pvr.getSourceType()).collect(Collectors.toList());
        for (Integer rate:rateList) {
            if(!currentRateList.contains(rate)){
                rightList.add(rate);
            }
        }
    }

    /**
     * Only hits with is_base_dic equal to 1 are sorted. fastjson's getIntValue reads a missing
     * value as 0, so such hits are dropped. The five dictionary names map, in order, onto the five
     * lists, and a name outside them is ignored. Each hit keeps its word with a fixed confidence
     * of 100.
     */
    private void handleExamineData(JSONArray hit_content, List<ExamineChildDto> advert, List<ExamineChildDto> illegal, List<ExamineChildDto> terror, List<ExamineChildDto> politics, List<ExamineChildDto> porn) {
        int size = hit_content.size();
        for(int i = 0 ;i < size; i++ ){
            JSONObject jsonObject = hit_content.getJSONObject(i);
            String dic_name = jsonObject.getString("dic_name");
            int is_base_dic = jsonObject.getIntValue("is_base_dic");
            if (is_base_dic == 1) {
                if ("广告".equals(dic_name)) {
                    ExamineChildDto examineChildDto = new ExamineChildDto();
                    examineChildDto.setWord(jsonObject.getString("word"));
                    examineChildDto.setConfidence(100L);
                    advert.add(examineChildDto);
                } else if ("违禁".equals(dic_name)) {
                    ExamineChildDto examineChildDto = new ExamineChildDto();
                    examineChildDto.setWord(jsonObject.getString("word"));
                    examineChildDto.setConfidence(100L);
                    illegal.add(examineChildDto);
                } else if ("暴恐".equals(dic_name)) {
                    ExamineChildDto examineChildDto = new ExamineChildDto();
                    examineChildDto.setWord(jsonObject.getString("word"));
                    examineChildDto.setConfidence(100L);
                    terror.add(examineChildDto);
                } else if ("涉政".equals(dic_name)) {
                    ExamineChildDto examineChildDto = new ExamineChildDto();
                    examineChildDto.setWord(jsonObject.getString("word"));
                    examineChildDto.setConfidence(100L);
                    politics.add(examineChildDto);
                } else if ("色情性感".equals(dic_name)) {
                    ExamineChildDto examineChildDto = new ExamineChildDto();
                    examineChildDto.setWord(jsonObject.getString("word"));
                    examineChildDto.setConfidence(100L);
                    porn.add(examineChildDto);
                }
            }
        }



    }

    /**
     * Adds one RateListDto per video rendition. Sorting happens in place on the list owned by
     * productVideo, so [0,2,1] becomes [2,1,0]. An empty fileSize counts as 0, and bit rate, width
     * and height come from the detail JSON only when detail is present.
     */
    private void handleVideoInfo(ProductMainResource productMainResource, List<RateListDto> rateListDtoList, ProductVideo productVideo) {
        if (productVideo != null) {
            List<ProductVideoRate> productVideoRateList = productVideo.getProductVideoRateList();

            if (!CollectionUtils.isEmpty(productVideoRateList)) {
                //按照sourceType码率排序，大的在前
                productVideoRateList.sort(Comparator.comparingInt(ProductVideoRate::getSourceType).reversed());
                for (ProductVideoRate productVideoRate : productVideoRateList) {
                    RateListDto rateListDto = new RateListDto();
                    rateListDto.setType(productMainResource.getType());
                    rateListDto.setId(productMainResource.getId());
                    rateListDto.setUrl(productVideoRate.getVideoPath());
                    String fileSize = productVideoRate.getFileSize();
                    fileSize = StringUtil.isEmpty(fileSize) ? "0" : fileSize;
                    rateListDto.setFileSize(Long.valueOf(fileSize));
                    rateListDto.setSourceType(productVideoRate.getSourceType());
                    rateListDto.setStuff(productVideoRate.getSuffix());
                    String detail = productVideoRate.getDetail();
                    if (StringUtil.isNotEmpty(detail)) {
                        MpcResourceDetailDto mpcResourceDetailDto = JSON.parseObject(detail, MpcResourceDetailDto.class);
                        rateListDto.setCodeRate(mpcResourceDetailDto.getBitRate());
                        rateListDto.setWidth(mpcResourceDetailDto.getImageWidth());
                        rateListDto.setHeight(mpcResourceDetailDto.getImageHeight());
                    }
                    rateListDtoList.add(rateListDto);
                }
            }
        }
    }

    /**
     * Same mapping as the video case, sorted in place with the highest sourceType first, but audio
     * rows carry no detail, so rate, width and height stay unset.
     */
    private void handleAudioInfo(ProductMainResource productMainResource, List<RateListDto> rateListDtoList, ProductAudio productAudio) {
        if(productAudio != null){
            List<ProductAudioRate> productAudioRateList = productAudio.getProductAudioRateList();


            if (!CollectionUtils.isEmpty(productAudioRateList)) {
                //按照sourceType码率排序，大的在前
                productAudioRateList.sort(Comparator.comparingInt(ProductAudioRate::getSourceType).reversed());
                for (ProductAudioRate productAudioRate : productAudioRateList) {
                    RateListDto rateListDto = new RateListDto();
                    rateListDto.setType(productMainResource.getType());
                    rateListDto.setId(productMainResource.getId());
                    rateListDto.setUrl(productAudioRate.getFilePath());
                    String fileSize = productAudioRate.getFileSize();
                    fileSize = StringUtil.isEmpty(fileSize) ? "0" : fileSize;
                    rateListDto.setFileSize(Long.valueOf(fileSize));
                    rateListDto.setSourceType(productAudioRate.getSourceType());
                    rateListDto.setStuff(productAudioRate.getSuffix());
                    rateListDtoList.add(rateListDto);
                }
            }
        }
    }

    /**
     * Unlike video and audio, image rows keep their stored order; width and height come straight
     * from the row and are turned into strings.
     */
    private void handleImageInfo(ProductMainResource productMainResource, List<RateListDto> rateListDtoList, ProductImage productImage) {
        if(productImage != null){
            List<ProductImageInfo> productImageInfoList = productImage.getProductImageInfoList();
            if (!CollectionUtils.isEmpty(productImageInfoList)) {
                for (ProductImageInfo productImageInfo : productImageInfoList) {
                    RateListDto rateListDto = new RateListDto();
                    rateListDto.setType(productMainResource.getType());
                    rateListDto.setId(productMainResource.getId());
                    rateListDto.setUrl(productImageInfo.getFilePath());
                    String fileSize = productImageInfo.getFileSize();
                    fileSize = StringUtil.isEmpty(fileSize) ? "0" : fileSize;
                    rateListDto.setFileSize(Long.valueOf(fileSize));
                    rateListDto.setSourceType(productImageInfo.getSourceType());
                    rateListDto.setStuff(productImageInfo.getSuffix());
                    rateListDto.setWidth(String.valueOf(productImageInfo.getWidth()));
                    rateListDto.setHeight(String.valueOf(productImageInfo.getHeight()));
                    rateListDtoList.add(rateListDto);
                }
            }
        }
    }


    /**
     * Builds one entry per text file with URL, size (0 when empty), source type and suffix; a null
     * text or an empty file list adds nothing.
     */
    private void handelTextInfo(ProductMainResource productMainResource, List<RateListDto> rateListDtoList, ProductText productText) {
        //文本和其他类型的资源走到这里
        if(productText != null){
            List<ProductTextInfo> productTextInfoList = productText.getProductTextInfoList();
            if (!CollectionUtils.isEmpty(productTextInfoList)) {
                for (ProductTextInfo productTextInfo : productTextInfoList) {
                    RateListDto rateListDto = new RateListDto();
                    rateListDto.setType(productMainResource.getType());
                    rateListDto.setId(productMainResource.getId());
                    rateListDto.setUrl(productTextInfo.getTextPath());
                    String fileSize = productTextInfo.getFileSize();
                    fileSize = StringUtil.isEmpty(fileSize) ? "0" : fileSize;
                    rateListDto.setFileSize(Long.valueOf(fileSize));
                    rateListDto.setSourceType(productTextInfo.getSourceType());
                    rateListDto.setStuff(productTextInfo.getSuffix());
                    rateListDtoList.add(rateListDto);
                }
            }
        }

    }


    /**
     * Carries only the key and the new value, so the stored type stays as it was on update.
     */
    private ProductColumnValueVideo getColumnValueVideoUpdate(MainResourceExtendVo mainResourceExtendVo, ProductMainResource productMainResource) {
        ProductColumnValueVideo productColumnValueVideoUpdate = new ProductColumnValueVideo();
        productColumnValueVideoUpdate.setId(productMainResource.getContentSourceId());
        productColumnValueVideoUpdate.setValue(mainResourceExtendVo.getValue());
        return productColumnValueVideoUpdate;
    }

    /**
     * A new row also takes the resource's type, which the update path never sets.
     */
    private ProductColumnValueVideo getColumnValueVideoSave(MainResourceExtendVo mainResourceExtendVo, ProductMainResource productMainResource) {
        ProductColumnValueVideo productColumnValueVideoSave = new ProductColumnValueVideo();
        productColumnValueVideoSave.setId(productMainResource.getContentSourceId());
        productColumnValueVideoSave.setValue(mainResourceExtendVo.getValue());
        productColumnValueVideoSave.setType(productMainResource.getType());
        return productColumnValueVideoSave;
    }

    /**
     * Every edit sets EDIT_SUCCESS and stamps the modifier's user name, nick and time. The
     * description is copied from the request as given, even when it is null.
     */
    private ProductMainResource getResourceUpdate(MainResourceExtendVo mainResourceExtendVo,ProductMainResource productMainResource,User user) {
        ProductMainResource productMainResourceUpdate = new ProductMainResource();
        productMainResourceUpdate.setId(productMainResource.getId());
        productMainResourceUpdate.setTitle(mainResourceExtendVo.getTitle());
        productMainResourceUpdate.setEditStatus(MaterialConstants.EDIT_SUCCESS);
        productMainResourceUpdate.setModifyTime(new Date());
        productMainResourceUpdate.setModifyUser(user.getUserName());
        productMainResourceUpdate.setExpectedUsername(user.getUserNick());
        //修改描述
        productMainResourceUpdate.setDescription(mainResourceExtendVo.getDescription());
        return productMainResourceUpdate;
    }

    /**
     * Same as getResourceUpdate but with no description, so a title-only edit never writes the
     * description field.
     */
    private ProductMainResource getResourceUpdateTitle(String title,ProductMainResource productMainResource,User user) {
        ProductMainResource productMainResourceUpdate = new ProductMainResource();
        productMainResourceUpdate.setId(productMainResource.getId());
        productMainResourceUpdate.setTitle(title);
        productMainResourceUpdate.setEditStatus(MaterialConstants.EDIT_SUCCESS);
        productMainResourceUpdate.setModifyTime(new Date());
        productMainResourceUpdate.setModifyUser(user.getUserName());
        productMainResourceUpdate.setExpectedUsername(user.getUserNick());

        return productMainResourceUpdate;
    }

    private void doPublishCatalog(ProductMainResource productMainResource,ProductMainResource productMainResourceUpdate, MainResourceExtendVo mainResourceExtendVo) {
        String selfJson = mainResourceExtendVo.getSelfJson();
        if (StringUtil.isNotEmpty(selfJson)) {
            JSONObject selfStr = JSON.parseObject(selfJson);

            // 如果存在总发布栏目数据,保存发布栏目信息
            Long catalogId = selfStr.getLong("catalogId");
            String catalogTitle = selfStr.getString("title");

            String copyrightStartTimeString = selfStr.getString("copyrightStartTime");
            String copyrightEndTimeString = selfStr.getString("copyrightEndTime");
            Date copyrightEndTime = null;
            Date copyrightStartTime = null;
            if (StringUtil.isNotEmpty(copyrightStartTimeString) && StringUtil.isNotEmpty(copyrightEndTimeString)) {
                // The formatter is local to the call, so no instance is shared between threads. A
                // string not in "yyyy-MM-dd HH:mm:ss" form throws SpiderException, which rolls
                // back the caller's transaction.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    copyrightStartTime = format.parse(copyrightStartTimeString);
                    copyrightEndTime = format.parse(copyrightEndTimeString);
                } catch (ParseException e) {
                    throw new SpiderException("版权时间格式不正确");
                }
            }
            if (catalogId != null) {
                CrmsProductMainResourcePublish crmsProductMainResourcePublish = new CrmsProductMainResourcePublish();
                crmsProductMainResourcePublish.setContentSourceId(productMainResource.getContentSourceId());
                crmsProductMainResourcePublish.setResourceId(productMainResource.getResourceId());
                crmsProductMainResourcePublish.setType(productMainResource.getType());
                crmsProductMainResourcePublish.setTitle(productMainResourceUpdate.getTitle());
                crmsProductMainResourcePublish.setCatalogId(catalogId.toString());
                crmsProductMainResourcePublish.setCatalogName(catalogTitle);
                crmsProductMainResourcePublish.setCopyrightStartTime(copyrightStartTime);
                crmsProductMainResourcePublish.setCopyrightEndTime(copyrightEndTime);
                crmsProductMainResourcePublishService.save(crmsProductMainResourcePublish);
                log.info("调用发布栏目接口成功");
            }
        }
    }

    /**
     * Parses selfJson line for line like doPublishCatalog; the only difference is the call to
     * saveByOperation.
     */
    private void doPublishCatalogByResource(ProductMainResource productMainResource,ProductMainResource productMainResourceUpdate, MainResourceExtendVo mainResourceExtendVo) {
        String selfJson = mainResourceExtendVo.getSelfJson();
        if (StringUtil.isNotEmpty(selfJson)) {
            JSONObject selfStr = JSON.parseObject(selfJson);

            // 如果存在总发布栏目数据,保存发布栏目信息
            Long catalogId = selfStr.getLong("catalogId");
            String catalogTitle = selfStr.getString("title");

            String copyrightStartTimeString = selfStr.getString("copyrightStartTime");
            String copyrightEndTimeString = selfStr.getString("copyrightEndTime");
            Date copyrightEndTime = null;
            Date copyrightStartTime = null;
            if (StringUtil.isNotEmpty(copyrightStartTimeString) && StringUtil.isNotEmpty(copyrightEndTimeString)) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    copyrightStartTime = format.parse(copyrightStartTimeString);
                    copyrightEndTime = format.parse(copyrightEndTimeString);
                } catch (ParseException e) {
                    throw new SpiderException("版权时间格式不正确");
                }
            }
            if (catalogId != null) {
                CrmsProductMainResourcePublish crmsProductMainResourcePublish = new CrmsProductMainResourcePublish();
                crmsProductMainResourcePublish.setContentSourceId(productMainResource.getContentSourceId());
                crmsProductMainResourcePublish.setResourceId(productMainResource.getResourceId());
                crmsProductMainResourcePublish.setType(productMainResource.getType());
                crmsProductMainResourcePublish.setTitle(productMainResourceUpdate.getTitle());
                crmsProductMainResourcePublish.setCatalogId(catalogId.toString());
                crmsProductMainResourcePublish.setCatalogName(catalogTitle);
                crmsProductMainResourcePublish.setCopyrightStartTime(copyrightStartTime);
                crmsProductMainResourcePublish.setCopyrightEndTime(copyrightEndTime);
                crmsProductMainResourcePublishService.saveByOperation(crmsProductMainResourcePublish);
                log.info("调用发布栏目接口成功");
            }
        }
    }


    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void updateTitleByContentSourceId(String title,String contentSourceId) {
        Assert.state(StringUtil.isNotEmpty(contentSourceId),"资源id不能为空");
        Assert.state(StringUtil.isNotEmpty(title),"标题不能为空");

        //获取资源信息
        ProductMainResource  productMainResource = productMainResourceDao.getProductMainResourceBySourceId(contentSourceId);
        Assert.notNull(productMainResource,"资源不存在");
        if ("jiangsu".equals(ConfigUtil.getGlobalConfig(GlobalConfigEnum.PROJECT_FLAG))) {
            if(ManualVerifyEnum.FAIL.getCode().equals(productMainResource.getManualVerifyStatus()) ){
                throw new SpiderException("视频可能存在涉黄涉政内容，或者属于新闻类节目，不符合平台规定，人工审核未通过，无法发布，具体原因请查看右上角提示消息，并请尽快删除该视频");
            }
        }

        // The numeric id is taken from the loaded record, because the Kafka task and the log need
        // it and the caller only supplied contentSourceId.
        Long id = productMainResource.getId();
        //1.修改资源表
        User user = UserSession.get();
        ProductMainResource productMainResourceUpdate = getResourceUpdateTitle(title,productMainResource,user);
        productMainResourceDao.updateById(productMainResourceUpdate);

        //发日志给kafka,kafka修改es数据
        KafkaMessageTask kafkaMessageTask = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), user.getTenantId(), Lists.newArrayList(id));
        //5.同时添加操作日志
        OperateLogVo operateLogVo = getOperateLogVo(title, productMainResource);
        crmsUniversalOperationLogService.save(operateLogVo);

        // Sends the refresh only after commit, so ES never indexes a title that was rolled back.
        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
            @Override
            public void afterCommit() {
                kafkaEsService.sendMessageToKafka(kafkaMessageTask);
            }
        });


    }
}

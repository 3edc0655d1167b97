/*
 * Manages the records that place product resources into catalogs. It creates them for the session
 * user or on behalf of the resource's owner, updates them and passes title changes on, changes
 * their published status, soft-deletes them and builds paged JSON views. Creation checks the
 * parameters, the group's publish quota and duplicate MD5 values, and copies a program type out of
 * the resource's column values. It then either updates the existing rows for the content source id
 * or inserts one row and records an integral log. Status changes in publish sync the resource's
 * edit status, adjust integral records and queue a Kafka task that is sent only after the
 * transaction commits. Most methods read the current user from UserSession, so they need a session
 * bound to the calling thread; saveByOperation takes owner data from the resource instead.
 */
package com.torvarex.material.product.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beust.jcommander.internal.Lists;
import com.torvarex.material.catalog.dao.CrmsProductCatalogPublishDao;
import com.torvarex.material.catalog.service.CatalogPrivilegePublishService;
import com.torvarex.material.common.constant.MaterialConstants;
import com.torvarex.material.common.enums.ApplicationSourceEnum;
import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.common.enums.ExceptionEnum;
import com.torvarex.material.common.enums.PublishPrivilegeCodeEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.ColumnConfig;
import com.torvarex.material.common.model.CrmsProductCatalogPublish;
import com.torvarex.material.common.model.CrmsProductIntegralLog;
import com.torvarex.material.common.model.CrmsProductIntegralTemp;
import com.torvarex.material.common.model.CrmsProductMainResourceCollection;
import com.torvarex.material.common.model.CrmsProductMainResourcePublish;
import com.torvarex.material.common.model.CrmsProductMainResourceRecommend;
import com.torvarex.material.common.model.CrmsProductMainResourceReport;
import com.torvarex.material.common.model.CrmsUserGroupIntegral;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductColumnValueVideo;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.CMCParamterSignUtil;
import com.torvarex.material.common.utils.DateUtil;
import com.torvarex.material.common.utils.HttpClientUtils;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.config.common.GetConfigFromRedis;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.product.dao.CrmsProductIntegralTempDao;
import com.torvarex.material.product.dao.CrmsProductMainResourcePublishDao;
import com.torvarex.material.product.dao.CrmsProductMainResourceRecommendDao;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.dto.ProductMainResourceDetailDto;
import com.torvarex.material.product.dto.ProductMainResourceListDto;
import com.torvarex.material.product.service.ColumnConfigService;
import com.torvarex.material.product.service.CrmsProductIntegralLogService;
import com.torvarex.material.product.service.CrmsProductMainResourceCollectionService;
import com.torvarex.material.product.service.CrmsProductMainResourcePublishService;
import com.torvarex.material.product.service.CrmsProductMainResourceRecommendService;
import com.torvarex.material.product.service.CrmsProductMainResourceReportService;
import com.torvarex.material.product.service.ProductColumnValueVideoService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.util.PlayerUtil;
import com.torvarex.material.product.util.ProductUtil;
import com.torvarex.material.product.vo.CrmsProductMainResourcePublishVo;
import com.torvarex.material.product.vo.MainPublishResourceQuery;
import com.torvarex.material.universal.log.enums.OperateTypeEnum;
import com.torvarex.material.universal.log.service.CrmsUniversalLogAnalysisService;
import com.torvarex.material.universal.log.vo.CrmsUniversalOperationLogVo;
import com.torvarex.material.user.exception.UserException;
import com.torvarex.material.user.service.CrmsUserGroupIntegralService;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.material.vms.service.impl.DataCacheServiceImpl;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.base.ResultDTO;
import com.torvarex.spider.utils.PathUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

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
 * 发布素材
 */
@Service
public class CrmsProductMainResourcePublishServiceImpl implements CrmsProductMainResourcePublishService {
    private static final Logger log = LoggerFactory.getLogger(CrmsProductMainResourcePublishServiceImpl.class);

    @Autowired
    private CrmsProductMainResourcePublishDao crmsProductMainResourcePublishDao;

    @Autowired
    private ProductMainResourceService productMainResourceService;

    @Autowired
    private CrmsProductIntegralLogService crmsProductIntegralLogService;

    @Autowired
    private CrmsProductCatalogPublishDao crmsProductCatalogPublishDao;

    @Autowired
    private CrmsProductIntegralTempDao crmsProductIntegralTempDao;

    @Autowired
    private ProductMainResourceDao productMainResourceDao;

    @Autowired
    private DataCacheServiceImpl dataCacheService;

    @Autowired
    private ProductColumnValueVideoService productColumnValueVideoService;

    @Autowired
    private ColumnConfigService columnConfigService;
    @Autowired
    private CMCParamterSignUtil cmcParamterSignUtil;

    @Autowired
    private CrmsProductMainResourceRecommendDao crmsProductMainResourceRecommendDao;
    @Autowired
    private CrmsProductMainResourceRecommendService crmsProductMainResourceRecommendService;
    @Autowired
    private CrmsProductMainResourceCollectionService crmsProductMainResourceCollectionService;
    @Autowired
    private CrmsProductMainResourceReportService crmsProductMainResourceReportService;

    @Autowired
    private GetConfigFromRedis getConfigFromRedis;
    @Autowired
    private CatalogPrivilegePublishService catalogPrivilegePublishService;
    @Autowired
    private CrmsUserGroupIntegralService crmsUserGroupIntegralService;

    @Autowired
    private KafkaEsService kafkaEsService;

    @Autowired
    private CrmsUniversalLogAnalysisService crmsUniversalLogAnalysisService;

    /**
     * Catalog id compared as a string against stored publish rows in save and saveByOperation.
     * When an existing row is updated, a row already in this catalog keeps it, while a row in any
     * other catalog is moved to the requested catalog.
     */
    private String recommendCatalogId = "1";

    /**
     * Publishes one resource for the session user. Parameters and quota are checked before any
     * lookup, and the MD5 check runs before existing rows are read. So the update branch is
     * reached only when findByMD5Value returns nothing for this MD5, for example when the resource
     * has no MD5. All writes, including those made through update, share this transaction and roll
     * back together on any exception.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(CrmsProductMainResourcePublish crmsProductMainResourcePublish) {
        log.info("发布资源：" + crmsProductMainResourcePublish); //记录日志
        // Read before the checks; the tenant lookup and the insert path below dereference it, so a
        // call without a bound session fails there.
        User user = UserSession.get();
        //校验参数
        checkParams(crmsProductMainResourcePublish);

        // checkPublishNum returns false only when the group's count in the 普通栏目 catalog has
        // reached 1200; errors inside that lookup leave the check passing.
        Boolean numBoolean = checkPublishNum();
        if (!numBoolean) {
            throw new IllegalArgumentException("机构可发布数量不足");
        }
        //查询资源是否存在
        ProductMainResource productMainResource = productMainResourceService.getProductMainResourceBySourceId(crmsProductMainResourcePublish.getContentSourceId());
        Assert.notNull(productMainResource, "资源不存在");
        //判断素材md5值是否重复
        String md5Value = productMainResource.getMD5Value();
        boolean result = checkMD5Value(md5Value);
        if (!result) {
            throw new IllegalArgumentException("资源已发布");
        }
        // Status 1 is the published state; getById hides rows with -1 or -2, delete requires -1
        // and marks rows -2.
        crmsProductMainResourcePublish.setStatus(1);
        crmsProductMainResourcePublish.setMD5Value(md5Value);

        // Fetched before the program type is set, so the loop below sees every existing row for
        // this content source id.
        List<CrmsProductMainResourcePublish> resourcePublish = crmsProductMainResourcePublishDao.selectList("findByContentSourceId", crmsProductMainResourcePublish.getContentSourceId());
        //根据资源id去查询标签集
        ProductColumnValueVideo columnValue = productColumnValueVideoService.getById(productMainResource.getContentSourceId());
        if (columnValue != null) {
            // Searches the tenant's column configs for the one whose name is 节目类型 and whose code
            // is MEDIA_JMLX. Its numeric id is the key under which the resource's column-value
            // JSON stores the program type: for config id 42 and value {"42":"news"}, programType
            // becomes "news", and a missing key gives null.
            List<ColumnConfig> configs = columnConfigService.findByTenantid(user.getTenantId());
            Long configId = null;
            for (ColumnConfig config : configs) {
                if (config.getName().equals("节目类型") && config.getCode().equals("MEDIA_JMLX")) {
                    configId = config.getId();
                    break;
                }
            }
            if (configId != null) {
                String value = columnValue.getValue();
                if (value != null) {
                    JSONObject jsonObject = JSON.parseObject(value);
                    String programValue = jsonObject.getString(configId + "");
                    crmsProductMainResourcePublish.setProgramType(programValue);
                }
            }


        }

        // 4.判断是否已发布
        if (resourcePublish != null && resourcePublish.size() > 0) {
            // Captured once because the loop overwrites catalogId on the shared request object.
            // Each existing row is updated in turn with that same object: its id is swapped in,
            // and the catalog stays at recommendCatalogId for a row already there, otherwise it
            // takes the requested catalog. No insert and no integral log happen on this path.
            String publishCatalogId = crmsProductMainResourcePublish.getCatalogId();
            for (CrmsProductMainResourcePublish publish : resourcePublish) {
                if (!publish.getCatalogId().equals(recommendCatalogId)) {
                    //更新操作
                    crmsProductMainResourcePublish.setId(publish.getId());
                    crmsProductMainResourcePublish.setCatalogId(publishCatalogId);
                } else {
                    crmsProductMainResourcePublish.setId(publish.getId());
                    crmsProductMainResourcePublish.setCatalogId(recommendCatalogId);
                }
                // Delegates to update, which validates the catalog again. Because checkParams
                // required a title, update also copies that title to the recommend, collection and
                // report records of the resource.
                update(crmsProductMainResourcePublish);

            }
            log.info("资源更新成功");
            return;
        }
        // Insert path: the type comes from the resource, and owner, group and tenant fields come
        // from the session user; the two timestamps come from separate new Date() calls.
        crmsProductMainResourcePublish.setType(productMainResource.getType());
        //设置素材信息
        crmsProductMainResourcePublish.setModifyUser(user.getUserName());
        crmsProductMainResourcePublish.setAddUserId(user.getUserId());
        crmsProductMainResourcePublish.setAddUser(user.getUserName());
        crmsProductMainResourcePublish.setModifyTime(new Date());
        crmsProductMainResourcePublish.setAddTime(new Date());
        crmsProductMainResourcePublish.setTenantid(user.getTenantId());
        crmsProductMainResourcePublish.setAddUserRealname(user.getUserNick());
        crmsProductMainResourcePublish.setAddUserGroup(user.getGroupTitle());
        crmsProductMainResourcePublish.setAddUserGroupId(user.getUserGroupId());

        crmsProductMainResourcePublishDao.save(crmsProductMainResourcePublish);
        log.info("资源发布成功:" + crmsProductMainResourcePublish); //记录日志
        //记录积分操作日志
        CrmsProductIntegralLog crmsProductIntegralLog = new CrmsProductIntegralLog();
        crmsProductIntegralLog.setOperateType(1);
        crmsProductIntegralLog.setSoureceResourceid(crmsProductMainResourcePublish.getContentSourceId());
        crmsProductIntegralLog.setLimitIntegra(0L);
        crmsProductIntegralLog.setSourceType(1);
        crmsProductIntegralLog.setType(1);
        log.info("资源积分日志保存:" + crmsProductIntegralLog);
        crmsProductIntegralLogService.saveByOperateType(crmsProductIntegralLog);

    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<CrmsProductMainResourcePublish> crmsProductMainResourcePublishList) {
        // Uses this::save, so each element runs inside batchSave's transaction rather than its
        // own. An exception from any element stops the loop and rolls back the rows already
        // written for earlier elements.
        crmsProductMainResourcePublishList.forEach(this::save);
    }

    /**
     * Writes a publish row by id and stamps modify time, plus the modify user when a session
     * exists. A non-null catalog id must parse as a Long and name an existing catalog; otherwise
     * NumberFormatException or IllegalArgumentException aborts before the write.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(CrmsProductMainResourcePublish crmsProductMainResourcePublish) {
        User user = UserSession.get();
        if (user != null) {
            crmsProductMainResourcePublish.setModifyUser(user.getUserName());
        }
        crmsProductMainResourcePublish.setModifyTime(new Date());
        if (crmsProductMainResourcePublish.getCatalogId() != null) {
            String catalogIds = crmsProductMainResourcePublish.getCatalogId();
            Assert.notNull(catalogIds, "栏目id不存在");
            Long catalogId = Long.valueOf(catalogIds);
            CrmsProductCatalogPublish catalogPublish = crmsProductCatalogPublishDao.getById(catalogId);
            Assert.notNull(catalogPublish, "栏目不存在");
        }

        crmsProductMainResourcePublishDao.updateById(crmsProductMainResourcePublish);
        //如果有标题修改 需要去更新其他表的数据
        if (crmsProductMainResourcePublish.getTitle() != null) {
            CrmsProductMainResourcePublish mainResourcePublish = crmsProductMainResourcePublishDao.getById(crmsProductMainResourcePublish.getId());

            CrmsProductMainResourceRecommend recommend = new CrmsProductMainResourceRecommend();
            recommend.setContentSourceId(mainResourcePublish.getContentSourceId());
            CrmsProductMainResourceRecommend resourceRecommend = crmsProductMainResourceRecommendService.findByContentSourceId(recommend);
            if (resourceRecommend != null) {
                resourceRecommend.setTitle(crmsProductMainResourcePublish.getTitle());
                crmsProductMainResourceRecommendService.update(resourceRecommend);
            }
            CrmsProductMainResourceCollection collection = new CrmsProductMainResourceCollection();
            collection.setContentSourceId(mainResourcePublish.getContentSourceId());
            List<CrmsProductMainResourceCollection> collectionList = crmsProductMainResourceCollectionService.findByContentSourceId(collection);
            if (collectionList != null && collectionList.size() > 0) {
                for (CrmsProductMainResourceCollection resourceCollection : collectionList) {
                    resourceCollection.setTitle(crmsProductMainResourcePublish.getTitle());

                    crmsProductMainResourceCollectionService.update(resourceCollection);
                }
            }

            CrmsProductMainResourceReport report = new CrmsProductMainResourceReport();
            report.setContentSourceId(mainResourcePublish.getContentSourceId());
            CrmsProductMainResourceReport resourceReports = crmsProductMainResourceReportService.findByContentSourceId(report);
            if (resourceReports != null) {
                resourceReports.setTitle(crmsProductMainResourcePublish.getTitle());
                crmsProductMainResourceReportService.update(resourceReports);
            }


        }
    }

    /**
     * Soft-deletes a publish row that has been taken down. A deduction log with operate type 5 is
     * written, then all integral logs for the content source are deleted. Every row returned by
     * findBycontentSourceIdDelete for that content source is then marked -2 instead of being
     * removed.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        User user = UserSession.get();
        CrmsProductMainResourcePublish productMainResource = crmsProductMainResourcePublishDao.getById(id);

        Assert.notNull(productMainResource, "资源不存在");
        // Only status -1 passes. Published rows (1) and rows already marked -2 are both refused
        // with 请先下架资源.
        if (productMainResource.getStatus() != -1) {
            throw new IllegalArgumentException("请先下架资源");
        }

        // 扣分操作
        CrmsProductIntegralLog crmsProductIntegralLog = new CrmsProductIntegralLog();
        crmsProductIntegralLog.setOperateType(5);
        crmsProductIntegralLog.setSoureceResourceid(productMainResource.getContentSourceId());
        crmsProductIntegralLog.setSourceType(1);
        crmsProductIntegralLogService.saveByOperateType(crmsProductIntegralLog);

        //删除资源积分日志
        crmsProductIntegralLogService.deleteByContentSourceId(productMainResource.getContentSourceId());

        //其他栏目下的数据也删除
        List<CrmsProductMainResourcePublish> publishes = findBycontentSourceIdDelete(productMainResource.getContentSourceId());
        for (CrmsProductMainResourcePublish publish : publishes) {
            publish.setStatus(-2);
            publish.setModifyTime(new Date());
            // The user is first dereferenced here, so deletion needs a bound session even though
            // the checks above do not use it.
            publish.setModifyUser(user.getUserName());
            crmsProductMainResourcePublishDao.updateById(publish);
        }
    }

    @Override
    public List<CrmsProductMainResourcePublish> findBycontentSourceIdDelete(String contentSourceId) {
        return crmsProductMainResourcePublishDao.findBycontentSourceIdDelete(contentSourceId);
    }

    /**
     * Same flow as save, but for callers without a session. Owner, group and tenant come from the
     * resource itself, the publish quota is not checked, no transaction is declared on the method,
     * and the integral log goes to saveByOperateType2. Status is set to 1 before the resource
     * lookup; the failed checks below throw before any write.
     */
    @Override
    public void saveByOperation(CrmsProductMainResourcePublish crmsProductMainResourcePublish) {
        log.info("发布资源：" + crmsProductMainResourcePublish); //记录日志
        //校验参数
        checkParams(crmsProductMainResourcePublish);
        //默认发布status=1
        crmsProductMainResourcePublish.setStatus(1);
        //查询资源是否存在
        ProductMainResource productMainResource = productMainResourceService.getProductMainResourceBySourceId(crmsProductMainResourcePublish.getContentSourceId());
        Assert.notNull(productMainResource, "资源不存在");
        //判断素材md5值是否重复
        String md5Value = productMainResource.getMD5Value();
        log.info("MD5:{}", md5Value);
        boolean result = checkMD5Value(md5Value);
        if (!result) {
            throw new IllegalArgumentException("资源已发布");
        }
        //获取md5信息
        crmsProductMainResourcePublish.setMD5Value(md5Value);

        List<CrmsProductMainResourcePublish> resourcePublish = crmsProductMainResourcePublishDao.selectList("findByContentSourceId", crmsProductMainResourcePublish.getContentSourceId());
        //根据资源id去查询标签集
        ProductColumnValueVideo columnValue = productColumnValueVideoService.getById(productMainResource.getContentSourceId());
        if (columnValue != null) {
            // Tenant comes from the resource rather than from the session, so the config lookup
            // works without a logged-in user.
            List<ColumnConfig> configs = columnConfigService.findByTenantid(productMainResource.getTenantid());
            Long configId = null;
            for (ColumnConfig config : configs) {
                if (config.getName().equals("节目类型") && config.getCode().equals("MEDIA_JMLX")) {
                    configId = config.getId();
                    break;
                }
            }
            if (configId != null) {
                String value = columnValue.getValue();
                if (value != null) {
                    JSONObject jsonObject = JSON.parseObject(value);
                    // Unlike save, this uses String.valueOf on the raw value. A missing key yields
                    // the text "null" instead of null, and a numeric value becomes its string
                    // form, e.g. 7 becomes "7".
                    String programValue = String.valueOf(jsonObject.get(configId + ""));
                    crmsProductMainResourcePublish.setProgramType(programValue);
                }
            }


        }

        // 4.判断是否已发布
        if (resourcePublish != null && resourcePublish.size() > 0) {
            String publishCatalogId = crmsProductMainResourcePublish.getCatalogId();
            for (CrmsProductMainResourcePublish publish : resourcePublish) {
                // Same per-row rule as save: rows in recommendCatalogId keep that catalog, others
                // move to the requested one, and the method returns without inserting.
                if (!publish.getCatalogId().equals(recommendCatalogId)) {
                    //更新操作
                    crmsProductMainResourcePublish.setId(publish.getId());
                    crmsProductMainResourcePublish.setCatalogId(publishCatalogId);
                } else {
                    crmsProductMainResourcePublish.setId(publish.getId());
                    crmsProductMainResourcePublish.setCatalogId(recommendCatalogId);
                }
                update(crmsProductMainResourcePublish);

            }
            log.info("资源更新成功");
            return;
        }
        crmsProductMainResourcePublish.setType(productMainResource.getType());
        //设置素材信息
        crmsProductMainResourcePublish.setModifyUser(productMainResource.getAddUser());
        crmsProductMainResourcePublish.setAddUserId(productMainResource.getAddUserId());
        crmsProductMainResourcePublish.setAddUser(productMainResource.getAddUser());
        crmsProductMainResourcePublish.setModifyTime(new Date());
        crmsProductMainResourcePublish.setAddTime(new Date());
        crmsProductMainResourcePublish.setTenantid(productMainResource.getTenantid());
        crmsProductMainResourcePublish.setAddUserRealname(productMainResource.getAddUserRealname());
        crmsProductMainResourcePublish.setAddUserGroup(productMainResource.getAddUserGroup());
        crmsProductMainResourcePublish.setAddUserGroupId(productMainResource.getAddUserGroupId());

        crmsProductMainResourcePublishDao.save(crmsProductMainResourcePublish);
        log.info("资源发布成功:" + crmsProductMainResourcePublish); //记录日志
        //记录积分操作日志
        CrmsProductIntegralLog crmsProductIntegralLog = new CrmsProductIntegralLog();
        crmsProductIntegralLog.setOperateType(1);
        crmsProductIntegralLog.setSoureceResourceid(crmsProductMainResourcePublish.getContentSourceId());
        crmsProductIntegralLog.setLimitIntegra(0L);
        crmsProductIntegralLog.setSourceType(1);
        crmsProductIntegralLog.setType(1);
        log.info("资源积分日志保存:" + crmsProductIntegralLog);
        crmsProductIntegralLogService.saveByOperateType2(crmsProductIntegralLog);

    }

    /**
     * 查询快要下架的资源
     */
    @Override
    public List<CrmsProductMainResourcePublish> findByCopyrightEndTime() {
        return crmsProductMainResourcePublishDao.findByCopyrightEndTime();
    }

    /**
     * Collects the content source ids of the group's publish rows and asks productMainResourceDao
     * for one aggregate, read from the key "value". No rows, or a null value, gives 0.
     */
    @Override
    public Long getResourceIndexByGroupId(String groupId) {
        Long sum = 0L;
        List<String> ids = new ArrayList<>();
        List<CrmsProductMainResourcePublish> resourceList = crmsProductMainResourcePublishDao.findByGroupId(groupId);
        for (CrmsProductMainResourcePublish publish : resourceList) {
            ids.add(publish.getContentSourceId());
        }
        if (ids.size() > 0) {
            Map map = productMainResourceDao.getResourceTimeByResourceIds(ids);
            Object value = map.get("value");
            if (value != null) {
                // Parsed as a double and truncated toward zero, so "1530.8" gives 1530.
                sum = Double.valueOf(value.toString()).longValue();
            }
        }
        return sum;
    }

    @Override
    public List<String> findContentResourceIdByTime(MainPublishResourceQuery resourceQuery) {
        return crmsProductMainResourcePublishDao.findContentResourceIdByTime(resourceQuery);
    }

    @Override
    public List<CrmsProductMainResourcePublish> findByMD5Values(List<String> md5List) {
        // Null or empty input returns a new empty list without querying.
        if (CollectionUtil.isEmpty(md5List)) {
            return new ArrayList<>();
        }
        return crmsProductMainResourcePublishDao.findByMD5Values(md5List);
    }

    /**
     * Each comma-separated id goes through delete, so every id must exist and have status -1. Ids
     * are parsed with Long.valueOf without trimming, so "12, 13" fails on " 13". After the loop
     * the original string is passed to deleteByIds. Everything shares one transaction, so a
     * failure on any id rolls back the earlier ones.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        if (ids != null) {
            String[] split = ids.split(",");
            for (int i = 0; i < split.length; i++) {
                this.delete(Long.valueOf(split[i]));
            }
        }
        crmsProductMainResourcePublishDao.deleteByIds(ids);
    }

    /**
     * Returns {"data": ...}, where data is the publish row as JSON plus resourceInfo from the
     * resource detail service. A row with status -1 or -2 gives data null, and a missing row gives
     * an empty object with no data key. The detail lookup runs before the status test, even for
     * rows that end up hidden.
     */
    @Override
    public JSONObject getById(Long id) {
        JSONObject result = new JSONObject();
        CrmsProductMainResourcePublish crmsProductMainResourcePublish = crmsProductMainResourcePublishDao.getById(id);
        if (crmsProductMainResourcePublish != null) {
            // 获取详情
            ResultDTO<ProductMainResourceDetailDto> resources = productMainResourceService.getProductMainResourceById(null, String.valueOf(crmsProductMainResourcePublish.getContentSourceId()));
            String jsonString = JSON.toJSONString(crmsProductMainResourcePublish);
            JSONObject jsonObject = JSONObject.parseObject(jsonString);
            if (crmsProductMainResourcePublish.getStatus() == -2 || crmsProductMainResourcePublish.getStatus() == -1) {
                jsonObject.put("resourceInfo", null);
                result.put("data", null);
            } else {
                jsonObject.put("resourceInfo", resources.getData());
                result.put("data", jsonObject);
            }
        }
        return result;
    }

    //根据栏目id分页查询数据或者是查询所有
    @Override
    public PageResult pageQuery(CrmsProductMainResourcePublishVo crmsProductMainResourcePublishVo) {
        // Loads one page of publish rows for the session tenant and turns each row into a JSON
        // object with extra fields. Every row gets resourceInfo. A row with a catalog id also gets
        // IntegralTemp, recommendStatus, upIntegra, downIntegra and catalogPrivilege. The detail,
        // recommend and integral lookups run per row, so each page costs several queries per
        // record.
        JSONArray jsonArray = new JSONArray();
        PageResult page = null;
        ArrayList<Object> list = new ArrayList<>();
        List<ProductMainResourceListDto> resources = new ArrayList<>();
        User user = UserSession.get();
        //去获取当前的角色id
        String roleIds = this.handleRoleIdSb(user);
        log.info("获取角色id：" + roleIds);
        // The role ids are joined into one comma string and passed as a single-element list, so
        // the privilege service receives "3,8" as one entry rather than "3" and "8"; with no roles
        // it receives a list holding null.
        Map<Long, Set<Integer>> catalogPrivilegeMap = catalogPrivilegePublishService.getCatalogPrivilegeByRoleIds(Lists.newArrayList(new String[]{roleIds}));
        crmsProductMainResourcePublishVo.setTenantid(user.getTenantId());
        String catalogId1 = crmsProductMainResourcePublishVo.getCatalogId();
        if (catalogId1 != null && catalogId1.length() > 0) {
            crmsProductMainResourcePublishVo.setCatalogId(catalogId1);

        }
        // Sorting defaults to addTime descending, filling in each missing part on its own.
        if (StringUtil.isEmpty(crmsProductMainResourcePublishVo.getOrderField())) { // 排序字段
            crmsProductMainResourcePublishVo.setOrderField("addTime");
        }
        if (StringUtil.isEmpty(crmsProductMainResourcePublishVo.getOrderDirection())) { // 排序方向
            crmsProductMainResourcePublishVo.setOrderDirection("desc");
        }
        // selfFlag 1 limits the page to rows added by the current user; null or any other value
        // leaves the user filter unset.
        if (crmsProductMainResourcePublishVo.getSelfFlag() != null && crmsProductMainResourcePublishVo.getSelfFlag() == 1) {
            crmsProductMainResourcePublishVo.setAddUserId(user.getUserId());
        }
        page = crmsProductMainResourcePublishDao.findPage(crmsProductMainResourcePublishVo);
        List pageRecords = page.getPageRecords();
        if (pageRecords != null && pageRecords.size() > 0) {
            for (Object publish : pageRecords) {
                // Each record is round-tripped through JSON so that fields can be added by name;
                // the content source id is read back from the key contentSourceId.
                String jsonString = JSON.toJSONString(publish);
                JSONObject jsonObject = JSONObject.parseObject(jsonString);
                list.add(jsonObject.get("contentSourceId"));
                //获取详情
                ResultDTO<ProductMainResourceDetailDto> resource = productMainResourceService.getProductMainResourceById(null, String.valueOf(jsonObject.get("contentSourceId")));
                if (resource.getData() != null) {
                    resources.add(resource.getData());
                }
                jsonArray.add(jsonObject);
            }
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object = (JSONObject) jsonArray.get(i);
                // Starts as an empty object and is replaced by the first detail whose content
                // source id matches. Matching uses equals on the JSON value, so both sides must
                // hold the same type.
                object.put("resourceInfo", new JSONObject());
                for (ProductMainResourceListDto resource : resources) {
                    if (resource.getContentSourceId().equals(object.get("contentSourceId"))) {
                        object.put("resourceInfo", resource);
                        break;
                    }
                }
                Object catalogIds = object.get("catalogId");
                Object contentSourceId = object.get("contentSourceId");
                if (catalogIds != null) {
                    Assert.notNull(catalogIds, "栏目id不存在");
                    // Parsed from the string form of the JSON value; a non-numeric catalog id
                    // throws NumberFormatException and fails the whole page.
                    Long catalogId = Long.valueOf(catalogIds.toString());
                    CrmsProductCatalogPublish catalogPublish = crmsProductCatalogPublishDao.selectOne("findByCatalogId", catalogId);
                    // IntegralTemp carries only the catalog's tenant and integral rule. It is
                    // built in memory for the response and not saved.
                    if (catalogPublish != null) {
                        // 去查积分规则
                        CrmsProductIntegralTemp integralTemp = new CrmsProductIntegralTemp();
                        integralTemp.setTenantid(catalogPublish.getTenantid());
                        integralTemp.setRuleInfo(catalogPublish.getIntegraRule());
                        object.put("IntegralTemp", integralTemp);

                    }
                    //查询推荐记录，没有记录为0，status为1或2的为已推广
                    CrmsProductMainResourceRecommend recommend = new CrmsProductMainResourceRecommend();
                    recommend.setContentSourceId(contentSourceId.toString());
                    CrmsProductMainResourceRecommend productMainResourceRecommend = crmsProductMainResourceRecommendDao.findByContentSourceId(recommend);
                    // recommendStatus is 1 only when a recommend record exists with status 1 or 2;
                    // no record, or any other status, gives 0.
                    if (productMainResourceRecommend == null) {
                        object.put("recommendStatus", 0);
                    } else {
                        if (productMainResourceRecommend.getStatus() == 2 || productMainResourceRecommend.getStatus() == 1) {
                            object.put("recommendStatus", 1);
                        } else {
                            object.put("recommendStatus", 0);
                        }
                    }
                    //去查询资源的上传分数和下载分数
                    CrmsProductIntegralLog productIntegralLog = new CrmsProductIntegralLog();
                    // The same log object is reused: operate type 1 sums the upload integral, then
                    // operate type 2 sums the download integral. A null sum becomes 0.
                    productIntegralLog.setSoureceResourceid(contentSourceId.toString());
                    //上传
                    productIntegralLog.setOperateType(1);
                    Long upsum = crmsProductIntegralLogService.getSumBySourceIdAndOperateType(productIntegralLog);
                    //下载
                    productIntegralLog.setOperateType(2);
                    Long downsum = crmsProductIntegralLogService.getSumBySourceIdAndOperateType(productIntegralLog);
                    object.put("upIntegra", upsum == null ? 0L : upsum);
                    object.put("downIntegra", downsum == null ? 0L : downsum);

                    JSONObject jsonObject = new JSONObject();
                    // Keyed by code name with integer type values. catalogPrivilege uses those
                    // integers as string keys, e.g. {"1":false,"2":true}.
                    Map<String, Integer> typeCodeMap = PublishPrivilegeCodeEnum.getCodeTypeMap();
                    // While the catalog keys are walked, every privilege type reached is set to
                    // false. When a key equals this row's catalog id, each type in that catalog's
                    // set is set to true and the labelled break ends both loops. With no match all
                    // types stay false, and a null or empty map also sets them all to false.
                    if (catalogPrivilegeMap != null && catalogPrivilegeMap.size() > 0) {
                        privilegeLoop:
                        for (Long key : catalogPrivilegeMap.keySet()) {
                            for (String types : typeCodeMap.keySet()) {
                                jsonObject.put(String.valueOf(typeCodeMap.get(types)), false);
                                if (catalogId.equals(key)) {
                                    Set<Integer> integers = catalogPrivilegeMap.get(key);
                                    for (Integer integer : integers) {
                                        jsonObject.put(String.valueOf(integer), true);
                                    }
                                    break privilegeLoop;
                                }
                            }
                        }
                    } else {
                        for (String types : typeCodeMap.keySet()) {
                            jsonObject.put(String.valueOf(typeCodeMap.get(types)), false);

                        }

                    }
                    object.put("catalogPrivilege",jsonObject);
                }
            }
            // Replaces the DAO records with the enriched JSON array. A page with no records is
            // returned exactly as the DAO built it.
            page.setPageRecords(jsonArray);
            return page;
        } else {
            return page;
        }

    }

    /**
     * When catalogStatus is 1, widens the filter from the given catalogs to their sub-catalogs
     * before delegating to the one-argument pageQuery. The single catalog id is moved into the
     * catalogs list and cleared, so catalogs ["5"] with catalogId "7" becomes ["5","7"]. Each id
     * is then looked up and replaced by the catalog ids that selectByTopInnerCode returns for its
     * inner code. Unknown ids drop out, so the filter can end as an empty list. Any other
     * catalogStatus passes the query through unchanged.
     */
    @Override
    public PageResult pageQuery(CrmsProductMainResourcePublishVo crmsProductMainResourcePublishVo, Integer catalogStatus) {
        //catalogStatus为1时，查出此栏目的子集
        List<String> catalogs = crmsProductMainResourcePublishVo.getCatalogs();
        if (catalogStatus == 1) {
            //判断是否有catalogId
            if (crmsProductMainResourcePublishVo.getCatalogId() != null) {
                if (catalogs == null || catalogs.size() <= 0) {
                    catalogs = new ArrayList<>();
                }
                // Appends to the list taken from the query object when it has one, so the caller's
                // list is changed in place before setCatalogs replaces it.
                catalogs.add(crmsProductMainResourcePublishVo.getCatalogId());
                //将catalogId置空
                crmsProductMainResourcePublishVo.setCatalogId(null);
            }
            if (catalogs != null && catalogs.size() > 0) {
                //去发布查询子栏目id的集合
                List<String> list = new ArrayList<>();
                for (String catalogId : catalogs) {
                    CrmsProductCatalogPublish catalogPublish = crmsProductCatalogPublishDao.getById(Long.valueOf(catalogId));
                    if (catalogPublish != null) {
                        String innerCode = catalogPublish.getInnerCode();
                        //根据这个去查询子集
                        List<CrmsProductCatalogPublish> topInnerCode = crmsProductCatalogPublishDao.selectList("selectByTopInnerCode", innerCode);
                        for (CrmsProductCatalogPublish crmsProductCatalogPublish : topInnerCode) {
                            //加入到list中
                            list.add(String.valueOf(crmsProductCatalogPublish.getCatalogId()));
                        }
                    }
                }
                crmsProductMainResourcePublishVo.setCatalogs(list);
            }
        }
        return this.pageQuery(crmsProductMainResourcePublishVo);
    }

    //根据id查看
    @Override
    public JSONObject findById(Long id) {
        // Unlike getById, this returns the row itself with resourceInfo and applies no status
        // filter. A missing row gives an empty object, and a missing detail gives an empty
        // resourceInfo.
        CrmsProductMainResourcePublish crmsProductMainResourcePublish = crmsProductMainResourcePublishDao.getById(id);
        if (crmsProductMainResourcePublish == null) {
            return new JSONObject();
        }
        //获取到详情
        ResultDTO<ProductMainResourceDetailDto> resources = productMainResourceService.getProductMainResourceById(null, crmsProductMainResourcePublish.getContentSourceId());
        String pushInfo = JSON.toJSONString(crmsProductMainResourcePublish);
        JSONObject parseObject = JSONObject.parseObject(pushInfo);
        if (resources.getData() != null) {
            // The detail is round-tripped through JSON, so resourceInfo holds a JSONObject rather
            // than the DTO.
            String resourceInfo = JSON.toJSONString(resources.getData());
            parseObject.put("resourceInfo", JSONObject.parseObject(resourceInfo));
        } else {
            parseObject.put("resourceInfo", new JSONObject());
        }
        return parseObject;
    }

    //发布操作
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void publish(CrmsProductMainResourcePublish crmsProductMainResourcePublish) {
        //内容源id不能为空
        Assert.notNull(crmsProductMainResourcePublish.getContentSourceId(), "资源id不能为空");
        // Applies the requested status to every publish row of the content source. Status 1 saves
        // the row, writes an upload integral log and marks the resource EDIT_SUCCESS. Status -1
        // deletes the source's integral logs, zeroes the row's integral, subtracts the old
        // integral from the group record and marks the resource EDIT_NO. Any other status logs and
        // returns, leaving that row and the later ones unwritten. Each handled row then syncs the
        // resource's edit status, clears its DOWNLOAD operation logs and queues one Kafka task, so
        // two rows give two tasks.
        List<CrmsProductMainResourcePublish> resourcePublish = this.findBycontentSourceIdDelete(crmsProductMainResourcePublish.getContentSourceId());
        User user = UserSession.get();
        for (CrmsProductMainResourcePublish publish : resourcePublish) {
            Integer status = crmsProductMainResourcePublish.getStatus();
            publish.setStatus(status);
            publish.setPublishTime(new Date());
            publish.setModifyUser(user.getUserName());
            publish.setModifyTime(new Date());
            //先把积分取出来后面用
            Long integral = publish.getIntegral();

            ProductMainResource productMainResourceUpdate = new ProductMainResource();
            if (1 == status.intValue()) {
                //记录积分操作日志
                CrmsProductIntegralLog crmsProductIntegralLog = new CrmsProductIntegralLog();
                crmsProductIntegralLog.setOperateType(1);
                crmsProductIntegralLog.setSoureceResourceid(crmsProductMainResourcePublish.getContentSourceId());
                crmsProductIntegralLog.setSourceType(1);
                log.info("发布资源积分日志保存:" + crmsProductIntegralLog);
                crmsProductMainResourcePublishDao.updateById(publish);
                crmsProductIntegralLogService.saveByOperateType(crmsProductIntegralLog);
                productMainResourceUpdate.setEditStatus(MaterialConstants.EDIT_SUCCESS);
            } else if (-1 == status.intValue()) {
                log.info("下线资源逻辑删除积分数据");
                // Deletes by the request's content source id, which is the same for every row, so
                // with several rows this runs once per row.
                crmsProductIntegralLogService.deleteByContentSourceId(crmsProductMainResourcePublish.getContentSourceId());
                //日志删除的同时将资源表积分字段置为0
                publish.setIntegral(0L);
                //积分删除的同时,素材原有的总积分需要同步到资源组织机构所对应的积分
                log.info("素材原有总积分：{}", integral);
                // The group total is looked up by the row's group id; with no group record only
                // the row is changed.
                CrmsUserGroupIntegral groupIntegral = crmsUserGroupIntegralService.getByGroupId(publish.getAddUserGroupId());
                if (groupIntegral != null) {
                    log.info("同步组织机构所对应的积分");
                    // The group's integral total is held in the field reached through getInnerCode
                    // and setInnerCode; a row integral of 30 on a group total of 100 leaves 70.
                    groupIntegral.setInnerCode(groupIntegral.getInnerCode() - integral);
                    groupIntegral.setModifyUser(user.getUserName());
                    groupIntegral.setModifyTime(new Date());
                    crmsUserGroupIntegralService.updateById(groupIntegral);

                } else {
                    log.info("还没有机构积分记录");
                }
                productMainResourceUpdate.setEditStatus(MaterialConstants.EDIT_NO);
                crmsProductMainResourcePublishDao.updateById(publish);

            } else {
                //暂不支持
                log.info("暂不支持的状态：{}", status);
                // Returning here skips saving this row, although its status and times were already
                // set on the in-memory object.
                return;
            }
            //同步素材编辑状态
            productMainResourceUpdate.setContentSourceId(crmsProductMainResourcePublish.getContentSourceId());
            productMainResourceUpdate.setModifyTime(new Date());
            productMainResourceUpdate.setModifyUser(user.getUserName());
            productMainResourceDao.updateEditStatusByContentSourceId(productMainResourceUpdate);

            // kafka 同步缓存
            final ProductMainResource productMainResource = productMainResourceDao.getByContentSourceId(crmsProductMainResourcePublish.getContentSourceId());
            CrmsUniversalOperationLogVo operationLogVo = new CrmsUniversalOperationLogVo();
            operationLogVo.setSourceId(String.valueOf(productMainResource.getId()));
            operationLogVo.setOperateType(OperateTypeEnum.DOWNLOAD.getType());
            crmsUniversalLogAnalysisService.deleteBySourceId(operationLogVo);
            // The task record is saved inside the transaction, while sending waits for
            // afterCommit, so a rollback leaves the message unsent.
            final KafkaMessageTask kafkaMessageTask = kafkaEsService
                    .saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), user.getTenantId(), org.assertj.core.util.Lists.newArrayList(new Long[]{productMainResource.getId()}), null);
            log.info("开始同步缓存");
            // registerSynchronization needs transaction synchronization to be active. The
            // @Transactional proxy provides it when publish is called through that proxy.
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
                @Override
                public void afterCommit() {
                    kafkaEsService.sendMessageToKafka(kafkaMessageTask);
                }
            });
        }
    }

    @Override
    public PageResult findIntegralTemp(CrmsProductMainResourcePublishVo crmsProductMainResourcePublishVo) {
        //先去分页查询发布消息
        PageResult pageResult = this.pageQuery(crmsProductMainResourcePublishVo);
        JSONArray records = (JSONArray) pageResult.getPageRecords();
        for (int i = 0; i < records.size(); i++) {
            System.out.println(1);
        }
        return null;
    }

    @Override
    public List<CrmsProductMainResourcePublish> findBycontentSourceId(String soureceResourceid) {
        // Uses the same findByContentSourceId named query that save and saveByOperation use to
        // find existing publish rows.
        return crmsProductMainResourcePublishDao.selectList("findByContentSourceId", soureceResourceid);
    }

    //积分排行榜
    @Override
    public List<Map<String, Object>> scoreRanking() {
        // The named query takes no parameter, so null is passed; each map is one result row as the
        // query returns it.
        List<Map<String, Object>> list = crmsProductMainResourcePublishDao.selectList("selectIntegralRank", null);
        return list;
    }


    /**
     * Rejects a request that carries an id, because save and saveByOperation match existing rows
     * by content source id and set the id themselves. Content source id, catalog id, catalog name
     * and title must be non-null. The catalog id must also parse as a Long and name an existing
     * catalog. Failures throw IllegalArgumentException, or NumberFormatException for a non-numeric
     * id.
     */
    public void checkParams(CrmsProductMainResourcePublish crmsProductMainResourcePublish) {

        Assert.notNull(crmsProductMainResourcePublish.getContentSourceId(), "资源id不能为空");
        Assert.isNull(crmsProductMainResourcePublish.getId(), "错误参数：id");
        Assert.notNull(crmsProductMainResourcePublish.getCatalogId(), "栏目id不能为空");
        Assert.notNull(crmsProductMainResourcePublish.getCatalogName(), "栏目名称不能为空");
        Assert.notNull(crmsProductMainResourcePublish.getTitle(), "标题不能为空");
        //检验栏目是否存在
        String catalogIds = crmsProductMainResourcePublish.getCatalogId();
        CrmsProductCatalogPublish catalogPublish = crmsProductCatalogPublishDao.getById(Long.valueOf(catalogIds));
        Assert.notNull(catalogPublish, "栏目不存在");
    }

    /**
     * Builds list DTOs for a batch of content source ids, loading the resources with one query.
     * Preview domains and player lists are fetched once per call rather than per resource. Player
     * codes are added only when ApplicationSourceEnum.isContent() is true, which is also the only
     * case that reads the session user. Each DTO then gets its column values through one lookup
     * per resource.
     */
    public List<ProductMainResourceListDto> getMainResourceInfo(List ids) {
        Map map = new HashMap();
        map.put("ids", ids);

        List<ProductMainResourceListDto> productMainResourceListDtoList = Lists.newArrayList();
        List<ProductMainResource> contentSourceIdList = productMainResourceDao.selectList("getByContentSourceIdList", map);
        boolean sourceFlag = ApplicationSourceEnum.isContent();
        String videoPlayer = null;
        String audioPlayer = null;
        // The timing covers the preview-domain config reads and the player-list fetch, not the
        // loop below.
        long start = System.currentTimeMillis();
        String previewDomainOther = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);
        String previewDomainImage = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_IMAGE_DOMAIN);
        if (sourceFlag) {
            User user = UserSession.get();
            String ret1 = dataCacheService.getVideoPlayerListByVms(user.getTenantId());
            videoPlayer = ret1;
            String ret = dataCacheService.getAudioPlayerListByVms(user.getTenantId());
            audioPlayer = ret;
        }
        long end = System.currentTimeMillis();
        log.info("redis获取数据用时:{}", end - start);
        for (ProductMainResource productMainResource : contentSourceIdList) {
            ProductMainResourceListDto pmrDto = new ProductMainResourceListDto();
            ProductUtil.buildProductMainResourceListDto(productMainResource, pmrDto, previewDomainOther, previewDomainImage);
            if (sourceFlag) {
                buildPlayerCodeList(videoPlayer, audioPlayer, productMainResource, pmrDto);
            }
            setDetailColumns(pmrDto);
            productMainResourceListDtoList.add(pmrDto);
        }
        return productMainResourceListDtoList;
    }


    /**
     * Video resources use the video player list and audio resources the audio one; any other type
     * gets no player list. The add time is formatted as yyyy/MM/dd/, with a trailing slash, and
     * passed to PlayerUtil together with the content source id.
     */
    private void buildPlayerCodeList(String videoPlayer, String audioPlayer, ProductMainResource productMainResource, ProductMainResourceListDto pmrDto) {
        int typeInt = productMainResource.getType();
        if (ResourceTypeEnum.video.getType() == typeInt) {
            String dateStr = DateUtil.getStrByDateAndFormat(productMainResource.getAddTime(), "yyyy/MM/dd/");
            JSONArray array = PlayerUtil.generateVodCodeList(videoPlayer, productMainResource.getContentSourceId(), dateStr);
            pmrDto.setPlayerCodeList(array);
        } else if (ResourceTypeEnum.audio.getType() == typeInt) {
            String dateStr = DateUtil.getStrByDateAndFormat(productMainResource.getAddTime(), "yyyy/MM/dd/");
            JSONArray array = PlayerUtil.generateVodCodeList(audioPlayer, productMainResource.getContentSourceId(), dateStr);
            pmrDto.setPlayerCodeList(array);
        }
    }

    /**
     * Copies the resource's column-value JSON with every value converted by String.valueOf, so
     * {"12":5} becomes {"12":"5"} and a nested object becomes its JSON text. No column record, or
     * an empty value, leaves columnValues untouched.
     */
    private void setDetailColumns(ProductMainResourceListDto productMainResourceDetailDto) {
        ProductColumnValueVideo productColumnValueVideo = productColumnValueVideoService.getById(productMainResourceDetailDto.getContentSourceId());
        JSONObject columnValueMap = null;
        if (productColumnValueVideo != null && StringUtil.isNotEmpty(productColumnValueVideo.getValue())) {
            JSONObject columnValues = JSON.parseObject(productColumnValueVideo.getValue());
            columnValueMap = new JSONObject();
            for (Map.Entry<String, Object> entry : columnValues.entrySet()) {
                columnValueMap.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        if (columnValueMap != null) {
            productMainResourceDetailDto.setColumnValues(columnValueMap.toJSONString());
        }
    }

    /**
     * Requires the session user to be an administrator in their group tree, checked by calling the
     * CMC service. Signed parameters go in the query string, and the group id, product id and
     * user_count go in the JSON body. Code 10000 with an empty data array throws 未加入机构, and every
     * entry must have lev "1"; a missing or other level throws NullPointerException. Code 99998
     * throws the session-timeout UserException with the returned data, and any other code throws
     * with the service's message.
     */
    @Override
    public void checkUserGroup(HttpServletRequest httpServletRequest) {
        log.info("开始鉴权用户组织机构");
        int index = 0;
        User u = UserSession.get();
        String cmc_url = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.CMC_URL);
        String url = PathUtil.builderPath(new String[]{cmc_url, "cmc/user/get-user-group-tree"});

        Map<String, String> parameter = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("group_id", u.getUserGroupId());
        jsonObject.put("product_id", u.getProductId());
        jsonObject.put("user_count", true);
        cmcParamterSignUtil.cmcAddParameter(parameter);
        // Joins the signed parameters as key=value pairs, with index adding & before all but the
        // first, e.g. {a=1, b=2} gives url?a=1&b=2. The order follows HashMap iteration, and
        // values are appended as they are.
        StringBuilder stringBuilder = new StringBuilder(url).append("?");
        //将form中的数据转换成get
        for (String key : parameter.keySet()) {
            if (index > 0) {
                stringBuilder.append("&");
            }

            stringBuilder.append(key).append("=").append(parameter.get(key));
            index++;
        }
        url = stringBuilder.toString();
        log.info("查询用户组织树url:" + url);

        String resultStr = HttpClientUtils.postByJson(url, null, jsonObject.toJSONString());
        JSONObject jo = JSONObject.parseObject(resultStr);
        Long code = jo.getLong("code");
        if (code.longValue() == 10000) {
            JSONArray data = jo.getJSONArray("data");
            // 检查结果
            if (data.size() <= 0) {
                throw new UserException(ExceptionEnum.USER_CMCREQUEST_EXCEPTION.getErrorCode().intValue(), "未加入机构", null);
            }
            for (int i = 0; i < data.size(); i++) {
                JSONObject object = (JSONObject) data.get(i);
                Object lev = object.get("lev");
                if (lev == null) {
                    throw new NullPointerException("获取组织信息不存在");
                }
                if (!lev.toString().equals("1")) {
                    throw new NullPointerException("需管理员操作");
                }
            }
        } else if (code.longValue() == 99998) {
            JSONArray data = jo.getJSONArray("data");
            throw new UserException(ExceptionEnum.USER_SESSIONTIMEOUT_EXCEPTION, data);
        } else {
            String msg = jo.getString("message");
            throw new UserException(ExceptionEnum.USER_CMCREQUEST_EXCEPTION.getErrorCode().intValue(), msg, null);
        }
    }

    /**
     * Counts publish rows per top catalog title. params is a JSON array of titles; null or empty
     * uses 广播 and 电视. Each title is resolved with selectByTitle and expanded to the catalog ids
     * under its inner code. Rows are then counted with selectByCatalogId, filtered by the user's
     * group when a session exists. The result maps each title to its count, e.g. {"广播":12,"电视":0};
     * an unknown title gives 0.
     */
    @Override
    public JSONObject getResourceCountByCatalog(String params) {
        User user = UserSession.get();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;
        Long selectCount = 0L;
        if (params != null && params.length() > 0) {
            jsonArray = JSONArray.parseArray(params);
        } else {
            jsonArray = new JSONArray();
            jsonArray.add("广播");
            jsonArray.add("电视");
        }
        for (Object object : jsonArray) {
            ArrayList<Long> list = new ArrayList<>();
            CrmsProductCatalogPublish catalogPublish = crmsProductCatalogPublishDao.selectOne("selectByTitle", object.toString());
            if (catalogPublish != null) {
                String innerCode = catalogPublish.getInnerCode();
                //根据这个去查询子集
                List<CrmsProductCatalogPublish> topInnerCode = crmsProductCatalogPublishDao.selectList("selectByTopInnerCode", innerCode);
                for (CrmsProductCatalogPublish publish : topInnerCode) {
                    list.add(publish.getCatalogId());
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("list", list);
                if (user != null) {
                    map.put("addUserGroup", user.getGroupTitle());
                    map.put("addUserGroupId", user.getUserGroupId());
                }
                selectCount = crmsProductMainResourcePublishDao.selectCount("selectByCatalogId", map);
            } else {
                selectCount = 0L;
            }
            //去统计当前栏目的数据
            jsonObject.put(object.toString(), selectCount);
        }
        return jsonObject;
    }

    @Override
    public List<CrmsProductMainResourcePublish> findListByResourceIds(List<Long> allIdList) {
        return crmsProductMainResourcePublishDao.findListByResourceIds(allIdList);
    }

    @Override
    public List<CrmsProductMainResourcePublish> findMainResourcePublish(CrmsProductMainResourcePublishVo mainResourcePublishVo) {
        return crmsProductMainResourcePublishDao.findMainResourcePublish(mainResourcePublishVo);
    }

    /**
     * Fills in programType on existing publish rows from their column-value JSON. It reads the
     * fixed key "103" instead of looking up the 节目类型 config as save does. A row is updated only
     * when that key holds a non-null value, and rows with no column record or an empty value are
     * left alone. The empty query object is passed to findMainResourcePublish, so which rows are
     * visited depends on how that query treats unset filters.
     */
    @Override
    public void updateOldResourceProgramType() {
        CrmsProductMainResourcePublishVo mainResourcePublishVo = new CrmsProductMainResourcePublishVo();
        List<CrmsProductMainResourcePublish> list = this.findMainResourcePublish(mainResourcePublishVo);

        for (CrmsProductMainResourcePublish publish : list) {
            ProductColumnValueVideo columnValue = productColumnValueVideoService.getById(publish.getContentSourceId());
            if (columnValue != null) {

                String value = columnValue.getValue();
                if (value != null && value.length() > 0) {
                    JSONObject object = JSON.parseObject(value);
                    Object valueObject = object.get("103");
                    if (valueObject != null) {
                        String valueString = valueObject.toString();
                        publish.setProgramType(valueString);
                        crmsProductMainResourcePublishDao.updateById(publish);
                    }

                }

            }
        }
    }

    /**
     * Joins the user's role ids with commas: ["3","8"] gives "3,8", and a single id gives just
     * that id. A null or empty list, or any exception from the Redis lookup, returns null;
     * exceptions are only printed.
     */
    private String handleRoleIdSb(User user) {
        String result = null;
        try {
            List<String> userRoleIdList = getConfigFromRedis.getUserRoleIdList(user.getUserId());
            if (!CollectionUtils.isEmpty(userRoleIdList)) {
                StringBuilder roleIdSb = new StringBuilder();
                int size = userRoleIdList.size();
                for (int i = 0; i < size - 1; i++) {
                    roleIdSb.append(userRoleIdList.get(i)).append(",");
                }
                roleIdSb.append(userRoleIdList.get(size - 1));
                result = roleIdSb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns false when the session user's group already has 1200 or more rows, as counted by the
     * DAO's checkPublishNum, in the catalog named 普通栏目. Any exception, such as a missing catalog
     * or session, is printed and the method returns true, so the quota check passes.
     */
    private Boolean checkPublishNum() {
        Boolean result = true;
        String name = "普通栏目";
        try {
            User user = UserSession.get();
            CrmsProductCatalogPublish crmsProductCatalogPublish = crmsProductCatalogPublishDao.findByName(name);
            //查询总发布数量
            CrmsProductMainResourcePublish mainResourcePublish = new CrmsProductMainResourcePublish();
            mainResourcePublish.setCatalogId(String.valueOf(crmsProductCatalogPublish.getCatalogId()));
            mainResourcePublish.setAddUserGroupId(user.getUserGroupId());
            Long num = crmsProductMainResourcePublishDao.checkPublishNum(mainResourcePublish);
            if (num >= 1200) {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * True:可发布 False：已发布
     *
     * @param md5Value
     * @return
     */
    private Boolean checkMD5Value(String md5Value) {
        // An empty MD5 skips the lookup and stays true. Otherwise any row returned for the same
        // MD5 makes it false, and save and saveByOperation then throw 资源已发布.
        Boolean result = true;


        if (StringUtil.isNotEmpty(md5Value)) {
            List<CrmsProductMainResourcePublish> list = crmsProductMainResourcePublishDao.findByMD5Value(md5Value);
            if (list.size() > 0) {
                result = false;
            }
        } //若MD5为空，不进行判断

        return result;
    }
}

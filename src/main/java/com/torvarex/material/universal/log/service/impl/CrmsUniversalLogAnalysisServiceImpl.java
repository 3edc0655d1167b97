/*
 * Builds dashboard statistics from the operation log: upload and download totals, top-10 rankings,
 * a one-month download trend, TV and radio resource counts, and the bytes stored on disk. Each
 * public method fills in operate type, grouping, ordering, limit and time window on the caller's
 * query object and passes it to operationLogDao.selects, using count and rank as the shared
 * helpers. The query object is changed in place, so a value set by one step, such as a cleared
 * group title or a catalog list, carries into every later query in the same call. The current user
 * and tenant come from UserSession.
 */
package com.torvarex.material.universal.log.service.impl;

import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.catalog.dao.CrmsProductCatalogPublishDao;
import com.torvarex.material.catalog.service.CatalogService;
import com.torvarex.material.common.model.CrmsProductCatalogPublish;
import com.torvarex.material.common.model.CrmsProductMainResourcePublish;
import com.torvarex.material.common.model.CrmsProductMainResourcePublishIndex;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.StorageUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.product.dao.CrmsProductMainResourcePublishIndexDao;
import com.torvarex.material.product.service.CrmsProductMainResourcePublishService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.universal.log.dao.CrmsUniversalOperationLogDao;
import com.torvarex.material.universal.log.dto.SourceCountDto;
import com.torvarex.material.universal.log.dto.TopRankDto;
import com.torvarex.material.universal.log.enums.OperateTypeEnum;
import com.torvarex.material.universal.log.service.CrmsUniversalLogAnalysisService;
import com.torvarex.material.universal.log.vo.CrmsUniversalOperationLogVo;
import com.torvarex.material.user.service.CrmsUserGroupIntegralService;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.utils.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * sysCount, groupCount and groupDownTrend are cached in the universal_log_analysis cache through
 * the customized cache manager and key generator; the other methods query on every call.
 */
@Service
@CacheConfig(cacheManager = "customizedCacheManager", cacheNames = "universal_log_analysis", keyGenerator = "cacheKeyGenerator")
public class CrmsUniversalLogAnalysisServiceImpl implements CrmsUniversalLogAnalysisService {

    private static final Logger log = LoggerFactory.getLogger(CrmsUniversalLogAnalysisServiceImpl.class);

    @Autowired
    private CrmsUniversalOperationLogDao operationLogDao;
    @Autowired
    private StorageUtil storageUtil;
    @Autowired
    private CrmsProductMainResourcePublishService pmrPublishService;
    @Autowired
    private ProductMainResourceService pmrService;
    @Autowired
    private CrmsProductCatalogPublishDao crmsProductCatalogPublishDao;
    @Autowired
    private CrmsUserGroupIntegralService crmsUserGroupIntegralService;
    @Autowired
    private CatalogService catalogService;
    @Autowired
    private CrmsProductMainResourcePublishIndexDao crmsProductMainResourcePublishIndexDao;

    @Override
    @Cacheable
    public SourceCountDto sysCount(CrmsUniversalOperationLogVo crmsUniversalOperationLogVo) {
        SourceCountDto sourceCountDto = new SourceCountDto();
        // Sum time and the catalog restriction apply only when the project flag equals "jiangsu";
        // otherwise sumTime is never set.
        String globalConfig = ConfigUtil.getGlobalConfig(GlobalConfigEnum.PROJECT_FLAG);
        List<Long> catalogIds = new ArrayList<>();
        if ("jiangsu".equals(globalConfig)) {
            boolean islevelOne = crmsUserGroupIntegralService.judgeGroup();
            String catalogId = crmsUniversalOperationLogVo.getCatalogId();
            // non level-one groups are limited to the catalogs visible to their role
            if (StringUtil.isNotEmpty(catalogId) && !islevelOne) {
                // catalogIds stays an empty list when no catalog id was requested or the user's
                // group is level one, and that empty list is what getSumTime receives.
                catalogIds = catalogService.getChildCatalogIdsByRoleForWeb();
                log.info("用户对应的栏目：{}", catalogIds);
                // The role's catalog ids are stored as strings on the shared query object, so the
                // upload and download counts below are also limited to them.
                crmsUniversalOperationLogVo.setCatalogs(catalogIds.stream().map(e -> String.valueOf(e)).collect(Collectors.toList()));
            }
            Long sumTime = pmrService.getSumTime(UserSession.get().getTenantId(), catalogIds);
            // Floor division by ten million, e.g. 25,000,000 becomes 2 and 9,999,999 becomes 0.
            sourceCountDto.setSumTime((long) Math.floor(sumTime / 10000000d));
        }

        //系统所有上传次数、下载次数
        crmsUniversalOperationLogVo.setOperateType(OperateTypeEnum.UPLOAD.getType());
        // count(true) clears the group title, so this counts uploads across all groups within the
        // last year.
        sourceCountDto.setSumUp(this.count(true, crmsUniversalOperationLogVo));

        crmsUniversalOperationLogVo.setOperateType(OperateTypeEnum.DOWNLOAD.getType());
        sourceCountDto.setSumDn(this.count(true, crmsUniversalOperationLogVo));
        // The value is the summed directory size in bytes as FileUtils reports it; no unit
        // conversion happens here.
        sourceCountDto.setSumGb(sysSumGb());

        return sourceCountDto;
    }

    @Override
    @Cacheable
    public SourceCountDto groupCount(CrmsUniversalOperationLogVo crmsUniversalOperationLogVo) {
        // A null argument is passed; the TV and radio totals are read below from the keys "电视" and
        // "广播" of the returned object.
        JSONObject sumJo = pmrPublishService.getResourceCountByCatalog(null);
        SourceCountDto sourceCountDto = new SourceCountDto();
        //本单位上传次数、下载次数
        crmsUniversalOperationLogVo.setOperateType(OperateTypeEnum.UPLOAD.getType());
        // count(false) keeps the group title supplied by the caller, so these totals cover only
        // that group's last year.
        sourceCountDto.setSumUp(this.count(false, crmsUniversalOperationLogVo));

        crmsUniversalOperationLogVo.setOperateType(OperateTypeEnum.DOWNLOAD.getType());
        sourceCountDto.setSumDn(this.count(false, crmsUniversalOperationLogVo));

        // JSONObject.getLong yields null when the key is missing, leaving the field null.
        sourceCountDto.setSumTV(sumJo.getLong("电视"));
        sourceCountDto.setSumRadio(sumJo.getLong("广播"));
        //城市传播指数
        User user = UserSession.get();
        String lev = crmsUserGroupIntegralService.getUserGroupLev();
        // Only users whose group level is "3" get a city index, taken from the video time of their
        // group's publish index; all others leave it unset.
        if (StringUtil.isNotEmpty(lev) && lev.equals("3")) {
            CrmsProductMainResourcePublishIndex publishIndex = crmsProductMainResourcePublishIndexDao.findByGroupId(user.getUserGroupId());
            if (publishIndex != null) {
                sourceCountDto.setCityIndex(publishIndex.getVideoTime());
            }
        }
        return sourceCountDto;
    }

    @Override
    public List<TopRankDto> sysTop10Upload(CrmsUniversalOperationLogVo crmsUniversalOperationLogVo) {
        crmsUniversalOperationLogVo.setOperateType(OperateTypeEnum.UPLOAD.getType());
        // rank(true) groups by group_title and clears the group title, ranking groups across the
        // whole system.
        return this.rank(true, crmsUniversalOperationLogVo);
    }

    @Override
    public List<TopRankDto> sysTop10Down(CrmsUniversalOperationLogVo crmsUniversalOperationLogVo) {
        crmsUniversalOperationLogVo.setOperateType(OperateTypeEnum.DOWNLOAD.getType());
        return this.rank(true, crmsUniversalOperationLogVo);
    }

    @Override
    public List<TopRankDto> groupTop10Down(CrmsUniversalOperationLogVo crmsUniversalOperationLogVo) {
        crmsUniversalOperationLogVo.setOperateType(OperateTypeEnum.DOWNLOAD.getType());

        // rank(false) groups by source_title and keeps the caller's group title, ranking that
        // group's most downloaded resources.
        return this.rank(false, crmsUniversalOperationLogVo);
    }

    @Override
    @Cacheable
    public List<TopRankDto> groupDownTrend(CrmsUniversalOperationLogVo crmsUniversalOperationLogVo) {
        crmsUniversalOperationLogVo.setOperateType(OperateTypeEnum.DOWNLOAD.getType());
        // Groups downloads by month and day of operate_time; 31 rows cover the longest one-month
        // window, which runs from one month ago to now.
        crmsUniversalOperationLogVo.setGroupField("DATE_FORMAT(operate_time, '%m-%d')");
        crmsUniversalOperationLogVo.setLimitAmount(31L);
        crmsUniversalOperationLogVo.setQueryStartTime(DateUtil.offset(new Date(), DateField.MONTH, -1));
        crmsUniversalOperationLogVo.setQueryEndTime(new Date());

        return operationLogDao.selects(crmsUniversalOperationLogVo);
    }

    @Override
    public Object generalAnalysis(CrmsUniversalOperationLogVo crmsUniversalOperationLogVo) {
        // Only the ordering is forced here; grouping, filters and time window come unchanged from
        // the caller, and the rows are converted into a JSON structure.
        crmsUniversalOperationLogVo.setOrderField("count");
        crmsUniversalOperationLogVo.setOrderDirection("desc");
        return JSON.toJSON(operationLogDao.selects(crmsUniversalOperationLogVo));
    }

    @Override
    public String getUserGroupTitleIsEmpty() {
        User user = UserSession.get();
        // Unlike getUserGroupTitle, a null group title is returned as is rather than rejected.
        Assert.notNull(user, "用户不存在");

        String groupName = user.getGroupTitle();
        return groupName;
    }

    @Override
    public void deleteBySourceId(CrmsUniversalOperationLogVo operationLogVo) {
        operationLogDao.deleteBySourceId(operationLogVo);
    }

    /**
     * Ranks the top 10 rows by count for the operate type already set, grouping by group title
     * when isSys is true and by source title otherwise, then rewrites each row's group title and
     * source id from publish data.
     */
    private List<TopRankDto> rank(boolean isSys, CrmsUniversalOperationLogVo crmsUniversalOperationLogVo) {
        //查询所有
        if (isSys) {
            crmsUniversalOperationLogVo.setGroupField("group_title");
            crmsUniversalOperationLogVo.setGroupTitle(null);
        } else {
            crmsUniversalOperationLogVo.setGroupField("source_title");
        }
        crmsUniversalOperationLogVo.setOrderField("count");
        crmsUniversalOperationLogVo.setOrderDirection("desc");
        crmsUniversalOperationLogVo.setLimitAmount(10L);
        List<String> catalogs = crmsUniversalOperationLogVo.getCatalogs();
        // Each requested catalog id is widened to every catalog returned by selectByTopInnerCode
        // for its inner code; ids with no catalog record are dropped, and a non-numeric id makes
        // Long.valueOf throw.
        if (catalogs != null && catalogs.size() > 0) {
            List<String> list = new ArrayList<>();
            for (String catalogId : catalogs) {
                CrmsProductCatalogPublish catalogPublish = crmsProductCatalogPublishDao.getById(Long.valueOf(catalogId));
                if (catalogPublish != null) {
                    String innerCode = catalogPublish.getInnerCode();
                    List<CrmsProductCatalogPublish> topInnerCode = crmsProductCatalogPublishDao.selectList("selectByTopInnerCode", innerCode);
                    for (CrmsProductCatalogPublish crmsProductCatalogPublish : topInnerCode) {
                        list.add(String.valueOf(crmsProductCatalogPublish.getCatalogId()));
                    }
                }
            }
            // The expanded list replaces the original, so if no id matched a catalog the list
            // becomes empty.
            crmsUniversalOperationLogVo.setCatalogs(list);
        }
        // Rows whose name is null are removed before enrichment, so fewer than 10 entries may be
        // returned.
        List<TopRankDto> rankDtos = operationLogDao.selects(crmsUniversalOperationLogVo).stream().filter(topRankDto -> topRankDto.getName() != null).collect(Collectors.toList());

        // take group title and content source id from the first publish record of each resource
        if (rankDtos != null && rankDtos.size() > 0) {
            for (TopRankDto rankDto : rankDtos) {
                if (rankDto.getSourceId() != null) {
                    ProductMainResource mainResource = pmrService.getById(Long.valueOf(rankDto.getSourceId()));
                    if (mainResource != null) {
                        List<CrmsProductMainResourcePublish> mainResourcePublishes = pmrPublishService.findBycontentSourceId(mainResource.getContentSourceId());
                        if (mainResourcePublishes != null && mainResourcePublishes.size() > 0) {
                            // The loop breaks after its first pass, so only the first publish
                            // record's group and content source id are used.
                            for (CrmsProductMainResourcePublish mainResourcePublish : mainResourcePublishes) {
                                rankDto.setGroupTitle(mainResourcePublish.getAddUserGroup());
                                rankDto.setSourceId(mainResourcePublish.getContentSourceId());
                                break;
                            }
                        }
                    }
                }
            }
        }

        return rankDtos;
    }

    /**
     * Sets a window from one year ago to now and returns the count of the first row from selects,
     * or 0 when there are no rows.
     */
    private Long count(boolean isSys, CrmsUniversalOperationLogVo crmsUniversalOperationLogVo) {
        if (isSys) {
            crmsUniversalOperationLogVo.setGroupTitle(null);
        }
        crmsUniversalOperationLogVo.setQueryStartTime(DateUtil.offset(new Date(), DateField.YEAR, -1));
        crmsUniversalOperationLogVo.setQueryEndTime(new Date());
        List<TopRankDto> topRankDtos = operationLogDao.selects(crmsUniversalOperationLogVo);

        return topRankDtos.isEmpty() ? 0L : topRankDtos.get(0).getCount().longValue();
    }

    /**
     * 判断该用户是否为系统管理员
     *
     * @return 系统管理员返回true，非管理员返回false
     */
    @Override
    public Boolean isAdministrator() {
        User user = UserSession.get();
        // Returns true only when a session user exists and its user type is "1"; a missing session
        // or any other type returns false.
        if (user != null && StringUtil.isNotEmpty(user.getUserType()) && "1".equals(user.getUserType())) {
            return true;
        }
        return false;
    }

    @Override
    public String getUserGroupTitle() {
        User user = UserSession.get();
        Assert.notNull(user, "用户不存在");

        String groupName = user.getGroupTitle();

        // A user without a group title causes an IllegalArgumentException instead of a null
        // return.
        Assert.notNull(groupName, "未查询到用户的机构名称");
        return groupName;
    }

    /**
     * Adds up the sizes of the mount/tenantId directories for all tenant ids; tenants without a
     * directory add nothing, and a null mount path returns 0 without listing tenants.
     */
    private long sysSumGb() {
        long totalSize = 0;
        String deposeFilesDir = storageUtil.readMainStorageConfig().getMount();
        if (deposeFilesDir != null) {
            List<String> allTenantIds = pmrService.getAllTenantIds();
            File tenantIdPath;
            for (String tenantId : allTenantIds) {
                tenantIdPath = new File(PathUtil.builderPath(new String[]{deposeFilesDir, tenantId}));
                if (tenantIdPath.exists()) {
                    totalSize += FileUtils.sizeOfDirectory(tenantIdPath);
                }
            }
        }

        return totalSize;
    }
}

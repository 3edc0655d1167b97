/*
 * Searches product main resources for the current session user, choosing between a database page
 * query and an Elasticsearch search. findFixPage first works out which catalogs the user may see,
 * from the project flag, the user's spider id and type, and the requested catalog, and copies the
 * scope flags onto both the request object and an EsSearchVo. With no title and no image URL it
 * pages from the database and marks each record with a duplicateStatus taken from publish records
 * that share its MD5 value. Otherwise it builds the search query, first turning an image into a
 * keyword. findPageForYumi reuses findFixPage and reshapes its page into a JSON object of
 * YumiProductDto entries.
 */
package com.torvarex.material.product.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beust.jcommander.internal.Lists;
import com.torvarex.material.aitask.service.AiTaskService;
import com.torvarex.material.catalog.constant.CatalogConstant;
import com.torvarex.material.catalog.service.CatalogPrivilegeService;
import com.torvarex.material.catalog.service.CatalogService;
import com.torvarex.material.catalog.utils.PrivilegeUtil;
import com.torvarex.material.common.constant.MaterialConstants;
import com.torvarex.material.common.model.Catalog;
import com.torvarex.material.common.model.CrmsProductMainResourcePublish;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.es.service.ESService;
import com.torvarex.material.es.vo.EsSearchVo;
import com.torvarex.material.product.dto.ProductMainResourceListDto;
import com.torvarex.material.product.dto.YumiProductDto;
import com.torvarex.material.product.service.CrmsProductMainResourcePublishService;
import com.torvarex.material.product.service.ProductMainResourceSearchService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.vo.ProductMainResourceVo;
import com.torvarex.material.user.service.CrmsUserGroupIntegralService;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.material.yumi.util.YumiUtil;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.base.ResultDTO;

import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
@Slf4j
public class ProductMainResourceSearchServiceImpl implements ProductMainResourceSearchService {

    @Autowired
    private ProductMainResourceService productMainResourceService;
    @Autowired
    private ESService esService;
    @Autowired
    private AiTaskService aiTaskService;
    @Autowired
    private CrmsUserGroupIntegralService crmsUserGroupIntegralService;
    @Autowired
    private CrmsProductMainResourcePublishService mainResourcePublishService;
    @Autowired
    private CatalogService catalogService;
    @Autowired
    private CatalogPrivilegeService catalogPrivilegeService;

    /**
     * The session user must be present, since its id, spider id, type and tenant all feed the
     * scope. An early empty PageResult comes back when a chosen catalog fails the see check, or
     * when an all-catalog search has an empty permitted list and no all-resource scope.
     */
    @Override
    public ResultDTO findFixPage(ProductMainResourceVo productMainResourceVo) {
        String title = productMainResourceVo.getTitle();
        String esImageUrl = productMainResourceVo.getEsImageUrl();
        // Only the value "jiangsu" selects the first scoping branch; any other value takes the
        // second.
        String project_flag = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.PROJECT_FLAG);
        List<Long> catalogIds = null;

        User user = UserSession.get();
        String userId = user.getUserId();
        String spiderUserId = user.getSpiderUserId();
        //省台获取该用户下的所有子栏目，用于后续查询
        if (StringUtil.isNotEmpty(spiderUserId)) {
            // For spider users this list is both the search scope and, further down, the
            // see-permission list for a chosen catalog; a later branch may replace it.
            catalogIds = catalogService.getChildCatalogIdsBySpiderId(user.getSpiderUserId());
        }

        Long catalogId = productMainResourceVo.getCatalogId();
        String selfFlag = productMainResourceVo.getSelfFlag();

        EsSearchVo esSearchVo = new EsSearchVo();
        // This branch does not set allResources, so unless the request already carries it, an
        // empty catalog list with no catalog chosen ends in the empty-page return below.
        if ("jiangsu".equals(project_flag)) {
            boolean islevelOne = crmsUserGroupIntegralService.judgeGroup();
            // Only non-level-one users with no catalog chosen get a role-based list; a level-one
            // user or a chosen catalog keeps whatever the spider id gave, possibly null.
            if (catalogId == null && !islevelOne) {
                catalogIds = catalogService.getChildCatalogIdsByRoleForWeb();
                log.info("用户对应的栏目：{}", catalogIds);
            }
        } else {
            // A missing catalog id and the all-catalog id are treated alike, as a search over
            // everything the user may see; longValue compares values, not Long references.
            if (catalogId == null || PrivilegeUtil.all_catalog_id.longValue() == catalogId.longValue()) {
                esSearchVo.setAllResources(true);
                productMainResourceVo.setAllResources(true);
                // selfFlag "1" narrows the all-catalog search to the user's own uploads.
                if ("1".equals(selfFlag)) {
                    esSearchVo.setOnlyMeAllResources(true);
                    productMainResourceVo.setOnlyMeAllResources(true);
                }
                // The user id goes on both objects so the database query and the search filter on
                // the same uploader.
                esSearchVo.setAddUserId(userId);
                productMainResourceVo.setAddUserId(userId);
                //线上版的没有省台角色
                if (StringUtil.isEmpty(spiderUserId)) {
                    // Only users with no spider id get a list here: type "2" uses its role's
                    // catalogs filtered for all-resource use, type "1" its tenant's catalogs
                    // without the shared and common ones, and other types keep the list as it was.
                    if ("2".equals(user.getUserType())) {
                        catalogIds = catalogService.getChildCatalogIdsByRole(null);
                        if (!CollectionUtils.isEmpty(catalogIds)) {
                            catalogIds = handleAllResourcesCatalogIds(catalogIds);
                        }
                    } else if ("1".equals(user.getUserType())) {
                        catalogIds = catalogService.getCatalogIdsExcludeShareAndCommon(user.getTenantId());
                    }
                }
            } else {
                // The permission check applies to user type "2" only and skips the five virtual
                // shared, public and top-level ids, which resetEsSearchVoForShare later expands to
                // their children.
                if ("2".equals(user.getUserType()) && CatalogConstant.SHARED_CATALOG_ID.longValue() != catalogId.longValue()
                        && CatalogConstant.OUTER_SHARED_CATALOG_ID.longValue() != catalogId.longValue()
                        && CatalogConstant.INNER_SHARED_CATALOG_ID.longValue() != catalogId.longValue()
                        && CatalogConstant.PUBLIC_CATALOG_ID.longValue() != catalogId.longValue()
                        && CatalogConstant.TOP_CATALOG_PARENT_ID.longValue() != catalogId.longValue()) {
                    //校验一下当前用户是否有栏目权限
                    Boolean hasSeeAuth = false;
                    // A spider user passes only if the chosen id is in the list loaded from the
                    // spider id; a null or empty list fails.
                    if (StringUtil.isNotEmpty(spiderUserId)) {
                        //如果是省台账号，就用查出来的省台栏目list校验
                        if (CollectionUtil.isNotEmpty(catalogIds) && catalogIds.contains(catalogId)) {
                            hasSeeAuth = true;
                        }
                    } else {
                        hasSeeAuth = catalogPrivilegeService.hasResourceSeeAndCatalogSeePrivilege(null, catalogId);
                    }
                    // A failed check ends the call with an empty page before any query runs.
                    if (!hasSeeAuth) {
                        //没有权限直接返回空值
                        log.info("该栏目无资源查看及栏目查看权限：{}", catalogId);
                        return ResultDTO.success(new PageResult());
                    }
                }
                esSearchVo.setAllResources(false);
                productMainResourceVo.setAllResources(false);
                // Choosing the personal catalog sets selfFlag "1", which on the search path adds
                // the user id as an uploader filter for users without a spider id.
                if (CatalogConstant.PERSONAL_CATALOG_ID.longValue() == catalogId.longValue()) {
                    //个人栏目有特殊处理
                    productMainResourceVo.setSelfFlag("1");
                }
            }
        }

        // An empty permitted catalog list leaves a search over all catalogs only the user's own
        // uploads, or nothing where the search has no all-resource scope.
        if (catalogIds != null && catalogIds.isEmpty()
                && (catalogId == null || PrivilegeUtil.all_catalog_id.longValue() == catalogId.longValue())) {
            // Example: a type "2" user with no catalog chosen and an empty role list has
            // allResources true, so the search goes on restricted to the user's own uploads; with
            // allResources false or null it returns an empty page.
            if (!Boolean.TRUE.equals(productMainResourceVo.getAllResources())) {
                return ResultDTO.success(new PageResult());
            }
            esSearchVo.setOnlyMeAllResources(true);
            productMainResourceVo.setOnlyMeAllResources(true);
        }

        //没有标题和图片检索条件时走数据库查询
        if (!StringUtil.isNotEmpty(title) && !StringUtil.isNotEmpty(esImageUrl)) {
            // A null or empty list is left off the request object, so only a non-empty list
            // reaches findPage as catalogIdList.
            if (!CollectionUtils.isEmpty(catalogIds)) {
                productMainResourceVo.setCatalogIdList(catalogIds);
            }
            PageResult pageResult = productMainResourceService.findPage(productMainResourceVo);
            // MD5 values are gathered first so the publish records for the whole page come back in
            // one lookup rather than one per record.
            ArrayList<String> md5List = new ArrayList<String>();
            JSONArray resultArray = new JSONArray();
            List records = pageResult.getPageRecords();
            for (int i = 0; i < records.size(); i++) {
                ProductMainResourceListDto productMainResourceListDto = (ProductMainResourceListDto) records.get(i);
                String md5Value = productMainResourceListDto.getMD5Value();
                md5List.add(md5Value);
            }
            // Every page record is checked against this list, and a record counts as published
            // when any entry has the same MD5 value.
            List<CrmsProductMainResourcePublish> Publishes = mainResourcePublishService.findByMD5Values(md5List);
            // Each record is turned into a JSONObject through a JSON round trip, so the extra
            // field can be added without changing the DTO type.
            for (int i = 0; i < records.size(); i++) {
                Object object = records.get(i);
                String jsonString = JSON.toJSONString(object);
                JSONObject jsonObject = JSON.parseObject(jsonString);
                // A record with an empty MD5 value never matches and keeps duplicateStatus 0.
                String md5Value = jsonObject.getString("mD5Value");
                //0 没有在集团发布 1 已经发布
                jsonObject.put("duplicateStatus", 0);
                String editStatus = jsonObject.getString("editStatus");
                for (CrmsProductMainResourcePublish publish : Publishes) {
                    if (StringUtil.isNotEmpty(md5Value) && md5Value.equals(publish.getMD5Value())) {
                        // An editStatus of "1" keeps a matching record at 0; for example, a record
                        // sharing its MD5 with a publish record and having editStatus "0" gets
                        // duplicateStatus 1.
                        if (!editStatus.equals("1")) {
                            jsonObject.put("duplicateStatus", 1);
                        }
                    }
                }
                resultArray.add(jsonObject);
            }
            // The page keeps its paging totals, but its records become the JSONObjects in their
            // original order.
            pageResult.setPageRecords(resultArray);
            ResultDTO<PageResult> resultDTO = ResultDTO.success(pageResult);
            return resultDTO;
        }
        // On the search path the permitted list is put on the query before the request's own
        // fields are copied onto it.
        if (!CollectionUtils.isEmpty(catalogIds)) {
            esSearchVo.setCatalogIds(catalogIds);
        }
        // copyProperties copies same-named readable properties from the request onto the query, so
        // paging, tenant and sort are set after it to take the request's values under the query's
        // own names.
        BeanUtils.copyProperties(productMainResourceVo, esSearchVo);
        esSearchVo.setPage(productMainResourceVo.getPageNumber());
        esSearchVo.setPageSize(productMainResourceVo.getPageSize());
        esSearchVo.setTenantId(user.getTenantId());
        esSearchVo.setSortDirection(productMainResourceVo.getOrderDirection());
        esSearchVo.setSortField(productMainResourceVo.getOrderField());

        // The numeric type is sent to the query in its string form.
        if (productMainResourceVo.getType() != null) {
            esSearchVo.setType(String.valueOf(productMainResourceVo.getType()));
        }
        // Spider users are not narrowed to their own uploads, even with selfFlag "1".
        if ("1".equals(productMainResourceVo.getSelfFlag()) && StringUtil.isEmpty(user.getSpiderUserId())) {
            esSearchVo.setAddUserId(user.getUserId());
        }

        if (StringUtil.isNotEmpty(esImageUrl)) {
            // The image URL becomes a keyword that replaces the search title; with no keyword, any
            // title copied from the request stays.
            String keyword = aiTaskService.aiTagByImageUrl(esImageUrl);
            if (StringUtil.isNotEmpty(keyword)) {
                esSearchVo.setTitle(keyword);
            }
        }
        // Runs last so that share and public catalogs can clear the tenant and uploader filters,
        // and swap the catalog id for its children, after all other fields are set.
        resetEsSearchVoForShare(productMainResourceVo.getCatalogId(), esSearchVo);
        log.info("es查询条件:{}", JSON.toJSONString(esSearchVo));
        // The result is returned as the search gives it, without the duplicateStatus marking the
        // database path adds.
        ResultDTO result = esService.search(esSearchVo, "search");
        return result;
    }

    /**
     * 过滤全部资源查询用的栏目id
     */
    private List<Long> handleAllResourcesCatalogIds(List<Long> catalogIds) {
        // Delegates to the catalog service and is called only with a non-empty list from the type
        // "2" all-catalog branch.
        return catalogService.filterAllResourcesCatalogIds(catalogIds);
    }

    /**
     * 分享栏目时特殊处理
     */
    private void resetEsSearchVoForShare(Long catalogId, EsSearchVo esSearchVo) {
        // A null catalog id leaves the query unchanged.
        if (catalogId != null) {
            Catalog catalog = catalogService.getById(catalogId);
            String catalogCode = catalog.getCatalogCode();
            // Public and cross-tenant share catalogs both clear tenantId and addUserId, so results
            // from any tenant and any uploader can match.
            if (CatalogConstant.PUBLIC_TYPE.equals(catalogCode)) {
                //公共资源时
                esSearchVo.setTenantId(null);
                esSearchVo.setAddUserId(null);
            } else if (CatalogConstant.SHARE_OUTER_TYPE.equals(catalogCode)) {
                //跨租户分享
                esSearchVo.setTenantId(null);
                esSearchVo.setAddUserId(null);
            }
            // Independent of the code check, the five virtual ids are replaced by their child
            // catalog ids, and catalogId is cleared so only the list filters.
            if (CatalogConstant.SHARED_CATALOG_ID.longValue() == catalogId.longValue()
                    || CatalogConstant.OUTER_SHARED_CATALOG_ID.longValue() == catalogId.longValue()
                    || CatalogConstant.INNER_SHARED_CATALOG_ID.longValue() == catalogId.longValue()
                    || CatalogConstant.PUBLIC_CATALOG_ID.longValue() == catalogId.longValue()
                    || CatalogConstant.TOP_CATALOG_PARENT_ID.longValue() == catalogId.longValue()) {
                List<Long> childCatalogIds = catalogService.getChildCatalogIds(catalogId);
                //选择了虚拟栏目id帮选中的树展开栏目id
                esSearchVo.setCatalogId(null);
                esSearchVo.setCatalogIds(childCatalogIds);
            }
        }
    }

    /**
     * Sets status to active and transcodeStatus to 1 on the caller's request object, then returns
     * the page as pageNum, pageSize, total and content.
     */
    @Override
    public JSONObject findPageForYumi(ProductMainResourceVo productMainResourceVo, YumiUtil yumiUtil){
        productMainResourceVo.setStatus(MaterialConstants.activeStatus);
        productMainResourceVo.setTranscodeStatus(1);

        log.info("yumi分页查询参数：{}", JSON.toJSONString(productMainResourceVo));
        ResultDTO fixPage = findFixPage(productMainResourceVo);
        // The data is serialised and parsed back into PageResult, so either path's result is read
        // through the same PageResult and DTO shapes whatever its record type.
        PageResult pageResult = JSONObject.parseObject(JSONObject.toJSONString(fixPage.getData()), PageResult.class);
        List<ProductMainResourceListDto> recordList = Lists.newArrayList();
        if(!CollectionUtils.isEmpty(pageResult.getPageRecords())){
            recordList = JSONObject.parseArray(JSONObject.toJSONString(pageResult.getPageRecords()), ProductMainResourceListDto.class);
        }
        JSONObject result = new JSONObject();
        result.put("pageNum", pageResult.getCurrentPage());
        result.put("pageSize", pageResult.getPageSize());
        result.put("total", pageResult.getTotalRecords());
        List<YumiProductDto> yumiProductDtoList = new ArrayList<>();
        // With no records, content is an empty list and handleYumiProductDto is not called.
        if(!recordList.isEmpty()) {
            recordList.forEach(item -> yumiProductDtoList.add(new YumiProductDto(item)));
            yumiUtil.handleYumiProductDto(yumiProductDtoList);
        }
        result.put("content", yumiProductDtoList);
        return result;
    }
}

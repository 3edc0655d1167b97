/*
 * Maintains and searches the per-tenant main-resource index. Writes come from saveEsByIdList,
 * which reads rows by ID and deletes IDs the database no longer has, and from
 * saveEsByMainResourceList, which takes rows already read. Both go through addIndexRequests, which
 * builds one document per row with mainResourceDoc and ensures each target tenant index exists
 * before the bulk runs; those writes refresh immediately. deleteDocByDBId removes documents with a
 * caller-chosen refresh policy. search turns an EsSearchVo into a filtered bool query with
 * buildQuery, sorts folders first and returns the hits as ProductMainResourceListDto pages.
 */
package com.torvarex.material.es.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.constant.MaterialConstants;
import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.es.config.EsUtils;
import com.torvarex.material.es.config.RpEsUtils;
import com.torvarex.material.es.constant.EsRefreshPolicyEnum;
import com.torvarex.material.es.vo.EsApiVo;
import com.torvarex.material.es.vo.EsSearchVo;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.dto.ProductMainResourceListDto;
import com.torvarex.material.product.util.ProductUtil;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.base.ResultDTO;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.elasticsearch.action.bulk.BulkRequest;
import org.elasticsearch.action.delete.DeleteRequest;
import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.action.support.IndicesOptions;
import org.elasticsearch.action.support.WriteRequest;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.common.xcontent.XContentType;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.index.query.RangeQueryBuilder;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.elasticsearch.search.sort.SortBuilders;
import org.elasticsearch.search.sort.SortOrder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 媒资主资源索引（{租户ID}_3）：文档ID为资源主键，文档内容为列表DTO（含预览地址）加 status、folderOrder。
 */
@Service
public class ESService {

    private static final Logger log = LoggerFactory.getLogger(ESService.class);

    /** 检索方式：按标题等条件检索媒资主资源 */
    private static final String SEARCH = "search";

    /** 只有全文字段、不能排序的字段 */
    private static final Set<String> TEXT_FIELDS = new HashSet<>(Arrays.asList("description", "tag", "esKeyword"));

    @Autowired
    private RestHighLevelClient client;

    @Autowired
    private ProductMainResourceDao productMainResourceDao;

    /**
     * 按资源ID从数据库读出资源写入索引；数据库中已不存在的ID从索引删除
     */
    public void saveEsByIdList(Integer docType, String tenantId, List<Long> ids) {
        // A null preview domain makes addIndexRequests use the global PREVIEW_MATERIAL_DOMAIN
        // setting.
        saveEsByIdList(docType, tenantId, ids, null);
    }

    /**
     * 同上，previewDomain 为空时取全局配置的预览域名
     */
    public void saveEsByIdList(Integer docType, String tenantId, List<Long> ids, String previewDomain) {
        if (ids == null || ids.isEmpty()) {
            return;
        }
        List<ProductMainResource> rows = productMainResourceDao.getByIdList(ids);
        Set<Long> found = rows.stream().map(ProductMainResource::getId).collect(Collectors.toSet());
        // Missing IDs are deduplicated and nulls dropped: for [5,5,7] with only row 7 found,
        // missing is [5].
        List<Long> missing = ids.stream().filter(id -> id != null && !found.contains(id)).distinct().collect(Collectors.toList());
        BulkRequest bulk = new BulkRequest();
        addIndexRequests(bulk, docType, tenantId, rows, previewDomain);
        // With a blank tenantId no single index can be named, so rows are still indexed under
        // their own tenants but missing IDs are not deleted anywhere.
        String index = StringUtils.isBlank(tenantId) ? null : RpEsUtils.indexName(docType, tenantId);
        // Deletes are added only when the index exists, so no delete request targets a missing
        // index.
        if (!missing.isEmpty() && index != null && EsUtils.indexIsExist(index)) {
            for (Long id : missing) {
                bulk.add(new DeleteRequest(index, String.valueOf(id)));
            }
        }
        // IMMEDIATE makes the writes visible to the very next search, at the cost of a refresh on
        // every call.
        EsHelper.executeBulk(client, bulk, WriteRequest.RefreshPolicy.IMMEDIATE);
    }

    /**
     * 把已读出的资源写入索引
     */
    public void saveEsByMainResourceList(Integer docType, String tenantId, List<ProductMainResource> mainResourceList) {
        if (mainResourceList == null || mainResourceList.isEmpty()) {
            return;
        }
        BulkRequest bulk = new BulkRequest();
        // Passes no preview domain, so the global setting is used.
        addIndexRequests(bulk, docType, tenantId, mainResourceList, null);
        EsHelper.executeBulk(client, bulk, WriteRequest.RefreshPolicy.IMMEDIATE);
    }

    /**
     * 按资源ID删除租户媒资主资源索引中的文档
     */
    public void deleteDocByDBId(EsApiVo esApiVo) {
        if (esApiVo.getDocIds() == null || esApiVo.getDocIds().isEmpty()) {
            return;
        }
        // The main-resource index is named with the DOC_ENUM_ARTICLE type, the same type search
        // reads.
        String index = RpEsUtils.indexName(DocEnum.DOC_ENUM_ARTICLE.getType(), esApiVo.getTenantId());
        if (!EsUtils.indexIsExist(index)) {
            return;
        }
        BulkRequest bulk = new BulkRequest();
        for (Long id : esApiVo.getDocIds()) {
            bulk.add(new DeleteRequest(index, String.valueOf(id)));
        }
        // With no policy given, deletes are not waited on and may still show in searches for a
        // moment.
        EsRefreshPolicyEnum policy = esApiVo.getEsRefreshPolicy() == null ? EsRefreshPolicyEnum.NONE : esApiVo.getEsRefreshPolicy();
        EsHelper.executeBulk(client, bulk, policy.getPolicy());
    }

    /**
     * 检索媒资主资源，返回 PageResult&lt;ProductMainResourceListDto&gt;
     *
     * @param method 检索方式，目前只有 "search"
     */
    public ResultDTO search(EsSearchVo vo, String method) {
        // Any method but "search" returns a failure result without touching the index.
        if (!SEARCH.equals(method)) {
            return ResultDTO.fail("不支持的检索方式:" + method);
        }
        int page = vo.getPage() == null || vo.getPage() <= 0 ? 1 : vo.getPage();
        int pageSize = vo.getPageSize() == null || vo.getPageSize() <= 0 ? 10 : vo.getPageSize();
        // With a blank tenant the pattern "*_" plus the type reaches every tenant's main-resource
        // index at once.
        String index = StringUtils.isBlank(vo.getTenantId())
                ? "*_" + DocEnum.DOC_ENUM_ARTICLE.getType()
                : RpEsUtils.indexName(DocEnum.DOC_ENUM_ARTICLE.getType(), vo.getTenantId());

        try {
            SearchSourceBuilder source = new SearchSourceBuilder()
                    .query(buildQuery(vo))
                    .from((page - 1) * pageSize)
                    .size(pageSize)
                    .trackTotalHits(true);
            // 文件夹在前，同数据库列表
            source.sort(SortBuilders.fieldSort("folderOrder").order(SortOrder.DESC).unmappedType("long"));
            // The requested sort comes after folderOrder, so folders stay on top; sortField cleans
            // the field name and any direction but "asc" sorts descending.
            source.sort(SortBuilders.fieldSort(sortField(vo.getSortField())).order(EsHelper.sortOrder(vo.getSortDirection())).unmappedType("long"));
            SearchRequest request = new SearchRequest(index).source(source);
            // Lenient options let a missing tenant index or a wildcard that matches nothing give
            // an empty result instead of an error.
            request.indicesOptions(IndicesOptions.lenientExpandOpen());
            SearchResponse response = client.search(request, RequestOptions.DEFAULT);
            List<ProductMainResourceListDto> records = new ArrayList<>();
            for (SearchHit hit : response.getHits().getHits()) {
                records.add(JSON.parseObject(hit.getSourceAsString(), ProductMainResourceListDto.class));
            }
            // trackTotalHits(true) makes this an exact count rather than a capped one; it is cast
            // to int for the page result.
            int total = (int) response.getHits().getTotalHits().value;
            PageResult<ProductMainResourceListDto> result = new PageResult<>();
            result.setCurrentPage(page);
            result.setPageSize(pageSize);
            result.setTotalRecords(total);
            // Ceiling division: 21 hits at 10 per page give 3 pages; 0 hits give 0 pages.
            result.setPageCount((total + pageSize - 1) / pageSize);
            result.setPageRecords(records);
            return ResultDTO.success(result);
        } catch (Exception e) {
            log.error("ES检索失败，index={}", index, e);
            return ResultDTO.fail("ES检索失败");
        }
    }

    /**
     * Every condition is a non-scoring filter except the title clause, which is a must; all
     * conditions are ANDed together.
     */
    private BoolQueryBuilder buildQuery(EsSearchVo vo) {
        BoolQueryBuilder query = QueryBuilders.boolQuery();
        // 可见范围
        if (Boolean.TRUE.equals(vo.getAllResources())) {
            if (Boolean.TRUE.equals(vo.getOnlyMeAllResources())) {
                if (StringUtils.isNotBlank(vo.getAddUserId())) {
                    query.filter(QueryBuilders.termQuery("addUserId", vo.getAddUserId()));
                }
            } else if (vo.getCatalogIds() != null && !vo.getCatalogIds().isEmpty()) {
                if (StringUtils.isNotBlank(vo.getAddUserId())) {
                    // 可见栏目内的资源，或本人的资源
                    query.filter(QueryBuilders.boolQuery()
                            .should(QueryBuilders.termsQuery("catalogId", vo.getCatalogIds()))
                            .should(QueryBuilders.termQuery("addUserId", vo.getAddUserId()))
                            .minimumShouldMatch(1));
                } else {
                    query.filter(QueryBuilders.termsQuery("catalogId", vo.getCatalogIds()));
                }
            }
        } else {
            // Outside all-resources mode catalogId and catalogIds are separate filters, so giving
            // both requires the catalogId to equal the single value and also be in the list.
            if (vo.getCatalogId() != null) {
                query.filter(QueryBuilders.termQuery("catalogId", vo.getCatalogId()));
            }
            if (vo.getCatalogIds() != null && !vo.getCatalogIds().isEmpty()) {
                query.filter(QueryBuilders.termsQuery("catalogId", vo.getCatalogIds()));
            }
            if (StringUtils.isNotBlank(vo.getAddUserId())) {
                query.filter(QueryBuilders.termQuery("addUserId", vo.getAddUserId()));
            }
        }
        // 默认只查正常状态
        query.filter(QueryBuilders.termQuery("status", vo.getStatus() == null ? MaterialConstants.activeStatus : vo.getStatus()));
        // The type string is comma-separated with blanks skipped: "1, 2,,3" becomes [1,2,3]; a
        // non-number throws NumberFormatException, which search turns into a failure result.
        if (StringUtils.isNotBlank(vo.getType())) {
            List<Integer> types = Arrays.stream(vo.getType().split(",")).map(String::trim).filter(StringUtils::isNotEmpty)
                    .map(Integer::valueOf).collect(Collectors.toList());
            query.filter(QueryBuilders.termsQuery("type", types));
        }
        // typeList is a second filter, so with both type and typeList a document's type must be in
        // both.
        if (vo.getTypeList() != null && !vo.getTypeList().isEmpty()) {
            query.filter(QueryBuilders.termsQuery("type", vo.getTypeList()));
        }
        if (StringUtils.isNotBlank(vo.getExcludeAddUserId())) {
            query.mustNot(QueryBuilders.termQuery("addUserId", vo.getExcludeAddUserId()));
        }
        if (StringUtils.isNotBlank(vo.getTitle())) {
            // The trimmed keyword matches as a phrase in title or esKeyword, or as a
            // case-insensitive substring of title.keyword; "ab*c" gives the pattern "*ab\*c*".
            String keyword = vo.getTitle().trim();
            query.must(QueryBuilders.boolQuery()
                    .should(QueryBuilders.matchPhraseQuery("title", keyword))
                    .should(QueryBuilders.matchPhraseQuery("esKeyword", keyword))
                    .should(QueryBuilders.wildcardQuery("title.keyword", EsHelper.containsPattern(keyword)).caseInsensitive(true))
                    .minimumShouldMatch(1));
        }
        // The remaining exact-match conditions are applied only when the vo sets them.
        termIfSet(query, "parentId", vo.getParentId());
        termIfSet(query, "transcodeStatus", vo.getTranscodeStatus());
        termIfSet(query, "examineFlag", vo.getExamineFlag());
        termIfSet(query, "pubStatus", vo.getPubStatus());
        termIfSet(query, "adminStatus", vo.getAdminStatus());
        if (vo.getSourceSystemIds() != null && !vo.getSourceSystemIds().isEmpty()) {
            query.filter(QueryBuilders.termsQuery("sourceSystemId", vo.getSourceSystemIds()));
        }
        // Either bound may be given alone; both formats are accepted, and times without a zone are
        // read in the server's default time zone.
        if (StringUtils.isNotBlank(vo.getMinTime()) || StringUtils.isNotBlank(vo.getMaxTime())) {
            RangeQueryBuilder range = QueryBuilders.rangeQuery("addTime").format("yyyy-MM-dd HH:mm:ss||yyyy-MM-dd")
                    .timeZone(ZoneId.systemDefault().getId());
            if (StringUtils.isNotBlank(vo.getMinTime())) {
                range.gte(vo.getMinTime().trim());
            }
            if (StringUtils.isNotBlank(vo.getMaxTime())) {
                range.lte(vo.getMaxTime().trim());
            }
            query.filter(range);
        }
        return query;
    }

    /**
     * Only null skips the filter, so 0 or false still filters on that exact value.
     */
    private static void termIfSet(BoolQueryBuilder query, String field, Object value) {
        if (value != null) {
            query.filter(QueryBuilders.termQuery(field, value));
        }
    }

    /**
     * 排序字段：只接受字段名，标题按 keyword 子字段排，默认添加时间
     */
    private static String sortField(String field) {
        // Falls back to addTime for a blank name, a name with other characters, or a text-only
        // field: "description" gives addTime, "title" gives title.keyword.
        if (StringUtils.isBlank(field) || !field.matches("[A-Za-z0-9_.]+") || TEXT_FIELDS.contains(field)) {
            return "addTime";
        }
        return "title".equals(field) ? "title.keyword" : field;
    }

    private void addIndexRequests(BulkRequest bulk, Integer docType, String tenantId, List<ProductMainResource> rows, String previewDomain) {
        // With no rows, the global preview settings are not read at all.
        if (rows.isEmpty()) {
            return;
        }
        // The preview domains are read once per call and shared by all rows.
        String domain = StringUtils.isNotBlank(previewDomain) ? previewDomain : ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);
        String domainImage = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_IMAGE_DOMAIN);
        Set<String> tenants = new LinkedHashSet<>();
        for (ProductMainResource row : rows) {
            // 调用方给出的租户决定索引，未给出时用资源自己的租户
            String tenant = StringUtils.isNotBlank(tenantId) ? tenantId : row.getTenantid();
            if (StringUtils.isBlank(tenant)) {
                log.warn("资源{}没有租户，不写入ES", row.getId());
                continue;
            }
            // A row whose document cannot be built is logged and skipped, and the rest of the
            // batch still goes out.
            try {
                JSONObject doc = mainResourceDoc(row, domain, domainImage);
                bulk.add(new IndexRequest(RpEsUtils.indexName(docType, tenant)).id(String.valueOf(row.getId()))
                        .source(JSON.toJSONString(doc), XContentType.JSON));
                // A tenant is recorded only after its request was added, so indices are ensured
                // only for tenants that get documents.
                tenants.add(tenant);
            } catch (Exception e) {
                log.error("组装资源{}的ES文档失败", row.getId(), e);
            }
        }
        // Indices are ensured here before the caller runs the bulk, so callers must run
        // executeBulk after this returns.
        for (String tenant : tenants) {
            RpEsUtils.createIndexIfAbsent(docType, tenant);
        }
    }

    /**
     * 一条媒资主资源的文档：列表DTO（含预览、关键帧地址）加 status、folderOrder
     */
    static JSONObject mainResourceDoc(ProductMainResource pmr, String previewDomain, String previewDomainImage) {
        ProductMainResourceListDto dto = new ProductMainResourceListDto();
        // A row with no type is copied field by field, with no preview URLs built.
        if (pmr.getType() == null) {
            BeanUtils.copyProperties(pmr, dto);
        } else {
            ProductMainResource row = pmr;
            // A null ossFlag is replaced with 0 on a copy, so the caller's row is not changed.
            if (pmr.getOssFlag() == null) {
                // 未设存储标记（如文件夹）按本地存储处理，与 ProductUtil.getPreviewUrlHost 一致
                row = new ProductMainResource();
                BeanUtils.copyProperties(pmr, row);
                row.setOssFlag(0);
            }
            ProductUtil.buildProductMainResourceListDto(row, dto, previewDomain, previewDomainImage);
        }
        // status and folderOrder are added beside the DTO fields because buildQuery filters on
        // status and search sorts on folderOrder.
        JSONObject doc = (JSONObject) JSON.toJSON(dto);
        doc.put("status", pmr.getStatus());
        doc.put("folderOrder", pmr.getFolderOrder());
        return doc;
    }

    /**
     * 按全局配置的预览域名组装一条媒资主资源的文档
     */
    static JSONObject mainResourceDoc(ProductMainResource pmr) {
        // Both preview domains come from global config; this is the form ArESService uses for its
        // embedded resource.
        return mainResourceDoc(pmr, ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN),
                ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_IMAGE_DOMAIN));
    }
}

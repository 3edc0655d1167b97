/*
 * Keeps the per-tenant admin-library index in step with the database and pages through it.
 * saveEsData reads rows by ID, including logically deleted ones, and indexes each one. Each
 * document is the row's JSON plus the linked main resource's title and list document; requested
 * IDs the database no longer returns are deleted. delEsData only deletes. search reads non-deleted
 * documents, either by title across the library or by folder. refreshArIndexAsync drops and
 * recreates the index, then feeds saveEsData in batches of 200 IDs; all writes go through
 * EsHelper.executeBulk, which logs failures instead of throwing.
 */
package com.torvarex.material.es.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.RpAdminResource;
import com.torvarex.material.common.model.User;
import com.torvarex.material.es.config.EsUtils;
import com.torvarex.material.es.config.RpEsUtils;
import com.torvarex.material.es.vo.ArEsVo;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.dao.RpAdminResourceDao;
import com.torvarex.material.product.vo.request.adminresource.PageAdminVo;
import com.torvarex.spider.base.ResultDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.elasticsearch.action.bulk.BulkRequest;
import org.elasticsearch.action.delete.DeleteRequest;
import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.common.xcontent.XContentType;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.elasticsearch.search.sort.SortBuilders;
import org.elasticsearch.search.sort.SortOrder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * 管理员库索引（{租户ID}_5）：文档ID为管理员库资源ID，内容为管理员库的行（含逻辑删除标记），
 * 资源类另带媒资主资源的标题及列表信息（resource）。
 */
@Service
public class ArESService {

    private static final Logger log = LoggerFactory.getLogger(ArESService.class);

    /** 重建索引时每批写入的条数 */
    private static final int BATCH_SIZE = 200;

    @Autowired
    private RestHighLevelClient client;

    @Autowired
    private RpAdminResourceDao rpAdminResourceDao;

    @Autowired
    private ProductMainResourceDao productMainResourceDao;

    /**
     * 按数据库中的行（含逻辑删除的）写入索引；已物理删除的从索引删除
     *
     * @param refresh 是否立即刷新
     */
    public void saveEsData(ArEsVo vo, Boolean refresh) {
        // A null or empty ID list returns before any index is created or any request is sent.
        if (vo.getAdminResourceIds() == null || vo.getAdminResourceIds().isEmpty()) {
            return;
        }
        // Falls back to the admin-resource doc type when the vo carries none, so the vo can point
        // writes at another index type.
        Integer docType = docType(vo);
        String index = RpEsUtils.indexName(docType, vo.getTenantId());
        // Logically deleted rows are read too and keep their delFlag in the document, so search's
        // delFlag=false filter hides them while the document stays.
        List<RpAdminResource> rows = rpAdminResourceDao.getByIdListIgnoreDelFlag(vo.getAdminResourceIds());
        BulkRequest bulk = new BulkRequest();
        for (RpAdminResource row : rows) {
            // The document ID is the row ID as text, so saving the same row again overwrites its
            // document instead of adding a second one.
            bulk.add(new IndexRequest(index).id(String.valueOf(row.getId())).source(JSON.toJSONString(adminDoc(row)), XContentType.JSON));
        }
        // Requested IDs that came back with no row count as physically deleted: asking for [1,2,3]
        // and getting rows 1 and 3 adds a delete for "2".
        Set<Long> found = rows.stream().map(RpAdminResource::getId).collect(Collectors.toSet());
        for (Long id : vo.getAdminResourceIds()) {
            // Null IDs are skipped so no delete is built with the ID "null".
            if (id != null && !found.contains(id)) {
                bulk.add(new DeleteRequest(index, String.valueOf(id)));
            }
        }
        // Ensures the index exists right before the bulk runs, so callers never have to create it
        // themselves.
        RpEsUtils.createIndexIfAbsent(docType, vo.getTenantId());
        // refresh TRUE gives IMMEDIATE; FALSE or null gives NONE, so the change may not be
        // searchable yet when this returns.
        EsHelper.executeBulk(client, bulk, EsHelper.refreshPolicy(refresh));
    }

    /**
     * 从索引删除
     */
    public void delEsData(ArEsVo vo, Boolean refresh) {
        if (vo.getAdminResourceIds() == null || vo.getAdminResourceIds().isEmpty()) {
            return;
        }
        String index = RpEsUtils.indexName(docType(vo), vo.getTenantId());
        // With no index there is nothing to delete; unlike saveEsData this path never creates the
        // index.
        if (!EsUtils.indexIsExist(index)) {
            return;
        }
        BulkRequest bulk = new BulkRequest();
        for (Long id : vo.getAdminResourceIds()) {
            bulk.add(new DeleteRequest(index, String.valueOf(id)));
        }
        EsHelper.executeBulk(client, bulk, EsHelper.refreshPolicy(refresh));
    }

    /**
     * 分页查询管理员库（未删除的）：有标题时全库检索，否则列出指定文件夹（为空时顶层）下的内容
     */
    public ResultDTO search(PageAdminVo vo, User user) {
        // Always the admin-resource index of the user's tenant, whereas saveEsData honours a
        // docType set on the vo.
        String index = RpEsUtils.indexName(DocEnum.DOC_ENUM_ADMIN_RESOURCE.getType(), user.getTenantId());
        // Null or non-positive page and size fall back to 1 and 10; from is (page-1)*size, e.g.
        // page 3 with size 20 starts at hit 40.
        int page = vo.getPageNumber() == null || vo.getPageNumber() <= 0 ? 1 : vo.getPageNumber();
        int pageSize = vo.getPageSize() == null || vo.getPageSize() <= 0 ? 10 : vo.getPageSize();

        BoolQueryBuilder query = QueryBuilders.boolQuery();
        query.filter(QueryBuilders.termQuery("delFlag", false));
        // A title search spans the whole library and ignores parentId; without a title the listing
        // is limited to one folder level.
        if (StringUtils.isNotBlank(vo.getTitle())) {
            query.must(EsHelper.titleQuery(vo.getTitle()));
        } else if (vo.getParentId() == null) {
            // Top level means documents that have no parentId field at all, not a parentId of 0.
            query.mustNot(QueryBuilders.existsQuery("parentId"));
        } else {
            query.filter(QueryBuilders.termQuery("parentId", vo.getParentId()));
        }

        SearchSourceBuilder source = new SearchSourceBuilder().query(query).from((page - 1) * pageSize).size(pageSize).trackTotalHits(true);
        // Only names of letters, digits, underscores and dots are used as sort fields; anything
        // else is ignored and only the addTime sort applies. Title sorts on its keyword subfield,
        // and unmappedType stops a sort on an unmapped field from failing the search.
        if (StringUtils.isNotBlank(vo.getOrderField()) && vo.getOrderField().matches("[A-Za-z0-9_.]+")) {
            String field = "title".equals(vo.getOrderField()) ? "title.keyword" : vo.getOrderField();
            source.sort(SortBuilders.fieldSort(field).order(EsHelper.sortOrder(vo.getOrderDirection())).unmappedType("long"));
        }
        // Added after any requested sort, so it breaks ties, or is the only order when no valid
        // field was given.
        source.sort(SortBuilders.fieldSort("addTime").order(SortOrder.DESC).unmappedType("long"));
        // EsHelper.search uses lenient index options, so a tenant whose index does not exist yet
        // gets an empty page.
        return EsHelper.search(client, index, source, page, pageSize);
    }

    /**
     * 异步重建租户的管理员库索引：删除后重建，写入租户所有未删除的行
     */
    @Async("taskExecutor")
    public void refreshArIndexAsync(String tenantId) {
        // Runs on the taskExecutor pool; every exception is caught and logged, so the caller gets
        // no result or error.
        try {
            Integer docType = DocEnum.DOC_ENUM_ADMIN_RESOURCE.getType();
            String index = RpEsUtils.indexName(docType, tenantId);
            // Dropping the old index also removes documents for rows that no longer exist; until
            // the batches finish, searches see a partial index.
            if (EsUtils.indexIsExist(index)) {
                EsUtils.delIndex(index);
            }
            RpEsUtils.createIndex(docType, tenantId);
            // IDs come from the getIdsByTenantId statement, and each batch is reread in full by
            // saveEsData.
            List<Long> ids = rpAdminResourceDao.selectList("getIdsByTenantId", tenantId);
            // Cuts the IDs into slices of BATCH_SIZE: 450 IDs give slices 0–199, 200–399 and
            // 400–449.
            for (int from = 0; from < ids.size(); from += BATCH_SIZE) {
                ArEsVo vo = new ArEsVo();
                vo.setDocType(docType);
                vo.setTenantId(tenantId);
                // The slice is copied into a new list, so the batch is not a view into ids.
                vo.setAdminResourceIds(new ArrayList<>(ids.subList(from, Math.min(from + BATCH_SIZE, ids.size()))));
                // No forced refresh per batch, so the index may not show every document the moment
                // the rebuild is logged as done.
                saveEsData(vo, Boolean.FALSE);
            }
            log.info("租户{}的管理员库索引重建完成，共{}条", tenantId, ids.size());
        } catch (Exception e) {
            log.error("租户{}的管理员库索引重建失败", tenantId, e);
        }
    }

    private static Integer docType(ArEsVo vo) {
        return vo.getDocType() == null ? DocEnum.DOC_ENUM_ADMIN_RESOURCE.getType() : vo.getDocType();
    }

    /**
     * 一行的文档；资源的名称在媒资主资源上
     */
    private JSONObject adminDoc(RpAdminResource row) {
        // The row's own fields form the document; title and resource are added on top and replace
        // any field of the same name.
        JSONObject doc = (JSONObject) JSON.toJSON(row);
        if (row.getMainId() != null) {
            // One database lookup per row with a mainId; if the resource is gone, the document has
            // no title or resource.
            ProductMainResource resource = (ProductMainResource) productMainResourceDao.getById(row.getMainId());
            if (resource != null) {
                doc.put("title", resource.getTitle());
                // Built with the globally configured preview domains, the same document shape that
                // ESService indexes.
                doc.put("resource", ESService.mainResourceDoc(resource));
            }
        }
        return doc;
    }
}

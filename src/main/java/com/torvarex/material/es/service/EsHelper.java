/*
 * Holds shared, stateless helpers for the index services. executeBulk sends a prepared bulk with a
 * refresh policy and logs failures instead of throwing; refreshPolicy maps a Boolean to that
 * policy. titleQuery and containsPattern build the title match, and sortOrder maps a direction
 * string. search runs a query and wraps the hits as a page of JSONObject documents.
 */
package com.torvarex.material.es.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.base.ResultDTO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.elasticsearch.action.bulk.BulkRequest;
import org.elasticsearch.action.bulk.BulkResponse;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.action.support.IndicesOptions;
import org.elasticsearch.action.support.WriteRequest;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.elasticsearch.search.sort.SortOrder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 各索引服务共用的写入、检索片段
 */
final class EsHelper {

    private static final Logger log = LoggerFactory.getLogger(EsHelper.class);

    private EsHelper() {
    }

    /**
     * 批量写入，失败只记日志（索引可由重建恢复）
     */
    static void executeBulk(RestHighLevelClient client, BulkRequest bulk, WriteRequest.RefreshPolicy refreshPolicy) {
        // An empty bulk is not sent, so callers can pass one that ended up with no actions.
        if (bulk.numberOfActions() == 0) {
            return;
        }
        bulk.setRefreshPolicy(refreshPolicy);
        try {
            BulkResponse response = client.bulk(bulk, RequestOptions.DEFAULT);
            // Failures of single items do not throw; they are only logged, so the caller cannot
            // tell a partial failure from success.
            if (response.hasFailures()) {
                log.error("ES批量写入有失败：{}", response.buildFailureMessage());
            }
        } catch (IOException e) {
            log.error("ES批量写入失败", e);
        }
    }

    static WriteRequest.RefreshPolicy refreshPolicy(Boolean refresh) {
        // Only TRUE asks for an immediate refresh; FALSE and null both give NONE.
        return Boolean.TRUE.equals(refresh) ? WriteRequest.RefreshPolicy.IMMEDIATE : WriteRequest.RefreshPolicy.NONE;
    }

    /**
     * 标题检索：分词短语匹配，或标题中含该串（不区分大小写）
     */
    static BoolQueryBuilder titleQuery(String title) {
        String keyword = title.trim();
        // A document passes by an analyzed phrase match on title or by a case-insensitive
        // substring match on title.keyword.
        return QueryBuilders.boolQuery()
                .should(QueryBuilders.matchPhraseQuery("title", keyword))
                .should(QueryBuilders.wildcardQuery("title.keyword", containsPattern(keyword)).caseInsensitive(true))
                .minimumShouldMatch(1);
    }

    static String containsPattern(String keyword) {
        // Backslash is escaped first so the escapes added for * and ? are not doubled; "a?b"
        // becomes "*a\?b*".
        return "*" + keyword.replace("\\", "\\\\").replace("*", "\\*").replace("?", "\\?") + "*";
    }

    static SortOrder sortOrder(String direction) {
        // Anything but "asc" in any case, null included, sorts descending.
        return "asc".equalsIgnoreCase(direction) ? SortOrder.ASC : SortOrder.DESC;
    }

    /**
     * 执行检索，结果为 PageResult，记录为文档内容（JSONObject）；索引不存在时为空页
     */
    static ResultDTO search(RestHighLevelClient client, String index, SearchSourceBuilder source, int page, int pageSize) {
        SearchRequest request = new SearchRequest(index).source(source);
        // Lenient options turn a missing index into an empty page rather than an error.
        request.indicesOptions(IndicesOptions.lenientExpandOpen());
        try {
            SearchResponse response = client.search(request, RequestOptions.DEFAULT);
            List<JSONObject> records = new ArrayList<>();
            for (SearchHit hit : response.getHits().getHits()) {
                records.add(JSON.parseObject(hit.getSourceAsString()));
            }
            int total = (int) response.getHits().getTotalHits().value;
            PageResult<JSONObject> result = new PageResult<>();
            result.setCurrentPage(page);
            result.setPageSize(pageSize);
            result.setTotalRecords(total);
            // Ceiling division: 0 hits give 0 pages, 11 hits at 10 per page give 2.
            result.setPageCount((total + pageSize - 1) / pageSize);
            result.setPageRecords(records);
            return ResultDTO.success(result);
        } catch (Exception e) {
            log.error("ES检索失败，index={}", index, e);
            return ResultDTO.fail("ES检索失败");
        }
    }
}

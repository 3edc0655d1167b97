/*
 * Holds the Elasticsearch client in a static field so that index checks and deletes can be called
 * statically, both here and from RpEsUtils.
 */
package com.torvarex.material.es.config;

import java.io.IOException;
import java.util.Locale;

import org.elasticsearch.action.admin.indices.delete.DeleteIndexRequest;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.client.indices.GetIndexRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 索引级别的静态工具（是否存在、删除）。索引名一律转成小写，ES 不接受大写索引名。
 */
@Component
public class EsUtils {

    private static final Logger log = LoggerFactory.getLogger(EsUtils.class);

    private static RestHighLevelClient client;

    /**
     * Spring injects the bean through this setter; static methods called before that find a null
     * client.
     */
    @Autowired
    public void setClient(RestHighLevelClient restHighLevelClient) {
        EsUtils.client = restHighLevelClient;
    }

    static RestHighLevelClient client() {
        return client;
    }

    /**
     * ES 的索引名：小写
     */
    public static String indexName(String name) {
        // Locale.ROOT keeps the lowercasing the same whatever the server's locale.
        return name.toLowerCase(Locale.ROOT);
    }

    /**
     * 索引是否存在，查询失败按不存在处理
     */
    public static boolean indexIsExist(String index) {
        try {
            return client.indices().exists(new GetIndexRequest(indexName(index)), RequestOptions.DEFAULT);
        } catch (IOException e) {
            log.error("查询索引{}是否存在失败", index, e);
            return false;
        }
    }

    /**
     * 删除索引
     */
    public static void delIndex(String index) throws IOException {
        // Unlike indexIsExist, failures here propagate to the caller.
        boolean acknowledged = client.indices().delete(new DeleteIndexRequest(indexName(index)), RequestOptions.DEFAULT).isAcknowledged();
        log.info("删除索引{}，acknowledged={}", index, acknowledged);
    }
}

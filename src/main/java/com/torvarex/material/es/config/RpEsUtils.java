/*
 * Creates per-tenant Elasticsearch indices and builds their field mappings as nested maps.
 * indexName combines tenant and document type, and mapping picks one of three field sets by type.
 * create sends the request with one shard and no replicas and treats an already-existing index as
 * success. createIndexIfAbsent checks first and is the one to call before writes; createIndex and
 * createQZIndex go straight to creation.
 */
package com.torvarex.material.es.config;

import com.torvarex.material.common.enums.DocEnum;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.elasticsearch.ElasticsearchStatusException;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.indices.CreateIndexRequest;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.rest.RestStatus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 按租户建索引：索引名为 {租户ID}_{文档类型}，文档类型见 DocEnum
 * （3 媒资主资源，9527 汽泡，4 包，5 管理员库）。
 */
public class RpEsUtils {

    private static final Logger log = LoggerFactory.getLogger(RpEsUtils.class);

    /**
     * Dates may be sent as epoch milliseconds, as "yyyy-MM-dd HH:mm:ss" text or as ISO 8601;
     * Elasticsearch tries each format separated by ||.
     */
    private static final String DATE_FORMAT = "epoch_millis||yyyy-MM-dd HH:mm:ss||strict_date_optional_time";

    private RpEsUtils() {
    }

    /**
     * 租户某类文档的索引名
     */
    public static String indexName(Integer docType, String tenantId) {
        // Tenant "T1" with docType 4 gives "t1_4", because EsUtils.indexName lowercases the whole
        // name.
        return EsUtils.indexName(tenantId + "_" + docType);
    }

    /**
     * 创建租户的索引（已存在时只记日志）
     */
    public static void createIndex(Integer docType, String tenantId) {
        create(indexName(docType, tenantId), mapping(docType));
    }

    /**
     * 创建租户的汽泡索引，字段同媒资主资源
     */
    public static void createQZIndex(String tenantId) {
        // The QZ type matches neither the packet nor the admin branch in mapping, so it gets the
        // main resource field set.
        create(indexName(DocEnum.DOC_ENUM_QZ.getType(), tenantId), mapping(DocEnum.DOC_ENUM_QZ.getType()));
    }

    /**
     * 首次写入前调用：索引不存在时按文档类型创建
     */
    public static void createIndexIfAbsent(Integer docType, String tenantId) {
        String index = indexName(docType, tenantId);
        // If the existence check failed with an I/O error it reads as absent, and create then
        // tolerates an index that does exist.
        if (!EsUtils.indexIsExist(index)) {
            create(index, mapping(docType));
        }
    }

    private static void create(String index, Map<String, Object> mapping) {
        CreateIndexRequest request = new CreateIndexRequest(index);
        // One primary shard and zero replicas keep each tenant index to a single copy of its data.
        request.settings(Settings.builder().put("index.number_of_shards", 1).put("index.number_of_replicas", 0));
        // The map is sent as the mapping body, so its top level must be the properties key built
        // in mapping.
        request.mapping(mapping);
        try {
            boolean acknowledged = EsUtils.client().indices().create(request, RequestOptions.DEFAULT).isAcknowledged();
            log.info("创建索引{}，acknowledged={}", index, acknowledged);
        } catch (ElasticsearchStatusException e) {
            // 并发写入时别处已建好
            if (e.status() == RestStatus.BAD_REQUEST && e.getMessage() != null && e.getMessage().contains("resource_already_exists_exception")) {
                log.info("索引{}已存在", index);
            } else {
                throw e;
            }
        } catch (IOException e) {
            // I/O failures are wrapped, so callers need no checked exception handling, unlike
            // EsUtils.delIndex.
            throw new IllegalStateException("创建索引" + index + "失败", e);
        }
    }

    private static Map<String, Object> mapping(Integer docType) {
        Map<String, Object> properties = new LinkedHashMap<>();
        // equals is called on the enum's type, so a null docType, and any type other than packet
        // or admin, falls to the main resource branch.
        if (DocEnum.DOC_ENUM_PACKET.getType().equals(docType)) {
            // 包：包本身（无mapId）及包内的子包/资源引用（mapId为关系ID）
            properties.put("id", type("long"));
            properties.put("mapId", type("long"));
            properties.put("mapType", type("integer"));
            properties.put("packetId", type("long"));
            properties.put("childOrder", type("integer"));
            // title is full-text searchable and has a title.keyword subfield for sorting and for
            // exact or wildcard matches.
            properties.put("title", textKeyword());
            properties.put("description", type("text"));
            properties.put("tag", type("text"));
            properties.put("packetType", type("integer"));
            properties.put("resourceType", type("integer"));
            properties.put("addUserId", type("keyword"));
            properties.put("addUser", type("keyword"));
            properties.put("addUserRealname", type("keyword"));
            properties.put("addTime", date());
            properties.put("modifyTime", date());
            properties.put("tenantId", type("keyword"));
        } else if (DocEnum.DOC_ENUM_ADMIN_RESOURCE.getType().equals(docType)) {
            // 管理员库：文件夹及资源
            properties.put("id", type("long"));
            properties.put("type", type("integer"));
            properties.put("title", textKeyword());
            properties.put("parentId", type("long"));
            properties.put("mainId", type("long"));
            properties.put("contentSourceId", type("keyword"));
            properties.put("tenantId", type("keyword"));
            properties.put("auditStatus", type("integer"));
            properties.put("delFlag", type("boolean"));
            properties.put("addUserId", type("keyword"));
            properties.put("addUser", type("keyword"));
            properties.put("addUserRealname", type("keyword"));
            properties.put("addTime", date());
            properties.put("modifyUser", type("keyword"));
            properties.put("modifyTime", date());
        } else {
            // 媒资主资源（及汽泡）：列表DTO的字段加状态、文件夹排序
            properties.put("id", type("long"));
            properties.put("contentSourceId", type("keyword"));
            properties.put("resourceId", type("long"));
            properties.put("type", type("integer"));
            properties.put("title", textKeyword());
            properties.put("shortTitle", type("keyword"));
            properties.put("description", type("text"));
            properties.put("tag", type("text"));
            properties.put("esKeyword", type("text"));
            properties.put("stuff", type("keyword"));
            // Field names are case-sensitive. This set uses tenantid in lowercase while the other
            // two use tenantId, so queries must use the spelling of the index they hit.
            properties.put("tenantid", type("keyword"));
            properties.put("addUserId", type("keyword"));
            properties.put("addUser", type("keyword"));
            properties.put("addUserRealname", type("keyword"));
            properties.put("addTime", date());
            properties.put("modifyUser", type("keyword"));
            properties.put("modifyTime", date());
            properties.put("catalogId", type("long"));
            properties.put("catalogName", type("keyword"));
            properties.put("parentId", type("long"));
            properties.put("status", type("integer"));
            properties.put("folderOrder", type("long"));
            properties.put("fileSize", type("long"));
            properties.put("duration", type("long"));
            properties.put("transcodeStatus", type("integer"));
            properties.put("examineFlag", type("integer"));
            properties.put("pubStatus", type("integer"));
            properties.put("adminStatus", type("integer"));
            properties.put("importStatus", type("integer"));
            properties.put("editStatus", type("integer"));
            properties.put("auditStatus", type("integer"));
            properties.put("pushFlag", type("integer"));
            properties.put("maxRate", type("integer"));
            properties.put("ossFlag", type("integer"));
            properties.put("sourceSystemId", type("integer"));
            properties.put("sourceSystem", type("keyword"));
        }
        Map<String, Object> mapping = new LinkedHashMap<>();
        // Wrapping the fields under "properties" gives the body shape {"properties": {field:
        // {...}}} that the create request takes.
        mapping.put("properties", properties);
        return mapping;
    }

    private static Map<String, Object> type(String type) {
        // A new map per call lets date and textKeyword add keys without touching any other field.
        Map<String, Object> field = new LinkedHashMap<>();
        field.put("type", type);
        return field;
    }

    private static Map<String, Object> date() {
        Map<String, Object> field = type("date");
        // addTime and modifyTime in every field set use this, so they accept the same inputs.
        field.put("format", DATE_FORMAT);
        return field;
    }

    /**
     * 全文字段，另有 keyword 子字段供排序和模糊匹配
     */
    private static Map<String, Object> textKeyword() {
        Map<String, Object> keyword = type("keyword");
        // Strings longer than 256 characters are not indexed in the keyword subfield, though the
        // text field still holds them.
        keyword.put("ignore_above", 256);
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("keyword", keyword);
        Map<String, Object> field = type("text");
        // Result: {"type":"text","fields":{"keyword":{"type":"keyword","ignore_above":256}}}.
        field.put("fields", fields);
        return field;
    }
}

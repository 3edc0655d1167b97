/*
 * Keeps each tenant's packet search index in step with the database and queries it. saveEsData
 * reloads every listed entry through the DAOs and bulk-indexes it, or deletes it when its row is
 * gone. delEsData only deletes, and refreshPacketIndexAsync drops the index, rebuilds it, then
 * feeds every packet and its child relations through saveEsData in batches of BATCH_SIZE. Document
 * IDs come from docId, so a packet entry and a relation entry never collide and a re-save
 * overwrites the earlier document. search reads the same documents back, telling packets from
 * relations by whether the mapId field is present.
 */
package com.torvarex.material.es.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.common.enums.MapPacketResourceTypeEnum;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductMapPacketResource;
import com.torvarex.material.common.model.ProductPacket;
import com.torvarex.material.common.model.User;
import com.torvarex.material.es.config.EsUtils;
import com.torvarex.material.es.config.RpEsUtils;
import com.torvarex.material.es.vo.PacketEsMapVo;
import com.torvarex.material.es.vo.PacketEsVo;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.dao.ProductMapPacketResourceDao;
import com.torvarex.material.product.dao.ProductPacketDao;
import com.torvarex.material.product.vo.request.packet.PacketPageVo;
import com.torvarex.spider.base.ResultDTO;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elasticsearch.action.bulk.BulkRequest;
import org.elasticsearch.action.delete.DeleteRequest;
import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.common.xcontent.XContentType;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.index.query.RangeQueryBuilder;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.elasticsearch.search.sort.SortBuilders;
import org.elasticsearch.search.sort.SortOrder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * 包索引（{租户ID}_4）。两种文档：
 * 包本身，文档ID packet_{包ID}，无 mapId；
 * 包内引用（子包或资源），文档ID map_{关系ID}，id 为子节点ID，packetId 为所在的包。
 */
@Service
public class PacketESService {

    private static final Logger log = LoggerFactory.getLogger(PacketESService.class);

    /** 重建索引时每批写入的条数 */
    private static final int BATCH_SIZE = 200;

    /**
     * Used for every bulk write and every search in this class.
     */
    @Autowired
    private RestHighLevelClient client;

    /**
     * Read for the tenant's packet list during a rebuild, and for packet rows in both document
     * builders.
     */
    @Autowired
    private ProductPacketDao productPacketDao;

    @Autowired
    private ProductMapPacketResourceDao productMapPacketResourceDao;

    /**
     * Read only by mapDoc, for relations whose child is a resource rather than a packet.
     */
    @Autowired
    private ProductMainResourceDao productMainResourceDao;

    /**
     * 按数据库中的包、包资源关系写入索引；已不存在的从索引删除
     *
     * @param refresh 是否立即刷新
     */
    public void saveEsData(PacketEsVo vo, Boolean refresh) {
        // An empty or missing list returns before the index is named or created, so nothing is
        // sent to Elasticsearch.
        if (vo.getPacketEsMapVoList() == null || vo.getPacketEsMapVoList().isEmpty()) {
            return;
        }
        String index = RpEsUtils.indexName(DocEnum.DOC_ENUM_PACKET.getType(), vo.getTenantId());
        BulkRequest bulk = new BulkRequest();
        for (PacketEsMapVo item : vo.getPacketEsMapVoList()) {
            // The item's mapId alone decides the document kind. A relation's fields are then
            // loaded from its relation row, not from the item's id or mapType.
            JSONObject doc = item.getMapId() == null ? packetDoc(item.getId()) : mapDoc(item.getMapId());
            // null means the row no longer exists in the database, so the stale document under the
            // same ID is deleted instead.
            if (doc == null) {
                bulk.add(new DeleteRequest(index, docId(item)));
            } else {
                bulk.add(new IndexRequest(index).id(docId(item)).source(JSON.toJSONString(doc), XContentType.JSON));
            }
        }
        // The index is created only after all documents are loaded, just before sending, so the
        // first write for a new tenant finds an index.
        RpEsUtils.createIndexIfAbsent(DocEnum.DOC_ENUM_PACKET.getType(), vo.getTenantId());
        // refresh decides whether the writes are searchable when the call returns; the Kafka
        // listener passes TRUE and the rebuild passes FALSE.
        EsHelper.executeBulk(client, bulk, EsHelper.refreshPolicy(refresh));
    }

    /**
     * 从索引删除包、包资源关系
     */
    public void delEsData(PacketEsVo vo, Boolean refresh) {
        if (vo.getPacketEsMapVoList() == null || vo.getPacketEsMapVoList().isEmpty()) {
            return;
        }
        String index = RpEsUtils.indexName(DocEnum.DOC_ENUM_PACKET.getType(), vo.getTenantId());
        // With no index there is nothing to delete, so no bulk request is sent.
        if (!EsUtils.indexIsExist(index)) {
            return;
        }
        BulkRequest bulk = new BulkRequest();
        for (PacketEsMapVo item : vo.getPacketEsMapVoList()) {
            // Deletes need only the ID from docId, so an item just needs id, or mapId for a
            // relation.
            bulk.add(new DeleteRequest(index, docId(item)));
        }
        EsHelper.executeBulk(client, bulk, EsHelper.refreshPolicy(refresh));
    }

    /**
     * 分页查询：未指定父包时列出包本身，指定父包时列出包内的子包和资源
     */
    public ResultDTO search(PacketPageVo vo, User user) {
        // A tenant ID in the request takes precedence over the caller's own tenant.
        String tenantId = StringUtils.isNotBlank(vo.getTenantId()) ? vo.getTenantId() : user.getTenantId();
        String index = RpEsUtils.indexName(DocEnum.DOC_ENUM_PACKET.getType(), tenantId);
        // A missing or non-positive page or size falls back to page 1 of 10. With page 3 and size
        // 10, from is (3 - 1) * 10 = 20 hits skipped.
        int page = vo.getPageNumber() == null || vo.getPageNumber() <= 0 ? 1 : vo.getPageNumber();
        int pageSize = vo.getPageSize() == null || vo.getPageSize() <= 0 ? 10 : vo.getPageSize();

        BoolQueryBuilder query = QueryBuilders.boolQuery();
        // Without a parent, only documents lacking mapId (the packets themselves) match; with a
        // parent, only relation documents whose packetId equals it match, so the two listings
        // never mix.
        if (vo.getParentPacketId() == null) {
            query.mustNot(QueryBuilders.existsQuery("mapId"));
        } else {
            query.filter(QueryBuilders.termQuery("packetId", vo.getParentPacketId()));
        }
        if (vo.getMapType() != null) {
            query.filter(QueryBuilders.termQuery("mapType", vo.getMapType()));
        }
        if (vo.getPacketType() != null) {
            query.filter(QueryBuilders.termQuery("packetType", vo.getPacketType()));
        }
        if (vo.getResourceType() != null) {
            query.filter(QueryBuilders.termQuery("resourceType", vo.getResourceType()));
        }
        if (StringUtils.isNotBlank(vo.getTitle())) {
            // The title goes into must rather than filter, so it also affects scoring.
            query.must(EsHelper.titleQuery(vo.getTitle()));
        }
        // Either bound alone gives an open-ended range; both give an inclusive range on addTime.
        if (vo.getMinTime() != null || vo.getMaxTime() != null) {
            RangeQueryBuilder range = QueryBuilders.rangeQuery("addTime");
            if (vo.getMinTime() != null) {
                range.gte(vo.getMinTime());
            }
            if (vo.getMaxTime() != null) {
                range.lte(vo.getMaxTime());
            }
            query.filter(range);
        }
        if (StringUtils.isNotBlank(vo.getUserName())) {
            query.filter(QueryBuilders.termQuery("addUser", vo.getUserName()));
        }

        // trackTotalHits(true) makes the reported total exact instead of capped at Elasticsearch's
        // default limit.
        SearchSourceBuilder source = new SearchSourceBuilder().query(query).from((page - 1) * pageSize).size(pageSize).trackTotalHits(true);
        // Only names made of letters, digits, underscore and dot are used as sort fields.
        if (StringUtils.isNotBlank(vo.getOrderField()) && vo.getOrderField().matches("[A-Za-z0-9_.]+")) {
            // "title" is sorted on its keyword subfield, because an analysed text field cannot be
            // sorted.
            String field = "title".equals(vo.getOrderField()) ? "title.keyword" : vo.getOrderField();
            // unmappedType lets a field missing from the mapping be sorted without an error.
            source.sort(SortBuilders.fieldSort(field).order(EsHelper.sortOrder(vo.getOrderDirection())).unmappedType("long"));
        } else if (vo.getParentPacketId() != null) {
            // 包内按排序号，再按加入时间
            source.sort(SortBuilders.fieldSort("childOrder").order(SortOrder.ASC).unmappedType("integer"));
        }
        // addTime descending is always appended last, as the tie-breaker after a requested sort or
        // childOrder.
        source.sort(SortBuilders.fieldSort("addTime").order(SortOrder.DESC).unmappedType("long"));
        return EsHelper.search(client, index, source, page, pageSize);
    }

    /**
     * 异步重建租户的包索引：删除后重建，写入租户所有包及其包内引用
     */
    @Async("taskExecutor")
    public void refreshPacketIndexAsync(String tenantId) {
        try {
            String index = RpEsUtils.indexName(DocEnum.DOC_ENUM_PACKET.getType(), tenantId);
            // Dropping the index first removes documents for packets deleted since the last build.
            // While the rebuild runs, searches see a partly filled index.
            if (EsUtils.indexIsExist(index)) {
                EsUtils.delIndex(index);
            }
            RpEsUtils.createIndex(DocEnum.DOC_ENUM_PACKET.getType(), tenantId);
            // Each packet adds one entry without mapId, then one entry per child relation. For
            // example, two packets with three and zero children give five items.
            List<Long> packetIds = productPacketDao.getByTenantId(tenantId);
            List<PacketEsMapVo> items = new ArrayList<>();
            for (Long packetId : packetIds) {
                PacketEsMapVo packet = new PacketEsMapVo();
                packet.setId(packetId);
                items.add(packet);
                List<ProductMapPacketResource> children = productMapPacketResourceDao.getChildrenById(packetId);
                for (ProductMapPacketResource child : children) {
                    PacketEsMapVo map = new PacketEsMapVo();
                    map.setId(child.getChildId());
                    map.setMapId(child.getId());
                    map.setMapType(child.getType());
                    items.add(map);
                }
            }
            // The items are saved in slices of BATCH_SIZE: 450 items give 0–200, 200–400 and
            // 400–450.
            for (int from = 0; from < items.size(); from += BATCH_SIZE) {
                PacketEsVo vo = new PacketEsVo();
                vo.setTenantId(tenantId);
                // subList is only a view of items, so each slice is copied into its own list
                // before being handed on.
                vo.setPacketEsMapVoList(new ArrayList<>(items.subList(from, Math.min(from + BATCH_SIZE, items.size()))));
                saveEsData(vo, Boolean.FALSE);
            }
            log.info("租户{}的包索引重建完成，共{}条", tenantId, items.size());
        } catch (Exception e) {
            // Failures are only logged. Because the method runs on the task executor, the caller
            // never sees them, and the index can be left partly built.
            log.error("租户{}的包索引重建失败", tenantId, e);
        }
    }

    private static String docId(PacketEsMapVo item) {
        // An id of 7 without mapId gives "packet_7"; a mapId of 15 gives "map_15", whatever the
        // id.
        return item.getMapId() == null ? "packet_" + item.getId() : "map_" + item.getMapId();
    }

    /**
     * 包本身的文档，包已不存在时为null
     */
    private JSONObject packetDoc(Long packetId) {
        ProductPacket packet = (ProductPacket) productPacketDao.getById(packetId);
        if (packet == null) {
            return null;
        }
        // The packet's own properties become the document. packetType repeats type so packets and
        // child packets share the field, and mapType marks the document as a packet so the mapType
        // filter covers both kinds.
        JSONObject doc = (JSONObject) JSON.toJSON(packet);
        doc.put("packetType", packet.getType());
        doc.put("mapType", MapPacketResourceTypeEnum.PACKET.getType());
        return doc;
    }

    /**
     * 包内引用的文档（含子包或资源的信息），关系已不存在时为null
     */
    private JSONObject mapDoc(Long mapId) {
        ProductMapPacketResource map = (ProductMapPacketResource) productMapPacketResourceDao.getById(mapId);
        if (map == null) {
            return null;
        }
        JSONObject doc = new JSONObject();
        doc.put("id", map.getChildId());
        doc.put("mapId", map.getId());
        doc.put("mapType", map.getType());
        doc.put("packetId", map.getPacketId());
        doc.put("childOrder", map.getChildOrder());
        doc.put("addUserId", map.getAddUserId());
        doc.put("addTime", map.getAddTime());
        doc.put("tenantId", map.getTenantId());
        // Any relation type other than the packet type is treated as a resource.
        if (MapPacketResourceTypeEnum.PACKET.getType().equals(map.getType())) {
            ProductPacket child = (ProductPacket) productPacketDao.getById(map.getChildId());
            // If the child row is missing, the relation document is still written, but without
            // title or child fields.
            if (child != null) {
                doc.put("title", child.getTitle());
                doc.put("description", child.getDescription());
                doc.put("tag", child.getTag());
                doc.put("packetType", child.getType());
                doc.put("addUser", child.getAddUser());
                doc.put("addUserRealname", child.getAddUserRealname());
                doc.put("packet", JSON.toJSON(child));
            }
        } else {
            ProductMainResource resource = (ProductMainResource) productMainResourceDao.getById(map.getChildId());
            if (resource != null) {
                doc.put("title", resource.getTitle());
                doc.put("resourceType", resource.getType());
                doc.put("addUser", resource.getAddUser());
                doc.put("addUserRealname", resource.getAddUserRealname());
                // The nested resource uses the same document shape that ESService.mainResourceDoc
                // builds for the main resource index.
                doc.put("resource", ESService.mainResourceDoc(resource));
            }
        }
        return doc;
    }
}

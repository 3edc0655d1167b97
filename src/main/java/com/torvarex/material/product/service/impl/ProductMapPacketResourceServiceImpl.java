/*
 * Manages the map rows that link a packet to its children, which are either resources or other
 * packets, and mirrors each change into a packet search index. The write paths first read the
 * current user and validate the parent and children. They then run a transaction that batch-saves
 * or deletes the rows and pushes the same rows to the index through synchronizedToPacketEs.
 * Packet-to-packet links also pass a cycle check, which walks the existing packet links
 * depth-first upward from the parent and downward from each child. The read paths build JSON
 * summaries of a resource's or packet's parents and children. The force-delete path deletes rows
 * and records a Kafka message task for the index update instead of updating the index directly.
 */
package com.torvarex.material.product.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.enums.MapPacketResourceTypeEnum;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductMapPacketResource;
import com.torvarex.material.common.model.ProductPacket;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.DomainUtil;
import com.torvarex.material.common.utils.RpAssertUtil;
import com.torvarex.material.es.service.PacketESService;
import com.torvarex.material.es.vo.PacketEsMapVo;
import com.torvarex.material.es.vo.PacketEsVo;
import com.torvarex.material.kafka.constant.KafkaTopicEnum;
import com.torvarex.material.kafka.utils.KafkaEsCommonService;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.dao.ProductMapPacketResourceDao;
import com.torvarex.material.product.dao.ProductPacketDao;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.ProductMapPacketResourceService;
import com.torvarex.material.product.vo.request.packet.PacketChildrenVo;
import com.torvarex.material.product.vo.request.packet.PacketResourceVo;
import com.torvarex.material.user.util.UserSession;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

@Service
public class ProductMapPacketResourceServiceImpl implements ProductMapPacketResourceService {

    private static final Logger log = LoggerFactory.getLogger(ProductMapPacketResourceServiceImpl.class);

    @Autowired
    private ProductMapPacketResourceDao productMapPacketResourceDao;
    @Autowired
    private ProductMainResourceService productMainResourceService;
    @Autowired
    private ProductMainResourceDao productMainResourceDao;
    @Autowired
    private ProductPacketDao productPacketDao;
    @Autowired
    private KafkaEsCommonService kafkaEsCommonService;
    /**
     * Wraps the row writes and the index call in one callback, so a runtime exception from either
     * one makes Spring roll back the database work.
     */
    @Autowired
    TransactionTemplate transactionTemplate;
    @Autowired
    PacketESService packetESService;

    /**
     * Action keys for synchronizedToPacketEs; any value other than SAVE is handled as a delete.
     */
    private static final String SAVE = "save";
    private static final String DEL = "del";

    @Override
    public ProductMapPacketResource getById(Long id) {
        ProductMapPacketResource productMapPacketResource = productMapPacketResourceDao.getById(id);
        return productMapPacketResource;
    }

    /**
     * Every write path starts here: the session user must be present, and its userId and tenantId
     * are stamped on new rows and used as the index tenant.
     */
    public User checkUser(){
        User user = UserSession.get();
        RpAssertUtil.notNull(user,"从缓存中获取登陆用户信息为空.");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());
        return user;
    }

    @Override
    public Boolean quotePacketResource(PacketResourceVo vo) {
        User user = checkUser();
        Long packetId = vo.getPacketId();
        ProductPacket parent = (ProductPacket)productPacketDao.getById(packetId);
        RpAssertUtil.notNull(parent,"指定父包不存在");

        // vo.getChildren() must not be null, or the stream call throws before any check runs.
        List<Long> targetIds = vo.getChildren().stream().map(PacketChildrenVo::getChildId).collect(Collectors.toList());
        //验证是否有文件夹
        List<Long> notNormalResourceList = productMainResourceDao.getNotNormalResourceByIds(targetIds);
        RpAssertUtil.isEmpty(notNormalResourceList,"存在文件夹类资源");
        //检查是否有正在使用中回收站的资源
        boolean hasRecycle = productMainResourceService.hasRecycleResource(targetIds);
        RpAssertUtil.isFalse(hasRecycle,"有在回收站的资源");
        //检查是否有正在转码的资源
        boolean hasTranscode = productMainResourceService.hasTranscodingResource(targetIds);
        RpAssertUtil.isFalse(hasTranscode,"有在转码的资源");
        //检查重复
        boolean hasDuplicate = checkDuplicate(packetId, targetIds, MapPacketResourceTypeEnum.RESOURCE);
        RpAssertUtil.isFalse(hasDuplicate,"该包下已有重复资源");

        transactionTemplate.execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                saveQuoteResourceData(targetIds,vo,user);
            }
        });
        return Boolean.TRUE;
    }

    /**
     * Builds one row per child, and all rows share a single timestamp. A null childOrder becomes
     * 0: children {7, null} and {9, 3} give rows (packet, 7, order 0) and (packet, 9, order 3).
     * The index is updated only after batchSave returns.
     */
    public void saveQuoteResourceData(List<Long> targetIds,PacketResourceVo vo,User user) {
        Long packetId = vo.getPacketId();
        List<ProductMapPacketResource> entitys = new ArrayList<>(targetIds.size());
        Date now = new Date();
        for(PacketChildrenVo item : vo.getChildren()) {
            // Each child id is checked before batchSave runs, so a null id stops the batch before
            // anything is written.
            RpAssertUtil.notNull(item.getChildId(),"资源id不能为空");
            ProductMapPacketResource entity = new ProductMapPacketResource();
            entity.setPacketId(packetId);
            entity.setChildId(item.getChildId());
            entity.setType(MapPacketResourceTypeEnum.RESOURCE.getType());
            entity.setAddUserId(user.getUserId());
            entity.setTenantId(user.getTenantId());
            entity.setAddTime(now);
            entity.setChildOrder(Optional.ofNullable(item.getChildOrder()).orElse(0));
            entitys.add(entity);
        }
        productMapPacketResourceDao.batchSave(entitys);
        synchronizedToPacketEs(user.getTenantId(),entitys,SAVE);
    }


    /**
     * Builds one index entry per row, setting the entry's id to the row's childId, its mapId to
     * the row's id and its mapType to the row's type, all under one tenant. The synchronous path
     * and the Kafka message path share this shape.
     */
    private PacketEsVo buildPacketEsVo(String tenantId,List<ProductMapPacketResource> entitys) {
        List<PacketEsMapVo> packetEsMapVoList = new ArrayList<>(entitys.size());
        for(ProductMapPacketResource map : entitys) {
            PacketEsMapVo vo = new PacketEsMapVo();
            vo.setId(map.getChildId());
            vo.setMapId(map.getId());
            vo.setMapType(map.getType());
            packetEsMapVoList.add(vo);
        }
        PacketEsVo vo = new PacketEsVo();
        vo.setTenantId(tenantId);
        vo.setPacketEsMapVoList(packetEsMapVoList);
        return vo;
    }

    /**
     * Sends the same payload either to saveEsData or to delEsData, depending on the action key,
     * passing TRUE in both cases.
     */
    private void synchronizedToPacketEs(String tenantId,List<ProductMapPacketResource> entitys,
                                        String type) {
        PacketEsVo vo = buildPacketEsVo(tenantId,entitys);
        if(SAVE.equals(type)) {
            packetESService.saveEsData(vo, Boolean.TRUE);
        }else {
            packetESService.delEsData(vo, Boolean.TRUE);
        }
    }

    @Override
    public Boolean quotePacketChildren(PacketResourceVo vo) {
        User user = checkUser();
        Long packetId = vo.getPacketId();
        ProductPacket parent = (ProductPacket)productPacketDao.getById(packetId);
        RpAssertUtil.notNull(parent,"指定父包不存在");

        List<PacketChildrenVo> children = vo.getChildren();
        List<Long> targetIds = children.stream().map(PacketChildrenVo::getChildId).collect(Collectors.toList());
        // The existence check is a set difference. For targets [4,5,6] where getPacketIds returns
        // [4,6], notPacketIds is [5] and the assertion fails.
        List<Long> childIds = productPacketDao.getPacketIds(targetIds);
        List<Long> notPacketIds = new ArrayList<>(targetIds);
        notPacketIds.removeAll(childIds);
        RpAssertUtil.isEmpty(notPacketIds,"指定子包不存在，请刷新后重试");
        log.info("为父包：{}，引入子包：{}",packetId,targetIds);
        //检查重复
        boolean hasDuplicate = checkDuplicate(packetId, targetIds,MapPacketResourceTypeEnum.PACKET);
        RpAssertUtil.isFalse(hasDuplicate,"该包下已有重复子包");
        //检查是否形成环
        List<Long> intersection = checkLoop(packetId,targetIds);
        if(CollectionUtils.isNotEmpty(intersection)){
            //获取与parent形成环的那个child
            ProductPacket child = null;
            // Scans the targets in request order for one that appears in the intersection, so the
            // message can name it.
            for (Long id : targetIds) {
                if(intersection.contains(id)){
                    child = (ProductPacket)productPacketDao.getById(id);
                    break;
                }
            }
            // Always fails; it only exists to raise the error message naming the parent and the
            // offending child.
            RpAssertUtil.isTrue(false ,"【" + parent.getTitle() + "】与【" + child.getTitle() + "】之间形成环路");
        }

        //保存关系数据，并同步ES
        transactionTemplate.execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                quotePacketChildrenData(children,packetId,user);
            }
        });
        return Boolean.TRUE;
    }

    /**
     * Mirrors saveQuoteResourceData, but the rows are typed PACKET and childOrder is fixed at -1
     * instead of taken from the request.
     */
    private void quotePacketChildrenData(List<PacketChildrenVo> children,Long packetId, User user) {
        List<ProductMapPacketResource> entitys = new ArrayList<>(children.size());
        Date now = new Date();
        for(PacketChildrenVo item : children) {
            RpAssertUtil.notNull(item.getChildId(),"被引用包id不能为空");
            ProductMapPacketResource entity = new ProductMapPacketResource();
            entity.setPacketId(packetId);
            entity.setChildId(item.getChildId());
            entity.setType(MapPacketResourceTypeEnum.PACKET.getType());
            entity.setAddUserId(user.getUserId());
            entity.setTenantId(user.getTenantId());
            entity.setAddTime(now);
            entity.setChildOrder(-1);//子包不需要排序
            entitys.add(entity);
        }
        productMapPacketResourceDao.batchSave(entitys);

        synchronizedToPacketEs(user.getTenantId(),entitys,SAVE);
    }


    /**
     * 检查重复，返回是否存在重复
     * @param parentId
     * @param targetIds
     * @param type
     * @return
     */
    private boolean checkDuplicate(Long parentId,List<Long> targetIds,MapPacketResourceTypeEnum type) {
        Map<String,Object> params = new HashMap<>(2);
        params.put("packetId",parentId);
        params.put("type", type.getType());
        List<Long> childIds = productMapPacketResourceDao.selectList("getChildIds",params);
        List<Long> intersection = new ArrayList<>(targetIds);
        intersection.retainAll(childIds);
        return CollectionUtils.isNotEmpty(intersection);
    }

    /**
     * 检测是否成环，并返回产生环路的ID集合
     * @param packetId
     * @param targetIds
     * @return
     */
    private  List<Long> checkLoop(Long packetId,List<Long> targetIds) {
        //计算parent的祖先节点（包括自身的）集合
        List<Long> ancestorNodeList = getUpDFSNode(packetId);
        ancestorNodeList.add(packetId);
        log.info("父包{}的祖先节点（含自身）集合：{}",packetId,ancestorNodeList);
        //依次计算各个子包的孙子节点（包括自身的）集合，获取与祖先节点的交集，交集有值则出现环
        List<Long> intersection = new ArrayList<>();
        for (Long id : targetIds) {
            List<Long> grandsonNodeList = getDownDFSNode(id);
            grandsonNodeList.add(id);
            log.info("子包{}的孙子节点（含自身）集合：{}",id,grandsonNodeList);
            // The intersection is rebuilt on each iteration rather than accumulated, so the result
            // reflects only the child that stopped the loop, or the last child checked.
            intersection = new ArrayList<>(ancestorNodeList);
            intersection.retainAll(grandsonNodeList);
            log.info("交集：{}",intersection);
            if(CollectionUtils.isNotEmpty(intersection)) break;
        }
        return intersection;
    }

    /**
     * 深度优先，获取所有的祖先节点
     * @param childId
     * @return
     */
    private List<Long> getUpDFSNode(Long childId) {
        List<Long> resultIds = new LinkedList<>();
        Map<String,Object> params = new HashMap<>(2);
        params.put("childId",childId);
        params.put("type",MapPacketResourceTypeEnum.PACKET.getType());
        List<Long> parentIds = productMapPacketResourceDao.selectList("getPacketIds",params);
        if(CollectionUtils.isEmpty(parentIds)) {
            return new LinkedList<>();
        }

        for (Long id : parentIds) {
            resultIds.addAll(getUpDFSNode(id));
        }
        resultIds.addAll(parentIds);
        return resultIds;
    }

    /**
     * 深度优先，获取所有的孙子节点（仅子包）
     * @param parentId
     * @return
     */
    private List<Long> getDownDFSNode(Long parentId) {
        List<Long> resultIds = new LinkedList<>();
        Map<String,Object> params = new HashMap<>(2);
        params.put("packetId",parentId);
        params.put("type",MapPacketResourceTypeEnum.PACKET.getType());
        List<Long> childIds = productMapPacketResourceDao.selectList("getChildIds",params);
        if(CollectionUtils.isEmpty(childIds)) {
            return new LinkedList<>();
        }

        for (Long id : childIds) {
            resultIds.addAll(getDownDFSNode(id));
        }
        resultIds.addAll(childIds);
        return resultIds;
    }

    @Override
    public JSONArray getResourceRelation(List<Long> ids) {
        JSONArray array = new JSONArray();
        //资源id列表
        List<ProductMainResource> resources = productMainResourceDao.getByIdList(ids);
        for (ProductMainResource resource : resources) {
            Long id = resource.getId();
            JSONObject json = new JSONObject();
            json.put("id",id);
            json.put("title",resource.getTitle());
            List<Map<String, Object>> parentPackets = productMapPacketResourceDao.getResourceParents(id);
            json.put("parentPackets", parentPackets);
            array.add(json);
        }
        return array;
    }

    @Override
    public JSONArray getPacketRelation(List<Long> ids) {
        JSONArray array = new JSONArray();
        //包列表
        List<ProductPacket> packets = productPacketDao.getByIdList(ids);
        for (ProductPacket packet : packets) {
            Long id = packet.getId();
            JSONObject json = new JSONObject();
            json.put("id",id);
            json.put("title",packet.getTitle());
            List<Map<String, Object>> parentPackets = productMapPacketResourceDao.getParentsByPacket(id);
            json.put("parentPackets", parentPackets);
            List<Map<String, Object>> childrenPackets = productMapPacketResourceDao.getChildrenPacketByPacket(id);
            json.put("childrenPackets", childrenPackets);
            List<Map<String, Object>> childrenResources = productMapPacketResourceDao.getChildrenResourceByPacket(id);
            json.put("childrenResources", childrenResources);

            List<Long> mapIds = new ArrayList<>(parentPackets.size() + childrenPackets.size() + childrenResources.size());
            // MapUtils.getLong returns null when the key is missing or cannot be converted, so
            // such rows add a null entry to mapIds.
            mapIds.addAll(parentPackets.stream().map(item -> MapUtils.getLong(item,"mapId")).collect(Collectors.toList()));
            mapIds.addAll(childrenPackets.stream().map(item -> MapUtils.getLong(item,"mapId")).collect(Collectors.toList()));
            mapIds.addAll(childrenResources.stream().map(item -> MapUtils.getLong(item,"mapId")).collect(Collectors.toList()));
            json.put("mapIds", mapIds);
            array.add(json);
        }
        return array;
    }

    @Override
    public Boolean detachRelation(List<Long> mapIds) {
        User user = checkUser();

        List<ProductMapPacketResource> currentList = productMapPacketResourceDao.getByIdList(mapIds);
        List<Long> currentIds = currentList.stream().map(ProductMapPacketResource::getId).collect(Collectors.toList());
        List<Long> diff = new ArrayList<>(mapIds);
        diff.removeAll(currentIds);
        RpAssertUtil.isEmpty(diff,"指定引用已被删除，请刷新后重试");

        //删除关系数据，并同步ES
        transactionTemplate.execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                detachRelationData(mapIds,currentList,user.getTenantId());
            }
        });
        return Boolean.TRUE;
    }


    /**
     * Deletes the rows first, then removes their index entries. It relies on the caller's
     * transaction to undo the delete if the index call throws.
     */
    public void detachRelationData(List<Long> mapIds,List<ProductMapPacketResource> currentList,String tenantId) {
        productMapPacketResourceDao.deleteByIds(mapIds);
        synchronizedToPacketEs(tenantId,currentList,DEL);
    }

    @Override
    public List<Map<String,Object>> getResourceBelongsTo(List<Long> targetIds) {
        return productMapPacketResourceDao.getResourceBelongsTo(targetIds);
    }

    @Override
    public List<ProductMapPacketResource> getMapByChildIdsAndTenant(List<Long> targetIds, String tenantId,
                                                                    MapPacketResourceTypeEnum typeEnum) {
        return productMapPacketResourceDao.getMapByChildIdsAndTenant(targetIds,tenantId,typeEnum.getType());
    }

    @Override
    public JSONObject checkResourceQuoteById(List<Long> ids) {
        return buildCheckResult(getResourceBelongsTo(ids));
    }

    @Override
    public JSONObject checkResourceQuoteByContentSourceId(List<String> contentSourceIds) {
        List<Map<String, Object>> belongs = new ArrayList<>();
        List<Long> ids = productMainResourceDao.getNormalResourceByContentSourceIds(contentSourceIds);
        if(CollectionUtils.isNotEmpty(ids)) {
            belongs = getResourceBelongsTo(ids);
        }
        return buildCheckResult(belongs);
    }

    /**
     * Reads only the first row: its "id" is looked up again to get the resource title, and its
     * "num" is copied as is.
     */
    private JSONObject buildCheckResult(List<Map<String, Object>> belongs) {
        JSONObject json = new JSONObject();
        if(CollectionUtils.isNotEmpty(belongs)) {
            Long id = MapUtils.getLong(belongs.get(0), "id");
            Integer num = MapUtils.getInteger(belongs.get(0), "num");
            String title = productMainResourceDao.getById(id).getTitle();
            json.put("title",title);
            json.put("num",num);
        }
        return json;
    }

    @Override
    public KafkaMessageTask forceDeletePacketResource(List<Long> mapIds, List<ProductMapPacketResource> mapList,
                                                                String tenantId) {
        //删除关系数据
        productMapPacketResourceDao.deleteByIds(mapIds);
        //异步更新ES
        String msg = buildKafkaToUpdateEs(tenantId,mapList);
        KafkaMessageTask task = kafkaEsCommonService.saveKafkaMessageTask(KafkaTopicEnum.SYNC_PACKET_TO_ES.getTopic(),
                mapList.get(0).getId().toString(),msg);
        return task;
    }

    /**
     * Serialises the same PacketEsVo that the synchronous path builds, using fastjson toJSON, so
     * the message body has the shape the index update expects.
     */
    private String buildKafkaToUpdateEs(String tenantId,List<ProductMapPacketResource> entitys){
        PacketEsVo vo = buildPacketEsVo(tenantId,entitys);
        JSONObject json = (JSONObject) JSONObject.toJSON(vo);
        String msg = json.toString();
        return msg;
    }

}

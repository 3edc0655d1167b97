/*
 * Manages packets, their parent/child mapping rows and the search-index copy of both, for the
 * tenant of the user held in UserSession. Saving and deleting first read the session user and then
 * run the database writes inside a TransactionTemplate callback. The last step of each callback
 * pushes matching PacketEsMapVo entries to PacketESService, so a failure there happens while the
 * transaction is still open. Deletion first checks that every requested packet still exists and
 * loads the mappings touching them. Inside the transaction it confirms the caller's view of those
 * mappings, then removes mappings, then packets, then index entries. Listing reads only from the
 * per-tenant search index.
 */
package com.torvarex.material.product.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.common.enums.MapPacketResourceTypeEnum;
import com.torvarex.material.common.model.ProductMapPacketResource;
import com.torvarex.material.common.model.ProductPacket;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.RpAssertUtil;
import com.torvarex.material.es.config.EsUtils;
import com.torvarex.material.es.service.PacketESService;
import com.torvarex.material.es.vo.PacketEsMapVo;
import com.torvarex.material.es.vo.PacketEsVo;
import com.torvarex.material.product.dao.ProductMapPacketResourceDao;
import com.torvarex.material.product.dao.ProductPacketDao;
import com.torvarex.material.product.service.ProductPacketService;
import com.torvarex.material.product.vo.request.DelPacketVo;
import com.torvarex.material.product.vo.request.packet.PacketPageVo;
import com.torvarex.material.product.vo.request.packet.PacketRequestVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.base.ResultDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

@Service
public class ProductPacketServiceImpl implements ProductPacketService {

    private final static Logger log = LoggerFactory.getLogger(ProductPacketServiceImpl.class);

    @Autowired
    private ProductPacketDao productPacketDao;

    @Autowired
    private ProductMapPacketResourceDao productMapPacketResourceDao;

    @Autowired
    private PacketESService packetESService;

    /**
     * Programmatic transactions let savePacket and delPacket read the session user, and for
     * deletion run the existence checks, before the write work begins.
     */
    @Autowired
    TransactionTemplate transactionTemplate;

    @Override
    public ProductPacket getById(Long id) {
        ProductPacket productPacket = productPacketDao.getById(id);
        return productPacket;
    }

    @Override
    public Boolean savePacket(PacketRequestVo vo) {
        // The session user is captured once and supplies the owner and tenant fields for every row
        // written below.
        User user = UserSession.get();
        transactionTemplate.execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                savePacketData(vo, user);
            }
        });
        return true;
    }

    /**
     * 保存数据
     *
     * @param vo
     * @param user
     */
    public void savePacketData(PacketRequestVo vo, User user) {
        Date now = new Date();
        // Parent existence is asserted through RpAssertUtil.notNull before the packet row is
        // written.
        if (vo.getParentId() != null) {
            ProductPacket parent = productPacketDao.getById(vo.getParentId());
            RpAssertUtil.notNull(parent, "指定父包不存在");
        }
        // The same builder serves insert and update, so an edit also passes the current user's
        // add-user and tenant values to updateById. An empty or null tag list is stored as null,
        // otherwise as a JSON array string.
        ProductPacket packet = ProductPacket.builder()
                .id(vo.getId())
                .title(vo.getTitle())
                .description(vo.getDesc())
                .type(vo.getType())
                .tag(CollectionUtils.isEmpty(vo.getTag()) ? null : JSONObject.toJSONString(vo.getTag()))
                .addUserId(user.getUserId())
                .addUser(user.getUserName())
                .addUserRealname(user.getUserNick())
                .tenantId(user.getTenantId())
                .build();
        // After save, packet.getId() is read for the mapping and index steps below, so the insert
        // must populate the generated id on the packet object.
        if (vo.getId() == null) {
            // 新增
            productPacketDao.save(packet);
        } else {
            // 编辑
            productPacketDao.updateById(packet);
        }
        // 有父包id,生成关联关系
        ProductMapPacketResource map = new ProductMapPacketResource();
        // Only an edit under a parent can already have a mapping. It is searched among the
        // mappings returned for this packet, keeping one whose parent is vo.parentId and whose
        // child is this packet.
        ProductMapPacketResource existing = null;
        if (vo.getParentId() != null && vo.getId() != null) {
            existing = productMapPacketResourceDao.getCorrelationIdByPacket(Collections.singletonList(packet.getId())).stream()
                    .filter(e -> vo.getParentId().equals(e.getPacketId()) && packet.getId().equals(e.getChildId()))
                    .findFirst().orElse(null);
        }
        // A found mapping is reused by id only, so no second row is written. With no parent, map
        // stays empty and its null id is passed on to the index step.
        if (existing != null) {
            map.setId(existing.getId());
        } else if (vo.getParentId() != null) {
            map.setPacketId(vo.getParentId());
            map.setChildId(packet.getId());
            map.setType(MapPacketResourceTypeEnum.PACKET.getType());
            map.setAddUserId(user.getUserId());
            map.setAddTime(now);
            map.setTenantId(user.getTenantId());
            // Every new mapping made here is written with child order -1.
            map.setChildOrder(-1);
            productMapPacketResourceDao.save(map);
        }
        // isUnderPacket adds a parent-mapping entry to the index update, and isEdit adds entries
        // for this packet's own child mappings.
        boolean isUnderPacket = vo.getParentId() != null;
        boolean isEdit = vo.getId() != null;
        saveToPacketEs(user.getTenantId(), packet.getId(), map.getId(), isUnderPacket, isEdit);
    }

    /**
     * Builds the index payload in three parts. The first entry carries just the packet id. One
     * more entry is added for its parent mapping when under a parent. When editing, one entry is
     * added per child mapping read from getChildrenById. Example: editing packet 5 under parent 2
     * with two children sends 4 entries. The true flag is passed unchanged to saveEsData.
     */
    private void saveToPacketEs(String tenantId, Long id, Long mapId, boolean isUnderPacket, boolean isEdit) {
        List<PacketEsMapVo> packetEsMapVoList = new ArrayList<>();
        PacketEsMapVo packet = new PacketEsMapVo();
        packet.setId(id);
        packetEsMapVoList.add(packet);

        if (isUnderPacket) {
            PacketEsMapVo packetMap = new PacketEsMapVo();
            packetMap.setId(id);
            packetMap.setMapId(mapId);
            packetMap.setMapType(MapPacketResourceTypeEnum.PACKET.getType());
            packetEsMapVoList.add(packetMap);
        }

        if (isEdit) {
            List<ProductMapPacketResource> childrenMaps = productMapPacketResourceDao.getChildrenById(id);
            for (ProductMapPacketResource child : childrenMaps) {
                PacketEsMapVo packetMap = new PacketEsMapVo();
                packetMap.setId(child.getChildId());
                packetMap.setMapId(child.getId());
                packetMap.setMapType(child.getType());
                packetEsMapVoList.add(packetMap);
            }
        }
        PacketEsVo vo = new PacketEsVo();
        vo.setTenantId(tenantId);
        vo.setPacketEsMapVoList(packetEsMapVoList);
        packetESService.saveEsData(vo, true);
    }

    @Override
    public Boolean delPacket(List<DelPacketVo> voList) {
        User user = UserSession.get();
        // 参数检查，可能要删除的所有包信息
        List<Long> ids = voList.stream().map(e -> e.getPacketId()).collect(Collectors.toList());
        List<ProductPacket> currentList = productPacketDao.getByIdList(ids);
        List<Long> currentIds = currentList.stream().map(e -> e.getId()).collect(Collectors.toList());
        List<Long> diff = new ArrayList<>(ids);
        // removeAll drops every occurrence of a found id, so diff keeps only missing ids. For
        // example, requesting [3, 4] when only 3 exists leaves [4], and the request is rejected
        // with a refresh message.
        diff.removeAll(currentIds);
        RpAssertUtil.isEmpty(diff, "指定包已被删除，请刷新后重试");
        // 参数检查，可能要删除的映射信息
        List<ProductMapPacketResource> currentMapList = productMapPacketResourceDao.getCorrelationIdByPacket(ids);
        // 数据操作
        transactionTemplate.execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                delPacketData(voList, ids, currentMapList, user.getTenantId());
            }
        });
        return true;
    }

    /**
     * 删除数据
     *
     * @param voList
     * @param ids
     * @param currentMapList
     * @param tenantId
     */
    public void delPacketData(List<DelPacketVo> voList, List<Long> ids, List<ProductMapPacketResource> currentMapList, String tenantId) {

        if (CollectionUtils.isNotEmpty(currentMapList)) {
            // 数据确认，要删除的映射信息
            Long errorPacketId = confirmDelPacketCheck(voList, currentMapList);
            // Only the first mismatching packet is reported, and its title is loaded again for the
            // message.
            if (errorPacketId != null) {
                // 已经存在新的数据
                String errorTitle = productPacketDao.getById(errorPacketId).getTitle();
                RpAssertUtil.isTrue(false, "【" + errorTitle + "】确认参数异常，请刷新重试");
            }
            // 删除确认删除的映射关系
            List<Long> mapIds = currentMapList.stream().map(ProductMapPacketResource::getId).collect(Collectors.toList());
            productMapPacketResourceDao.deleteByIds(mapIds);
        }
        // 删除包
        productPacketDao.deletePacketByIds(ids);

        delToPacketEs(tenantId, ids, currentMapList);
    }

    /**
     * Sends one entry per deleted packet id and one per deleted mapping, keyed by the mapping's
     * child id, map id and type; capacity is sized to that total. It receives the same mapping
     * list as the database delete, so index and table removals cover the same mappings.
     */
    private void delToPacketEs(String tenantId, List<Long> ids, List<ProductMapPacketResource> currentMapList) {
        List<PacketEsMapVo> packetEsMapVoList = new ArrayList<>(ids.size() + currentMapList.size());
        for (Long id : ids) {
            PacketEsMapVo vo = new PacketEsMapVo();
            vo.setId(id);
            packetEsMapVoList.add(vo);
        }
        for (ProductMapPacketResource map : currentMapList) {
            PacketEsMapVo vo = new PacketEsMapVo();
            vo.setId(map.getChildId());
            vo.setMapId(map.getId());
            vo.setMapType(map.getType());
            packetEsMapVoList.add(vo);
        }
        PacketEsVo vo = new PacketEsVo();
        vo.setTenantId(tenantId);
        vo.setPacketEsMapVoList(packetEsMapVoList);
        packetESService.delEsData(vo, true);
    }

    /**
     * 删除确认,返回映射关系不一致的包id
     *
     * @param voList         前端传的参数
     * @param currentMapList 数据库中现有映射关系
     * @return 映射关系不一致的包id, null表示确认通过
     */
    private Long confirmDelPacketCheck(List<DelPacketVo> voList, List<ProductMapPacketResource> currentMapList) {
        // For each requested packet, collects the loaded mappings where it is parent or child and
        // compares their ids with vo.getMapIds(). A null list, a different size or a missing id
        // fails. Example: packet 7 has mappings 10 and 11 loaded; a client list of [10] differs in
        // size, so 7 is returned and the scan stops. A packet with no mappings passes only with an
        // empty, non-null list.
        Long errorPacketId = null;
        for (DelPacketVo vo : voList) {
            Long packetId = vo.getPacketId();
            // 截出与包有关系的映射
            List<ProductMapPacketResource> currentMap = currentMapList.stream()
                    .filter(
                            e -> e.getPacketId().equals(packetId)//作为父
                                    || e.getChildId().equals(packetId)//作为子
                    )
                    .collect(Collectors.toList());
            // 现在有的关系
            List<Long> currentIds = currentMap.stream().map(ProductMapPacketResource::getId).collect(Collectors.toList());
            // 需要删除的关系
            List<Long> mapIds = vo.getMapIds();
            if (mapIds == null || currentIds.size() != mapIds.size() || !currentIds.containsAll(mapIds)) {
                // 存在新的映射信息
                errorPacketId = packetId;
                break;
            }
        }
        return errorPacketId;
    }

    @Override
    public ResultDTO listPacketAndResource(PacketPageVo vo) {
        // The index name is the tenant id, an underscore and the packet doc type. A tenant with no
        // such index yet gets a successful empty page instead of a search call.
        User user = UserSession.get();
        String indexName = user.getTenantId() + "_" + DocEnum.DOC_ENUM_PACKET.getType();
        if (!EsUtils.indexIsExist(indexName)) {
            return ResultDTO.success(new PageResult());
        }
        return packetESService.search(vo, user);
    }

    @Override
    public List<Long> getByTenantId(String tenantId) {
        return productPacketDao.getByTenantId(tenantId);
    }
}

/*
 * tests ProductPacketService and ProductMapPacketResourceService for tenant t1: packets are saved
 * as parent and child, resources or packets are quoted into a packet, the contents are listed, and
 * the packet is renamed and deleted by its map ids. packet doesn't take an id from savePacket but
 * finds it among the tenant's ids, and the refusals check that folders, repeats, unknown parents
 * and loops are rejected.
 */
package com.torvarex.material.product.sharing;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.JobTest;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductPacket;
import com.torvarex.material.product.TestRows;
import com.torvarex.material.product.service.ProductMapPacketResourceService;
import com.torvarex.material.product.service.ProductPacketService;
import com.torvarex.material.product.vo.request.DelPacketVo;
import com.torvarex.material.product.vo.request.packet.PacketChildrenVo;
import com.torvarex.material.product.vo.request.packet.PacketPageVo;
import com.torvarex.material.product.vo.request.packet.PacketRequestVo;
import com.torvarex.material.product.vo.request.packet.PacketResourceVo;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.exception.SpiderException;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** packets and their links to resources and sub-packets. */
public class PacketJobTest extends JobTest {

    @Autowired
    private ProductPacketService packetService;

    @Autowired
    private ProductMapPacketResourceService mapService;

    /**
     * savePacket's result isn't used; the tenant's ids are sorted from highest to lowest and the
     * first whose title matches is taken, so the newest packet with that title wins.
     */
    private Long packet(String title, Long parentId) {
        PacketRequestVo vo = new PacketRequestVo();
        vo.setTitle(title);
        vo.setType(1);
        vo.setParentId(parentId);
        packetService.savePacket(vo);
        return packetService.getByTenantId("t1").stream().sorted(Comparator.reverseOrder())
                .filter(id -> title.equals(packetService.getById(id).getTitle())).findFirst().get();
    }

    /**
     * one child at order 1; the same request type serves resource quotes and sub-packet quotes.
     */
    private PacketResourceVo quote(Long packetId, Long childId) {
        PacketChildrenVo child = new PacketChildrenVo();
        child.setChildId(childId);
        child.setChildOrder(1);
        PacketResourceVo vo = new PacketResourceVo();
        vo.setPacketId(packetId);
        vo.setChildren(Collections.singletonList(child));
        return vo;
    }

    @SuppressWarnings("unchecked")
    private List<JSONObject> inside(Long packetId) {
        PacketPageVo vo = new PacketPageVo();
        vo.setParentPacketId(packetId);
        return ((PageResult<JSONObject>) packetService.listPacketAndResource(vo).getData()).getPageRecords();
    }

    private DelPacketVo del(Long packetId, List<Long> mapIds) {
        DelPacketVo vo = new DelPacketVo();
        vo.setPacketId(packetId);
        vo.setMapIds(mapIds);
        return vo;
    }

    @Test
    public void createQuoteListEditDelete() {
        Long parent = packet(TestRows.unique("p9"), null);
        Long child = packet(TestRows.unique("p9child"), parent);
        ProductMainResource video = TestRows.video(TestRows.unique("p9video"), 0L, true);
        mapService.quotePacketResource(quote(parent, video.getId()));

        List<JSONObject> records = inside(parent);
        // the child packet counts as content because it was saved with this parent, so the list
        // holds it and the quoted video.
        assertEquals(2, records.size());
        assertEquals(new HashSet<>(Arrays.asList(child, video.getId())),
                records.stream().map(r -> r.getLong("id")).collect(Collectors.toSet()));

        PacketRequestVo edit = new PacketRequestVo();
        edit.setId(parent);
        edit.setTitle(TestRows.unique("p9edited"));
        packetService.savePacket(edit);
        ProductPacket edited = packetService.getById(parent);
        assertEquals(edit.getTitle(), edited.getTitle());

        // deleting with only the first map id must fail with a message naming the packet; with all
        // map ids the packet and its links are gone.
        List<Long> mapIds = records.stream().map(r -> r.getLong("mapId")).collect(Collectors.toList());
        try {
            packetService.delPacket(Collections.singletonList(del(parent, mapIds.subList(0, 1))));
            fail();
        } catch (SpiderException e) {
            assertEquals("【" + edit.getTitle() + "】确认参数异常，请刷新重试", e.getMessage());
        }
        packetService.delPacket(Collections.singletonList(del(parent, mapIds)));
        assertNull(packetService.getById(parent));
        assertEquals(0, inside(parent).size());
    }

    @Test
    public void refusesBadLinks() {
        Long parent = packet(TestRows.unique("p9bad"), null);
        Long child = packet(TestRows.unique("p9badchild"), parent);
        ProductMainResource folder = TestRows.folder(TestRows.unique("p9folder"), 0L);
        ProductMainResource video = TestRows.video(TestRows.unique("p9badvideo"), 0L, true);
        mapService.quotePacketResource(quote(parent, video.getId()));
        String[] messages = {"存在文件夹类资源", "该包下已有重复资源", "指定父包不存在", "之间形成环路"};
        // calls parallel to messages: a folder, the video quoted a second time, a packet id of -1
        // that has no packet, and the parent quoted under its own child.
        Runnable[] calls = {
                () -> mapService.quotePacketResource(quote(parent, folder.getId())),
                () -> mapService.quotePacketResource(quote(parent, video.getId())),
                () -> mapService.quotePacketResource(quote(-1L, video.getId())),
                () -> mapService.quotePacketChildren(quote(child, parent))};
        for (int i = 0; i < calls.length; i++) {
            try {
                calls[i].run();
                fail(messages[i]);
            } catch (SpiderException e) {
                // only the end of each message is compared, so any text before these words is
                // allowed.
                assertTrue(e.getMessage(), e.getMessage().endsWith(messages[i]));
            }
        }
    }
}

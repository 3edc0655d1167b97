/*
 * Exercises moving, repeat-checking, taking and withdrawing resources between catalogues through
 * the share service. Results are read back from the resource records and the share log. Catalogues
 * are saved directly under tenant t1. The shared copy and its log row are built by hand, then
 * taken by u2 and withdrawn by u1. The take raises takeNum from 0 to 1, and the withdraw drops
 * shareStatus from 1 to 0.
 */
package com.torvarex.material.product.sharing;

import com.alibaba.fastjson.JSONArray;
import com.torvarex.material.JobTest;
import com.torvarex.material.catalog.dao.CatalogDao;
import com.torvarex.material.common.model.Catalog;
import com.torvarex.material.common.model.CrmsProductShareLog;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.product.TestRows;
import com.torvarex.material.product.service.CrmsProductShareLogService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.ProductMainResourceShareService;
import com.torvarex.material.product.vo.CheckRepeatVo;
import com.torvarex.material.product.vo.CrmsProductShareLogVo;
import com.torvarex.material.product.vo.ResourceMoveCopyVo;
import com.torvarex.material.product.vo.ResourceUpdateShareStatusVo;
import com.torvarex.material.user.util.UserSession;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** share, take and move between catalogues, with the share log. */
public class ShareBetweenCatalogsJobTest extends JobTest {

    @Autowired
    private ProductMainResourceShareService shareService;

    @Autowired
    private ProductMainResourceService productMainResourceService;

    @Autowired
    private CrmsProductShareLogService shareLogService;


    /**
     * Saves catalogues directly, so catalogue setup needs no service.
     */
    @Autowired
    private CatalogDao catalogDao;

    /**
     * The title also serves as the catalogue code, and the catalogue sits at the root (parent 0)
     * of tenant t1; callers read getCatalogId afterwards, so they rely on save filling it in.
     */
    private Catalog catalog(String title) {
        Catalog catalog = new Catalog();
        catalog.setTitle(title);
        catalog.setCatalogCode(title);
        catalog.setParentId(0L);
        catalog.setTenantid("t1");
        catalog.setAddTime(new Date());
        catalogDao.save(catalog);
        return catalog;
    }

    /**
     * Lists every log row with an empty filter and picks one by id; get() throws when the row is
     * missing.
     */
    private CrmsProductShareLog logRow(Long id) {
        return shareLogService.noPageQuery(new CrmsProductShareLogVo()).stream().filter(l -> id.equals(l.getId())).findFirst().get();
    }

    /**
     * ids is a string, here the single resource id.
     */
    private ResourceMoveCopyVo to(ProductMainResource pmr, Long catalogId) {
        ResourceMoveCopyVo vo = new ResourceMoveCopyVo();
        vo.setIds(String.valueOf(pmr.getId()));
        vo.setCatalogId(catalogId);
        return vo;
    }

    @Test
    public void moveCheckRepeatTakeAndWithdraw() {
        Catalog dept = catalog(TestRows.unique("dept"));
        Catalog inner = catalog(TestRows.unique("inner"));
        String title = TestRows.unique("p8");
        ProductMainResource own = TestRows.video(title, 0L, true);
        // Moving the user's own video changes its catalogue id to dept.
        shareService.moveResources(to(own, dept.getCatalogId()));
        assertEquals(dept.getCatalogId(), productMainResourceService.getById(own.getId()).getCatalogId());

        CheckRepeatVo repeat = new CheckRepeatVo();
        repeat.setTitle(title);
        repeat.setSize(1024L);
        // The repeat check, run with the title just moved into dept, expects one entry whose
        // number is 1.
        JSONArray repeats = (JSONArray) shareService.checkRepeatShare(Collections.singletonList(repeat), dept.getCatalogId()).getData();
        assertEquals(1, repeats.size());
        assertEquals(1, repeats.getJSONObject(0).getIntValue("number"));

        // the copy in the shared catalogue and its share log, as a share leaves them
        ProductMainResource shared = TestRows.video(title, 0L, true);
        // The copy is moved into inner, the catalogue the log names as the share target.
        shareService.moveResources(to(shared, inner.getCatalogId()));
        CrmsProductShareLog log = new CrmsProductShareLog();
        log.setResourceId(own.getId());
        log.setSharedResourceId(shared.getId());
        log.setCatalogId(inner.getCatalogId());
        log.setCatalogType(1);
        log.setTitle(inner.getTitle());
        // Starting counts: takeNum 0 and shareStatus 1, so the take and the withdraw each show up
        // as a change.
        log.setTakeNum(0);
        log.setShareStatus(1);
        log.setAddUser("管理员");
        log.setAddTime(new Date());
        shareLogService.save(log);

        // The take runs as u2, because an owner taking its own shared resource is refused.
        UserSession.set("u2", "t1");
        ResourceMoveCopyVo take = to(shared, dept.getCatalogId());
        Map<String, Long> source = new HashMap<>();
        source.put("id", shared.getId());
        source.put("sourceCatalogId", inner.getCatalogId());
        // Names inner as the catalogue the shared id is taken from.
        take.setIdAndSourceCatalogId(Collections.singletonList(source));
        shareService.takeResources(take);
        assertEquals(Integer.valueOf(1), logRow(log.getId()).getTakeNum());

        // Back to u1 for the withdraw.
        UserSession.set("u1", "t1");
        ResourceUpdateShareStatusVo withdraw = new ResourceUpdateShareStatusVo();
        withdraw.setIds(String.valueOf(shared.getId()));
        withdraw.setLogIds(String.valueOf(log.getId()));
        // Status false withdraws the share; logIds must be set, as the second test shows.
        withdraw.setStatus(false);
        shareService.updatePmrShareStatus(withdraw);
        assertEquals(Integer.valueOf(0), logRow(log.getId()).getShareStatus());
        // deleted for good (-2); the asynchronous purge may already have removed the row
        ProductMainResource withdrawn = productMainResourceService.getById(shared.getId());
        assertTrue(withdrawn == null || withdrawn.getStatus() == -2);
    }

    @Test
    public void refusesOwnTakeAndMissingIds() {
        // An owner taking its own video is refused; the target catalogue is left null.
        ProductMainResource own = TestRows.video(TestRows.unique("p8own"), 0L, true);
        try {
            shareService.takeResources(to(own, null));
            fail();
        } catch (IllegalStateException e) {
            assertEquals("不能取用自己共享的资源：" + own.getTitle(), e.getMessage());
        }
        try {
            // With neither ids nor content source ids set, the move is refused.
            shareService.moveResources(new ResourceMoveCopyVo());
            fail();
        } catch (IllegalStateException e) {
            assertEquals("资源ids和contentSourceIds不能都为空", e.getMessage());
        }
        // Without logIds the status update is refused.
        ResourceUpdateShareStatusVo noLog = new ResourceUpdateShareStatusVo();
        noLog.setIds(String.valueOf(own.getId()));
        noLog.setStatus(false);
        try {
            shareService.updatePmrShareStatus(noLog);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("共享日志ID列表不能为空", e.getMessage());
        }
    }
}

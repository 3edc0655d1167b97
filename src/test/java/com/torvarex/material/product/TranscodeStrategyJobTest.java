/*
 * Exercises the transcode-group services against a tenant made fresh for each test, so group
 * counts and default flags start from nothing. groupsAndCatalogs is one ordered sequence in which
 * each step relies on the defaults and catalog assignments the previous step left.
 * refusesIncompleteInput checks the exact messages each service throws on missing input. Both
 * tests rely on the session user that the @Before method sets, which carries the new tenant id.
 */
package com.torvarex.material.product;

import com.torvarex.material.JobTest;
import com.torvarex.material.common.enums.RateTypeEnum;
import com.torvarex.material.common.model.CrmsProductStrategy;
import com.torvarex.material.common.model.User;
import com.torvarex.material.product.service.CatalogStrategyService;
import com.torvarex.material.product.service.CrmsProductStrategyService;
import com.torvarex.material.product.vo.CatalogStrategyVo;
import com.torvarex.material.product.vo.CrmsProductStrategyVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.exception.SpiderException;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

/** transcoding groups of a tenant of the test's own, and the catalogs assigned to them. */
public class TranscodeStrategyJobTest extends JobTest {

    @Autowired
    private CrmsProductStrategyService strategyService;
    @Autowired
    private CatalogStrategyService catalogStrategyService;

    private String tenant;

    @Before
    public void ownTenant() {
        // Eight characters of a random UUID make a tenant id that earlier runs have not used, so
        // the tenant begins with no groups of its own.
        tenant = "p20t-" + UUID.randomUUID().toString().substring(0, 8);
        User user = new User();
        user.setUserId("u1");
        user.setUserName("u1");
        user.setTenantId(tenant);
        UserSession.set(user);
    }

    /**
     * Builds an unsaved group; a defaultFlag of 1 asks rpCreate to make it the tenant default, as
     * the test checks right after.
     */
    private CrmsProductStrategy group(String name, String rateType, Integer defaultFlag) {
        CrmsProductStrategy s = new CrmsProductStrategy();
        s.setStrategyName(name);
        s.setRateType(rateType);
        s.setDefaultFlag(defaultFlag);
        return s;
    }

    @Test
    public void groupsAndCatalogs() {
        // On the new tenant this still returns a group, with rate type "1,4,-104"; the test keeps
        // it as the system group and switches back to it later.
        CrmsProductStrategy system = strategyService.getDefaultStrategy(tenant);
        assertEquals("1,4,-104", system.getRateType());

        // Creating with flag 1 moves the default: the new group is returned as default and the
        // system group's flag now reads 0.
        strategyService.rpCreate(group("高清组", "1,4", 1));
        CrmsProductStrategy hd = strategyService.getDefaultStrategy(tenant);
        assertEquals("高清组", hd.getStrategyName());
        assertEquals(Integer.valueOf(0), strategyService.getById(system.getId()).getDefaultFlag());
        // An empty filter sees exactly the system group and the new one; this count of 2 holds
        // only because the tenant is fresh.
        List<CrmsProductStrategy> all = strategyService.rpFindPage(new CrmsProductStrategyVo()).getPageRecords();
        assertEquals(2, all.size());

        // Switching back clears the flag on the new group, so only one group is the default at a
        // time.
        strategyService.setDefaultStrategy(system);
        assertEquals(system.getId(), strategyService.getDefaultStrategy(tenant).getId());
        assertEquals(Integer.valueOf(0), strategyService.getById(hd.getId()).getDefaultFlag());

        // nanoTime modulo 1e9 plus 1e9 lands in [1e9, 2e9) for a non-negative clock, e.g.
        // 12345678901234 gives 678901234 + 1e9 = 1678901234 and c2 = 1678901235, far from small
        // ids such as the 1L used below.
        long c1 = System.nanoTime() % 1000000000L + 1000000000L;
        long c2 = c1 + 1;
        CatalogStrategyVo assign = new CatalogStrategyVo();
        assign.setStrategyid(hd.getId());
        assign.setCatalogIdList(Arrays.asList(c1, c2));
        catalogStrategyService.saveCatalogStrategy(assign);
        assertEquals(hd.getId(), catalogStrategyService.findCatalogStrategy(c1).getId());
        // c2 is checked through its group's rate type, "1,4", rather than by id.
        assertEquals("1,4", strategyService.getRateTypeByCatalogId(c2).getRateType());

        // Reassigning only c1 to the system group leaves c2 on the other group, so a save touches
        // only the catalogs in its list.
        assign.setStrategyid(system.getId());
        assign.setCatalogIdList(Collections.singletonList(c1));
        catalogStrategyService.saveCatalogStrategy(assign);
        assertEquals(system.getId(), catalogStrategyService.findCatalogStrategy(c1).getId());
        assertEquals(hd.getId(), catalogStrategyService.findCatalogStrategy(c2).getId());

        // The offered rate types never include the origin type.
        assertFalse(strategyService.getRateTypeList().getData().stream()
                .anyMatch(t -> t.getType() == RateTypeEnum.origin.getType()));
    }

    @Test
    public void refusesIncompleteInput() {
        // A name of one space is refused with a SpiderException, not an IllegalArgumentException,
        // so this case cannot go through expectIllegal.
        try {
            strategyService.rpCreate(group(" ", "1", 0));
            fail();
        } catch (SpiderException e) {
            assertEquals("名称不能为空", e.getMessage());
        }
        expectIllegal(() -> strategyService.rpCreate(group("组", "", 0)), "码率类型不能为空");
        CrmsProductStrategy missing = new CrmsProductStrategy();
        // An id of -1 matches no group.
        missing.setId(-1L);
        expectIllegal(() -> strategyService.setDefaultStrategy(missing), "转码组不存在");
        // pageQuery refuses an empty filter, although rpFindPage accepted the same empty object
        // above.
        expectIllegal(() -> strategyService.pageQuery(new CrmsProductStrategyVo()), "模版类型不能为空");
        CatalogStrategyVo noGroup = new CatalogStrategyVo();
        noGroup.setCatalogIdList(Collections.singletonList(1L));
        expectIllegal(() -> catalogStrategyService.saveCatalogStrategy(noGroup), "转码组id不能为空");
        CatalogStrategyVo noCatalog = new CatalogStrategyVo();
        noCatalog.setStrategyid(1L);
        expectIllegal(() -> catalogStrategyService.saveCatalogStrategy(noCatalog), "栏目id不能为空");
    }

    /**
     * The call must throw IllegalArgumentException with exactly this message. A normal return
     * fails with the message as the failure text, and the AssertionError thrown by fail is not
     * caught by this catch.
     */
    private void expectIllegal(Runnable call, String message) {
        try {
            call.run();
            fail(message);
        } catch (IllegalArgumentException e) {
            assertEquals(message, e.getMessage());
        }
    }
}

/*
 * Checks overview counts, used space and cockpit statistics for a user and tenant made fresh in
 * the test, so only this test's three uploads are counted. The test puts that user in the session
 * and uploads two images and one text. It then assigns one image to a catalog with import status 1
 * and compares the result of each statistics call with those rows.
 */
package com.torvarex.material.product;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.JobTest;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.User;
import com.torvarex.material.product.api.service.RpApiResourceOverviewService;
import com.torvarex.material.product.dto.CockpitStatisticDto;
import com.torvarex.material.product.dto.CockpitUserStatisticDto;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.vo.StatisticVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** overview and cockpit statistics, for a tenant and user of the test's own. */
public class OverviewJobTest extends JobTest {

    @Autowired
    private RpApiResourceOverviewService overviewService;
    @Autowired
    private ProductMainResourceService productMainResourceService;

    @Test
    public void overviewAndCockpit() throws Exception {
        TestRows.mainStorage();
        String tag = TestRows.unique("");
        User user = new User();
        user.setUserId("p18u-" + tag);
        user.setUserName("p18u-" + tag);
        user.setTenantId("p18t-" + tag);
        // The uploads below are made as this user, and the expected numbers show that the
        // statistics count only this tenant's rows.
        UserSession.set(user);

        // A 1 GiB image: 1024 × 1024 × 1024 bytes.
        ProductMainResource image = TestRows.upload(ResourceTypeEnum.image.getType(), "图" + tag, "jpg", 1024L * 1024 * 1024, "/x/a.jpg", 0L);
        TestRows.upload(ResourceTypeEnum.image.getType(), "图2" + tag, "png", 512L * 1024 * 1024, "/x/b.png", 0L);
        TestRows.text("文" + tag, "txt", "hello");
        image.setCatalogId(77L);
        image.setCatalogName("栏目" + tag);
        image.setImportStatus(1);
        // One image gains a catalog and import status 1; the pass and catalog counts below rest on
        // this single row.
        productMainResourceService.update(image);

        JSONObject overview = (JSONObject) overviewService.getResourceOverview().getData();
        assertEquals(2L, overview.getLongValue("image"));
        assertEquals(1L, overview.getLongValue("text"));
        assertEquals(0L, overview.getLongValue("video"));
        assertEquals(3L, overview.getLongValue("total"));

        JSONObject space = (JSONObject) overviewService.getTotalResourceStatistics().getData();
        // 1 GiB plus 0.5 GiB of images gives 1.50. The five-byte text is too small to change two
        // decimal places, so usedSpace reads as GiB to two places.
        assertEquals(new BigDecimal("1.50"), space.getBigDecimal("usedSpace"));

        CockpitStatisticDto cockpit = productMainResourceService.findCockpitStatistics(new StatisticVo());
        assertEquals(Long.valueOf(3), cockpit.getCreateCount());
        assertEquals(Long.valueOf(2), cockpit.getImageCount());
        assertEquals(Long.valueOf(1), cockpit.getTextCount());
        // passCount is 1, matching the one row given import status 1.
        assertEquals(Long.valueOf(1), cockpit.getPassCount());
        assertEquals(Long.valueOf(3), cockpit.getIncrement());
        assertEquals(Long.valueOf(0), cockpit.getTotal());

        StatisticVo byUser = new StatisticVo();
        // With allFlag Y the tenant's only user comes back with all three of its rows.
        byUser.setAllFlag("Y");
        List<CockpitUserStatisticDto> users = ((PageResult) productMainResourceService.findUserStatistics(byUser).getData()).getPageRecords();
        assertEquals(1, users.size());
        assertEquals(user.getUserId(), users.get(0).getUserId());
        assertEquals(Long.valueOf(3), users.get(0).getMaterialCount());

        // Only the catalogued image has a catalog, so there is one group and its count is 1.
        List<Map<String, Object>> catalogs = ((PageResult) productMainResourceService.findCatalogStatistics(new StatisticVo()).getData()).getPageRecords();
        assertEquals(1, catalogs.size());
        assertEquals("栏目" + tag, catalogs.get(0).get("catalogName"));
        assertEquals(1L, ((Number) catalogs.get(0).get("materialCount")).longValue());
    }

    @Test
    public void roleWithoutUsersGivesEmptyPage() {
        StatisticVo noUser = new StatisticVo();
        // A role id that no user has yields an empty page; both null and empty records are
        // accepted.
        noUser.setRoleId("no-such-role");
        PageResult page = (PageResult) productMainResourceService.findUserStatistics(noUser).getData();
        assertTrue(page.getPageRecords() == null || page.getPageRecords().isEmpty());
    }
}

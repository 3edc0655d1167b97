/*
 * Exercises the publishing and integral services end to end against the database that the JobTest
 * base provides. Each test seeds a publish catalog directly with SQL, uploads a video row through
 * TestRows, publishes it and then asserts on the rows and ledgers the services produce. The
 * helpers catalog, uploaded and publishOf build the inputs, and row reads a publish back by
 * content source and catalog, so most assertions go through the services rather than the tables.
 * The acting user comes from UserSession: indexStatistics switches it to u2 and back to u1, and
 * the concurrency test hands it to a second thread. Titles from TestRows.unique keep the rows of
 * each run apart.
 */
package com.torvarex.material.product;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.JobTest;
import com.torvarex.material.catalog.dao.CrmsProductCatalogPublishDao;
import com.torvarex.material.common.constant.MaterialConstants;
import com.torvarex.material.common.model.CrmsProductMainResourceCollection;
import com.torvarex.material.common.model.CrmsProductMainResourcePublish;
import com.torvarex.material.common.model.CrmsProductMainResourceRecommend;
import com.torvarex.material.common.model.CrmsProductMainResourceReport;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.CrmsProductMainResourcePublishIndex;
import com.torvarex.material.common.model.CrmsProductIntegralTemp;
import com.torvarex.material.common.model.CrmsProductIntegralLog;
import com.torvarex.material.common.model.User;
import com.torvarex.material.product.service.CrmsProductIntegralTempService;
import com.torvarex.material.product.vo.CrmsProductIntegralTempVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.material.product.service.CrmsProductCatalogTenantService;
import com.torvarex.material.product.service.CrmsProductIntegralLogService;
import com.torvarex.material.product.service.CrmsProductMainResourceCollectionService;
import com.torvarex.material.product.service.CrmsProductMainResourcePublishIndexService;
import com.torvarex.material.product.service.CrmsProductPushAnnualCheckService;
import com.torvarex.material.common.model.CrmsProductPushAnnualCheck;
import com.torvarex.material.product.vo.CrmsProductIntegralLogVo;
import com.torvarex.material.product.vo.CrmsProductMainResourcePublishIndexVo;
import com.torvarex.material.product.service.CrmsProductMainResourcePublishService;
import com.torvarex.material.product.service.CrmsProductMainResourceRecommendService;
import com.torvarex.material.product.service.CrmsProductMainResourceReportService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.vo.CrmsProductMainResourceCollectionVo;
import com.torvarex.material.product.vo.CrmsProductMainResourcePublishVo;
import com.torvarex.spider.base.PageResult;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** publishing and integral (publish, browse, favourite, recommend, complaint and offline, delete). */
public class PublishJobTest extends JobTest {

    @Autowired
    private CrmsProductMainResourcePublishService publishService;
    @Autowired
    private CrmsProductMainResourceCollectionService collectionService;
    @Autowired
    private CrmsProductMainResourceRecommendService recommendService;
    @Autowired
    private CrmsProductMainResourceReportService reportService;
    @Autowired
    private ProductMainResourceService productMainResourceService;
    /**
     * Read directly so the tests can check the running integral total that a catalog accumulates,
     * next to the one on each publish row.
     */
    @Autowired
    private CrmsProductCatalogPublishDao catalogPublishDao;
    @Autowired
    private CrmsProductIntegralLogService integralLogService;
    @Autowired
    private CrmsProductCatalogTenantService catalogTenantService;
    @Autowired
    private CrmsProductMainResourcePublishIndexService publishIndexService;
    @Autowired
    private CrmsProductPushAnnualCheckService annualCheckService;
    @Autowired
    private CrmsProductIntegralTempService integralTempService;
    /**
     * Used only by cityStatistics to drop the cached statistics before reading them again.
     */
    @Autowired
    private RedisTemplate redisTemplate;
    /**
     * Seeds catalogs with plain SQL and runs no other statements.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;
    /**
     * Lets the concurrency test hold a transaction open while a second thread books against the
     * same rows.
     */
    @Autowired
    private PlatformTransactionManager transactionManager;

    /** a publish catalog (no service of the program creates them) with the integral rule upload 10, download 5 */
    private String catalog(String title) {
        // catalog "1" is the recommendation catalog the services copy recommended publishes into
        jdbcTemplate.update("INSERT IGNORE INTO crms_product_catalog_publish (catalog_id, title, inner_code, tenantid, integra, integra_rule)"
                + " VALUES (1, '推荐', '0001', 't1', 0, '{\"upload\":0,\"download\":0}')");
        // The title also serves as inner_code, and because titles are unique the SELECT below
        // matches exactly one row; queryForObject throws if it finds none or several. The upload
        // rule of 10 is the amount every later assertion expects per publish.
        jdbcTemplate.update("INSERT INTO crms_product_catalog_publish (title, inner_code, tenantid, integra, integra_rule, add_time)"
                + " VALUES (?, ?, 't1', 0, '{\"upload\":10,\"download\":5}', NOW())", title, title);
        return String.valueOf(jdbcTemplate.queryForObject(
                "SELECT catalog_id FROM crms_product_catalog_publish WHERE title = ?", Long.class, title));
    }

    /**
     * Builds an unsaved publish request for the resource into the given catalog. The catalog name
     * is a fixed label, while the catalog id is what save checks (an unknown id is refused in
     * refusesBadPublishes).
     */
    private CrmsProductMainResourcePublish publishOf(ProductMainResource r, String catalogId) {
        CrmsProductMainResourcePublish p = new CrmsProductMainResourcePublish();
        p.setContentSourceId(r.getContentSourceId());
        p.setCatalogId(catalogId);
        p.setCatalogName("p23");
        p.setTitle(r.getTitle());
        return p;
    }

    /** an uploaded video with the MD5 of its file, which the publish check reads */
    private ProductMainResource uploaded(String name, String url) {
        ProductMainResource r = TestRows.upload(1, name, "mp4", 1024L, url, 0L);
        // A dashless UUID is 32 hex characters, the length of an MD5 hex digest, and it differs on
        // each call, so no two uploads share a file hash.
        r.setMD5Value(UUID.randomUUID().toString().replace("-", ""));
        // Persisted before any publish, because the publish check reads the value from the stored
        // row.
        productMainResourceService.update(r);
        return r;
    }

    /**
     * Returns the first publish of the content source in that catalog, or null if none exists;
     * passing "1" picks the copy that an approved recommendation places in the recommendation
     * catalog.
     */
    private CrmsProductMainResourcePublish row(String contentSourceId, String catalogId) {
        return publishService.findBycontentSourceId(contentSourceId).stream()
                .filter(p -> catalogId.equals(p.getCatalogId())).findFirst().orElse(null);
    }

    @Test
    public void publishBrowseRecommendReportAndDelete() {
        String name = TestRows.unique("p23-");
        String catalogId = catalog(name);
        ProductMainResource r = uploaded(name, "p23/a.mp4");
        String csid = r.getContentSourceId();

        // With the catalog rule upload 10, one save credits 10 to the publish row and 10 to the
        // catalog total, and it writes a ledger entry of source type 1.
        publishService.save(publishOf(r, catalogId));
        assertEquals(Long.valueOf(10), row(csid, catalogId).getIntegral());
        assertEquals(Long.valueOf(10), catalogPublishDao.getById(Long.valueOf(catalogId)).getIntegra());
        CrmsProductIntegralLogVo ledger = new CrmsProductIntegralLogVo();
        ledger.setSoureceResourceid(csid);
        ledger.setSourceType(1);
        // The ledger is filtered to this content source, so its first record is the entry of this
        // publish; page records come back as JSONObjects, hence the cast.
        JSONObject entry = (JSONObject) integralLogService.pageQuery(ledger).getPageRecords().get(0);
        assertEquals(10L, entry.getLongValue("changeIntegra"));
        assertEquals(name, entry.getString("resourceTitle"));

        CrmsProductMainResourcePublishVo browse = new CrmsProductMainResourcePublishVo();
        browse.setCatalogId(catalogId);
        PageResult page = publishService.pageQuery(browse);
        JSONObject listed = (JSONObject) page.getPageRecords().get(0);
        assertEquals(csid, listed.getString("contentSourceId"));
        // upIntegra on the listed publish carries the catalog's upload rule, 10 here.
        assertEquals(10L, listed.getLongValue("upIntegra"));

        CrmsProductMainResourceCollection fav = new CrmsProductMainResourceCollection();
        fav.setContentSourceId(csid);
        fav.setTitle(name);
        collectionService.save(fav);
        List<?> favourites = collectionService.pageQuery(new CrmsProductMainResourceCollectionVo()).getPageRecords();
        // The favourites page can hold the user's other favourites, so only the entries of this
        // resource are counted, and there must be exactly one.
        assertEquals(1, favourites.stream().filter(f -> csid.equals(((JSONObject) f).getString("contentSourceId"))).count());

        CrmsProductMainResourceRecommend recommend = new CrmsProductMainResourceRecommend();
        recommend.setContentSourceId(csid);
        // The request is saved first, then approved by the id that findByContentSourceId returns;
        // approval leaves an online copy (status 1) in catalog "1".
        recommend.setStatus(1);
        recommendService.save(recommend);
        CrmsProductMainResourceRecommend approve = new CrmsProductMainResourceRecommend();
        approve.setContentSourceId(csid);
        approve.setId(recommendService.findByContentSourceId(approve).getId());
        recommendService.recommend(approve);
        assertEquals(Integer.valueOf(1), row(csid, "1").getStatus());

        CrmsProductMainResourceReport report = new CrmsProductMainResourceReport();
        report.setContentSourceId(csid);
        report.setTitle(name);
        report.setInfo("侵权");
        reportService.save(report);
        // Saving the report alone does not take the resource down; unpublish does, setting status
        // -1, resetting the row's integral to 0 and marking the source resource EDIT_NO.
        reportService.unpublish(report);
        CrmsProductMainResourcePublish offline = row(csid, catalogId);
        assertEquals(Integer.valueOf(-1), offline.getStatus());
        assertEquals(Long.valueOf(0), offline.getIntegral());
        assertEquals(MaterialConstants.EDIT_NO, productMainResourceService.getProductMainResourceBySourceId(csid).getEditStatus());

        // Deleting an offline publish keeps the row and marks it -2, which is why row still finds
        // it afterwards.
        publishService.delete(offline.getId());
        assertEquals(Integer.valueOf(-2), row(csid, catalogId).getStatus());
    }

    @Test
    public void catalogTenantsAndOrgQuotas() {
        Long catalogId = Long.valueOf(catalog(TestRows.unique("p23-")));
        // Tenant ids go in as one comma-separated string and come back joined the same way; the
        // link also works in reverse, from tenant to catalog ids.
        catalogTenantService.batchSave(catalogId, "t1,t2");
        assertEquals("t1,t2", catalogTenantService.getRelatedTenantByCatalogId(catalogId));
        assertTrue(catalogTenantService.getRelatedCatalogIdsByTenant("t2").contains(catalogId));
        catalogTenantService.deleteByCatalogId(catalogId);
        assertFalse(catalogTenantService.getRelatedCatalogIdsByTenant("t2").contains(catalogId));

        // The current time in milliseconds serves as a quota value that no earlier run can share,
        // so reading it back proves that this save landed.
        long videoTime = System.currentTimeMillis();
        CrmsProductMainResourcePublishIndex quota = new CrmsProductMainResourcePublishIndex();
        quota.setGroupId("g2");
        quota.setGroupName("市级机构");
        quota.setType(2);
        quota.setVideoTime(videoTime);
        quota.setAudioTime(60L);
        publishIndexService.save(quota);
        assertEquals(Long.valueOf(videoTime), publishIndexService.findByGroupId("g2").getVideoTime());
        // the page lists every org below the province (g2, g3 of the CMC stand-in), creating the missing rows
        List<?> orgs = publishIndexService.pageQuery(new CrmsProductMainResourcePublishIndexVo()).getPageRecords();
        // Exactly two organisations, g2 and g3, are expected; the page query itself creates g3's
        // quota row, which findByGroupId then finds.
        assertEquals(2, orgs.size());
        assertTrue(publishIndexService.findByGroupId("g3") != null);
    }

    @Test
    public void annualCheck() throws Exception {
        String year = new SimpleDateFormat("yyyy").format(new Date());
        // A check for the current year is created only if none exists, with a start in 2000, so a
        // publish made now falls inside the checked period.
        if (annualCheckService.findByYser(year) == null) {
            CrmsProductPushAnnualCheck check = new CrmsProductPushAnnualCheck();
            check.setYear(year);
            check.setTenantId("t1");
            check.setStartTime(new SimpleDateFormat("yyyy-MM-dd").parse("2000-01-01"));
            annualCheckService.save(check);
        }
        String name = TestRows.unique("p23-");
        String catalogId = catalog(name);
        ProductMainResource r = uploaded(name, "p23/c.mp4");
        publishService.save(publishOf(r, catalogId));
        CrmsProductMainResourcePublishVo browse = new CrmsProductMainResourcePublishVo();
        browse.setCatalogId(catalogId);
        // With no time bounds and page argument 1, the fresh publish is the single record of its
        // catalog.
        assertEquals(1, annualCheckService.pageQuery(browse, null, null, 1).getPageRecords().size());
        browse = new CrmsProductMainResourcePublishVo();
        browse.setCatalogId(catalogId);
        // Now plus 86,400,000 ms, one day; with tomorrow as the second argument the publish made
        // moments ago drops out and the page is empty.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86400000L));
        assertEquals(0, annualCheckService.pageQuery(browse, tomorrow, null, 1).getPageRecords().size());
        // get() throws if no row carries this title; the up value of 10 comes from the catalog's
        // upload rule.
        Map<String, Object> listed = annualCheckService.findResourceByYear().stream()
                .filter(m -> name.equals(m.get("title"))).findFirst().get();
        assertEquals(10L, listed.get("up"));
    }

    @Test
    public void refusesBadPublishes() {
        String name = TestRows.unique("p23-");
        String catalogId = catalog(name);
        ProductMainResource r = uploaded(name, "p23/b.mp4");
        try {
            // A null last argument is refused before any query runs.
            annualCheckService.pageQuery(new CrmsProductMainResourcePublishVo(), null, null, null);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("参数错误", e.getMessage());
        }
        try {
            // An id far above any seeded catalog, so the lookup finds nothing and save is refused.
            publishService.save(publishOf(r, "999999999"));
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("栏目不存在", e.getMessage());
        }
        publishService.save(publishOf(r, catalogId));
        try {
            // A second publish of the same resource into the same catalog is refused.
            publishService.save(publishOf(r, catalogId));
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("资源已发布", e.getMessage());
        }
        try {
            // A publish that is still online cannot be deleted, neither singly nor through the
            // comma-separated id list below; it must be taken offline first.
            publishService.delete(row(r.getContentSourceId(), catalogId).getId());
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("请先下架资源", e.getMessage());
        }
        try {
            publishService.deletesByIds(String.valueOf(row(r.getContentSourceId(), catalogId).getId()));
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("请先下架资源", e.getMessage());
        }
        CrmsProductMainResourceCollection fav = new CrmsProductMainResourceCollection();
        fav.setContentSourceId(r.getContentSourceId());
        fav.setTitle(name);
        collectionService.save(fav);
        try {
            // Saving the same favourite twice is refused on the second call.
            collectionService.save(fav);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("已收藏", e.getMessage());
        }
    }

    /**
     * A ledger entry of source type 1 and operate type 1, which the concurrency test shows
     * crediting the upload amount of 10 each time it is booked.
     */
    private CrmsProductIntegralLog uploadLog(String contentSourceId) {
        CrmsProductIntegralLog entry = new CrmsProductIntegralLog();
        entry.setSourceType(1);
        entry.setOperateType(1);
        entry.setSoureceResourceid(contentSourceId);
        return entry;
    }

    @Test
    public void bookkeepingWaitsForTheCommitOfTheOneBefore() throws Exception {
        String name = TestRows.unique("p23并发-");
        String catalogId = catalog(name);
        ProductMainResource r = uploaded(name, "p23/c.mp4");
        publishService.save(publishOf(r, catalogId));
        User user = UserSession.get();
        Thread second = new Thread(() -> {
            // Passes the caller's user to the new thread, so both bookings are made as the same
            // user.
            UserSession.set(user);
            integralLogService.saveLogByOperateType(uploadLog(r.getContentSourceId()));
        });
        new TransactionTemplate(transactionManager).execute(status -> {
            integralLogService.saveLogByOperateType(uploadLog(r.getContentSourceId()));
            second.start();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return null;
        });
        // Waits at most ten seconds; if the thread is still blocked then, the assertions read
        // whatever has been committed.
        second.join(10000);
        assertEquals(Long.valueOf(30), row(r.getContentSourceId(), catalogId).getIntegral());
        assertEquals(Long.valueOf(30), catalogPublishDao.getById(Long.valueOf(catalogId)).getIntegra());
    }

    @Test
    public void integralRuleTemplates() {
        // nanoTime modulo 1000 gives an upload value between 0 and 999 that varies per run, e.g. a
        // time ending in 437 yields {"upload":437,"download":3}, so the active rule can be told
        // apart from earlier ones.
        String rule = "{\"upload\":" + System.nanoTime() % 1000 + ",\"download\":3}";
        CrmsProductIntegralTemp temp = new CrmsProductIntegralTemp();
        temp.setStatus(0);
        temp.setRuleInfo(rule);
        temp.setTenantid("other");
        integralTempService.save(temp);
        Long id = temp.getId();
        // Save ignores the tenant set on the object and stores the session's tenant t1.
        assertEquals("t1", integralTempService.getById(id).getTenantid());
        assertEquals(id, integralTempService.findByStatus(0).getId());

        CrmsProductIntegralTemp enable = new CrmsProductIntegralTemp();
        enable.setId(id);
        enable.setStatus(1);
        // The update carries only the id and the new status, and the rule text survives it
        // unchanged, as the next assertions check.
        integralTempService.update(enable);
        CrmsProductIntegralTemp active = integralTempService.findByStatus(1);
        assertEquals(id, active.getId());
        assertEquals(rule, active.getRuleInfo());
        CrmsProductIntegralTempVo query = new CrmsProductIntegralTempVo();
        query.setId(id);
        query.setStatus(1);
        assertEquals(1, integralTempService.pageQuery(query).getPageRecords().size());
        assertTrue(integralTempService.findAll().stream().anyMatch(t -> id.equals(t.getId())));

        // Ids go in as a comma-separated string; after the delete, getById returns null.
        integralTempService.deletesByIds(String.valueOf(id));
        assertNull(integralTempService.getById(id));
    }

    @Test
    public void indexStatistics() {
        // g2 gets the current time and g3 that time plus one, so the two quotas differ and g2's is
        // known exactly.
        long g2 = System.currentTimeMillis();
        for (String g : new String[]{"g2", "g3"}) {
            CrmsProductMainResourcePublishIndex quota = new CrmsProductMainResourcePublishIndex();
            quota.setGroupId(g);
            quota.setGroupName(g);
            quota.setType(2);
            quota.setVideoTime("g2".equals(g) ? g2 : g2 + 1);
            publishIndexService.save(quota);
        }
        // Read before publishing, so the later check measures only the increase caused by this
        // video.
        double before = cityStatistics().getDoubleValue("groupFinishIndex");
        // u2 (county g3, below the city g2) publishes a video of 60 s (prop1 in 100 ns units)
        UserSession.set("u2", "t1");
        String name = TestRows.unique("p23-");
        String catalogId = catalog(name);
        ProductMainResource r = uploaded(name, "p23/d.mp4");
        // Stored before the publish so that the statistics see the duration: 600,000,000 × 100 ns
        // = 60 s, i.e. 1 minute 0 seconds, read as 1.00.
        r.setProp1("600000000");
        productMainResourceService.update(r);
        publishService.save(publishOf(r, catalogId));
        CrmsProductMainResourcePublish online = new CrmsProductMainResourcePublish();
        online.setContentSourceId(r.getContentSourceId());
        online.setStatus(1);
        // Status 1 puts the publish online, and online publishes are what the finish index counts.
        publishService.publish(online);
        UserSession.set("u1", "t1");
        // one entry per org below the province with its quota and the published time (minutes.seconds)
        JSONObject city = cityStatistics();
        assertEquals(g2, city.getLongValue("groupIndex"));
        assertEquals("市级机构", city.getString("groupName"));
        // The 60-second video raises g2's finished value by exactly 1.00, since g3 lies below g2.
        assertEquals(before + 1, city.getDoubleValue("groupFinishIndex"), 0.001);
    }

    /** the statistics of the city g2 (the cached ones dropped first) */
    private JSONObject cityStatistics() {
        User user = UserSession.get();
        // The cache key is "groupIndex" joined by underscores with the user's group, product and
        // tenant ids; deleting it forces a fresh computation that includes the new publish.
        redisTemplate.delete(String.join("_", "groupIndex", user.getUserGroupId(), user.getProductId(), user.getTenantId()));
        List<Object> stats = publishIndexService.getIndexStatistics();
        assertEquals(2, stats.size());
        return (JSONObject) stats.stream().filter(o -> "g2".equals(((JSONObject) o).getString("groupId"))).findFirst().get();
    }
}

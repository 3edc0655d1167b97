/*
 * Exercises the operation-log services end to end: a test user is put into UserSession, three logs
 * are saved against one uploaded image, and the rows are read back through the paged query, the
 * count by type and the tenant's top-ten download ranking. The assertions expect saved rows to
 * carry the session user's nick and tenant, so ownTenant runs before any save. A second test
 * expects saving null to be swallowed instead of thrown.
 */
package com.torvarex.material.universal;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.JobTest;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.User;
import com.torvarex.material.product.TestRows;
import com.torvarex.material.universal.log.dto.TopRankDto;
import com.torvarex.material.universal.log.enums.OperateTypeEnum;
import com.torvarex.material.universal.log.service.CrmsUniversalLogAnalysisService;
import com.torvarex.material.universal.log.service.CrmsUniversalOperationLogService;
import com.torvarex.material.universal.log.vo.CrmsUniversalOperationLogVo;
import com.torvarex.material.universal.log.vo.OperateLogQuery;
import com.torvarex.material.universal.log.vo.OperateLogVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** operation log: write, query, statistics. */
public class OperationLogJobTest extends JobTest {

    @Autowired
    private CrmsUniversalOperationLogService logService;
    @Autowired
    private CrmsUniversalLogAnalysisService analysisService;

    /**
     * Appended to the user ids, the tenant id and the titles, so the tenant-scoped ranking and
     * count below see only rows made by this test instance.
     */
    private final String tag = TestRows.unique("");

    /**
     * Builds a user whose tenant id embeds tag and stores it in UserSession; the returned tenant
     * id is what the ranking and count filters use later.
     */
    private String ownTenant() {
        User user = new User();
        user.setUserId("u10-" + tag);
        user.setUserName("u10-" + tag);
        user.setUserNick("日志" + tag);
        user.setTenantId("u10t-" + tag);
        UserSession.set(user);
        return user.getTenantId();
    }

    @Test
    public void writeQueryAndCount() throws Exception {
        String tenant = ownTenant();
        ProductMainResource pmr = TestRows.upload(ResourceTypeEnum.image.getType(), "图" + tag, "jpg", 10L, "/x/a.jpg", 0L);
        String sourceId = String.valueOf(pmr.getId());
        int download = OperateTypeEnum.DOWNLOAD.getType();
        // Two downloads and one upload on the same source, so filtering by DOWNLOAD must give 2
        // and not 3.
        logService.save(new OperateLogVo(sourceId, pmr.getTitle(), download, "下载"));
        logService.save(new OperateLogVo(sourceId, pmr.getTitle(), download, "下载"));
        logService.save(new OperateLogVo(sourceId, pmr.getTitle(), OperateTypeEnum.UPLOAD.getType(), "上传"));

        CrmsUniversalOperationLogVo query = new CrmsUniversalOperationLogVo();
        query.setSourceId(sourceId);
        query.setOperateType(download);
        PageResult page = logService.pageQuery(query);
        assertEquals(2L, (long) page.getTotalRecords());
        // Page rows come back as fastjson JSONObjects, so fields are read by name and not through
        // getters.
        JSONObject row = (JSONObject) page.getPageRecords().get(0);
        assertEquals("日志" + tag, row.getString("userNick"));
        assertEquals(tenant, row.getString("tenantId"));
        // Only sourceId and title were passed to save, so the expected contentSourceId must have
        // been filled in from the uploaded resource.
        assertEquals(pmr.getContentSourceId(), row.getString("contentSourceId"));

        OperateLogQuery count = new OperateLogQuery();
        count.setSourceId(sourceId);
        count.setOperateType(download);
        assertEquals(2L, logService.countByType(count));

        // Scoped to this test's tenant: one image downloaded twice gives exactly one ranking
        // entry, named by the image title, with count 2; the upload is not counted.
        CrmsUniversalOperationLogVo rank = new CrmsUniversalOperationLogVo();
        rank.setTenantId(tenant);
        List<TopRankDto> top = analysisService.groupTop10Down(rank);
        assertEquals(1, top.size());
        assertEquals("图" + tag, top.get(0).getName());
        assertEquals(Long.valueOf(2), top.get(0).getCount());
    }

    @Test
    public void failedWritesAreSwallowed() {
        ownTenant();
        // Must not throw; the count that follows, scoped to this tenant, must be 0, showing that
        // nothing was written.
        logService.save(null);
        OperateLogQuery count = new OperateLogQuery();
        count.setTenantId("u10t-" + tag);
        assertEquals(0L, logService.countByType(count));
    }
}

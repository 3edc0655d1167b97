/*
 * Tests the BJ resource statistics job end to end. It saves three resources for a fresh user and
 * runs the job once. It then polls the statistics endpoint's request log for that user's report
 * and checks the per-type counts. A second call must fail with the lock error. The lock key is
 * deleted before the first run so that a key left by an earlier run cannot block it.
 */
package com.torvarex.material.job;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.JobTest;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.job.bj.BjResourceStatisticsJob;

import cn.hutool.http.HttpUtil;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import java.util.Date;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/** T3: per-user daily resource counts reach the statistics service; the Redis lock keeps a second run out. */
public class BjResourceStatisticsJobTest extends JobTest {

    @Autowired
    private BjResourceStatisticsJob job;

    @Autowired
    private ProductMainResourceDao productMainResourceDao;

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    /**
     * Saves one resource for the given user, tenant t1 and status 0, stamped now. A random content
     * source id keeps each row distinct, so repeated calls add rows rather than collide.
     */
    private void resource(String addUser, int type, int auditStatus) {
        ProductMainResource r = new ProductMainResource();
        r.setContentSourceId(UUID.randomUUID().toString().replace("-", ""));
        r.setTitle("stats-" + r.getContentSourceId());
        r.setType(type);
        r.setStatus(0);
        r.setAuditStatus(auditStatus);
        r.setTenantid("t1");
        r.setAddUser(addUser);
        r.setAddTime(new Date());
        productMainResourceDao.save(r);
    }

    /** the last report the statistics stand-in received for this user, waiting up to 20 s */
    private JSONObject reported(String addUser) throws InterruptedException {
        // Polls at most 40 times with 500 ms between tries, so it waits about 20 s for the
        // asynchronous report before giving up.
        for (int i = 0; i < 40; i++) {
            JSONArray requests = JSON.parseArray(HttpUtil.get("http://127.0.0.1:18085/_requests"));
            // Scans the recorded requests from newest to oldest, so the latest report that
            // mentions the user wins over older ones.
            for (int j = requests.size() - 1; j >= 0; j--) {
                JSONObject request = requests.getJSONObject(j);
                if ("/api/bjStatistics/report".equals(request.getString("path"))) {
                    // A report body is a JSON array with one object per user, and only the object
                    // whose username matches is returned.
                    for (Object o : JSON.parseArray(request.getString("body"))) {
                        if (addUser.equals(((JSONObject) o).getString("username"))) {
                            return (JSONObject) o;
                        }
                    }
                }
            }
            Thread.sleep(500);
        }
        // Returning null after the last try makes the caller's assertNotNull fail, rather than the
        // helper throwing itself.
        return null;
    }

    @Test
    public void reportsDailyCountsOnce() throws Exception {
        // A random suffix makes the user name unique, so reports from earlier runs in the request
        // log cannot match.
        String addUser = "stats-" + UUID.randomUUID().toString().substring(0, 8);
        resource(addUser, 1, 1);
        resource(addUser, 1, 0);
        resource(addUser, 3, 0);
        // Clearing the lock key first lets this run take the lock even if a previous run left it
        // behind.
        stringRedisTemplate.delete("bj_resource_statistics_job");

        job.bjResourceStatistics();
        JSONObject counts = reported(addUser);
        assertNotNull(counts);
        assertEquals("t1", counts.getString("tenantId"));
        // Trace of the three saved rows: the two type-1 rows give videoCount 2, the type-3 row
        // gives imageCount 1, and no row gives audio. Only one row was saved with audit status 1,
        // and materialAuditCount is 1.
        assertEquals(2L, counts.getLongValue("videoCount"));
        assertEquals(0L, counts.getLongValue("audioCount"));
        assertEquals(1L, counts.getLongValue("imageCount"));
        assertEquals(1L, counts.getLongValue("materialAuditCount"));

        // The lock taken by the first run is still held, so the second run is expected to throw
        // IllegalArgumentException with the job's lock message instead of reporting again.
        try {
            job.bjResourceStatistics();
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("获取bj_resource_statistics_job锁异常", e.getMessage());
        }
    }
}

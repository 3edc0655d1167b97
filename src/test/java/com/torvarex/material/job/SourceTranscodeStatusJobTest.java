/*
 * Tests the source transcode status job. It saves one transcoding resource added 13 hours ago and
 * one added 1 hour ago, runs the job, and expects only the older one to be marked failed. A second
 * run must be refused by the Redis lock.
 */
package com.torvarex.material.job;

import com.torvarex.material.JobTest;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.job.SourceTranscodeStatusJob;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import java.util.Date;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** T1: transcodes stuck over 12 h fail; the Redis lock keeps a second run out. */
public class SourceTranscodeStatusJobTest extends JobTest {

    @Autowired
    private SourceTranscodeStatusJob job;

    @Autowired
    private ProductMainResourceDao productMainResourceDao;

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    /**
     * Saves a resource with transcode status 0 whose add time is set back by the given hours. For
     * example, 13 gives now − 46 800 000 ms.
     */
    private ProductMainResource transcoding(long hoursAgo) {
        ProductMainResource r = new ProductMainResource();
        r.setContentSourceId(UUID.randomUUID().toString().replace("-", ""));
        r.setTitle("transcode-" + r.getContentSourceId());
        r.setType(1);
        r.setStatus(0);
        r.setTranscodeStatus(0);
        r.setTenantid("t1");
        r.setAddTime(new Date(System.currentTimeMillis() - hoursAgo * 3600_000L));
        productMainResourceDao.save(r);
        return r;
    }

    @Test
    public void failsStuckTranscodesOnce() {
        // Thirteen hours is past the 12-hour limit and one hour is inside it, so one row falls on
        // each side.
        ProductMainResource stuck = transcoding(13);
        ProductMainResource recent = transcoding(1);
        // Deletes any leftover lock so the first run is not refused.
        stringRedisTemplate.delete(SourceTranscodeStatusJob.jobKey);

        job.execute();
        // Transcode status 2 is the failed value the job writes for the stuck row.
        assertEquals(Integer.valueOf(2), productMainResourceDao.getById(stuck.getId()).getTranscodeStatus());
        assertEquals(Integer.valueOf(0), productMainResourceDao.getById(recent.getId()).getTranscodeStatus());

        // The lock from the first run is still held, so the repeat must throw
        // IllegalArgumentException with the job's lock message.
        try {
            job.execute();
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("获取SourceTranscodeStatusJob锁异常", e.getMessage());
        }
    }
}

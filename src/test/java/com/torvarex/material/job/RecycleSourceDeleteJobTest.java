/*
 * Tests the recycle source delete job on a type-4 text resource. The resource row points to a text
 * row and a text-info row whose path is relative to a temp directory. That directory is recorded
 * as srcMount in prop3. One run must delete all three rows and the file on disk. A second run must
 * fail on the held lock.
 */
package com.torvarex.material.job;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.JobTest;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductText;
import com.torvarex.material.common.model.ProductTextInfo;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.dao.ProductTextDao;
import com.torvarex.material.product.dao.ProductTextInfoDao;
import com.torvarex.material.product.job.RecycleSourceDeleteJob;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** T2: the recycle bin's purged resources lose their rows and files; the Redis lock keeps a second run out. */
public class RecycleSourceDeleteJobTest extends JobTest {

    @Autowired
    private RecycleSourceDeleteJob job;

    @Autowired
    private ProductMainResourceDao productMainResourceDao;

    @Autowired
    private ProductTextDao productTextDao;

    @Autowired
    private ProductTextInfoDao productTextInfoDao;

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    @Test
    public void purgesRecycledResourceAndFileOnce() throws Exception {
        // A temporary directory acts as the storage mount, so the job deletes a real file that the
        // test can check.
        Path mount = Files.createTempDirectory("recycle");
        File file = mount.resolve("doc.txt").toFile();
        Files.write(file.toPath(), "text".getBytes());
        String contentSourceId = UUID.randomUUID().toString().replace("-", "");

        ProductText text = new ProductText();
        text.setContentSourceId(contentSourceId);
        text.setTitle("recycle-" + contentSourceId);
        productTextDao.save(text);
        ProductTextInfo info = new ProductTextInfo();
        info.setTextId(text.getId());
        // The path is relative, so the job can only reach the file by resolving it against the
        // srcMount stored in prop3.
        info.setTextPath("doc.txt");
        productTextInfoDao.save(info);

        ProductMainResource r = new ProductMainResource();
        r.setContentSourceId(contentSourceId);
        r.setTitle(text.getTitle());
        r.setType(4);
        r.setResourceId(text.getId());
        // Status -2, with examineFlag 0, is the row state this test expects the job to purge.
        r.setStatus(-2);
        r.setExamineFlag(0);
        r.setTenantid("t1");
        r.setAddUserId("u1");
        r.setAddTime(new Date());
        JSONObject prop3 = new JSONObject();
        // prop3 carries the mount root as JSON under srcMount. Without it the relative text path
        // would not point at the temp directory.
        prop3.put("srcMount", mount.toString());
        r.setProp3(prop3.toJSONString());
        productMainResourceDao.save(r);
        // Confirms the file exists before the run, so its absence afterwards can only come from
        // the job.
        assertTrue(file.exists());
        // Clears any leftover lock so this first run can acquire it.
        stringRedisTemplate.delete(RecycleSourceDeleteJob.jobKey);

        job.execute();
        // The main, text and text-info rows are all checked, so a run that removes only the
        // top-level row fails.
        assertNull(productMainResourceDao.getById(r.getId()));
        assertNull(productTextDao.getById(text.getId()));
        assertNull(productTextInfoDao.getById(info.getId()));
        assertFalse(file.exists());

        // The first run keeps the lock, so a repeat is expected to throw IllegalArgumentException
        // with the job's lock message.
        try {
            job.execute();
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("获取RecycleSourceDeleteJob锁异常", e.getMessage());
        }
    }
}

/*
 * Tests that the operation log delete job removes logs just past the three-year cutoff and keeps
 * newer ones. Deletion happens after execute returns, so the test polls for it. A second run, made
 * while the lock is still held, must leave a new old log untouched.
 */
package com.torvarex.material.job;

import com.torvarex.material.JobTest;
import com.torvarex.material.common.model.CrmsUniversalOperationLog;
import com.torvarex.material.universal.log.dao.CrmsUniversalOperationLogDao;
import com.torvarex.material.universal.log.job.OperateLogDeleteJob;

import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateUtil;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import java.util.Date;
import java.util.UUID;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** T4: operation logs older than three years are deleted; the Redis lock keeps a second run out. */
public class OperateLogDeleteJobTest extends JobTest {

    @Autowired
    private OperateLogDeleteJob job;

    @Autowired
    private CrmsUniversalOperationLogDao operationLogDao;

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    /**
     * Builds the operate time as now minus three years, then minus the given days. An argument of
     * 1 lands one day past the cutoff, and -1 lands one day inside it.
     */
    private CrmsUniversalOperationLog log(int daysBeyondThreeYears) {
        CrmsUniversalOperationLog log = new CrmsUniversalOperationLog();
        log.setSourceTitle("oplog-" + UUID.randomUUID());
        log.setOperateType(1);
        log.setTenantId("t1");
        log.setOperateTime(DateUtil.offsetDay(DateUtil.offset(new Date(), DateField.YEAR, -3), -daysBeyondThreeYears));
        operationLogDao.save(log);
        return log;
    }

    @Test
    public void deletesLogsOlderThanThreeYearsOnce() throws Exception {
        CrmsUniversalOperationLog old = log(1);
        // A log one day short of three years old sits on the keep side of the cutoff.
        CrmsUniversalOperationLog kept = log(-1);
        stringRedisTemplate.delete(OperateLogDeleteJob.jobKey);

        job.execute();
        // Waits up to 40 × 500 ms = 20 s for the old row to disappear, because the deletion is not
        // complete when execute returns.
        for (int i = 0; i < 40 && operationLogDao.getById(old.getId()) != null; i++) {
            Thread.sleep(500);
        }
        assertNull(operationLogDao.getById(old.getId()));
        assertNotNull(operationLogDao.getById(kept.getId()));

        // This fresh over-age log would be deleted by any run that got the lock, so its survival
        // shows the second run was kept out.
        CrmsUniversalOperationLog oldAgain = log(1);
        job.execute();
        // the second run gives up after its 30 lock attempts 100 ms apart
        Thread.sleep(5000);
        assertNotNull(operationLogDao.getById(oldAgain.getId()));
        // Removes the rows this test still owns, so later runs start without leftover over-age
        // logs.
        operationLogDao.deleteById(oldAgain.getId());
        operationLogDao.deleteById(kept.getId());
    }
}

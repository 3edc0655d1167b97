package com.torvarex.material.job;

import com.torvarex.material.JobTest;
import com.torvarex.material.common.model.CrmsProductMainResourcePublish;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.User;
import com.torvarex.material.product.dao.CrmsProductMainResourcePublishDao;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.job.ResourcePublishOfflineJob;
import com.torvarex.material.user.util.UserSession;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.config.ScheduledTaskHolder;
import org.springframework.scheduling.support.ScheduledMethodRunnable;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** T5: publications whose copyright has ended go offline on the job's schedule. */
public class ResourcePublishOfflineJobTest extends JobTest {

    @Autowired
    private ResourcePublishOfflineJob job;

    @Autowired
    private List<ScheduledTaskHolder> scheduledTaskHolders;

    @Autowired
    private ProductMainResourceDao productMainResourceDao;

    @Autowired
    private CrmsProductMainResourcePublishDao publishDao;

    private CrmsProductMainResourcePublish published(long copyrightEndOffsetMillis) {
        ProductMainResource r = new ProductMainResource();
        r.setContentSourceId(UUID.randomUUID().toString().replace("-", ""));
        r.setTitle("publish-" + r.getContentSourceId());
        r.setType(1);
        r.setStatus(0);
        r.setEditStatus(1);
        r.setTenantid("t1");
        r.setAddTime(new Date());
        productMainResourceDao.save(r);

        CrmsProductMainResourcePublish p = new CrmsProductMainResourcePublish();
        p.setContentSourceId(r.getContentSourceId());
        p.setResourceId(r.getId());
        p.setTitle(r.getTitle());
        p.setType(1);
        p.setStatus(1);
        p.setTenantid("t1");
        p.setCatalogId("2");
        p.setIntegral(0L);
        p.setAddTime(new Date());
        p.setCopyrightEndTime(new Date(System.currentTimeMillis() + copyrightEndOffsetMillis));
        publishDao.save(p);
        return p;
    }

    @Test
    public void scheduledRunTakesEndedCopyrightOffline() {
        // Walks every scheduled task across all holders and looks for a method runnable whose
        // method is ResourcePublishOfflineJob.execute. This shows the job runs on a schedule, not
        // only when called directly.
        boolean scheduled = scheduledTaskHolders.stream().flatMap(h -> h.getScheduledTasks().stream())
                .map(t -> t.getTask().getRunnable())
                .anyMatch(r -> r instanceof ScheduledMethodRunnable
                        && ((ScheduledMethodRunnable) r).getMethod().getDeclaringClass() == ResourcePublishOfflineJob.class
                        && "execute".equals(((ScheduledMethodRunnable) r).getMethod().getName()));
        assertTrue(scheduled);

        // One hour past, as opposed to one day ahead (86 400 000 ms), gives one publication on
        // each side of now.
        CrmsProductMainResourcePublish ended = published(-3600_000L);
        CrmsProductMainResourcePublish running = published(86400_000L);
        // a scheduled run has no signed-in user
        UserSession.set((User) null);

        job.execute();
        // The ended publication moves from status 1 to -1 and its main resource's edit status
        // drops from 1 to 0. The still-running publication keeps status 1.
        assertEquals(Integer.valueOf(-1), publishDao.getById(ended.getId()).getStatus());
        assertEquals(Integer.valueOf(0), productMainResourceDao.getById(ended.getResourceId()).getEditStatus());
        assertEquals(Integer.valueOf(1), publishDao.getById(running.getId()).getStatus());
    }
}

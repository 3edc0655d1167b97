/*
 * Exercises publishing resources to the public library. Results are checked through the library's
 * rows and through the pubStatus of the resource record. Requests name resources by content source
 * id, not by row id. The asserted pubStatus values are 2 after a share with no audit, 1 while an
 * audit template holds the share, and 0 after removal. Refusals are checked as SpiderException
 * messages.
 */
package com.torvarex.material.product.sharing;

import com.torvarex.material.JobTest;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.PublicResource;
import com.torvarex.material.product.TestRows;
import com.torvarex.material.product.api.service.RpApiResourcePubService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.PublicResourceService;
import com.torvarex.material.product.vo.PublicResourceVo;
import com.torvarex.material.product.vo.request.pub.ResourcePubRemoveRequestVo;
import com.torvarex.material.product.vo.request.pub.ResourcePubShareRequestVo;
import com.torvarex.material.product.vo.request.pub.ResourcePubShareResponseVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.exception.SpiderException;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** the public (discovery) library: share, browse, un-share, and share under an audit template. */
public class PublicLibraryJobTest extends JobTest {

    /**
     * Service under test for sharing and removal.
     */
    @Autowired
    private RpApiResourcePubService pubService;

    /**
     * Reads the library rows that a share creates or a removal deletes.
     */
    @Autowired
    private PublicResourceService publicResourceService;

    /**
     * Reloads the resource record to check its pubStatus.
     */
    @Autowired
    private ProductMainResourceService productMainResourceService;

    /**
     * Keyed by content source id, the same id the library rows are looked up by.
     */
    private ResourcePubShareRequestVo share(ProductMainResource pmr) {
        ResourcePubShareRequestVo vo = new ResourcePubShareRequestVo();
        vo.setResourceIds(Collections.singletonList(pmr.getContentSourceId()));
        return vo;
    }

    private ResourcePubRemoveRequestVo unshare(ProductMainResource pmr) {
        ResourcePubRemoveRequestVo vo = new ResourcePubRemoveRequestVo();
        vo.setResourceIds(Collections.singletonList(pmr.getContentSourceId()));
        return vo;
    }

    @Test
    public void shareBrowseUnshare() {
        ProductMainResource video = TestRows.video(TestRows.unique("p10"), 0L, true);
        // No audit template is applied here, so the response reports audit as off and pubStatus
        // becomes 2.
        ResourcePubShareResponseVo shared = (ResourcePubShareResponseVo) pubService.share(share(video)).getData();
        assertFalse(shared.getEnableAudit());
        assertEquals(Integer.valueOf(2), productMainResourceService.getById(video.getId()).getPubStatus());

        PublicResourceVo page = new PublicResourceVo();
        // Page size 100 so the new row is likely on the one page read.
        page.setPageSize(100);
        List<PublicResource> library = publicResourceService.pageQuery(page).getPageRecords();
        // get() throws NoSuchElementException when no row has this main id, which fails the test.
        PublicResource row = library.stream().filter(r -> video.getId().equals(r.getMainId())).findFirst().get();
        assertEquals(video.getTitle(), row.getTitle());
        // The row records the session user, u1, as the sharer.
        assertEquals("u1", row.getUsername());

        pubService.removeResource(unshare(video));
        // After removal no row is left for the content source id and pubStatus drops to 0.
        assertTrue(publicResourceService.findAllByResourceId(video.getContentSourceId()).isEmpty());
        assertEquals(Integer.valueOf(0), productMainResourceService.getById(video.getId()).getPubStatus());
    }

    @Test
    public void shareWaitsForAudit() {
        ProductMainResource video = TestRows.video(TestRows.unique("p10audit"), 0L, true);
        // The finally block drops the template so that later shares do not go through audit.
        Long template = TestRows.applyAuditTemplate("share");
        try {
            ResourcePubShareResponseVo shared = (ResourcePubShareResponseVo) pubService.share(share(video)).getData();
            assertTrue(shared.getEnableAudit());
            // While audit is pending, pubStatus is 1 and no library row exists yet.
            assertEquals(Integer.valueOf(1), productMainResourceService.getById(video.getId()).getPubStatus());
            assertTrue(publicResourceService.findAllByResourceId(video.getContentSourceId()).isEmpty());
        } finally {
            TestRows.dropAuditTemplate(template);
        }
    }

    @Test
    public void refusesFoldersRepeatsAndOthersShares() {
        ProductMainResource folder = TestRows.folder(TestRows.unique("p10folder"), 0L);
        ProductMainResource video = TestRows.video(TestRows.unique("p10twice"), 0L, true);
        // Shared once here so that sharing it again in the loop is a repeat.
        pubService.share(share(video));
        // Never saved and given only a unique content source id, so the share finds no resource.
        ProductMainResource missing = new ProductMainResource();
        missing.setContentSourceId(TestRows.unique("none"));
        String[] messages = {"不能分享文件夹！", "[" + video.getTitle() + "]资源已分享", "资源不能为空"};
        ProductMainResource[] targets = {folder, video, missing};
        // Each target pairs by index with the message at the same position.
        for (int i = 0; i < targets.length; i++) {
            try {
                pubService.share(share(targets[i]));
                // fail throws AssertionError, which is not a SpiderException, so a share that
                // succeeds fails the test.
                fail(messages[i]);
            } catch (SpiderException e) {
                assertEquals(messages[i], e.getMessage());
            }
        }
        // u2 did not share the video, so removing it must be refused.
        UserSession.set("u2", "t1");
        try {
            pubService.removeResource(unshare(video));
            fail();
        } catch (SpiderException e) {
            assertEquals("只能取消自己分享的资源", e.getMessage());
        }
    }
}

/*
 * Tests two recycle-bin paths: the personal-library path through
 * ProductMainResourceService.deleteToRecycle and ProductMainResourceDeleteService, which keeps its
 * own rows of deleted resources, and the path of the extend service, which changes only the
 * resource's status column. Resources come from the TestRows helpers folder and video, and a
 * resource's status reads 0 when live, -1 when in the bin and -2 when gone for good. Indexing, bin
 * rows, restores and purges are awaited rather than read once, because they do not finish within
 * the calling method. Checks also reach the search index through ESService and the stored files
 * through TestRows.stored.
 */
package com.torvarex.material.product;

import com.torvarex.material.JobTest;
import com.torvarex.material.common.enums.AdminStatusEnum;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductMainResourceDelete;
import com.torvarex.material.es.service.ESService;
import com.torvarex.material.es.vo.EsSearchVo;
import com.torvarex.material.product.dto.ProductMainResourceListDto;
import com.torvarex.material.product.service.ProductMainResourceDeleteService;
import com.torvarex.material.product.service.ProductMainResourceExtendService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.ProductVideoRateService;
import com.torvarex.material.product.service.ProductVideoService;
import com.torvarex.material.product.vo.ProductMainResourceVo;
import com.torvarex.material.product.vo.request.ClearRecycleVo;
import com.torvarex.material.product.vo.request.DelRecycleVo;
import com.torvarex.material.product.vo.request.DeleteToRecycleRequestVo;
import com.torvarex.material.product.vo.request.RecycleBackVo;
import com.torvarex.material.product.vo.request.RecycleListVo;
import com.torvarex.material.product.vo.request.ResourceMainIdsVo;
import com.torvarex.material.product.vo.request.extend.DeleteToRecycleVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static com.torvarex.material.product.TestRows.assertRefused;
import static com.torvarex.material.product.TestRows.await;
import static com.torvarex.material.product.TestRows.folder;
import static com.torvarex.material.product.TestRows.stored;
import static com.torvarex.material.product.TestRows.unique;
import static com.torvarex.material.product.TestRows.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** recycle bin, the table of deleted rows (personal library) and the status column (extend service). */
public class RecycleBinJobTest extends JobTest {

    @Autowired
    private ProductMainResourceService productMainResourceService;
    @Autowired
    private ProductVideoService productVideoService;
    @Autowired
    private ProductVideoRateService productVideoRateService;

    /**
     * Holds the personal library's recycle-bin rows, which have ids of their own, separate from
     * the resource ids.
     */
    @Autowired
    private ProductMainResourceDeleteService deleteService;
    @Autowired
    private ProductMainResourceExtendService extendService;
    @Autowired
    private ESService esService;

    /**
     * Sends a single content source id; the refusals this call can raise are asserted in
     * refusesWhatCannotBeRecycled.
     */
    private void toRecycle(ProductMainResource resource) {
        DeleteToRecycleRequestVo vo = new DeleteToRecycleRequestVo();
        vo.setIds(Collections.singletonList(resource.getContentSourceId()));
        productMainResourceService.deleteToRecycle(vo);
    }

    /** the signed-in user's recycle-bin row of a resource, null when there is none */
    private ProductMainResourceDelete recycleRow(String contentSourceId) {
        RecycleListVo query = new RecycleListVo();
        // A page size of 10000 makes one page cover the user's whole bin; a row beyond it would be
        // reported as missing.
        query.setPageSize(10000);
        for (Object o : deleteService.findRecycleList(query).getPageRecords()) {
            ProductMainResourceDelete row = (ProductMainResourceDelete) o;
            if (contentSourceId.equals(row.getContentSourceId())) {
                return row;
            }
        }
        return null;
    }

    /** the row's status; a row deleted for good (-2) may already be removed by the asynchronous purge */
    private int status(ProductMainResource resource) {
        ProductMainResource row = productMainResourceService.getById(resource.getId());
        return row == null ? -2 : row.getStatus();
    }

    /**
     * Counts the hits for the title in tenant t1, using the total of the result page rather than
     * the records on it.
     */
    private long indexed(String title) {
        EsSearchVo query = new EsSearchVo();
        query.setTenantId("t1");
        query.setTitle(title);
        return ((PageResult) esService.search(query, "search").getData()).getTotalRecords();
    }

    @Test
    public void recycleRestoreAndPurgeSelected() throws Exception {
        ProductMainResource folder = folder(unique("p6夹"), 0L);
        ProductMainResource video = video(unique("p6片"), folder.getId(), true);
        // The wait for indexing comes before recycling, so the later drop to zero shows a removal
        // and not a video that was never indexed.
        await("video indexed", () -> indexed(video.getTitle()) == 1);

        // Recycling the folder sets it and the video inside to -1 at once, while its bin row and
        // the index removal appear only later and are awaited.
        toRecycle(folder);
        assertEquals(-1, status(folder));
        assertEquals(-1, status(video));
        await("recycle-bin row", () -> recycleRow(folder.getContentSourceId()) != null);
        await("video out of the search", () -> indexed(video.getTitle()) == 0);

        RecycleBackVo back = new RecycleBackVo();
        back.setIds(Collections.singletonList(recycleRow(folder.getContentSourceId()).getId()));
        // Restoring by bin row id removes the bin row immediately, while the statuses return to 0
        // only later.
        deleteService.recycleBackByIds(back);
        assertNull(recycleRow(folder.getContentSourceId()));
        await("restored", () -> status(video) == 0 && status(folder) == 0);

        toRecycle(folder);
        await("recycle-bin row", () -> recycleRow(folder.getContentSourceId()) != null);
        DelRecycleVo purge = new DelRecycleVo();
        purge.setIds(Collections.singletonList(recycleRow(folder.getContentSourceId()).getId()));
        // A purge by bin row id removes the bin row, both resource rows, the video record, its
        // rates, the stored original and its low-quality copy under /t1/.
        deleteService.RecycleClearByIds(purge);
        assertNull(recycleRow(folder.getContentSourceId()));
        assertNull(productMainResourceService.getById(folder.getId()));
        assertNull(productMainResourceService.getById(video.getId()));
        assertNull(productVideoService.getById(video.getResourceId()));
        assertTrue(productVideoRateService.findByVideoId(video.getResourceId()).isEmpty());
        assertFalse(stored(video.getResourceUrl()).exists());
        assertFalse(stored("/t1/" + video.getContentSourceId() + "_low.mp4").exists());
    }

    @Test
    public void purgeAllOfTheUser() throws Exception {
        UserSession.set("u2", "t1");
        ProductMainResource video = video(unique("p6全清"), 0L, true);
        toRecycle(video);
        await("recycle-bin row", () -> recycleRow(video.getContentSourceId()) != null);
        // An empty request clears the whole bin of the current user, u2 here.
        deleteService.recycleAllClear(new ClearRecycleVo());
        assertNull(recycleRow(video.getContentSourceId()));
        assertNull(productMainResourceService.getById(video.getId()));
        assertFalse(stored(video.getResourceUrl()).exists());
    }

    /**
     * Only the resource id and a transcode status are sent; with status 2 the resource skips the
     * bin and goes straight to -2.
     */
    private static DeleteToRecycleVo item(ProductMainResource resource, int transcodeStatus) {
        DeleteToRecycleVo vo = new DeleteToRecycleVo();
        vo.setId(resource.getId());
        vo.setTranscodeStatus(transcodeStatus);
        return vo;
    }

    @Test
    public void statusColumnRecycleBin() throws Exception {
        String title = unique("p6状态");
        ProductMainResource video = video(title, 0L, true);
        ProductMainResource failed = video(unique("p6失败"), 0L, false);

        // failed transcodes skip the bin
        extendService.deleteToRecycle(Arrays.asList(item(video, 1), item(failed, 2)));
        assertEquals(-1, status(video));
        assertEquals(-2, status(failed));
        ProductMainResourceVo query = new ProductMainResourceVo();
        query.setTitle(title);
        // The title filter narrows the bin listing to this video; the item sent with transcode
        // status 2 is not listed.
        List<ProductMainResourceListDto> bin = productMainResourceService.findRecycleList(query).getPageRecords();
        assertEquals(1, bin.size());
        assertEquals(video.getId(), bin.get(0).getId());

        // The video is restored by its resource id given as a string, and it returns to the search
        // index.
        extendService.recoverInRecycle(String.valueOf(video.getId()));
        assertEquals(0, status(video));
        await("recovered video indexed", () -> indexed(title) == 1);

        extendService.deleteToRecycle(Collections.singletonList(item(video, 1)));
        ResourceMainIdsVo back = new ResourceMainIdsVo();
        back.setIds(Collections.singletonList(video.getId()));
        // The same bin can also be left through RecycleBackByIds, which takes resource ids.
        productMainResourceService.RecycleBackByIds(back);
        assertEquals(0, status(video));

        extendService.deleteToRecycle(Collections.singletonList(item(video, 1)));
        // Deleting from the bin takes the acting user explicitly and sets the resource to -2.
        extendService.deleteInRecycle(String.valueOf(video.getId()), UserSession.get());
        assertEquals(-2, status(video));

        ProductMainResource other = video(unique("p6清空"), 0L, true);
        extendService.deleteToRecycle(Collections.singletonList(item(other, 1)));
        // Clearing the bin removes everything in it, the new video included.
        extendService.clearRecycle();
        assertEquals(-2, status(other));

        // deleting a folder for good takes what lies in it along
        ProductMainResource folder = folder(unique("p6夹"), 0L);
        ProductMainResource inFolder = video(unique("p6夹中"), folder.getId(), true);
        productMainResourceService.deleteSources(String.valueOf(folder.getId()));
        assertEquals(-2, status(folder));
        assertEquals(-2, status(inFolder));
    }

    @Test
    public void refusesWhatCannotBeRecycled() throws Exception {
        ProductMainResource folder = folder(unique("p6夹"), 0L);
        // An empty request is refused before any lookup takes place.
        assertRefused("列表id不能为空", () -> productMainResourceService.deleteToRecycle(new DeleteToRecycleRequestVo()));
        ProductMainResource missing = new ProductMainResource();
        missing.setContentSourceId("no-such-resource");
        assertRefused("删除失败，资源不存在，请刷新后再试", () -> toRecycle(missing));

        ProductMainResource inAdmin = video(unique("p6管理员库"), 0L, true);
        // Once the resource's admin status is IN, recycling is refused with a message that names
        // its title.
        inAdmin.setAdminStatus(AdminStatusEnum.IN.getStatus());
        productMainResourceService.update(inAdmin);
        assertRefused("资源【" + inAdmin.getTitle() + "】已入管理员库，请先从管理员库移除", () -> toRecycle(inAdmin));

        UserSession.set("u2", "t1");
        // u2 is refused for u1's folder; the session is set back to u1 before the folder's owner
        // recycles it.
        assertRefused("没有该资源的删除权限", () -> toRecycle(folder));
        UserSession.set("u1", "t1");
        toRecycle(folder);
        // A resource already in the bin cannot be recycled again.
        assertRefused("资源已经放入回收站，请刷新后再试", () -> toRecycle(folder));

        RecycleBackVo back = new RecycleBackVo();
        back.setIds(Collections.singletonList(-1L));
        // -1 matches no bin row, so both the restore and the purge are refused.
        assertRefused("待还原资源不存在", () -> deleteService.recycleBackByIds(back));
        DelRecycleVo purge = new DelRecycleVo();
        purge.setIds(Collections.singletonList(-1L));
        assertRefused("待删除资源不存在", () -> deleteService.RecycleClearByIds(purge));
        // The extend service refuses an empty list as well as an id that matches no resource.
        assertRefused("获取到的资源参数为空", () -> extendService.deleteToRecycle(Collections.emptyList()));
        assertRefused("素材已被删除", () -> extendService.deleteInRecycle("-1", UserSession.get()));
    }
}

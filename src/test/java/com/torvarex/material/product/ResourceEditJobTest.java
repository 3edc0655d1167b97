/*
 * Integration tests for editing a resource: catalogue fields, user-defined column data, rename,
 * moving it into a catalog and sharing it within the tenant. Resources come from the TestRows
 * helpers as the signed-in user. Each step reads the row back through ProductMainResourceService,
 * and steps that touch the search index poll ESService through await until the index catches up.
 * The refusal test checks each service's exact exception message for null or unknown ids, blank
 * titles, folders and duplicate names. Its last step switches the session to a second user, so
 * every earlier call runs as the user who made the folder.
 */
package com.torvarex.material.product;

import com.alibaba.fastjson.JSON;
import com.torvarex.material.JobTest;
import com.torvarex.material.catalog.constant.CatalogConstant;
import com.torvarex.material.catalog.service.CatalogService;
import com.torvarex.material.common.model.Catalog;
import com.torvarex.material.common.model.ProductColumnValueVideo;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.es.service.ESService;
import com.torvarex.material.es.vo.EsSearchVo;
import com.torvarex.material.product.service.ProductColumnValueVideoService;
import com.torvarex.material.product.service.ProductMainResourceExtendService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.vo.MainResourceExtendVo;
import com.torvarex.material.product.vo.request.RenameResourceRequestVo;
import com.torvarex.material.product.vo.request.UserDefinedColumnVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;

import java.util.Collections;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static com.torvarex.material.product.TestRows.assertRefused;
import static com.torvarex.material.product.TestRows.await;
import static com.torvarex.material.product.TestRows.folder;
import static com.torvarex.material.product.TestRows.unique;
import static com.torvarex.material.product.TestRows.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** catalogue metadata, user-defined column, rename, move to catalog, tenant share. */
public class ResourceEditJobTest extends JobTest {

    /**
     * Services injected from the test's Spring context: main rows, extended metadata, column
     * values, catalogs and the search index.
     */
    @Autowired
    private ProductMainResourceService productMainResourceService;

    @Autowired
    private ProductMainResourceExtendService extendService;
    @Autowired
    private ProductColumnValueVideoService columnValueService;
    @Autowired
    private CatalogService catalogService;
    @Autowired
    private ESService esService;

    /** documents of tenant t1's resource index whose title matches */
    private long indexed(String title) {
        // Builds a tenant t1 query by title and reads the total record count from the PageResult
        // in the "search" response. Callers compare the count with 1 or 0, so titles must be
        // unique for the count to be exact.
        EsSearchVo query = new EsSearchVo();
        query.setTenantId("t1");
        query.setTitle(title);
        return ((PageResult) esService.search(query, "search").getData()).getTotalRecords();
    }

    private MainResourceExtendVo metadata(Long id, String title) {
        // Only id and title are set; callers add description and value, and the refusal test
        // passes a null id or a blank title on purpose.
        MainResourceExtendVo vo = new MainResourceExtendVo();
        vo.setId(id);
        vo.setTitle(title);
        return vo;
    }

    @Test
    public void editRenameMoveAndShare() throws Exception {
        // A fresh folder at root (parent 0) holds a transcoded video, so the later share and
        // unshare can be checked on both rows.
        ProductMainResource folder = folder(unique("p5夹"), 0L);
        ProductMainResource video = video(unique("p5片"), folder.getId(), true);

        String edited = unique("p5编目");
        MainResourceExtendVo metadata = metadata(video.getId(), edited);
        metadata.setDescription("新描述");
        // The value is a JSON string keyed "3". It is read back later from the column-value row by
        // content source id, not by main-row id.
        metadata.setValue("{\"3\":\"abc\"}");
        extendService.updateColumnsMessage(metadata);
        ProductMainResource row = productMainResourceService.getById(video.getId());
        assertEquals(edited, row.getTitle());
        assertEquals("新描述", row.getDescription());
        // After updateColumnsMessage, the main row is expected to carry editStatus 1.
        assertEquals(1, row.getEditStatus().intValue());
        // Index updates arrive asynchronously, so await polls every 200 ms for up to 20 s until
        // exactly one document carries the edited title.
        await("edited title indexed", () -> indexed(edited) == 1);

        UserDefinedColumnVo column = new UserDefinedColumnVo();
        column.setId(video.getId());
        column.setData("{\"k\":\"v\"}");
        // The check below shows that updateUserDefinedColumn leaves the catalogue value "3":"abc"
        // in the column-value row untouched, while getUserDefinedColumn returns the new "k":"v"
        // data.
        productMainResourceService.updateUserDefinedColumn(column);
        ProductColumnValueVideo values = columnValueService.getById(video.getContentSourceId());
        assertEquals("abc", JSON.parseObject(values.getValue()).getString("3"));
        UserDefinedColumnVo read = new UserDefinedColumnVo();
        read.setId(video.getId());
        assertEquals("v", JSON.parseObject(productMainResourceService.getUserDefinedColumn(read).getData()).getString("k"));

        String renamed = unique("p5改名");
        RenameResourceRequestVo rename = new RenameResourceRequestVo();
        // Unlike the other edits, which take the main-row id, rename is keyed by content source
        // id.
        rename.setId(video.getContentSourceId());
        rename.setTitle(renamed);
        productMainResourceService.rename(rename);
        assertEquals(renamed, productMainResourceService.getById(video.getId()).getTitle());
        // Both conditions must hold in the same poll: the new title is indexed and the edited
        // title is not, so a stale document under the old title makes the wait time out.
        await("renamed title indexed", () -> indexed(renamed) == 1 && indexed(edited) == 0);

        // The catalog is fetched by a fresh path name for the session user, and its id and title
        // are then expected on the moved row.
        Catalog catalog = catalogService.getCatalogByPathName(unique("p5栏目"), UserSession.get());
        // moveToCatalog takes the main ids as a string, the content source ids as the second
        // argument (null here) and the target catalog id.
        extendService.moveToCatalog(String.valueOf(video.getId()), null, catalog.getCatalogId());
        row = productMainResourceService.getById(video.getId());
        assertEquals(catalog.getCatalogId(), row.getCatalogId());
        assertEquals(catalog.getTitle(), row.getCatalogName());

        // shared in the tenant: the resource and the folders above it; unshared: the folder and all below it
        assertEquals(200, productMainResourceService.shareInTenant(Collections.singletonList(video.getId()), "1").getState());
        // Only the video id was passed to the share, yet its parent folder is expected to reach
        // pubStatus 3 as well.
        assertEquals(3, productMainResourceService.getById(video.getId()).getPubStatus().intValue());
        assertEquals(3, productMainResourceService.getById(folder.getId()).getPubStatus().intValue());
        // Unsharing is requested on the folder alone, and both rows are expected back at pubStatus
        // 0; the result of this call is not checked.
        productMainResourceService.shareInTenant(Collections.singletonList(folder.getId()), "2");
        assertEquals(0, productMainResourceService.getById(video.getId()).getPubStatus().intValue());
        assertEquals(0, productMainResourceService.getById(folder.getId()).getPubStatus().intValue());
    }

    @Test
    public void refusesIncompleteOrForeignEdits() throws Exception {
        // assertRefused compares the RuntimeException message exactly, so any change to a
        // service's message text breaks these lines.
        ProductMainResource folder = folder(unique("p5夹"), 0L);
        // The three metadata refusals cover a null id, a title made only of a space, and id -1,
        // which no row holds.
        assertRefused("资源id不能为空", () -> extendService.updateColumnsMessage(metadata(null, "t")));
        assertRefused("标题不能为空", () -> extendService.updateColumnsMessage(metadata(folder.getId(), " ")));
        assertRefused("资源不存在", () -> extendService.updateColumnsMessage(metadata(-1L, "t")));

        UserDefinedColumnVo column = new UserDefinedColumnVo();
        column.setId(folder.getId());
        column.setData("{}");
        // The folder is refused for column data. The same vo is then reused with id -1 to reach
        // the missing-resource message.
        assertRefused("文件夹不能设置编目信息", () -> productMainResourceService.updateUserDefinedColumn(column));
        column.setId(-1L);
        assertRefused("资源不存在", () -> productMainResourceService.updateUserDefinedColumn(column));

        RenameResourceRequestVo rename = new RenameResourceRequestVo();
        rename.setId(folder.getContentSourceId());
        rename.setTitle(folder.getTitle());
        // One rename vo serves three refusals in turn: the folder's current title, a sibling
        // folder's title at the same root level, and an unknown content source id.
        assertRefused("文件夹名称不能和原来的名称相同", () -> productMainResourceService.rename(rename));
        ProductMainResource sibling = folder(unique("p5夹"), 0L);
        rename.setTitle(sibling.getTitle());
        assertRefused("同一级目录已经存在相同名称的文件夹", () -> productMainResourceService.rename(rename));
        rename.setId("no-such-resource");
        assertRefused("更新失败，资源不存在，请刷新后再试", () -> productMainResourceService.rename(rename));

        // A move with both id arguments null is refused whatever catalog id is given.
        assertRefused("资源ids和contentSourceIds不能都为空", () -> extendService.moveToCatalog(null, null, 1L));
        // Mode "3" is refused through the result's failure flag, not by an exception, so it is
        // checked with isSuccess instead of assertRefused.
        assertFalse(productMainResourceService.shareInTenant(Collections.singletonList(folder.getId()), "3").isSuccess());

        // user u2 (no administrator) on u1's folder
        UserSession.set("u2", "t1");
        // The id is reset because the previous step left the unknown id in the shared vo, and a
        // fresh title rules out the same-name and clash refusals, leaving only the permission
        // check.
        rename.setId(folder.getContentSourceId());
        rename.setTitle(unique("p5"));
        assertRefused("没有该资源的重命名权限", () -> productMainResourceService.rename(rename));
        // This time the folder is passed by content source id in the second argument, with the
        // personal catalog as the target.
        assertRefused("不能移动不属于自己的素材到个人素材库", () -> extendService.moveToCatalog(
                null, folder.getContentSourceId(), CatalogConstant.PERSONAL_CATALOG_ID));
    }
}

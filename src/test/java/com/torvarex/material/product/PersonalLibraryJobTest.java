/*
 * Drives the personal library through the product API as users u1 and u2 of tenant t1. It covers
 * folders made by path, move, copy and copying a public-library resource into a folder. It also
 * covers force delete with its effect on stored files, the EDU text fields and the search-index
 * rebuild for one tenant. Small helpers build the request objects from content source ids; move
 * and copy results are awaited because they show up later. A third test checks the exact refusal
 * message for each forbidden or missing target.
 */
package com.torvarex.material.product;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.JobTest;
import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.es.service.ESService;
import com.torvarex.material.es.vo.EsSearchVo;
import com.torvarex.material.product.api.service.RpApiProductService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.ProductVideoRateService;
import com.torvarex.material.product.vo.request.AddFolderByPathRequestVo;
import com.torvarex.material.product.vo.request.CopyResourceRequestVo;
import com.torvarex.material.product.vo.request.CopyResourceToPrivatePubRequestVo;
import com.torvarex.material.product.vo.request.EduAudioRequestVo;
import com.torvarex.material.product.vo.request.EduExtendRequestVo;
import com.torvarex.material.product.vo.request.ForceDeleteRequestVo;
import com.torvarex.material.product.vo.request.MoveResourceRequestVo;
import com.torvarex.material.product.vo.request.RefreshESRequestVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** personal library: folders, move, copy, copy from the public library, force delete, EDU fields, index rebuild. */
public class PersonalLibraryJobTest extends JobTest {

    @Autowired
    private ProductMainResourceService productMainResourceService;
    @Autowired
    private ProductVideoRateService productVideoRateService;
    @Autowired
    private RpApiProductService rpApiProductService;

    /** a tenant of these tests only, whose index the rebuild may drop */
    private static final String REBUILD_TENANT = "p7rebuild";

    @Autowired
    private ESService esService;

    /**
     * Creates the folders along path and returns the deepest one's id; the response must echo the
     * path unchanged.
     */
    private Long folderByPath(String path) {
        AddFolderByPathRequestVo vo = new AddFolderByPathRequestVo();
        vo.setPath(path);
        JSONObject data = (JSONObject) rpApiProductService.addFolderByPath(vo).getData();
        assertEquals(path, data.getString("path"));
        return data.getLong("folderId");
    }

    private List<ProductMainResource> children(Long folderId) {
        return productMainResourceService.getResourcesByParentId(folderId);
    }

    /**
     * A null folder leaves folderId null in the request.
     */
    private MoveResourceRequestVo move(ProductMainResource resource, ProductMainResource folder) {
        MoveResourceRequestVo vo = new MoveResourceRequestVo();
        vo.setIds(Collections.singletonList(resource.getContentSourceId()));
        vo.setFolderId(folder == null ? null : folder.getContentSourceId());
        return vo;
    }

    private CopyResourceRequestVo copy(ProductMainResource resource, ProductMainResource folder) {
        CopyResourceRequestVo vo = new CopyResourceRequestVo();
        vo.setIds(Collections.singletonList(resource.getContentSourceId()));
        vo.setFolderId(folder.getContentSourceId());
        return vo;
    }

    private ForceDeleteRequestVo forceDelete(ProductMainResource resource) {
        ForceDeleteRequestVo vo = new ForceDeleteRequestVo();
        vo.setIds(Collections.singletonList(resource.getContentSourceId()));
        return vo;
    }

    @Test
    public void foldersMoveCopyDeleteAndEdu() throws Exception {
        String top = unique("p7层");
        // @ separates levels, so this makes top with one child under it and returns the child's
        // id.
        Long deepest = folderByPath(top + "@子");
        // Asking for the same path again returns the existing folder rather than a new one.
        assertEquals(deepest, folderByPath(top + "@子"));
        ProductMainResource sub = productMainResourceService.getById(deepest);
        assertEquals(ResourceTypeEnum.folder.getType(), sub.getType().intValue());
        ProductMainResource parent = productMainResourceService.getById(sub.getParentId());
        assertEquals(top, parent.getTitle());

        ProductMainResource folder = folder(unique("p7夹"), 0L);
        ProductMainResource video = video(unique("p7片"), 0L, true);
        rpApiProductService.move(move(video, folder));
        // The move shows up later, so the video's parentId is polled until it equals the folder
        // id.
        await("moved", () -> folder.getId().equals(productMainResourceService.getById(video.getId()).getParentId()));

        rpApiProductService.copy(copy(video, sub));
        // The deepest folder starts empty, so its child count tracks each copy: 1, then 2, then 3.
        await("copied", () -> children(deepest).size() == 1);
        ProductMainResource copied = children(deepest).get(0);
        assertEquals(video.getTitle(), copied.getTitle());
        // The copy keeps the title but gets its own content source id.
        assertNotEquals(video.getContentSourceId(), copied.getContentSourceId());
        // Two video-rate rows exist under the copy's own resource id.
        assertEquals(2, productVideoRateService.findByVideoId(copied.getResourceId()).size());
        ProductMainResource picture = TestRows.upload(ResourceTypeEnum.image.getType(), unique("p7图"), "jpg", 100L,
                "/t1/p7.jpg", 0L);
        rpApiProductService.copy(copy(picture, sub));
        await("uploaded picture copied", () -> children(deepest).size() == 2);
        String docUrl = "/t1/" + unique("p7文档") + "/doc.txt";
        // stored maps the resource URL to its file in storage. Writing real bytes there gives the
        // text copy an actual file, and docFile.length() its size.
        File docFile = stored(docUrl);
        Files.write(docFile.toPath(), "正文".getBytes(StandardCharsets.UTF_8));
        ProductMainResource doc = TestRows.upload(ResourceTypeEnum.text.getType(), unique("p7文"), "txt", docFile.length(), docUrl, 0L);
        rpApiProductService.copy(copy(doc, sub));
        await("text copied", () -> children(deepest).size() == 3);
        // After the copy, the directory holding the stored text must not have the others-write
        // permission.
        assertFalse(Files.getPosixFilePermissions(docFile.getParentFile().toPath()).contains(PosixFilePermission.OTHERS_WRITE));

        // the copy shares the file: deleting it keeps the file, deleting the original's folder removes it
        rpApiProductService.forceDelete(forceDelete(copied));
        await("copy deleted", () -> productMainResourceService.getById(copied.getId()) == null);
        assertTrue(stored(video.getResourceUrl()).exists());
        assertEquals(200, rpApiProductService.forceDelete(forceDelete(folder)).getState());
        await("folder deleted", () -> productMainResourceService.getById(video.getId()) == null
                && productMainResourceService.getById(folder.getId()) == null);
        assertFalse(stored(video.getResourceUrl()).exists());

        // a public-library resource of u2 saved into u1's folder
        UserSession.set("u2", "t1");
        ProductMainResource shared = video(unique("p7公共"), 0L, true);
        // Status 2 puts the resource in the public library; refusesForeignOrMissingTargets shows
        // that a resource without it is refused.
        productMainResourceService.updatePubStatus(Collections.singletonList(shared.getId()), 2);
        UserSession.set("u1", "t1");
        CopyResourceToPrivatePubRequestVo take = new CopyResourceToPrivatePubRequestVo();
        take.setIds(Collections.singletonList(shared.getContentSourceId()));
        take.setFolderId(parent.getContentSourceId());
        rpApiProductService.copyResourceToPrivatePub(take);
        // parent already holds sub, so a second child means the taken copy has arrived.
        await("taken from the public library", () -> children(parent.getId()).size() == 2);
        // The copy belongs to u1, who took it, not to u2.
        assertTrue(children(parent.getId()).stream().anyMatch(r -> shared.getTitle().equals(r.getTitle()) && "u1".equals(r.getAddUserId())));

        EduExtendRequestVo extend = new EduExtendRequestVo();
        extend.setId(shared.getContentSourceId());
        extend.setEduextend("{\"grade\":\"3\"}");
        // The update call returns the stored eduextend value.
        assertEquals("{\"grade\":\"3\"}", ((JSONObject) rpApiProductService.updateResourceEduExtendInfo(extend).getData()).getString("eduextend"));
        EduAudioRequestVo audio = new EduAudioRequestVo();
        audio.setId(shared.getContentSourceId());
        audio.setEduaudiotext("朗读文本");
        rpApiProductService.updateResourceEduAudioTextInfo(audio);
        // Both EDU fields were written to the public original, which is addressed by its content
        // source id.
        ProductMainResource edu = productMainResourceService.getById(shared.getId());
        assertEquals("{\"grade\":\"3\"}", edu.getEduExtend());
        assertEquals("朗读文本", edu.getEduAudioText());
    }

    /**
     * Counts search hits for title within the rebuild tenant only, so documents of other tenants
     * don't count.
     */
    private long indexed(String title) {
        EsSearchVo query = new EsSearchVo();
        query.setTenantId(REBUILD_TENANT);
        query.setTitle(title);
        return ((PageResult) esService.search(query, "search").getData()).getTotalRecords();
    }

    /**
     * Moves a resource into the rebuild tenant so that the rebuild covers it.
     */
    private ProductMainResource ofRebuildTenant(ProductMainResource resource) {
        resource.setTenantid(REBUILD_TENANT);
        productMainResourceService.update(resource);
        return resource;
    }

    @Test
    public void rebuildTheSearchIndex() throws Exception {
        ProductMainResource gone = ofRebuildTenant(video(unique("p7旧"), 0L, true));
        // Indexed directly so that a document exists for a row deleted just after.
        esService.saveEsByIdList(DocEnum.DOC_ENUM_ARTICLE.getType(), null, Collections.singletonList(gone.getId()));
        assertEquals(1, indexed(gone.getTitle()));
        // The row goes but its document stays indexed until the rebuild below drops it.
        productMainResourceService.delete(gone.getId());
        ProductMainResource kept = ofRebuildTenant(video(unique("p7新"), 0L, true));

        RefreshESRequestVo refresh = new RefreshESRequestVo();
        refresh.setTenantid(REBUILD_TENANT);
        rpApiProductService.refreshEs(refresh);
        // The rebuild completes later; it must both add kept and remove the deleted row's
        // document.
        await("index rebuilt", () -> indexed(kept.getTitle()) == 1 && indexed(gone.getTitle()) == 0);
    }

    @Test
    public void refusesForeignOrMissingTargets() throws Exception {
        ProductMainResource folder = folder(unique("p7夹"), 0L);
        ProductMainResource video = video(unique("p7片"), 0L, true);
        // Each assertRefused gives the exact message the call must fail with. These three cover a
        // duplicate title at one level, missing parent -1 and a parent that is not a folder.
        assertRefused("同一级目录下文件夹名称不能重复", () -> folder(folder.getTitle(), 0L));
        assertRefused("父文件夹[-1]不存在,请刷新后再试", () -> folder(unique("p7"), -1L));
        assertRefused("[" + video.getId() + "]不是文件夹", () -> folder(unique("p7"), video.getId()));

        // A folder cannot be moved into itself.
        assertRefused("被移动资源不能包含目标文件夹自身", () -> rpApiProductService.move(move(folder, folder)));
        // A content source id that matches no row, used both as a missing target and as a missing
        // resource.
        ProductMainResource missing = new ProductMainResource();
        missing.setContentSourceId("no-such-resource");
        assertRefused("文件夹不存在", () -> rpApiProductService.move(move(video, missing)));
        assertRefused("资源不存在.", () -> rpApiProductService.move(move(missing, folder)));
        assertRefused("删除失败，资源不存在，请刷新后再试", () -> rpApiProductService.forceDelete(forceDelete(missing)));
        CopyResourceToPrivatePubRequestVo take = new CopyResourceToPrivatePubRequestVo();
        take.setIds(Collections.singletonList(video.getContentSourceId()));
        // The video was never made public, so taking it into a folder is refused.
        assertRefused("资源不属于公共库,请刷新后重试", () -> rpApiProductService.copyResourceToPrivatePub(take));
        EduExtendRequestVo extend = new EduExtendRequestVo();
        extend.setId("no-such-resource");
        assertRefused("资源EDU扩展信息更新失败，资源不存在", () -> rpApiProductService.updateResourceEduExtendInfo(extend));

        // user u2, no administrator, on u1's resources
        UserSession.set("u2", "t1");
        // u2 makes a folder of its own, so each case below pairs one side u2 owns with one it
        // doesn't.
        ProductMainResource own = folder(unique("p7夹"), 0L);
        assertRefused("不能移动非自己的资源,请刷新后再试", () -> rpApiProductService.move(move(video, own)));
        assertRefused("目标文件夹不属于自己,请刷新后再试", () -> rpApiProductService.move(move(own, folder)));
        assertRefused("没有复制权限,请确认用户角色.", () -> rpApiProductService.copy(copy(video, own)));
        assertRefused("文件夹不属于当前用户.", () -> rpApiProductService.copy(copy(own, folder)));
        assertRefused("没有该资源的删除权限", () -> rpApiProductService.forceDelete(forceDelete(folder)));
    }
}

/*
 * Integration tests for reading resources back: a folder listing from the database, title search
 * through the search index, detail with folder path and URLs, the preview URL, and rate lists. The
 * main test builds one transcoded video in a fresh folder through TestRows. It derives every
 * expected URL from the preview base, the main storage code and the paths that TestRows.video
 * writes. The second test checks the messages or failure flags returned for empty and unknown ids.
 */
package com.torvarex.material.product;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.JobTest;
import com.torvarex.material.common.enums.RateTypeEnum;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductVideoRate;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.product.dto.ProductMainResourceDetailDto;
import com.torvarex.material.product.dto.ProductMainResourceListDto;
import com.torvarex.material.product.service.ProductMainResourceExtendService;
import com.torvarex.material.product.service.ProductMainResourceSearchService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.vo.ProductMainResourceVo;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.base.ResultDTO;

import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static com.torvarex.material.product.TestRows.assertRefused;
import static com.torvarex.material.product.TestRows.await;
import static com.torvarex.material.product.TestRows.folder;
import static com.torvarex.material.product.TestRows.mainStorage;
import static com.torvarex.material.product.TestRows.unique;
import static com.torvarex.material.product.TestRows.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** listing, search (database and search index), detail, preview URL and rate lists of resources. */
public class ResourceListingJobTest extends JobTest {

    @Autowired
    private ProductMainResourceService productMainResourceService;

    /**
     * Base of every expected URL: base + storage code + stored path, e.g. base + "2" +
     * "/t1/<csid>_low.mp4" when the main storage has code 2.
     */
    private static final String PREVIEW = "http://127.0.0.1:18080/";

    @Autowired
    private ProductMainResourceSearchService searchService;
    @Autowired
    private ProductMainResourceExtendService extendService;

    /**
     * Searches by parent id or by title (either may be null) with a page size of 50. It asserts
     * state 200, using the service message as the failure text, and returns the PageResult.
     */
    private PageResult search(Long parentId, String title) {
        ProductMainResourceVo query = new ProductMainResourceVo();
        query.setParentId(parentId);
        query.setTitle(title);
        query.setPageSize(50);
        ResultDTO result = searchService.findFixPage(query);
        assertEquals(result.getMessage(), 200, result.getState());
        return (PageResult) result.getData();
    }

    @Test
    public void listSearchDetailPreviewAndRates() throws Exception {
        StorageConfig nas = mainStorage();
        ProductMainResource folder = folder(unique("p4夹"), 0L);
        String title = unique("p4片");
        ProductMainResource video = video(title, folder.getId(), true);
        // The expected rate path hard-codes tenant t1, matching where TestRows.video writes the
        // rate file only when the session user belongs to t1.
        String ratePath = "/t1/" + video.getContentSourceId() + "_low.mp4";
        String previewUrl = PREVIEW + nas.getCode() + ratePath;

        // the folder's contents, from the database
        PageResult inFolder = search(folder.getId(), null);
        assertEquals(1, inFolder.getTotalRecords());
        // Rows from a folder-id search come back as JSONObject, while the title search below
        // yields ProductMainResourceListDto, so the two paths return different record types.
        JSONObject row = (JSONObject) inFolder.getPageRecords().get(0);
        assertEquals(title, row.getString("title"));
        // listPreviewUrl is expected to point at the low rate file, not at the original upload.
        assertEquals(previewUrl, row.getString("listPreviewUrl"));
        assertEquals(0, row.getIntValue("duplicateStatus"));

        // by title, from the search index that the upload's message fills
        await("search index", () -> search(null, title).getTotalRecords() == 1);
        // The search runs again after await, and the id check ties the single hit to this video.
        assertEquals(video.getId(), ((ProductMainResourceListDto) search(null, title).getPageRecords().get(0)).getId());

        // Detail is fetched by content source id with a null main id. folderPath lists ancestor
        // titles between slashes, e.g. "/<folder title>/".
        ProductMainResourceDetailDto detail = productMainResourceService.getProductMainResourceById(null, video.getContentSourceId()).getData();
        assertEquals("/" + folder.getTitle() + "/", detail.getFolderPath());
        // A second level checks that the path lists both ancestors, top first.
        ProductMainResource inner = folder(unique("p4内"), folder.getId());
        ProductMainResource nested = video(unique("p4内片"), inner.getId(), true);
        assertEquals("/" + folder.getTitle() + "/" + inner.getTitle() + "/",
                productMainResourceService.getProductMainResourceById(null, nested.getContentSourceId()).getData().getFolderPath());
        assertEquals(previewUrl, detail.getPreurl());
        // Format "0" is expected to map to the original upload path on the same storage, while
        // preurl maps to the rate file.
        assertEquals(PREVIEW + nas.getCode() + video.getResourceUrl(), detail.getFormatUrlMap().get("0"));

        JSONObject preview = (JSONObject) extendService.getPreviewUrlByUuid(video.getContentSourceId()).getData();
        assertEquals(previewUrl, preview.getString("previewUrl"));

        // Exactly the one rate row saved by TestRows.video is expected, and it is of standard
        // type.
        List<ProductVideoRate> transcoded = (List<ProductVideoRate>) productMainResourceService.getSourceRateList(video.getContentSourceId()).getData();
        assertEquals(1, transcoded.size());
        assertEquals(RateTypeEnum.standard.getType(), transcoded.get(0).getSourceType().intValue());
        // getRateListById is expected to return two entries for this video, against the one stored
        // rate row.
        JSONObject rates = (JSONObject) extendService.getRateListById(video.getId(), null).getData();
        assertEquals(title, rates.getString("title"));
        assertEquals(2, rates.getJSONArray("rateList").size());
    }

    @Test
    public void refusesMissingResources() {
        // An empty content source id and an unknown main id come back as result messages, while
        // the preview and rate-by-id lookups below throw instead.
        assertEquals("参数资源id不存在", productMainResourceService.getProductMainResourceById(null, "").getMessage());
        assertEquals("资源不存在", productMainResourceService.getProductMainResourceById(-1L, null).getMessage());
        assertFalse(extendService.getRateListByIds("").isSuccess());
        assertRefused("资源不存在", () -> extendService.getPreviewUrlByUuid("no-such-resource"));
        assertRefused("资源不存在", () -> extendService.getRateListById(-1L, null));
    }
}

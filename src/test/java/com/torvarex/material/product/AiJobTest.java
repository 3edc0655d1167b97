/*
 * Tests the AI steps that follow an image upload. Results are first posted to the local AI service
 * for a content source id. Running aiTask then sends the resource there once per task type and
 * records a task row per type. The tag result ends up in the resource's examine flag, its search
 * keywords and the AI attribute table. The test also covers face search, manual verdicts, and the
 * failure path when a resource has no preview address.
 */
package com.torvarex.material.product;

import cn.hutool.http.HttpUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.JobTest;
import com.torvarex.material.aitask.dto.FixTags;
import com.torvarex.material.aitask.service.CrmsProductExamineStatusTaskService;
import com.torvarex.material.common.enums.ManualVerifyEnum;
import com.torvarex.material.common.enums.ResourceAiStatusEnum;
import com.torvarex.material.common.model.CrmsProductExamineStatusTask;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.product.async.MainResourceAsyncService;
import com.torvarex.material.product.service.CrmsProductAiAttributeService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.vo.ManualVerifyHandleVo;
import com.torvarex.material.universal.log.service.CrmsUniversalOperationLogService;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.material.yumi.po.WJReFacePo;
import com.torvarex.material.yumi.service.impl.WangJingServiceImpl;
import com.torvarex.spider.exception.SpiderException;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** AI tasks after upload, AI attributes, face search, manual AI verdict. */
public class AiJobTest extends JobTest {

    /**
     * Base of the local AI service, which serves queued results from /_results and logs received
     * calls at /_requests.
     */
    private static final String AI = "http://127.0.0.1:18093";

    @Autowired
    private MainResourceAsyncService mainResourceAsyncService;
    @Autowired
    private CrmsProductExamineStatusTaskService examineStatusTaskService;
    @Autowired
    private CrmsProductAiAttributeService aiAttributeService;
    @Autowired
    private CrmsUniversalOperationLogService operationLogService;
    @Autowired
    private WangJingServiceImpl faceService;
    @Autowired
    private ProductMainResourceService productMainResourceService;

    /**
     * Creates a type-3 jpg resource through TestRows.upload, with a storage path built from the
     * title, so each test gets its own row and file path.
     */
    private ProductMainResource image(String title) {
        return TestRows.upload(3, title, "jpg", 2048L, "2026/12/17/" + title + ".jpg", 0L);
    }

    @Test
    public void aiTasksAttributesFacesAndVerdict() {
        String title = TestRows.unique("p24-");
        ProductMainResource r = image(title);
        String csid = r.getContentSourceId();
        // Results are queued before aiTask runs, keyed by content source id and task type, so the
        // service has an answer ready when the resource is sent.
        HttpUtil.post(AI + "/_results", "{\"content_source_id\":\"" + csid + "\",\"task_type\":\"ai_tag_image\","
                + "\"data\":{\"keyword\":[{\"attribute\":\"长江大桥\",\"confidence\":90}]}}");
        // The examine result includes a politics entry with no confidence, and the task is still
        // expected to end in SUCCESS.
        HttpUtil.post(AI + "/_results", "{\"content_source_id\":\"" + csid + "\",\"task_type\":\"ai_examine_image\","
                + "\"data\":{\"results\":{\"politics\":[{\"name\":\"x\",\"confidence\":70},{\"name\":\"y\"}]}}}");

        // Runs the AI pipeline with the current session user, sending one request per task type
        // and saving one task row for each.
        mainResourceAsyncService.aiTask(r, UserSession.get());
        JSONArray sent = JSONArray.parseArray(HttpUtil.get(AI + "/_requests?content_source_id=" + csid));
        // Exactly two calls are expected, one for tagging and one for examining, since only those
        // two results were queued.
        assertEquals(2, sent.size());
        // The first call's url is built from the file server base and the resource's stored path,
        // so the AI service receives a fetchable address rather than the bare path.
        assertEquals("http://127.0.0.1:18080/0/2026/12/17/" + title + ".jpg", sent.getJSONObject(0).getString("url"));
        List<CrmsProductExamineStatusTask> tasks = examineStatusTaskService.getTaskByContentSourceId(csid);
        assertEquals(2, tasks.size());
        // Both task rows must be SUCCESS. A single failed call would show up here.
        tasks.forEach(t -> assertEquals(ResourceAiStatusEnum.SUCCESS.getType(), t.getStatus()));
        // The tag keyword comes back from the stored AI result, is copied into esKeyword, and sets
        // the resource's examine flag to SUCCESS.
        FixTags found = examineStatusTaskService.findAiResult(csid);
        assertEquals("长江大桥", found.getAiJson().getKeyword().get(0).getAttribute());
        ProductMainResource tagged = productMainResourceService.getProductMainResourceBySourceId(csid);
        assertEquals(ResourceAiStatusEnum.SUCCESS.getType(), tagged.getExamineFlag());
        assertTrue(tagged.getEsKeyword().contains("长江大桥"));

        // Takes the raw result of the tag task and saves it as attribute rows. Reading them back
        // by content source id returns the keyword as the first attribute.
        String tagTask = tasks.stream().filter(t -> "ai_tag_image".equals(t.getTasktype())).findFirst().get().getTaskresult();
        aiAttributeService.saveByTaskresult(csid, tagTask);
        assertEquals("长江大桥", aiAttributeService.getByContentSourceId(csid).get(0).getAttribute());

        // Queues one face for this content source id on the face service before doReFace runs, so
        // the search has a match to store.
        HttpUtil.post("http://127.0.0.1:18094/_faces", "{\"content_source_id\":\"" + csid + "\",\"faces\":[{\"name\":\"张三\",\"confidence\":88}]}");
        faceService.doReFace(csid);
        WJReFacePo face = faceService.getReFaceAiTaskByContentSourceId(csid);
        // Task status 3 is the value the face task is expected to reach once results are stored.
        // The stored result keeps the faces array with the queued name.
        assertEquals(Integer.valueOf(3), face.getTaskStatus());
        assertEquals("张三", JSONObject.parseObject(face.getResult()).getJSONArray("faces").getJSONObject(0).getString("name"));

        // A FAIL verdict with a memo is accepted and written to the resource's manual verify
        // status.
        ManualVerifyHandleVo verdict = new ManualVerifyHandleVo();
        verdict.setMainResourceId(r.getId());
        verdict.setManualVerifyStatus(ManualVerifyEnum.FAIL.getCode());
        verdict.setMemo("画面不清晰");
        operationLogService.handle(verdict);
        assertEquals(ManualVerifyEnum.FAIL.getCode(), productMainResourceService.getById(r.getId()).getManualVerifyStatus());
    }

    @Test
    public void refusesBadVerdictsAndRecordsFailedTasks() {
        // Id -1 matches no resource, so handle is expected to throw SpiderException with the
        // resource-missing message before any other check.
        ManualVerifyHandleVo missing = new ManualVerifyHandleVo();
        missing.setMainResourceId(-1L);
        missing.setManualVerifyStatus(ManualVerifyEnum.PASS.getCode());
        try {
            operationLogService.handle(missing);
            fail();
        } catch (SpiderException e) {
            assertEquals("资源不存在", e.getMessage());
        }
        ProductMainResource r = image(TestRows.unique("p24-"));
        // A FAIL verdict with no memo is expected to throw SpiderException asking for a rejection
        // reason.
        ManualVerifyHandleVo noReason = new ManualVerifyHandleVo();
        noReason.setMainResourceId(r.getId());
        noReason.setManualVerifyStatus(ManualVerifyEnum.FAIL.getCode());
        try {
            operationLogService.handle(noReason);
            fail();
        } catch (SpiderException e) {
            assertEquals("不通过理由不能为空", e.getMessage());
        }

        // a resource without a preview address cannot be sent to AI: its tasks are recorded as failed
        ProductMainResource noPreview = new ProductMainResource();
        // Overwrites prop3 with an empty object, which removes the preview address that aiTask
        // needs to build the request url.
        noPreview.setId(r.getId());
        noPreview.setProp3("{}");
        productMainResourceService.update(noPreview);
        // Re-reads the row so aiTask sees the emptied prop3. Both task rows and the examine flag
        // are expected to be FAIL, and no call reaches the AI service.
        mainResourceAsyncService.aiTask(productMainResourceService.getById(r.getId()), UserSession.get());
        List<CrmsProductExamineStatusTask> tasks = examineStatusTaskService.getTaskByContentSourceId(r.getContentSourceId());
        assertEquals(2, tasks.size());
        tasks.forEach(t -> assertEquals(ResourceAiStatusEnum.FAIL.getType(), t.getStatus()));
        assertEquals(ResourceAiStatusEnum.FAIL.getType(), productMainResourceService.getById(r.getId()).getExamineFlag());
    }
}

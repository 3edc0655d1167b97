/*
 * Runs face re-search synchronously in doReFace. It checks that the resource exists, saves an
 * in-progress task row, builds the media URL, and posts the request to the face service. It then
 * writes the final status back to the same row. Every failure after the row is saved, whether a
 * missing configuration, a missing URL, an HTTP error or a bad code, marks the task failed instead
 * of throwing. getReFaceAiTaskByContentSourceId reads back the latest row.
 */
package com.torvarex.material.yumi.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.HttpClientUtils;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.util.ProductUtil;
import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.material.yumi.dao.WJReFaceDao;
import com.torvarex.material.yumi.po.WJReFacePo;
import com.torvarex.spider.utils.PathUtil;

import java.util.Date;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 人脸翻库：把资源（图片、视频）送人脸服务（配置项 face.url）在人脸库中检索其中的人物。
 * POST {face.url}/face/reface，JSON 请求 {task_id, content_source_id, tenant_id, resource_type, url}（url 为媒体文件的
 * 预览地址），人脸服务处理完才响应 {code, message, data}，code 10000 为成功，data 为识别结果。
 * 每次翻库记一条任务（crms_wj_reface_task），状态 2 进行中、3 成功、4 失败。
 */
@Service
public class WangJingServiceImpl {

    private static final Logger log = LoggerFactory.getLogger(WangJingServiceImpl.class);

    /**
     * Joined to face.url with PathUtil.builderPath.
     */
    private static final String REFACE_PATH = "/face/reface";

    /** 人脸服务成功的响应码 */
    private static final int SUCCESS_CODE = 10000;

    /**
     * Task status while the HTTP call runs; the row is saved with it before the request.
     */
    private static final int STATUS_MOVING = 2;

    private static final int STATUS_SUCCESS = 3;

    private static final int STATUS_FAIL = 4;

    private static final int CONNECT_TIMEOUT_MILLIS = 10000;

    /**
     * 600000 ms is 10 minutes, because the face service replies only after it has finished
     * processing.
     */
    private static final int READ_TIMEOUT_MILLIS = 600000;

    /**
     * Defaults to empty, so a missing setting fails each call at run time instead of at startup.
     */
    @Value("${face.url:}")
    private String faceUrl;

    @Autowired
    private ProductMainResourceDao productMainResourceDao;

    @Autowired
    private WJReFaceDao wjReFaceDao;

    /**
     * 对资源发起人脸翻库，结果记入任务；资源不存在时抛 IllegalArgumentException
     */
    public void doReFace(String contentSourceId) {
        ProductMainResource pmr = productMainResourceDao.getProductMainResourceBySourceId(contentSourceId);
        // Assert throws IllegalArgumentException before any task row is written.
        Assert.notNull(pmr, "资源不存在:" + contentSourceId);
        // May be null on threads without a session, in which case addUser stays null.
        User user = UserSession.get();
        WJReFacePo task = new WJReFacePo();
        task.setContentSourceId(contentSourceId);
        // A random UUID without hyphens: 32 hex characters.
        task.setTaskId(UUID.randomUUID().toString().replace("-", ""));
        task.setTaskStatus(STATUS_MOVING);
        task.setTenantId(pmr.getTenantid());
        task.setAddUser(user == null ? null : user.getUserName());
        task.setAddTime(new Date());
        // Saved before the HTTP call, so a reader sees a status-2 task while the call is running.
        wjReFaceDao.save(task);
        log.info("发起人脸翻库:{}，资源:{}", task.getTaskId(), contentSourceId);
        try {
            // Checked inside the try so that a missing URL marks the saved task failed instead of
            // leaving it in progress.
            if (StringUtils.isBlank(faceUrl)) {
                throw new IllegalStateException("未配置人脸服务地址（face.url）");
            }
            JSONObject request = new JSONObject();
            request.put("task_id", task.getTaskId());
            request.put("content_source_id", contentSourceId);
            request.put("tenant_id", pmr.getTenantid());
            request.put("resource_type", pmr.getType());
            // mediaUrl throws IllegalStateException when the resource has no preview or origin
            // URL, which also ends in the failed status.
            request.put("url", mediaUrl(pmr));
            String response = HttpClientUtils.doPost(PathUtil.builderPath(faceUrl, REFACE_PATH), request.toJSONString(),
                    "UTF-8", CONNECT_TIMEOUT_MILLIS, READ_TIMEOUT_MILLIS);
            // A blank response leaves the code null, which is handled as a failure.
            JSONObject body = StringUtils.isBlank(response) ? null : JSON.parseObject(response);
            Integer code = body == null ? null : body.getInteger("code");
            // Example: {"code":10000,"data":{...}} succeeds. Any other code, or a missing one,
            // fails.
            if (code != null && code == SUCCESS_CODE) {
                task.setTaskStatus(STATUS_SUCCESS);
                Object data = body.get("data");
                // The data value is re-serialized to a JSON string, or stored as null when absent.
                task.setResult(data == null ? null : JSON.toJSONString(data));
            } else {
                log.error("人脸翻库失败:{}，响应:{}", task.getTaskId(), response);
                task.setTaskStatus(STATUS_FAIL);
            }
        } catch (Exception e) {
            log.error("人脸翻库失败:" + task.getTaskId(), e);
            task.setTaskStatus(STATUS_FAIL);
        }
        // Runs after both success and failure, so each run that gets past the save ends with a
        // final status and updateTime.
        task.setUpdateTime(new Date());
        wjReFaceDao.updateById(task);
    }

    /**
     * 资源最近一次的人脸翻库任务，没有时为 null
     */
    public WJReFacePo getReFaceAiTaskByContentSourceId(String contentSourceId) {
        // Only the latest task is returned, even when several runs exist for the resource.
        return wjReFaceDao.findLatestByContentSourceId(contentSourceId);
    }

    /**
     * 资源媒体文件的预览地址（本地存储为预览域名/码率编码/预览路径）
     */
    private static String mediaUrl(ProductMainResource pmr) {
        MainResourceProp3Vo prop3Vo = ProductUtil.getProp3Vo(pmr);
        // Prefers the preview URL and falls back to the origin URL only when the prop3 data exists
        // and the preview URL is blank.
        String fileUrl = prop3Vo == null ? null : prop3Vo.getPreviewUrl();
        if (prop3Vo != null && StringUtils.isBlank(fileUrl)) {
            fileUrl = prop3Vo.getOriginUrl();
        }
        if (StringUtils.isBlank(fileUrl)) {
            throw new IllegalStateException("资源没有预览地址:" + pmr.getContentSourceId());
        }
        // Matches both http and https addresses, which are returned unchanged.
        if (fileUrl.startsWith("http")) {
            return fileUrl;
        }
        // A relative path is prefixed with the preview host chosen for the resource type. For
        // example, "/v/a.mp4" becomes that host joined with "/v/a.mp4".
        String host = ProductUtil.getPreviewUrlHost(pmr, ProductUtil.getRightDomain(pmr.getType()), prop3Vo);
        return PathUtil.builderPath(host, fileUrl);
    }
}

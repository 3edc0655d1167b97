/*
 * Runs two post-upload video image jobs on the task executor, so the uploading thread is not held
 * up. makeGoodScreen reads the duration through FFMpegUtil's ffprobe helper to pick the frame,
 * then captures it with the FFMpegUtil it is given. makeAverageImageAysn posts a JSON job to an
 * external service, then checks whether the output file exists. Both only log their outcome;
 * nothing is returned to the caller.
 */
package com.torvarex.material.ffmpegutil;

import com.torvarex.material.common.utils.HttpClientUtils;
import com.torvarex.spider.utils.PathUtil;

import java.io.File;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * 上传视频后的异步截图任务：关键帧截图（本机 ffmpeg）和等分拼图（MAGNET_URL 服务）。
 */
@Component
public class AsynFfmpegTask {

    private static final Logger log = LoggerFactory.getLogger(AsynFfmpegTask.class);

    /** 时长不少于1秒的视频取第1秒作关键帧，更短的取首帧 */
    private static final long KEY_FRAME_MILLIS = 1000L;

    /**
     * 异步生成视频关键帧截图 destPath（relUrl 为其相对存储挂载点的地址）
     */
    @Async("taskExecutor")
    public void makeGoodScreen(FFMpegUtil ffmpeg, String destPath, String relUrl) {
        String second = "0";
        // The map is empty when ffprobe fails, so duration is null and the first frame is used.
        String duration = FFMpegUtil.getWidthAndHeight(ffmpeg.getMediaPath()).get("duration");
        // duration is in milliseconds: a 1500 ms video is captured at second 1, and a 700 ms one
        // at second 0.
        if (duration != null && Long.parseLong(duration) >= KEY_FRAME_MILLIS) {
            second = "1";
        }
        // Success means ffmpeg exited with 0 and the JPEG file exists.
        boolean ok = ffmpeg.makeGoodScreen(destPath, second);
        if (ok) {
            log.info("生成关键帧成功:{}", relUrl);
        } else {
            log.error("生成关键帧失败:{}", relUrl);
        }
    }

    /**
     * 异步请求 MAGNET_URL 服务按 json（videoPath 视频文件、fpsScale ffmpeg 滤镜、imagePath 输出图片）生成等分拼图，
     * 完成后检查 mount + relUrl 处的图片
     */
    @Async("taskExecutor")
    public void makeAverageImageAysn(String magnetUrl, String json, String mount, String relUrl) {
        if (StringUtils.isBlank(magnetUrl)) {
            log.error("未配置MAGNET_URL，不生成等分拼图:{}", relUrl);
            return;
        }
        try {
            // The response body is only logged; success is judged afterwards by whether the image
            // file exists.
            String response = HttpClientUtils.postByJson(magnetUrl, null, json);
            log.info("等分拼图服务响应:{}", response);
        } catch (Exception e) {
            log.error("请求等分拼图服务失败:" + magnetUrl, e);
            // A failed request skips the file check, since no image is expected.
            return;
        }
        // mount and relUrl together give the image's location on this machine.
        String imagePath = PathUtil.builderPath(mount, relUrl);
        if (new File(imagePath).isFile()) {
            log.info("生成等分拼图成功:{}", imagePath);
        } else {
            log.error("等分拼图未生成:{}", imagePath);
        }
    }
}

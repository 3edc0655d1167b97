/*
 * Wraps the local ffmpeg and ffprobe programs for one media file. An instance holds the ffmpeg
 * program and the file path. makeGoodScreen and makeThuBiLogo create the output directory, run an
 * ffmpeg command, and report success only when the process exits with 0 and the output file
 * exists. getWidthAndHeight is static and parses ffprobe's JSON output. Every external call goes
 * through run, which drains both output streams on their own threads, waits at most
 * TIMEOUT_SECONDS and turns every failure into null.
 */
package com.torvarex.material.ffmpegutil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 调用本机 ffmpeg / ffprobe 处理一个媒体文件：抽帧截图、生成缩略图、读取宽高和时长。
 */
public class FFMpegUtil {

    private static final Logger log = LoggerFactory.getLogger(FFMpegUtil.class);

    /** 读取媒体信息用的 ffprobe 程序 */
    private static final String FFPROBE = "ffprobe";

    /** 单次 ffmpeg/ffprobe 调用的最长等待时间（秒） */
    private static final long TIMEOUT_SECONDS = 300;

    /** 缩略图最长边（像素） */
    private static final int THUMB_MAX_SIZE = 320;

    /** ffmpeg 程序（如 "ffmpeg" 或其完整路径） */
    private final String ffmpegUri;

    /** 要处理的媒体文件 */
    private final String mediaPath;

    public FFMpegUtil(String ffmpegUri, String mediaPath) {
        this.ffmpegUri = ffmpegUri;
        this.mediaPath = mediaPath;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    /**
     * 媒体文件的宽、高（首个视频流，像素）和时长（毫秒），键 width、height、duration；
     * 没有视频流时无 width/height，读不到时长时无 duration，ffprobe 失败时为空Map。
     */
    public static Map<String, String> getWidthAndHeight(String path) {
        Map<String, String> result = new HashMap<>(4);
        // -show_entries limits the output to the format duration and each stream's codec_type,
        // width and height; -of json makes that output parseable.
        String output = run(Arrays.asList(FFPROBE, "-v", "error", "-show_entries",
                "format=duration:stream=codec_type,width,height", "-of", "json", path));
        if (output == null) {
            return result;
        }
        JSONObject info = JSON.parseObject(output);
        JSONArray streams = info.getJSONArray("streams");
        if (streams != null) {
            for (int i = 0; i < streams.size(); i++) {
                JSONObject stream = streams.getJSONObject(i);
                // Audio streams and video streams without a width are skipped, and the first video
                // stream with a width decides both sizes.
                if ("video".equals(stream.getString("codec_type")) && stream.getInteger("width") != null) {
                    result.put("width", String.valueOf(stream.getInteger("width")));
                    result.put("height", String.valueOf(stream.getInteger("height")));
                    break;
                }
            }
        }
        JSONObject format = info.getJSONObject("format");
        if (format != null && format.getString("duration") != null) {
            // ffprobe reports seconds as a decimal string. movePointRight(3) turns that into
            // milliseconds and longValue drops the rest, so "12.3456" becomes 12345; BigDecimal
            // avoids binary rounding.
            long millis = new BigDecimal(format.getString("duration")).movePointRight(3).longValue();
            result.put("duration", String.valueOf(millis));
        }
        log.info("媒体信息 {}:{}", path, result);
        return result;
    }

    /**
     * 截取第 second 秒（可带小数）的一帧存为 destJpg（目录不存在时创建）；成功返回true
     */
    public boolean makeGoodScreen(String destJpg, String second) {
        // The parent directory is created first, so the frame can be written into a new directory.
        mkParentDirs(destJpg);
        // -ss before -i seeks the input before decoding, -y overwrites an existing file, -frames:v
        // 1 writes one frame, and -q:v 2 asks for high JPEG quality.
        List<String> command = new ArrayList<>(Arrays.asList(ffmpegUri, "-y", "-v", "error", "-ss", second,
                "-i", mediaPath, "-frames:v", "1", "-q:v", "2", destJpg));
        // Exit code 0 alone is not taken as success; the output file must also exist.
        boolean ok = run(command) != null && new File(destJpg).isFile();
        log.info("截图 {} 第{}秒 -> {}:{}", mediaPath, second, destJpg, ok);
        return ok;
    }

    /**
     * 生成缩略图（首帧等比缩放到最长边不超过320像素）存为 destPng（目录不存在时创建）；成功返回true
     */
    public boolean makeThuBiLogo(String destPng) {
        mkParentDirs(destPng);
        // min(320,iw) and min(320,ih) cap each side, and force_original_aspect_ratio=decrease
        // shrinks the box to keep the ratio. So 1920x1080 becomes 320x180, 1080x1920 becomes
        // 180x320, and 200x100 is unchanged.
        String scale = "scale=w='min(" + THUMB_MAX_SIZE + ",iw)':h='min(" + THUMB_MAX_SIZE
                + ",ih)':force_original_aspect_ratio=decrease";
        List<String> command = Arrays.asList(ffmpegUri, "-y", "-v", "error", "-i", mediaPath,
                "-frames:v", "1", "-vf", scale, destPng);
        boolean ok = run(command) != null && new File(destPng).isFile();
        log.info("缩略图 {} -> {}:{}", mediaPath, destPng, ok);
        return ok;
    }

    private static void mkParentDirs(String dest) {
        // getAbsoluteFile gives a bare file name a parent (the working directory), so
        // getParentFile is not null for it.
        File parent = new File(dest).getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    /**
     * 运行命令，返回标准输出；退出码非0、超时或无法启动时记日志并返回null
     */
    private static String run(List<String> command) {
        Process process = null;
        try {
            // stderr is kept apart from stdout, so ffprobe's JSON stays free of messages and
            // stderr can be logged on failure.
            process = new ProcessBuilder(command).redirectErrorStream(false).start();
            // A copy of process that is never reassigned, so the reader lambdas can capture it.
            Process started = process;
            ByteArrayOutputStream stderr = new ByteArrayOutputStream();
            // Both pipes are drained at the same time; otherwise a full pipe buffer could stall
            // the process until the timeout.
            Thread errReader = new Thread(() -> copy(started.getErrorStream(), stderr));
            errReader.start();
            ByteArrayOutputStream stdout = new ByteArrayOutputStream();
            Thread outReader = new Thread(() -> copy(started.getInputStream(), stdout));
            outReader.start();
            // On timeout, null is returned and the finally block kills the still-running process.
            if (!process.waitFor(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                log.error("命令超时:{}", command);
                return null;
            }
            // Joining the readers ensures all output has been collected before it is used.
            errReader.join();
            outReader.join();
            if (process.exitValue() != 0) {
                log.error("命令失败({}):{} {}", process.exitValue(), command, stderr.toString("UTF-8").trim());
                return null;
            }
            return new String(stdout.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            log.error("命令无法执行:" + command, e);
            return null;
        } catch (InterruptedException e) {
            // The interrupt flag is restored so the calling thread or executor can still see it.
            Thread.currentThread().interrupt();
            return null;
        } finally {
            // The process can only still be alive after a timeout or interruption; destroyForcibly
            // ends it so no ffmpeg keeps running.
            if (process != null && process.isAlive()) {
                process.destroyForcibly();
            }
        }
    }

    private static void copy(InputStream in, ByteArrayOutputStream out) {
        byte[] buffer = new byte[8192];
        // The stream is closed when copying ends; read returns -1 once the process closes its
        // side.
        try (InputStream input = in) {
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A read error, for example from a stream closed when the process is killed, just ends
            // the copy and keeps what was already read.
            log.debug("读取命令输出中断", e);
        }
    }
}

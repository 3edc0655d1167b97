/*
 * Probes a live stream with the external ffprobe tool and works out a program's play state from
 * its times. process runs ffprobe as a child process, parses its JSON output and returns the first
 * matching stream, or null on any failure, with a watchdog ending the run after ten seconds.
 * getPlayStatus compares a given moment with a start and end time.
 */
package com.torvarex.material.universal.live.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.torvarex.material.common.utils.DateUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.universal.live.enums.LiveShowDetailStatusEnum;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 直播工具类
 */
public class LiveUtil {

    private static final Logger log = LoggerFactory.getLogger(LiveUtil.class);


    /**
     * 用ffprobe工具获取直播流信息
     *
     * @param inputPath 直播流地址
     * @param av        v为视频，a为音频
     */
    public static JSONObject process(String inputPath, String av) {
        // ffprobe must be on the PATH; -v quiet and -hide_banner keep logs out of the output, and
        // -select_streams with av picks v for video or a for audio.
        List<String> command = new ArrayList<>();
        command.add("ffprobe");
        command.add("-v");
        command.add("quiet");
        command.add("-hide_banner");
        command.add("-show_streams");
        command.add("-select_streams");
        command.add(av);
        command.add("-print_format");
        command.add("json");
        command.add(inputPath);
        Process p = null;
        BufferedReader buf = null;
        try {
            ProcessBuilder builder = new ProcessBuilder();
            builder.command(command);
            // Stderr is merged into stdout so one reader drains both and the child cannot block on
            // a full error pipe.
            builder.redirectErrorStream(true);
            p = builder.start();
            final Process proc = p;
            // readLine blocks until the output closes, so this thread kills ffprobe after 10
            // seconds, which closes its output and ends the read loop for a hanging stream.
            Thread watchdog = new Thread(() -> {
                try {
                    if (!proc.waitFor(10000, TimeUnit.MILLISECONDS)) {
                        proc.destroyForcibly();
                    }
                } catch (InterruptedException ignored) {
                }
            });
            watchdog.setDaemon(true);
            watchdog.start();
            buf = new BufferedReader(new InputStreamReader(p.getInputStream()));
            StringBuffer buffer = new StringBuffer();
            String line = null;
            while ((line = buf.readLine()) != null) {
                buffer.append(line);
            }
            // 等待最多10秒
            p.waitFor(10000, TimeUnit.MILLISECONDS);
            String result = buffer.toString();
            // Unparsable or truncated output, or a missing streams key, throws into the catch,
            // which turns it into null.
            JSONObject jsonResult = JSONObject.parseObject(result, Feature.OrderedField);
            if (jsonResult.isEmpty()) {
                return null;
            }
            JSONArray streams = jsonResult.getJSONArray("streams");
            if (streams.isEmpty()) {
                return null;
            }
            return streams.getJSONObject(0);
        } catch (Exception e) {
            log.error("【检测直播流】FFmpeg工具的ffprobe命令执行错误: {}", e);
            return null;
        } finally {
            // Runs on every exit path, so the child is ended and the reader closed.
            if (p != null) {
                p.destroyForcibly();
            }
            if (buf != null) {
                try {
                    buf.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 计算播放状态
     */
    public static Integer getPlayStatus(String date, String startTime, String endTime, Date now) {
        // With a date, each time becomes date, space, time; without one, both must already be full
        // values DateUtil.parseDateTime accepts.
        if (StringUtil.isNotEmpty(date)) {
            startTime = date + " " + startTime;
            endTime = date + " " + endTime;
        }
        Date start = DateUtil.parseDateTime(startTime);
        Date end = DateUtil.parseDateTime(endTime);
        Integer playStatus = LiveShowDetailStatusEnum.PLAYING.getStatus();
        // Being exactly at start or end counts as PLAYING: for 10:00:00 to 11:00:00, now at
        // 09:59:59 gives WAIT, 10:30:00 PLAYING and 11:00:01 SUCCESS.
        if (now.before(start)) {
            playStatus = LiveShowDetailStatusEnum.WAIT.getStatus();
        } else if (now.after(end)) {
            playStatus = LiveShowDetailStatusEnum.SUCCESS.getStatus();
        }
        return playStatus;
    }

    /**
     * Manual check that probes the first video stream of a sample RTMP address and prints it.
     */
    public static void main(String[] args) {
        String liveUrl = "rtmp://live.example/live/stream?auth_key=AUTH_KEY_PLACEHOLDER";
        System.out.println(process(liveUrl, "v").toString());
    }


}

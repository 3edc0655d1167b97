/*
 * Builds parameter maps for the director console control calls and computes signed query values
 * for live stream URLs. Each builder returns a new JSONObject that the caller may change. The two
 * signing methods read the clock, so their output changes every second.
 */
package com.torvarex.material.common.utils;

import cn.hutool.crypto.SecureUtil;

import com.alibaba.fastjson.JSONObject;

/**
 * 虚拟直播用到的云导播台（QSC）请求参数和直播地址鉴权串。
 * 导播台参数都带 "op"，MatrixService.baseControl / previewControl 会把它移到请求地址上（?op=...）。
 */
public class MatrixUtil {

    /**
     * 申请导播台实例（editInstance，type=apply；释放时 type=release），应答 data.directorId 为实例ID。
     */
    public static JSONObject buildQscInstance(String name) {
        JSONObject params = new JSONObject();
        params.put("op", "editInstance");
        params.put("type", "apply");
        params.put("name", name);
        return params;
    }

    /**
     * 设置导播台输出信息（editOutConfig）：推流地址和播放地址。
     */
    public static JSONObject buildOutConfig(Long directorId, String pushUrl, String playUrl) {
        JSONObject params = new JSONObject();
        params.put("op", "editOutConfig");
        params.put("directorId", directorId);
        params.put("push_url", pushUrl);
        params.put("play_url", playUrl);
        return params;
    }

    /**
     * 开启导播台推流（editLiveStatus，type=start）。
     */
    public static JSONObject buildPushParams(Long directorId) {
        JSONObject params = new JSONObject();
        params.put("op", "editLiveStatus");
        params.put("directorId", directorId);
        params.put("type", "start");
        return params;
    }

    /**
     * 通道播放控制，action 即操作：play 播放、pause 暂停。
     */
    public static JSONObject buildPlayParams(Long directorId, Integer channelNo, String action, String userToken) {
        JSONObject params = new JSONObject();
        // The action becomes the op value, so, unlike the other builders, the caller chooses the
        // operation here.
        params.put("op", action);
        params.put("directorId", directorId);
        params.put("channel_no", channelNo);
        params.put("user_token", userToken);
        return params;
    }

    /**
     * 直播分发配置：分发标题、输出通道和源地址（创建时源地址为空，修改时再给）。
     */
    public static JSONObject buildDistributeConfig(String title, Integer outputChannel, String sourceUrl) {
        JSONObject params = new JSONObject();
        params.put("title", title);
        params.put("outputChannel", outputChannel);
        // fastjson leaves out null map values when serializing by default, so a null sourceUrl is
        // missing from the JSON text instead of being sent as null.
        params.put("sourceUrl", sourceUrl);
        return params;
    }

    /**
     * 阿里云 A 类鉴权串（auth_key 的值）：timestamp-rand-uid-md5(uri-timestamp-rand-uid-key)。
     * timestamp 为当前秒数，失效时间由域名上设置的鉴权有效时长决定；rand、uid 取 0。
     * uri 为地址中域名之后的路径，如 /virtualLive/xxx.m3u8。
     */
    public static String buildAuthKey(String key, String uri) {
        // The timestamp is in seconds, not milliseconds: a clock reading of 12345678 ms gives
        // 12345.
        long timestamp = System.currentTimeMillis() / 1000;
        String rand = "0";
        String uid = "0";
        // The hash input joins the URI and the same three fields in order, then the key. For
        // example, uri /a.m3u8, timestamp 100 and key k hash "/a.m3u8-100-0-0-k", and the result
        // is "100-0-0-" followed by that hex digest.
        String hash = SecureUtil.md5(uri + "-" + timestamp + "-" + rand + "-" + uid + "-" + key);
        return timestamp + "-" + rand + "-" + uid + "-" + hash;
    }

    /**
     * 腾讯云防盗链：返回 "txSecret值&txTime=十六进制时间"，调用方拼在 "?txSecret=" 之后。
     * txTime 为当前秒数的大写十六进制，失效时间由域名上设置的鉴权有效时长决定；txSecret = md5(key + streamName + txTime)。
     */
    public static String buildTxSecret(String key, String streamName) {
        // Seconds are written as uppercase hex, for example 255 seconds gives FF, so the hash
        // input is key + streamName + FF.
        String txTime = Long.toHexString(System.currentTimeMillis() / 1000).toUpperCase();
        String txSecret = SecureUtil.md5(key + streamName + txTime);
        return txSecret + "&txTime=" + txTime;
    }
}

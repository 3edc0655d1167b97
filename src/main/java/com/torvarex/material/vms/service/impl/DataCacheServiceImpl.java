/*
 * Both public methods funnel into getPlayerList, which reads Redis first and calls VMS only on a
 * miss. A successful VMS reply is re-serialized and cached. A failure returns null and is not
 * cached, so the next call tries VMS again.
 */
package com.torvarex.material.vms.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.torvarex.material.common.constant.CaCheConstant;
import com.torvarex.material.common.enums.RedisKeyEnum;
import com.torvarex.material.common.utils.HttpClientUtils;
import com.torvarex.spider.utils.PathUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

/**
 * 租户在 VMS 中配置的视频、音频播放器列表（JSON 数组，元素 {name, playerCode, playerID, siteId, defaultFlag}），
 * 缓存在 Redis（VIDEO_PLAYER_&lt;租户id&gt;、AUDIO_PLAYER_&lt;租户id&gt;）一小时。
 * 缓存没有时向 VMS 查询：POST 表单到 {vms_push.vms_import_url}/GetPlayerListServlet，参数
 * method=getPlayerList、partnerToken、tenantid、type（video/audio），响应为播放器列表。
 */
@Service
public class DataCacheServiceImpl {

    private static final Logger log = LoggerFactory.getLogger(DataCacheServiceImpl.class);

    private static final String PLAYER_LIST_SERVLET = "GetPlayerListServlet";

    /**
     * This property and the one below have no default, so startup fails when either is undefined.
     */
    @Value("${vms_push.vms_import_url}")
    private String vmsUrl;

    @Value("${vms_push.partnerToken}")
    private String partnerToken;

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    /**
     * 租户的视频播放器列表（JSON 数组），取不到时为 null
     */
    public String getVideoPlayerListByVms(String tenantId) {
        return getPlayerList(RedisKeyEnum.VIDEO_PLAYER, "video", tenantId);
    }

    /**
     * 租户的音频播放器列表（JSON 数组），取不到时为 null
     */
    public String getAudioPlayerListByVms(String tenantId) {
        return getPlayerList(RedisKeyEnum.AUDIO_PLAYER, "audio", tenantId);
    }

    private String getPlayerList(RedisKeyEnum keyEnum, String type, String tenantId) {
        // The key is the enum key, then "_", then the tenant id; a null tenant gives a key ending
        // in "_null".
        String key = keyEnum.getKey() + "_" + tenantId;
        String cached = stringRedisTemplate.opsForValue().get(key);
        // An empty cached string counts as a miss and triggers a fresh VMS query.
        if (StringUtils.isNotEmpty(cached)) {
            return cached;
        }
        // The capacity of 4 matches the four form fields put below.
        Map<String, String> params = new HashMap<>(4);
        params.put("method", "getPlayerList");
        params.put("partnerToken", partnerToken);
        params.put("tenantid", tenantId);
        params.put("type", type);
        try {
            String response = HttpClientUtils.postByForm(PathUtil.builderPath(vmsUrl, PLAYER_LIST_SERVLET), null, params);
            // A blank response is treated as no list. Text that is not a JSON array makes
            // parseArray throw, and the catch below handles it. An empty array "[]" is cached and
            // returned like any other list.
            JSONArray players = StringUtils.isBlank(response) ? null : JSON.parseArray(response);
            if (players == null) {
                log.error("VMS没有返回租户{}的{}播放器列表:{}", tenantId, type, response);
                return null;
            }
            // The value is re-serialized, so the cache holds fastjson's normalized form, not the
            // raw response text.
            String value = players.toJSONString();
            // ONE_HOUR_EXPIRED_TIME is read as seconds here.
            stringRedisTemplate.opsForValue().set(key, value, CaCheConstant.ONE_HOUR_EXPIRED_TIME, TimeUnit.SECONDS);
            return value;
        } catch (Exception e) {
            // Network and parse errors both end here. The caller cannot tell them apart from a
            // missing list because both give null.
            log.error("从VMS获取租户" + tenantId + "的" + type + "播放器列表失败", e);
            return null;
        }
    }
}

/*
 * Fetches a catalog's article list and a catalog's detail from the cmsback service and caches them
 * in Redis. Each method reads a key made of an enum prefix plus catalogId, and only on a miss
 * calls the service with tenantId as a header, caching a successful result for five minutes. Empty
 * or failed responses are not cached, so the method returns null and the next call retries.
 */
package com.torvarex.material.universal.live.util;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.enums.RedisKeyEnum;
import com.torvarex.material.common.utils.HttpClientUtils;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.system.config.SpringContext;
import com.torvarex.spider.base.ResultDTO;
import com.torvarex.spider.utils.PathUtil;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * cms工具类
 */
public class CmsUtil {
    private static final Logger log = LoggerFactory.getLogger(CmsUtil.class);

    /**
     * 获取栏目下文章
     */
    public static JSONArray getArticleList(Long catalogId, Long orderId, String tenantId) {
        RedisTemplate redisTemplate = (RedisTemplate) SpringContext.getBean("redisTemplate");
        // The key holds catalogId but not tenantId, so one cached list answers every tenant asking
        // for that catalog.
        String key = RedisKeyEnum.CMS_AUDIO_SPECIAL_LIST.getKey() + catalogId;
        JSONArray array = (JSONArray) redisTemplate.opsForValue().get(key);
        if (array == null) {
            // 通过栏目服务接口获取
            String cmsbackUrl = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.CMSBACK);
            // 栏目下的文章
            String requestUrl = PathUtil.builderPath(cmsbackUrl, "api/article/findPage");
            // Asks for up to 100 articles with status 30 under the catalog, so the cache holds at
            // most what that one page returns.
            JSONObject params = new JSONObject();
            params.put("catalogId", catalogId);
            params.put("status", 30);
            params.put("pageSize", 100);
            Map<String, String> headerMap = Maps.newHashMap();
            headerMap.put("tenantId", tenantId);
            String result = HttpClientUtils.postByJson(requestUrl, headerMap, params.toJSONString());
            if (StringUtil.isNotEmpty(result)) {
                ResultDTO resultDTO = JSONObject.parseObject(result, ResultDTO.class);
                // Only a success result is read and cached; otherwise array stays null and the
                // miss repeats on the next call.
                if (resultDTO.isSuccess()) {
                    JSONObject data = (JSONObject) resultDTO.getData();
                    array = data.getJSONArray("pageRecords");
                    redisTemplate.opsForValue().set(key, array, 5L, TimeUnit.MINUTES);
                }
            }
        }
        // Filtering runs only when StringUtil treats orderId as non-empty and the list has
        // entries; a null list skips it and null is returned.
        if (StringUtil.isNotEmpty(orderId) && CollectionUtil.isNotEmpty(array)) {
            JSONArray articleList = new JSONArray();
            for (int i = 0; i < array.size(); i++) {
                JSONObject article = array.getJSONObject(i);
                Long orderFlag = article.getLong("orderFlag");
                // Stops at the first article whose orderFlag is below orderId, keeping only the
                // leading run: for orderFlags 9, 7, 5, 8 and orderId 6 the result is 9 and 7, and
                // 8 is dropped.
                if (orderFlag < orderId) {
                    break;
                } else {
                    articleList.add(article);
                }
            }
            // Only the trimmed copy is returned; the list cached in Redis stays whole.
            array = articleList;
        }
        return array;
    }

    /**
     * 获取栏目详情
     */
    public static JSONObject getAudioSpecialDetail(Long catalogId, String tenantId) {
        RedisTemplate redisTemplate = (RedisTemplate) SpringContext.getBean("redisTemplate");
        // Same pattern as the article list: one key per catalogId, a GET with id as a query
        // parameter, and a five-minute cache of the detail object on success.
        String key = RedisKeyEnum.CMS_AUDIO_SPECIAL_DETAIL.getKey() + catalogId;
        JSONObject object = (JSONObject) redisTemplate.opsForValue().get(key);
        if (object == null) {
            // 通过栏目服务接口获取
            String cmsbackUrl = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.CMSBACK);
            // 栏目详情
            String requestUrl = PathUtil.builderPath(cmsbackUrl, "api/album/getAlbumDetail");
            Map<String, String> params = new HashMap<>();
            params.put("id", String.valueOf(catalogId));
            Map<String, String> headerMap = Maps.newHashMap();
            headerMap.put("tenantId", tenantId);
            String result = HttpClientUtils.get(requestUrl, headerMap, params);
            if (StringUtil.isNotEmpty(result)) {
                ResultDTO resultDTO = JSONObject.parseObject(result, ResultDTO.class);
                if (resultDTO.isSuccess()) {
                    object = (JSONObject) resultDTO.getData();
                    redisTemplate.opsForValue().set(key, object, 5L, TimeUnit.MINUTES);
                }
            }
        }
        return object;
    }

}

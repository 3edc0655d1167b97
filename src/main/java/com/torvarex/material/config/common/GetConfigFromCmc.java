/*
 * Calls CMC endpoints for global and tenant configuration, user details, user pages and text
 * scanning. Every call funnels into the three-argument postToCmc. It adds signed query parameters
 * to the URL, posts a JSON body and hands back the data field only on a success code. Each caller
 * decides whether a null result means null, an empty result or an exception.
 */
package com.torvarex.material.config.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.utils.CMCParamterSignUtil;
import com.torvarex.material.common.utils.HttpClientUtils;
import com.torvarex.material.config.dto.UserDto;
import com.torvarex.material.config.dto.UserPageDto;
import com.torvarex.material.config.vo.UserListWebVo;
import com.torvarex.spider.utils.PathUtil;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * 直接调用CMC接口（签名参数拼在url上，JSON请求体）：全局/租户配置、用户、敏感词
 */
@Component
public class GetConfigFromCmc {

    private static final Logger log = LoggerFactory.getLogger(GetConfigFromCmc.class);

    @Value("${cmcKong.url}")
    private String cmcKongUrl;

    @Autowired
    private CMCParamterSignUtil cmcParamterSignUtil;

    /**
     * 全局配置：配置键 -&gt; 值
     */
    public JSONObject getGlobalConfig() {
        // An empty object is still sent, because postToCmc serialises a body on every call.
        return (JSONObject) postToCmc("cmc/config/get-global-config", new JSONObject());
    }

    /**
     * 租户配置：配置键 -&gt; 值
     */
    public JSONObject getTenantConfig(String tenantId) {
        JSONObject body = new JSONObject();
        body.put("group_id", tenantId);
        return (JSONObject) postToCmc("cmc/config/get-group-config", body);
    }

    /**
     * 按用户token取用户详情（含角色、扩展信息），查不到返回null
     */
    public UserDto getUser(String userId) {
        JSONObject body = new JSONObject();
        // The argument is sent as user_token, so callers pass the token here.
        body.put("user_token", userId);
        JSONObject data = (JSONObject) postToCmc("cmc/user/get-user-info", body);
        return data == null ? null : data.toJavaObject(UserDto.class);
    }

    /**
     * 敏感词检测，返回{hit_content:[{word, dic_name, is_base_dic}]}
     */
    public JSONObject textScan(String content) {
        JSONObject body = new JSONObject();
        body.put("content", content);
        JSONObject data = (JSONObject) postToCmc("cmc/text/scan", body);
        // Unlike the other lookups, a failed scan is not swallowed: Assert.notNull throws
        // IllegalArgumentException with this message.
        Assert.notNull(data, "CMC敏感词检测失败");
        return data;
    }

    /**
     * 租户组分页用户列表，请求失败时为空列表
     */
    public UserPageDto getUsersFromCmc(UserListWebVo userListWebVo) {
        JSONObject body = new JSONObject();
        body.put("group_id", userListWebVo.getGroupId());
        body.put("page", userListWebVo.getPage());
        body.put("page_size", userListWebVo.getPageSize());
        body.put("where", userListWebVo.getWhere());
        JSONObject data = (JSONObject) postToCmc("cmc/user/get-group-user-page-list", body);
        // A failed request yields an empty page whose list is non-null, so callers can iterate
        // without a null check.
        return data == null ? new UserPageDto() : data.toJavaObject(UserPageDto.class);
    }

    /**
     * POST到CMC（cmcKong.url），返回code为10000时的data；请求失败或其它code时返回null
     */
    public Object postToCmc(String path, JSONObject body) {
        return postToCmc(cmcKongUrl, path, body);
    }

    /**
     * POST到baseUrl下的CMC接口，返回code为10000时的data；请求失败或其它code时返回null
     */
    public Object postToCmc(String baseUrl, String path, JSONObject body) {
        // Signature parameters come from CMCParamterSignUtil, starting from an empty map, and are
        // appended as name=value pairs with values written as given.
        Map<String, String> parameter = cmcParamterSignUtil.cmcAddParameter(new HashMap<>());
        StringBuilder url = new StringBuilder(PathUtil.builderPath(baseUrl, path)).append("?");
        parameter.forEach((key, value) -> url.append(key).append("=").append(value).append("&"));
        // Drops the trailing &, or the ? itself when no parameters were added.
        url.setLength(url.length() - 1);
        try {
            String result = HttpClientUtils.doPostToCMC(url.toString(), body.toJSONString(), "UTF-8");
            JSONObject resultJson = JSON.parseObject(result);
            // A reply that parses to null and any code other than 10000 both fall through to the
            // log and the null return.
            if (resultJson != null && resultJson.getIntValue("code") == 10000) {
                return resultJson.get("data");
            }
            log.error("CMC接口{}返回异常:{}", path, result);
        } catch (Exception e) {
            // Network and parse errors are logged rather than thrown, so every failure looks the
            // same to callers: a null result.
            log.error("调用CMC接口{}失败", path, e);
        }
        return null;
    }
}

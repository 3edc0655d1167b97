/*
 * Reads CMC user data through Redis. Role ids come from the user details cached by ConfigUtil.
 * Tenant users are held in one Redis hash per tenant, keyed by login name. A miss on the requested
 * name reloads the tenant's whole user list from CMC before the hash is read.
 */
package com.torvarex.material.config.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.constant.CaCheConstant;
import com.torvarex.material.common.enums.RedisKeyEnum;
import com.torvarex.material.config.dto.UserDto;
import com.torvarex.material.config.util.ConfigUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * 从Redis缓存读CMC用户信息，缓存缺失时从CMC加载
 */
@Component
public class GetConfigFromRedis {

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    @Autowired
    private GetConfigFromCmc getConfigFromCmc;

    /**
     * 用户的角色id列表
     */
    public List<String> getUserRoleIdList(String userId) {
        List<String> roleIdList = new ArrayList<>();
        // ConfigUtil.getUser reads cached details first. A missing user or role list gives an
        // empty list.
        UserDto userDto = ConfigUtil.getUser(userId);
        if (userDto != null && userDto.getRoleInfo() != null) {
            for (int i = 0; i < userDto.getRoleInfo().size(); i++) {
                roleIdList.add(userDto.getRoleInfo().getJSONObject(i).getString("role_id"));
            }
        }
        return roleIdList;
    }

    /**
     * 租户用户（登录名 -&gt; CMC用户信息），缓存在Redis hash CMC_USERLIST_LIST_&lt;租户id&gt;；
     * 缓存中没有该登录名时从CMC重新加载租户全部用户
     */
    public JSONObject catchUserByTenantIdAndName(String tenantId, String loginName) {
        String key = RedisKeyEnum.CMC_USER_FORLIST.getKey() + tenantId;
        // Only a missing login name triggers a reload; existing entries are served from the cache
        // until the hash expires.
        if (!stringRedisTemplate.opsForHash().hasKey(key, loginName)) {
            JSONObject body = new JSONObject();
            body.put("group_id", tenantId);
            body.put("index_by", "login_name");
            JSONObject users = (JSONObject) getConfigFromCmc.postToCmc("cmc/user/get-user-list-by-giln", body);
            if (users != null && !users.isEmpty()) {
                Map<String, String> userMap = new HashMap<>();
                users.forEach((name, user) -> userMap.put(name, JSON.toJSONString(user)));
                // putAll merges into the hash, so names CMC no longer returns stay until expiry.
                // The expiry restarts with every reload.
                stringRedisTemplate.opsForHash().putAll(key, userMap);
                stringRedisTemplate.expire(key, CaCheConstant.ONE_HOUR_EXPIRED_TIME, TimeUnit.SECONDS);
            }
        }
        JSONObject result = new JSONObject();
        // The whole tenant hash is returned, not just loginName's entry. The name may still be
        // absent if CMC did not return it or the call failed.
        stringRedisTemplate.opsForHash().entries(key)
                .forEach((name, user) -> result.put((String) name, JSON.parseObject((String) user)));
        return result;
    }
}

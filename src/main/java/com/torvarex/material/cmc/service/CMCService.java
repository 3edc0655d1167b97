/*
 * Fetches a tenant's users from CMC page by page and keeps them in a per-tenant Redis hash keyed
 * by user token. The read methods consult the hash first and, when it is empty or lacks the user,
 * call initUserCache once to reload the whole tenant before reading again. getTenantUserList does
 * the remote paging, and toUserCmcDto flattens each JSON record into a UserCmcDto.
 */
package com.torvarex.material.cmc.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.cmc.dto.RoleCmcDto;
import com.torvarex.material.cmc.dto.UserCmcDto;
import com.torvarex.material.common.constant.CaCheConstant;
import com.torvarex.material.common.enums.RedisKeyEnum;
import com.torvarex.material.config.common.GetConfigFromCmc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * CMC用户：租户用户列表、Redis用户缓存（hash CMC_USER_LIST_&lt;租户id&gt;，field为userToken，值为UserCmcDto）
 */
@Service
public class CMCService {

    private static final Logger log = LoggerFactory.getLogger(CMCService.class);

    /**
     * Users requested per CMC page call.
     */
    private static final int PAGE_SIZE = 100;

    @Autowired
    private GetConfigFromCmc getConfigFromCmc;

    @Autowired
    private RedisTemplate redisTemplate;

    /**
     * 从CMC加载租户全部用户写入Redis用户缓存
     */
    public void initUserCache(String tenantId) {
        // No isOpen filter is passed, so every user of the tenant is cached.
        List<UserCmcDto> userList = getTenantUserList(tenantId, null);
        // An empty result writes nothing, leaving the key absent so later reads try CMC again.
        if (userList.isEmpty()) {
            log.info("租户{}在CMC中没有用户", tenantId);
            return;
        }
        Map<String, UserCmcDto> userMap = new HashMap<>();
        for (UserCmcDto userCmcDto : userList) {
            // Users sharing a token collapse to the last one read.
            userMap.put(userCmcDto.getUserToken(), userCmcDto);
        }
        String key = RedisKeyEnum.CMC_USER_LIST.getKey() + tenantId;
        redisTemplate.opsForHash().putAll(key, userMap);
        // The expiry is set after each load, so every reload restarts the cache lifetime.
        redisTemplate.expire(key, CaCheConstant.ONE_HOUR_EXPIRED_TIME, TimeUnit.SECONDS);
    }

    /**
     * 从用户缓存取拥有该角色的用户
     */
    public List<UserCmcDto> getUserByRoleId(String tenantId, String roleId) {
        String key = RedisKeyEnum.CMC_USER_LIST.getKey() + tenantId;
        List<UserCmcDto> userList = redisTemplate.opsForHash().values(key);
        // Only an entirely empty hash triggers a reload; the filter below needs a non-null roleId,
        // and users without roles never match.
        if (userList.isEmpty()) {
            initUserCache(tenantId);
            userList = redisTemplate.opsForHash().values(key);
        }
        return userList.stream()
                .filter(user -> user.getRoleList() != null
                        && user.getRoleList().stream().anyMatch(role -> roleId.equals(role.getRoleId())))
                .collect(Collectors.toList());
    }

    /**
     * 从用户缓存取一个用户，缓存中没有时从CMC重新加载租户用户；仍没有返回null
     */
    public UserCmcDto getCachedUser(String tenantId, String userToken) {
        String key = RedisKeyEnum.CMC_USER_LIST.getKey() + tenantId;
        UserCmcDto userCmcDto = (UserCmcDto) redisTemplate.opsForHash().get(key, userToken);
        // A miss reloads the whole tenant once and reads again; a user still missing after that
        // comes back as null.
        if (userCmcDto == null) {
            initUserCache(tenantId);
            userCmcDto = (UserCmcDto) redisTemplate.opsForHash().get(key, userToken);
        }
        return userCmcDto;
    }

    /**
     * 从CMC分页取租户全部用户；isOpen不为空时只取is_open等于它的用户
     */
    public List<UserCmcDto> getTenantUserList(String tenantId, String isOpen) {
        List<UserCmcDto> userList = new ArrayList<>();
        JSONObject body = new JSONObject();
        body.put("group_id", tenantId);
        body.put("page_size", PAGE_SIZE);
        // The filter is sent as where.is_open holding a one-element list with the given value.
        if (isOpen != null) {
            JSONObject where = new JSONObject();
            where.put("is_open", Collections.singletonList(isOpen));
            body.put("where", where);
        }
        // One request body is reused and only page changes. Paging stops on a null response, an
        // empty list, or once the collected count reaches total: with total 230 the pages bring
        // the count to 100, 200 and 230, and the third page ends the loop.
        for (int page = 1; ; page++) {
            body.put("page", page);
            JSONObject data = (JSONObject) getConfigFromCmc.postToCmc("cmc/user/get-group-user-page-list", body);
            JSONArray list = data == null ? null : data.getJSONArray("list");
            if (list == null || list.isEmpty()) {
                break;
            }
            for (int i = 0; i < list.size(); i++) {
                userList.add(toUserCmcDto(list.getJSONObject(i)));
            }
            // A missing total reads as 0 through getIntValue, which stops the loop after the first
            // non-empty page.
            if (userList.size() >= data.getIntValue("total")) {
                break;
            }
        }
        return userList;
    }

    private UserCmcDto toUserCmcDto(JSONObject user) {
        UserCmcDto userCmcDto = new UserCmcDto();
        userCmcDto.setUserToken(user.getString("user_token"));
        userCmcDto.setLoginName(user.getString("login_name"));
        userCmcDto.setUserNick(user.getString("user_nick"));
        userCmcDto.setUserPic(user.getString("user_pic"));
        userCmcDto.setUserType(user.getString("user_type"));
        userCmcDto.setGroupId(user.getString("group_id"));
        JSONArray groupInfo = user.getJSONArray("group_info");
        // Only the first group_info entry fills the organisation fields; further entries are
        // ignored.
        if (groupInfo != null && !groupInfo.isEmpty()) {
            userCmcDto.setUserGroupId(groupInfo.getJSONObject(0).getString("user_group_id"));
            userCmcDto.setGroupTitle(groupInfo.getJSONObject(0).getString("group_title"));
        }
        // roleList is always set, empty when role_info is absent, so users built here never have a
        // null role list.
        List<RoleCmcDto> roleList = new ArrayList<>();
        JSONArray roleInfo = user.getJSONArray("role_info");
        if (roleInfo != null) {
            for (int i = 0; i < roleInfo.size(); i++) {
                RoleCmcDto roleCmcDto = new RoleCmcDto();
                roleCmcDto.setRoleId(roleInfo.getJSONObject(i).getString("role_id"));
                roleCmcDto.setRoleName(roleInfo.getJSONObject(i).getString("role_name"));
                roleList.add(roleCmcDto);
            }
        }
        userCmcDto.setRoleList(roleList);
        return userCmcDto;
    }
}

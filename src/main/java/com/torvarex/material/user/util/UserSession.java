/*
 * Holds the operating user for the current thread in a ThreadLocal. Callers can set a full user
 * resolved from CMC login data, a minimal user with only tenant and name, or clear it.
 * getUserByIdAndTid builds the User from the CMC user cache and does not change the session. The
 * two-string set uses it and throws when it finds nothing.
 */
package com.torvarex.material.user.util;

import com.torvarex.material.cmc.dto.UserCmcDto;
import com.torvarex.material.cmc.service.CMCService;
import com.torvarex.material.common.enums.ApplicationSourceEnum;
import com.torvarex.material.common.enums.ExceptionEnum;
import com.torvarex.material.common.enums.LoginTypeEnum;
import com.torvarex.material.common.model.User;
import com.torvarex.material.system.config.SpringContext;
import com.torvarex.material.user.exception.UserException;

import org.apache.commons.lang3.StringUtils;

/**
 * 当前线程的操作用户。Web请求由UserSessionInterceptor按登录cookie/参数设置并在请求结束时清除；
 * 异步线程池(taskExecutor等)的TaskDecorator把提交任务时的用户带到执行线程。
 */
public class UserSession {

    /**
     * Each thread sees only its own value. Pooled threads keep this value until it is removed,
     * which is why callers clear it.
     */
    private static final ThreadLocal<User> CURRENT = new ThreadLocal<>();

    private UserSession() {
    }

    public static User get() {
        return CURRENT.get();
    }

    /**
     * 设置当前用户，null即清除
     */
    public static void set(User user) {
        // Uses remove instead of storing null, so the thread's map entry is dropped entirely.
        if (user == null) {
            CURRENT.remove();
        } else {
            CURRENT.set(user);
        }
    }

    /**
     * 按CMC登录信息（login_cmc_id=用户token，login_cmc_tid=租户id）从CMC用户缓存解析用户并设为当前用户
     */
    public static void set(String loginCmcId, String loginCmcTid) {
        User user = getUserByIdAndTid(loginCmcId, loginCmcTid);
        if (user == null) {
            // On failure the current user is not changed, and the payload is the login id that
            // failed to resolve.
            throw new UserException(ExceptionEnum.NULL_USER, loginCmcId);
        }
        CURRENT.set(user);
    }

    /**
     * 没有登录信息时（回调、异步任务）按租户和用户名构造当前用户
     */
    public static void setInfo(String tenantId, String userName) {
        // Only the tenant and the user name are set. Fields such as userGroupId and productId stay
        // null, so organization lookups that depend on them find nothing.
        User user = new User();
        user.setTenantId(tenantId);
        user.setUserName(userName);
        CURRENT.set(user);
    }

    /**
     * 按CMC登录信息从CMC用户缓存（Redis，缺失时从CMC加载）取用户，不改变当前用户；查不到返回null
     */
    public static User getUserByIdAndTid(String loginId, String loginTid) {
        // Returns null without calling CMC when either value is null, empty or whitespace.
        if (StringUtils.isAnyBlank(loginId, loginTid)) {
            return null;
        }
        // The bean is fetched from the Spring context on every call because this static class
        // cannot be injected. The tenant id is passed first and the token second.
        UserCmcDto userCmcDto = SpringContext.getBean(CMCService.class).getCachedUser(loginTid, loginId);
        if (userCmcDto == null) {
            return null;
        }
        User user = new User();
        // The user id is the CMC user token.
        user.setUserId(userCmcDto.getUserToken());
        user.setUserName(userCmcDto.getLoginName());
        user.setUserNick(userCmcDto.getUserNick());
        user.setUserPic(userCmcDto.getUserPic());
        user.setUserType(userCmcDto.getUserType());
        // The tenant comes from the login value, not from the cached DTO.
        user.setTenantId(loginTid);
        user.setGroupId(userCmcDto.getGroupId());
        user.setUserGroupId(userCmcDto.getUserGroupId());
        user.setGroupTitle(userCmcDto.getGroupTitle());
        user.setLogin_id(loginId);
        user.setLogin_tid(loginTid);
        user.setLogin_type(LoginTypeEnum.CMC.getType());
        // The product id is always the current application's, whatever CMC returned.
        user.setProductId(ApplicationSourceEnum.CURRENT_APPLICATION.getProductId());
        return user;
    }
}

/*
 * Spring MVC calls preHandle before each handled request and afterCompletion after it finishes.
 * These bracket the request with a thread-bound UserSession, and it is cleared at both ends.
 * Servlet threads are pooled, which is why the clearing on both sides matters.
 */
package com.torvarex.material.user.interceptor;

import com.torvarex.material.user.util.UserSession;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * 按请求的login_cmc_id、login_cmc_tid（cookie优先，其次请求参数）设置UserSession，请求结束后清除
 */
@Component
public class UserSessionInterceptor implements HandlerInterceptor {

    private static final String LOGIN_CMC_ID = "login_cmc_id";

    private static final String LOGIN_CMC_TID = "login_cmc_tid";

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        // Cleared first so that a pooled thread never starts this request holding a user left over
        // from an earlier request.
        UserSession.set(null);
        String loginCmcId = read(request, LOGIN_CMC_ID);
        String loginCmcTid = read(request, LOGIN_CMC_TID);
        // Both values must be non-blank. If either is missing, the session stays empty and the
        // request still proceeds, because the method returns true.
        if (StringUtils.isNoneBlank(loginCmcId, loginCmcTid)) {
            // This call throws UserException when no cached CMC user matches. The exception leaves
            // preHandle and the request is not handled.
            UserSession.set(loginCmcId, loginCmcTid);
        }
        return true;
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        UserSession.set(null);
    }

    /**
     * A cookie wins only when its value is non-blank. For example, a blank login_cmc_id cookie
     * together with a request parameter login_cmc_id=abc yields "abc".
     */
    private String read(HttpServletRequest request, String name) {
        Cookie[] cookies = request.getCookies();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                if (name.equals(cookie.getName()) && StringUtils.isNotBlank(cookie.getValue())) {
                    return cookie.getValue();
                }
            }
        }
        // Returns null when the request has no such parameter.
        return request.getParameter(name);
    }
}

/*
 * Holds the caller identity fields shared by cloud-director requests: tenant ID, token, user ID
 * and user name. MatrixDeleteVo, TaskParamsDelete and MatrixQueryVo extend it, so each of those
 * bodies carries all four fields, and a delete request nests a second copy inside its task
 * parameters.
 */
package com.torvarex.material.universal.live.showset.vo.matrix.common;

import java.io.Serializable;

/**
 *云导播接口公共参数
 */
public class UserVo implements Serializable {
    /**
     * 租户ID
     */
    private String tenantId;

    /**
     * token
     */
    private String token;

    /**
     * 用户ID
     */
    private String uId;

    /**
     * 用户名称
     */
    private String userName;

    public String getTenantId() {
        return tenantId;
    }

    public String getToken() {
        return token;
    }

    public String getUId() {
        return uId;
    }

    public String getUserName() {
        return userName;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

/*
 * Paged object extending PageRequest that adds only a login_name field with a plain getter and
 * setter.
 */
package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;

public class CmcMessageVo extends PageRequest {
    private String login_name;

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public String getLogin_name() {
        return login_name;
    }
}

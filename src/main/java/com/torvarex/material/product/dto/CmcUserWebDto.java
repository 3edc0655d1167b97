package com.torvarex.material.product.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of CMC's tenant user list (the data of cmc/user/get-group-user-page-list): the users of
 * the page in list and the number of matching users in total. Parsed with fastjson, which maps the
 * snake_case keys of each user onto UserCmcChildDto.
 */
public class CmcUserWebDto {

    /**
     * 当前页的用户
     */
    private List<UserCmcChildDto> list = new ArrayList<>();

    /**
     * 符合条件的用户总数
     */
    private Integer total;

    public void setList(List<UserCmcChildDto> list) {
        this.list = list;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<UserCmcChildDto> getList() {
        return list;
    }

    public Integer getTotal() {
        return total;
    }
}

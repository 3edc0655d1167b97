// Stand-in for the maker's base library (com.torvarex.spider), which no registry serves:
// the paging request that the program's query VOs extend.
package com.torvarex.spider.base;

import java.io.Serializable;

public class PageRequest implements Serializable {

    private Integer pageNumber = 1;

    private Integer pageSize = 10;

    /** a property name (camelCase) or column list such as "bug_class ASC,clip_in ASC" */
    private String orderField;

    private String orderDirection;

    public Integer getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public String getOrderField() {
        return orderField;
    }

    public void setOrderField(String orderField) {
        this.orderField = orderField;
    }

    public String getOrderDirection() {
        return orderDirection;
    }

    public void setOrderDirection(String orderDirection) {
        this.orderDirection = orderDirection;
    }
}

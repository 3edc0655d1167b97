/*
 * Serializable holder for one page of a query result: the page's rows in data plus the paging
 * figures. The figures are set and read through plain accessors, and nothing here checks them
 * against each other or derives one from another.
 */
package com.torvarex.material.universal.column.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 分页列表：当前页、总页数、总记录数、每页条数和本页数据。
 */
public class GridList implements Serializable {

    private int currentPage;

    private int totalPages;

    /**
     * Boxed Long, unlike the int counters, so it stays null until it is set, while the ints
     * default to 0.
     */
    private Long totalRecords;

    private int rowNum;

    private List data;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public Long getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(Long totalRecords) {
        this.totalRecords = totalRecords;
    }

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data;
    }
}

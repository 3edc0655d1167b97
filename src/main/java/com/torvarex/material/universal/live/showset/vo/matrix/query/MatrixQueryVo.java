/*
 * Request body for querying cloud-director tasks and sources, adding task filters, source filters
 * and paging to the inherited user fields.
 */
package com.torvarex.material.universal.live.showset.vo.matrix.query;

import com.torvarex.material.universal.live.showset.vo.matrix.common.UserVo;

import java.io.Serializable;

public class MatrixQueryVo extends UserVo implements Serializable {
    /**
     * 任务查询参数
     */
    private TaskQueryParams taskQueryParams ;

    /**
     * 信源查询参数
     */
    private SourceQueryParams sourceQueryParams = new SourceQueryParams();

    /**
     * 当前分页
     */
    private Integer pageNumber=1;

    /**
     * 每页数量
     */
    private Integer pageSize = 999;

    /**
     * Has no default, so the task filter stays null until set.
     */
    public TaskQueryParams getTaskQueryParams() {
        return taskQueryParams;
    }

    /**
     * Starts as a new SourceQueryParams whose sourceFrom is -1, so it is non-null unless null is
     * set.
     */
    public SourceQueryParams getSourceQueryParams() {
        return sourceQueryParams;
    }

    /**
     * Paging defaults to page 1 with 999 per page, so a query that never sets them asks for up to
     * 999 records in one page.
     */
    public Integer getPageNumber() {
        return pageNumber;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setTaskQueryParams(TaskQueryParams taskQueryParams) {
        this.taskQueryParams = taskQueryParams;
    }

    public void setSourceQueryParams(SourceQueryParams sourceQueryParams) {
        this.sourceQueryParams = sourceQueryParams;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}

/*
 * Paged search criteria for all resources, filtering by keywords, type list, status, source flag
 * and time range.
 */
package com.torvarex.material.product.vo.request;

import com.torvarex.spider.base.PageRequest;

import java.util.List;

import lombok.Data;

@Data
public class PageAllResourceVo extends PageRequest {

    private String keywords;
    private Integer keywordsActOn;

    private List<Integer> typeList;
    private Integer resourceStatus;
    private Integer sourceFlag;

    /**
     * The time bounds are plain strings, and no date format is enforced here.
     */
    private String minTime;
    private String maxTime;

    /**
     * Both exclusion flags default to false when the request omits them.
     */
    private Boolean excludeAdmin = false;
    private Boolean excludeSelf = false;
}

/*
 * Holds one page of inspection results together with bug class and type lists and paging figures.
 * Every member is a plain field behind a getter and setter, with no validation and no derived
 * values.
 */
package com.torvarex.material.product.dto;

import com.alibaba.fastjson.JSONArray;
import com.torvarex.material.common.model.ProductInspectResult;

import java.util.List;

public class BugItemDto {
    /**
     * Kept as a fastjson JSONArray rather than a typed list, so element types are not checked when
     * set and readers must cast or convert each element.
     */
    private JSONArray bugclasses;
    private String bugsource;
    private JSONArray bugtypes;
    private List<ProductInspectResult> infos;
    /**
     * The four paging figures are independent Integers and are null until set. Nothing here
     * derives totalpage from totalrecord and pagesize or keeps currentpage in range, so the caller
     * must supply consistent values.
     */
    private Integer currentpage;
    private Integer totalpage;
    private Integer totalrecord;
    private Integer pagesize;

    public BugItemDto() {
    }

    public void setBugclasses(JSONArray bugclasses) {
        this.bugclasses = bugclasses;
    }

    public void setBugsource(String bugsource) {
        this.bugsource = bugsource;
    }

    public void setBugtypes(JSONArray bugtypes) {
        this.bugtypes = bugtypes;
    }

    public void setInfos(List<ProductInspectResult> infos) {
        this.infos = infos;
    }

    public void setCurrentpage(Integer currentpage) {
        this.currentpage = currentpage;
    }

    public void setTotalpage(Integer totalpage) {
        this.totalpage = totalpage;
    }

    public void setTotalrecord(Integer totalrecord) {
        this.totalrecord = totalrecord;
    }

    public void setPagesize(Integer pagesize) {
        this.pagesize = pagesize;
    }

    public JSONArray getBugclasses() {
        return this.bugclasses;
    }

    public String getBugsource() {
        return this.bugsource;
    }

    public JSONArray getBugtypes() {
        return this.bugtypes;
    }

    public List<ProductInspectResult> getInfos() {
        return this.infos;
    }

    public Integer getCurrentpage() {
        return this.currentpage;
    }

    public Integer getTotalpage() {
        return this.totalpage;
    }

    public Integer getTotalrecord() {
        return this.totalrecord;
    }

    public Integer getPagesize() {
        return this.pagesize;
    }
}

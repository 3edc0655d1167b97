/*
 * Paged object extending PageRequest that carries a catalog id, a strategy id and a list of
 * catalog ids, each with a plain getter and setter.
 */
package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;

import java.util.List;

public class CatalogStrategyVo extends PageRequest {
    private Long catalogid;

    private Long strategyid;

    /**
     * Held independently of catalogid; nothing here keeps the single id and the list consistent.
     */
    private List<Long> catalogIdList;

    public void setCatalogid(Long catalogid) {
        this.catalogid = catalogid;
    }

    public void setStrategyid(Long strategyid) {
        this.strategyid = strategyid;
    }

    public void setCatalogIdList(List<Long> catalogIdList) {
        this.catalogIdList = catalogIdList;
    }

    public Long getCatalogid() {
        return catalogid;
    }

    public Long getStrategyid() {
        return strategyid;
    }

    public List<Long> getCatalogIdList() {
        return catalogIdList;
    }
}

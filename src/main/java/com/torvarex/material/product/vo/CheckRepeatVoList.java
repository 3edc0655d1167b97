/*
 * Request object pairing a list of CheckRepeatVo items with one catalog id, both marked @NotNull.
 */
package com.torvarex.material.product.vo;

import java.util.List;

import javax.validation.constraints.NotNull;

public class CheckRepeatVoList {

    @NotNull
    private List<CheckRepeatVo> checkRepeatVoList;

    @NotNull
    private Long catalogId;

    public List<CheckRepeatVo> getCheckRepeatVoList() {
        return checkRepeatVoList;
    }

    public Long getCatalogId() {
        return catalogId;
    }

    public void setCheckRepeatVoList(List<CheckRepeatVo> checkRepeatVoList) {
        this.checkRepeatVoList = checkRepeatVoList;
    }

    public void setCatalogId(Long catalogId) {
        this.catalogId = catalogId;
    }
}

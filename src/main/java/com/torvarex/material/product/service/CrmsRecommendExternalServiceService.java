/*
 * Contract for external recommendation service records. It has the usual CRUD and paged query,
 * plus list lookups with no arguments or by Integer codes, and a single-record lookup by name.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.CrmsRecommendExternalService;
import com.torvarex.material.product.vo.CrmsRecommendExternalServiceVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface CrmsRecommendExternalServiceService {

    /* 单个保存 */
    void save(CrmsRecommendExternalService service);
    /* 批量保存 */
    void batchSave(List<CrmsRecommendExternalService> entitys);
    /* 修改 */
    void update(CrmsRecommendExternalService service);
    /* 单个删除 */
    void delete(Long id);
    /* 根据id查询 */
    CrmsRecommendExternalService getById(Long id);
    /* 根据ids批量删除 多个id用逗号,隔开 */
    void deletesByIds(String ids);
    /* 分页查询 */
    PageResult pageQuery(CrmsRecommendExternalServiceVo vo);

    /**
     * Takes no arguments and returns a list.
     */
    List<CrmsRecommendExternalService> getRecommendService();

    /**
     * Takes Integer codes, while getById and delete use Long ids.
     */
    List<CrmsRecommendExternalService> getByIds(List<Integer> codes);

    /**
     * Returns one record for a name String, not a list.
     */
    CrmsRecommendExternalService findByName(String name);
}

/*
 * Contract for annual-check records. Its paged query reuses the publish view object together with
 * String and Integer filters. Its lookups take a year, an information value or a site name, each
 * as a String, and return a single record.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.CrmsProductPushAnnualCheck;
import com.torvarex.material.product.vo.CrmsProductMainResourcePublishVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;
import java.util.Map;

public interface CrmsProductPushAnnualCheckService {

    /* 单个保存 */
    void save(CrmsProductPushAnnualCheck check);
    /* 批量保存 */
    void batchSave(List<CrmsProductPushAnnualCheck> entitys);
    /* 修改 */
    void update(CrmsProductPushAnnualCheck check);
    /* 单个删除 */
    void delete(Long id);
    /* 根据id查询 */
    CrmsProductPushAnnualCheck getById(Long id);
    /* 根据ids批量删除 多个id用逗号,隔开 */
    void deletesByIds(String ids);
    /* 分页查询 */
    PageResult pageQuery(CrmsProductMainResourcePublishVo vo,String information,String fromSite,Integer selectUse);

    /**
     * The year is passed as a String, not a number; the method returns one record.
     */
    CrmsProductPushAnnualCheck findByYser(String year);

    /**
     * Takes no arguments; each row comes back as a map with String keys.
     */
    List<Map<String, Object>> findResourceByYear();

    /**
     * Takes one String and returns a single record, not a list.
     */
    CrmsProductPushAnnualCheck selectTime(String information);

    /**
     * Takes the site name as a String and returns a single record.
     */
    CrmsProductPushAnnualCheck findLastClearOne(String siteName);
}

/*
 * Contract for published main-resource records. Besides the usual CRUD and paged queries, some
 * reads return fastjson JSONObject views instead of the entity. Other operations look up lists by
 * source id, resource ids, MD5 values or a time-bounded query, return a ranking as key-value maps,
 * and run a check against the current servlet request.
 */
package com.torvarex.material.product.service;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.model.CrmsProductMainResourcePublish;
import com.torvarex.material.product.vo.CrmsProductMainResourcePublishVo;
import com.torvarex.material.product.vo.MainPublishResourceQuery;
import com.torvarex.spider.base.PageResult;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public interface CrmsProductMainResourcePublishService {

    /* 单个保存 */
    void save(CrmsProductMainResourcePublish publish);
    /* 批量保存 */
    void batchSave(List<CrmsProductMainResourcePublish> entitys);
    /* 修改 */
    void update(CrmsProductMainResourcePublish publish);
    /* 单个删除 */
    void delete(Long id);
    /* 根据id查询 */
    JSONObject getById(Long id);
    /* 根据ids批量删除 多个id用逗号,隔开 */
    void deletesByIds(String ids);
    /* 分页查询 */
    PageResult pageQuery(CrmsProductMainResourcePublishVo vo);

    /**
     * Overload of pageQuery that adds an Integer filter; because the Integer is boxed, callers may
     * pass null.
     */
    PageResult pageQuery(CrmsProductMainResourcePublishVo vo,Integer effective);

    /**
     * Returns a JSONObject, like getById, rather than the entity type.
     */
    JSONObject findById(Long id);

    /**
     * Takes the full entity and returns nothing, so any result must be read back afterwards.
     */
    void publish(CrmsProductMainResourcePublish publish);

    PageResult findIntegralTemp(CrmsProductMainResourcePublishVo vo);

    /**
     * The source id is a String here, while record ids elsewhere are Long.
     */
    List<CrmsProductMainResourcePublish> findBycontentSourceId(String sourceId);

    /**
     * Each ranking row is a Map from String keys to Object values, not a typed entity.
     */
    List<Map<String, Object>> scoreRanking();

    /**
     * Receives the raw HttpServletRequest and returns nothing, so callers have no result value to
     * branch on.
     */
    void checkUserGroup(HttpServletRequest request);

    /**
     * The catalog id is passed as a String, and the counts come back inside a JSONObject.
     */
    JSONObject getResourceCountByCatalog(String catalogId);

    //根据主资源ids进行查询;
    List<CrmsProductMainResourcePublish> findListByResourceIds(List<Long> ids);

    /**
     * Takes the same view object as pageQuery but returns a plain List with no paging.
     */
    List<CrmsProductMainResourcePublish> findMainResourcePublish(CrmsProductMainResourcePublishVo vo);

    void updateOldResourceProgramType();

    /**
     * Has the same String argument and List return as findBycontentSourceId; only the name tells
     * them apart.
     */
    List<CrmsProductMainResourcePublish> findBycontentSourceIdDelete(String sourceId);

    void saveByOperation(CrmsProductMainResourcePublish crmsProductMainResourcePublish);

    List<CrmsProductMainResourcePublish> findByCopyrightEndTime();

    /**
     * Returns a boxed Long, so callers should allow for null.
     */
    Long getResourceIndexByGroupId(String groupId);

    /**
     * Returns only id Strings, not whole records.
     */
    List<String> findContentResourceIdByTime(MainPublishResourceQuery query);

    /**
     * Takes a list of MD5 value Strings and returns the matching records as one list.
     */
    List<CrmsProductMainResourcePublish> findByMD5Values(List<String> md5ValueList);

}

/*
 * Declares access to RpMapResourceWorkgroup rows that link a resource id to a workgroup id. It
 * covers single, batch and id-string writes, finders by resource, by workgroup or by both, and
 * Long counts, one of which is narrowed further by an Integer type. Paged queries are driven by
 * RpMapResourceWorkgroupVo.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.RpMapResourceWorkgroup;
import com.torvarex.material.product.vo.RpMapResourceWorkgroupVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface RpMapResourceWorkgroupService {

    /**
     * rollbackFor = Exception.class makes checked exceptions roll back too, not only runtime ones.
     * REQUIRED joins the caller's transaction if one is active.
     */
    void save(RpMapResourceWorkgroup rpMapResourceWorkgroup);

    void batchSave(List<RpMapResourceWorkgroup> rpMapResourceWorkgroupList);

    void update(RpMapResourceWorkgroup rpMapResourceWorkgroup);

    void delete(Long id);

    void deletesByIds(String ids);

    void deleteInBatch(List<RpMapResourceWorkgroup> rpMapResourceWorkgroupList);

    RpMapResourceWorkgroup getById(Long id);

    PageResult pageQuery(RpMapResourceWorkgroupVo rpMapResourceWorkgroupVo);

    List<RpMapResourceWorkgroup> findAllByWorkGroupId(Long workGroupId);

    List<RpMapResourceWorkgroup> findAllByResouceId(Long resourceId);

    List<RpMapResourceWorkgroup> findAllByResouceIdAndWorkGroupId(Long resourceId, Long workGroupId);

    Long countByResourceIdTypeAndWorkGroupId(Long resourceId, Integer type, Long workGroupId);

    List<Long> findHideWorkGroupIdsByResourceIdAndType(Long resourceId, Integer type);

    List<RpMapResourceWorkgroup> findHideWorkGroupsByResourceId(Long resourceId);

    List<Long> findHideWorkGroupIdsByResourceId(Long resourceId);

    /**
     * Takes one resource id and a list of workgroup ids and returns strings;
     * countResourcePoolShare takes the same pair and returns a Long count instead.
     */
    List<String> getResourceAllPoolSharePermission(Long resourceId, List<Long> workGroupIdsList);

    Long countResourcePoolShare(Long resourceId,List<Long> workGroupIdsList);

    Long countPoolShareByResourceId(Long resourceId);
}

/*
 * Declares persistence operations on ResourceOverrate records, addressed by record id, by a string
 * of ids or by a resource id, plus a paged query whose filter comes from ResourceOverrateVo.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.ResourceOverrate;
import com.torvarex.material.product.vo.ResourceOverrateVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface ResourceOverrateService {

    void save(ResourceOverrate resourceOverrate);

    void batchSave(List<ResourceOverrate> resourceOverrateList);

    void update(ResourceOverrate resourceOverrate);

    void delete(Long id);

    void deletesByIds(String ids);

    ResourceOverrate getById(Long id);

    PageResult pageQuery(ResourceOverrateVo resourceOverrateVo);

    List<ResourceOverrate> findByResourceId(Long id);
}

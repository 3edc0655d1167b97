/*
 * Public library records of resources, keyed by an Integer id: save, update, delete and query,
 * plus lookups from a resource.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.PublicResource;
import com.torvarex.material.product.vo.PublicResourceVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface PublicResourceService {

    /**
     * 保存
     */
    void save(PublicResource publicResource);

    /**
     * 批量
     */
    void batchSave(List<PublicResource> publicResourceList);

    /**
     * 修改
     */
    void update(PublicResource publicResource);

    /**
     * 删除
     */
    void delete(Integer id);

    /**
     * Deletes the given records as one batch, not by id.
     */
    void deleteInBatch(List<PublicResource> publicResourceList);

    /**
     * 删除（根据ID 批量删除）
     */
    void deletesByIds(String ids);

    /**
     * 根据Id获取
     */
    PublicResource getById(Integer id);

    /**
     * 分页查询
     */
    PageResult pageQuery(PublicResourceVo publicResourceVo);

    /**
     * Looks up by the resource's content source id, a String.
     */
    List<PublicResource> findAllByResourceId(String contentSourceId);

    /**
     * Looks up by the Long resource id, as getPubResourcesByResourceId also does.
     */
    List<PublicResource> findPubResourcesByResourceId(Long resourceId);

    List<PublicResource> getPubResourcesByResourceId(Long resourceId);
}

/*
 * Declares the operations for column classifications, which are linked through parent ids: CRUD
 * and paging, plus finders by parent id, type, name and tenant.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.ColumnClassify;
import com.torvarex.material.product.vo.ColumnClassifyVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface ColumnClassifyService {
    void save(ColumnClassify columnClassify);

    void batchSave(List<ColumnClassify> columnClassifys);

    void update(ColumnClassify columnClassify);

    void delete(Long id);

    ColumnClassify getById(Long id);

    void deletesByIds(String ids);

    /**
     * 分页查询,请确保pageIndex、pageSize已添加
     */
    PageResult pageQuery(ColumnClassifyVo columnClassifyVo);

    /**
     * queryById is overloaded: a primitive long returns one classification and a list of Long ids
     * returns many. Passing a boxed Long therefore picks this single-result version through
     * unboxing, and a null Long fails at that unboxing.
     */
    ColumnClassify queryById(long parentColumnId);

    List<ColumnClassify> queryById(List<Long> ids);

    ColumnClassify findByNameAndTypeAndParentId(String name, Integer type, Long cid);
    List<ColumnClassify> findByParentId(Long pid);
    List<ColumnClassify> findByTenantid(String tenantid);
    List<ColumnClassify> findByParentIdAndType(Long key, Integer type);

    List<ColumnClassify> findByParentIdAndTypeNotin(Long parentId, Integer type);

    ColumnClassify findByTypeAndParentIdAndNameAndTenantid(int type, Long parentId, String name, String tenantid);
    ColumnClassify findByTypeAndParentId(int type, Long parentId);
    /**
     * findById takes a boxed Long, so unlike queryById(long) the call itself does not unbox the
     * id.
     */
    ColumnClassify findById(Long classifyId);
}

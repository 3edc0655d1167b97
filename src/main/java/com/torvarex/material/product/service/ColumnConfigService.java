/*
 * Declares the operations for column configurations: CRUD and paging, adding, updating and
 * deleting columns through request objects, reading the minimum and maximum order flag,
 * drag-to-reorder moves, and finders by tenant, module, type, code and classification. Several
 * finders return results in ascending order of the order flag.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.ColumnConfig;
import com.torvarex.material.product.vo.ColumnConfigVo;
import com.torvarex.material.product.vo.request.DelColumnVo;
import com.torvarex.material.product.vo.request.UpdateColumnVo;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.base.ResultDTO;

import java.util.List;

public interface ColumnConfigService {
    void save(ColumnConfig columnConfig);

    void batchSave(List<ColumnConfig> columnConfigs);

    void update(ColumnConfig columnConfig);

    void delete(Long id);

    ColumnConfig getById(Long id);

    void deletesByIds(String ids);

    /**
     * 分页查询,请确保pageIndex、pageSize已添加
     */
    PageResult pageQuery(ColumnConfigVo columnConfigVo);

    ResultDTO addColumn(ColumnConfigVo columnConfigVo);

    /**
     * getByIds takes a raw List, so the compiler does not check the element type of the ids.
     */
    List<ColumnConfig> getByIds(List ids);

    void updateColumn(UpdateColumnVo updateColumnVo);

    void delColumn(DelColumnVo updateColumnVo);

    List<ColumnConfig> getAllConfig();

    /**
     * The maximum comes back as a boxed Long while the minimum below is a primitive long, so only
     * the maximum can carry null to the caller.
     */
    Long findMaxOrderFlag();

    long findMiniOrderFlag();

    List<ColumnConfig> findByTypeAndCodeAndModuleNameAndTenantid(Integer type, String code,String moduleName,String tenantid);
    List<ColumnConfig> findByTenantid(String tenantid);
    ColumnConfig queryById(Long id);

    List<ColumnConfig> findByModuleNameAndTenantidOrderByOrderFlagAsc(String moduleNamePriId, String tenantid);
    /**
     * 栏目的位置拖动
     * @param currentId,targetId
     */
    Long moveColumn(Long currentId, Long targetId,Long classifyId);
    List<ColumnConfig> findByClassifyIdAndTypeAndModuleNameAndTenantidOrderByOrderFlagAsc(Long classifyId, int type, String moduleName, String tenantid);
}

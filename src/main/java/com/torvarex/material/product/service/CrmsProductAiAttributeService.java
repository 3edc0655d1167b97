/*
 * Declares the operations for AI attributes of products: CRUD and paging, storing attributes from
 * a task result string for a content source, reading the top attributes, and listing the
 * attributes of one content source.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.CrmsProductAiAttribute;
import com.torvarex.material.product.vo.CrmsProductAiAttributeVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface CrmsProductAiAttributeService {
    void save(CrmsProductAiAttribute crmsProductAiAttribute);

    void batchSave(List<CrmsProductAiAttribute> crmsProductAiAttributes);

    void update(CrmsProductAiAttribute crmsProductAiAttribute);

    void delete(Long id);

    CrmsProductAiAttribute getById(Long id);

    void deletesByIds(String ids);

    /**
     * 分页查询,请确保pageIndex、pageSize已添加
     */
    PageResult pageQuery(CrmsProductAiAttributeVo crmsProductAiAttributeVo);

    void saveByTaskresult(String contentSourceId, String taskResult);

    /**
     * Returns a raw List, so this signature does not fix the element type.
     */
    List getAttributesTop();

    List<CrmsProductAiAttribute> getByContentSourceId(String contentSourceId);
}

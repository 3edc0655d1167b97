/*
 * Stores inspection results of resources and reads them back by id, resource id, content source id
 * or a paged query. getTechInfo and listExcelExportTechInfo take the same id and BugItemVo filter:
 * the first wraps its answer in a ResultDTO, the second returns export rows.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.ProductInspectResult;
import com.torvarex.material.product.vo.BugItemVo;
import com.torvarex.material.product.vo.ProductInspectResultExportVo;
import com.torvarex.material.product.vo.ProductInspectResultVo;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.base.ResultDTO;

import java.util.List;

public interface ProductInspectResultService {

    void save(ProductInspectResult productInspectResult);

    void batchSave(List<ProductInspectResult> productInspectResultList);

    void update(ProductInspectResult productInspectResult);

    void delete(Long id);

    /**
     * Takes the ids as one String rather than a list.
     */
    void deletesByIds(String ids);

    ProductInspectResult getById(Long id);

    PageResult pageQuery(ProductInspectResultVo productInspectResultVo);

    void deleteByResourceId(Long resourceId);

    ResultDTO getTechInfo(String id,BugItemVo params);

    List<ProductInspectResultExportVo> listExcelExportTechInfo(String id, BugItemVo params);

    List<ProductInspectResult> getByContentSourceId(String contentSourceId);

    /**
     * Counts matches for the same kind of vo that pageQuery takes.
     */
    Long getCount(ProductInspectResultVo productInspectResultVo);
}

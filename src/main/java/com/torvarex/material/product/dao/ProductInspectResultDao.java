/*
 * Counts inspection result rows that match the filter fields carried by a ProductInspectResultVo.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.ProductInspectResult;
import com.torvarex.material.product.vo.ProductInspectResultVo;
import com.torvarex.spider.base.BaseDao;
import org.springframework.stereotype.Repository;

/**
 * 技审结果表 crms_product_inspect_result。
 */
@Repository
public class ProductInspectResultDao extends BaseDao<ProductInspectResult> {

    /**
     * Delegates to the inherited selectCount with the statement named "getCount" and passes the vo
     * unchanged as the parameter object.
     */
    public Long getCount(ProductInspectResultVo productInspectResultVo) {
        return selectCount("getCount", productInspectResultVo);
    }
}

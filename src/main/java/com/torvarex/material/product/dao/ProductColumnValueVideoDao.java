/*
 * Deletes catalog value rows by contentSourceId. It overrides the inherited comma-separated delete
 * because the key is a string, and adds a delete that takes a list.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.ProductColumnValueVideo;
import com.torvarex.spider.base.BaseDao;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.springframework.stereotype.Repository;

/**
 * 资源编目值表 crms_product_column_value_video，主键是资源的 contentSourceId（字符串）。
 */
@Repository
public class ProductColumnValueVideoDao extends BaseDao<ProductColumnValueVideo> {

    /** 主键是 contentSourceId，"id1,id2" 按字符串拆分 */
    @Override
    public int deleteByIds(String ids) {
        // Splits on commas, trims each part and drops blanks, so " a, ,b " becomes [a, b].
        List<String> idList = Arrays.stream(ids.split(",")).map(String::trim).filter(s -> !s.isEmpty())
                .collect(Collectors.toList());
        // Returns 0 without a query when nothing remains, as for ",,", whose split yields no
        // parts.
        return idList.isEmpty() ? 0 : sqlSessionTemplate.delete(statement("deleteByIds"), idList);
    }

    /** 根据contentSourceId集合删除 */
    public int deleteByContentIds(List<String> contentSourceIds) {
        // The same empty guard as above keeps an empty list away from the shared deleteByIds
        // statement.
        if (contentSourceIds == null || contentSourceIds.isEmpty()) {
            return 0;
        }
        // Reuses the deleteByIds statement, so both methods bind a list of id strings in the same
        // way.
        return sqlSessionTemplate.delete(statement("deleteByIds"), contentSourceIds);
    }
}

/*
 * Reads every integral rule template in one query, on top of the inherited CRUD.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.CrmsProductIntegralTemp;
import com.torvarex.spider.base.BaseDao;
import java.util.List;
import org.springframework.stereotype.Repository;

/**
 * 积分规则模板表 crms_product_integral_temp。
 */
@Repository
public class CrmsProductIntegralTempDao extends BaseDao<CrmsProductIntegralTemp> {

    public List<CrmsProductIntegralTemp> findAllIntegralTemp() {
        // No filter is passed, and an empty list comes back when no templates exist.
        return sqlSessionTemplate.selectList(statement("findAllIntegralTemp"));
    }
}

/*
 * Reads annual check records by year, by tenant for the current year, and by tenant for the latest
 * one. Each method returns one row or null.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.CrmsProductPushAnnualCheck;
import com.torvarex.spider.base.BaseDao;
import org.springframework.stereotype.Repository;

/**
 * 推送产品年检表 crms_product_push_annual_check。
 */
@Repository
public class CrmsProductPushAnnualCheckDao extends BaseDao<CrmsProductPushAnnualCheck> {

    /** 该年份的年检记录 */
    public CrmsProductPushAnnualCheck findByYser(String year) {
        // The year is passed as a string, as the mapped SQL receives it.
        return sqlSessionTemplate.selectOne(statement("findByYser"), year);
    }

    /** 租户本年度的年检记录 */
    public CrmsProductPushAnnualCheck selectTime(String tenantId) {
        // Only a tenant id is passed, so the mapped SQL decides which year counts as current.
        return sqlSessionTemplate.selectOne(statement("selectTime"), tenantId);
    }

    /** 租户最近一次的年检记录 */
    public CrmsProductPushAnnualCheck findLastClearOne(String tenantId) {
        // This picks one record among possibly many for the tenant, so the SQL must narrow the
        // result to a single row.
        return sqlSessionTemplate.selectOne(statement("findLastClearOne"), tenantId);
    }
}

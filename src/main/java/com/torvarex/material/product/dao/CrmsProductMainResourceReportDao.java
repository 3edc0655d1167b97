/*
 * Reads the report of a resource and marks its reports handled, keyed by contentSourceId.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.CrmsProductMainResourceReport;
import com.torvarex.spider.base.BaseDao;
import org.springframework.stereotype.Repository;

/**
 * 资源举报表 crms_product_main_resource_report。status：1 待处理，2 已处理（资源已下架）。
 */
@Repository
public class CrmsProductMainResourceReportDao extends BaseDao<CrmsProductMainResourceReport> {

    public CrmsProductMainResourceReport findBycontentSourceId(String contentSourceId) {
        // This expects at most one report per resource, since several would make selectOne throw.
        return sqlSessionTemplate.selectOne(statement("findBycontentSourceId"), contentSourceId);
    }

    /** 资源的举报记录置为已处理（status 2） */
    public int updateStatusByContentSourceId(String contentSourceId) {
        // Returns the number of reports updated, which is zero when the resource was never
        // reported.
        return sqlSessionTemplate.update(statement("updateStatusByContentSourceId"), contentSourceId);
    }
}

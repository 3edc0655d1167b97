/*
 * Reads share records by shared resource and catalog, lists them unpaged, and sets the share
 * status of many records in one update. Calls with two values pack their arguments into a named
 * map.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.CrmsProductShareLog;
import com.torvarex.spider.base.BaseDao;
import com.torvarex.spider.base.PageRequest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.stereotype.Repository;

/**
 * 资源共享记录表 crms_product_share_log（查询中表别名 l）。
 */
@Repository
public class CrmsProductShareLogDao extends BaseDao<CrmsProductShareLog> {

    public CrmsProductShareLog queryBySharedReSourceIdAndCatalogId(Long sharedResourceId, Long catalogId) {
        Map<String, Object> param = new HashMap<>();
        param.put("sharedResourceId", sharedResourceId);
        param.put("catalogId", catalogId);
        // Returns null when the resource was never shared into the catalog, and a duplicate pair
        // makes selectOne throw.
        return sqlSessionTemplate.selectOne(statement("queryBySharedReSourceIdAndCatalogId"), param);
    }

    /** 条件同 findPage，不分页，按添加时间倒序 */
    public List<CrmsProductShareLog> findNoPage(PageRequest shareLogVo) {
        // Loads every match into memory in a single list.
        return sqlSessionTemplate.selectList(statement("findNoPage"), shareLogVo);
    }

    public int updateByIds(List<Long> ids, int shareStatus) {
        // ids and shareStatus are the names the mapped update binds, so one statement covers every
        // listed record.
        Map<String, Object> param = new HashMap<>();
        param.put("ids", ids);
        param.put("shareStatus", shareStatus);
        // Returns the number of rows changed, which can be lower than the size of ids when some
        // ids have no row.
        return sqlSessionTemplate.update(statement("updateByIds"), param);
    }
}

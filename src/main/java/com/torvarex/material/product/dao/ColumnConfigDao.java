/*
 * Accesses the custom catalog field table by code, in full, or filtered by an entity or a request
 * object. Ordering of the lists happens in the mapped SQL, not here.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.ColumnConfig;
import com.torvarex.spider.base.BaseDao;
import com.torvarex.spider.base.PageRequest;
import java.util.List;
import org.springframework.stereotype.Repository;

/**
 * 自定义编目字段表 crms_column_config，code 全局唯一。
 */
@Repository
public class ColumnConfigDao extends BaseDao<ColumnConfig> {

    public ColumnConfig getByCode(String code) {
        // This is a single-row read that returns null when the code is absent.
        return sqlSessionTemplate.selectOne(statement("getByCode"), code);
    }

    public int deleteByCode(String code) {
        // Returns the deleted row count, which is zero for an unknown code.
        return sqlSessionTemplate.delete(statement("deleteByCode"), code);
    }

    /** 全部编目字段，按 orderFlag 升序 */
    public List<ColumnConfig> getAllConfig() {
        // No parameter is passed, so the whole table is read into memory.
        return sqlSessionTemplate.selectList(statement("getAllConfig"));
    }

    /** 以非空字段为条件查询，按 orderFlag 升序 */
    public List<ColumnConfig> getList(ColumnConfig columnConfig) {
        return sqlSessionTemplate.selectList(statement("getList"), columnConfig);
    }

    /** 以 vo 的非空字段为条件查询，按 vo 的 orderField（orderFlag）/orderDirection 排序 */
    public List<ColumnConfig> getListByVo(PageRequest columnConfigVo) {
        // The request object is handed to the mapped SQL as it is; its fields supply both the
        // filters and the sort.
        return sqlSessionTemplate.selectList(statement("getListByVo"), columnConfigVo);
    }
}

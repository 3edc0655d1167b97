/*
 * Looks up catalog classification rows. One query filters by whatever the passed object holds, and
 * the other excludes one type under a given parent.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.ColumnClassify;
import com.torvarex.spider.base.BaseDao;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.stereotype.Repository;

/**
 * 编目分类表 crms_column_classify。
 */
@Repository
public class ColumnClassifyDao extends BaseDao<ColumnClassify> {

    /** 以 vo 的非空字段（name、type、parentId、tenantid）为条件查询 */
    public List<ColumnClassify> getList(Object columnClassifyVo) {
        // The parameter is typed Object, so any object with the named properties can serve as the
        // filter.
        return sqlSessionTemplate.selectList(statement("getList"), columnClassifyVo);
    }

    /** 父分类下类型不等于 type 的分类 */
    public List<ColumnClassify> findByParentIdAndTypeNotin(Long parentId, Integer type) {
        // Both values go into the map as given; no null check is made here before the SQL binds
        // them by name.
        Map<String, Object> param = new HashMap<>();
        param.put("parentId", parentId);
        param.put("type", type);
        return sqlSessionTemplate.selectList(statement("findByParentIdAndTypeNotin"), param);
    }
}

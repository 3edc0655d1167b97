/*
 * Reads catalogue records in fixed-size slices ordered by id. The transport service walks these
 * slices by advancing offset by the number of rows each slice returned.
 */
package com.torvarex.material.product.jiangsu.dao;

import com.torvarex.material.product.jiangsu.dao.domain.Allcatalogue;
import com.torvarex.spider.base.BaseDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 江苏目录数据表 allcatalogue（待转存到素材库的记录）
 */
@Repository
public class AllcatalogueDao extends BaseDao<Allcatalogue> {

    /**
     * 按 id 排序，从第 offset 条起取 size 条
     */
    public List<Allcatalogue> findBatch(int offset, int size) {
        // The mapped query reads the two values under exactly these keys, offset and size.
        Map<String, Object> params = new HashMap<>();
        params.put("offset", offset);
        params.put("size", size);
        return sqlSessionTemplate.selectList(statement("findBatch"), params);
    }
}

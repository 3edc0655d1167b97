/*
 * MyBatis data access for resource overrate status rows, with a lookup of every row for one
 * resource id.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.ResourceOverrate;
import com.torvarex.spider.base.BaseDao;
import java.util.List;
import org.springframework.stereotype.Repository;

/**
 * 资源新增码率状态表 crms_resource_overrate。
 */
@Repository
public class ResourceOverrateDao extends BaseDao<ResourceOverrate> {

    /**
     * MyBatis gives an empty list, not null, when nothing matches.
     */
    public List<ResourceOverrate> findByResourceId(Long resourceId) {
        return sqlSessionTemplate.selectList(statement("findByResourceId"), resourceId);
    }
}

/*
 * Finds one user's collection of a resource and all collections of a resource. Both take a partly
 * filled entity as the query parameter.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.CrmsProductMainResourceCollection;
import com.torvarex.spider.base.BaseDao;
import java.util.List;
import org.springframework.stereotype.Repository;

/**
 * 用户收藏的发布资源表 crms_product_main_resource_collection。
 */
@Repository
public class CrmsProductMainResourceCollectionDao extends BaseDao<CrmsProductMainResourceCollection> {

    /** 该用户（addUserId/addUser、tenantid）对该资源（contentSourceId）的收藏记录 */
    public CrmsProductMainResourceCollection findByUserAndContentSourceId(CrmsProductMainResourceCollection collection) {
        // Only the user, tenant and resource fields need setting. Null means not collected, and
        // more than one match makes selectOne throw.
        return sqlSessionTemplate.selectOne(statement("findByUserAndContentSourceId"), collection);
    }

    /** 该资源（contentSourceId）的全部收藏记录 */
    public List<CrmsProductMainResourceCollection> findByContentSourceId(CrmsProductMainResourceCollection collection) {
        // An empty list means no one has collected the resource.
        return sqlSessionTemplate.selectList(statement("findByContentSourceId"), collection);
    }
}

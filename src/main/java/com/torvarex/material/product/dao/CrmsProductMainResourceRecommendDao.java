/*
 * Looks up the recommendation record of a resource and pages through records. Both pass the
 * caller's object to the mapped SQL.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.CrmsProductMainResourceRecommend;
import com.torvarex.spider.base.BaseDao;
import com.torvarex.spider.base.PageRequest;
import com.torvarex.spider.base.PageResult;
import org.springframework.stereotype.Repository;

/**
 * 资源推荐表 crms_product_main_resource_recommend。status：1 推荐中，2 已推荐，3 待推荐。
 */
@Repository
public class CrmsProductMainResourceRecommendDao extends BaseDao<CrmsProductMainResourceRecommend> {

    /** 资源（contentSourceId，给出 tenantid 时限该租户）的推荐记录 */
    public CrmsProductMainResourceRecommend findByContentSourceId(CrmsProductMainResourceRecommend recommend) {
        // selectOne throws when several rows match, so the fields that are set must narrow the
        // result to one record.
        return sqlSessionTemplate.selectOne(statement("findByContentSourceId"), recommend);
    }

    /** 推荐记录分页（条件：status、externalRecommendId 等） */
    public PageResult findPageNew(PageRequest recommendVo) {
        // Paging goes through the inherited helper, using a statement id separate from the default
        // page query.
        return page("findPageNew", recommendVo);
    }
}

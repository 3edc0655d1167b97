/*
 * Reads third-party recommendation services in full, by a list of ids, or by name.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.CrmsRecommendExternalService;
import com.torvarex.spider.base.BaseDao;
import java.util.List;
import org.springframework.stereotype.Repository;

/**
 * 资源推荐第三方服务表 crms_recommend_external_service。
 */
@Repository
public class CrmsRecommendExternalServiceDao extends BaseDao<CrmsRecommendExternalService> {

    /** 全部推荐服务 */
    public List<CrmsRecommendExternalService> getRecommendService() {
        // No filter is passed, and an empty list means no service is configured.
        return sqlSessionTemplate.selectList(statement("getRecommendService"));
    }

    public List<CrmsRecommendExternalService> getByIds(List<Integer> ids) {
        // The id list is the whole parameter. Ids with no row are simply absent from the result.
        return sqlSessionTemplate.selectList(statement("getByIds"), ids);
    }

    public CrmsRecommendExternalService findByName(String name) {
        // A name shared by several rows makes selectOne throw, and a missing name gives null.
        return sqlSessionTemplate.selectOne(statement("findByName"), name);
    }
}

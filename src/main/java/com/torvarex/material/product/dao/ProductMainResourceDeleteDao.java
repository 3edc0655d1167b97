/*
 * Reads recycle-bin copies of main-table rows for whoever is current in UserSession, matching on
 * that user's name and tenant.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.ProductMainResourceDelete;
import com.torvarex.material.common.model.User;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.BaseDao;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.stereotype.Repository;

/**
 * 回收站表 crms_product_main_resource_delete：放入回收站时从主表复制的一行（不带主表id），按 contentSourceId 对应主表。
 */
@Repository
public class ProductMainResourceDeleteDao extends BaseDao<ProductMainResourceDelete> {

    /** 当前登录用户（按用户名和租户）回收站中的全部记录，最近放入的在前 */
    public List<ProductMainResourceDelete> getMyRecycleList() {
        // A current user must be available from UserSession. A null user would throw at the
        // getters below.
        User user = UserSession.get();
        Map<String, Object> params = new HashMap<>(2);
        params.put("addUser", user.getUserName());
        // The key is spelled "tenantid" here, unlike the "tenantId" keys used elsewhere, so the
        // mapped statement must use this exact spelling.
        params.put("tenantid", user.getTenantId());
        return sqlSessionTemplate.selectList(statement("getMyRecycleList"), params);
    }
}

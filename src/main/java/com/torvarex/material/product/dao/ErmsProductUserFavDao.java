package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.ErmsProductUserFav;
import com.torvarex.spider.base.BaseDao;
import org.springframework.stereotype.Repository;

/**
 * 用户收藏表 erms_product_user_fav。
 */
@Repository
public class ErmsProductUserFavDao extends BaseDao<ErmsProductUserFav> {
}

package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.PublicResource;
import com.torvarex.spider.base.BaseDao;
import org.springframework.stereotype.Repository;

/**
 * 发现库资源表 crms_public_resource（Integer 主键）。
 */
@Repository
public class PublicResourceDao extends BaseDao<PublicResource> {
}

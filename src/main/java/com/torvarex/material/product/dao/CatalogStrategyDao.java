package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.CatalogStrategy;
import com.torvarex.spider.base.BaseDao;
import org.springframework.stereotype.Repository;

/**
 * 栏目转码组关联表 crms_catalog_strategy，主键为栏目id（catalogid）。
 */
@Repository
public class CatalogStrategyDao extends BaseDao<CatalogStrategy> {
}

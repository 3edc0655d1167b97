package com.torvarex.material.catalog.dao;

import com.torvarex.material.common.model.Catalog;
import com.torvarex.spider.base.BaseDao;
import org.springframework.stereotype.Repository;

/**
 * 栏目表 crms_catalog，主键 catalog_id。
 */
@Repository
public class CatalogDao extends BaseDao<Catalog> {
}

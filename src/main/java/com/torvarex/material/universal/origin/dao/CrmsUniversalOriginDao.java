package com.torvarex.material.universal.origin.dao;

import com.torvarex.material.common.model.CrmsUniversalOrigin;
import com.torvarex.spider.base.BaseDao;

import org.springframework.stereotype.Repository;

/**
 * 来源系统（crms_universal_origin）的数据访问。
 */
@Repository
public class CrmsUniversalOriginDao extends BaseDao<CrmsUniversalOrigin> {
}

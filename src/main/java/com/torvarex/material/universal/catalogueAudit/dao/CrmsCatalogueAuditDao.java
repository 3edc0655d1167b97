package com.torvarex.material.universal.catalogueAudit.dao;

import com.torvarex.spider.base.BaseDao;

import org.springframework.stereotype.Repository;

/**
 * 栏目审核数据访问。
 * 代码里只注入了该 DAO（ProductMainResourceServiceImpl），没有调用它的任何方法，
 * 也没有对应的栏目审核模型类，因此映射文件里没有语句，实体类型暂用 Object。
 */
@Repository
public class CrmsCatalogueAuditDao extends BaseDao<Object> {
}

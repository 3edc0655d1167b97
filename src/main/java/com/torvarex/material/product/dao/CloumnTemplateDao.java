/*
 * Reads and deletes catalog templates by code and tenant, on top of the inherited CRUD. Each
 * method wraps its arguments into the parameter the mapped statement expects (a bare value, a
 * named map or the entity itself) and returns what MyBatis yields.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.CloumnTemplate;
import com.torvarex.spider.base.BaseDao;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.stereotype.Repository;

/**
 * 编目模板表 crms_cloumn_template。初始模板存于租户 "default" 下，各租户持有按 code 克隆的副本。
 */
@Repository
public class CloumnTemplateDao extends BaseDao<CloumnTemplate> {

    /** 删除该 code 的全部模板（初始模板及各租户副本） */
    public int deleteByCode(String code) {
        // Returns the number of rows removed, which is zero when no template carries this code.
        return sqlSessionTemplate.delete(statement("deleteByCode"), code);
    }

    public CloumnTemplate getByCodeAndTenant(String code, String tenantid) {
        // The map keys code and tenantid are the names the mapped SQL binds, so renaming either
        // breaks the lookup.
        Map<String, Object> param = new HashMap<>();
        param.put("code", code);
        param.put("tenantid", tenantid);
        // selectOne yields null when nothing matches and throws when more than one row matches.
        return sqlSessionTemplate.selectOne(statement("getByCodeAndTenant"), param);
    }

    /** 租户的模板（有默认模板时取默认模板） */
    public CloumnTemplate getByTenantId(String tenantid) {
        // Only the tenant id is passed, so the choice of a default template is made in the mapped
        // SQL.
        return sqlSessionTemplate.selectOne(statement("getByTenantId"), tenantid);
    }

    /** 租户已拥有的、code 在给定列表中的模板 */
    public List<CloumnTemplate> getDefaultTemplate(List<String> codes, String tenantid) {
        Map<String, Object> param = new HashMap<>();
        param.put("codes", codes);
        param.put("tenantid", tenantid);
        // An empty list comes back when the tenant owns none of the given codes.
        return sqlSessionTemplate.selectList(statement("getDefaultTemplate"), param);
    }

    /** 以非空字段为条件查询 */
    public List<CloumnTemplate> getList(CloumnTemplate cloumnTemplate) {
        // The entity itself is the filter object, so unset fields do not narrow the query.
        return sqlSessionTemplate.selectList(statement("getList"), cloumnTemplate);
    }
}

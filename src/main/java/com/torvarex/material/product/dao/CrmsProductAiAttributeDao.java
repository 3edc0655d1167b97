/*
 * Reads AI-derived attributes per resource and a ranked attribute frequency list. It also runs
 * inserts chosen by a statement id that the caller supplies.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.CrmsProductAiAttribute;
import com.torvarex.spider.base.BaseDao;
import java.util.List;
import org.springframework.stereotype.Repository;

/**
 * 资源AI属性表 crms_product_ai_attribute。
 */
@Repository
public class CrmsProductAiAttributeDao extends BaseDao<CrmsProductAiAttribute> {

    public List<CrmsProductAiAttribute> findByResourceId(String contentSourceId) {
        // An empty list means the resource has no stored attributes.
        return sqlSessionTemplate.selectList(statement("findByResourceId"), contentSourceId);
    }

    /** 出现次数最多的属性（attribute 与次数 sum），按次数降序 */
    public List getAttributesTop() {
        // The list is untyped, so callers must cast each row to the result type that the mapped
        // SQL returns.
        return sqlSessionTemplate.selectList(statement("getAttributesTop"));
    }

    /** 执行映射文件中的插入语句（如批量插入 "inserts"），返回插入行数 */
    public int insertBySql(String statementId, Object param) {
        // The caller supplies the statement id, so it must name an insert in this entity's mapper.
        return sqlSessionTemplate.insert(statement(statementId), param);
    }
}

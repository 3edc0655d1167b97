package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.ResourceReferenceRecord;
import com.torvarex.spider.base.BaseDao;
import org.springframework.stereotype.Repository;

/**
 * 文件引用计数表 crms_resource_reference_record。
 */
@Repository
public class ResourceReferenceRecordDao extends BaseDao<ResourceReferenceRecord> {
}

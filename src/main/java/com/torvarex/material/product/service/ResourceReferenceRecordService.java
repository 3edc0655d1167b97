/*
 * Persistence contract for ResourceReferenceRecord rows, with the usual save, batch save, update,
 * delete, id lookup and paging operations. findOneByMD5AndPath returns a single record, not a
 * list, for an MD5 and path pair.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.ResourceReferenceRecord;
import com.torvarex.material.product.vo.ResourceReferenceRecordVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface ResourceReferenceRecordService {

    void save(ResourceReferenceRecord resourceReferenceRecord);

    void batchSave(List<ResourceReferenceRecord> resourceReferenceRecordList);

    void update(ResourceReferenceRecord resourceReferenceRecord);

    void delete(Long id);

    void deletesByIds(String ids);

    ResourceReferenceRecord getById(Long id);

    PageResult pageQuery(ResourceReferenceRecordVo resourceReferenceRecordVo);

    ResourceReferenceRecord findOneByMD5AndPath(String md5, String path);
}

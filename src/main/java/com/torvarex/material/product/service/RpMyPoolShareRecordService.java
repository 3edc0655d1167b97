/*
 * Declares access to RpMyPoolShareRecord rows tied to a resource id and a workgroup id. It covers
 * saves, updates and deletes singly, in batches or by an id string, finders by either id or by
 * both, and PageResult queries driven by RpMyPoolShareRecordVo.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.RpMyPoolShareRecord;
import com.torvarex.material.product.vo.RpMyPoolShareRecordVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface RpMyPoolShareRecordService {

    /**
     * Not transactional, unlike save. It returns whatever the DAO's save returns.
     */
    long addRpMyPoolShareRecord(RpMyPoolShareRecord rpMyPoolShareRecord);

    void save(RpMyPoolShareRecord rpMyPoolShareRecord);

    void batchSave(List<RpMyPoolShareRecord> rpMyPoolShareRecordList);

    void update(RpMyPoolShareRecord rpMyPoolShareRecord);

    void delete(Long id);

    void deleteInBatch(List<RpMyPoolShareRecord> rpMyPoolShareRecordList);

    void deletesByIds(String ids);

    RpMyPoolShareRecord getById(Long id);

    PageResult pageQuery(RpMyPoolShareRecordVo rpMyPoolShareRecordVo);

    /**
     * Returns a page rather than a list, built from the same Vo type that pageQuery takes.
     */
    PageResult getResourceIdsWithDistinct(RpMyPoolShareRecordVo rpMyPoolShareRecordVo);

    List<RpMyPoolShareRecord> findAllByWorkGroupId(Long workGroupId);

    List<RpMyPoolShareRecord> findAllByResouceId(Long resourceId);

    List<RpMyPoolShareRecord> findAllByResouceIdAndWorkGroupId(Long resourceId, Long workGroupId);
}

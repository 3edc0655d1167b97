/*
 * Persistence contract for RpUrlShareRecord. Records can be looked up by share key, id or content
 * source id. It also offers generic save, update, delete and paging, and a method that adds a
 * record built from its separate fields.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.RpUrlShareRecord;
import com.torvarex.material.product.vo.RpUrlShareRecordVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface RpUrlShareRecordService {

    RpUrlShareRecord getByShareKey(String shareKey);

    void deletesByIds(String ids);

    RpUrlShareRecord getById(Long id);

    void save(RpUrlShareRecord rpUrlShareRecord);

    void batchSave(List<RpUrlShareRecord> rpUrlShareRecordList);

    void update(RpUrlShareRecord rpUrlShareRecord);

    void delete(Long id);

    PageResult pageQuery(RpUrlShareRecordVo rpUrlShareRecordVo);

    /**
     * Adds a share record from the content id, share URL and key, whether an access code is needed
     * and that code, validity in days, and the sharing user's name and id. It returns a Long
     * rather than the record.
     */
    Long addRpUrlShareRecord(String contentSourceId, String shareUrl, String shareKey, Integer needCode, String shareCode, Integer effectivedays,String username, String userId);

    void deleteInBatch(List<RpUrlShareRecord> rpUrlShareRecordList);

    /**
     * 根据contentSourceId获取
     *
     * @param contentSourceId
     * @return RpUrlShareRecords
     */
    List<RpUrlShareRecord> findAllByContentSourceId(String contentSourceId);
}

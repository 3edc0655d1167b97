/*
 * Spring service for pool share records that passes each call straight to RpMyPoolShareRecordDao.
 * Writes and deletes run in a transaction that rolls back on any exception, while reads and
 * addRpMyPoolShareRecord carry no transactional annotation. Batch deletion turns a list of records
 * into a comma-separated id string that deletesByIds hands to the DAO. The list lookups pass a
 * named mapped statement and a parameter map to selectList.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.RpMyPoolShareRecord;
import com.torvarex.material.product.dao.RpMyPoolShareRecordDao;
import com.torvarex.material.product.service.RpMyPoolShareRecordService;
import com.torvarex.material.product.vo.RpMyPoolShareRecordVo;
import com.torvarex.spider.base.PageResult;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RpMyPoolShareRecordServiceImpl implements RpMyPoolShareRecordService {

    @Autowired
    private RpMyPoolShareRecordDao rpMyPoolShareRecordDao;

    @Override
    public long addRpMyPoolShareRecord(RpMyPoolShareRecord rpMyPoolShareRecord) {
        return rpMyPoolShareRecordDao.save(rpMyPoolShareRecord);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(RpMyPoolShareRecord rpMyPoolShareRecord) {
        rpMyPoolShareRecordDao.save(rpMyPoolShareRecord);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<RpMyPoolShareRecord> rpMyPoolShareRecordList) {
        rpMyPoolShareRecordDao.batchSave(rpMyPoolShareRecordList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(RpMyPoolShareRecord rpMyPoolShareRecord) {
        rpMyPoolShareRecordDao.updateById(rpMyPoolShareRecord);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        rpMyPoolShareRecordDao.deleteById(id);
    }

    /**
     * Null or empty input does nothing, so the DAO is never called with an empty id string.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deleteInBatch(List<RpMyPoolShareRecord> rpMyPoolShareRecordList) {
        if (CollectionUtils.isNotEmpty(rpMyPoolShareRecordList)) {
            StringBuilder ids = new StringBuilder();
            for(RpMyPoolShareRecord rpMyPoolShareRecord : rpMyPoolShareRecordList){
                // Each id is followed by a comma, so records 5 and 9 give "5,9," before the
                // trailing comma is removed.
                ids.append(rpMyPoolShareRecord.getRecordId()).append(",");
            }
            // This is a direct call on this object, so it runs inside this method's transaction
            // rather than starting its own; for the example above it passes "5,9".
            this.deletesByIds(StringUtils.substringBeforeLast(ids.toString(), ","));
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids){
        rpMyPoolShareRecordDao.deleteByIds(ids);
    }

    @Override
    public RpMyPoolShareRecord getById(Long id) {
        RpMyPoolShareRecord rpMyPoolShareRecord = rpMyPoolShareRecordDao.getById(id);
        return rpMyPoolShareRecord;
    }

    @Override
    public PageResult pageQuery(RpMyPoolShareRecordVo rpMyPoolShareRecordVo) {
        return rpMyPoolShareRecordDao.findPage(rpMyPoolShareRecordVo);
    }

    @Override
    public PageResult getResourceIdsWithDistinct(RpMyPoolShareRecordVo rpMyPoolShareRecordVo) {
        return rpMyPoolShareRecordDao.getResourceIdsWithDistinct(rpMyPoolShareRecordVo);
    }

    @Override
    public List<RpMyPoolShareRecord> findAllByWorkGroupId(Long workGroupId) {
        // The map keys must match the parameter names that the mapped statement refers to.
        Map<String, Long> paramap = Maps.newHashMap();
        paramap.put("workGroupId", workGroupId);
        return rpMyPoolShareRecordDao.selectList("findAllByWorkGroupId", paramap);
    }

    @Override
    public List<RpMyPoolShareRecord> findAllByResouceId(Long resourceId) {
        Map<String, Long> paramap = Maps.newHashMap();
        paramap.put("resourceId", resourceId);
        return rpMyPoolShareRecordDao.selectList("findAllByResouceId", paramap);
    }

    /**
     * Both ids go into one parameter map, so the statement can filter on resource and work group
     * together.
     */
    @Override
    public List<RpMyPoolShareRecord> findAllByResouceIdAndWorkGroupId(Long resourceId, Long workGroupId) {
        Map<String, Long> paramap = Maps.newHashMap();
        paramap.put("resourceId", resourceId);
        paramap.put("workGroupId", workGroupId);
        return rpMyPoolShareRecordDao.selectList("findAllByResouceIdAndWorkGroupId", paramap);
    }
}

/*
 * Manages share-link records for content through RpUrlShareRecordDao. Most methods pass straight
 * through. addRpUrlShareRecord assembles a new record from its arguments and returns the id the
 * save leaves on it, and findAllByContentSourceId lists the records for one content source. Write
 * methods marked @Transactional roll back on any Exception. addRpUrlShareRecord and deleteInBatch
 * carry no such annotation here, so they join a transaction only when their caller has one.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.RpUrlShareRecord;
import com.torvarex.material.product.dao.RpUrlShareRecordDao;
import com.torvarex.material.product.service.RpUrlShareRecordService;
import com.torvarex.material.product.vo.RpUrlShareRecordVo;
import com.torvarex.spider.base.PageResult;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RpUrlShareRecordServiceImpl implements RpUrlShareRecordService {

    private static final Logger log = LoggerFactory.getLogger(RpUrlShareRecordServiceImpl.class);

    @Autowired
    private RpUrlShareRecordDao rpUrlShareRecordDao;


    /**
     * This performs an update by id, the same call as update, so it changes a row matched by the
     * record's id rather than inserting one.
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void saveShareInfo(RpUrlShareRecord rpUrlShareRecord) {
        rpUrlShareRecordDao.updateById(rpUrlShareRecord);
    }




    @Override
    public RpUrlShareRecord getByShareKey(String shareKey) {
        // Looks up by share key through the DAO's dedicated method rather than through a named
        // statement.
        return rpUrlShareRecordDao.getByShareKey(shareKey);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        rpUrlShareRecordDao.deleteByIds(ids);
    }

    @Override
    public RpUrlShareRecord getById(Long id) {
        RpUrlShareRecord rpUrlShareRecord = (RpUrlShareRecord) rpUrlShareRecordDao.getById(id);
        return rpUrlShareRecord;
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(RpUrlShareRecord rpUrlShareRecord) {
        rpUrlShareRecordDao.save(rpUrlShareRecord);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<RpUrlShareRecord> rpUrlShareRecordList) {
        rpUrlShareRecordDao.batchSave(rpUrlShareRecordList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(RpUrlShareRecord rpUrlShareRecord) {
        rpUrlShareRecordDao.updateById(rpUrlShareRecord);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        rpUrlShareRecordDao.deleteById(id);
    }


    @Override
    public PageResult pageQuery(RpUrlShareRecordVo rpUrlShareRecordVo) {
        return rpUrlShareRecordDao.findPage(rpUrlShareRecordVo);
    }

    @Override
    public Long addRpUrlShareRecord(String contentSourceId, String shareUrl, String shareKey,
                                 Integer needCode, String shareCode, Integer effectivedays,String username,
                                 String userId) {

        RpUrlShareRecord rpUrlShareRecord = new RpUrlShareRecord();
        rpUrlShareRecord.setContentSourceId(contentSourceId);
        rpUrlShareRecord.setShareUrl(shareUrl);
        rpUrlShareRecord.setShareKey(shareKey);
        rpUrlShareRecord.setNeedCode(needCode);
        rpUrlShareRecord.setShareCode(shareCode);
        rpUrlShareRecord.setEffectivedays(effectivedays);
        // Every new record starts with timeFlag 0 and a creation time of now; the other fields
        // come straight from the arguments.
        rpUrlShareRecord.setTimeFlag(0);
        rpUrlShareRecord.setUsername(username);
        rpUrlShareRecord.setUserId(userId);
        rpUrlShareRecord.setCreateTime(new Date());
        rpUrlShareRecordDao.save(rpUrlShareRecord);

        // The id is read back from the same object after save, so it is whatever the save set on
        // it.
        return rpUrlShareRecord.getId();
    }

    @Override
    public void deleteInBatch(List<RpUrlShareRecord> rpUrlShareRecordList) {
        // Null or empty input is a no-op. Otherwise each record is deleted by its id with a
        // separate DAO call, so without a caller transaction a failure midway keeps the deletions
        // already made.
        if (CollectionUtils.isNotEmpty(rpUrlShareRecordList)) {
            for (RpUrlShareRecord rpUrlShareRecord : rpUrlShareRecordList) {
                rpUrlShareRecordDao.deleteById(rpUrlShareRecord.getId());
            }
        }
    }

    /**
    * 根据contentSourceId获取
    *
    * @param contentSourceId
    * @return RpUrlShareRecords
    */
    @Override
    public List<RpUrlShareRecord> findAllByContentSourceId(String contentSourceId) {

        Map<String, Object> params = new HashMap<>();

        // The key must match the parameter name the findAllByContentSourceId statement reads.
        params.put("contentSourceId", contentSourceId);

        return rpUrlShareRecordDao.selectList("findAllByContentSourceId", params);

    }
}

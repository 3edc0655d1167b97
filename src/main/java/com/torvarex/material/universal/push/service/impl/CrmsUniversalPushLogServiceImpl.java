/*
 * Stores and queries push log records by passing each call to one injected DAO. Page, id,
 * platform, content and retry lookups hand their arguments to the DAO unchanged.
 * listAllLogsWithResourceBaseInfo first turns an optional period type on the query vo into
 * createTime bounds, then runs the DAO query with that vo. The platform service depends on
 * getByPlatformId and update to copy a changed partner name into every log of a platform.
 */
package com.torvarex.material.universal.push.service.impl;

import com.torvarex.material.common.model.CrmsUniversalPushLog;
import com.torvarex.material.universal.push.dao.CrmsUniversalPushLogDao;
import com.torvarex.material.universal.push.service.CrmsUniversalPushLogService;
import com.torvarex.material.universal.push.vo.CrmsUniversalPushLogVo;
import com.torvarex.spider.base.PageResult;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Write methods use REQUIRED propagation, so a caller's transaction, such as the platform update,
 * includes them. Reads and batchInsertOrUpdate open no transaction of their own.
 */
@Service
public class CrmsUniversalPushLogServiceImpl implements CrmsUniversalPushLogService {

    /**
     * The only collaborator; every method here reads or writes through it.
     */
    @Autowired
    private CrmsUniversalPushLogDao crmsUniversalPushLogDao;

    @Override
    @Transactional(rollbackFor = Exception.class,
                   propagation = Propagation.REQUIRED)
    public void save(CrmsUniversalPushLog crmsUniversalPushLog) {
        // rollbackFor = Exception.class makes checked exceptions from the DAO roll back too, not
        // only runtime ones.
        crmsUniversalPushLogDao.save(crmsUniversalPushLog);
    }

    @Override
    @Transactional(rollbackFor = Exception.class,
                   propagation = Propagation.REQUIRED)
    public void batchSave(List<CrmsUniversalPushLog> crmsUniversalPushLogList) {
        // The whole list is written in one transaction, so a failure on any row undoes the rows
        // already written in this call.
        crmsUniversalPushLogDao.batchSave(crmsUniversalPushLogList);
    }


    @Override
    @Transactional(rollbackFor = Exception.class,
                   propagation = Propagation.REQUIRED)
    public void update(CrmsUniversalPushLog crmsUniversalPushLog) {
        // The platform update calls this once per log inside its own transaction, so a failure
        // here also rolls back the platform change.
        crmsUniversalPushLogDao.updateById(crmsUniversalPushLog);
    }

    @Override
    @Transactional(rollbackFor = Exception.class,
                   propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        crmsUniversalPushLogDao.deleteById(id);
    }


    @Override
    @Transactional(rollbackFor = Exception.class,
                   propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        // The ids string goes to the DAO as given; its separator format is decided there.
        crmsUniversalPushLogDao.deleteByIds(ids);
    }

    @Override
    public CrmsUniversalPushLog getById(Long id) {
        CrmsUniversalPushLog crmsUniversalPushLog = crmsUniversalPushLogDao.getById(id);
        return crmsUniversalPushLog;
    }

    @Override
    public PageResult pageQuery(CrmsUniversalPushLogVo crmsUniversalPushLogVo) {
        // Unlike listAllLogsWithResourceBaseInfo, periodType is not turned into time bounds here;
        // the vo is used as the caller filled it.
        return crmsUniversalPushLogDao.findPage(crmsUniversalPushLogVo);
    }

    @Override
    public List<CrmsUniversalPushLog> getByPlatformId(Integer platformId) {
        // The platform update uses this list to find the logs whose partner name it rewrites.
        return crmsUniversalPushLogDao.getByPlatformId(platformId);
    }

    @Override
    public PageResult listAllLogsWithResourceBaseInfo(CrmsUniversalPushLogVo crmsUniversalPushLogVo) {
        // periodType null leaves the vo's createTime bounds as the caller set them. 0 means today,
        // and any other value shifts the start by that many days from now.
        Integer periodType = crmsUniversalPushLogVo.getPeriodType();
        /*
        时间段的处理
         */
        if (periodType!=null){
            // Both bounds are assigned in each branch below before they are stored.
            Date startTime = null;
            Date endTime = null;
            // Two separate instances both start at the current time in the default time zone, so
            // changing the start never moves the end.
            Calendar startc = Calendar.getInstance();
            Calendar endc = Calendar.getInstance();
            //若为当天
            if (0==periodType){
                // Today runs from 00:00:00.000 to 23:59:59.999 local time.
                startc.set(Calendar.HOUR_OF_DAY, 0);
                startc.set(Calendar.MINUTE, 0);
                startc.set(Calendar.SECOND, 0);
                startc.set(Calendar.MILLISECOND, 0);
                // The time is taken only after every field is set, so the start is exactly
                // midnight.
                startTime = startc.getTime();
                endc.set(Calendar.HOUR_OF_DAY, 23);
                endc.set(Calendar.MINUTE, 59);
                endc.set(Calendar.SECOND, 59);
                endc.set(Calendar.MILLISECOND, 999);
                endTime = endc.getTime();
            }else {
                // Example: periodType -7 at 10:30 on the 15th gives a window from 10:30 on the 8th
                // until now.
                startc.add(Calendar.DATE,periodType);
                startTime = startc.getTime();
                // The end is the moment the Calendar was created, not the end of that day.
                endTime = endc.getTime();
            }
            // This overwrites any createTime bounds already on the vo.
            crmsUniversalPushLogVo.setQuery_createTime_start(startTime);
            crmsUniversalPushLogVo.setQuery_createTime_end(endTime);
        }
        // The DAO receives the vo with any bounds set above plus the caller's other filters.
        return crmsUniversalPushLogDao.listAllLogsWithResourceBaseInfo(crmsUniversalPushLogVo);
    }

    @Override
    public List<CrmsUniversalPushLog> findLogsByPlatformIdAndResourceId(Integer platformId, Long resourceId) {
        return crmsUniversalPushLogDao.findLogsByPlatformIdAndResourceId(platformId, resourceId);
    }

    @Override
    public List<CrmsUniversalPushLog> getNeedRetry() {
        return crmsUniversalPushLogDao.getNeedRetry();
    }

    @Override
    public void batchInsertOrUpdate(List<CrmsUniversalPushLog> pushLogList) {
        // This method has no @Transactional, unlike the other write methods.
        crmsUniversalPushLogDao.batchInsertOrUpdate(pushLogList);
    }

    @Override
    public List<CrmsUniversalPushLog> findLogsByContentId(Long contentId) {
        return crmsUniversalPushLogDao.findLogsByContentId(contentId);
    }

    @Override
    public List<CrmsUniversalPushLog> findLogsByPlatformIds(List<Integer> platformIds) {
        return crmsUniversalPushLogDao.findLogsByPlatformIds(platformIds);
    }

    @Override
    @Transactional(rollbackFor = Exception.class,
            propagation = Propagation.REQUIRED)
    public int deleteByExpireTime(Date expireTime) {
        // The statement is selected by name, and expireTime is the only argument passed to it.
        return crmsUniversalPushLogDao.deleteBySql("deleteByExpireTime", expireTime);
    }
}

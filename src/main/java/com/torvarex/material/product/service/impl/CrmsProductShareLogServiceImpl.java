/*
 * Records product-share log entries and keeps their take counts current. Writes and queries go
 * through the share-log DAO. Paged and unpaged listings are always ordered by l.add_time
 * descending, overriding whatever order the caller set. A take-count increment is guarded by a
 * Redis distributed lock per shared resource and catalog pair. The lock is held until the
 * surrounding transaction finishes, so concurrent increments read committed counts.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.CrmsProductShareLog;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.common.utils.redis.RedisDistributedLock;
import com.torvarex.material.product.dao.CrmsProductShareLogDao;
import com.torvarex.material.product.service.CrmsProductShareLogService;
import com.torvarex.material.product.vo.CrmsProductShareLogVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * 产品共享记录
 * @Description: CrmsProductShareLogServiceImpl
 */
@Service
public class CrmsProductShareLogServiceImpl implements CrmsProductShareLogService  {

    private static final Logger log = LoggerFactory.getLogger(CrmsProductShareLogServiceImpl.class);

    @Autowired
    private CrmsProductShareLogDao crmsProductShareLogDao;

    @Autowired
    private RedisDistributedLock redisDistributedLock;

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(CrmsProductShareLog crmsProductShareLog) {
        crmsProductShareLogDao.save(crmsProductShareLog);
    }

    @Override
    public void batchSave(List<CrmsProductShareLog> crmsProductShareLogs) {
        crmsProductShareLogDao.batchSave(crmsProductShareLogs);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void accumulateTakeNum(Long sharedResourceId, Long catalogId) {
        // Called on this, so it runs inside the transaction already opened for this method rather
        // than passing through the Spring proxy again.
        this.accumulateTakeNum(sharedResourceId,catalogId,1);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void accumulateTakeNum(Long sharedResourceId, Long catalogId, Integer increaseNum) {
        // One lock per resource and catalog pair, so increments for different pairs do not wait on
        // each other.
        String lockKey = "accumulateTakeNum_" + sharedResourceId + "_" + catalogId;
        // If the lock is not acquired, the method returns without incrementing and without telling
        // the caller.
        if (redisDistributedLock.lock(lockKey, 1500L, 10, 300L)) {
            log.info("获取到共享资源取用数量累加锁：{}", lockKey);
            try {
                // The row for the pair must already exist. The new count is the stored count plus
                // increaseNum; for example, a stored 4 becomes 5 through the single-argument
                // overload.
                CrmsProductShareLog oldPo = crmsProductShareLogDao.queryBySharedReSourceIdAndCatalogId(sharedResourceId,catalogId);
                //更新取用次数
                CrmsProductShareLog newPo = new CrmsProductShareLog();
                newPo.setId(oldPo.getId());
                newPo.setTakeNum(oldPo.getTakeNum() + increaseNum);
                crmsProductShareLogDao.updateById(newPo);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Inside a transaction, the release waits until after commit or rollback, so the
                // next holder cannot read the count before this update is committed; otherwise the
                // lock is released at once.
                if (TransactionSynchronizationManager.isSynchronizationActive()) {
                    TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
                        @Override
                        public void afterCompletion(int status) {
                            releaseTakeNumLock(lockKey);
                        }
                    });
                } else {
                    releaseTakeNumLock(lockKey);
                }
            }
        }
    }

    /**
     * A failed release is only logged.
     */
    private void releaseTakeNumLock(String lockKey) {
        if (!redisDistributedLock.releaseLock(lockKey)) {
            log.info("释放锁失败,lockKey:{}", lockKey);
        } else {
            log.info("释放锁成功,lockKey:{}", lockKey);
        }
    }

    @Override
    public PageResult pageQuery(CrmsProductShareLogVo crmsProductShareLogVo) {
        // Any ordering set by the caller is replaced.
        crmsProductShareLogVo.setOrderDirection("DESC");
        crmsProductShareLogVo.setOrderField("l.add_time");
        return crmsProductShareLogDao.findPage(crmsProductShareLogVo);
    }

    @Override
    public List<CrmsProductShareLog> noPageQuery(CrmsProductShareLogVo crmsProductShareLogVo) {
        crmsProductShareLogVo.setOrderDirection("DESC");
        crmsProductShareLogVo.setOrderField("l.add_time");
        return crmsProductShareLogDao.findNoPage(crmsProductShareLogVo);
    }

    @Override
    public void updateShareStatusByIds(String logIds, int shareStatus) {
        // Empty strings and strings that parse to no ids leave every row untouched; otherwise all
        // the listed logs get the given status in one DAO call.
        if (StringUtil.isNotEmpty(logIds)){
            List<Long> ids = StringUtil.doStringToListLong(logIds);
            if (!ids.isEmpty()){
                crmsProductShareLogDao.updateByIds(ids,shareStatus);
            }
        }
    }
}

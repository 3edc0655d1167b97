/*
 * Service layer for live stream records that passes each call straight to
 * CrmsUniversalLiveStreamDao, with no validation or defaults of its own. The save, batchSave,
 * update and delete methods run in a REQUIRED transaction that rolls back on any Exception. The
 * by-live deletes at the end carry no such annotation. The reads return whatever the DAO returns.
 */
package com.torvarex.material.universal.live.service.impl;

import com.torvarex.material.common.model.CrmsUniversalLiveStream;
import com.torvarex.material.universal.live.dao.CrmsUniversalLiveStreamDao;
import com.torvarex.material.universal.live.service.CrmsUniversalLiveStreamService;
import com.torvarex.material.universal.live.vo.CrmsUniversalLiveStreamVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CrmsUniversalLiveStreamServiceImpl implements CrmsUniversalLiveStreamService {

    @Autowired
    private CrmsUniversalLiveStreamDao crmsUniversalLiveStreamDao;


    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(CrmsUniversalLiveStream crmsUniversalLiveStream) {
        crmsUniversalLiveStreamDao.save(crmsUniversalLiveStream);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<CrmsUniversalLiveStream> crmsUniversalLiveStreamList){
        crmsUniversalLiveStreamDao.batchSave(crmsUniversalLiveStreamList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(CrmsUniversalLiveStream crmsUniversalLiveStream) {
        crmsUniversalLiveStreamDao.updateById(crmsUniversalLiveStream);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        crmsUniversalLiveStreamDao.deleteById(id);
    }

    /**
     * ids is handed over as one unparsed String, so the DAO decides how it is split.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        crmsUniversalLiveStreamDao.deleteByIds(ids);
    }

    @Override
    public CrmsUniversalLiveStream getById(Long id) {
        CrmsUniversalLiveStream crmsUniversalLiveStream = crmsUniversalLiveStreamDao.getById(id);
        return crmsUniversalLiveStream;
    }

    @Override
    public PageResult pageQuery(CrmsUniversalLiveStreamVo crmsUniversalLiveStreamVo) {
        return crmsUniversalLiveStreamDao.findPage(crmsUniversalLiveStreamVo);
    }

    @Override
    public void deleteByLiveId(Long id) {
        crmsUniversalLiveStreamDao.deleteByLiveId(id);
    }

    /**
     * Takes the ids as a List, while deletesByIds takes them as a single String.
     */
    @Override
    public void deleteByLiveIds(List<Long> ids) {
        crmsUniversalLiveStreamDao.deleteByLiveIds(ids);
    }
}

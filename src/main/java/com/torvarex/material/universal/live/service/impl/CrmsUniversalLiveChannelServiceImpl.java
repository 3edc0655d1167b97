/*
 * Service layer for live channel records that hands every call straight to
 * CrmsUniversalLiveChannelDao, adding no checks or changes of its own. The five write methods each
 * run in a Spring transaction that joins the caller's transaction or starts a new one, and rolls
 * back on any Exception, checked ones included. The two reads, getById and pageQuery, carry no
 * transaction annotation and return exactly what the DAO gives back.
 */
package com.torvarex.material.universal.live.service.impl;

import com.torvarex.material.common.model.CrmsUniversalLiveChannel;
import com.torvarex.material.universal.live.dao.CrmsUniversalLiveChannelDao;
import com.torvarex.material.universal.live.service.CrmsUniversalLiveChannelService;
import com.torvarex.material.universal.live.vo.CrmsUniversalLiveChannelVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CrmsUniversalLiveChannelServiceImpl implements CrmsUniversalLiveChannelService {

    /**
     * Set by Spring field injection. The class holds no other state, so the outcome of each method
     * is decided by this DAO alone.
     */
    @Autowired
    private CrmsUniversalLiveChannelDao crmsUniversalLiveChannelDao;


    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(CrmsUniversalLiveChannel crmsUniversalLiveChannel) {
        crmsUniversalLiveChannelDao.save(crmsUniversalLiveChannel);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<CrmsUniversalLiveChannel> crmsUniversalLiveChannelList){
        crmsUniversalLiveChannelDao.batchSave(crmsUniversalLiveChannelList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(CrmsUniversalLiveChannel crmsUniversalLiveChannel) {
        crmsUniversalLiveChannelDao.updateById(crmsUniversalLiveChannel);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        crmsUniversalLiveChannelDao.deleteById(id);
    }

    /**
     * The ids String goes to the DAO unparsed, so its separator and format are whatever the DAO's
     * deleteByIds accepts.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        crmsUniversalLiveChannelDao.deleteByIds(ids);
    }

    @Override
    public CrmsUniversalLiveChannel getById(Long id) {
        CrmsUniversalLiveChannel crmsUniversalLiveChannel = crmsUniversalLiveChannelDao.getById(id);
        return crmsUniversalLiveChannel;
    }

    /**
     * The Vo is passed as is, so paging, filter and sort fields all come from the caller.
     */
    @Override
    public PageResult pageQuery(CrmsUniversalLiveChannelVo crmsUniversalLiveChannelVo) {
        return crmsUniversalLiveChannelDao.findPage(crmsUniversalLiveChannelVo);
    }
}

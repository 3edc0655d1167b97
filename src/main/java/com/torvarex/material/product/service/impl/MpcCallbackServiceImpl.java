/*
 * Exposes MPC callback records through the DAO as a Spring service. Writes are transactional, roll
 * back on any Exception and join an open transaction; reads go straight to the DAO. Besides lookup
 * by primary key, it offers lookup by resource id and both a paged and an unpaged query driven by
 * the same VO.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.MpcCallback;
import com.torvarex.material.product.dao.MpcCallbackDao;
import com.torvarex.material.product.service.MpcCallbackService;
import com.torvarex.material.product.vo.MpcCallbackVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MpcCallbackServiceImpl implements MpcCallbackService {

    @Autowired
    private MpcCallbackDao mpcCallbackDao;


    @Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
    public void save(MpcCallback mpcCallback) {
        mpcCallbackDao.save(mpcCallback);
    }

    @Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
    public void batchSave(List<MpcCallback> mpcCallbackList) {
        mpcCallbackDao.batchSave(mpcCallbackList);
    }

    @Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
    public void update(MpcCallback mpcCallback){
        mpcCallbackDao.updateById(mpcCallback);
    }

    @Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
    public void delete(Long id){
        mpcCallbackDao.deleteById(id);
    }

	@Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
	public void deletesByIds(String ids){
		mpcCallbackDao.deleteByIds(ids);
	}

	@Override
	public MpcCallback getById(Long id){
		MpcCallback mpcCallback=mpcCallbackDao.getById(id);
		return mpcCallback;
	}

	@Override
	public PageResult pageQuery(MpcCallbackVo mpcCallbackVo) {
		return mpcCallbackDao.findPage(mpcCallbackVo);
	}

	@Override
	public MpcCallback getByResourceId(Long id) {
		return mpcCallbackDao.getByResourceId(id);
	}

	@Override
	public List<MpcCallback> findList(MpcCallbackVo mpcCallbackVo) {
		return mpcCallbackDao.findList(mpcCallbackVo);
	}
}

/*
 * Plain CRUD and lookup service for CrmsRecommendExternalService records that hands every call
 * straight to CrmsRecommendExternalServiceDao. The write methods run in a transaction that rolls
 * back on any Exception. No tenant or session filtering is applied, so queries and lookups return
 * whatever the DAO's own criteria select.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.CrmsRecommendExternalService;
import com.torvarex.material.product.dao.CrmsRecommendExternalServiceDao;
import com.torvarex.material.product.service.CrmsRecommendExternalServiceService;
import com.torvarex.material.product.vo.CrmsRecommendExternalServiceVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CrmsRecommendExternalServiceServiceImpl implements CrmsRecommendExternalServiceService {
    @Autowired
    private CrmsRecommendExternalServiceDao crmsRecommendExternalServiceDao;


    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(CrmsRecommendExternalService crmsRecommendExternalService) {
        crmsRecommendExternalServiceDao.save(crmsRecommendExternalService);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<CrmsRecommendExternalService> crmsRecommendExternalServiceList) {
        crmsRecommendExternalServiceDao.batchSave(crmsRecommendExternalServiceList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(CrmsRecommendExternalService crmsRecommendExternalService) {
        // Unlike the strategy service, no id check happens here, so a missing id goes to
        // updateById as is.
        crmsRecommendExternalServiceDao.updateById(crmsRecommendExternalService);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        crmsRecommendExternalServiceDao.deleteById(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        // The ids string goes to the DAO unparsed, so its format is whatever deleteByIds expects.
        crmsRecommendExternalServiceDao.deleteByIds(ids);
    }

    @Override
    public CrmsRecommendExternalService getById(Long id) {
        CrmsRecommendExternalService crmsRecommendExternalService = crmsRecommendExternalServiceDao.getById(id);
        return crmsRecommendExternalService;
    }

    @Override
    public PageResult pageQuery(CrmsRecommendExternalServiceVo crmsRecommendExternalServiceVo) {
        // The VO is passed through unchanged, and paging, sorting and filters depend entirely on
        // what the caller set.
        return crmsRecommendExternalServiceDao.findPage(crmsRecommendExternalServiceVo);
    }

    @Override
    public List<CrmsRecommendExternalService> getRecommendService() {
        return crmsRecommendExternalServiceDao.getRecommendService();
    }

    @Override
    public List<CrmsRecommendExternalService> getByIds(List<Integer> ids) {
        // Takes Integer ids, while getById and delete take Long ids.
        return crmsRecommendExternalServiceDao.getByIds(ids);
    }

    @Override
    public CrmsRecommendExternalService findByName(String name) {
        // Returns the DAO's single result for the name. Behaviour for an unknown or duplicated
        // name is decided by the DAO.
        return crmsRecommendExternalServiceDao.findByName(name);
    }

}

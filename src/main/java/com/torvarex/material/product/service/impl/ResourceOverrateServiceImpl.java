/*
 * Delegates storage and lookup of ResourceOverrate records directly to ResourceOverrateDao, adding
 * no logic of its own. The write methods each run in a required transaction that rolls back on any
 * exception. The read methods carry no annotation and the class has none, so they join the
 * caller's transaction if one exists and otherwise run without one.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.ResourceOverrate;
import com.torvarex.material.product.dao.ResourceOverrateDao;
import com.torvarex.material.product.service.ResourceOverrateService;
import com.torvarex.material.product.vo.ResourceOverrateVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * ResourceOverrateService服务实现类
 */
@Service
public class ResourceOverrateServiceImpl  implements ResourceOverrateService {
     
    @Autowired
    private ResourceOverrateDao resourceOverrateDao;

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(ResourceOverrate resourceOverrate){
        resourceOverrateDao.save(resourceOverrate);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<ResourceOverrate> resourceOverrateList){
        resourceOverrateDao.batchSave(resourceOverrateList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(ResourceOverrate resourceOverrate){
        resourceOverrateDao.updateById(resourceOverrate);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id){
        resourceOverrateDao.deleteById(id);
    }

    /**
     * The ids arrive as one string and are passed to the DAO unchanged, so their format is
     * whatever deleteByIds parses.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        resourceOverrateDao.deleteByIds(ids);
    }
     
    @Override
    public ResourceOverrate getById(Long id){
        // The DAO's getById returns a general type, hence the cast. A row of a different type
        // would fail here with ClassCastException.
        ResourceOverrate resourceOverrate = (ResourceOverrate) resourceOverrateDao.getById(id);
        return resourceOverrate;
    }

    @Override
    public PageResult pageQuery(ResourceOverrateVo resourceOverrateVo){
        // The value object carries both the filter and the paging fields, and the DAO builds the
        // whole PageResult.
        return resourceOverrateDao.findPage(resourceOverrateVo);
    }

    /**
     * Returns every overrate record the DAO links to the given resource id.
     */
    @Override
    public List<ResourceOverrate> findByResourceId(Long id) {
        return resourceOverrateDao.findByResourceId(id);
    }

}

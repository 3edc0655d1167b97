/*
 * Delegates storage and lookup of ResourceReferenceRecord rows to ResourceReferenceRecordDao. It
 * follows the same pattern as the other simple services: writes run in required transactions that
 * roll back on any exception, while reads carry no annotation. The only extra query looks up a
 * single record by an md5 value and a file path together.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.ResourceReferenceRecord;
import com.torvarex.material.product.dao.ResourceReferenceRecordDao;
import com.torvarex.material.product.service.ResourceReferenceRecordService;
import com.torvarex.material.product.vo.ResourceReferenceRecordVo;
import com.torvarex.spider.base.PageResult;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * ResourceReferenceRecordService服务实现类
 */
@Service
public class ResourceReferenceRecordServiceImpl  implements ResourceReferenceRecordService {
     
    @Autowired
    private ResourceReferenceRecordDao resourceReferenceRecordDao;

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(ResourceReferenceRecord resourceReferenceRecord){
        resourceReferenceRecordDao.save(resourceReferenceRecord);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<ResourceReferenceRecord> resourceReferenceRecordList){
        resourceReferenceRecordDao.batchSave(resourceReferenceRecordList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(ResourceReferenceRecord resourceReferenceRecord){
        resourceReferenceRecordDao.updateById(resourceReferenceRecord);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id){
        resourceReferenceRecordDao.deleteById(id);
    }

    /**
     * The ids string is forwarded untouched, so the DAO's deleteByIds defines how it is split.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        resourceReferenceRecordDao.deleteByIds(ids);
    }
     
    @Override
    public ResourceReferenceRecord getById(Long id){
        // The cast is needed because the DAO returns a general type.
        ResourceReferenceRecord resourceReferenceRecord = (ResourceReferenceRecord) resourceReferenceRecordDao.getById(id);
        return resourceReferenceRecord;
    }

    @Override
    public PageResult pageQuery(ResourceReferenceRecordVo resourceReferenceRecordVo){
        return resourceReferenceRecordDao.findPage(resourceReferenceRecordVo);
    }


    /**
     * Finds the record matching both an md5 value and a path. Both are required, because each is
     * placed in the parameter map passed to the named statement.
     */
    @Override
    public ResourceReferenceRecord findOneByMD5AndPath(String md5, String path) {
        // The map keys "md5" and "path" must match the parameter names used by the
        // findOneByMD5AndPath statement. Renaming either key breaks the lookup.
        Map<String, String> paramap = Maps.newHashMap();
        paramap.put("md5", md5);
        paramap.put("path", path);
        // The result of selectOne is cast to the record type, so the statement must return at most
        // one ResourceReferenceRecord row.
        return (ResourceReferenceRecord) resourceReferenceRecordDao.selectOne("findOneByMD5AndPath", paramap);
    }

}

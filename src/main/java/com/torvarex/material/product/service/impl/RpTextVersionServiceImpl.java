/*
 * Delegates RpTextVersion persistence to RpTextVersionDao. Single-row and batch writes run in a
 * transaction that rolls back on any Exception. The lookups and deleteByInfoIds build a parameter
 * map and pass it with a named statement id to the DAO's generic selectList, selectOne or
 * deleteBySql, so the map keys must match the parameter names those statements use.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.RpTextVersion;
import com.torvarex.material.product.dao.RpTextVersionDao;
import com.torvarex.material.product.service.RpTextVersionService;
import com.torvarex.material.product.vo.RpTextVersionVo;
import com.torvarex.spider.base.PageResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RpTextVersionServiceImpl implements RpTextVersionService {

    @Autowired
    private RpTextVersionDao rpTextVersionDao;

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(RpTextVersion rpTextVersion) {
        rpTextVersionDao.save(rpTextVersion);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<RpTextVersion> rpTextVersionList) {
        rpTextVersionDao.batchSave(rpTextVersionList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(RpTextVersion rpTextVersion) {
        rpTextVersionDao.updateById(rpTextVersion);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        rpTextVersionDao.deleteById(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        // The ids string is handed to the DAO unchanged; its expected format is decided there.
        rpTextVersionDao.deleteByIds(ids);
    }

    @Override
    public RpTextVersion getById(Long id) {
        RpTextVersion rpTextVersion = (RpTextVersion) rpTextVersionDao.getById(id);
        return rpTextVersion;
    }

    @Override
    public PageResult pageQuery(RpTextVersionVo rpTextVersionVo) {
        return rpTextVersionDao.findPage(rpTextVersionVo);
    }

    @Override
    public List<RpTextVersion> getByInfoId(Long infoId) {

        Map<String,Object> map=new HashMap<>(1);
        map.put("infoId",infoId);

        // Returns all versions under one info id, passed under the key "infoId" for the
        // getByInfoId statement.
        return rpTextVersionDao.selectList("getByInfoId", map);
    }

    /**
    * 根据版本和id获取版本信息
    *
    * @param version
    * @param infoId
    * @return RpTextVersion
    */
    @Override
    public RpTextVersion getVersionByInfoId(int version,Long infoId) {

        Map<String,Object> map=new HashMap<>(1);
        map.put("infoId",infoId);
        map.put("version",version);

        // Both infoId and version go into the map, so the statement selects one version of one
        // info. selectOne's result is cast to RpTextVersion.
        return (RpTextVersion)rpTextVersionDao.selectOne("getVersionByInfoId", map);
    }

    @Override
    public List<RpTextVersion> getByInfoIds(List<Long> ids) {

        Map<String,Object> map=new HashMap<>(1);
        map.put("ids",ids);

        // The whole id list is passed under "ids"; how an empty or null list behaves depends on
        // the getByInfoIds statement.
        return rpTextVersionDao.selectList("getByInfoIds", map);
    }

    @Override
    public void deleteByInfoIds(List<Long> ids) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("ids",ids);
        rpTextVersionDao.deleteBySql("deleteByInfoIds",map);
    }
}

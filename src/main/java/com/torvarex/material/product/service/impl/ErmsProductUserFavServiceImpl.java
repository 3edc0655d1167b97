/*
 * Transactional CRUD service for user favourites (ErmsProductUserFav), backed by
 * ErmsProductUserFavDao. Single-record methods delegate straight to the DAO. deleteInBatch joins
 * the entities' ids with commas and removes them through deletesByIds in one call.
 * findAllByContentId passes the id as contentSourceId to the statement named findAllByResourceId.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.ErmsProductUserFav;
import com.torvarex.material.product.dao.ErmsProductUserFavDao;
import com.torvarex.material.product.service.ErmsProductUserFavService;
import com.torvarex.material.product.vo.ErmsProductUserFavVo;
import com.torvarex.spider.base.PageResult;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ErmsProductUserFavServiceImpl implements ErmsProductUserFavService {
    @Autowired
    private ErmsProductUserFavDao ermsProductUserFavDao;

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(ErmsProductUserFav ermsProductUserFav) {
        ermsProductUserFavDao.save(ermsProductUserFav);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<ErmsProductUserFav> ermsProductUserFavList) {
        ermsProductUserFavDao.batchSave(ermsProductUserFavList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(ErmsProductUserFav ermsProductUserFav) {
        ermsProductUserFavDao.updateById(ermsProductUserFav);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        ermsProductUserFavDao.deleteById(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deleteInBatch(List<ErmsProductUserFav> ermsProductUserFavList) {
        // A null or empty list returns without touching the DAO.
        if (CollectionUtils.isNotEmpty(ermsProductUserFavList)) {
            StringBuilder ids = new StringBuilder();
            for (ErmsProductUserFav ermsProductUserFav : ermsProductUserFavList) {
                // Each id gets a trailing comma. A null id is written as the text "null".
                ids.append(ermsProductUserFav.getId()).append(",");
            }
            // The last comma is cut off, so ids 4 and 6 become "4,6". The self-call runs in the
            // current transaction.
            deletesByIds(StringUtils.substringBeforeLast(ids.toString(), ","));
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        ermsProductUserFavDao.deleteByIds(ids);
    }

    @Override
    public ErmsProductUserFav getById(Long id) {
        ErmsProductUserFav ermsProductUserFav = ermsProductUserFavDao.getById(id);
        return ermsProductUserFav;
    }

    @Override
    public PageResult pageQuery(ErmsProductUserFavVo ermsProductUserFavVo) {
        return ermsProductUserFavDao.findPage(ermsProductUserFavVo);
    }

    @Override
    public List<ErmsProductUserFav> findAllByContentId(String contentSourceId) {
        Map<String, String> paramap = Maps.newHashMap();
        // The parameter key is contentSourceId, but the statement that reads it is
        // findAllByResourceId, not findAllByContentId as in the comment services.
        paramap.put("contentSourceId", contentSourceId);
        return ermsProductUserFavDao.selectList("findAllByResourceId", paramap);
    }
}

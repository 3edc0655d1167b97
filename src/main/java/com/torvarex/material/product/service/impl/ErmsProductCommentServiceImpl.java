/*
 * Transactional CRUD service for product comments (ErmsProductComment), backed by
 * ErmsProductCommentDao. Single-record methods delegate straight to the DAO. deleteInBatch builds
 * a comma-joined id string from the given entities and passes it to deletesByIds, so a whole batch
 * is removed in one DAO call. findAllByContentId runs the named findAllByContentId statement with
 * the content source id as its only parameter.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.ErmsProductComment;
import com.torvarex.material.product.dao.ErmsProductCommentDao;
import com.torvarex.material.product.service.ErmsProductCommentService;
import com.torvarex.material.product.vo.ErmsProductCommentVo;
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
public class ErmsProductCommentServiceImpl implements ErmsProductCommentService {
    @Autowired
    private ErmsProductCommentDao ermsProductCommentDao;


    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(ErmsProductComment ermsProductComment) {
        ermsProductCommentDao.save(ermsProductComment);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<ErmsProductComment> ermsProductCommentList) {
        ermsProductCommentDao.batchSave(ermsProductCommentList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(ErmsProductComment ermsProductComment) {
        ermsProductCommentDao.updateById(ermsProductComment);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        ermsProductCommentDao.deleteById(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deleteInBatch(List<ErmsProductComment> ermsProductCommentList) {
        // A null or empty list skips the delete entirely.
        if (CollectionUtils.isNotEmpty(ermsProductCommentList)) {
            StringBuilder ids = new StringBuilder();
            for (ErmsProductComment ermsProductComment : ermsProductCommentList) {
                // Appends id and comma for each entity. A null id becomes the text "null" in the
                // string.
                ids.append(ermsProductComment.getId()).append(",");
            }
            // Removes the trailing comma, so ids 3, 5 and 8 produce "3,5,8". The self-call shares
            // this method's transaction.
            deletesByIds(StringUtils.substringBeforeLast(ids.toString(), ","));
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        ermsProductCommentDao.deleteByIds(ids);
    }

    @Override
    public ErmsProductComment getById(Long id) {
        ErmsProductComment ermsProductComment = ermsProductCommentDao.getById(id);
        return ermsProductComment;
    }

    @Override
    public PageResult pageQuery(ErmsProductCommentVo ermsProductCommentVo) {
        return ermsProductCommentDao.findPage(ermsProductCommentVo);
    }

    @Override
    public List<ErmsProductComment> findAllByContentId(String contentSourceId) {
        Map<String, String> paramap = Maps.newHashMap();
        // The key contentSourceId is the name the findAllByContentId statement reads.
        paramap.put("contentSourceId", contentSourceId);
        return ermsProductCommentDao.selectList("findAllByContentId", paramap);
    }

}

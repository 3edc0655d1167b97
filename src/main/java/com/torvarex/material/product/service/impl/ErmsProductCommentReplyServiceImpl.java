/*
 * Transactional CRUD service for comment replies (ErmsProductCommentReply), backed by
 * ErmsProductCommentReplyDao. Most methods delegate directly. deleteInBatch turns a list of
 * entities into one comma-joined id string and passes it to deletesByIds, so a bulk delete is a
 * single DAO call inside the caller's transaction. findAllByContentId runs the named statement
 * findAllByContentId with a one-entry parameter map.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.ErmsProductCommentReply;
import com.torvarex.material.product.dao.ErmsProductCommentReplyDao;
import com.torvarex.material.product.service.ErmsProductCommentReplyService;
import com.torvarex.material.product.vo.ErmsProductCommentReplyVo;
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
public class ErmsProductCommentReplyServiceImpl implements ErmsProductCommentReplyService {
    @Autowired
    private ErmsProductCommentReplyDao ermsProductCommentReplyDao;


    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(ErmsProductCommentReply ermsProductCommentReply) {
        ermsProductCommentReplyDao.save(ermsProductCommentReply);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<ErmsProductCommentReply> ermsProductCommentReplyList) {
        ermsProductCommentReplyDao.batchSave(ermsProductCommentReplyList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(ErmsProductCommentReply ermsProductCommentReply) {
        ermsProductCommentReplyDao.updateById(ermsProductCommentReply);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        ermsProductCommentReplyDao.deleteById(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deleteInBatch(List<ErmsProductCommentReply> ermsProductCommentReplyList) {
        // An empty or null list does nothing, so deletesByIds is never called with an empty string
        // from here.
        if (CollectionUtils.isNotEmpty(ermsProductCommentReplyList)) {
            StringBuilder ids = new StringBuilder();
            for (ErmsProductCommentReply ermsProductCommentReply : ermsProductCommentReplyList) {
                // Each id is followed by a comma. A null id is appended as the text "null".
                ids.append(ermsProductCommentReply.getId()).append(",");
            }
            // Cutting at the last comma drops the trailing one. For ids 7 and 9 the builder holds
            // "7,9," and "7,9" is passed on. The self-call runs inside this method's transaction.
            deletesByIds(StringUtils.substringBeforeLast(ids.toString(), ","));
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        ermsProductCommentReplyDao.deleteByIds(ids);
    }

    @Override
    public ErmsProductCommentReply getById(Long id) {
        ErmsProductCommentReply ermsProductCommentReply = ermsProductCommentReplyDao.getById(id);
        return ermsProductCommentReply;
    }

    @Override
    public PageResult pageQuery(ErmsProductCommentReplyVo ermsProductCommentReplyVo) {
        return ermsProductCommentReplyDao.findPage(ermsProductCommentReplyVo);
    }

    @Override
    public List<ErmsProductCommentReply> findAllByContentId(String contentSourceId) {
        // The map key must match the parameter name used by the findAllByContentId statement.
        Map<String, String> paramap = Maps.newHashMap();
        paramap.put("contentSourceId", contentSourceId);
        return ermsProductCommentReplyDao.selectList("findAllByContentId", paramap);
    }

}

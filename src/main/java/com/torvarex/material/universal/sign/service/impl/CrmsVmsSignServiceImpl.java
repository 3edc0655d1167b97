/*
 * Delegates both operations to CrmsVmsSignDao. batchSave joins a caller's transaction or starts
 * its own, and rolls back on any Exception, checked ones included. A failed batch write is
 * therefore undone together with the caller's other work in the same transaction.
 */
package com.torvarex.material.universal.sign.service.impl;

import com.torvarex.material.common.model.CrmsVmsSign;
import com.torvarex.material.universal.sign.dao.CrmsVmsSignDao;
import com.torvarex.material.universal.sign.service.CrmsVmsSignService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CrmsVmsSignServiceImpl implements CrmsVmsSignService {

    @Autowired
    private CrmsVmsSignDao crmsVmsSignDao;

    @Override
    public List<CrmsVmsSign> list(String videoId) {
        return crmsVmsSignDao.findByVideoId(videoId);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<CrmsVmsSign> signList) {
        crmsVmsSignDao.batchSave(signList);
    }
}

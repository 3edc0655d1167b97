/*
 * Service layer for per-source inclusion state records that delegates each call to
 * ShowIncludeStateDao. save, batchSave, update, the deletes and getOrsaveIfNotFound run in a
 * transaction that joins any existing one and rolls back on any exception, while the queries and
 * updateIncludeStateBySourceId carry no transaction annotation. Tenant-aware methods take the
 * tenant from the session user rather than from a parameter.
 */
package com.torvarex.material.universal.live.showset.service.impl;

import com.torvarex.material.common.model.ShowIncludeState;
import com.torvarex.material.common.model.User;
import com.torvarex.material.universal.live.showset.dao.ShowIncludeStateDao;
import com.torvarex.material.universal.live.showset.service.ShowIncludeStateService;
import com.torvarex.material.universal.live.showset.vo.ShowIncludeStateVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ShowIncludeStateServiceImpl implements ShowIncludeStateService {

    @Autowired
    private ShowIncludeStateDao showIncludeStateDao;


    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(ShowIncludeState showIncludeState) {
        showIncludeStateDao.save(showIncludeState);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<ShowIncludeState> showIncludeStateList) {
        showIncludeStateDao.batchSave(showIncludeStateList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(ShowIncludeState showIncludeState) {
        showIncludeStateDao.updateById(showIncludeState);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        showIncludeStateDao.deleteById(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        showIncludeStateDao.deleteByIds(ids);
    }

    @Override
    public ShowIncludeState getById(Long id) {
        ShowIncludeState showIncludeState = showIncludeStateDao.getById(id);
        return showIncludeState;
    }

    @Override
    public PageResult pageQuery(ShowIncludeStateVo showIncludeStateVo) {
        PageResult pageResult = showIncludeStateDao.findPage(showIncludeStateVo);
        return pageResult;
    }

    @Override
    public List<ShowIncludeState> findNoPage(ShowIncludeStateVo showIncludeStateVo) {
        return showIncludeStateDao.findNoPage(showIncludeStateVo);
    }

    @Override
    public void updateIncludeStateBySourceId(Long sourceId, Integer state) {
        // Needs a session user; its tenant id is passed to the DAO together with the source id and
        // new state.
        User user = UserSession.get();
        String tenantId = user.getTenantId();
        showIncludeStateDao.updateIncludeStateBySourceId(sourceId, state, tenantId);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public ShowIncludeState getOrsaveIfNotFound(Long sourceId, Boolean state) {
        User user = UserSession.get();
        String tenantId = user.getTenantId();
        // The lookup passes only the source id, with no tenant, while a newly created record is
        // stamped with the session user's tenant.
        ShowIncludeState showIncludeState = showIncludeStateDao.getBySourceId(sourceId);
        if (Objects.isNull(showIncludeState)) {
            ShowIncludeState saved = new ShowIncludeState();
            saved.setSourceId(sourceId);
            // state is unboxed only on this create path, so a null Boolean throws
            // NullPointerException here; true stores 1 and false stores 0.
            saved.setState(state ? 1 : 0);
            saved.setTenantId(tenantId);
            saved.setModifyUser(user.getUserName());
            saved.setModifyUserId(user.getUserId());
            saved.setModifyTime(new Date());
            showIncludeStateDao.save(saved);
            // The new record is read back by the id present on the object after save, so the
            // caller receives the row as stored.
            showIncludeState = showIncludeStateDao.getById(saved.getId());
        }
        return showIncludeState;
    }

    @Override
    public ShowIncludeState getBySourceId(Long sourceId) {
        return showIncludeStateDao.getBySourceId(sourceId);
    }

}

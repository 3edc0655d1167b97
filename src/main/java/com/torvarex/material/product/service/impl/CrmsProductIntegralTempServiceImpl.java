/*
 * Stores, changes, deletes and looks up CrmsProductIntegralTemp rows through
 * CrmsProductIntegralTempDao, with each write method run in a transaction that rolls back on any
 * exception. Only save, and batchSave through it, stamps the session user's tenant on the entity;
 * update and the queries pass their arguments to the DAO unchanged.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.CrmsProductIntegralTemp;
import com.torvarex.material.common.model.User;
import com.torvarex.material.product.dao.CrmsProductIntegralTempDao;
import com.torvarex.material.product.service.CrmsProductIntegralTempService;
import com.torvarex.material.product.vo.CrmsProductIntegralTempVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Description： CrmsProductIntegralTemp服务接口实现
 */
@Service
public class CrmsProductIntegralTempServiceImpl implements CrmsProductIntegralTempService {


  @Autowired
  private CrmsProductIntegralTempDao crmsProductIntegralTempDao;


  @Override
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
  public void save(CrmsProductIntegralTemp crmsProductIntegralTemp) {
    // The tenant always comes from the session user, overwriting any tenantid already set on the
    // entity.
    User user = UserSession.get();
    crmsProductIntegralTemp.setTenantid(user.getTenantId());
    crmsProductIntegralTempDao.save(crmsProductIntegralTemp);
  }

  /**
   * Because save is called on this rather than through the Spring proxy, its own Transactional
   * settings add nothing, so the whole list runs in this one transaction and an exception on any
   * item rolls back every item saved before it.
   */
  @Override
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
  public void batchSave(List<CrmsProductIntegralTemp> crmsProductIntegralTempList) {
    // Each item goes through save so it gets the session tenant. An empty list writes nothing.
    crmsProductIntegralTempList.forEach(this::save);
  }

  @Override
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
  public void update(CrmsProductIntegralTemp crmsProductIntegralTemp) {
    // Unlike save, no tenant is stamped here, so the entity's tenantid is written as the caller
    // set it.
    crmsProductIntegralTempDao.updateById(crmsProductIntegralTemp);
  }

  @Override
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
  public void delete(Long id) {
    crmsProductIntegralTempDao.deleteById(id);
  }

  @Override
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
  public void deletesByIds(String ids) {
    crmsProductIntegralTempDao.deleteByIds(ids);
  }

  @Override
  public CrmsProductIntegralTemp getById(Long id) {
    // The cast is needed because the DAO's getById is not typed to this entity.
    CrmsProductIntegralTemp crmsProductIntegralTemp = (CrmsProductIntegralTemp) crmsProductIntegralTempDao.getById(id);
    return crmsProductIntegralTemp;
  }

  @Override
  public PageResult pageQuery(CrmsProductIntegralTempVo crmsProductIntegralTempVo) {
    return crmsProductIntegralTempDao.findPage(crmsProductIntegralTempVo);
  }

  @Override
  public CrmsProductIntegralTemp findByStatus(int status) {
    // Uses the DAO's generic single-row query, matching the column named "status" against the
    // given value.
    return (CrmsProductIntegralTemp) crmsProductIntegralTempDao.selectOne("status", status);
  }

  @Override
  public List<CrmsProductIntegralTemp> findAll() {
    // No tenant filter is added here, so only the DAO query decides which rows come back.
    return crmsProductIntegralTempDao.findAllIntegralTemp();
  }
}

/*
 * Service for public order records that forwards each operation to PublicOrderDao. Write methods
 * run in REQUIRED transactions that roll back on any Exception, and reads run without their own
 * transaction. Keys are Integer here, unlike the Long ids of the video service.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.PublicOrder;
import com.torvarex.material.product.dao.PublicOrderDao;
import com.torvarex.material.product.service.PublicOrderService;
import com.torvarex.material.product.vo.PublicOrderVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PublicOrderServiceImpl implements PublicOrderService {
  @Autowired
  private PublicOrderDao publicOrderDao;
  
  /**
   * 保存
   */
  @Override
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
  public void save(PublicOrder publicOrder) {
	  publicOrderDao.save(publicOrder);
  }
  
  /**
   * 批量
   */
  @Override
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
  public void batchSave(List<PublicOrder> publicOrderList) {
    publicOrderDao.batchSave(publicOrderList);
  }
  
  /**
   * 修改
   */
  @Override
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
  public void update(PublicOrder publicOrder) {
	  // The row to change is identified only by the id inside publicOrder, since there is no
	  // separate id argument.
	  publicOrderDao.updateById(publicOrder);
  }

  /**
   * 删除
   */
  @Override
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
  public void delete(Integer id) {
	  publicOrderDao.deleteById(id);
  }


  /**
   * 删除（根据ID 批量删除）
   */
  @Override
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
  public void deletesByIds(String ids) {
    
    // The ids string is passed on unparsed. PublicResourceServiceImpl builds the same kind of
    // argument as comma-joined ids for its own DAO.
    publicOrderDao.deleteByIds(ids);
  }


  /**
   * 根据Id获取
   */
  @Override
  public PublicOrder getById(Integer id) {
    PublicOrder publicOrder = publicOrderDao.getById(id);
    return publicOrder;
  }


  /**
   * 分页查询
   */
  @Override
  public PageResult pageQuery(PublicOrderVo publicOrderVo) {
    // The whole VO goes to findPage and no defaults are applied here, so any paging or filter
    // values must already be set by the caller.
    return publicOrderDao.findPage(publicOrderVo);
  }
}

/*
 * Service for public resource records that also keeps the linked public orders in step. A batch
 * delete first updates each resource's order through PublicOrderService, then removes the
 * resources using one comma-joined id string. Other writes go straight to PublicResourceDao in
 * REQUIRED transactions that roll back on any Exception. Three list queries each pass a one-entry
 * parameter map to a named selectList statement.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.PublicOrder;
import com.torvarex.material.common.model.PublicResource;
import com.torvarex.material.product.dao.PublicResourceDao;
import com.torvarex.material.product.service.PublicOrderService;
import com.torvarex.material.product.service.PublicResourceService;
import com.torvarex.material.product.vo.PublicResourceVo;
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

/**
 * <p>
 * Description: 实现类
 * </p>
 */
@Service
public class PublicResourceServiceImpl implements PublicResourceService {
  
  @Autowired
  private PublicResourceDao publicResourceDao;
  
  @Autowired
  private PublicOrderService publicOrderService;
  
  /**
   * 保存
   */
  @Override
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
  public void save(PublicResource publicResource) {
	  publicResourceDao.save(publicResource);
  }
  
  /**
   * 批量
   */
  @Override
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
  public void batchSave(List<PublicResource> publicResourceList) {
    publicResourceDao.batchSave(publicResourceList);
  }
  
  /**
   * 修改
   */
  @Override
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
  public void update(PublicResource publicResource) {
	  publicResourceDao.updateById(publicResource);
  }

  /**
   * 删除
   */
  @Override
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
  public void delete(Integer id) {
	  publicResourceDao.deleteById(id);
  }

  @Override
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
  public void deleteInBatch(List<PublicResource> publicResourceList) {
    // A null or empty list does nothing, so the DAO is never called with an empty id string.
    if (CollectionUtils.isNotEmpty(publicResourceList)) {
      StringBuilder ids = new StringBuilder();
      for (PublicResource publicResource : publicResourceList) {
        // Each id is followed by a comma, so for ids 3 and 5 the builder ends as "3,5,".
        ids.append(publicResource.getId()).append(",");
        // The order lookup and update join this method's transaction, so if a later step throws,
        // these status changes roll back with the deletes. A resource whose order id finds no
        // order is still deleted.
        PublicOrder publicOrder = publicOrderService.getById(publicResource.getOrderId());
        if (publicOrder != null) {
          // Each order that is found gets status 4 and is saved. Two resources sharing one order
          // cause that order to be updated twice with the same value.
          publicOrder.setStatus(4);
          publicOrderService.update(publicOrder);
        }
      }
      // substringBeforeLast drops the trailing comma, turning "3,5," into "3,5". Calling through
      // this bypasses the Spring proxy, but the call already runs inside deleteInBatch's
      // transaction.
      this.deletesByIds(StringUtils.substringBeforeLast(ids.toString(), ","));
    }
  }

  /**
   * 删除（根据ID 批量删除）
   */
  @Override
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
  public void deletesByIds(String ids) {
    publicResourceDao.deleteByIds(ids);
  }


  /**
   * 根据Id获取
   */
  @Override
  public PublicResource getById(Integer id) {
    PublicResource publicResource = publicResourceDao.getById(id);
    return publicResource;
  }


  /**
   * 分页查询
   */
  @Override
  public PageResult pageQuery(PublicResourceVo publicResourceVo) {
    return publicResourceDao.findPage(publicResourceVo);
  }

  @Override
  public List<PublicResource> findAllByResourceId(String contentSourceId) {
    Map<String, String> paramap = Maps.newHashMap();
    // The map key must match the parameter name used by the named findAllByResourceId statement.
    paramap.put("contentSourceId", contentSourceId);
    return publicResourceDao.selectList("findAllByResourceId", paramap);
  }

  @Override
  public List<PublicResource> findPubResourcesByResourceId(Long resourceId) {
    // Values are typed Object so the map can hold a Long. This method and
    // getPubResourcesByResourceId build the same map and differ only in the statement name they
    // pass.
    Map<String, Object> paramap = Maps.newHashMap();
    paramap.put("resourceId", resourceId);
    return publicResourceDao.selectList("findPubResourcesByResourceId", paramap);
  }

  @Override
  public List<PublicResource> getPubResourcesByResourceId(Long resourceId) {
    Map<String, Object> paramap = Maps.newHashMap();
    paramap.put("resourceId", resourceId);
    return publicResourceDao.selectList("getPubResourcesByResourceId", paramap);
  }

}

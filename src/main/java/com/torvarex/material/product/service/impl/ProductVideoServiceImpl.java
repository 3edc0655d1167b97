/*
 * Service layer for product video records that passes each call to ProductVideoDao, with the write
 * methods wrapped in Spring transactions. Create, update, delete and lookup pass their arguments
 * straight through. saveOnUpload builds a new record from an upload request and the current
 * session user before saving it. The class holds no state besides the injected DAO, so its methods
 * can be called in any order.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.ProductVideo;
import com.torvarex.material.common.model.User;
import com.torvarex.material.product.dao.ProductVideoDao;
import com.torvarex.material.product.dto.MulUploadFileDto;
import com.torvarex.material.product.service.ProductVideoService;
import com.torvarex.material.product.vo.ProductVideoVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProductVideoServiceImpl implements ProductVideoService {


  @Autowired
  private ProductVideoDao productVideoDao;


  /**
   * 保存
   */
  @Override
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
  public void save(ProductVideo productVideo) {
	  // Propagation REQUIRED joins the caller's transaction or opens a new one. rollbackFor =
	  // Exception.class also rolls back on checked exceptions, not only on runtime ones.
	  productVideoDao.save(productVideo);
  }
  
  /**
   * 批量
   */
  @Override
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
  public void batchSave(List<ProductVideo> productVideoList) {
    // The whole list goes to the DAO in one call inside one transaction, so a failure on any
    // element rolls back the whole batch.
    productVideoDao.batchSave(productVideoList);
  }


  /**
   * 修改
   */
  @Override
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
  public void update(ProductVideo productVideo) {
	  productVideoDao.updateById(productVideo);
  }


  /**
   * 删除
   */
  @Override
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
  public void delete(Long id) {
	  productVideoDao.deleteById(id);
  }


  /**
   * 删除（根据ID 批量删除）
   */
  @Override
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
  public void deletesByIds(String ids) {
    
    productVideoDao.deleteByIds(ids);
  }


  /**
   * 根据Id获取
   */
  @Override
  public ProductVideo getById(Long id) {
    ProductVideo productVideo = productVideoDao.getById(id);
    return productVideo;
  }


  /**
   * 分页查询
   */
  @Override
  public PageResult pageQuery(ProductVideoVo productVideoVo) {
    // Read paths such as this one and getById carry no @Transactional, so they run inside the
    // caller's transaction if there is one, or without a transaction.
    return productVideoDao.findPage(productVideoVo);
  }

  @Override
  public ProductVideo saveOnUpload(MulUploadFileDto mulUploadFileDto) {
	  // A logged-in user is required: the result of UserSession.get() is dereferenced without a
	  // null check, so a missing session fails with a NullPointerException before anything is
	  // saved.
	  User user = UserSession.get();
	  ProductVideo productVideo = new ProductVideo();
	  productVideo.setAddTime(new Date());
	  productVideo.setAddUser(user.getUserName());
	  productVideo.setCatalogId(mulUploadFileDto.getCatalogId());
	  productVideo.setContentSourceId(mulUploadFileDto.getContentSourceId());
	  productVideo.setSourceSystemId(mulUploadFileDto.getSourceSystemId());
	  // A new upload always starts with status, examine flag and edit flag at 0. Only the catalog,
	  // the two source ids and the title come from the request.
	  productVideo.setStatus(0);
	  productVideo.setTitle(mulUploadFileDto.getTitle());
	  productVideo.setExamineFlag(0);//审核
	  productVideo.setEditFlag(0);//审编
	  productVideoDao.save(productVideo);
	  // Returns the same instance that was handed to save, so whatever save set on it is visible
	  // to the caller.
	  return productVideo;
  }

  @Override
  public ProductVideo getProductVideoBySourceId(String contentSourceId){
	return productVideoDao.getProductVideoBySourceId(contentSourceId);
  }
}

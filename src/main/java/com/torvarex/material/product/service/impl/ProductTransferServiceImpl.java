/*
 * Thin transactional CRUD service for ProductTransfer records that passes every call to
 * ProductTransferDao.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.ProductTransfer;
import com.torvarex.material.product.dao.ProductTransferDao;
import com.torvarex.material.product.service.ProductTransferService;
import com.torvarex.material.product.vo.ProductTransferVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>Title:ProductTransfer </p>
 */
@Service
public class ProductTransferServiceImpl implements ProductTransferService {

    @Autowired
    private ProductTransferDao productTransferDao;

    /**
     * Each write uses REQUIRED propagation, so it joins a caller's transaction if one is open.
     * rollbackFor Exception also rolls back on checked exceptions.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(ProductTransfer productTransfer) {
        productTransferDao.save(productTransfer);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<ProductTransfer> productTransferList) {
        productTransferDao.batchSave(productTransferList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(ProductTransfer productTransfer) {
        productTransferDao.updateById(productTransfer);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        productTransferDao.deleteById(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        // ids is one String handed straight to the DAO.
        productTransferDao.deleteByIds(ids);
    }

    @Override
    public ProductTransfer getById(Long id) {
        ProductTransfer productTransfer = productTransferDao.getById(id);
        return productTransfer;
    }

    @Override
    public PageResult pageQuery(ProductTransferVo productTransferVo) {
        return productTransferDao.findPage(productTransferVo);
    }

}

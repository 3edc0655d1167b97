/*
 * Service over ProductText header records, covering transactional CRUD that delegates to
 * ProductTextDao, plain reads and creation of a header from an upload DTO. Writes join an existing
 * transaction or start one, and roll back on any Exception.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.ProductText;
import com.torvarex.material.common.model.User;
import com.torvarex.material.product.dao.ProductTextDao;
import com.torvarex.material.product.dto.MulUploadFileDto;
import com.torvarex.material.product.service.ProductTextService;
import com.torvarex.material.product.vo.ProductTextVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>Title:ProductText </p>
 */
@Service
public class ProductTextServiceImpl implements ProductTextService {

    @Autowired
    private ProductTextDao productTextDao;

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(ProductText productText) {
        productTextDao.save(productText);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<ProductText> productTextList) {
        productTextDao.batchSave(productTextList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(ProductText productText) {
        productTextDao.updateById(productText);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        productTextDao.deleteById(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        // The id list is passed to the DAO as a single String without parsing here.
        productTextDao.deleteByIds(ids);
    }

    @Override
    public ProductText getById(Long id) {
        ProductText productText = productTextDao.getById(id);
        return productText;
    }

    @Override
    public PageResult pageQuery(ProductTextVo productTextVo) {
        return productTextDao.findPage(productTextVo);
    }

    @Override
    public ProductText saveOnUpload(MulUploadFileDto mulUploadFileDto) {
        User user = UserSession.get();
        ProductText productText = new ProductText();

        productText.setAddTime(new Date());
        productText.setAddUser(user.getUserName());
        productText.setCatalogId(mulUploadFileDto.getCatalogId());
        productText.setContentSourceId(mulUploadFileDto.getContentSourceId());
        productText.setSourceSystemId(mulUploadFileDto.getSourceSystemId());
        productText.setStatus(0);
        productText.setTitle(mulUploadFileDto.getTitle());
        productText.setStuff(mulUploadFileDto.getSuffix());
        productTextDao.save(productText);
        return productText;
    }

    @Override
    public ProductText getProductTextBySourceId(String contentSourceId) {
        return productTextDao.getProductTextBySourceId(contentSourceId);
    }

}

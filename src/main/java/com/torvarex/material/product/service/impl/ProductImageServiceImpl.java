/*
 * Service for ProductImage parent records. Plain CRUD and paging go straight to the DAO, and the
 * writes run in Spring transactions. Three builder methods create a new record with status 0 for a
 * first upload, an uploaded cover, or an AI-made cover. Each saves the record and returns the same
 * instance it passed to save. The upload builders read the current user from UserSession, while
 * the AI builder records "AI" as the adding user.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.ProductImage;
import com.torvarex.material.common.model.User;
import com.torvarex.material.product.dao.ProductImageDao;
import com.torvarex.material.product.dto.MulUploadFileDto;
import com.torvarex.material.product.service.ProductImageService;
import com.torvarex.material.product.vo.AiCoverRequestVo;
import com.torvarex.material.product.vo.ProductImageVo;
import com.torvarex.material.universal.cover.util.CoverConstants;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProductImageServiceImpl implements ProductImageService {

    /**
     * This injected DAO is the only state in the class.
     */
    @Autowired
    private ProductImageDao productImageDao;

    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public void save(ProductImage productImage) {
        productImageDao.save(productImage);
    }

    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public void batchSave(List<ProductImage> productImageList) {
        productImageDao.batchSave(productImageList);
    }

    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public void update(ProductImage productImage) {
        productImageDao.updateById(productImage);
    }

    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public void delete(Long id) {
        productImageDao.deleteById(id);
    }

    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public void deletesByIds(String ids) {
        productImageDao.deleteByIds(ids);
    }

    @Override
    public ProductImage getById(Long id) {
        ProductImage productImage = productImageDao.getById(id);
        return productImage;
    }

    @Override
    public PageResult pageQuery(ProductImageVo productImageVo) {
        return productImageDao.findPage(productImageVo);
    }

    /**
     * 首次上传
     *
     * @param mulUploadFileDto
     */
    @Override
    public ProductImage saveOnUpload(MulUploadFileDto mulUploadFileDto) {
        User user = UserSession.get();
        ProductImage productImage = new ProductImage();
        productImage.setAddTime(new Date());
        productImage.setAddUser(user.getUserName());
        productImage.setCatalogId(mulUploadFileDto.getCatalogId());
        productImage.setContentSourceId(mulUploadFileDto.getContentSourceId());
        productImage.setSourceSystemId(mulUploadFileDto.getSourceSystemId());
        productImage.setTitle(mulUploadFileDto.getTitle());
        productImage.setStatus(0);
        productImageDao.save(productImage);
        // This is the object given to the DAO, so any fields the DAO fills on it during save are
        // visible to the caller.
        return productImage;
    }

    @Override
    public ProductImage saveCoverOnUpload(MulUploadFileDto mulUploadFileDto, String rela_source_id) {
        User user = UserSession.get();
        ProductImage productImage = new ProductImage();
        productImage.setAddTime(new Date());
        productImage.setRelaSourceId(rela_source_id);
        productImage.setAddUser(user.getUserName());
        // Cover records ignore the DTO's catalog and source system and use fixed CoverConstants
        // values. The relation id comes from the caller instead.
        productImage.setCatalogId(CoverConstants.CATALOGID_COVER_TYPE_NORMAL);
        productImage.setContentSourceId(mulUploadFileDto.getContentSourceId());
        productImage.setTitle(mulUploadFileDto.getTitle());
        productImage.setSourceSystemId(CoverConstants.SOURCESYSTEMID_COVER_ORIGIN_NORMAL);
        productImage.setStatus(0);
        productImageDao.save(productImage);
        return productImage;
    }

    @Override
    public ProductImage saveCoverFromAi(AiCoverRequestVo aiCoverRequestVo) {
        ProductImage productImage = new ProductImage();
        productImage.setAddTime(new Date());
        productImage.setRelaSourceId(aiCoverRequestVo.getRela_source_id());
        productImage.setAddUser("AI");
        productImage.setCatalogId(CoverConstants.CATALOGID_COVER_TYPE_NORMAL);
        // A fresh random UUID with its four dashes removed, giving 32 hex characters. This serves
        // as the content source id because an AI request brings none.
        productImage.setContentSourceId(UUID.randomUUID().toString().replace("-", ""));
        // The AI origin constant sets these covers apart from uploaded ones, which use the normal
        // origin constant.
        productImage.setSourceSystemId(CoverConstants.SOURCESYSTEMID_COVER_ORIGIN_AI);
        productImage.setStatus(0);
        productImageDao.save(productImage);
        return productImage;
    }

    @Override
    public ProductImage getProductImageBySourceId(String contentSourceId) {
        return productImageDao.getProductImageBySourceId(contentSourceId);
    }

    @Override
    public List<ProductImage> getProductImageByRelaid(String contentSourceId) {
        // The argument is handed to the DAO's lookup by relation id, and the result is a list that
        // may hold zero or more records.
        return productImageDao.getProductImageByRelaid(contentSourceId);
    }

    @Override
    public List<ProductImage> getProductImageByRelaidFast(String rela_source_id) {
        // Forwards to a separate DAO query. Any difference from getProductImageByRelaid lies in
        // that query, not in this class.
        return productImageDao.getProductImageByRelaidFast(rela_source_id);
    }
}

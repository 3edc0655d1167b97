/*
 * Service over ProductTextInfo records in which each write is wrapped in a Spring transaction.
 * That transaction joins any caller's transaction and rolls back on checked as well as unchecked
 * exceptions. Reads go straight to ProductTextInfoDao without a transaction of their own.
 * saveOnUpload builds a file record from an upload DTO and the session user.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.ProductTextInfo;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.model.User;
import com.torvarex.material.product.dao.ProductTextInfoDao;
import com.torvarex.material.product.dto.MulUploadFileDto;
import com.torvarex.material.product.service.ProductTextInfoService;
import com.torvarex.material.product.vo.ProductTextInfoVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>Title:ProductTextInfo </p>
 */
@Service
public class ProductTextInfoServiceImpl implements ProductTextInfoService {

    @Autowired
    private ProductTextInfoDao productTextInfoDao;

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(ProductTextInfo productTextInfo) {
        productTextInfoDao.save(productTextInfo);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<ProductTextInfo> productTextInfoList) {
        productTextInfoDao.batchSave(productTextInfoList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(ProductTextInfo productTextInfo) {
        productTextInfoDao.updateById(productTextInfo);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        productTextInfoDao.deleteById(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        // The id list arrives as one String and is handed to the DAO unparsed.
        productTextInfoDao.deleteByIds(ids);
    }

    @Override
    public ProductTextInfo getById(Long id) {
        ProductTextInfo productTextInfo = productTextInfoDao.getById(id);
        return productTextInfo;
    }

    @Override
    public PageResult pageQuery(ProductTextInfoVo productTextInfoVo) {
        return productTextInfoDao.findPage(productTextInfoVo);
    }

    @Override
    public List<ProductTextInfo> findByTextId(Long textId) {
        // Runs the DAO statement named getByTextId with the text id as its only parameter.
        List<ProductTextInfo> productTextInfos = productTextInfoDao.selectList("getByTextId", textId);
        return productTextInfos;
    }

    @Override
    public void saveOnUpload(MulUploadFileDto mulUploadFileDto) {
        StorageConfig mainStorageConfig = mulUploadFileDto.getMainStorageConfig();
        User user = UserSession.get();
        ProductTextInfo productTextInfo = new ProductTextInfo();

        productTextInfo.setAddTime(new Date());
        productTextInfo.setAddUser(user.getUserName());
        productTextInfo.setFileSize(String.valueOf(mulUploadFileDto.getFileSize()));
        productTextInfo.setSourceType(0);
        productTextInfo.setSuffix(mulUploadFileDto.getSuffix());
        productTextInfo.setTextId(mulUploadFileDto.getResourceId());
        productTextInfo.setTextPath(mulUploadFileDto.getResourceUrl());
        productTextInfo.setVersion(1);
        // The storage config id is turned into text and parsed as an Integer. A value beyond int
        // range, or a null id rendered as null, makes Integer.valueOf throw NumberFormatException
        // before anything is saved.
        productTextInfo.setStorageId(Integer.valueOf(String.valueOf(mainStorageConfig.getId())));
        productTextInfoDao.save(productTextInfo);
    }

    @Override
    public List<ProductTextInfo> getLists(List<Long> ids) {
        return productTextInfoDao.getLists(ids);
    }

}

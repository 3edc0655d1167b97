/*
 * Service for ProductImageInfo records, which hold one stored file of an image: its path, size,
 * suffix, dimensions and storage location, tied to a parent through imageId. Most methods pass
 * straight through to the DAO, and the writes run in Spring transactions. Three builder methods
 * create and save a new record from an upload DTO or an AI cover request. The two upload builders
 * read the current user from UserSession, so they must run on a thread where a user is set. The AI
 * builder does not read the session.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.ProductImageInfo;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.model.User;
import com.torvarex.material.product.dao.ProductImageInfoDao;
import com.torvarex.material.product.dto.MulUploadFileDto;
import com.torvarex.material.product.service.ProductImageInfoService;
import com.torvarex.material.product.vo.AiCoverRequestVo;
import com.torvarex.material.product.vo.ProductImageInfoVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProductImageInfoServiceImpl implements ProductImageInfoService {

    /**
     * This injected DAO is the only state in the class and is shared by every method.
     */
    @Autowired
    private ProductImageInfoDao productImageInfoDao;

    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public void save(ProductImageInfo productImageInfo) {
        productImageInfoDao.save(productImageInfo);
    }

    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public void batchSave(List<ProductImageInfo> productImageInfoList) {
        productImageInfoDao.batchSave(productImageInfoList);
    }

    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public void update(ProductImageInfo productImageInfo) {
        productImageInfoDao.updateById(productImageInfo);
    }

    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public void delete(Long id) {
        productImageInfoDao.deleteById(id);
    }

    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public void deletesByIds(String ids) {
        productImageInfoDao.deleteByIds(ids);
    }

    @Override
    public ProductImageInfo getById(Long id) {
        ProductImageInfo productImageInfo = productImageInfoDao.getById(id);
        return productImageInfo;
    }

    @Override
    public PageResult pageQuery(ProductImageInfoVo productImageInfoVo) {
        return productImageInfoDao.findPage(productImageInfoVo);
    }

    @Override
    public List<ProductImageInfo> findByImageId(Long imageId) {
        // The string names the query that the DAO's generic selectList runs with imageId as its
        // parameter. It must match a statement the DAO knows, or the lookup fails.
        List<ProductImageInfo> productImageInfos = productImageInfoDao.selectList("getByImageId", imageId);
        return productImageInfos;
    }

    //保存
    @Override
    public void saveOnUpload(MulUploadFileDto mulUploadFileDto) {
        StorageConfig mainStorageConfig = mulUploadFileDto.getMainStorageConfig();
        // If UserSession.get() returns null, the call to getUserName below throws
        // NullPointerException and nothing is saved.
        User user = UserSession.get();
        ProductImageInfo productImageInfo = new ProductImageInfo();
        productImageInfo.setAddTime(new Date());
        productImageInfo.setAddUser(user.getUserName());
        productImageInfo.setFilePath(mulUploadFileDto.getResourceUrl());
        // The size is stored as text, so 2048 becomes "2048".
        productImageInfo.setFileSize(String.valueOf(mulUploadFileDto.getFileSize()));
        productImageInfo.setImageId(mulUploadFileDto.getResourceId());
        productImageInfo.setSourceType(0);
        productImageInfo.setSuffix(mulUploadFileDto.getSuffix());
        // Width and height go to text and are then parsed as Double. For example, 1920 becomes
        // "1920" and then 1920.0. Text that does not parse as a number throws
        // NumberFormatException.
        productImageInfo.setWidth(Double.valueOf(String.valueOf(mulUploadFileDto.getWidth())));
        productImageInfo.setHeight(Double.valueOf(String.valueOf(mulUploadFileDto.getHeight())));
        // The storage config id is narrowed to Integer through its text form, so 3 becomes "3" and
        // then 3. An id outside the int range throws NumberFormatException.
        productImageInfo.setStorageId(Integer.valueOf(String.valueOf(mainStorageConfig.getId())));
        productImageInfoDao.save(productImageInfo);
    }

    @Override
    public void saveCoverOnUpload(MulUploadFileDto mulUploadFileDto, Long imageId) {
        StorageConfig mainStorageConfig = mulUploadFileDto.getMainStorageConfig();
        User user = UserSession.get();
        // One Date feeds both addTime and orderflag, so the two always describe the same instant.
        // Records saved later get larger orderflag values.
        Date date = new Date();
        ProductImageInfo productImageInfo = new ProductImageInfo();
        productImageInfo.setAddTime(date);
        productImageInfo.setOrderflag(date.getTime());
        productImageInfo.setAddUser(user.getUserName());
        productImageInfo.setFilePath(mulUploadFileDto.getResourceUrl());
        productImageInfo.setFileSize(String.valueOf(mulUploadFileDto.getFileSize()));
        productImageInfo.setImageId(imageId);
        productImageInfo.setSourceType(0);
        productImageInfo.setSuffix(mulUploadFileDto.getSuffix());
        productImageInfo.setWidth(Double.valueOf(String.valueOf(mulUploadFileDto.getWidth())));
        productImageInfo.setHeight(Double.valueOf(String.valueOf(mulUploadFileDto.getHeight())));
        productImageInfo.setStorageId(Integer.valueOf(String.valueOf(mainStorageConfig.getId())));
        productImageInfoDao.save(productImageInfo);
    }

    @Override
    public void saveCoverFromAi(AiCoverRequestVo aiCoverRequestVo, Long imageId) {
        ProductImageInfo productImageInfo = new ProductImageInfo();
        String fileUrl = aiCoverRequestVo.getFileUrl();
        Date date = new Date();
        productImageInfo.setAddTime(date);
        productImageInfo.setOrderflag(date.getTime());
        productImageInfo.setAddUser("AI");
        productImageInfo.setImageId(imageId);
        productImageInfo.setSuffix(fileUrl.substring(fileUrl.lastIndexOf(".") + 1));
        productImageInfo.setFilePath(fileUrl);
        productImageInfo.setSourceType(0);
        productImageInfoDao.save(productImageInfo);
    }

    @Override
    public List<ProductImageInfo> getLists(List<Long> ids) {
        List<ProductImageInfo> productImageInfos = productImageInfoDao.getLists(ids);
        return productImageInfos;
    }

    @Override
    public List<ProductImageInfo> getByImageIds(ArrayList<Long> ids) {
        return productImageInfoDao.getByImageIds(ids);
    }

}

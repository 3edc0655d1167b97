/*
 * Service over ProductVideoRate rows keyed by video id. It provides transactional CRUD, lookups
 * through named DAO statements, and creation of an origin-type row from an upload DTO. Writes join
 * or start a transaction and roll back on any Exception, while reads run without one.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.enums.RateTypeEnum;
import com.torvarex.material.common.model.ProductVideoRate;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.product.dao.ProductVideoRateDao;
import com.torvarex.material.product.dto.MulUploadFileDto;
import com.torvarex.material.product.service.ProductVideoRateService;
import com.torvarex.material.product.vo.ProductVideoRateVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>Title:ProductVideoRate </p>
 */
@Service
public class ProductVideoRateServiceImpl implements ProductVideoRateService {

    @Autowired
    private ProductVideoRateDao productVideoRateDao;

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(ProductVideoRate productVideoRate) {
        productVideoRateDao.save(productVideoRate);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<ProductVideoRate> productVideoRateList) {
        productVideoRateDao.batchSave(productVideoRateList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(ProductVideoRate productVideoRate) {
        productVideoRateDao.updateById(productVideoRate);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        productVideoRateDao.deleteById(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        productVideoRateDao.deleteByIds(ids);
    }

    @Override
    public ProductVideoRate getById(Long id) {
        ProductVideoRate productVideoRate = productVideoRateDao.getById(id);
        return productVideoRate;
    }

    @Override
    public PageResult pageQuery(ProductVideoRateVo productVideoRateVo) {
        return productVideoRateDao.findPage(productVideoRateVo);
    }

    @Override
    public List<ProductVideoRate> findByVideoId(Long videoIds) {
        // The parameter holds one id and is the only argument of the getByVideoId statement.
        List<ProductVideoRate> productVideoRates = productVideoRateDao.selectList("getByVideoId", videoIds);
        return productVideoRates;
    }

    @Override
    public List<ProductVideoRate> getLists(List<Long> videoIds) {
        List<ProductVideoRate> productVideoRates = productVideoRateDao.getLists(videoIds);
        return productVideoRates;
    }

    @Override
    public ProductVideoRate selectByFileName(String filesize, String filename) {

        // The map keys filesize and filename are the parameter names the getByName statement
        // receives, both as strings; a single row is requested through selectOne.
        HashMap<String, String> map = new HashMap<>();
        map.put("filesize", filesize);
        map.put("filename", filename);
        ProductVideoRate productVideoRate = productVideoRateDao.selectOne("getByName", map);
        return productVideoRate;
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void saveOnUpload(MulUploadFileDto mulUploadFileDto) {
        StorageConfig mainStorageConfig = mulUploadFileDto.getMainStorageConfig();

        ProductVideoRate productVideoRate = new ProductVideoRate();

        productVideoRate.setAddTime(new Date());
        productVideoRate.setAddUser(UserSession.get().getUserName());
        productVideoRate.setSourceType(RateTypeEnum.origin.getType());
        productVideoRate.setSuffix(mulUploadFileDto.getSuffix());
        productVideoRate.setVideoId(mulUploadFileDto.getResourceId());
        productVideoRate.setVideoPath(mulUploadFileDto.getResourceUrl());
        // The storage id goes through a String and Integer.valueOf, which throws
        // NumberFormatException for a value beyond int range or for a null id rendered as null.
        productVideoRate.setStorageId(Integer.valueOf(String.valueOf(mainStorageConfig.getId())));
        productVideoRateDao.save(productVideoRate);

    }

    @Override
    public ProductVideoRate getMaxRate(Long videoId) {
        return productVideoRateDao.getMaxRate(videoId);
    }
    @Override
    public List<ProductVideoRate> findList(ProductVideoRateVo productVideoRateVo) {
        return productVideoRateDao.findList(productVideoRateVo);
    }

}

/*
 * Stores the rate rows of product audio, which are file entries tied to an audio by its id. The
 * generic writes and saveOnUpload run in transactions that roll back on any Exception; the finders
 * call the DAO directly. saveOnUpload turns an upload DTO into one origin-type rate row that
 * points at the main storage config and is stamped with the current time and session user.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.enums.RateTypeEnum;
import com.torvarex.material.common.model.ProductAudioRate;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.product.dao.ProductAudioRateDao;
import com.torvarex.material.product.dto.MulUploadFileDto;
import com.torvarex.material.product.service.ProductAudioRateService;
import com.torvarex.material.product.vo.ProductAudioRateVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProductAudioRateServiceImpl implements ProductAudioRateService {

    @Autowired
    private ProductAudioRateDao productAudioRateDao;


    @Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
    public void save(ProductAudioRate productAudioRate) {
        productAudioRateDao.save(productAudioRate);
    }

    @Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
    public void batchSave(List<ProductAudioRate> productAudioRateList) {
        productAudioRateDao.batchSave(productAudioRateList);
    }

    @Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
    public void update(ProductAudioRate productAudioRate){
        productAudioRateDao.updateById(productAudioRate);
    }

    @Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
    public void delete(Long id){
        productAudioRateDao.deleteById(id);
    }

	@Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
	public void deletesByIds(String ids){
		productAudioRateDao.deleteByIds(ids);
	}

	@Override
	public ProductAudioRate getById(Long id){
		ProductAudioRate productAudioRate=productAudioRateDao.getById(id);
		return productAudioRate;
	}

	@Override
	public PageResult pageQuery(ProductAudioRateVo productAudioRateVo) {
		return productAudioRateDao.findPage(productAudioRateVo);
	}

	@Override
	public List<ProductAudioRate> findByAudioId(Long audioId) {
		// Passes the audio id itself as the statement parameter, without wrapping it in a map,
		// under the statement name getByAudioId.
		List<ProductAudioRate> productAudioRates = productAudioRateDao.selectList("getByAudioId",audioId);
		return productAudioRates;
	}

	@Override
	public List<ProductAudioRate> getLists(List<Long> audioIds) {
		List<ProductAudioRate> productAudioRates=productAudioRateDao.getLists(audioIds);
		return productAudioRates;
	}

	@Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
	public void saveOnUpload(MulUploadFileDto mulUploadFileDto) {
		// The DTO must carry a main storage config, since its id is read below without a check.
		StorageConfig mainStorageConfig= mulUploadFileDto.getMainStorageConfig();
		ProductAudioRate productAudioRate=new ProductAudioRate();
		productAudioRate.setAddTime(new Date());
		// Needs a user in the current UserSession, because its name is read directly.
		productAudioRate.setAddUser(UserSession.get().getUserName());
		// The DTO's resource id is stored as the audio id, so the rate row belongs to that audio.
		productAudioRate.setAudioId(mulUploadFileDto.getResourceId());
		productAudioRate.setFilePath(mulUploadFileDto.getResourceUrl());
		productAudioRate.setSourceType(RateTypeEnum.origin.getType());
		productAudioRate.setSuffix(mulUploadFileDto.getSuffix());
		// The storage id is converted through its string form, e.g. 12 becomes "12" and then
		// Integer 12. A value outside the int range or a null id makes Integer.valueOf throw
		// NumberFormatException, which rolls the transaction back.
		productAudioRate.setStorageId(Integer.valueOf(String.valueOf(mainStorageConfig.getId())));
		productAudioRateDao.save(productAudioRate);
	}

	@Override
	public ProductAudioRate getMaxRate(Long audioId) {
		return productAudioRateDao.getMaxRate(audioId);
	}
}

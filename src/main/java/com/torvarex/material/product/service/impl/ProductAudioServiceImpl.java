/*
 * Manages product audio records through the DAO. Generic writes run in transactions that roll back
 * on any Exception, while the reads and saveOnUpload carry no transaction annotation of their own.
 * saveOnUpload creates the audio record for an upload from the DTO and the session user and
 * returns the saved object. getProductAudioBySourceId finds an audio by its content source id.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.ProductAudio;
import com.torvarex.material.common.model.User;
import com.torvarex.material.product.dao.ProductAudioDao;
import com.torvarex.material.product.dto.MulUploadFileDto;
import com.torvarex.material.product.service.ProductAudioService;
import com.torvarex.material.product.vo.ProductAudioVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProductAudioServiceImpl implements ProductAudioService {

    @Autowired
    private ProductAudioDao productAudioDao;


    @Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
    public void save(ProductAudio productAudio) {
        productAudioDao.save(productAudio);
    }

    @Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
    public void batchSave(List<ProductAudio> productAudioList) {
        productAudioDao.batchSave(productAudioList);
    }

    @Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
    public void update(ProductAudio productAudio){
        productAudioDao.updateById(productAudio);
    }

    @Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
    public void delete(Long id){
        productAudioDao.deleteById(id);
    }

	@Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
	public void deletesByIds(String ids){
		productAudioDao.deleteByIds(ids);
	}

	@Override
	public ProductAudio getById(Long id){
		ProductAudio productAudio=productAudioDao.getById(id);
		return productAudio;
	}

	@Override
	public PageResult pageQuery(ProductAudioVo productAudioVo) {
		return productAudioDao.findPage(productAudioVo);
	}

	@Override
	public ProductAudio saveOnUpload(MulUploadFileDto mulUploadFileDto) {
		// Needs a logged-in user in UserSession, since its name is read without a check.
		User user=UserSession.get();
		ProductAudio productAudio=new ProductAudio();
		productAudio.setAddTime(new Date());
		productAudio.setAddUser(user.getUserName());
		productAudio.setCatalogId(mulUploadFileDto.getCatalogId());
		productAudio.setContentSourceId(mulUploadFileDto.getContentSourceId());
		productAudio.setSourceSystemId(mulUploadFileDto.getSourceSystemId());
		// New audio records always start at status 0.
		productAudio.setStatus(0);
		productAudio.setTitle(mulUploadFileDto.getTitle());
		// The same instance is returned after the save, so anything the DAO sets on it during
		// saving is visible to the caller.
		productAudioDao.save(productAudio);
		return productAudio;
	}

	@Override
	public ProductAudio getProductAudioBySourceId(String contentSourceId) {
		return productAudioDao.getProductAudioBySourceId(contentSourceId);
	}
}

/*
 * Wraps the DAO for product user-operation records in a Spring service. Each write runs in a
 * transaction that rolls back on any Exception, checked ones included, and joins the caller's
 * transaction if one is open. Reads go straight to the DAO with no transaction of their own.
 * deleteInBatch turns a list of records into one comma-joined id string and hands it to
 * deletesByIds, so both bulk deletes end in the same DAO call.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.ErmsProductUserOp;
import com.torvarex.material.product.dao.ErmsProductUserOpDao;
import com.torvarex.material.product.service.ErmsProductUserOpService;
import com.torvarex.material.product.vo.ErmsProductUserOpVo;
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

@Service
public class ErmsProductUserOpServiceImpl implements ErmsProductUserOpService {

    @Autowired
    private ErmsProductUserOpDao ermsProductUserOpDao;


    @Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
    public void save(ErmsProductUserOp ermsProductUserOp) {
        ermsProductUserOpDao.save(ermsProductUserOp);
    }

    @Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
    public void batchSave(List<ErmsProductUserOp> ermsProductUserOpList) {
        ermsProductUserOpDao.batchSave(ermsProductUserOpList);
    }

    @Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
    public void update(ErmsProductUserOp ermsProductUserOp){
        ermsProductUserOpDao.updateById(ermsProductUserOp);
    }

    @Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
    public void delete(Long id){
        ermsProductUserOpDao.deleteById(id);
    }

	/**
	 * Builds the id string from each record's id and deletes them all in one DAO call. For
	 * example, records with ids 3 and 7 give "3,7," and then "3,7" once the trailing comma is cut.
	 * A null or empty list does nothing.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
	public void deleteInBatch(List<ErmsProductUserOp> ermsProductUserOpList) {
    	if(CollectionUtils.isNotEmpty(ermsProductUserOpList)){
    		StringBuilder ids=new StringBuilder();
    		for(ErmsProductUserOp ermsProductUserOp:ermsProductUserOpList){
    			ids.append(ermsProductUserOp.getId()).append(",");
			}
			// This is a direct call inside the class, so it runs within this method's transaction
			// rather than going through the service proxy.
			deletesByIds(StringUtils.substringBeforeLast(ids.toString(),","));
		}
	}

	@Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
	public void deletesByIds(String ids){
		ermsProductUserOpDao.deleteByIds(ids);
	}

	@Override
	public ErmsProductUserOp getById(Long id){
		ErmsProductUserOp ermsProductUserOp=ermsProductUserOpDao.getById(id);
		return ermsProductUserOp;
	}

	@Override
	public PageResult pageQuery(ErmsProductUserOpVo ermsProductUserOpVo) {
		return ermsProductUserOpDao.findPage(ermsProductUserOpVo);
	}

	@Override
	public List<ErmsProductUserOp> findAllPublicByContentId(String contentSourceId) {
		 // The statement is named by a string and gets its one parameter through this map, under
		 // the key contentSourceId.
		 Map<String, String> paramap = Maps.newHashMap();
		 paramap.put("contentSourceId", contentSourceId);
		 return ermsProductUserOpDao.selectList("findAllPublicByContentId",paramap);
	}
}

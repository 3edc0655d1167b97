/*
 * Manages audit item user mapping rows through the DAO. Single and batch writes run in
 * transactions that roll back on any Exception, and reads are passed straight through.
 * getMapAuditItemUsersByItemId fetches all mappings of one item, and deleteInBatch removes a given
 * list of them row by row.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.MapAuditItemUser;
import com.torvarex.material.product.dao.MapAuditItemUserDao;
import com.torvarex.material.product.service.MapAuditItemUserService;
import com.torvarex.material.product.vo.request.MapAuditItemUserVo;
import com.torvarex.spider.base.PageResult;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MapAuditItemUserServiceImpl implements MapAuditItemUserService {

    @Autowired
    private MapAuditItemUserDao mapAuditItemUserDao;


    @Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
    public void save(MapAuditItemUser mapAuditItemUser) {
        mapAuditItemUserDao.save(mapAuditItemUser);
    }

    @Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
    public void batchSave(List<MapAuditItemUser> mapAuditItemUserList) {
        mapAuditItemUserDao.batchSave(mapAuditItemUserList);
    }

    @Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
    public void update(MapAuditItemUser mapAuditItemUser){
        mapAuditItemUserDao.updateById(mapAuditItemUser);
    }

    @Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
    public void delete(Long id){
        mapAuditItemUserDao.deleteById(id);
    }

	@Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
	public void deletesByIds(String ids){
		mapAuditItemUserDao.deleteByIds(ids);
	}

	@Override
	public MapAuditItemUser getById(Long id){
		MapAuditItemUser mapAuditItemUser=mapAuditItemUserDao.getById(id);
		return mapAuditItemUser;
	}

	@Override
	public PageResult pageQuery(MapAuditItemUserVo mapAuditItemUserVo) {
		return mapAuditItemUserDao.findPage(mapAuditItemUserVo);
	}

	@Override
	public List<MapAuditItemUser> getMapAuditItemUsersByItemId(Long itemId) {
		// The statement is looked up by name and reads its parameter from this map under the key
		// itemId.
		Map<String, Long> paramap = Maps.newHashMap();
		paramap.put("itemId", itemId);
		return mapAuditItemUserDao.selectList("getMapAuditItemUsersByItemId", paramap);
	}

	@Override
	public void deleteInBatch(List<MapAuditItemUser> mapAuditItemUserList) {
		// A null or empty list is skipped with no DAO call.
		if(CollectionUtils.isNotEmpty(mapAuditItemUserList)){
		for(MapAuditItemUser mapAuditItemUser:mapAuditItemUserList) {
			// Each row is deleted by its mapId, not by getId, with one DAO call per element; a
			// list of three rows gives three deletes.
			mapAuditItemUserDao.deleteById(mapAuditItemUser.getMapId());
		}
	}
	}
}

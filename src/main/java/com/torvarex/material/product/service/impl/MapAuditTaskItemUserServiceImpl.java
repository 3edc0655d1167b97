/*
 * Serves audit task item user rows. The writes run in transactions that roll back on any Exception
 * and join a caller's transaction, while the reads run without one. Four queries are keyed by a
 * single task item id: two return counts through selectCount and two return lists through
 * selectList. Each builds a one-entry parameter map under the key taskItemId and names the DAO
 * statement with a string equal to the method's own name.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.MapAuditTaskItemUser;
import com.torvarex.material.product.dao.MapAuditTaskItemUserDao;
import com.torvarex.material.product.service.MapAuditTaskItemUserService;
import com.torvarex.material.product.vo.request.MapAuditTaskItemUserVo;
import com.torvarex.spider.base.PageResult;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MapAuditTaskItemUserServiceImpl implements MapAuditTaskItemUserService {

    @Autowired
    private MapAuditTaskItemUserDao mapAuditTaskItemUserDao;


    @Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
    public void save(MapAuditTaskItemUser mapAuditTaskItemUser) {
        mapAuditTaskItemUserDao.save(mapAuditTaskItemUser);
    }

    @Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
    public void batchSave(List<MapAuditTaskItemUser> mapAuditTaskItemUserList) {
        mapAuditTaskItemUserDao.batchSave(mapAuditTaskItemUserList);
    }

    @Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
    public void update(MapAuditTaskItemUser mapAuditTaskItemUser){
        mapAuditTaskItemUserDao.updateById(mapAuditTaskItemUser);
    }

    @Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
    public void delete(Long id){
        mapAuditTaskItemUserDao.deleteById(id);
    }

	@Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
	public void deletesByIds(String ids){
		mapAuditTaskItemUserDao.deleteByIds(ids);
	}

	@Override
	public MapAuditTaskItemUser getById(Long id){
		MapAuditTaskItemUser mapAuditTaskItemUser=mapAuditTaskItemUserDao.getById(id);
		return mapAuditTaskItemUser;
	}

	@Override
	public PageResult pageQuery(MapAuditTaskItemUserVo mapAuditTaskItemUserVo) {
		return mapAuditTaskItemUserDao.findPage(mapAuditTaskItemUserVo);
	}

	@Override
	public Long countPassNumberByTaskItemId(Long taskItemId) {
		// The map is built fresh on every call, so no parameter state is shared between concurrent
		// callers.
		Map<String, Object> paramap = Maps.newHashMap();
		paramap.put("taskItemId",taskItemId);
		return mapAuditTaskItemUserDao.selectCount("countPassNumberByTaskItemId", paramap);
	}

	@Override
	public Long countNeedTotalPassNumberByTaskItemId(Long taskItemId) {
		Map<String, Object> paramap = Maps.newHashMap();
		paramap.put("taskItemId",taskItemId);
		return mapAuditTaskItemUserDao.selectCount("countNeedTotalPassNumberByTaskItemId", paramap);
	}

	@Override
	public List<MapAuditTaskItemUser> findMapAuditTaskItemUsersByTaskItemId(Long taskItemId) {
		Map<String, Object> paramap = Maps.newHashMap();
		paramap.put("taskItemId",taskItemId);
		return mapAuditTaskItemUserDao.selectList("findMapAuditTaskItemUsersByTaskItemId", paramap);
	}

	@Override
	public List<MapAuditTaskItemUser> getNeedApproveByTaskItemId(Long taskItemId) {
		Map<String, Object> paramap = Maps.newHashMap();
		paramap.put("taskItemId",taskItemId);
		return mapAuditTaskItemUserDao.selectList("getNeedApproveByTaskItemId", paramap);
	}
}

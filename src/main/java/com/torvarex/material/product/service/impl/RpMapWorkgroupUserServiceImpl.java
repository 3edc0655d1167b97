/*
 * Reads and writes the rows that link users to workgroups. Writes run in Spring transactions that
 * roll back on any Exception, and most lookups name a mapped statement with a parameter map whose
 * keys must match that statement. Three paged queries instead hand the vo straight to dedicated
 * DAO methods.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.RpMapWorkgroupUser;
import com.torvarex.material.product.dao.RpMapWorkgroupUserDao;
import com.torvarex.material.product.service.RpMapWorkgroupUserService;
import com.torvarex.material.product.vo.RpMapWorkgroupUserVo;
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
public class RpMapWorkgroupUserServiceImpl implements RpMapWorkgroupUserService {

    @Autowired
    private RpMapWorkgroupUserDao rpMapWorkgroupUserDao;

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(RpMapWorkgroupUser rpMapWorkgroupUser) {
        rpMapWorkgroupUserDao.save(rpMapWorkgroupUser);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<RpMapWorkgroupUser> rpMapWorkgroupUserList) {
        // The whole list goes to the DAO in one call inside a single transaction, so a failure
        // rolls back every row of the batch.
        rpMapWorkgroupUserDao.batchSave(rpMapWorkgroupUserList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(RpMapWorkgroupUser rpMapWorkgroupUser) {
        rpMapWorkgroupUserDao.updateById(rpMapWorkgroupUser);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        rpMapWorkgroupUserDao.deleteById(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        rpMapWorkgroupUserDao.deleteByIds(ids);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deleteInBatch(List<RpMapWorkgroupUser> rpMapWorkgroupUserList) {
        // Nothing is deleted for a null or empty list.
        if (CollectionUtils.isNotEmpty(rpMapWorkgroupUserList)) {
            StringBuilder ids = new StringBuilder();
            for (RpMapWorkgroupUser rpMapWorkgroupUser : rpMapWorkgroupUserList) {
                // mapIds are joined with commas, e.g. 3 and 8 give "3,8," before the trailing
                // comma is cut below.
                ids.append(rpMapWorkgroupUser.getMapId()).append(",");
            }
            // Self call through this, so it runs inside this method's transaction rather than
            // through the proxy.
            this.deletesByIds(StringUtils.substringBeforeLast(ids.toString(), ","));
        }
    }

    @Override
	public RpMapWorkgroupUser getById(Long id) {
		// The cast relies on the DAO returning this mapping type.
		RpMapWorkgroupUser rpMapWorkgroupUser = (RpMapWorkgroupUser) rpMapWorkgroupUserDao.getById(id);
		return rpMapWorkgroupUser;
	}

    @Override
    public PageResult pageQuery(RpMapWorkgroupUserVo rpMapWorkgroupUserVo) {
        return rpMapWorkgroupUserDao.findPage(rpMapWorkgroupUserVo);
    }

    @Override
    public PageResult getUserIdsWithDistinct(RpMapWorkgroupUserVo rpMapWorkgroupUserVo) {
        // The whole vo, paging included, goes to the DAO method of the same name.
        return rpMapWorkgroupUserDao.getUserIdsWithDistinct(rpMapWorkgroupUserVo);
    }

    @Override
    public PageResult getJoinShowWorgGroupIdsByUserId(RpMapWorkgroupUserVo rpMapWorkgroupUserVo) {
        // Also passes the whole vo straight to its DAO method.
        return rpMapWorkgroupUserDao.getJoinShowWorgGroupIdsByUserId(rpMapWorkgroupUserVo);
    }

    @Override
    public List<RpMapWorkgroupUser> findAllByWorkGroupId(Long workGroupId) {
        Map<String,Long> paramap = Maps.newHashMap();
        paramap.put("workGroupId",workGroupId);
        // The map key "workGroupId" must match the statement's parameter name.
        return rpMapWorkgroupUserDao.selectList("findAllByWorkGroupId",paramap);
    }

    @Override
    public List<RpMapWorkgroupUser> findAllByWorkGroupIdAndUserId(Long workGroupId, String userId) {
        Map<String,Object> paramap = Maps.newHashMap();
        paramap.put("workGroupId",workGroupId);
        // userId is a String here, unlike the Long workgroup id.
        paramap.put("userId",userId);
        return rpMapWorkgroupUserDao.selectList("findAllByWorkGroupIdAndUserId",paramap);
    }

    @Override
    public Long countByWorkGroupIdAndUserId(Long workGroupId, String userId) {
        Map<String,Object> paramap = Maps.newHashMap();
        paramap.put("workGroupId",workGroupId);
        paramap.put("userId",userId);
        // Returns the statement's count as a Long.
        return rpMapWorkgroupUserDao.selectCount("countByWorkGroupIdAndUserId",paramap);
    }

    @Override
    public List<Long> findAllJoinWorgGroupIdsByUserId(String userId, String tenantid) {
        Map<String,Object> paramap = Maps.newHashMap();
        paramap.put("userId",userId);
        // The tenant key is the lowercase "tenantid" and must stay so to match the statement.
        paramap.put("tenantid",tenantid);
        return rpMapWorkgroupUserDao.selectList("findAllJoinWorgGroupIdsByUserId",paramap);
    }

    @Override
    public List<RpMapWorkgroupUser> findAllHideUsersByUserIdAndWorkGroupIds(String userId, List<Long> workGroupIdsList) {
        Map<String,Object> paramap = Maps.newHashMap();
        paramap.put("userId",userId);
        // The id list goes in as one parameter value; the statement id is the method name.
        paramap.put("workGroupIdsList",workGroupIdsList);
        return rpMapWorkgroupUserDao.selectList("findAllHideUsersByUserIdAndWorkGroupIds",paramap);
    }
}

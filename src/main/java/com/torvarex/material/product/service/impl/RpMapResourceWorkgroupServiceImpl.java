/*
 * Reads and writes the rows that grant workgroups access to resources. Every write runs in a
 * Spring transaction that rolls back on any Exception, joining the caller's transaction if one
 * exists. Each lookup names a mapped statement by string and hands its parameters in a map, so the
 * statement id and every map key must match the statement definition exactly; the statement ids
 * here repeat the method names.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.RpMapResourceWorkgroup;
import com.torvarex.material.product.dao.RpMapResourceWorkgroupDao;
import com.torvarex.material.product.service.RpMapResourceWorkgroupService;
import com.torvarex.material.product.vo.RpMapResourceWorkgroupVo;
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

/**
 * 机构资源授权
 */
@Service
public class RpMapResourceWorkgroupServiceImpl implements RpMapResourceWorkgroupService {

    @Autowired
    private RpMapResourceWorkgroupDao rpMapResourceWorkgroupDao;

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(RpMapResourceWorkgroup rpMapResourceWorkgroup) {
        rpMapResourceWorkgroupDao.save(rpMapResourceWorkgroup);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<RpMapResourceWorkgroup> rpMapResourceWorkgroupList) {
        rpMapResourceWorkgroupDao.batchSave(rpMapResourceWorkgroupList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(RpMapResourceWorkgroup rpMapResourceWorkgroup) {
        rpMapResourceWorkgroupDao.updateById(rpMapResourceWorkgroup);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        rpMapResourceWorkgroupDao.deleteById(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        rpMapResourceWorkgroupDao.deleteByIds(ids);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deleteInBatch(List<RpMapResourceWorkgroup> rpMapResourceWorkgroupList) {
        // A null or empty list deletes nothing and makes no DAO call.
        if (CollectionUtils.isNotEmpty(rpMapResourceWorkgroupList)) {
            StringBuilder ids = new StringBuilder();
            for (RpMapResourceWorkgroup rpMapResourceWorkgroup : rpMapResourceWorkgroupList) {
                // Builds a comma-separated list of mapIds. Example: mapIds 5, 7 and 9 give
                // "5,7,9,", and substringBeforeLast cuts the trailing comma to leave "5,7,9".
                ids.append(rpMapResourceWorkgroup.getMapId()).append(",");
            }
            // A call through this bypasses the Spring proxy, so deletesByIds adds no transaction
            // of its own and runs inside this method's.
            this.deletesByIds(StringUtils.substringBeforeLast(ids.toString(), ","));
        }
    }

    @Override
	public RpMapResourceWorkgroup getById(Long id) {
		// The cast relies on the DAO returning this mapping type for the id.
		RpMapResourceWorkgroup rpMapResourceWorkgroup = (RpMapResourceWorkgroup) rpMapResourceWorkgroupDao.getById(id);
		return rpMapResourceWorkgroup;
	}

    @Override
    public PageResult pageQuery(RpMapResourceWorkgroupVo rpMapResourceWorkgroupVo) {
        // Filter and paging values both travel in the vo.
        return rpMapResourceWorkgroupDao.findPage(rpMapResourceWorkgroupVo);
    }

    @Override
    public List<RpMapResourceWorkgroup> findAllByWorkGroupId(Long workGroupId) {
        // The key "workGroupId" is the name the statement uses for its parameter.
        Map<String,Long> paramap = Maps.newHashMap();
        paramap.put("workGroupId",workGroupId);
        return rpMapResourceWorkgroupDao.selectList("findAllByWorkGroupId",paramap);
    }

    @Override
    public List<RpMapResourceWorkgroup> findAllByResouceId(Long resourceId) {
        // The statement id "findAllByResouceId" is used as it stands and must match the mapping
        // exactly.
        Map<String,Long> paramap = Maps.newHashMap();
        paramap.put("resourceId",resourceId);
        return rpMapResourceWorkgroupDao.selectList("findAllByResouceId",paramap);
    }

    @Override
    public List<RpMapResourceWorkgroup> findAllByResouceIdAndWorkGroupId(Long resourceId, Long workGroupId) {
        Map<String,Long> paramap = Maps.newHashMap();
        paramap.put("resourceId",resourceId);
        paramap.put("workGroupId",workGroupId);
        return rpMapResourceWorkgroupDao.selectList("findAllByResouceIdAndWorkGroupId",paramap);
    }

    @Override
    public Long countByResourceIdTypeAndWorkGroupId(Long resourceId, Integer type, Long workGroupId) {
        Map<String,Object> paramap = Maps.newHashMap();
        paramap.put("resourceId",resourceId);
        paramap.put("type",type);
        paramap.put("workGroupId",workGroupId);
        // selectCount returns the statement's count as a Long, passed back unchanged.
        return rpMapResourceWorkgroupDao.selectCount("countByResourceIdTypeAndWorkGroupId",paramap);
    }

    @Override
    public List<Long> findHideWorkGroupIdsByResourceIdAndType(Long resourceId, Integer type) {
        Map<String,Object> paramap = Maps.newHashMap();
        paramap.put("resourceId",resourceId);
        paramap.put("type",type);
        // The list elements are whatever the statement selects, typed here as ids rather than
        // mapping rows.
        return rpMapResourceWorkgroupDao.selectList("findHideWorkGroupIdsByResourceIdAndType",paramap);
    }

    @Override
    public List<RpMapResourceWorkgroup> findHideWorkGroupsByResourceId(Long resourceId) {
        Map<String,Object> paramap = Maps.newHashMap();
        paramap.put("resourceId",resourceId);
        return rpMapResourceWorkgroupDao.selectList("findHideWorkGroupsByResourceId",paramap);
    }

    @Override
    public List<Long> findHideWorkGroupIdsByResourceId(Long resourceId) {
        Map<String,Object> paramap = Maps.newHashMap();
        paramap.put("resourceId",resourceId);
        return rpMapResourceWorkgroupDao.selectList("findHideWorkGroupIdsByResourceId",paramap);
    }

    @Override
    public List<String> getResourceAllPoolSharePermission(Long resourceId, List<Long> workGroupIdsList) {
        Map<String,Object> paramap = Maps.newHashMap();
        paramap.put("resourceId",resourceId);
        // The whole id list goes in as one parameter value under "workGroupIdsList".
        paramap.put("workGroupIdsList",workGroupIdsList);
        return rpMapResourceWorkgroupDao.selectList("getResourceAllPoolSharePermission",paramap);
    }

    @Override
    public Long countResourcePoolShare(Long resourceId,List<Long> workGroupIdsList) {
        Map<String,Object> paramap = Maps.newHashMap();
        paramap.put("resourceId",resourceId);
        paramap.put("workGroupIdsList",workGroupIdsList);
        // Takes the same two parameters as the method above but returns a count instead of a list.
        return rpMapResourceWorkgroupDao.selectCount("countResourcePoolShare",paramap);
    }

    @Override
    public Long countPoolShareByResourceId(Long resourceId) {
        Map<String,Object> paramap = Maps.newHashMap();
        paramap.put("resourceId",resourceId);
        // Counts by resource alone, with no workgroup filter in the parameters.
        return rpMapResourceWorkgroupDao.selectCount("countPoolShareByResourceId",paramap);
    }
}

/*
 * Provides column classification records with Redis caching in front of the DAO for lookups by id
 * and by parent id. Reads check for the key first and fill it from the DAO on a miss.
 * Single-record entries live 60 minutes and parent-id list entries live 30 minutes. update
 * refreshes the id entry and deletes remove it, while list entries are only rebuilt once they
 * expire.
 */
package com.torvarex.material.product.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.model.ColumnClassify;
import com.torvarex.material.product.dao.ColumnClassifyDao;
import com.torvarex.material.product.service.ColumnClassifyService;
import com.torvarex.material.product.vo.ColumnClassifyVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ColumnClassifyServiceImpl implements ColumnClassifyService {

	@Autowired
	private ColumnClassifyDao columnClassifyDao;

	@Autowired
	private RedisTemplate<String,String> redisTemplate;

	/**
	 * The key for a single record is this prefix plus the id, for example "column_classify_id_42".
	 */
	private static final String REDIS_KEY_PRE_ID ="column_classify_id_";

	/**
	 * Used by findByParentId as prefix plus parent id, and by findByParentIdAndType with "_type_"
	 * and the type appended, so the two never share a key.
	 */
	private static final String REDIS_KEY_PRE_PARENTID ="column_classify_parent_id_";

	/**
	 * Expiry values in minutes, applied with TimeUnit.MINUTES.
	 */
	private static final long EXPIRES_MINUTES_KEY_PRE_ID =60;

	private static final long EXPIRES_MINUTES_KEY_PRE_PARENTID =30;

	@Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public void save(ColumnClassify ColumnClassify) {
		columnClassifyDao.save(ColumnClassify);
	}

	@Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public void batchSave(List<ColumnClassify> crmsColumnClassifyList) {
		columnClassifyDao.batchSave(crmsColumnClassifyList);
	}

	@Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public void update(ColumnClassify columnClassify) {
		columnClassifyDao.updateById(columnClassify);
		// 处理缓存
		String rediskey=REDIS_KEY_PRE_ID+columnClassify.getId();
		ColumnClassify newColumnClassify = columnClassifyDao.getById(columnClassify.getId());
		redisTemplate.opsForValue().set(rediskey, JSONObject.toJSONString(newColumnClassify),EXPIRES_MINUTES_KEY_PRE_ID,TimeUnit.MINUTES);
	}

	/**
	 * The cache entry is removed before the database delete.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public void delete(Long id) {
		// 处理缓存
		String rediskey=REDIS_KEY_PRE_ID+id;
		if(redisTemplate.hasKey(rediskey)){
			redisTemplate.delete(rediskey);
		}
		columnClassifyDao.deleteById(id);
	}

	@Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public void deletesByIds(String ids) {
		// 处理缓存
		if(StringUtils.isNotBlank(ids)){
			for(String id : StringUtils.split(ids, ',')){
				redisTemplate.delete(REDIS_KEY_PRE_ID+id.trim());
			}
		}
		columnClassifyDao.deleteByIds(ids);
	}

	@Override
	public ColumnClassify getById(Long id) {
		ColumnClassify ColumnClassify = queryById(id);
		return ColumnClassify;
	}

	@Override
	public PageResult pageQuery(ColumnClassifyVo columnClassifyVo) {
		return columnClassifyDao.findPage(columnClassifyVo);
	}

	/**
	 * On a miss, whatever the DAO returns is serialized and cached for 60 minutes, including the
	 * result for an id with no row. On a hit with a blank value, null is returned without going to
	 * the database.
	 */
	@Override
	public ColumnClassify queryById(long id) {
		// 缓存key
		String rediskey=REDIS_KEY_PRE_ID+id;
		ColumnClassify columnClassify =null;
		if(redisTemplate.hasKey(rediskey)){
			// 已经有缓存 直接取缓存
			String redisColumnClassify=redisTemplate.opsForValue().get(rediskey);
			if(StringUtils.isNotBlank(redisColumnClassify)){
				columnClassify= JSONObject.parseObject(redisColumnClassify,ColumnClassify.class);
			}
		}else{
			columnClassify = columnClassifyDao.getById(id);
			redisTemplate.opsForValue().set(rediskey, JSONObject.toJSONString(columnClassify),EXPIRES_MINUTES_KEY_PRE_ID,TimeUnit.MINUTES);

		}
		return columnClassify;
	}

	@Override
	public List<ColumnClassify> queryById(List<Long> idList) {
		return columnClassifyDao.getByIdList(idList);
	}

	@Override
	public ColumnClassify findByNameAndTypeAndParentId(String name, Integer type, Long parentId) {
		ColumnClassifyVo columnClassifyVo = new ColumnClassifyVo();
		columnClassifyVo.setType(type);
		columnClassifyVo.setParentId(parentId);
		columnClassifyVo.setName(name);
		List<ColumnClassify> list = columnClassifyDao.getList(columnClassifyVo);
		return list.isEmpty()?null:list.get(0);
	}

	/**
	 * The whole child list is cached as one JSON array under the parent id. A cached blank value
	 * yields null, while a DAO miss yields whatever list getList returned.
	 */
	@Override
	public List<ColumnClassify> findByParentId(Long parentId) {
		String redisKey=REDIS_KEY_PRE_PARENTID+parentId;
		List<ColumnClassify> list = null;

		if(redisTemplate.hasKey(redisKey)){
			// 已经有缓存 直接取缓存
			String redisColumnClassifyList=redisTemplate.opsForValue().get(redisKey);
			if(StringUtils.isNotBlank(redisColumnClassifyList)){
				list= JSONObject.parseArray(redisColumnClassifyList, ColumnClassify.class);
			}
		}else{
			ColumnClassifyVo columnClassifyVo = new ColumnClassifyVo();
			columnClassifyVo.setParentId(parentId);
			list= columnClassifyDao.getList(columnClassifyVo);
			redisTemplate.opsForValue().set(redisKey, JSONObject.toJSONString(list),EXPIRES_MINUTES_KEY_PRE_PARENTID,TimeUnit.MINUTES);
		}

		return list;
	}

	@Override
	public List<ColumnClassify> findByTenantid(String tenantid) {
		ColumnClassifyVo columnClassifyVo = new ColumnClassifyVo();
		columnClassifyVo.setTenantid(tenantid);
		return columnClassifyDao.getList(columnClassifyVo);
	}

	/**
	 * Caches under a key combining parent id and type. For example, parent 5 and type 2 give
	 * "column_classify_parent_id_5_type_2", which is separate from the plain parent-5 list.
	 */
	@Override
	public List<ColumnClassify> findByParentIdAndType(Long parentId, Integer type) {
		String redisKey=REDIS_KEY_PRE_PARENTID+parentId+"_type_"+type;
		List<ColumnClassify> list = null;

		if(redisTemplate.hasKey(redisKey)){
			// 已经有缓存 直接取缓存
			String redisColumnClassifyList=redisTemplate.opsForValue().get(redisKey);
			if(StringUtils.isNotBlank(redisColumnClassifyList)){
				list= JSONObject.parseArray(redisColumnClassifyList, ColumnClassify.class);
			}
		}else{
			ColumnClassifyVo columnClassifyVo = new ColumnClassifyVo();
			columnClassifyVo.setType(type);
			columnClassifyVo.setParentId(parentId);
			list= columnClassifyDao.getList(columnClassifyVo);
			redisTemplate.opsForValue().set(redisKey, JSONObject.toJSONString(list),EXPIRES_MINUTES_KEY_PRE_PARENTID,TimeUnit.MINUTES);
		}
		return list;
	}

	/**
	 * Goes straight to the DAO with no caching.
	 */
	@Override
	public List<ColumnClassify> findByParentIdAndTypeNotin(Long parentId, Integer type) {
		return columnClassifyDao.findByParentIdAndTypeNotin(parentId, type);
	}

	@Override
	public ColumnClassify findByTypeAndParentIdAndNameAndTenantid(int type, Long parentId, String name, String tenantid) {
		ColumnClassifyVo columnClassifyVo = new ColumnClassifyVo();
		columnClassifyVo.setType(type);
		columnClassifyVo.setParentId(parentId);
		columnClassifyVo.setName(name);
		columnClassifyVo.setTenantid(tenantid);
		List<ColumnClassify> list = columnClassifyDao.getList(columnClassifyVo);
		return list.isEmpty()?null:list.get(0);
	}

	@Override
	public ColumnClassify findByTypeAndParentId(int type, Long parentId) {
		ColumnClassifyVo columnClassifyVo = new ColumnClassifyVo();
		columnClassifyVo.setType(type);
		columnClassifyVo.setParentId(parentId);
		List<ColumnClassify> list = columnClassifyDao.getList(columnClassifyVo);
		return list.isEmpty()?null:list.get(0);
	}

	/**
	 * Reads the database directly and skips the cache, unlike getById, which goes through
	 * queryById.
	 */
	@Override
	public ColumnClassify findById(Long Id) {
		return columnClassifyDao.getById(Id);
	}
}

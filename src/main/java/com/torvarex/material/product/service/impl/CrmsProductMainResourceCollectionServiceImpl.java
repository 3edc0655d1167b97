/*
 * Manages the calling user's favourites of product main resources. save either inserts a new
 * active record, reactivates the user's existing record for the same content source id, or rejects
 * it if that record is already active. pageQuery lists the caller's active records, newest first
 * by default, and attaches resource details fetched in one batch from the publish service.
 * deleteBySourceId finds the caller's record for a source id and deletes it by primary key. These
 * three methods take tenant, user name and user id from UserSession rather than from the caller's
 * input.
 */
package com.torvarex.material.product.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.model.CrmsProductMainResourceCollection;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.product.dao.CrmsProductMainResourceCollectionDao;
import com.torvarex.material.product.dto.ProductMainResourceListDto;
import com.torvarex.material.product.service.CrmsProductMainResourceCollectionService;
import com.torvarex.material.product.service.CrmsProductMainResourcePublishService;
import com.torvarex.material.product.vo.CrmsProductMainResourceCollectionVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
public class CrmsProductMainResourceCollectionServiceImpl implements CrmsProductMainResourceCollectionService  {
	
	@Autowired
	private CrmsProductMainResourceCollectionDao crmsProductMainResourceCollectionDao;

	@Autowired
	private CrmsProductMainResourcePublishService crmsProductMainResourcePublishService;

	/**
	 * Concrete publish service; pageQuery calls its getMainResourceInfo to load details for a list
	 * of content source ids.
	 */
	@Autowired
	private CrmsProductMainResourcePublishServiceImpl crmsProductMainResourcePublishServiceImpl;

	@Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public void save(CrmsProductMainResourceCollection crmsProductMainResourceCollection) {
		// Both checks run before any lookup; a failed Assert throws IllegalArgumentException and
		// the transaction rolls back.
		Assert.notNull(crmsProductMainResourceCollection.getContentSourceId(), "资源id不能为空");

		Assert.notNull(crmsProductMainResourceCollection.getTitle(), "资源标题不能为空");

		// Owner fields are overwritten from the session user, so a caller cannot save on behalf of
		// another user.
		User user = UserSession.get();
		crmsProductMainResourceCollection.setTenantid(user.getTenantId());
		crmsProductMainResourceCollection.setAddUser(user.getUserName());
		crmsProductMainResourceCollection.setAddUserId(user.getUserId());
		// Status 1 marks an active favourite; pageQuery returns only records with this status.
		crmsProductMainResourceCollection.setStatus(1);
		String title = crmsProductMainResourceCollection.getTitle();
		// The title is held aside and cleared before the lookup entity is passed to the DAO, then
		// restored below only for a fresh insert, so a reactivated record keeps its stored title.
		crmsProductMainResourceCollection.setTitle(null);
		CrmsProductMainResourceCollection collection = crmsProductMainResourceCollectionDao.findByUserAndContentSourceId(crmsProductMainResourceCollection);
		if (collection != null){
			// A matching record that is already active is a duplicate and is rejected rather than
			// inserted twice.
			if (collection.getStatus() == 1){
				throw new IllegalArgumentException("已收藏");
			}
			// Any other status reactivates the existing row in place instead of inserting a second
			// row for the same user and source.
			collection.setStatus(1);
			collection.setModifyUser(user.getUserName());
			collection.setModifyTime(new Date());
			this.update(collection);
			return;
		}
		crmsProductMainResourceCollection.setTitle(title);
		crmsProductMainResourceCollection.setAddTime(new Date());
		crmsProductMainResourceCollection.setModifyUser(user.getUserName());
		crmsProductMainResourceCollection.setModifyTime(new Date());
		crmsProductMainResourceCollectionDao.save(crmsProductMainResourceCollection);
	}

	@Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public void batchSave(List<CrmsProductMainResourceCollection> crmsProductMainResourceCollectionList) {
		crmsProductMainResourceCollectionDao.batchSave(crmsProductMainResourceCollectionList);
	}

	@Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public void update(CrmsProductMainResourceCollection crmsProductMainResourceCollection) {
		crmsProductMainResourceCollectionDao.updateById(crmsProductMainResourceCollection);
	}

	@Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public void delete(Long id) {
		crmsProductMainResourceCollectionDao.deleteById(id);
	}

	@Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public void deletesByIds(String ids) {
		crmsProductMainResourceCollectionDao.deleteByIds(ids);
	}

	@Override
	public CrmsProductMainResourceCollection getById(Long id) {
		CrmsProductMainResourceCollection crmsProductMainResourceCollection = crmsProductMainResourceCollectionDao.getById(id);
		return crmsProductMainResourceCollection;
	}

	@Override
	public PageResult pageQuery(CrmsProductMainResourceCollectionVo crmsProductMainResourceCollection) {
		JSONArray jsonArray = new JSONArray();
		List<Object> list = new ArrayList<>();
		User user = UserSession.get();

		// Filters are forced to the caller's active records, whatever the incoming query object
		// held.
		crmsProductMainResourceCollection.setStatus(1);
		crmsProductMainResourceCollection.setAddUser(user.getUserName());
		crmsProductMainResourceCollection.setAddUserId(user.getUserId());
		crmsProductMainResourceCollection.setTenantid(user.getTenantId());
		// With no order given, results sort by addTime descending, so the newest favourites come
		// first.
		if (StringUtil.isEmpty(crmsProductMainResourceCollection.getOrderField())){
			crmsProductMainResourceCollection.setOrderField("addTime");
		}
		if (StringUtil.isEmpty(crmsProductMainResourceCollection.getOrderDirection())){
			crmsProductMainResourceCollection.setOrderDirection("desc");
		}
		PageResult pageResult = crmsProductMainResourceCollectionDao.findPage(crmsProductMainResourceCollection);
		List<CrmsProductMainResourceCollection> pageRecords = pageResult.getPageRecords();
		// A null or empty page is returned unchanged, which also skips the resource lookup.
		if (pageRecords != null && pageRecords.size() > 0){
			if(pageRecords.size() > 0){
				// Ids are gathered in page order so resource details can be fetched in a single
				// call.
				for (int i = 0; i < pageRecords.size(); i++) {
					CrmsProductMainResourceCollection collection = pageRecords.get(i);
					String contentSourceId = collection.getContentSourceId();
					list.add(contentSourceId);
				}

				List<ProductMainResourceListDto> resources = crmsProductMainResourcePublishServiceImpl.getMainResourceInfo(list);

				for (int i = 0; i < pageRecords.size(); i++) {
					CrmsProductMainResourceCollection collection = pageRecords.get(i);

					// Serialising and reparsing turns the entity into a JSONObject so the extra
					// resourceInfo field can be added.
					String pushString = JSONObject.toJSONString(collection);
					JSONObject pushObject = JSONObject.parseObject(pushString);
					// Defaults to an empty object; for a page with sources A and B where only A
					// has details, B gets resourceInfo {}.
					pushObject.put("resourceInfo",new JSONObject());
					// Linear search for each record, so the cost is page size times the number of
					// resources returned.
					for (ProductMainResourceListDto resource : resources){
						if ( resource.getContentSourceId().equals(collection.getContentSourceId())){
							pushObject.put("resourceInfo",resource);
							break;
						}
					}
					jsonArray.add(pushObject);
				}
				// The page now holds JSONObjects instead of entities, which callers of pageQuery
				// must expect.
				pageResult.setPageRecords(jsonArray);
			}
			return pageResult;
		}
		return pageResult;
	}

	@Override
	public void deleteBySourceId(String resourceid) {
		CrmsProductMainResourceCollection crmsProductMainResourceCollection = new CrmsProductMainResourceCollection();
		User user = UserSession.get();
		crmsProductMainResourceCollection.setContentSourceId(resourceid);
		crmsProductMainResourceCollection.setTenantid(user.getTenantId());
		crmsProductMainResourceCollection.setAddUser(user.getUserName());
		crmsProductMainResourceCollection.setAddUserId(user.getUserId());
		CrmsProductMainResourceCollection collection = crmsProductMainResourceCollectionDao.findByUserAndContentSourceId(crmsProductMainResourceCollection);
		// With no record for this user and source, nothing is deleted and no error is raised.
		if (collection != null) {
			this.delete(collection.getId());
		}
	}

	@Override
	public List<CrmsProductMainResourceCollection> findByContentSourceId(CrmsProductMainResourceCollection collection) {
		// Unlike the other lookups, no session fields are applied here; the result depends only on
		// what the caller set on the filter.
		return  crmsProductMainResourceCollectionDao.findByContentSourceId(collection);
	}
}

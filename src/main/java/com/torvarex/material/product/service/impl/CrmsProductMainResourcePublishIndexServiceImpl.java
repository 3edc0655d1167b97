/*
 * Keeps one duration-quota row per organisation group and builds a per-group report of target
 * against achieved publish time. save upserts by groupId, and pageQuery first creates zero-quota
 * rows for groups in the city tree that have none, so paging can list those groups.
 * getIndexStatistics walks the same tree and, per group, takes the target from the quota row and
 * the achieved time from branch or group publish totals. That report is cached in Redis per user
 * group, product and tenant for ten minutes. updateStatusByyear changes status-1 rows in bulk
 * through the DAO.
 */
package com.torvarex.material.product.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.model.CrmsProductMainResourcePublishIndex;
import com.torvarex.material.common.model.CrmsProductPushAnnualCheck;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.product.dao.CrmsProductMainResourcePublishIndexDao;
import com.torvarex.material.product.service.CrmsProductMainResourcePublishIndexService;
import com.torvarex.material.product.service.CrmsProductMainResourcePublishService;
import com.torvarex.material.product.service.CrmsProductPushAnnualCheckService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.vo.CrmsProductMainResourcePublishIndexVo;
import com.torvarex.material.product.vo.MainPublishResourceQuery;
import com.torvarex.material.statistic.vo.QuotaQuery;
import com.torvarex.material.user.service.CrmsUserGroupIntegralService;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * Per-group duration quotas, one row per organisation group keyed by groupId. Also reports
 * published time against those quotas.
 */
@Service
public class CrmsProductMainResourcePublishIndexServiceImpl implements CrmsProductMainResourcePublishIndexService  {
    /**
     * Logs progress and the cached array in getIndexStatistics.
     */
    private static final Logger log = LoggerFactory.getLogger(CrmsProductMainResourcePublishIndexServiceImpl.class);

	@Autowired
	private CrmsProductMainResourcePublishIndexDao crmsProductMainResourcePublishIndexDao;

	/**
	 * Supplies the city group tree, the branches under a group and the caller's own group level.
	 */
	@Autowired
	private CrmsUserGroupIntegralService crmsUserGroupIntegralService;


	/**
	 * Gives the achieved publish total for a single level "3" group.
	 */
	@Autowired
	private CrmsProductMainResourcePublishService resourcePublishService;

	@Resource
	private CrmsProductPushAnnualCheckService annualCheckService;

	/**
	 * Gives the summed publish time across a level "2" group's branches.
	 */
	@Resource
	private ProductMainResourceService mainResourceService;

	/**
	 * Holds the statistics arrays built by getIndexStatistics, keyed per user group, product and
	 * tenant.
	 */
	@Autowired
	private RedisTemplate redisTemplate;

	@Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public void save(CrmsProductMainResourcePublishIndex crmsProductMainResourcePublishIndex) {
		// The session user is read before validation but is only used when a new row is inserted.
		User user = UserSession.get();
		this.checkParams(crmsProductMainResourcePublishIndex);

		CrmsProductMainResourcePublishIndex publishIndex = this.findByGroupId(crmsProductMainResourcePublishIndex.getGroupId());
		//如果数据库有记录，则更新记录数据
		if (publishIndex != null){
			// Only videoTime, audioTime, groupName and type are copied onto the stored row, so its
			// id, status and addTime are kept and any id sent by the caller is ignored.
			publishIndex.setVideoTime(crmsProductMainResourcePublishIndex.getVideoTime());
			publishIndex.setAudioTime(crmsProductMainResourcePublishIndex.getAudioTime());
			publishIndex.setGroupName(crmsProductMainResourcePublishIndex.getGroupName());
			publishIndex.setType(crmsProductMainResourcePublishIndex.getType());
			this.update(publishIndex);
		}else{
			// A new row starts at status 1 with both add and modify fields taken from the session
			// user.
			crmsProductMainResourcePublishIndex.setAddTime(new Date());
			crmsProductMainResourcePublishIndex.setAddUser(user.getUserName());
			crmsProductMainResourcePublishIndex.setModifyTime(new Date());
			crmsProductMainResourcePublishIndex.setModifyUser(user.getUserName());
			crmsProductMainResourcePublishIndex.setStatus(1);
			crmsProductMainResourcePublishIndexDao.save(crmsProductMainResourcePublishIndex);
		}
	}

	@Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public void batchSave(List<CrmsProductMainResourcePublishIndex> crmsProductMainResourcePublishIndexList) {
		crmsProductMainResourcePublishIndexDao.batchSave(crmsProductMainResourcePublishIndexList);
	}

	@Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public void update(CrmsProductMainResourcePublishIndex crmsProductMainResourcePublishIndex) {
		// Every update stamps the modifier and time from the session user, including updates made
		// through save.
		User user = UserSession.get();
		crmsProductMainResourcePublishIndex.setModifyUser(user.getUserName());
		crmsProductMainResourcePublishIndex.setModifyTime(new Date());
		crmsProductMainResourcePublishIndexDao.updateById(crmsProductMainResourcePublishIndex);
	}

	@Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public void delete(Long id) {
		crmsProductMainResourcePublishIndexDao.deleteById(id);
	}

	@Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public void deletesByIds(String ids) {
		crmsProductMainResourcePublishIndexDao.deleteByIds(ids);
	}

	@Override
	public CrmsProductMainResourcePublishIndex getById(Long id) {
		CrmsProductMainResourcePublishIndex crmsProductMainResourcePublishIndex = crmsProductMainResourcePublishIndexDao.getById(id);
		return crmsProductMainResourcePublishIndex;
	}

	@Override
	public PageResult pageQuery(CrmsProductMainResourcePublishIndexVo crmsProductMainResourcePublishIndexVo) {
		//获取组织树
		JSONArray cityGroupTree = crmsUserGroupIntegralService.getCityGroupTree();
		// Collects the id of every tree node so the page is limited to groups in the tree.
		List<String> list = new ArrayList<>();
		for (int i = 0; i < cityGroupTree.size(); i++) {
			JSONObject  groupJson = (JSONObject) cityGroupTree.get(i);
			String groupId = groupJson.getString("user_group_id");
			String groupTitle = groupJson.getString("group_title");
			list.add(groupId);
			// One lookup per tree node; a node without a row gets a row with zero video and audio
			// quotas and status 1, but no addUser or modifyUser.
			CrmsProductMainResourcePublishIndex publishIndex = this.findByGroupId(groupId);
			if (publishIndex == null){
				CrmsProductMainResourcePublishIndex resourcePublishIndex = new CrmsProductMainResourcePublishIndex();
				resourcePublishIndex.setGroupId(groupId);
				resourcePublishIndex.setGroupName(groupTitle);
				resourcePublishIndex.setVideoTime(0L);
				resourcePublishIndex.setAudioTime(0L);
				resourcePublishIndex.setAddTime(new Date());
				resourcePublishIndex.setModifyTime(new Date());
				resourcePublishIndex.setStatus(1);
				crmsProductMainResourcePublishIndexDao.save(resourcePublishIndex);
			}
		}
		// With an empty tree, no group filter is set here and any groupIds already on the query
		// are kept.
		if (list.size() > 0){
			crmsProductMainResourcePublishIndexVo.setGroupIds(list);
		}

		// A missing status defaults to 1; an explicit status is kept.
		if (crmsProductMainResourcePublishIndexVo.getStatus() == null){
			crmsProductMainResourcePublishIndexVo.setStatus(1);
		}

		return crmsProductMainResourcePublishIndexDao.findPage(crmsProductMainResourcePublishIndexVo);
	}

	/**
	* @Description: 获取时长指标统计
	*/
	@Override
	public JSONArray getIndexStatistics() {
		log.info("开始时长指标统计");
		JSONArray jsonArray = new JSONArray();
		User user = UserSession.get();
		// After the first lookup, holds the videoTime of the caller's own group; each later group
		// passes it to StringUtil.isNotEmpty to decide whether that lookup is repeated.
		Long index = null;
		// The cache key is "groupIndex_<userGroupId>_<productId>_<tenantId>". An empty cached
		// array counts as a miss and the statistics are recomputed.
		JSONArray array = (JSONArray) redisTemplate.opsForValue().get(String.join("_","groupIndex",user.getUserGroupId(),user.getProductId(),user.getTenantId()));
		if (CollectionUtil.isNotEmpty(array)){
			log.info("时长指标统计缓存：{}",array);
			return array;
		}
		Long groupIndex = 0L;
		Double aDouble =0.0;
		MainPublishResourceQuery resourceQuery = new MainPublishResourceQuery();
		// Used only to parse the fixed fallback start time below.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		Date date = new Date();
		try {
			// This fixed start is used when no annual clear exists, so the window then covers all
			// records.
			date = format.parse("2000-01-01 00:00:00");
		} catch (Exception e) {
			e.printStackTrace();
		}
		//获取年检停用的时间 如果为null 则为选择整个时间
		CrmsProductPushAnnualCheck lastClear = annualCheckService.findLastClearOne(user.getTenantId());
		// The time window runs from the last annual clear's start time to now, for the caller's
		// tenant.
		if (lastClear == null){
			resourceQuery.setStartTime(date);
		}else {
			resourceQuery.setStartTime(lastClear.getStartTime());
		}
		resourceQuery.setEndTime(new Date());
		resourceQuery.setTenantId(user.getTenantId());
		//获取组织树
		JSONArray cityGroupTree = crmsUserGroupIntegralService.getCityGroupTree();
		log.info("获取组织数："+cityGroupTree.size());
		for (int i = 0; i < cityGroupTree.size(); i++) {
			JSONObject jsonObject = new JSONObject();
			JSONObject groupJson = (JSONObject) cityGroupTree.get(i);
			// Both values are reset for each group so a previous group's totals never carry over;
			// groups at any level other than "2" or "3" keep an achieved value of 0.
			groupIndex = 0L;
			aDouble = 0.0;
			String lev = groupJson.getString("lev");
			// Groups with no quota row report a target of 0 and an achieved value of 0.0, whatever
			// their level.
			CrmsProductMainResourcePublishIndex publishIndex = crmsProductMainResourcePublishIndexDao.findByGroupId(groupJson.getString("user_group_id"));
			log.info("获取组织指标");
			if (publishIndex != null){
				//如果组织级别是2 市
				if (lev.equals("2")){
					List<String> groupIds = new ArrayList<>();
					//获取该组织下面所有的分支
					JSONArray cityBranchList = crmsUserGroupIntegralService.findAllBranchByUserGroupId(groupJson.getString("user_group_id"),user.getTenantId(),user.getProductId());
					for (int j = 0; j < cityBranchList.size(); j++) {
						JSONObject jsonObject1 =  (JSONObject)cityBranchList.get(j);
						groupIds.add(jsonObject1.getString("user_group_id"));
					}
					if(groupIds.size() > 0){
						// resourceQuery is shared across the loop; its group list is replaced per
						// city, and a city with no branches skips the query and keeps an achieved
						// value of 0.
						resourceQuery.setUserGroupIds(groupIds);
						List timelist = mainResourceService.getPublishTimesByGroupIds(resourceQuery);
						//只取第一条记录
						if (timelist.size() > 0) {
							Object o = timelist.get(0);
							Map map = (Map) o;
							// The first row's "value" is parsed as a double and truncated, so
							// "7550000000.0" becomes 7550000000.
							groupIndex=Double.valueOf(map.get("value").toString()).longValue();
						}
					}
					log.info("获取市级时长指标");
				}else if (lev.equals("3")){
					// Level "3" groups use the publish total of the group itself.
					groupIndex = resourcePublishService.getResourceIndexByGroupId(publishIndex.getGroupId());
					log.info("获取县级时长指标");
				}
				// "groupIndex" in the output is the target (videoTime); the achieved amount goes
				// to "groupFinishIndex".
				jsonObject.put("groupIndex",publishIndex.getVideoTime());
			}else{
				groupIndex =0L;
				jsonObject.put("groupIndex",0);
			}
			// The value is divided by 10,000,000, then split into minutes and seconds joined as
			// "minutes.seconds". For example, 7,550,000,000 gives 755, which gives 12 and 35, so
			// the result is 12.35.
			if(groupIndex!=0){
				Long pow = 10000000L;
				Long minutes = groupIndex / pow / 60;
				Long seconds = groupIndex / pow % 60;
				// Seconds are padded to two digits, so 12 minutes 5 seconds gives "12.05" and not
				// 12.5.
				aDouble = Double.valueOf(minutes + "." + String.format("%02d", seconds));
			}
			jsonObject.put("groupId",groupJson.get("user_group_id"));
			jsonObject.put("groupName",groupJson.get("group_title"));
			jsonObject.put("groupFinishIndex",aDouble);
			// cityIndex stays an empty string unless the caller's own group level is "2".
			jsonObject.put("cityIndex","");
			// The caller's group level is fetched once per group inside the loop.
			String mylev = crmsUserGroupIntegralService.getUserGroupLev();
			if (mylev.equals("2")){
				if (StringUtil.isNotEmpty(index)){
					jsonObject.put("cityIndex",index);
				}else{
					CrmsProductMainResourcePublishIndex cictyIndex = crmsProductMainResourcePublishIndexDao.findByGroupId(user.getUserGroupId());
					if (cictyIndex != null){
						index = cictyIndex.getVideoTime();
						jsonObject.put("cityIndex",cictyIndex.getVideoTime());
					}
				}
			}
			jsonArray.add(jsonObject);
		}
		//判断返回数据是否为空，不为空才放入缓存
		if (jsonArray.size() > 0){
			// The result goes under the same key that was read at the start, so calls within the
			// next ten minutes return it unchanged; an empty result is not stored and is
			// recomputed every call.
			redisTemplate.opsForValue().set(String.join("_","groupIndex",user.getUserGroupId(),user.getProductId(),user.getTenantId()),jsonArray ,10,TimeUnit.MINUTES);
		}
		log.info("结束时长指标统计");
		return jsonArray;
	}

	@Override
	public void updateStatusByyear() {
		// Collects every status-1 row and sends their ids with one modifyTime in a single DAO
		// update. Nothing is sent when there are none.
		List<CrmsProductMainResourcePublishIndex> publishIndices = crmsProductMainResourcePublishIndexDao.findByStatus(1);
		ArrayList<Integer> integers = new ArrayList<>();
		for (CrmsProductMainResourcePublishIndex index : publishIndices) {
			integers.add(index.getId());
		}
		if (integers.size() > 0){
			HashMap<String, Object> map = new HashMap<>();
			map.put("modifyTime",new Date());
			map.put("integers",integers);
			crmsProductMainResourcePublishIndexDao.updateStatusByIds(map);
		}

	}

	@Override
	public long sumQuota(QuotaQuery query) {
		// Returns the DAO's total for the query as a primitive long.
		return crmsProductMainResourcePublishIndexDao.sumQuota(query);
	}

	@Override
	public CrmsProductMainResourcePublishIndex findByGroupId(String groupId) {
		return crmsProductMainResourcePublishIndexDao.findByGroupId(groupId);
	}

	@Override
	public List getIndexsByGroupIds(MainPublishResourceQuery resourceQuery) {
		// A null or empty group list returns an empty list without querying.
		if (CollectionUtil.isNotEmpty(resourceQuery.getUserGroupIds())){
			return crmsProductMainResourcePublishIndexDao.getIndexsByGroupIds(resourceQuery);
		}
		return new ArrayList();
	}

	/**
	 * Called by save before any lookup. Each failed check throws IllegalArgumentException;
	 * audioTime is not checked.
	 */
	public void checkParams(CrmsProductMainResourcePublishIndex crmsProductMainResourcePublishIndex){
		Assert.notNull(crmsProductMainResourcePublishIndex.getGroupId(),"机构id为空");

		Assert.notNull(crmsProductMainResourcePublishIndex.getGroupName(),"机构名称为空");

		Assert.notNull(crmsProductMainResourcePublishIndex.getVideoTime(),"视频时长指标为空");

		Assert.notNull(crmsProductMainResourcePublishIndex.getType(),"机构类型为空");
	}
}

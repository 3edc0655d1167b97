/*
 * Stores and reads per-year annual-check records, and uses the current year's record to filter
 * lists of published main resources. The plain writes and lookups pass straight to the
 * annual-check DAO, and the writes run in a transaction that rolls back on any exception.
 * pageQuery fetches a page through the publish service, then keeps or drops each record by
 * comparing its addTime with the check's start or end time and with optional caller bounds.
 * findResourceByYear loads the publishes added after the check cutoff. It joins each one with its
 * listed and delisted counts from the integral log and with two column values from the
 * main-resource info.
 */
package com.torvarex.material.product.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.catalog.dao.CrmsProductCatalogPublishDao;
import com.torvarex.material.common.model.CrmsProductIntegralLog;
import com.torvarex.material.common.model.CrmsProductMainResourcePublish;
import com.torvarex.material.common.model.CrmsProductPushAnnualCheck;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.product.dao.CrmsProductIntegralTempDao;
import com.torvarex.material.product.dao.CrmsProductMainResourcePublishDao;
import com.torvarex.material.product.dao.CrmsProductPushAnnualCheckDao;
import com.torvarex.material.product.dto.ProductMainResourceListDto;
import com.torvarex.material.product.service.CrmsProductIntegralLogService;
import com.torvarex.material.product.service.CrmsProductMainResourcePublishService;
import com.torvarex.material.product.service.CrmsProductPushAnnualCheckService;
import com.torvarex.material.product.vo.CrmsProductMainResourcePublishVo;
import com.torvarex.spider.base.PageResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
public class CrmsProductPushAnnualCheckServiceImpl implements CrmsProductPushAnnualCheckService{

    private static final Logger log = LoggerFactory.getLogger(CrmsProductPushAnnualCheckServiceImpl.class);

    @Autowired
    private CrmsProductPushAnnualCheckDao crmsProductPushAnnualCheckDao;
    @Autowired
    private CrmsProductMainResourcePublishService crmsProductMainResourcePublishService;
    @Autowired
    private CrmsProductMainResourcePublishDao crmsProductMainResourcePublishDao;
    /**
     * Used only for getMainResourceInfo in findResourceByYear; paging goes through
     * crmsProductMainResourcePublishService instead.
     */
    @Autowired
    private CrmsProductMainResourcePublishServiceImpl crmsProductMainResourcePublishServiceImpl;
    @Autowired
    private CrmsProductCatalogPublishDao crmsProductCatalogPublishDao;
    @Autowired
    private CrmsProductIntegralTempDao crmsProductIntegralTempDao;
    @Autowired
    private CrmsProductIntegralLogService crmsProductIntegralLogService;
    
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(CrmsProductPushAnnualCheck crmsProductPushAnnualCheck){
        crmsProductPushAnnualCheckDao.save(crmsProductPushAnnualCheck);
    }
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<CrmsProductPushAnnualCheck> crmsProductPushAnnualCheckList) {
        crmsProductPushAnnualCheckDao.batchSave(crmsProductPushAnnualCheckList);
    }
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(CrmsProductPushAnnualCheck crmsProductPushAnnualCheck){
        crmsProductPushAnnualCheckDao.updateById(crmsProductPushAnnualCheck);
    }
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id){
        crmsProductPushAnnualCheckDao.deleteById(id);
    }
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        crmsProductPushAnnualCheckDao.deleteByIds(ids);
    }
    @Override
    public CrmsProductPushAnnualCheck getById(Long id) {
        CrmsProductPushAnnualCheck crmsProductPushAnnualCheck = (CrmsProductPushAnnualCheck)crmsProductPushAnnualCheckDao.getById(id);
        return crmsProductPushAnnualCheck;
    }
    @SuppressWarnings("rawtypes")
    @Override
    public PageResult pageQuery(CrmsProductMainResourcePublishVo crmsProductMainResourcePublishVo,String start,String end , Integer type) {
        // A null type fails here with IllegalArgumentException before any query runs.
        Assert.notNull(type, "参数错误");
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
		String year = simpleDateFormat.format( new Date());
		// The check is looked up by the four-digit current year, so checks of other years never
		// affect the filter.
		CrmsProductPushAnnualCheck annualCheck = crmsProductPushAnnualCheckDao.findByYser(year);
        try {
            // The defaults are written into the caller's vo, so the caller sees them after the
            // call.
            if(StringUtil.isEmpty(crmsProductMainResourcePublishVo.getOrderField())){
                //默认按照发布时间排序
                crmsProductMainResourcePublishVo.setOrderField("addTime");
            }
            if (StringUtil.isEmpty(crmsProductMainResourcePublishVo.getOrderDirection())){
                //默认倒序
                crmsProductMainResourcePublishVo.setOrderDirection("desc");
            }
            //查询推送产品数据
            PageResult pageResult = crmsProductMainResourcePublishService.pageQuery(crmsProductMainResourcePublishVo);
            // With no check for this year the page is returned unfiltered, and any start and end
            // bounds the caller passed are ignored.
            if(annualCheck==null) {
            	return pageResult;
            }
            List records = pageResult.getPageRecords();
    		if(records!=null&&records.size()>0) {
    			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            	for(int i = 0;i<records.size();i++) {
            		// Each record is cast to JSONObject, so the publish service must return its
            		// page records in that form; addTime is read from each.
            		jsonObject = (JSONObject) records.get(i);
            		Date addtime = jsonObject.getDate("addTime");
            		if(annualCheck!=null) {            			
	            		// Type 1 uses the end time as the cutoff, or the start time when no end
	            		// time is set, and drops records added before it. Example: with a cutoff
	            		// at millisecond 1000, a record added at 900 is dropped and one added at
	            		// 1000 is kept.
	            		if(type.intValue()==1) {
	//            			清空时间优先
	            			if(annualCheck.getEndTime()!=null) {
	            				if(annualCheck.getEndTime().getTime()>addtime.getTime()) {
	            					// This running decrement only matters until the total is
	            					// replaced at the end by the number of kept records.
	            					pageResult.setTotalRecords(pageResult.getTotalRecords()-1);
	            					continue;
	            				}else {
	            					// Without caller bounds, a record that passes the check is
	            					// kept here; with bounds, the bound checks after this block
	            					// decide instead.
	            					if(end==null&&start==null) {
	            						jsonArray.add(jsonObject);
									}
	            				}
	            			}else {
	            				if(annualCheck.getStartTime().getTime()>addtime.getTime()) {
	            					pageResult.setTotalRecords(pageResult.getTotalRecords()-1);
	            					continue;
	            				}else {
	            					if(end==null&&start==null) {
	            						jsonArray.add(jsonObject);
									}
	            				}
	            			}
	            		}else {
//	            				开始时间优先
	            			Date time = null;
	            			// Any other type prefers the start time over the end time, the reverse
	            			// of type 1, and drops records added after the cutoff; a record added
	            			// exactly at the cutoff is kept.
	            			if(annualCheck.getStartTime()!=null) {
	            				time = annualCheck.getStartTime();
	            			}else if(annualCheck.getEndTime()!=null){
	            				time = annualCheck.getEndTime();
	            			}
	            			if(time.getTime()<addtime.getTime()) {
	            				pageResult.setTotalRecords(pageResult.getTotalRecords()-1);
	            				continue;
	            			}else {
	            				if(end==null&&start==null) {
            						jsonArray.add(jsonObject);
								}
	            			}
	            			
	            		}
	            		
            		}
            		
					// Bounds use the yyyy-MM-dd HH:mm:ss pattern and are exclusive. With only
					// start, records added strictly after it are kept; with only end, strictly
					// before it; with both, strictly between them. For example, a record added
					// exactly at start is dropped.
					if (end != null || start != null) {
						if (start != null && end == null) {
							Date startTime = format.parse(start);
							if (startTime.getTime() < addtime.getTime()) {
								jsonArray.add(jsonObject);
							}
						} else if (end != null && start == null) {
							Date endTime = format.parse(end);
							if (endTime.getTime() > addtime.getTime()) {
								jsonArray.add(jsonObject);
							}
						} else if (start != null && end != null) {
							Date startTime = format.parse(start);
							Date endTime = format.parse(end);
							if (startTime.getTime() < addtime.getTime() && addtime.getTime() < endTime.getTime()) {
								jsonArray.add(jsonObject);
							}
						}
					}

            	}
            	// Only the kept records of the fetched page remain, and the total becomes their
            	// count, so it reflects this page rather than the whole query.
            	pageResult.setPageRecords(jsonArray);
            	pageResult.setTotalRecords(jsonArray.size());
            	return pageResult;
    		}
           return pageResult;
        } catch (ParseException e) {
            e.printStackTrace();
            throw new RuntimeException("操作失败");
        }

    }

    @Override
    public CrmsProductPushAnnualCheck findByYser(String year) {
        return crmsProductPushAnnualCheckDao.findByYser(year);
    }


    /**
     * Returns one map per publish, holding its title, group, integral, formatted addTime, up and
     * down sums, and the type and ctype column values.
     */
    @Override
    public List findResourceByYear() {
        List<CrmsProductMainResourcePublish> resourceList = null;
        Date time = null;
        List<String> ids = new ArrayList<>();
        List list = new ArrayList();
    	// This single log object is reused as the query argument; its source id and operate type
    	// are reset before each sum query.
    	CrmsProductIntegralLog productIntegralLog = new CrmsProductIntegralLog();
    	//找到年审表时间
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
		String year = simpleDateFormat.format( new Date());
		CrmsProductPushAnnualCheck annualCheck = crmsProductPushAnnualCheckDao.findByYser(year);
		SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if(annualCheck==null) {
		//	最初未经审查数据
        	 resourceList = crmsProductMainResourcePublishDao.selectList("selectAll", null);
         //	按年审时间返回数据
		}else {
			// The end time wins over the start time when choosing the cutoff for the query.
			if(annualCheck.getEndTime()!=null) {
				time = annualCheck.getEndTime();
			}else {
				time = annualCheck.getStartTime();
			}
			SimpleDateFormat format = simpleDateFormat1;
			// The cutoff goes to the findByAddTime statement as a yyyy-MM-dd HH:mm:ss string; how
			// it compares is defined by that statement.
			String timef = format.format(time);
		    resourceList = crmsProductMainResourcePublishDao.selectList("findByAddTime", timef);
		}
		//遍历resourceList收集内容源id
		for(int i = 0;i < resourceList.size();i++) {
			CrmsProductMainResourcePublish publish = resourceList.get(i);
			ids.add(publish.getContentSourceId());
		}
		// When nothing is found, the empty list is returned before the resource-info query is
		// made.
		if(ids.size()<=0) {
			return list;
		}
		// Info for all ids is fetched in one call and matched to each publish by content source id
		// in the loop below.
		List<ProductMainResourceListDto> resourceInfo = crmsProductMainResourcePublishServiceImpl.getMainResourceInfo(ids);
		//遍历resourceList集合
		for(int i = 0;i<resourceList.size();i++) {
			CrmsProductMainResourcePublish publish = resourceList.get(i);
			Map<String,Object> map = new HashMap<>();
			map.put("title", publish.getTitle());
			map.put("groupName", publish.getAddUserGroup());
			map.put("integral", publish.getIntegral());
			String add = simpleDateFormat1.format(publish.getAddTime());
			map.put("addTime", add);
			//上下架次数
			productIntegralLog.setSoureceResourceid(publish.getContentSourceId());
			// Operate type 1 gives the up sum and 2 the down sum for the same source id.
			productIntegralLog.setOperateType(1);
			//上架中求总和
			Long upsum = crmsProductIntegralLogService.getSumBySourceIdAndOperateType(productIntegralLog);
			productIntegralLog.setOperateType(2);
			Long downsum = crmsProductIntegralLogService.getSumBySourceIdAndOperateType(productIntegralLog);
			// A null sum, which can occur when no log rows match, is reported as 0.
			map.put("up", upsum==null?0L:upsum.longValue());
			map.put("down", downsum==null?0L:downsum.longValue());
			//遍历resourceInfo集合与当前遍历的publish集合比较
			map.put("type", "");
			map.put("ctype", "");
			for(ProductMainResourceListDto productMainResourceListDto :  resourceInfo) {
				if(publish.getContentSourceId().equals(productMainResourceListDto.getContentSourceId())) {
					String columnValues = productMainResourceListDto.getColumnValues();
					if(columnValues!=null&&columnValues.length()>0) {
						JSONObject columns = JSONObject.parseObject(columnValues);
						map.put("type", columns.get("100"));
						map.put("ctype", columns.get("101"));
					}
					break;
				}
			}
			
			list.add(map);
			
			
		}
		
				

        return list;
    }

    @Override
    public CrmsProductPushAnnualCheck selectTime(String tenantId) {
        // Tenant-scoped lookups here and below pass straight to the DAO.
        return crmsProductPushAnnualCheckDao.selectTime(tenantId);
    }

    @Override
    public CrmsProductPushAnnualCheck findLastClearOne(String tenantId) {
        return crmsProductPushAnnualCheckDao.findLastClearOne(tenantId);
    }
}

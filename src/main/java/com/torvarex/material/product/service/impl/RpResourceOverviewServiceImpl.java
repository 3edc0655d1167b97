/*
 * Builds two dashboard summaries for a user from ProductMainResourceDao. getResourceOverview takes
 * per-type counts and maps them onto fixed category names with a running total.
 * getTotalResourceStatistics pairs the user's total space with the used space, converted from
 * bytes to gibibytes at two decimal places. Each method wraps its JSONObject in a ResultDTO.
 */
package com.torvarex.material.product.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.model.User;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.service.RpResourceOverviewService;
import com.torvarex.spider.base.ResultDTO;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;

import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class RpResourceOverviewServiceImpl implements RpResourceOverviewService {
	
	@Autowired
	private ProductMainResourceDao productMainResourceDao;
	
	@Autowired
	@Qualifier("spiderSqlSessionTemplate")
	protected SqlSessionTemplate sqlSessionTemplate;

	@Override
    public ResultDTO getResourceOverview(User user) {
		int total = 0;
		Map<Integer,Map<Integer,Long>> map = productMainResourceDao.getResourceOverview(user);
		ResultDTO result = new ResultDTO();
		// Every category starts at 0, so categories the query does not return still appear in the
		// result.
		JSONObject item = new JSONObject();
		item.put("video", 0);
		item.put("audio", 0);
		item.put("image", 0);
		item.put("text", 0);
		item.put("others", 0);
		for(Iterator<Integer> it = map.keySet().iterator(); it.hasNext();){
			Integer key = it.next();
			Map<Integer,Long> m = map.get(key);
			Long value = m.get("count");
			// Keys 1, 2, 3, 4 and 7 map to video, audio, image, text and others; any other key has
			// no category of its own but still adds to total.
			switch(key){
			case 1:
				item.replace("video", value);
				break;
			case 2:
				item.replace("audio", value);
				break;
			case 3:
				item.replace("image", value);
				break;
			case 4:
				item.replace("text", value);
				break;
			case 7:
				item.replace("others", value);
				break;
			}
			// For example, counts 3 for key 1 and 2 for key 5 give video 3 and total 5.
			total += value;
		}
		item.put("total", total);
		result.setData(item);
		return result;
	}

	@Override
	public ResultDTO getTotalResourceStatistics(User user) {
		
		BigDecimal totalSpace = productMainResourceDao.getUserTotalSpace(user);
		Map<String,Map<String,BigDecimal>> map = productMainResourceDao.getUsedSpace(user);
		BigDecimal sumFileSize = BigDecimal.valueOf(0);
		if(map.get(user.getUserId()).get("usedSpace") != null){
			// The stored value is converted with longValue, which drops any fractional part.
			sumFileSize = BigDecimal.valueOf(map.get(user.getUserId()).get("usedSpace").longValue());
		}
		// 1024*1024*1024 is 1073741824, which still fits in an int, so bytes divide into
		// gibibytes.
		BigDecimal divisor = new BigDecimal(1024*1024*1024); 
		// For example, 1610612736 bytes divided by 1073741824 gives 1.50, rounded half up to two
		// decimals.
		BigDecimal usedSapce = sumFileSize.divide(divisor,2, BigDecimal.ROUND_HALF_UP);
		ResultDTO result = new ResultDTO();
		JSONObject item = new JSONObject();
		item.put("totalSpace", totalSpace);
		item.put("usedSpace", usedSapce);
		result.setData(item);
		return result;
	}

}

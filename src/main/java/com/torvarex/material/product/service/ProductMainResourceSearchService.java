/*
 * Declares two paged searches built from the same query VO: one returns a ResultDTO, the other
 * returns a raw JSONObject and also takes a YumiUtil.
 */
package com.torvarex.material.product.service;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.product.vo.ProductMainResourceVo;
import com.torvarex.material.yumi.util.YumiUtil;
import com.torvarex.spider.base.ResultDTO;

public interface ProductMainResourceSearchService {

    ResultDTO findFixPage(ProductMainResourceVo productMainResourceVo);

    JSONObject findPageForYumi(ProductMainResourceVo productMainResourceVo, YumiUtil yumiUtil);
}

/*
 * Service for machine-tagged attribute rows, passing CRUD and paged queries to
 * CrmsProductAiAttributeDao. saveByTaskresult replaces a content source's attributes with those
 * parsed from a JSON result. It first deletes the rows found by findByResourceId, then
 * batch-inserts one row per parsed attribute. getByContentSourceId reads through the same lookup,
 * so it returns exactly the rows the replacement manages.
 */
package com.torvarex.material.product.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.model.CrmsProductAiAttribute;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.product.dao.CrmsProductAiAttributeDao;
import com.torvarex.material.product.service.CrmsProductAiAttributeService;
import com.torvarex.material.product.vo.CrmsProductAiAttributeVo;
import com.torvarex.spider.base.PageResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 机器打标属性信息
 * @Description： CrmsProductAiAttribute服务接口实现
 */
@Service
public class CrmsProductAiAttributeServiceImpl  implements CrmsProductAiAttributeService {


  @Autowired
  private CrmsProductAiAttributeDao crmsProductAiAttributeDao;


    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(CrmsProductAiAttribute crmsProductAiAttribute) {
        crmsProductAiAttributeDao.save(crmsProductAiAttribute);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<CrmsProductAiAttribute> crmsProductAiAttributeList){
        crmsProductAiAttributeDao.batchSave(crmsProductAiAttributeList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(CrmsProductAiAttribute crmsProductAiAttribute) {
        crmsProductAiAttributeDao.updateById(crmsProductAiAttribute);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        crmsProductAiAttributeDao.deleteById(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        crmsProductAiAttributeDao.deleteByIds(ids);
    }

    @Override
    public CrmsProductAiAttribute getById(Long id) {
        CrmsProductAiAttribute crmsProductAiAttribute = (CrmsProductAiAttribute) crmsProductAiAttributeDao.getById(id);
        return crmsProductAiAttribute;
    }

    @Override
    public PageResult pageQuery(CrmsProductAiAttributeVo crmsProductAiAttributeVo) {
        return crmsProductAiAttributeDao.findPage(crmsProductAiAttributeVo);
    }

    @Override
    public void saveByTaskresult(String contentSourceId, String tagscbStrNew) {
       // Null or empty input on either argument returns before anything is deleted, keeping the
       // existing rows.
       if(StringUtil.isEmpty(tagscbStrNew)||StringUtil.isEmpty(contentSourceId)){
           return;
       }
       // Old rows are removed one by one by id before parsing, so a JSON object with no entries
       // leaves the source with no attributes at all.
       List<CrmsProductAiAttribute> updateList = crmsProductAiAttributeDao.findByResourceId(contentSourceId);
       if(updateList!=null&&updateList.size()>0){
           for(CrmsProductAiAttribute aiAttribute:updateList){
               crmsProductAiAttributeDao.deleteById(aiAttribute.getId());
           }
       }
       List<CrmsProductAiAttribute> attributeList = new ArrayList<>();
       // Expects an object whose values are arrays of objects; the keys are ignored and only each
       // element's "attribute" string is kept.
       JSONObject parse = JSON.parseObject(tagscbStrNew);
       for (String key : parse.keySet()) {
           JSONArray jsonArray = (JSONArray)parse.get(key);
           for (int i = 0; i < jsonArray.size(); i++) {
               // For {"a":[{"attribute":"x"},{"attribute":"y"}],"b":[{"attribute":"z"}]} three
               // rows are built, x, y and z, all for the same contentSourceId.
               JSONObject jsonObject = (JSONObject)jsonArray.get(i);
               String value = jsonObject.getString("attribute");
               CrmsProductAiAttribute aiAttribute = new CrmsProductAiAttribute();
               aiAttribute.setContentSourceId(contentSourceId);
               aiAttribute.setAttribute(value);
               // Each row gets its own timestamp taken as it is built.
               aiAttribute.setAddTime(new Date());
               attributeList.add(aiAttribute);
           }
       }
        // The "inserts" statement runs only when there is at least one row.
        if(!attributeList.isEmpty()){
            crmsProductAiAttributeDao.insertBySql("inserts",attributeList);
        }
    }

    @Override
    public List getAttributesTop() {
        return crmsProductAiAttributeDao.getAttributesTop();
    }

    @Override
    public List<CrmsProductAiAttribute> getByContentSourceId(String toCopyContentSourceId) {
        return crmsProductAiAttributeDao.findByResourceId(toCopyContentSourceId);
    }
}

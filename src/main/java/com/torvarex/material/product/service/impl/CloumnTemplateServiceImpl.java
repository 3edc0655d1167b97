/*
 * Manages column templates per tenant, where rows under the tenant id "default" act as master
 * templates keyed by code. Editing a name, binding columns and cloning all resolve the master row
 * for a code through getInitTemplate, so name and column changes land on that shared master, and
 * tenant copies are cloned from it. Tenant copies are made one at a time (cloneTemplate,
 * cloneTemplateOnInit) or in bulk for every code in ColumnTemplateEnum (cloneTemplatesOnInit).
 * viewTemplate reads the session tenant's template, then returns its master's data plus the bound
 * column configs in stored order. Validation failures surface as Assert exceptions carrying the
 * messages shown.
 */
package com.torvarex.material.product.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beust.jcommander.internal.Lists;
import com.torvarex.material.common.model.CloumnTemplate;
import com.torvarex.material.common.model.ColumnConfig;
import com.torvarex.material.common.model.User;
import com.torvarex.material.product.dao.CloumnTemplateDao;
import com.torvarex.material.product.service.CloumnTemplateService;
import com.torvarex.material.product.service.ColumnConfigService;
import com.torvarex.material.product.vo.CloneTemplateVo;
import com.torvarex.material.product.vo.CloumnTemplateVo;
import com.torvarex.material.product.vo.TemplateBindColumnVo;
import com.torvarex.material.universal.column.enums.ColumnTemplateEnum;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.base.ResultDTO;

import io.jsonwebtoken.lang.Assert;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CloumnTemplateServiceImpl implements CloumnTemplateService {

    private final static Logger log = LoggerFactory.getLogger(CloumnTemplateServiceImpl.class);

    @Autowired
    private CloumnTemplateDao cloumnTemplateDao;

    @Autowired
    private ColumnConfigService columnConfigService;

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(CloumnTemplate cloumnTemplate) {
        cloumnTemplateDao.save(cloumnTemplate);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<CloumnTemplate> cloumnTemplateList) {
        cloumnTemplateDao.batchSave(cloumnTemplateList);
    }

    /**
     * Only the name is taken from the argument; it is written onto the "default" row for the
     * argument's code, so the argument's own id and other fields are ignored and every tenant's
     * lookup of that master sees the new name.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(CloumnTemplate cloumnTemplate) {
        CloumnTemplate initTemplate = getInitTemplate(cloumnTemplate.getCode());
        initTemplate.setName(cloumnTemplate.getName());
        initTemplate.setModifyTime(new Date());
        cloumnTemplateDao.updateById(initTemplate);
    }

    /**
     * A row whose tenant id is "default" is removed with deleteByCode, which works from its code
     * rather than its id; any other row is removed by id alone.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        CloumnTemplate cloumnTemplate = cloumnTemplateDao.getById(id);
        Assert.notNull(cloumnTemplate, "模板不存在");
        //如果是初始模板则按code删除
        if(cloumnTemplate.getTenantid().equals("default")){
            cloumnTemplateDao.deleteByCode(cloumnTemplate.getCode());
        }else{
            cloumnTemplateDao.deleteById(id);
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        cloumnTemplateDao.deleteByIds(ids);
    }

    @Override
    public CloumnTemplate getById(Long id) {
        CloumnTemplate cloumnTemplate = cloumnTemplateDao.getById(id);
        return cloumnTemplate;
    }

    @Override
    public PageResult pageQuery(CloumnTemplateVo cloumnTemplateVo) {
        return cloumnTemplateDao.findPage(cloumnTemplateVo);
    }

    /**
     * The code must not already exist for the same tenant (validCode) before the VO is copied into
     * a new entity. The result is success only when save reports more than zero affected rows.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public ResultDTO addTemplate(CloumnTemplateVo cloumnTemplateVo) {
        CloumnTemplate cloumnTemplate = new CloumnTemplate();
        //检验模板code
        validCode(cloumnTemplateVo);
        BeanUtils.copyProperties(cloumnTemplateVo,cloumnTemplate);
        if(cloumnTemplateDao.save(cloumnTemplate) > 0){
            return ResultDTO.success();
        }
        return ResultDTO.fail();
    }

    /**
     * Resolves the template for the logged-in tenant, then builds the reply from the "default"
     * template with the same code. When that master's columns string is empty, the reply is an
     * empty JSON object.
     */
    @Override
    public ResultDTO viewTemplate() {
        User user = (User)UserSession.get();
        System.out.println("租户：" + user.getTenantId());
        CloumnTemplate cloumnTemplate = cloumnTemplateDao.getByTenantId(user.getTenantId());
        Assert.notNull(cloumnTemplate,"该租户无模板");
        CloumnTemplate initTemplate = getInitTemplate(cloumnTemplate.getCode());
        JSONObject obj = new JSONObject();
        // Columns are stored as a comma-separated id list. Each part is parsed with
        // Long.parseLong, so a non-numeric part throws NumberFormatException.
        if(!initTemplate.getColumns().equals("")){
            String[] columns = StringUtils.split(initTemplate.getColumns(),",");
            List<Long> columnIds = new ArrayList<>();
            for (String s:columns) {
                columnIds.add(Long.parseLong(s));
            }
            List<ColumnConfig> columnConfigs = columnConfigService.getByIds(columnIds);
            List<ColumnConfig> tempColumnConfigs = new ArrayList<>();
            // The outer loop runs over the stored ids, so the result follows the stored order and
            // not the order getByIds returns. For example, with columns "12,5,9", configs come out
            // as 12, 5, 9. An id with no matching config, or whose config code is JY_ZDY in any
            // case, is dropped, and a repeated id yields its config twice.
            for (int i = 0;i<columnIds.size();i++) {
                for (ColumnConfig c:columnConfigs){
                    if(!c.getCode().equalsIgnoreCase("JY_ZDY") && columnIds.get(i).longValue() == c.getId().longValue()){
                        tempColumnConfigs.add(c);
                        break;//找到就跳出不用再找
                    }
                }
            }
            // The master template is turned into a JSON object with all its fields, and the
            // resolved configs are added alongside it as columnsArr.
            obj = (JSONObject)JSON.toJSON(initTemplate);
            obj.put("columnsArr",tempColumnConfigs);
        }
        return ResultDTO.success(obj);
    }

    @Override
    public CloumnTemplate getByTenantIdAndCode(String tenantid, String templateCode) {
        return cloumnTemplateDao.getByCodeAndTenant(templateCode,tenantid);
    }

    /**
     * Builds a probe entity whose set fields are the criteria for getList. It returns the first
     * match or null, so when several rows match, which one is returned depends on the DAO's
     * ordering.
     */
    @Override
    public CloumnTemplate findByTypeAndSubtypeAndIsdefaultAndTenantid(int type, String subtype, int isdefault, String tenantid) {
        CloumnTemplate cloumnTemplate = new CloumnTemplate();
        cloumnTemplate.setType(type);
        cloumnTemplate.setSubtype(subtype);
        cloumnTemplate.setIsdefault(isdefault);
        cloumnTemplate.setTenantid(tenantid);
        List<CloumnTemplate> list = getList(cloumnTemplate);
        return list.isEmpty()?null:list.get(0);
    }

    @Override
    public List<CloumnTemplate> findByCodeAndTenantid(String code, String tenantid) {
        CloumnTemplate cloumnTemplate = new CloumnTemplate();
        cloumnTemplate.setCode(code);
        cloumnTemplate.setTenantid(tenantid);
        return getList(cloumnTemplate);
    }


    @Override
    public List<CloumnTemplate> findByTypeAndSubtypeAndTenantid(int type, String subtype, String tenantid) {
        CloumnTemplate cloumnTemplate = new CloumnTemplate();
        cloumnTemplate.setType(type);
        cloumnTemplate.setSubtype(subtype);
        cloumnTemplate.setTenantid(tenantid);

        return getList(cloumnTemplate);
    }

    @Override
    public List<CloumnTemplate> getList(CloumnTemplate cloumnTemplate) {
        return cloumnTemplateDao.getList(cloumnTemplate);
    }

    @Override
    public List<CloumnTemplate> findByTenantid(String sourceTenantid) {
        CloumnTemplate cloumnTemplate = new CloumnTemplate();
        cloumnTemplate.setTenantid(sourceTenantid);
        return getList(cloumnTemplate);
    }

    @Override
    public CloumnTemplate getByTenantIdAndCodeAndType(String tenantid, String code, Integer type) {
        CloumnTemplate cloumnTemplate = new CloumnTemplate();
        cloumnTemplate.setTenantid(tenantid);
        cloumnTemplate.setCode(code);
        cloumnTemplate.setType(type);
        List<CloumnTemplate> list = getList(cloumnTemplate);
        return list.isEmpty()?null:list.get(0);
    }

    /**
     * The id list in the VO is checked, but the separate columns string from the VO is what gets
     * stored. That string goes onto the "default" master for the code, not a tenant copy, and no
     * transaction annotation is declared here.
     */
    @Override
    public void bindColumn(TemplateBindColumnVo templateBindColumnVo) {
        CloumnTemplate cloumnTemplate = getInitTemplate(templateBindColumnVo.getCode());

        columnCountCheck( templateBindColumnVo.getColumnIds());
        cloumnTemplate.setColumns(templateBindColumnVo.getColumns());
        cloumnTemplateDao.updateById(cloumnTemplate);
    }

    /**
     * Every requested id must resolve to a config, which the check tests by comparing list sizes.
     * An empty list passes, because it compares 0 with 0.
     */
    private void columnCountCheck(List columns) {
        List<ColumnConfig> columnConfigs = columnConfigService.getByIds(columns);
        Assert.isTrue(columns.size() == columnConfigs.size(),"存在无效编目ID");
    }

    /**
     * Fails if the target tenant already has a template with this code. Otherwise the master is
     * copied field by field, with the tenant id and add time replaced and the id cleared, so save
     * inserts a new row instead of touching the master.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void cloneTemplate(CloneTemplateVo cloneTemplateVo) {
        //检验该租户是否已经有此模板
        CloumnTemplate ownTemplate = cloumnTemplateDao.getByCodeAndTenant(cloneTemplateVo.getCode(), cloneTemplateVo.getTenantId());
        Assert.isNull(ownTemplate, "该租户已拥有此模板");

        CloumnTemplate initTemplate = getInitTemplate(cloneTemplateVo.getCode());
        CloumnTemplate newTemplate = new CloumnTemplate();
        BeanUtils.copyProperties(initTemplate,newTemplate);
        newTemplate.setTenantid(cloneTemplateVo.getTenantId());
        newTemplate.setAddTime(new Date());
        newTemplate.setId(null);

        cloumnTemplateDao.save(newTemplate);
    }

    /**
     * Same copy as cloneTemplate, but an existing tenant copy is skipped quietly instead of
     * raising an error, so repeated calls leave one copy per code.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void cloneTemplateOnInit(CloneTemplateVo cloneTemplateVo) {
        CloumnTemplate ownTemplate = cloumnTemplateDao.getByCodeAndTenant(cloneTemplateVo.getCode(), cloneTemplateVo.getTenantId());
        if(ownTemplate==null){
            CloumnTemplate initTemplate = getInitTemplate(cloneTemplateVo.getCode());
            CloumnTemplate newTemplate = new CloumnTemplate();
            BeanUtils.copyProperties(initTemplate,newTemplate);
            newTemplate.setTenantid(cloneTemplateVo.getTenantId());
            newTemplate.setAddTime(new Date());
            newTemplate.setId(null);
            cloumnTemplateDao.save(newTemplate);
        }
    }

    /**
     * Clones every ColumnTemplateEnum code the tenant lacks, in one batch. For example, with enum
     * codes A, B and C and a tenant that already has B, only A and C are cloned. All copies are
     * saved together after the loop, so a missing master for any code throws before anything is
     * saved. Every exception is caught and logged here and does not reach the caller.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void cloneTemplatesOnInit(String tenantId) {
        try {
            //添加初始化模板
            List<CloumnTemplate> templateList = Lists.newArrayList();
            List<String> defaultCodeList = Lists.newArrayList();
            for (ColumnTemplateEnum columnTemplateEnum : ColumnTemplateEnum.values()) {
                String code = columnTemplateEnum.getCode();
                defaultCodeList.add(code);
            }

            //查询渠道下的初始化配置
            List<CloumnTemplate> ownTemplateList = cloumnTemplateDao.getDefaultTemplate(defaultCodeList,tenantId);
            if(!ownTemplateList.isEmpty()){
                for(CloumnTemplate ownTemplate:ownTemplateList){
                    defaultCodeList.remove(ownTemplate.getCode());
                }
            }
            if(!defaultCodeList.isEmpty()){
                for(String notOwnCode:defaultCodeList){
                    CloumnTemplate initTemplate = getInitTemplate(notOwnCode);
                    CloumnTemplate newTemplate = new CloumnTemplate();
                    BeanUtils.copyProperties(initTemplate,newTemplate);
                    newTemplate.setTenantid(tenantId);
                    newTemplate.setAddTime(new Date());
                    newTemplate.setId(null);
                    templateList.add(newTemplate);
                }
                cloumnTemplateDao.batchSave(templateList);
            }
        }catch (Exception e){
            log.info("【失败，跳过】初始化租户时，克隆模板到新租户：{}",e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 获取初始模板
     */
    private CloumnTemplate getInitTemplate(String code) {
        CloumnTemplate cloumnTemplate = cloumnTemplateDao.getByCodeAndTenant(code,"default");
        Assert.notNull(cloumnTemplate, "初始模板CODE:" + code + "不存在");
        return cloumnTemplate;
    }

    /**
     * Counts rows with the same code and tenant id through a fresh VO, so no other field of the
     * input narrows the check, and requires the count to be zero.
     */
    private void validCode(CloumnTemplateVo cloumnTemplateVo) {
        CloumnTemplateVo validVo = new CloumnTemplateVo();
        validVo.setCode(cloumnTemplateVo.getCode());
        validVo.setTenantid(cloumnTemplateVo.getTenantid());
        Long count = cloumnTemplateDao.selectCount("count", validVo);
        Assert.isTrue(count==0,"模板CODE已存在");
    }

}

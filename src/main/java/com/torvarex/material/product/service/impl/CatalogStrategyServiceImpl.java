/*
 * Spring service that manages CatalogStrategy records pairing catalog ids with strategy ids
 * through CatalogStrategyDao, and resolves a catalog's CrmsProductStrategy through
 * CrmsProductStrategyService. Besides single-record CRUD, saveCatalogStrategy reassigns a list of
 * catalogs to one strategy: it deletes their existing records and batch-saves new ones in a single
 * transaction. findCatalogStrategy reads the record for a catalog, then asks the other service for
 * the strategy it names.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.CatalogStrategy;
import com.torvarex.material.common.model.CrmsProductStrategy;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.product.dao.CatalogStrategyDao;
import com.torvarex.material.product.service.CatalogStrategyService;
import com.torvarex.material.product.service.CrmsProductStrategyService;
import com.torvarex.material.product.vo.CatalogStrategyVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

import org.apache.commons.compress.utils.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
public class CatalogStrategyServiceImpl implements CatalogStrategyService {
    private static final Logger log = LoggerFactory.getLogger(CatalogStrategyServiceImpl.class);

    @Autowired
    private CatalogStrategyDao catalogStrategyDao;
    @Autowired
    private CrmsProductStrategyService crmsProductStrategyService;


    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(CatalogStrategy catalogStrategy) {
        catalogStrategyDao.save(catalogStrategy);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<CatalogStrategy> catalogStrategyList) {
        catalogStrategyDao.batchSave(catalogStrategyList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(CatalogStrategy catalogStrategy) {
        catalogStrategyDao.updateById(catalogStrategy);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        catalogStrategyDao.deleteById(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        catalogStrategyDao.deleteByIds(ids);
    }

    @Override
    public CatalogStrategy getById(Long id) {
        CatalogStrategy catalogStrategy = catalogStrategyDao.getById(id);
        return catalogStrategy;
    }

    @Override
    public PageResult pageQuery(CatalogStrategyVo catalogStrategyVo) {
        return catalogStrategyDao.findPage(catalogStrategyVo);
    }

    /**
     * The delete and the batch insert share one transaction. If batchSave throws, the earlier
     * delete rolls back too and the catalogs keep their old records.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void saveCatalogStrategy(CatalogStrategyVo catalogStrategyVo) {
        Long strategyid = catalogStrategyVo.getStrategyid();
        // Both asserts throw IllegalArgumentException before any write, so a null strategy id, or
        // a null or empty id list, changes nothing.
        Assert.notNull(strategyid, "转码组id不能为空");
        List<Long> catalogIdList = catalogStrategyVo.getCatalogIdList();
        Assert.notEmpty(catalogIdList, "栏目id不能为空");
        List<CatalogStrategy> catalogStrategyList = Lists.newArrayList();
        // Builds one record per catalog id, all with the same strategy id. For example, ids [3, 7]
        // with strategy 5 give (3, 5) and (7, 5), and a repeated catalog id gives a repeated
        // record.
        for (Long id : catalogIdList) {
            CatalogStrategy catalogStrategy = new CatalogStrategy();
            catalogStrategy.setCatalogid(id);
            catalogStrategy.setStrategyid(strategyid);
            catalogStrategyList.add(catalogStrategy);
        }
        //保存之前先删除这些栏目原有的关联,再重新分配
        String strIdList = StringUtil.getStrByLongList(catalogIdList);
        // The catalog ids are passed to deleteByIds, the same key findCatalogStrategy uses with
        // getById. The delete must come before batchSave, or it would also remove the records just
        // saved.
        catalogStrategyDao.deleteByIds(strIdList);
        //保存新的关联关系
        catalogStrategyDao.batchSave(catalogStrategyList);
    }

    @Override
    public CrmsProductStrategy findCatalogStrategy(Long catalogId) {
        // The catalog id is the lookup key. When no record exists, the method returns null without
        // calling the strategy service.
        CatalogStrategy catalogStrategy = catalogStrategyDao.getById(catalogId);
        if (catalogStrategy != null) {
            Long strategyid = catalogStrategy.getStrategyid();
            // Returns whatever CrmsProductStrategyService.getById gives for the stored strategy
            // id.
            return crmsProductStrategyService.getById(strategyid);
        }
        return null;
    }

}

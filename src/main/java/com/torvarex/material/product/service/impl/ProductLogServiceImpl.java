/*
 * Service layer for product logs that passes CRUD, paging and list queries straight to
 * ProductLogDao, with writes in Spring transactions that roll back on any Exception. getTransLog
 * picks the newest error-info log of one content source.
 */
package com.torvarex.material.product.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.torvarex.material.common.enums.ProductActionEnum;
import com.torvarex.material.common.model.ProductLog;
import com.torvarex.material.product.dao.ProductLogDao;
import com.torvarex.material.product.service.ProductLogService;
import com.torvarex.material.product.vo.ProductLogVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProductLogServiceImpl implements ProductLogService {

    @Autowired
    private ProductLogDao productLogDao;

    /**
     * Each write joins the caller's transaction or starts one, and rolls back on checked as well
     * as unchecked exceptions.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(ProductLog productLog){
        productLogDao.save(productLog);
    }
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<ProductLog> productLogList) {
        productLogDao.batchSave(productLogList);
    }


    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(ProductLog productLog) {
        productLogDao.updateById(productLog);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id){
        productLogDao.deleteById(id);
    }
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids){
        productLogDao.deleteByIds(ids);
    }

    @Override
    public ProductLog getById(Long id){
        ProductLog productLog = (ProductLog) productLogDao.getById(id);
        return productLog;
    }


    /**
     * Filters, page number and page size are all carried in the ProductLogVo and applied by the
     * DAO.
     */
    @Override
    public PageResult pageQuery(ProductLogVo productLogVo) {
        return productLogDao.findPage(productLogVo);
    }

    @Override
    public List<ProductLog> findList(ProductLogVo productLogVo) {
        return productLogDao.findList(productLogVo);
    }

    /**
     * Queries the logs of one content source with the ERRORINFO action, newest add_time first, and
     * returns the first one. It returns null when there are none, so callers must handle null. The
     * whole list is fetched even though only the first row is used.
     */
    @Override
    public ProductLog getTransLog(String contentSourceId) {
        ProductLogVo productLogVo = new ProductLogVo();
        productLogVo.setContentsourceid(contentSourceId);
        productLogVo.setAction(ProductActionEnum.ERRORINFO.getType());
        productLogVo.setOrderField("add_time");
        productLogVo.setOrderDirection("DESC");
        List<ProductLog> productLogList = productLogDao.findList(productLogVo);
        if(CollectionUtil.isNotEmpty(productLogList)){
            return productLogList.get(0);
        }
        return null;
    }
}

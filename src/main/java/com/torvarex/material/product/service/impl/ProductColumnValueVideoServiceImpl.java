/*
 * Spring service that forwards create, update, delete, single lookup and paged search for
 * ProductColumnValueVideo records straight to its DAO, one call each. It adds no logic beyond
 * transaction boundaries on the write methods. It holds no state other than the injected DAO, so
 * calls can come in any order.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.ProductColumnValueVideo;
import com.torvarex.material.product.dao.ProductColumnValueVideoDao;
import com.torvarex.material.product.service.ProductColumnValueVideoService;
import com.torvarex.material.product.vo.ProductColumnValueVideoVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProductColumnValueVideoServiceImpl implements ProductColumnValueVideoService {

    /**
     * Injected by Spring and never reassigned, so every method in this bean works through this one
     * DAO.
     */
    @Autowired
    private ProductColumnValueVideoDao productColumnValueVideoDao;

    /**
     * REQUIRED joins a caller's open transaction or starts a new one, and rollbackFor Exception
     * makes checked exceptions roll back as well as unchecked ones.
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public void save(ProductColumnValueVideo productColumnValueVideo) {
        productColumnValueVideoDao.save(productColumnValueVideo);
    }

    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public void batchSave(List<ProductColumnValueVideo> productColumnValueVideoList) {
        productColumnValueVideoDao.batchSave(productColumnValueVideoList);
    }

    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public void update(ProductColumnValueVideo productColumnValueVideo) {
        productColumnValueVideoDao.updateById(productColumnValueVideo);
    }

    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public void delete(Long id) {
        productColumnValueVideoDao.deleteById(id);
    }

    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public void deletesByIds(String ids) {
        productColumnValueVideoDao.deleteByIds(ids);
    }

    /**
     * There are two getById overloads, one for a String key and one for a Long key, and each hands
     * its argument to the matching DAO overload. Neither carries a transaction annotation.
     */
    @Override
    public ProductColumnValueVideo getById(String id){
        ProductColumnValueVideo productColumnValueVideo=productColumnValueVideoDao.getById(id);
        return productColumnValueVideo;
    }

    @Override
    public ProductColumnValueVideo getById(Long id) {
        ProductColumnValueVideo productColumnValueVideo = productColumnValueVideoDao.getById(id);
        return productColumnValueVideo;
    }

    @Override
    public PageResult pageQuery(ProductColumnValueVideoVo productColumnValueVideoVo) {
        // The PageResult comes back from the DAO unchanged, so paging and filter rules are set by
        // the fields of the Vo and the DAO query.
        return productColumnValueVideoDao.findPage(productColumnValueVideoVo);
    }



    /**
     * 根据contentid集合得到对应的 value_video将其删除
     *
     * @param ids
     */
    @Override
    public void deleteByContentIds(List<String> ids) {
        // This method has no @Transactional of its own, so the delete runs in whatever transaction
        // the caller already holds, if any.
        productColumnValueVideoDao.deleteByContentIds(ids);
    }
}

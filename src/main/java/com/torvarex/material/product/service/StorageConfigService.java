package com.torvarex.material.product.service;

import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.product.vo.request.AddStorageConfigVo;
import com.torvarex.material.product.vo.request.StorageListVo;
import com.torvarex.material.product.vo.request.UpdateStorageConfigVo;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.base.ResultDTO;

import java.util.List;

public interface StorageConfigService {

    /**
     * 添加存储
     *
     * @param addStorageConfigVo
     * @return
     */
    ResultDTO save(AddStorageConfigVo addStorageConfigVo);

    /**
     * 存储列表
     *
     * @param storageListVo
     * @return
     */
    PageResult list(StorageListVo storageListVo);

    ResultDTO mainStorage();

    /**
     * 获取主存储redis缓存中获取，未命中则查询数据库，并更新主存储redis缓存
     *
     * @return
     */
    StorageConfig getSampleMainStorage();

    /**
     * 设置主存储
     *
     * @param id
     */
    void setMainStorage(Long id);

    /**
     * 更新存储，存储配置
     *
     * @param updateStorageConfigVo
     */
    void update(UpdateStorageConfigVo updateStorageConfigVo);

    /**
     * 删除存储
     *
     * @param id
     */
    void delete(Long id);

    /**
     * 根据存储id列表获取存储信息
     *
     * @param ids
     * @return
     */
    List<StorageConfig> getStorageConfigListByIds(List<Long> ids);

    /**
     * 根据存储id获取存储信息
     *
     * @param id
     * @return
     */
    ResultDTO getStorageById(Long id);
}

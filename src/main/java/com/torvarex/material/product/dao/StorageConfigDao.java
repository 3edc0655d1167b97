/*
 * MyBatis access to storage configurations. It looks up a storage by code, reads and switches the
 * main storage, soft-deletes a storage, and checks whether file records still point at one.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.spider.base.BaseDao;
import org.springframework.stereotype.Repository;

/**
 * 存储配置表 crms_storage_config。deleted_at 非 0 的行是已删除的存储；status=1 的未删除行是主存储。
 */
@Repository
public class StorageConfigDao extends BaseDao<StorageConfig> {

    /**
     * Null when no row has this code; selectOne throws if several rows do.
     */
    public StorageConfig getByCode(Integer code) {
        return sqlSessionTemplate.selectOne(statement("getByCode"), code);
    }

    /** 当前主存储，未设置时为 null */
    public StorageConfig mainStorage() {
        return sqlSessionTemplate.selectOne(statement("mainStorage"));
    }

    /** 设为主存储，其余存储不再是主存储 */
    public int setMainStorage(Long id) {
        return sqlSessionTemplate.update(statement("setMainStorage"), id);
    }

    /** 删除存储：记下删除时间（秒） */
    public int delete(Long id) {
        return sqlSessionTemplate.update(statement("delete"), id);
    }

    /** 是否还有文件记录在这个存储上 */
    public Boolean isCited(Long id) {
        Boolean cited = sqlSessionTemplate.selectOne(statement("isCited"), id);
        // Boolean.TRUE.equals turns a null query result into false, so callers never receive null.
        return Boolean.TRUE.equals(cited);
    }
}

package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.MpcCallback;
import com.torvarex.spider.base.BaseDao;
import org.springframework.stereotype.Repository;

/**
 * MPC 回调记录表 crms_mpc_callback。findList 以 vo 的 id、resourceId、contentSourceId、type 为条件，vo.limit 限制条数。
 */
@Repository
public class MpcCallbackDao extends BaseDao<MpcCallback> {

    /** 资源最近的一条回调记录 */
    public MpcCallback getByResourceId(Long resourceId) {
        return sqlSessionTemplate.selectOne(statement("getByResourceId"), resourceId);
    }
}

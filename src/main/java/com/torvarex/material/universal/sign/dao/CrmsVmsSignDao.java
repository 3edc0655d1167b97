/*
 * Adds a lookup by video to the inherited DAO operations, passing the video id string as the
 * statement's only parameter.
 */
package com.torvarex.material.universal.sign.dao;

import com.torvarex.material.common.model.CrmsVmsSign;
import com.torvarex.spider.base.BaseDao;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 视频标记点（crms_vms_sign）的数据访问。
 */
@Repository
public class CrmsVmsSignDao extends BaseDao<CrmsVmsSign> {

    /**
     * 视频的全部标记点，按标记秒数升序
     */
    public List<CrmsVmsSign> findByVideoId(String videoId) {
        return selectList("findByVideoId", videoId);
    }
}

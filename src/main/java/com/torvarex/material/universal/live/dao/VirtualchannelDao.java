/*
 * Generic BaseDao for virtual channels, plus one count query that passes the search VO straight to
 * the mapped statement getCount and returns its Long result.
 */
package com.torvarex.material.universal.live.dao;

import com.torvarex.material.common.model.Virtualchannel;
import com.torvarex.material.universal.live.vo.VirtualchannelVo;
import com.torvarex.spider.base.BaseDao;

import org.springframework.stereotype.Repository;

/**
 * 虚拟直播频道（virtualchannel）的数据访问。租户列名为 tenantid。
 */
@Repository
public class VirtualchannelDao extends BaseDao<Virtualchannel> {

    /**
     * 按查询条件（租户、类型、名称、状态）统计频道数
     */
    public Long getCount(VirtualchannelVo virtualchannelVo) {
        return selectCount("getCount", virtualchannelVo);
    }
}

/*
 * MyBatis access to group membership rows, adding two paged, de-duplicated reads: the member user
 * ids of given groups, and the group ids a user joined.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.RpMapWorkgroupUser;
import com.torvarex.material.product.vo.RpMapWorkgroupUserVo;
import com.torvarex.spider.base.BaseDao;
import com.torvarex.spider.base.PageResult;
import org.springframework.stereotype.Repository;

/**
 * 群组成员表 crms_rp_map_workgroup_user，主键 mapId。
 */
@Repository
public class RpMapWorkgroupUserDao extends BaseDao<RpMapWorkgroupUser> {

    /** 群组（workGroupIdList）中的成员 userId，去重分页 */
    public PageResult<String> getUserIdsWithDistinct(RpMapWorkgroupUserVo rpMapWorkgroupUserVo) {
        // The vo is the only argument, so the filters and any paging input both travel in it; ids
        // come back as String.
        return page("getUserIdsWithDistinct", rpMapWorkgroupUserVo);
    }

    /** 用户加入的群组id，去重分页 */
    public PageResult<Long> getJoinShowWorgGroupIdsByUserId(RpMapWorkgroupUserVo rpMapWorkgroupUserVo) {
        // Same calling pattern as above, but the ids come back as Long.
        return page("getJoinShowWorgGroupIdsByUserId", rpMapWorkgroupUserVo);
    }
}

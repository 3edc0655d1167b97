/*
 * MyBatis access to share record rows, adding one paged read of the distinct shared resource ids.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.RpMyPoolShareRecord;
import com.torvarex.material.product.vo.RpMyPoolShareRecordVo;
import com.torvarex.spider.base.BaseDao;
import com.torvarex.spider.base.PageResult;
import org.springframework.stereotype.Repository;

/**
 * 共享记录表 crms_rp_my_pool_share_record，主键 recordId。
 */
@Repository
public class RpMyPoolShareRecordDao extends BaseDao<RpMyPoolShareRecord> {

    /** 共享的资源id，去重分页（按最近一次共享倒序） */
    public PageResult<Long> getResourceIdsWithDistinct(RpMyPoolShareRecordVo rpMyPoolShareRecordVo) {
        // The vo is the only argument, so it carries both the filter and any paging input; ids
        // come back as Long.
        return page("getResourceIdsWithDistinct", rpMyPoolShareRecordVo);
    }
}

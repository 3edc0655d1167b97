/*
 * Reads and changes capture-state rows for signal sources through BaseDao's named statements. It
 * offers an unpaged filtered list, a state change scoped to one source within a tenant, and a
 * lookup by source id alone. Multiple parameters are packed into a map whose keys must match the
 * names in the mapping file.
 */
package com.torvarex.material.universal.live.showset.dao;

import com.torvarex.material.common.model.ShowIncludeState;
import com.torvarex.material.universal.live.showset.vo.ShowIncludeStateVo;
import com.torvarex.spider.base.BaseDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 信源收录状态（show_include_state）的数据访问，每个信源一行。
 */
@Repository
public class ShowIncludeStateDao extends BaseDao<ShowIncludeState> {

    /**
     * 按条件查询全部（不分页）
     */
    public List<ShowIncludeState> findNoPage(ShowIncludeStateVo showIncludeStateVo) {
        return selectList("findNoPage", showIncludeStateVo);
    }

    /**
     * 修改租户下某信源的收录状态
     */
    public int updateIncludeStateBySourceId(Long sourceId, Integer state, String tenantId) {
        Map<String, Object> param = new HashMap<>();
        param.put("sourceId", sourceId);
        param.put("state", state);
        param.put("tenantId", tenantId);
        return updateBySql("updateIncludeStateBySourceId", param);
    }

    /**
     * 信源的收录状态（不分租户）
     */
    public ShowIncludeState getBySourceId(Long sourceId) {
        return selectOne("getBySourceId", sourceId);
    }
}

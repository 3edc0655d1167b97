/*
 * Wraps named mapper statements for schedule details. Calls with several arguments pack them into
 * a HashMap whose keys must match the parameter names the statement uses. Single-value calls pass
 * the id or the VO straight through. Lookups use selectOne, so each of those statements is
 * expected to yield at most one row.
 */
package com.torvarex.material.universal.live.dao;

import com.torvarex.material.common.model.LiveShowDetail;
import com.torvarex.material.universal.live.dto.DetailTimeDto;
import com.torvarex.material.universal.live.dto.LiveShowDetailDto;
import com.torvarex.material.universal.live.vo.LiveShowDetailVo;
import com.torvarex.spider.base.BaseDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 节目单明细（live_show_detail）的数据访问。
 * 顶层明细 parent_id = 0；专辑节目生成的播放队列（子明细）parent_id 为顶层明细的 id，
 * 生成队列时补在末尾的暂停占位行 parent_id 为空。
 */
@Repository
public class LiveShowDetailDao extends BaseDao<LiveShowDetail> {

    /**
     * 逐条按主键更新非空字段
     */
    public void batchUpdate(List<LiveShowDetail> liveShowDetailList) {
        // Issues one updateById per element, so n rows cost n statements; a null list throws on
        // iteration.
        for (LiveShowDetail liveShowDetail : liveShowDetailList) {
            updateById(liveShowDetail);
        }
    }

    /**
     * 频道的默认节目（垫片），每个频道最多一条
     */
    public LiveShowDetail getDefaultShowDetail(Long channelId) {
        return selectOne("getDefaultShowDetail", channelId);
    }

    /**
     * 拖动排序：把节目单内 order_flag 在 [fromOrder, toOrder] 的顶层明细整体后移一位（type 为空，上移时）
     * 或前移一位（type 为 "Before"，下移时）
     */
    public int sortDetail(Long fromOrder, Long toOrder, String type, Long liveShowId) {
        // Example with type null: details ordered 3, 4, 5 for fromOrder 3 and toOrder 5 become 4,
        // 5, 6, leaving order 3 free for the moved item. Returns the affected row count.
        Map<String, Object> param = new HashMap<>();
        param.put("fromOrder", fromOrder);
        param.put("toOrder", toOrder);
        param.put("type", type);
        param.put("liveShowId", liveShowId);
        return updateBySql("sortDetail", param);
    }

    /**
     * 给出 liveShowId 时删除该节目单之前生成的播放队列（子明细和暂停占位行），顶层明细保留以便重新生成；
     * 给出节目单ID列表时（节目单已删除）删除这些节目单的全部明细。
     */
    public int delByLiveShowId(Long liveShowId, List<Long> liveShowIdList) {
        // With neither argument given it returns 0 and runs nothing. When both are given, both go
        // into the map.
        if (liveShowId == null && (liveShowIdList == null || liveShowIdList.isEmpty())) {
            return 0;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("liveShowId", liveShowId);
        param.put("liveShowIdList", liveShowIdList);
        return deleteBySql("delByLiveShowId", param);
    }

    /**
     * 频道在 startTime 之后最先开始的明细
     */
    public LiveShowDetail getNextShowDetail(Long channelId, String startTime) {
        // The keys channelId and startTime must match the names in the mapped statement; startTime
        // travels as text.
        Map<String, Object> param = new HashMap<>();
        param.put("channelId", channelId);
        param.put("startTime", startTime);
        return selectOne("getNextShowDetail", param);
    }

    /**
     * 频道在 startTime 之前最后一次播放该专辑的记录（show_detail_history），
     * 以明细的形式返回：orderFlag 为所播文稿的排序号，relaId 为文稿ID
     */
    public LiveShowDetail getLastHistory(Long channelId, Long specialId, String startTime) {
        // Three keys go into the map, and all must match the statement's parameter names.
        Map<String, Object> param = new HashMap<>();
        param.put("channelId", channelId);
        param.put("specialId", specialId);
        param.put("startTime", startTime);
        return selectOne("getLastHistory", param);
    }

    /**
     * 频道某天（date）节目单里的顶层专辑明细，带所在节目单的播出时段 time / timeEnd
     */
    public List<LiveShowDetailDto> getPlaySpecialList(LiveShowDetailVo liveShowDetailVo) {
        // The VO itself is the parameter object, so its property names are what the statement
        // reads.
        return selectList("getPlaySpecialList", liveShowDetailVo);
    }

    /**
     * 一条顶层明细的子明细的最早开始时间和最晚结束时间；没有子明细时返回 null
     */
    public DetailTimeDto getDetaiTime(Long id) {
        // A null return means the item has no children, and callers must handle it before reading
        // times.
        return selectOne("getDetaiTime", id);
    }
}

/*
 * Persistence contract for RpTextVersion rows, with generic save, update, delete, id lookup and
 * paging. It adds queries keyed by info id: every version of one info, one numbered version of one
 * info, and bulk reads or deletes over several info ids.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.RpTextVersion;
import com.torvarex.material.product.vo.RpTextVersionVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface RpTextVersionService {

    void save(RpTextVersion rpTextVersion);

    void batchSave(List<RpTextVersion> rpTextVersionList);

    void update(RpTextVersion rpTextVersion);

    void delete(Long id);

    void deletesByIds(String ids);

    RpTextVersion getById(Long id);

    PageResult pageQuery(RpTextVersionVo rpTextVersionVo);

    List<RpTextVersion> getByInfoId(Long infoId);

    /**
     * 根据版本和id获取版本信息
     *
     * @param version
     * @param infoId
     * @return RpTextVersion
     */
    RpTextVersion getVersionByInfoId(int version,Long infoId);

    List<RpTextVersion> getByInfoIds(List<Long> ids);

    void deleteByInfoIds(List<Long> ids);
}

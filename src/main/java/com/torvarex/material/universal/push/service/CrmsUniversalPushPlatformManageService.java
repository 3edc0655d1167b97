package com.torvarex.material.universal.push.service;

import com.torvarex.material.common.model.CrmsUniversalPushPlatformManage;
import com.torvarex.material.universal.push.vo.CrmsUniversalPushPlatformManageVo;
import com.torvarex.material.universal.push.vo.PlatVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

/**
 * Platform configuration service. Save and the implementation's page query take the creator and
 * tenant from the session user. getByColumnId and getAllPartnerNamesWithId filter by the session
 * tenant. getAllPartnerNames and getByIds pass no tenant, so they are not filtered that way.
 * Updating a partner name also copies it into that platform's push logs.
 */
public interface CrmsUniversalPushPlatformManageService {
    /**
     * 保存
     * @param crmsUniversalPushPlatformManage 实体
     */
    void save(CrmsUniversalPushPlatformManage crmsUniversalPushPlatformManage);

    /**
     * 批量保存
     * @param crmsUniversalPushPlatformManageList
     */
    void batchSave(List<CrmsUniversalPushPlatformManage> crmsUniversalPushPlatformManageList);


    /**
     * 更新信息
     * @param crmsUniversalPushPlatformManage 实体
     */
    void update(CrmsUniversalPushPlatformManage crmsUniversalPushPlatformManage);

    /**
     * 删除
     * @param id 主键
     */
    void delete(Integer id);

    /**
     * 批量删除
     * @param ids
     */
    void deletesByIds(String ids);

    /**
     * 获得详情
     * @param id 主键
     * @return 实体
     */
    CrmsUniversalPushPlatformManage getById(Integer id);

    /**
     * 根据平台编码获取详细信息
     * @param partnerCode
     * @return
     */
    CrmsUniversalPushPlatformManage getByPartnerCode(String partnerCode);

    /**
     * 翻页获取
     * @param crmsUniversalPushPlatformManageVo 实体
     * @return r
     */
    PageResult pageQuery(CrmsUniversalPushPlatformManageVo crmsUniversalPushPlatformManageVo);

    /**
     * 根据栏目id获取平台列表（逗号分隔赋予栏目id）
     * @param columnId
     * @return
     */
    List<CrmsUniversalPushPlatformManage> getByColumnId(Long columnId);

    /**
     * 获取所有的平台名称
     * @return
     */
    List<String> getAllPartnerNames();

    /**
     * 获取平台列表
     * @param platformIdList 平台主键列表
     * @return 要求的多个平台对象列表
     */
    List<CrmsUniversalPushPlatformManage> getByIds(List<Integer> platformIdList);

    /**
     * 获取所有平台名称和id
     * @return
     */
    List<PlatVo> getAllPartnerNamesWithId();
}

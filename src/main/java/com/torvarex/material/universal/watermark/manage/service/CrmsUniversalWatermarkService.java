/*
 * Declares the watermark operations other code calls: create, update and delete records, look them
 * up by id or query, list a tenant's watermarks by source and mark type, and manage the per-tenant
 * default and enabled flags. The implementation takes the tenant from the current user, so no
 * method takes a tenant except disableHistorySetting.
 */
package com.torvarex.material.universal.watermark.manage.service;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.CrmsUniversalWatermark;
import com.torvarex.material.universal.utils.enums.WatermarkType;
import com.torvarex.material.universal.watermark.manage.vo.CrmsUniversalWatermarkVo;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.base.ResultDTO;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public interface CrmsUniversalWatermarkService {

    ResultDTO save(CrmsUniversalWatermark crmsUniversalWatermark, MultipartFile picFile);

    void batchSave(List<CrmsUniversalWatermark> crmsUniversalWatermarkList);

    void update(CrmsUniversalWatermark crmsUniversalWatermark);

    void delete(Long id);

    CrmsUniversalWatermark getById(Long id);

    void deletesByIds(String ids);

    PageResult pageQuery(CrmsUniversalWatermarkVo crmsUniversalWatermarkVo);

    List<CrmsUniversalWatermark> findList(CrmsUniversalWatermarkVo crmsUniversalWatermarkVo);

    List<CrmsUniversalWatermark> listALLByTenant(ResourceTypeEnum sourceType, WatermarkType markType);

    List<CrmsUniversalWatermark> listEnabledByTenant(ResourceTypeEnum sourceType, WatermarkType markType);

    JSONObject listWithDefaultByTenant(Integer sourceType);

    void disableHistorySetting(String userTenantId, Integer sourceType);

    /**
     * Returns the record for a non-null id; for a null id, the current tenant's default image
     * watermark, or null if there is none.
     */
    CrmsUniversalWatermark getWatermarkByIdWithDefault(Long watermarkId);

    void setToDefault(Long id, Integer sourceType);

}

/*
 * Declares CRUD and lookups for video rate rows, which are found through the video's numeric id,
 * alone or in lists.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.ProductVideoRate;
import com.torvarex.material.product.dto.MulUploadFileDto;
import com.torvarex.material.product.vo.ProductVideoRateVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface ProductVideoRateService {

    void save(ProductVideoRate productVideoRate);

    void batchSave(List<ProductVideoRate> productVideoRateList);

    void update(ProductVideoRate productVideoRate);

    void delete(Long id);

    void deletesByIds(String ids);

    ProductVideoRate getById(Long id);

    PageResult pageQuery(ProductVideoRateVo productVideoRateVo);

    /**
     * Takes a single video id despite the plural parameter name; getLists takes a list of them.
     */
    List<ProductVideoRate> findByVideoId(Long videoIds);

    List<ProductVideoRate> getLists(List<Long> videoIds);

    /**
     * The order is filesize first, then filename, and both are Strings.
     */
    ProductVideoRate selectByFileName(String filesize, String filename);

    void saveOnUpload(MulUploadFileDto mulUploadFileDto);

    /**
     * Returns one rate row for the given video id.
     */
    ProductVideoRate getMaxRate(Long videoId);

    List<ProductVideoRate> findList(ProductVideoRateVo productVideoRateVo);
}

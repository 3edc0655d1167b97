/*
 * Fills in Yumi product DTOs in place. Local paths are joined to the configured Windows file
 * directory, relative covers get the preview domain in front, and asrTrans records whether the
 * resource's AI result file holds a non-empty Asr array. handleYumiProductDto loads every matching
 * resource with a single DAO call, then walks the list once and calls hasAsr for each DTO. hasAsr
 * reads and parses that resource's AI file. The settings read through YumiProductBaseDto are
 * cleared in a finally block after each non-empty call.
 */
package com.torvarex.material.yumi.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.dto.YumiProductBaseDto;
import com.torvarex.material.product.dto.YumiProductDto;
import com.torvarex.material.product.util.ForFileUtil;
import com.torvarex.spider.utils.PathUtil;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 给 Yumi 工具的资源列表的补全。
 */
@Component
public class YumiUtil {

    private static final Logger log = LoggerFactory.getLogger(YumiUtil.class);

    /**
     * The test is a prefix check, so any value beginning with http, https included, counts as
     * already absolute and is left unchanged.
     */
    private static final String HTTP = "http";

    @Autowired
    private ProductMainResourceDao productMainResourceDao;

    /**
     * 补全每个资源：path 为 Windows 文件目录（全局配置 WINDOWSFILESDIR）下的完整路径（本地存储的资源），
     * cover 为带预览域名的地址，asrTrans 为是否已有语音识别文字（资源的AI结果文件中有 Asr）
     */
    public void handleYumiProductDto(List<YumiProductDto> yumiProductDtoList) {
        // Null or empty lists return before the try block, so YumiProductBaseDto.clear() is not
        // called for them.
        if (yumiProductDtoList == null || yumiProductDtoList.isEmpty()) {
            return;
        }
        try {
            List<Long> ids = yumiProductDtoList.stream().map(YumiProductDto::getId).collect(Collectors.toList());
            // On duplicate ids the merge keeps the first row. A DTO whose id matches no row gets
            // null from the map, and hasAsr turns that into false.
            Map<Long, ProductMainResource> resources = productMainResourceDao.getByIdList(ids).stream()
                    .collect(Collectors.toMap(ProductMainResource::getId, Function.identity(), (a, b) -> a));
            // Read once, outside the loop. When it is empty, paths are left as they are, but
            // covers are still joined to the preview domain.
            String windowsFileDir = YumiProductBaseDto.obtainWindowsFileDir();
            for (YumiProductDto dto : yumiProductDtoList) {
                String path = dto.getPath();
                if (StringUtils.isNotEmpty(path) && !path.startsWith(HTTP) && StringUtils.isNotEmpty(windowsFileDir)) {
                    dto.setPath(ForFileUtil.getPerfectString(PathUtil.builderPath(windowsFileDir, path)));
                }
                String cover = dto.getCover();
                if (StringUtils.isNotEmpty(cover) && !cover.startsWith(HTTP)) {
                    dto.setCover(PathUtil.builderPath(YumiProductBaseDto.obtainPreviewDomain(), cover));
                }
                dto.setAsrTrans(hasAsr(resources.get(dto.getId())));
            }
        } finally {
            // Runs even when the DAO or a file read throws.
            YumiProductBaseDto.clear();
        }
    }

    private static boolean hasAsr(ProductMainResource pmr) {
        if (pmr == null) {
            return false;
        }
        // The AI result file is located from the tenant, contentSourceId, add time and prop3;
        // blank content means no ASR text.
        String aiData = ForFileUtil.getAiBigDataByFile(pmr.getTenantid(), pmr.getContentSourceId(), pmr.getAddTime(),
                pmr.getProp3());
        if (StringUtils.isBlank(aiData)) {
            return false;
        }
        try {
            // A missing Asr key or an empty array yields false. Content that cannot be read as a
            // JSON object is logged with the contentSourceId and also yields false, so one bad
            // file does not fail the whole list.
            JSONArray asr = JSON.parseObject(aiData).getJSONArray("Asr");
            return asr != null && !asr.isEmpty();
        } catch (Exception e) {
            log.error("AI结果文件无法解析:" + pmr.getContentSourceId(), e);
            return false;
        }
    }
}

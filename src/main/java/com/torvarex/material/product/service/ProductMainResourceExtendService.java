/*
 * Declares extra operations on main resources: column updates, recycle-bin handling, moves to a
 * catalog, copy checks, rate lists, sensitive-word checks, transcoding, preview URLs and title
 * updates. Some methods name resources by numeric id, others by contentSourceId string, and
 * several batch methods take their ids packed in one String.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.User;
import com.torvarex.material.product.dto.ExamineDataDto;
import com.torvarex.material.product.vo.MainResourceExtendVo;
import com.torvarex.material.product.vo.request.extend.DeleteToRecycleVo;
import com.torvarex.material.product.vo.request.extend.SensitiveWordVo;
import com.torvarex.spider.base.ResultDTO;

import java.util.List;

public interface ProductMainResourceExtendService {

    void updateColumnsMessage(MainResourceExtendVo mainResourceExtendVo);

    void updateColumnsMessageByResource(MainResourceExtendVo mainResourceExtendVo);

    void deleteToRecycle(List<DeleteToRecycleVo> deleteToRecycleVoList);

    /**
     * Of the recycle-bin methods here, only this one also takes the acting User along with the id
     * string.
     */
    void deleteInRecycle(String ids,User user);

    void clearRecycle();

    void recoverInRecycle(String ids);

    /**
     * 1.修改资源库目录
     * 2.修改ES
     * @param ids                资源id列表
     * @param contentSourceIds   资源contentSourceId列表
     * @param catalogId          目标目录id
     */
    void moveToCatalog(String ids, String contentSourceIds, Long catalogId);

    ResultDTO checkCopySource(String params);

    ResultDTO getFrontBasicMessage();

    void handleDeletedSources();

    ResultDTO getRateListById(Long id,String contentSourceId);

    ResultDTO getRateListByIds(String ids);

    ResultDTO<ExamineDataDto> sensitiveWord(SensitiveWordVo sensitiveWordVo);

    ResultDTO testRedisLock(Integer type);

    /**
     * Both transcoding methods take numeric resource ids plus the transcode or policy id to apply;
     * transcodeForPush also takes a platform id.
     */
    ResultDTO transcodeOverRate(List<Long> idList,Long transcodeId);

    ResultDTO transcodeForPush(List<Long> idList,Long policyID,Integer platformId);

    /**
     * 获取资源预览地址,外部资源有完整路径,内部资源加上预览域名前缀
     * @param contentSourceId
     * @return
     */
    ResultDTO getPreviewUrlByUuid(String contentSourceId);

    ResultDTO setPriority(String contentSourceId);

    void updateTitleByContentSourceId(String title,String contentSourceId);
}

/*
 * Declares sharing, taking, moving and copying of resources, each driven by a ResourceMoveCopyVo.
 * Sharing, taking and copying each have a checkBefore method that takes the same VO. The duplicate
 * checks take a list of CheckRepeatVo plus a target catalogId and return a ResultDTO.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.product.vo.CheckRepeatVo;
import com.torvarex.material.product.vo.ResourceImportDto;
import com.torvarex.material.product.vo.ResourceMoveCopyVo;
import com.torvarex.material.product.vo.ResourceUpdateShareStatusVo;
import com.torvarex.spider.base.ResultDTO;

import java.util.List;

/**
 * Only copyResources returns data, a list of ResourceImportDto; the other operations return
 * nothing or a ResultDTO.
 */
public interface ProductMainResourceShareService {

    /**
     * 共享到本部门
     *
     * @param resourceMoveCopyVo
     */
    void shareResources(ResourceMoveCopyVo resourceMoveCopyVo);

    /**
     * 共享前的准备工作
     *
     * @param resourceMoveCopyVo
     */
    void checkBeforeShare(ResourceMoveCopyVo resourceMoveCopyVo);

    /**
     * 共享重复校验
     *
     * @param checkRepeatVoList
     */
    ResultDTO checkRepeatShare(List<CheckRepeatVo> checkRepeatVoList, Long catalogId);

    /**
     * 取用重复校验
     *
     * @param checkRepeatVoList
     * @param catalogId
     */
    ResultDTO checkRepeatTake(List<CheckRepeatVo> checkRepeatVoList, Long catalogId);

    /**
     * 更新共享状态
     *
     * @param resourceUpdateShareStatusVo
     */
    void updatePmrShareStatus(ResourceUpdateShareStatusVo resourceUpdateShareStatusVo);

    /**
     * 资源取用。中心-->部门 部门-->个人
     *
     * @param resourceMoveCopyVo 复制VO
     */
    void takeResources(ResourceMoveCopyVo resourceMoveCopyVo);

    /**
     * 取用前准备相关数据
     *
     * @param resourceMoveCopyVo 复制VO
     */
    void checkBeforeTake(ResourceMoveCopyVo resourceMoveCopyVo);

    /**
     * 资源移动
     *
     * @param resourceMoveCopyVo 复制VO
     */
    void moveResources(ResourceMoveCopyVo resourceMoveCopyVo);

    /**
     * 资源复制
     */
    List<ResourceImportDto> copyResources(ResourceMoveCopyVo resourceMoveCopyVo);

    /**
     * 复制资源前准备相关数据
     */
    void checkBeforeCopy(ResourceMoveCopyVo resourceMoveCopyVo);
}

/*
 * Declares the product API: folder creation by request or by path, move, copy (including to a
 * private pub), download, education metadata updates, resource queries and detail, transcode
 * notification, pool-share status, ES refresh and forced delete. Each returns a ResultDTO.
 */
package com.torvarex.material.product.api.service;

import com.torvarex.material.product.vo.request.AddFolderByPathRequestVo;
import com.torvarex.material.product.vo.request.AddFolderRequestVo;
import com.torvarex.material.product.vo.request.CopyResourceRequestVo;
import com.torvarex.material.product.vo.request.CopyResourceToPrivatePubRequestVo;
import com.torvarex.material.product.vo.request.CreateRpWorkgroupRequestVo;
import com.torvarex.material.product.vo.request.EduAudioRequestVo;
import com.torvarex.material.product.vo.request.EduExtendRequestVo;
import com.torvarex.material.product.vo.request.ForceDeleteRequestVo;
import com.torvarex.material.product.vo.request.GetFolderPoolShareStatusRequestVo;
import com.torvarex.material.product.vo.request.MoveResourceRequestVo;
import com.torvarex.material.product.vo.request.RefreshESRequestVo;
import com.torvarex.spider.base.ResultDTO;

public interface RpApiProductService {

    /**
     * Unlike RpApiFolderService.addFolder, this variant takes only the request and returns a
     * ResultDTO, with no User or KafkaMessageTask list.
     */
    ResultDTO addFolder(AddFolderRequestVo addFolderRequestVo);

    ResultDTO addFolderByPath(AddFolderByPathRequestVo addFolderByPathRequestVo);

    ResultDTO move(MoveResourceRequestVo moveResourceVo);

    ResultDTO copy(CopyResourceRequestVo copyResourceVo);

    ResultDTO copyResourceToPrivatePub(CopyResourceToPrivatePubRequestVo copyResourcVo);

    /**
     * download, getResources, getResourceDetail and receiveTranscodeNotify all take
     * CreateRpWorkgroupRequestVo, so the parameter type alone does not identify the operation.
     */
    ResultDTO download(CreateRpWorkgroupRequestVo createRpWorkgroupRequestVo);

    ResultDTO updateResourceEduExtendInfo(EduExtendRequestVo eduExtendRequestVo);

    ResultDTO updateResourceEduAudioTextInfo(EduAudioRequestVo eduAudioRequestVo);

    ResultDTO getResources(CreateRpWorkgroupRequestVo createRpWorkgroupRequestVo);

    ResultDTO getResourceDetail(CreateRpWorkgroupRequestVo createRpWorkgroupRequestVo);

    ResultDTO receiveTranscodeNotify(CreateRpWorkgroupRequestVo createRpWorkgroupRequestVo);

    ResultDTO getResourcePoolShareStatus(GetFolderPoolShareStatusRequestVo requestVo);

    ResultDTO refreshEs(RefreshESRequestVo refreshESRequestVo);

    ResultDTO forceDelete(ForceDeleteRequestVo forcedeleteVo);
}

/*
 * Declares the operations for working with CMC. It stores a manuscript's CMC id, fetches its CMC
 * report data as a string-keyed map, checks whether a user may use SMS, and lists CMC users. It
 * also sends messages by name synchronously or asynchronously, resolves a group id and pushes a
 * main resource to the content center.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.User;
import com.torvarex.material.product.dto.CMCUser;
import com.torvarex.material.product.dto.CmcReportDataDto;
import com.torvarex.material.product.vo.CmcMessageVo;
import com.torvarex.material.product.vo.MessageUserVo;
import com.torvarex.material.product.vo.SendMessageVo;
import com.torvarex.spider.base.ResultDTO;

import java.util.List;
import java.util.Map;

import org.springframework.scheduling.annotation.Async;

public interface CmcMessageService {

    /**
     * 通过CMS来存储稿件在CMC中的id
     * @param productId
     * @param title
     * @param url
     * @return
     */
    ResultDTO sendStorageToCmc(User user, long productId, String title, String url, String id);

    /**
     * 根据稿件id获取cmc中的相关信息
     * @param productId
     * @return
     */
    ResultDTO<Map<String, CmcReportDataDto>> getProductInfoCmc(String productId);

    /**
     * 判断登录用户是否能使用短信功能
     * @param user
     * @param account
     * @return
     */
    ResultDTO checkPriByCmc(User user, String account);

    /**
     * 下拉查询
     * @param cmcMessageVo
     * @return
     */
    ResultDTO getUserListByCmc(CmcMessageVo cmcMessageVo);

    @Async("taskExecutor")
    void sendMessageByNameAsync(SendMessageVo sendMessageVo, User user);


    ResultDTO sendMessageByName(SendMessageVo sendMessageVo, User user);
    ResultDTO<String> send(SendMessageVo sendMessageVo);

    /**
     * Returns the user list typed as a list of CMCUser, while getUserListByCmc returns an untyped
     * ResultDTO.
     */
    ResultDTO<List<CMCUser>> getUserListFromCMC(MessageUserVo userVo, User user);

    /**
     * 获取内容中心内容库的groupId
     *
     * @param priId
     * @return
     */
    String getCMCgroupId(String priId);

    /**
     * 发送内容到内容中心
     * @param mainResource
     * @param source
     */
    void sendMessageToCmc(ProductMainResource mainResource, String source);
}

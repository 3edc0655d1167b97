/*
 * Contract for downloads. Each method takes ids in one of four forms: a ResourceMainIdsVo, a
 * single Long, a comma-separated String or a List of Long. Results go to the HttpServletResponse.
 * Some methods also return a ResultDTO, and some report emptiness as a boolean.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.product.dto.DownloadAndSavePictureDto;
import com.torvarex.material.product.vo.DownloadAndSavePictureCMD;
import com.torvarex.material.product.vo.request.ResourceMainIdsVo;
import com.torvarex.spider.base.ResultDTO;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * service类
 */
public interface ProductDownloadService {

    /**
     * Writes to the response and also returns a ResultDTO.
     */
    ResultDTO fileDownload(ResourceMainIdsVo idsVo, HttpServletResponse response);

    /**
     * Returns nothing, so all output goes through the response.
     */
    void dl(ResourceMainIdsVo idsVo, HttpServletResponse response);

    /**
     * Takes the same ids object as fileDownload and reports the result as a boolean.
     */
    boolean emptyFolder(ResourceMainIdsVo idsVo);

    /**
     * The only method here that takes both a Long id and a String source id, plus the request.
     */
    ResultDTO downloadSource(Long id, String sourceId, HttpServletResponse response,HttpServletRequest request);

    /**
     * Takes the ids as one String and writes to the response without returning a value.
     */
    void downloadSourceByBatch(String ids, HttpServletResponse response);

    /**
     * Takes a single Long id and returns a ResultDTO besides writing to the response.
     */
    ResultDTO wpsDownload(Long id, HttpServletResponse response);

    /**
     * Has the same parameters and return type as wpsDownload; only the name tells them apart.
     */
    ResultDTO wpsDownloadHttp(Long id, HttpServletResponse response);

    ResultDTO fileDownloadForVersion(Long id, HttpServletResponse response);

    /**
     * Takes a List of Long ids and returns nothing, so callers get no result value.
     */
    void checkResource(List<Long> ids);

    /**
     * Takes a List of Long ids rather than the ResourceMainIdsVo that dl uses.
     */
    void dlAdmin(List<Long> ids, HttpServletResponse response);

    /**
     * Takes the same List of Long ids as dlAdmin and returns a boolean.
     */
    boolean checkAdminEmpty(List<Long> ids);

    /**
     * Takes a command object and returns a DTO; it does not use the servlet response.
     */
    DownloadAndSavePictureDto downloadAndSavePicture(DownloadAndSavePictureCMD cmd);
}

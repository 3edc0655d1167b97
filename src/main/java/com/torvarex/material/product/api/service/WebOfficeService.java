package com.torvarex.material.product.api.service;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.product.dto.wps.WPSFileData;
import com.torvarex.spider.base.ResultDTO;

import java.io.IOException;
import javax.servlet.http.HttpServletRequest;

import org.springframework.web.multipart.MultipartFile;

public interface WebOfficeService {

    WPSFileData fileInfoWichPOJO(String fileid, String permission, HttpServletRequest request);

    ResultDTO getPreviewURL(String fileid, String permission, HttpServletRequest request);

    ResultDTO getLinkSharePreviewURL(String fileid, String permission, HttpServletRequest request);

    /**
     * 保存文档
     *
     * @param file   新文件
     * @param fileid 文件唯一id
     * @return WPSFileData
     */
    WPSFileData saveWPSFile(MultipartFile file, String fileid) throws IOException;

    /**
     * 重命名文件
     *
     * @param json   name 新文件名
     * @param fileid 当前文件的id
     * @return WPSFileData
     */
    WPSFileData renameWPSFile(JSONObject json, String fileid);

    /**
     * 获取指定用户信息
     *
     * @param json ids 用户id列表
     * @return WPSFileData
     */
    WPSFileData userInfo(JSONObject json);

    /**
     * 获取历史版本列表
     *
     * @param json {"id":"1523123af"}
     * @return WPSFileData
     */
    WPSFileData fileHistory(JSONObject json);

    /**
     * 获取指定版本文件
     *
     * @param version 版本号
     * @param fileid  文件id
     * @return WPSFileData
     */
    WPSFileData fileVersion(int version, String fileid);
}

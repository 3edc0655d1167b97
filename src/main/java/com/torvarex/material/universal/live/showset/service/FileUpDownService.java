/*
 * Declares show-list file import, which takes the uploaded file together with its source id and
 * name, and a download that writes a file selected by an integer type to the HTTP response.
 */
package com.torvarex.material.universal.live.showset.service;

import com.torvarex.material.universal.live.showset.vo.UploadShowSetVo;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

public interface FileUpDownService {

    void upload(MultipartFile file, UploadShowSetVo uploadShowSetVo);

    void down(Integer type, HttpServletResponse response);
}

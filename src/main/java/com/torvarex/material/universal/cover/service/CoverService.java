/*
 * Contract for cover-image work on a resource keyed by rela_source_id. It covers uploads from a
 * file or a base64 frame, reading and changing that resource's covers, and asking for or storing
 * AI-made covers. Change operations report success as a boolean, while reads return CoverImageDto
 * values.
 */
package com.torvarex.material.universal.cover.service;

import com.torvarex.material.product.vo.AiCoverRequestVo;
import com.torvarex.material.universal.cover.dto.CoverImageDto;
import com.torvarex.material.universal.cover.dto.ModifyCoverImageDto;
import com.torvarex.material.universal.cover.vo.CoverBase64UploadVo;
import com.torvarex.spider.base.ResultDTO;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public interface CoverService {

    String uploadCover(MultipartFile file, CoverBase64UploadVo coverBase64UploadVo);

    ModifyCoverImageDto uploadCoverBase64(MultipartFile file, CoverBase64UploadVo coverBase64UploadVo);

    List<CoverImageDto> listCovers(String rela_source_id);

    boolean removeCover(Long image_id, Long info_id);

    boolean setDefaultCover(Long image_id, String rela_source_id);

    CoverImageDto getDefaultCover(String rela_source_id);

    boolean nofifyAI(String rela_source_id);

    boolean saveAiCover(AiCoverRequestVo aiCoverRequestVo);

    ResultDTO uploadImage(MultipartFile file, CoverBase64UploadVo coverBase64UploadVo);
}

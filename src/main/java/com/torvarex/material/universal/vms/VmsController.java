/*
 * Exposes two web endpoints under /web/vms/. push sends an existing product video to VMS under a
 * chosen catalog, and getCatalogTree returns the VMS catalog tree for a catalog type. Both
 * delegate to VmsService; push also reads the video from ProductVideoService to get its title.
 */
package com.torvarex.material.universal.vms;

import com.torvarex.material.common.model.ProductVideo;
import com.torvarex.material.product.service.ProductVideoService;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.ResultDTO;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/web/vms/")
public class VmsController {

	private static final Logger log = LoggerFactory.getLogger(VmsController.class);

	@Autowired
	private VmsService vmsService;

	@Autowired
	private ProductVideoService productVideoService;

	/**
	 * Needs a current UserSession, whose nick is passed along with the video's title. A failed push
	 * comes back as a failure with the service's message.
	 */
	@PostMapping("/push")
	public ResultDTO<VmsPushResult> push(Long videoId,Long catalogId){
		ProductVideo video = productVideoService.getById(videoId);
		// An unknown videoId does not stop the push here: the title goes to the service as null,
		// and the service decides the outcome.
		VmsPushResult result = vmsService.push(videoId,catalogId, UserSession.get().getUserNick(), video == null ? null : video.getTitle());
		return result.isSuccess() ? ResultDTO.success(result) : ResultDTO.fail(result.getMsg());
	}

	@GetMapping("getCatalogTree")
	public ResultDTO<List<VmsCatalogDto>>  getCatalogTree(String catalogType){
		// This endpoint always passes null as the second argument.
		return vmsService.findVideoOrAudioCatalogFromVms(catalogType,null);
	}




}

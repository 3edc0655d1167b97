package com.torvarex.material.universal.vms;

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

	/**
	 * Needs a current UserSession, whose nick is passed along with the fixed value "test". Nothing
	 * is returned to the client.
	 */
	@PostMapping("/push")
	public void push(Long videoId,Long catalogId){
		vmsService.push(videoId,catalogId, UserSession.get().getUserNick(),"test");
	}

	/**
	 * The second argument to the service is always null from this endpoint.
	 */
	@GetMapping("getCatalogTree")
	public ResultDTO<List<VmsCatalogDto>>  getCatalogTree(String catalogType){
		return vmsService.findVideoOrAudioCatalogFromVms(catalogType,null);
	}




}

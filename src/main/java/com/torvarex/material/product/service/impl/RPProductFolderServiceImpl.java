/*
 * Copies a folder entry of the main resource table under a new parent and content source id,
 * stamping the given user as its owner. Only that one row is written, and child resources are not
 * touched here. The saved copy is returned to the caller.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.User;
import com.torvarex.material.es.service.ESService;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.RPProductFolderService;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class RPProductFolderServiceImpl implements RPProductFolderService {
	private static final Logger log = LoggerFactory.getLogger(RPProductFolderServiceImpl.class);
	@Autowired
	private ESService esService;
	@Autowired
	private KafkaEsService kafkaEsService;
  @Autowired
  private ProductMainResourceService productMainResourceService;
  @Autowired
  private ProductMainResourceDao productMainResourceDao;

  @Override
  public ProductMainResource copyFolder(User user, ProductMainResource pmr, String newGuid, Long parentId) {
    Date date = new Date();
    //ProductMainResource
    ProductMainResource pmr_video = new ProductMainResource();
    // Everything but the id is copied, so the title and the other fields carry over before the
    // overrides below.
    BeanUtils.copyProperties(pmr, pmr_video, new String[] { "id" });
    pmr_video.setContentSourceId(newGuid);
    pmr_video.setParentId(parentId);

    // Extended info is cleared and publish status is set to 0, the same reset that the audio copy
    // applies.
    pmr_video.setExtendinfo("");
    pmr_video.setPubStatus(0);
    pmr_video.setAddTime(date);
    // Add and modify time both take the single timestamp taken at the start of the method.
    pmr_video.setModifyTime(date);

    // Ownership comes from the user argument, which must not be null. The source's owner fields
    // are overwritten.
    pmr_video.setAddUser(user.getUserName());
    pmr_video.setAddUserId(user.getUserId());
    pmr_video.setAddUserRealname(user.getUserNick());

    productMainResourceDao.save(pmr_video);

    log.info("文件夹{}复制成功", pmr_video.getTitle());
    // The returned object is the one passed to save, so it holds whatever save set on it.
    return pmr_video;
  }
}

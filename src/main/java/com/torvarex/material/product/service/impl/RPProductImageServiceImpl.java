/*
 * Duplicates an image resource under a new content source id. It copies the main image row, its
 * derivative file rows, any key-frame images related to it with their derivatives, the main
 * resource record and an optional column-value record, then queues an index message. Both public
 * methods follow the same order of steps. The second also rewrites ownership and status fields.
 * Each call adds exactly one message task to the caller's list; the caller owns that list and
 * sends it.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.enums.AdminStatusEnum;
import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.common.enums.ResourceAiStatusEnum;
import com.torvarex.material.common.enums.audit.AuditTaskStatusEnum;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductColumnValueVideo;
import com.torvarex.material.common.model.ProductImage;
import com.torvarex.material.common.model.ProductImageInfo;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.utils.ResourceReferenceRecordUtils;
import com.torvarex.material.es.service.ESService;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.service.ProductColumnValueVideoService;
import com.torvarex.material.product.service.ProductImageInfoService;
import com.torvarex.material.product.service.ProductImageService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.RPProductImageService;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * 产品图片关联关系接口实现.
 */
@Service
@Transactional
public class RPProductImageServiceImpl implements RPProductImageService {

	private static final Logger log = LoggerFactory.getLogger(RPProductImageServiceImpl.class);

	@Autowired
	private ESService esService;
	@Autowired
	private KafkaEsService kafkaEsService;
	@Autowired
	private ResourceReferenceRecordUtils resourceReferenceRecordUtils;
	@Autowired
	private ProductImageService productImageService;
	@Autowired
	private ProductImageInfoService productImageInfoService;
	@Autowired
	private ProductMainResourceService productMainResourceService;
	@Autowired
	private ProductMainResourceDao productMainResourceDao;
	@Autowired
	private ProductColumnValueVideoService productColumnValueVideoService;

	/**
	 * Copy keeps the original owner and always overwrites the source system id, even with null.
	 * The lookup result is used without a null check, so the source image must exist for pmr's
	 * content source id.
	 */
	@Override
	public void copyImage(ProductMainResource pmr, String newGuid, Long parentId, Integer sourceSystemId, String previewDomain, List<KafkaMessageTask> kafkaMessageTaskList) {
		Date date = new Date();
		//保存图片
		ProductImage newImage = new ProductImage();
		ProductImage oldImage = productImageService.getProductImageBySourceId(pmr.getContentSourceId());
		// Leaving out "id" makes the save create a new row rather than touch the original. Leaving
		// out productImageRateSet keeps the copy from sharing the original's rate collection.
		BeanUtils.copyProperties(oldImage, newImage, new String[]{"id", "productImageRateSet"});
		newImage.setContentSourceId(newGuid);
		newImage.setAddTime(date);
		newImage.setModifyTime(date);
		productImageService.save(newImage);

		List<ProductImageInfo> newImageDerivatives = new LinkedList<>();
		List<ProductImageInfo> oldImageDerivatives = oldImage.getProductImageInfoList();
		Map<Integer, ProductImageInfo> map = new HashMap<>();
		String newKeyFrame = "";
		String path = "";
		// Every derivative is queued for one batch save later. Only the row with source type 0
		// supplies path; if several have it, the last one wins. For rows of types 0, 1, 2 the path
		// comes from type 0.
		for (ProductImageInfo pvd : oldImageDerivatives) {
			if (pvd.getSourceType() == 0) {
				path = pvd.getFilePath();
			}
			ProductImageInfo p = new ProductImageInfo();
			BeanUtils.copyProperties(pvd, p, new String[]{"id", "productImage"});
			// The new image's id is read only after productImageService.save, so that save must
			// come first.
			p.setImageId(newImage.getId());
			p.setAddTime(date);
			newImageDerivatives.add(p);
		}
		
		// Key frames are found by relation to the old content source id. Each gets a fresh
		// 32-character uppercase hex id: the 36-character UUID with its four hyphens removed.
		List<ProductImage> keyFramImageList = productImageService.getProductImageByRelaid(pmr.getContentSourceId());
		if (CollectionUtils.isNotEmpty(keyFramImageList)) {
			for (ProductImage productKeyFramImage : keyFramImageList) {
				//生成新的guid
				String newKeyFramGuid = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();

				ProductImage newkeyFramImage = new ProductImage();
				//关键帧图片进行复制
				BeanUtils.copyProperties(productKeyFramImage, newkeyFramImage, new String[]{"id", "productImageRateSet"});
				newkeyFramImage.setContentSourceId(newKeyFramGuid);
				// The copied key frame points at the new parent guid, so later lookups by relation
				// on newGuid find these copies.
				newkeyFramImage.setRelaSourceId(newGuid);
				newkeyFramImage.setAddTime(date);
				newkeyFramImage.setModifyTime(date);
				productImageService.save(newkeyFramImage);

				//image info数据

				List<ProductImageInfo> productKeyFramImageInfoList = productKeyFramImage.getProductImageInfoList();
				if (CollectionUtils.isNotEmpty(productKeyFramImageInfoList)) {
					for (ProductImageInfo productKeyFramImageInfo : productKeyFramImageInfoList) {
						ProductImageInfo newKeyFramImageInfo = new ProductImageInfo();
						//相当于图片衍生表进行复制
						BeanUtils.copyProperties(productKeyFramImageInfo, newKeyFramImageInfo, new String[]{"id", "productImage"});
						// Key-frame derivatives join the same list as the main image's
						// derivatives, so one batchSave writes them all.
						newKeyFramImageInfo.setImageId(newkeyFramImage.getId());
						newKeyFramImageInfo.setAddTime(date);
						newImageDerivatives.add(newKeyFramImageInfo);
					}
				}

			}
		}


		// Fails with IllegalArgumentException when no derivative had source type 0. The images and
		// key frames are already saved by then, so those writes depend on the class-level
		// transaction being rolled back.
		Assert.isTrue(StringUtils.isNotBlank(path), "资源[" + pmr.getContentSourceId() + "]的源文件路径不存在");
		// Rows are written only after the path check passes, so a failed check never saves
		// derivatives.
		productImageInfoService.batchSave(newImageDerivatives);

		ProductMainResource pmr_Image = new ProductMainResource();
		// The resource record is a copy of pmr minus its id. It is then pointed at the new image,
		// catalog and guid, cleared of extendinfo, and reset to publish status 0.
		BeanUtils.copyProperties(pmr, pmr_Image, new String[]{"id"});
		pmr_Image.setResourceId(newImage.getId());
		pmr_Image.setCatalogId(newImage.getCatalogId());
		pmr_Image.setContentSourceId(newGuid);
		pmr_Image.setParentId(parentId);
		pmr_Image.setSourceSystemId(sourceSystemId);
		pmr_Image.setExtendinfo("");
		pmr_Image.setPubStatus(0);
		pmr_Image.setAddTime(date);
		pmr_Image.setModifyTime(date);

		/**
		 * 当前资源的状态为移动中时，复制出的资源设置为自审状态
		 */
		if(pmr.getExamineFlag() == ResourceAiStatusEnum.MOVING.getType()){
			pmr_Image.setExamineFlag(ResourceAiStatusEnum.SELF.getType());
		}

		// A source flagged as moving gives a copy flagged as self-review. Any other flag is kept
		// as copied from pmr.
		productMainResourceDao.save(pmr_Image);

		//复制关联的栏目值数据
		ProductColumnValueVideo productColumnValueVideo = productColumnValueVideoService.getById(pmr.getContentSourceId());
		// The column-value record is keyed by content source id, so the copy takes newGuid as its
		// id. It is skipped when the source has none.
		if(productColumnValueVideo != null) {
			ProductColumnValueVideo newProductColumnValueVideo = new ProductColumnValueVideo();
			BeanUtils.copyProperties(productColumnValueVideo, newProductColumnValueVideo, new String[]{"id"});
			newProductColumnValueVideo.setId(newGuid);
			newProductColumnValueVideo.setAddTime(new Date());
			productColumnValueVideoService.save(newProductColumnValueVideo);
		}

		// Called once per copy with the source file path found in the derivative loop.
		resourceReferenceRecordUtils.increase("md5", path);
		//保存消息
		KafkaMessageTask kafkaMessageTask = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), pmr_Image.getTenantid(), Lists.newArrayList(pmr_Image.getId()), previewDomain);
		kafkaMessageTaskList.add(kafkaMessageTask);
	}

	
	/**
	 * Same copy sequence as copyImage, with these differences. The owner name goes on the main
	 * image and its derivatives but not on the key-frame copies. The resource record takes the new
	 * owner's id, name and nickname, admin status OUT and import status PASS.
	 */
	@Override
	public void copyImageAndChangeOwner(ProductMainResource pmr, String newGuid, Long parentId, String ownerUserId, String ownerUsername,
			String userNick, Integer sourceSystemId ,String previewDomain , List<KafkaMessageTask> kafkaMessageTaskList) {
		Date date = new Date();
		//保存图片
		ProductImage newImage = new ProductImage();
		ProductImage oldImage = productImageService.getProductImageBySourceId(pmr.getContentSourceId());
		// The copied addUser is replaced right after property copying, before the save.
		BeanUtils.copyProperties(oldImage, newImage, new String[]{"id", "productImageRateSet"});
		newImage.setContentSourceId(newGuid);
		newImage.setAddUser(ownerUsername);
		newImage.setAddTime(date);
		newImage.setModifyTime(date);
		productImageService.save(newImage);

		List<ProductImageInfo> newImageDerivatives = new LinkedList<>();
		List<ProductImageInfo> oldImageDerivatives = oldImage.getProductImageInfoList();
		Map<Integer, ProductImageInfo> map = new HashMap<>();
		String newKeyFrame = "";
		String path = "";
		// Path selection matches copyImage: the last derivative with source type 0 supplies the
		// path checked below.
		for (ProductImageInfo pvd : oldImageDerivatives) {
			if (pvd.getSourceType() == 0) {
				path = pvd.getFilePath();
			}
			ProductImageInfo p = new ProductImageInfo();
			BeanUtils.copyProperties(pvd, p, new String[]{"id", "productImage"});
			p.setImageId(newImage.getId());
			p.setAddUser(ownerUsername);
			p.setAddTime(date);
			newImageDerivatives.add(p);
		}
		// Key frames are copied exactly as in copyImage; their rows keep the original addUser
		// values.
		List<ProductImage> keyFramImageList = productImageService.getProductImageByRelaid(pmr.getContentSourceId());
		if (CollectionUtils.isNotEmpty(keyFramImageList)) {
			for (ProductImage productKeyFramImage : keyFramImageList) {
				//生成新的guid
				String newKeyFramGuid = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();

				ProductImage newkeyFramImage = new ProductImage();
				//关键帧图片进行复制
				BeanUtils.copyProperties(productKeyFramImage, newkeyFramImage, new String[]{"id", "productImageRateSet"});
				newkeyFramImage.setContentSourceId(newKeyFramGuid);
				newkeyFramImage.setRelaSourceId(newGuid);
				newkeyFramImage.setAddTime(date);
				newkeyFramImage.setModifyTime(date);
				productImageService.save(newkeyFramImage);

				//image info数据

				List<ProductImageInfo> productKeyFramImageInfoList = productKeyFramImage.getProductImageInfoList();
				if (CollectionUtils.isNotEmpty(productKeyFramImageInfoList)) {
					for (ProductImageInfo productKeyFramImageInfo : productKeyFramImageInfoList) {
						ProductImageInfo newKeyFramImageInfo = new ProductImageInfo();
						//相当于图片衍生表进行复制
						BeanUtils.copyProperties(productKeyFramImageInfo, newKeyFramImageInfo, new String[]{"id", "productImage"});
						newKeyFramImageInfo.setImageId(newkeyFramImage.getId());
						newKeyFramImageInfo.setAddTime(date);
						newImageDerivatives.add(newKeyFramImageInfo);
					}
				}

			}
		}


		// Same failure point as copyImage. Any missing source-type-0 path aborts the call after
		// the image rows have been saved.
		Assert.isTrue(StringUtils.isNotBlank(path), "资源[" + pmr.getContentSourceId() + "]的源文件路径不存在");
		productImageInfoService.batchSave(newImageDerivatives);

		ProductMainResource pmr_Image = new ProductMainResource();
		BeanUtils.copyProperties(pmr, pmr_Image, new String[]{"id"});
		pmr_Image.setResourceId(newImage.getId());
		pmr_Image.setCatalogId(newImage.getCatalogId());
		pmr_Image.setContentSourceId(newGuid);
		pmr_Image.setParentId(parentId);
		pmr_Image.setAddUserId(ownerUserId);
		pmr_Image.setAddUser(ownerUsername);
		pmr_Image.setAddUserRealname(userNick);
		pmr_Image.setExtendinfo("");
		pmr_Image.setPubStatus(0);
		// These overrides apply whatever statuses the source resource had. They mark the copy as
		// out of admin handling and as already passing import audit.
		pmr_Image.setAdminStatus(AdminStatusEnum.OUT.getStatus());
		pmr_Image.setImportStatus(AuditTaskStatusEnum.PASS.getStatus());
		pmr_Image.setAddTime(date);
		pmr_Image.setModifyTime(date);
		// A null sourceSystemId keeps the value copied from pmr, unlike copyImage, which writes it
		// unconditionally.
		if(sourceSystemId != null) {
			pmr_Image.setSourceSystemId(sourceSystemId);
		}
		/**
		 * 当前资源的状态为移动中时，复制出的资源设置为自审状态
		 */
		if(pmr.getExamineFlag() == ResourceAiStatusEnum.MOVING.getType()){
			pmr_Image.setExamineFlag(ResourceAiStatusEnum.SELF.getType());
		}
		// The examine-flag mapping above must be set before this save, since the record is not
		// written again afterwards.
		productMainResourceDao.save(pmr_Image);

		//复制关联的栏目值数据
		ProductColumnValueVideo productColumnValueVideo = productColumnValueVideoService.getById(pmr.getContentSourceId());
		// The column-value copy is made as in copyImage. Its add time is a fresh timestamp, not
		// the shared date.
		if(productColumnValueVideo != null) {
			ProductColumnValueVideo newProductColumnValueVideo = new ProductColumnValueVideo();
			BeanUtils.copyProperties(productColumnValueVideo, newProductColumnValueVideo, new String[]{"id"});
			newProductColumnValueVideo.setId(newGuid);
			newProductColumnValueVideo.setAddTime(new Date());
			productColumnValueVideoService.save(newProductColumnValueVideo);
		}
		
		resourceReferenceRecordUtils.increase("md5", path);
		//保存消息
		KafkaMessageTask kafkaMessageTask = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), pmr_Image.getTenantid(), Lists.newArrayList(pmr_Image.getId()), previewDomain);
		// The task is appended, not sent. Delivery depends on the caller processing
		// kafkaMessageTaskList after this method returns.
		kafkaMessageTaskList.add(kafkaMessageTask);
	}
	
}

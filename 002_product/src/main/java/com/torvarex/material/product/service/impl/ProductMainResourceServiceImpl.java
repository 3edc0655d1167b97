package com.torvarex.material.product.service.impl;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.aitask.service.CrmsProductExamineStatusTaskService;
import com.torvarex.material.catalog.service.CatalogService;
import com.torvarex.material.cmc.service.CMCService;
import com.torvarex.material.common.enums.AdminStatusEnum;
import com.torvarex.material.common.enums.ResourcePoolSharePermissionsEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductMainResourceDelete;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.ChineseToEnglishUtil;
import com.torvarex.material.common.utils.DomainUtil;
import com.torvarex.material.common.utils.RPPoolShareServiceUtil;
import com.torvarex.material.common.utils.RPUserUtil;
import com.torvarex.material.common.utils.RpAssertUtil;
import com.torvarex.material.common.utils.RpResourceUtils;
import com.torvarex.material.common.utils.StorageUtil;
import com.torvarex.material.config.common.GetConfigFromRedis;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.kafka.MessagingService;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.product.async.MainResourceAsyncService;
import com.torvarex.material.product.async.RPResourceAsyncService;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.dao.ProductMainResourceDeleteDao;
import com.torvarex.material.product.service.CloumnTemplateService;
import com.torvarex.material.product.service.CmcMessageService;
import com.torvarex.material.product.service.ColumnConfigService;
import com.torvarex.material.product.service.CrmsProductIntegralLogService;
import com.torvarex.material.product.service.MpcCallbackService;
import com.torvarex.material.product.service.ProductAudioRateService;
import com.torvarex.material.product.service.ProductAudioService;
import com.torvarex.material.product.service.ProductColumnValueVideoService;
import com.torvarex.material.product.service.ProductImageInfoService;
import com.torvarex.material.product.service.ProductImageService;
import com.torvarex.material.product.service.ProductInspectResultService;
import com.torvarex.material.product.service.ProductMainResourceDeleteService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.ProductMapPacketResourceService;
import com.torvarex.material.product.service.ProductTextInfoService;
import com.torvarex.material.product.service.ProductTextService;
import com.torvarex.material.product.service.ProductVideoRateService;
import com.torvarex.material.product.service.ProductVideoService;
import com.torvarex.material.product.service.RpResourceService;
import com.torvarex.material.product.vo.ProductMainResourceVo;
import com.torvarex.material.product.vo.request.DeleteToRecycleRequestVo;
import com.torvarex.material.product.vo.request.RenameResourceRequestVo;
import com.torvarex.material.universal.catalogueAudit.dao.CrmsCatalogueAuditDao;
import com.torvarex.material.universal.log.service.CrmsUniversalOperationLogService;
import com.torvarex.material.universal.origin.service.CrmsUniversalOriginService;
import com.torvarex.material.universal.push.service.CrmsUniversalPushPlatformManageService;
import com.torvarex.material.universal.push.service.PushService;
import com.torvarex.material.universal.streamMatrix.service.StreamMatrixService;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.material.yumi.util.YumiUtil;
import com.torvarex.spider.base.ResultDTO;

import io.jsonwebtoken.lang.Assert;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProductMainResourceServiceImpl implements ProductMainResourceService {

	private static final Logger log = LoggerFactory.getLogger(ProductMainResourceServiceImpl.class);

	@Autowired
	private ProductMainResourceDao productMainResourceDao;

	@Autowired
	private ProductMainResourceDeleteDao productMainResourceDeleteDao;

	@Autowired
	private ProductMainResourceDeleteService productMainResourceDeleteService;

	@Autowired
	private ProductVideoService productVideoService;

	@Autowired
	private ProductVideoRateService productVideoRateService;

	@Autowired
	private ProductAudioRateService productAudioRateService;

	@Autowired
	private ProductImageInfoService productImageInfoService;

	@Autowired
	private ProductTextInfoService productTextInfoService;

	@Autowired
	private ProductAudioService productAudioService;

	@Autowired
	private ProductImageService productImageService;

	@Autowired
	private ProductTextService productTextService;

	@Autowired
	private MainResourceAsyncService mainResourceAsyncService;

	@Autowired
	private RPPoolShareServiceUtil rpPoolShareServiceUtil;

	@Autowired
	private VideoImportServiceImpl videoImportServiceImpl;

	@Autowired
	private AudioImportServiceImpl audioImportServiceImpl;

	@Autowired
	private ImageImportServiceImpl imageImportServiceImpl;

	@Autowired
	private TextImportServiceImpl textImportServiceImpl;

	@Autowired
	private CrmsProductExamineStatusTaskService crmsProductExamineStatusTaskService;

	@Autowired
	private KafkaEsService kafkaEsService;

	@Autowired
	private CatalogService catalogService;

	@Autowired
	private MessagingService messagingService;

	@Autowired
	private ProductColumnValueVideoService productColumnValueVideoService;

	@Autowired
	private ColumnConfigService columnConfigService;

	@Autowired
	private CmcMessageService cmcMessageService;

	@Autowired
	private RPResourceAsyncService rpResourceAsyncService;

	@Autowired
	private ProductMapPacketResourceService productMapPacketResourceService;

	@Autowired
	private RpResourceService rpResourceService;

	@Autowired
	private StorageUtil storageUtil;

	@Autowired
	private YumiUtil yumiUtil;

	@Autowired
	private RPUserUtil rpUserUtil;

	@Autowired
	private CloumnTemplateService cloumnTemplateService;

	@Autowired
	private CrmsProductIntegralLogService crmsProductIntegralLogService;

	@Autowired
	private PushService pushService;

	@Autowired
	private MpcCallbackService mpcCallbackService;

	@Autowired
	private CrmsUniversalOperationLogService crmsUniversalOperationLogService;

	@Autowired
	private GetConfigFromRedis getConfigFromRedis;

	@Autowired
	private ProductInspectResultService productInspectResultService;

	@Autowired
	private RedisTemplate redisTemplate;

	@Autowired
	private CMCService cmcService;

	@Autowired
	private CrmsUniversalOriginService crmsUniversalOriginService;

	@Autowired
	private CrmsCatalogueAuditDao crmsCatalogueAuditDao;

	@Autowired
	private CrmsUniversalPushPlatformManageService pushPlatformManageService;

	@Autowired
	private StreamMatrixService streamMatrixService;

	@Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public ProductMainResource save(ProductMainResourceVo productMainResourceVo) {
		ProductMainResource productMainResource = new ProductMainResource();
		BeanUtils.copyProperties(productMainResourceVo, productMainResource);
		Long id = productMainResource.getId();
		User user = UserSession.get();
		if (id != null && id > 0) {
			productMainResource.setModifyTime(new Date());
			productMainResource.setModifyUser(user.getUserName());
			productMainResourceDao.updateById(productMainResource);
		}

		return productMainResource;
	}

	@Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public ProductMainResource save(ProductMainResource productMainResource) {
		productMainResourceDao.save(productMainResource);
		return productMainResource;
	}

	@Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public void batchSave(List<ProductMainResource> productMainResourceList) {
		productMainResourceDao.batchSave(productMainResourceList);
	}

	@Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public void update(ProductMainResource productMainResource) {
		productMainResourceDao.updateById(productMainResource);
	}

	@Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public void batchUpdate(List<ProductMainResource> productMainResourceList) {
		if (CollectionUtils.isNotEmpty(productMainResourceList)) {
			for (ProductMainResource productMainResource : productMainResourceList) {
				productMainResourceDao.updateById(productMainResource);
			}
		}
	}

	@Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public void delete(Long id) {
		productMainResourceDao.deleteById(id);
	}

	@Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public void deletesByIds(String ids) {
		productMainResourceDao.deleteByIds(ids);
	}
	
	// 递归收集资源id，文件夹（类型13）会展开其下未进回收站的子资源
	private List<Long> getFolderResources(List<ProductMainResource> list1, List<Long> list2) {
		for(ProductMainResource productMainResource : list1) {
			if (productMainResource.getType().intValue() == 13) {
				List<ProductMainResource> folderResource = productMainResourceDao.getFolderResource(productMainResource.getId());
				for (int i = 0; i < folderResource.size(); i++) {
					if (folderResource.get(i).getStatus().intValue() == -1) {
						folderResource.remove(i);
						i--;
					}
				}
				list2.add(productMainResource.getId());
				getFolderResources(folderResource, list2);
			}else {
				list2.add(productMainResource.getId());
			}
		}
		
		return list2;
	}

	@Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public void deleteToRecycle(DeleteToRecycleRequestVo requestVo) {
		User user = UserSession.get();
		Assert.notNull(user, "从缓存中获取登陆用户信息为空.");
		log.info("操作者信息user={}",DomainUtil.domainToJsonObject(user).toString());
		RpAssertUtil.notEmpty(requestVo.getIds(),"列表id不能为空");
		JSONObject checkResult = productMapPacketResourceService.checkResourceQuoteByContentSourceId(requestVo.getIds());
		if(!checkResult.isEmpty()){
			RpAssertUtil.isTrue(false,"【"  + checkResult.get("title") + "】有" + checkResult.get("num") + "包引用，删除失败");
		}
		// 获取要删除的所有id（包含子文件）
		List<Long> resourceIds = new LinkedList<>();
		List<ProductMainResource> deleteToRecycleList = new LinkedList<>();
		Boolean isAdministrator = rpUserUtil.isAdministrator(user.getUserId());
		for (String id : requestVo.getIds()) {
			ProductMainResource productMainResource = productMainResourceDao.getProductMainResourceBySourceId(id);
			Assert.notNull(productMainResource, "删除失败，资源不存在，请刷新后再试");
			// 资源库管理员把文件和目录放入管理员库之后就只能在管理员库操作
			RpAssertUtil.isTrue(AdminStatusEnum.OUT.getStatus().equals(productMainResource.getAdminStatus()), "资源【" + productMainResource.getTitle() + "】已入管理员库，请先从管理员库移除");
			//非资源创建人且非资源库管理员时，校验删除权限
			if(!productMainResource.getAddUserId().equals(user.getUserId()) && !isAdministrator){
				if (productMainResource.getType().intValue() == ResourceTypeEnum.folder.getType()) {
					Boolean hasOperationPermission = rpPoolShareServiceUtil.hasOperationPermission(user.getUserId(), productMainResource, ResourcePoolSharePermissionsEnum.delete.name());
					Assert.isTrue(hasOperationPermission, "没有该资源的删除权限");
				} else {
					Assert.notNull(productMainResource.getParentId(), "没有该资源的删除权限");
					ProductMainResource parentFolder = productMainResourceDao.getById(productMainResource.getParentId());
					Assert.notNull(parentFolder, "资源的父文件夹不存在,请刷新后再试");
					Boolean hasOperationPermission = rpPoolShareServiceUtil.hasOperationPermission(user.getUserId(), parentFolder, ResourcePoolSharePermissionsEnum.delete.name());
					Assert.isTrue(hasOperationPermission, "没有该资源的删除权限");
				}
			}
			Assert.isTrue(productMainResource.getStatus().intValue() != -1, "资源已经放入回收站，请刷新后再试");
			deleteToRecycleList.add(productMainResource);
			if (productMainResource.getType().intValue() == ResourceTypeEnum.folder.getType()) {
				List<ProductMainResource> folderResource = productMainResourceDao.getFolderResource(productMainResource.getId());
				for (int i = 0; i < folderResource.size(); i++) {
					if (folderResource.get(i).getStatus().intValue() == -1) {
						folderResource.remove(i);
						i--;
					}
				}
				List<Long> temp = getFolderResources(folderResource, new ArrayList<>());
				if (CollectionUtils.isNotEmpty(temp)) {
					resourceIds.addAll(temp);
				}
			}
			resourceIds.add(productMainResource.getId());
		}
		if (!org.springframework.util.CollectionUtils.isEmpty(resourceIds)){
			//判断是否被包引用
			JSONObject underFolderCheckResult = productMapPacketResourceService.checkResourceQuoteById(resourceIds);
			if(!underFolderCheckResult.isEmpty()){
				RpAssertUtil.throwSpiderException("包含【" + underFolderCheckResult.get("title") + "】有" + underFolderCheckResult.get("num") + "包引用，删除失败");
			}
			//判断是否包含已入库文件
			List<ProductMainResource> inList = productMainResourceDao.getInAdminResource(resourceIds);
			RpAssertUtil.isEmpty(inList, "包含有已入管理员库文件，请先从管理员库移除");
		}
		List<KafkaMessageTask> kafkaMessageTaskList = new LinkedList<>();
		//移动到回收站
		rpResourceService.deleteToRecycle(user, resourceIds, kafkaMessageTaskList);
		//执行任务推删除任务
		rpResourceAsyncService.deleteToRecycle(user, resourceIds, deleteToRecycleList, kafkaMessageTaskList);
	}

	/**
	 * 移到对应删除表
	 * @param productMainResource 产品主表数据
	 */
	private void handleDeleteTable(ProductMainResource productMainResource) {
		if(productMainResource.getType().intValue() == ResourceTypeEnum.folder.getType()){
			// 如果是文件夹，查找这个文件夹下所有的叶子节点信息
			// 1.如果不存在，说明是空文件夹，不做处理直接放入回收站
			// 2.如果存在,处理为叶子节点的数据
			List<ProductMainResource> allResources = new LinkedList<>();
			productMainResourceDao.findAllResourceByParentId(allResources,productMainResource.getId());
			if(CollectionUtils.isNotEmpty(allResources)){
				List<String> contentSourceIdList = new ArrayList<>();
				for(ProductMainResource needDeleteProductMainResource : allResources){
					contentSourceIdList.add(needDeleteProductMainResource.getContentSourceId());
				}
				productMainResourceDeleteService.deleteResourceInContentSourceIdList(contentSourceIdList);
			}
		}
		//拷贝产品表数据到待删除表
		ProductMainResourceDelete productMainResourceDelete = new ProductMainResourceDelete();
		BeanUtils.copyProperties(productMainResource,productMainResourceDelete,new String[]{"id"});
		productMainResourceDelete.setModifyTime(new Date());
		String previewDomain= ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);
		productMainResourceDelete.setKeyFrame(RpResourceUtils.getPreviewUrl(productMainResource,previewDomain));
		// 放入回收站
		productMainResourceDeleteDao.save(productMainResourceDelete);
	}

	@Override
	public ResultDTO rename(RenameResourceRequestVo requestVo) {
		User user = UserSession.get();
		Assert.notNull(user, "从缓存中获取登陆用户信息为空.");
		log.info("操作者信息user={}",DomainUtil.domainToJsonObject(user).toString());

		//判断资源是否存在
		ProductMainResource productMainResource = productMainResourceDao.getProductMainResourceBySourceId(requestVo.getId());
		Assert.notNull(productMainResource, "更新失败，资源不存在，请刷新后再试");
		// 判断资源所属文件是否是当前用户，或者是资源库管理员，如果不是需要判断资源的重命名权限
		if (!productMainResource.getAddUserId().equals(user.getUserId()) && !rpUserUtil.isAdministrator(user.getUserId())) {
			if (productMainResource.getType().intValue() == ResourceTypeEnum.folder.getType()) {
				Boolean hasOperationPermission = rpPoolShareServiceUtil.hasOperationPermission(user.getUserId(), productMainResource, ResourcePoolSharePermissionsEnum.rename.name());
				Assert.isTrue(hasOperationPermission, "没有该资源的重命名权限");
			} else {
				Assert.notNull(productMainResource.getParentId(), "没有该资源的重命名权限");
				ProductMainResource parentFolder = productMainResourceDao.getById(productMainResource.getParentId());
				Assert.notNull(parentFolder, "资源的父文件夹不存在,请刷新后再试");
				Boolean hasOperationPermission = rpPoolShareServiceUtil.hasOperationPermission(user.getUserId(), parentFolder, ResourcePoolSharePermissionsEnum.rename.name());
				Assert.isTrue(hasOperationPermission, "没有该资源的重命名权限");
			}
		}
		//重命名后的名称不能同级中有重复
		if (productMainResource.getType().intValue() == ResourceTypeEnum.folder.getType()) {
			Assert.isTrue(!productMainResource.getTitle().equals(requestVo.getTitle()), "文件夹名称不能和原来的名称相同");
		}
		Long nameCount = null;
		if (productMainResource.getType().intValue() == ResourceTypeEnum.folder.getType()) {
			if (productMainResource.getParentId() == null) {
				nameCount = productMainResourceDao.countFolderTtileByNullParentIdAndUserId(requestVo.getTitle(), user.getUserId());
			} else {
				nameCount = productMainResourceDao.countFolderTtileByParentIdAndUserId(requestVo.getTitle(), productMainResource.getParentId(), user.getUserId());
			}
			Assert.isTrue(nameCount < 1, "同一级目录已经存在相同名称的文件夹");
		}
		// 重命名
		productMainResource.setTitle(requestVo.getTitle());
		productMainResource.setModifyTime(new Date());
		productMainResource.setModifyUser(user.getUserName());
		productMainResource.setShortTitle(ChineseToEnglishUtil.getPinYinHeadChar(productMainResource.getTitle()));
		List<KafkaMessageTask> kafkaMessageTaskList = new LinkedList<>();
		rpResourceService.rename(productMainResource, kafkaMessageTaskList);
		if (CollectionUtils.isNotEmpty(kafkaMessageTaskList)) {
			log.info("向Kafka发送的消息数量size={}",kafkaMessageTaskList.size());
			for(KafkaMessageTask  kafkaMessageTask : kafkaMessageTaskList){
				kafkaEsService.sendMessageToKafka(kafkaMessageTask);
			}
		}
		ResultDTO result =new ResultDTO();
		return result;

	}

}

/*
 * Manages main resource rows: the shared record that ties a title, folder or catalog, status,
 * transcode status and a prop3 JSON block to a per-type row (video, audio, image or text) and its
 * rate or info rows. Uploads and imports build the per-type row first, then its rate or info rows,
 * then the main row, and each new row's id feeds the next save. Transcode and quality-inspection
 * callbacks arrive as XML parsed by XmlMpcUtil. They rewrite rate rows, prop3, durations and
 * statuses, and they report storage usage to CMC. Read paths rewrite a query view object from the
 * session user before paging, and build list and detail DTOs whose preview URLs join a domain, a
 * storage code and a relative path. Every path depends on the thread-bound UserSession, which
 * callbacks and imports fill themselves before doing any work; index messages are usually saved
 * inside the transaction and sent from afterCommit hooks.
 */
package com.torvarex.material.product.service.impl;
import cn.hutool.core.collection.CollectionUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beust.jcommander.internal.Lists;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import com.torvarex.material.aitask.dto.AiDto;
import com.torvarex.material.aitask.dto.AiTagDto;
import com.torvarex.material.aitask.dto.FixTags;
import com.torvarex.material.aitask.service.CrmsProductExamineStatusTaskService;
import com.torvarex.material.catalog.constant.CatalogConstant;
import com.torvarex.material.catalog.service.CatalogService;
import com.torvarex.material.catalog.utils.PrivilegeUtil;
import com.torvarex.material.cmc.dto.RoleCmcDto;
import com.torvarex.material.cmc.dto.UserCmcDto;
import com.torvarex.material.cmc.service.CMCService;
import com.torvarex.material.common.constant.MaterialConstants;
import com.torvarex.material.common.enums.AdminStatusEnum;
import com.torvarex.material.common.enums.AiTypeEnum;
import com.torvarex.material.common.enums.ApplicationSourceEnum;
import com.torvarex.material.common.enums.AuidoRateTypeEnum;
import com.torvarex.material.common.enums.BugItemTypeEnum;
import com.torvarex.material.common.enums.CallBackTypeEnum;
import com.torvarex.material.common.enums.CatalogSpecialEnum;
import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.common.enums.LogActionMessageEnum;
import com.torvarex.material.common.enums.LoginTypeEnum;
import com.torvarex.material.common.enums.ProductActionEnum;
import com.torvarex.material.common.enums.PubStatusEnum;
import com.torvarex.material.common.enums.RateTypeEnum;
import com.torvarex.material.common.enums.RedisKeyEnum;
import com.torvarex.material.common.enums.ResourceAiStatusEnum;
import com.torvarex.material.common.enums.ResourcePoolSharePermissionsEnum;
import com.torvarex.material.common.enums.ResourceSuffixEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.enums.ResourceUpdateEnum;
import com.torvarex.material.common.enums.SourceSystemEnum;
import com.torvarex.material.common.enums.TaskKafkaStatusEnum;
import com.torvarex.material.common.enums.pub.RpResourcePubStatusEnum;
import com.torvarex.material.common.model.Catalog;
import com.torvarex.material.common.model.CloumnTemplate;
import com.torvarex.material.common.model.ColumnConfig;
import com.torvarex.material.common.model.CrmsProductExamineStatusTask;
import com.torvarex.material.common.model.CrmsProductIntegralLog;
import com.torvarex.material.common.model.CrmsUniversalPushPlatformManage;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.MpcCallback;
import com.torvarex.material.common.model.ProductAudio;
import com.torvarex.material.common.model.ProductAudioRate;
import com.torvarex.material.common.model.ProductColumnValueVideo;
import com.torvarex.material.common.model.ProductImage;
import com.torvarex.material.common.model.ProductImageInfo;
import com.torvarex.material.common.model.ProductInspectResult;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductMainResourceDelete;
import com.torvarex.material.common.model.ProductMainResourceFolder;
import com.torvarex.material.common.model.ProductMainResourceSample;
import com.torvarex.material.common.model.ProductText;
import com.torvarex.material.common.model.ProductTextInfo;
import com.torvarex.material.common.model.ProductVideo;
import com.torvarex.material.common.model.ProductVideoRate;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.ChineseToEnglishUtil;
import com.torvarex.material.common.utils.DateUtil;
import com.torvarex.material.common.utils.DomainUtil;
import com.torvarex.material.common.utils.FileUtil;
import com.torvarex.material.common.utils.HttpClientUtil;
import com.torvarex.material.common.utils.MD5;
import com.torvarex.material.common.utils.RPPoolShareServiceUtil;
import com.torvarex.material.common.utils.RPUserUtil;
import com.torvarex.material.common.utils.RpAssertUtil;
import com.torvarex.material.common.utils.RpResourceUtils;
import com.torvarex.material.common.utils.StorageUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.config.common.GetConfigFromRedis;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.kafka.MessagingService;
import com.torvarex.material.kafka.message.TaskUploadMessage;
import com.torvarex.material.kafka.message.log.UploadLogResource;
import com.torvarex.material.kafka.message.log.UploadMessage;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.product.async.MainResourceAsyncService;
import com.torvarex.material.product.async.RPResourceAsyncService;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.dao.ProductMainResourceDeleteDao;
import com.torvarex.material.product.dto.BugItemDto;
import com.torvarex.material.product.dto.CockpitStatisticDto;
import com.torvarex.material.product.dto.CockpitUserStatisticDto;
import com.torvarex.material.product.dto.MpcBugItemDto;
import com.torvarex.material.product.dto.MpcResourceDetailDto;
import com.torvarex.material.product.dto.MpcSubDataDto;
import com.torvarex.material.product.dto.MpcSubMessageDto;
import com.torvarex.material.product.dto.MulUploadFileDto;
import com.torvarex.material.product.dto.ProductMainResourceDetailDto;
import com.torvarex.material.product.dto.ProductMainResourceListDto;
import com.torvarex.material.product.dto.RateDetailDto;
import com.torvarex.material.product.dto.ResourceRetryDto;
import com.torvarex.material.product.dto.ResourceSimpleDto;
import com.torvarex.material.product.dto.SourceImportDto;
import com.torvarex.material.product.dto.SqImageDto;
import com.torvarex.material.product.dto.YumiProductDto;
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
import com.torvarex.material.product.util.ForFileUtil;
import com.torvarex.material.product.util.PlayerUtil;
import com.torvarex.material.product.util.ProductLogUtil;
import com.torvarex.material.product.util.ProductUtil;
import com.torvarex.material.product.util.XmlMpcUtil;
import com.torvarex.material.product.vo.BugItemVo;
import com.torvarex.material.product.vo.MainPublishResourceQuery;
import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.torvarex.material.product.vo.MpcCallbackVo;
import com.torvarex.material.product.vo.ProductInspectResultVo;
import com.torvarex.material.product.vo.ProductMainResourceVo;
import com.torvarex.material.product.vo.ProductVideoRateVo;
import com.torvarex.material.product.vo.ResourceImportFileVo;
import com.torvarex.material.product.vo.ResourceImportVo;
import com.torvarex.material.product.vo.ResourceUpdateRequestVo;
import com.torvarex.material.product.vo.StatisticVo;
import com.torvarex.material.product.vo.TranscodeAgainVo;
import com.torvarex.material.product.vo.UploadDataVo;
import com.torvarex.material.product.vo.request.DeleteToRecycleRequestVo;
import com.torvarex.material.product.vo.request.PageAllResourceVo;
import com.torvarex.material.product.vo.request.RenameResourceRequestVo;
import com.torvarex.material.product.vo.request.ResourceMainIdsVo;
import com.torvarex.material.product.vo.request.UserDefinedColumnVo;
import com.torvarex.material.product.vo.request.extend.CallBackInfo;
import com.torvarex.material.product.vo.request.extend.DownloadTaskMessage;
import com.torvarex.material.system.config.SpringContext;
import com.torvarex.material.universal.catalogueAudit.dao.CrmsCatalogueAuditDao;
import com.torvarex.material.universal.column.enums.ColumnTemplateEnum;
import com.torvarex.material.universal.log.enums.OperateTypeEnum;
import com.torvarex.material.universal.log.service.CrmsUniversalOperationLogService;
import com.torvarex.material.universal.log.vo.OperateLogVo;
import com.torvarex.material.universal.origin.service.CrmsUniversalOriginService;
import com.torvarex.material.universal.push.service.CrmsUniversalPushPlatformManageService;
import com.torvarex.material.universal.push.service.PushService;
import com.torvarex.material.universal.streamMatrix.service.StreamMatrixService;
import com.torvarex.material.universal.utils.enums.ColumnHtmlType;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.material.webservice.util.TransCodeSendMessage;
import com.torvarex.material.yumi.po.WJReFacePo;
import com.torvarex.material.yumi.service.impl.WangJingServiceImpl;
import com.torvarex.material.yumi.util.YumiUtil;
import com.torvarex.material.yumi.vo.WangJingPageQuery;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.base.ResultDTO;
import com.torvarex.spider.utils.PathUtil;

import io.jsonwebtoken.lang.Assert;
import java.io.File;
import java.io.StringReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.UUID;
import java.util.stream.Collectors;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.util.ObjectUtils;
import org.springframework.web.multipart.MultipartFile;

@Service
public class ProductMainResourceServiceImpl implements ProductMainResourceService {

	private static final Logger log = LoggerFactory.getLogger(ProductMainResourceServiceImpl.class);

	/**
	 * DAO for the main table. Besides typed methods, several statements are called by name through
	 * selectList, selectOne, selectCount and updateBySql, so those string names and the parameter
	 * map keys built here must match its mapping exactly.
	 */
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

	/**
	 * Handles follow-up work for uploads, imports, deletes and transcodes. The upload, import and
	 * transcode-completion paths call it from afterCommit hooks, while deleteSources and the
	 * transcode-failure branch call it directly within the current transaction.
	 */
	@Autowired
	private MainResourceAsyncService mainResourceAsyncService;

	@Autowired
	private RPPoolShareServiceUtil rpPoolShareServiceUtil;

	/**
	 * The four concrete importer beans are called directly. saveByJson and saveSource hand the
	 * parsed request to receive() on the importer that matches the resource type, and retry and
	 * retryTranscode call retryTranscode on the video one, or on the audio one for audio.
	 */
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

	/**
	 * Index notification is done in two steps throughout this class: saveKafkaMessageTask records
	 * a task for a list of main ids, and sendMessageToKafka sends it. Many callers save inside the
	 * transaction and defer only the send to an afterCommit hook.
	 */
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

	/**
	 * Resolves storage configs either by id or as the main storage. Their mount is joined with
	 * relative paths to reach files on disk, their drive gives Windows-style paths, and their code
	 * goes into preview URLs between the domain and the path.
	 */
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

	/**
	 * A raw-typed template used in two ways: saveSource stores per-resource AI-check string flags
	 * under keys built from the content source id, and findUserStatistics reads cached CMC users
	 * from a hash keyed by tenant.
	 */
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

	/**
	 * Copies the view object onto a new entity and writes it only when it carries a positive id,
	 * stamping the modify time and the session user's name first. With a null or non-positive id
	 * nothing is stored, and the unsaved copy is returned as is. The session user must be present
	 * on the update path.
	 */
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

	/**
	 * Updates rows one at a time inside one transaction, so a failure on any row rolls back the
	 * rows already updated. A null or empty list does nothing.
	 */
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
		// Walks depth first and fills the caller's list2 in place, returning it as well. Each
		// folder's id is added before its children's ids, and each child folder is expanded in
		// turn. For folder A that holds file x and folder B, where B holds file y, the result is
		// [A, x, B, y].
		for(ProductMainResource productMainResource : list1) {
			if (productMainResource.getType().intValue() == ResourceTypeEnum.folder.getType()) {
				List<ProductMainResource> folderResource = productMainResourceDao.getFolderResource(productMainResource.getId());
				// Recycled children (status -1) are removed from the fetched list in place. The
				// index steps back after each removal, so the element that slid into the freed
				// slot is still checked.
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

	/**
	 * Moves resources, given as content source ids, into the recycle bin. The checks all run
	 * before any write: package references on the requested ids, admin-library membership, delete
	 * permission, and that no resource is already recycled. Folders are expanded to their
	 * non-recycled descendants, and the full id set is checked again for package references and
	 * admin-library files. The recycle write fills kafkaMessageTaskList, and the async follow-up
	 * receives that same list, so the two calls must stay in this order.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public void deleteToRecycle(DeleteToRecycleRequestVo requestVo) {
		User user = UserSession.get();
		Assert.notNull(user, "从缓存中获取登陆用户信息为空.");
		log.info("操作者信息user={}",DomainUtil.domainToJsonObject(user).toString());
		RpAssertUtil.notEmpty(requestVo.getIds(),"列表id不能为空");
		// The result is empty when nothing quotes the given ids. Otherwise it holds the title of a
		// quoted resource and the number of packages that quote it, and both go into the error
		// message.
		JSONObject checkResult = productMapPacketResourceService.checkResourceQuoteByContentSourceId(requestVo.getIds());
		if(!checkResult.isEmpty()){
			RpAssertUtil.isTrue(false,"【"  + checkResult.get("title") + "】有" + checkResult.get("num") + "包引用，删除失败");
		}
		// 获取要删除的所有id（包含子文件）
		List<Long> resourceIds = new LinkedList<>();
		List<ProductMainResource> deleteToRecycleList = new LinkedList<>();
		// Looked up once for the whole batch. An administrator, like the resource's creator, skips
		// the share-permission checks below.
		Boolean isAdministrator = rpUserUtil.isAdministrator(user.getUserId());
		for (String id : requestVo.getIds()) {
			ProductMainResource productMainResource = productMainResourceDao.getProductMainResourceBySourceId(id);
			Assert.notNull(productMainResource, "删除失败，资源不存在，请刷新后再试");
			// 资源库管理员把文件和目录放入管理员库之后就只能在管理员库操作
			RpAssertUtil.isTrue(AdminStatusEnum.OUT.getStatus().equals(productMainResource.getAdminStatus()), "资源【" + productMainResource.getTitle() + "】已入管理员库，请先从管理员库移除");
			//非资源创建人且非资源库管理员时，校验删除权限
			if(!productMainResource.getAddUserId().equals(user.getUserId()) && !isAdministrator){
				// A folder is checked against its own share permissions, and a file against its
				// parent folder's. A file with no parent can therefore be recycled only by its
				// creator or an administrator.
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
			// Only folders are expanded. The folder's direct children are stripped of recycled
			// rows here, and getFolderResources recurses into the rest. The descendants' ids
			// therefore land in resourceIds before the folder's own id, which is added right
			// after.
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
		// These checks cover the descendants that the first, id-level quote check could not see,
		// and they use internal ids rather than content source ids.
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
		// rpResourceService.deleteToRecycle fills this list with message tasks, and the async call
		// below then receives the same list.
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

	/**
	 * Renames a resource that is found by its content source id. Only folders are checked for name
	 * clashes, against the same parent (or against parentless folders when the parent is null)
	 * among the current user's folders, so files may share titles. The short title is recomputed
	 * from the new title. The Kafka tasks that rpResourceService collects are sent right after it
	 * returns, not in an afterCommit hook. The method always returns an empty ResultDTO, and
	 * failures surface as assertion exceptions.
	 */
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
			// A folder that keeps its current title is refused outright. File titles are never
			// compared, either with the old title or with siblings.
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
		// getPinYinHeadChar reads the title that was just set, so this line has to come after
		// setTitle.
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

    @Override
    public ProductMainResource getById(Long id) {
        ProductMainResource productMainResource = (ProductMainResource) productMainResourceDao.getById(id);
        return productMainResource;
    }

    /**
     * Raw DAO paging with the view object exactly as given. Unlike findPage, it applies no session
     * defaults, ordering, LIKE escaping or DTO conversion, so it returns entity rows.
     */
    public PageResult<ProductMainResource> pageQuery(ProductMainResourceVo productMainResourceVo) {
        return productMainResourceDao.findPage(productMainResourceVo);
    }

    /**
     * Forces the session user's name as creator and the deleted status before calling findPage.
     * The deleted status sends handleProductMainResourceVo down its recycle-bin branch, which
     * orders by modify time and scopes to the tenant.
     */
    @Override
    public PageResult findRecycleList(ProductMainResourceVo productMainResourceVo) {
        User user = UserSession.get();
        productMainResourceVo.setAddUser(user.getUserName());
        productMainResourceVo.setStatus(MaterialConstants.deleteStatus);
        return findPage(productMainResourceVo);
    }

    @Override
    public void recycleAllClear() {
        List<Long> ids = getMyRecycleIdList();
        if (ids.isEmpty()) {
            return;
        }
        ResourceMainIdsVo requestVo = new ResourceMainIdsVo();
        requestVo.setIds(ids);


    }

    /**
     * Dispatches on the callback status codes listed below. Any other code is only logged, and
     * every path returns success except a missing main row. Failure marks the row with transcode
     * status 2. Completion has the video or audio handler write rates, prop3 and status 1. Both
     * outcomes notify the task center and CMC. Work that must see committed rows, such as index
     * sends, auto push and sync tasks, is registered in afterCommit hooks.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public ResultDTO doMpcCallBack(String xml) {
        //解析完成后的MpcSubDataDto对象
        MpcSubDataDto mpcSubDataDto = XmlMpcUtil.analysisXml(xml);

        // The target storage's mount is used only by the completion branch, to find m3u8 playlists
        // and ts segment files on disk for the storage report.
        Integer storageId = mpcSubDataDto.getStorageId();
        StorageConfig storageConfig = storageUtil.readStorageConfig(storageId);
        String mount = storageConfig.getMount();

        /**
         * 2048   转码失败
         * 512    转码进度
         * 256    转码完成
         */
        String callBackStatus = mpcSubDataDto.getCallBackStatus();
        //转码失败
        if ("2048".equals(callBackStatus)) {
            // The failure branch needs the main row to exist. A missing row returns a failure
            // result before any status change or message is sent.
            String contentSourceId = mpcSubDataDto.getContentSourceId();
            ProductMainResource productMainResource = getProductMainResourceBySourceId(contentSourceId);
            if (productMainResource == null) {
                log.info("主表数据不存在,回调失败,资源id:{}", contentSourceId);
                return ResultDTO.fail("主表数据不存在,回调失败");
            }
            // Writes status 2 through a separate update object that holds only the id and the
            // status, leaving the loaded row untouched.
            updateTranscodeStatus(productMainResource);

            log.info("通知任务管理中心转码失败");
            doMessageToKafka(mpcSubDataDto, TaskKafkaStatusEnum.FAILURE.getType());
            //内容中台才进行操作
            if (ApplicationSourceEnum.isContent()) {
                mainResourceAsyncService.callThirdSystem(productMainResource, 2);
            }


            // The index task row is saved in this transaction, and only its send is deferred.
            // Consumers that react to the message therefore read the committed failed status.
            KafkaMessageTask kafkaMessageTask = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), productMainResource.getTenantid(), Lists.newArrayList(new Long[]{productMainResource.getId()}), null);
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
                @Override
                public void afterCommit() {
                    kafkaEsService.sendMessageToKafka(kafkaMessageTask);
                }
            });

            // The session is reset to the resource's tenant with no user name, so the CMC message
            // and product log that follow run under that tenant.
            UserSession.setInfo(productMainResource.getTenantid(), null);

            //原因
            String actionDetail = mpcSubDataDto.getErrorInfo();
            if (StringUtil.isEmpty(actionDetail)) {
                actionDetail = "mpc转码失败，未返回错误信息";
            }
            // 发送MQ消息给融合云
            productMainResource.setTranscodeStatus(2);
            cmcMessageService.sendMessageToCmc(productMainResource, actionDetail);
            actionDetail = "原因：" + actionDetail;
            ProductLogUtil.saveProductLog(contentSourceId, ProductActionEnum.ERRORINFO.getType(), actionDetail);

            return ResultDTO.success();
        }

        //转码进度
        if ("512".equals(callBackStatus)) {
            log.info("通知任务管理中心转码进度");
            // Progress only reaches the task center, as a transcode update whose progress is the
            // callback's average value. No row is read or written.
            doProgressToKafka(mpcSubDataDto);
            return ResultDTO.success();
        }

        //转码成功
        if ("256".equals(callBackStatus)) {
            //判断主表数据是否存在
            String contentSourceId = mpcSubDataDto.getContentSourceId();
            // A completion that carries no content source id skips all handling and still returns
            // success.
            if (null != contentSourceId) {
                ProductMainResource productMainResource = getProductMainResourceBySourceId(contentSourceId);
                if (productMainResource == null) {
                    log.info("主表数据不存在,回调失败,资源id:{}", contentSourceId);
                    return ResultDTO.fail("主表数据不存在,回调失败");
                }
                int type = productMainResource.getType();
                // Only video and audio have handlers. For any other type the task-center success
                // message and the CMC message with status 1 are still sent.
                if (ResourceTypeEnum.video.getType() == type) {
                    handleVideoCallback(productMainResource, mpcSubDataDto);
                    if (ApplicationSourceEnum.isVcloud()) {
                        // Face re-matching runs only for vcloud video, after handleVideoCallback
                        // has written the rates, and it reads tenant and user from the raw XML.
                        handleReFace(xml, contentSourceId);
                    }
                } else if (ResourceTypeEnum.audio.getType() == type) {
                    handleAudioCallback(productMainResource, mpcSubDataDto);
                } else {
                    log.info("回调数据类型不支持");
                }
                log.info("通知任务管理中心转码成功");
                doMessageToKafka(mpcSubDataDto, TaskKafkaStatusEnum.SUCCESS.getType());
                //内容中台才进行操作
                if (ApplicationSourceEnum.isContent()) {
                    // The session is rebuilt as the resource's creator, taking the id, nick and
                    // name from the row. The afterCommit hook captures this user object for
                    // syncTask, and the storage reports below read the session.
                    UserSession.setInfo(productMainResource.getTenantid(), null);
                    User user = UserSession.get();
                    user.setUserId(productMainResource.getAddUserId());
                    user.setUserNick(productMainResource.getAddUserRealname());
                    user.setUserName(productMainResource.getAddUser());

                    // autoPush and syncTask run only after the commit, so they see the rate rows
                    // and the completed status written above.
                    TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
                        @Override
                        public void afterCommit() {
                            String extendInfo = productMainResource.getExtendinfo();
                            log.info("外部系统回调信息:{}", extendInfo);
                            pushService.autoPush(contentSourceId);
                            mainResourceAsyncService.syncTask(productMainResource, user);
                        }
                    });
                    // Storage accounting. For each message that has a detail, a media type and a
                    // non-zero rate type, the reported file size is added to one total. For m3u8
                    // playlists the playlist file is measured on disk, and every .ts file in its
                    // directory is measured once per directory. Example: two HLS rates written to
                    // one directory add both playlists but count the ts segments only once.
                    List<MpcSubMessageDto> mpcSubMessageDtoList = mpcSubDataDto.getMpcSubMessageDtoList();
                    if (!mpcSubMessageDtoList.isEmpty()) {
                        long totalFileSizeExcludeOriginRate = 0L;
                        long tsFileSize = 0L;
                        long m3u8FileSize = 0L;
                        List<String> tsFilePath = new ArrayList<>();
                        for (MpcSubMessageDto mpcSubMessageDto : mpcSubMessageDtoList) {
                            MpcResourceDetailDto mpcResourceDetailDto = mpcSubMessageDto.getMpcResourceDetailDto();
                            if (mpcResourceDetailDto == null) {
                                continue;
                            }
                            String mediaType = mpcSubMessageDto.getMediaType();
                            if (StringUtil.isEmpty(mediaType)) {
                                continue;
                            }
                            int rateType = RateTypeEnum.findTypeByName(mediaType);
                            // Messages whose media type maps to rate type 0 are left out of both
                            // totals.
                            if (0 == rateType) {
                                continue;
                            }
                            try {
                                String fileSize = mpcResourceDetailDto.getFileSize();
                                String filePath = mpcSubMessageDto.getFilePath();
                                // 上报m3u8 ts 文件存储
                                if (filePath.endsWith(".m3u8")) {
                                    String directoryPath = generatePath(mount, filePath);
                                    // The playlist name is the part after the last backslash of
                                    // the callback path. It is joined with "/" to the directory
                                    // that generatePath resolved under the mount.
                                    String m3u8Path = directoryPath.concat("/").concat(filePath.substring(filePath.lastIndexOf("\\") + 1));
                                    m3u8FileSize += new File(m3u8Path).length();
                                    if (!tsFilePath.contains(directoryPath)) {
                                        tsFilePath.add(directoryPath);
                                        tsFileSize += sumTsFileSize(directoryPath);
                                    }
                                }
                                // A size that fails to parse, or a missing path, skips only this
                                // message through the catch. Playlist and segment bytes already
                                // added for it stay in their totals.
                                totalFileSizeExcludeOriginRate += Long.parseLong(fileSize);
                            } catch (Exception e) {
                                continue;
                            }
                        }
                        // Two separate reports go to CMC. The HLS playlist plus segment bytes go
                        // only when positive, and the summed rate sizes go whenever the message
                        // list is non-empty, even at 0.
                        if (tsFileSize + m3u8FileSize > 0) {
                            log.info("ts文件存储上报：{}", tsFileSize);
                            log.info("m3u8文件存储上报：{}", m3u8FileSize);
                            cmcMessageService.sendStorageToCmc(UserSession.get(), tsFileSize + m3u8FileSize, "storage", "nas", ApplicationSourceEnum.CONTENT_DEV.getProductId());
                        }
                        log.info("码率文件存储上报：{}", totalFileSizeExcludeOriginRate);
                        cmcMessageService.sendStorageToCmc(UserSession.get(), totalFileSizeExcludeOriginRate, "storage", "nas", ApplicationSourceEnum.CONTENT_DEV.getProductId());
                    }
                }
                // Status 1 is set on the loaded row in memory, so the CMC message reports
                // completion even for types that had no handler.
                productMainResource.setTranscodeStatus(1);
                cmcMessageService.sendMessageToCmc(productMainResource, null);
            }
            return ResultDTO.success();
        }

        log.info("不支持的回调状态:{}", callBackStatus);
        return ResultDTO.success();
    }

    //计算ts文件大小
    private long sumTsFileSize(String directoryPath) {
        log.info("计算ts文件大小的目录路径:{}", directoryPath);
        long fileSize = 0L;
        File file = new File(directoryPath);
        File[] files = file.listFiles();
        if (Objects.nonNull(files)) {
            for (File childFile : files) {
                if (childFile.getName().endsWith(".ts")) {
                    fileSize += childFile.length();
                }
            }
        }
        return fileSize;
    }

    // 由挂载点和文件所在目录生成目录路径
    private String generatePath(String mount, String filePath) {
        String result = filePath.substring(0, filePath.lastIndexOf("\\"));
        result = result.substring(result.indexOf("\\"));
        result = result.replaceAll("\\\\", "/");
        result = PathUtil.builderPath(new String[]{mount, result});
        return result;
    }

    private void updateCustomizedTitle(String contentSourceId, String title, Integer sourceSystemId) {
        productMainResourceDao.updateCustomizedTitle(contentSourceId, title, sourceSystemId);
    }

    // 当xml中 Scope为 DocumentInfo中，获取tenantID的值，执行转码完成之后的人脸翻库
    private void handleReFace(String xml, String contentSourceId) {
        try {
            // The reader is set to load no external general entities, no external parameter
            // entities and no external DTD before it parses the callback XML.
            SAXReader reader = new SAXReader();
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document document = reader.read(new StringReader(xml));
            // Tenant and user name come from the first TaskInfo whose Scope is DocumentInfo. When
            // no entry matches, both stay null and the session is set with nulls.
            Node mpcNotifyNode = document.selectSingleNode("MPC//Content//MPCNotify");
            List taskInfoList = mpcNotifyNode.selectNodes("TaskInfo");
            String tenantId = null;
            String username = null;
            for (Object o : taskInfoList) {
                Node taskInfoNode = (Node) o;
                if ("DocumentInfo".equals(taskInfoNode.selectSingleNode("Scope").getText())) {
                    tenantId = taskInfoNode.selectSingleNode("Data//DocumentInfo//tenantID").getText();
                    username = taskInfoNode.selectSingleNode("Data//DocumentInfo//USERNAME").getText();
                    break;
                }
            }
            //伪造UserSession。
            UserSession.setInfo(tenantId, username);
            // The face service is fetched from the Spring context at call time and cast to its
            // concrete class. Any exception here is logged and swallowed, so it never changes the
            // callback's result or its transaction.
            WangJingServiceImpl faceService = (WangJingServiceImpl) SpringContext.getBean(WangJingServiceImpl.class);
            faceService.doReFace(contentSourceId);
        } catch (Exception e) {
            log.error("转码后进行人脸翻库出错：", e);
            e.printStackTrace();
        }
    }

    private void doProgressToKafka(MpcSubDataDto mpcSubDataDto) {
        TaskUploadMessage taskUploadMessage = new TaskUploadMessage();
        taskUploadMessage.setTaskId(mpcSubDataDto.getContentSourceId());
        taskUploadMessage.setTaskType("transcode");
        taskUploadMessage.setTaskStatus(TaskKafkaStatusEnum.DOING.getType());
        taskUploadMessage.setTaskProgress(String.valueOf(mpcSubDataDto.getAverage()));
        messagingService.sendTaskMessage(taskUploadMessage, "update");
    }

    /**
     * Success messages carry progress 100, and failure messages carry no progress value at all.
     */
    private void doMessageToKafka(MpcSubDataDto mpcSubDataDto, String type) {
        TaskUploadMessage taskUploadMessage = new TaskUploadMessage();
        taskUploadMessage.setTaskId(mpcSubDataDto.getContentSourceId());
        taskUploadMessage.setTaskType("transcode");
        taskUploadMessage.setTaskStatus(type);
        if (TaskKafkaStatusEnum.SUCCESS.getType().equals(type)) {
            taskUploadMessage.setTaskProgress("100");
        }
        messagingService.sendTaskMessage(taskUploadMessage, "update");
    }

    /**
     * Partial update object holding only the id and status 2. It is used by the failure branch, so
     * the loaded row is not rewritten.
     */
    private void updateTranscodeStatus(ProductMainResource productMainResource) {
        ProductMainResource productMainResourceUpdate = new ProductMainResource();
        productMainResourceUpdate.setTranscodeStatus(2);
        productMainResourceUpdate.setId(productMainResource.getId());
        update(productMainResourceUpdate);
    }

    //处理音频转码回调消息
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void handleAudioCallback(ProductMainResource productMainResource, MpcSubDataDto mpcSubDataDto) {
        // The audio counterpart of handleVideoCallback, without key frames, images or re-transcode
        // cleanup. The stored origin rate row is required. Each callback rate with a known audio
        // type is either written into that origin row or inserted as a new rate row. prop3 is
        // rebuilt from a fresh object, but only when messages exist. The main row then gets
        // duration, file size, prop3 and status 1, the audio row gets its duration, and the index
        // message is sent straight away rather than after commit.
        ProductAudio productAudio = productAudioService.getProductAudioBySourceId(mpcSubDataDto.getContentSourceId());
        if (productAudio == null) {
            log.info("音频数据不存在,回调失败,资源id:{}", mpcSubDataDto.getContentSourceId());
            throw new RuntimeException("音频数据不存在,回调失败");
        }
        List<ProductAudioRate> productAudioRateList = productAudio.getProductAudioRateList();
        ProductAudioRate srcAudioRate = productAudioRateList.stream().filter(pvr -> pvr.getSourceType() == AuidoRateTypeEnum.origin.getType()).findAny().orElse(null);
        Assert.notNull(srcAudioRate, "数据库音频源码数据不存在");
        List<MpcSubMessageDto> mpcSubMessageDtoList = mpcSubDataDto.getMpcSubMessageDtoList();
        String duration = null;
        Long fileSize = null;
        Integer storageId = mpcSubDataDto.getStorageId();
        StorageConfig storageConfig = storageUtil.readStorageConfig(storageId);
        if (!CollectionUtils.isEmpty(mpcSubMessageDtoList)) {
            // The highest message is chosen by RateTypeEnum ordering, while the loop below
            // classifies each rate with AuidoRateTypeEnum.
            MpcSubMessageDto highest = Collections.max(mpcSubMessageDtoList, Comparator.comparingInt(item -> {
                int type = RateTypeEnum.findTypeByName(item.getMediaType());
                return type;
            }));
            String highestUrl = getRegexPath(highest.getFilePath());
            MpcResourceDetailDto detailDtoHigh = highest.getMpcResourceDetailDto();
            Integer srcStorageId = mpcSubDataDto.getSrcStorageId();
            StorageConfig srcStorageConfig = storageUtil.readStorageConfig(srcStorageId);
            MainResourceProp3Vo prop3Vo = new MainResourceProp3Vo();
            for (MpcSubMessageDto mpcSubMessageDto : mpcSubMessageDtoList) {
                int typeByName = AuidoRateTypeEnum.findTypeByName(mpcSubMessageDto.getMediaType());
                if (typeByName == -1) {
                    log.info("存在无效的码率");
                    continue;
                }
                MpcResourceDetailDto mpcResourceDetailDto = mpcSubMessageDto.getMpcResourceDetailDto();
                //如果duration为空，取一次duration。
                if (mpcResourceDetailDto != null) {
                    // The first duration that is neither null nor "0" wins. A later message can
                    // still fill it when the earlier ones gave null or "0".
                    if ((null == duration) || "0".equals(duration)) {
                        duration = mpcResourceDetailDto.getDuration();
                    }
                }
                if (AuidoRateTypeEnum.origin.getType() == typeByName) {
                    ProductAudioRate parUpdate = new ProductAudioRate();
                    parUpdate.setId(srcAudioRate.getId());
                    String mpcDetail = JSONObject.toJSONString(mpcResourceDetailDto);
                    parUpdate.setDetail(mpcDetail);
                    if (mpcResourceDetailDto.getFileSize() != null) {
                        fileSize = Long.valueOf(mpcResourceDetailDto.getFileSize());
                    }
                    parUpdate.setFileSize(mpcResourceDetailDto.getFileSize());
                    productAudioRateService.update(parUpdate);
                    continue;
                }
                ProductAudioRate productAudioRate = buildProductAudioRate(productMainResource, productAudio, mpcSubMessageDto, typeByName, prop3Vo);
                productAudioRate.setStorageId(mpcSubDataDto.getStorageId());
                productAudioRateService.save(productAudioRate);
            }
            // The rate codes and the source mount come from the target and source storage configs,
            // and the origin URL is the stored origin rate's path. Audio sets no key frame code.
            prop3Vo.setRateTypeCode(String.valueOf(storageConfig.getCode()));
            prop3Vo.setSrcRateTypeCode(String.valueOf(srcStorageConfig.getCode()));
            prop3Vo.setSrcMount(srcStorageConfig.getMount());
            prop3Vo.setStorageId(storageId);
            prop3Vo.setSrcStorageId(srcStorageId);
            prop3Vo.setOriginUrl(srcAudioRate.getFilePath());
            fullProp3InResource(productMainResource, highestUrl, detailDtoHigh, prop3Vo);
        }
        //更新resourceMain
        ProductMainResource productMainResourceUpdate = buildProductMainResource(productMainResource, duration, fileSize);
        // With no callback messages, duration is null, file size is left unset, and prop3 is
        // copied back unchanged from the loaded row.
        update(productMainResourceUpdate);
        //更新productAudio
        ProductAudio productAudioUpdate = buildProductAudio(productAudio, duration);
        productAudioService.update(productAudioUpdate);

        KafkaMessageTask kafkaMessageTask = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), productMainResource.getTenantid(), Lists.newArrayList(new Long[]{productMainResource.getId()}));

        // Sent at once, inside the transaction, whereas the failure branch of doMpcCallBack defers
        // its send to afterCommit.
        kafkaEsService.sendMessageToKafka(kafkaMessageTask);

    }

	/**
	 * Applies a completed video transcode to the stored rows. Captured pictures, a process
	 * screenshot and a long image each get an image row plus an image info row, and the infos are
	 * saved in one batch. Flag "1" callbacks only refresh detail and size on existing rate rows.
	 * Other callbacks may purge an earlier re-transcode's files and rows, then insert the new
	 * rates, update the origin row and rebuild prop3 and maxRate. Finally the main and video rows
	 * get duration, key frame, status and times, and an index message is sent.
	 */
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public void handleVideoCallback(ProductMainResource productMainResource, MpcSubDataDto mpcSubDataDto) {
		// Looked up with the callback's content source id, the same id that found the main row in
		// doMpcCallBack.
		ProductVideo productVideo = productVideoService.getProductVideoBySourceId(mpcSubDataDto.getContentSourceId());
		log.info("视频数据资源id:{}", mpcSubDataDto.getContentSourceId());
		Assert.notNull(productVideo, "视频数据不存在,回调失败");
		List<ProductVideoRate> productVideoRateList = productVideo.getProductVideoRateList();
		// Exactly one row with the origin source type is expected. Later steps update it by id, so
		// the callback is refused when it is missing.
		ProductVideoRate srcVideoRate = productVideoRateList.stream().filter(pvr -> pvr.getSourceType() == RateTypeEnum.origin.getType()).findAny().orElse(null);
		Assert.notNull(srcVideoRate, "数据库源码数据不存在");
		List<MpcSubMessageDto> mpcSubMessageDtoList = mpcSubDataDto.getMpcSubMessageDtoList();
		// Pictures, the process screenshot URL and the long image all come from the callback, and
		// each may be absent.
		List<String> picList = mpcSubDataDto.getPicList();
		String wbpUrl = mpcSubDataDto.getWbpUrl();
		String longImage = mpcSubDataDto.getLongImage();
		String keyframe = null;
		String duration = null;
		Long fileSize = null;
		Integer storageId = mpcSubDataDto.getStorageId();
		// The target storage config supplies the mount for measuring image files and the code
		// written into prop3 as both key frame code and rate code.
		StorageConfig storageConfig = storageUtil.readStorageConfig(storageId);
		List<ProductImageInfo> productImageInfoListAll = Lists.newArrayList();
		if (!CollectionUtils.isEmpty(picList)) {
			String picture = picList.get(0);
			// The first captured picture becomes the key frame. Its path is stored on both the
			// video and the main resource.
			keyframe = getRegexPath(picture);//第一张图片作为关键帧
			// Every picture, the first one included, gets its own image row and one image info
			// row.
			for (String pic : picList) {
				String regexPic = getRegexPath(pic);
				// 1、添加产品附件表记录
				ProductImage productImage = ProductUtil.getProductImageOnCallback(productMainResource);
				productImageService.save(productImage);
				// 2、添加产品附件图片表记录
				ProductImageInfo imageInfo = ProductUtil.getProductImageInfoOnCallback(regexPic, productImage, storageId);
				productImageInfoListAll.add(imageInfo);
			}
		}
		//wbp流程截图
		String rightWbpUrl = "";
		if (StringUtil.isNotEmpty(wbpUrl)) {
			rightWbpUrl = getRegexPath(wbpUrl);
			// 1、添加产品附件表记录
			ProductImage productImage = ProductUtil.getProductImageOnCallback(productMainResource);
			productImageService.save(productImage);
			// 2、添加产品附件图片表记录
			ProductImageInfo imageInfo = ProductUtil.getProductImageInfoOnCallback(rightWbpUrl, productImage, storageId);
			// Source type -1 marks this as a process screenshot, not one of the captured frames.
			imageInfo.setSourceType(-1);
			productImageInfoListAll.add(imageInfo);
		}
		//视频详情长图
		String rightLongImage = "";
		if (StringUtil.isNotEmpty(longImage)) {
			rightLongImage = getRegexPath(longImage);
			// 1、添加产品附件表记录
			ProductImage productImage = ProductUtil.getProductImageOnCallback(productMainResource);
			productImageService.save(productImage);
			// 2、添加产品附件图片表记录
			ProductImageInfo imageInfo = ProductUtil.getProductImageInfoOnCallback(rightLongImage, productImage, storageId);
			// The long detail image is also saved with source type -1, so frame-based consumers
			// can tell it apart.
			imageInfo.setSourceType(-1);
			productImageInfoListAll.add(imageInfo);
		}
		if (!CollectionUtils.isEmpty(productImageInfoListAll)) {
			productImageInfoService.batchSave(productImageInfoListAll);
			//图片占用的存储单独上报
			if (ApplicationSourceEnum.isContent()) {
				// The tenant is put into the session first because the storage report below reads
				// the session.
				UserSession.setInfo(productMainResource.getTenantid(), null);
				long imageFileSize = 0L;
				for (ProductImageInfo productImageInfo : productImageInfoListAll) {
					// File.length() returns 0 for a missing file, so an absent image adds nothing
					// to the reported byte total.
					imageFileSize += new File(PathUtil.builderPath(storageConfig.getMount(), productImageInfo.getFilePath())).length();
				}
				if (imageFileSize > 0) {
					log.info("MPC转码回调相关图片存储上报：{}", imageFileSize);
					User user = new User();
					user.setUserId("0");
					cmcMessageService.sendStorageToCmc(UserSession.get(), imageFileSize, "storage", "nas", ApplicationSourceEnum.CONTENT_DEV.getProductId());
				}
			}
		}

		if (!CollectionUtils.isEmpty(mpcSubMessageDtoList)) {
			// Flag "1" is an analysis result. It only rewrites detail and size on rate rows that
			// already exist, and it inserts nothing.
			if ("1".equals(mpcSubDataDto.getCallbackFlag())) {
				//素材分析结果处理,修改码率表数据
				log.info("素材分析结果处理,修改码率表数据");
				// Takes the first duration that is neither null nor "0". If every message reports
				// "0", the last value read is kept.
				for (MpcSubMessageDto messageDto : mpcSubMessageDtoList) {
					duration = messageDto.getMpcResourceDetailDto().getDuration();
					if (duration != null && !"0".equals(duration)) {
						break;
					}
				}
				// Only rate rows whose source type maps to a media type present in the callback
				// are refreshed. Nothing is inserted.
				List<ProductVideoRate> videoRateUpdateList = getVideoRateUpdate(productVideo, mpcSubMessageDtoList);
				if (!CollectionUtils.isEmpty(videoRateUpdateList)) {
					for (ProductVideoRate pvr : videoRateUpdateList) {
						if (pvr.getSourceType() == RateTypeEnum.origin.getType()) {
							// The origin row's refreshed size becomes the resource's file size, so
							// it must be numeric text.
							fileSize = Long.valueOf(pvr.getFileSize());
						}
						productVideoRateService.update(pvr);
					}
				}
			} else {
				// 获取类型最高的码率
				MpcSubMessageDto highest = Collections.max(mpcSubMessageDtoList,
						Comparator.comparingInt(item -> (RateTypeEnum.findTypeByName(item.getMediaType()))));
				// Collections.max picks the message with the largest rate type. Its normalized
				// path becomes highestUrl in prop3, and its type becomes the resource's maxRate.
				int highestType = RateTypeEnum.findTypeByName(highest.getMediaType());
				String highestUrl = getRegexPath(highest.getFilePath());
				MpcResourceDetailDto detailDtoHigh = highest.getMpcResourceDetailDto();

				Integer srcStorageId = mpcSubDataDto.getSrcStorageId();
				StorageConfig srcStorageConfig = storageUtil.readStorageConfig(srcStorageId);
				// A fresh prop3 object is used unless the loaded prop3 is non-empty. In that case
				// its existing fields are kept, and the setters below overwrite only the fields
				// they name.
				MainResourceProp3Vo prop3Vo = new MainResourceProp3Vo();
				String prop3 = productMainResource.getProp3();
				// A non-empty retryStatus in prop3 marks a re-transcode. All earlier flagged rate
				// files and rows are removed before the new rates are inserted.
				if (StringUtil.isNotEmpty(prop3)) {
					prop3Vo = JSONObject.parseObject(prop3, MainResourceProp3Vo.class);
					//重新转码 删除码率名下的视频
					String retryStatus = prop3Vo.getRetryStatus();
					if (StringUtil.isNotEmpty(retryStatus)) {
						log.info("重新转码数据，删除之前的码率");
						String uploadDir = prop3Vo.getSrcMount();
						// When prop3 has no source mount recorded, paths are resolved against the
						// main storage mount.
						if (StringUtil.isEmpty(uploadDir)) {
							StorageConfig mainStorageConfig = storageUtil.readMainStorageConfig();
							uploadDir = mainStorageConfig.getMount();
						}
						ProductVideoRateVo productVideoRateVo = new ProductVideoRateVo();
						productVideoRateVo.setVideoId(productMainResource.getResourceId());
						productVideoRateVo.setRateFlag("Y");
						// Rows of this video that carry rate flag "Y" are the ones removed, both
						// their files and their database rows.
						List<ProductVideoRate> rateList = productVideoRateService.findList(productVideoRateVo);
						List<Long> rateIdList = new ArrayList<>();
						for (ProductVideoRate productVideoRate : rateList) {
							String videoPath = productVideoRate.getVideoPath();
							if (StringUtil.isNotEmpty(videoPath) && (videoPath.endsWith(".mp4") || videoPath.endsWith(".m3u8"))) {
								String filePath = PathUtil.builderPath(uploadDir, videoPath);
								log.info("删除码率文件，路径：{}", filePath);
								FileUtil.delete(filePath);
								if (filePath.endsWith(".m3u8")) {
									//删除ts文件
									String tsFilePath = filePath.replace(".m3u8", "_0.ts");
									log.info("删除ts文件，路径：{}", tsFilePath);
									FileUtil.delete(tsFilePath);
								}
							}
							// Every flagged row is deleted, including rows whose path was empty or
							// had another extension and so had no file removed.
							rateIdList.add(productVideoRate.getId());
						}
						if (CollectionUtil.isNotEmpty(rateIdList)) {
							String rateIds = StringUtil.doListToString(rateIdList);
							productVideoRateService.deletesByIds(rateIds);
						}
					}

				}
				//插入码率表数据
				List<ProductVideoRate> productVideoRateListInsert = Lists.newArrayList();
				for (MpcSubMessageDto mpcSubMessageDto : mpcSubMessageDtoList) {
					int typeByName = RateTypeEnum.findTypeByName(mpcSubMessageDto.getMediaType());
					// -1 is the value for a media type that has no rate type, and such messages
					// are skipped.
					if (typeByName == -1) {
						log.info("存在无效的码率");
						continue;
					}
					MpcResourceDetailDto mpcResourceDetailDto = mpcSubMessageDto.getMpcResourceDetailDto();
					// Duration is taken from the first message that carries a non-zero value.
					// Later messages do not replace it.
					if (mpcResourceDetailDto != null && (duration == null || "0".equals(duration))) {
						duration = mpcResourceDetailDto.getDuration();
					}
					// The origin rate is never inserted. Its existing row is updated in place, and
					// its reported size becomes the resource's file size.
					if (typeByName == RateTypeEnum.origin.getType()) {
						ProductVideoRate productVideoRateUpdate = new ProductVideoRate();
						productVideoRateUpdate.setId(srcVideoRate.getId());
						String mpcDetail = JSONObject.toJSONString(mpcResourceDetailDto);
						productVideoRateUpdate.setDetail(mpcDetail);
						if (mpcResourceDetailDto.getFileSize()!=null){
							fileSize = Long.valueOf(mpcResourceDetailDto.getFileSize());
						}
						productVideoRateUpdate.setFileSize(mpcResourceDetailDto.getFileSize());
						productVideoRateService.update(productVideoRateUpdate);
					} else {
						// 构建码率表数据
						ProductVideoRate productVideoRate = buildProductVideoRate(productVideo, mpcSubMessageDto, typeByName, prop3Vo);
						// New rate rows always record the target storage id, not the source
						// storage id.
						productVideoRate.setStorageId(storageId);
						productVideoRateListInsert.add(productVideoRate);
					}
				}
				if (!CollectionUtils.isEmpty(productVideoRateListInsert)) {
					productVideoRateService.batchSave(productVideoRateListInsert);
				}
				//补充到资源数据
				prop3Vo.setWbpUrl(rightWbpUrl);
				// The key frame and the rate codes both come from the target storage. Only the
				// source code and mount come from the source storage.
				prop3Vo.setKeyFrameCode(String.valueOf(storageConfig.getCode()));
				prop3Vo.setRateTypeCode(String.valueOf(storageConfig.getCode()));
				prop3Vo.setSrcRateTypeCode(String.valueOf(srcStorageConfig.getCode()));
				prop3Vo.setSrcMount(srcStorageConfig.getMount());
				prop3Vo.setStorageId(storageId);
				prop3Vo.setSrcStorageId(srcStorageId);
				prop3Vo.setLongImage(rightLongImage);
				prop3Vo.setOriginUrl(srcVideoRate.getVideoPath());
				// This writes prop3 onto the in-memory resource. It must run before the update
				// below, which copies prop3 from that object.
				fullProp3InResource(productMainResource, highestUrl, detailDtoHigh, prop3Vo);

				// This is set before the update, which copies maxRate from the passed resource.
				productMainResource.setMaxRate(highestType);

			}
		}

		// On the analysis branch, prop3 and maxRate are written back unchanged from the passed
		// resource.
		ProductMainResource productMainResourceUpdate = BuildProductMainResource(duration, keyframe, productMainResource, fileSize);
		this.update(productMainResourceUpdate);
		// The video row gets the key frame as is, null included, whereas the main row skips an
		// empty key frame.
		ProductVideo productVideoUpdate = BuildProductVideo(duration, keyframe, productVideo);
		productVideoService.update(productVideoUpdate);
		// 以上述分析结果统一发送kafka
		KafkaMessageTask kafkaMessageTask = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), productMainResource.getTenantid(), Lists.newArrayList(productMainResource.getId()));
		kafkaEsService.sendMessageToKafka(kafkaMessageTask);
	}

	/**
	 * This pairs existing rate rows with callback messages by media type name. Rows with no
	 * matching message are left out.
	 */
	private List<ProductVideoRate> getVideoRateUpdate(ProductVideo productVideo, List<MpcSubMessageDto> mpcSubMessageDtoList) {
		List<ProductVideoRate> listPvr = Lists.newArrayList();
		List<ProductVideoRate> pvRateList = productVideo.getProductVideoRateList();
		// Collectors.toMap throws IllegalStateException on a repeated media type. It throws
		// NullPointerException when a message has no detail.
		Map<String, MpcResourceDetailDto> detailDtoMap = mpcSubMessageDtoList.stream().collect(Collectors.toMap(MpcSubMessageDto::getMediaType, MpcSubMessageDto::getMpcResourceDetailDto));
		// findNameByType turns each stored row's source type back into the media type name that
		// keys the map.
		for (ProductVideoRate pvr : pvRateList) {
			MpcResourceDetailDto detailDto = detailDtoMap.get(RateTypeEnum.findNameByType(pvr.getSourceType()));
			if (detailDto == null) {
				continue;
			}
			ProductVideoRate videoRateUpdate = new ProductVideoRate();
			videoRateUpdate.setId(pvr.getId());
			videoRateUpdate.setDetail(JSONObject.toJSONString(detailDto));
			videoRateUpdate.setFileSize(detailDto.getFileSize());
			videoRateUpdate.setSourceType(pvr.getSourceType());
			listPvr.add(videoRateUpdate);
		}
		return listPvr;
	}

	/**
	 * 补充详情数据到prop3资源字段
	 */
	private void fullProp3InResource(ProductMainResource productMainResource, String highestUrl, MpcResourceDetailDto detailDtoHigh, MainResourceProp3Vo prop3Vo) {
		prop3Vo.setHighestUrl(highestUrl);
		if (detailDtoHigh != null) {
			prop3Vo.setHighImageWidth(detailDtoHigh.getImageWidth());
			prop3Vo.setHighImageHeight(detailDtoHigh.getImageHeight());
		}
		// The whole prop3 value is replaced by ProductUtil.buildProp3(prop3Vo). Older fields
		// survive only when the caller loaded them into prop3Vo first, as the video path does when
		// prop3 is non-empty.
		productMainResource.setProp3(ProductUtil.buildProp3(prop3Vo));
	}

	/**
	 * 构建音频主表
	 */
	private ProductAudio buildProductAudio(ProductAudio productAudio, String duration) {
		// A fresh update object with the id, the duration as program length, the time and
		// "mpc_admin" as modifier. The duration may be null.
		ProductAudio productAudioUpdate = new ProductAudio();
		productAudioUpdate.setId(productAudio.getId());
		productAudioUpdate.setProgramLength(duration);
		productAudioUpdate.setModifyTime(new Date());
		productAudioUpdate.setModifyUser("mpc_admin");
		return productAudioUpdate;
	}

	/**
	 * 构造资源数据入库实体
	 */
	private ProductMainResource buildProductMainResource(ProductMainResource productMainResource, String duration, Long fileSize) {
		// Like BuildProductMainResource below, but without key frame or maxRate. prop3 comes from
		// the passed row, which fullProp3InResource may have rewritten just before.
		ProductMainResource productMainResourceUpdate = new ProductMainResource();
		productMainResourceUpdate.setId(productMainResource.getId());
		productMainResourceUpdate.setProp1(duration);
		productMainResourceUpdate.setModifyUser("mpc_admin");
		Date now = new Date();
		productMainResourceUpdate.setFinishTime(now);
		productMainResourceUpdate.setModifyTime(now);
		productMainResourceUpdate.setProp3(productMainResource.getProp3());
		productMainResourceUpdate.setTranscodeStatus(1);
		if (fileSize != null) {
			productMainResourceUpdate.setFileSize(fileSize);
		}
		return productMainResourceUpdate;
	}

	/**
	 * 构造音频码率表
	 */
	private ProductAudioRate buildProductAudioRate(ProductMainResource productMainResource, ProductAudio productAudio, MpcSubMessageDto mpcSubMessageDto, int typeByName, MainResourceProp3Vo prop3Vo) {
		// Builds a new audio rate row from one callback message. Detail and size are set only when
		// the message carries a detail, and the path is normalized by getRegexPath. For the
		// standard rate it also writes into the shared prop3Vo: the preview URL and, when a detail
		// exists, height, width, channels and frame rate.
		ProductAudioRate productAudioRate = new ProductAudioRate();
		productAudioRate.setAddTime(new Date());
		productAudioRate.setAddUser("mpc_admin");
		productAudioRate.setAudioId(productAudio.getId());
		MpcResourceDetailDto mpcResourceDetailDto = mpcSubMessageDto.getMpcResourceDetailDto();
		if (mpcResourceDetailDto != null) {
			String mpcDetail = JSONObject.toJSONString(mpcResourceDetailDto);
			productAudioRate.setDetail(mpcDetail);
			productAudioRate.setFileSize(mpcResourceDetailDto.getFileSize());
		}
		productAudioRate.setFilePath(getRegexPath(mpcSubMessageDto.getFilePath()));
		productAudioRate.setSourceType(typeByName);
		String filePath = productAudioRate.getFilePath();
		// The suffix is the text after the last dot, so "a/b.mp3" gives "mp3". A path with no dot
		// gives the whole path.
		String suffix = filePath.substring(filePath.lastIndexOf(".") + 1);
		productAudioRate.setSuffix(suffix);
		//标准码率作为预览地址
		if (AuidoRateTypeEnum.standard.getType() == typeByName) {
			prop3Vo.setPreviewUrl(filePath);
			if (mpcResourceDetailDto != null) {
				//标准码率中的宽高、声道和帧率
				prop3Vo.setImageHeight(mpcResourceDetailDto.getImageHeight());
				prop3Vo.setImageWidth(mpcResourceDetailDto.getImageWidth());
				prop3Vo.setChannels(mpcResourceDetailDto.getChannels());
				prop3Vo.setFrameRate(mpcResourceDetailDto.getFrameRate());
			}
		}
		return productAudioRate;
	}

	private ProductVideo BuildProductVideo(String duration, String keyframe, ProductVideo productVideo) {
		ProductVideo productVideoUpdate = new ProductVideo();
		productVideoUpdate.setId(productVideo.getId());
		productVideoUpdate.setKeyFrame(keyframe);
		productVideoUpdate.setProgramLength(duration);
		productVideoUpdate.setModifyTime(new Date());
		productVideoUpdate.setModifyUser("mpc_admin");
		return productVideoUpdate;
	}

	private ProductMainResource BuildProductMainResource(String duration, String keyframe, ProductMainResource productMainResource, Long fileSize) {
		ProductMainResource productMainResourceUpdate = new ProductMainResource();
		productMainResourceUpdate.setId(productMainResource.getId());
		productMainResourceUpdate.setProp1(duration);
		// The key frame is left null when no picture arrived.
		if (StringUtil.isNotEmpty(keyframe)) {
			productMainResourceUpdate.setKeyFrame(keyframe);
		}
		Date now = new Date();
		productMainResourceUpdate.setModifyTime(now);
		productMainResourceUpdate.setFinishTime(now);
		productMainResourceUpdate.setModifyUser("mpc_admin");
		productMainResourceUpdate.setTranscodeStatus(1);
		productMainResourceUpdate.setProp3(productMainResource.getProp3());
		if (fileSize != null) {
			productMainResourceUpdate.setFileSize(fileSize);
		}
		// maxRate is copied from the passed resource, so on the transcode branch it must already
		// be set.
		productMainResourceUpdate.setMaxRate(productMainResource.getMaxRate());
		return productMainResourceUpdate;
	}

    /**
     * Video counterpart of buildProductVideoRate's audio twin: a new rate row for the video, with
     * detail and size when present, a path normalized by getRegexPath and a suffix taken after the
     * last dot. For example, /t1/a.m3u8 gives suffix m3u8. The standard rate also writes its path
     * and media properties into the shared prop3Vo.
     */
    private ProductVideoRate buildProductVideoRate(ProductVideo productVideo, MpcSubMessageDto mpcSubMessageDto,
                                                   int typeByName, MainResourceProp3Vo prop3Vo) {
        ProductVideoRate productVideoRate = new ProductVideoRate();
        productVideoRate.setAddTime(new Date());
        productVideoRate.setAddUser("mpc_admin");
        MpcResourceDetailDto mpcResourceDetailDto = mpcSubMessageDto.getMpcResourceDetailDto();
        if (mpcResourceDetailDto != null) {
            String mpcDetail = JSONObject.toJSONString(mpcResourceDetailDto);
            productVideoRate.setDetail(mpcDetail);
            productVideoRate.setFileSize(mpcResourceDetailDto.getFileSize());
        }
        productVideoRate.setSourceType(typeByName);
        productVideoRate.setVideoId(productVideo.getId());
        productVideoRate.setVideoPath(getRegexPath(mpcSubMessageDto.getFilePath()));

        String videoPath = productVideoRate.getVideoPath();
        String stuff = videoPath.substring(videoPath.lastIndexOf(".") + 1);
        productVideoRate.setSuffix(stuff);

        if (RateTypeEnum.standard.getType() == typeByName) {
            //标清的类型同步videoUrl到查询条件资源中
            prop3Vo.setPreviewUrl(videoPath);
            if (mpcResourceDetailDto != null) {
                prop3Vo.setImageHeight(mpcResourceDetailDto.getImageHeight());
                prop3Vo.setImageWidth(mpcResourceDetailDto.getImageWidth());
                prop3Vo.setChannels(mpcResourceDetailDto.getChannels());
                prop3Vo.setFrameRate(mpcResourceDetailDto.getFrameRate());
            }
        }
        return productVideoRate;
    }

    /**
     * Builds the same row as buildProductVideoRate but leaves prop3 untouched. handleVideoRateBack
     * uses it when rates are added to an already transcoded video.
     */
    private ProductVideoRate buildOverVideoRate(ProductVideo productVideo, MpcSubMessageDto mpcSubMessageDto,
                                                int typeByName) {
        ProductVideoRate productVideoRate = new ProductVideoRate();
        productVideoRate.setAddTime(new Date());
        productVideoRate.setAddUser("mpc_admin");
        MpcResourceDetailDto mpcResourceDetailDto = mpcSubMessageDto.getMpcResourceDetailDto();
        if (mpcResourceDetailDto != null) {
            String mpcDetail = JSONObject.toJSONString(mpcResourceDetailDto);
            productVideoRate.setDetail(mpcDetail);
            productVideoRate.setFileSize(mpcResourceDetailDto.getFileSize());
        }
        productVideoRate.setSourceType(typeByName);
        productVideoRate.setVideoId(productVideo.getId());
        productVideoRate.setVideoPath(getRegexPath(mpcSubMessageDto.getFilePath()));

        String videoPath = productVideoRate.getVideoPath();
        String stuff = videoPath.substring(videoPath.lastIndexOf(".") + 1);
        productVideoRate.setSuffix(stuff);

        return productVideoRate;
    }

    /**
     * Normalizes a callback path. Backslashes become slashes, and everything up to and including
     * the first colon is dropped. Example: D:\data\t1\a.mp4 gives D:/data/t1/a.mp4, then
     * /data/t1/a.mp4. With no colon, indexOf is -1, so the whole slashed path is kept. A null or
     * empty path gives "".
     */
    private String getRegexPath(String filePath) {
        if (StringUtil.isEmpty(filePath)){
            return "";
        }
        filePath = filePath.replaceAll("\\\\", "/");
        String substring = filePath.substring(filePath.indexOf(":") + 1);
        return substring;
    }

    @Override
    public List<ProductMainResource> getResourcesByParentId(Long parentId) {
        Map<String, Object> paramap = Maps.newHashMap();
        paramap.put("parentId", parentId);
        return productMainResourceDao.selectList("getResourcesByParentId", paramap);
    }

    /**
     * 元数据入库
     *
     * @param json
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public ResultDTO<ProductMainResource> saveByJson(String json) {
        // Metadata import from a URL-encoded JSON document. ROOT.Data.TaskInfo must hold an entry
        // with Scope "Transcode". After parseUser has put the matching user into the session, that
        // entry's Data part goes to the importer for its type. Any exception becomes a failure
        // result with the transaction marked rollback-only, so nothing the importers wrote
        // survives and the afterCommit hook never runs.
        ResultDTO<ProductMainResource> resultDTO;

        try {
            try {
                // A decode failure is only printed, and the text is then parsed as received.
                json = URLDecoder.decode(json, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject params = JSON.parseObject(json);
            JSONArray ja = params.getJSONObject("ROOT").getJSONObject("Data").getJSONArray("TaskInfo");
            JSONObject json1 = null;
            // The loop does not stop at a match, so when several entries have Scope "Transcode"
            // the last one is used.
            for (int i = 0; i < ja.size(); i++) {
                JSONObject item = ja.getJSONObject(i);
                if ("Transcode".equals(item.getString("Scope"))) {
                    json1 = item.getJSONObject("Data");
                }
            }
            if (null == json1) {
                return ResultDTO.fail("入库参数不合法");
            }

            JSONObject columns = json1.getJSONObject("info").getJSONObject("columns");
            // product_id is read before parsing continues and is kept for the storage report made
            // in the afterCommit hook.
            final String productChar = columns.getString("product_id");

            // 设置tenantId、userName
            parseUser(params, json1, columns);
            // Captured as a final local after parseUser, so the afterCommit hook passes the
            // importing user to syncTask.
            final User user = UserSession.get();

            int type = json1.getIntValue("type");
            if (ResourceTypeEnum.video.getType() == type) {
                //视频
                resultDTO = videoImportServiceImpl.receive(json1);
            } else if (ResourceTypeEnum.audio.getType() == type) {
                //音频
                resultDTO = audioImportServiceImpl.receive(json1);
            } else if (ResourceTypeEnum.image.getType() == type) {
                //图片
                resultDTO = imageImportServiceImpl.receive(json1);
            } else if (ResourceTypeEnum.text.getType() == type) {
                //文稿
                resultDTO = textImportServiceImpl.receive(json1);
            } else {
                //其他
                log.info("其它类型按照文档类型入库");
                // Any type without its own importer is stored through the text importer, with
                // special_type set to the "others" type.
                json1.put("special_type", ResourceTypeEnum.others.getType());
                resultDTO = textImportServiceImpl.receive(json1);
            }

            if (resultDTO.isSuccess()) {
                ProductMainResource productMainResource = resultDTO.getData();
                //调整素材的title逻辑
                if (ApplicationSourceEnum.isContent() && -1 == productMainResource.getSourceSystemId()) {
                    String customizedTitle = columns.getString("customizedTitle");
                    if (StringUtil.isNotEmpty(customizedTitle)) {
                        Integer sourceSystemId = SourceSystemEnum.SL_IMPORT_TYPE.getId();
                        updateCustomizedTitle(productMainResource.getContentSourceId(), customizedTitle, sourceSystemId);
                    }
                }


                KafkaMessageTask kafkaMessageTask = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), productMainResource.getTenantid(), Lists.newArrayList(productMainResource.getId()), null);
                //事务提交后发送kafka消息并同步
                TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
                    @Override
                    public void afterCommit() {
                        kafkaEsService.sendMessageToKafka(kafkaMessageTask);
                        if (ApplicationSourceEnum.isContent()) {
                            mainResourceAsyncService.syncTask(productMainResource, user);
                            //上载成功后自动推送
                            pushService.autoPush(productMainResource.getContentSourceId());
                            // 调用流矩
                            streamMatrixService.callback(columns, productMainResource);
                        }
                        //像cmc中台发送资源存储容量计数
                        if (!SourceSystemEnum.SL_IMPORT_TYPE.getId().equals(productMainResource.getSourceSystemId())) {
                            // The check reads the in-memory row, which updateCustomizedTitle did
                            // not change. So a row retitled above still has its storage reported
                            // with the row's file size and the product_id taken from columns.
                            cmcMessageService.sendStorageToCmc(UserSession.get(), productMainResource.getFileSize(), "storage", "nas", productChar);
                        }
                    }
                });

                // vcloud 触发人脸流程
                try {
                    if (ApplicationSourceEnum.isVcloud()) {
                        String suffix = productMainResource.getStuff();
                        // Face matching runs for every video and for images other than webp and
                        // gif. && binds tighter than ||, so the suffix test applies only to
                        // images.
                        if (productMainResource.getType() == ResourceTypeEnum.video.getType()
                                || productMainResource.getType() == ResourceTypeEnum.image.getType() && !"webp".equals(suffix) && !"gif".equals(suffix)) {
                            log.info("{} --进入人脸翻库流程", productMainResource.getContentSourceId());
                            WangJingServiceImpl faceService = (WangJingServiceImpl) SpringContext.getBean(WangJingServiceImpl.class);
                            faceService.doReFace(productMainResource.getContentSourceId());
                        }
                    }
                } catch (Exception e) {
                    log.error("入库触发人脸翻库失败：", e);
                    e.printStackTrace();
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
            // Marks the surrounding transaction rollback-only instead of rethrowing. The caller
            // gets a failure result while every write of this call is undone.
            org.springframework.transaction.interceptor.TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ResultDTO.fail("元数据入库出现异常:" + e.getMessage());
        }

        log.info("元数据入库成功");
        return resultDTO;
    }

    /**
     * Resolves the importing user from the Redis user cache and installs it in the session. The
     * tenant comes from columns.tenantID, and the name from columns.username or else userName,
     * which is then copied under username. The cache result is keyed by name: the requested name's
     * entry is used, else the entry for defaultUsername, else it throws. Afterwards json1 carries
     * uid and username for the importer.
     */
    private void parseUser(JSONObject params, JSONObject json1, JSONObject columns) {

        String originUsername = json1.getString("username");
        String tenantId = columns.getString("tenantID");
        String username = null;
        if (columns.containsKey("username")) {
            username = columns.getString("username");
        } else if (columns.containsKey("userName")) {
            username = columns.getString("userName");
            columns.put("username", username);
        }

        String defaultUsername = columns.getString("defaultUsername");

        JSONObject userInfos = null;
        if (StringUtil.isNotEmpty(username)) {
            log.info("根据tenantId和username获取用户信息: tenantId:{}, username:{}", tenantId, username);
            userInfos = getConfigFromRedis.catchUserByTenantIdAndName(tenantId, username);
            log.info("获取到的用户结果：{}", JSONObject.toJSONString(userInfos));
        }

        // With no user name in columns the lookup is skipped, so this assertion fails and the
        // import is rejected.
        Assert.notNull(userInfos, "用户信息获取失败了!");

        JSONObject user = null;

        if (userInfos.getJSONObject(username) != null) {
            user = userInfos.getJSONObject(username);
        } else if (userInfos.getJSONObject(defaultUsername) != null) {
            user = userInfos.getJSONObject(defaultUsername);
        } else {
            throw new RuntimeException("默认用户配置错误");
        }

        User _user = JSONObject.parseObject(JSONObject.toJSONString(user), User.class);
        _user.setTenantId(tenantId);
        UserSession.set(_user);

        String login_name = user.getString("login_name");
        String user_token = user.getString("user_token");

        // user_token becomes the session user's id and is also written to json1 as uid.
        // spider_user_id, nick and login_name fill the remaining session fields.
        UserSession.get().setUserId(user_token);  //uid
        String spiderUserId = user.getString("spider_user_id");
        UserSession.get().setSpiderUserId(spiderUserId); //接口层：cmcUserId

        UserSession.get().setUserNick(user.getString("user_nick"));

        UserSession.get().setUserName(login_name);

        json1.put("uid", user_token);

        // A true transport flag keeps the user name originally sent in json1. Otherwise json1 gets
        // the resolved login name.
        if (json1.containsKey("transport") && json1.getBoolean("transport")) {
            json1.put("username", originUsername);
        } else {
            json1.put("username", login_name);
        }

        log.info("User：{}", JSONObject.toJSONString(UserSession.get()));
    }

    /***************已删除资源操作*********************/

    /**
     * 获取已删除列表的所有ID
     */
    public List<Long> getMyRecycleIdList(){
        // Reads ids of deleted rows whose creator name is the session user's name within the
        // session tenant, through the named statement getMyRecycleList.
        User user = UserSession.get();
        Map map = new HashMap<>();
        map.put("addUser", user.getUserName());
        map.put("tenantId",user.getTenantId());
        return productMainResourceDao.selectList("getMyRecycleList", map);
    }

    /**
     * 在回收站中恢复资源
     * @param requestVo
     */
    @Override
    @Transactional
    public void RecycleBackByIds(ResourceMainIdsVo requestVo) {
        // Restores the given resources and, for folders, every resource found beneath them. All
        // get the active status, and their recycle records are removed by content source id.
        Integer status = MaterialConstants.activeStatus;
        List<ProductMainResource> productMainResources = getAllResourcesByIds(requestVo.getIds());
        Assert.notNull(productMainResources, "资源不存在");
        List allIds = new ArrayList<>();
        List<String> contentResourceIds = new ArrayList<>();

        for (ProductMainResource p : productMainResources) {
            allIds.add(p.getId());
            contentResourceIds.add(p.getContentSourceId());
        }

        //恢复资源状态并清除删除记录
        productMainResourceDao.updateStatusbyIds(status, allIds);
        // Recycle records are matched by content source id, so the records of folder descendants
        // are removed as well.
        productMainResourceDeleteService.deleteByContentSourceId(contentResourceIds);

    }

    /**
     * @Description 通过一个或多个id返回其所属目录树及其子资源列表
     * @param ids
     */
    @Override
    public List<ProductMainResource> getAllResourcesByIds(List<Long> ids){
        // Breadth-first expansion of each requested resource. Folders and files are both added,
        // and a folder's children are queued. Example: folder F holding file a and folder G, where
        // G holds file b, gives [F, a, G, b]. Each root is finished before the next starts, so an
        // id listed together with one of its ancestors is added twice.
        List allResources = new ArrayList<>();
        List<ProductMainResource> resources = getByIdList(ids);
        Assert.notNull(resources, "查询不到资源");

        //使用队列来处理文件夹
        Queue<ProductMainResource> queue = new LinkedList<>();
        for (ProductMainResource resource : resources) {
            queue.offer(resource);
            while (!queue.isEmpty()) {
                ProductMainResource currResource = queue.poll();
                if (currResource.getType() == ResourceTypeEnum.folder.getType()) { //查看是否为文件夹,不是的话直接加入allIds中
                    allResources.add(currResource);
                    List<ProductMainResource> childResources = getByParentId(currResource.getId()); //查询子资源
                    if (childResources.isEmpty()) continue;
                    for (ProductMainResource cr : childResources) {
                        queue.offer(cr);
                    }
                } else {
                    allResources.add(currResource);
                }
            }
        }
        return allResources;
    }

    //************************hiTrans 第三方上传回调**********************************
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public ResultDTO doHiTransCallback(HttpServletRequest request, String params){
        //step1 验证参数的完整性，取文件地址
        JSONObject paramsJson = JSONObject.parseObject(params);
        // Handles an upload-complete callback from the transfer client. Only TaskStatus "1" is
        // processed, and anything else returns a failure result. The session user comes from
        // explicit fields in ExtendData, or from the CMC id and tenant id when login_cmc_id is
        // present. The file is then imported through mulFileUpload as a prebuilt upload of type 1
        // in this same transaction, and an optional third-party callback is posted with the
        // result.
        Assert.notNull(paramsJson);
        JSONObject updateTask = paramsJson.getJSONObject("UpdateTask");
        Assert.notNull(updateTask);

        String taskStatus = updateTask.getString("TaskStatus");
        // "1":上传完成
        if("1".equals(taskStatus)){
            log.info("hiTrans回调状态成功,进入后台上传入库流程");
            String remotePath = updateTask.getString("RemotePath");
            Assert.state(StringUtil.isNotEmpty(remotePath), "RemotePath不能为空");
            String taskName = paramsJson.getString("TaskName");
            Assert.state(StringUtil.isNotEmpty(taskName), "TaskName不能为空");
            // TaskSize may be absent, which leaves the uploaded file's size null.
            Long taskSize = updateTask.getLong("TaskSize");

            String extendData = paramsJson.getString("ExtendData");
            JSONObject extendDataJson = JSONObject.parseObject(extendData);
            Assert.notNull(extendDataJson);
            String login_cmc_id = extendDataJson.getString("login_cmc_id");
            String login_cmc_tid = extendDataJson.getString("login_cmc_tid");
            if (StringUtil.isEmpty(login_cmc_id)) {
                String tenantId = extendDataJson.getString("tenantId");
                String userId = extendDataJson.getString("userId");
                String userName = extendDataJson.getString("userName");
                String userNick = extendDataJson.getString("userNick");

                UserSession.setInfo(tenantId, userName);
                UserSession.get().setUserId(userId);  //uid
                UserSession.get().setUserNick(userNick);

            } else {
                Assert.state(StringUtil.isNotEmpty(login_cmc_id), "login_cmc_id不能为空");
                Assert.state(StringUtil.isNotEmpty(login_cmc_tid), "login_cmc_tid不能为空");
                UserSession.set(login_cmc_id, login_cmc_tid);
            }

            UploadDataVo uploadDataVo = getUploadDataVoOnHitrans(remotePath, taskName, taskSize,extendDataJson);
            // files is null because upload type 1 makes mulFileUpload take the prebuilt descriptor
            // list instead of multipart files.
            ResultDTO<List<ProductMainResource>> resultDTO = mulFileUpload(null, uploadDataVo);
            // 处理第三方共创回调逻辑
            handleThirdCallBack(extendDataJson, resultDTO);

            return resultDTO;
        }
        return ResultDTO.fail("hiTrans回调状态异常");
    }

    /**
     * Posts the ExtendData JSON to unionProCallBackUrl when that URL is set, adding the first
     * uploaded resource's content source id as videoId and its title. The response is only logged,
     * and a failed upload is only logged too.
     */
    private void handleThirdCallBack(JSONObject extendDataJson, ResultDTO<List<ProductMainResource>> resultDTO) {

        String unionProCallBackUrl = extendDataJson.getString("unionProCallBackUrl");
        if(StringUtil.isNotEmpty(unionProCallBackUrl)){
            if(resultDTO.isSuccess()){
                List<ProductMainResource> data = resultDTO.getData();
                ProductMainResource productMainResource = data.get(0);
                extendDataJson.put("videoId",productMainResource.getContentSourceId());
                extendDataJson.put("title",productMainResource.getTitle());

                String result = HttpClientUtil.doPostByHeaderAndBody(unionProCallBackUrl, null, extendDataJson.toString());
                log.info("回调第三方系统响应结果:{}", result);
            }else {
                log.info("hitrans调用上传接口返回数据失败");
            }
        }
    }

    /**
     * Builds a single-file upload from the callback. The suffix comes from the remote path, and
     * the title is the task name without its last extension, so "clip.v2.mp4" becomes "clip.v2".
     * Folder, column values, share flag, product code and optional opening and ending clips come
     * from ExtendData. The main storage config is attached so mulFileUpload does not read it
     * again.
     */
    private UploadDataVo getUploadDataVoOnHitrans(String remotePath,
                                                  String taskName,
                                                  Long taskSize,
                                                  JSONObject extendDataJson) {
        StorageConfig mainStorageConfig = storageUtil.readMainStorageConfig();
        String windowFilesDir = mainStorageConfig.getDrive();
        String deposeFilesDir = mainStorageConfig.getMount();
        User user = UserSession.get();
        String suffix = remotePath.substring(remotePath.lastIndexOf(".") + 1);
        if (taskName.contains(".")) {
            taskName = taskName.substring(0, taskName.lastIndexOf("."));
        }
        MulUploadFileDto mulUploadFileDto = buildMulUploadFileDto(remotePath, taskName, taskSize, windowFilesDir, deposeFilesDir, suffix);

        UploadDataVo uploadDataVo = new UploadDataVo();
        uploadDataVo.setUploadType(1);
        uploadDataVo.setMulUploadFileDtos(Lists.newArrayList(mulUploadFileDto));
        uploadDataVo.setFolderId(extendDataJson.getLong("folderId"));
        uploadDataVo.setValue(extendDataJson.getString("value"));
        Long openingId = extendDataJson.getLong("openingId");
        Long endingId = extendDataJson.getLong("endingId");
        if (openingId != null) {
            handleOpenId(extendDataJson, mainStorageConfig, uploadDataVo, openingId);
        }
        if (endingId != null) {
            handleEndingId(extendDataJson, mainStorageConfig, uploadDataVo, endingId);
        }
        uploadDataVo.setProductChar(extendDataJson.getString("productChar"));
        uploadDataVo.setShareFlag(extendDataJson.getString("shareFlag"));
        uploadDataVo.setMainStorageConfig(mainStorageConfig);
        ForFileUtil.ffmPegThuBiLogo(user.getTenantId(), deposeFilesDir, new Date(), mulUploadFileDto.getContentSourceId(), remotePath, mulUploadFileDto);
        return uploadDataVo;
    }

    /**
     * Resolves the ending clip URL against the drive of the storage recorded in the referenced
     * resource's prop3, or against the main storage drive when prop3 names no storage. The
     * referenced resource and its prop3 must exist.
     */
    private void handleEndingId(JSONObject extendDataJson, StorageConfig mainStorageConfig, UploadDataVo uploadDataVo, Long endingId) {
        ProductMainResource endResource = productMainResourceDao.getById(endingId);
        String prop3 = endResource.getProp3();
        MainResourceProp3Vo prop3Vo = JSONObject.parseObject(prop3, MainResourceProp3Vo.class);
        Integer storageId = prop3Vo.getStorageId();
        String endingUrl = extendDataJson.getString("endingUrl");
        if (storageId == null) {
            uploadDataVo.setEndingUrl(PathUtil.builderPath(mainStorageConfig.getDrive(), endingUrl));
        } else {
            StorageConfig storageConfig = storageUtil.readStorageConfig(storageId);
            uploadDataVo.setEndingUrl(PathUtil.builderPath(storageConfig.getDrive(), endingUrl));
        }
    }

    /**
     * Same resolution as handleEndingId, for the opening clip and its openingUrl.
     */
    private void handleOpenId(JSONObject extendDataJson, StorageConfig mainStorageConfig, UploadDataVo uploadDataVo, Long openingId) {
        ProductMainResource openResource = productMainResourceDao.getById(openingId);
        String prop3 = openResource.getProp3();
        MainResourceProp3Vo prop3Vo = JSONObject.parseObject(prop3, MainResourceProp3Vo.class);
        Integer storageId = prop3Vo.getStorageId();
        String openingUrl = extendDataJson.getString("openingUrl");
        if (storageId == null) {
            uploadDataVo.setOpeningUrl(PathUtil.builderPath(mainStorageConfig.getDrive(), openingUrl));
        } else {
            StorageConfig storageConfig = storageUtil.readStorageConfig(storageId);
            uploadDataVo.setOpeningUrl(PathUtil.builderPath(storageConfig.getDrive(), openingUrl));
        }
    }

    /**
     * The relative path is the remote path minus the mount's length, with a leading slash added if
     * missing, and the Windows path joins the drive with it. Example: mount /mnt/nas and remote
     * /mnt/nas/t1/a.mp4 give /t1/a.mp4. The remote path must start with the mount, because only
     * its length is cut. The content source id is a random UUID with hyphens removed, 32 hex
     * characters.
     */
    private MulUploadFileDto buildMulUploadFileDto(String remotePath,
                                                   String taskName,
                                                   Long taskSize,
                                                   String windowFilesDir,
                                                   String deposeFilesDir,
                                                   String suffix) {
        MulUploadFileDto mulUploadFileDto = new MulUploadFileDto();
        mulUploadFileDto.setType(ResourceSuffixEnum.getResourceTypeBySuffix(suffix));
        mulUploadFileDto.setContentSourceId(UUID.randomUUID().toString().replace("-", ""));
        mulUploadFileDto.setTitle(taskName);
        mulUploadFileDto.setFileSize(taskSize);
        String substring = remotePath.substring(deposeFilesDir.length());
        if (!substring.startsWith("/")) {
            substring = new StringBuffer().append("/").append(substring).toString();
        }
        String windPath = PathUtil.builderPath(windowFilesDir, substring);
        String windowPath = ForFileUtil.getPerfectString(windPath);
        mulUploadFileDto.setWindowsUrl(windowPath);
        mulUploadFileDto.setResourceUrl(substring);
        mulUploadFileDto.setSuffix(suffix);
        mulUploadFileDto.setWindowsDir(windowFilesDir);
        return mulUploadFileDto;
    }

    /**
     * Flag "1" shares within the tenant: each listed resource, all descendants of listed folders,
     * and all ancestors of every listed resource get the shared status. Flag "2" resets the listed
     * resources and folder descendants to the original status and leaves ancestors shared. Any
     * other flag returns a failure without writing. The id list may hold repeats.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public ResultDTO shareInTenant(List<Long> idList, String flag) {
        //一个mainResource的父资源和子集资源
        List<ProductMainResource> pmrList = productMainResourceDao.getByIdList(idList);
        List<Long> idNewList = Lists.newArrayList();
        if ("1".equals(flag)) {
            //租户内共享
            for (ProductMainResource pmr : pmrList) {
                idNewList.add(pmr.getId());
                int type = pmr.getType();
                if (ResourceTypeEnum.folder.getType() == type) {
                    //父文件夹
                    Long folderId = pmr.getId();
                    productMainResourceDao.findAllResourceIdsByParentId(idNewList, folderId);
                }
                handleParentIdList(idNewList, pmr);

            }
            productMainResourceDao.updatePubStatusByIdList(idNewList, PubStatusEnum.SHARETENAT.getType());
        } else if ("2".equals(flag)) {
            //取消共享
            for (ProductMainResource pmr : pmrList) {
                idNewList.add(pmr.getId());
                int type = pmr.getType();
                if (ResourceTypeEnum.folder.getType() == type) {
                    //父文件夹
                    Long folderId = pmr.getId();
                    productMainResourceDao.findAllResourceIdsByParentId(idNewList, folderId);
                }
            }
            productMainResourceDao.updatePubStatusByIdList(idNewList, PubStatusEnum.ORIGN.getType());
        } else {
            return ResultDTO.fail("不支持flag的类型");
        }

        return ResultDTO.success();
    }

    /**
     * Climbs parent links while the parent id is positive, adding each parent found, and a missing
     * parent stops the climb. The parent id is unboxed, so it must be non-null.
     */
    private void handleParentIdList(List<Long> idNewList, ProductMainResource pmr) {
        if (pmr.getParentId() > 0) {
            ProductMainResource parentResource = productMainResourceDao.getById(pmr.getParentId());
            if (parentResource == null) {
                return;
            }
            idNewList.add(parentResource.getId());
            handleParentIdList(idNewList, parentResource);
        }
    }

    /**
     * Builds the current user's folder tree in memory from a flat list. The first pass indexes
     * every folder with a non-zero parent under that parent. The second pass attaches each
     * folder's children and removes non-root folders from the top-level list. Example: A(parent
     * 0), B(parent A), C(parent B) ends as [A] with A→B→C. vcloud with moveSLFlag 0 nests
     * everything under the synthetic root. Otherwise the root is prepended unless notShowRoot is
     * set.
     */
    @Override
    public ResultDTO<List<ProductMainResourceFolder>> getFolderTree(boolean notShowRoot, Integer moveSLFlag) {
        User user = UserSession.get();
        String userId = user.getUserId();

        ProductMainResourceFolder rootFolder = buildRootFolder();
        List<ProductMainResourceFolder> mainResourceList = productMainResourceDao.getFolders(userId, moveSLFlag);
        if (!CollectionUtils.isEmpty(mainResourceList)) {
            Iterator<ProductMainResourceFolder> iterator = mainResourceList.iterator();
            Multimap<Long, ProductMainResourceFolder> multimap = ArrayListMultimap.<Long, ProductMainResourceFolder>create();
            Map<Long, Long> menuDtoIdAndParentIdMap = Maps.newHashMap();
            while (iterator.hasNext()) {
                ProductMainResourceFolder next = iterator.next();
                // Every loaded folder gets flag "1", the same flag the synthetic root gets.
                next.setFlag("1");
                if (!next.getParentid().equals(0L)) {
                    multimap.put(next.getParentid(), next);
                    menuDtoIdAndParentIdMap.put(next.getId(), next.getParentid());
                }
            }
            Iterator<ProductMainResourceFolder> iterator2 = mainResourceList.iterator();
            while (iterator2.hasNext()) {
                ProductMainResourceFolder next = iterator2.next();
                if (multimap.containsKey(next.getId())) {
                    List<ProductMainResourceFolder> menuDtos = (List<ProductMainResourceFolder>) multimap.get(next.getId());
                    next.setChildren(menuDtos);
                }
                //子文件夹已挂到父节点下，从顶层列表移除
                if (menuDtoIdAndParentIdMap.get(next.getId()) != null) {
                    iterator2.remove();
                }
            }
            // moveSLFlag is unboxed in this comparison, so on vcloud it must be non-null.
            if (ApplicationSourceEnum.isVcloud() && moveSLFlag == 0) {
                rootFolder.setFlag("1");
                rootFolder.setChildren(mainResourceList);
                return ResultDTO.success(Lists.newArrayList(rootFolder));
            } else {
                if (!notShowRoot) {
                    mainResourceList.add(0, rootFolder);
                }
                return ResultDTO.success(mainResourceList);
            }
        } else {
            if (ApplicationSourceEnum.isVcloud() && moveSLFlag == 0) {
                rootFolder.setFlag("1");
                return ResultDTO.success(Lists.newArrayList(rootFolder));
            } else {
                if (!notShowRoot) {
                    return ResultDTO.success(Lists.newArrayList(rootFolder));
                } else {
                    return ResultDTO.success(Lists.newArrayList());
                }
            }
        }
    }

    @Override
    public void updateExamineFlagByIds(List<String> idList) {
        productMainResourceDao.updateExamineFlagByIds(idList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deleteSources(String ids) {
        // Marks the resources, and for folders all their descendants, with the deleteOvStatus
        // status. It then records jiangsu integral logs, sends one index message for every
        // affected id right away, and hands the rows to the async storage cleanup. An id list that
        // matches no rows returns before anything is written.
        User user = UserSession.get();
        List<Long> idList = StringUtil.doStringToListLong(ids);
        List<ProductMainResource> sourceList = productMainResourceDao.getByIdList(idList);
        if (CollectionUtils.isEmpty(sourceList)) {
            return;
        }
        List<ProductMainResource> sourceNewList = Lists.newArrayList();
        for (ProductMainResource pmr : sourceList) {
            sourceNewList.add(pmr);
            if (pmr.getType() == ResourceTypeEnum.folder.getType()) {
                productMainResourceDao.findAllResourceByParentId(sourceNewList, pmr.getId());
            }
        }
        List<Long> idNewList = sourceNewList.stream().map(ProductMainResource::getId).collect(Collectors.toList());
        productMainResourceDao.updateStatusbyIds(MaterialConstants.deleteOvStatus, idNewList);
        handleJfJiangsu(sourceNewList);
        KafkaMessageTask kafkaMessageTask = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(),
            user.getTenantId(), idNewList);
        kafkaEsService.sendMessageToKafka(kafkaMessageTask);
        mainResourceAsyncService.syncDeleteSourceStorage(sourceNewList, user);
    }

    /**
     * Under the jiangsu project flag, one integral log with operate type 5 and source type 1 is
     * saved for each deleted resource. An exception stops the loop and is only printed.
     */
    private void handleJfJiangsu(List<ProductMainResource> sourceNewList) {
        String project_flag = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.PROJECT_FLAG);
        //江苏项目：为每个被删除的资源记录积分日志
        if ("jiangsu".equals(project_flag)) {
            try {
                for (ProductMainResource productMainResource : sourceNewList) {
                    CrmsProductIntegralLog crmsProductIntegralLog = new CrmsProductIntegralLog();
                    crmsProductIntegralLog.setOperateType(5);
                    crmsProductIntegralLog.setSourceType(1);
                    crmsProductIntegralLog.setSoureceResourceid(productMainResource.getContentSourceId());
                    crmsProductIntegralLogService.saveLogByOperateType(crmsProductIntegralLog);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public ResultDTO staticTest() {
        // Returns a few constants and collection sizes from MaterialConstants as JSON, including
        // the fixed text "256" under notifyEvent.
        JSONObject obj = new JSONObject();
        obj.put("notifyEvent", "256");
        obj.put("illegalList", MaterialConstants.illegalList.size());
        obj.put("activeStatus", MaterialConstants.activeStatus);
        obj.put("examineKey", MaterialConstants.examineKey.size());
        return ResultDTO.success(obj);
    }

    @Override
    public void updateStatusbyIds(final Integer status, final List<Long> ids) {
        productMainResourceDao.updateStatusbyIds(status, ids);

    }

    @Override
    public List<ProductMainResource> getByContentSourceIdList(List<String> contentSourceIds) {
        return productMainResourceDao.getByContentSourceIdList(contentSourceIds);
    }

    @Override
    public PageResult<ProductMainResourceListDto> pageQueryByContentSourceIdList(WangJingPageQuery wangJingPageQuery) {
        // Pages resources by a list of content source ids and converts each record into a list DTO
        // with preview URLs and face status. A null page becomes an empty one.
        PageResult productMainResourcePageResult = productMainResourceDao.pageQueryByContentSourceIds(wangJingPageQuery);
        List<ProductMainResourceListDto> list = Lists.newArrayList();
        String previewDomain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);
        String previewDomainImage = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_IMAGE_DOMAIN);
        if (productMainResourcePageResult != null) {
            List<ProductMainResource> productMainResourceList = productMainResourcePageResult.getPageRecords();
            for (ProductMainResource productMainResource : productMainResourceList) {
                ProductMainResourceListDto pmrDto = new ProductMainResourceListDto();
                ProductUtil.buildProductMainResourceListDto(productMainResource, pmrDto, previewDomain, previewDomainImage);
                processReFaceStatus(pmrDto);
                list.add(pmrDto);
            }
            productMainResourcePageResult.setPageRecords(list);
            return productMainResourcePageResult;
        } else {
            PageResult resultNull = new PageResult();
            resultNull.setPageRecords(Lists.newArrayList());
            return resultNull;
        }
    }

    @Override
    public List<ProductMainResource> getByIdList(List ids) {
        return productMainResourceDao.getByIdList(ids);
    }

    public List<ProductMainResource> getByParentIdList(List parentIds) {
        return productMainResourceDao.getByParentIdList(parentIds);
    }

    @Override
    public List<ProductMainResource> getByParentId(Long parentId) {
        return productMainResourceDao.selectList("getByParentId", parentId);
    }

    @Override
    public PageResult<ProductMainResourceListDto> findPage(ProductMainResourceVo productMainResourceVo) {
        // Applies session defaults and filters, escapes the title for LIKE, widens shared
        // catalogs, pages, and then converts each row into a list DTO with preview URLs and face
        // status. Both preview domains are required settings, read once per page.
        long start = System.currentTimeMillis();
        handleProductMainResourceVo(productMainResourceVo);
        String voT = productMainResourceVo.getTitle();
        if (StringUtils.isNotBlank(voT)) {
            //转义LIKE查询中的特殊字符
            String title = voT.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
            productMainResourceVo.setTitle(title);
            log.info("替换title：【{}】=>【{}】", voT, title);
        }
        resetProductMainResourceVoForShare(productMainResourceVo);
        log.info("数据库查询条件:{}", JSONObject.toJSONString(productMainResourceVo));
        PageResult productMainResourcePageResult = this.pageQuery(productMainResourceVo);
        log.info("数据库查询用时:{}", System.currentTimeMillis() - start);
        if (productMainResourcePageResult != null) {
            List<ProductMainResourceListDto> productMainResourceListDtoList = Lists.newArrayList();
            List<ProductMainResource> productMainResourceList = productMainResourcePageResult.getPageRecords();
            String previewDomainOther = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);
            String previewDomainImage = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_IMAGE_DOMAIN);
            for (ProductMainResource productMainResource : productMainResourceList) {
                ProductMainResourceListDto pmrDto = new ProductMainResourceListDto();
                ProductUtil.buildProductMainResourceListDto(productMainResource, pmrDto, previewDomainOther, previewDomainImage);
                processReFaceStatus(pmrDto);
                productMainResourceListDtoList.add(pmrDto);
            }
            long end = System.currentTimeMillis();
            productMainResourcePageResult.setPageRecords(productMainResourceListDtoList);
            log.info("程序执行总耗时:{}", end - start);
            return productMainResourcePageResult;
        } else {
            PageResult resultNull = new PageResult();
            resultNull.setPageRecords(Lists.newArrayList());
            return resultNull;
        }
    }

    /**
     * A given catalog id must name an existing catalog. The five listed root or shared catalog ids
     * are swapped for their child catalog id list, and catalogId is cleared so that only the list
     * filters.
     */
    private void resetProductMainResourceVoForShare(ProductMainResourceVo productMainResourceVo) {
        //公共或外部共享目录，去掉租户和用户的查询条件
        Long catalogId = productMainResourceVo.getCatalogId();
        if (catalogId != null) {
            Catalog catalog = catalogService.getById(catalogId);
            String catalogCode = catalog.getCatalogCode();
            if (CatalogConstant.PUBLIC_TYPE.equals(catalogCode)) {
                productMainResourceVo.setAddUserId(null);
                productMainResourceVo.setTenantid(null);
            } else if (CatalogConstant.SHARE_OUTER_TYPE.equals(catalogCode)) {
                productMainResourceVo.setAddUserId(null);
                productMainResourceVo.setTenantid(null);
            }
            //查询的时候查询子栏目
            if (CatalogConstant.SHARED_CATALOG_ID.longValue() == catalogId.longValue() || CatalogConstant.OUTER_SHARED_CATALOG_ID.longValue() == catalogId.longValue() || CatalogConstant.INNER_SHARED_CATALOG_ID.longValue() == catalogId.longValue() || CatalogConstant.PUBLIC_CATALOG_ID.longValue() == catalogId.longValue() || CatalogConstant.TOP_CATALOG_PARENT_ID.longValue() == catalogId.longValue()) {
                List<Long> childCatalogIds = catalogService.getChildCatalogIds(catalogId);
                productMainResourceVo.setCatalogId(null);
                productMainResourceVo.setCatalogIdList(childCatalogIds);
            }
        }
    }

    private void buildPlayerCodeList(String videoPlayer, String audioPlayer, ProductMainResource productMainResource, ProductMainResourceListDto pmrDto){
        int typeInt = productMainResource.getType();
        JSONArray array;

        if (ResourceTypeEnum.video.getType()==typeInt){
            // The date part of the player path is addTime as year/month/day with a trailing slash.
            // Types other than video and audio get no player code list.
            String dateStr = DateUtil.getStrByDateAndFormat(productMainResource.getAddTime(), "yyyy/MM/dd/");
            array = PlayerUtil.generateVodCodeList(videoPlayer, productMainResource.getContentSourceId(), dateStr);
            pmrDto.setPlayerCodeList(array);

        } else if (ResourceTypeEnum.audio.getType()==typeInt){
            String dateStr = DateUtil.getStrByDateAndFormat(productMainResource.getAddTime(), "yyyy/MM/dd/");
            array = PlayerUtil.generateVodCodeList(audioPlayer, productMainResource.getContentSourceId(), dateStr);
            pmrDto.setPlayerCodeList(array);
        }
    }

    private void processReFaceStatus(ProductMainResourceListDto pmrDto){
        if(ApplicationSourceEnum.isVcloud()){
            try {
                // The bean is fetched from the Spring context at call time and cast to its
                // concrete class. Non-vcloud applications never touch it.
                WangJingServiceImpl service = (WangJingServiceImpl) SpringContext.getBean(WangJingServiceImpl.class);
                WJReFacePo wjReFacePo = service.getReFaceAiTaskByContentSourceId(pmrDto.getContentSourceId());

                int taskStatus;
                if(wjReFacePo == null){
                    taskStatus = ResourceAiStatusEnum.SELF.getType();
                }else{
                    // Task status mapping: 1 → SELF, 2 → MOVING, 3 → SUCCESS, 4 → FAIL. Any other
                    // value, or no task at all, maps to SELF.
                    switch (wjReFacePo.getTaskStatus()){
                        case 1:
                            taskStatus = ResourceAiStatusEnum.SELF.getType();
                            break;
                        case 2:
                            taskStatus = ResourceAiStatusEnum.MOVING.getType();
                            break;
                        case 3:
                            taskStatus = ResourceAiStatusEnum.SUCCESS.getType();
                            break;
                        case 4:
                            taskStatus = ResourceAiStatusEnum.FAIL.getType();
                            break;
                        default:
                            taskStatus = ResourceAiStatusEnum.SELF.getType();
                    }
                }

                pmrDto.setRefaceFlag(taskStatus);
            } catch (Exception e) {
                // A failed lookup only logs, and refaceFlag is left unset. The DTO is still
                // returned normally.
                log.error("获取人脸翻库状态失败：",e);
            }
        }
    }

    /**
     * Rewrites the query in place from the session user before paging. The recycle-bin branch is
     * taken when status equals the deleted status. Every other query takes the normal branch,
     * which fixes ordering, scope, status and parent defaults. userType "2" users without
     * allResources are limited to the catalogs their roles allow.
     */
    private void handleProductMainResourceVo(ProductMainResourceVo productMainResourceVo){
        final Integer status = productMainResourceVo.getStatus();
        User user = UserSession.get();
        String userType = user.getUserType();

        // A spider user is one whose session carries a spider user id. Such users skip the
        // recycle-bin personal filter and the role catalog filters.
        boolean isSpider = StringUtil.isNotEmpty(user.getSpiderUserId());

        if(isSpider){
            catalogService.getJshDefaultCatalog();
        }

        // The recycle bin keeps its own separate order field and direction, without the
        // folderOrder prefix. Its status is kept as passed in.
        if(status != null && status.intValue() == MaterialConstants.deleteStatus.intValue()){
            //回收站只按时间获取
            productMainResourceVo.setOrderField("modifyTime");
            productMainResourceVo.setOrderDirection("desc");
            productMainResourceVo.setStatus(status);
            productMainResourceVo.setTenantid(user.getTenantId());
            //1:代表个人
            String selfFlag  = productMainResourceVo.getSelfFlag();
            // In the recycle bin, personal mode filters by the last modifying user, not the
            // creator. Spider users are exempt from this filter.
            if("1".equals(selfFlag) && !isSpider){
                productMainResourceVo.setModifyUser(user.getUserName());
            }

            // The role ids sent with the query are expanded to their child catalogs, which then
            // filter the recycle bin.
            if ("2".equals(userType) && !productMainResourceVo.getAllResources() && !isSpider) {
                //按角色限定可见栏目
                List<String> roleIds = productMainResourceVo.getRoleIds();
                List<Long> catalogIdList = catalogService.getChildCatalogIdsByRole(roleIds);
                productMainResourceVo.setCatalogIdList(catalogIdList);
            }

        }else {

            if(ApplicationSourceEnum.isContent()){
                Long catalogId = productMainResourceVo.getCatalogId();
                // In content applications, the "all catalogs" id clears the catalog filter. For
                // role-limited users that are not spider users, the cleared filter is then
                // replaced by the roles' catalogs.
                if ("2".equals(userType) && !productMainResourceVo.getAllResources()) {
                    //未指定栏目或为全部栏目时，按角色限定可见栏目
                    if (null == catalogId || PrivilegeUtil.all_catalog_id.longValue() == catalogId.longValue()) {
                        productMainResourceVo.setCatalogId(null);
                        if(!isSpider){
                            List<String> roleIds = productMainResourceVo.getRoleIds();
                            List<Long> catalogIdList = catalogService.getChildCatalogIdsByRole(roleIds);
                            productMainResourceVo.setCatalogIdList(catalogIdList);
                        }
                    }
                } else if(catalogId != null && PrivilegeUtil.all_catalog_id.longValue() == catalogId.longValue()){
                    productMainResourceVo.setCatalogId(null);
                }
            }

            String orderField = productMainResourceVo.getOrderField();
            String orderDirection = productMainResourceVo.getOrderDirection();
            //排序字段直接拼入排序语句，只接受字段名
            if(StringUtil.isEmpty(orderField) || !orderField.matches("[A-Za-z0-9_.]+")){
                orderField = "addTime";
            }

            if(StringUtil.isEmpty(orderDirection)){
                orderDirection = "desc";
            }else{
                final String small = orderDirection.toLowerCase();
                // The direction check ignores case, but the value keeps its original case when it
                // is appended. Any value other than asc or desc fails the whole call rather than
                // being replaced with a default.
                Assert.state(small.equals("desc") || small.equals("asc"), "出现非法字符");
            }

            StringBuilder sbfOrder = new StringBuilder();
            // Folders sort first, then the chosen field. For example, orderField "title" with
            // direction "asc" gives "folderOrder desc,title asc". This whole clause is stored in
            // orderField, so orderDirection is cleared below to keep it from being applied a
            // second time.
            sbfOrder.append("folderOrder desc,").append(orderField).append(" ").append(orderDirection);
            log.info("列表查询排序方式1:{}",sbfOrder.toString());
            productMainResourceVo.setOrderField(sbfOrder.toString());
            productMainResourceVo.setOrderDirection(null);

            //1:代表个人
            if("1".equals(productMainResourceVo.getSelfFlag())){
                // Personal mode filters by creator only. Public mode filters by tenant instead.
                productMainResourceVo.setAddUserId(user.getUserId());
            }else{
                //2:代表公有
                productMainResourceVo.setTenantid(user.getTenantId());
            }

            // Only a missing status defaults to active. A status other than deleted that the
            // caller passed is kept.
            if(status == null){
                //默认查询正常状态
                productMainResourceVo.setStatus(MaterialConstants.activeStatus);
            }

            Long parentId = productMainResourceVo.getParentId();
            if(parentId == null){
                //作为查询根目录的元素
                productMainResourceVo.setParentId(0L);
            }

            String moveFolderFlag = productMainResourceVo.getMoveFolderFlag();
            // This overrides the status default applied above. Outside vcloud, a move-folder
            // lookup matches every status.
            if("1".equals(moveFolderFlag)){
                //移动文件夹时，只判断是否存在，是个搜索条件
                productMainResourceVo.setParentId(null);
                //vcloud只查正常状态，其他不限状态
                if(ApplicationSourceEnum.isVcloud()){
                    productMainResourceVo.setStatus(MaterialConstants.activeStatus);
                }else{
                    productMainResourceVo.setStatus(null);
                }
            }

            //按标题全局检索时不限父目录
            if("1".equals(productMainResourceVo.getAllSourceFlag()) && StringUtil.isNotEmpty(productMainResourceVo.getTitle())){
                productMainResourceVo.setParentId(null);
            }
        }
    }

    @Override
    public ResultDTO<ProductMainResourceDetailDto> getProductMainResourceById(Long id, String contentSourceId) {
        ProductMainResource productMainResource = null;
        // A null or 0 id falls back to contentSourceId. When both are given, the id wins.
        if(id == null || id == 0l){
            if(StringUtil.isEmpty(contentSourceId)){
                return ResultDTO.fail("参数资源id不存在");
            }else{
                productMainResource = getProductMainResourceBySourceId(contentSourceId);
            }
        }else{
            productMainResource = getById(id);
        }

        if(productMainResource == null){
            return ResultDTO.fail("资源不存在");
        }

        ProductMainResourceDetailDto productMainResourceDetailDto = getProductMainResourceDetailDto(productMainResource);

        return ResultDTO.success(productMainResourceDetailDto);
    }

    @Override
    public ProductMainResourceDetailDto getProductMainResourceDetailDto(ProductMainResource productMainResource) {
        // The session user must be present. Its user type decides the group title set near the
        // end.
        User user = UserSession.get();

        //按资源类型填充详情
        int type = productMainResource.getType();
        Long resourceId = productMainResource.getResourceId();
        ProductMainResourceDetailDto productMainResourceDetailDto = new ProductMainResourceDetailDto();
        // Shared fields are copied first. The type-specific builders below then add to or
        // overwrite them on the same DTO.
        BeanUtils.copyProperties(productMainResource, productMainResourceDetailDto);

        if(ResourceTypeEnum.video.getType() == type){

            // resourceId points at the per-type row. When that row is missing, the builder returns
            // without adding anything, and the DTO keeps only the copied main fields.
            ProductVideo productVideo = productVideoService.getById(resourceId);
            buildProductMainResourceDetailDto(productMainResourceDetailDto, productVideo, productMainResource);
        }else if(ResourceTypeEnum.audio.getType() == type){
            ProductAudio productAudio = productAudioService.getById(resourceId);
            buildProductMainResourceDetailDto(productMainResourceDetailDto, productAudio, productMainResource);

        }else if(ResourceTypeEnum.image.getType() == type){
            ProductImage productImage = productImageService.getById(resourceId);
            buildProductMainResourceDetailDto(productMainResourceDetailDto, productImage, productMainResource);

        }else if(ResourceTypeEnum.text.getType() == type){
            ProductText productText = productTextService.getById(resourceId);
            buildProductMainResourceDetailDto(productMainResourceDetailDto, productText);

        }else if(ResourceTypeEnum.others.getType() == type){
            // The "others" type is stored in the text table and built the same way as text.
            ProductText productText = productTextService.getById(resourceId);
            buildProductMainResourceDetailDto(productMainResourceDetailDto, productText);

        }else {
            // An unsupported type still returns a DTO carrying only the copied main-table fields.
            log.info("不支持的资源类型");
        }

        //冗余列表预览地址
        productMainResourceDetailDto.setListPreviewUrl(productMainResourceDetailDto.getPreurl());

        //来源系统
        fullSourceSystem(productMainResourceDetailDto);

        //奇志播控
        if(ApplicationSourceEnum.isQiZhi()){
            //加载栏目
            setDetailColumns(productMainResourceDetailDto);

            // AI results are loaded only for QiZhi, while form columns are loaded in both
            // branches.
            fullAiMessage(productMainResource, productMainResourceDetailDto);
        }else{
            setDetailColumns(productMainResourceDetailDto);
        }

        //人脸翻库
        processReFaceStatus(productMainResourceDetailDto);
        //栏目
        if(ApplicationSourceEnum.isContent()){
            // Content applications show the catalog chain, and all others show the folder path. A
            // DTO never gets both.
            fullCatalogNameList(productMainResource, productMainResourceDetailDto);
        }else{
            //设置路径
            fullFolderPath(productMainResource, productMainResourceDetailDto);
        }

        String userType = user.getUserType();
        fullGroupTitle(user, productMainResourceDetailDto, userType);

        //完成时间
        productMainResourceDetailDto.setFinishTime(productMainResource.getFinishTime());

        return productMainResourceDetailDto;
    }

    private void fullCatalogNameList(ProductMainResource productMainResource, ProductMainResourceDetailDto productMainResourceDetailDto) {
        //查询栏目
        Long catalogId = productMainResource.getCatalogId();
        log.info("查询栏目id：{}", catalogId);
        Catalog catalog = catalogService.getById(catalogId);
        List<String> catalogNameList = Lists.newArrayList();
        if(catalog != null){
            catalogNameList.add(catalog.getTitle());
            //逐级向上查询父栏目
            buildCatalogNameList(catalog, catalogNameList);
        }

        // Names are collected from the leaf upward, then reversed so the root comes first. For
        // example, leaf C under B under A is collected as [C, B, A] and becomes [A, B, C].
        if(catalogNameList.size() > 1){
            //根节点在第一层
            Collections.reverse(catalogNameList);
        }

        productMainResourceDetailDto.setCatalogNameList(catalogNameList);
    }

    private void buildCatalogNameList(Catalog catalog, List<String> catalogNameList){
        //向上到根栏目结束
        Long parentId = catalog.getParentId();
        // The walk stops at a null parent, at the "all catalogs" parent id, or at a parent that no
        // longer exists. In each case the chain gathered so far is kept.
        if(parentId != null && parentId.longValue() != CatalogConstant.ALL_CATALOG_PARENT_ID.longValue()){
            Catalog pCatalog = catalogService.getById(parentId);

            if(pCatalog != null){
                catalogNameList.add(pCatalog.getTitle());
                buildCatalogNameList(pCatalog, catalogNameList);
            }
        }
    }

    private void fullGroupTitle(User user, ProductMainResourceDetailDto productMainResourceDetailDto, String userType) {
        //设置单位
        //1:代表省台
        if ("1".equals(userType)) {
            // User type "1" gets a fixed provincial label, type "2" gets the user's own group
            // title, and other types leave the group title as copied.
            productMainResourceDetailDto.setGroupTitle("省广播电视局");
        } else if ("2".equals(userType)) {
            //2:代表市台
            productMainResourceDetailDto.setGroupTitle(user.getGroupTitle());
        }
    }

    /**
     * findAiResult must return a non-null result. Its AI, self-tag and examine fields are copied
     * across as they are.
     */
    private void fullAiMessage(ProductMainResource productMainResource, ProductMainResourceDetailDto productMainResourceDetailDto) {
        //AI预审标签
        FixTags fixTag = crmsProductExamineStatusTaskService.findAiResult(productMainResource.getContentSourceId());
        productMainResourceDetailDto.setAiJson(fixTag.getAiJson());
        productMainResourceDetailDto.setSelfTagDto(fixTag.getSelfTagDto());
        productMainResourceDetailDto.setAiTime(fixTag.getAiTime());
        productMainResourceDetailDto.setExamineJson(fixTag.getExamineJson());
        productMainResourceDetailDto.setExamineTime(fixTag.getExamineTime());

    }

    private void fullSourceSystem(ProductMainResourceDetailDto productMainResourceDetailDto) {
        // An unknown source system id becomes OTHER_SOURCE. Only the content application renames
        // user uploads to "PC上传".
        SourceSystemEnum sourceSystemEnum = SourceSystemEnum.getSourceSystemById(productMainResourceDetailDto.getSourceSystemId());
        String sourceSystem = null;
        if(sourceSystemEnum == null){
            sourceSystem = SourceSystemEnum.OTHER_SOURCE.getValue();
        }else if(ApplicationSourceEnum.isContent()){
            if (sourceSystemEnum == SourceSystemEnum.USERS_TO_UPLOAD) {
                sourceSystem = "PC上传";
            } else {
                sourceSystem = sourceSystemEnum.getValue();
            }
        }else{
            sourceSystem = sourceSystemEnum.getValue();
        }
        productMainResourceDetailDto.setSourceSystem(sourceSystem);
    }

    private void fullFolderPath(ProductMainResource productMainResource, ProductMainResourceDetailDto productMainResourceDetailDto) {
        // parentId is unboxed into a long here, so a row without a parent id fails.
        StringBuffer folderPath = new StringBuffer();
        folderPath.append("/");
        long parentId = productMainResource.getParentId();

        buildFolderPath(parentId, folderPath);
        productMainResourceDetailDto.setFolderPath(folderPath.toString());
    }

    private void buildFolderPath(long parentId, StringBuffer folderPath) {
        // A parentId of 0 or less means the item is at the root, and the path stays "/".
        if(parentId > 0){
            ProductMainResource pmr = productMainResourceDao.getFolderPathByParentId(parentId);

            if(pmr != null){
                // Titles are inserted after the leading "/" starting from the immediate parent and
                // moving upward. An item in folder B that sits inside folder A yields "/A/B/".
                folderPath.insert(1, pmr.getTitle() + "/");
                long parentIdPr = pmr.getParentId();
                if(parentIdPr > 0){
                    buildFolderPath(parentIdPr, folderPath);
                }
            }
        }
    }

    /**
     * 查询表单
     */
    private void setDetailColumns(ProductMainResourceDetailDto productMainResourceDetailDto) {
        //查询关联表的数据填写
        ProductColumnValueVideo productColumnValueVideo = productColumnValueVideoService.getById(productMainResourceDetailDto.getContentSourceId());

        // Stored column values are keyed by column-config id, matching the ids listed in the
        // template below.
        Map<Long, String> columnValueMap = null;
        if(productColumnValueVideo != null && StringUtil.isNotEmpty(productColumnValueVideo.getValue())){
            JSONObject columnValues = JSON.parseObject(productColumnValueVideo.getValue());

            columnValueMap = new HashMap<>();
            for(Map.Entry<String, Object> entry : columnValues.entrySet()){
                // The stored value must be a JSON object keyed by numeric column-config ids. A
                // non-numeric key throws here and is not caught. A JSON null value becomes the
                // text "null".
                columnValueMap.put(Long.parseLong(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }

        CloumnTemplate cloumnTemplate = null;

       // QiZhi always uses the tenant's JY_BZMB template, whatever the resource type.
       if(ApplicationSourceEnum.isQiZhi()){
           //规范目录
           cloumnTemplate = cloumnTemplateService.getByTenantIdAndCode(productMainResourceDetailDto.getTenantid(), "JY_BZMB");

       }else if(ApplicationSourceEnum.isContent()){
           //项目标识
           String projectFlag = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.PROJECT_FLAG);
           // For the jiangsu project flag, the default tenant's standard template is used
           // regardless of the resource's own tenant or type.
           if("jiangsu".equals(projectFlag)){
               //使用默认租户的标准模板
               cloumnTemplate = cloumnTemplateService.getByTenantIdAndCode("default", "MEDIA_BZMB");
           }else{
               // The subtype is the type number as text, for example type 1 with subtype "1". Only
               // the tenant's template flagged isdefault = 1 is taken.
               cloumnTemplate = cloumnTemplateService.findByTypeAndSubtypeAndIsdefaultAndTenantid(productMainResourceDetailDto.getType(), productMainResourceDetailDto.getType()+"", 1, productMainResourceDetailDto.getTenantid());
               if(cloumnTemplate == null){
                   //未配置时按类型取默认模板
                   ColumnTemplateEnum templateEnum = ColumnTemplateEnum.getByType(productMainResourceDetailDto.getType());
                   if(templateEnum != null){
                       // The fallback template is looked up under the "default" tenant using the
                       // type's enum code. Types without an enum entry get no template.
                       cloumnTemplate = cloumnTemplateService.getByTenantIdAndCodeAndType("default", templateEnum.getCode(), productMainResourceDetailDto.getType());
                   }
               }
           }
        }

        List<JSONObject> columns = new ArrayList<>();
        // Applications that are neither QiZhi nor content never resolve a template, so they always
        // get an empty column list.
        if(cloumnTemplate != null){
            String columnsValue = cloumnTemplate.getColumns();
            if(StringUtil.isNotEmpty(columnsValue)){
                // Columns are stored as comma-separated column-config ids.
                String[] s = columnsValue.split(",");
                List<String> idList = Arrays.asList(s);
                // Columns are emitted in the order getByIds returns the configs.
                List<ColumnConfig> columnConfigList = columnConfigService.getByIds(idList);

                for(ColumnConfig c : columnConfigList){
                    // id为4、8、10的字段前台不展示
                    if(c.getId() == 4 || c.getId() == 8 || c.getId() == 10){
                        continue;
                    }
                    JSONObject obj = new JSONObject();
                    obj.put("label", c.getName());

                    // With no stored values, every column shows "". With stored values, a column
                    // missing from them gives null.
                    if(columnValueMap == null){
                        obj.put("value", "");
                    } else {
                        obj.put("value", columnValueMap.get(c.getId()));
                    }

                    // The title is filled only when stored values exist but lack this column. When
                    // no values are stored at all, the value is already "", not null, so the title
                    // is not used.
                    if("STANDARD_TITLE".equals(c.getCode()) && obj.getString("value") == null){
                        //标题程序中自动填写
                        obj.put("value", productMainResourceDetailDto.getTitle());
                    }
                    obj.put("type", c.getHtml());
                    try {
                        // defaultValue is put before the html type is parsed. A non-numeric html
                        // type therefore still leaves defaultValue set, and only typeComment is
                        // missing.
                        obj.put("defaultValue", c.getValue());
                        obj.put("typeComment", ColumnHtmlType.getNoteByHtmlType(Integer.parseInt(c.getHtml())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    obj.put("extends", c.getExtends());
                    //ID
                    obj.put("id", c.getId());
                    obj.put("code", c.getCode());
                    columns.add(obj);
                }
            }
        }

        productMainResourceDetailDto.setColumns(columns);
    }

	/**
	 * Text variant: a null product text or an empty info list leaves the DTO unchanged.
	 */
	private void buildProductMainResourceDetailDto(ProductMainResourceDetailDto productMainResourceDetailDto, ProductText productText) {
		if (productText == null) {
			return;
		}
		List<ProductTextInfo> productTextInfoList = productText.getProductTextInfoList();
		String previewdomain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);
		// With ossFlag 0, the URLs are built from domain, storage code and path. Any other value
		// uses the stored path directly as the URL.
		int ossFlag = productMainResourceDetailDto.getOssFlag();
		if (!org.springframework.util.CollectionUtils.isEmpty(productTextInfoList)) {
			StorageConfig storageConfig = null;
			// One storage config, read from the first info, serves every info in the list.
			if (ossFlag == 0) {
				storageConfig = storageUtil.readStorageConfig(productTextInfoList.get(0).getStorageId());
			}
			Map<String, String> formatUrlMap = Maps.newHashMap();
			for (ProductTextInfo productTextInfo : productTextInfoList) {
				Integer sourceType = productTextInfo.getSourceType();
				// Only the first info with source type 0 is used. The loop breaks after it, so
				// formatUrlMap holds at most the key "0".
				if (sourceType == null || 0 != sourceType) {
					continue;
				}
				String textPath = productTextInfo.getTextPath();
				// With ossFlag 0 but no config read, textPath is treated as a URL as in the other
				// branch.
				if (ossFlag == 0 && storageConfig != null) {
					productMainResourceDetailDto.setPreurl(PathUtil.builderPath(new String[]{previewdomain, String.valueOf(storageConfig.getCode()), textPath}));
					if ("txt".equals(productTextInfo.getSuffix())) {
						// The text is read from the storage mount path here, while the other
						// branch fetches textPath as a URL.
						String textStr = ForFileUtil.readTxtFileByBr(PathUtil.builderPath(new String[]{storageConfig.getMount(), textPath}));
						productMainResourceDetailDto.setTextStr(textStr);
					}
				} else {
					productMainResourceDetailDto.setPreurl(textPath);
					if ("txt".equals(productTextInfo.getSuffix())) {
						String textStr = ForFileUtil.getBrStrByTxtUrl(textPath);
						productMainResourceDetailDto.setTextStr(textStr);
					}
				}
				formatUrlMap.put(String.valueOf(sourceType), productMainResourceDetailDto.getPreurl());
				productMainResourceDetailDto.setRelativeUrl(productTextInfo.getTextPath());
				break;
			}
			productMainResourceDetailDto.setFormatUrlMap(formatUrlMap);
		}

	}

	/**
	 * Image variant: format URLs keyed by source type, plus width and height from prop3. The
	 * dimensions are read even when the info list is empty.
	 */
	private void buildProductMainResourceDetailDto(ProductMainResourceDetailDto productMainResourceDetailDto, ProductImage productImage, ProductMainResource pmr) {
		if (productImage == null) {
			return;
		}
		List<ProductImageInfo> productImageInfoList = productImage.getProductImageInfoList();
		String previewdomain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_IMAGE_DOMAIN);
		int ossFlag = productMainResourceDetailDto.getOssFlag();
		if (!org.springframework.util.CollectionUtils.isEmpty(productImageInfoList)) {
			Map<Integer, Integer> codeMap = null;
			if (ossFlag == 0) {
				codeMap = Maps.newHashMap();
				StorageConfig storageConfig;
				// Keyed by source type, so infos sharing a source type keep the code of the last
				// one read.
				for (ProductImageInfo pvr : productImageInfoList) {
					storageConfig = storageUtil.readStorageConfig(pvr.getStorageId());
					codeMap.put(pvr.getSourceType(), storageConfig.getCode());
				}
			}
			Map<String, String> formatUrlMap = Maps.newHashMap();
			for (ProductImageInfo productImageInfo : productImageInfoList) {
				Integer sourceType = productImageInfo.getSourceType();
				if (sourceType == null) {
					continue;
				}
				String strType = String.valueOf(sourceType);
				if (ossFlag == 0) {
					formatUrlMap.put(strType, PathUtil.builderPath(new String[]{previewdomain, String.valueOf(codeMap.get(sourceType)), productImageInfo.getFilePath()}));
				} else {
					formatUrlMap.put(strType, productImageInfo.getFilePath());
				}
				// Source type 0 supplies preurl and relative URL. If several infos have it, the
				// last one wins.
				if (0 == sourceType) {
					productMainResourceDetailDto.setPreurl(formatUrlMap.get(strType));
					productMainResourceDetailDto.setRelativeUrl(productImageInfo.getFilePath());
				}
			}
			productMainResourceDetailDto.setFormatUrlMap(formatUrlMap);
		}
		String prop3 = pmr.getProp3();
		MainResourceProp3Vo prop3Vo = null;
		if (StringUtil.isNotEmpty(prop3)) {
			prop3Vo = JSONObject.parseObject(prop3, MainResourceProp3Vo.class);
		}
		if (prop3Vo != null) {
			String imageHeight = prop3Vo.getImageHeight();
			String imageWidth = prop3Vo.getImageWidth();
			// The literal string "null" counts as missing. Dimensions "1080.0" and "1920.5" become
			// "1080" and "1920".
			if (StringUtil.isNotEmpty(imageHeight) && StringUtil.isNotEmpty(imageWidth) && !"null".equals(imageHeight) && !"null".equals(imageWidth)) {
				// drop any decimal part of the stored dimensions
				int indexValue = imageHeight.indexOf(".");
				if (indexValue != -1) {
					imageHeight = imageHeight.substring(0, indexValue);
				}
				int indexValueW = imageWidth.indexOf(".");
				if (indexValueW != -1) {
					imageWidth = imageWidth.substring(0, indexValueW);
				}
				productMainResourceDetailDto.setImageHeight(imageHeight);
				productMainResourceDetailDto.setImageWidth(imageWidth);
			}
		}
	}

	/**
	 * Audio variant: the highest rate gives detail, duration and highestUrl, and each rate gives a
	 * format URL. The keyframe is resolved even when the rate list is empty.
	 */
	private void buildProductMainResourceDetailDto(ProductMainResourceDetailDto productMainResourceDetailDto, ProductAudio productAudio, ProductMainResource productMainResource) {
		if (productAudio == null) {
			return;
		}
		List<ProductAudioRate> productAudioRateList = productAudio.getProductAudioRateList();
		String preview_domain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);
		String image_domain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_IMAGE_DOMAIN);
		int ossFlag = productMainResourceDetailDto.getOssFlag();
		if (!org.springframework.util.CollectionUtils.isEmpty(productAudioRateList)) {
			Map<Integer, Integer> codeMap = fullCodeMap(productAudioRateList, ossFlag);
			// Sorts the caller's list in place, highest source type first, so index 0 is the
			// highest rate. comparingInt unboxes, so every rate needs a non-null source type at
			// this point.
			productAudioRateList.sort(Comparator.comparingInt(ProductAudioRate::getSourceType).reversed());
			ProductAudioRate productAudioRateHighest = productAudioRateList.get(0);
			String detail = productAudioRateHighest.getDetail();
			// Sets duration from the highest rate before dealDurationAudio runs. A failed parse
			// here leaves duration untouched, so prop1 can still fill it.
			handleHighRateDetail(productMainResourceDetailDto, detail);
			if (ossFlag == 0) {
				Integer code = codeMap.get(productAudioRateHighest.getSourceType());
				productMainResourceDetailDto.setHighestUrl(PathUtil.builderPath(new String[]{preview_domain, String.valueOf(code), productAudioRateHighest.getFilePath()}));
			} else {
				productMainResourceDetailDto.setHighestUrl(productAudioRateHighest.getFilePath());
			}
			Map<String, String> formatUrlMap = Maps.newHashMap();
			List<RateDetailDto> rateDetailDtoList = Lists.newArrayList();
			for (ProductAudioRate productAudioRate : productAudioRateList) {
				Integer sourceType = productAudioRate.getSourceType();
				if (sourceType == null) {
					continue;
				}
				String typeStr = String.valueOf(sourceType);
				if (ossFlag == 0) {
					Integer code = codeMap.get(sourceType);
					formatUrlMap.put(typeStr, PathUtil.builderPath(new String[]{preview_domain, String.valueOf(code), productAudioRate.getFilePath()}));
				} else {
					formatUrlMap.put(typeStr, productAudioRate.getFilePath());
				}
				// Only the standard rate sets preurl. Without one, preurl keeps its earlier value.
				if (AuidoRateTypeEnum.standard.getType() == sourceType) {
					productMainResourceDetailDto.setPreurl(formatUrlMap.get(typeStr));
					productMainResourceDetailDto.setRelativeUrl(productAudioRate.getFilePath());
				}
				String detailRate = productAudioRate.getDetail();
				if (StringUtil.isNotEmpty(detailRate)) {
					// Audio rates without detail are left out of rateDetailDtoList, whereas every
					// video rate gets an entry, with a null detail if it has none.
					MpcResourceDetailDto mpcResourceDetailDto = JSON.parseObject(detailRate, MpcResourceDetailDto.class);
					String audioFormat = mpcResourceDetailDto.getAudioFormat();
					// Only this one audio format code gets a display label. Other codes leave the
					// label unset.
					if ("1043".equals(audioFormat)) {
						mpcResourceDetailDto.setAudioFormatDes("mp3");
					}
					RateDetailDto rateDetailDto = new RateDetailDto();
					rateDetailDto.setSourceType(productAudioRate.getSourceType());
					rateDetailDto.setDetail(mpcResourceDetailDto);
					rateDetailDto.setUrl(formatUrlMap.get(typeStr));
					rateDetailDtoList.add(rateDetailDto);
				}
			}
			productMainResourceDetailDto.setRateDetailDtoList(rateDetailDtoList);
			productMainResourceDetailDto.setFormatUrlMap(formatUrlMap);
		}
		// prop1 only fills a duration still null after the highest rate's detail.
		dealDurationAudio(productMainResourceDetailDto, productMainResource);
		String keyFrame = productMainResourceDetailDto.getKeyFrame();
		if (StringUtil.isNotEmpty(keyFrame)) {
			// A keyframe that already starts with http is kept as is. A relative one goes under
			// the image domain with keyFrameCode, which is "0" when prop3 is empty.
			if (!keyFrame.startsWith("http")) {
				String prop3 = productMainResource.getProp3();
				String keyFrameCode = "0";
				if (StringUtil.isNotEmpty(prop3)) {
					MainResourceProp3Vo prop3Vo = JSONObject.parseObject(prop3, MainResourceProp3Vo.class);
					keyFrameCode = prop3Vo.getKeyFrameCode();
				}
				productMainResourceDetailDto.setKeyFrame(PathUtil.builderPath(new String[]{image_domain, keyFrameCode, keyFrame}));
			}
		}
	}

	/**
	 * Sets duration from prop1 only when nothing else set it, and to 0 when prop1 is not a number.
	 */
	private void dealDurationAudio(ProductMainResourceDetailDto productMainResourceDetailDto, ProductMainResource productMainResource) {
		if (productMainResourceDetailDto.getDuration() == null && StringUtil.isNotEmpty(productMainResource.getProp1())) {
			try {
				Long duration = Long.valueOf(productMainResource.getProp1());
				productMainResourceDetailDto.setDuration(duration);
			} catch (NumberFormatException e) {
				productMainResourceDetailDto.setDuration(0l);
				e.printStackTrace();
			}
		}
	}

	// Maps each rate's source type to the code of its storage, reading each storage config once
	private Map<Integer, Integer> fullCodeMap(List<ProductAudioRate> productAudioRateList, int ossFlag) {
		Map<Integer, Integer> codeMap = null;
		Map<Long, StorageConfig> storageConfigMap = null;
		if (ossFlag == 0) {
			codeMap = Maps.newHashMap();
			storageConfigMap = Maps.newHashMap();
			StorageConfig storageConfig;
			for (ProductAudioRate par : productAudioRateList) {
				Integer storageId = par.getStorageId();
				// Converts through the string form to get a Long key matching StorageConfig ids.
				// With storage ids 7, 7, 9 the storage config is read twice, not three times.
				Long storageIdLong = Long.valueOf(String.valueOf(storageId));
				if (storageConfigMap.containsKey(storageIdLong)) {
					storageConfig = storageConfigMap.get(storageIdLong);
				} else {
					storageConfig = storageUtil.readStorageConfig(storageId);
					storageConfigMap.put(storageConfig.getId(), storageConfig);
				}
				codeMap.put(par.getSourceType(), storageConfig.getCode());
			}
		}
		// Null unless ossFlag is 0. Callers read it only under that same condition.
		return codeMap;
	}

	/**
	 * An empty detail leaves both detail and duration unset.
	 */
	private void handleHighRateDetail(ProductMainResourceDetailDto productMainResourceDetailDto, String detail) {
		if (StringUtil.isEmpty(detail)) {
			return;
		}
		MpcResourceDetailDto mpcResourceDetailDto = JSON.parseObject(detail, MpcResourceDetailDto.class);
		String audioFormat = mpcResourceDetailDto.getAudioFormat();
		if ("1043".equals(audioFormat)) {
			mpcResourceDetailDto.setAudioFormatDes("mp3");
		}
		try {
			Long duration = Long.valueOf(mpcResourceDetailDto.getDuration());
			productMainResourceDetailDto.setDuration(duration);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		productMainResourceDetailDto.setDetail(mpcResourceDetailDto);
	}

	/**
	 * Video variant: the same as audio, plus origin dimensions on the main detail and a long image
	 * URL from prop3.
	 */
	private void buildProductMainResourceDetailDto(ProductMainResourceDetailDto productMainResourceDetailDto, ProductVideo productVideo, ProductMainResource productMainResource) {
		if (productVideo == null) {
			return;
		}
		Integer ossFlag = productMainResourceDetailDto.getOssFlag();
		List<ProductVideoRate> productVideoRateList = productVideo.getProductVideoRateList();
		String preview_domain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);
		String image_domain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_IMAGE_DOMAIN);
		if (!org.springframework.util.CollectionUtils.isEmpty(productVideoRateList)) {
			Map<Integer, Integer> codeMap = fullCodeMap(ossFlag, productVideoRateList);
			// Sorts the caller's list in place, highest source type first, so index 0 is the
			// highest rate. comparingInt unboxes, so every rate needs a non-null source type at
			// this point.
			productVideoRateList.sort(Comparator.comparingInt(ProductVideoRate::getSourceType).reversed());
			Map<String, String> formatUrlMap = Maps.newHashMap();
			ProductVideoRate productVideoRateHighest = productVideoRateList.get(0);
			// The highest rate's detail becomes the main detail. It also sets duration, even to
			// null when the duration does not parse, so dealDuration below can fall back to prop1.
			// It must run before the loop, which copies origin dimensions onto that detail.
			handelDetailBySourceType(productMainResourceDetailDto, productVideoRateHighest);
			if (ossFlag == 0) {
				Integer code = codeMap.get(productVideoRateHighest.getSourceType());
				productMainResourceDetailDto.setHighestUrl(PathUtil.builderPath(new String[]{preview_domain, String.valueOf(code), productVideoRateHighest.getVideoPath()}));
			} else {
				productMainResourceDetailDto.setHighestUrl(productVideoRateHighest.getVideoPath());
			}
			List<RateDetailDto> rateDetailDtoList = Lists.newArrayList();
			for (ProductVideoRate productVideoRate : productVideoRateList) {
				Integer sourceType = productVideoRate.getSourceType();
				if (sourceType == null) {
					continue;
				}
				String typeStr = String.valueOf(sourceType);
				if (ossFlag == 0) {
					Integer code = codeMap.get(sourceType);
					formatUrlMap.put(typeStr, PathUtil.builderPath(new String[]{preview_domain, String.valueOf(code), productVideoRate.getVideoPath()}));
				} else {
					formatUrlMap.put(typeStr, productVideoRate.getVideoPath());
				}
				RateDetailDto rateDetailDto = new RateDetailDto();
				rateDetailDto.setSourceType(sourceType);
				// Each rate parses its own detail, so the highest rate's entry is a separate
				// object from the main detail set above.
				rateDetailDto.setDetail(handleDetailByRate(productVideoRate));
				rateDetailDto.setUrl(formatUrlMap.get(typeStr));
				rateDetailDtoList.add(rateDetailDto);
				// Only the standard rate sets preurl. Without one, preurl keeps its earlier value.
				if (RateTypeEnum.standard.getType() == sourceType) {
					productMainResourceDetailDto.setPreurl(formatUrlMap.get(typeStr));
					productMainResourceDetailDto.setRelativeUrl(productVideoRate.getVideoPath());
				} else if (RateTypeEnum.origin.getType() == sourceType) {
					MpcResourceDetailDto detail = productMainResourceDetailDto.getDetail();
					MpcResourceDetailDto mpcResourceDetailDto = rateDetailDto.getDetail();
					if (detail != null && mpcResourceDetailDto != null) {
						detail.setOriginImageHeight(mpcResourceDetailDto.getImageHeight());
						detail.setOriginImageWidth(mpcResourceDetailDto.getImageWidth());
					}
				}
			}
			productMainResourceDetailDto.setFormatUrlMap(formatUrlMap);
			productMainResourceDetailDto.setRateDetailDtoList(rateDetailDtoList);
		}
		// Runs after the rate loop so that prop1 only fills a duration the highest rate left null.
		// An unparsable prop1 gives 0.
		dealDuration(productMainResourceDetailDto, productMainResource);
		String keyFrame = productMainResourceDetailDto.getKeyFrame();
		String prop3 = productMainResource.getProp3();
		MainResourceProp3Vo prop3Vo = null;
		if (StringUtil.isNotEmpty(prop3)) {
			prop3Vo = JSONObject.parseObject(prop3, MainResourceProp3Vo.class);
		}
		if (StringUtil.isNotEmpty(keyFrame)) {
			// A keyframe that already starts with http is kept as is. A relative one goes under
			// the image domain with keyFrameCode, which is "0" when prop3 is empty.
			if (!keyFrame.startsWith("http")) {
				String keyFrameCode = "0";
				if (prop3Vo != null) {
					keyFrameCode = prop3Vo.getKeyFrameCode();
				}
				productMainResourceDetailDto.setKeyFrame(PathUtil.builderPath(new String[]{image_domain, keyFrameCode, keyFrame}));
			}
		}
		if (prop3Vo != null) {
			String longImage = prop3Vo.getLongImage();
			if (StringUtil.isNotEmpty(longImage)) {
				// Long images use the material preview domain, not the image domain, with
				// rateTypeCode defaulting to "0".
				String rateTypeCode = prop3Vo.getRateTypeCode();
				rateTypeCode = StringUtil.isNotEmpty(rateTypeCode) ? rateTypeCode : "0";
				productMainResourceDetailDto.setLongImage(PathUtil.builderPath(new String[]{preview_domain, rateTypeCode, longImage}));
			}
		}
	}

	/**
	 * Sets duration from prop1 only when nothing else set it, and to 0 when prop1 is not a number.
	 */
	private void dealDuration(ProductMainResourceDetailDto productMainResourceDetailDto, ProductMainResource productMainResource) {
		if (productMainResourceDetailDto.getDuration() == null && StringUtil.isNotEmpty(productMainResource.getProp1())) {
			try {
				productMainResourceDetailDto.setDuration(Long.valueOf(productMainResource.getProp1()));
			} catch (NumberFormatException e) {
				productMainResourceDetailDto.setDuration(0l);
				e.printStackTrace();
			}
		}
	}

	// Maps each rate's source type to the code of its storage, reading each storage config once
	private Map<Integer, Integer> fullCodeMap(Integer ossFlag, List<ProductVideoRate> productVideoRateList) {
		Map<Integer, Integer> codeMap = null;
		Map<Long, StorageConfig> storageConfigMap = null;
		if (ossFlag == 0) {
			codeMap = Maps.newHashMap();
			storageConfigMap = Maps.newHashMap();
			StorageConfig storageConfig;
			for (ProductVideoRate pvr : productVideoRateList) {
				Integer storageId = pvr.getStorageId();
				Long storageIdLong = Long.valueOf(String.valueOf(storageId));
				if (storageConfigMap.containsKey(storageIdLong)) {
					storageConfig = storageConfigMap.get(storageIdLong);
				} else {
					storageConfig = storageUtil.readStorageConfig(storageId);
					storageConfigMap.put(storageConfig.getId(), storageConfig);
				}
				codeMap.put(pvr.getSourceType(), storageConfig.getCode());
			}
		}
		// Null unless ossFlag is 0. Callers read it only under that same condition.
		return codeMap;
	}

	/**
	 * An empty detail leaves the main detail and duration as they were.
	 */
	private void handelDetailBySourceType(ProductMainResourceDetailDto productMainResourceDetailDto, ProductVideoRate productVideoRateHighest) {
		String detail = productVideoRateHighest.getDetail();
		if (!StringUtil.isEmpty(detail)) {
			MpcResourceDetailDto mpcResourceDetailDto = JSON.parseObject(detail, MpcResourceDetailDto.class);
			String videoFormat = mpcResourceDetailDto.getVideoFormat();
			String audioFormat = mpcResourceDetailDto.getAudioFormat();
			// Only the two codes tested here get display labels. Other formats keep their codes
			// and no label.
			if ("1047".equals(audioFormat)) {
				mpcResourceDetailDto.setAudioFormatDes("AAC");
			}

			if ("37".equals(videoFormat)) {
				mpcResourceDetailDto.setVideoFormatDes("H264");
			}
			productMainResourceDetailDto.setDetail(mpcResourceDetailDto);
			Long duration = null;
			try {
				duration = Long.valueOf(mpcResourceDetailDto.getDuration());
			} catch (NumberFormatException e) {
				e.printStackTrace();

			}
			productMainResourceDetailDto.setDuration(duration);
		}
	}

	/**
	 * Returns null for a rate without detail. Callers store that null as the rate's detail.
	 */
	private MpcResourceDetailDto handleDetailByRate(ProductVideoRate productVideoRate) {
		String detail = productVideoRate.getDetail();
		MpcResourceDetailDto mpcResourceDetailDto = null;
		if (!StringUtil.isEmpty(detail)) {
			mpcResourceDetailDto = JSON.parseObject(detail, MpcResourceDetailDto.class);
			String videoFormat = mpcResourceDetailDto.getVideoFormat();
			String audioFormat = mpcResourceDetailDto.getAudioFormat();
			if ("1047".equals(audioFormat)) {
				mpcResourceDetailDto.setAudioFormatDes("AAC");
			}

			if ("37".equals(videoFormat)) {
				mpcResourceDetailDto.setVideoFormatDes("H264");
			}
		}
		return mpcResourceDetailDto;
	}

	@Override
	public ProductMainResource getProductMainResourceBySourceId(String contentSourceId) {
		return productMainResourceDao.getProductMainResourceBySourceId(contentSourceId);
	}

	@Override
	public ProductMainResource getIdBySourceId(String contentSourceId) {
		return productMainResourceDao.getIdBySourceId(contentSourceId);
	}

	/**
	 * Every file in the batch is saved in one transaction. A failure on any file, such as an
	 * unknown type, bad JSON in value or callBackInfo, or a bad storage id, rolls back all rows
	 * saved for the earlier files.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public ResultDTO<List<ProductMainResource>> mulFileUpload(final MultipartFile[] files,
			final UploadDataVo uploadDataVo) {

		// Kept as received: it stays null here even after the default is applied below.
		Integer sourceSystemId = uploadDataVo.getSourceSystemId();
		log.info("进入上传接口,来源:{}", sourceSystemId);

		// 首先得到素材的存储源
		StorageConfig mainStorageConfig = uploadDataVo.getMainStorageConfig();
		// The storage config is resolved once and written back, so every file, the main rows and
		// the async step share the same storage.
		if (mainStorageConfig == null) {
			mainStorageConfig = storageUtil.readMainStorageConfig();
			uploadDataVo.setMainStorageConfig(mainStorageConfig);
		}

		User user = UserSession.get();
		// The permission check happens before any write; a failed check is returned as is.
		ResultDTO resultCmc = cmcMessageService.checkPriByCmc(user, "storage_nas");
		if (!resultCmc.isSuccess()) {
			return resultCmc;
		}
		Long folderId = uploadDataVo.getFolderId();
		Long catalogId = uploadDataVo.getCatalogId();
		Catalog defaultCatalog = getDefaultCatalog(folderId, catalogId, sourceSystemId, uploadDataVo);
		List<MulUploadFileDto> mulUploadFileDtos;
		// uploadType is unboxed, so the request must set it.
		int uploadType = uploadDataVo.getUploadType();
		// Upload type 1 means the file descriptions arrive already built in uploadDataVo, and the
		// files array is ignored.
		if (1 == uploadType) {
			mulUploadFileDtos = uploadDataVo.getMulUploadFileDtos();
		} else {
			// Any other upload type stores the multipart files through ForFileUtil, which builds
			// the descriptors that the loop below saves.
			mulUploadFileDtos = ForFileUtil.mulFileUpload(files, user.getTenantId(), uploadDataVo);
		}

		// 判断文件列表是否为空
		if (org.springframework.util.CollectionUtils.isEmpty(mulUploadFileDtos)) {
			// With no files, nothing is saved and no message is sent. The source system default
			// below is also never applied.
			return ResultDTO.success();
		}

		// The default is applied after getDefaultCatalog has already used the original value, so a
		// missing source system still takes the "no source system" catalog branch.
		// fullMulUploadFileDto and checkLegalImport read the defaulted value.
		if (sourceSystemId == null) {
			uploadDataVo.setSourceSystemId(SourceSystemEnum.USERS_TO_UPLOAD.getId());
		}

		// Import legality is checked once, for the defaulted source system and the session tenant,
		// before any row is written.
		checkLegalImport(uploadDataVo.getSourceSystemId(), UserSession.get().getTenantId());

		List<ProductMainResource> productMainResourceList = Lists.newArrayList();
		List<Long> resourceIds = new LinkedList<>();

		// Both domains are required settings read once for the whole batch. Images get the image
		// preview domain and all other types get the material preview domain.
		String previewDomain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);// 源码预览域名
		String previewDomainImage = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_IMAGE_DOMAIN);// 预览域名

		for (MulUploadFileDto mulUploadFileDto : mulUploadFileDtos) {
			// The type on each descriptor picks the per-type service. It is unboxed, so it must be
			// set.
			int type = mulUploadFileDto.getType();
			// 封装文件的信息
			fullMulUploadFileDto(uploadDataVo, folderId, defaultCatalog, mulUploadFileDto);
			mulUploadFileDto.setMainStorageConfig(mainStorageConfig);
			// 需要判断图片还有其它文件,做出不同的储存
			if (ResourceTypeEnum.video.getType() == type) {
				ProductVideo productVideo = productVideoService.saveOnUpload(mulUploadFileDto);
				// The resource id must be set before the rate, info and main-row saves, because
				// the main row copies it from the DTO.
				mulUploadFileDto.setResourceId(productVideo.getId());
				// 保存视频转码
				productVideoRateService.saveOnUpload(mulUploadFileDto);
			} else if (ResourceTypeEnum.audio.getType() == type) {
				ProductAudio productAudio = productAudioService.saveOnUpload(mulUploadFileDto);
				mulUploadFileDto.setResourceId(productAudio.getId());
				// 保存音频转码
				productAudioRateService.saveOnUpload(mulUploadFileDto);
			} else if (ResourceTypeEnum.image.getType() == type) {
				ProductImage productImage = productImageService.saveOnUpload(mulUploadFileDto);
				mulUploadFileDto.setResourceId(productImage.getId());
				// 保存图片信息
				productImageInfoService.saveOnUpload(mulUploadFileDto);
			} else if (ResourceTypeEnum.text.getType() == type) {
				ProductText productText = productTextService.saveOnUpload(mulUploadFileDto);
				mulUploadFileDto.setResourceId(productText.getId());
				// 保存文本解析信息
				productTextInfoService.saveOnUpload(mulUploadFileDto);
			} else if (ResourceTypeEnum.others.getType() == type) {
				log.info("上传的文件存在其它类型:{}", mulUploadFileDto.getSuffix());
				// Files of other types are stored in the text tables, the same as text.
				ProductText productText = productTextService.saveOnUpload(mulUploadFileDto);
				mulUploadFileDto.setResourceId(productText.getId());
				// 保存文本解析信息
				productTextInfoService.saveOnUpload(mulUploadFileDto);
			} else {
				// 没有进入,文本视频音频图片如果都进不去,就是出错了
				throw new RuntimeException("出现未知的错误");
			}
			// 保存在上架主表的信息
			ProductMainResource productMainResource = saveProductMainResourceOnUpload(mulUploadFileDto, uploadDataVo);

			if (ResourceTypeEnum.image.getType() == type) {
				// These values are set on the returned object after its insert, so they reach the
				// response and the async step but not the insert.
				productMainResource.setPreviewDomain(previewDomainImage);
			} else {
				productMainResource.setPreviewDomain(previewDomain);
			}
			productMainResource.setCode(mainStorageConfig.getCode());
			// The id is taken from the saved main row and feeds the Kafka task, the column values
			// and the key frame handling below.
			mulUploadFileDto.setId(productMainResource.getId());
			productMainResourceList.add(productMainResource);
			resourceIds.add(productMainResource.getId());
			// 4.处理关键字和标注点
			handleColumnValue(uploadDataVo, mulUploadFileDto, productMainResource, user);

			// 5.处理视频抽帧
			handleKeyframe(mulUploadFileDto, productMainResource, mainStorageConfig.getId());
			// The saved row is attached so the after-commit async step can use it.
			mulUploadFileDto.setProductMainResource(productMainResource);
		}

		// The upload log message is sent only for QiZhi and covers every file in the batch as a
		// single message.
		if (ApplicationSourceEnum.isQiZhi()) {
			UploadMessage uploadMessage = buildUploadMessage(user, productMainResourceList);
			messagingService.sendLogActionMessage(uploadMessage, LogActionMessageEnum.UPLOAD);
		}

		// 保存进入kafkaMessageTask
		KafkaMessageTask kafkaMessageTask = kafkaEsService
				.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), user.getTenantId(), resourceIds);

		// 在事务提交后，再处理其它逻辑
		TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {

			// Runs only once the upload transaction has committed, so Kafka consumers and the
			// async step never see rows that are still uncommitted. On rollback neither the Kafka
			// message nor the async processing happens, although the KafkaMessageTask row was
			// written in the same transaction.
			@Override
			public void afterCommit() {
				// 通知kafka
				kafkaEsService.sendMessageToKafka(kafkaMessageTask);
				// 异步处理请求
				mainResourceAsyncService.asyncResourceByUpload(uploadDataVo, mulUploadFileDtos, user);
			}
		});

		return ResultDTO.success(productMainResourceList);
	}

	/**
	 * Chooses the catalog used when no folder is given. In content mode an explicit catalogId
	 * wins. Otherwise, with a source system, a PCS callback type maps to the PCS special catalog,
	 * then the source system's own special catalog, then the default catalog. Without a source
	 * system it uses the default catalog, or the exchange default catalog for users with a spider
	 * user id. Outside content mode it returns null whenever folderId is set.
	 */
	private Catalog getDefaultCatalog(Long folderId, Long catalogId, Integer sourceSystemId,
			UploadDataVo uploadDataVo) {
		Catalog defaultCatalog = null;
		if (ApplicationSourceEnum.isContent()) {
			if (catalogId == null) {
				if (sourceSystemId != null) {
					String infoStr = uploadDataVo.getCallBackInfo();
					CatalogSpecialEnum catalogSpecialEnum = null;
					if (infoStr != null) {
						// callBackInfo must be a JSON object when present; unparsable text throws
						// and fails the whole upload.
						CallBackInfo callBackInfo = JSON.parseObject(infoStr, CallBackInfo.class);
						if (callBackInfo != null) {
							String type = callBackInfo.getType();
							if (StringUtil.isNotEmpty(type) 
									&& CallBackTypeEnum.PCS.getType().equals(type)) {
								catalogSpecialEnum = CatalogSpecialEnum.getEnumBySystemId(SourceSystemEnum
										.PCS_SOURCE.getId());
							}
						}
					}
					if (catalogSpecialEnum == null) {
						catalogSpecialEnum = CatalogSpecialEnum
								.getEnumBySystemId(sourceSystemId);
					}
					
					if (catalogSpecialEnum != null) {
						defaultCatalog = catalogService
								.getSpecialCatalog(catalogSpecialEnum);
					} else {
						defaultCatalog = catalogService.getDefaultCatalogId();
					}
				} else {
					defaultCatalog = catalogService.getDefaultCatalogId();
					// 判断是否是交换用户上传,交换用户上传放入交换默认目录,其他放入默认目录
					User user = UserSession.get();
					String spiderUserId = user.getSpiderUserId();
					if (StringUtil.isNotEmpty(spiderUserId)) {
						Long spiderCatalogId = catalogService.getJshDefaultCatalog();
						if (spiderCatalogId != null) {
							defaultCatalog = catalogService.getById(spiderCatalogId);
						}
					}
				}
			} else {
				defaultCatalog = catalogService.getById(catalogId);
			}
		} else {
			// 未指定文件夹时使用默认目录
			if (folderId == null) {
				defaultCatalog = catalogService.getDefaultCatalogId();
			}
		}
		return defaultCatalog;
	}

	/**
	 * One upload log message that lists every resource of the batch, each entry built with the
	 * uploading user.
	 */
	private UploadMessage buildUploadMessage(User user, List<ProductMainResource> productMainResourceList) {
		UploadMessage uploadMessage = new UploadMessage();
		for (ProductMainResource p : productMainResourceList) {
			UploadLogResource uploadLogResourceMessage = UploadLogResource.buildMessage(p, user);
			uploadMessage.uploadedResources.add(uploadLogResourceMessage);
		}
		return uploadMessage;
	}

	// 处理视频抽帧
	private void handleKeyframe(MulUploadFileDto mulUploadFileDto, ProductMainResource productMainResource,
			Long storageId) {
		String ffmKeyFrame = mulUploadFileDto.getFfmKeyFrame();
		// The storage id goes through String to reach Integer. A null id becomes "null" and a
		// value outside int range fails too, so both throw NumberFormatException even when there
		// is no key frame.
		Integer storageIdInt = Integer.valueOf(String.valueOf(storageId));
		if (StringUtil.isNotEmpty(ffmKeyFrame)) {
			// 表示抽帧有值,需要保存为图片
			// 保存图片表
			ProductImage productImage = ProductUtil.getProductImageOnCallback(productMainResource);
			// The image row is saved first so the image info is built from the saved image. The
			// info always points at the main storage id.
			productImageService.save(productImage);
			// 保存图片信息,这个地方用主存储
			ProductImageInfo imageInfo = ProductUtil.getProductImageInfoOnCallback(ffmKeyFrame, productImage,
					storageIdInt);
			productImageInfoService.save(imageInfo);
		}
	}

	private void fullMulUploadFileDto(UploadDataVo uploadDataVo, Long folderId, Catalog defaultCatalog,
			MulUploadFileDto mulUploadFileDto) {
		mulUploadFileDto.setSourceSystemId(uploadDataVo.getSourceSystemId());
		// defaultCatalog is read only when folderId is null. A file placed in a folder keeps no
		// catalog from here.
		if (folderId == null) {
			mulUploadFileDto.setCatalogId(defaultCatalog.getCatalogId());
			mulUploadFileDto.setCatalogName(defaultCatalog.getTitle());
		} else {
			mulUploadFileDto.setFolderId(folderId);
		}
	}

	/**
	 * 处理上传字段中的关键字和标注点
	 */
	private void handleColumnValue(UploadDataVo uploadDataVo, MulUploadFileDto mulUploadFileDto,
			ProductMainResource productMainResource, User user) {

		String value = uploadDataVo.getValue();

		if (StringUtil.isNotEmpty(value)) {
			ProductColumnValueVideo productColumnValueVideo = new ProductColumnValueVideo();
			productColumnValueVideo.setAddTime(new Date());
			productColumnValueVideo.setId(mulUploadFileDto.getContentSourceId());
			productColumnValueVideo.setType(mulUploadFileDto.getType());
			productColumnValueVideo.setValue(value);
			productColumnValueVideoService.save(productColumnValueVideo);
			// value must be a JSON object. Key "4" holds keywords and key "8" holds annotation
			// points. The raw value is saved above even if neither key yields tags.
			JSONObject valueJson = JSONObject.parseObject(value);
			String keyword = valueJson.getString("4");
			String figure = valueJson.getString("8");// 标注点
			List<AiTagDto> keywordList = Lists.newArrayList();
			List<AiTagDto> figureList = Lists.newArrayList();
			if (StringUtil.isNotEmpty(keyword)) {
				ProductUtil.buildTagList(keyword, keywordList);
			}
			if (StringUtil.isNotEmpty(figure)) {
				ProductUtil.buildTagList(figure, figureList);
			}
			// A task is created only when at least one tag list is non-empty.
			if (keywordList.size() > 0 || figureList.size() > 0) {
				ProductMainResourceDetailDto productMainResourceDetailDto = new ProductMainResourceDetailDto();
				productMainResourceDetailDto.setId(productMainResource.getId());
				productMainResourceDetailDto.setContentSourceId(productMainResource.getContentSourceId());
				productMainResourceDetailDto.setTitle(productMainResource.getTitle());
				CrmsProductExamineStatusTask crmsProductExamineStatusTask = ProductUtil
						.buildCrmsProductExamineStatusTask("123456789",
								AiTypeEnum.MC_PERSONAL_VCA.getType(), productMainResourceDetailDto,
								user);
				AiDto aiDto = new AiDto();
				aiDto.setKeyword(keywordList);
				aiDto.setFigure(figureList);
				// The task result is the JSON form of AiDto, holding both tag lists.
				crmsProductExamineStatusTask.setTaskresult(JSONArray.toJSON(aiDto).toString());

				crmsProductExamineStatusTaskService.save(crmsProductExamineStatusTask);
			}
		}
	}

	/**
	 * 保存上传资源的主表信息
	 */
	private ProductMainResource saveProductMainResourceOnUpload(MulUploadFileDto mulUploadFileDto,
			UploadDataVo uploadDataVo) {
		// Builds and inserts the main row for one stored file. The creator fields come from the
		// session user, the location from the descriptor's folder or catalog, and prop3 starts
		// with the preview URL, the source storage id and, for images, width and height. It must
		// run after the per-type row is saved, because resourceId is copied from the descriptor.
		User user = UserSession.get();
		StorageConfig mainStorageConfig = uploadDataVo.getMainStorageConfig();

		ProductMainResource productMainResource = new ProductMainResource();
		productMainResource.setContentSourceId(mulUploadFileDto.getContentSourceId());
		productMainResource.setAddTime(new Date());
		productMainResource.setAddUser(user.getUserName());
		productMainResource.setAddUserId(user.getUserId());
		productMainResource.setAddUserGroupId(user.getUserGroupId());
		productMainResource.setAddUserGroup(user.getGroupTitle());
		productMainResource.setAddUserRealname(user.getUserNick());
		productMainResource.setCatalogId(mulUploadFileDto.getCatalogId());
		productMainResource.setCatalogName(mulUploadFileDto.getCatalogName());
		productMainResource.setFileSize(mulUploadFileDto.getFileSize());
		// The short title holds the pinyin initials of the title.
		productMainResource.setShortTitle(ChineseToEnglishUtil.getPinYinHeadChar(mulUploadFileDto.getTitle()));// 保存短标题
		productMainResource.setSourceSystemId(mulUploadFileDto.getSourceSystemId());// 来源
		// Status 0 is set for every upload. Only video and audio get transcodeStatus 0, and other
		// types leave it unset.
		productMainResource.setStatus(0);
		productMainResource.setTenantid(user.getTenantId());// 租户
		int type = mulUploadFileDto.getType();
		if (ResourceTypeEnum.video.getType() == type || ResourceTypeEnum.audio.getType() == type) {
			productMainResource.setTranscodeStatus(0);
		}
		// 记录主存储的存储源
		MainResourceProp3Vo mainResourceProp3Vo = new MainResourceProp3Vo();
		mainResourceProp3Vo.setPreviewUrl(mulUploadFileDto.getResourceUrl());
		if (ResourceTypeEnum.image.getType() == type) {
			mainResourceProp3Vo.setImageWidth(String.valueOf(mulUploadFileDto.getWidth()));
			mainResourceProp3Vo.setImageHeight(String.valueOf(mulUploadFileDto.getHeight()));
		}
		// 存入存储源
		mainResourceProp3Vo.setSrcStorageId(Integer.valueOf(String.valueOf(mainStorageConfig.getId())));
		productMainResource.setProp3(ProductUtil.buildProp3(mainResourceProp3Vo));
		productMainResource.setType(type);
		productMainResource.setTitle(mulUploadFileDto.getTitle());
		productMainResource.setResourceId(mulUploadFileDto.getResourceId());
		productMainResource.setStuff(mulUploadFileDto.getSuffix());
		Long folderId = mulUploadFileDto.getFolderId();
		// 0 marks a resource that sits outside any folder.
		if (folderId == null) {
			productMainResource.setParentId(0L);
		} else {
			productMainResource.setParentId(mulUploadFileDto.getFolderId());
		}
		productMainResource.setAdminStatus(AdminStatusEnum.OUT.getStatus());
		// 用标题作为ES关键字
		productMainResource.setEsKeyword(productMainResource.getTitle());
		productMainResource.setModifyTime(new Date());// 设置修改时间
		// 处理用户固定名
		ProductUtil.handleUserFixName(productMainResource);
		// 上传接口时，如果共享参数为1，就设置共享状态为已共享
		if ("1".equals(uploadDataVo.getShareFlag())) {
			productMainResource.setPubStatus(PubStatusEnum.SHARETENAT.getType());// 设置共享状态
		}

		productMainResource.setKeyFrame(mulUploadFileDto.getFfmKeyFrame());
		// The flow id depends only on title and size. Two files with the same title and the same
		// size get the same flow id.
		String titleSizeMd5 = ProductUtil.getMd5ByTitleAndSize(mulUploadFileDto.getTitle(),
				String.valueOf(mulUploadFileDto.getFileSize()));
		productMainResource.setFlowId(titleSizeMd5);// 设置文件标题和大小唯一Md5

		productMainResource.setResourceUrl(mulUploadFileDto.getResourceUrl());// 设置源码的URL

		// Extend info is filled only in content mode.
		if (ApplicationSourceEnum.isContent()) {
			JSONObject infoJson = getCallBackInfo(mulUploadFileDto, uploadDataVo, user, type);
			productMainResource.setExtendinfo(infoJson.toString());
		}

		// 保存主表
		productMainResourceDao.save(productMainResource);

		return productMainResource;
	}

    private JSONObject getCallBackInfo(MulUploadFileDto mulUploadFileDto, UploadDataVo uploadDataVo, User user, int type) {
        JSONObject infoJson = new JSONObject();

        // The average frame image is generated only for video whose upload type is not 1. It is
        // tagged with the main storage code.
        if (ResourceTypeEnum.video.getType() == type && 1 != uploadDataVo.getUploadType()) {
            String averageImage = ForFileUtil.ffmpegAverageImage(user.getTenantId(), mulUploadFileDto);
            infoJson.put("averageImage", averageImage);
            infoJson.put("averageImageCode", mulUploadFileDto.getMainStorageConfig().getCode());
        }

        // 中转平台需要回调的参数
        String infoStr = uploadDataVo.getCallBackInfo();
        // Callback fields are added only when callback info is present and parses to an object.
        // The mimetype is read from the file at mount plus resource URL.
        if (infoStr != null) {
            CallBackInfo callBackInfo = JSON.parseObject(infoStr, CallBackInfo.class);
            if (callBackInfo != null) {
                //中转有回调的情况
                String resourceUrl = mulUploadFileDto.getResourceUrl();
                StorageConfig mainStorageConfig = mulUploadFileDto.getMainStorageConfig();
                String destPath = PathUtil.builderPath(mainStorageConfig.getMount(), resourceUrl);

                String mimetype = ForFileUtil.getMimetype(destPath);
                infoJson.put("taskId", callBackInfo.getTaskId());
                infoJson.put("type", callBackInfo.getType());
                infoJson.put("callBackUrl", callBackInfo.getCallBackUrl());
                infoJson.put("mimetype", mimetype);
            }
        }
        return infoJson;
    }

    // 素材标题 + 文件大小进行md5加密
    private String getMd5String(MulUploadFileDto mulUploadFileDto) {
        // Title and size are concatenated before hashing: title "a" with size 100 gives "a100". A
        // null title or size is appended as "null".
        String titleSize = new StringBuffer().append(mulUploadFileDto.getTitle()).append(mulUploadFileDto.getFileSize()).toString();
        String titleSizeMd5 = MD5.stringToMD5(titleSize);
        return titleSizeMd5;
    }

    @Override
    public JSONObject findPageForYumi(ProductMainResourceVo productMainResourceVo) {
        handleProductMainResourceVo(productMainResourceVo);
        // These overwrite any caller-supplied status and transcode status, so Yumi paging only
        // sees active, transcoded resources.
        productMainResourceVo.setStatus(MaterialConstants.activeStatus);
        //已转码的
        productMainResourceVo.setTranscodeStatus(1);
        log.info("yumi分页查询参数：{}", JSON.toJSONString(productMainResourceVo));
        PageResult<ProductMainResource> productMainResourcePageResult = pageQuery(productMainResourceVo);
        JSONObject result = new JSONObject();
        result.put("pageNum", productMainResourcePageResult.getCurrentPage());
        result.put("pageSize", productMainResourcePageResult.getPageSize());
        result.put("total", productMainResourcePageResult.getTotalRecords());
        List<YumiProductDto> yumiProductDtoList = new ArrayList<>();
        // Page records are converted one-to-one in their original order before the Yumi-specific
        // processing.
        productMainResourcePageResult.getPageRecords().forEach(item -> {
            yumiProductDtoList.add(new YumiProductDto(item));
        });
        yumiUtil.handleYumiProductDto(yumiProductDtoList);
        result.put("content", yumiProductDtoList);
        return result;
    }

    @Override
    public List<ProductMainResource> getDetailForYumi(Map<String, Object> map) {
        return productMainResourceDao.getDetailForYumi(map);
    }

    /**
     * This is a synthetic root that is never loaded from the database. Its id and parentid are
     * both 0, and its children list starts empty for callers to fill.
     */
    private ProductMainResourceFolder buildRootFolder() {
        ProductMainResourceFolder folder = new ProductMainResourceFolder();
        folder.setName("我的资源");
        folder.setId(0L);
        folder.setParentid(0L);
        folder.setFlag("1");
        folder.setChildren(new ArrayList<>());
        return folder;
    }

    @Override
    public List<Long> getAllAvailableResourcesIds() {
        return productMainResourceDao.selectList("getAllAvailableResourcesIds", null);
    }

    @Override
    public List<Long> getAllAvailableResourcesIdsByTenantid(String tenantid) {
        Map<String, String> params = new HashMap<>();
        params.put("tenantid", tenantid);
        return productMainResourceDao.selectList("getAllAvailableResourcesIdsByTenantid", params);
    }

    @Override
    public List<String> getAllTenantIds() {
        return productMainResourceDao.selectList("getAllTenantIds", null);
    }

    @Override
    public List<Map> getAiStatusByIds(List<Long> idList) {
        return productMainResourceDao.getAiStatusByIds(idList);
    }

    /**
     * 统一图片，视频等资源 导入方法
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public ResultDTO<SourceImportDto> saveSource(ResourceImportVo resourceImportVo) {

        //参数校验
        checkParams(resourceImportVo);
        //解析user
        parseUserOnImport(resourceImportVo);
        // By this point checkParams has set the type from the origin file's suffix, and
        // parseUserOnImport has installed the importing user in the session. Everything below
        // reads the user from UserSession.
        String intellectCheck = resourceImportVo.getIntellectCheck();
        boolean isAiCheck = true;
        // Only the exact string "0" disables the AI check. A null, empty or any other value keeps
        // the default of true.
        if (StringUtil.isNotEmpty(intellectCheck) && "0".equals(intellectCheck)) {
            //intellectCheck为0时不发起智能审核，否则默认发起
            log.info("分片上传回调，所带的intellectCheck参数：" + intellectCheck);
            isAiCheck = false;
        }
        String callBackInfo = resourceImportVo.getCallBackInfo();
        String cmsCheck = "";
        Long size = null;
        if (StringUtil.isNotEmpty(callBackInfo)) {
            // callBackInfo must parse as JSON when it is present. A parse failure throws and
            // aborts the import.
            CallBackInfo backInfo = JSON.parseObject(callBackInfo, CallBackInfo.class);
            Integer importType = backInfo.getImportType();
            // Import type 8 in the callback info returns before type dispatch, user lookup and all
            // post-processing below.
            if (importType != null && 8 == importType) {
                return mulFileUploadSqImage(resourceImportVo);
            }
            cmsCheck = backInfo.getIntellectCheck();
            log.info("cms上传入库，cmsCheck:{}", cmsCheck);
            // Any non-empty cmsCheck turns the AI check back on, even when intellectCheck was "0".
            if (StringUtil.isNotEmpty(cmsCheck)) {
                isAiCheck = true;
            }
            size = backInfo.getFileSize();
            log.info("收到的文件大小：{}", size);
        }
        // These are effectively-final copies of values built up above, so the anonymous
        // afterCommit callback can capture them.
        final boolean isAiCheckFlag = isAiCheck;
        final String cmsCheckFlag = cmsCheck;
        final Long fileSize = size;

        // Captured for the afterCommit hook, which uses it for syncTask.
        final User user = UserSession.get();
        final int type = resourceImportVo.getType();
        boolean isImage = false;

        ResultDTO<ProductMainResource> result = null;

        if (ResourceTypeEnum.video.getType() == type) {

            result = videoImportServiceImpl.receive(resourceImportVo);

        } else if (ResourceTypeEnum.audio.getType() == type) {

            result = audioImportServiceImpl.receive(resourceImportVo);

        } else if (ResourceTypeEnum.image.getType() == type) {

            result = imageImportServiceImpl.receive(resourceImportVo);
            isImage = true;
        } else if (ResourceTypeEnum.text.getType() == type) {

            result = textImportServiceImpl.receive(resourceImportVo);
        } else if (ResourceTypeEnum.others.getType() == type) {
            //其他文件类型
            result = textImportServiceImpl.receive(resourceImportVo);
        } else {

            // Unknown types fail here. The "others" type above reuses the text importer.
            result = ResultDTO.fail("系统错误了");
        }

        if (result.isSuccess()) {

            final ProductMainResource pmr = result.getData();

            final int importType = resourceImportVo.getImportType();

            // The download call is made inside the transaction. Its response is only logged, so a
            // failed call does not fail the import.
            if (7 == importType) {
                //下载入库方式
                handleDownload(pmr);
            }

            // An operation log is written only for the content application with import type 3. The
            // same condition gates the after-commit block.
            if (ApplicationSourceEnum.isContent() && 3 == importType) {
                List<OperateLogVo> operateLogVoList = getOperateLogVosOnSaveSource(user, pmr);
                crmsUniversalOperationLogService.batchSave(operateLogVoList);
            }

            // The message task row is saved inside the transaction. Only its sending is deferred
            // to afterCommit, so the row and the import commit or roll back together.
            KafkaMessageTask kafkaMessageTask = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), user.getTenantId(), Lists.newArrayList(pmr.getId()));
            // Everything registered here runs only after the surrounding transaction commits. A
            // rolled-back import therefore sends no Kafka message, writes no Redis flags and
            // reports no storage. An exception thrown in here cannot undo the import, because the
            // import is already committed.
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
                @Override
                public void afterCommit() {
                    kafkaEsService.sendMessageToKafka(kafkaMessageTask);
                    if (ApplicationSourceEnum.isContent() && 3 == importType) {
                        if (ResourceTypeEnum.video.getType() == type || ResourceTypeEnum.audio.getType() == type) {
                            //将ai分析标识设置到缓存中
                            log.info("素材：{} 分片上传服务回调，保存视频，音频的ai分析标识：{}", pmr.getContentSourceId(), isAiCheckFlag);
                            // Audio and video get no task here. Their flags are left in Redis
                            // under keys made of the content source id plus a suffix, for example
                            // "123_isAiCheckFlag" holding "true" or "false".
                            String redisKey = pmr.getContentSourceId() + "_isAiCheckFlag";
                            redisTemplate.opsForValue().set(redisKey, String.valueOf(isAiCheckFlag));
                            if (StringUtil.isNotEmpty(cmsCheckFlag)) {
                                String cmsCheckKey = pmr.getContentSourceId() + "_cmsCheckFlag";
                                redisTemplate.opsForValue().set(cmsCheckKey, cmsCheckFlag);
                            }
                        } else {
                            //非音视频资源
                            if (isAiCheckFlag) {
                                // Non-audio/video resources start the async task right away, but
                                // only when the AI check is on.
                                mainResourceAsyncService.syncTask(pmr, user);
                            } else {
                                log.info("图片是否发起ai审核：" + isAiCheckFlag);
                            }
                        }
                        // A size already stored on the resource is reported as is. Otherwise it is
                        // measured on disk, and only a positive result is reported and written
                        // back.
                        Long pmrFileSize = pmr.getFileSize();
                        if (StringUtil.isNotEmpty(pmrFileSize)) {
                            cmcMessageService.sendStorageToCmc(UserSession.get(), pmrFileSize, "storage", "nas", ApplicationSourceEnum.CURRENT_APPLICATION.getProductId());
                        } else {
                            //如果上传文件中没有文件大小，则通过path计算大小
                            log.info("未接收到文件size参数，通过path开始计算文件大小");
                            Long aLong = calculateFileSize(resourceImportVo);
                            log.info("计算出的文件大小：{}", aLong);
                            pmrFileSize = aLong;
                            if (aLong > 0) {
                                //如果获取到文件大小，则发送到cmc
                                cmcMessageService.sendStorageToCmc(UserSession.get(), aLong, "storage", "nas", ApplicationSourceEnum.CURRENT_APPLICATION.getProductId());
                                ProductMainResource productMainResource = new ProductMainResource();
                                productMainResource.setId(pmr.getId());
                                productMainResource.setFileSize(aLong);
                                // Only the id and the new size are set, so this updates just the
                                // file size of the existing row.
                                productMainResourceDao.updateById(productMainResource);
                            }
                        }

                        log.info("pmrFileSize:{}", pmrFileSize);

                        // This compares the size declared in the callback info with the stored or
                        // measured size. A mismatch is written to the product log and does not
                        // fail the import.
                        if (StringUtil.isNotEmpty(fileSize) && StringUtil.isNotEmpty(pmrFileSize)) {
                            if (!fileSize.equals(pmrFileSize)) {
                                //文件大小不一致，记录日志
                                log.info("上传的文件大小与实际文件大小不一致，资源id：{}", pmr.getId());
                                String actionDetail = "上传的文件大小与实际文件大小不一致，上传文件大小：" + fileSize + "，实际文件大小：" + pmrFileSize;
                                ProductLogUtil.saveProductLog(pmr.getContentSourceId(), ProductActionEnum.FILESIZE.getType(), actionDetail);
                            }
                        }
                    }
                }
            });

            // Unlike the Kafka task above, this message is sent before commit.
            if (ApplicationSourceEnum.isQiZhi()) {
                UploadMessage uploadMessage = buildGroupMessage(user, pmr);
                messagingService.sendLogActionMessage(uploadMessage, LogActionMessageEnum.UPLOAD);
            }

            SourceImportDto sourceImportDto = new SourceImportDto();
            BeanUtils.copyProperties(pmr, sourceImportDto);

            // The key frame URL uses the row's own storage code, while the source URL below uses
            // the main storage code.
            String keyFrameUrl = fullKeyFrameUrl(pmr);
            sourceImportDto.setKeyFrameUrl(keyFrameUrl);
            sourceImportDto.setFolderId(pmr.getParentId());
            // The origin-rate file supplies the preview path. Without it a failure result is
            // returned rather than thrown, so the transaction still commits and the after-commit
            // work still runs.
            ResourceImportFileVo fileVo = resourceImportVo.getFiles().stream()
                    .filter(item -> item.getType().equals(RateTypeEnum.origin.getType()))
                    .findFirst().orElse(null);
            if (fileVo == null) {
                return ResultDTO.fail("未查找到原码");
            }
            String domain = null;
            if (isImage) {
                domain = ConfigUtil.getGlobalConfig(GlobalConfigEnum.PREVIEW_IMAGE_DOMAIN);
            } else {
                domain = ConfigUtil.getGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);
            }
            // The source URL is built as domain, then main storage code, then the origin file
            // path. Image imports use the image preview domain, and all other types use the
            // material domain.
            sourceImportDto.setSourceUrl(PathUtil.builderPath(domain, storageUtil.readMainStorageConfig().getCode().toString(), fileVo.getPath()));
            return ResultDTO.success(sourceImportDto);
        }
        return ResultDTO.fail(result.getMessage());
    }

    private String fullKeyFrameUrl(ProductMainResource pmr) {
        String keyFrame = pmr.getKeyFrame();
        // Keyframes that already start with http are returned untouched. Relative ones get the
        // image domain plus the resource's own storage code. If that storage config is missing,
        // the value stays relative.
        if (StringUtil.isNotEmpty(keyFrame) && !keyFrame.startsWith("http")) {
            String domain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_IMAGE_DOMAIN);
            Integer storageId = pmr.getStorageId();
            StorageConfig storageConfig = storageUtil.readStorageConfig(storageId);
            if (Objects.nonNull(storageConfig)) {
                keyFrame = PathUtil.builderPath(domain, String.valueOf(storageConfig.getCode()), keyFrame);
            }
        }
        return keyFrame;
    }

    /**
     * Only the first origin-rate file is measured. An http path stops the loop with 0, and an
     * empty file list also gives 0. File.length returns 0 for a missing file, so 0 means "unknown"
     * to the caller.
     */
    private Long calculateFileSize(ResourceImportVo resourceImportVo) {
        Long fileSize = Long.valueOf(0);
        final User user = UserSession.get();
        StorageConfig mainStorageConfig = storageUtil.readMainStorageConfig();
        List<ResourceImportFileVo> files = resourceImportVo.getFiles();
        for (ResourceImportFileVo fileVo : files) {
            if (!fileVo.getType().equals(RateTypeEnum.origin.getType())) {
                continue;
            }
            String path = fileVo.getPath();
            if (path.startsWith("http")) {
                //外部资源，不计算文件大小
                log.info("外部资源，不计算文件大小");
                break;
            }
            String relativeUrl;
            // This cuts off anything before the tenant id. With tenant "t1", "/x/t1/a.mp4" becomes
            // "t1/a.mp4", which is then joined to the main storage mount. A path that starts with
            // the tenant id (index 0) is kept whole.
            if (path.indexOf(user.getTenantId()) > 0) {
                relativeUrl = path.substring(path.indexOf(user.getTenantId()));
            } else {
                relativeUrl = path;
            }
            String pathUrl = PathUtil.builderPath(mainStorageConfig.getMount(), relativeUrl);
            File file = new File(pathUrl);
            fileSize = file.length();
            log.info("通过path计算文件大小:{}", fileSize);
            break;
        }
        return fileSize;
    }

    private List<OperateLogVo> getOperateLogVosOnSaveSource(User user, ProductMainResource
            pmr) {
        //操作日志上报
        log.info("浏览器信息:{},ip:{}", user.getUserAgent(), user.getIp());
        // Returns a one-entry list: an upload log for the resource, with its id as source id and
        // its title in both the title and the info text.
        List<OperateLogVo> operateLogVoList = Lists.newArrayList();
        OperateLogVo operateLogVo = new OperateLogVo();
        operateLogVo.setSourceId(String.valueOf(pmr.getId()));
        operateLogVo.setSourceTitle(pmr.getTitle());
        operateLogVo.setOperateType(OperateTypeEnum.UPLOAD.getType());
        operateLogVo.setOperateInfo("上传素材:" + pmr.getTitle());
        operateLogVoList.add(operateLogVo);
        return operateLogVoList;
    }

    private void handleDownload(ProductMainResource pmr) {
        DownloadTaskMessage downloadTaskMessage = pmr.getDownloadTaskMessage();

        if (downloadTaskMessage == null) {
            return;
        }

        String magnet_url = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.MAGNET_URL);
        // This posts the download task message as a JSON body to the configured base URL plus
        // "helper/location". A null task message returns before this call.
        String taskResult = HttpClientUtil.doPostByHeaderAndBody(PathUtil.builderPath(magnet_url, "helper/location"), null, JSON.toJSONString(downloadTaskMessage));
        log.info("添加下载任务返回结果:{}", taskResult);
    }

	/**
	 * Single-resource form of buildUploadMessage.
	 */
	private UploadMessage buildGroupMessage(User user, ProductMainResource pmr) {

		UploadMessage uploadMessage = new UploadMessage();
		UploadLogResource uploadLogResourceMessage = UploadLogResource.buildMessage(pmr, user);
		uploadMessage.uploadedResources.add(uploadLogResourceMessage);
		return uploadMessage;
	}

	@Override
	public ResultDTO retryTranscode(TranscodeAgainVo transcodeAgainVo) {
		// Finds the resource by id, or by content source id when id is null, and checks whether it
		// may be transcoded again. Content applications retry only status 2 outside the recycle
		// bin. Other applications refuse status 0, recycled rows and anyone but the creator. Video
		// and audio go to their importers with the row attached, and other types get a failure.
		// Example: a video with status 1 is refused in content mode, but elsewhere its creator may
		// retry it.
		User user = UserSession.get();

		Long id = transcodeAgainVo.getId();
		String contentSourceId = transcodeAgainVo.getContentSourceId();
		ProductMainResource productMainResource = null;
		if (id != null) {
			productMainResource = (ProductMainResource) this.productMainResourceDao.getById(id);
		} else if (contentSourceId != null) {
			productMainResource = this.productMainResourceDao.getProductMainResourceBySourceId(contentSourceId);
		} else {
			Assert.state(false, "id和contentSourceId不能都为空");
		}
		Assert.notNull(productMainResource, "资源不存在");
		Integer transcodeStatus = productMainResource.getTranscodeStatus();

		if (ApplicationSourceEnum.isContent()) {
			Assert.state((2 == transcodeStatus.intValue()), "转码失败的资源才能重新转码");
			Integer status = productMainResource.getStatus();

			Assert.state((status.intValue() != -1), "回收站中的资源不能重新转码");

		} else {
			Assert.state((0 != transcodeStatus.intValue()), "转码中的资源不能重新转码");
			Integer status = productMainResource.getStatus();
			Assert.state((status.intValue() != -1), "回收站中的资源不能重新转码");
			Assert.state(user.getUserId().equals(productMainResource.getAddUserId()), "用户没有该资源的重新转码权限");

		}
		transcodeAgainVo.setProductMainResource(productMainResource);


		//开始转码
		Integer type = productMainResource.getType();
		if (ResourceTypeEnum.video.getType() == type.intValue()) {
			this.videoImportServiceImpl.retryTranscode(transcodeAgainVo);
		} else if (ResourceTypeEnum.audio.getType() == type.intValue()) {
			this.audioImportServiceImpl.retryTranscode(transcodeAgainVo);
		} else {
			return ResultDTO.fail("该资源类型不支持转码");
		}
		return ResultDTO.success();
	}

	/**
	 * Validates an import before any user is resolved. The origin type must be a known source
	 * system. At least one of CMC id, user name or default user name is needed. The file list must
	 * be non-empty and hold a file of type 0, whose path then decides the resource type.
	 */
	private void checkParams(ResourceImportVo resourceImportVo) {
		SourceSystemEnum sourceSystem = SourceSystemEnum.getSourceSystemById(resourceImportVo.getOriginType());
		Assert.notNull(sourceSystem, "来源类型不存在");

		if (StringUtil.isEmpty(resourceImportVo.getLogin_cmc_id()) && StringUtil.isEmpty(resourceImportVo.getUserName()) && StringUtil.isEmpty(resourceImportVo.getDefaultUsername())) {
			Assert.state(false, "用户名和默认用户名不能都为空");
		}

		List<ResourceImportFileVo> files = resourceImportVo.getFiles();
		Assert.notEmpty(files, "码率文件数据不能为空");

		// 获取源码文件
		ResourceImportFileVo srcFile = (ResourceImportFileVo) files.stream().filter(rif -> (rif.getType() != null && rif.getType().intValue() == 0)).findAny().orElse(null);

		Assert.notNull(srcFile, "源码信息不能为空");

		//判断资源类型
		fullType(resourceImportVo, srcFile);

	}

	/**
	 * The suffix is the text after the last dot, passed as is. For example, /t1/a.MP4 gives MP4,
	 * which ResourceSuffixEnum maps to a type. A path with no dot passes the whole path.
	 */
	private void fullType(ResourceImportVo resourceImportVo, ResourceImportFileVo srcFile) {
		String path = srcFile.getPath();

		Assert.state(StringUtil.isNotEmpty(path), "文件地址不能为空");
		int indexOf = path.lastIndexOf(".");
		String suffix = path.substring(indexOf + 1);
		int type = ResourceSuffixEnum.getResourceTypeBySuffix(suffix);
		resourceImportVo.setType(type);
	}

	/**
	 * Installs the importing user in the session, with loginType defaulting to CMC. For CMC logins
	 * outside import type 6, a CMC id and tenant id set the session directly. Otherwise the Redis
	 * user cache is searched by user name or default user name, and the first group in group_info
	 * supplies the group. Every other case builds the user directly from the request fields.
	 */
	private void parseUserOnImport(ResourceImportVo resourceImportVo) {
		int importType = resourceImportVo.getImportType();
		String loginType = "";
		String callBackInfo = resourceImportVo.getCallBackInfo();
		if (StringUtil.isNotEmpty(callBackInfo)) {
			CallBackInfo backInfo = JSON.parseObject(callBackInfo, CallBackInfo.class);
			loginType = backInfo.getLoginType();
		}
		if (StringUtil.isEmpty(loginType))
			loginType = LoginTypeEnum.CMC.getType();
		if (6 != importType && LoginTypeEnum.CMC.getType().equals(loginType)) {
			String login_cmc_id = resourceImportVo.getLogin_cmc_id();
			String login_cmc_tid = resourceImportVo.getLogin_cmc_tid();
			if (StringUtil.isNotEmpty(login_cmc_id) && StringUtil.isNotEmpty(login_cmc_tid)) {
				//优先判断cmc用户信息是否存在
				UserSession.set(login_cmc_id, login_cmc_tid);
				// The request's tenant id is overwritten with the tenant resolved for the CMC
				// user, so later steps read that tenant.
				resourceImportVo.setTenantId(UserSession.get().getTenantId());
			} else {
				//按用户名获取用户信息
				String userName = resourceImportVo.getUserName();
				String defaultUsername = resourceImportVo.getDefaultUsername();
				JSONObject userInfos = null;
				if (StringUtil.isNotEmpty(userName)) {
					userInfos = this.getConfigFromRedis.catchUserByTenantIdAndName(resourceImportVo.getTenantId(), userName);
				} else if (StringUtil.isNotEmpty(defaultUsername)) {
					userInfos = this.getConfigFromRedis.catchUserByTenantIdAndName(resourceImportVo.getTenantId(), defaultUsername);
				}
				Assert.notNull(userInfos, "用户信息获取失败");
				JSONObject userObj = null;
				// The requested name's entry is preferred. Falling back to the default user
				// records the requested name as the expected user name.
				if (userInfos.getJSONObject(userName) != null) {
					userObj = userInfos.getJSONObject(userName);
					String login_name = userObj.getString("login_name");
					UserSession.setInfo(resourceImportVo.getTenantId(), login_name);
				} else if (userInfos.getJSONObject(defaultUsername) != null) {
					userObj = userInfos.getJSONObject(defaultUsername);
					String login_name = userObj.getString("login_name");
					UserSession.setInfo(resourceImportVo.getTenantId(), login_name);
					//存入期望用户名
					UserSession.get().setExpectedUsername(userName);
				} else {
					throw new RuntimeException("默认用户配置错误");
				}
				String user_token = userObj.getString("user_token");
				User user = UserSession.get();
				user.setUserId(user_token);
				String spiderUserId = userObj.getString("spider_user_id");
				user.setSpiderUserId(spiderUserId);
				user.setUserNick(userObj.getString("user_nick"));
				user.setUserPic(userObj.getString("user_pic"));
				if (userObj.containsKey("group_info")) {
					String user_group_id = userObj.getJSONArray("group_info").getJSONObject(0).getString("user_group_id");
					String group_title = userObj.getJSONArray("group_info").getJSONObject(0).getString("group_title");
					log.info("用户组织id:{},用户组织名称：{}", user_group_id, group_title);
					user.setUserGroupId(user_group_id);
					user.setGroupTitle(group_title);
				}
			}
		} else {//其他直接设置用户信息
			UserSession.setInfo(resourceImportVo.getTenantId(), null);
			User user = UserSession.get();
			user.setUserId(resourceImportVo.getUserId());
			user.setUserNick(resourceImportVo.getUserNick());
			user.setUserName(resourceImportVo.getUserName());
			UserSession.set(user);
		}
	}

	@Override
	public List<ProductMainResource> getAllResources(Map<String, Integer> map) {
		return this.productMainResourceDao.selectList("getAllUnlockedResources", "");
	}

	@Override
	public ProductMainResource getByResourceId(Long resourceId) {

		return (ProductMainResource) this.productMainResourceDao.selectOne("getByResourceId", resourceId);
	}

	@Override
	public List<ProductMainResource> getResourceByTenantId(String tenantId) {
		List<ProductMainResource> resources = null;

		resources = this.productMainResourceDao.selectList("getByTenantId", tenantId);
		return resources;
	}

	@Override
	public List<ProductMainResource> getAllOfflineResource() {
		return this.productMainResourceDao.selectList("getByLineStatus", "");
	}

	@Override
	public UserDefinedColumnVo getUserDefinedColumn(UserDefinedColumnVo userDefinedColumnVo) {
		// Returns the row with data reduced to the value under key "10". The loop clears data for
		// each other key until it meets "10", so a missing key leaves "" and an empty JSON object
		// leaves data as stored. Returns null when the row is missing.
		UserDefinedColumnVo userDefinedColumnVo1 = this.productMainResourceDao.getUserDefinedColumnById(userDefinedColumnVo.getId());
		if (ObjectUtils.isEmpty(userDefinedColumnVo1)) {
			return null;
		}
		JSONObject jsonObject = JSONObject.parseObject(userDefinedColumnVo1.getData());

		for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
			if (entry.getKey().equals("10")) {
				userDefinedColumnVo1.setData(entry.getValue().toString());
				break;
			} else {
				userDefinedColumnVo1.setData("");
			}
		}
		return userDefinedColumnVo1;
	}

	@Override
	@Transactional(rollbackFor = {Exception.class}, propagation = Propagation.REQUIRED)
	public void updateUserDefinedColumn(UserDefinedColumnVo userDefinedColumnVo) {
		// Stores the parsed data under key "10" of the resource's column values, creating the
		// record when it is absent and keeping its other keys otherwise. Folders and missing
		// resources are refused. The index message is sent immediately.
		ProductMainResource productMainResource = (ProductMainResource) this.productMainResourceDao.getById(userDefinedColumnVo.getId());
		if (ObjectUtils.isEmpty(productMainResource)) {
			Assert.isTrue(false, "资源不存在");
		}
		if (productMainResource.getType().intValue() == ResourceTypeEnum.folder.getType()) {
			Assert.isTrue(false, "文件夹不能设置编目信息");
		}

		ProductColumnValueVideo resultVo = this.productColumnValueVideoService.getById(productMainResource.getContentSourceId());
		if (ObjectUtils.isEmpty(resultVo)) {
			ProductColumnValueVideo productColumnValueVideo = new ProductColumnValueVideo();
			Map<String, Object> map = new HashMap();
			map.put("10", JSONObject.parseObject(userDefinedColumnVo.getData()));

			productColumnValueVideo.setId(productMainResource.getContentSourceId());
			productColumnValueVideo.setValue(JSON.toJSONString(map));
			productColumnValueVideo.setType(productMainResource.getType());
			productColumnValueVideo.setAddTime(new Date());
			this.productColumnValueVideoService.save(productColumnValueVideo);
		} else {
			JSONObject jsonObject = JSONObject.parseObject(resultVo.getValue());
			jsonObject.put("10", JSONObject.parseObject(userDefinedColumnVo.getData()));
			resultVo.setValue(JSON.toJSONString(jsonObject));
			this.productColumnValueVideoService.update(resultVo);
		}

		//更新索引
		KafkaMessageTask kafkaMessageTask = this.kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), productMainResource.getTenantid(), Lists.newArrayList(new Long[]{productMainResource.getId()}), null);
		this.kafkaEsService.sendMessageToKafka(kafkaMessageTask);
	}

	@Override
	public boolean hasRecycleResource(List<Long> targetIds) {
		List<ProductMainResource> list = this.productMainResourceDao.getRecycleResourceByIds(targetIds);
		return !CollectionUtils.isEmpty(list);
	}

	@Override
	public boolean hasTranscodingResource(List<Long> targetIds) {
		List<ProductMainResource> list = this.productMainResourceDao.getTranscodingResourceByIds(targetIds);
		return !CollectionUtils.isEmpty(list);
	}

	@Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public void handleTranscodingSources() {
		// 43200000 ms is 12 hours, so the cutoff is 12 hours before now. A run at 14:00, for
		// example, passes 02:00 of the same day. Matched rows are updated in one call, then each
		// gets a failed transcode task message and an index message.
		long time = (new Date()).getTime();
		long half = 43200000L;
		long sTime = time - half;
		String timeStr = DateUtil.timeStampToString(sTime, null);

		List<ProductMainResourceSample> prsList = this.productMainResourceDao.getResourcesByOverTime(timeStr);
		log.info("转码中的资源超时数量:{}", prsList.size());
		if (!org.springframework.util.CollectionUtils.isEmpty(prsList)) {

			List<Long> idList = (List<Long>) prsList.stream().map(ProductMainResourceSample::getId).collect(Collectors.toList());
			this.productMainResourceDao.updateTranscodeStatusByIds(idList);
			for (ProductMainResourceSample pmr : prsList) {
				String title = pmr.getTitle();
				String contentSourceId = pmr.getContentSourceId();
				String tenantId = pmr.getTenantId();
				TaskUploadMessage taskUploadMessage = ProductUtil.getTaskUploadMessage(tenantId, "crms_admin", "transcode", TaskKafkaStatusEnum.FAILURE.getType(), title, contentSourceId, "crms_admin");
				this.messagingService.sendTaskMessageMainThread(taskUploadMessage, "submit");

				KafkaMessageTask kafkaMessageTask = this.kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), tenantId, Lists.newArrayList(new Long[]{pmr.getId()}));
				this.kafkaEsService.sendMessageToKafka(kafkaMessageTask);
			}
		}
	}

	@Override
	public List<ProductMainResource> getNotDelNasResourceByIds(List<Long> ids) {
		return this.productMainResourceDao.getNotDelNasResourceByIds(ids);
	}

	@Override
	public List<ProductMainResource> getNotDelNasResourceByParentId(Long id) {
		return this.productMainResourceDao.getNotDelNasResourceByParentId(id);
	}

	@Override
	public List<Long> getOssResourceId(List<Long> longList) {
		return this.productMainResourceDao.getOssResourceId(longList);
	}

	@Override
	public PageResult<ProductMainResourceListDto> rpPageAllResource(PageAllResourceVo vo) {
		// Translates a resource-pool page request into the standard query and runs findPage.
		// moveFolderFlag "1" lifts the parent restriction there, and outside vcloud it also lifts
		// the status filter.
		ProductMainResourceVo condition = new ProductMainResourceVo();

		BeanUtils.copyProperties(vo, condition);

		condition.setMoveFolderFlag(String.valueOf(1));

		// 处理搜索关键字
		String keywords = vo.getKeywords();
		if (StringUtils.isNotBlank(keywords)) {
			// Keywords search the title when keywordsActOn is null or 0, the creator's real name
			// when it is 1, and nothing for any other value.
			if (vo.getKeywordsActOn() == null || vo.getKeywordsActOn().intValue() == 0) {
				condition.setTitle(keywords);
			} else if (vo.getKeywordsActOn().intValue() == 1) {
				condition.setAddUserRealname(keywords);
			}
		}

		// 只查未入管理的资源
		if (vo.getExcludeAdmin()) {
			// excludeAdmin overwrites resourceStatus on the request with 0, so the status switch
			// below adds no further filter.
			vo.setResourceStatus(0);
			condition.setAdminStatus(AdminStatusEnum.OUT.getStatus());
		}

		// 处理资源状态
		Integer resourceStatus = vo.getResourceStatus();
		// resourceStatus must be set when excludeAdmin is off. 1 filters by a successful examine
		// flag, 2 by pool published status, and 3 by admin-library membership.
		if (resourceStatus.intValue() == 1) {
			condition.setExamineFlag(ResourceAiStatusEnum.SUCCESS.getType());
		} else if (resourceStatus.intValue() == 2) {
			condition.setPubStatus(RpResourcePubStatusEnum.IN.getStatus());
		} else if (resourceStatus.intValue() == 3) {
			condition.setAdminStatus(AdminStatusEnum.IN.getStatus());
		}

		// 按来源筛选
		Integer sourceFlag = vo.getSourceFlag();
		if (sourceFlag != null) {
			List<Integer> ids = new ArrayList<>();
			// sourceFlag 0 means user uploads, 1 the "tool" group of source ids, 2 SL import, and
			// any other value the "other" group.
			if (sourceFlag.intValue() == 0) {
				ids.add(SourceSystemEnum.USERS_TO_UPLOAD.getId());
			} else if (sourceFlag.intValue() == 1) {
				ids.addAll(SourceSystemEnum.getSourceIdCollection("tool"));
			} else if (sourceFlag.intValue() == 2) {
				ids.add(SourceSystemEnum.SL_IMPORT_TYPE.getId());
			} else {
				ids.addAll(SourceSystemEnum.getSourceIdCollection("other"));
			}
			condition.setSourceSystemIds(ids);
		}

		// 排除自己
		if (vo.getExcludeSelf()) {
			condition.setExcludeAddUserId(UserSession.get().getUserId());
		}

		return findPage(condition);
	}

	@Override
	@Transactional
	public Integer updatePubStatus(List<Long> resourceIds, Integer pubStatus) {
		Map<String, Object> params = new HashMap<>();
		params.put("resourceIds", resourceIds);
		params.put("pubStatus", pubStatus);
		return this.productMainResourceDao.updateBySql("updatePubStatus", params);
	}

	@Override
	public List<ProductMainResource> getInAdminResource(List<Long> saveIds) {
		return this.productMainResourceDao.getInAdminResource(saveIds);
	}

	@Override
	public void updateAuditStatus(String contentSourceId, Integer status) {
		Map<String, Object> params = new HashMap<>();
		params.put("contentSourceId", contentSourceId);
		params.put("auditStatus", status);
		this.productMainResourceDao.updateBySql("updateAuditStatus", params);
	}

	@Override
	public void updateAuditStatus(List<Long> idList, Integer status) {
		Map<String, Object> params = new HashMap<>();
		params.put("idList", idList);
		params.put("auditStatus", status);
		this.productMainResourceDao.updateBySql("updateAuditStatusByIdList", params);
	}

    @Override
    public void updateKeyFrameByContentSourceId(String contentSourceId, String keyFrame) {
        Map<String, Object> params = new HashMap<>();
        params.put("contentSourceId", contentSourceId);
        params.put("KeyFrame", keyFrame);
        productMainResourceDao.updateBySql("updateKeyFrameByContentSourceId", params);
    }

    /**
     * 自建质检回调
     *
     * @param xml
     * @return
     */
    @Override
    public ResultDTO doZjCallback(String xml) {
        // Only status "256" is acted on. Any other status, or a missing contentSourceId, still
        // returns success, so the sender always gets an acknowledgement.
        MpcSubDataDto subDataDto = XmlMpcUtil.analysisXml(xml);
        String callBackStatus = subDataDto.getCallBackStatus();

        if ("256".equals(callBackStatus)) {
            String contentSourceId = subDataDto.getContentSourceId();
            if (contentSourceId != null) {
                ProductMainResource productMainResource = this.getProductMainResourceBySourceId(contentSourceId);
                if (productMainResource == null) {
                    log.info("主表数据不存在,回调失败,资源id:{}", contentSourceId);
                    return ResultDTO.fail("主表数据不存在,回调失败");
                }
                Long resourceId = productMainResource.getId();
                // 删除历史
                productInspectResultService.deleteByResourceId(resourceId);
                // The earlier results were deleted just above, before this check, so a callback
                // with no bug items leaves the resource with no stored results.
                List<MpcBugItemDto> bugItemsList = subDataDto.getBugItemLst();
                if (bugItemsList != null && bugItemsList.size() > 0) {
                    // 解析 存入（质检结果）productInspectResult表以方便查询
                    JSONObject extend = new JSONObject();
                    extend.put("bugItemsList", bugItemsList);

                    String bugItemXmlPath = subDataDto.getBugItemXmlPath();
                    if (StringUtil.isNotEmpty(bugItemXmlPath)) {
                        extend.put("bugItemXmlPath", bugItemXmlPath);
                    }
                    // 保存回调和质检信息
                    // 先查询是否有存在的id的数据,有则更新,无则新增
                    MpcCallback mpcCallback = mpcCallbackService.getByResourceId(resourceId);
                    // One timestamp is shared by the callback record and every result row of this
                    // callback.
                    Date now = new Date();
                    if (mpcCallback == null) {
                        mpcCallback = new MpcCallback();
                        mpcCallback.setResourceId(resourceId);
                        mpcCallback.setContentSourceId(contentSourceId);
                        // Type 2 marks a record whose bug items are already stored as rows.
                        // dealHistoryZj only picks up type 1 records, so records written here are
                        // never migrated a second time.
                        mpcCallback.setType(2);
                        mpcCallback.setExtendinfo(JSON.toJSONString(extend));
                        mpcCallback.setCallback(xml);
                        mpcCallback.setAddtime(now);
                        mpcCallbackService.save(mpcCallback);
                    } else {
                        mpcCallback.setExtendinfo(JSON.toJSONString(extend));
                        mpcCallback.setCallback(xml);
                        mpcCallback.setModifytime(now);
                        mpcCallbackService.update(mpcCallback);
                    }

                    List<ProductInspectResult> productInspectResultList = new ArrayList<>();
                    for (MpcBugItemDto bugItemDto : bugItemsList) {
                        ProductInspectResult productInspectResult = new ProductInspectResult();
                        // Matching properties are copied from the DTO first. The fields set after
                        // this line take precedence over any copied values of the same name.
                        BeanUtils.copyProperties(bugItemDto, productInspectResult);
                        int clipIn = bugItemDto.getClipIn();
                        int clipOut = bugItemDto.getClipOut();
                        productInspectResult.setAddTime(now);
                        productInspectResult.setResourceId(resourceId);
                        productInspectResult.setContentSourceId(contentSourceId);
                        // The display times are derived from the numeric clip in and out points,
                        // so they always agree with the stored clipIn and clipOut.
                        String inTime = DateUtil.getFormatTime(clipIn);
                        String outTime = DateUtil.getFormatTime(clipOut);
                        productInspectResult.setInTime(inTime);
                        productInspectResult.setOutTime(outTime);

                        productInspectResultList.add(productInspectResult);
                    }
                    if (productInspectResultList.size() > 0) {
                        productInspectResultService.batchSave(productInspectResultList);
                    }
                }
            }
        }
        return ResultDTO.success();
    }

    @Override
    public ResultDTO getTechInfo(String taskid, BugItemVo bugItemVo) {
        // taskid comes from the parameter, or from bugItemVo when the parameter is empty. It must
        // parse as a Long, or parseLong throws NumberFormatException.
        if (StringUtil.isEmpty(taskid)) {
            if (bugItemVo == null) {
                return ResultDTO.fail("taskid不能为空");
            }
            taskid = bugItemVo.getTaskid();
            if (StringUtil.isEmpty(taskid)) {
                return ResultDTO.fail("taskid不能为空");
            }
        }
        Integer bugtype = null;
        // bugclass stays empty in this method. With that, an item is kept when bugtype is null, or
        // when its bugType equals bugtype.
        String bugclass = "";
        if (bugItemVo != null) {
            bugtype = bugItemVo.getBugtype();
        }
        // 解析 mpcCallback表中extendinfo字段
        Long resourceId = Long.parseLong(taskid);
        BugItemDto bugItemDto = new BugItemDto();
        MpcCallback mpcCallback = mpcCallbackService.getByResourceId(resourceId);
        // With no callback record, or no bugItemsList in its extendinfo, an empty BugItemDto is
        // still returned as success.
        if (mpcCallback != null) {
            String extendInfo = mpcCallback.getExtendinfo();
            if (StringUtil.isNotEmpty(extendInfo)) {
                JSONObject extend = JSONObject.parseObject(extendInfo);
                if (extend.containsKey("bugItemsList")) {
                    JSONArray bugclasses = new JSONArray();
                    JSONArray infos = new JSONArray();
                    JSONArray bugtypes = new JSONArray();
                    // Fixed class options: id 0 is 视频, 1 is 左声道, 2 is 右声道.
                    for (int i = 0; i < 3; i++) {
                        JSONObject ob = new JSONObject();
                        ob.put("id", i);
                        ob.put("name", "视频");
                        if(i==1){
                            ob.put("name", "左声道");
                        }else if(i==2){
                            ob.put("name", "右声道");
                        }
                        bugclasses.add(ob);
                    }
                    bugItemDto.setBugclasses(bugclasses);
                    JSONArray bugItemsList = extend.getJSONArray("bugItemsList");
                    HashSet<Integer> typeSet = new HashSet<>();
                    for (int i = 0; i < bugItemsList.size(); i++) {
                        JSONObject bugItem = bugItemsList.getJSONObject(i);
                        Integer type = bugItem.getInteger("bugType");
                        String bugClazz = bugItem.getString("bugClass");
                        if (bugtype == null && !StringUtil.isNotEmpty(bugclass)) {
                            infos.add(bugItem);
                        } else if (bugtype != null && StringUtil.isNotEmpty(bugclass)) {
                            if (bugtype.equals(type) && bugclass.equals(bugClazz)) {
                                infos.add(bugItem);
                            }
                        } else {
                            if (bugtype != null && bugtype.equals(type)) {
                                infos.add(bugItem);
                            }
                            if (StringUtil.isNotEmpty(bugclass) && bugclass.equals(bugClazz)) {
                                infos.add(bugItem);
                            }
                        }
                        // Types are collected from every item, not only from the kept ones, so the
                        // type options always cover the full stored list.
                        typeSet.add(type);
                    }
                    for (Integer type : typeSet) {
                        String desc = BugItemTypeEnum.getDescByType(type);
                        // Types without a description in BugItemTypeEnum are left out of the
                        // options.
                        if (StringUtil.isNotEmpty(desc)) {
                            JSONObject typeObj = new JSONObject();
                            typeObj.put("id", String.valueOf(type));
                            typeObj.put("name", desc);
                            bugtypes.add(typeObj);
                        }
                    }
                    bugItemDto.setBugtypes(bugtypes);
                    bugItemDto.setBugsource("mpc");
                    bugItemDto.setInfos(infos.toJavaList(ProductInspectResult.class));
                    // All kept items go out as a single page. For example, 7 matches give pagesize
                    // 7 and totalrecord 7.
                    bugItemDto.setCurrentpage(1);
                    bugItemDto.setTotalpage(1);
                    bugItemDto.setPagesize(infos.size());
                    bugItemDto.setTotalrecord(infos.size());
                }
            }
        }
        return ResultDTO.success(bugItemDto);
    }

    /**
     * 根据栏目数组统计视频时长
     *
     * @param tenantId
     * @param catalogs
     * @return
     */
    @Override
    public Long getSumTime(String tenantId, List<Long> catalogs) {
        Map<String, Object> map = new HashMap<>();
        map.put("tenantId", tenantId);
        map.put("catalogIds", catalogs);
        // The statement returns the summed duration through selectCount, so the result is a total
        // length, not a row count.
        return productMainResourceDao.selectCount("getSumTime", map);
    }

    /**
     * 通过外部id列表 对应集合
     *
     * @param contentSourceIds
     * @return
     */
    @Override
    public List<Long> listIdByContentSourceIdList(List<String> contentSourceIds) {
        // Null or empty input returns null rather than an empty list, so callers must check for
        // null.
        if (contentSourceIds == null || contentSourceIds.isEmpty()) {
            return null;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("contentSourceIdList", contentSourceIds);
        return productMainResourceDao.selectList("listIdByContentSourceIdList", params);
    }

    /**
     * 根据流程id查询视频详细信息
     *
     * @param flowId
     * @return
     */
    @Override
    public List<ProductMainResource> listByFlowId(String flowId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("flowId", flowId);
        // Results are limited to the tenant of the current session, so a user session must be
        // present.
        param.put("tenantId", UserSession.get().getTenantId());
        return productMainResourceDao.selectList("listByFlowId", param);
    }

    /**
     * 通过contentSourceId 赋值给对应数据 flowId
     */
    @Override
    public void saveFlowIDByContentSourceID(String contentSourceID, String flowID) {
        HashMap<String, String> param = new HashMap<>();
        param.put("flowId", flowID);
        // The map keys, including the casing of "contentSourceID", must match the parameter names
        // in the named SQL statement. The same applies to "KeyFrame" above.
        param.put("contentSourceID", contentSourceID);
        productMainResourceDao.updateBySql("saveFlowIDByContentSourceID", param);
    }

    /**
     * 质检回调数据处理
     */
    @Override
    public void dealHistoryZj() {
        // 执行数据迁移 mpcCallback-->productInspectResult
        MpcCallbackVo mpcCallbackVo = new MpcCallbackVo();
        // Only type 1 records are migrated. Each is set to type 2 afterwards, so running this
        // again skips records already handled.
        mpcCallbackVo.setType(1);
        List<MpcCallback> mpcCallbackList = mpcCallbackService.findList(mpcCallbackVo);
        log.info("需要处理历史数据总数：{}", mpcCallbackList.size());
        // Records are processed concurrently and in no fixed order. Each record only writes its
        // own rows and its own callback update.
        mpcCallbackList.parallelStream().forEach(mpcCallback -> {
            Long resourceId = mpcCallback.getResourceId();
            String contentSourceId = mpcCallback.getContentSourceId();
            String extendinfo = mpcCallback.getExtendinfo();
            Date now = new Date();
            if (StringUtil.isNotEmpty(extendinfo)) {
                JSONObject obj = JSONObject.parseObject(extendinfo);
                JSONArray bugItemsList = obj.getJSONArray("bugItemsList");
                List<ProductInspectResult> productInspectResultList = new ArrayList<>();
                for (int i = 0; i < bugItemsList.size(); i++) {
                    JSONObject bugItem = bugItemsList.getJSONObject(i);
                    ProductInspectResult productInspectResult = new ProductInspectResult();
                    // clipIn, clipOut and bugType are unboxed to int, so every stored item must
                    // carry them. bugClass falls back to 0 when it is absent.
                    int clipIn = bugItem.getInteger("clipIn");
                    int clipOut = bugItem.getInteger("clipOut");
                    int bugType = bugItem.getInteger("bugType");
                    int bugClass = 0;
                    if (bugItem.containsKey("bugClass")) {
                        bugClass = bugItem.getInteger("bugClass");
                    }
                    productInspectResult.setClipIn(clipIn);
                    productInspectResult.setClipOut(clipOut);
                    productInspectResult.setBugClass(bugClass);
                    productInspectResult.setBugType(bugType);
                    productInspectResult.setAddTime(now);
                    productInspectResult.setResourceId(resourceId);
                    productInspectResult.setContentSourceId(contentSourceId);
                    String inTime = DateUtil.getFormatTime(clipIn);
                    String outTime = DateUtil.getFormatTime(clipOut);
                    productInspectResult.setInTime(inTime);
                    productInspectResult.setOutTime(outTime);

                    productInspectResultList.add(productInspectResult);
                }
                if (productInspectResultList.size() > 0) {
                    productInspectResultService.batchSave(productInspectResultList);
                }
            }
            // 置成2
            mpcCallback.setType(2);
            mpcCallback.setModifytime(now);
            mpcCallbackService.update(mpcCallback);
        });
        log.info("*******历史数据迁移完成******");
    }

    /**
     * mpc码率回调
     *
     * @param xml
     * @return
     */
    @Override
    public ResultDTO doMpcCallBackForRate(String xml) {
        MpcSubDataDto subDataDto = XmlMpcUtil.analysisXml(xml);
        String callBackStatus = subDataDto.getCallBackStatus();
        // 2048 (failed) and 512 (in progress) are only logged. Every branch returns success, so
        // the sender gets an acknowledgement whatever the status.
        if ("2048".equals(callBackStatus)) {
            log.info("mpc生成码率失败");
            return ResultDTO.success();
        } else if ("512".equals(callBackStatus)) {
            log.info("mpc生成码率进行中");
            return ResultDTO.success();
        } else if ("256".equals(callBackStatus)) {
            String contentSourceId = subDataDto.getContentSourceId();
            if (contentSourceId != null) {
                ProductMainResource productMainResource = this.getProductMainResourceBySourceId(contentSourceId);
                if (productMainResource == null) {
                    log.info("主表数据不存在,回调失败,资源id:{}", contentSourceId);
                    return ResultDTO.fail("主表数据不存在,回调失败");
                }
                int type = productMainResource.getType();
                if (ResourceTypeEnum.video.getType() == type) {
                    // 视频处理
                    this.handleVideoRateBack(productMainResource, subDataDto);
                    // 需要将消息推送
                    Integer platformId = subDataDto.getPlatformId();
                    // Reached only for video. The push targets the single platform named in the
                    // callback.
                    if (Objects.nonNull(platformId)) {
                        log.info("mpc驱动推送: {}", platformId);
                        // The resource is read again after the rate handling so that the push
                        // sends its updated state, not the copy loaded before the handling.
                        ProductMainResource productMainResourceNew = this.getProductMainResourceBySourceId(contentSourceId);
                        CrmsUniversalPushPlatformManage platformManage = pushPlatformManageService.getById(platformId);
                        // 推送
                        pushService.manualPush(productMainResourceNew, Arrays.asList(platformManage));
                    }
                } else if (ResourceTypeEnum.audio.getType() == type) {
                    // 音频处理
                } else {
                    log.info("回调数据类型不支持");
                }
                // This is logged for every type once the resource is found, including audio and
                // unsupported types.
                log.info("mpc生成码率成功");
            }
            return ResultDTO.success();
        } else {
            log.info("不支持的回调状态:{}", callBackStatus);
            return ResultDTO.success();
        }
    }

    @Override
    public ResultDTO mulFileUploadSqImage(MultipartFile[] files, UploadDataVo uploadDataVo) {
        // Stores the sequence images uploaded as multipart files and sends one MPC task XML per
        // image, built with the user, the main storage and the catalog.
        User user = UserSession.get();
        Long catalogId = uploadDataVo.getCatalogId();
        // This Assert throws IllegalArgumentException when catalogId is null, before any file is
        // touched.
        Assert.notNull(catalogId, "栏目id不能为空");
        List<SqImageDto> sqImageDtos;
        try {
            sqImageDtos = ForFileUtil.uploadSqImage(files, user.getTenantId());
        } catch (Exception e) {
            e.printStackTrace();
            // Upload failures are returned as a fail result rather than thrown.
            return ResultDTO.fail("上传序列图异常:" + e.getMessage());
        }
        StorageConfig mainStorageConfig = storageUtil.readMainStorageConfig();
        if (!CollectionUtils.isEmpty(sqImageDtos)) {
            for (SqImageDto sqImageDto : sqImageDtos) {
                String sqImageXml = XmlMpcUtil.getXmlForSqImage(user, mainStorageConfig, catalogId, sqImageDto);
                log.info("序列图上传的xml:{}", sqImageXml);
                // One MPC task is sent per image. Responses are only logged, so success is
                // returned whatever MPC answers.
                String res = TransCodeSendMessage.sendMessage(sqImageXml);
                log.info("序列图上传mpc响应:{}", res);
            }
        }
        return ResultDTO.success("任务添加成功");
    }

    @Override
    public ResultDTO mulFileUploadSqImage(ResourceImportVo resourceImportVo) {
        // Same flow as the multipart overload, but the images are described by the import's file
        // list and the catalog comes from callBackInfo.
        User user = UserSession.get();
        Long catalogId = null;
        String extend = resourceImportVo.getCallBackInfo();
        // catalogId only comes from the callBackInfo JSON. Without it the assertion below fails.
        if( StringUtil.isNotEmpty(extend) ){
            CallBackInfo callBackInfo = JSON.parseObject(extend,CallBackInfo.class);
            catalogId = callBackInfo.getCatalogId();
        }
        Assert.notNull(catalogId, "栏目id不能为空");
        List<SqImageDto> sqImageDtos;
        try {
            sqImageDtos = ForFileUtil.getSqImageDtoList(resourceImportVo.getFiles(),user.getTenantId());
        } catch (Exception e) {
            log.info("上传序列图异常:",e);
            return ResultDTO.fail("上传序列图异常:" + e.getMessage());
        }
        StorageConfig mainStorageConfig = storageUtil.readMainStorageConfig();
        if (!CollectionUtils.isEmpty(sqImageDtos)) {
            for (SqImageDto sqImageDto : sqImageDtos) {
                String sqImageXml = XmlMpcUtil.getXmlForSqImage(user, mainStorageConfig, catalogId, sqImageDto);
                log.info("序列图上传的xml:{}", sqImageXml);
                String res = TransCodeSendMessage.sendMessage(sqImageXml);
                log.info("序列图上传mpc响应:{}", res);
            }
        }
        return ResultDTO.success("任务添加成功");
    }

    @Override
    public long sumProgramLengthByContentSourceId(List<String> contentSourceIds) {
        // Empty or null input returns 0 without a query.
        if (CollectionUtil.isEmpty(contentSourceIds)) {
            return 0L;
        }
        Map<String, Object> params = Maps.newHashMapWithExpectedSize(1);
        params.put("contentSourceIds", contentSourceIds);
        return this.productMainResourceDao.sumProgramLength(params);
    }

    @Override
    public long sumProgramLengthBySourceId(List<Long> resourceIds) {
        if (CollectionUtil.isEmpty(resourceIds)) {
            return 0L;
        }
        Map<String, Object> params = Maps.newHashMapWithExpectedSize(1);
        // The same statement serves both lookups. The parameter key, "sourceIds" here and
        // "contentSourceIds" above, selects which column filters the rows.
        params.put("sourceIds", resourceIds);
        return this.productMainResourceDao.sumProgramLength(params);
    }

    @Override
    public List getPublishTimesByGroupIds(MainPublishResourceQuery resourceQuery) {
        return this.productMainResourceDao.getPublishTimesByGroupIds(resourceQuery);
    }

    @Override
    public List<Long> findIdByContentResourceId(List<String> contentResourceIds) {
        return this.productMainResourceDao.findIdByContentResourceId(contentResourceIds);
    }

    @Override
    public CockpitStatisticDto findCockpitStatistics(StatisticVo statisticVo) {
        User user = UserSession.get();
        String tenantId = user.getTenantId();
        statisticVo.setTenantId(tenantId);

        // The session tenant overrides any tenant set on the request.
        CockpitStatisticDto cockpitStatisticDto = productMainResourceDao.findCockpitStatistics(statisticVo);
        if (cockpitStatisticDto != null) {
            Map<String, Object> param = Maps.newHashMap();
            param.put("tenantid", tenantId);
            String currentDate = DateUtil.getCurrentDate();
            // The cutoff is midnight of the current day, so total counts only resources added
            // before today.
            String maxTime = currentDate + " 00:00:00";
            param.put("maxTime", maxTime);
            Long total = productMainResourceDao.getCount(param);
            cockpitStatisticDto.setTotal(total);
        } else {
            // When the DAO finds nothing, an empty DTO is returned and total stays unset.
            cockpitStatisticDto = new CockpitStatisticDto();
        }
        return cockpitStatisticDto;
    }

    @Override
    public ResultDTO findUserStatistics(StatisticVo statisticVo) {
        User user = UserSession.get();
        String tenantId = user.getTenantId();
        statisticVo.setTenantId(tenantId);
        // The Redis user hash read below is filled here, so this call must stay before the lookup
        // loop.
        cmcService.initUserCache(tenantId);

        //按角色筛选时，根据角色选出人员，再筛选
        List<String> userIdList = statisticVo.getUserIdList();
        // A role filter applies only when no explicit user list was given. A role with no users
        // ends early with an empty page instead of querying unfiltered.
        if (CollectionUtil.isEmpty(userIdList)) {
            String roleId = statisticVo.getRoleId();
            if (StringUtil.isNotEmpty(roleId)) {
                List<UserCmcDto> userCmcDtoList = cmcService.getUserByRoleId(tenantId, roleId);
                if (CollectionUtil.isNotEmpty(userCmcDtoList)) {
                    List<String> userTokenList = userCmcDtoList.stream().map(UserCmcDto::getUserToken).collect(Collectors.toList());
                    statisticVo.setUserIdList(userTokenList);
                } else {
                    PageResult pageResult = new PageResult();
                    return ResultDTO.success(pageResult);
                }
            }
        }
        String allFlag = statisticVo.getAllFlag();
        // allFlag "Y" turns paging off by asking for one page sized to the full count. For
        // example, 250 rows gives page 1 with size 250. Counts beyond int range are truncated by
        // intValue().
        if ("Y".equals(allFlag)) {
            Long count = productMainResourceDao.findUserStatisticsCount(statisticVo);
            if (StringUtil.isNotEmpty(count)) {
                statisticVo.setPageNumber(1);
                statisticVo.setPageSize(count.intValue());
            }
        }
        PageResult pageResult = productMainResourceDao.findUserStatistics(statisticVo);
        List<CockpitUserStatisticDto> userList = pageResult.getPageRecords();
        String key = RedisKeyEnum.CMC_USER_LIST.getKey() + tenantId;
        // 得到人员所有角色 多个逗号隔开
        userList.stream().forEach(cockpitUserStatisticDto -> {
            String userId = cockpitUserStatisticDto.getUserId();
            // Users missing from the cache keep nick, picture and roles unset.
            UserCmcDto userCmcDto = (UserCmcDto) redisTemplate.opsForHash().get(key, userId);
            if (userCmcDto != null) {
                cockpitUserStatisticDto.setUserNick(userCmcDto.getUserNick());
                cockpitUserStatisticDto.setUserPic(userCmcDto.getUserPic());
                List<RoleCmcDto> roleCmcDtoList = userCmcDto.getRoleList();
                // The cached user must carry a role list, because its size is read directly.
                if (roleCmcDtoList.size() > 0) {
                    List<String> roleList = roleCmcDtoList.stream().map(RoleCmcDto::getRoleName).collect(Collectors.toList());
                    // Role names are joined into one string, comma-separated per the comment
                    // above.
                    String roles = StringUtil.doListToString(roleList);
                    cockpitUserStatisticDto.setRoles(roles);
                }
            }
        });
        return ResultDTO.success(pageResult);
    }

    @Override
    public ResultDTO findCatalogStatistics(StatisticVo statisticVo) {
        // allFlag "Y" disables paging by sizing one page to the full count, as in
        // findUserStatistics.
        User user = UserSession.get();
        String tenantId = user.getTenantId();
        statisticVo.setTenantId(tenantId);

        String allFlag = statisticVo.getAllFlag();
        if ("Y".equals(allFlag)) {
            Long count = productMainResourceDao.findCatalogStatisticsCount(statisticVo);
            if (StringUtil.isNotEmpty(count)) {
                statisticVo.setPageNumber(1);
                statisticVo.setPageSize(count.intValue());
            }
        }
        PageResult pageResult = productMainResourceDao.findCatalogStatistics(statisticVo);
        return ResultDTO.success(pageResult);
    }

    @Override
    public String findIdByCatalogAndSourceType(String catalogIds, String sourceTypes, Integer dayNum, String addUserId) {
        return productMainResourceDao.findIdByCatalogAndSourceType(catalogIds, sourceTypes, dayNum, addUserId);
    }

    @Override
    public ResultDTO interactionUpdate(ResourceUpdateRequestVo requestVo) {

        // RENAME passes the data to rename as the new title, with all of rename's checks.
        // INTERACTIVE stores the data as eduAudioText and updates the whole loaded row.
        User user = UserSession.get();
        RpAssertUtil.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user));

        ProductMainResource productMainResource = getProductMainResourceBySourceId(requestVo.getId());
        RpAssertUtil.notNull(productMainResource, "资源不存在，更新失败");

        // valueOf throws for a type name with no matching constant. The default branch only
        // catches constants that have no case here.
        switch (ResourceUpdateEnum.valueOf(requestVo.getType())) {
            case RENAME:
                RenameResourceRequestVo renameResourceRequestVo = new RenameResourceRequestVo();
                renameResourceRequestVo.setId(requestVo.getId());
                renameResourceRequestVo.setTitle(requestVo.getData());
                rename(renameResourceRequestVo);
                break;
            case INTERACTIVE:
                productMainResource.setEduAudioText(requestVo.getData());
                productMainResource.setModifyTime(new Date());
                productMainResource.setModifyUser(user.getUserName());
                update(productMainResource);
                break;
            default:
                RpAssertUtil.isTrue(false, "不支持的更新类型");
                break;
        }
        // The same success message is returned for both branches. Errors surface only through the
        // assertions above.
        ResultDTO result = new ResultDTO();
        result.setMessage("资源更新成功");
        result.setState(200);
        return result;
    }

    @Override
    public ResourceSimpleDto getResourceSimpleDto(String contentSourceId) {
        ProductMainResource productMainResource = this.getProductMainResourceBySourceId(contentSourceId);
        if (productMainResource != null) {
            String audioDomain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);
            MainResourceProp3Vo prop3Vo = ProductUtil.getProp3Vo(productMainResource);

            String previewUrlHost = ProductUtil.getPreviewUrlHost(productMainResource, audioDomain, prop3Vo);
            // Prefers the highest-rate URL and falls back to the origin URL. Relative paths are
            // prefixed with the preview host; absolute http(s) URLs are kept as is.
            String sourceUrl = prop3Vo.getHighestUrl();
            if (StringUtil.isEmpty(sourceUrl)) {
                sourceUrl = prop3Vo.getOriginUrl();
            }
            if (StringUtil.isNotEmpty(sourceUrl)) {
                if (!sourceUrl.startsWith("http")) {
                    sourceUrl = PathUtil.builderPath(previewUrlHost, sourceUrl);
                }
                String prop1 = productMainResource.getProp1();
                Long duration = null;
                if (StringUtil.isNotEmpty(prop1)) {
                    duration = Long.parseLong(prop1);
                    // Integer division truncates the stored value, e.g. prop1 "1234567" gives 123.
                    // A non-numeric prop1 throws NumberFormatException.
                    duration /= 10000;
                }
                ResourceSimpleDto resourceSimpleDto = new ResourceSimpleDto();
                resourceSimpleDto.setSourceUrl(sourceUrl);
                resourceSimpleDto.setDuration(duration);
                return resourceSimpleDto;
            }
        }
        // Returns null both when the resource is missing and when it has no playable URL.
        return null;
    }

    @Override
    public ResultDTO retry(Long id, String contentSourceId, String retryFlag, Long transcodeId) {
        ProductMainResource productMainResource = null;
        // id takes precedence over contentSourceId. When lookup was by id, the resource's own
        // contentSourceId is filled in for logging and the response.
        if (id != null) {
            productMainResource = productMainResourceDao.getById(id);
        } else if (StringUtil.isNotEmpty(contentSourceId)) {
            productMainResource = productMainResourceDao.getProductMainResourceBySourceId(contentSourceId);
        } else {
            Assert.state(false, "id和contentSourceId不能都为空");
        }
        Assert.notNull(productMainResource, "资源不存在");
        if (StringUtil.isEmpty(contentSourceId)) {
            contentSourceId = productMainResource.getContentSourceId();
        }
        ResourceRetryDto resourceRetryDto = new ResourceRetryDto();
        resourceRetryDto.setId(productMainResource.getId());
        resourceRetryDto.setContentSourceId(contentSourceId);
        Integer type = productMainResource.getType();
        String actionDetail = "重新转码任务发起成功，retryFlag：" + retryFlag;
        // Only video resources can be retranscoded. Any other type is logged and rejected.
        if (ResourceTypeEnum.video.getType() != type) {
            actionDetail = "只支持视频重新转码";
            ProductLogUtil.saveProductLog(contentSourceId, ProductActionEnum.RETRY.getType(), actionDetail);
            return ResultDTO.fail(actionDetail);
        }
        //外部视频不能重新转码
        Integer ossFlag = productMainResource.getOssFlag();
        if (ossFlag == 3) {
            //外部视频
            actionDetail = "外部视频不支持发起重新转码";
            ProductLogUtil.saveProductLog(contentSourceId, ProductActionEnum.RETRY.getType(), actionDetail);
            return ResultDTO.fail(actionDetail);
        }
        // An empty prop3 yields a blank VO, so there is no retry status and the retry proceeds.
        MainResourceProp3Vo prop3Vo = new MainResourceProp3Vo();
        String prop3 = productMainResource.getProp3();
        if (StringUtil.isNotEmpty(prop3)) {
            prop3Vo = JSONObject.parseObject(prop3, MainResourceProp3Vo.class);
        }
        String retryStatus = prop3Vo.getRetryStatus();
        // A previous retry blocks repeats unless the caller passes a non-empty retryFlag. The
        // blocked case still returns success, carrying the current transcode status.
        if (StringUtil.isNotEmpty(retryStatus) && StringUtil.isEmpty(retryFlag)) {
            actionDetail = "已发起重新转码，不再重新发起";
            ProductLogUtil.saveProductLog(contentSourceId, ProductActionEnum.RETRY.getType(), actionDetail);
            resourceRetryDto.setTranscodeStatus(productMainResource.getTranscodeStatus());
            log.info(actionDetail + "资源id：{}", contentSourceId);
            return ResultDTO.success(resourceRetryDto);
        }
        TranscodeAgainVo transcodeAgainVo = new TranscodeAgainVo();
        transcodeAgainVo.setId(productMainResource.getId());
        transcodeAgainVo.setProductMainResource(productMainResource);
        //判断是否4K 设置转码id为19
        ProductVideoRate productVideoRate = productVideoRateService.getMaxRate(productMainResource.getResourceId());
        if (productVideoRate != null) {
            Integer sourceType = productVideoRate.getSourceType();
            if (RateTypeEnum.fourK.getType() == sourceType) {
                if (transcodeId == null) {
                    transcodeId = 19L;
                }
                log.info("4k转码id：{}", transcodeId);
                transcodeAgainVo.setTranscodeId(transcodeId);
            }
        }
        // The retry is dispatched before retryStatus is persisted. If retryTranscode throws, the
        // marker is never saved, so a later call without retryFlag is not blocked.
        transcodeAgainVo.setRetryFlalg("Y");
        videoImportServiceImpl.retryTranscode(transcodeAgainVo);
        prop3Vo.setRetryStatus("1");
        productMainResource.setProp3(JSON.toJSONString(prop3Vo));
        productMainResourceDao.updateById(productMainResource);
        ProductLogUtil.saveProductLog(contentSourceId, ProductActionEnum.RETRY.getType(), actionDetail);
        return ResultDTO.success(resourceRetryDto);
    }

    @Override
    public List<ProductMainResource> findResourceList(List<String> contentSourceIdList, Integer type) {
        if (type == null) {
            type = ResourceTypeEnum.video.getType();
        }
        List<ProductMainResource> productMainResourceList = productMainResourceDao.findResourceList(contentSourceIdList, type);
        // Issues one inspect-count query per returned resource.
        for (ProductMainResource productMainResource : productMainResourceList) {
            ProductInspectResultVo productInspectResultVo = new ProductInspectResultVo();
            productInspectResultVo.setContentSourceId(productMainResource.getContentSourceId());
            Long inspectCount = productInspectResultService.getCount(productInspectResultVo);
            productMainResource.setInspectCount(inspectCount);
        }
        return productMainResourceList;
    }

    @Override
    public ResultDTO getSourceRateList(String contentSourceId) {
        // The resource must exist. Its resourceId is the video id whose rate rows with flag "Y"
        // are returned.
        ProductMainResource productMainResource = productMainResourceDao.getByContentSourceId(contentSourceId);
        ProductVideoRateVo productVideoRateVo = new ProductVideoRateVo();
        productVideoRateVo.setVideoId(productMainResource.getResourceId());
        productVideoRateVo.setRateFlag("Y");
        List<ProductVideoRate> rateList = productVideoRateService.findList(productVideoRateVo);
        return ResultDTO.success(rateList);
    }

    // 通过回调更新
    private void handleVideoRateBack(ProductMainResource productMainResource, MpcSubDataDto mpcSubDataDto) {
        // Adds rates that a rate callback produced for an already transcoded video. Messages with
        // unknown types, or with types already stored, are skipped, and new rows point at the main
        // storage. The stored maxRate is unboxed, so it must be set. It and prop3's highestUrl are
        // raised only when a new rate exceeds it. Example: maxRate 3 with new types 2 and 5
        // inserts both and sets maxRate 5 with the type-5 path.
        int maxRate = productMainResource.getMaxRate();
        String highestUrl = "";
        ProductVideo productVideo = productVideoService.getProductVideoBySourceId(mpcSubDataDto.getContentSourceId());
        log.info("视频数据资源id:{}", productMainResource.getContentSourceId());
        Assert.notNull(productVideo, "视频数据不存在,回调失败");
        List<ProductVideoRate> productVideoRateList = productVideo.getProductVideoRateList();
        List<MpcSubMessageDto> mpcSubMessageDtoList = mpcSubDataDto.getMpcSubMessageDtoList();
        if (!org.springframework.util.CollectionUtils.isEmpty(mpcSubMessageDtoList)) {
            List<ProductVideoRate> productVideoRateListInsert = Lists.newArrayList();
            // haveList is built once before the loop. Two messages in one callback that map to the
            // same new type are therefore both inserted.
            List<Integer> haveList = productVideoRateList.stream().map(ProductVideoRate::getSourceType).collect(Collectors.toList());
            StorageConfig storageConfig = storageUtil.readMainStorageConfig();
            for (MpcSubMessageDto mpcSubMessageDto : mpcSubMessageDtoList) {
                int typeByName = RateTypeEnum.findTypeByName(mpcSubMessageDto.getMediaType());
                // 过滤未知转码编码及已存在的码率
                if (typeByName != -1 && !haveList.contains(typeByName)) {
                    ProductVideoRate productVideoRate = this.buildOverVideoRate(productVideo, mpcSubMessageDto, typeByName);
                    // The storage id is converted through its string form, so it must fit an
                    // Integer.
                    productVideoRate.setStorageId(Integer.valueOf(String.valueOf(storageConfig.getId())));
                    productVideoRateListInsert.add(productVideoRate);
                    // highestUrl stays empty unless a new rate is higher than the stored maxRate.
                    // In that case the main resource row is not updated at all.
                    if (typeByName > maxRate) {
                        highestUrl = productVideoRate.getVideoPath();
                        maxRate = typeByName;
                    }
                } else {
                    log.info("存在无效的码率");
                }
            }
            int size = productVideoRateListInsert.size();
            log.info("新增码率数量:{}", productVideoRateListInsert.size());
            if (size > 0) {
                productVideoRateService.batchSave(productVideoRateListInsert);
                // 统计容量
                long totalFileSizeInsert = 0;
                // The sizes come from the inserted rows. An empty size adds nothing, and a
                // non-numeric size throws.
                for (ProductVideoRate videoRate : productVideoRateListInsert) {
                    String fileSize = videoRate.getFileSize();
                    if (StringUtil.isNotEmpty(fileSize)) {
                        totalFileSizeInsert = totalFileSizeInsert + Long.parseLong(fileSize);
                    }
                }
                if (StringUtils.isNotBlank(highestUrl)) {
                    productMainResource.setMaxRate(maxRate);
                    String prop3 = productMainResource.getProp3();
                    // With an empty prop3, maxRate is still saved but highestUrl is not recorded
                    // anywhere.
                    if (StringUtil.isNotEmpty(prop3)) {
                        JSONObject json = JSONObject.parseObject(prop3);
                        json.put("highestUrl", highestUrl);
                        productMainResource.setProp3(json.toJSONString());
                    }
                    productMainResourceDao.updateById(productMainResource);
                }
                // Runs whenever at least one rate was inserted, even if the summed size is 0.
                cmcMessageService.sendStorageToCmc(UserSession.get(), totalFileSizeInsert, "storage", "nas",
                        ApplicationSourceEnum.CONTENT_DEV.getProductId());
            }
        }
    }

    /**
     * Rejects import when the source system is unknown or disabled for the tenant, throwing
     * IllegalStateException with the source code in the message.
     */
    public void checkLegalImport(Integer sourceSystemId, String tenantId) {
        Boolean isLegalImport = crmsUniversalOriginService.isLegalImport(sourceSystemId, tenantId);
        Assert.state(isLegalImport, "来源代码不存在或未启用，入库失败。来源代码：" + sourceSystemId);
    }

}

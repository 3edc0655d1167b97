package com.torvarex.material.product.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beust.jcommander.internal.Lists;
import com.torvarex.material.common.enums.AdminStatusEnum;
import com.torvarex.material.common.enums.ApplicationSourceEnum;
import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.common.enums.LoginTypeEnum;
import com.torvarex.material.common.enums.ResourceAiStatusEnum;
import com.torvarex.material.common.enums.ResourceSuffixEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.enums.SourceSystemEnum;
import com.torvarex.material.common.enums.TaskKafkaStatusEnum;
import com.torvarex.material.common.enums.pub.RpResourcePubStatusEnum;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductColumnValueVideo;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductMainResourceSample;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.DateUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.config.common.GetConfigFromRedis;
import com.torvarex.material.kafka.MessagingService;
import com.torvarex.material.kafka.message.TaskUploadMessage;
import com.torvarex.material.kafka.message.log.UploadLogResource;
import com.torvarex.material.kafka.message.log.UploadMessage;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.dto.ProductMainResourceListDto;
import com.torvarex.material.product.service.ProductColumnValueVideoService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.util.ProductUtil;
import com.torvarex.material.product.vo.ProductMainResourceVo;
import com.torvarex.material.product.vo.ResourceImportFileVo;
import com.torvarex.material.product.vo.ResourceImportVo;
import com.torvarex.material.product.vo.TranscodeAgainVo;
import com.torvarex.material.product.vo.request.PageAllResourceVo;
import com.torvarex.material.product.vo.request.UserDefinedColumnVo;
import com.torvarex.material.product.vo.request.extend.CallBackInfo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.base.ResultDTO;

import io.jsonwebtoken.lang.Assert;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;

@Service
public class ProductMainResourceServiceImpl implements ProductMainResourceService {

	private static final Logger log = LoggerFactory.getLogger(ProductMainResourceServiceImpl.class);
	@Autowired
	private ProductMainResourceDao productMainResourceDao;

	@Autowired
	private VideoImportServiceImpl videoImportServiceImpl;

	@Autowired
	private AudioImportServiceImpl audioImportServiceImpl;

	@Autowired
	private KafkaEsService kafkaEsService;

	@Autowired
	private MessagingService messagingService;

	@Autowired
	private ProductColumnValueVideoService productColumnValueVideoService;

	@Autowired
	private GetConfigFromRedis getConfigFromRedis;

	private UploadMessage buildGroupMessage(User user, ProductMainResource pmr) {

		UploadMessage uploadMessage = new UploadMessage();
		UploadLogResource uploadLogResourceMessage = UploadLogResource.buildMessage(pmr, user);
		uploadMessage.uploadedResources.add(uploadLogResourceMessage);
		return uploadMessage;
	}

	@Override
	public ResultDTO retryTranscode(TranscodeAgainVo transcodeAgainVo) {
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

	private void fullType(ResourceImportVo resourceImportVo, ResourceImportFileVo srcFile) {
		String path = srcFile.getPath();

		Assert.state(StringUtil.isNotEmpty(path), "文件地址不能为空");
		int indexOf = path.lastIndexOf(".");
		String suffix = path.substring(indexOf + 1);
		int type = ResourceSuffixEnum.getResourceTypeBySuffix(suffix);
		resourceImportVo.setType(type);
	}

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
		ProductMainResource productMainResource = (ProductMainResource) this.productMainResourceDao.getById(userDefinedColumnVo.getId());
		if (ObjectUtils.isEmpty(productMainResource)) {
			Assert.isTrue(false, "资源不存在");
		}
		if (productMainResource.getType().intValue() == 13) {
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
		ProductMainResourceVo condition = new ProductMainResourceVo();

		BeanUtils.copyProperties(vo, condition);

		condition.setMoveFolderFlag(String.valueOf(1));

		// 处理搜索关键字
		String keywords = vo.getKeywords();
		if (StringUtils.isNotBlank(keywords)) {
			if (vo.getKeywordsActOn() == null || vo.getKeywordsActOn().intValue() == 0) {
				condition.setTitle(keywords);
			} else if (vo.getKeywordsActOn().intValue() == 1) {
				condition.setAddUserRealname(keywords);
			}
		}

		// 只查未入管理的资源
		if (vo.getExcludeAdmin()) {
			vo.setResourceStatus(0);
			condition.setAdminStatus(AdminStatusEnum.OUT.getStatus());
		}

		// 处理资源状态
		Integer resourceStatus = vo.getResourceStatus();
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
}

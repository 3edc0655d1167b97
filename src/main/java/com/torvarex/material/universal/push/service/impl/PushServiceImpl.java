/*
 * Pushes one material resource to internal and external partner platforms and records one push log
 * per platform attempted. The entry points autoPush, manualPush, retryPush and pushVms all lead
 * into commonPush. commonPush resolves the platform list, skips platforms whose switches are off,
 * and then either hands off to the VMS or DXH service or builds a JSON payload and POSTs it. The
 * payload builder branches on resource type into video, audio or generic builders that gather
 * rates, catalog path, images and columns. After each batch the logs are saved together; for
 * external pushes the resource's pushFlag is updated and a Kafka message is sent to sync the
 * search index.
 */
package com.torvarex.material.universal.push.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SimpleDateFormatSerializer;
import com.torvarex.material.catalog.dao.CatalogDao;
import com.torvarex.material.common.enums.ApplicationSourceEnum;
import com.torvarex.material.common.enums.AuidoRateTypeEnum;
import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.common.enums.RateTypeEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.Catalog;
import com.torvarex.material.common.model.CrmsUniversalPushLog;
import com.torvarex.material.common.model.CrmsUniversalPushPlatformManage;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductAudio;
import com.torvarex.material.common.model.ProductAudioRate;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductVideo;
import com.torvarex.material.common.model.ProductVideoRate;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.DateUtil;
import com.torvarex.material.common.utils.HttpClientUtils;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.dto.MpcResourceDetailDto;
import com.torvarex.material.product.dto.ProductMainResourceDetailDto;
import com.torvarex.material.product.service.ProductAudioService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.ProductVideoService;
import com.torvarex.material.product.util.PlayerUtil;
import com.torvarex.material.product.util.ProductUtil;
import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.torvarex.material.system.config.SpringContext;
import com.torvarex.material.universal.dxhpush.DxhPushResult;
import com.torvarex.material.universal.dxhpush.DxhPushService;
import com.torvarex.material.universal.push.enums.CmcPushPlatformEnum;
import com.torvarex.material.universal.push.service.CrmsUniversalPushLogService;
import com.torvarex.material.universal.push.service.CrmsUniversalPushPlatformManageService;
import com.torvarex.material.universal.push.service.PushService;
import com.torvarex.material.universal.vms.VmsPushResult;
import com.torvarex.material.universal.vms.VmsService;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.material.vms.service.ResourceForVmsService;
import com.torvarex.material.vms.service.impl.DataCacheServiceImpl;
import com.torvarex.spider.utils.PathUtil;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.assertj.core.util.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

@Service
public class PushServiceImpl implements PushService {
	private static final Logger log = LoggerFactory.getLogger(PushServiceImpl.class);

	@Autowired
	private ProductMainResourceService productMainResourceService;

	@Autowired
	private CrmsUniversalPushPlatformManageService pushPlatformManageService;

	@Autowired
	private CrmsUniversalPushLogService pushLogService;

	@Autowired
	private ProductMainResourceDao productMainResourceDao;

	@Autowired
	private ProductVideoService productVideoService;

	@Autowired
	private ProductAudioService productAudioService;

	@Autowired
	private CatalogDao catalogDao;

	/**
	 * Only used by getPlayerCodeList to look up the tenant's video and audio player code.
	 */
	@Autowired
	private DataCacheServiceImpl dataCacheService;

	/**
	 * Raw-typed template that retryPush uses as a 60-minute cache, under the keys
	 * "push_resource_<contentId>" and "push_platform_<platformId>".
	 */
	@Autowired
	private RedisTemplate redisTemplate;

	@Autowired
	private KafkaEsService kafkaEsService;

	@Autowired
	private VmsService vmsPushService;

	@Autowired
	private DxhPushService dxhPushService;

	/**
	 * Built once at class load; commonPush uses it as the default platform list when an inner push
	 * is requested with a null list.
	 */
	private static final List<CrmsUniversalPushPlatformManage> INNER_PUSH_PLATFORMS =
			CmcPushPlatformEnum.getAllInnerPlatform();
	private static final String HTTP_POST_CHARSET = "utf-8";
	/**
	 * This is fastjson's shared global config, so the Date serializer registered below also
	 * applies to any other code in the process that serializes with the global instance.
	 */
	private static final SerializeConfig SERIALIZE_CONFIG = SerializeConfig.getGlobalInstance();

	static {
		// Dates in pushed payloads, such as createTime and modifyTime, are written as "yyyy-MM-dd
		// HH:mm:ss" text instead of epoch milliseconds.
		SERIALIZE_CONFIG.put(Date.class, new SimpleDateFormatSerializer("yyyy-MM-dd HH:mm:ss"));
	}

	/**
	 * push treats a response as successful if its trimmed body contains any of these substrings.
	 * Matching is plain substring search, so {"code":0,"status":200} passes. A body written as
	 * "status": 200, with a space after the colon, matches none of them, because trim only strips
	 * outer whitespace.
	 */
	private static final String[] RESPONSE_STATE_CODE_SUCCESS = new String[] {
			"\"status\":\"200\"",
			"\"status\":200",
			"\"state\":\"200\"",
			"\"state\":200",
			"\"status\":\"1\"",
			"\"status\":1",
			"\"success\":true"
	};

	/**
	 * Loads the resource by its source id and pushes it first to every default inner platform,
	 * then to the outer platforms bound to its catalog. The auto-push switch is checked in both
	 * passes. Failures are only logged, so callers never see them.
	 */
	@Override
	@Async("pushTaskExecutor")
	public void autoPush(String contentSourceId) {
		long start = System.currentTimeMillis();

		try {
			// 自动推送
			ProductMainResource pmr = getProductMainResourceByContentSourceId(contentSourceId);
			// Both calls share one try block, so an exception during the inner pass also skips the
			// outer pass. The elapsed time is logged in whole seconds by integer division: for
			// example, 1999 ms is logged as 1.
			commonPush(pmr, null, true, true);
			commonPush(pmr, null, false, true);
		} catch (Exception e) {
			log.info("推送错误：{}", e.getMessage());
			e.printStackTrace();
		} finally {
			log.info("自动推送耗时：{}秒", (System.currentTimeMillis() - start) / 1000);
		}
	}

	/**
	 * Explicit platforms are treated as outer, so a successful attempt also updates pushFlag and
	 * triggers the Kafka sync. The auto-push switch is ignored. If platforms is null, commonPush
	 * falls back to the catalog's outer platforms.
	 */
	@Override
	@Async("pushTaskExecutor")
	public void manualPush(ProductMainResource pmr, List<CrmsUniversalPushPlatformManage> platforms) {
		try {
			commonPush(pmr, platforms, false, false);
		} catch (Exception e) {
			log.info("推送错误：{}", e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Groups failed logs by contentId, resolves each resource and platform through Redis and then
	 * the database, and re-pushes each resource once to its inner and once to its outer platforms.
	 * Logs already marked successful are ignored.
	 */
	@Override
	@Async("pushTaskExecutor")
	public void retryPush(List<CrmsUniversalPushLog> pushLogs) {
		try {
			if (pushLogs.isEmpty()) {
				return;
			}

			// 根据 contentId 组织资源缓存
			HashMap<Long, ProductMainResource> pmrCache = Maps.newHashMap();
			// 根据 contentId 组织推送日志缓存，这里可以获得需要推送的平台信息
			HashMap<Long, List<CrmsUniversalPushLog>> pmrLogsCache = Maps.newHashMap();
			// Each log is first matched to its resource. A log is only added to pmrLogsCache after
			// its resource has been found, so both maps always hold the same contentIds.
			for (CrmsUniversalPushLog pushLog : pushLogs) {
				if (pushLog.getPushStatus()) {
					log.info("已推送成功的不重推：资源UUID：{}，平台ID：{}，平台名称：{}",
							pushLog.getContentSourceId(), pushLog.getPlatformId(), pushLog.getPartnerName());
					continue;
				}
				Long contentId = pushLog.getContentId();
				if (!pmrCache.containsKey(contentId)) {
					// 该资源不在缓存中，去数据库取
					Object o = redisTemplate.opsForValue().get("push_resource_" + contentId);
					ProductMainResource pmr;
					if (o == null) {
						// 缓存没有，查数据库
						pmr = productMainResourceDao.getById(contentId);
						// 设置缓存
						redisTemplate.opsForValue().set("push_resource_" + contentId, pmr, 60, TimeUnit.MINUTES);
					} else {
						pmr = (ProductMainResource) o;
					}
					// Missing resources are skipped before grouping, so their logs are dropped. A
					// later log with the same contentId repeats the lookup, because nothing was
					// put in pmrCache.
					if (pmr == null) {
						log.info("资源找不到，取消推送：资源UUID：{}，平台ID：{}，平台名称：{}",
								pushLog.getContentSourceId(), pushLog.getPlatformId(), pushLog.getPartnerName());
						continue;
					}
					pmrCache.put(contentId, pmr);
				}
				if (pmrLogsCache.containsKey(contentId)) {
					pmrLogsCache.get(contentId).add(pushLog);
				} else {
					List<CrmsUniversalPushLog> logs = Lists.newArrayList();
					logs.add(pushLog);
					pmrLogsCache.put(contentId, logs);
				}
			}

			// 根据 contentId 重推
			for (Long contentId : pmrCache.keySet()) {
				ProductMainResource pmr = pmrCache.get(contentId);
				List<CrmsUniversalPushLog> logs = pmrLogsCache.get(contentId);
				// 提取该资源下的所有内推平台和外推平台
				List<CrmsUniversalPushPlatformManage> innerPlatforms = Lists.newArrayList();
				List<CrmsUniversalPushPlatformManage> outerPlatforms = Lists.newArrayList();
				for (CrmsUniversalPushLog pushLog : logs) {
					Integer platformId = pushLog.getPlatformId();
					// Platform ids known to CmcPushPlatformEnum are rebuilt from the enum as inner
					// platforms. Any other id is an outer platform, loaded from Redis or
					// pushPlatformManageService and cached for 60 minutes.
					if (CmcPushPlatformEnum.contains(platformId)) {
						CrmsUniversalPushPlatformManage platform = CmcPushPlatformEnum.getInnerPlatform(platformId);
						innerPlatforms.add(platform);
					} else {
						// 从缓存取
						Object o_platform =
								redisTemplate.opsForValue().get("push_platform_" + platformId);
						CrmsUniversalPushPlatformManage platform;
						if (o_platform == null) {
							platform = pushPlatformManageService.getById(platformId);
							redisTemplate.opsForValue()
									.set("push_platform_" + platformId, platform, 60, TimeUnit.MINUTES);
						} else {
							platform = (CrmsUniversalPushPlatformManage) o_platform;
						}
						outerPlatforms.add(platform);
					}
				}
				// Both lists are non-null, even when empty. An empty list makes commonPush return
				// at once instead of falling back to the default inner or catalog platforms. For
				// example, a resource with only outer failures makes no inner pushes.
				commonPush(pmr, innerPlatforms, true, false);
				commonPush(pmr, outerPlatforms, false, false);
			}
		} catch (Exception e) {
			log.info("推送错误：{}", e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * A null pushPlatforms selects defaults: INNER_PUSH_PLATFORMS for inner pushes, or the
	 * platforms bound to pmr's catalog for outer ones. Each platform that passes the switch checks
	 * adds exactly one log. The overall result is the AND of all attempted platforms.
	 */
	private void commonPush(ProductMainResource pmr, List<CrmsUniversalPushPlatformManage> pushPlatforms,
			boolean isInnerPlatform, boolean isCheckAutoPush) {

		if (pushPlatforms == null) {
			if (isInnerPlatform) {
				pushPlatforms = INNER_PUSH_PLATFORMS;
			} else {
				// 查询栏目对应的外推平台
				Long catalogId = pmr.getCatalogId();
				pushPlatforms = pushPlatformManageService.getByColumnId(catalogId);
			}
		}

		// With no platforms nothing is logged, pushFlag is left unchanged and no Kafka message is
		// sent.
		if (pushPlatforms.isEmpty()) {
			return;
		}

		// 定义最终推送状态（只有所有平台推送成功才是真正推送成功）
		boolean isFinalSuccess = true;
		// 推送日志列表
		ArrayList<CrmsUniversalPushLog> pushLogs = Lists.newArrayList();

		for (CrmsUniversalPushPlatformManage platformDetail : pushPlatforms) {
			Integer _platformId = platformDetail.getPlatformId();
			Boolean _isAutoPush = platformDetail.getIsAutoPush();
			String partnerName = platformDetail.getPartnerName();
			Boolean isSwitchOn = platformDetail.getStatus();
			// Platforms whose master switch is not on are skipped and leave no log, so they never
			// affect the overall result.
			if (isSwitchOn != true) {
				log.info("平台未开启推送总开关（Status）：{}", _platformId);
				continue;
			}
			// Only automatic pushes honour the per-platform auto-push switch. Manual and retry
			// pushes skip this check.
			if (isCheckAutoPush && !_isAutoPush) {
				log.info("平台未开启自动推送开关（isAutoPush）：平台ID：{}，平台名称：{}", _platformId, partnerName);
				continue;
			}

			// A "vms" platform takes the VMS route only for a video with editStatus 1 and
			// auditStatus 2. A "dxh" platform needs the same two statuses but has no type check.
			// When these conditions fail, both fall through to the generic HTTP JSON push below.
			if (platformDetail.getPartnerCode().equals("vms")) {
				//只有视频 才能推送与审核
				if (ResourceTypeEnum.video.getType() == pmr.getType() && pmr.getEditStatus() == 1
						&& pmr.getAuditStatus() == 2) {
					//同步vms
					CrmsUniversalPushLog vmsPushLog = handleVmsPush(pmr, platformDetail);
					pushLogs.add(vmsPushLog);
					// Non-short-circuit AND of two booleans: once any platform fails, the result
					// stays false. For example, true & false gives false.
					isFinalSuccess = (isFinalSuccess & vmsPushLog.getPushStatus());
					continue;
				}
			} else if (platformDetail.getPartnerCode().equals("dxh") && pmr.getEditStatus() == 1
					&& pmr.getAuditStatus() == 2) {
				//同步dxh
				CrmsUniversalPushLog dxhPushLog = handleDxhPush(pmr, platformDetail);
				pushLogs.add(dxhPushLog);
				isFinalSuccess = (isFinalSuccess & dxhPushLog.getPushStatus());
				continue;
			}

			JSONObject resourceDetailJson;
			// Inner and outer platforms receive the same payload from
			// convertProductMainResourceToCmcJson.
			if (isInnerPlatform) {
				resourceDetailJson = convertProductMainResourceToCmcJson(pmr);
			} else {
				resourceDetailJson = convertProductMainResourceToCmcJson(pmr);
			}
			// A null payload means the conversion threw. A failure log without request JSON is
			// recorded so a later retry can pick this platform up again.
			if (resourceDetailJson == null) {
				CrmsUniversalPushLog failPushLog = new CrmsUniversalPushLog();
				Date now = new Date();
				failPushLog.setBeginTime(now);
				failPushLog.setEndTime(now);
				failPushLog.setPushStatus(false);
				failPushLog.setPushNum(1);
				failPushLog.setPlatformId(_platformId);
				failPushLog.setContentId(pmr.getId());
				failPushLog.setContentSourceId(pmr.getContentSourceId());
				failPushLog.setPartnerName(partnerName);
				pushLogs.add(failPushLog);
				isFinalSuccess = false;
				continue;
			}
			log.info("【推送资源】资源UUID：{}, 平台ID：{}，平台名称：{}", pmr.getContentSourceId(),
					_platformId, partnerName);
			CrmsUniversalPushLog tempPushLog = new CrmsUniversalPushLog();
			// push fills tempPushLog in place and returns the same status it stores there.
			boolean isSuccess = push(resourceDetailJson, platformDetail, tempPushLog);
			isFinalSuccess = (isFinalSuccess & isSuccess);
			pushLogs.add(tempPushLog);
		}

		// 批量插入数据库
		if (pushLogs.size() != 0) {
			// All logs of this batch are written in one call, after every platform has been tried.
			pushLogService.batchInsertOrUpdate(pushLogs);
		}

		// 更新资源是否全部推送成功（没有推送成功平台也不必更新）
		if (!isInnerPlatform && !pushLogs.isEmpty()) {
			// 更新 pushFlag
			updatePmrPushFlag(pmr, isFinalSuccess);
			//发送kafka同步es
			ProductMainResource productMainResource =
					productMainResourceDao.getProductMainResourceBySourceId(pmr.getContentSourceId());
			// Runs only for outer pushes that produced at least one log. Just before this,
			// updatePmrPushFlag stores 1 if every attempt succeeded and 2 otherwise. The resource
			// is then reloaded by source id to get its tenant and id, and an article-type Kafka
			// task is saved and sent so the search index picks up the new flag.
			KafkaMessageTask kafkaMessageTask = kafkaEsService
					.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), productMainResource.getTenantid(),
							Lists.newArrayList(productMainResource.getId()), null);
			kafkaEsService.sendMessageToKafka(kafkaMessageTask);
		}
	}

	/**
	 * Serializes the payload, POSTs it with the timeout arguments 10000 and 60000, and scans the
	 * body for a success marker. Circular-reference detection is off, so the single vodObj that
	 * fillVideoJson puts under three keys is written out in full three times instead of as $ref
	 * links. Any exception is only logged, leaving status false and the response null.
	 */
	private boolean push(JSONObject resourceDetailJson, CrmsUniversalPushPlatformManage platformDetail,
			CrmsUniversalPushLog pushLog) {
		Integer platformId = platformDetail.getPlatformId();
		String platformUrl = platformDetail.getUrl();
		// 推送开始时间
		Date startTime = new Date();
		// 请求报文
		String requestJsonStr =
				JSON.toJSONString(resourceDetailJson, SERIALIZE_CONFIG, SerializerFeature.DisableCircularReferenceDetect);
		// 推送状态（是否成功）
		boolean status = false;
		// 响应报文
		String responseStr = null;
		try {
			responseStr = HttpClientUtils.doPost(platformUrl, requestJsonStr, HTTP_POST_CHARSET, 10000, 60000);
			log.info("返回报文:{}", responseStr);
			if (StringUtil.isNotEmpty(responseStr)) {
				String trim = responseStr.trim();
				for (String c : RESPONSE_STATE_CODE_SUCCESS) {
					if (trim.contains(c)) {
						status = true;
						log.info("推送成功");
						break;
					}
				}
			}
		} catch (Exception e) {
			log.info("调用异常");
		}
		// 推送结束时间
		Date endTime = new Date();

		pushLog.setBeginTime(startTime);
		pushLog.setEndTime(endTime);
		pushLog.setPushStatus(status);
		pushLog.setPushNum(1);
		pushLog.setPushJson(requestJsonStr);

		if (responseStr == null) {
			log.info("响应报文为null");
			pushLog.setResultMessage(null);
		} else {
			pushLog.setResultMessage(responseStr);
		}

		pushLog.setPlatformId(platformId);
		// contentId and contentSourceId are read back from the payload. All three payload builders
		// set both keys.
		pushLog.setContentId(resourceDetailJson.getLong("contentId"));
		pushLog.setContentSourceId(resourceDetailJson.getString("contentSourceId"));
		pushLog.setPartnerName(platformDetail.getPartnerName());
		return status;
	}

	/**
	 * Spring Assert throws IllegalArgumentException for a null id or a missing resource. In
	 * autoPush that exception is caught and logged.
	 */
	private ProductMainResource getProductMainResourceByContentSourceId(String contentSourceId) {
		Assert.notNull(contentSourceId, "资源id不能为空");
		ProductMainResource pmr =
				productMainResourceDao.getProductMainResourceBySourceId(contentSourceId);
		Assert.notNull(pmr, "资源不存在");
		return pmr;
	}

	private void updatePmrPushFlag(ProductMainResource pmr, boolean isFinalSuccess) {
		ProductMainResource updatePushFlagPmr = new ProductMainResource();
		updatePushFlagPmr.setId(pmr.getId());
		updatePushFlagPmr.setPushFlag(isFinalSuccess ? 1 : 2);
		productMainResourceDao.updateById(updatePushFlagPmr);
	}

	/**
	 * Dispatches on pmr.getType() to the video, audio or generic builder. Any exception, including
	 * a null type during unboxing or a non-numeric prop1, is logged and turned into a null return.
	 * commonPush records that null as a failed push.
	 */
	@Override
	public JSONObject convertProductMainResourceToCmcJson(ProductMainResource pmr) {
		// 如果物料既不是视频，也不是音频，那么都当成其他类型来处理

		JSONObject resourceJSon = null;
		try {
			int typeInt = pmr.getType();
			if (ResourceTypeEnum.video.getType() == typeInt) {
				Assert.isTrue(pmr.getType() == ResourceTypeEnum.video.getType(), "资源类型异常");
				resourceJSon = getVideoJsonDetail(pmr);
			} else if (ResourceTypeEnum.audio.getType() == typeInt) {
				Assert.isTrue(pmr.getType() == ResourceTypeEnum.audio.getType(), "资源类型异常");
				resourceJSon = getAudioJsonDetail(pmr);
			} else {
				resourceJSon = getOtherJsonDetail(pmr);
			}
		} catch (Exception e) {
			// 防止任务失败
			log.info("资源详情 --> 推送报文，转换错误：{}", e.getMessage());
			e.printStackTrace();
		}
		return resourceJSon;
	}

	/**
	 * For each id in pmr.getResourceIds(), loads the resource, copies the VMS catalog id and user
	 * name used by handleVmsPush, and calls manualPush with the same platforms. The call goes
	 * through this rather than the Spring proxy, so each manualPush runs synchronously in this
	 * method's async thread.
	 */
	@Override
	@Async("pushTaskExecutor")
	public void pushVms(ProductMainResource pmr, ArrayList<CrmsUniversalPushPlatformManage> platforms) {
		for (Long id : pmr.getResourceIds()) {
			ProductMainResource productMainResource = productMainResourceService.getById(id);
			productMainResource.setVmsPushCatalogId(pmr.getVmsPushCatalogId());
			productMainResource.setUserName(pmr.getUserName());
			manualPush(productMainResource, platforms);
		}
	}

	/**
	 * Payload for resources that are neither video nor audio: flat fields, an empty imagePath, and
	 * the preview URL from prop3 as "url". If computing the columns throws, the "columns" key is
	 * simply left out.
	 */
	private JSONObject getOtherJsonDetail(ProductMainResource pmr) {
		// 获取配置的图片预览域名
		String previewDomain = ProductUtil.getRightDomain(pmr.getType());
		MainResourceProp3Vo prop3Vo = ProductUtil.getProp3Vo(pmr);
		JSONObject otherJson = new JSONObject();
		otherJson.put("id", pmr.getContentSourceId());
		otherJson.put("contentId", pmr.getId());
		otherJson.put("contentSourceId", pmr.getContentSourceId());
		otherJson.put("catalogId", pmr.getCatalogId());
		otherJson.put("title", pmr.getTitle());
		otherJson.put("tag", pmr.getTag());
		otherJson.put("tenantId", pmr.getTenantid());
		otherJson.put("status", getRightStatus(pmr));
		otherJson.put("contentStatus", pmr.getTranscodeStatus());
		otherJson.put("description", pmr.getDescription());
		otherJson.put("createTime", pmr.getAddTime());
		otherJson.put("sourceSystemID", pmr.getSourceSystemId());
		otherJson.put("publishTime", pmr.getAddTime());
		otherJson.put("imagePath", "");
		otherJson.put("creatorName", pmr.getAddUser());
		otherJson.put("author", pmr.getProp2());
		String previewUrlHost = ProductUtil.getPreviewUrlHost(pmr, previewDomain, prop3Vo);
		otherJson.put("host", previewUrlHost);
		otherJson.put("url", prop3Vo.getPreviewUrl());
		// columns 计算
		try {
			ProductMainResourceDetailDto pmrd = productMainResourceService.getProductMainResourceDetailDto(pmr);
			otherJson.put("columns", JSONObject.toJSONString(pmrd.getColumns()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return otherJson;
	}

	/**
	 * Fetches the audio through the ResourceForVmsService bean and returns the first element of
	 * its "video" array. An empty array throws.
	 */
	private JSONObject getAudioDetail(ProductMainResource pmr) {
		ResourceForVmsService resourceForVmsService = SpringContext.getBean(ResourceForVmsService.class);
		Object audioObj = resourceForVmsService.getAudioById(pmr.getContentSourceId());
		JSONObject audioArr = (JSONObject) JSONObject.toJSON(audioObj);
		JSONObject audioPmr = (JSONObject) audioArr.getJSONArray("video").get(0);
		return audioPmr;
	}

	/**
	 * Same lookup as getAudioDetail but through getVideoById, also taking element 0 of the "video"
	 * array.
	 */
	private JSONObject getVideoDetail(ProductMainResource pmr) {
		ResourceForVmsService resourceForVmsService = SpringContext.getBean(ResourceForVmsService.class);
		Object videoObj = resourceForVmsService.getVideoById(pmr.getContentSourceId());
		JSONObject videoArr = (JSONObject) JSONObject.toJSON(videoObj);
		JSONObject videoPmr = (JSONObject) videoArr.getJSONArray("video").get(0);
		return videoPmr;
	}

	/**
	 * Builds the audio payload from the ProductAudio row. When no row exists, getPlayUrlJson falls
	 * back to the prop3 preview URLs.
	 */
	private JSONObject getAudioJsonDetail(ProductMainResource pmr) {
		ProductAudio productAudio = productAudioService.getById(pmr.getResourceId());
		String previewDomain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);
		// prop1 is divided by 1000 and then by 10000, 10,000,000 in all, with integer truncation.
		// For example, prop1 "1205000000" gives 120. Null gives 0, and non-numeric text throws.
		long duration = (pmr.getProp1() != null ? Long.valueOf(pmr.getProp1()) / 1000 / 10000 : 0L);
		JSONObject playUrlJson = getPlayUrlJson(previewDomain, pmr, duration, productAudio);
		JSONObject audioJson = fillAudioJson(pmr, duration, playUrlJson);
		return audioJson;
	}

	/**
	 * Gathers the video row, preview domain, rates, media info and key frame, then assembles the
	 * video payload with fillVideoJson.
	 */
	private JSONObject getVideoJsonDetail(ProductMainResource pmr) {
		ProductVideo productVideo = productVideoService.getById(pmr.getResourceId());
		// 获取配置的预览域名
		String previewDomain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);

		// 计算时长： 单位（秒）
		long duration = (pmr.getProp1() != null ? Long.valueOf(pmr.getProp1()) / 1000 / 10000 : 0L);

		JSONArray formats = new JSONArray();
		JSONArray clips = new JSONArray();
		MainResourceProp3Vo prop3Vo = ProductUtil.getProp3Vo(pmr);
		// Fills the formats and clips arrays declared above in place. Both stay empty when no
		// ProductVideo row exists.
		buildFormatsAndClipsByDetail(duration, productVideo, formats, clips);
		String previewUrlHost = ProductUtil.getPreviewUrlHost(pmr, previewDomain, prop3Vo);
		JSONObject mediaInfo = getMediaInfoByDetail(pmr, duration, productVideo);
		String fullKeyFrame = ProductUtil.getFullKeyFrame(pmr, previewDomain, prop3Vo);
		JSONObject videoJson = fillVideoJson(pmr, previewDomain, prop3Vo, productVideo, duration, formats, clips,
				previewUrlHost, mediaInfo, fullKeyFrame);
		return videoJson;
	}

	/**
	 * The same vodObj instance is stored under vodAddress, tsAddress and mp4Address, so changing
	 * one changes all three. catalogTree and imageList each hold a single entry.
	 */
	private JSONObject fillVideoJson(ProductMainResource pmr, String previewDomain, MainResourceProp3Vo prop3Vo,
			ProductVideo productVideo, long duration, JSONArray formats, JSONArray clips, String previewUrlHost,
			JSONObject mediaInfo, String fullKeyFrame) {
		JSONObject pObj = new JSONObject();
		JSONObject vodObj = new JSONObject();
		vodObj.put("duration", duration);
		vodObj.put("title", pmr.getTitle());
		vodObj.put("host", previewUrlHost);
		vodObj.put("sourceType", pmr.getStuff());
		vodObj.put("formats", formats);
		vodObj.put("clips", clips);
		vodObj.put("subPath", "");
		vodObj.put("editHost", previewUrlHost);
		vodObj.put("isSuccess", "1");
		vodObj.put("message", "播出URL信息获取成功!");
		pObj.put("vodAddress", vodObj);
		pObj.put("tsAddress", vodObj);
		pObj.put("mp4Address", vodObj);
		pObj.put("id", pmr.getContentSourceId());
		pObj.put("classifyType", "");
		pObj.put("siteId", "");
		pObj.put("alias", "");
		pObj.put("sourceFrom", pmr.getSourceSystemId());
		pObj.put("catalogId", pmr.getCatalogId());
		JSONArray catalogArr = getCatalogPath(pmr);
		pObj.put("catalogTree", catalogArr);
		pObj.put("createTime", pmr.getAddTime());
		pObj.put("description", pmr.getDescription());
		JSONArray imageList = getImageList(pmr, previewDomain, prop3Vo);
		pObj.put("imageList", imageList);
		pObj.put("interfacesTypes", "");
		pObj.put("programLength", duration);
		pObj.put("publishTime", pmr.getAddTime());
		pObj.put("status", getRightStatus(pmr));
		pObj.put("contentStatus", pmr.getTranscodeStatus());
		pObj.put("tag", pmr.getTag());
		pObj.put("title", pmr.getTitle());
		pObj.put("playTime", "");
		pObj.put("sourceMediaInfo", mediaInfo);
		pObj.put("user_name", pmr.getAddUser());
		pObj.put("customParam", "");
		pObj.put("tenantId", pmr.getTenantid());
		pObj.put("shareSwfUrl", "");
		pObj.put("shareEmbedUrl", "");
		pObj.put("duration", duration);
		pObj.put("subTitle", "");
		pObj.put("imagePath", fullKeyFrame);
		pObj.put("creatorName", pmr.getAddUser()); // 增补creatorName
		pObj.put("modifyUser", pmr.getModifyUser()); // 增补modifyUser
		pObj.put("modifyTime", pmr.getModifyTime()); // 增补modifyTime
		pObj.put("author", pmr.getProp2()); // 作者
		pObj.put("contentId", pmr.getId());
		pObj.put("contentSourceId", pmr.getContentSourceId());

		// columns 计算
		try {
			ProductMainResourceDetailDto pmrd = productMainResourceService.getProductMainResourceDetailDto(pmr);
			pObj.put("columns", JSONObject.toJSONString(pmrd.getColumns()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pObj;
	}

	/**
	 * Audio payloads keep the three address objects and imageList empty. The playback URLs go
	 * under playURL instead.
	 */
	private JSONObject fillAudioJson(ProductMainResource pmr, long duration, JSONObject playUrlJson) {
		JSONObject audioJson = new JSONObject();
		audioJson.put("vodAddress", new JSONObject());
		audioJson.put("tsAddress", new JSONObject());
		audioJson.put("mp4Address", new JSONObject());
		audioJson.put("imageList", new JSONArray());
		audioJson.put("id", pmr.getContentSourceId());
		audioJson.put("contentId", pmr.getId());
		audioJson.put("contentSourceId", pmr.getContentSourceId());
		audioJson.put("catalogId", pmr.getCatalogId());
		audioJson.put("programLength", duration);
		audioJson.put("title", pmr.getTitle());
		audioJson.put("tag", pmr.getTag());
		audioJson.put("tenantId", pmr.getTenantid());
		audioJson.put("status", getRightStatus(pmr));
		audioJson.put("contentStatus", pmr.getTranscodeStatus());
		audioJson.put("duration", duration);
		audioJson.put("description", pmr.getDescription());
		audioJson.put("createTime", pmr.getAddTime());
		audioJson.put("playTime", "");
		audioJson.put("sourceSystemID", pmr.getSourceSystemId());
		audioJson.put("playURL", playUrlJson);
		audioJson.put("publishTime", pmr.getAddTime());
		audioJson.put("imagePath", "");
		audioJson.put("creatorName", pmr.getAddUser()); // 增补creatorName
		audioJson.put("author", pmr.getProp2()); // 作者

		// columns 计算
		try {
			ProductMainResourceDetailDto pmrd = productMainResourceService.getProductMainResourceDetailDto(pmr);
			audioJson.put("columns", JSONObject.toJSONString(pmrd.getColumns()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return audioJson;
	}

	/**
	 * Always returns exactly one entry, marked as the default key frame. imagePath stays empty
	 * when prop3Vo is null or the key frame is empty. It also stays empty when the key frame
	 * already starts with "http": that URL is not copied.
	 */
	private JSONArray getImageList(ProductMainResource pmr, String previewDomain, MainResourceProp3Vo prop3Vo) {
		JSONArray imageArr = new JSONArray();
		JSONObject imgJson = new JSONObject();
		String keyFrame = pmr.getKeyFrame();
		String completeKeyFrame = "";
		String keyFrameCode = "";
		if (prop3Vo != null) {
			keyFrameCode = prop3Vo.getKeyFrameCode();
			if (!StringUtil.isEmpty(keyFrame) && !keyFrame.startsWith("http")) {
				completeKeyFrame = PathUtil.builderPath(previewDomain, keyFrameCode, keyFrame);
			}
		}
		imgJson.put("defaultKeyFrame", 1);
		imgJson.put("imagePath", completeKeyFrame);
		imageArr.add(imgJson);
		return imageArr;
	}

	/**
	 * Returns a one-element array. treeLevel is the inner code length divided by 6: an
	 * 18-character code gives level 3. If the catalog is not found, the entry holds only
	 * catalogId.
	 */
	private JSONArray getCatalogPath(ProductMainResource pmr) {
		Catalog catalog = catalogDao.getById(pmr.getCatalogId());
		JSONArray catalogArr = new JSONArray();
		JSONObject caJson = new JSONObject();
		caJson.put("catalogId", pmr.getCatalogId());
		if (catalog != null) {
			caJson.put("catalogName", catalog.getTitle());
			caJson.put("treeLevel", catalog.getInnerCode().length() / 6);
		}
		catalogArr.add(caJson);
		return catalogArr;
	}

	/**
	 * Player code is only fetched when ApplicationSourceEnum.isContent() is true, using the tenant
	 * of the session user. Otherwise a null player is passed to PlayerUtil. Types other than video
	 * and audio return null.
	 */
	private JSONArray getPlayerCodeList(ProductMainResource productMainResource) {
		String videoPlayer = null;
		// 获取播放器代码
		String audioPlayer = null;
		//判断是前台还是后台
		boolean sourceFlag = ApplicationSourceEnum.isContent();
		if (sourceFlag) {
			User user = UserSession.get();
			videoPlayer = dataCacheService.getVideoPlayerListByVms(user.getTenantId());
			audioPlayer = dataCacheService.getAudioPlayerListByVms(user.getTenantId());
		}
		JSONArray playerCodeList = null;
		int typeInt = productMainResource.getType();
		if (ResourceTypeEnum.video.getType() == typeInt) {
			String dateStr = DateUtil.getStrByDateAndFormat(productMainResource.getAddTime(), "yyyy/MM/dd/");
			playerCodeList =
					PlayerUtil.generateVodCodeList(videoPlayer, productMainResource.getContentSourceId(), dateStr);
		} else if (ResourceTypeEnum.audio.getType() == typeInt) {
			String dateStr = DateUtil.getStrByDateAndFormat(productMainResource.getAddTime(), "yyyy/MM/dd/");
			playerCodeList =
					PlayerUtil.generateVodCodeList(audioPlayer, productMainResource.getContentSourceId(), dateStr);
		}
		return playerCodeList;
	}

	/**
	 * fileSize and duration are always present. The format, size and key-frame fields come from
	 * the JSON detail of an origin-type rate. If several origin rates exist, findAny may pick any
	 * of them.
	 */
	private JSONObject getMediaInfoByDetail(ProductMainResource pmr, long duration, ProductVideo productVideo) {
		// 封装原片信息，MediaInfo信息，
		JSONObject sourceMediaInfo = new JSONObject();
		sourceMediaInfo.put("fileSize", pmr.getProp1());
		sourceMediaInfo.put("duration", duration);
		if (productVideo != null) {
			List<ProductVideoRate> productVideoRateList = productVideo.getProductVideoRateList();
			ProductVideoRate srcVideoRate = productVideoRateList.stream()
					.filter(pvr -> pvr.getSourceType() == RateTypeEnum.origin.getType()).findAny().orElse(null);
			if (srcVideoRate != null) {
				String detail = srcVideoRate.getDetail();
				if (StringUtil.isNotEmpty(detail)) {
					MpcResourceDetailDto detailDto = JSON.parseObject(detail, MpcResourceDetailDto.class);
					sourceMediaInfo.put("videoFormat", detailDto.getVideoFormat());
					sourceMediaInfo.put("audioFormat", detailDto.getAudioFormat());
					sourceMediaInfo.put("imageWidth", detailDto.getImageWidth());
					sourceMediaInfo.put("imageHeight", detailDto.getImageHeight());
					sourceMediaInfo.put("keyFrameRate", detailDto.getKeyFrameRate());
				}
			}
		}
		return sourceMediaInfo;
	}

	/**
	 * Rates are keyed by sourceType in descending order, and a later rate with the same sourceType
	 * replaces an earlier one. For example, types 1, 3, 2 give formats in order 3, 2, 1. The
	 * formats and urls arrays line up index by index, all under the one clip "001".
	 */
	private void buildFormatsAndClipsByDetail(long duration, ProductVideo productVideo, JSONArray formats,
			JSONArray clips) {
		if (productVideo != null) {
			List<ProductVideoRate> productVideoRateList = productVideo.getProductVideoRateList();
			// 先组装format和clips
			JSONObject cjson = new JSONObject();
			cjson.put("index", "001");
			cjson.put("duration", duration);
			JSONArray urlsArr = new JSONArray();
			if (!CollectionUtils.isEmpty(productVideoRateList)) {
				TreeMap<Integer, ProductVideoRate> treeMap = new TreeMap<>(Comparator.reverseOrder());
				for (ProductVideoRate productVideoRate : productVideoRateList) {
					treeMap.put(productVideoRate.getSourceType(), productVideoRate);
				}
				for (Integer sourceType : treeMap.keySet()) {
					formats.add(RateTypeEnum.findDisplayDescnByType(sourceType));
					urlsArr.add(treeMap.get(sourceType).getVideoPath());
				}
			}
			cjson.put("urls", urlsArr);
			clips.add(cjson);
		}
	}

	/**
	 * A null ProductAudio means the resource has no rate rows. The clip URLs then come from prop3
	 * instead.
	 */
	private JSONObject getPlayUrlJson(String previewDomain, ProductMainResource pmr, long duration,
			ProductAudio productAudio) {
		JSONObject playUrlJson = new JSONObject();
		MainResourceProp3Vo prop3Vo = ProductUtil.getProp3Vo(pmr);
		String previewUrlHost = ProductUtil.getPreviewUrlHost(pmr, previewDomain, prop3Vo);
		JSONObject clipsJson = new JSONObject();
		JSONObject formats = new JSONObject();
		if (productAudio == null) {
			// 表示老版本
			buildClipsAndFormats(duration, prop3Vo, clipsJson, formats, null);
		} else {
			// 表示新版本
			buildClipsAndFormats(duration, null, clipsJson, formats, productAudio);
		}
		playUrlJson.put("duration", duration);
		playUrlJson.put("title", pmr.getTitle());
		playUrlJson.put("host", previewUrlHost);
		playUrlJson.put("clips", clipsJson);
		playUrlJson.put("formats", formats);
		playUrlJson.put("subPath", "");
		playUrlJson.put("isSuccess", "1");
		playUrlJson.put("message", "播出URL信息获取成功!");
		return playUrlJson;
	}

	/**
	 * Exactly one source is read: prop3Vo when it is non-null, otherwise the audio rates. The
	 * prop3 path lists the highest-quality URL before the preview URL. The rate path orders by
	 * descending sourceType, and duplicate types keep the last rate. Formats and URLs stay
	 * parallel by index.
	 */
	private void buildClipsAndFormats(long duration, MainResourceProp3Vo prop3Vo, JSONObject clipsJson,
			JSONObject formats, ProductAudio productAudio) {
		JSONArray clipArr = new JSONArray();
		JSONObject clipChild = new JSONObject();
		clipChild.put("duration", duration);
		clipChild.put("index", "001");
		JSONObject urlsJson = new JSONObject();
		JSONArray urlArr = new JSONArray();
		JSONArray format = new JSONArray();
		if (prop3Vo != null) {
			String previewUrl = prop3Vo.getPreviewUrl();
			String highestUrl = prop3Vo.getHighestUrl();
			if (StringUtil.isNotEmpty(highestUrl)) {
				urlArr.add(highestUrl);
				format.add(AuidoRateTypeEnum.ultra.getDescription());
			}
			if (StringUtil.isNotEmpty(previewUrl)) {
				urlArr.add(previewUrl);
				format.add(AuidoRateTypeEnum.standard.getDescription());
			}
		} else if (productAudio != null) {
			List<ProductAudioRate> productAudioRateList = productAudio.getProductAudioRateList();
			if (!CollectionUtils.isEmpty(productAudioRateList)) {
				TreeMap<Integer, ProductAudioRate> treeMap = new TreeMap<>(Comparator.reverseOrder());
				for (ProductAudioRate par : productAudioRateList) {
					treeMap.put(par.getSourceType(), par);
				}
				for (Integer sourceType : treeMap.keySet()) {
					urlArr.add(treeMap.get(sourceType).getFilePath());
					format.add(AuidoRateTypeEnum.findDescriptionByType(sourceType));
				}
			}
		}
		formats.put("format", format);
		urlsJson.put("url", urlArr);
		clipChild.put("urls", urlsJson);
		clipArr.add(clipChild);
		clipsJson.put("clip", clipArr);
	}

	/**
	 * Maps transcode status 0 to 2, 1 to 1 and 2 to 3. A null or any other value gives -100.
	 */
	private int getRightStatus(ProductMainResource pmr) {
		int rightStatus = -100;
		Integer transcodeStatus = pmr.getTranscodeStatus();
		if (transcodeStatus == null) {
			return rightStatus;
		}
		int transcodeStatusInt = transcodeStatus.intValue();
		if (transcodeStatusInt == 0) {
			rightStatus = 2;
		} else if (transcodeStatusInt == 1) {
			rightStatus = 1;
		} else if (transcodeStatusInt == 2) {
			rightStatus = 3;
		}
		return rightStatus;
	}

	/**
	 * Delegates to the VMS service with the resource id, the VMS catalog and the user name copied
	 * in pushVms, then stamps the end time after the call returns. The result message joins msg
	 * and resp with a space, so a null part appears as the text "null". Unlike the generic push,
	 * addTime is set here.
	 */
	private CrmsUniversalPushLog handleVmsPush(ProductMainResource productMainResource,
			CrmsUniversalPushPlatformManage platformManage) {
		VmsPushResult vmsPushResult = vmsPushService.push(productMainResource.getResourceId(),
				productMainResource.getVmsPushCatalogId(), productMainResource.getUserName(),
				productMainResource.getTitle());

		vmsPushResult.setEndTime(new Date());
		CrmsUniversalPushLog log = new CrmsUniversalPushLog();
		log.setPushJson(vmsPushResult.getReq());
		//打印响应报文
		log.setResultMessage(vmsPushResult.getMsg() + " " + vmsPushResult.getResp());
		log.setContentId(productMainResource.getId());
		log.setContentSourceId(productMainResource.getContentSourceId());
		log.setPartnerName(platformManage.getPartnerName());
		log.setPlatformId(platformManage.getPlatformId());
		log.setAddTime(new Date());

		log.setBeginTime(vmsPushResult.getStartTime());
		log.setEndTime(vmsPushResult.getEndTime());
		log.setPushStatus(vmsPushResult.isSuccess());
		log.setPushNum(1);
		return log;
	}

	/**
	 * Same log mapping as handleVmsPush, but the DXH service is called with only the content
	 * source id.
	 */
	private CrmsUniversalPushLog handleDxhPush(ProductMainResource productMainResource,
			CrmsUniversalPushPlatformManage platformManage) {
		DxhPushResult dxhPushResult = dxhPushService.push(productMainResource.getContentSourceId());

		dxhPushResult.setEndTime(new Date());
		CrmsUniversalPushLog log = new CrmsUniversalPushLog();
		log.setPushJson(dxhPushResult.getReq());
		//打印响应报文
		log.setResultMessage(dxhPushResult.getMsg() + " " + dxhPushResult.getResp());
		log.setContentId(productMainResource.getId());
		log.setContentSourceId(productMainResource.getContentSourceId());
		log.setPartnerName(platformManage.getPartnerName());
		log.setPlatformId(platformManage.getPlatformId());
		log.setAddTime(new Date());

		log.setBeginTime(dxhPushResult.getStartTime());
		log.setEndTime(dxhPushResult.getEndTime());
		log.setPushStatus(dxhPushResult.isSuccess());
		log.setPushNum(1);
		return log;
	}

	private String strTestJson =
			"{\"mp4Address\":{\"duration\":0,\"formats\":[],\"sourceType\":\"mp4\",\"editHost\":\"\",\"clips\":[],\"host\":\"\",\"subPath\":\"\",\"title\":\"5\",\"message\":\"播出URL信息获取成功!\",\"isSuccess\":\"1\"},\"programLength\":0,\"shareEmbedUrl\":\"\",\"contentSourceId\":\"a25847deaed943238992540bb170fd94\",\"vodAddress\":{\"duration\":0,\"formats\":[],\"sourceType\":\"mp4\",\"editHost\":\"\",\"clips\":[],\"host\":\"\",\"subPath\":\"\",\"title\":\"5\",\"message\":\"播出URL信息获取成功!\",\"isSuccess\":\"1\"},\"imagePath\":\"https://web.dev.example/0/63e840af5f748fcce113e86f95f03ca1/2021/11/02/a25847deaed943238992540bb170fd94_640_1129.jpg\",\"author\":null,\"creatorName\":\"00000000000\",\"description\":null,\"tsAddress\":{\"duration\":0,\"formats\":[],\"sourceType\":\"mp4\",\"editHost\":\"\",\"clips\":[],\"host\":\"\",\"subPath\":\"\",\"title\":\"5\",\"message\":\"播出URL信息获取成功!\",\"isSuccess\":\"1\"},\"title\":\"5\",\"duration\":0,\"modifyUser\":null,\"sourceMediaInfo\":{\"duration\":0,\"imageWidth\":\"\",\"fileSize\":null,\"videoFormat\":\"\",\"audioFormat\":\"\",\"imageHeight\":\"\",\"keyFrameRate\":\"\"},\"catalogId\":1,\"modifyTime\":\"2021-11-02 15:18:13\",\"subTitle\":\"\",\"createTime\":\"2021-11-02 15:18:13\",\"shareSwfUrl\":\"\",\"id\":7111,\"tag\":null,\"status\":2,\"sourceFrom\":1}";
}

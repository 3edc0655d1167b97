/*
 * Manages virtual live channels and drives their scheduled playback on an external director
 * ("qsc") service reached through MatrixService. Saving or updating a channel first fills in push
 * and pull stream URLs, signed per the configured platform, and then creates or reconfigures a
 * director instance. Its ids and step result codes are stored as JSON in the channel's qscConfig
 * column, which every later step reads back. For audio channels, buildPlayList expands each show
 * set into timed child details, and changeAudioVirtual, called with the current time, plays due
 * details by alternating two director channels and preloading the next item. Redis holds
 * per-detail dedupe counters, the channel number to use next, queued take commands and a
 * per-channel, per-day cache that is deleted after each rebuild.
 */
package com.torvarex.material.universal.live.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.enums.RedisKeyEnum;
import com.torvarex.material.common.model.LiveShowDetail;
import com.torvarex.material.common.model.LiveShowSet;
import com.torvarex.material.common.model.ShowDetailHistory;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.model.Virtualchannel;
import com.torvarex.material.common.utils.DateUtil;
import com.torvarex.material.common.utils.MatrixUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.product.dto.ResourceSimpleDto;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.universal.live.async.AsyncLiveTask;
import com.torvarex.material.universal.live.dao.VirtualchannelDao;
import com.torvarex.material.universal.live.dto.ArticlePositionDto;
import com.torvarex.material.universal.live.enums.LiveChanneNoEnum;
import com.torvarex.material.universal.live.enums.LiveShowDetailStatusEnum;
import com.torvarex.material.universal.live.enums.LiveShowDetailTypeEnum;
import com.torvarex.material.universal.live.enums.LiveShowSourceTypeEnum;
import com.torvarex.material.universal.live.enums.LiveShowTypeEnum;
import com.torvarex.material.universal.live.enums.VirtualChannelTypeEnum;
import com.torvarex.material.universal.live.enums.VirtualDefaultEnum;
import com.torvarex.material.universal.live.enums.VirtualPlatformEnum;
import com.torvarex.material.universal.live.service.LiveShowDetailService;
import com.torvarex.material.universal.live.service.ShowDetailHistoryService;
import com.torvarex.material.universal.live.service.VirtualchannelService;
import com.torvarex.material.universal.live.showset.service.LiveShowSetService;
import com.torvarex.material.universal.live.showset.service.MatrixService;
import com.torvarex.material.universal.live.showset.vo.LiveShowSetVo;
import com.torvarex.material.universal.live.util.CmsUtil;
import com.torvarex.material.universal.live.vo.LiveShowDetailVo;
import com.torvarex.material.universal.live.vo.VirtualchannelVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.utils.PathUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Apart from the static logger, the only fields are injected services, so all working state lives
 * in the database and Redis.
 */
@Service
public class VirtualchannelServiceImpl implements VirtualchannelService {
	
	private static final Logger log = LoggerFactory.getLogger(VirtualchannelServiceImpl.class);
	
	@Autowired
	private VirtualchannelDao virtualchannelDao;
	
	@Autowired
	private MatrixService matrixService;
	
	@Autowired
	private LiveShowSetService liveShowSetService;
	
	@Autowired
	private LiveShowDetailService liveShowDetailService;
	
	@Autowired
	private ShowDetailHistoryService showDetailHistoryService;
	
	@Autowired
	private ProductMainResourceService productMainResourceService;
	
	/**
	 * Raw template: values are read back as Objects and cast where they are used (Integer channel
	 * numbers, JSONObject take commands), so the configured serializer must round-trip those
	 * types.
	 */
	@Autowired
	private RedisTemplate redisTemplate;
	
	@Autowired
	@Lazy
	private AsyncLiveTask asyncLiveTask;
	
	/**
	 * Creates a channel owned by the session user. The row is inserted first so it has an id, then
	 * createLiveUrl fills the stream URLs and a fresh qscConfig, and creatQscInstance builds the
	 * director instance from that config. Exceptions from the instance step are printed and
	 * swallowed, so the channel and its URLs stay committed even when the director service fails;
	 * update runs the instance step again.
	 */
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	@Override
	public void save(VirtualchannelVo virtualchannelVo) {
		Virtualchannel virtualchannel = new Virtualchannel();
		BeanUtils.copyProperties(virtualchannelVo, virtualchannel);
		User user = UserSession.get();
		Integer type = virtualchannelVo.getType();
		// A missing type defaults to VIDOE, which later also decides how releaseResource cleans up
		// and whether sendLiveInfo acts.
		if (type == null) {
			type = VirtualChannelTypeEnum.VIDOE.getType();
		}
		virtualchannel.setType(type);
		virtualchannel.setStatus(1);
		virtualchannel.setTenantid(user.getTenantId());
		virtualchannel.setAddUserId(user.getUserId());
		virtualchannel.setAddUser(user.getUserName());
		virtualchannel.setAddUserRealname(user.getUserNick());
		virtualchannel.setAddTime(new Date());
		virtualchannelDao.save(virtualchannel);
		log.info("保存后的对象：{}", JSON.toJSONString(virtualchannel));
		// Must run before creatQscInstance, because the output configuration sent to the director
		// uses the push and m3u8 URLs generated here.
		createLiveUrl(virtualchannel);
		try {
			creatQscInstance(virtualchannel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Inserts the rows exactly as given: unlike save, it sets no defaults or session fields and
	 * creates no URLs or director instance.
	 */
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	@Override
	public void batchSave(List<Virtualchannel> virtualchannelList) {
		virtualchannelDao.batchSave(virtualchannelList);
	}


	/**
	 * Stamps the modifier from the session and writes the row, then reloads it so URL generation
	 * and director setup see the full stored row rather than the partial input. If all four URLs
	 * are present, createLiveUrl returns at once. If any URL is blank, it fills it and replaces
	 * qscConfig with one lacking directorId, so creatQscInstance creates a new instance. Failures
	 * in these two steps are printed and swallowed.
	 */
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	@Override
	public void update(Virtualchannel virtualchannel) {
		log.info("收到的更新虚拟直播频道数据：{}",JSON.toJSONString(virtualchannel));
		User user = UserSession.get();
		virtualchannel.setModifyUser(user.getUserName());
		virtualchannel.setModifyTime(new Date());
		virtualchannelDao.updateById(virtualchannel);
		try {
			Long id = virtualchannel.getId();
			Virtualchannel newChannel = virtualchannelDao.getById(id);
			createLiveUrl(newChannel);
			creatQscInstance(newChannel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * External resources are released before the row is removed, because the director and
	 * distribution ids needed for cleanup live only in the row's qscConfig. An unknown id skips
	 * the release and still issues the delete.
	 */
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	@Override
	public void delete(Long id) {
		Virtualchannel virtualchannel = virtualchannelDao.getById(id);
		if (virtualchannel != null) {
			releaseResource(virtualchannel);
		}
		virtualchannelDao.deleteById(id);
	}

	/**
	 * The id string is parsed with StringUtil.doStringToListLong for the lookup, while the raw
	 * string goes to deleteByIds. Release runs for every channel the lookup finds.
	 */
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	@Override
	public void deletesByIds(String ids) {
		List<Long> idList = StringUtil.doStringToListLong(ids);
		List<Virtualchannel> virtualchannelList = virtualchannelDao.getByIdList(idList);
		for (Virtualchannel virtualchannel : virtualchannelList) {
			releaseResource(virtualchannel);
		}
		virtualchannelDao.deleteByIds(ids);
	}
	/**
	 * Relative logo paths become absolute URLs under the configured preview image domain with a
	 * "0" path segment. For example, "img/a.png" becomes builderPath(domain, "0", "img/a.png").
	 * Values starting with "http", which includes https, are left as they are.
	 */
	@Override
	public Virtualchannel getById(Long id) {
		Virtualchannel virtualchannel = virtualchannelDao.getById(id);
		if (virtualchannel != null) {
			String logo = virtualchannel.getLogo();
			if (StringUtil.isNotEmpty(logo) && !logo.startsWith("http")) {
				String previewDomainImage =
						ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_IMAGE_DOMAIN);
				logo = PathUtil.builderPath(previewDomainImage, "0", logo);
				virtualchannel.setLogo(logo);
			}
		}
		return virtualchannel;
	}

	/**
	 * Mutates the caller's VO: it scopes the query to the session tenant, defaults the type to
	 * VIDOE, and sorts newest first by addTime when no order field is given. A caller-supplied
	 * order field keeps whatever direction the caller set. Logos are rewritten as in getById, with
	 * the domain read once per page.
	 */
	@Override
	public PageResult pageQuery(VirtualchannelVo virtualchannelVo) {
		User user = UserSession.get();
		virtualchannelVo.setTenantid(user.getTenantId());
		Integer type = virtualchannelVo.getType();
		if (type ==null) {
			virtualchannelVo.setType(VirtualChannelTypeEnum.VIDOE.getType());
		}
		String orderField = virtualchannelVo.getOrderField();
		if (StringUtil.isEmpty(orderField)) {
			virtualchannelVo.setOrderField("addTime");
			virtualchannelVo.setOrderDirection("DESC");
		}
		PageResult pageResult = virtualchannelDao.findPage(virtualchannelVo);
		String previewDomainImage =
				ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_IMAGE_DOMAIN);
		List<Virtualchannel> virtualchannelList = pageResult.getPageRecords();
		for (Virtualchannel virtualchannel : virtualchannelList) {
			String logo = virtualchannel.getLogo();
			if (StringUtil.isNotEmpty(logo) && !logo.startsWith("http")) {
				logo = PathUtil.builderPath(previewDomainImage, "0", logo);
				virtualchannel.setLogo(logo);
			}
		}
		return pageResult;
	}

	/**
	 * Passes the VO straight through, with no tenant scoping, type default or logo rewrite, unlike
	 * pageQuery.
	 */
	@Override
	public List<Virtualchannel> findList(VirtualchannelVo virtualchannelVo) {
		return virtualchannelDao.findList(virtualchannelVo);
	}

	/**
	 * current must be "<day> <time>" separated by a space. The first part matches the show set day
	 * and the second its start time, so only virtual-live show sets starting exactly at that
	 * instant are pushed, each through sendLiveInfo.
	 */
	@Override
	public void changeVideoVirtual(String current) {
		String[] dateStr = current.split(" ");
		String date = dateStr[0];
		String time = dateStr[1];

		LiveShowSetVo liveShowSetVo = new LiveShowSetVo();
		liveShowSetVo.setDay(date);
		liveShowSetVo.setTime(time);
		liveShowSetVo.setSourceType(LiveShowSourceTypeEnum.VIRTUALLIVE.getType());
		List<LiveShowSet> liveShowSetList = liveShowSetService.findList(liveShowSetVo);
		if (liveShowSetList.size() > 0 ){
			log.info("切换节目定时任务，当前时间：{}",current);
			log.info("需要推送qsc切换节目数量：{}",liveShowSetList.size());
		}
		for (LiveShowSet liveShowSet : liveShowSetList) {
			sendLiveInfo(liveShowSet);
		}
	}

	/**
	 * Looks ahead rather than at the given instant. Details whose start equals currentTime plus
	 * DELAY_TIME seconds plus DELAY_MILLIS milliseconds are handled now, so their switch is issued
	 * before the scheduled start. For example, currentTime 10:00:00 with DELAY_TIME "5" and
	 * DELAY_MILLIS "500" looks up 10:00:05.500 as formatted by stampToTime. Both config values
	 * must parse as longs.
	 */
	@Override
	public void changeAudioVirtual(String currentTime) {
		Date current = DateUtil.parseDateTime(currentTime);
		String delayTime = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.DELAY_TIME);
		String delay = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.DELAY_MILLIS);
		Long delayMillis =  Long.parseLong(delay);
		Long time = Long.parseLong(delayTime);
		Long timeStamp = current.getTime()  + time * 1000 + delayMillis;
		String startTime = DateUtil.stampToTime(timeStamp);

		LiveShowDetailVo liveShowDetailVo = new LiveShowDetailVo();
		liveShowDetailVo.setStartTime(startTime);
		List<LiveShowDetail> liveShowDetailList = liveShowDetailService.findList(liveShowDetailVo);

		List<LiveShowDetail> updateList = new ArrayList<>();
		for (LiveShowDetail liveShowDetail : liveShowDetailList) {
			Long detailId = liveShowDetail.getId();
			String detailKey= RedisKeyEnum.PLAY_SHOWDETAIL_ID.getKey() + detailId;
			// Redis INCR is atomic, so when several runs or nodes see the same detail, only the
			// caller that gets 1 proceeds; later callers skip it until the key expires.
			Long incr = redisTemplate.opsForValue().increment(detailKey, 1);
			if (incr > 1){
				log.info("已切换节目，不需重复操作，播放队列id：{}",detailId);
				continue;
			}
			//设置redis的过期时间
			redisTemplate.expire(detailKey,1, TimeUnit.MINUTES);
			Long showSetId = liveShowDetail.getLiveShowId();
			LiveShowSet liveShowSet = liveShowSetService.getById(showSetId);
			if(liveShowSet == null){
				log.info("节目单不存在，节目单id：{}",showSetId);
				continue;
			}
			Long channelId = liveShowSet.getSourceId();
			Virtualchannel virtualchannel = virtualchannelDao.getById(channelId);
			if (virtualchannel == null){
				log.info("频道不存在，频道id：{}",channelId);
				continue;
			}
			String userToken = virtualchannel.getAddUserId();
			String qsc = virtualchannel.getQscConfig();


			// A channel whose director instance was never created has no directorId and is skipped
			// below.
			JSONObject qscConfig = JSONObject.parseObject(qsc);
			Long directorId = qscConfig.getLong("directorId");
			if (directorId ==  null){
				log.info("导播台不存在");
				continue;
			}
			//设置预览的通道id
			String key = RedisKeyEnum.QSC_CHANNEL_NO.getKey() + channelId;
			Integer channelNo = (Integer) redisTemplate.opsForValue().get(key);
			if (channelNo == null){
				channelNo = LiveChanneNoEnum.PGM.getNo();
			}
			// nextChannelNo is the other of the pair: PVW maps to PGM, and any other value maps to
			// PVW.
			Integer nextChannelNo = LiveChanneNoEnum.PVW.getNo();
			if (channelNo.intValue() == LiveChanneNoEnum.PVW.getNo()){
				nextChannelNo = LiveChanneNoEnum.PGM.getNo();
			}
			Integer defaultFlag = liveShowDetail.getDefaultFlag();
			//判断是否暂停播放
			if(VirtualDefaultEnum.STOP.getType() == defaultFlag){
				JSONObject playParmas = MatrixUtil.buildPlayParams(directorId,nextChannelNo,"pause",userToken);
				boolean playFlag = matrixService.previewControl(playParmas);
				log.info("暂停播放：{}",playFlag);
				continue;
			}
			//判断之前有无设置下一个播放的节目
			String takeKey = RedisKeyEnum.QSC_NEXT_PLAY_DETAIL.getKey() + channelId;
			JSONObject takeParmas = (JSONObject) redisTemplate.opsForValue().get(takeKey);
			boolean flag = false;
			boolean needPlay = true;
			if (takeParmas != null){
				Long nextDetailId = takeParmas.getLong("nextDetailId");
				if (nextDetailId != null && detailId.equals(nextDetailId)){
					takeParmas.remove("nextDetailId");
					needPlay = false;
				}
			}
			//不存在快切任务 需要先设置播放地址
			String sourceUrl = null;
			// Without a preload, the source URL is written to the current channel first. A detail
			// with no URL is skipped entirely, so it is neither played nor marked SUCCESS.
			if(needPlay) {
				//默认播放列表
				sourceUrl = liveShowDetail.getUrl();
				if(StringUtil.isEmpty(sourceUrl)){
					continue;
				}
				log.info("****需求当前设置播放地址切换播放*****");
				JSONObject parmas = new JSONObject();
				parmas.put("op", "edit");
				parmas.put("directorId", directorId);
				parmas.put("channel_name", liveShowDetail.getTitle());
				parmas.put("channel_no", channelNo);
				parmas.put("source_url", sourceUrl);
				parmas.put("media_from", "file");
				parmas.put("media_type", "audio");
				parmas.put("user_token", userToken);
				flag = matrixService.previewControl(parmas);
				log.info("设置播放地址：{}", flag);
				// This take command switches output to the channel just edited; unlike the
				// preloaded one, it carries no nextDetailId.
				takeParmas = new JSONObject();
				takeParmas.put("op", "take");
				takeParmas.put("directorId", directorId);
				takeParmas.put("channel_no", channelNo);
				takeParmas.put("user_token", userToken);

			}
			// Play starts on the current channel, then the thread sleeps DELAY_MILLIS before the
			// take. The sleep happens once per detail, so a run with many due details blocks for
			// the sum of those sleeps.
			JSONObject playParmas = MatrixUtil.buildPlayParams(directorId,channelNo,"play",userToken);
			boolean playFlag = matrixService.previewControl(playParmas);
			log.info("开启播放：{}，通道：{}",playFlag,channelNo);
			if (StringUtil.isNotEmpty(delayMillis)) {
				try {
					log.info("延迟时间：{}", delayMillis);
					Thread.sleep(delayMillis);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			//快速切换通道
			flag = matrixService.previewControl(takeParmas);
			log.info("当前节目id：{}，快切节目：{}",detailId,flag);
			// After the take, the queued command is consumed and the stored channel flips, so the
			// following detail plays on nextChannelNo, which is where the preload below puts it.
			redisTemplate.delete(takeKey);
			redisTemplate.opsForValue().set(key,nextChannelNo);
			//获取下个节目
			LiveShowDetail nextDetail = liveShowDetailService.getNextShowDetail(channelId,startTime);
			if(nextDetail != null ){
				long nextDetailId = nextDetail.getId();
				log.info("获取下个播放节目成功，detailId:{}",nextDetail.getId());
				String nextSourceUrl = nextDetail.getUrl();
				if (StringUtil.isNotEmpty(nextSourceUrl)){
					JSONObject nextParmas = new JSONObject();
					nextParmas.put("op", "edit");
					nextParmas.put("directorId", directorId);
					nextParmas.put("channel_name", nextDetail.getTitle());
					nextParmas.put("channel_no", nextChannelNo);
					nextParmas.put("source_url", nextSourceUrl);
					nextParmas.put("media_from", "file");
					nextParmas.put("media_type", "audio");
					nextParmas.put("user_token", userToken);
					boolean nextFlag = matrixService.previewControl(nextParmas);
					log.info("设置下个播放队列：{}",nextFlag);
					if (nextFlag){
						JSONObject nextTakeParmas = new JSONObject();
						nextTakeParmas.put("op", "take");
						nextTakeParmas.put("directorId", directorId);
						nextTakeParmas.put("channel_no", nextChannelNo);
						nextTakeParmas.put("user_token", userToken);
						//下个参数加入下一个元素的主键
						nextTakeParmas.put("nextDetailId",nextDetailId);
						redisTemplate.opsForValue().set(takeKey,nextTakeParmas);
					}
				}
			}
			//如果是专辑节目，记录播放日志
			Integer type = liveShowDetail.getType();
			if (LiveShowDetailTypeEnum.SPECIAL.getType() == type){
				Long parentId = liveShowDetail.getParentId();
				LiveShowDetail parent = liveShowDetailService.getById(parentId);
				if (parent != null) {
					ShowDetailHistory showDetailHistory = new ShowDetailHistory();
					showDetailHistory.setChannelId(channelId);
					showDetailHistory.setShowSetId(showSetId);
					showDetailHistory.setSpecialId(parent.getRelaId());
					showDetailHistory.setArticleId(liveShowDetail.getRelaId());
					showDetailHistory.setOrderFlag(liveShowDetail.getOrderFlag());
					showDetailHistory.setAddTime(new Date());
					showDetailHistoryService.save(showDetailHistory);
				}
			}
			liveShowDetail.setStatus(LiveShowDetailStatusEnum.SUCCESS.getStatus());
			updateList.add(liveShowDetail);
		}
		// Only details that reached play are updated; every skipped detail keeps its earlier
		// status.
		if(CollectionUtil.isNotEmpty(updateList)){
			liveShowDetailService.batchUpdate(updateList);
		}
	}

	/**
	 * 创建qsc实例
	 */
	private void creatQscInstance(Virtualchannel virtualchannel){
		//获取配置中的值
		JSONObject qscConfig = new JSONObject();
		// A blank qscConfig starts an empty config, which sends the method down the create branch
		// below.
		String qscConfigData = virtualchannel.getQscConfig();
		if (StringUtil.isNotEmpty(qscConfigData)){
			qscConfig = JSONObject.parseObject(qscConfigData);
		}
		// With an existing instance, only failed or never-run steps are repeated. outFlag and
		// pushFlag hold the director's response codes, and any value other than 0, or no value,
		// resends that step. For example, outFlag 0 with pushFlag 1 resends only the push.
		if (qscConfig.containsKey("directorId")){
			Long directorId = qscConfig.getLong("directorId");
			Integer outFlag = qscConfig.getInteger("outFlag");
			Integer pushFlag = qscConfig.getInteger("pushFlag");
			//配置输出
			if (outFlag ==null || outFlag !=0) {
				log.info("***重新设置输出信息***");
				JSONObject outParams = MatrixUtil.buildOutConfig(directorId, virtualchannel.getPushUrl(), virtualchannel.getM3u8Url());
				JSONObject outObj = matrixService.baseControl(outParams);
				qscConfig.put("outFlag", outObj.getInteger("code"));
			}
			//开始推流
			if (pushFlag ==null || pushFlag !=0) {
				// A fixed five-second wait separates output configuration from the push, both here
				// and in the create branch, blocking the calling thread and any surrounding
				// transaction for that long.
				try {
					Thread.sleep(5000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				log.info("***重新开启推流***");
				JSONObject pushParmas = MatrixUtil.buildPushParams(directorId);
				JSONObject pushObj = matrixService.baseControl(pushParmas);
				qscConfig.put("pushFlag", pushObj.getInteger("code"));
			}
		}else{
			//未创建qsc实例
			String name = virtualchannel.getName();
			//创建实例
			JSONObject params = MatrixUtil.buildQscInstance(name);
			// Only response code 0 yields a directorId. Any other code stores nothing, and the
			// config is written back unchanged, so the next update attempts creation again.
			JSONObject object = matrixService.baseControl(params);
			int code = object.getInteger("code");
			if (code == 0) {
				JSONObject data = object.getJSONObject("data");
				Long directorId = data.getLong("directorId");
				qscConfig.put("directorId",directorId);
				//开始设置输出信息
				log.info("***开始设置输出信息***");
				JSONObject outParams = MatrixUtil.buildOutConfig(directorId,virtualchannel.getPushUrl(), virtualchannel.getM3u8Url());
				JSONObject outObj = matrixService.baseControl(outParams);
				qscConfig.put("outFlag", outObj.getInteger("code"));
				//等待5秒开始推流
				try {
					Thread.sleep(5000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				log.info("***开启推流***");
				JSONObject pushParmas = MatrixUtil.buildPushParams(directorId);
				JSONObject pushObj = matrixService.baseControl(pushParmas);
				qscConfig.put("pushFlag", pushObj.getInteger("code"));
			}
		}
		// The config is always written back, so the recorded flags persist and decide which steps
		// the next call repeats.
		virtualchannel.setQscConfig(qscConfig.toJSONString());
		virtualchannelDao.updateById(virtualchannel);
	}

	/**
	 * Only VIDOE-type channels with a non-empty qscConfig get an edit. The show set URL is loaded
	 * into the fixed director channel 1003 at ratio 16:9, as a file when the show set type is
	 * VIDOE and as a stream otherwise.
	 */
	private void sendLiveInfo(LiveShowSet liveShowSet){
		Long sourceId = liveShowSet.getSourceId();
		Virtualchannel virtualchannel = virtualchannelDao.getById(sourceId);
		String qscConfig = virtualchannel.getQscConfig();
		if(StringUtil.isNotEmpty(qscConfig)){
			Integer virtualchannelType = virtualchannel.getType();
			//视频节目播放
			if(VirtualChannelTypeEnum.VIDOE.getType() == virtualchannelType){
				String mediaFrom = "stream";
				Integer type = liveShowSet.getType();
				if (LiveShowTypeEnum.VIDOE.getType() == type) {
					mediaFrom = "file";
				}
				JSONObject config = JSONObject.parseObject(qscConfig);
				Long directorId = config.getLong("directorId");
				JSONObject parmas = new JSONObject();
				parmas.put("op", "edit");
				parmas.put("directorId", directorId);
				parmas.put("channel_name", liveShowSet.getName());
				parmas.put("channel_no", 1003);
				parmas.put("source_url", liveShowSet.getUrl());
				parmas.put("media_from", mediaFrom);
				parmas.put("ratio", "16:9");
				matrixService.previewControl(parmas);
			}
		}
	}

	/**
	 * 创建虚拟直播流
	 */
	public void createLiveUrl(Virtualchannel virtualchannel){
		// Platform, domains and signing keys come from global config with defaults, read on every
		// call.
		String virtualPlatform = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.VIRTUALPLATFORM);
		String pushDomain = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.PUSHDOMAIN);
		String pullDomain = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.PULLDOMAIN);
		String pullSecretKey = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.PULLSECRETKEY);
		String pushSecretKey = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.PUSHSECRETKEY);
		String pushUrl = virtualchannel.getPushUrl();
		String rtmpUrl = virtualchannel.getRtmpUrl();
		String flvUrl = virtualchannel.getFlvUrl();
		String m3u8Url = virtualchannel.getM3u8Url();
		// A channel with all four URLs keeps both its URLs and its qscConfig. Otherwise one new
		// UUID stream name is generated, and only the blank URLs are filled from it.
		if(StringUtil.isNotEmpty(pushUrl) && StringUtil.isNotEmpty(rtmpUrl)
				&& StringUtil.isNotEmpty(flvUrl) && StringUtil.isNotEmpty(m3u8Url)){
			return;
		}
		String appName = "virtualLive";
		String streamName = StringUtil.getUUID();
		// With push domain P, pull domain Q and stream S, the results are P/virtualLive/S,
		// Q/virtualLive/S.flv, Q/virtualLive/S.m3u8, and Q/virtualLive/S with its http or https
		// scheme replaced by rtmp.
		String newPushUrl = PathUtil.builderPath(pushDomain,appName,streamName);
		String newFlvUrl = PathUtil.builderPath(pullDomain,appName,streamName + ".flv");
		String newM3u8Url = PathUtil.builderPath(pullDomain,appName,streamName + ".m3u8");
		String newRtmpUrl = PathUtil.builderPath(pullDomain,appName,streamName);
		newRtmpUrl = newRtmpUrl.replace("http://","rtmp://").replace("https://","rtmp://");
		// For AL, an auth_key computed from the key and the path "/virtualLive/<stream>" is
		// appended. For TX, a txSecret computed from the key and the stream name is appended. Any
		// other platform value or an empty key leaves the push URL unsigned.
		if (StringUtil.isNotEmpty(pushSecretKey)) {
			//阿里云处理推流地址
			if (VirtualPlatformEnum.AL.getType().equals(virtualPlatform)) {
				String rtmpUri = "/" + appName + "/" + streamName;
				String rtmpSecret = MatrixUtil.buildAuthKey(pushSecretKey, rtmpUri);
				newPushUrl = newPushUrl + "?auth_key=" + rtmpSecret;
			} else if (VirtualPlatformEnum.TX.getType().equals(virtualPlatform)) {
				//处理腾讯云推流地址
				String txSecret = MatrixUtil.buildTxSecret(pushSecretKey,streamName);
				newPushUrl = newPushUrl + "?txSecret=" + txSecret;

			}
		}
		// For pull URLs, AL signs rtmp, flv and m3u8 each with its own path, extension included,
		// while TX reuses one secret for all three.
		if (StringUtil.isNotEmpty(pullSecretKey)){
			if (VirtualPlatformEnum.AL.getType().equals(virtualPlatform)) {
				String rtmpUri =  "/" + appName + "/" + streamName;
				String flvUri =  "/" + appName + "/" +  streamName + ".flv";
				String m3u8Uri = "/" + appName + "/" +  streamName + ".m3u8";
				String rtmpSecret = MatrixUtil.buildAuthKey(pullSecretKey,rtmpUri);
				String flvSecret = MatrixUtil.buildAuthKey(pullSecretKey,flvUri);
				String m3u8Secret = MatrixUtil.buildAuthKey(pullSecretKey,m3u8Uri);
				newFlvUrl = newFlvUrl + "?auth_key=" + flvSecret;
				newM3u8Url = newM3u8Url + "?auth_key=" + m3u8Secret;
				newRtmpUrl = newRtmpUrl + "?auth_key=" + rtmpSecret;
			}else if (VirtualPlatformEnum.TX.getType().equals(virtualPlatform)){
				//处理腾讯云拉流地址
				String txSecret = MatrixUtil.buildTxSecret(pullSecretKey,streamName);
				newFlvUrl = newFlvUrl + "?txSecret=" + txSecret;
				newM3u8Url = newM3u8Url + "?txSecret=" + txSecret;
				newRtmpUrl = newRtmpUrl + "?txSecret=" + txSecret;
			}

		}
		if (StringUtil.isEmpty(pushUrl)){
			virtualchannel.setPushUrl(newPushUrl);
		}
		if (StringUtil.isEmpty(flvUrl)){
			virtualchannel.setFlvUrl(newFlvUrl);
		}
		if (StringUtil.isEmpty(m3u8Url)){
			virtualchannel.setM3u8Url(newM3u8Url);
		}
		if (StringUtil.isEmpty(rtmpUrl)){
			virtualchannel.setRtmpUrl(newRtmpUrl);
		}
		// qscConfig is replaced rather than merged, dropping any directorId, flags, outputChannel
		// or teamId held before; this is why creatQscInstance creates a fresh instance afterwards.
		JSONObject qscConfig = new JSONObject();
		qscConfig.put("virtualPlatform",virtualPlatform);
		qscConfig.put("streamName",streamName);
		virtualchannel.setQscConfig(qscConfig.toJSONString());
		virtualchannelDao.updateById(virtualchannel);

	}

	/**
	 * 创建分发
	 */
	private void creatDistribute(Virtualchannel virtualchannel){
		// Sets up an output channel and then a distribution, each only once. An existing
		// outputChannel or teamId in qscConfig is reused, a null response leaves the key unset,
		// and the distribution is attempted only once an output channel exists. The result is
		// persisted.
		String name = virtualchannel.getName();
		JSONObject qscConfig = new JSONObject();
		String qscConfigData = virtualchannel.getQscConfig();
		if (StringUtil.isNotEmpty(qscConfigData)){
			qscConfig = JSONObject.parseObject(qscConfigData);
		}
		Integer outputChannel = qscConfig.getInteger("outputChannel");
		if (outputChannel == null ){
			String dispatchTag = name +"_虚拟直播";
			JSONObject object = matrixService.createOutput(dispatchTag,virtualchannel.getPushUrl(),virtualchannel.getRtmpUrl());
			if (object !=null ){
				outputChannel = object.getInteger("outputChannel");
				qscConfig.put("outputChannel",outputChannel);
			}
		}
		String teamId = qscConfig.getString("teamId");
		if (StringUtil.isEmpty(teamId) && outputChannel !=null ){
			JSONObject object = matrixService.createDistribute(name,outputChannel);
			if (object != null ){
				teamId = object.getString("teamId");
				qscConfig.put("teamId",teamId);
			}
		}
		virtualchannel.setQscConfig(qscConfig.toJSONString());
		virtualchannelDao.updateById(virtualchannel);
	}
	//删除资源
	private void releaseResource(Virtualchannel virtualchannel){
		// Cleanup depends on channel type. VIDOE channels release their director instance by
		// directorId; all other types delete the distribution by teamId and then the output
		// channel. A blank config or absent ids release nothing.
		String qsc = virtualchannel.getQscConfig();
		Integer type = virtualchannel.getType();
		if (StringUtil.isNotEmpty(qsc)){
			JSONObject qscConfig = JSONObject.parseObject(qsc);
			if (VirtualChannelTypeEnum.VIDOE.getType() == type){
				Integer directorId = qscConfig.getInteger("directorId");
				if (directorId !=null){
					matrixService.releaseQscInstance(directorId);
				}
			}else{
				String teamId = qscConfig.getString("teamId");
				if (StringUtil.isNotEmpty(teamId)) {
					matrixService.delDistribute(teamId);
				}
				Integer outputChannel = qscConfig.getInteger("outputChannel");
				if (outputChannel != null){
					matrixService.delOutput(outputChannel);
				}
			}
		}
	}
	//音频直播生成播放队列
	@Override
 	public void dealAudioVirtualTask(Long showId,String createFlag){
		// Works in two modes: for one show set when showId is given, or for every virtual-live
		// show set starting at the next scheduled slot.
		List<LiveShowSet> liveShowSetList;
		String date;
		if (showId != null){
			liveShowSetList = new ArrayList<>();
			LiveShowSet liveShowSet = liveShowSetService.getById(showId);
			if (liveShowSet == null){
				return;
			}
			date = liveShowSet.getDay();
			String startTime = date + " " + liveShowSet.getTime();
			Date start = DateUtil.parseDateTime(startTime);
			Date now = new Date();
			// Past show sets are skipped unless createFlag is non-empty, which forces regeneration
			// even after the start time.
			if (start.before(now) && StringUtil.isEmpty(createFlag)){
				log.info("节目单已经过了播放时间，不生再成播放队列，节目单id：{}，开始时间：{}",showId,startTime);
				return;
			}
			liveShowSetList.add(liveShowSet);
		}else{
			// The time part is obtained by removing "<date> " from the full datetime string, so
			// "<date> 10:05:00" gives "10:05:00". Only show sets starting exactly then are
			// matched.
			Date nextTime = DateUtil.getNextDateTime(1);
			date = DateUtil.toString(nextTime);
			String startTime = DateUtil.toDateTimeString(nextTime);
			String time = startTime.replace(date + " ","");
			log.info("开始处理虚拟音频直播节目单,starTime:{},date:{},time:{}",startTime,date,time);
			LiveShowSetVo liveShowSetVo = new LiveShowSetVo();
			liveShowSetVo.setDay(date);
			liveShowSetVo.setTime(time);
			liveShowSetVo.setSourceType(LiveShowSourceTypeEnum.VIRTUALLIVE.getType());
			liveShowSetList = liveShowSetService.findList(liveShowSetVo);
		}
		if(CollectionUtil.isNotEmpty(liveShowSetList)){
			//生成播放列表
			buildPlayList(liveShowSetList);
			//删除缓存数据
			for (LiveShowSet liveShowSet : liveShowSetList) {
				// Rebuilt queues make the per-channel, per-day PLAY_SPECIAL_LIST cache stale, so
				// it is deleted after building, keyed as prefix plus "<channelId>_<day>".
				String  key = RedisKeyEnum.PLAY_SPECIAL_LIST.getKey() + liveShowSet.getSourceId() + "_" + date;
				redisTemplate.delete(key);
			}

		}
	}

	@Override
	public void buildChannelTask(Long channelId,String date,String time){
     	// Rebuilds the queues of all show sets of one channel on one day, today when blank,
     	// optionally filtered by start time and ordered by time. The cache is deleted even when no
     	// show set matched.
     	if (StringUtil.isEmpty(date)) {
			date = DateUtil.getCurrentDate();
		}
		log.info("进入生成频道指定日期播放队列方法，频道id：{}，日期：{}，时间：{}",channelId,date,time);
		LiveShowSetVo liveShowSetVo = new  LiveShowSetVo();
		liveShowSetVo.setSourceId(channelId);
		liveShowSetVo.setDay(date);
		liveShowSetVo.setStartTime(time);
		liveShowSetVo.setOrderField("time");
		List<LiveShowSet> liveShowSetList = liveShowSetService.findList(liveShowSetVo);
		//生成播放列表
		buildPlayList(liveShowSetList);
		String  key = RedisKeyEnum.PLAY_SPECIAL_LIST.getKey() + channelId + "_" + date;
		redisTemplate.delete(key);
	}

	@Override
	public Long getCount(VirtualchannelVo virtualchannelVo) {
		return virtualchannelDao.getCount(virtualchannelVo);
	}


	/**
	 * For each show set, lays out a continuous timeline from its start to timeEnd. startTime is a
	 * moving "<day> <time>" cursor that each placed item advances by its duration. Top-level
	 * details (parentId 0) are walked in list order: audio details are scheduled directly, and
	 * other types expand into child details built from album articles.
	 */
	private void buildPlayList(List<LiveShowSet> liveShowSetList){
		log.info("***开始生成播放队列***");
		for (LiveShowSet liveShowSet : liveShowSetList) {
			Long channelId = liveShowSet.getSourceId();
			Virtualchannel virtualchannel = virtualchannelDao.getById(channelId);
			if(virtualchannel == null){
				continue;
			}
			Long liveShowId  = liveShowSet.getId();
			log.info("当前节目单id：{}",liveShowId);
			//处理之前已经生成相关节目单的节目明细
			liveShowDetailService.delByLiveShowId(liveShowId,null);
			String date = liveShowSet.getDay();
			String startTime = date + " " + liveShowSet.getTime();
			String timeEnd = liveShowSet.getTimeEnd();
			String endTime = date + " " + timeEnd;
			Date end = DateUtil.parseDateTime(endTime);
			String tenantId = virtualchannel.getTenantid();
			LiveShowDetailVo liveShowDetailVo = new LiveShowDetailVo();
			liveShowDetailVo.setLiveShowId(liveShowId);
			liveShowDetailVo.setParentId(0L);
			List<LiveShowDetail> liveShowDetailList = liveShowDetailService.findList(liveShowDetailVo);
			if(CollectionUtil.isNotEmpty(liveShowDetailList)){
				List<LiveShowDetail> childList  = new ArrayList<>();
				for (LiveShowDetail detail : liveShowDetailList) {
					//判断当前时间是否小于节目排单的结束时间
					Date start = DateUtil.parseDateTime(startTime);
					// Once the cursor reaches the show end, no further detail is scheduled.
					if(!start.before(end)){
						break;
					}
					Integer detailType =  detail.getType();
					// startType 1 plays ascending from position startNum, and any other startType
					// plays descending. startType 2 also asks getLastHistory for the last
					// orderFlag to pass as orderId. endType 1 bounds an album by count endNum, and
					// endType 2 bounds it by the detail's endTime.
					if (LiveShowDetailTypeEnum.AUDIO.getType() != detailType){
						//关联专辑，按专辑文稿生成播放队列
						Integer startType = detail.getStartType();
						Integer startNum = detail.getStartNum();
						Integer endType = detail.getEndType();
						Integer endNum = detail.getEndNum();
						String detailEndTime = detail.getEndTime();
						int playNum = 0;
						//以当前播放时间判断,如果播放的时间大于结束时间，忽略当前节目信息
						if (endType == 2) {
							Date detailEnd = DateUtil.parseDateTime(detailEndTime);
							if (start.after(detailEnd)) {
								continue;
							}
						}
						Long catalogId = detail.getRelaId();
						// Album metadata only refreshes modifyTime and, when present, the logo of
						// the top-level detail; a null response leaves both unchanged.
						JSONObject special = CmsUtil.getAudioSpecialDetail(catalogId, tenantId);
						if (special != null){
							Date modifyTime = special.getDate("modifyTime");
							String imagePath = special.getString("imagePath");
							detail.setModifyTime(modifyTime);
							if (StringUtil.isNotEmpty(imagePath)) {
								detail.setLogo(imagePath);
							}
						}
						Long orderId = null;
						if (startType == 2 ) {
							Long specialId = detail.getRelaId();
							LiveShowDetail history = liveShowDetailService.getLastHistory(channelId,specialId,startTime);
							if (history != null){
								orderId = history.getOrderFlag();
							}
						}
						// A null or empty article list skips the album, leaving the cursor where
						// it was.
						JSONArray articleList = CmsUtil.getArticleList(catalogId, orderId, tenantId);
						if (articleList == null || articleList.size() <= 0) {
							continue;
						}
						int total = articleList.size();
						ArticlePositionDto positionDto = getStartAndEnd(detail,total);
						JSONArray array = new JSONArray();
						// The first pass uses the bounds from getStartAndEnd: indices start to
						// end-1 ascending for startType 1, and start down to end inclusive
						// otherwise.
						if (startType == 1) {
							for (int i = positionDto.getStartPosition(); i < positionDto.getEndPosition(); i++) {
								array.add(articleList.getJSONObject(i));
							}
						} else {
							//节目数只有一篇
							if (total == 1 && startNum.intValue() == 1){
								log.info("以上次播放1篇开始，文稿数为1，直接从专辑开始循环");
							}else {
								for (int i = positionDto.getStartPosition(); i >= positionDto.getEndPosition(); i--) {
									array.add(articleList.getJSONObject(i));
								}
							}
						}
						// Each article becomes a child starting at the cursor, and playNum counts
						// it even when the article has no playable resource. Running past the
						// album's end time (endType 2) or the show end truncates that child and
						// stops the pass. A show-end truncation leaves the cursor past the end, so
						// the outer check then stops the show set.
						for (int i = 0; i < array.size(); i++) {
							playNum ++;
							JSONObject article = array.getJSONObject(i);
							LiveShowDetail childDetail = getChildDetail(article, detail, startTime);
							if (childDetail != null) {
								childDetail.setChannelId(channelId);
								childList.add(childDetail);
								String currenEnd = childDetail.getEndTime();
								startTime = currenEnd;
								Date currentEndTime = DateUtil.parseDateTime(currenEnd);
								if (endType == 2) {
									Date detailEnd = DateUtil.parseDateTime(detailEndTime);
									if (currentEndTime.after(detailEnd)) {
										startTime = detailEndTime;
										childDetail.setEndTime(detailEndTime);
										break;
									}
								}
								if (currentEndTime.after(end)) {
									childDetail.setEndTime(endTime);
									break;
								}
							}

						}
						// Decides whether to repeat the album. For endType 1, it repeats while
						// fewer than endNum were counted and show time remains; for example,
						// endNum 5 after 3 counted goes around again. For endType 2, it repeats
						// while the cursor is before the album's end time.
						boolean circleFlag = false;
						Date stat = DateUtil.parseDateTime(startTime);
						if (endType == 1) {
							if (playNum < endNum && stat.before(end)) {
								circleFlag = true;
							}
						} else {
							Date detailEnd = DateUtil.parseDateTime(detailEndTime);
							if (stat.before(detailEnd)) {
								circleFlag = true;
							}
						}
						//重新获取专辑
						if (circleFlag && StringUtil.isNotEmpty(orderId)) {
							articleList = CmsUtil.getArticleList(catalogId, null, tenantId);
						}
						int total1 = articleList.size();
						// Each repetition walks the whole list, ascending or descending. It stops
						// when endNum children are counted, when an end time is crossed, or when a
						// full pass places nothing. The last condition ends the loop for an empty
						// list or articles without playable resources. Here playNum counts only
						// placed children.
						while (circleFlag) {
							JSONArray array1 = new JSONArray();
							boolean placed = false;

							if (startType == 1) {
								for (int i = 0; i < total1; i++) {
									array1.add(articleList.getJSONObject(i));
								}
							} else {
								for (int i = total1 - 1; i >= 0; i--) {
									array1.add(articleList.getJSONObject(i));
								}
							}
							for (int i = 0; i < array1.size(); i++) {
								if (endType == 1) {
									if (playNum >= endNum) {
										circleFlag = false;
										break;
									}
								}
								JSONObject article = array1.getJSONObject(i);
								LiveShowDetail childDetail = getChildDetail(article, detail, startTime);
								if (childDetail != null) {
									placed = true;
									childDetail.setChannelId(channelId);
									childList.add(childDetail);
									String currenEnd = childDetail.getEndTime();
									startTime = currenEnd;
									Date currentEndTime = DateUtil.parseDateTime(currenEnd);
									if (endType == 2) {
										Date detailEnd = DateUtil.parseDateTime(detailEndTime);
										if (currentEndTime.after(detailEnd)) {
											circleFlag = false;
											startTime = detailEndTime;
											childDetail.setEndTime(detailEndTime);
											break;
										}
									}
									if (currentEndTime.after(end)) {
										circleFlag = false;
										childDetail.setEndTime(endTime);
										break;
									}
									playNum++;
								}
							}
							if (!placed) {
								circleFlag = false;
							}
						}
					}else{
						//音频资源直接播放
						getDetailInfo(detail);

						Long duration = detail.getDuration();
						if (duration == null){
							continue;
						}
						String currenEnd = DateUtil.getFormat(startTime, duration);
						detail.setStartTime(startTime);
						detail.setEndTime(currenEnd);
						detail.setStatus(LiveShowDetailStatusEnum.WAIT.getStatus());
						startTime = currenEnd;
						Date currentEndTime = DateUtil.parseDateTime(currenEnd);
						if (currentEndTime.after(end)){
							detail.setEndTime(endTime);
							startTime = endTime;
							break;
						}

					}
					// Every top-level detail that was not skipped gets this channel id.
					detail.setChannelId(channelId);
				}
				log.info("播放队生成完成，节目单id：{}，结束时间：{}",liveShowId,startTime);
				//判断当前的时间是否小于节目单排序的结束时间，如果小于添加暂停播放
				Date stat = DateUtil.parseDateTime(startTime);

				// Any gap left before the show end becomes a filler detail with defaultFlag 2,
				// saved with the children. For example, a show ending at 11:00 with the cursor at
				// 10:52 gets a filler from 10:52 to 11:00.
				if(stat.before(end)){
					LiveShowDetail stopDetail = new LiveShowDetail();
					stopDetail.setLiveShowId(liveShowId);
					stopDetail.setChannelId(channelId);
					stopDetail.setId(null);
					stopDetail.setStartTime(startTime);
					stopDetail.setEndTime(endTime);
					stopDetail.setAddTime(new Date());
					stopDetail.setDefaultFlag(2);
					childList.add(stopDetail);
				}
				// The whole top-level list is updated, skipped entries included, with whatever
				// times and fields they now hold.
				liveShowDetailService.batchUpdate(liveShowDetailList);
				if (CollectionUtil.isNotEmpty(childList)){
					liveShowDetailService.batchSave(childList);
				}
			}
		}
	}
	/**
	 * Converts the 1-based startNum and endNum into first-pass bounds. startPosition is returned
	 * as a 0-based index, and endPosition is an exclusive upper bound when ascending and an
	 * inclusive lower bound when descending.
	 */
	private ArticlePositionDto getStartAndEnd(LiveShowDetail detail, Integer total){
		Integer startType = detail.getStartType();
		Integer startNum = detail.getStartNum();
		Integer endType = detail.getEndType();
		Integer endNum = detail.getEndNum();
		Integer startPosition = startNum;
		int endPosition ;
		// Ascending example: total 10, startNum 3, endType 1 and endNum 4 give start 3 and end
		// 3+4-1=6, so indices 2 to 5 cover articles 3 to 6. A startNum above total is clamped to
		// total, and without endType 1 the pass runs to the list end.
		if (startType == 1 ){
			endPosition = total;
			if (total < startNum){
				startPosition = total;
			}
			if (endType == 1){
				endPosition = startPosition + endNum - 1;
				if (endPosition > total){
					endPosition = total;
				}
			}

		}else{
			// Descending counts startNum back from the list end. For example, total 10, startNum 2
			// and endNum 3 give start 8 and end 5, so index 7 down to 5 covers three articles.
			// startNum 0 starts at the last article, and a startNum of total or more starts at the
			// first. The end is clamped at 0.
			endPosition = 0;
			if (startNum == 0){
				startPosition = total;
			}else if (total > startNum){
				startPosition = total - startNum ;
			}else{
				startPosition = 1;
			}
			if(endType == 1){
				if (startType == 1){
					endPosition = startNum  - endNum;
				}else{
					endPosition = startPosition - endNum ;
				}
			}
			if (endPosition < 0){
				endPosition = 0;
			}
		}
		//减去1转换成数组索引
		startPosition = startPosition -1;
		ArticlePositionDto articlePositionDto = new ArticlePositionDto();
		articlePositionDto.setStartPosition(startPosition);
		articlePositionDto.setEndPosition(endPosition);
		return articlePositionDto;
	}

	/**
	 * Takes the article's id, title, videoId, publishDate (used as modifyTime) and orderFlag. The
	 * resource looked up by videoId supplies the URL and duration, and the end comes from
	 * getFormat(startTime, duration). Without a resource or a duration it returns null, which
	 * callers treat as skip. The child inherits the parent id, show set and type, and is flagged
	 * PLAY and WAIT.
	 */
	private LiveShowDetail getChildDetail(JSONObject article, LiveShowDetail detail, String startTime){
		Long articleId = article.getLong("id");
		String articleTitle = article.getString("title");
		String mediaId = article.getString("videoId");
		String publishDate = article.getString("publishDate");
		Date modifyTime  =  DateUtil.parseDateTime(publishDate);
		Long orderFlag = article.getLong("orderFlag");
		ResourceSimpleDto resourceSimpleDto = productMainResourceService.getResourceSimpleDto(mediaId);
		if (resourceSimpleDto != null) {
			String sourceUrl = resourceSimpleDto.getSourceUrl();
			Long duration = resourceSimpleDto.getDuration();
			if (duration != null) {
				String currenEnd = DateUtil.getFormat(startTime, duration);
				LiveShowDetail childDetail = new LiveShowDetail();
				childDetail.setParentId(detail.getId());
				childDetail.setLiveShowId(detail.getLiveShowId());
				childDetail.setType(detail.getType());
				childDetail.setRelaId(articleId);
				childDetail.setTitle(articleTitle);
				childDetail.setMediaId(mediaId);
				childDetail.setUrl(sourceUrl);
				childDetail.setDuration(duration);
				childDetail.setStartTime(startTime);
				childDetail.setEndTime(currenEnd);
				childDetail.setDefaultFlag(VirtualDefaultEnum.PLAY.getType());
				childDetail.setModifyTime(modifyTime);
				childDetail.setOrderFlag(orderFlag);
				childDetail.setStatus(LiveShowDetailStatusEnum.WAIT.getStatus());
				return childDetail;
			}
		}
		return null;
	}

	/**
	 * Refreshes URL and duration from the media resource only when mediaId is set and the resource
	 * is found. The duration can still be null, which makes buildPlayList skip the detail.
	 */
	private void getDetailInfo( LiveShowDetail liveShowDetail){
		String mediaId = liveShowDetail.getMediaId();
		if (StringUtil.isNotEmpty(mediaId)){
			ResourceSimpleDto resourceSimpleDto = productMainResourceService.
					getResourceSimpleDto(mediaId);
			if (resourceSimpleDto != null){
				String sourceUrl = resourceSimpleDto.getSourceUrl();
				Long duration = resourceSimpleDto.getDuration();
				liveShowDetail.setDuration(duration);
				liveShowDetail.setUrl(sourceUrl);
			}
		}
	}



}

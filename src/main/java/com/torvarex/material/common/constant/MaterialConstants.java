/*
 * Constants for the material module: label lists for content review, codes for import source and
 * transcoding, task type names, storage types, lock settings and description strings. A static
 * block runs once when the class is initialized. It merges the five label category lists into
 * examineKey, logs the merged size, and then builds examineKeyList from the category names.
 * Because examineKey starts empty and is filled only in that block, it is complete once class
 * initialization finishes.
 */
package com.torvarex.material.common.constant;

import java.util.List;

import org.assertj.core.util.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MaterialConstants {

	/**
	 * Used only by the static block, to report how many review keys were merged.
	 */
	private static final Logger log = LoggerFactory.getLogger(MaterialConstants.class);
	
	//广告
	public static final List<String> advertList = Lists.newArrayList("ad_brand","ad_marketing");
	/**
	 * Each category list holds the detailed label keys for one review category. The static block
	 * joins them in the order advert, illegal, terror, politics, porn.
	 */
	public static final List<String> illegalList = Lists.newArrayList("bad_behavior","illegal_gamble","illegal_forgery","illegal_trade","illegal_privacy");
	public static final List<String> terrorList = Lists.newArrayList("terrorist_group","terrorist","terror_event");
	public static final List<String> politicsList = Lists.newArrayList("politician","political_event","political_group");
	public static final List<String> pornList = Lists.newArrayList("sexual_porn","sexual_sexy","sexual_intimacy","sexual_vulgar","sexual_special");
	// 全部审核结果key
	public static final List<String> examineKey = Lists.newArrayList();

	//auth-es-ai
	public static final List<String> examineKeyList;
	
	static{
		//广告
		examineKey.addAll(advertList);
		// Counting the lists: 2 + 5 + 3 + 3 + 5 gives 18 keys in examineKey.
		examineKey.addAll(illegalList);
		examineKey.addAll(terrorList);
		examineKey.addAll(politicsList);
		examineKey.addAll(pornList);
		// Logs the merged count, 18 for the lists above. The final examineKeyList is assigned
		// after this line and must be set exactly once inside this block, or the class will not
		// compile.
		log.info("审核结果key初始化完成:{}", examineKey.size());
		
		//auth-es-ai
		examineKeyList = Lists.newArrayList("advert","illegal","terror","politics","porn");
				
	}
	
	/**
	 * Each directory prefix starts and ends with a slash, so a file name can be appended directly.
	 */
	public static  final String[] vodStaticFileDir = new String[]{"/vod/pc/","/vod/ios/","/vod/android/","/vod/pointMessage/","/vod/playTag/","/vod/barrage/"};
	
	//媒资iptv	
	public static  final String[] MODEL_STRING = new String[]{"@URL@","@VIDEOID@","@DATESTRING@","@VIDEOIDPARAM@","@STATICPARAMS@"};
	/**
	 * Each prefix ends in a colon so that an identifier can follow it.
	 */
	public static  final String[] VIDEO_ID = new String[]{"video://vid:","multi://sid:"};
	/**
	 * These transcoding states run from 0 to 2, while ApiConstant.STATUS_transcoding is 4, so
	 * values from the two sets cannot be swapped for each other.
	 */
	public static final int transcoding = 0;
	public static final int transcodeSuccess = 1;
	public static final int transcodeFail = 2;
	/**
	 * Record states: 0 is active, and -1 and -2 mark the two deletion states. These are Integer
	 * objects, so compare them with equals rather than ==.
	 */
	public static final Integer activeStatus = 0;
	public static final Integer deleteStatus = -1;
	public static final Integer deleteOvStatus = -2;
	/**
	 * Event codes are decimal strings of powers of two (256, 512 and 2048). Because they are
	 * strings, they must be compared with equals.
	 */
	public static final String notifyEvent = "256";
	public static final String failEvent = "2048";
	//任务进度
	public static final String progressEvent = "512";
	public static final String mpcuser = "mpc_admin";
	public static final String importFlag = "Transcode";
	//新增使用海云做转码
	public static final String hcflag = "1";
	public static final int ai_count = 4;
	//资源类型为添加文稿数字媒体资源业务
	public static final String special_type = "special_type";
	public static final String SOURCESYSTEM = "sourceSystem";
	//新增使用海云做转码
	public static final int HITRANS = 1;
	public static final String TASKID = "123456789";
	//当前文件夹最大结序号
	public static final Long FOLDERORDER = 1L;
	//用户分享（广播）
	public static final String SHARE = "1";
	//用户取消分享（广播）
	public static final String CANCELSHARE = "2";
	//分割符;;
	public static final String esSep = ";;";

	//首秀桥接任务type
	public static final String task_submit = "submit"; //任务添加
	/**
	 * Task type values are matched by exact lowercase text. task_trans holds "transcode", which
	 * differs from its field name.
	 */
	public static final String task_update = "update"; //任务更新
	public static final String task_delete = "delete"; //任务删除
	public static final String task_ai = "ai"; //ai 审核 打标签分析
	public static final String task_trans = "transcode"; //转码

	public static final String STORAGE_NAS = "storage_nas";
	public static final String AI_TAG_IMAGE = "ai_tag_image"; //ai打 自动标签
	public static final String AI_TAG_VIDEO = "ai_tag_video"; //ai打 自动标签

	public static final String AI_EXAMINE_IMAGE = "ai_examine_image";
	public static final String AI_EXAMINE_VIDEO = "ai_examine_video";
	public static final String CHANNEL_ACCOUNT = "channel_account";
	/**
	 * This is a Long of 5. Long.equals(Integer) is always false, so convert an Integer count
	 * before comparing.
	 */
	public static final Long STORAGE_MAX_COUNT = 5l; //存储点最大数量

	public static final String STORAGE_TYPE_NAS = "nas"; //nas 内网存储
	public static final String STORAGE_TYPE_OSS = "oss"; //oss 外网存储	android下就用这个了

	//素材来源 1-本地，2-合屏图文，3-合屏视频，4-录音抽取,5-录屏拍照 6-IOS下本地视频，7-安卓拍照，8-安卓视频
	public static final String SOURCE_ANALYSIS = "1"; //ios数据

	/**
	 * The import type codes 1 to 8 follow the source list in the comment above SOURCE_ANALYSIS.
	 * These codes are ints, but SOURCE_ANALYSIS is the string "1".
	 */
	public static final int IMPORT_TYPE_1 = 1; //本地素材
	public static final int IMPORT_TYPE_2 = 2; //合屏图文
	public static final int IMPORT_TYPE_3 = 3; //合屏视频
	public static final int IMPORT_TYPE_4 = 4; //录音抽取
	public static final int IMPORT_TYPE_5 = 5; //录屏拍照
	public static final int IMPORT_TYPE_6 = 6; //IOS下本地视频
	public static final int IMPORT_TYPE_7 = 7; //安卓拍照
	public static final int IMPORT_TYPE_8 = 8; //安卓视频

	public static final Integer HTTP_SOURCE_ID = 1000;
	public static final Integer EDIT_NO = 0;
	public static final Integer EDIT_SUCCESS = 1;

	public static final String ADMIN_GROUP_TITLE = "省广播电视局";

	/**
	 * For BEI_JING_FLAG the field name and the string value differ, so search by value as well
	 * when tracing its use.
	 */
	public static final String JIANG_SU_FLAG = "jiangsu"; //数据同步到正信码
	public static final String BEI_JING_FLAG = "soogifFlag"; //同步首发的码流
	public static final String HE_BEI_FLAG = "hebei"; //数据同步请求记录落库

	//历史库mongo表备份，第三方回调接口路由
	public static final String THIRD_CALLBACK_ROUTE = "/third/source/call";

	/**
	 * "1" marks automatic tagging and "2" marks manual tagging, both as strings.
	 */
	public static final String ai_auto_flag = "1"; //自动打标签
	public static final String ai_self_flag = "2"; //手动打标签

	/**
	 * These descriptions follow the same order as the five category names in examineKeyList.
	 */
	public static final String advertDesc = "广告";
	public static final String illegalDesc = "违禁";
	public static final String terrorDesc = "暴恐";
	public static final String politicsDesc = "涉政";
	public static final String pornDesc = "色情性感";
	public static final String TEMP_INNER_CODE = "999998";
	public static final Integer MOVE_DATA_FLAG = 199; //迁移数据标识

	public static final String RESOURCE_LOCK_HASH = "resource_lock_hash";

	/**
	 * 35 * 1000 is computed as an int, 35000, and widened to long: a 35-second lock in
	 * milliseconds.
	 */
	public static final long TIMEOUT = 35 * 1000; // 加锁35s
	public static final String LOCK_CHANNEL = "lockChannel";

	public static final String mc_locala_vca_hb = "mc_locala_vca_hb";

	public static final int ai_default_confidence = 60; //默认海云的置信度
	
	/**
	 * 封面图最大值
	 */
	public static final int COVER_MAX_SIZE_MB = 50;
}

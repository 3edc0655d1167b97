/*
 * Holds the shared codes and labels of the material system. These cover storage area types, upload
 * source types with their directories, session and cookie keys, SQL query parameter types and sort
 * orders, response codes, preview file type ids, path prefixes, office file extensions and
 * operation-log labels. Most numeric codes sit beside the string shown or logged for them.
 * ApiUtil.checkParamters compares ParameterColumn types against SQL_QUERY_TYPE_1, 3, 4 and 5.
 */
package com.torvarex.material.universal.column.util;

public class Constant {

	/** 区域代码,1表示素材区,2表示中间制作区,3表示成品区 **/
	public final static int MATERIAL_AREA_TYPE = 1;
	/**
	 * Each area code is followed by its label, so codes 1, 2 and 3 map to the three strings in
	 * this block.
	 */
	public final static String MATERIAL_AREA_VALUE = "素材区";
	public final static int MAKING_AREA_TYPE = 2;
	public final static String MATERIALMAKING_AREA_VALUE = "制作区";
	public final static int PRODUCT_AREA_TYPE = 3;
	public final static String PRODUCT_AREA_VALUE = "成品区";


	/**
	 * Upload source codes 1 to 4, each paired with a label. Web and client uploads also get a
	 * storage subdirectory; codes 3 and 4 have none here.
	 */
	public final static int WebType = 1;
	public final static String SourceWeb = "Web上传";
	public final static String SourceWebDir = "/source/web";

	public final static int UdpType = 2;
	public final static String SourceUdp = "客户端上传";
	public final static String SourceUdpDir = "/source/udp";

	public final static int MaterialType = 3;
	public final static String MaterialUdp = "素材库迁移";

	public final static int ProcessingImport = 4;
	public final static String ProcessingImportVal = "制作入库";
	

	/**
	 * This field is not final, so any code can reassign the charset at run time, and every later
	 * reader sees the new value.
	 */
	public static String GlobalCharset = "UTF-8";
	/**
	 * 登录相关
	 */
	public final static String UserAttrName = "CRMS_USER";
	public final static String USERID = "CRMS_UID";
	public final static String USERNAME = "CRMS_UNAME";
	public final static String SessionIDCookieName = "JSESSIONID";
	public static final String LoginUserCookieID = "LOGINUSERCOOKIEID";
	public static final String LoginUserCookiePassWord = "LOGINUSERCOOKIEPASSWORD";
	/**
	 * 登录
	 */
	public static final String VERIFY_LOGIN = "login";
	/**
	 * 权限认证
	 */
	public static final String VERIFY_PERMISSION = "permissions";
	/**
	 * sql查询
	 */
	public static final int SQL_QUERY_TYPE_0 = 0;
	/**
	 * In ApiUtil.checkParamters, 1 requires a value parsable as a long, 3 a boolean, 4 JSON object
	 * text and 5 JSON array text. 2 and the remaining codes get no type check.
	 */
	public static final int SQL_QUERY_TYPE_1 = 1;
	public static final int SQL_QUERY_TYPE_2 = 2;
	public static final int SQL_QUERY_TYPE_3 = 3;
	public static final int SQL_QUERY_TYPE_4 = 4;
	public static final int SQL_QUERY_TYPE_5 = 5;
	public static final int SQL_QUERY_TYPE_6 = 6;
	public static final int SQL_QUERY_TYPE_7 = 7;
	public static final int SQL_QUERY_TYPE_8 = 8;
	public static final String SQL_QUERY_ORDER_ASC = "ASC";
	public static final String SQL_QUERY_ORDER_DESC = "DESC";

	// h264_300k_mp4
	public static final String VIDEO_PREVIEW_FILETYPEID = "h264_300k_mp4";
	// h264_128k_mp3
	public static final String AUDIO_PREVIEW_FILETYPEID = "h264_128k_mp3";

	/**
	 * ApiUtil writes a separate literal "0002" for parameter errors, so this pair does not cover
	 * every code a client may receive.
	 */
	public static final String CODE_SUCCESS = "0000";
	public static final String CODE_FAILUR = "0001";


	// TGA的图片路径
	public static final String GTA_PATH = "/vod/TGA";

	/**
	 * The relative path ends in a slash so a file name can be appended directly; the absolute
	 * drive-style prefix below also ends in a slash.
	 */
	public static final String CATA_TEMP_PATH = "vod/cata_temp/";
	public static final String CATA_TEMP_PREFIX = "x:/video/";

	/**
	 * Eight-digit media type codes are kept as strings so their leading zeros survive.
	 */
	public static final String CODE_VIDEO = "00000001";
	public static final String CODE_AUDIO = "00000102";
	public static final String CODE_IMAGE = "00000008";

	/**
	 * Extension groups are in lower case without a leading dot, with the older format first.
	 */
	public static final String WORD_TYPE[] = { "doc", "docx" };
	public static final String EXCEL_TYPE[] = { "xls", "xlsx" };
	public static final String PPT_TYPE[] = { "ppt", "pptx" };


	// 以下是操作日志信息
	public static final String OPERATOIN_DELETE_CATALOG = "删除栏目";
	/**
	 * Labels written to the operation log, one per user action on catalogs and sources.
	 */
	public static final String OPERATOIN_DEIT_CATALOG = "编辑栏目";
	public static final String OPERATOIN_ADD_CATALOG = "新建栏目";
	public static final String OPERATOIN_SHARE_SOURCE = "共享";
	public static final String OPERATOIN_RESTORE_SOURCE = "还原";
	public static final String OPERATOIN_DOWNLOAD_SOURCE = "下载";
	public static final String OPERATOIN_DELETE_SOURCE = "删除";
	public static final String OPERATOIN_CLEAR_SOURCE = "清空回收站";
	public static final String OPERATOIN_DELETEFILE_SOURCE = "彻底删除";
	public static final String OPERATOIN_BODELETE_SOURCE = "BO删除";
	public static final String OPERATOIN_PUSH_SOURCE = "推送";
	public static final String OPERATOIN_TRANSCODE_SOURCE = "转码";
	public static final String OPERATOIN_MOVE_SOURCE = "移动";
	public static final String OPERATOIN_EXAMINE_SUCCESS_SOURCE = "审核通过";
	public static final String OPERATOIN_EXAMINE_FAIL_SOURCE = "审核打回";
	public static final String OPERATOIN_EDIT_SOURCE = "编目";

	public static final String OPERATOIN_ADD_SOURCE = "内容库新增节目";
	public static final String OPERATOIN_REIMPORT_SOURCE = "内容库重新入库节目";

	/**
	 * Labels for personal-center actions, including moves to and from the content library and its
	 * recycle bin.
	 */
	public static final String OPERATOIN_ADD_PERSONAL_SOURCE = "个人中心新增节目";
	public static final String OPERATOIN_MOVE_PERSONAL_SOURCE = "个人中心节目移回内容库";
	public static final String OPERATOIN_DeleteToRecycle_PERSONAL_SOURCE = "个人中心节目删除到回收站";
	public static final String OPERATOIN_RecycleBack_PERSONAL_SOURCE = "个人中心回收站节目还原";
	public static final String OPERATOIN_RecycleClear_PERSONAL_SOURCE = "个人中心清空回收站";
	public static final String OPERATOIN_Delete_PERSONAL_SOURCE = "个人中心彻底删除素材";


	public static final String OPERATOIN_delete_Catalog_SOURCE = "个人中心删除栏目";
	public static final String OPERATOIN_Update_Catalog_SOURCE = "个人中心修改栏目";
	public static final String OPERATOIN_Add_Catalog_SOURCE = "个人中心新增栏目";

	/**
	 * Log labels for scheduled deletion tasks, covering both edits to a task and the result of
	 * running it.
	 */
	public static final String OPERATION_Add_DeleteTimer_SOURCE = "新增定时删除任务";
	public static final String OPERATION_Delete_DeleteTimer_SOURCE = "删除定时删除任务";
	public static final String OPERATION_Update_DeleteTimer_SOURCE = "修改定时删除任务";
	public static final String OPERATION_DeleteTimer_SUCCESS = "定时删除任务执行成功";
	public static final String OPERATION_DeleteTimer_FAILED = "定时删除任务执行失败";

	public static final String OPERATION_ADD_CONTENTPAKGE = "添加内容包";
	public final static String OPERATION_DELETE_CONTENTPAKGE = "删除内容包";
	public final static String OPERATION_UPDATE_CONTENTPAKGE = "更新内容包";
	public final static String OPERATION_ADDRESOURCE_CONTENTPAKGE = "内容包添加素材";
	public final static String OPERATION_DELETERESOURCE_CONTENTPAKGE = "内容包删除素材";
	public final static String OPERATION_ADDRESOURCE_CONTENTPAKGES = "内容包添加内容包";
	public final static String OPERATION_MODIFYBLUSED_CONTENTPAKGES = "内容包修改集数";

	/** 内容库与BO相关 **/
	public static final String OPERATION_OBJRCT_UPLOAD = "发起归档";
	/**
	 * Together with the label above, these form a started, succeeded and failed set for archiving;
	 * the restore labels below follow the same pattern.
	 */
	public static final String OPERATION_OBJRCT_UPLOAD_SUCESSS = "归档成功";
	public static final String OPERATION_OBJRCT_UPLOAD_FAILE = "归档失败";

	public static final String OPERATION_OBJRCT_DOWNLOAD = "发起回迁";
	public static final String OPERATION_OBJRCT_DOWNLOAD_SUCESSS = "回迁成功";
	public static final String OPERATION_OBJRCT_DOWNLOAD_FAILE = "回迁失败";

	/** 制作区所需常量 **/
	public static final String CUT_TO_CRMS_PERSON_NAME = "570C8B6B-E2A0-4A8E-9617-0";

}

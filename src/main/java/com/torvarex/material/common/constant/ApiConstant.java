/*
 * Shared integer and string constants for API handling: tags for parameter types, status values
 * for publishing and review, default paging, and pairs of response codes and messages.
 */
package com.torvarex.material.common.constant;

public class ApiConstant {

	//参数类型，LONG
	public static final int ParameterType_LONG = 1;
	//参数类型，STRING
	public static final int ParameterType_STRING = 2;
	//参数类型，BOOLEAN
	public static final int ParameterType_BOOLEAN = 3;
	//参数类型，JSONOBJECT
	public static final int ParameterType_JSONOBJECT = 4;
	//参数类型，JSONARRAY
	public static final int ParameterType_JSONARRAY = 5;
	
	//删除已发布数据状态
	public static final int STATUS_recycle = -1;
	//未发布
	public static final int STATUS_unpublish = 0;
	//发布
	public static final int STATUS_publish = 1;
	//待审核
	public static final int STATUS_shenghe_wait =2;
	//审核打回
	public static final int STATUS_shenghedahui_back =3;
	//转码中
	public static final int STATUS_transcoding = 4;
	//工作流异常
	public static final int STATUS_workFlow_expection = 5;
	//当前页
	public static final int CURRENTPAGE = 1;
	//每页显示条数
	public static final int ROWNUM = 10;
	
	/**
	 * Codes are four-digit strings, so compare them with equals. Codes pair with messages by name
	 * where a message exists, e.g. CODE_SUCCESS with CODE_SUCCESS_MESSAGE, but
	 * CODE_PARAMETER_ERROR has no message.
	 */
	public static final String CODE_SUCCESS="0000";
	public static final String CODE_SUCCESS_MESSAGE="处理成功";
	public static final String CODE_FAILUR="0001";
	public static final String CODE_PARAMETER_ERROR="0002";
	public static final String CODE_404_ERROR="0404";
	public static final String CODE_404_ERROR_MESSAGE="资源不存在";
	public static final String CODE_FAILUR_MESSAGE="你调用的接口出现服务器异常啦!!!";

}

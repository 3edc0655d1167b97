/*
 * Error codes paired with user-facing Chinese messages, grouped by subsystem: 1000xx for common
 * errors, 6000xx to 6001xx for article and channel publishing, 7000xx for user and CMC interface
 * errors, 8000xx for search, 900xxx for image upload and open API, 1400xx for CMC messaging, and
 * 1500xx for the virtual programme list. The instance getters expose one constant's code and
 * message. The static getMessage(Integer) goes the other way, from a code to its message.
 */
package com.torvarex.material.common.enums;

public enum ExceptionEnum {

    /**
     * 公用异常
     */
    FIELD_VALID_EXCEPTION(100000, "参数校验失败"),

    ERROR_DB_EXCEPTION(100001, "数据库异常"),


    /**
     * Codes in this block are not in numeric order (600022 and 600016 sit between larger codes),
     * so the next free code cannot be read off the last entry. Check a new code against the whole
     * enum, because getMessage returns only the first match.
     */
    NULL_PARAMS_EXCEPTION(600035, "调用企鹅号接口，参数不能为空"),
    FAIL_PENGUNIUSERAPI_EXCEPTION(600036, "调用获取企鹅号用户列表接口失败"),
    ERROR_MICROBLOGACCOUNT_EXCEPTION(600037, "获取微博账号数据失败"),
    ERROR_PUSHPLATFORM_EXCEPTION(600038, "发布渠道不存在"),
    NOT_WX_CHANNEL(600039, "发布组稿暂只支持微信渠道"),
    NULL_CHANNELCONTENT_EXCEPTION(600040, "原稿渠道数据不能为空"),
    NULL_PENGUIN_TYPE(600022,"企鹅号文稿类型不能为空"),
    ERROR_ARTICLE_TITLE_CONTENT_NOTNULL(600141,"文稿标题,内容不能为空"),
    ERROR_MULTI_CHANNELPUBLISH_CREATE_ARTICLE(600147,"视频文稿一键渠道发布，保存文稿失败"),
    NULL_ARTICLE(600016,"文稿不存在"),

    /**
     * pcs后台
     */
    FAIL_IMAGE_UPLOAD(900012, "图片上传失败！"),

    /**
     * 全媒体中心用户接口
     */
    USER_HMACSHA1_EXCEPTION(700001,"请求CMC接口，HMACSHA1加密出现异常"),

    /**
     * The message names the cookie and header keys login_torvarex_id and login_torvarex_tid. Keep
     * it in step if those key names change.
     */
    USER_NULLLOGINID_EXCEPTION(700002,"未从Cookie或Header中获取到login_torvarex_id和login_torvarex_tid，请使用框架正常流程登陆！"),

    USER_NO_PRIVILEGES_EXCEPTION(700003,"您还不具备该模块的使用权限，如需使用，请联系管理员！"),

    USER_SESSIONTIMEOUT_EXCEPTION(700004,"登录过期，请重新登录"),

    USER_CMCREQUEST_EXCEPTION(700005,"请求CMC接口返回异常状态码"),

    API_TENANTID_NULL_EXCEPTION(700006,"API接口header或参数中头必须传递tenantId"),

    USER_CMCURL_EXCEPTION(700007,"cmc接口地址为空"),

    /**
     * taoke后台
     */
    TEXT_IS_NULL(800001, "搜索词不能为空"),

    TYPE_IS_NULL(800002, "图片类型不能为空"),

    COLUMN_ID_IS_NULL(800003, "栏目ID不能为空"),

    REQUEST_FAIL(800099, "调用soogif接口失败"),

    /**
     * 标签流后台
     */
    APP_ID_IS_NULL(900001, "应用ID不能为空"),

    ABILITY_CODE_IS_NULL(900002, "开放API能力编码不能为空"),

    WORKS_ID_IS_NULL(900003, "作品ID不能为空"),


    /**
     * cmc接口
     */
    NULL_CLASSKEY(140001, "消息类型不能为空"),
    NULL_SEND_OUT(140002, "发送消息类型不能为空"),
    NULL_USER_NAEM(140003, "获取cmc用户信息时，用户名不能为空"),
    NULL_USER(140004, "从cmc中没有查询到相关用户信息"),
    NULL_AUTHORID(140005, "发送消息给融媒号，融媒号作者id不能为空"),
    NULL_MESSAGEAUTHORID(140006, "该融媒号还没有注册到cmc中"),
    ERROR_JSONOBJECT(140007, "参数不是jsonObject"),
    ERROR_CMC_MESSAGE(140008, "发送信息到cmc错误"),
    ERROR_CMC_GETGROUPID(140009, "调用cmc获取group_id错误"),
    ERROR_CMC_GETAPPID(140010, "调用cmc获取IM应用id错误"),
    /**
     * Uses the common 1000xx range even though it is listed among the CMC codes. It follows 100000
     * and 100001, so 100002 and 100003 are unused.
     */
    NULL_TENANTID_EXCEPTION(100004, "租户tenantId不能为空"),



    /**
     * 虚拟节目单
     */
    VIRTUAL_MEDIAID_NULL(150001, "资源id不能为空"),
    VIRTUAL_MEDIA_NULL(150002, "资源不存在"),
    VIRTUAL_DEFAULT_DETAIL_ERROR(150003, "垫片不支持使用专辑"),
    VIRTUAL_DEFAULT_CHANNELID_NULL(150004, "垫片频道id不能为空"),
    VIRTUAL_DEFAULT_EXIST(150005, "垫片已存在"),

    VIRTUAL_LIVE_SHOW_ID_NULL(150006, "节目单id不能为空"),
    VIRTUAL_CHANNEL_ID_NULL(150007, "直播频道id不能为空"),

    /**
     * The final constant has no trailing comma, and the lone semicolon below ends the constant
     * list.
     */
    VIRTUAL_CHANNEL_NULL(150008, "直播频道不存在")

    ;

    /**
     * Boxed Integer, which is why the static lookup compares with equals and not ==.
     */
    private Integer errorCode;

    private String message;

    ExceptionEnum(Integer errorCode, String message){
        this.errorCode = errorCode;
        this.message = message;
    }

    public String getMessage(){
        return message;
    }

    public Integer getErrorCode(){
        return errorCode;
    }

    /**
     * Overloads the instance getMessage(). It scans values() and returns null for an unknown code
     * or a null argument. For example, 150005 gives the "垫片已存在" message.
     */
    public static String getMessage(Integer errorCode) {

        for (ExceptionEnum dictionaryConstant : ExceptionEnum.values()) {
            if (dictionaryConstant.errorCode.equals(errorCode)) {
                return dictionaryConstant.message;
            }
        }

        return null;
    }


}

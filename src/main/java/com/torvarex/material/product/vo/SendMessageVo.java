/*
 * Gathers everything needed to send one message: the tenant, message and template types, the
 * template parameters, the recipients and senders, and extra nickname, author and chat id lists,
 * plus click and source details. It is Serializable, so it can be written as a Java object stream.
 * Every accessor only stores or returns the field's current reference or value.
 */
package com.torvarex.material.product.vo;

import com.torvarex.material.common.enums.AppClickTypeEnum;
import com.torvarex.material.common.enums.MessageTypeEnum;
import com.torvarex.material.common.enums.TemplateTypeEnum;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SendMessageVo implements Serializable {
    //租户标识
    private String tenantId;
    //消息类型
    private MessageTypeEnum messageType;
    //模板类型
    private TemplateTypeEnum templateType;
    //内容
    private Map templateParamter;
    //接收用户
    private List<String> to_users;
    //发送方
    private List<String> send_out;
    //扩展昵称
    private List<String> nickNameList;
    //扩展作者
    private List<Long> authorIdList;
    //点击跳转类型
    private AppClickTypeEnum appClickTypeEnum;
    //消息附加类型
    private String message_extra;
    //发送人环信id
    private List<String> userChatIdList;
    //点击类型
    private String app_click_type;
    //app来源
    private String appSource;


    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setMessageType(MessageTypeEnum messageType) {
        this.messageType = messageType;
    }

    public void setTemplateType(TemplateTypeEnum templateType) {
        this.templateType = templateType;
    }

    /**
     * The Map is raw, so the compiler checks neither its keys nor its values. When the object is
     * serialized, a value that is not Serializable throws NotSerializableException.
     */
    public void setTemplateParamter(Map templateParamter) {
        this.templateParamter = templateParamter;
    }

    /**
     * The accessor names keep the underscores (getTo_users, getSend_out, getMessage_extra,
     * getApp_click_type), so bean tools such as Jackson expose the properties as to_users,
     * send_out, message_extra and app_click_type.
     */
    public void setTo_users(List<String> to_users) {
        this.to_users = to_users;
    }

    public void setSend_out(List<String> send_out) {
        this.send_out = send_out;
    }

    public void setNickNameList(List<String> nickNameList) {
        this.nickNameList = nickNameList;
    }

    /**
     * The setter stores the caller's list itself, not a copy. Later changes the caller makes to
     * that list show through the getter.
     */
    public void setAuthorIdList(List<Long> authorIdList) {
        this.authorIdList = authorIdList;
    }

    /**
     * This enum field and the string app_click_type are set separately. Nothing in this class
     * keeps them consistent with each other.
     */
    public void setAppClickTypeEnum(AppClickTypeEnum appClickTypeEnum) {
        this.appClickTypeEnum = appClickTypeEnum;
    }

    public void setMessage_extra(String message_extra) {
        this.message_extra = message_extra;
    }

    public void setUserChatIdList(List<String> userChatIdList) {
        this.userChatIdList = userChatIdList;
    }

    public void setApp_click_type(String app_click_type) {
        this.app_click_type = app_click_type;
    }

    public void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public String getTenantId() {
        return this.tenantId;
    }

    public MessageTypeEnum getMessageType() {
        return this.messageType;
    }

    public TemplateTypeEnum getTemplateType() {
        return this.templateType;
    }

    public Map getTemplateParamter() {
        return this.templateParamter;
    }

    public List<String> getTo_users() {
        return this.to_users;
    }

    public List<String> getSend_out() {
        return this.send_out;
    }

    public List<String> getNickNameList() {
        return this.nickNameList;
    }

    public List<Long> getAuthorIdList() {
        return this.authorIdList;
    }

    public AppClickTypeEnum getAppClickTypeEnum() {
        return this.appClickTypeEnum;
    }

    public String getMessage_extra() {
        return this.message_extra;
    }

    public List<String> getUserChatIdList() {
        return this.userChatIdList;
    }

    public String getApp_click_type() {
        return this.app_click_type;
    }

    public String getAppSource() {
        return this.appSource;
    }
}

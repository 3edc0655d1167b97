/*
 * Describes a message to send: tenant, message and send types, target nicknames, template type and
 * template parameters. Only the template type is required when the object is validated.
 */
package com.torvarex.material.product.vo;

import com.torvarex.material.common.enums.MessageTypeEnum;
import com.torvarex.material.common.enums.SendoutTypeEnum;
import com.torvarex.material.common.enums.TemplateTypeEnum;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

public class MessageVo {

    private String tenantId;

    private MessageTypeEnum messageType;

    /**
     * Unlike params, this field has no default, so the list stays null until it is set.
     */
    private List<String> nickNameList;

    /**
     * Defaults to an immutable empty map, so getParams returns null only after setParams(null).
     * Calling put on the default throws UnsupportedOperationException, so replace the whole map
     * through setParams instead.
     */
    private Map<String, Object> params = Collections.emptyMap();

    private SendoutTypeEnum sendType;

    @NotNull(message = "模板类型不能为空")
    private TemplateTypeEnum templateType;

    public String getTenantId() {
        return tenantId;
    }

    public MessageTypeEnum getMessageType() {
        return messageType;
    }

    public List<String> getNickNameList() {
        return nickNameList;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public SendoutTypeEnum getSendType() {
        return sendType;
    }

    public TemplateTypeEnum getTemplateType() {
        return templateType;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setMessageType(MessageTypeEnum messageType) {
        this.messageType = messageType;
    }

    public void setNickNameList(List<String> nickNameList) {
        this.nickNameList = nickNameList;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setSendType(SendoutTypeEnum sendType) {
        this.sendType = sendType;
    }

    public void setTemplateType(TemplateTypeEnum templateType) {
        this.templateType = templateType;
    }
}

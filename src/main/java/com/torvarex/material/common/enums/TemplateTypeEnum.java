/*
 * Defines a fixed set of notification templates, each holding a lookup key, a short description,
 * the comma-separated names of its placeholders and the message text those placeholders appear in.
 * Each constant's values are set once by the constructor and the getters return them unchanged;
 * nothing here fills in the placeholders.
 */
package com.torvarex.material.common.enums;

public enum TemplateTypeEnum {

    /**
     * parameter is a comma-separated list of placeholder names, each written as {{name}} in
     * templateMessage. Spelling and case differ between entries, e.g. user_name and userName.
     */
    MATERIAL_AUDIT_UNPASS("material_audit_unpass", "素材审核不通过", "title,memo,userName", "您上传的素材《【{{title}}】》因【{{memo}}】，由【{{userName}}】审核不通过。"),
    /**
     * Names its title placeholder interactionTitle, unlike the other material entries, which use
     * title.
     */
    MATERIAL_WAIT_VERIFY("material_wait_verify", "素材待审核", "userName,interactionTitle", "【素材审核】{{userName}}提交的素材：《{{interactionTitle}}》等待审核。"),
    MATERIAL_AUDIT_PASS("material_audit_pass", "素材审核通过", "title", "【素材审核】您上传的素材：《{{title}}》审核通过。"),
    /**
     * Same placeholders and wording as MATERIAL_AUDIT_UNPASS, with a prefix added and a sentence
     * about forced removal appended.
     */
    MATERIAL_AUDIT_NOTPASS_OFFLINE("material_audit_notpass_offline", "素材审核不通过，下线素材", "title,memo,userName", "【素材审核】您上传的素材《【{{title}}】》因【{{memo}}】，由【{{userName}}】审核不通过。已强制下线，并请尽快删除该视频"),
    CRMS_MATERIAL_VERIFY("crms_material_verify", "产品版本素材待审通知", "user_name,media_type,material_name", "【融媒平台】用户{{user_name}}提交了{{media_type}}类型，名称为：{{material_name}}的内容，等待您审核。"),
    /**
     * Mixes snake_case media_type and material_name with camelCase userName; each listed name
     * matches its {{...}} placeholder exactly.
     */
    CRMS_MATERIAL_VERIFY_PASS("crms_material_verify_pass", "产品版本素材审核通过通知", "media_type,material_name,userName", "【融媒平台】您提交的{{media_type}}类型，名称为：{{material_name}}已由审核人员{{userName}}审核通过。"),
    CRMS_MATERIAL_VERIFY_NOPASS("crms_material_verify_nopass", "产品版本素材待审不通过通知", "media_type,material_name,userName,reason", "【融媒平台】您提交的{{media_type}}类型，名称为：{{material_name}}已由审核人员{{userName}}审核不通过，理由为{{reason}}。"),

    /**
     * 转码相关业务通知
     */
    IN_STOCK_SUCCESS("in_stock_success ", "音视频转码成功通知", "type,title", "【消息通知】{{type}}《 {{title}} 》已完成转码入库。"),
    /**
     * Lists the same names as IN_STOCK_SUCCESS plus reason, which appears only in this failure
     * text.
     */
    IN_STOCK_FAILED("in_stock_failed ", "音视频转码失败通知", "type,title,reason", "【消息通知】{{type}}《 {{title}} 》转码入库失败，，原因：{{reason}} ，请及时查看。"),


    /**
     * The lone semicolon closes the constant list before the fields.
     */
    ;

    /**
     * In most entries this is the constant's name in lower case, e.g. material_audit_pass for
     * MATERIAL_AUDIT_PASS.
     */
    private String templateKey;

    private String message;

    private String parameter;

    private String templateMessage;

    public String getTemplateKey() {
        return templateKey;
    }

    public String getMessage() {
        return message;
    }

    public String getParameter() {
        return parameter;
    }

    public String getTemplateMessage() {
        return templateMessage;
    }

    /**
     * The argument order is key, description, parameter names, then template text.
     */
    TemplateTypeEnum(String templateKey, String message, String parameter, String templateMessage) {
        // Stores each argument unchanged in the field of the same name.
        this.templateKey = templateKey;
        this.message = message;
        this.parameter = parameter;
        this.templateMessage = templateMessage;
    }


}

/*
 * Serializable holder of a message user's contact and identity fields, with paired accessors and
 * no logic.
 */
package com.torvarex.material.product.vo;

import java.io.Serializable;
import java.util.List;

/**
 * With no declared serialVersionUID, the runtime derives one from the class shape, so adding,
 * removing or renaming fields breaks reading of instances serialized before the change.
 */
public class MessageUserVo implements Serializable  {

    private String email;
    /**
     * The underscore stays in the accessor names, so bean-based mappers expose this property as
     * face_url rather than faceUrl.
     */
    private String face_url;
    private String identifier;
    private String mobile;
    /**
     * nickNameList and nick are stored independently; setting one never updates the other.
     */
    private List<String> nickNameList;
    private String nick;
    private String tenantId;
    private String type;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFace_url(String face_url) {
        this.face_url = face_url;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickNameList(List<String> nickNameList) {
        this.nickNameList = nickNameList;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEmail() {
        return email;
    }

    public String getFace_url() {
        return face_url;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getMobile() {
        return mobile;
    }

    public List<String> getNickNameList() {
        return nickNameList;
    }

    public String getNick() {
        return nick;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getType() {
        return type;
    }
}

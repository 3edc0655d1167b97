/*
 * Pairs one user's id, picture, nickname and roles, all strings, with a Long material count.
 */
package com.torvarex.material.product.dto;

public class CockpitUserStatisticDto {

    private String userId;
    private String userPic;
    private String userNick;
    /**
     * roles is a single String, so several roles, if any, share one value in whatever form the
     * caller chose, and the class does not split it.
     */
    private String roles;
    /**
     * Null until set, so unboxing an unset count throws NullPointerException.
     */
    private Long materialCount;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public void setMaterialCount(Long materialCount) {
        this.materialCount = materialCount;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserPic() {
        return this.userPic;
    }

    public String getUserNick() {
        return this.userNick;
    }

    public String getRoles() {
        return this.roles;
    }

    public Long getMaterialCount() {
        return this.materialCount;
    }
}

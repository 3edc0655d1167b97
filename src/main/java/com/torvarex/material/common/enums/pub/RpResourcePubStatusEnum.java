package com.torvarex.material.common.enums.pub;

/**
 * 资源的公共库（分享）状态 pubStatus：0 未入公共库，1 分享审核中，2 已入公共库。
 * 与 PubStatusEnum 的 ORIGN/CHECKING/PUBLICLIB 同值。
 */
public enum RpResourcePubStatusEnum {
    OUT(0, "未入公共库"),
    WAIT(1, "分享审核中"),
    IN(2, "已入公共库");

    private final Integer status;
    private final String description;

    RpResourcePubStatusEnum(Integer status, String description) {
        this.status = status;
        this.description = description;
    }

    public Integer getStatus() {
        return status;
    }
}

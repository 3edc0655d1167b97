/*
 * Pairs a platform id with its partner name as the element type returned by
 * CrmsUniversalPushPlatformManageDao.getAllPartnerNamesWithId; either field may be null.
 */
package com.torvarex.material.universal.push.vo;

import java.io.Serializable;

/**
 * 平台名称和id
 */
public class PlatVo implements Serializable {

    private Integer platformId;

    private String partnerName;

    public Integer getPlatformId() {
        return platformId;
    }

    public void setPlatformId(Integer platformId) {
        this.platformId = platformId;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }
}

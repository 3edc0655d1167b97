package com.torvarex.material.product.vo.request.extend;

import java.util.Date;
import java.util.List;

/**
 * Parameters of the batch update that moves main resources (ids) to the recycle bin: new status,
 * modifier, modify time and the nick of the user who deleted them (expectedUsername).
 */
public class ProductMainResourceExtendVo {

    private List<Long> ids;

    private Integer status;

    private String modifyUser;

    private Date modifyTime;

    private String expectedUsername;

    public void setIds(List<Long> ids) {
        this.ids = ids;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setModifyUser(String modifyUser) {
        this.modifyUser = modifyUser;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setExpectedUsername(String expectedUsername) {
        this.expectedUsername = expectedUsername;
    }

    public List<Long> getIds() {
        return ids;
    }

    public Integer getStatus() {
        return status;
    }

    public String getModifyUser() {
        return modifyUser;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public String getExpectedUsername() {
        return expectedUsername;
    }
}

/*
 * Carries only the id and status of an order, enough to update the status by id. Both fields are
 * Integer, so an unset status is null rather than 0.
 */
package com.torvarex.material.common.model;

import java.io.Serializable;

/**
 * 发现库资源所属的订单（crms_public_order）。资源移出发现库时订单 status 置为 4。
 */
public class PublicOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;//主键
    private Integer status;//订单状态，4：资源已移出发现库

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}

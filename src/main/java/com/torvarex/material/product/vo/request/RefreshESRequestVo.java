/*
 * Request body for the RefreshES call, holding only a tenant ID with no validation constraint.
 */
package com.torvarex.material.product.vo.request;

import lombok.Data;

@Data
public class RefreshESRequestVo {

    private String tenantid;
}

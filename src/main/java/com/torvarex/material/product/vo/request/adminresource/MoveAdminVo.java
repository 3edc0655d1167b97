/*
 * Request body for a move request, carrying a list of ids and one target id; Lombok generates its
 * accessors, equals and hashCode.
 */
package com.torvarex.material.product.vo.request.adminresource;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * MoveAdminVO
 *
 *
 */
@Data
public class MoveAdminVo implements Serializable {

    private static final long serialVersionUID = 558674988618077022L;

    //维护移动特殊操作的ids
    private List<Long> ids;

    //移动主库或批量移动的共用参数
    private Long targetId;

}

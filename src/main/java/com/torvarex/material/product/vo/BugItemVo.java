/*
 * Lombok @Data generates getters, setters, equals, hashCode and toString for these six fields.
 */
package com.torvarex.material.product.vo;

import lombok.Data;

@Data
public class BugItemVo {

    private String taskid;

    private Integer filealias;

    private Integer currentpage;

    private Integer pagesize;

    private Integer bugclass;

    private Integer bugtype;
}

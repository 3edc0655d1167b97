/*
 * Describes one source of users to add to a workgroup; userscope decides how the id fields are
 * read.
 */
package com.torvarex.material.product.vo.request;

import java.util.List;

import lombok.Data;

@Data
public class WorkGroupUser {

    /**
     * 代表从哪个中心拿到的
     */
    private String structureid;

    /**
     * 如果为空 则把structureid看做userid 否则 则把userids看作为groupids
     */
    private String userscope;

    /**
     * 用户ID或者组Id集合
     */
    private List<String> userids;
}

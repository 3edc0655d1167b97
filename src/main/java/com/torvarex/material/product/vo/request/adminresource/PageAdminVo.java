package com.torvarex.material.product.vo.request.adminresource;

import com.torvarex.spider.base.PageRequest;

import lombok.Data;

/**
 * PageAdminVO：管理员资源库分页查询。Paging and ordering come from PageRequest.
 */
@Data
public class PageAdminVo extends PageRequest {

    private static final long serialVersionUID = 1L;

    //名称检索，有值时全库检索
    private String title;

    //所在文件夹id，为空时为顶层
    private Long parentId;

}

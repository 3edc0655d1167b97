package com.torvarex.material.product.vo.request;

import com.torvarex.spider.base.PageRequest;

import lombok.Data;

/**
 * 存储列表分页查询。Declares no fields of its own: the paging comes from PageRequest.
 */
@Data
public class StorageListVo extends PageRequest {
}

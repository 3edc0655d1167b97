/*
 * Paged request for the recycle list that adds no fields beyond the inherited paging parameters.
 */
package com.torvarex.material.product.vo.request;

import com.torvarex.spider.base.PageRequest;

import lombok.Data;

@Data
public class RecycleListVo extends PageRequest{
}

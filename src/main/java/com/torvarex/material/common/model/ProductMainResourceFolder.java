/*
 * A tree node built from folder resources. children holds nested nodes, so a whole tree
 * serializes, and is compared by Lombok's equals, recursively from its root nodes.
 */
package com.torvarex.material.common.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 文件夹树节点：主表中类型为文件夹(13)的资源，parentid 为0表示在根目录下。
 */
@Data
public class ProductMainResourceFolder implements Serializable {

    private Long id;
    /*父文件夹id，根目录为0*/
    private Long parentid;
    /*文件夹名称*/
    private String name;
    /*节点标记，"1"为可用*/
    private String flag;
    /*子文件夹*/
    private List<ProductMainResourceFolder> children;

}

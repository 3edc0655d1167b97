package com.torvarex.material.product.dto.wps;

import lombok.Data;

/**
 * 文件权限
 *
 */
@Data
public class WPSFileUserACL {
    /**
     * 文件重命名, 0x0：不允许重命名; 0x1：允许重命名
     */
    private Integer rename;
    /**
     * 历史版本：0x0不允许访问历史版本；0x1允许访问历史版
     */
    private Integer history;
    /**
     * 允许复制, 0x0: 不允许复制; 0x1允许复制
     */
    private Integer copy;
    /**
     * 允许导出, 0x0: 不允许导出; 0x1：允许导出
     */
    private Integer export;
    /**
     * 允许打印, 0x0: 不允许打印; 0x1：允许打印
     */
    private Integer print;
}

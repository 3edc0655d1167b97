/*
 * Maps a row of crms_product_resource_store_lifecycle_info, which pairs a resource rate id with an
 * offline storage key. The mybatis-actable annotations define the columns, and the database
 * generates the id.
 */
package com.torvarex.material.common.model;

import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsAutoIncrement;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsKey;
import com.gitee.sunchenbin.mybatis.actable.annotation.Table;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlCharsetConstant;

import java.io.Serializable;

import org.hibernate.validator.constraints.Length;

@Table(name = "crms_product_resource_store_lifecycle_info",charset = MySqlCharsetConstant.UTF8MB4)
public class ProductResourceStoreLifecycleInfo implements Serializable {

    /**
     * 数据id
     */
    @IsKey
    @IsAutoIncrement
    @Column(length = 20)
    private Long id;


    /**
     * The column is declared NOT NULL, so every stored row must carry a rate id.
     */
    @Column(length = 20,isNull = false,comment = "资源rateid")
    private Long resourceRateId;

    /**
     * 离线存储key
     */
    @Length(max = 100)
    @Column(length = 100,comment = "离线存储key")
    private String resourceKey;


}

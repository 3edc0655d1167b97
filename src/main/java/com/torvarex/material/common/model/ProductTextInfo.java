package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.Table;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.validator.constraints.Length;

/**
 * crms_product_text_info
 */
@Getter
@Setter
@Table(name = "crms_product_text_info")
public class ProductTextInfo implements Serializable {
    /**
     * 主键id
     */
    private Long id;
    /**
     * 关联的文本id
     */
    private Long textId;
    /**
     * 文件内容
     */
    @Length(max=65535)
    private String content;
    /**
     * 类型
     */
    @Length(max=30)
    private String fileTypeId;
    /**
     * detail
     */
    @Length(max=65535)
    private String detail;
    /**
     * 添加用户的名字
     */
    @Length(max=100)
    private String addUser;
    /**
     * 添加时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;
    /**
     * 内容的制作方
     */
    @Length(max=100)
    private String productor;
    /**
     * 排序
     */
    private Long orderflag;
    /**
     * 来源
     */
    private Integer sourceType;
    /**
     * 文件大小
     */
    @Length(max=50)
    private String fileSize;
    /**
     * 后缀名
     */
    @Length(max=10)
    private String suffix;
    /**
     * 文件路径
     */
    @Length(max=255)
    private String textPath;
    /**
     * 版本号
     */
    @Column(length = 11, comment = "版本号")
    private Integer version;
    /**
     * 存储id
     */
    @Column(name = "storageid",length = 11, defaultValue = "0",comment = "存储id")
    private Integer storageId;
}

package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import javax.validation.constraints.NotNull;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.validator.constraints.Length;

/**
 * 转码请求表
 */
@Getter
@Setter
public class ProductTransfer implements Serializable {
    /**
     * 唯一性标识
     */
    private Long id;
    /**
     * 来源id
     */
    @Length(max=50)
    private String contentSourceId;
    /**
     * 转码版本
     */
    private Long catalogId;
    /**
     * 任务id
     */
    @Length(max=500)
    private String strategyId;
    /**
     * 转码状态
     */
    private Integer statusSource;
    /**
     * 操作状态
     */
    private Integer statusOperation;
    /**
     * 租户id
     */
    @Length(max=50)
    private String tenantid;
    /**
     * 任务索取的字段信息
     */
    @Length(max=2147483647)
    private String columnInfo;
    /**
     * 请求添加时间
     */
    @NotNull
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;
    /**
     * 替补一
     */
    @Length(max=65535)
    private String pop1;
    /**
     * 替补二
     */
    @Length(max=65535)
    private String pop2;
    /**
     * 替补三
     */
    @Length(max=65535)
    private String pop3;
}

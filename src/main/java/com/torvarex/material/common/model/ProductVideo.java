package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.validator.constraints.Length;

/**
 * Lombok generates a public getter and setter for every field, the rate list included, so callers
 * read and write state only through these. Java serialization of an instance also serializes the
 * list's elements, and ProductVideoRate implements Serializable as well.
 */
@Getter
@Setter
public class ProductVideo implements Serializable {
    /**
     * Declared as a boxed Long, so it stays null until a value is assigned, rather than defaulting
     * to 0 as a primitive would.
     */
    private Long id;
    /**
     * 对应来源库数据id
     */
    @Length(max=100)
    private String contentSourceId;
    /**
     * 来源系统id
     */
    private Integer sourceSystemId;
    /**
     * 添加用户
     */
    @Length(max=100)
    private String addUser;
    /**
     * 添加时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;
    /**
     * 父节点内容id
     */
    private Long parentVideoId;
    /**
     * 标题
     */
    @Length(max=200)
    private String title;
    /**
     * 节目类型
     */
    @NotNull
    private Long programType;
    /**
     * 描述
     */
    @Length(max=1000)
    private String description;
    /**
     * 标签
     */
    @Length(max=200)
    private String tag;
    /**
     * 节目时长
     */
    @Length(max=32)
    private String programLength;
    /**
     * 关键帧
     */
    @Length(max=1000)
    private String keyFrame;
    /**
     * 文件编码ID
     */
    private Long workflowId;
    /**
     * 修改用户
     */
    @Length(max=100)
    private String modifyUser;
    /**
     * 修改时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date modifyTime;
    /**
     * 副标题
     */
    @Length(max=100)
    private String subTitle;
    /**
     * 状态
     */
    private Integer status;
    /**
     * 编目表ID
     */
    private Long catalogId;
    /**
     * rates
     */
    @Length(max=500)
    private String bitrates;
    /**
     * flow_id
     */
    @Length(max=100)
    private String flowId;
    /**
     * 拍摄地址
     */
    @Length(max=200)
    private String shootaddress;
    /**
     * 制片
     */
    @Length(max=100)
    private String productor;
    /**
     * 编剧
     */
    @Length(max=100)
    private String scenarist;
    /**
     * 摄像
     */
    @Length(max=100)
    private String cameraman;
    /**
     * 演员
     */
    @Length(max=200)
    private String actors;
    /**
     * 制片公司
     */
    @Length(max=100)
    private String pdCompany;
    /**
     * 看点／收视焦点
     */
    @Length(max=500)
    private String watchingFocus;
    /**
     * 主持人
     */
    @Length(max=100)
    private String toastmaster;
    /**
     * 记者
     */
    @Length(max=100)
    private String reporter;
    /**
     * 嘉宾
     */
    @Length(max=100)
    private String guest;
    /**
     * 当前集数
     */
    @Length(max=10)
    private String currentNumber;
    /**
     * 封面海报
     */
    @Length(max=100)
    private String coverPoster;
    /**
     * 出品公司
     */
    @Length(max=100)
    private String filmCompanies;
    /**
     * 集数(总集数)
     */
    private Integer totalSeries;
    /**
     * 别名（别名）
     */
    @Length(max=100)
    private String alias;
    /**
     * 审核通过分类
     */
    @Length(max=100)
    private String tariff;
    /**
     * 版权说明
     */
    @Length(max=200)
    private String coprDeclare;
    /**
     * 版权合同使用方
     */
    @Length(max=100)
    private String coprUser;
    /**
     * 合同购买方式
     */
    @Length(max=100)
    private String coprWay;
    /**
     * 购买方式
     */
    private Integer coprType;
    /**
     * 版权开始时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date coprStarttime;
    /**
     * 版权结束时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date coprEndtime;
    /**
     * 版权限制地区
     */
    @Length(max=100)
    private String coprRegion;
    /**
     * 使用次数
     */
    private Long coprCount;
    /**
     * 审核通过地区
     */
    @Length(max=32)
    private String classifyRegion;
    /**
     * 语言
     */
    @Length(max=32)
    private String classifyLanguage;
    /**
     * 审核通过时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date classifyTime;
    /**
     * 审核通过类型
     */
    @Length(max=100)
    private String classifyType;
    /**
     * 档位风格
     */
    @Length(max=100)
    private String classifyStyle;
    /**
     * 是否已发送报审
     */
    @NotNull
    private Integer examineFlag;
    /**
     * 是否可编辑状态
     */
    @NotNull
    private Integer editFlag;
    /**
     * 分类编码
     */
    @Length(max=100)
    private String categoryCode;
    /**
     * 状态
     */
    private Integer lineStatus;

    // 特殊处理字段 无需与数据库实体绑定
    private List<ProductVideoRate> productVideoRateList;
}

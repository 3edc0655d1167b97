package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.gitee.sunchenbin.mybatis.actable.annotation.Table;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlCharsetConstant;

import java.io.Serializable;
import java.util.Date;

import javax.validation.constraints.NotNull;

import lombok.Data;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

@Table(name="crms_product_main_resource_publish", charset = MySqlCharsetConstant.UTF8)
@Data
public class CrmsProductMainResourcePublish implements Serializable {
    /*主键id*/
    private Long id;
    /*原始来处素材id*/
    @Length(max = 100)
    private String contentSourceId;
    /*新建主资源id*/
    @NotNull
    private Long resourceId;
    /*资源类型*/
    @NotNull
    private Integer type;

    /*资源标题*/
    @Length(max = 500)
    private String title;
    /*新建主资源的用户id*/
    @Length(max = 100)
    private String addUserId;
    /*新建主资源的用户名*/
    @Length(max = 100)
    private String addUser;
    /*新建主资源的用户真实姓名*/
    @Length(max = 100)
    private String addUserRealname;
    /*新建主资源的时间*/
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone="GMT+8")
    private Date addTime;
    /*修改人*/
    @Length(max = 100)
    private String modifyUser;
    /*修改时间*/
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone="GMT+8")
    private Date modifyTime;

    //转发时间
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone="GMT+8")
    private Date publishTime;

    /*资源的目录信息*/
    private String catalogId;
    /*目录名称*/
    @Length(max = 500)
    private String catalogName;
    /*状态*/
    @NotNull
    private Integer status;

    /*扩展信息*/
    @Length(max = 500)
    private String extendinfo;
    /*租户编号*/
    @NotBlank
    @Length(max = 50)
    private String tenantid;
    /*购买所需要的积分*/
    @NotNull
    private Long integral;
    /*新建资源的用户所属用户组ID*/
    @NotNull
    private String addUserGroupId;
    /*新建资源的用户所属用户组*/
    @NotNull
    private String addUserGroup;
    /*栏目类型*/
    @NotNull
    private String programType;
    /*版权开始时间*/
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone="GMT+8")
    private Date copyrightStartTime;
    /*版权截止时间*/
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone="GMT+8")
    private Date copyrightEndTime;
    /**
     * No constraint or date format applies to this field; Lombok names its accessors getMD5Value
     * and setMD5Value.
     */
    private String MD5Value;


}

/*
 * A Lombok @Data bean for one row of the shared resource table, which holds the fields common to
 * every resource type; resourceId points into that type's own table. The fields after the
 * not-stored marker only carry data from upload and import to later steps. duration is derived
 * from prop1, whose unit is 1e-7 seconds, so a prop1 of 10000000 means one second.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.torvarex.material.product.vo.request.extend.DownloadTaskMessage;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 产品数据主表(crms_product_main_resource)：视频、音频、图片、文本、其他及文件夹(类型13)的公共信息。
 * 类型自身的数据在各自的表里，resourceId 指向它们。
 */
@Data
public class ProductMainResource implements Serializable {

    /*主键id*/
    private Long id;
    /*资源业务id（去掉横线的uuid）*/
    private String contentSourceId;
    /*对应类型表(视频/音频/图片/文本)的id*/
    private Long resourceId;
    /*资源类型：1视频 2音频 3图片 4文本 7其他 13文件夹*/
    private Integer type;
    /*文件后缀*/
    private String stuff;
    /*标题*/
    private String title;
    /*标题拼音首字母*/
    private String shortTitle;
    /*描述*/
    private String description;
    /*标签*/
    private String tag;
    /*新建用户id、用户名、真实姓名*/
    private String addUserId;
    /**
     * The creator's login name and real name, stored next to addUserId.
     */
    private String addUser;
    private String addUserRealname;
    /*新建用户所属用户组*/
    private String addUserGroupId;
    private String addUserGroup;
    /**
     * addTime, modifyTime and finishTime all serialize as yyyy-MM-dd HH:mm:ss in GMT+8.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;
    private String modifyUser;
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date modifyTime;
    /*转码完成时间*/
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date finishTime;
    /*所属栏目*/
    private Long catalogId;
    private String catalogName;
    /*父文件夹id，0或空为根目录*/
    private Long parentId;
    /*文件夹排在前面：文件夹为1*/
    private Long folderOrder;
    /*文件md5(标题+大小)*/
    private String flowId;
    /*时长（1e-7秒）*/
    private String prop1;
    private String prop2;
    /*MainResourceProp3Vo 的json*/
    private String prop3;
    /*来源系统id*/
    private Integer sourceSystemId;
    /*状态：0正常 -1回收站 -2彻底删除*/
    private Integer status;
    /*关键帧*/
    private String keyFrame;
    /*AI审核状态*/
    private Integer examineFlag;
    private Integer pushFlag;
    private Integer editFlag;
    /*编辑状态*/
    private Integer editStatus;
    /*扩展信息json*/
    private String extendinfo;
    /*租户*/
    private String tenantid;
    /*上下线状态*/
    private Integer lineStatus;
    /*文件大小*/
    private Long fileSize;
    /*转码状态：0转码中 1完成 2失败*/
    private Integer transcodeStatus;
    /*发布状态：0原始 2公共库 3租户内共享*/
    private Integer pubStatus;
    /*管理员库状态*/
    private Integer adminStatus;
    /*审核状态*/
    private Integer auditStatus;
    /*入库状态*/
    private Integer importStatus;
    /*人工审核状态*/
    private Integer manualVerifyStatus;
    /*第三方导入标记*/
    private Integer thirdImportFlag;
    /*存储方式：0本地NAS 3外部地址*/
    private Integer ossFlag;
    /*最高码率类型*/
    private Integer maxRate;
    private String aiType;
    /*文件md5*/
    private String MD5Value;
    /*共享状态：1共享中*/
    private Integer shareStatus;
    /*源文件路径*/
    private String resourceUrl;
    /*发给转码的源文件路径*/
    private String srcUrl;
    /*检索关键字*/
    private String esKeyword;
    private String eduAudioText;
    private String eduExtend;
    private String expectedUsername;
    private String userFixName;
    /*时长，由prop1得出，不单独保存*/
    private Long duration;

    /*以下不入库：上传/导入时返回给调用方或传递给后续处理*/
    private Integer storageId;
    private String previewDomain;
    private Integer code;
    /**
     * Held in memory with the resource and not a column. Under Java serialization this field makes
     * DownloadTaskMessage serializable too, unless the field is null.
     */
    private DownloadTaskMessage downloadTaskMessage;
    private Long inspectCount;
    /**
     * A batch of resource ids carried with one request; it is not a column.
     */
    private List<Long> resourceIds;
    private Long vmsPushCatalogId;
    private String userName;

}

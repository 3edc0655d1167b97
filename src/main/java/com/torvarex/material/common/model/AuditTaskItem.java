/*
 * Describes one step of an audit task as a row of table crms_audit_task_item, with each column
 * defined by the mybatis-actable annotations. The step belongs to a main task through taskId and
 * is ordered within it by level. It also carries a list of MapAuditTaskItemUser objects. Lombok's
 * @Data generates the getters, setters, equals, hashCode and toString, so the class holds no logic
 * of its own.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsAutoIncrement;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsKey;
import com.gitee.sunchenbin.mybatis.actable.annotation.Table;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlCharsetConstant;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@Data
@Table(name = "crms_audit_task_item",comment = "审核子任务表",charset = MySqlCharsetConstant.UTF8)
public class AuditTaskItem implements Serializable {

   @IsKey
   @IsAutoIncrement
   @Column(name = "id",comment = "主键id",length = 11)
   private Long id;

   @Column(name = "task_id",type = MySqlTypeConstant.BIGINT,comment = "主任务ID",length = 11,isNull = false)
   private Long taskId;

   /**
    * Only import and share are named as values, but the column is a free string of up to 50
    * characters, so nothing here rejects other actions.
    */
   @Column(name = "action",type = MySqlTypeConstant.VARCHAR,comment = "动作:入库审核(import)/分享审核(share)",length = 50,isNull = false)
   private String action;

   @Column(name = "item_id",type = MySqlTypeConstant.BIGINT,comment = "审核项ID",length = 11,isNull = false)
   private Long itemId;

   @Column(name = "level",type = MySqlTypeConstant.TINYINT,comment = "顺序：1/2/3/4/5",length = 2,isNull = false)
   private Integer level;

   @Column(name = "reviewer_type",type = MySqlTypeConstant.VARCHAR,comment = "(user:人员审核,role:角色审核)",length = 50,isNull = false)
   private String reviewerType;

   /**
    * The column is nullable with default 1, so a row inserted without a pass type gets or-sign
    * from the database, where one approval is enough.
    */
   @Column(name = "pass_type",type = MySqlTypeConstant.TINYINT,comment = "通过方式：0/会签(需要全部人员同意才算审核通过) 1/或签(只要有一个人同意即代表审核通过)",length = 2,isNull = true,defaultValue = "1")
   private Integer passType;

   /**
    * Starts at 0 by column default, and values 1 and 2 are the two final outcomes.
    */
   @Column(name = "status",type = MySqlTypeConstant.TINYINT,comment = "审核任务状态(0:审核中,1:审核通过,2:审核不通过)",length = 2,isNull = false,defaultValue = "0")
   private Integer status;

   @Column(name = "comment", type = MySqlTypeConstant.VARCHAR,comment = "审核评论",length = 255,isNull = true)
   private String comment;

   @Column(name = "add_user_id", type = MySqlTypeConstant.VARCHAR,comment = "添加人的用户ID",length = 100,isNull = false)
   private String addUserId;

   @Column(name = "add_user", type = MySqlTypeConstant.VARCHAR,comment = "添加人",length = 100,isNull = false)
   private String addUser;

   @Column(name = "tenantid", type = MySqlTypeConstant.VARCHAR,comment = "租户ID",length = 50,isNull = false)
   private String tenantid;

   /**
    * Jackson writes and reads both timestamps as yyyy-MM-dd HH:mm:ss in GMT+8, whatever the
    * server's default time zone is.
    */
   @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss",timezone = "GMT+8")
   @Column(name = "add_time", type = MySqlTypeConstant.DATETIME,comment = "创建时间",isNull = false)
   private Date addTime;

   @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss",timezone = "GMT+8")
   @Column(name = "modify_time", type = MySqlTypeConstant.DATETIME,comment = "编辑时间",isNull = false)
   private Date modifyTime;

   private List<MapAuditTaskItemUser> mapAuditTaskItemUserList;

}

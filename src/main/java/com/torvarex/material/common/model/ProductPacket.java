/*
 * Describes one packet row of the crms_product_packet table. The mybatis-actable annotations give
 * its MySQL columns and the auto-increment key, and Lombok generates the accessors, a builder and
 * both constructors. The Jackson annotations fix how the two timestamps appear in JSON.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.DefaultValue;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsAutoIncrement;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsKey;
import com.gitee.sunchenbin.mybatis.actable.annotation.Table;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlCharsetConstant;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.Date;

@Setter
@Getter
@Builder
@Table(name = "crms_product_packet",charset = MySqlCharsetConstant.UTF8MB4,comment = "包表")
@AllArgsConstructor
@NoArgsConstructor
public class ProductPacket {

    @IsKey
    @IsAutoIncrement
    @Column(name = "id", length = 20, comment = "主键id")
    private Long id;

    @Column(comment = "包名称")
    private String title;

    @Column(comment = "包描述")
    private String description;

    @Column(comment = "包类型")
    private Integer type;


    @Column(comment = "标签")
    private String tag;

    @Column(length = 100, comment = "用户ID")
    private String addUserId;

    @Column(comment = "添加人")
    private String addUser;

    @Column(comment = "添加人真实姓名")
    private String addUserRealname;

    /**
     * JSON reads and writes this as yyyy-MM-dd HH:mm:ss in GMT+8, so 00:00:00 UTC shows as
     * 08:00:00 the same day. The database fills it at second precision when an insert omits it.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Column(type = MySqlTypeConstant.DATETIME, comment = "添加时间")
    @DefaultValue("CURRENT_TIMESTAMP(0)")
    private Date addTime;


    /**
     * Besides the insert default, MySQL resets this column to the current second on every update
     * of the row.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Column(type = MySqlTypeConstant.DATETIME, comment = "编辑时间")
    @DefaultValue("CURRENT_TIMESTAMP(0) ON UPDATE CURRENT_TIMESTAMP(0)")
    private Date modifyTime;

    @Column(length = 50, comment = "租户id")
    private String tenantId;


}

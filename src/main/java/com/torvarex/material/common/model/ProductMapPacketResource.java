/*
 * Models one parent-child link in a packet tree: packetId names the parent, childId points at
 * either another packet or a resource depending on type, and childOrder orders the link among its
 * siblings. The mybatis-actable annotations describe the MySQL table, columns and indexes built
 * from this class, and the Jackson annotation fixes how addTime is written to JSON.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.DefaultValue;
import com.gitee.sunchenbin.mybatis.actable.annotation.Index;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsAutoIncrement;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsKey;
import com.gitee.sunchenbin.mybatis.actable.annotation.Table;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlCharsetConstant;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;

import java.io.Serializable;
import java.util.Date;

/**
 * UTF8MB4 lets the table's text columns store any Unicode character, including four-byte ones.
 */
@Table(name = "crms_product_map_packet_resource", comment = "包资源关系表", charset = MySqlCharsetConstant.UTF8MB4)
public class ProductMapPacketResource implements Serializable {
    /**
     * The database auto-increments the key, so callers need not set id before an insert.
     */
    @IsKey
    @IsAutoIncrement
    @Column(name = "id",length = 20, comment = "主键id")
    private Long id;
    /**
     * packetId and childId are both indexed and declared not null, so lookups of a packet's
     * children or of a child's parents can use an index, and every link must name both ends.
     */
    @Column(name = "packet_id",length = 20, isNull = false, comment = "包id")
    @Index
    private Long packetId;
    @Column(name = "child_id",length=20, isNull = false, comment = "子节点id")
    @Index
    private Long childId;
    @Column(length=11, comment = "类型（0:包; 1:资源）")
    private Integer type;
    @Column(name = "add_user_id", length = 100)
    private String addUserId;
    /**
     * When an insert omits add_time, the column default CURRENT_TIMESTAMP(0) fills it with the
     * current time truncated to whole seconds, which matches the second precision of the JSON
     * pattern.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss",timezone="GMT+8")
    @Column(name = "add_time", type = MySqlTypeConstant.DATETIME)
    @DefaultValue("CURRENT_TIMESTAMP(0)")
    private Date addTime;
    @Column(length = 50, comment = "租户id")
    private String tenantId;
    @Column(length = 11, comment = "排序")
    private Integer childOrder;

    public void setId(Long id){
    this.id=id;
    }

    public void setPacketId(Long packetId){
    this.packetId=packetId;
    }
    public void setChildId(Long childId){
    this.childId=childId;
    }

    public void setType(Integer type){
    this.type=type;
    }

    public void setAddUserId(String addUserId){
    this.addUserId=addUserId;
    }

    public void setAddTime(Date addTime){
    this.addTime=addTime;
    }

    public void setTenantId(String tenantId){
    this.tenantId=tenantId;
    }

    public void setChildOrder(Integer childOrder){
    this.childOrder=childOrder;
    }

    public Long getId(){
    return id;
    }

    public Long getPacketId(){
    return packetId;
    }
    public Long getChildId(){
    return childId;
    }

    public Integer getType(){
    return type;
    }

    public String getAddUserId(){
    return addUserId;
    }

    public Date getAddTime(){
    return addTime;
    }

    public String getTenantId(){
    return tenantId;
    }

    public Integer getChildOrder(){
    return childOrder;
    }

}

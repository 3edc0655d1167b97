/*
 * Defines a MySQL table of outgoing message tasks through mybatis-actable annotations, with
 * bean-validation constraints on the fields a sender must fill. Each row holds a topic, a routing
 * key and a text body, plus a send status and a retry count; the accessors are plain.
 */
package com.torvarex.material.common.model;

import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsAutoIncrement;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsKey;
import com.gitee.sunchenbin.mybatis.actable.annotation.Table;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlCharsetConstant;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;

import java.io.Serializable;
import java.util.Date;

import javax.validation.constraints.Max;
import javax.validation.constraints.NotNull;

@Table(name = "crms_kafka_message_task", comment = "Kafka消息发送任务表", charset = MySqlCharsetConstant.UTF8)
public class KafkaMessageTask implements Serializable {

    /**
     * Auto-increment key; the column annotation gives length 11 but no explicit column type.
     */
    @IsKey
    @IsAutoIncrement
    @Column(name = "id", length = 11 , comment = "主键id")
    private Long id;

    @NotNull
    @Column(name = "topic", length = 255, comment = "主题", type = MySqlTypeConstant.VARCHAR, isNull = false)
    private String topic;

    @NotNull
    @Column(name = "routing_key", length = 255, comment = "路由key", type = MySqlTypeConstant.VARCHAR, isNull = false)
    private String routingKey;

    @NotNull
    @Column(name = "message", comment = "消息内容", type = MySqlTypeConstant.TEXT, isNull = false)
    private String message;

    @NotNull
    @Max(127)
    @Column(name = "status", length = 2, comment = "任务状态：0/未发送，1/已发送，2/发送异常", type = MySqlTypeConstant.TINYINT, defaultValue = "0", isNull = false)
    private Integer status;

    /**
     * Same pattern as status: validation requires a value even though the column defaults to 0, so
     * a validated new task needs an explicit 0.
     */
    @NotNull
    @Column(name = "retry_times", length = 11, comment = "重试次数", type = MySqlTypeConstant.INT, defaultValue = "0", isNull = false)
    private Integer retryTimes;

    @Column(name = "add_time", comment = "添加时间", type = MySqlTypeConstant.DATETIME, isNull = false)
    private Date addTime;

    public void setId(Long id) {
        this.id = id;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setRoutingKey(String routingKey) {
        this.routingKey = routingKey;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setRetryTimes(Integer retryTimes) {
        this.retryTimes = retryTimes;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public Long getId() {
        return id;
    }

    public String getTopic() {
        return topic;
    }

    public String getRoutingKey() {
        return routingKey;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getRetryTimes() {
        return retryTimes;
    }

    public Date getAddTime() {
        return addTime;
    }
}

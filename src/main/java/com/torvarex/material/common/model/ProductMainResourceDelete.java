/*
 * Carries a resource record's identity, descriptive text, authorship times, catalog and workflow
 * links, and status flags for one tenant. Lombok's @Data generates getters, setters, equals,
 * hashCode and toString, so every field here is reachable as a bean property.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import javax.validation.constraints.NotNull;

import lombok.Data;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

@Data
public class ProductMainResourceDelete implements Serializable {

    private Long id;
    @Length(max=100)
    private String contentSourceId;
    /**
     * Validation requires only resourceId, type, status, the three flags and tenantid; id and the
     * other Long and Integer fields may stay null.
     */
    @NotNull
    private Long resourceId;
    @NotNull
    private Integer type;
    private Integer total;
    @Length(max=255)
    private String stuff;
    @Length(max=500)
    private String title;
    @Length(max=500)
    private String description;
    @Length(max=200)
    private String tag;
    @Length(max=100)
    private String addUserId;
    @Length(max=100)
    private String addUser;
    /**
     * Both timestamps serialize as yyyy-MM-dd HH:mm:ss in the fixed GMT+8 offset, so 00:30 UTC
     * appears as 08:30 whatever the server's own zone is.
     */
    @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss",timezone="GMT+8")
    private Date addTime;
    @Length(max=100)
    private String modifyUser;
    @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss",timezone="GMT+8")
    private Date modifyTime;
    private Long catalogId;
    @Length(max=100)
    private String flowId;
    private Long workflowId;
    @Length(max=500)
    private String prop1;
    @Length(max=500)
    private String prop2;
    @Length(max=500)
    private String prop3;
    private Integer sourceSystemId;
    @NotNull
    private Integer status;
    @Length(max=500)
    private String keyFrame;
    @NotNull
    private Integer examineFlag;
    @NotNull
    private Integer pushFlag;
    @NotNull
    private Integer editFlag;
    @Length(max=500)
    private String extendinfo;
    @Length(max=65535)
    private String smartdata;
    @NotBlank
    @Length(max=50)
    private String tenantid;
    private Integer lineStatus;
    private Long fileSize;


}

/*
 * Serializable bean describing one audit task: the resource under review, its tenant, creator,
 * locker and receiver, audit counters and flow settings. Lombok adds only getters and setters, so
 * equality stays identity-based, and the constraints take effect only when Bean Validation runs on
 * an instance.
 */
package com.torvarex.material.common.model;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

import lombok.Getter;
import lombok.Setter;
import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

/**
 * 审核任务实体类
 */
@Getter
@Setter
public class AuditTaskInfo implements Serializable {


    private Integer id;

    @NotBlank
    @Length(max = 255)
    private String resourceId;

    @Length(max = 255)
    private String type;

    @NotNull
    private Integer level;

    @NotNull
    private Integer status;

    /**
     * createdAt allows 50 characters while updatedAt allows 255.
     */
    @Length(max = 50)
    private String createdAt;

    @Length(max = 255)
    private String updatedAt;

    @NotBlank
    @Length(max = 50)
    private String columnId;

    @NotBlank
    @Length(max = 32)
    private String tenantId;

    @NotBlank
    @Length(max = 50)
    private String tenantName;

    /**
     * A maximum of Integer.MAX_VALUE leaves the length effectively unbounded.
     */
    @Length(max = Integer.MAX_VALUE)
    private String businessData;

    @NotBlank
    @Length(max = 255)
    private String creatorId;

    @NotBlank
    @Length(max = 255)
    private String resourceTitle;

    @Length(max = 255)
    private String creatorNick;

    @NotBlank
    @Length(max = 255)
    private String creatorName;

    @Length(max = 255)
    private String lockerId;

    @Length(max = 255)
    private String lockerName;

    @Length(max = 255)
    private String lockerNick;

    @NotBlank
    @Length(max = 255)
    private String receiverId;

    @Length(max = 255)
    private String receiverNick;

    @Length(max = 255)
    private String receiverName;

    @Length(max = Integer.MAX_VALUE)
    private String resourceDetail;

    @NotNull
    private Integer auditTimes;

    @Length(max = 255)
    private String masterTenant;

    @NotBlank
    @Length(max = 255)
    private String masterName;

    @NotNull
    private Integer auditModel;

    /**
     * flowId and grades carry no constraints and may be null.
     */
    private Integer flowId;

    private Integer grades;

    /**
     * Limited to a single character.
     */
    @Length(max = 1)
    private String rejectModel;

    private String clearLock;
}

/*
 * Serializable bean for one audit flow configuration; Lombok @Data generates accessors, equals,
 * hashCode and toString, and the @Length caps are enforced only when a validator runs, letting
 * null through.
 */
package com.torvarex.material.common.model;

import java.io.Serializable;

import lombok.Data;
import org.hibernate.validator.constraints.Length;

@Data
public class AuditTaskFlow implements Serializable {

    private Integer id;

    /**
     * Capped at 32 characters, tighter than the 255 used by the other strings.
     */
    @Length(max = 32)
    private String tenantId;

    private Integer groupId;

    @Length(max = 255)
    private String title;

    private Integer auditLevel;

    @Length(max = 255)
    private String auditModel;

    @Length(max = 255)
    private String userUnique;

    @Length(max = 255)
    private String successColumn;

    @Length(max = 255)
    private String failColumn;

    @Length(max = 255)
    private String vcr;

    @Length(max = 255)
    private String techAudit;

    @Length(max = 255)
    private String migrateColumn;

    /**
     * Timestamps are kept as strings, so only their length is checked, not their format.
     */
    @Length(max = 255)
    private String created;

    @Length(max = 255)
    private String updated;

    @Length(max = 255)
    private String availability;

    @Length(max = 255)
    private String isDefault;

}

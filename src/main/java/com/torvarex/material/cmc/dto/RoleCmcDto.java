/*
 * Carries one role id and name parsed from a CMC user's role_info entry.
 */
package com.torvarex.material.cmc.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * CMC角色（用户的role_info项）
 */
@Data
public class RoleCmcDto implements Serializable {

    private String roleId;

    private String roleName;
}

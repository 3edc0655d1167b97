/*
 * Decides admin status from the user record fetched through ConfigUtil.getUser. It checks the
 * user-type code first, then scans the role list for the admin tag.
 */
package com.torvarex.material.common.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.config.dto.UserDto;
import com.torvarex.material.config.qz.enums.QzRoleTagEnum;
import com.torvarex.material.config.util.ConfigUtil;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 资源库用户身份判断
 */
@Component
public class RPUserUtil {

    private static final Logger log = LoggerFactory.getLogger(RPUserUtil.class);

    /**
     * 是否资源库管理员：CMC中的系统超管（userType 1），或角色信息中带管理员角色标签
     * （role_info[].role_tag == QzRoleTagEnum.ADMIN）。用户在CMC中不存在时为 false。
     */
    public boolean isAdministrator(String userId) {
        UserDto userDto = ConfigUtil.getUser(userId);
        if (userDto == null) {
            log.info("用户[{}]不存在,不是管理员", userId);
            return false;
        }
        // Objects.equals accepts a null userType, which simply fails this check instead of
        // throwing.
        if (Objects.equals(1, userDto.getUserType())) {
            return true;
        }
        JSONArray roleInfo = userDto.getRoleInfo();
        if (roleInfo != null) {
            for (int i = 0; i < roleInfo.size(); i++) {
                JSONObject role = roleInfo.getJSONObject(i);
                // Calling equals on the enum value lets a missing role_tag compare as false. The
                // first matching role returns true.
                if (role != null && QzRoleTagEnum.ADMIN.getValue().equals(role.getString("role_tag"))) {
                    return true;
                }
            }
        }
        return false;
    }
}

/*
 * One page of users; the list starts empty rather than null.
 */
package com.torvarex.material.config.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * CMC分页用户列表的一页
 */
@Data
public class UserPageDto {

    private List<UserDto> list = new ArrayList<>();
}

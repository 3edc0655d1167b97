/*
 * Plain Lombok data holder. The data field is raw text that is neither parsed nor checked here.
 */
package com.torvarex.material.product.vo.request;

import lombok.Data;

/**
 * 资源的自定义编目：id 为资源主表id，data 为编目值 json（取编目值时只留键"10"的自定义栏目）。
 */
@Data
public class UserDefinedColumnVo {

    private Long id;

    private String data;
}

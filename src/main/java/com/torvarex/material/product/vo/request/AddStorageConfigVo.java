/*
 * Carries the request body for adding a file storage configuration, with Bean Validation
 * constraints that are checked when the object is validated. Lombok's @Data generates the
 * accessors, equals, hashCode and toString from these fields.
 */
package com.torvarex.material.product.vo.request;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import lombok.Data;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.Range;

/**
 * @description: 添加文件存储配置
 */
@Data
public class AddStorageConfigVo {

    @NotBlank(message = "存储类型不能为空")
    @Pattern(regexp = "nas|oss", message = "类型只支持：nas/oss")
    @ApiModelProperty("存储类型：nas|oss")
    private String type;

    @NotBlank(message = "存储厂商不能为空")
    @ApiModelProperty("存储厂商：aliyun/tencent/aws")
    private String platform;

    @NotBlank(message = "存储地址不能为空")
    @Size(max = 255, message = "长度超出限制255")
    @ApiModelProperty("存储地址")
    private String addr;

    @Size(max = 20, message = "长度超出限制20")
    @ApiModelProperty("挂载点")
    private String mount;

    /**
     * The Java literal becomes the regex [A-Z]:\\, so a value must be one upper-case letter, a
     * colon and one backslash, such as "D:\"; null passes both checks, so the drive is optional.
     */
    @Size(max = 10, message = "长度超出限制10")
    @Pattern(regexp = "[A-Z]:\\\\", message = "格式：X:\\")
    @ApiModelProperty("盘符")
    private String drive;

    @ApiModelProperty("文件存储编号")
    @Range(min = -1L, max = 100L, message = "文件存储编号")
    private Integer code;

    @ApiModelProperty("描述")
    @Size(max = 255, message = "长度超出限制255")
    private String description;

    @ApiModelProperty("oss类型时，ak")
    @Size(max = 255, message = "长度超出限制255")
    private String ak;

    @ApiModelProperty("oss类型时，sk")
    @Size(max = 255, message = "长度超出限制255")
    private String sk;

    @ApiModelProperty("存储类型：1/离线，2/在线，3/近线")
    @Range(min = 1, max = 3, message = "存储类型：1/离线，2/在线，3/近线")
    private Integer storageType;
}

/*
 * Describes one level of an audit flow: its position in the flow, how approval is reached, and
 * which users review it. Bean Validation rejects missing or out-of-range values.
 */
package com.torvarex.material.product.vo.request;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

import org.hibernate.validator.constraints.NotEmpty;
import org.hibernate.validator.constraints.Range;

@Data
public class AddAuditItemRequestVo {

    @NotNull(message = "层级顺序不能为空")
    @Range(min = 1, max = 5, message = "层级顺序取值范围[1,5]")
    @ApiModelProperty("层级顺序,取值范围[1,5]")
    private Integer level;

    @NotNull(message = "通过方式不能为空")
    @Range(min = 0, max = 1, message = "通过方式取值范围[0,1]")
    @ApiModelProperty("通过方式：0/会签(需要全部人员同意才算审核通过) 1/或签(只要有一个人同意即代表审核通过)")
    private Integer passType;

    /**
     * A null or empty list fails validation, so each level has at least one reviewer.
     */
    @NotEmpty(message = "审核人员列表不能为空")
    private List<String> userIds;


}

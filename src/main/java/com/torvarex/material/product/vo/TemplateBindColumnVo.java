/*
 * Pairs a template code with its bound columns. @Data generates the remaining accessors, and the
 * @NotNull checks reject a null code or null columns.
 */
package com.torvarex.material.product.vo;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;

@Data
public class TemplateBindColumnVo {
    /**
     * 模板编码
     */
    @NotNull(message = "模板CODE不能为空")
    public String code;
    /**
     * 绑定列 逗号分离 也可装为List传过来
     */
    @NotNull(message = "绑定列不能为空")
    private String columns;

    private String tenantId;

    private List columnIds;

    /**
     * A list holding 7 and 9 becomes the string 7,9, while columnIds keeps the list itself.
     */
    public void setColumns(List columns) {
        this.columns = StringUtils.join(columns, ",");
        this.columnIds=columns;
    }
}

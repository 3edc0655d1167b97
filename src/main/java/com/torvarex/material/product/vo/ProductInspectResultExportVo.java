/*
 * Lombok generates accessors, equality and both constructors for three ExcelColumnHead-labelled
 * Strings; the all-args constructor takes operateTime, bugClass, bugType in order.
 */
package com.torvarex.material.product.vo;

import com.torvarex.material.universal.excel.annotation.ExcelColumnHead;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ProductInspectResultExportVo {

    @ExcelColumnHead("操作时间")
    private String operateTime;

    @ExcelColumnHead("类型")
    private String bugClass;

    @ExcelColumnHead("描述")
    private String bugType;

}

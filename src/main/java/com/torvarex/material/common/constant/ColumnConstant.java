/*
 * String codes for column types, the default tenant, the resource templates and the standard title
 * field.
 */
package com.torvarex.material.common.constant;

public class ColumnConstant {

    /**
     * 文本字段类型值1
     */
    public static final String COLUMN_TYPE_TEXT = "1";

    /**
     * 下拉框
     */
    public static final String COLUMN_TYPE_SELECT = "5";

    /**
     * The tenant value is a word, while the column type codes are digit strings; all of them are
     * compared as text.
     */
    public static final String TENANT_DEFAULT = "default";
    /**
     * 资源模板code
     */
    public static final String TEMPLATE_CODE = "JY_BZMB";

    /**
     * resource-media版本资源模板code
     */
    public static final String TEMPLATE_CODE_MEDIA = "MEDIA_BZMB";

    /**
     * 稿件标题-媒资版本默认字段code:STANDARD_TITLE
     */
    public static final String COLUMN_CODE_STANDARD_TITLE = "STANDARD_TITLE";
}

/*
 * A hand-written bean holding all catalog field values of one resource as two JSON strings with
 * the same keys. A field's value and its label are found under the same key in value and in label.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import java.io.Serializable;
import java.util.Date;
import org.hibernate.validator.constraints.Length;

/**
 * 资源的编目字段值（crms_product_column_value_video），一个资源一行。
 * id 就是资源的 contentSourceId（不是自增主键）；value 是以字段配置 id 为键的 JSON，label 是同样键的标签 JSON。
 */
public class ProductColumnValueVideo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The 100-character bound applies only when Bean Validation checks the object, and it lets
     * null pass.
     */
    @Length(max = 100)
    private String id;//资源contentSourceId
    private Integer type;//资源类型
    private String value;//编目值JSON
    private String label;//编目标签JSON
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;//添加时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }
}

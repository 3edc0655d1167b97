/*
 * Holds one target column for a migration task as a label and value pair of strings. It has no
 * logic beyond its getters and setters.
 */
package com.torvarex.material.universal.live.showset.vo.matrix.add;

import java.io.Serializable;

/**
 * 迁移（拆条）任务的目标栏目：label 为栏目路径名（直播拆条@信源@栏目），value 为栏目ID。
 */
public class TaskPlatForm implements Serializable {

    private String label;

    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

/*
 * Groups a resource's tags into four AiTagDto lists and one AiImageDto list. In AiTaskServiceImpl,
 * parseTags fills the tag lists by property name through ProductUtil.setByField for each
 * AiTagMessageEnum type and sets image directly from the response's image array, and
 * aiTagByImageUrl reads them back with ProductUtil.getByField. A category missing from the
 * response stays null rather than an empty list.
 */
package com.torvarex.material.aitask.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 资源的标签，按类别分列；属性名即 common.enums.AiTagMessageEnum 的 type（ProductUtil 按属性名反射读写，
 * 取值方法和设值方法须声明在本类）。序列化后存于 CrmsProductExamineStatusTask.taskresult。
 */
public class AiDto implements Serializable {

    /** 关键词 */
    private List<AiTagDto> keyword;

    /** 实体 */
    private List<AiTagDto> entity;

    /** 人物 */
    private List<AiTagDto> figure;

    /** 场景 */
    private List<AiTagDto> scenario;

    /** 图片关键词 */
    private List<AiImageDto> image;

    public List<AiTagDto> getKeyword() {
        return keyword;
    }

    public void setKeyword(List<AiTagDto> keyword) {
        this.keyword = keyword;
    }

    public List<AiTagDto> getEntity() {
        return entity;
    }

    public void setEntity(List<AiTagDto> entity) {
        this.entity = entity;
    }

    public List<AiTagDto> getFigure() {
        return figure;
    }

    public void setFigure(List<AiTagDto> figure) {
        this.figure = figure;
    }

    public List<AiTagDto> getScenario() {
        return scenario;
    }

    public void setScenario(List<AiTagDto> scenario) {
        this.scenario = scenario;
    }

    public List<AiImageDto> getImage() {
        return image;
    }

    public void setImage(List<AiImageDto> image) {
        this.image = image;
    }
}

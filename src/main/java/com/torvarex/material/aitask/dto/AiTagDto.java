/*
 * Holds one tag, whether AI or manual. aiTagByImageUrl returns the attribute of the tag with the
 * highest confidence among those with a non-blank attribute. Tags are also serialised into the
 * task record's taskresult. confidence is a primitive int, so a tag parsed without one reads as 0.
 */
package com.torvarex.material.aitask.dto;

import java.io.Serializable;

/**
 * AI（或人工）打上的一个标签，AI 服务返回的标签对象按此解析（fastjson）。
 */
public class AiTagDto implements Serializable {

    /** 标签唯一id（32位十六进制） */
    private String uniqId;

    /** 标签内容 */
    private String attribute;

    /** 置信度（0-100） */
    private int confidence;

    /** 1:AI标签 2:人工标签 */
    private String selfFlag;

    public String getUniqId() {
        return uniqId;
    }

    public void setUniqId(String uniqId) {
        this.uniqId = uniqId;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public int getConfidence() {
        return confidence;
    }

    public void setConfidence(int confidence) {
        this.confidence = confidence;
    }

    public String getSelfFlag() {
        return selfFlag;
    }

    public void setSelfFlag(String selfFlag) {
        this.selfFlag = selfFlag;
    }
}

/*
 * Carries one keyword recognised from an image; parseTags builds these from the response's image
 * array with fastjson toJavaList.
 */
package com.torvarex.material.aitask.dto;

import java.io.Serializable;

/**
 * 以图搜图类的标签：图片识别出的关键词。
 */
public class AiImageDto implements Serializable {

    /** 关键词 */
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}

package com.torvarex.material.product.vo.request.extend;

/**
 * 敏感词分析：given an id, the text is read from that txt resource and content is ignored;
 * otherwise content is scanned.
 */
public class SensitiveWordVo {

    //主资源id
    private Long id;

    //待分析的文本
    private String content;

    public void setId(Long id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}

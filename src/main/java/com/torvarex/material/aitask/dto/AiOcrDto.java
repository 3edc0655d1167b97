/*
 * Holds the OCR result for one video frame: the recognised words with their confidence, the
 * frame's screenshot address and its time in milliseconds. It has the shape of the Ocr entries in
 * the AI service's raw_data.
 */
package com.torvarex.material.aitask.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 一帧画面的文字识别（OCR）结果。
 */
public class AiOcrDto implements Serializable {

    /** 识别出的词 */
    private List<AiWordDto> words;

    /** 画面截图地址 */
    private String image;

    /** 画面时间点（毫秒） */
    private Long endtime;

    public List<AiWordDto> getWords() {
        return words;
    }

    public void setWords(List<AiWordDto> words) {
        this.words = words;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * endtime is a boxed Long, so a frame parsed without a time reads as null.
     */
    public Long getEndtime() {
        return endtime;
    }

    public void setEndtime(Long endtime) {
        this.endtime = endtime;
    }
}

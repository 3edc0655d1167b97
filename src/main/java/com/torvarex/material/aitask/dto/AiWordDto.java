/*
 * Holds one OCR word and its confidence; AiOcrDto keeps a list of these per frame, and a word
 * parsed without a confidence reads as the int default 0.
 */
package com.torvarex.material.aitask.dto;

import java.io.Serializable;

/**
 * OCR 识别出的一个词。
 */
public class AiWordDto implements Serializable {

    /** 词 */
    private String word;

    /** 置信度（0-100） */
    private int confidence;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getConfidence() {
        return confidence;
    }

    public void setConfidence(int confidence) {
        this.confidence = confidence;
    }
}

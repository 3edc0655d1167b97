/*
 * Pairs a word with a Long confidence. Both stay null until set, and confidence has no enforced
 * range.
 */
package com.torvarex.material.product.dto;

public class ExamineChildDto {
    private String word;
    private Long confidence;

    public ExamineChildDto() {
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setConfidence(Long confidence) {
        this.confidence = confidence;
    }

    public String getWord() {
        return this.word;
    }

    public Long getConfidence() {
        return this.confidence;
    }
}

/*
 * Holds one recognised sentence of speech and its start and end offsets in milliseconds, matching
 * the Asr entries of the AI service's raw_data; it has plain accessors and no checks.
 */
package com.torvarex.material.aitask.dto;

import java.io.Serializable;

/**
 * 语音识别（ASR）的一句话。
 */
public class AiAsrDto implements Serializable {

    /** 开始时间（毫秒） */
    private Long start;

    /** 结束时间（毫秒） */
    private Long end;

    /** 识别出的语句 */
    private String statement;

    /**
     * The times are boxed Longs, so a sentence parsed without a time reads as null, not 0.
     */
    public Long getStart() {
        return start;
    }

    public void setStart(Long start) {
        this.start = start;
    }

    public Long getEnd() {
        return end;
    }

    public void setEnd(Long end) {
        this.end = end;
    }

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }
}

/*
 * Index range of album articles to play. Example: forward with start 2 and end 5 plays indexes 2,
 * 3, 4, and reverse with start 5 and end 2 plays 5, 4, 3, 2. Both bounds are boxed and may be
 * null.
 */
package com.torvarex.material.universal.live.dto;

import java.io.Serializable;

/**
 * 专辑文稿列表中本次要播的区间（数组下标）：正序时从 startPosition 到 endPosition（不含），倒序时从 startPosition 到 endPosition（含）。
 */
public class ArticlePositionDto implements Serializable {

    private Integer startPosition;

    private Integer endPosition;

    public Integer getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(Integer startPosition) {
        this.startPosition = startPosition;
    }

    public Integer getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(Integer endPosition) {
        this.endPosition = endPosition;
    }
}

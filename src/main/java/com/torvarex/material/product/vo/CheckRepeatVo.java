/*
 * Holds one file's title, size and MD5 for a duplicate check, with a fixed serialVersionUID for
 * serialization.
 */
package com.torvarex.material.product.vo;

import java.io.Serializable;

/**
 * 重复校验的一项：按标题和大小算 md5。
 */
public class CheckRepeatVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;

    /**
     * Boxed Long, so a size that was never set stays null, not 0.
     */
    private Long size;

    private String md5;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}

package com.torvarex.material.product.dto;

/**
 * One uploaded sequence-image package after it was unpacked: the name (file name without
 * extension) and the folder path as MPC sees it.
 */
public class SqImageDto {

    /**
     * 序列图名称
     */
    private String name;

    /**
     * 解压后的序列图目录（MPC侧路径）
     */
    private String path;

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}

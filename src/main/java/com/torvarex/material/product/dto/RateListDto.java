package com.torvarex.material.product.dto;

/**
 * One rate (file version) of a resource in the rate list: the resource id and type, and the
 * rate's url, size in bytes, sourceType, suffix (stuff) and, where known, bit rate and size.
 */
public class RateListDto {

    /**
     * 主资源id
     */
    private Long id;

    /**
     * 资源类型
     */
    private Integer type;

    /**
     * 文件地址
     */
    private String url;

    /**
     * 文件大小，单位字节
     */
    private Long fileSize;

    /**
     * 码率类型
     */
    private Integer sourceType;

    /**
     * 文件后缀
     */
    private String stuff;

    /**
     * 码率
     */
    private String codeRate;

    private String width;

    private String height;

    public void setId(Long id) {
        this.id = id;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }

    public void setStuff(String stuff) {
        this.stuff = stuff;
    }

    public void setCodeRate(String codeRate) {
        this.codeRate = codeRate;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public Long getId() {
        return id;
    }

    public Integer getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public Integer getSourceType() {
        return sourceType;
    }

    public String getStuff() {
        return stuff;
    }

    public String getCodeRate() {
        return codeRate;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}

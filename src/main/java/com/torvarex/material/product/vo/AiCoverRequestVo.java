/*
 * Plain holder with getters and setters for a related source id and a file URL. The underscore in
 * rela_source_id carries into its accessor names.
 */
package com.torvarex.material.product.vo;

public class AiCoverRequestVo {

    private String rela_source_id;

    private String fileUrl;

    public void setRela_source_id(String rela_source_id) {
        this.rela_source_id = rela_source_id;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getRela_source_id() {
        return rela_source_id;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}

/*
 * Holds one move, copy, share or take request: the resources to act on, the target catalog, a take
 * switch and, for take, a list of maps pairing each resource with its source catalog.
 */
package com.torvarex.material.product.vo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 资源移动、复制、共享、取用参数。ids 与 contentSourceIds 为逗号分隔。
 */
public class ResourceMoveCopyVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ids;

    private String contentSourceIds;

    /** 目标栏目id */
    private Long catalogId;

    /** 取用（共享也走取用） */
    private boolean takeSource;

    /** 取用时每条资源的 id 与源栏目 sourceCatalogId */
    private List<Map<String, Long>> idAndSourceCatalogId;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getContentSourceIds() {
        return contentSourceIds;
    }

    public void setContentSourceIds(String contentSourceIds) {
        this.contentSourceIds = contentSourceIds;
    }

    public Long getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(Long catalogId) {
        this.catalogId = catalogId;
    }

    /**
     * takeSource is a primitive boolean, so an omitted value reads as false.
     */
    public boolean isTakeSource() {
        return takeSource;
    }

    public void setTakeSource(boolean takeSource) {
        this.takeSource = takeSource;
    }

    /**
     * Each entry is a map keyed by name. A key that a map lacks reads as null from Map.get, and
     * the Long values need a null check before unboxing.
     */
    public List<Map<String, Long>> getIdAndSourceCatalogId() {
        return idAndSourceCatalogId;
    }

    public void setIdAndSourceCatalogId(List<Map<String, Long>> idAndSourceCatalogId) {
        this.idAndSourceCatalogId = idAndSourceCatalogId;
    }
}

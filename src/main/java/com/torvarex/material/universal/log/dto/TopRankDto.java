/*
 * Mutable row for a ranking list, holding a Long count and three String labels, and storing only
 * what its setters put in.
 */
package com.torvarex.material.universal.log.dto;

public class TopRankDto {

    private Long count;
    private String name;
    /**
     * The field name is capitalised, but its accessors expose the bean property groupTitle.
     */
    private String GroupTitle;
    private String sourceId;



    public Long getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public String getGroupTitle() {
        return GroupTitle;
    }

    public String getSourceId() { return sourceId; }

    public void setCount(Long count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGroupTitle(String groupTitle) {
        GroupTitle = groupTitle;
    }

    public void setSourceId(String sourceId) { this.sourceId = sourceId; }
}

package com.torvarex.material.product.vo.request.extend;

/**
 * One resource to delete. A resource whose transcodeStatus is 2 (transcoding failed) is marked as
 * deleted for good; any other goes to the recycle bin.
 */
public class DeleteToRecycleVo {

    //主资源id
    private Long id;

    //转码状态
    private Integer transcodeStatus;

    public void setId(Long id) {
        this.id = id;
    }

    public void setTranscodeStatus(Integer transcodeStatus) {
        this.transcodeStatus = transcodeStatus;
    }

    public Long getId() {
        return id;
    }

    public Integer getTranscodeStatus() {
        return transcodeStatus;
    }
}

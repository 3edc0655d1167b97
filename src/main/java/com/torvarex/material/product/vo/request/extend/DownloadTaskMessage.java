/*
 * Groups one task id with the list of source and destination pairs to download; the list reference
 * is stored and returned as given, not copied.
 */
package com.torvarex.material.product.vo.request.extend;

import java.util.List;

public class DownloadTaskMessage {

    private Long id;
    private List<DownloadSource> downloadList;

    public void setId(Long id) {
        this.id = id;
    }

    public void setDownloadList(List<DownloadSource> downloadList) {
        this.downloadList = downloadList;
    }

    public Long getId() {
        return id;
    }

    public List<DownloadSource> getDownloadList() {
        return downloadList;
    }
}
